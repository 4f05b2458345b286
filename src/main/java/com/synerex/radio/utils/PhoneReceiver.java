package com.synerex.radio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.synerex.radio.activity.MainActivity;

public class PhoneReceiver extends BroadcastReceiver {
	public static MainActivity activity;
	private static MyPhoneStateListener phoneListener;
	
	/**
	 * Each broadcast replaces the listener with a new one bound to the current static activity. If
	 * activity is null, the listener ignores events.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telephonyManager = 
		(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneListener != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		phoneListener = new MyPhoneStateListener(activity);                    
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
	}

}
