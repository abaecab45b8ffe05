/*
 * Robolectric tests of the symptom search screen, which matches typed text against symptoms saved
 * locally with xUtils DbUtils and keeps a search history. setUp logs a member in and saves four
 * DiseaseTypeName rows into RUISIDB. Choosing a symptom, from the suggestions or from the history,
 * starts DrugListActivity with a DrugListSymptomSelect extra and finishes this screen; reading and
 * tapping rows reuse the helpers of SearchDrugInputActivityTest. The history test depends on each
 * open() building a new activity that reads the history saved by the ones before it.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.search.SearchDrugInputActivityTest;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.DiseaseTypeName;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;
import com.dratetia.test.Backend;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchDrugSymptomsActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.signUpAndLogin("13800000014");
		context = RuntimeEnvironment.getApplication();
		// the symptoms that the symptom tab stores from its type list, through the same DbUtils calls
		List<DiseaseTypeName> symptoms = new ArrayList<DiseaseTypeName>();
		// Each row holds type code, name and priority; two of the names share the single character
		// that the first test types.
		for (String[] row : new String[][] { { "OTCH01", "发热头痛", "1" }, { "OTCH02", "风热感冒", "2" },
				{ "OTCH03", "咳嗽", "3" }, { "OTCGR01", "过敏性鼻炎", "1" } }) {
			DiseaseTypeName symptom = new DiseaseTypeName();
			symptom.setType_code(row[0]);
			symptom.setType_name(row[1]);
			symptom.setPriority(row[2]);
			symptoms.add(symptom);
		}
		// saveAll stores all four rows in one call into the database the screen searches.
		DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			}
		}).saveAll(symptoms);
	}

	/** As the symptom tab's search field opens it: no extras. */
	private SearchDrugSymptomsActivity open() {
		// Each call builds a separate activity instance.
		return Robolectric.buildActivity(SearchDrugSymptomsActivity.class,
				new Intent(context, SearchDrugSymptomsActivity.class)).setup().get();
	}

	private static ListView history(SearchDrugSymptomsActivity activity) {
		return (ListView) activity.findViewById(R.id.listview_history_disease);
	}

	private static DrugListSymptomSelect opened(SearchDrugSymptomsActivity activity) {
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugListActivity.class.getName(), list.getComponent().getClassName());
		// isFinishing shows that the screen closes itself after starting the drug list.
		assertTrue(activity.isFinishing());
		return (DrugListSymptomSelect) list.getSerializableExtra("DrugListSymptom");
	}

	@Test
	public void typingOffersTheStoredSymptomsAndAChoiceOpensItsDrugs() {
		SearchDrugSymptomsActivity activity = open();
		ListView offered = (ListView) activity.findViewById(R.id.listview_input_disease);
		// a name that no symptom has says so, and tapping that row opens nothing
		((EditText) activity.findViewById(R.id.search_drug_edittext)).setText("无名症");
		// A name that matches no symptom gives one placeholder row, not an empty list, and tapping
		// that row starts nothing.
		assertEquals(Arrays.asList("没有该症状"), SearchDrugInputActivityTest.rows(offered));
		SearchDrugInputActivityTest.tapRow(offered, "没有该症状");
		assertNull(shadowOf(activity).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.search_drug_edittext)).setText("热");
		assertTrue(offered.isShown());
		// The typed character matches inside names: both names that contain it are offered, in
		// this order, and the other two symptoms are not.
		assertEquals(Arrays.asList("发热头痛", "风热感冒"), SearchDrugInputActivityTest.rows(offered));

		SearchDrugInputActivityTest.tapRow(offered, "风热感冒");
		DrugListSymptomSelect symptom = opened(activity);
		assertEquals("OTCH02", symptom.getType_code());
		// The extra carries the chosen symptom's type code, and its name as otcname.
		assertEquals("风热感冒", symptom.getOtcname());
	}

	@Test
	public void theHistoryShowsTheNewestSymptomFirstARepeatedOneOnceAndIsClearedAfterConfirming() {
		// A database with no history shows one placeholder row.
		assertEquals(Arrays.asList("历史记录为空"), SearchDrugInputActivityTest.rows(history(open())));
		// Three searches, each in its own activity: 咳嗽, then 过敏性鼻炎, then 咳嗽 again.
		for (String name : new String[] { "咳嗽", "过敏性鼻炎", "咳嗽" }) {
			SearchDrugSymptomsActivity activity = open();
			((EditText) activity.findViewById(R.id.search_drug_edittext)).setText(name);
			SearchDrugInputActivityTest.tapRow((ListView) activity.findViewById(R.id.listview_input_disease), name);
		}

		SearchDrugSymptomsActivity activity = open();
		// Tracing the three searches: 咳嗽 (1), 过敏性鼻炎 (2), 咳嗽 (3) give rows 过敏性鼻炎, 咳嗽, so the repeat
		// neither adds a second row nor moves the earlier one; the clear row comes last.
		assertEquals(Arrays.asList("过敏性鼻炎", "咳嗽", "清空搜索历史"), SearchDrugInputActivityTest.rows(history(activity)));
		SearchDrugInputActivityTest.tapRow(history(activity), "咳嗽");
		// A history row opens the drug list the same way a suggestion does, with the stored type
		// code.
		assertEquals("OTCH03", opened(activity).getType_code());

		activity = open();
		// The clear row asks for confirmation in an AlertDialog; confirming shows a toast and
		// turns the same activity's list back into the empty placeholder.
		SearchDrugInputActivityTest.tapRow(history(activity), "清空搜索历史");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.findViewById(R.id.tv_delete_sure).performClick();
		assertEquals("历史记录删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("历史记录为空"), SearchDrugInputActivityTest.rows(history(activity)));
	}
}
