/*
 * Callback contract for back, screen-on and language changes; AboutLayout calls only onclickBack.
 */
package com.synerex.radio.delegate;

public interface ISetting {
	public void onclickBack();
	public void onScreenOnChange();
	public void onlanguageChange();
}
