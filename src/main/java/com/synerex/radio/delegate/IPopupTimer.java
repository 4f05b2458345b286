package com.synerex.radio.delegate;

/**
 * The timer popup passes the chosen connection timeout in seconds.
 */
public interface IPopupTimer {
	public void onChangeTimeout(int timeout);
}
