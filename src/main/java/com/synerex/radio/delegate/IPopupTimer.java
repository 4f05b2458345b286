package com.synerex.radio.delegate;

/**
 * The timer popup passes only the selected position, not a duration.
 */
public interface IPopupTimer {
	public void onChangeTimeout(int position);
}
