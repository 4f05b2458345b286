/*
 * Gathers the app's shared constants: country codes for radio lists, server addresses, and the
 * names of locally saved data files. It also holds numeric codes for channel status, play engine
 * state, preview refresh state, errors and key checks, strings for mobile card operators, and the
 * field keys for channel data read from the server.
 */
package com.synerex.radio.data;

public class Constants {
	/**
	 * The codes are not contiguous, since 8, 10 and 13 to 20 are unused, so a loop over a range of
	 * numbers would hit values that are not country codes.
	 */
	public static final int 		RADIO_VIET = 0;
	public static final int 		RADIO_THAI = 1;
	public static final int 		RADIO_FRANCE = 2;
	public static final int 		RADIO_ITALY = 3;
	public static final int 		RADIO_GERMANY = 4;
	public static final int 		RADIO_INDIA = 5;
	public static final int 		RADIO_KOREA = 6;
	public static final int 		RADIO_RUSSIA = 7;
	public static final int 		RADIO_US = 9;
	public static final int 		RADIO_TEST = 11;
	public static final int 		RADIO_INTERNATIONAL = 12;
	public static final int 		RADIO_MUSIC = 21;
	
	public static final String PATH_FILE_PUBLIC_KEY = "http://vps.radio-app.example/payment/publicKey.der";
	/**
	 * Local file names: channel and category lists for both radio and music, plus external and
	 * favourite channel lists.
	 */
	public static final String CHANNEL_FILENAME = "channel.dat";
	public static final String CATEGORY_FILENAME = "category.dat";
	public static final String CHANNEL_MUSIC_FILENAME = "channel_music.dat";
	public static final String CATEGORY_MUSIC_FILENAME = "category_music.dat";
	public static final String EXTERN_CHANNEL_FILENAME = "extern_channel.dat";
	public static final String FAVORITE_CHANNEL_FILENAME = "favorite_channel.dat";
	public static final String PATH_CHANNEL_ICON_SERVER = "http://vps.radio-app.example/viettv/public/file/";
	public static final String FOLDER_ICONNAME = "channel_icons";
	public static final String FOLDER_CATEGORY_ICONNAME = "category_icons";
	
	/**
	 * Unlike the addresses around them, the two help paths are not final and can be reassigned at
	 * run time.
	 */
	public static String PATH_HELP_VI = "http://radio-app.example/viettv/faq_vi.html#Home";
	public static String PATH_HELP_EN = "http://radio-app.example/viettv/faq_en.html#Home";
	public static final String PATH_MDCGATE = "http://radio-app.example/";
	public static final String PATH_REGISTER_MOBILECARD = "http://radio-app.example/radio/register_mobilecard.php";
	public static final String PATH_REGISTER_REDEEMCODE = "http://radio-app.example/radio/register_redeemcode.php";
	
	//status 
	public static final int STATUS_DEFAULT = 0;
	/**
	 * Status codes run from 0 to 5, with the default at 0.
	 */
	public static final int STATUS_AVAILABLE = 1;
	public static final int STATUS_UNAVAILABLE = 2; 
	public static final int STATUS_WAITING = 3;
	public static final int STATUS_IDLE = 4;
	public static final int STATUS_RADIO_AVAILABLE = 5;
	
	//Engine_Play states
	public static final int ENGINE_IDLE = 0;
	/**
	 * Engine states run from idle at 0 to stopping at 3.
	 */
	public static final int ENGINE_CONNECTING = 1;
	public static final int ENGINE_PLAYING = 2;
	public static final int ENGINE_STOPPING = 3;
	
	//PreviewEngine ( Refresh preview)
	public static final int PREVIEWENGINE_IDLE = 0;
	/**
	 * Preview refresh states run from idle at 0 to stopping at 2.
	 */
	public static final int PREVIEWENGINE_START_REFRESH = 1;
	public static final int PREVIEWENGINE_STOPPING_REFRESH = 2;
	
	/**
	 * The no error.
	 */
	public static final int ERROR_NONE = 0;
	/**
	 * The connection timeout
	 */
	public static final int ERROR_CONNECTIONTIMEOUT = 1;

	/**
	 * The end of file error.
	 */
	public static final int ERROR_EOF = 2;

	/**
	 * The stream error.
	 */
	public static final int ERROR_STREAM = 3;

	/**
	 * The audio codec error.
	 */
	public static final int ERROR_AUDIOCODEC = 4;

	/**
	 * The video codec error.
	 */
	public static final int ERROR_VIDEOCODEC = 5;

	/**
	 * The network error.
	 */
	public static final int ERROR_NETWORK = 6;

	/**
	 * The network needed is Wi-Fi.
	 */
	public static final int ERROR_WIFIREQUIRED = 7;

	/**
	 * The hardware error, use to indicated fail to load library.
	 */
	public static final int ERROR_HARDWARE = 8;

	/**
	 * The channel key is valid.
	 */
	public static final int KEY_VALID = 0;

	/**
	 * The channel key is invalid.
	 */
	public static final int KEY_INVALID = 2;

	/**
	 * The channel key is waitting to verify.
	 */
	public static final int KEY_WAITTING = 1;
	
	//Register Product (register code and mobile card)
	public static final String CARD_VIETTEL = "VIETTEL";
	/**
	 * Operator codes for registering mobile cards.
	 */
	public static final String CARD_VINA = "VNP";
	public static final String CARD_MOBI = "VMS"; 
	
	//Config file
	public static final String CONFIG_FILENAME = "config.dat";
	
	//keys for channel information from server
	public static final String kChannel_ID = "id";
	/**
	 * The keys name the fields of one channel record and line up with the fields of Channel, with
	 * source as the only key that has no field there.
	 */
	public static final String kChannel_Avaiable = "available";
	public static final String kChannel_Iconname = "icon_name";
	public static final String kChannel_Description = "description";
	public static final String kChannel_Symbol = "symbol";
	public static final String kChannel_Favorite = "favorite";
	public static final String kChannel_Typechannel = "type_channel";
	public static final String kChannel_Url = "url";
	public static final String kChannel_priority = "priority";
	public static final String kChannel_Watchercounter = "watch_counter";
    public static final String kChannel_Source = "source";
    public static final String kChannel_Typetv = "type_tv";
}
