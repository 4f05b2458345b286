/*
 * Holds a byte array; the constructor keeps the caller's array, not a copy.
 */
package com.synerex.radio.visualizer;

public class AudioData {
	public byte[] bytes;
	

	public AudioData(byte[] bytes) {
		this.bytes = bytes;
	}
}
