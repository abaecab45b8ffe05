/*
 * Robolectric test of the route map screen. Before each test the user's position is put into
 * Contents, and the screen is built with a DrugStoreDetailModel whose coordinates are text. The
 * helpers read a TextView, join the rows of the route list, find which drawable the mode icon came
 * from, and click a mode button and wait for its travel time. The test walks through the walking
 * route, the route detail panel and back, then transit, driving and walking again.
 */
package com.dratetia.easybuymedicine.fragment.nearstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.ruisilib.Contents;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreMapActivityTest {
	private StoreMapActivity activity;

	@Before
	public void openTheRouteMap() {
		// the user's position, as NearByActivity's location fix sets it
		Contents.drugstoreLatitude = 34.205402;
		Contents.drugstoreLongitude = 108.892506;
		// as the pharmacy screens open it: the pharmacy's model with its coordinates as text
		DrugStoreDetailModel store = new DrugStoreDetailModel();
		store.setStore_name("仁和大药房(高新店)");
		store.setAddress("西安市雁塔区高新路12号");
		store.setShop_hours("08:00-22:00");
		// The coordinates are Strings in the model, so the screen has to parse them; this point is
		// the 2865 m away from the origin above that the route rows report.
		store.setLatitude("34.231");
		store.setLongitude("108.889");
		Bundle bundle = new Bundle();
		bundle.putSerializable("DrugStoreDetailModel", store);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreMapActivity.class);
		intent.putExtras(bundle);
		activity = Robolectric.buildActivity(StoreMapActivity.class, intent).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows of the route list, as its adapter draws them. */
	private String steps() {
		ListView list = (ListView) activity.findViewById(R.id.store_map_main_list_lv_mapline);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.drug_comp_name)).getText());
		}
		return rows.toString();
	}

	private int modeIcon() {
		// getCreatedFromResId gives the drawable resource the icon was loaded from, so the mode
		// can be checked without comparing bitmaps.
		return shadowOf(((ImageView) activity.findViewById(R.id.im_picture)).getDrawable()).getCreatedFromResId();
	}

	private void choose(int radioButton, String minutes) {
		activity.findViewById(radioButton).performClick();
		// Waiting for the exact minutes, rather than for any text, keeps the check from reading
		// the route of the previous mode.
		Backend.waitFor(() -> text(R.id.store_map_main_map_tv_data).equals(minutes));
	}

	@Test
	public void listsTheWalkingTransitAndDrivingRoutesToThePharmacy() {
		assertEquals("仁和大药房(高新店)", text(R.id.store_map_main_map_Name));
		assertEquals("08:00-22:00", text(R.id.store_map_main_map_time));
		assertEquals("西安市雁塔区高新路12号", text(R.id.store_map_main_map_tv_address));

		// walking is planned on opening: 2865 m at a walking pace
		Backend.waitFor(() -> text(R.id.store_map_main_map_tv_data).length() > 0);
		// 2865 m in 39 minutes is about 73 m per minute; the same distance takes 11 minutes by
		// transit and 5 by car.
		assertEquals("39 分钟", text(R.id.store_map_main_map_tv_data));
		assertEquals(R.drawable.walk, modeIcon());
		// The route button swaps the map panel for the list panel, and the list's back button
		// swaps them again.
		activity.findViewById(R.id.store_map_main_map_tv_luxian).performClick();
		assertTrue(activity.findViewById(R.id.map_main_list_show).isShown());
		assertEquals("路线详情", text(R.id.store_map_main_list_tv_title));
		assertEquals("从起点步行2865米，到达终点", steps());
		activity.findViewById(R.id.store_map_main_list_back).performClick();
		assertTrue(activity.findViewById(R.id.map_main_map_show).isShown());

		// Each mode changes the icon and the wording of the single route step, while the distance
		// stays 2865 m.
		choose(R.id.store_map_main_map_gj_bt, "11 分钟");
		assertEquals(R.drawable.bus, modeIcon());
		assertEquals("从起点乘公交车行驶2865米，到达终点", steps());

		choose(R.id.store_map_main_map_che_bt, "5 分钟");
		assertEquals(R.drawable.car, modeIcon());
		assertEquals("从起点驾车行驶2865米，到达终点", steps());

		choose(R.id.store_map_main_map_foot_bt, "39 分钟");
		assertEquals("从起点步行2865米，到达终点", steps());
	}
}
