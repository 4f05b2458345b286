/*
 * Callback contract for search results: going back or picking a Channel object.
 */
package com.synerex.radio.delegate;

import com.synerex.radio.data.Channel;

public interface ISearch {
	public void onclickBack();
	public void onclickChannelItem(Channel channelObj);
}
