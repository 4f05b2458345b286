/*
 * Static helpers shared across the app. Its core is the .dat file layer: writeToFile saves text as
 * UTF-8, readFile reads it back, and the parse methods turn the JSON into RemoteConfig fields,
 * Channel lists and Category lists. The same parsers serve fresh downloads and saved copies. The
 * read methods catch every failure, so a missing or damaged file gives null. The rest are small
 * view, formatting, device and network helpers.
 */
package com.synerex.radio.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synerex.radio.data.Category;
import com.synerex.radio.data.Channel;
import com.synerex.radio.data.RemoteConfig;
import com.synerex.radio.data.Url;
import com.synerex.radio.delegate.OnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Pixel size to the sp value setTextSize takes, so the text is px pixels high.
	 */
	public static float pixelsToSp(Context context, float px) {
		// Example: 48 px at a scaledDensity of 3.0 gives 16 sp, which setTextSize turns back into
		// 48 px.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The channels whose symbol or description holds text, ignoring case.
	 */
	public static ArrayList<Channel> doMySearch(String text, ArrayList<Channel> arrChannels) {
		ArrayList<Channel> arrRet = new ArrayList<Channel>();
		// Both sides are lower-cased with Locale.ROOT, so the match ignores case and gives the
		// same result whatever the device language.
		String key = text.toLowerCase(Locale.ROOT);
		for (Channel c : arrChannels) {
			if (c.getSymbol().toLowerCase(Locale.ROOT).contains(key)
					|| c.getShortDescription().toLowerCase(Locale.ROOT).contains(key)) {
				arrRet.add(c);
			}
		}
		return arrRet;
	}

	/**
	 * Check box drawable: idChecked when checked, idUnchecked otherwise; idPressed (0 for none)
	 * while pressed.
	 */
	public static StateListDrawable getState(Context context, int idPressed, int idChecked, int idUnchecked) {
		StateListDrawable states = new StateListDrawable();
		// Order matters here. StateListDrawable uses the first entry that matches, so pressed must
		// come before checked, and the empty state set goes last as the fallback.
		if (idPressed != 0) {
			states.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(idPressed));
		}
		states.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(idChecked));
		states.addState(new int[] {}, context.getResources().getDrawable(idUnchecked));
		return states;
	}

	/**
	 * Makes the first occurrence of clickableText in the view's text a link calling listener.
	 */
	public static void clickify(TextView view, String clickableText, final OnClickListener listener) {
		String text = view.getText().toString();
		// Only the first match becomes a link; with no match, the text and the movement method are
		// left unchanged.
		int start = text.indexOf(clickableText);
		if (start == -1) {
			return;
		}
		SpannableString s = new SpannableString(text);
		s.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				listener.onClick();
			}
		}, start, start + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(s);
		// Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpan.
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static void email(Context context, String to, String cc, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(intent, "Send mail"));
	}

	public static boolean validateEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** Play time as hh:mm:ss. */
	public static String getTimePlay(int secs) {
		// Example: 3725 s gives 01:02:05. Hours do not wrap, so 360000 s gives 100:00:00.
		return String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
	}

	/** Sleep-timer time left as hh:mm:ss. */
	public static String getTimerRemain(int secs) {
		return getTimePlay(secs);
	}

	/** Music position or length as mm:ss. */
	public static String getSeekTime(int secs) {
		// Minutes do not wrap at 60, so 3725 s gives 62:05.
		return String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60);
	}

	/**
	 * True when both URL lists hold the same URLs in the same order.
	 */
	public static boolean compareObjectUrl(Object[] url1, Object[] url2) {
		// Arrays.equals compares elements pairwise with equals, and two null arrays are equal. Url
		// does not override equals, so Url elements match only when they are the same objects.
		return Arrays.equals(url1, url2);
	}

	public static void createFolderIcon() {
		// mkdirs creates any missing parent folders and does nothing when the folder already
		// exists; its result is ignored.
		new File("/data/data/" + ResourceManager.getInstance().packageName + "/channel_icons").mkdirs();
	}

	/**
	 * Fills RemoteConfig from the config saved by ConnectionManager.loadRemoteConfig; leaves it as
	 * it is when the file is missing or unreadable.
	 */
	public static void readConfigFromFile(String path) {
		try {
			// parseConfig sets fields one by one as it reads them, so a key missing partway
			// through keeps the fields set before it.
			parseConfig(new JSONObject(readFile(path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets RemoteConfig's ad fields, message, version and price from the app's config, as the
	 * server sends it and config.dat keeps it.
	 */
	static void parseConfig(JSONObject jsonObj) throws JSONException {
		// A value of 0 turns ads off. 2 and 3 turn ads on with optionAds 1 and 2. Any other value,
		// 1 included, turns ads on with optionAds 0.
		int bAds = jsonObj.getInt("ads");
		if (bAds == 0) {
			RemoteConfig.bAds = false;
			RemoteConfig.optionAds = 0;
		} else if (bAds == 2) {
			RemoteConfig.bAds = true;
			RemoteConfig.optionAds = 1;
		} else if (bAds == 3) {
			RemoteConfig.bAds = true;
			RemoteConfig.optionAds = 2;
		} else {
			RemoteConfig.bAds = true;
			RemoteConfig.optionAds = 0;
		}
		// getString and getInt throw JSONException for a missing key, which the file readers
		// catch.
		RemoteConfig.list_ads_source = jsonObj.getString("ads_order");
		RemoteConfig.list_ads_id = jsonObj.getString("ads_ids");
		RemoteConfig.message = jsonObj.getString("message");
		RemoteConfig.ads_interval = jsonObj.getInt("ads_interval");
		RemoteConfig.ads_duration = jsonObj.getInt("ads_duration");
		RemoteConfig.version_application = jsonObj.getString("version");
		RemoteConfig.ads_delay = jsonObj.getInt("ads_delay");
		RemoteConfig.price = jsonObj.getInt("price");
	}

	/**
	 * Reads a channel list saved as a JSON array (channel.dat, favorite_channel.dat,
	 * extern_channel.dat ...). Null when the file is missing or unreadable.
	 */
	public static ArrayList<Channel> readChannelFromFile(String path) {
		try {
			JSONArray jArr = new JSONArray(readFile(path));
			ArrayList<Channel> arrChannels = new ArrayList<Channel>();
			// One bad entry throws, and the whole list is lost, not just that channel.
			for (int i = 0; i < jArr.length(); i++) {
				arrChannels.add(parseChannel(jArr.getJSONObject(i)));
			}
			return arrChannels;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads category.dat / category_music.dat ({"categories": [...]}) with the downloads' parser.
	 * Null when missing or unreadable.
	 */
	public static ArrayList<Category> readCategoryFromFile(String path) {
		try {
			return parseCategories(new JSONObject(readFile(path)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * One channel as the server sends it and the .dat files keep it: its fields and up to four
	 * URLs, url0 to url3 with their source and priority.
	 */
	static Channel parseChannel(JSONObject jsonObj) throws JSONException {
		Channel channel = new Channel();
		// Only a value of 1 counts as available; 0 and every other value give false.
		channel.setAvailable(jsonObj.getInt("available") == 1);
		channel.setChannelIconName(jsonObj.getString("icon_name"));
		channel.setId(jsonObj.getInt("id"));
		channel.setShortDescription(jsonObj.getString("description"));
		channel.setSymbol(jsonObj.getString("symbol"));
		channel.setType_tv(jsonObj.getInt("type_tv"));
		channel.setTypeChannel(jsonObj.getInt("type_channel"));
		channel.setWatcher_counter(jsonObj.getLong("watch_counter"));
		channel.setbFavourite(jsonObj.getBoolean("favorite"));
		ArrayList<Url> arrUrl = new ArrayList<Url>();
		// Slots are checked by number, so gaps are allowed: url0 and url2 without url1 give two
		// Urls in that order. Once urlN exists, sourceN and priorityN must exist too, or a
		// JSONException aborts the whole channel.
		for (int j = 0; j < 4; j++) {
			if (jsonObj.has("url" + j)) {
				arrUrl.add(new Url(jsonObj.getString("url" + j), jsonObj.getString("source" + j),
						jsonObj.getInt("priority" + j)));
			}
		}
		channel.setListUrl(arrUrl);
		return channel;
	}

	/**
	 * The categories of a {"categories": [...]} answer; the last entry of the array is not read.
	 */
	static ArrayList<Category> parseCategories(JSONObject jobj) throws JSONException {
		JSONArray jarr = jobj.getJSONArray("categories");
		ArrayList<Category> arrCategories = new ArrayList<Category>();
		// The bound jarr.length() - 1 stops before the last element. An array of zero or one
		// entries gives an empty list.
		for (int i = 0; i < jarr.length() - 1; i++) {
			Category category = new Category();
			category.setName(jarr.getJSONObject(i).getString("category"));
			category.setId(jarr.getJSONObject(i).getInt("id"));
			category.setIcon_name(jarr.getJSONObject(i).getString("icon_name"));
			// Example: a value such as "-3-7-12" splits into "", "3", "7" and "12". Starting at
			// index 1 skips the empty part before the leading dash and gives ids 3, 7 and 12. A
			// part that is not a number throws NumberFormatException.
			String[] arrId = jarr.getJSONObject(i).getString("channelids").split("-");
			ArrayList<Integer> arrChannelID = new ArrayList<Integer>();
			for (int j = 1; j < arrId.length; j++) {
				arrChannelID.add(Integer.valueOf(arrId[j]));
			}
			category.setListChannelsId(arrChannelID);
			arrCategories.add(category);
		}
		return arrCategories;
	}

	public static void writeToFile(String data, String path) {
		try {
			// With false the file is truncated and overwritten, never appended to.
			FileOutputStream fos = new FileOutputStream(path, false);
			// The text is written as UTF-8, the charset readFile decodes with, so non-ASCII text
			// survives the round trip.
			fos.write(data.getBytes("UTF-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String readFile(String path) throws IOException {
		FileInputStream fis = new FileInputStream(path);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// The file is read in 1 KB chunks until read returns -1. The bytes are decoded once at the
		// end, so a multi-byte character split across two chunks still decodes whole.
		while ((len = fis.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		fis.close();
		return bos.toString("UTF-8");
	}

	/**
	 * Lets go of the drawables of view and its children, and empties the view groups.
	 */
	public static void unbindDrawable(View view) {
		if (view.getBackground() != null) {
			// Clearing the callback drops the drawable's reference back to the view.
			view.getBackground().setCallback(null);
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawable(group.getChildAt(i));
			}
			// Views are removed after the loop, so the walk over children by index is not
			// disturbed.
			group.removeAllViews();
		}
	}

	public static boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout; large and xlarge both count as a tablet.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Gives 0 when the platform has no status_bar_height dimen.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * A stable id for this device, made from its ANDROID_ID and model.
	 */
	public static String createDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// nameUUIDFromBytes is deterministic: the same ANDROID_ID and model always give the same
		// UUID.
		return UUID.nameUUIDFromBytes((androidId + android.os.Build.MODEL).getBytes()).toString();
	}

	/**
	 * The product-key check: true only when the key decrypts with the server's public key
	 * (RSACryptography.decryptWithPublicKey) to a text naming this device (RadioData.deviceId).
	 */
	public static boolean parseCertification(Context context, String productKey) {
		String text = RSACryptography.decryptWithPublicKey(context, productKey);
		// contains rather than equals lets the decrypted text hold more than the device id. A null
		// result gives false.
		return text != null && text.contains(RadioData.getInstance().deviceId);
	}

	/** A random int from min to max, both included. */
	public static int getRandomNumber(int min, int max, Random random) {
		// Example: min 1 and max 6 give nextInt(6), which is 0 to 5, shifted to 1 to 6. If max is
		// below min, the bound is 0 or less and nextInt throws IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}

	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline; isConnected also rejects a
		// network that is still connecting.
		return info != null && info.isConnected();
	}
}
