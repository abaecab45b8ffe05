/*
 * Posts a name search to the backend and passes the parsed drug list to DrugNameListActivity in
 * the DrugListData extra. It checks the title, the hidden empty layout and the contents of both
 * rows. Finally it checks that tapping the second row starts DrugDetailsAllActivity with that
 * row's norm_id and type_code.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.reqresponse.HomDrugResponse;
import com.dratetia.test.Backend;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrugNameListActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signUpAndLogin("13800000014");
	}

	private static String text(View row, int id) {
		// Throws if id is missing under row or is not a TextView.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheResultsItIsGivenAndARowOpensTheDrugsDetails() {
		// the results of a name search, handed over as the search screen does
		HomDrugResponse found = new Gson().fromJson(Backend.post(NetworkManager.Uri_SearchByName,
				"drug_name=北辰&type=name&location=108.892506,34.205402"), HomDrugResponse.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugNameListActivity.class);
		// Wrapped in an ArrayList so the list can travel as a Serializable extra.
		intent.putExtra("DrugListData", new ArrayList<DrugInfoModel>(found.getDruginfoList()));
		DrugNameListActivity activity = Robolectric.buildActivity(DrugNameListActivity.class, intent).setup().get();

		assertEquals("药品搜索结果", ((TextView) activity.findViewById(R.id.abactivity_tv_title)).getText().toString());
		// A non-empty list keeps the no-data layout hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.noDateLayout).getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.drug_namelist);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("北辰 阿莫西林胶囊", text(first, R.id.drug_comp_name));
		assertEquals("北辰制药有限公司", text(first, R.id.tv_drugfactory));
		// sale_num shows the sales count as plain digits.
		assertEquals("276", text(first, R.id.sale_num));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("北辰 盐酸二甲双胍片", text(second, R.id.drug_comp_name));

		// Waits out the double-tap guard before the click, so it is not taken as a repeat tap.
		Backend.afterTheDoubleTapGuard();
		second.performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailsAllActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("N012", details.getStringExtra("norm_id"));
		// type_code travels with norm_id, here BJPW02 for this drug.
		assertEquals("BJPW02", details.getStringExtra("type_code"));
	}
}
