/*
 * Checks the collection list for a member who has collected drugs and a pharmacy through the
 * backend's collect endpoints. Drugs show newest first in one tab and pharmacies in the other, and
 * a drug row opens its details. Scrolling to the end of the drug tab loads the next page.
 * Unselecting a drug through edit mode and the confirm dialog removes both its row and the backend
 * record. The helpers open the screen, wait for loading to end and read rows straight from the
 * list's adapter.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.Ab.widget.AbPullToRefreshListView;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.DrugDetailEndpoints;
import stub.StoreEndpoints;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

	/**
	 * Id of the member signed up in setUp, used to post collections and to look them up.
	 */
	private String userId;

	/** The member has collected two drugs (N001, then N005) and one pharmacy (S003). */
	@Before
	public void setUp() {
		Backend.start();
		userId = Backend.signUpAndLogin("13800000019");
		// Emptying this member's entries first means each test starts from just the three
		// collections posted below.
		DrugDetailEndpoints.collected.remove(userId);
		StoreEndpoints.collected.remove(userId);
		// Each collect call reuses this form, with the item's id appended.
		String form = "user_id=" + userId + "&baidu_uid=&collection_behavior=0&token=t&attention_time=0&location=108.892506,34.205402";
		Backend.post(NetworkManager.Uri_OperateCollectDrug, form + "&norm_id=N001");
		Backend.post(NetworkManager.Uri_OperateCollectDrug, form + "&norm_id=N005");
		Backend.post(NetworkManager.Uri_OperateCollectStore, form + "&store_code=S003");
	}

	/** Opens the list as its entry on the personal-center tab will (a plain intent) and waits for the drugs. */
	private static CollectionListActivity open() {
		CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class, new Intent()).setup().get();
		waitForList(activity);
		return activity;
	}

	private static void waitForList(CollectionListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.collect_lv);
		// Waits for both an adapter and a hidden loading view, so a list is not read in the middle
		// of a load after a tab switch.
		Backend.waitFor(() -> list.getAdapter() != null && !activity.findViewById(R.id.loading).isShown());
	}

	private static View row(CollectionListActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.collect_lv);
		// Builds a fresh row view from the adapter, so rows off the screen can be read too.
		return list.getAdapter().getView(position, null, list);
	}

	/** The names of the rows shown (the list's adapter also counts its footer). */
	private static List<String> names(CollectionListActivity activity, int nameId) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.collect_lv)).getAdapter();
		List<String> names = new ArrayList<String>();
		// With two drugs the adapter counts three, so the loop reads rows 0 and 1.
		for (int i = 0; i < adapter.getCount() - 1; i++) {
			names.add(text(row(activity, i), nameId));
		}
		return names;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCollectedDrugsAndPharmaciesInTwoTabsAndADrugOpensIt() {
		CollectionListActivity activity = open();
		// Newest first: N005, posted after N001, is row 0, and it is the id the details screen
		// receives below.
		assertEquals(Arrays.asList("泰和 氯雷他定片", "康达 布洛芬缓释胶囊"), names(activity, R.id.drug_name));
		assertEquals("泰和生物制药有限公司", text(row(activity, 0), R.id.collect_tv_drugfactory));
		row(activity, 0).findViewById(R.id.drug_relativeLayout_collect).performClick();
		Intent drug = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailsAllActivity.class.getName(), drug.getComponent().getClassName());
		assertEquals("N005", drug.getStringExtra("norm_id"));

		activity.findViewById(R.id.tab_store).performClick();
		waitForList(activity);
		assertEquals(Arrays.asList("百姓大药房(丈八店)"), names(activity, R.id.store_drug_name));
		assertEquals("营业时间: 00:00-24:00", text(row(activity, 0), R.id.drugstoretime));
	}

	@Test
	public void scrollingToTheEndAddsTheNextPage() {
		String form = "user_id=" + userId + "&baidu_uid=&collection_behavior=0&token=t&attention_time=0&location=108.892506,34.205402";
		// The step jumps from 4 to 6, so i runs 2, 3, 4, 6 … 16. That adds fourteen drugs, which
		// with N001 and N005 makes sixteen.
		for (int i = 2; i <= 16; i = i == 4 ? 6 : i + 1) { // all sixteen drugs, N001 and N005 already
			Backend.post(NetworkManager.Uri_OperateCollectDrug, form + "&norm_id=" + String.format("N%03d", i));
		}
		CollectionListActivity activity = open();
		// Only fifteen arrive on the first page, so one is left for the next.
		assertEquals(15, names(activity, R.id.drug_name).size());
		// the pharmacy tab's one short page does not stop the drug tab's paging
		activity.findViewById(R.id.tab_store).performClick();
		waitForList(activity);
		assertEquals(1, names(activity, R.id.store_drug_name).size());
		activity.findViewById(R.id.tab_drug).performClick();
		waitForList(activity);
		assertEquals(15, names(activity, R.id.drug_name).size());
		AbPullToRefreshListView list = (AbPullToRefreshListView) activity.findViewById(R.id.collect_lv);
		// Reports items 0 to 15 visible out of 16, meaning the end is reached; the wait below
		// expects the sixteenth row to follow.
		list.onScroll(list, 0, 16, 16);
		Backend.waitFor(() -> names(activity, R.id.drug_name).size() == 16);
		// N001 was collected first, so as the oldest it lands last, at index 15.
		assertEquals("康达 布洛芬缓释胶囊", names(activity, R.id.drug_name).get(15));
	}

	@Test
	public void uncollectingADrugRemovesItsRow() {
		CollectionListActivity activity = open();
		activity.findViewById(R.id.relative_edit).performClick();
		// Row 0 is N005, the newest, so that is the drug uncollected.
		View first = row(activity, 0);
		first.findViewById(R.id.checkboxSelect).performClick();
		activity.findViewById(R.id.Im_delete_lv_yan).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_delete_sure).performClick();
		Backend.waitFor(() -> "删除收藏成功！".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(Arrays.asList("康达 布洛芬缓释胶囊"), names(activity, R.id.drug_name));
		assertFalse(DrugDetailEndpoints.collected.get(userId).containsKey("N005"));
	}
}
