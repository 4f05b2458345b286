/*
 * Draws the FFT as vertical lines spread evenly across the rect. Each line is as tall as its bin's
 * dB magnitude, scaled so that MAX_DB fills the full height. The waveform callback draws nothing.
 */
package com.synerex.radio.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.synerex.radio.visualizer.AudioData;
import com.synerex.radio.visualizer.FFTData;

/** FFT magnitudes as vertical bars, one every divisions bins, standing on the top or bottom edge. */
public class BarGraphRenderer extends Renderer {

	private final int divisions;
	private final Paint paint;
	private final boolean top;

	public BarGraphRenderer(int divisions, Paint paint, boolean top) {
		this.divisions = divisions;
		this.paint = paint;
		this.top = top;
	}

	@Override
	protected void onRender(Canvas canvas, AudioData data, Rect rect) {
	}

	@Override
	protected void onRender(Canvas canvas, FFTData data, Rect rect) {
		int bins = data.bytes.length / 2;
		// Example: 1024 bytes hold 512 bins. With divisions 4 that gives (512 - 1) / 4 = 127 bars,
		// reading bins 4, 8 ... 508 and never bin 0.
		int bars = (bins - 1) / divisions;
		float[] pts = points(bars * 4);
		float edge = top ? rect.top : rect.bottom;
		float dir = top ? 1 : -1;
		for (int i = 0; i < bars; i++) {
			// The 0.5 centres each line in its slot, which is width / bars wide.
			float x = rect.left + rect.width() * (i + 0.5f) / bars;
			float h = rect.height() * magnitude(data.bytes, (i + 1) * divisions) / MAX_DB;
			pts[i * 4] = x;
			pts[i * 4 + 1] = edge;
			pts[i * 4 + 2] = x;
			pts[i * 4 + 3] = edge + dir * h;
		}
		canvas.drawLines(pts, paint);
	}
}
