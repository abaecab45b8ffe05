/*
 * Robolectric tests for the order detail screen, each opening OrderDetailsViewActivity through
 * open(), which DrugStoreDetailsActivityTest also calls. They cover a just-placed order, an order
 * opened from the order list, a prescription order whose picture opens PhotoViewActivity, and a
 * failed load whose retry button reloads the order. The just-placed order is checked for its
 * grouped number, QR code, drugs, pharmacy call, collect, promotion and map. The list order is
 * checked for a complaint with chosen reasons, after which the button is off and back only closes
 * the screen. Results on the server side are read from ComplainEndpoints and StoreEndpoints.
 */
package com.dratetia.easybuymedicine.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.nearstore.StoreMapActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.medicine.server.rs.reqmodel.OrderDetailList;
import com.dratetia.ruisilib.crop.Util;
import com.dratetia.test.Backend;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import stub.ComplainEndpoints;
import stub.InquiryEndpoints;
import stub.StoreEndpoints;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsViewActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Opens the order as its callers do (where "" after buying, "list" from the order list) and waits for it. */
	static OrderDetailsViewActivity open(String orderNo, String where) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("order_no", orderNo);
		bundle.putString("where", where);
		intent.putExtras(bundle);
		OrderDetailsViewActivity activity = Robolectric.buildActivity(OrderDetailsViewActivity.class, intent).setup().get();
		Backend.waitFor(() -> !activity.findViewById(R.id.loading).isShown());
		return activity;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheJustPlacedOrderWithItsQrCodeAndItsPharmacy() throws Exception {
		String userId = Backend.signUpAndLogin("13800000011");
		String orderNo = Backend.placeOrder(userId);
		// Set before open(), because the screen builds the QR code during its load.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // CreateCode.SDcard()
		OrderDetailsViewActivity activity = open(orderNo, "");

		// The number is shown in groups of four, four and the rest, joined by two spaces:
		// ABCDEFGHIJ shows as "ABCD  EFGH  IJ".
		assertEquals(orderNo.substring(0, 4) + "  " + orderNo.substring(4, 8) + "  " + orderNo.substring(8),
				text(activity.getWindow().getDecorView(), R.id.order_details_code_order));
		assertEquals("26.62", text(activity.getWindow().getDecorView(), R.id.tv_tatal_price));
		LinearLayout drugs = (LinearLayout) activity.findViewById(R.id.order_details_drug_info);
		assertEquals(2, drugs.getChildCount());
		assertEquals("秦宁 对乙酰氨基酚片", text(drugs.getChildAt(0), R.id.quotationlist_show_drugName));
		assertEquals("6g*10袋", text(drugs.getChildAt(1), R.id.quotationlist_show_baozhuang));
		// Opened with where "", the complaint row is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.relative_tousu).getVisibility());

		// the QR code of the order number, larger in a dialog on a tap
		ImageView qr = (ImageView) activity.findViewById(R.id.order_details_im_code);
		assertNotNull(qr.getDrawable());
		qr.performClick();
		// The dialog is showing right after the tap, with no wait.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// the pharmacy: its name, dialing it and collecting it at the stand-in
		assertEquals("仁和大药房(高新店)", text(activity.getWindow().getDecorView(), R.id.tv_drugStore));
		activity.findViewById(R.id.drug_nosure_order_details_text_phone).performClick();
		assertEquals("tel:029-88000001", shadowOf(activity).getNextStartedActivity().getDataString());
		// Clearing toasts makes the wait below see only the toast from the collect tap.
		ShadowToast.reset();
		activity.findViewById(R.id.im_buydetail_collect).performClick();
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		// The collect is recorded for this user under store S001.
		assertTrue(StoreEndpoints.collected.get(userId).containsKey("S001"));

		// its promotion (sendNews) in a dialog, and its route map
		activity.findViewById(R.id.relative_activity).performClick();
		// Waits for a dialog that holds the promotion title, because the QR dialog dismissed above
		// can still be the latest one until the new dialog opens.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.near_store_activity_title) != null);
		assertEquals("会员日全场九折", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.near_store_activity_title)).getText().toString());
		activity.findViewById(R.id.drug_nosure_order_details_text_map).performClick();
		assertEquals(StoreMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anOrderOpenedFromTheListTakesOneComplaintAndItsBackJustCloses() throws Exception {
		String userId = Backend.signUpAndLogin("13800000012");
		String orderNo = Backend.placeOrder(userId);
		OrderDetailsViewActivity activity = open(orderNo, "list");
		// With where "list", the complaint row is visible.
		assertTrue(activity.findViewById(R.id.relative_tousu).isShown());

		// the complaint reasons come from the stand-in; pick the 2nd and 4th and send them
		activity.findViewById(R.id.tv_tousu).performClick();
		ListView reasons = (ListView) activity.findViewById(R.id.list_store_xf);
		Backend.waitFor(() -> reasons.getAdapter() != null);
		assertTrue(activity.findViewById(R.id.relative_tousu_xf).isShown());
		assertEquals(5, reasons.getAdapter().getCount());
		// Picks positions 1 and 3. The content sent joins the picked reasons with a comma, in list
		// order.
		for (int i : new int[] { 1, 3 }) {
			reasons.getAdapter().getView(i, null, reasons).findViewById(R.id.relative_item).performClick();
		}
		// Clearing toasts makes the wait below catch only the toast that answers the send.
		ShadowToast.reset();
		activity.findViewById(R.id.relative_sure).performClick();
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The last recorded complaint is taken as this test's own, since it is read right after
		// the send.
		Map<String, String> complaint = ComplainEndpoints.complaints.get(ComplainEndpoints.complaints.size() - 1);
		assertEquals(orderNo, complaint.get("complain_code"));
		assertEquals("MYTSM", complaint.get("complain_type"));
		assertEquals("药品缺货,服务态度差", complaint.get("complain_content"));

		// once complained, the complaint button is off; back from the list's order just closes
		OrderDetailsViewActivity again = open(orderNo, "list");
		// Opening the same order again finds it already complained about, so the button no longer
		// takes clicks.
		assertFalse(again.findViewById(R.id.tv_tousu).isClickable());
		again.findViewById(R.id.drugBack).performClick();
		assertTrue(again.isFinishing());
		// null means back started no screen and only finished this one.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void thePictureOfAPrescriptionOrderOpensInPhotoView() throws Exception {
		String userId = Backend.signUpAndLogin("13800000031");
		// the prescription picture, where the OSS stand-in puts an upload under its object key
		File uploaded = new File(System.getProperty("dratetia.oss.dir"), "2026-12-17/rx-order.jpg");
		uploaded.getParentFile().mkdirs();
		// A small 60x40 JPEG is enough for a drawable to appear in the view.
		Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(uploaded)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Posting the picture's key creates a prescription inquiry and returns its id.
		String inquiryId = Backend.post(NetworkManager.Uri_UploadPhoto, "user_id=" + userId
				+ "&latitude=34.205402&longitude=108.892506&device_type=3&icon_path=2026-12-17/rx-order.jpg")
				.get("inquiry_id").getAsString();
		// Store S001 quotes one unit of N002-1, so an order can be placed against this inquiry.
		InquiryEndpoints.quote(inquiryId, "S001", Collections.singletonMap("N002-1", 1));
		OrderDetailList detail = new OrderDetailList();
		detail.setOrder_detail(Arrays.asList(Backend.orderLine("N002", "N002-1", "秦宁 对乙酰氨基酚片", "6.26", "1")));
		// The order lines are sent as URL-encoded JSON of an OrderDetailList. total_price equals
		// the single line's price, 6.26.
		String orderNo = Backend.post(NetworkManager.Uri_AddIntegral, "user_id=" + userId + "&use_voucher=1&store_code=S001"
				+ "&total_price=6.26&inquiry_id=" + inquiryId + "&order_detail=" + URLEncoder.encode(new Gson().toJson(detail), "UTF-8"))
				.get("order_no").getAsString();

		OrderDetailsViewActivity activity = open(orderNo, "");
		ImageView picture = (ImageView) activity.findViewById(R.id.order_details_im_picture);
		// Waits for both the image and its click listener before tapping.
		Backend.waitFor(() -> picture.getDrawable() != null && picture.hasOnClickListeners());
		picture.performClick();
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoViewActivity.class.getName(), shown.getComponent().getClassName());
		// The picture travels as a string in the "array" extra. Decoding it back into a bitmap
		// must succeed.
		assertNotNull(Util.convertStringToIcon(shown.getStringExtra("array")));
	}

	@Test
	public void aFailedLoadOffersARetryThatLoadsTheOrder() throws Exception {
		String orderNo = Backend.placeOrder(Backend.signUpAndLogin("13800000049"));
		// Uri_IntegralDetail is a static field, so changing it affects every later request. The
		// finally block restores it even if the wait throws.
		String url = NetworkManager.Uri_IntegralDetail;
		// Points the detail load at a path the server does not know, so the first load fails.
		NetworkManager.Uri_IntegralDetail = NetworkManager.dratetiaUriBase + "/rest/1.0/operate/noSuchPath";
		OrderDetailsViewActivity activity;
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_no", orderNo);
			bundle.putString("where", "");
			intent.putExtras(bundle);
			activity = Robolectric.buildActivity(OrderDetailsViewActivity.class, intent).setup().get();
			// An effectively final copy for the lambda, because activity is assigned inside try.
			OrderDetailsViewActivity failed = activity;
			Backend.waitFor(() -> failed.findViewById(R.id.loading_failure_refresh).isShown());
		} finally {
			NetworkManager.Uri_IntegralDetail = url;
		}
		// Another final copy for the lambdas below. The real URL is back by now, so the retry can
		// load.
		OrderDetailsViewActivity retried = activity;
		retried.findViewById(R.id.loading_failure_refresh).performClick();
		Backend.waitFor(() -> !retried.findViewById(R.id.loading).isShown());
		assertEquals(orderNo.substring(0, 4) + "  " + orderNo.substring(4, 8) + "  " + orderNo.substring(8),
				text(retried.getWindow().getDecorView(), R.id.order_details_code_order));
	}
}
