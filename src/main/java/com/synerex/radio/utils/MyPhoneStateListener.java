/*
 * Pauses audio through the IPhoneReceiver delegate when a call rings and resumes it when the phone
 * is idle again; an answered call changes nothing, so audio stays paused until the call ends.
 */
package com.synerex.radio.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.synerex.radio.delegate.IPhoneReceiver;

public class MyPhoneStateListener extends PhoneStateListener  {

	/**
	 * May be null; each callback checks before using it.
	 */
	private IPhoneReceiver delegate;
	
	public MyPhoneStateListener(IPhoneReceiver iPhoneReceiver) {
		this.delegate = iPhoneReceiver;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			// incoming call
			if (this.delegate != null) {
				this.delegate.pauseAudio();
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// call in progress: nothing to do
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// no call: resume playback
			if (this.delegate != null) {
				this.delegate.resumeAudio();
			}
			break;
		default:
			break;
		}
	}
	
}
