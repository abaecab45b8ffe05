/*
 * Robolectric tests for the inquiry detail screen, opened with the InquiriesModel row that the
 * inquiry list returns. A barcode inquiry shows its drugs, and its repeat button starts
 * CodeUploadActivity with the inquiry id. A prescription inquiry shows its note and picture. Its
 * repeat button is refused outside the hours given in the system property dratetia.stub.timetable
 * and starts PrescriptionsUploadActivity inside them. tearDown clears that property so later tests
 * do not inherit it.
 */
package com.dratetia.easybuymedicine.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.CodeUploadActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.PrescriptionsUploadActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.medicine.server.rs.clientmodel.InquiriesModel;
import com.dratetia.medicine.server.rs.reqresponse.InquiryListResponse;
import com.dratetia.test.Backend;
import com.dratetia.test.Inquiries;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeInquiryDetailsActivityTest {

	@Before
	public void setUp() {
		Backend.signUpAndLogin("13800000016");
	}

	@After
	public void tearDown() {
		System.clearProperty("dratetia.stub.timetable");
	}

	@Test
	public void aBarcodeInquiryShowsItsDrugsAndIsAskedAgainByScanning() {
		// Asks about two drugs in one inquiry, so the screen must build two drug rows.
		String id = Inquiries.ask(Inquiries.LATITUDE, Inquiries.LONGITUDE, "N002-1", 2, "N009-1", 1);
		MakeInquiryDetailsActivity activity = open(id);
		LinearLayout drugs = (LinearLayout) activity.findViewById(R.id.order_make_inquiry_info);
		Backend.waitFor(() -> drugs.getChildCount() == 2);
		assertEquals("询价编码：" + id, text(activity.findViewById(R.id.order_make_inquiry_code)));
		assertEquals("秦宁 对乙酰氨基酚片", text(drugs.getChildAt(0).findViewById(R.id.order_make_inquiry_info_add_code_drugName)));
		assertEquals("包装：0.5g*12片", text(drugs.getChildAt(0).findViewById(R.id.order_make_inquiry_info_add_code_baozhuang)));

		activity.findViewById(R.id.again_upload).performClick();
		Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals(CodeUploadActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(id, again.getStringExtra("inquiry_id"));
	}

	@Test
	public void aPrescriptionInquiryIsAskedAgainOnlyWithinTheHours() {
		String id = Inquiries.prescription();
		MakeInquiryDetailsActivity activity = open(id);
		LinearLayout picture = (LinearLayout) activity.findViewById(R.id.order_make_inquiry_info);
		// A prescription inquiry shows one child, its picture, in the same container that holds
		// drug rows for a barcode inquiry.
		Backend.waitFor(() -> picture.getChildCount() == 1);
		assertEquals("备注：发热,,,,", text(activity.findViewById(R.id.order_make_inquiry_bmark)));

		// A window of 00:00-00:00 has no length, so the tap must be refused. The toast text
		// repeats the window taken from the property.
		System.setProperty("dratetia.stub.timetable", "00:00-00:00");
		activity.findViewById(R.id.again_upload).performClick();
		Backend.waitFor(() -> "处方询价时间为每天00:00-00:00".equals(ShadowToast.getTextOfLatestToast()));

		// 00:00-24:00 covers the whole day, so the second tap is accepted whatever the test clock
		// says.
		System.setProperty("dratetia.stub.timetable", "00:00-24:00");
		activity.findViewById(R.id.again_upload).performClick();
		// The activity starts after an asynchronous step, so the test polls with peek and only
		// then takes the intent.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrescriptionsUploadActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(id, again.getStringExtra("inquiry_id"));
		// The upload screen receives the inquiry id and a rescode of "200".
		assertEquals("200", again.getStringExtra("rescode"));
	}

	/** Opens the inquiry with the row that the inquiry lists give (extra "node"), as HistoryOfferFragment does. */
	private static MakeInquiryDetailsActivity open(String id) {
		// The user id comes from the preferences that signUpAndLogin filled in setUp.
		String form = "user_id=" + Backend.prefs().getString("personal_login_info_userId", "") + "&kind=useful&data_sign=1&data_number=100";
		InquiryListResponse list = new Gson().fromJson(Backend.post(NetworkManager.Uri_Inquiries, form), InquiryListResponse.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeInquiryDetailsActivity.class);
		// If no listed inquiry matches id, the activity starts without a "node" extra. If several
		// match, the last match wins.
		for (InquiriesModel node : list.getInquiries()) {
			if (node.getInquiry_id().equals(id)) {
				intent.putExtra("node", node);
			}
		}
		return Robolectric.buildActivity(MakeInquiryDetailsActivity.class, intent).setup().get();
	}

	/**
	 * Fails the cast for a view that is not a TextView.
	 */
	private static String text(android.view.View view) {
		return ((TextView) view).getText().toString();
	}
}
