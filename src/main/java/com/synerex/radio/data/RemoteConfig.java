/*
 * Keeps the remote ad settings in static fields, which Utils.parseConfig fills. It picks the
 * current ad network and its id from two comma-separated lists at index ads_count. Each getter
 * reads both lists again at that index, so raising ads_count moves both getters to the next pair
 * at once.
 */
package com.synerex.radio.data;

/**
 * The config the server gives at start (ConnectionManager.loadRemoteConfig). The ad order and the
 * ad ids are comma-separated lists, entry i of one going with entry i of the other; ads_count is
 * the entry in use.
 */
public class RemoteConfig {

	public static boolean bAds = false;
	public static int optionAds = 0;
	public static String list_ads_source;
	public static String list_ads_id;
	public static String message;
	public static int ads_interval;
	public static int ads_duration;
	public static String version_application;
	public static int ads_delay;
	public static int price;

	/** Set once any ad has loaded; stops the move to the next source. */
	public static boolean bGetAds = false;
	public static int ads_count = 0;

	/**
	 * These hold the last values setAds picked. Only the getters read them, right after refreshing
	 * them.
	 */
	private static String ads_source;
	private static String ads_id;

	/**
	 * Takes entry ads_count of both lists as the current source and id (null past the end).
	 */
	public static void setAds() {
		ads_source = getEntry(list_ads_source, ads_count);
		ads_id = getEntry(list_ads_id, ads_count);
	}

	/**
	 * The current source. It is taken afresh each time, so it follows ads_count and a newly
	 * loaded config even before the first setAds.
	 */
	public static String getAdsSource() {
		setAds();
		return ads_source;
	}

	public static String getAdsId() {
		setAds();
		return ads_id;
	}

	/**
	 * True only for the sources MainActivity.showAds can show.
	 */
	public static boolean confirmAdsSource(String source) {
		if (source == null) {
			return false;
		}
		// admob and clevernet match in any case; the other names match only as written, in lower
		// case.
		return source.equalsIgnoreCase("admob") || source.equalsIgnoreCase("clevernet")
				|| source.equals("mobfox") || source.equals("taptap")
				|| source.equals("mobclix") || source.equals("soma") || source.equals("mdc");
	}

	private static String getEntry(String list, int index) {
		if (list == null) {
			return null;
		}
		// Example: the list "admob, soma" at index 1 splits into two entries and gives "soma"
		// after trim; index 2 gives null.
		String[] entries = list.split(",");
		if (index >= entries.length) {
			return null;
		}
		return entries[index].trim();
	}
}
