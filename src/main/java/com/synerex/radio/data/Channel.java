/*
 * Holds one stream channel: its id, description, symbol, icon name, flags and a list of Url
 * entries, each with a name and a priority. Equality and the hash both come from the id alone.
 * getListUrl, getUrlHighPriority, getListUrlStr and bangNhau read listUrl without a null check, so
 * they need a list set by the full constructor, setUrl or setListUrl. The no-argument constructor
 * leaves that list null.
 */
package com.synerex.radio.data;

import java.util.ArrayList;
import java.util.Collections;

public class Channel {
	private long id;
	private boolean available;
	private String channelIconName;
	private String shortDescription;
	private String symbol;
	private ArrayList<Url> listUrl = null;
	private boolean bFavourite;
	private int typeChannel;
	private boolean bExternChannel = false;
	private boolean bDeleteExternChannel = false;

	private long watcher_counter = 0;
	private int type_tv = 0;

	private boolean isCurrentChannel = false;

	public boolean isAvailable() {
		return available;
	}

	public Channel(int id, boolean available, String channelIconName,
			String shortDescription, String symbol, ArrayList<Url> listUrl, int typeChannel, int type_tv) {
		super();
		this.id = id;
		this.available = available;
		this.channelIconName = channelIconName;
		this.shortDescription = shortDescription;
		this.symbol = symbol;
		this.listUrl = listUrl;
		this.typeChannel = typeChannel;
		this.type_tv = type_tv;
	}

	public Channel() {
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getChannelIconName() {
		return channelIconName;
	}

	public void setChannelIconName(String channelIconName) {
		this.channelIconName = channelIconName;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * Returns the same value as getId.
	 */
	public long isId() {
		return id;
	}

	/**
	 * Takes an int although the id field is a long.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public ArrayList<Url> getUrl() {
		return listUrl;
	}

	public void setUrl(ArrayList<Url> listUrl) {
		this.listUrl = listUrl;
	}

	public long getId() {
		return id;
	}

	public boolean isbFavourite() {
		return bFavourite;
	}

	public void setbFavourite(boolean bFavourite) {
		this.bFavourite = bFavourite;
	}

	/**
	 * Returns a new list in ascending order of priority and leaves the stored list as it is. For
	 * priorities [3, 1, 3], sorting gives [1, 3, 3]; the first pass adds the entry with priority
	 * 1, the second adds both entries with priority 3 in stored order, and the contains check
	 * stops the third pass from adding them again.
	 */
	public ArrayList<Url> getListUrl() {
		int size = listUrl.size();
		ArrayList<Url> result = new ArrayList<Url>();
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < size; i++) {
			list.add(listUrl.get(i).getPriority());
		}
		Collections.sort(list);
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if (list.get(i).intValue() == listUrl.get(j).getPriority()) {
					if (!result.contains(listUrl.get(j))) {
						result.add(listUrl.get(j));
					}
				}
			}
		}
		return result;
	}

	public void setListUrl(ArrayList<Url> listUrl) {
		this.listUrl = listUrl;
	}

	@Override
	public boolean equals(Object o) {
		// Expects a Channel: any other type fails on the cast, and null fails when the id is read.
		Channel channel = (Channel) o;
		return (this.id == channel.id);
	}

	/**
	 * From the id alone, as equals.
	 */
	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	public boolean bangNhau(Channel channel) {
		// Compares only the first Url of each list, so both lists must have at least one entry.
		return this.listUrl.get(0).equals(channel.listUrl.get(0));
	}

	public boolean isbExternChannel() {
		return bExternChannel;
	}

	public void setbExternChannel(boolean bExternChannel) {
		this.bExternChannel = bExternChannel;
	}

	public boolean isbDeleteExternChannel() {
		return bDeleteExternChannel;
	}

	public void setbDeleteExternChannel(boolean bDeleteExternChannel) {
		this.bDeleteExternChannel = bDeleteExternChannel;
	}

	//select url with highest priority
	public String getUrlHighPriority() {
		// The search starts at -1, so an entry is taken only if its priority is 0 or more; on an
		// empty list the method returns null.
		String url = null;
		Url item = null;
		int priority = -1;
		for (int i = 0; i < listUrl.size(); i++) {
			item = listUrl.get(i);
			// The strict comparison keeps the first of any tie, so for priorities [2, 5, 5] the
			// first entry with 5 wins.
			if (item.getPriority() > priority) {
				priority = item.getPriority();
				url = item.getName();
			}
		}

		return url;
	}

	//get list string url
	public Object[] getListUrlStr(){
		// Names come back in stored order, not in the priority order that getListUrl gives.
		int size = listUrl.size();
		Object[] result = new Object[size];
		for (int i = 0; i < size; i++) {
			result[i] = listUrl.get(i).getName();
		}
		return result;
	}

	public int getTypeChannel() {
		return typeChannel;
	}

	public void setTypeChannel(int typeChannel) {
		this.typeChannel = typeChannel;
	}


	public long getWatcher_counter() {
		return watcher_counter;
	}

	public void setWatcher_counter(long watcher_counter) {
		this.watcher_counter = watcher_counter;
	}

	public int getType_tv() {
		return type_tv;
	}

	public void setType_tv(int type_tv) {
		this.type_tv = type_tv;
	}

	public boolean isCurrentChannel() {
		return isCurrentChannel;
	}

	public void setCurrentChannel(boolean isCurrentChannel) {
		this.isCurrentChannel = isCurrentChannel;
	}
}
