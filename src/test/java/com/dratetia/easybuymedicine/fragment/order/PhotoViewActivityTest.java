/*
 * Robolectric test that PhotoViewActivity shows a bitmap passed as a string in the "array" extra,
 * made with Util.convertIconToString. The picture must appear at its original 40x30 size, with the
 * view switched to matrix scaling.
 */
package com.dratetia.easybuymedicine.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.crop.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

	@Test
	public void showsThePassedPictureZoomable() {
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// A solid fill gives every pixel a defined value before encoding.
		picture.eraseColor(Color.BLUE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class);
		intent.putExtra("array", Util.convertIconToString(picture));
		PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();

		ImageView photo = (ImageView) activity.findViewById(R.id.iv_photo);
		// The drawable must be a BitmapDrawable, or the cast fails.
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// Width and height must survive the string round trip unchanged.
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
		// PhotoView's attacher has taken the view over: it scales by matrix
		assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
		assertTrue(activity.findViewById(R.id.abactivity_tv_title) != null);
	}
}
