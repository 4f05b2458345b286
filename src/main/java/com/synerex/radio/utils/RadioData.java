/*
 * Keeps the app's persisted settings in one shared instance backed by the private
 * SharedPreferences file RADIO_DATA. init copies stored values into public fields and fills in
 * defaults for missing keys. Each save method updates a field and writes it back with a
 * synchronous commit. init must run before any save method, since it creates the editor those
 * methods use.
 */
package com.synerex.radio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class RadioData {
	private final static String PREFS_NAME = "RADIO_DATA";
	private final static String VERSION_RADIO_KEY = "VERSION_RADIO";
	public final static String LANGUAGE_KEY = "LANGUAGE_KEY";
	public final static String SPECTRUM_KEY = "SPECTRUM_KEY";
	public final static String SCREEN_ON_KEY = "SCREEN_ON_KEY";
	
	private final static String VERSION_UPDATE_CHANNEL_KEY = "VERSION_UPDATE_CHANNEL";
	private final static String ID_CURRENT_CHANNEL_KEY = "ID_CURRENT_CHANNEL";
	private final static String CONNECTION_TIMEOUT_KEY = "CONNECTION_TIMEOUT";
	private final static String DEVICE_ID_KEY = "DEVICE_ID";
	private final static String PRODUCT_KEY = "PRODUCT_KEY";
	private final static String PUBLIC_KEY = "PUBLIC_KEY";
	/**
	 * Created lazily by getInstance. Other classes read settings straight from its public fields.
	 */
	public static RadioData instance;
	public int versionRadio;
	public int versionUpdateChannel;
	public int currentChannelId;
	public int connectionTimeout;
	public String deviceId;
	public String deviceName;
	public String productKey;
	public String publicKey;
	public int keyState;
	public int language;
	public boolean bSpectrum;
	public boolean bScreenOn;
	public String appversion;
	
	
	/**
	 * The preferences and editor are created once, on the first init. Later calls only reload
	 * values.
	 */
	private SharedPreferences mSettings;
	private SharedPreferences.Editor mEditor;
	public boolean isTablet;
	public String noteNewChannel;
	
	public static RadioData getInstance() {
		if(instance == null)
		{
			instance = new RadioData();
		}
		return instance;
	}
	
	public void init(Context con)
	{
		if(mSettings == null)
		{
			mSettings = con.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			mEditor = mSettings.edit();
		}
		
		// Defaults for keys that were never saved: -1 for the update-channel version and the
		// current channel, and 20 for the connection timeout, which PlayEngine reads as seconds.
		versionRadio = mSettings.getInt(VERSION_RADIO_KEY, 0);
		versionUpdateChannel = mSettings.getInt(VERSION_UPDATE_CHANNEL_KEY, -1);
		currentChannelId = mSettings.getInt(ID_CURRENT_CHANNEL_KEY, -1);
		connectionTimeout =  mSettings.getInt(CONNECTION_TIMEOUT_KEY, 20); 
		// The fallback id is computed on every init even when a stored one exists, and init does
		// not persist it. Only saveDeviceId writes it.
		deviceId = mSettings.getString(DEVICE_ID_KEY, Utils.createDeviceId(con));
		deviceName = Build.MODEL;
		productKey =  mSettings.getString(PRODUCT_KEY, null);
		publicKey =  mSettings.getString(PUBLIC_KEY, null);
		// keyState and noteNewChannel are reset on every init and never stored.
		keyState = 2;
		language = mSettings.getInt(LANGUAGE_KEY, 0);
		bSpectrum = mSettings.getBoolean(SPECTRUM_KEY, true);
		bScreenOn = mSettings.getBoolean(SCREEN_ON_KEY, true);
		noteNewChannel = null;
		isTablet = Utils.isTablet(con);
		//get version name
		PackageInfo pInfo = null;
		try {
			// Uses the package name that ResourceManager.initResource sets, so that should run
			// first. If the lookup fails, the version falls back to 1.0.
			pInfo = con.getPackageManager().getPackageInfo(ResourceManager.getInstance().packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(pInfo != null)
		{
			appversion = pInfo.versionName;
		}
		else
		{
			appversion = "1.0";
		}
	}
	
	
	/**
	 * Each save method sets the field before committing, so readers see the new value even if the
	 * disk write fails. commit blocks until the file is written.
	 */
	public void	saveVersionRadio(int v)
	{
		versionRadio = v;
		mEditor.putInt(VERSION_RADIO_KEY, versionRadio);
		mEditor.commit();
	}

	public void	saveVersionUpdateChannel(int v)
	{
		versionUpdateChannel = v;
		mEditor.putInt(VERSION_UPDATE_CHANNEL_KEY, versionUpdateChannel);
		mEditor.commit();
	}
	
	public void	saveCurrentChannelId(int id)
	{
		currentChannelId = id;
		mEditor.putInt(ID_CURRENT_CHANNEL_KEY, currentChannelId);
		mEditor.commit();
	}
	
	public void saveConnectionTimeout(int t)
	{
		connectionTimeout = t;
		mEditor.putInt(CONNECTION_TIMEOUT_KEY, connectionTimeout);
		mEditor.commit();
	}
	
	public void saveDeviceId(String t)
	{
		deviceId = t;
		mEditor.putString(DEVICE_ID_KEY, deviceId);
		mEditor.commit();
	}
	
	public void saveProductKey(String k)
	{
		productKey = k ;
		mEditor.putString(PRODUCT_KEY, productKey);
		mEditor.commit();
	}
	
	/**
	 * Removes the key rather than storing null, so the next init reads the null default.
	 */
	public void deleteProductKey()
	{
		productKey = null ;
		mEditor.remove(PRODUCT_KEY);
		mEditor.commit();
	}
	
	public void savePublickey(String k){
		publicKey = k;
		mEditor.putString(PUBLIC_KEY, publicKey);
		mEditor.commit();
	}
	
	public void saveLanguage(int id)
	{
		language = id ;
		mEditor.putInt(LANGUAGE_KEY, language);
		mEditor.commit();
	}
	
	public void saveSpectrum(boolean b)
	{
		bSpectrum= b; 
		mEditor.putBoolean(SPECTRUM_KEY, bSpectrum);
		mEditor.commit();
	}
	
	public void saveScreenOn(boolean b)
	{
		bScreenOn= b; 
		mEditor.putBoolean(SCREEN_ON_KEY, bScreenOn);
		mEditor.commit();
	}
}
