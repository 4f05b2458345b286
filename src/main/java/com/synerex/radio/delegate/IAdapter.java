/*
 * Callback contract with a single no-argument change notification, onAdapterChange.
 */
package com.synerex.radio.delegate;

public interface IAdapter {
	public void onAdapterChange();
}
