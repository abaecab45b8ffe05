/*
 * Exercises the prescription-photo inquiry screen. The flow is: choose() picks camera or album and
 * returns the request, picture() writes a JPEG where the media store row points, receiveResult
 * hands the photo back, crop() runs CropImage, and send() taps next and waits for
 * QuotationListActivity. Uploaded pictures are read from the folder named by the dratetia.oss.dir
 * system property. The tests cover a new inquiry, a re-inquiry that replaces an existing inquiry's
 * picture, refusal without a picture or network, and recovery after a failed upload or a refused
 * send, where assertNextUsable checks that next can be tapped again.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.medicine.server.rs.clientmodel.InquiriesModel;
import com.dratetia.medicine.server.rs.reqresponse.InquiryListResponse;
import com.dratetia.ruisilib.crop.CropImage;
import com.dratetia.test.Backend;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stub.InquiryEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionsUploadActivityTest {

	private String userId;

	@Before
	public void setUp() {
		userId = Backend.signUpAndLogin("13800000015");
		// Every test runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void aPhotographedPrescriptionIsCroppedUploadedAndSent() throws Exception {
		PrescriptionsUploadActivity activity = start("");
		IntentForResult camera = choose(activity, R.id.select_image_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The test fixes the request codes for camera (1009) and album (1010), so results go back
		// under the code the screen started with.
		assertEquals(1009, camera.requestCode);
		// the camera writes its picture into the row that the screen added to the media store
		File picture = picture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		String cropped = crop(activity, picture);

		((EditText) activity.findViewById(R.id.buy_medicine_upload_one)).setText("阿莫西林胶囊");
		((EditText) activity.findViewById(R.id.buy_medicine_upload_two)).setText("饭后服");
		Intent next = send(activity);
		Map<String, Object> inquiry = InquiryEndpoints.inquiries.get(next.getStringExtra("inquiry_id"));
		assertEquals("处方", inquiry.get("inquiry_type"));
		assertEquals(userId, inquiry.get("user_id"));
		// The remark joins five fields with "!@#": the two filled fields, then three empty ones,
		// giving four separators.
		assertEquals("阿莫西林胶囊!@#饭后服!@#!@#!@#", inquiry.get("purch_remark"));
		assertEquals("34.205402", inquiry.get("latitude"));
		File uploaded = uploaded((String) inquiry.get("icon_path"));
		assertTrue(uploaded.isFile());
		// Equal sizes show that the cropped file, not the original photo, was uploaded.
		assertEquals(new File(cropped).length(), uploaded.length());
	}

	@Test
	public void aReInquiryWithANewPictureRenewsItsInquiry() throws Exception {
		// Creates an inquiry directly through the upload endpoint. The count taken afterwards
		// shows that the re-inquiry adds no new inquiry.
		String id = Backend.post(NetworkManager.Uri_UploadPhoto, "user_id=" + userId
				+ "&icon_path=2020-01-01/old&purch_remark=old&inquiry_id=").get("inquiry_id").getAsString();
		int count = InquiryEndpoints.inquiries.size();
		// it was ordered from before it is asked again
		Backend.placeOrder(userId, id, Backend.orderLine("", "N009-1", "北辰 阿莫西林胶囊", "10.39", "1"));

		// as MakeInquiryDetailsActivity starts it
		PrescriptionsUploadActivity activity = start(id);
		// its detail comes back with its picture (no refusal), so it may be sent again as it is
		Dialog asking = ShadowDialog.getLatestDialog();
		// The dialog shown while the inquiry's detail loads must close. No toast afterwards means
		// the detail was not refused.
		Backend.waitFor(() -> !asking.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_medicine_upload_next).getVisibility());
		IntentForResult gallery = choose(activity, R.id.select_image_photoalbum);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(1010, gallery.requestCode);
		// a picture already in the album
		Uri picked = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		File picture = picture(picked);
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop(activity, picture);

		Intent next = send(activity);
		assertEquals(id, next.getStringExtra("inquiry_id"));
		// The same id comes back, and the count is unchanged: the existing inquiry is renewed, not
		// copied.
		assertEquals(count, InquiryEndpoints.inquiries.size());
		String icon = (String) InquiryEndpoints.inquiries.get(id).get("icon_path");
		assertNotEquals("2020-01-01/old", icon);
		assertTrue(uploaded(icon).isFile());
		// asked again, it is live until ordered from again
		String form = "user_id=" + userId + "&kind=useful&data_sign=1&data_number=100";
		String state = null;
		// The last match wins. If the id is not in the list, state stays null and the assertion
		// fails.
		for (InquiriesModel live : new Gson().fromJson(Backend.post(NetworkManager.Uri_Inquiries, form), InquiryListResponse.class).getInquiries()) {
			state = live.getInquiry_id().equals(id) ? live.getInquiry_state() : state;
		}
		assertEquals("0", state);
	}

	@Test
	public void nextWithoutAPictureOrOfflineIsRefusedAndStaysUsable() throws Exception {
		PrescriptionsUploadActivity activity = start("");
		// the camera is left without a picture: no crop, and no empty row stays in the media store
		IntentForResult camera = choose(activity, R.id.select_image_camera);
		// The output row is kept so the test can check that the screen removed it after the
		// cancel.
		Uri row = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// A cancelled camera starts no crop screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(row, null, null, null, null)) {
			assertEquals(0, cursor.getCount());
		}
		activity.findViewById(R.id.buy_medicine_upload_next).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		assertNextUsable(activity);

		camera = choose(activity, R.id.select_image_camera);
		File picture = picture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(activity, picture);
		// With no active network, next is refused with a toast before anything is uploaded.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.buy_medicine_upload_next).performClick();
		assertEquals("网络未连接,请连接网络！", ShadowToast.getTextOfLatestToast());
		assertNextUsable(activity);
	}

	@Test
	public void aFailedUploadOrARefusedSendLeavesNextForAnotherTry() throws Exception {
		PrescriptionsUploadActivity activity = start("");
		IntentForResult camera = choose(activity, R.id.select_image_camera);
		File picture = picture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(activity, picture);
		// the picture store can't be written: a file stands where its folder should be
		String store = System.getProperty("dratetia.oss.dir");
		System.setProperty("dratetia.oss.dir", File.createTempFile("oss", "").getPath());
		try {
			activity.findViewById(R.id.buy_medicine_upload_next).performClick();
			Backend.waitFor(() -> activity.findViewById(R.id.buy_medicine_upload_next).getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("dratetia.oss.dir", store);
		}
		assertNextUsable(activity);
		// signed out meanwhile, so the server refuses the inquiry
		Backend.prefs().edit().putString("personal_login_info_userId", "").commit();
		activity.findViewById(R.id.buy_medicine_upload_next).performClick();
		// Both the toast and the closed loading dialog are needed before the screen counts as
		// settled.
		Backend.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
		assertNextUsable(activity);

		Backend.prefs().edit().putString("personal_login_info_userId", userId).commit();
		send(activity);
	}

	private static PrescriptionsUploadActivity start(String inquiryId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrescriptionsUploadActivity.class);
		intent.putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.buyMedicineUploadRX));
		intent.putExtra("inquiry_id", inquiryId);
		intent.putExtra("rescode", "200");
		return Robolectric.buildActivity(PrescriptionsUploadActivity.class, intent).setup().get();
	}

	/** Next is shown again, with no loading dialog left over it. */
	private static void assertNextUsable(PrescriptionsUploadActivity activity) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_medicine_upload_next).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.buy_medicine_upload_next_hui).getVisibility());
		// The latest dialog must be the one the screen showed while working, and it must have been
		// dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the picture, then camera or album in the chooser; returns what the screen started. */
	private static IntentForResult choose(PrescriptionsUploadActivity activity, int source) {
		activity.findViewById(R.id.buy_medicine_upload_create_photo).performClick();
		// The chooser is an AlertDialog; source is the id of its camera or album entry.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(source).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Writes a JPEG into the file that the media store row of the Uri names. */
	private static File picture(Uri row) throws Exception {
		File file;
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(row, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			// Column 0 is the DATA path requested in the projection.
			cursor.moveToFirst();
			file = new File(cursor.getString(0));
		}
		// The folder named by the row may not exist yet, so it is created first.
		file.getParentFile().mkdirs();
		// A plain 400x300 white bitmap written as JPEG at quality 90 is enough for the crop screen
		// to load.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Runs the crop screen that the upload screen started and hands its result back; returns the cropped file. */
	private static String crop(PrescriptionsUploadActivity activity, File picture) {
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(picture.getAbsolutePath(), crop.intent.getStringExtra("path"));
		// The real CropImage screen runs; tapping save sets its result, whose path extra names the
		// cropped file.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropper.findViewById(R.id.save).performClick();
		Intent result = shadowOf(cropper).getResultIntent();
		// After the crop result, the preview and the next button are both expected to be visible.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, result);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_medicine_upload_fragment_rx).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_medicine_upload_next).getVisibility());
		return result.getStringExtra("path");
	}

	/** Taps next and waits for the quotation list of the sent inquiry. */
	private static Intent send(PrescriptionsUploadActivity activity) {
		activity.findViewById(R.id.buy_medicine_upload_next).performClick();
		// peek leaves the intent queued until the start is confirmed to be QuotationListActivity;
		// getNextStartedActivity then consumes it.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && QuotationListActivity.class.getName()
				.equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("baojia_list_type_rx", next.getStringExtra("pager"));
		assertTrue(activity.isFinishing());
		return next;
	}

	private static File uploaded(String key) {
		// Stored keys are paths relative to the folder in dratetia.oss.dir at the time of the
		// call.
		return new File(System.getProperty("dratetia.oss.dir"), key);
	}
}
