/*
 * Fetches radio data from a backend with blocking HTTP GETs. It reads each response body fully,
 * decodes it with the platform default charset and parses it as JSON. Parsed results are cached as
 * files under /data/data/<package>/ so they can be read later without a network. Query values come
 * from the RadioData and ResourceManager singletons, and results are written back into RadioData.
 * Every failure is caught and logged, and the caller gets false, null or -1 instead of an
 * exception.
 */
package com.synerex.radio.utils;

import android.util.Log;

import com.synerex.radio.data.Category;
import com.synerex.radio.data.Channel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionManager {

	/**
	 * Returns true only when the server replies with update == 1. In that case it has already
	 * saved the new channel version and stored the message in noteNewChannel. Any network, JSON or
	 * missing-key error gives false. Because the version is saved before "message" is read, a
	 * reply without "message" keeps the new version but still returns false.
	 */
	public static boolean isDownloadChannelFile() {
		boolean bRet = false;
		String url = "http://service.example/viettv/check_update_radio.php?type_tv="
				+ RadioData.getInstance().versionRadio
				+ "&version="
				+ RadioData.getInstance().versionUpdateChannel
				+ "&radio=1";
		HttpClient httpClient = new DefaultHttpClient();
		// Only spaces are escaped; every other character of the query values goes into the URL
		// unchanged.
		HttpGet httpGet = new HttpGet(url.replaceAll(" ", "%20"));
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			// 20 is just the starting capacity; the buffer grows as bytes arrive one at a time.
			ByteArrayBuffer baf = new ByteArrayBuffer(20);
			int current = 0;
			String text;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			text = new String(baf.toByteArray());
			JSONObject jsonObj = new JSONObject(text);
			if (jsonObj.getInt("update") == 1) {
				RadioData.getInstance().saveVersionUpdateChannel(
						jsonObj.getInt("version"));
				RadioData.getInstance().noteNewChannel = jsonObj
						.getString("message");
				bRet = true;
				Log.d("ConnectionManager", "update = 1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * Uses 3 s connect and read timeouts. On any failure it loads the last cached config.dat
	 * instead, so a slow or offline start still gets a configuration.
	 */
	public static void loadRemoteConfig() {
		String url = "http://service.example/radio/get_radio_config.php?appid="
				+ ResourceManager.getInstance().packageName
				+ "&deviceid=" + RadioData.getInstance().deviceId
				+ "&devicename=" + RadioData.getInstance().deviceName
				+ "&appversion="
				+ RadioData.getInstance().appversion;

		HttpGet httpGet = new HttpGet(url.replaceAll(" ", "%20"));
		HttpParams httpParams = new BasicHttpParams();
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		int timeoutSocket = 3000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(20);
			int current = 0;
			String text;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			text = new String(baf.toByteArray());
			JSONObject jsonObj = new JSONObject(text);
			// The JSON is parsed above before this write, so only text that parsed is ever cached.
			// Errors after this point still take the fallback, which then rereads the file just
			// written.
			Utils.writeToFile(text,
					"/data/data/" + ResourceManager.getInstance().packageName
							+ "/config.dat");
			Utils.parseConfig(jsonObj);
			// A status of -1 removes the stored key. Any other status needs "cipher_key"; if it is
			// missing, the method throws into the fallback.
			int status = jsonObj.getInt("status");
			if (status == -1) {
				RadioData.getInstance().deleteProductKey();
			} else {
				RadioData.getInstance().saveProductKey(
						jsonObj.getString("cipher_key"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.readConfigFromFile("/data/data/"
					+ ResourceManager.getInstance().packageName + "/config.dat");
		}
	}

	/**
	 * Expects the body to be one JSON object per line. Each object gets favorite=false, is parsed
	 * into a Channel and collected for the cache. For example, "{..}\n{..}\n" yields two channels
	 * at array indexes 0 and 1; split drops the trailing empty string. A blank or bad line in the
	 * middle throws, so the result is null and nothing is cached.
	 */
	public static ArrayList<Channel> downloadChannel() {
		String url = "http://service.example/viettv/get_channels_radio.php?type_tv="
				+ RadioData.getInstance().versionRadio + "&version="
				+ ResourceManager.getInstance().versionName
				+ "&radio=1";
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url.replaceAll(" ", "%20"));
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(20);
			int current = 0;
			String text;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			text = new String(baf.toByteArray());
			JSONArray jArr = new JSONArray();
			// one JSON object per line
			String[] arrString = text.split("\\n");
			ArrayList<Channel> arrChannels = new ArrayList<Channel>();
			for (int i = 0; i < arrString.length; i++) {
				JSONObject jsonObj = new JSONObject(arrString[i]);
				// Every downloaded channel starts as not favourite, so a fresh download clears
				// favourite flags in channel.dat.
				jsonObj.put("favorite", false);
				jArr.put(i, jsonObj);
				arrChannels.add(Utils.parseChannel(jsonObj));
			}
			// Written only after every line has parsed, so a failed download never replaces the
			// existing cache.
			Utils.writeToFile(
					jArr.toString(),
					"/data/data/" + ResourceManager.getInstance().packageName
							+ "/channel.dat");
			return arrChannels;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same flow as downloadChannel, but with a fixed type_tv value in place of versionRadio, and
	 * it caches to channel_music.dat.
	 */
	public static ArrayList<Channel> downloadChannelMusic() {
		String url = "http://service.example/viettv/get_channels_radio.php?type_tv=21&version="
				+ ResourceManager.getInstance().versionName
				+ "&radio=1";
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url.replaceAll(" ", "%20"));
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(20);
			int current = 0;
			String text;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			text = new String(baf.toByteArray());
			JSONArray jArr = new JSONArray();
			// one JSON object per line
			String[] arrString = text.split("\\n");
			ArrayList<Channel> arrChannels = new ArrayList<Channel>();
			for (int i = 0; i < arrString.length; i++) {
				JSONObject jsonObj = new JSONObject(arrString[i]);
				jsonObj.put("favorite", false);
				jArr.put(i, jsonObj);
				arrChannels.add(Utils.parseChannel(jsonObj));
			}
			Utils.writeToFile(jArr.toString(), "/data/data/"
					+ ResourceManager.getInstance().packageName
					+ "/channel_music.dat");
			return arrChannels;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Expects a single JSON object. parseCategories runs before the write, so a parse failure
	 * returns null and leaves category.dat untouched. The cached text is the object re-serialized,
	 * not the raw body.
	 */
	public static ArrayList<Category> downloadCategory() {
		String url = "http://service.example/viettv/get_category_android.php?type_tv="
				+ RadioData.getInstance().versionRadio + "&version="
				+ ResourceManager.getInstance().versionName
				+ "&radio=1&type_channel=4";
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url.replaceAll(" ", "%20"));
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(20);
			int current = 0;
			String text;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			text = new String(baf.toByteArray());
			JSONObject jobj = new JSONObject(text);
			ArrayList<Category> arrCategories = Utils.parseCategories(jobj);
			Utils.writeToFile(
					jobj.toString(),
					"/data/data/" + ResourceManager.getInstance().packageName
							+ "/category.dat");

			return arrCategories;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same flow as downloadCategory, but with a fixed type_tv value and a different endpoint, and
	 * it caches to category_music.dat.
	 */
	public static ArrayList<Category> downloadCategoryMusic() {
		String url = "http://service.example/viettv/get_category_ios.php?type_tv=21&version="
				+ ResourceManager.getInstance().versionName
				+ "&radio=1&type_channel=4";
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url.replaceAll(" ", "%20"));
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(20);
			int current = 0;
			String text;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			text = new String(baf.toByteArray());
			JSONObject jobj = new JSONObject(text);
			ArrayList<Category> arrCategories = Utils.parseCategories(jobj);
			Utils.writeToFile(jobj.toString(), "/data/data/"
					+ ResourceManager.getInstance().packageName
					+ "/category_music.dat");
			return arrCategories;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Downloads each named PNG one after another with 2 s timeouts. A null list or null names are
	 * skipped, and icons already on disk are not fetched again.
	 */
	public static void downloadIcon(ArrayList<String> arrIconName) {
		if (arrIconName != null) {
			Iterator<String> i = arrIconName.iterator();
			while (i.hasNext()) {
				String nameIcon = i.next();
				if (nameIcon != null) {
					String pathServer = "http://files.service.example/viettv/public/file/"
							+ nameIcon + ".png";
					String iconFolder = "/data/data/"
							+ ResourceManager.getInstance().packageName
							+ "/channel_icons/";
					String pathLocal = iconFolder + nameIcon + ".png";
					// A name such as "../config" resolves to /data/data/<package>/config.png,
					// outside channel_icons/, so it is skipped and nothing is written there.
					if (!isInsideFolder(new File(iconFolder), new File(pathLocal))) {
						continue;
					}
					getFileFromServerToDevice(pathServer, pathLocal, 2000, 2000);
				}
			}
		}
	}

	/**
	 * Both paths are resolved canonically, so ".." segments and links are expanded. The trailing
	 * separator stops a sibling like "channel_icons2/x" from matching as a prefix. An IOException
	 * counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Does nothing if the local file exists, so files are never refreshed. Timeouts are in
	 * milliseconds. The body is copied in 1 KB chunks. If the parent folder is missing, opening
	 * the output throws and the download is dropped.
	 */
	public static void getFileFromServerToDevice(String pathFileServer,
			String pathFile, int connectTimeout, int socketTimeout) {
		if (!new File(pathFile).exists()) {
			try {
				URL url = new URL(pathFileServer);
				URLConnection connection = url.openConnection();
				connection.setConnectTimeout(connectTimeout);
				connection.setReadTimeout(socketTimeout);
				InputStream input = connection.getInputStream();
				// false opens the file in overwrite mode rather than append mode.
				FileOutputStream fos = new FileOutputStream(pathFile, false);
				int len = 0;
				byte buffer[] = new byte[1024];
				while ((len = input.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A part-written icon would pass the exists check above, so it goes.
				new File(pathFile).delete();
			}
		}
	}

	/**
	 * Returns the server's JSON reply as is, or null on any failure; callers read the result
	 * fields. maThe is sent as pin_card and maPin as serial_card.
	 */
	public static JSONObject registerProductWithCard(String typeCard,
			String maThe, String maPin, String email) {
		String url = "http://service.example/radio/register_mobilecard.php?pin_card="
				+ maThe + "&deviceid="
				+ RadioData.getInstance().deviceId + "&appid="
				+ ResourceManager.getInstance().packageName
				+ "&appversion="
				+ RadioData.getInstance().appversion + "&email="
				+ email + "&type_card=" + typeCard
				+ "&serial_card=" + maPin;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url.replaceAll(" ", "%20"));
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(20);
			int current = 0;
			String text;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			text = new String(baf.toByteArray());
			JSONObject jobj = new JSONObject(text);
			return jobj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Hyphens are removed from the code, so "AB-CD" is sent as "ABCD". A null code throws before
	 * the try, so the caller gets that exception. The method returns key_status when it is
	 * non-zero, otherwise register_status. -1 also stands for any failure, so callers can't tell
	 * it apart from a server value of -1.
	 */
	public static int registerProductWithRedeemCode(String code, String email) {
		String url = "http://service.example/radio/register_redeemcode.php?redeem_code="
				+ code.replace("-", "")
				+ "&deviceid=" + RadioData.getInstance().deviceId
				+ "&appid="
				+ ResourceManager.getInstance().packageName
				+ "&appversion="
				+ RadioData.getInstance().appversion + "&email="
				+ email;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url.replaceAll(" ", "%20"));
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(20);
			int current = 0;
			String text;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			text = new String(baf.toByteArray());
			JSONObject jobj = new JSONObject(text);
			int keyStatus = jobj.getInt("key_status");
			if (keyStatus != 0) {
				return keyStatus;
			}
			return jobj.getInt("register_status");
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Reads the whole DER file and returns it passed through Base64Coder.encode as a String, or
	 * null on any failure.
	 */
	public static String getPublicKey() {
		try {
			InputStream is = new URL("http://files.service.example/payment/publicKey.der")
					.openStream();
			// read until end of stream; available() may report fewer bytes on network streams
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baf.append(buffer, 0, len);
			}
			byte[] encodedKey = baf.toByteArray();
			return new String(Base64Coder.encode(encodedKey));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
