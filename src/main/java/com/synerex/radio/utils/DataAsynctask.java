/*
 * Runs one network or file command off the UI thread and hands its result back to a
 * caller-supplied IData delegate. A caller gets the shared instance, and executeCommand stores the
 * context, delegate and COMMAND on it and starts the task. onPreExecute shows a non-cancelable
 * spinner for the commands that have a message, doInBackground sends the command to
 * ConnectionManager or HtmlHelper, and onPostExecute dismisses the spinner and calls
 * oncompleteData with the command and result. An AsyncTask instance runs at most once, so reset()
 * must clear the static instance before getInstance() can supply a task for the next command.
 */
package com.synerex.radio.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.synerex.radio.delegate.IData;

import java.util.ArrayList;

public class DataAsynctask extends AsyncTask<Object, Void, Object> {

	/**
	 * Set by executeCommand and read in all three stages of the task, where it picks the dialog,
	 * the work and the label passed back with the result.
	 */
	private COMMAND		commandType;
	/**
	 * Created only for commands that get a dialog in onPreExecute; for the others it stays null
	 * and onPostExecute skips the dismiss.
	 */
	private ProgressDialog	progressDialog;
	private IData delegate;
	private Context	mContext;

	/**
	 * Shared task returned by getInstance; reset() sets it back to null so the next getInstance
	 * builds a fresh task that has not run yet.
	 */
	public static DataAsynctask instance = null;

	public static DataAsynctask getInstance() {
		if (instance == null) {
			instance = new DataAsynctask();
		}

		return instance;
	}

