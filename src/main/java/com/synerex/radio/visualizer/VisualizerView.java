/*
 * Draws live audio through a list of pluggable renderers. link must be called before anything
 * shows. Each capture only replaces the data held and asks for a redraw, and all drawing happens
 * in onDraw. release frees the Visualizer, after which link can be called again.
 */
package com.synerex.radio.visualizer;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.view.View;

import com.synerex.radio.visualizer.renderer.Renderer;

/**
 * Shows a player's sound. link attaches a Visualizer to the player's audio session; every capture
 * is kept and the view redrawn, and onDraw hands the last waveform and FFT to each renderer.
 */
public class VisualizerView extends View {

	private final List<Renderer> renderers = new ArrayList<Renderer>();
	private final Rect rect = new Rect();
	private Visualizer visualizer;
	private AudioData audioData;
	private FFTData fftData;

	public VisualizerView(Context context) {
		super(context);
	}

	public void link(MediaPlayer player) {
		visualizer = new Visualizer(player.getAudioSessionId());
		// Index 1 of the range is the largest capture size the device allows, giving the most
		// waveform samples and FFT bins.
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

			@Override
			public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
				audioData = new AudioData(bytes);
				invalidate();
			}

			@Override
			public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
				fftData = new FFTData(bytes);
				invalidate();
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, true);
		visualizer.setEnabled(true);
	}

	public void addRenderer(Renderer renderer) {
		renderers.add(renderer);
	}

	public void clearRenderers() {
		renderers.clear();
	}

	/** Frees the Visualizer, if linked, and forgets the last captures. */
	public void release() {
		if (visualizer != null) {
			visualizer.release();
			visualizer = null;
		}
		audioData = null;
		fftData = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One Rect, covering the whole view, is reused on every frame.
		rect.set(0, 0, getWidth(), getHeight());
		for (Renderer renderer : renderers) {
			// On a given frame a renderer may get the waveform, the FFT, both or neither,
			// depending on which captures have arrived.
			if (audioData != null) {
				renderer.render(canvas, audioData, rect);
			}
			if (fftData != null) {
				renderer.render(canvas, fftData, rect);
			}
		}
	}
}
