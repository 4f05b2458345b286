/*
 * Fills ImageViews with icons by URL through two caches: a map in memory, then one file per URL.
 * Download and decode run on one background thread, and the result is posted back to the main
 * looper. imageViews records the last URL each view asked for, so a view reused in a list shows
 * only its newest image. Bitmaps in memory are never removed.
 */
package com.synerex.radio.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.synerex.radio.utils.ConnectionManager;
import com.synerex.thairadio.R;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list icons from the server off the UI thread, kept in memory and in files under the
 * app's cache folder (one file per URL, named by its hash code).
 */
public class ImageLoader {

	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/** The URL each view shows last; a late image for an older URL is dropped. */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final File cacheDir;
	// One thread, so two calls for the same URL never fetch or write its file at once.
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * Shows the cached image at once, or a placeholder until the image is loaded.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		// This is recorded before the early return, so a load still pending for an earlier URL on
		// this view is dropped when it arrives.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The placeholder also replaces an image left over from the view's previous URL while the
		// new one loads.
		imageView.setImageResource(R.drawable.ic_menu_radio);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = getBitmap(url);
				if (b == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The check runs on the main looper at the moment of drawing, so it
						// compares against the view's latest URL.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(b);
						}
					}
				});
			}
		});
	}

	/**
	 * From memory, else from the cache file, else fetched into the cache file first.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap b = memoryCache.get(url);
		if (b != null) {
			return b;
		}
		// Files are named by String.hashCode of the URL, which is fixed by the language, so the
		// same URL maps to the same file on every run.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		// Fetched only when the file is missing, with the timeouts the icon download uses. A failed
		// fetch leaves no file.
		ConnectionManager.getFileFromServerToDevice(url, f.getPath(), 2000, 2000);
		if (!f.exists()) {
			return null;
		}
		// If the file does not decode, the result is null and nothing goes into memory, so the
		// next request reads the file again.
		b = BitmapFactory.decodeFile(f.getPath());
		if (b != null) {
			memoryCache.put(url, b);
		}
		return b;
	}
}
