/*
 * Tests StoreOfferFrameActivity's two tabs: live inquiries (0) and past ones (1), each a fragment
 * in a ViewPager with a ListView filled from the backend. Inquiries are created through
 * Inquiries.ask, and a past one is made by posting an order against it first. list() reaches a
 * tab's ListView through the pager adapter. rows() strips the header/footer wrapper, so counts and
 * items are the inquiries alone. Row clicks are checked through the intents the activity starts.
 */
package com.dratetia.easybuymedicine.fragment.order.storeoffer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.fragment.order.MakeInquiryDetailsActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.medicine.server.rs.clientmodel.InquiriesModel;
import com.dratetia.test.Backend;
import com.dratetia.test.Inquiries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreOfferFrameActivityTest {

	@Before
	public void setUp() {
		Backend.signUpAndLogin("13800000016");
	}

	@Test
	public void aLiveInquiryOpensItsQuotationsAndAPastOneItsDetails() throws Exception {
		String past = Inquiries.ask(Inquiries.LATITUDE, Inquiries.LONGITUDE, "N005-1", 1);
		// ordered from (as DrugStoreDetailsActivity posts it): the inquiry is past
		String order = "{\"order_detail\":[{\"guige_code\":\"N005-1\",\"price\":\"16.00\",\"drug_num\":\"1\"}]}";
		// The order JSON is URL-encoded because it travels inside a form body; the user id is the
		// one the login stored in the preferences.
		Backend.post(NetworkManager.Uri_AddIntegral, "user_id=" + Backend.prefs().getString("personal_login_info_userId", "")
				+ "&store_code=S004&inquiry_id=" + past + "&use_voucher=1&order_detail=" + URLEncoder.encode(order, "UTF-8"));
		// Two drug codes with quantities 2 and 1: the row below reads "药品2个", so it counts drugs
		// (2), not units (3).
		String live = Inquiries.ask(Inquiries.LATITUDE, Inquiries.LONGITUDE, "N002-1", 2, "N009-1", 1);
		StoreOfferFrameActivity activity = Robolectric.buildActivity(StoreOfferFrameActivity.class).setup().get();

		ListView effective = list(activity, 0);
		// The list fills asynchronously and its adapter may not be set yet, hence the null check
		// before the count.
		Backend.waitFor(() -> rows(effective) != null && rows(effective).getCount() > 0);
		assertEquals(live, ((InquiriesModel) rows(effective).getItem(0)).getInquiry_id());
		// Passing a null convertView makes the adapter inflate a fresh row to read the text from.
		TextView row = (TextView) rows(effective).getView(0, null, effective).findViewById(R.id.ItemText_number);
		assertEquals("药品2个", row.getText().toString());
		effective.performItemClick(null, 0, 0);
		Intent quotations = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuotationListActivity.class.getName(), quotations.getComponent().getClassName());
		assertEquals(live, quotations.getStringExtra("inquiry_id"));
		// A live inquiry opens QuotationListActivity with these fixed pager and inquiry_type
		// extras.
		assertEquals("baojia_list_type_history", quotations.getStringExtra("pager"));
		assertEquals("条码", quotations.getStringExtra("inquiry_type"));

		// Clicking the tab title switches the pager to the past tab, whose list then loads on its
		// own.
		activity.findViewById(R.id.title_history_offer).performClick();
		ListView history = list(activity, 1);
		Backend.waitFor(() -> rows(history) != null && rows(history).getCount() > 0);
		assertEquals(past, ((InquiriesModel) rows(history).getItem(0)).getInquiry_id());
		history.performItemClick(null, 0, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(MakeInquiryDetailsActivity.class.getName(), details.getComponent().getClassName());
		// A past row hands the whole InquiriesModel over as the serializable "node" extra.
		assertEquals(past, ((InquiriesModel) details.getSerializableExtra("node")).getInquiry_id());
	}

	@Test
	public void aSecondPageOfLiveInquiriesFollowsTheFirst() {
		List<String> asked = new ArrayList<String>();
		// Sixteen inquiries are asked, with quantities 1 to 16, one more than a page holds.
		for (int i = 0; i < 16; i++) {
			asked.add(Inquiries.ask(Inquiries.LATITUDE, Inquiries.LONGITUDE, "N008-1", i + 1));
		}
		StoreOfferFrameActivity activity = Robolectric.buildActivity(StoreOfferFrameActivity.class).setup().get();
		ListView effective = list(activity, 0);
		// Exactly 15 rows means the first page only.
		Backend.waitFor(() -> rows(effective) != null && rows(effective).getCount() == 15);
		// newest first: the first page ends with the second one asked
		assertEquals(asked.get(1), ((InquiriesModel) rows(effective).getItem(14)).getInquiry_id());

		// scrolled to the bottom, the list asks for the next page
		effective.setSelection(14);
		// The next page is appended after the first, so item 15 is the oldest inquiry,
		// asked.get(0).
		Backend.waitFor(() -> rows(effective).getCount() > 15);
		assertEquals(asked.get(0), ((InquiriesModel) rows(effective).getItem(15)).getInquiry_id());
	}

	/** The inquiry list of a tab (0 live, 1 past). */
	private static ListView list(StoreOfferFrameActivity activity, int tab) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.store_offer_pager);
		// getItem(tab) gives that tab's fragment, and its root view holds the list.
		return (ListView) ((MyViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.order_store_list_listview);
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers;
		// the inner adapter holds only the inquiries.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
