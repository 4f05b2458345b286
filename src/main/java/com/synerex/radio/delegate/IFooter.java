/*
 * Callback contract that hands the chosen Channel object to the implementer.
 */
package com.synerex.radio.delegate;

import com.synerex.radio.data.Channel;

public interface IFooter {
	public void onclickChannelItem(Channel channelObject);
}
