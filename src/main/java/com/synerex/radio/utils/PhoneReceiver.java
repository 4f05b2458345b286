package com.synerex.radio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.synerex.radio.activity.MainActivity;

public class PhoneReceiver extends BroadcastReceiver {
	public static MainActivity activity;
	
	/**
	 * Each broadcast registers a new listener bound to the current static activity. If activity is
	 * null, the listener ignores events.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		MyPhoneStateListener phoneListener = new MyPhoneStateListener(activity);                    
		TelephonyManager telephonyManager = 
		(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
	}

}
