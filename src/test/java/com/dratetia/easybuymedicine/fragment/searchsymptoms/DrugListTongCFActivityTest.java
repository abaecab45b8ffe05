/*
 * Tests DrugListTongCFActivity, opened with a common drug name under "drug_common_name". A name
 * shared by several drugs gives a list with a header, a sort bar and a maker-kind filter. A name
 * matching one drug shows that drug's details with collecting, its maker and its leaflet, plus a
 * choice of similar symptom types. A name with one similar type opens that type's list directly.
 * setUp signs a user in and keeps the id, which collected() uses to read the stub's favourites.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.search.SearchDrugInputActivityTest;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailExplainActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.FactoryInfoActivity;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.DrugDetailEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugListTongCFActivityTest {

	/**
	 * The signed-in user's id, used to look up that user's collected drugs in DrugDetailEndpoints.
	 */
	private String userId;

	@Before
	public void setUp() {
		Backend.start();
		userId = Backend.signUpAndLogin("13800000014");
	}

	/** As the drug search opens it for a common name. */
	private static DrugListTongCFActivity open(String commonName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugListTongCFActivity.class);
		intent.putExtra("drug_common_name", commonName);
		return Robolectric.buildActivity(DrugListTongCFActivity.class, intent).setup().get();
	}

	private static ListAdapter drugs(DrugListTongCFActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.drugList);
		// Unwraps the header and footer, so positions count drugs only; null until the list has an
		// adapter.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(DrugListTongCFActivity activity, int position) {
		return drugs(activity).getView(position, null, (ListView) activity.findViewById(R.id.drugList));
	}

	private static List<String> names(DrugListTongCFActivity activity) {
		List<String> names = new ArrayList<String>();
		// drugs(activity) is asked afresh on each pass, so the result is empty, not an error,
		// before the adapter exists.
		for (int i = 0; drugs(activity) != null && i < drugs(activity).getCount(); i++) {
			names.add(text(row(activity, i), R.id.tv_drugName));
		}
		return names;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(DrugListTongCFActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheDrugsSharingTheIngredientSortedAndFilteredByMakerKind() {
		// the user stands at a pharmacy that sells 华康's capsules but not 康达's
		Backend.prefs().edit().putString("personal_latitude", "34.231").putString("personal_longitude", "108.889").commit();
		DrugListTongCFActivity activity = open("布洛芬缓释胶囊");
		Backend.waitFor(() -> names(activity).size() == 2);
		assertEquals("同成份药", text(activity, R.id.drug_tv_title));
		ListView list = (ListView) activity.findViewById(R.id.drugList);
		// Position 0 of the full adapter is the header with the common name and its indications,
		// and position 1 is the sort bar.
		View header = list.getAdapter().getView(0, null, list);
		assertTrue(text(header, R.id.tv_drugName).startsWith("布洛芬缓释胶囊"));
		assertEquals("发热、头痛、肌肉酸痛", text(header, R.id.tv_syz_content));
		// 综合排序: those sold nearest first
		assertEquals(Arrays.asList("华康 布洛芬缓释胶囊", "康达 布洛芬缓释胶囊"), names(activity));
		// The nearest drug's row shows its distance, here "10m".
		assertEquals("10m", text(row(activity, 0), R.id.tv_drug_juli));

		// The sort bar view is bound fresh, but its clicks still reach the activity's sort
		// handlers.
		View sort = list.getAdapter().getView(1, null, list);
		sort.findViewById(R.id.druglist_content_text_two).performClick();
		Backend.waitFor(() -> names(activity).equals(Arrays.asList("康达 布洛芬缓释胶囊", "华康 布洛芬缓释胶囊")));

		Backend.afterTheDoubleTapGuard();
		row(activity, 1).findViewById(R.id.RelativeLayout_druglist).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailsAllActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("N014", details.getStringExtra("norm_id"));
		// The type code passed along is the drug's symptom type, OTCH01.
		assertEquals("OTCH01", details.getStringExtra("type_code"));

		sort.findViewById(R.id.druglist_content_text_three).performClick();
		assertTrue(activity.findViewById(R.id.druglist_item_right_qiyelayout).isShown());
		activity.findViewById(R.id.relative_item_qy3).performClick();
		// The footer is the outer adapter's last position.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		Backend.waitFor(() -> "附近没有药店销售此产品".equals(text(footer, R.id.pulldown_to_getmore)));
		assertEquals(0, drugs(activity).getCount());
		// A chosen maker kind replaces the sort bar's third label, and a kind with no drugs nearby
		// empties the list and sets the footer message.
		assertEquals("进口知名", text(sort, R.id.druglist_content_text_three));
		activity.findViewById(R.id.relative_item_qy2).performClick();
		// Choosing another kind queries again and brings back both drugs.
		Backend.waitFor(() -> names(activity).size() == 2);
	}

	@Test
	public void aNameOfOneDrugShowsItWithCollectingItsMakerItsLeafletAndAChoiceOfSimilarTypes() {
		DrugListTongCFActivity activity = open("对乙酰氨基酚片");
		// For a single drug the details header is filled asynchronously, so the test waits for its
		// name.
		Backend.waitFor(() -> text(activity, R.id.drug_name_detail_s).length() > 0);
		assertTrue(activity.findViewById(R.id.details_head_layout_s).isShown());
		assertEquals("秦宁 对乙酰氨基酚片", text(activity, R.id.drug_name_detail_s));
		assertEquals("秦岭药业股份有限公司", text(activity, R.id.drug_name_factory_s));
		assertEquals("512", text(activity, R.id.sale_num));
		assertEquals("收藏", text(activity, R.id.tv_collect_s));

		activity.findViewById(R.id.relative_collect_s).performClick();
		// Collecting flips the button to "取消收藏" once the server answers, and a second tap flips it
		// back, each with its own toast.
		Backend.waitFor(() -> "取消收藏".equals(text(activity, R.id.tv_collect_s)));
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(collected().containsKey("N002"));
		activity.findViewById(R.id.relative_collect_s).performClick();
		Backend.waitFor(() -> "收藏".equals(text(activity, R.id.tv_collect_s)));
		assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());
		assertFalse(collected().containsKey("N002"));

		activity.findViewById(R.id.drug_name_factory_s).performClick();
		Intent maker = shadowOf(activity).getNextStartedActivity();
		assertEquals(FactoryInfoActivity.class.getName(), maker.getComponent().getClassName());
		assertEquals("F002", maker.getStringExtra("factory_code"));
		activity.findViewById(R.id.relative_activity_s).performClick();
		Intent leaflet = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailExplainActivity.class.getName(), leaflet.getComponent().getClassName());
		assertEquals("N002", leaflet.getStringExtra("norm_id"));

		// The single-drug view shows no list; its empty layout offers a button for similar types.
		assertTrue(activity.findViewById(R.id.noDateLayout).isShown());
		activity.findViewById(R.id.bt_like_pp).performClick();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.drug_namec_list) != null);
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.drug_namec_list);
		// The dialog lists the two types the drug belongs to, in the order the server returns
		// them.
		assertEquals(Arrays.asList("发热头痛", "风热感冒"), SearchDrugInputActivityTest.rows(types));
		SearchDrugInputActivityTest.tapRow(types, "风热感冒");
		DrugListSymptomSelect symptom = (DrugListSymptomSelect) shadowOf(activity).getNextStartedActivity()
				.getSerializableExtra("DrugListSymptom");
		assertEquals("OTCH02", symptom.getType_code());
		assertEquals("风热感冒", symptom.getOtcname());
		// Choosing a type starts its DrugListActivity and finishes this one.
		assertTrue(activity.isFinishing());
	}

	private Map<String, String> collected() {
		// Reads under a lock on the object Backend.start() returns and copies the map, so later
		// stub changes don't alter the result. It gives an empty map when the user has collected
		// nothing.
		synchronized (Backend.start()) {
			Map<String, String> drugs = DrugDetailEndpoints.collected.get(userId);
			return drugs == null ? new HashMap<String, String>() : new HashMap<String, String>(drugs);
		}
	}

	@Test
	public void aDrugOfOneSimilarTypeOpensItsList() {
		// This name has a single similar type, so a tap opens that type's list directly, without a
		// choice dialog.
		DrugListTongCFActivity activity = open("氯雷他定片");
		Backend.waitFor(() -> activity.findViewById(R.id.bt_like_pp).isShown());
		activity.findViewById(R.id.bt_like_pp).performClick();
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("OTCGR01", ((DrugListSymptomSelect) list.getSerializableExtra("DrugListSymptom")).getType_code());
		assertTrue(activity.isFinishing());
	}
}
