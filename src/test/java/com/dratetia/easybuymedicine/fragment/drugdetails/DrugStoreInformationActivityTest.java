/*
 * Robolectric tests of the pharmacy information screen, which is opened with a name, an address
 * and coordinates in a Bundle. startBackend stores a login token, a user id and a position in the
 * shared preferences, and puts the same position into Contents. openS001 waits until the remark
 * text is filled; tapCollect resets the recorded toasts, clicks collect and returns the toast that
 * follows. The tests cover the detail fields, a promotion against the picture, dialing, the map
 * intent, repeated collect toggling, and a pharmacy without details.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.nearstore.StoreMapActivity;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.ruisilib.Contents;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StoreEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugStoreInformationActivityTest {

	@Before
	public void startBackend() {
		Backend.start();
		// store-user, the user id stored here, is the key that the collect test clears in
		// StoreEndpoints.collected.
		Backend.prefs().edit().putString("personal_login_info_token", "tok")
				.putString("personal_login_info_userId", "store-user")
				.putString("personal_longitude", "108.892506").putString("personal_latitude", "34.205402").commit();
		// the user's position, as NearByActivity's location fix sets it
		Contents.drugstoreLatitude = 34.205402;
		Contents.drugstoreLongitude = 108.892506;
	}

	/** As NearByActivity opens it from a pharmacy's map bubble or list row. */
	private static DrugStoreInformationActivity open(String name, String address, double latitude, double longitude) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugStoreInformationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("storeAddress", address);
		bundle.putString("storeName", name);
		bundle.putDouble("longitude", longitude);
		bundle.putDouble("latitude", latitude);
		intent.putExtras(bundle);
		DrugStoreInformationActivity activity = Robolectric.buildActivity(DrugStoreInformationActivity.class, intent)
				.setup().get();
		return activity;
	}

	private static DrugStoreInformationActivity openS001() {
		DrugStoreInformationActivity activity = open("仁和大药房(高新店)", "西安市雁塔区高新路12号", 34.231, 108.889);
		Backend.waitFor(() -> text(activity, R.id.tv_remark).length() > 0);
		return activity;
	}

	private static String text(DrugStoreInformationActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps collect and returns the toast that the stand-in's reply brings. */
	private static String tapCollect(DrugStoreInformationActivity activity) {
		// Resetting first means the wait below ends only on a toast raised by this click, not on
		// one left by an earlier step.
		ShadowToast.reset();
		activity.findViewById(R.id.relative_store_collect).performClick();
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsThePharmacyWithItsPromotionDialsItAndOpensTheRouteMap() {
		DrugStoreInformationActivity activity = openS001();
		assertEquals("仁和大药房(高新店)", text(activity, R.id.tv_storename));
		assertEquals("西安市雁塔区高新路12号", text(activity, R.id.store_address));
		// The origin set in startBackend is about 2.87 km from 34.231, 108.889 (the route map test
		// walks 2865 m between the same points), and the screen shows this as 2.8km.
		assertEquals("2.8km", text(activity, R.id.store_distance));
		assertEquals("营业时间:08:00-22:00", text(activity, R.id.store_time));
		assertEquals("备注处方药凭医生处方购买", text(activity, R.id.tv_remark));
		// The remark is filled by this point, so the loading view must already be hidden.
		assertFalse(activity.findViewById(R.id.loading).isShown());

		// is_sale "2": the promotion replaces the header picture
		Backend.waitFor(() -> text(activity, R.id.tv_activity).length() > 0);
		assertEquals("每周三会员日，店内非处方药全场九折，满100元再减10元。", text(activity, R.id.tv_activity));
		assertTrue(activity.findViewById(R.id.linear_activity).isShown());
		// When a promotion is shown, the picture is set to GONE rather than only covered.
		assertEquals(View.GONE, activity.findViewById(R.id.im_picture).getVisibility());

		activity.findViewById(R.id.store_text_phone).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
		// place the call.
		assertEquals("tel:029-88000001", dial.getDataString());

		activity.findViewById(R.id.store_text_map).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets the coordinates as Strings inside a DrugStoreDetailModel, built from
		// the doubles this screen was opened with.
		DrugStoreDetailModel store = (DrugStoreDetailModel) map.getExtras().getSerializable("DrugStoreDetailModel");
		assertEquals("仁和大药房(高新店)", store.getStore_name());
		assertEquals("34.231", store.getLatitude());
		assertEquals("108.889", store.getLongitude());
	}

	@Test
	public void collectsAndUncollectsThePharmacyAtTheStandIn() {
		// Removing the user's entry makes the first tap a collect, whatever earlier tests stored.
		StoreEndpoints.collected.remove("store-user");
		DrugStoreInformationActivity first = openS001();
		assertEquals("收藏成功！", tapCollect(first));
		assertEquals("取消收藏", text(first, R.id.tv_store_collect));
		assertEquals("取消收藏！", tapCollect(first));
		assertEquals("收藏", text(first, R.id.tv_store_collect));

		// a new reply of the stand-in says not collected, so a tap collects again
		DrugStoreInformationActivity again = openS001();
		assertEquals("收藏成功！", tapCollect(again));
		// and after that a new reply says collected, so a tap uncollects
		DrugStoreInformationActivity third = openS001();
		assertEquals("取消收藏！", tapCollect(third));
		// After collect, uncollect, collect and uncollect, the user's map no longer holds S001.
		assertFalse(StoreEndpoints.collected.get("store-user").containsKey("S001"));
	}

	@Test
	public void aPharmacyWithoutPromotionShowsThePictureAndAnUnknownOneTheRefusal() {
		// For a pharmacy with no promotion and no remark, the remark shows a fixed text, the
		// picture stays visible and the promotion panel is GONE.
		DrugStoreInformationActivity activity = open("康宁药房(科技路店)", "西安市雁塔区科技路48号", 34.228, 108.895);
		Backend.waitFor(() -> text(activity, R.id.tv_remark).length() > 0);
		assertEquals("暂无备注", text(activity, R.id.tv_remark));
		assertTrue(activity.findViewById(R.id.im_picture).isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.linear_activity).getVisibility());

		ShadowToast.reset();
		// An unknown name with an empty address gets a refusal toast, and the loading view is left
		// showing.
		DrugStoreInformationActivity unknown = open("无名药店", "", 34.2, 108.9);
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("没有找到该药店的信息", ShadowToast.getTextOfLatestToast());
		assertTrue(unknown.findViewById(R.id.loading).isShown());
	}
}
