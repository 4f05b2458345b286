/*
 * Callback contract for an idle screen: back, play, pause, next, previous and background
 * randomizing.
 */
package com.synerex.radio.delegate;

public interface IIdle {
	public void onclickBackIdle();
	public void onclickPlay();
	public void onclickPause();
	public void onclickNext();
	public void onclickPrev();
	public void onRandomBackground();
}
