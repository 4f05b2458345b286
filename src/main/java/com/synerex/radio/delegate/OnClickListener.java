/*
 * No-argument click callback, distinct from Android's View.OnClickListener, which AboutLayout
 * implements instead.
 */
package com.synerex.radio.delegate;

public interface OnClickListener {
	public void onClick();
}
