/*
 * Exercises SearchDrugInputActivity: live suggestions from the local name table, and searches that
 * end in a drug's details, a list of drugs, a common-name list, or a report of an unknown name. It
 * also covers the search history and its clear-after-confirm action. setUp points Contents.DB_PATH
 * at the sandbox database folder and creates the table there before each test, and push adds names
 * to it. Rows are read by firstText, the first TextView found depth-first, and tapRow clicks a row
 * by that text.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.Ab.db.BaseSqlite;
import com.dratetia.Ab.db.OperateSql;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.DrugListTongCFActivity;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.MedicinesAuxiliary;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.SearchEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SearchDrugInputActivityTest {

	private Context context;

	@Before
	public void setUp() throws IOException {
		Backend.start();
		Backend.signUpAndLogin("13800000014");
		context = RuntimeEnvironment.getApplication();
		// the app's data folder of this sandbox in place of the device's /data/data/<package>/, with the
		// shipped name table in it; a table left open by an earlier test is closed so that this one is read
		Contents.DB_PATH = context.getDatabasePath(Contents.DB_NAME).getParent() + "/";
		// The folder is created first so the table can be written into it.
		new File(Contents.DB_PATH).mkdirs();
		BaseSqlite shipped = new BaseSqlite(context);
		shipped.createDataBase();
		shipped.close();
		OperateSql.getInstance(context).CloseDataBase();
	}

	/** As the near-store tab's search field opens it: no extras. */
	private SearchDrugInputActivity open() {
		return Robolectric.buildActivity(SearchDrugInputActivity.class, new Intent(context, SearchDrugInputActivity.class))
				.setup().get();
	}

	/** The texts of a list's rows as the user sees them. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Stops at once without an adapter, giving an empty list; each row is a fresh view built
		// with no convertView.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(firstText(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private static String firstText(View view) {
		// A TextView returns its text even when empty, so an empty first label hides any later
		// text in the row.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		// Children are searched in order, depth-first.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = firstText(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		// null means the view held no TextView at all.
		return null;
	}

	public static void tapRow(ListView list, String text) {
		int position = rows(list).indexOf(text);
		// The failure message lists every row's text to show what was on screen.
		assertTrue(text + " in " + rows(list), position >= 0);
		// performItemClick goes through the ListView's item-click listener, with the row id set
		// equal to the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void type(SearchDrugInputActivity activity, String text) {
		((EditText) activity.findViewById(R.id.search_drug_edittext)).setText(text);
	}

	private static Intent next(SearchDrugInputActivity activity) {
		// Some searches start the next screen only after a network reply, so this polls with peek,
		// which leaves the intent queued, and then takes it.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static ListView suggestions(SearchDrugInputActivity activity) {
		return (ListView) activity.findViewById(R.id.listview_input);
	}

	private static ListView history(SearchDrugInputActivity activity) {
		return (ListView) activity.findViewById(R.id.listview_history);
	}

	/** Adds a name to the local table as a pushed system message does. */
	private void push(String name) {
		OperateSql sql = OperateSql.getInstance(context);
		// Inserts only when the name is absent, so pushing the same name twice leaves one entry.
		if (sql.selectDrugName(name) == null) {
			MedicinesAuxiliary pushed = new MedicinesAuxiliary();
			pushed.setName(name);
			pushed.setOtc("name");
			sql.insetInfoDB(new ArrayList<MedicinesAuxiliary>(Arrays.asList(pushed)));
		}
	}

	@Test
	public void typingOffersTheLocalNamesAndANameOfOneDrugOpensItsDetails() {
		SearchDrugInputActivity activity = open();
		type(activity, "布洛芬");
		// Typing shows the suggestion list and hides the history panel.
		assertTrue(suggestions(activity).isShown());
		assertFalse(activity.findViewById(R.id.search_drug_Layout_history).isShown());
		// Suggestions come grouped by common name, and within each group the maker-prefixed names
		// come before the bare common name.
		assertEquals(Arrays.asList("康达 布洛芬缓释胶囊", "华康 布洛芬缓释胶囊", "布洛芬缓释胶囊", "百灵 布洛芬混悬液", "布洛芬混悬液"),
				rows(suggestions(activity)));

		Backend.afterTheDoubleTapGuard();
		tapRow(suggestions(activity), "华康 布洛芬缓释胶囊");
		Intent details = next(activity);
		assertEquals(DrugDetailsAllActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("N014", details.getStringExtra("norm_id"));
		assertEquals("OTCH01", details.getStringExtra("type_code"));
		// The where extra is empty when details are opened from this screen.
		assertEquals("", details.getStringExtra("where"));
		// A fresh activity already lists the tapped name in its history, above the clear row.
		assertEquals(Arrays.asList("华康 布洛芬缓释胶囊", "清空搜索历史"), rows(history(open())));
	}

	@Test
	public void aNameOfSeveralDrugsOpensTheirList() {
		// The name is added to the local table before the activity opens, so the search finds it.
		push("北辰");
		SearchDrugInputActivity activity = open();
		type(activity, "北辰");
		activity.findViewById(R.id.search_drug_iv).performClick();
		Intent list = next(activity);
		assertEquals(DrugNameListActivity.class.getName(), list.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<DrugInfoModel> drugs = (List<DrugInfoModel>) list.getSerializableExtra("DrugListData");
		// Two matches lead to the list screen rather than straight to details.
		assertEquals(2, drugs.size());
		assertEquals("北辰 阿莫西林胶囊", drugs.get(0).getDrug_name());
		assertEquals("北辰 盐酸二甲双胍片", drugs.get(1).getDrug_name());
	}

	@Test
	public void aNameMatchesInTheMiddleOfADrugsName() {
		// A single drug whose name contains the text in the middle goes straight to its details.
		push("阿莫西林");
		SearchDrugInputActivity activity = open();
		type(activity, "阿莫西林");
		activity.findViewById(R.id.search_drug_iv).performClick();
		Intent details = next(activity);
		assertEquals(DrugDetailsAllActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("N009", details.getStringExtra("norm_id"));
	}

	@Test
	public void aCommonNameOpensTheDrugsSharingIt() {
		SearchDrugInputActivity activity = open();
		type(activity, "阿莫西林胶囊");
		activity.findViewById(R.id.search_drug_iv).performClick();
		// Taken without waiting, because the common-name search must start its screen
		// synchronously on the click.
		Intent same = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugListTongCFActivity.class.getName(), same.getComponent().getClassName());
		assertEquals("阿莫西林胶囊", same.getStringExtra("drug_common_name"));
	}

	@Test
	public void anUnknownNameIsTheOnlyRowAndIsReported() {
		SearchDrugInputActivity activity = open();
		type(activity, "维生素E软胶囊");
		// An unknown name yields a single not-found row.
		assertEquals(Arrays.asList("没有该药品"), rows(suggestions(activity)));

		activity.findViewById(R.id.search_drug_iv).performClick();
		// The report reaches SearchEndpoints through the backend, so the test polls for it.
		Backend.waitFor(() -> !reports("维生素E软胶囊").isEmpty());
		Map<String, String> report = reports("维生素E软胶囊").get(0);
		assertEquals("药品", report.get("type"));
		assertEquals("108.892506,34.205402", report.get("location"));
		// Reporting a name starts no screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static List<Map<String, String>> reports(String name) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		// Reads SearchEndpoints.reports while holding the object Backend.start returns, and copies
		// the matches out so callers use them after the lock is released.
		synchronized (Backend.start()) {
			for (Map<String, String> report : SearchEndpoints.reports) {
				if (name.equals(report.get("drug_name"))) {
					found.add(report);
				}
			}
		}
		return found;
	}

	@Test
	public void theHistoryShowsTheNewestNameFirstARepeatedNameOnceAndIsClearedAfterConfirming() {
		SearchDrugInputActivity activity = open();
		assertEquals(Arrays.asList("历史记录为空"), rows(history(activity)));
		// 阿莫西林胶囊 is searched twice to check that a repeated name is stored once.
		for (String name : new String[] { "阿莫西林胶囊", "红花油", "阿莫西林胶囊" }) {
			type(activity, name);
			activity.findViewById(R.id.search_drug_iv).performClick();
		}

		activity = open();
		assertTrue(history(activity).isShown());
		// The repeat does not move 阿莫西林胶囊 up; it keeps the place of its first search, so 红花油,
		// searched later, comes first.
		assertEquals(Arrays.asList("红花油", "阿莫西林胶囊", "清空搜索历史"), rows(history(activity)));
		Backend.afterTheDoubleTapGuard();
		tapRow(history(activity), "红花油");
		// A history row opens the common-name list for that name.
		assertEquals("红花油", shadowOf(activity).getNextStartedActivity().getStringExtra("drug_common_name"));

		Backend.afterTheDoubleTapGuard();
		tapRow(history(activity), "清空搜索历史");
		// The confirm dialog is the latest AlertDialog shown.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清空历史记录吗？", ((TextView) confirm.findViewById(R.id.tv_delete_xuanze)).getText().toString());
		Backend.afterTheDoubleTapGuard();
		// The guard is waited out before this tap too, since it follows the previous tap closely.
		confirm.findViewById(R.id.tv_delete_sure).performClick();
		assertEquals("历史记录删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("历史记录为空"), rows(history(activity)));
		// A new activity also reads an empty history, so the clear reached storage and not only
		// the screen.
		assertEquals(Arrays.asList("历史记录为空"), rows(history(open())));
	}
}
