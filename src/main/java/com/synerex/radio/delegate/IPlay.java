/*
 * Callback contract for a playback screen; it repeats every IControlLayout method with the same
 * signature and adds next, previous and an integer seek-bar progress.
 */
package com.synerex.radio.delegate;

public interface IPlay {
	public void onclickPlay();
	public void onclickPause();
	public void onclickNext();
	public void onclickPrev();
	public void onchangeCurrentVolume(int currentVolume);
	public void onchangeSeekBar(int progress);
	public void onclickButtonIdle();
	public void onclickButtonTimer();
	public void onclickButtonChannel();
	public void onclickButtonFavorite();
}
