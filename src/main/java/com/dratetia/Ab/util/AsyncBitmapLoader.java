package com.dratetia.Ab.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads pictures from the network for list rows. A picture loaded before is returned at once from
 * the cache; otherwise it is fetched in the background and handed to the callback on the main
 * thread (null when it could not be had).
 */
public class AsyncBitmapLoader {

	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * @return the cached picture, or null while it is loading
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
		SoftReference<Bitmap> reference = imageCache.get(imageURL);
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = download(imageURL);
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
						}
						imageCallBack.imageLoad(imageView, bitmap);
					}
				});
			}
		}.start();
		return null;
	}

	private Bitmap download(String imageURL) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
