/*
 * Callback contract for a control layout: play and pause, four button clicks, and an integer
 * volume change.
 */
package com.synerex.radio.delegate;

public interface IControlLayout {
	public void onclickPlay();
	public void onclickPause();
	public void onclickButtonIdle();
	public void onclickButtonTimer();
	public void onclickButtonChannel();
	public void onclickButtonFavorite();
	public void onchangeCurrentVolume(int currentVolume);
}
