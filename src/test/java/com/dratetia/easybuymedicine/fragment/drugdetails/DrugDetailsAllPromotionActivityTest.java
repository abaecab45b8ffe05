/*
 * Robolectric test of the promotion variant of the drug detail screen, which is opened with
 * norm_id and sale_id in a Bundle. It waits for the wrapped pharmacy adapter, then checks the drug
 * header, the rows under each sort and after choosing the larger package, collecting and
 * uncollecting the drug, the maker and leaflet links, and the offer that a row opens. assertRows
 * waits for the expected rows first, because the rows can change after a sort or package change.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.order.DrugBuyDetailsActivity;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.DrugDetailEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugDetailsAllPromotionActivityTest {

	private String userId;

	@Before
	public void setUp() {
		Backend.start();
		userId = Backend.signUpAndLogin("13800000019");
		// Clearing this user's collection makes the first tap below a collect, even if the map
		// already held N002 for this user.
		DrugDetailEndpoints.collected.remove(userId);
	}

	private static HeaderViewListAdapter list(DrugDetailsAllPromotionActivity activity) {
		return (HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.drugdetailsList)).getAdapter();
	}

	private static View header(DrugDetailsAllPromotionActivity activity, int position) {
		return list(activity).getView(position, null, (ListView) activity.findViewById(R.id.drugdetailsList));
	}

	/** The pharmacy rows shown, "name price" each, once they are these (or ten seconds have passed). */
	private static void assertRows(DrugDetailsAllPromotionActivity activity, String... expected) {
		// waitFor signals a timeout with AssertionError. Catching it lets rows that load late
		// still pass, and a real mismatch then fails in the assertEquals.
		try {
			Backend.waitFor(() -> rows(activity).equals(Arrays.asList(expected)));
		} catch (AssertionError e) {
			// the comparison below says what was shown instead
		}
		assertEquals(Arrays.asList(expected), rows(activity));
	}

	private static List<String> rows(DrugDetailsAllPromotionActivity activity) {
		// The wrapped adapter is read again on each call, so the rows come from whichever adapter
		// the screen holds at that moment.
		DrugSaleStoreAdapter stores = (DrugSaleStoreAdapter) list(activity).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < stores.getCount(); i++) {
			View row = stores.getView(i, null, null);
			rows.add(text(row, R.id.tv_drugStore) + " " + text(row, R.id.tv_price));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePharmaciesInThePromotionSortedAndByPackageAndOneOpensItsOffer() {
		// as ProgramActiveDetailActivity starts it
		Bundle extras = new Bundle();
		// The extras are put in as serializable Strings, in the way the promotion screen starts
		// this one.
		extras.putSerializable("norm_id", "N002");
		extras.putSerializable("sale_id", "D001");
		DrugDetailsAllPromotionActivity activity = Robolectric.buildActivity(DrugDetailsAllPromotionActivity.class,
				new Intent().putExtras(extras)).setup().get();
		// Only the adapters are awaited here; the rows can still change, which is why assertRows
		// waits again.
		Backend.waitFor(() -> list(activity) != null && list(activity).getWrappedAdapter() != null);
		View drug = header(activity, 0);
		assertEquals("秦宁 对乙酰氨基酚片", text(drug, R.id.drug_name_detail));
		// the drug's first package, as the promotion lists its pharmacies
		assertRows(activity, "仁和大药房(高新店) ￥5.50", "益民药店(电子城店) ￥5.80", "德济堂(小寨店) ￥5.60");
		// The price sort orders the rows ascending: 5.50, 5.60, 5.80.
		header(activity, 1).findViewById(R.id.druglist_content_text_two).performClick();
		assertRows(activity, "仁和大药房(高新店) ￥5.50", "德济堂(小寨店) ￥5.60", "益民药店(电子城店) ￥5.80");
		// The distance sort gives 5.80, 5.50, 5.60, which differs from both the opening order and
		// the price order.
		header(activity, 1).findViewById(R.id.druglist_content_text_one).performClick();
		assertRows(activity, "益民药店(电子城店) ￥5.80", "仁和大药房(高新店) ￥5.50", "德济堂(小寨店) ￥5.60");

		// the larger package (still nearest first): "全部", then the two packages in the promotion
		header(activity, 1).findViewById(R.id.druglist_content_text_three).performClick();
		ListView specs = (ListView) activity.findViewById(R.id.drugdetailsList_select_view);
		// Three entries: "all" plus the two packages in this promotion; position 2 is the larger
		// package.
		assertEquals(3, specs.getAdapter().getCount());
		specs.getAdapter().getView(2, null, specs).findViewById(R.id.relative_item).performClick();
		// The larger package keeps the distance sort chosen before it, so the 10.20 pharmacy comes
		// before the 9.90 one.
		assertRows(activity, "惠民大药房(锦业路店) ￥10.20", "仁和大药房(高新店) ￥9.90");

		// collect and uncollect, maker and leaflet
		drug.findViewById(R.id.im_details_collect).performClick();
		// On this screen the collect control is im_details_collect, and the uncollect toast text
		// differs from the one on the non-promotion screen.
		Backend.waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(DrugDetailEndpoints.collected.get(userId).containsKey("N002"));
		drug.findViewById(R.id.im_details_collect).performClick();
		Backend.waitFor(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(DrugDetailEndpoints.collected.get(userId).containsKey("N002"));
		drug.findViewById(R.id.drug_name_factory).performClick();
		assertEquals(FactoryInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		drug.findViewById(R.id.im_details_shuoming).performClick();
		Intent leaflet = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailExplainActivity.class.getName(), leaflet.getComponent().getClassName());
		assertEquals("N002", leaflet.getStringExtra("norm_id"));

		// a pharmacy row opens its offer from this screen too
		Backend.afterTheDoubleTapGuard();
		((DrugSaleStoreAdapter) list(activity).getWrappedAdapter()).getView(0, null, null).findViewById(R.id.relative_drugstore).performClick();
		// Row 0 is the 10.20 pharmacy under the larger package, so the offer carries S007, that
		// price and the drug name.
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugBuyDetailsActivity.class.getName(), buy.getComponent().getClassName());
		DrugStoreParam store = (DrugStoreParam) buy.getSerializableExtra("DrugStoreParam");
		assertEquals("S007", store.getStore_code());
		assertEquals("10.20", store.getPrice());
		assertEquals("秦宁 对乙酰氨基酚片", store.getDrug_name());
	}
}
