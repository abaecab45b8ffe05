/*
 * Starts the symptom-search tab the way the tab bar starts it and waits until both expandable
 * lists have adapters. It then checks the group titles, the reply saved in preferences, and the
 * leaf symptoms stored in the DiseaseTypeName table of RUISIDB. Next it expands a group and taps a
 * grid symptom, checking the DrugListActivity intent and the DrugListSymptomSelect it carries. It
 * also taps the search box. Finally it starts the tab a second time and reads the saved trees
 * without waiting. setUp runs before each test, so every test begins with Backend started and a
 * user signed in.
 */
package com.dratetia.easybuymedicine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.DrugListActivity;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.SearchDrugSymptomsActivity;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.DiseaseTypeName;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;
import com.dratetia.test.Backend;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchSymptomsFragmentTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signUpAndLogin("13800000022");
	}

	/** As the other tabs' bars start it: REORDER_TO_FRONT and an empty bundle. */
	private static SearchSymptomsFragment tab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSymptomsFragment.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtras(new Bundle());
		// setup() takes the activity through create, start and resume, so loading has already
		// begun when the activity is returned.
		return Robolectric.buildActivity(SearchSymptomsFragment.class, intent).setup().get();
	}

	private static List<String> titles(ExpandableListView list) {
		// Each group header is built fresh from the adapter with a null convertView and the list
		// as parent. The titles therefore reflect the adapter's current data, not views already on
		// screen.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			titles.add(((TextView) adapter.getGroupView(i, false, null, list).findViewById(R.id.tv_listTitle)).getText().toString());
		}
		return titles;
	}

	@Test
	public void theSymptomTreesAreFetchedAndKept_aSymptomOpensItsDrugs_theSearchBoxTheSymptomSearch() throws Exception {
		SearchSymptomsFragment activity = tab();
		ExpandableListView otc = (ExpandableListView) activity.findViewById(R.id.drug_symptoms_expandableListView);
		ExpandableListView bjp = (ExpandableListView) activity.findViewById(R.id.drug_symptoms_expandableListViewBj);
		// Both adapters must be set before titles() runs. titles() dereferences the adapter, so a
		// null adapter would throw instead of failing an assertion.
		Backend.waitFor(() -> otc.getExpandableListAdapter() != null && bjp.getExpandableListAdapter() != null);
		assertEquals(Arrays.asList("感冒发热", "过敏", "肠胃", "跌打损伤"), titles(otc));
		assertEquals(Arrays.asList("抗感染", "慢性病"), titles(bjp));
		// Group 0 of the OTC tree also shows a summary line in tv_disease_content, next to its
		// title.
		assertEquals("发热头痛/风热感冒/咳嗽", ((TextView) otc.getExpandableListAdapter().getGroupView(0, false, null, otc)
				.findViewById(R.id.tv_disease_content)).getText().toString());

		// kept: the reply in prefs, the leaf symptoms in the table that the symptom search reads
		assertTrue(Backend.prefs().getString("preferences_drug_type_name", "").contains("糖尿病"));
		Context context = RuntimeEnvironment.getApplication();
		// Opens the same database name and version that the app uses. The upgrade listener is
		// empty, so the test itself never migrates the schema.
		DbUtils db = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			}
		});
		// Only three columns are read. The 10 rows hold leaves from both trees, since codes from
		// the OTC tree (OTCH02) and the second tree (BJPW02) both appear below.
		List<DbModel> rows = db.findDbModelAll(Selector.from(DiseaseTypeName.class).select("type_code", "type_name", "priority"));
		assertEquals(10, rows.size());
		// Rows are keyed by type_code. A duplicate code would overwrite an earlier row, which is
		// why the count is checked on the list first.
		Map<String, DbModel> stored = new HashMap<String, DbModel>();
		for (DbModel row : rows) {
			stored.put(row.getString("type_code"), row);
		}
		assertEquals("风热感冒", stored.get("OTCH02").getString("type_name"));
		assertEquals("2", stored.get("OTCH02").getString("priority"));
		// A leaf from the second tree is stored with a null priority, while OTCH02 keeps "2".
		assertNull(stored.get("BJPW02").getString("priority"));

		// a group opens on a tap; a symptom of its grid opens the drug list of that symptom
		otc.performItemClick(null, 0, 0);
		assertTrue(otc.isGroupExpanded(0));
		// Child 0 of group 0 is a view holding the GridView of that group's symptoms.
		GridView grid = (GridView) otc.getExpandableListAdapter().getChildView(0, 0, true, null, otc)
				.findViewById(R.id.GridView_toolbar);
		// Grid position 1 is the second symptom. Its text view, not the whole cell, receives the
		// click that starts the drug list.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_text).performClick();
		// getNextStartedActivity removes the intent it returns, so the check at the search box
		// sees only the start of the search screen.
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugListActivity.class.getName(), list.getComponent().getClassName());
		DrugListSymptomSelect symptom = (DrugListSymptomSelect) list.getSerializableExtra("DrugListSymptom");
		assertEquals("OTCH02", symptom.getType_code());
		assertEquals("风热感冒", symptom.getOtcname());
		assertEquals("2", symptom.getPriority());

		activity.findViewById(R.id.search_drug_layout).performClick();
		assertEquals(SearchDrugSymptomsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// the next start shows the kept trees at once
		SearchSymptomsFragment again = tab();
		assertEquals(Arrays.asList("抗感染", "慢性病"),
				titles((ExpandableListView) again.findViewById(R.id.drug_symptoms_expandableListViewBj)));
	}
}
