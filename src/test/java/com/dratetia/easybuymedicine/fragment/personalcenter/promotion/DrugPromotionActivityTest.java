/*
 * Tests the nearby promotions list and the path from a running promotion to its drug. The list
 * activity is started with a plain intent and loads its rows from Backend; the test then reads
 * each bound row. A tap on a running row starts ProgramActiveDetailActivity with a sale id and a
 * norm id. The detail screen passes the same two ids on to the drug page, though under other extra
 * names.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllPromotionActivity;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrugPromotionActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// A signed-in user is needed before the list activity asks Backend for promotions.
		Backend.signUpAndLogin("13800000019");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void listsThePromotionsNearbyAndARunningOneLeadsToItsDrug() {
		// as its entry on the personal-center tab will start it: a plain intent
		DrugPromotionActivity activity = Robolectric.buildActivity(DrugPromotionActivity.class, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.drugStore_promotion);
		// Both the adapter being set and the loading view being hidden are required; together they
		// mark the request as finished.
		Backend.waitFor(() -> list.getAdapter() != null && !activity.findViewById(R.id.loading).isShown());

		// newest first; the promotion of a pharmacy 4.7 km away is not listed; an ended one can't be opened
		List<String> rows = new ArrayList<String>();
		// The loop stops one short of getCount(), so the adapter's last position is not among the
		// compared rows.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.tv_drugName) + " " + text(row, R.id.tv_data));
		}
		assertEquals(Arrays.asList("退烧药限时特价 火热进行中...", "过敏季氯雷他定九折 火热进行中...", "红花油端午特惠 活动已过期..."), rows);
		list.getAdapter().getView(2, null, list).findViewById(R.id.Directional_promotion).performClick();
		// The ended third promotion starts nothing when tapped, so no intent is queued.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		list.getAdapter().getView(0, null, list).findViewById(R.id.Directional_promotion).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProgramActiveDetailActivity.class.getName(), next.getComponent().getClassName());
		// The running promotion passes its ids as "saleId" and "normId".
		assertEquals("D001", next.getStringExtra("saleId"));
		assertEquals("N002", next.getStringExtra("normId"));

		ProgramActiveDetailActivity detail = Robolectric.buildActivity(ProgramActiveDetailActivity.class, next).setup().get();
		Backend.waitFor(() -> !detail.findViewById(R.id.loading).isShown());
		detail.findViewById(R.id.image_activity).performClick();
		// The detail screen forwards the same ids, here named "norm_id" and "sale_id".
		Intent drug = shadowOf(detail).getNextStartedActivity();
		assertEquals(DrugDetailsAllPromotionActivity.class.getName(), drug.getComponent().getClassName());
		assertEquals("N002", drug.getStringExtra("norm_id"));
		assertEquals("D001", drug.getStringExtra("sale_id"));
	}
}
