/*
 * Robolectric tests for the receipt screen of a confirmed order. Before each test, setUp signs a
 * member up, places an order and confirms it through OrderEndpoints, and open() then builds
 * DrugOrderDetailActivity with that number in the "OrderNo" extra. One test checks the order's
 * number, total, points and pharmacy, then taps the three buttons on the second drug row and
 * checks which activity each starts and the Medicine it carries. The other test taps share, picks
 * an entry in the panel and checks the toast. open() depends on setUp having run, because the
 * intent needs orderNo.
 */
package com.dratetia.easybuymedicine.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.order.addcomplain.DrugTreatmentActivity;
import com.dratetia.easybuymedicine.fragment.order.addcomplain.PersonalAddCommentActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.remind.PersonalRemindDetailsActivity;
import com.dratetia.medicine.server.rs.clientmodel.Medicine;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.OrderEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugOrderDetailActivityTest {

	/**
	 * Order number created afresh in setUp for each test. open() passes it to the activity, and
	 * the assertions look it up in OrderEndpoints.orders.
	 */
	private String orderNo;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		orderNo = Backend.placeOrder(Backend.signUpAndLogin("13800000019"));
		// The order is confirmed before any activity opens, so the receipt loads an order that is
		// already confirmed.
		OrderEndpoints.confirm(orderNo);
	}

	/** Opens the receipt as a row of the done orders does, and waits for it. */
	private DrugOrderDetailActivity open() {
		Intent intent = new Intent();
		intent.putExtra("OrderNo", orderNo);
		DrugOrderDetailActivity activity = Robolectric.buildActivity(DrugOrderDetailActivity.class, intent).setup().get();
		// The loading view is hidden once the order has been shown. Every assertion reads views
		// filled by that load, so returning earlier would read empty text.
		Backend.waitFor(() -> !activity.findViewById(R.id.loading).isShown());
		return activity;
	}

	/**
	 * Reads the text of the TextView with this id under root. A view that is not a TextView fails
	 * the cast, and a missing id gives a NullPointerException.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheOrderAndEachDrugOpensItsQuestionnairesAndAReminderForIt() {
		DrugOrderDetailActivity activity = open();
		// The order id shown must match the one OrderEndpoints stored for the order placed in
		// setUp.
		assertEquals(OrderEndpoints.orders.get(orderNo).get("order_id"), text(activity.getWindow().getDecorView(), R.id.order_details_orderNumber));
		assertEquals("26.62", text(activity.getWindow().getDecorView(), R.id.tv_tatal_price));
		assertEquals("26", text(activity.getWindow().getDecorView(), R.id.order_details_getjifen_tv));
		// The pharmacy name is looked up only under linear_order, not across the whole window.
		assertEquals("仁和大药房(高新店)", text(activity.findViewById(R.id.linear_order), R.id.tv_drugStore));
		LinearLayout drugs = (LinearLayout) activity.findViewById(R.id.order_details_drug_info);
		assertEquals(2, drugs.getChildCount());
		// Index 1 is the second of the order's two drug rows, which are added in the order's line
		// order.
		View second = drugs.getChildAt(1);
		assertEquals("长乐 小儿感冒颗粒", text(second, R.id.quotationlist_show_drugName));
		assertEquals("(6g*10袋)", text(second, R.id.quotationlist_show_baozhuang));

		second.findViewById(R.id.pingjia).performClick();
		// getNextStartedActivity removes the intent it returns, so each later call sees only the
		// activity started by the next click.
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonalAddCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("N003", ((Medicine) comment.getSerializableExtra("medicine")).getNorm_id());
		second.findViewById(R.id.zhiliao).performClick();
		Intent treatment = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugTreatmentActivity.class.getName(), treatment.getComponent().getClassName());
		assertEquals("长乐 小儿感冒颗粒", ((Medicine) treatment.getSerializableExtra("medicine")).getDrug_name());

		// the reminder screen opens with the drug's name filled in
		second.findViewById(R.id.yongyao_tixing).performClick();
		Intent remind = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonalRemindDetailsActivity.class.getName(), remind.getComponent().getClassName());
		// The captured intent is fed into a real PersonalRemindDetailsActivity. The test therefore
		// checks that the reminder screen reads the drug name from its extras, not only that the
		// intent was sent.
		PersonalRemindDetailsActivity reminder = Robolectric.buildActivity(PersonalRemindDetailsActivity.class, remind).setup().get();
		assertEquals("长乐 小儿感冒颗粒", ((EditText) reminder.findViewById(R.id.remind_details_ed_drugName)).getText().toString());
	}

	@Test
	public void sharingTellsTheUserItWasShared() {
		DrugOrderDetailActivity activity = open();
		activity.findViewById(R.id.share).performClick();
		// the share panel opens a moment after the tap
		Backend.waitFor(() -> {
			// Robolectric runs delayed main-thread posts only when its clock moves. Each poll
			// advances it by 100 ms so a delayed post that opens the panel gets to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// Position 3 is the fourth entry of the share panel's list. The test expects the shared
		// toast after picking it.
		shadowOf(panel).clickOnItem(3);
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
