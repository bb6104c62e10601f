/*
 * Small replacement for loopj's SmartImageView (not on Maven Central): an ImageView whose
 * setImageUrl fetches the picture off the UI thread and then shows it.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {
	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * New thread per call, no cache, unlike loopj's caching version.
	 */
	public void setImageUrl(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					post(new Runnable() {
						public void run() {
							setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					Log.w("SmartImageView", "immagine non scaricata: " + url, e);
				}
			}
		}).start();
	}
}
