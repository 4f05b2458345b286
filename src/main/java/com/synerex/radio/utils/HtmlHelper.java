/*
 * Downloads and parses an HTML page with jsoup, allowing 5000 ms, and logs its title; any failure
 * is printed and swallowed.
 */
package com.synerex.radio.utils;

import android.util.Log;

import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HtmlHelper {

	
	public static void get (String link) {
		try {
			Document doc = Jsoup.parse(new URL(link), 5000);
			String title = doc.title();
			Log.d("title", title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
