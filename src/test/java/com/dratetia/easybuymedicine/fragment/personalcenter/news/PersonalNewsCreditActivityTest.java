/*
 * Checks that opening a stored points message about an order starts the credit screen with that
 * order number. It also checks that the credit screen loads and shows the order's points,
 * pharmacy, drugs, counts, packages and total. The message is stored with the shared helper from
 * the message-list test.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PersonalNewsCreditActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void aPointsMessageOpensTheOrdersPoints() throws Exception {
		String orderNo = Backend.placeOrder(Backend.signUpAndLogin("13800000003"));
		// The test expects the screen to take the order number out of this text and pass it on as
		// the orderNo extra.
		PersonalNewsActivityTest.store("积分通知", "您的订单：" + orderNo + ",药店已经确认，请查看详情。", "0");
		PersonalNewsActivity list = Robolectric.buildActivity(PersonalNewsActivity.class).setup().get();

		shadowOf((ListView) list.findViewById(R.id.collect_lv)).performItemClick(0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PersonalNewsCreditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(orderNo, next.getStringExtra("orderNo"));

		PersonalNewsCreditActivity credit = Robolectric.buildActivity(PersonalNewsCreditActivity.class, next).setup().get();
		TextView message = (TextView) credit.findViewById(R.id.tv_orderNumber);
		// The order details arrive from the backend after setup, so the test waits for this text
		// before reading any field.
		Backend.waitFor(() -> message.getText().length() > 0);
		assertEquals("您的订单" + orderNo + "已经被系统确认，并且获得26积分，谢谢支持。", message.getText().toString());
		assertEquals("仁和大药房(高新店)", text(credit, R.id.tv_drugStore));
		assertEquals("秦宁 对乙酰氨基酚片,长乐 小儿感冒颗粒", text(credit, R.id.tv_drugName));
		// Fields covering several drugs list them in order, separated by commas, and the counts
		// end with the unit.
		assertEquals("2,1盒", text(credit, R.id.tv_number));
		assertEquals("0.5g*12片,6g*10袋", text(credit, R.id.tv_package));
		assertEquals("26.62元", text(credit, R.id.tv_toatl));
	}

	private static String text(PersonalNewsCreditActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
