/*
 * Checks that QuotationListLikeActivity, opened as the fallback when no pharmacy quotes, lists
 * pharmacies offering substitutes for a drug nobody sells. It also checks that picking a sort term
 * changes which substitute each pharmacy's row shows. The test follows store S003's row across the
 * default term and the brand, price and sales terms. term opens the terms panel and clicks one
 * choice, while rows, count and offeredAtS003 read the ListView after unwrapping any header
 * adapter.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.Quotation;
import com.dratetia.test.Backend;
import com.dratetia.test.Inquiries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuotationListLikeActivityTest {

	@Before
	public void setUp() {
		Backend.signUpAndLogin("13800000016");
	}

	@Test
	public void eachTermPicksTheSimilarDrugAPharmacyOffers() {
		// nobody sells 布洛芬混悬液; other makers' drugs for fever and headache stand in for it
		String id = Inquiries.ask(Inquiries.LATITUDE, Inquiries.LONGITUDE, "N016-1", 1);
		// as QuotationListActivity opens it when no pharmacy quotes
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationListLikeActivity.class);
		intent.putExtra("inquiry_id", id);
		intent.putExtra("pager", "baojia_list_type_code");
		// These three extras reproduce the handover, with offerType 2.
		intent.putExtra("offerType", "2");
		QuotationListLikeActivity activity = Robolectric.buildActivity(QuotationListLikeActivity.class, intent).setup().get();
		// Waits for the first load; count treats a missing adapter as zero rows.
		Backend.waitFor(() -> count(activity) > 0);
		assertEquals(9, count(activity));
		// 百姓大药房 sells 感冒清热颗粒 at 14.50 and 康达 布洛芬缓释胶囊 (a famous maker, more sales) at 18.13
		assertEquals("清源 感冒清热颗粒", offeredAtS003(activity));

		// The brand term makes S003 show the maker's capsule, and the label in text_three changes
		// to match.
		term(activity, R.id.tv_pinp);
		Backend.waitFor(() -> "康达 布洛芬缓释胶囊".equals(offeredAtS003(activity)));
		assertEquals("品牌优先", ((TextView) activity.findViewById(R.id.text_three)).getText().toString());

		// The price term brings back the cheaper granule, the same pick as the default.
		term(activity, R.id.tv_price);
		Backend.waitFor(() -> "清源 感冒清热颗粒".equals(offeredAtS003(activity)));

		term(activity, R.id.tv_xiaol);
		Backend.waitFor(() -> "康达 布洛芬缓释胶囊".equals(offeredAtS003(activity)));
		// Changing the term changes which drug a row shows, not how many pharmacies are listed.
		assertEquals(9, count(activity));
	}

	/** Opens the panel of terms and picks one. */
	private static void term(QuotationListLikeActivity activity, int id) {
		activity.findViewById(R.id.text_three).performClick();
		View panel = activity.findViewById(R.id.relative_zhi);
		// The panel must open on the text_three click and close again after a pick.
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.findViewById(id).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	private static ListAdapter rows(QuotationListLikeActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.fendan_lv)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int count(QuotationListLikeActivity activity) {
		// Without an adapter, before the first load, the count is zero rather than an exception.
		return rows(activity) == null ? 0 : rows(activity).getCount();
	}

	/** The drug shown in 百姓大药房(丈八店)'s row. */
	private static String offeredAtS003(QuotationListLikeActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.fendan_lv);
		// Searches by store code rather than position, because the term reorders rows. It reads
		// the first drug line of S003's row and returns null if S003 is not listed.
		for (int i = 0; i < count(activity); i++) {
			if ("S003".equals(((Quotation) rows(activity).getItem(i)).getStore_code())) {
				View row = rows(activity).getView(i, null, list);
				View drug = ((LinearLayout) row.findViewById(R.id.layout_drug)).getChildAt(0);
				return ((TextView) drug.findViewById(R.id.quotationlist_show_drugName)).getText().toString();
			}
		}
		return null;
	}
}
