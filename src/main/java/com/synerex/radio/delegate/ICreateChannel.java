/*
 * Callback contract with two no-argument notifications: going back and adding a channel.
 */
package com.synerex.radio.delegate;

public interface ICreateChannel {
	public void onclickBackCustomChannel();
	public void onAddNewChannel();
}
