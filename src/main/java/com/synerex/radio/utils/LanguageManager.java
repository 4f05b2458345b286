package com.synerex.radio.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class LanguageManager {
	
	public static LanguageManager instance = null;
	
	/**
	 * Order must match the ids in getLanguageFile: index 10 is Vietnamese.
	 */
	public final String[] Lang_List = { "English", "한국어",
		"Français", "Italiano", "Русский", "繁體中文", "简体中文",
		"Deutsch", "日本語", "Español", "Tiếng Việt" };
	
	public Map<String, String> languageMap = new HashMap<String, String>();
	
	public static LanguageManager getInstance() {
		if (instance == null) {
			instance = new LanguageManager();
		}
		
		return instance;
	}
	
	/**
	 * Load lang file to Map with Key-Value type. Normally this method is called
	 * at application launch
	 * 
	 * @param mContext
	 * @param languageId
	 */
	public void initLanguageMap(Context mContext, int languageId) {
		
		InputStream inputStream;
		try {
			inputStream = mContext.getAssets().open("languages" + File.separator
					+ getLanguageFile(languageId));

			InputStreamReader inputreader = new InputStreamReader(inputStream,
					"UTF-8");
			BufferedReader bufferedreader = new BufferedReader(inputreader);
				 
			String line;
			while ((line = bufferedreader.readLine()) != null) {
				if (line.contains("_T_")) {
						
					// A line "_T_OK@@OK" maps key "_T_OK" to "OK". A _T_ line with no text after
					// "@@" makes parts[1] throw, and the IOException catch does not handle that.
					String[] parts = line.split("@@");
					languageMap.put(parts[0], parts[1]);
					
				}
			}
			bufferedreader.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}
	
	/**
	 * Get lang file name according to lang id
	 * 
	 * @param language
	 * @return
	 */
	private String getLanguageFile(int language) {
		String s = "";
		// Index into Lang_List
		switch (language) {
		case 0:
			s = "English.lang";
			break;
		case 1:
			s = "Korean.lang";
			break;
		case 2:
			s = "French.lang";
			break;
		case 3:
			s = "Italian.lang";
			break;
		case 4:
			s = "Russian.lang";
			break;
		case 5:
			s = "Chinese (Traditional).lang";
			break;
		case 6:
			s = "Chinese (Simplified).lang";
			break;
		case 7:
			s = "German.lang";
			break;
		case 8:
			s = "Japanese.lang";
			break;
		case 9:
			s = "Spanish.lang";
			break;
		case 10:
			s = "Vietnamese.lang";
			break;
		// Unknown ids fall back to English.
		default:
			s = "English.lang";
			break;
		}

		return s;

	}
	
	/**
	 * Get translated value through lang key
	 * 
	 * @param key
	 * @return
	 */
	public String getValue(String key) {		
		// Returns null for a key absent from the loaded file.
		return this.languageMap.get(key);
	}
}
