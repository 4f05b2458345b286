/*
 * Draws the waveform as a closed ring round the rect's centre. Sample i sits at i / n of a full
 * turn, and its radius swings around a quarter of the smaller side with the sample's value. The
 * FFT callback draws nothing.
 */
package com.synerex.radio.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.synerex.radio.visualizer.AudioData;
import com.synerex.radio.visualizer.FFTData;

/** The waveform bent into a closed ring round the middle: louder samples lie farther out. */
public class CircleRenderer extends Renderer {

	private final Paint paint;
	private final boolean cycleColor;

	public CircleRenderer(Paint paint, boolean cycleColor) {
		this.paint = paint;
		this.cycleColor = cycleColor;
	}

	@Override
	protected void onRender(Canvas canvas, AudioData data, Rect rect) {
		if (cycleColor) {
			cycleColor(paint);
		}
		int n = data.bytes.length;
		float[] pts = points(n * 4);
		float radius = Math.min(rect.width(), rect.height()) / 4f;
		float prevX = 0;
		float prevY = 0;
		// The loop runs up to i == n, which reuses sample 0 at a full turn, so the last segment
		// joins back to the start.
		for (int i = 0; i <= n; i++) {
			double angle = 2 * Math.PI * i / n;
			// Example: sample -128 gives radius 0, sample 0 gives the base radius, and 127 gives
			// nearly twice that.
			float r = radius * (1 + sample(data.bytes, i % n) / 128f);
			float x = rect.exactCenterX() + (float) Math.cos(angle) * r;
			float y = rect.exactCenterY() + (float) Math.sin(angle) * r;
			if (i > 0) {
				// From i = 1 on, each step writes the segment from the previous point to this one
				// into slot i - 1, giving exactly n segments.
				pts[i * 4 - 4] = prevX;
				pts[i * 4 - 3] = prevY;
				pts[i * 4 - 2] = x;
				pts[i * 4 - 1] = y;
			}
			prevX = x;
			prevY = y;
		}
		canvas.drawLines(pts, paint);
	}

	@Override
	protected void onRender(Canvas canvas, FFTData data, Rect rect) {
	}
}
