/*
 * Holds one category as Utils.parseCategories builds it: the name and icon name shown for it and
 * the ids of the channels it lists. id is only written here, since no getter reads it back.
 */
package com.synerex.radio.data;

import java.util.ArrayList;

/**
 * A channel category: its name, icon and the ids of its channels.
 */
public class Category {

	private int id;
	private String name;
	private String icon_name;
	private ArrayList<Integer> listChannelsId;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon_name() {
		return icon_name;
	}

	public void setIcon_name(String icon_name) {
		this.icon_name = icon_name;
	}

	public ArrayList<Integer> getListChannelsId() {
		return listChannelsId;
	}

	public void setListChannelsId(ArrayList<Integer> listChannelsId) {
		this.listChannelsId = listChannelsId;
	}
}
