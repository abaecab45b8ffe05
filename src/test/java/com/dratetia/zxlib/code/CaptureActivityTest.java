/*
 * Checks CaptureActivity end to end under Robolectric. With camera permission granted and a title
 * extra, it builds the activity and feeds its camera one synthetic preview frame holding an EAN-13
 * code. It then passes Backend.waitFor a check on isFinishing, and expects RESULT_OK with the
 * encoded number under "barcode".
 */
package com.dratetia.zxlib.code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.test.Backend;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void returnsTheBarcodeOfAPreviewFrame() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// as CodeUploadActivity starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
		intent.putExtra("title", "条码扫描");
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		assertEquals("条码扫描", ((TextView) activity.findViewById(R.id.abactivity_tv_title)).getText().toString());

		// an NV21 frame of the camera's 640x480 preview: a drug box's EAN-13 on white
		int width = 640, height = 480;
		// NV21 is a full-size Y plane followed by interleaved chroma at a quarter of the size:
		// 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// Y 255 with chroma 128 (no colour) makes the whole frame plain white before the bars are
		// drawn.
		Arrays.fill(frame, (byte) 255);
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		BitMatrix code = new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 380, 120);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Dark modules set only the luma byte to 0; the 380x120 code covers x 130 to
					// 509 and y 180 to 299, inside the 640x480 frame.
					frame[(180 + y) * width + 130 + x] = 0;
				}
			}
		}
		shadowOf(activity.camera).invokePreviewCallback(frame);

		Backend.waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("6901234567892", shadowOf(activity).getResultIntent().getExtras().getString("barcode"));
	}
}
