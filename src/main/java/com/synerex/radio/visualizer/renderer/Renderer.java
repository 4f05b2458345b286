/*
 * Base for the visualizer renderers. render hands a waveform or FFT capture to the matching
 * onRender. The class also supplies shared helpers for reading the 8-bit capture formats, a
 * reusable point buffer for Canvas.drawLines and a slowly shifting colour.
 */
package com.synerex.radio.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.synerex.radio.visualizer.AudioData;
import com.synerex.radio.visualizer.FFTData;

/**
 * One way of drawing the captured sound. A renderer draws the waveform, the FFT or both; the
 * other onRender stays empty.
 */
public abstract class Renderer {

	/** Largest FFT bin magnitude in dB: both parts at -128. */
	protected static final float MAX_DB = (float) (10 * Math.log10(2 * 128 * 128));

	private float[] points;
	private double phase;

	public final void render(Canvas canvas, AudioData data, Rect rect) {
		onRender(canvas, data, rect);
	}

	public final void render(Canvas canvas, FFTData data, Rect rect) {
		onRender(canvas, data, rect);
	}

	protected abstract void onRender(Canvas canvas, AudioData data, Rect rect);

	protected abstract void onRender(Canvas canvas, FFTData data, Rect rect);

	/** A buffer of exactly size floats, kept between frames. */
	protected float[] points(int size) {
		// A new array is made only when the size changes, so frames of equal size draw without
		// allocating. The array is shared and overwritten by the next frame.
		if (points == null || points.length != size) {
			points = new float[size];
		}
		return points;
	}

	/** Waveform sample i as -128..127 (the capture is unsigned 8 bit). */
	protected static int sample(byte[] wave, int i) {
		// Example: byte 0x80 gives 0, 0x00 gives -128 and 0xff gives 127.
		return (wave[i] & 0xff) - 128;
	}

	/** Magnitude of FFT bin k (1..n/2-1) in dB, 0..MAX_DB. */
	protected static float magnitude(byte[] fft, int k) {
		// FFT parts are signed bytes, unlike the waveform, so no mask is applied. Bin k's real
		// part is at 2k and its imaginary part at 2k + 1.
		int re = fft[2 * k];
		int im = fft[2 * k + 1];
		int m = re * re + im * im;
		// A zero bin gives 0 instead of the minus infinity from log10(0). Example: re 3 and im 4
		// give m 25, about 14 dB out of a MAX_DB of about 45.2.
		return m > 0 ? (float) (10 * Math.log10(m)) : 0;
	}

	/** Moves the paint's colour one step round the colour wheel, keeping its alpha. */
	protected void cycleColor(Paint paint) {
		// The three sines are 2.1 radians apart, about a third of a turn, so the channels peak at
		// different times and the hue moves round the wheel.
		int r = (int) (127.5 * (1 + Math.sin(phase)));
		int g = (int) (127.5 * (1 + Math.sin(phase + 2.1)));
		int b = (int) (127.5 * (1 + Math.sin(phase + 4.2)));
		paint.setColor(Color.argb(paint.getAlpha(), r, g, b));
		// At 0.03 radians per call, a full cycle takes about 209 calls.
		phase += 0.03;
	}
}
