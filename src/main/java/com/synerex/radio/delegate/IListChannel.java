/*
 * Callback contract for a channel list: a chosen Channel, three separate back actions, and
 * creating a channel.
 */
package com.synerex.radio.delegate;

import com.synerex.radio.data.Channel;

public interface IListChannel {
	public void onclickBack();
	public void onclickChannelItem(Channel channel);
	public void onclickBackCategory();
	public void onclickBackCategoryMusic();
	public void onclickCreateChannel();
}
