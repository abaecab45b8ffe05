/*
 * Robolectric test that starts the leaflet screen with the two extras the drug detail screen
 * sends, norm_id and the traditional-medicine flag. It waits until the leaflet list has an
 * adapter. It then checks that the loading view is gone, that the list has four entries, and the
 * name and text of the second entry.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrugDetailExplainActivityTest {

	@Before
	public void startBackend() {
		Backend.start();
	}

	@Test
	public void showsTheDrugsLeaflet() {
		// as the drug detail screen's leaflet row opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugDetailExplainActivity.class);
		intent.putExtra("norm_id", "N005");
		intent.putExtra("TraditionaChineseMedicine", "否");
		DrugDetailExplainActivity activity = Robolectric.buildActivity(DrugDetailExplainActivity.class, intent).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.drug_detail_explain_listView);
		// Waiting for the adapter gives the asynchronous load time to finish before the loading
		// view and the count are asserted.
		Backend.waitFor(() -> list.getAdapter() != null);
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		assertEquals(4, list.getAdapter().getCount());

		// A ListView creates child views only during layout, so it is measured and laid out at 480
		// by 1600 pixels first; without this, getChildAt(1) returns null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		View second = list.getChildAt(1);
		assertEquals("【适应症】", ((TextView) second.findViewById(R.id.drug_detail_leaflet_name)).getText().toString());
		assertEquals("用于缓解过敏性鼻炎引起的喷嚏、流涕、鼻痒。",
				((TextView) second.findViewById(R.id.drug_detail_leaflet_explain)).getText().toString());
	}
}
