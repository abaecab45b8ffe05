/*
 * Writes a white 400 × 300 JPEG to the cache directory, starts CropImage with that path and a
 * title, and taps save without moving the frame. It then checks for RESULT_OK and a new file path
 * whose image size equals the starting crop frame.
 */
package com.dratetia.ruisilib.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import com.dratetia.ruisilib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	@Test
	public void confirmReturnsTheCroppedPicture() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rx.jpg");
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// Closing the stream flushes the file before CropImage reads it.
		out.close();

		// as PrescriptionsUploadActivity starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
		intent.putExtra("title", "裁剪");
		intent.putExtra("path", picture.getAbsolutePath());
		CropImage activity = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		assertEquals("裁剪", ((TextView) activity.findViewById(R.id.abactivity_tv_title)).getText().toString());

		activity.findViewById(R.id.save).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getExtras().getString("path");
		// The crop is saved to a new file, and the source picture keeps its path.
		assertNotEquals(picture.getAbsolutePath(), path);
		// the frame starts at the middle 80% of the picture
		BitmapFactory.Options size = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without loading
		// pixels.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, size);
		// 80% of 400 × 300 is 320 × 240, so saving the untouched frame yields exactly that size.
		assertEquals(320, size.outWidth);
		assertEquals(240, size.outHeight);
	}
}
