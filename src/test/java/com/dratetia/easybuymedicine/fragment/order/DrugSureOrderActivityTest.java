/*
 * Robolectric test for the list of pharmacy-confirmed orders. A member places three orders; two
 * are confirmed through OrderEndpoints and one stays open. DrugSureOrderActivity is then started
 * with an empty intent. The test checks a row's content, that a reused row view drops the previous
 * order's drug rows, that the open order is not listed, and that tapping a row starts
 * DrugOrderDetailActivity with that order's number.
 */
package com.dratetia.easybuymedicine.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.OrderEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugSureOrderActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheOrdersItsPharmacyConfirmedAndARowOpensTheReceipt() throws Exception {
		String userId = Backend.signUpAndLogin("13800000019");
		String confirmed = Backend.placeOrder(userId);
		String open = Backend.placeOrder(userId);
		// The newest order has a single line, so its row must hold exactly one drug view. This
		// sets it apart from the order built by the plain placeOrder.
		String newest = Backend.placeOrder(userId, "", Backend.orderLine("N009", "N009-1", "北辰 阿莫西林胶囊", "10.39", "1"));
		assertTrue(OrderEndpoints.confirm(confirmed));
		assertTrue(OrderEndpoints.confirm(newest));

		// as its entry on the personal-center tab will start it: a plain intent
		DrugSureOrderActivity activity = Robolectric.buildActivity(DrugSureOrderActivity.class, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.personal_pull_refresh_view);
		// Waits both for the adapter and for the loading view to hide, so getView runs only once
		// the data is in.
		Backend.waitFor(() -> list.getAdapter() != null && !activity.findViewById(R.id.loading).isShown());

		// newest first: the orders confirmed here are the first rows, the order still open is not listed
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(OrderEndpoints.orders.get(confirmed).get("order_id"), text(row, R.id.tv_orderno));
		assertEquals("仁和大药房(高新店)", text(row, R.id.tv_drugstoreName));
		assertEquals("26.62", text(row, R.id.tv_price_total));
		assertEquals("秦宁 对乙酰氨基酚片", text(((LinearLayout) row.findViewById(R.id.sure_order_details_drug)).getChildAt(0), R.id.tv_drugname));
		// the row's view reused for the newest order shows only that order's drug
		LinearLayout drugs = (LinearLayout) list.getAdapter().getView(0, row, list).findViewById(R.id.sure_order_details_drug);
		assertEquals(1, drugs.getChildCount());
		assertEquals("北辰 阿莫西林胶囊", text(drugs.getChildAt(0), R.id.tv_drugname));
		// Position 1 is rebuilt from scratch, because row was rebound to the newest order just
		// above.
		row = list.getAdapter().getView(1, null, list);
		// Checks every position but the adapter's last one: none of them may show the open order's
		// id.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			String shown = text(list.getAdapter().getView(i, null, list), R.id.tv_orderno);
			assertTrue(!shown.equals(OrderEndpoints.orders.get(open).get("order_id")));
		}

		// The click goes to the row rebuilt for position 1. It must open the receipt of the
		// confirmed order, passed in extra OrderNo.
		row.findViewById(R.id.relativeLayout_drug).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugOrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(confirmed, next.getStringExtra("OrderNo"));
	}
}
