/*
 * Draws the FFT as spokes round the rect's centre. Each spoke starts on a circle whose radius is a
 * quarter of the smaller side and reaches out by up to that radius again, in proportion to its
 * bin's dB magnitude.
 */
package com.synerex.radio.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.synerex.radio.visualizer.AudioData;
import com.synerex.radio.visualizer.FFTData;

/** FFT magnitudes as bars pointing out of a circle in the middle, one every divisions bins. */
public class CircleBarRenderer extends Renderer {

	private final Paint paint;
	private final int divisions;
	private final boolean cycleColor;

	public CircleBarRenderer(Paint paint, int divisions, boolean cycleColor) {
		this.paint = paint;
		this.divisions = divisions;
		this.cycleColor = cycleColor;
	}

	@Override
	protected void onRender(Canvas canvas, AudioData data, Rect rect) {
	}

	@Override
	protected void onRender(Canvas canvas, FFTData data, Rect rect) {
		if (cycleColor) {
			cycleColor(paint);
		}
		// Same bar count as BarGraphRenderer: half the bytes are bins, bin 0 is dropped, and one
		// bar is taken per divisions bins.
		int bars = (data.bytes.length / 2 - 1) / divisions;
		float[] pts = points(bars * 4);
		float radius = Math.min(rect.width(), rect.height()) / 4f;
		for (int i = 0; i < bars; i++) {
			// Spokes are spaced evenly over a full turn. They start at angle 0, on the right, and
			// go clockwise on screen because y grows downward.
			double angle = 2 * Math.PI * i / bars;
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			// Example: a bin at MAX_DB doubles the radius, and a zero bin gives a spoke of zero
			// length.
			float length = radius * (1 + magnitude(data.bytes, (i + 1) * divisions) / MAX_DB);
			pts[i * 4] = rect.exactCenterX() + cos * radius;
			pts[i * 4 + 1] = rect.exactCenterY() + sin * radius;
			pts[i * 4 + 2] = rect.exactCenterX() + cos * length;
			pts[i * 4 + 3] = rect.exactCenterY() + sin * length;
		}
		canvas.drawLines(pts, paint);
	}
}
