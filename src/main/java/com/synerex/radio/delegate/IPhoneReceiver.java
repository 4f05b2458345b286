/*
 * Implemented by whatever plays audio, so that phone-state handling can stop and restart it.
 */
package com.synerex.radio.delegate;

/**
 * Told by MyPhoneStateListener when a call rings (pause) and when the line is idle (resume).
 */
public interface IPhoneReceiver {
	public void pauseAudio();
	public void resumeAudio();
}
