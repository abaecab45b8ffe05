package com.dratetia.ruisilib.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Picture helpers: a bitmap to and from a Base64 string (for passing it in an extra), and a
 * size-limited bitmap of a picture file.
 */
public class Util {

	private static final int THUMBNAIL_MAX_SIDE = 800;// px

	private Util() {
	}

	/**
	 * The bitmap as Base64 of its PNG bytes.
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * The bitmap that convertIconToString turned into a string.
	 */
	public static Bitmap convertStringToIcon(String st) {
		byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
	}

	/**
	 * The picture file decoded at a power-of-two scale, so that its longer side is at most
	 * THUMBNAIL_MAX_SIDE; null when the file is no picture.
	 */
	public static Bitmap createImageThumbnail(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (side / sample > THUMBNAIL_MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