	/**
	 * Runs on the UI thread after doInBackground; the delegate receives the same commandType that
	 * chose the work, so one IData can tell results apart.
	 */
	protected void onPostExecute(Object result) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		delegate.oncompleteData(this.getCommandType(), result);
		super.onPostExecute(result);
	}

	/**
	 * Runs on the UI thread before doInBackground, so executeCommand must already have set
	 * mContext; commands not listed here, such as DETECT_NEW_CHANNEL, run without a dialog.
	 */
	protected void onPreExecute() {
		if (this.getCommandType() == COMMAND.GET_CHANNEL_FILE) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Updating channel...");
			progressDialog.show();
		}
		else if (this.getCommandType() == COMMAND.DOWNLOAD_ICON) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Downloading icon...");
			progressDialog.show();
		}
		else if (this.getCommandType() == COMMAND.GET_CATEGORY_FILE) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Downloading categories...");
			progressDialog.show();
		}
		else if (this.getCommandType() == COMMAND.GET_CATEGORY_MUSIC_RADIO) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Downloading categories music...");
			progressDialog.show();
		}
		else if (this.getCommandType() == COMMAND.GET_CHANNEL_MUSIC_FILE) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Downloading channel music...");
			progressDialog.show();
		}
		else if (this.getCommandType() == COMMAND.GET_SCHEDULES) {
			progressDialog = new ProgressDialog (mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Getting channel schedules...");
			progressDialog.show();
		}
		else if (this.getCommandType() == COMMAND.UPGRADE_VIA_MOBICARD || this.getCommandType() == COMMAND.UPGRADE_VIA_REDEEMCODE) {
			progressDialog = new ProgressDialog (mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Processing...");
			progressDialog.show();
		}
		
		// Blocks the back key and outside touches from dismissing the spinner, so it stays until
		// onPostExecute removes it.
		if (progressDialog != null) {
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}

		super.onPreExecute();
	}

	/**
	 * Returns null for commands that only trigger work (schedules, remote config, icons) and the
	 * ConnectionManager result for the others; params[0] carries the object passed to
	 * executeCommand.
	 */
	protected Object doInBackground(Object... params) {
		
		Object ret = null;
		
		switch (getCommandType()) {
		case GET_SCHEDULES:
			// Fetches the schedule page only to log its title, so ret stays null for this command.
			HtmlHelper.get("http://radiovietnam.vn/Schedules/7/");
			break;
		case DETECT_NEW_CHANNEL:
			ret = ConnectionManager.isDownloadChannelFile();
			break;
		case LOAD_CONFIG_REMOTE:
			ConnectionManager.loadRemoteConfig();
			break;
		case GET_CHANNEL_FILE:
			ret = ConnectionManager.downloadChannel();
			break;
		case GET_CHANNEL_MUSIC_FILE:
			ret = ConnectionManager.downloadChannelMusic();
			break;
		case GET_CATEGORY_FILE:
			ret = ConnectionManager.downloadCategory();
			break;
		case GET_CATEGORY_MUSIC_RADIO:
			ret = ConnectionManager.downloadCategoryMusic();
			break;
		case UPGRADE_VIA_MOBICARD: {
			// Expects a String array ordered card type, card number, serial, email; an array with
			// fewer than four entries throws.
			String [] strParams = 	(String[])params[0];
			String typeCard = strParams[0];
			String cardNumber = strParams[1];
			String serial = strParams[2];
			String email = strParams[3];
			ret = ConnectionManager.registerProductWithCard(typeCard, cardNumber, serial, email);
		}
			break;
		case UPGRADE_VIA_REDEEMCODE: {
			// Expects a String array ordered redeem code, then email.
			String [] strParams = 	(String[])params[0];
			String code = strParams[0];
			String email = strParams[1];
			ret = ConnectionManager.registerProductWithRedeemCode(code, email);
		}
			break;
		case DOWNLOAD_ICON: {
			@SuppressWarnings("unchecked")
			ArrayList<String> arrIconName = (ArrayList<String>)params[0];
			ConnectionManager.downloadIcon(arrIconName);
		}
			break;
		default:
			break;
		
		}
		
		return ret;
	}

	/**
	 * Only the commands listed below start the task. params is passed on as the single varargs
	 * element only for the upgrade and icon commands; the rest run with no arguments. A second
	 * call on an instance that has already run throws IllegalStateException, because an AsyncTask
	 * can be executed only once.
	 */
	public void executeCommand(Context context, IData delegate, COMMAND type, Object params) {
		this.mContext = context;
		this.delegate = delegate;
		this.setCommandType(type);
		switch (getCommandType()) {
		case GET_SCHEDULES:
			instance.execute();
			break;
		case DETECT_NEW_CHANNEL:
			instance.execute();
			break;
		case GET_CHANNEL_FILE:
			instance.execute();
			break;
		case GET_CHANNEL_MUSIC_FILE:
			instance.execute();
			break;
		case GET_CATEGORY_FILE:
			instance.execute();
			break;
		case GET_CATEGORY_MUSIC_RADIO:
			instance.execute();
			break;
		case UPGRADE_VIA_MOBICARD:
			instance.execute(params);
			break;
		case UPGRADE_VIA_REDEEMCODE:
			instance.execute(params);
			break;
		case DOWNLOAD_ICON:
			instance.execute(params);
			break;
		default:
			break;
		}

	}

	public COMMAND getCommandType() {
		return commandType;
	}

	public void setCommandType(COMMAND commandType) {
		this.commandType = commandType;
	}
	
	/**
	 * Drops the dialog reference and the static instance; this object cannot be run again, so the
	 * next command needs a new one from getInstance.
	 */
	public void reset() {
		this.progressDialog = null;
		instance = null;
	}

	public static enum COMMAND {
		GET_SCHEDULES,
		DETECT_NEW_CHANNEL,
		LOAD_CONFIG_REMOTE,
		GET_CHANNEL_FILE,
		GET_CHANNEL_MUSIC_FILE,
		GET_CATEGORY_FILE, 
		GET_CATEGORY_MUSIC_RADIO,
		UPGRADE_VIA_MOBICARD,
		UPGRADE_VIA_REDEEMCODE,
		DOWNLOAD_ICON,
		LOAD_FAQ,
		REPORT_CHANNEL,
		GET_UDID,
		GET_LIST_NOTIFICATION,
		GET_GUID,
		GET_PUBLIC_KEY,
		GET_CERTIFICATION,
		REGISTER_WITH_REDEEMCODE;
	}
}
