/*
 * Mutable statics shared across the whole process: the current channel, its symbol and url, a note
 * string, an error log, device values and the url scheme prefixes that are supported.
 */
package com.synerex.radio.data;

public class Global {
	public static String noteNewChannel = null;
	
	public static Channel currentChannel = null;
	
	public static String currentSymbolChannel = null;
	
	public static String errorLog = null;
	public static String currentUrl = null;
	
	public static String guid;
	public static int cpu_type = 0;
	
	public static String[] url_support = {
		"mmst://","mmsh://","wmrtsp://", "rtmp://", "http://", "rtsp://"
	};
	public static int version_device = 0;
	public static int version_tv = 0;
}
