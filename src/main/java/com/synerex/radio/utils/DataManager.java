/*
 * Holds the app's channel and category lists in one shared instance and derives views from them:
 * live channels, the channels of a chosen category, a channel's neighbours for previous and next,
 * and icon names still to be downloaded. Favorites are read from a file in the app's data
 * directory when the instance is built, and updateFavoriteChannels copies them onto channel flags.
 * The lists are public fields filled from outside. The derived lookups read arrAllChannel and
 * arrAllChannelMusic as they stand at call time, except arrLiveChannel, which is cached on first
 * use.
 */
package com.synerex.radio.utils;

import com.synerex.radio.data.Category;
import com.synerex.radio.data.Channel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DataManager {

	public static DataManager instance = null;

	public ArrayList<Channel> arrAllChannel = new ArrayList<Channel>();
	public ArrayList<Channel> arrAllChannelMusic = new ArrayList<Channel>();
	/**
	 * Built lazily by getArrLiveChannel and not rebuilt when arrAllChannel changes later.
	 */
	public ArrayList<Channel> arrLiveChannel;
	public ArrayList<Channel> arrCustomChannels;
	public ArrayList<Category> arrAllCategories = new ArrayList<Category>();
	public ArrayList<Category> arrAllCategoriesMusic = new ArrayList<Category>();
	/**
	 * Shared by updateChannelInCategory and updateChannelMusicInCategory; whichever ran last
	 * decides what it holds.
	 */
	public ArrayList<Channel> arrCategoryChannels = new ArrayList<Channel>();
	public ArrayList<Channel> arrFavoriteChannels;
	
		
	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}

		return instance;
	}

	/**
	 * ResourceManager's packageName must be set before the first getInstance, because it forms the
	 * favorites path; if the read returns null, favorites start empty.
	 */
	public DataManager() {
		
		this.arrFavoriteChannels = Utils.readChannelFromFile("/data/data/"+ ResourceManager.getInstance().packageName+ "/favorite_channel.dat");
		
		if (this.arrFavoriteChannels == null) {
			this.arrFavoriteChannels = new ArrayList<Channel>();
		}
	}
	
	public ArrayList<Channel> getArrLiveChannel() {
		
		if (arrLiveChannel == null) {
			arrLiveChannel = new ArrayList<Channel>();
			for (Channel c : arrAllChannel) {
				// type 2: live channel
				if (c.getTypeChannel() == 2) {
					arrLiveChannel.add(c);
				}
			}
		}
		return arrLiveChannel;
	}
	
	/**
	 * Collects, in list order, the icon names of channels in arrAllChannel that have no png yet
	 * under channel_icons; null channels and empty names are skipped.
	 */
	public ArrayList<String> getArrIconName() {
		
		ArrayList<String> arrIconName = new ArrayList<String>();
				
		for (Channel channel : arrAllChannel) {
			if (channel != null) {
				String iconName = channel.getChannelIconName();
				if (iconName != null && !iconName.equals("")) {
					String pathFile = "/data/data/"+ ResourceManager.getInstance().packageName+ "/channel_icons/" + iconName + ".png";
					File f = new File(pathFile);
					if (!f.exists()) {
						arrIconName.add(channel.getChannelIconName()); 
					}
				}				
			}
		}
		return arrIconName; 
	}

	/**
	 * Linear search that narrows getId() to int before comparing; the first match wins, and null
	 * means no channel has that id.
	 */
	private Channel getChannelById(int id) {
		Channel ret = null;
		Iterator<Channel> iterator = arrAllChannel.iterator();
		while (iterator.hasNext()) {
			Channel c = iterator.next();
			if ((int) c.getId() == id) {
				ret = c;
				break;
			}
		}

		return ret;
	}
	
	private Channel getChannelMusicById(int id) {
		Channel ret = null;
		Iterator<Channel> iterator = arrAllChannelMusic.iterator();
		while (iterator.hasNext()) {
			Channel c = iterator.next();
			if ((int) c.getId() == id) {
				ret = c;
				break;
			}
		}

		return ret;
	}
	
	/**
	 * @param currChannel
	 * @return the channel before currChannel in its list, or null
	 */
	public Channel getPrevChannel(Channel currChannel) {
		// The loop starts at index 1 because the first channel has no predecessor. A channel at
		// index 0 of arrAllChannel is then searched for in arrAllChannelMusic and gives null if it
		// isn't found there. Example: in [A, B, C], B gives A and A gives null.
		Channel ret = null;
		int indexPrev = -1;
		for (int i = 1; i < this.arrAllChannel.size(); i++) {
			if (arrAllChannel.get(i).equals(currChannel)) {
				indexPrev = i - 1;
				break;
			}
		}
		
		if (indexPrev == -1) {
			for (int i = 1; i < this.arrAllChannelMusic.size(); i++) {
				if (arrAllChannelMusic.get(i).equals(currChannel)) {
					indexPrev = i - 1;
					break;
				}
			}
			
			if (indexPrev != -1) {
				ret = arrAllChannelMusic.get(indexPrev);
			}
			
		} else {
			ret = arrAllChannel.get(indexPrev);
		}
		
		return ret;
	}
	
	/**
	 * @param currChannel
	 * @return the channel after currChannel in its list, or null
	 */
	public Channel getNextChannel(Channel currChannel) {
		Channel ret = null;
		int indexNext = -1;
		// The loop stops before the last index, so the last channel has no successor: in [A, B,
		// C], B gives C and C gives null.
		for (int i = 0; i < this.arrAllChannel.size() - 1; i++) {
			if (arrAllChannel.get(i).equals(currChannel)) {
				indexNext = i + 1;
				break;
			}
		}
		
		if (indexNext == -1) {
			for (int i = 0; i < this.arrAllChannelMusic.size() - 1; i++) {
				if (arrAllChannelMusic.get(i).equals(currChannel)) {
					indexNext = i + 1;
					break;
				}
			}
			
			if (indexNext != -1) {
				ret = arrAllChannelMusic.get(indexNext);
			}
		} else {
			ret = arrAllChannel.get(indexNext);
		}
		
		return ret;
	}
	
	/**
	 * Rebuilds arrCategoryChannels in the category's id order from arrAllChannel and skips ids
	 * with no matching channel; a null category leaves the list empty.
	 */
	public void updateChannelInCategory(Category c) {
		if (arrCategoryChannels != null) {
			arrCategoryChannels.clear();
			arrCategoryChannels = null;
		}

		arrCategoryChannels = new ArrayList<Channel>();

		if (c != null) {
			ArrayList<Integer> arrChannelIds = c.getListChannelsId();
			for (Integer channelId : arrChannelIds) {
				Channel channel = getChannelById(channelId);
				if (channel != null) {
					arrCategoryChannels.add(channel);
				}
			}
		}
	}
	
	/**
	 * Same as updateChannelInCategory, but resolves ids against arrAllChannelMusic.
	 */
	public void updateChannelMusicInCategory(Category c) {
		if (arrCategoryChannels != null) {
			arrCategoryChannels.clear();
			arrCategoryChannels = null;
		}

		arrCategoryChannels = new ArrayList<Channel>();

		if (c != null) {
			ArrayList<Integer> arrChannelIds = c.getListChannelsId();
			for (Integer channelId : arrChannelIds) {
				Channel channel = getChannelMusicById(channelId);
				if (channel != null) {
					arrCategoryChannels.add(channel);
				}
			}
		}
	}
	
	/**
	 * Matches by equals and marks every equal channel in both lists; this method only sets flags
	 * to true and never clears one.
	 */
	public void updateFavoriteChannels() {
		for (Channel fChannel : arrFavoriteChannels) {
			for (Channel c : this.arrAllChannel) {
				if (c.equals(fChannel)) {
					c.setbFavourite(true);
				}
			}
			
			for (Channel c : this.arrAllChannelMusic) {
				if (c.equals(fChannel)) {
					c.setbFavourite(true);
				}
			}
		}
	}
	
	/**
	 * Empties arrAllChannel and drops the shared instance, leaving the other lists on the
	 * discarded object; the next getInstance reads favorites from file again.
	 */
	public void reset() {
		if (this.arrAllChannel != null) {
			arrAllChannel.clear();
			arrAllChannel = null;
		}		
		DataManager.instance = null;
	}
}
