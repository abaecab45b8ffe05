/*
 * Robolectric tests of the drug detail screen, which shows the drug as list headers with its
 * pharmacies below. open() starts the screen with the extras a drug list row sends and waits until
 * the wrapped pharmacy adapter has rows. list(), stores() and header() reach the
 * HeaderViewListAdapter, its wrapped DrugSaleStoreAdapter and the header views, and rows() draws
 * each pharmacy row as "name price". Each test logs in a new user first. The tests cover
 * collecting, the maker and leaflet links, the spec filter, the sorts, and the round trip through
 * the offer screen.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.order.DrugBuyDetailsActivity;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.DrugDetailEndpoints;
import stub.StoreEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugDetailsAllActivityTest {

	/**
	 * Id returned by signUpAndLogin; the collected maps of DrugDetailEndpoints and StoreEndpoints
	 * are looked up by it.
	 */
	private String userId;

	@Before
	public void startBackend() {
		Backend.start();
		userId = Backend.signUpAndLogin("13800000010");
	}

	/** As a drug list row opens it, and waits for the pharmacies. */
	static DrugDetailsAllActivity open(String normId, String typeCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugDetailsAllActivity.class);
		intent.putExtra("norm_id", normId);
		intent.putExtra("type_code", typeCode);
		intent.putExtra("where", "");
		DrugDetailsAllActivity activity = Robolectric.buildActivity(DrugDetailsAllActivity.class, intent).setup().get();
		// The order of the && checks matters: stores() dereferences list(), so list() must be
		// non-null first, and stores() can itself be null before the wrapped adapter is set.
		Backend.waitFor(() -> list(activity) != null && stores(activity) != null && stores(activity).getCount() > 0);
		return activity;
	}

	/**
	 * The cast relies on the ListView having wrapped its adapter in a HeaderViewListAdapter, which
	 * Android does when headers or footers are added.
	 */
	private static HeaderViewListAdapter list(DrugDetailsAllActivity activity) {
		return (HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.drugdetailsList)).getAdapter();
	}

	private static DrugSaleStoreAdapter stores(DrugDetailsAllActivity activity) {
		return (DrugSaleStoreAdapter) list(activity).getWrappedAdapter();
	}

	/** The list's header at position (0 the drug, 1 the sort and spec bar). */
	private static View header(DrugDetailsAllActivity activity, int position) {
		// For a header position, HeaderViewListAdapter.getView returns the header view itself, so
		// clicks on the result reach the screen's own listeners.
		return list(activity).getView(position, null, (ListView) activity.findViewById(R.id.drugdetailsList));
	}

	/** The pharmacy rows as shown: "name price" each. */
	private static List<String> rows(DrugDetailsAllActivity activity) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < stores(activity).getCount(); i++) {
			// A null convertView makes the adapter build a new row, so the text reflects the
			// adapter's current items after each filter or sort.
			View row = stores(activity).getView(i, null, null);
			rows.add(text(row, R.id.tv_drugStore) + " " + text(row, R.id.tv_price));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheDrugCollectsItOpensMakerLeafletAndPharmacyAndFiltersBySpec() {
		DrugDetailsAllActivity activity = open("N002", "OTCH01");
		View drug = header(activity, 0);
		assertEquals("秦宁 对乙酰氨基酚片", text(drug, R.id.drug_name_detail));
		assertEquals("512", text(drug, R.id.sale_num));
		// Twelve rows before any filter; choosing the larger package below narrows this to six.
		assertEquals(12, stores(activity).getCount());

		// The first click collects and the second uncollects. Each click waits for its own toast
		// because the request is answered asynchronously, and the label or the user's entry in
		// DrugDetailEndpoints.collected is checked only after that toast.
		drug.findViewById(R.id.relative_collect).performClick();
		Backend.waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消收藏", text(drug, R.id.tv_collect));
		assertTrue(DrugDetailEndpoints.collected.get(userId).containsKey("N002"));
		drug.findViewById(R.id.relative_collect).performClick();
		Backend.waitFor(() -> "取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(DrugDetailEndpoints.collected.get(userId).containsKey("N002"));

		drug.findViewById(R.id.drug_name_factory).performClick();
		// getNextStartedActivity removes the oldest started intent, so the maker intent has to be
		// read before the leaflet click starts another activity.
		Intent maker = shadowOf(activity).getNextStartedActivity();
		assertEquals(FactoryInfoActivity.class.getName(), maker.getComponent().getClassName());
		assertEquals("F002", maker.getStringExtra("factory_code"));
		drug.findViewById(R.id.relative_activity).performClick();
		Intent leaflet = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailExplainActivity.class.getName(), leaflet.getComponent().getClassName());
		assertEquals("N002", leaflet.getStringExtra("norm_id"));

		// the spec chooser: "全部" and the two packages; the larger one keeps its six pharmacies
		header(activity, 1).findViewById(R.id.druglist_content_text_three).performClick();
		// The chooser lists an "all" entry first and then one entry per package, so position 2 is
		// the second package.
		ListView specs = (ListView) activity.findViewById(R.id.drugdetailsList_select_view);
		assertEquals(3, specs.getAdapter().getCount());
		specs.getAdapter().getView(2, null, specs).findViewById(R.id.relative_item).performClick();
		assertEquals(6, stores(activity).getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals("0.5g*24片", ((DrugStoreParam) stores(activity).getItem(i)).getNorm());
		}
		// sorting by price keeps the chosen package
		header(activity, 1).findViewById(R.id.druglist_content_text_two).performClick();
		// The price sort reorders only the six filtered rows and does not bring back all twelve,
		// so the package is checked again.
		assertEquals(6, stores(activity).getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals("0.5g*24片", ((DrugStoreParam) stores(activity).getItem(i)).getNorm());
		}

		// a pharmacy opens its offer; collecting the pharmacy there comes back to the row
		Backend.afterTheDoubleTapGuard();
		// Row 0 of the filtered, price-sorted list opens DrugBuyDetailsActivity, with the drug and
		// the pharmacy passed as serializable extras.
		stores(activity).getView(0, null, null).findViewById(R.id.relative_drugstore).performClick();
		Intent buy = shadowOf(activity).getNextStartedActivity();
		DrugStoreParam store = (DrugStoreParam) buy.getSerializableExtra("DrugStoreParam");
		assertEquals(DrugBuyDetailsActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("秦宁 对乙酰氨基酚片", ((DrugInfoModel) buy.getSerializableExtra("DrugInfoModel")).getDrug_name());
		assertEquals("0.5g*24片", store.getNorm());
		// The offer screen is built from the same intent the detail screen started, so it receives
		// exactly those extras.
		DrugBuyDetailsActivity offer = Robolectric.buildActivity(DrugBuyDetailsActivity.class, buy).setup().get();
		offer.findViewById(R.id.im_buydetail_collect).performClick();
		Backend.waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StoreEndpoints.collected.get(userId).containsKey(store.getStore_code()));
		offer.findViewById(R.id.drugBack).performClick();
		// receiveResult passes the offer's result code and intent back to the detail screen, as if
		// it had returned from the activity started with buy; the detail screen must then show row
		// 0 as collected.
		shadowOf(activity).receiveResult(buy, shadowOf(offer).getResultCode(), shadowOf(offer).getResultIntent());
		assertEquals("是", ((DrugStoreParam) stores(activity).getItem(0)).getIs_collect());
	}

	@Test
	public void thePriceAndDistanceSortsOrderThePharmacies() {
		// In the opening order the prices are 14.10, 15.30, 14.40, 14.70, 15.90 and 16.20: only
		// the first row is placed by price. The price sort gives 14.10, 14.40, 14.70, 15.30,
		// 15.90, 16.20.
		DrugDetailsAllActivity activity = open("N003", "OTCH");
		// by distance: the cheapest first, then the others nearest first; the nearest is marked
		List<String> byDistance = Arrays.asList("仁和大药房(高新店) ￥14.10", "百姓大药房(丈八店) ￥15.30",
				"益民药店(电子城店) ￥14.40", "惠民大药房(锦业路店) ￥14.70", "众康药房(沣惠路店) ￥15.90", "福康药店(西万路店) ￥16.20");
		assertEquals(byDistance, rows(activity));
		// The nearest mark sits on row 1, the nearest after the cheapest, and not on row 0.
		assertTrue(stores(activity).getView(1, null, null).findViewById(R.id.drug_closest).getVisibility() == View.VISIBLE);

		header(activity, 1).findViewById(R.id.druglist_content_text_two).performClick();
		assertEquals(Arrays.asList("仁和大药房(高新店) ￥14.10", "益民药店(电子城店) ￥14.40", "惠民大药房(锦业路店) ￥14.70",
				"百姓大药房(丈八店) ￥15.30", "众康药房(沣惠路店) ￥15.90", "福康药店(西万路店) ￥16.20"), rows(activity));

		// Switching back to distance gives exactly the opening order, compared against the same
		// list.
		header(activity, 1).findViewById(R.id.druglist_content_text_one).performClick();
		assertEquals(byDistance, rows(activity));
	}
}
