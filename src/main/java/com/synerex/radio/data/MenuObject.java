/*
 * A plain menu entry that holds a type, an int icon id and a display name, with a setter for each.
 */
package com.synerex.radio.data;

public class MenuObject {

	private MENU type;
	private int icon;
	private String name;

	/**
	 * The first six values, with ordinals 0 to 5, are the channel entries that
	 * StickListHeaderAdapter puts under the channel header, and all the rest go under the tools
	 * header.
	 */
	public static enum MENU {
		LIVE_RADIO, //0
		MUSIC_RADIO, //1
		SHOW_RADIO, //2
		FAVORITE_RADIO, //3
		CUSTOM_RADIO, //4
		SEARCH_RADIO, //5
		SETTING,
		FEEDBACK,
		HELP,
		EMAIL,
		FACEBOOK,
		RATE,
		ABOUT,
		UPGRADE_PRO
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MENU getType() {
		return type;
	}

	public void setType(MENU type) {
		this.type = type;
	}

	public MenuObject(MENU type, int icon, String name) {
		super();
		this.type = type;
		this.icon = icon;
		this.name = name;
	}

	public MenuObject() {

	}
}
