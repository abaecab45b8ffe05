/*
 * Robolectric test for ordering a quotation picked from the similar-drug list. It asks an inquiry
 * through Inquiries, opens QuotationListLikeActivity for it with no QuotationListActivity alive,
 * taps the first quotation row, and builds the DrugStoreDetailsActivity that the tap starts.
 * Submitting there must place the order at the quoted total, start OrderDetailsViewActivity with
 * the new order number, and finish both the store screen and the list. The order is then reopened
 * through OrderDetailsViewActivityTest.open to check the quoted drug's pack and maker.
 */
package com.dratetia.easybuymedicine.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListLikeActivity;
import com.dratetia.medicine.server.rs.clientmodel.Medicine;
import com.dratetia.medicine.server.rs.clientmodel.Quotation;
import com.dratetia.test.Backend;
import com.dratetia.test.Inquiries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.OrderEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugStoreDetailsActivityTest {

	@Before
	public void setUp() {
		Backend.signUpAndLogin("13800000016");
	}

	@Test
	public void orderingFromASimilarDrugQuotationOpensTheOrderAndClosesThatList() {
		// The returned inquiry id ties together the list, the placed order and the later check on
		// inquiry_id.
		String id = Inquiries.ask(Inquiries.LATITUDE, Inquiries.LONGITUDE, "N016-1", 3);
		// the similar-drug list, opened without a QuotationListActivity (as from the live inquiries)
		QuotationListActivity.instance = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationListLikeActivity.class);
		intent.putExtra("inquiry_id", id);
		intent.putExtra("pager", "baojia_list_type_history");
		intent.putExtra("offerType", "2");
		// setup() runs create, start and resume, so the list begins loading the inquiry's
		// quotations here.
		QuotationListLikeActivity list = Robolectric.buildActivity(QuotationListLikeActivity.class, intent).setup().get();
		// rows() is null until the list sets its adapter, so the null check comes first. The wait
		// ends once at least one quotation has arrived.
		Backend.waitFor(() -> rows(list) != null && rows(list).getCount() > 0);
		// The Quotation behind row 0 is kept so that the later screens can be compared with the
		// values it carries.
		Quotation chosen = (Quotation) rows(list).getItem(0);
		ListView listView = (ListView) list.findViewById(R.id.fendan_lv);
		// getView builds a fresh row bound to position 0. Clicking its relative_list child fires
		// the listener the adapter set, as a tap on the real row would.
		rows(list).getView(0, null, listView).findViewById(R.id.relative_list).performClick();
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(DrugStoreDetailsActivity.class.getName(), opened.getComponent().getClassName());

		DrugStoreDetailsActivity activity = Robolectric.buildActivity(DrugStoreDetailsActivity.class, opened).setup().get();
		// A shown store name that matches the chosen quotation signals that the store screen has
		// loaded it. The total is compared only after that.
		Backend.waitFor(() -> chosen.getStore_name().equals(((TextView) activity.findViewById(R.id.tv_drugStore)).getText().toString()));
		assertEquals(chosen.getTotal_price(), ((TextView) activity.findViewById(R.id.drugStore_tatalprice)).getText().toString());

		// the member holds no voucher, so the order goes at once
		activity.findViewById(R.id.shengchewng).performClick();
		// peek leaves the intent in place, so the wait does not consume the intent read on the
		// next line.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailsViewActivity.class.getName(), order.getComponent().getClassName());
		Map<String, Object> placed = OrderEndpoints.orders.get(order.getStringExtra("order_no"));
		assertEquals(id, placed.get("inquiry_id"));
		assertEquals(chosen.getTotal_price(), placed.get("total_price"));
		// Both screens must finish, including the list, even though QuotationListActivity.instance
		// was cleared.
		assertTrue(activity.isFinishing());
		assertTrue(list.isFinishing());

		// the order shows the quoted drug's pack and maker
		Medicine quoted = chosen.getDruginfoList().get(0);
		OrderDetailsViewActivity view = OrderDetailsViewActivityTest.open(order.getStringExtra("order_no"), "");
		View drug = ((LinearLayout) view.findViewById(R.id.order_details_drug_info)).getChildAt(0);
		assertEquals(quoted.getNorm(), ((TextView) drug.findViewById(R.id.quotationlist_show_baozhuang)).getText().toString());
		assertEquals(quoted.getPharmaceutical_factory(), ((TextView) drug.findViewById(R.id.quotationlist_show_factory)).getText().toString());
		// Keeps the two comparisons above from passing vacuously: empty norm and maker would match
		// empty text views and prove nothing.
		assertFalse(quoted.getNorm().isEmpty() || quoted.getPharmaceutical_factory().isEmpty());
	}

	/**
	 * Returns the list's own adapter. When the ListView wraps it in a HeaderViewListAdapter, the
	 * wrapped one is returned, so position 0 and getItem(0) are the first quotation rather than a
	 * header.
	 */
	private static ListAdapter rows(QuotationListLikeActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.fendan_lv)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
