/*
 * Robolectric test of the order screen for one drug at one pharmacy. It opens the drug detail
 * screen for N003, clicks the first pharmacy row, and builds the order screen from the intent that
 * click started, so the screen gets the extras the app sends. It then changes the count, places
 * the order, and checks the order that OrderEndpoints recorded and the screens that follow.
 */
package com.dratetia.easybuymedicine.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stub.OrderEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugBuyDetailsActivityTest {

	@Before
	public void startBackend() {
		Backend.start();
	}

	private static String text(DrugBuyDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersTheChosenCountAtThePharmacyAndOpensTheOrder() {
		String userId = Backend.signUpAndLogin("13800000010");
		// the drug's detail screen, whose first pharmacy row (the cheapest) opens this screen
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugDetailsAllActivity.class);
		intent.putExtra("norm_id", "N003");
		intent.putExtra("type_code", "OTCH02");
		intent.putExtra("where", "");
		DrugDetailsAllActivity details = Robolectric.buildActivity(DrugDetailsAllActivity.class, intent).setup().get();
		ListView list = (ListView) details.findViewById(R.id.drugdetailsList);
		// Both the list adapter and the wrapped pharmacy adapter must exist before row 0 can be
		// drawn and clicked.
		Backend.waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		Backend.afterTheDoubleTapGuard();
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
				.findViewById(R.id.relative_drugstore).performClick();
		DrugBuyDetailsActivity activity = Robolectric
				.buildActivity(DrugBuyDetailsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();

		assertEquals("长乐 小儿感冒颗粒", text(activity, R.id.tv_drugName));
		assertEquals("6g*10袋", text(activity, R.id.tv_norm));
		// Row 0 is the 14.10 pharmacy, the cheapest of N003's six, and the package price starts at
		// 0.
		assertEquals("14.10", text(activity, R.id.price));
		assertEquals("0", text(activity, R.id.tv_pickage_price));
		assertEquals("1", text(activity, R.id.tv_number));
		activity.findViewById(R.id.jiahao).performClick();
		activity.findViewById(R.id.jiahao).performClick();
		activity.findViewById(R.id.jianhao).performClick();
		assertEquals("2", text(activity, R.id.tv_number));
		// Two taps up and one tap down leave 2, so the total is 2 × 14.10 = 28.20, and the amount
		// due matches it.
		assertEquals("28.20", text(activity, R.id.tv_total_price));
		assertEquals("28.20", text(activity, R.id.tv_deal_with_price));

		// the member holds no voucher, so the order goes out at once
		activity.findViewById(R.id.shengcheng).performClick();
		// The wait is on isFinishing because this screen finishes once the order goes out.
		Backend.waitFor(() -> activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailsViewActivity.class.getName(), next.getComponent().getClassName());
		Map<String, Object> order = OrderEndpoints.orders.get(next.getStringExtra("order_no"));
		assertEquals(userId, order.get("user_id"));
		assertEquals("28.20", order.get("total_price"));
		// The cast follows the shape OrderEndpoints stores: a list of drug maps with String
		// values.
		assertEquals("2", ((List<Map<String, String>>) order.get("drugs")).get(0).get("drug_num"));
		// Placing the order also finishes the drug detail screen that opened this one.
		assertTrue(details.isFinishing());
	}
}
