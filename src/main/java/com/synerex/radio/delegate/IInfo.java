/*
 * Callback contract carrying a single integer seek-bar progress value.
 */
package com.synerex.radio.delegate;

public interface IInfo {
	public void onchangeSeekBar(int progress);
}
