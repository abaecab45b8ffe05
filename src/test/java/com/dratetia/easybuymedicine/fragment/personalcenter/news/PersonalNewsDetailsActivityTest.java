/*
 * Tests the screen that shows one personal message, which is handed an ActionEvents object under
 * the "Events" intent extra. The first test checks that title, text, drug line and time are
 * rendered; the second checks that a points message loads its order. setUp starts the in-process
 * Backend before each test. The second test also turns on the static Contents.DEBUG flag, and
 * tearDown turns it back off.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.news;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;
import com.dratetia.test.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalNewsDetailsActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		// Contents.DEBUG is static, so leaving it true would carry the debug toast into every
		// later test run in the same JVM.
		Contents.DEBUG = false;
	}

	private static PersonalNewsDetailsActivity open(String title, String info, String medicineName) {
		ActionEvents events = new ActionEvents();
		events.setNewsTitle(title);
		events.setMedicineInfo(info);
		events.setMedicineName(medicineName);
		events.setHoldtime("2024-05-06");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalNewsDetailsActivity.class);
		intent.putExtra("Events", events);
		// setup() drives the activity through create, start and resume, so its views are bound
		// before the test reads them.
		return Robolectric.buildActivity(PersonalNewsDetailsActivity.class, intent).setup().get();
	}

	private static String text(PersonalNewsDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAMessageWithItsDrugAndDate() {
		PersonalNewsDetailsActivity activity = open("活动通知", "本周感冒药八折。", "布洛芬缓释胶囊");

		assertEquals("活动通知", text(activity, R.id.person_title));
		assertEquals("本周感冒药八折。", text(activity, R.id.person_context));
		// The drug name is not shown as given: it is quoted and prefixed, e.g. "关注\"布洛芬缓释胶囊\"".
		assertEquals("关注\"布洛芬缓释胶囊\"", text(activity, R.id.person_drugname));
		assertEquals("2024-05-06", text(activity, R.id.tv_time));
	}

	@Test
	public void aPointsMessageLoadsItsOrderAsASuccess() throws Exception {
		String orderNo = Backend.placeOrder(Backend.signUpAndLogin("13800000003"));
		// The order number is written as a JSON object with key "orderno" under the preference
		// "personal_open_push_message", and it also appears in the message text.
		Backend.prefs().edit().putString("personal_open_push_message", "{\"orderno\":\"" + orderNo + "\"}").commit();
		// the success branch tells itself apart only by its debug toast
		Contents.DEBUG = true;

		PersonalNewsDetailsActivity activity = open("积分通知", "您的订单：" + orderNo + ",药店已经确认，请查看详情。", "");
		// The load shows a dialog; seeing the latest dialog exist and then no longer show marks
		// the end of the request.
		Backend.waitFor(() -> {
			Dialog loading = ShadowDialog.getLatestDialog();
			return loading != null && !loading.isShowing();
		});

		assertEquals("获取购买详情成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("积分通知", text(activity, R.id.person_title));
		// This message has an empty drug name, and its drug section ends up hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.drug_info).getVisibility());
	}
}
