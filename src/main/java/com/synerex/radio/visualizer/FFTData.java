/*
 * Holds a byte array; the constructor keeps the caller's array, not a copy.
 */
package com.synerex.radio.visualizer;

public class FFTData {
	public byte[] bytes;
	
	public FFTData(byte[] bytes) {
		this.bytes = bytes;
	}
}
