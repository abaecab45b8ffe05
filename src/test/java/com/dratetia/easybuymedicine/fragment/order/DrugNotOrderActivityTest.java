/*
 * Robolectric tests of the list of orders not yet done. open builds the screen from an intent and
 * waits until the list has an adapter and the loading view is hidden; row draws one list position
 * through the adapter. One test reaches the list by going back from a just placed order. The other
 * places three orders and confirms one, then checks that only the other two show, newest first. It
 * also checks that a reused row view shows only its new order's drugs, and that a row opens its
 * order with where set to list.
 */
package com.dratetia.easybuymedicine.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
public class DrugNotOrderActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Opens the list as OrderDetailsViewActivity does (an empty Bundle) and waits for the first page. */
	private static DrugNotOrderActivity open(Intent intent) {
		DrugNotOrderActivity activity = Robolectric.buildActivity(DrugNotOrderActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.personal_pull_refresh_view);
		// The list is counted only after the adapter is set and the loading view is hidden.
		Backend.waitFor(() -> list.getAdapter() != null && !activity.findViewById(R.id.loading).isShown());
		return activity;
	}

	private static View row(DrugNotOrderActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.personal_pull_refresh_view);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void anOrderPlacedShowsUpAmongTheOrdersNotYetDone() throws Exception {
		// placeOrder with only a user id gives the default order: 26.62 at the 仁和大药房(高新店)
		// pharmacy, as the row below shows.
		String orderNo = Backend.placeOrder(Backend.signUpAndLogin("13800000013"));
		// back from the order just placed opens the list
		OrderDetailsViewActivity order = OrderDetailsViewActivityTest.open(orderNo, "");
		order.findViewById(R.id.drugBack).performClick();
		Intent next = shadowOf(order).getNextStartedActivity();
		assertEquals(DrugNotOrderActivity.class.getName(), next.getComponent().getClassName());

		DrugNotOrderActivity activity = open(next);
		ListAdapter rows = ((ListView) activity.findViewById(R.id.personal_pull_refresh_view)).getAdapter();
		assertEquals(1, rows.getCount() - 1); // the rows and the list's footer
		View row = row(activity, 0);
		assertEquals(OrderEndpoints.orders.get(orderNo).get("order_id"), text(row, R.id.tv_orderno));
		assertEquals("仁和大药房(高新店)", text(row, R.id.tv_drugstoreName));
		assertEquals("26.62", text(row, R.id.tv_price_total));
		LinearLayout drugs = (LinearLayout) row.findViewById(R.id.not_order_details_drug);
		assertEquals("长乐 小儿感冒颗粒", text(drugs.getChildAt(1), R.id.tv_drugname));
	}

	@Test
	public void listsOnlyTheOrdersNotConfirmedNewestFirstAndARowOpensItsOrder() throws Exception {
		String userId = Backend.signUpAndLogin("13800000017");
		String confirmed = Backend.placeOrder(userId);
		String first = Backend.placeOrder(userId);
		String newest = Backend.placeOrder(userId, "", Backend.orderLine("N009", "N009-1", "北辰 阿莫西林胶囊", "10.39", "1"));
		// Confirming the first order keeps it out of this list, so only first and newest are
		// expected.
		assertTrue(OrderEndpoints.confirm(confirmed));

		DrugNotOrderActivity activity = open(new Intent());
		ListAdapter rows = ((ListView) activity.findViewById(R.id.personal_pull_refresh_view)).getAdapter();
		// Two order rows plus the footer.
		assertEquals(2, rows.getCount() - 1);
		assertEquals(OrderEndpoints.orders.get(newest).get("order_id"), text(row(activity, 0), R.id.tv_orderno));
		assertEquals(OrderEndpoints.orders.get(first).get("order_id"), text(row(activity, 1), R.id.tv_orderno));
		// the first order's row view reused for the newest shows only the newest order's drug
		ListView list = (ListView) activity.findViewById(R.id.personal_pull_refresh_view);
		// Passing row 1's view as convertView makes the adapter reuse it for position 0. The drug
		// container has to be cleared on reuse; otherwise the first order's drug would stay beside
		// the newest one's.
		LinearLayout drugs = (LinearLayout) rows.getView(0, row(activity, 1), list).findViewById(R.id.not_order_details_drug);
		assertEquals(1, drugs.getChildCount());
		assertEquals("北辰 阿莫西林胶囊", text(drugs.getChildAt(0), R.id.tv_drugname));

		// The row is drawn again from the adapter, and clicking it opens the order at position 1,
		// which is first.
		row(activity, 1).findViewById(R.id.relativeLayout_drug).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailsViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first, next.getStringExtra("order_no"));
		assertEquals("list", next.getStringExtra("where"));
	}
}
