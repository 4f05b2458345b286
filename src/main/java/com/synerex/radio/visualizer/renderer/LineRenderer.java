/*
 * Draws each waveform capture as a line from left to right, with each sample's value setting its
 * height about the centre. It keeps a running loudness average across calls, so a sudden jump
 * switches that frame to the flash paint.
 */
package com.synerex.radio.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.synerex.radio.visualizer.AudioData;
import com.synerex.radio.visualizer.FFTData;

/**
 * The waveform as a line across the middle. A capture much louder than the recent ones is a beat
 * and is drawn with the flash paint.
 */
public class LineRenderer extends Renderer {

	private final Paint paint;
	private final Paint flashPaint;
	private final boolean cycleColor;
	/** Running mean of the captures' mean amplitude. */
	private float average;

	public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
		this.paint = paint;
		this.flashPaint = flashPaint;
		this.cycleColor = cycleColor;
	}

	@Override
	protected void onRender(Canvas canvas, AudioData data, Rect rect) {
		if (cycleColor) {
			cycleColor(paint);
		}
		int n = data.bytes.length;
		// n points make n - 1 segments, and each inner point is written twice: as the end of one
		// segment and the start of the next.
		float[] pts = points((n - 1) * 4);
		float half = rect.height() / 2f;
		float loudness = 0;
		for (int i = 0; i < n; i++) {
			int s = sample(data.bytes, i);
			loudness += Math.abs(s);
			float x = rect.left + rect.width() * i / (float) (n - 1);
			float y = rect.exactCenterY() + half * s / 128f;
			if (i < n - 1) {
				pts[i * 4] = x;
				pts[i * 4 + 1] = y;
			}
			if (i > 0) {
				pts[i * 4 - 2] = x;
				pts[i * 4 - 1] = y;
			}
		}
		loudness /= n;
		// A beat needs a mean above 16 out of 128 and above 1.5 times the average. Because the
		// average starts at 0, the first loud capture is always a beat.
		boolean beat = loudness > 16 && loudness > 1.5f * average;
		// The average is updated after the test, so each capture is compared only with earlier
		// ones; a new capture weighs 10%.
		average = 0.9f * average + 0.1f * loudness;
		canvas.drawLines(pts, beat ? flashPaint : paint);
	}

	@Override
	protected void onRender(Canvas canvas, FFTData data, Rect rect) {
	}
}
