/*
 * Drives the push receiver by broadcasting PushConstants.ACTION_MESSAGE intents whose message is a
 * JSON object with newsType and jsonStr. It then reads back what the receiver wrote: the xUtils
 * database RUISIDB, OperateSql's drug-name table, the app_share preferences and the notifications
 * it posted. push() builds and delivers a message, db() and events() query the stored ActionEvents
 * rows, and opened() recovers the intent behind a notification. The tests cover system, points
 * ("102"), prescription ("101") and activity messages, plus the push ids bound at app start.
 */
package com.dratetia.easybuymedicine.baidupush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.baidu.android.pushservice.PushConstants;
import com.dratetia.Ab.db.OperateSql;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.news.PersonalNewsActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.news.PersonalNewsCreditActivity;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;
import com.dratetia.ruisilib.net.clientmodel.QuotationModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The channel id, user id and bind flag are read from this file, and the logged-in user id and
	 * push switch are written to it for the receiver to see.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("app_share", Context.MODE_PRIVATE);

	/** Delivers a message as the push service would, and lets the receiver take it. */
	private void push(String newsType, String jsonStr) throws Exception {
		// The receiver gets newsType and the inner JSON as two string fields; jsonStr stays a
		// string and is not nested as an object.
		String message = new JSONObject().put("newsType", newsType).put("jsonStr", jsonStr).toString();
		// setPackage limits delivery to receivers in this app's package.
		context.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(context.getPackageName())
				.putExtra(PushConstants.EXTRA_MESSAGE, message));
		// Broadcasts are dispatched on the main looper, so idling it runs onReceive before the
		// assertions read its results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DbUtils db() {
		// Opens the database by the same name and version as Contents.dbVersion; the null argument
		// passes no upgrade listener.
		return DbUtils.create(context, "RUISIDB", Contents.dbVersion, null);
	}

	/**
	 * Selects by newsId, which holds order_id for points messages and inquiryID for prescription
	 * messages in these tests.
	 */
	private List<ActionEvents> events(String newsId) throws Exception {
		return db().findAll(Selector.from(ActionEvents.class).where("newsId", "=", newsId));
	}

	private Intent opened(int notificationId) {
		NotificationManager manager = context.getSystemService(NotificationManager.class);
		// Looks up the posted notification by id, then asks the shadow of its content
		// PendingIntent for the intent saved in it. These tests use id 101 for points and 102 for
		// prescriptions.
		return shadowOf(shadowOf(manager).getNotification(notificationId).contentIntent).getSavedIntent();
	}

	@Test
	public void startingTheAppBindsAndStoresThePushIdsThatRequestsSend() {
		// No message is sent here; idling only lets the binding started with the application
		// finish and write its ids.
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences service = context.getSharedPreferences(PushConstants.STANDIN_PREFS, Context.MODE_PRIVATE);
		String channelId = service.getString(PushConstants.EXTRA_CHANNEL_ID, null);
		String userId = service.getString(PushConstants.EXTRA_USER_ID, null);
		assertEquals(channelId, prefs.getString("personal_channel_id", ""));
		assertEquals(userId, prefs.getString("personal_user_id", ""));
		assertTrue(prefs.getBoolean("personal_baidupush_bind", false));

		RequestUtils requests = new RequestUtils(context, prefs);
		requests.setPasswordSettingRequest("13800000009", "pw", "1", "d", "2", "1", "3");
		String form = requests.getRequestParams("setPassword").toString();
		// The form is passed as the failure message, so a missing id shows the whole request.
		assertTrue(form, form.contains("channel_id=" + channelId) && form.contains("baidu_id=" + userId));
	}

	@Test
	public void aSystemMessageAddsItsDrugNamesToTheLocalTable() throws Exception {
		// the app's data folder of this sandbox in place of the device's /data/data/<package>/
		Contents.DB_PATH = context.getDatabasePath(Contents.DB_NAME).getParent() + "/";

		// the last name comes without its kind
		push("系统消息", "{\"medicineNames\":[\"恒安 蒲地蓝消炎片,name\",\"仁康 藿香正气水,name\",\"同仁 六味地黄丸,\"]}");

		OperateSql sql = OperateSql.getInstance(context);
		// Each entry is "name,kind"; the first two are looked up by name and must carry kind
		// "name".
		assertEquals("name", sql.selectDrugName("恒安 蒲地蓝消炎片").getType());
		assertEquals("name", sql.selectDrugName("仁康 藿香正气水").getType());
		// The third entry has an empty kind, so only its stored name is checked.
		assertEquals("同仁 六味地黄丸", sql.selectDrugName("同仁 六味地黄丸").getName());
	}

	@Test
	public void aPointsMessageIsStoredAndItsNotificationOpensThePoints() throws Exception {
		push("102", "{\"orderno\":\"D20240001\",\"order_id\":\"701\"}");

		List<ActionEvents> stored = events("701");
		assertEquals(1, stored.size());
		assertEquals("积分通知", stored.get(0).getNewsTitle());
		// The info text is built from orderno, while order_id becomes the newsId that events()
		// selects on.
		assertEquals("您的订单：D20240001,药店已经确认，请查看详情。", stored.get(0).getMedicineInfo());
		assertEquals("0", stored.get(0).getReadState());
		// Points notifications use id 101 and open PersonalNewsCreditActivity.
		assertEquals(PersonalNewsCreditActivity.class.getName(), opened(101).getComponent().getClassName());
	}

	@Test
	public void aPrescriptionMessageKeepsTheQuotationsReadStateAndOpensItsQuotations() throws Exception {
		push("101", "{\"inquiryID\":\"Q801\",\"message\":\"3家药店已报价\",\"code\":\"200\"}");

		// Only the two selected columns are read, under the column names exactly as the table
		// spells them.
		DbModel quotation = db().findDbModelAll(Selector.from(QuotationModel.class).select("inquiry_iD", "read_state")).get(0);
		assertEquals("Q801", quotation.getString("inquiry_iD"));
		// The quotation row starts with read_state "0", the same value the points test expects on
		// the stored event.
		assertEquals("0", quotation.getString("read_state"));
		List<ActionEvents> stored = events("Q801");
		assertEquals("处方通知", stored.get(0).getNewsTitle());
		assertEquals("您的处方单药店已经确认。", stored.get(0).getMedicineInfo());
		Intent open = opened(102);
		assertEquals(QuotationListActivity.class.getName(), open.getComponent().getClassName());
		// The notification hands QuotationListActivity the inquiry id, the "pager" marker and the
		// pushed message text as extras.
		assertEquals("Q801", open.getStringExtra("inquiry_id"));
		assertEquals("pager", open.getStringExtra("pager"));
		assertEquals("3家药店已报价", open.getStringExtra("contentText"));

		// a prescription the pharmacies couldn't take leads to the message list
		push("101", "{\"inquiryID\":\"Q802\",\"message\":\"处方不清晰\",\"code\":\"500\"}");
		// For code "500", the pushed message itself becomes the stored info text, instead of the
		// fixed confirmation text used for code "200".
		assertEquals("处方不清晰", events("Q802").get(0).getMedicineInfo());
		// The second push reuses notification id 102, so this reads the newer notification, which
		// opens PersonalNewsActivity.
		assertEquals(PersonalNewsActivity.class.getName(), opened(102).getComponent().getClassName());
	}

	@Test
	public void aPrescriptionPushedTwiceIsStoredOnce() throws Exception {
		// a prescription that could not be read comes without its inquiry
		push("101", "{\"message\":\"处方不清晰\",\"code\":\"500\"}");
		String jsonStr = "{\"inquiryID\":\"Q901\",\"message\":\"已报价\",\"code\":\"200\"}";
		// The two identical pushes after the one without an inquiry check that a repeated inquiry
		// is not stored again.
		push("101", jsonStr);
		push("101", jsonStr);

		assertEquals(1, events("Q901").size());
		// Both the event table and the quotation table must hold one row for Q901 despite two
		// deliveries.
		assertEquals(1, db().findAll(Selector.from(QuotationModel.class).where("inquiry_iD", "=", "Q901")).size());
	}

	/**
	 * A complete activity message shared by both activity tests; its id is what events("A11")
	 * selects on when storing is switched off.
	 */
	private static final String ACTIVITY = "{\"id\":\"A11\",\"medicineName\":\"本草堂 板蓝根颗粒\",\"sendNews\":\"仁和大药房\","
			+ "\"newsTitle\":\"板蓝根买二送一\",\"organizers\":\"仁和大药房\",\"address\":\"高新路1号\",\"phone\":\"02900000001\","
			+ "\"holdtime\":\"2024-05-01\",\"medicineInfo\":\"本周内买两盒送一盒\"}";

	@Test
	public void anActivityMessageIsStoredForTheUserWhoAllowsPushMessages() throws Exception {
		// Stored activity rows carry this logged-in user id, which is why the check below selects
		// on userId.
		prefs.edit().putString("personal_login_info_userId", "U1001").commit();

		push("活动消息", ACTIVITY);

		List<ActionEvents> stored = db().findAll(Selector.from(ActionEvents.class).where("userId", "=", "U1001"));
		assertEquals(1, stored.size());
		assertEquals("板蓝根买二送一", stored.get(0).getNewsTitle());
		assertEquals("本草堂 板蓝根颗粒", stored.get(0).getMedicineName());
		assertEquals("本周内买两盒送一盒", stored.get(0).getMedicineInfo());
		assertEquals("0", stored.get(0).getReadState());
	}

	@Test
	public void anActivityMessageIsNotStoredWhenPushMessagesAreSwitchedOff() throws Exception {
		// Setting this switch to false must keep the receiver from storing the message.
		prefs.edit().putBoolean("personal_open_push_message_state", false).commit();

		push("活动消息", ACTIVITY);

		assertEquals(0, events("A11").size());
	}
}
