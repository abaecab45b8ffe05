/*
 * Tests the near-store tab as reached by a returning, logged-in member through WelcomeActivity.
 * The map markers and the list show the pharmacies within three kilometres, nearest first, and
 * tapping one opens DrugStoreInformationActivity with its name, address and coordinates. The
 * system properties dratetia.latitude, dratetia.longitude and dratetia.stub.timetable set the
 * position and the prescription hours the app reads; clearSettings removes them after each test.
 * The second test covers the three entry buttons, where prescription upload opens only while the
 * timetable covers the current time.
 */
package com.dratetia.easybuymedicine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.WelcomeActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.CodeUploadActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.PrescriptionsUploadActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.search.SearchDrugInputActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugStoreInformationActivity;
import com.dratetia.test.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearByActivityTest {
	private Application app;

	@Before
	public void aMemberStartsTheAppAgain() {
		Backend.start();
		// A member is logged in before WelcomeActivity runs, so the launch leads to the near-store
		// tab and not to the login.
		Backend.signUpAndLogin("13800000021");
		// as NavigatorActivity records the first start
		Backend.prefs().edit().putBoolean("fristTime", false).commit();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void clearSettings() {
		System.clearProperty("dratetia.latitude");
		System.clearProperty("dratetia.longitude");
		System.clearProperty("dratetia.stub.timetable");
	}

	/** The launcher opens the near-store tab, which locates the user and shows the pharmacies. */
	private NearByActivity openFromLauncher() {
		// Robolectric records the launch intent without starting the activity, so the intent is
		// popped from the started queue and replayed into NearByActivity.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent intent = shadowOf(app).getNextStartedActivity();
		NearByActivity activity = Robolectric.buildActivity(NearByActivity.class, intent).setup().get();
		// Markers appear only after locating and loading, so the tab counts as ready once the map
		// holds any titled child.
		Backend.waitFor(() -> !markers(activity).isEmpty());
		return activity;
	}

	/** The titles of the markers on the map. */
	private static List<String> markers(NearByActivity activity) {
		ViewGroup map = (ViewGroup) activity.findViewById(R.id.bmapView);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < map.getChildCount(); i++) {
			// Each marker is a child view whose content description is its title; children without
			// a description are skipped.
			CharSequence title = map.getChildAt(i).getContentDescription();
			if (title != null) {
				titles.add(title.toString());
			}
		}
		return titles;
	}

	private static void tapMarker(NearByActivity activity, String title) {
		ViewGroup map = (ViewGroup) activity.findViewById(R.id.bmapView);
		for (int i = 0; i < map.getChildCount(); i++) {
			// Calling equals on the title copes with children that have no description; if no
			// marker matches, nothing is clicked.
			if (title.equals(map.getChildAt(i).getContentDescription())) {
				map.getChildAt(i).performClick();
				return;
			}
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void assertOpensStore(String name, String address, double latitude, double longitude) {
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(DrugStoreInformationActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(name, store.getStringExtra("storeName"));
		assertEquals(address, store.getStringExtra("storeAddress"));
		// Coordinates are compared with a 1e-9 tolerance; a missing extra reads as 0 and fails.
		assertEquals(latitude, store.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(longitude, store.getDoubleExtra("longitude", 0), 1e-9);
	}

	@Test
	public void showsThePharmaciesWithinThreeKilometresOnTheMapAndInTheListAndOpensOne() {
		NearByActivity activity = openFromLauncher();
		// nearest first; 健民 (3.06 km), 安康 (3.38 km) and 德济堂 (4.70 km) are too far
		List<String> near = Arrays.asList("百姓大药房(丈八店)", "益民药店(电子城店)", "惠民大药房(锦业路店)", "同济堂药房(唐延路店)",
				"众康药房(沣惠路店)", "康宁药房(科技路店)", "福康药店(西万路店)", "泰和药房(含光路店)", "仁和大药房(高新店)");
		// Order matters: the markers must equal the expected names in this sequence.
		assertEquals(near, markers(activity));
		// Locating also saves the resolved address text in preferences.
		assertEquals("陕西省西安市雁塔区", Backend.prefs().getString("preferences_my_location_address", ""));

		tapMarker(activity, "仁和大药房(高新店)");
		assertEquals("仁和大药房(高新店)", text(activity.getWindow().getDecorView(), R.id.drug_name));
		assertEquals("西安市雁塔区高新路12号", text(activity.getWindow().getDecorView(), R.id.factory_address));
		// Both units are checked: 2.8km for this marker, and 680m for the nearest row below.
		assertEquals("2.8km", text(activity.getWindow().getDecorView(), R.id.tv_distance));
		// Tapping the marker's info panel must open the same store it shows.
		activity.findViewById(R.id.relative_map).performClick();
		assertOpensStore("仁和大药房(高新店)", "西安市雁塔区高新路12号", 34.231, 108.889);

		// drugstore_list switches from the map to the list, and drugstore_ditu switches back; the
		// list must hold the same nine pharmacies as the map.
		activity.findViewById(R.id.drugstore_list).performClick();
		ListView list = (ListView) activity.findViewById(R.id.near_store_list_listview);
		assertTrue(list.isShown());
		assertEquals(near.size(), list.getAdapter().getCount());
		// getView with a null convertView inflates a new row for position 0, the nearest pharmacy.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("百姓大药房(丈八店)", text(row, R.id.drugstoreName_tiao));
		assertEquals("680m", text(row, R.id.distance_tiao));
		row.performClick();
		assertOpensStore("百姓大药房(丈八店)", "西安市雁塔区丈八北路9号", 34.2095, 108.887);
		activity.findViewById(R.id.drugstore_ditu).performClick();
		assertTrue(activity.findViewById(R.id.bmapView).isShown());

		// the user has moved to 小寨 and refreshes
		System.setProperty("dratetia.latitude", "34.223");
		System.setProperty("dratetia.longitude", "108.939");
		// Refresh reads the new position from the properties set above; the wait ends when exactly
		// three markers remain.
		activity.findViewById(R.id.im_refresh).performClick();
		Backend.waitFor(() -> markers(activity).size() == 3);
		assertEquals(Arrays.asList("德济堂(小寨店)", "健民药房(太白路店)", "泰和药房(含光路店)"), markers(activity));
		// The refreshed coordinates are saved as the same strings that were set above.
		assertEquals("34.223", Backend.prefs().getString("personal_latitude", ""));
		assertEquals("108.939", Backend.prefs().getString("personal_longitude", ""));
	}

	@Test
	public void opensDrugSearchBoxScanAndPrescriptionUploadOnlyInsideItsHours() {
		NearByActivity activity = openFromLauncher();
		activity.findViewById(R.id.tv_searchdrug).performClick();
		assertEquals(SearchDrugInputActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.tv_codedrug).performClick();
		Intent box = shadowOf(app).getNextStartedActivity();
		assertEquals(CodeUploadActivity.class.getName(), box.getComponent().getClassName());
		// The expected title comes from the app's string resource, so this check follows any
		// change to that text.
		assertEquals(activity.getString(R.string.buyMedicineUploadBox), box.getStringExtra("title"));
		assertEquals("", box.getStringExtra("inquiry_id"));

		View prescription = activity.findViewById(R.id.tv_phonedrug);
		// A timetable of 00:00-00:00 covers no time of day, so the click must be refused with a
		// toast naming the hours.
		System.setProperty("dratetia.stub.timetable", "00:00-00:00");
		// Earlier toasts are cleared so that the wait below sees only the toast from this click.
		ShadowToast.reset();
		prescription.performClick();
		// Waiting also for the button to be clickable means the next click below is delivered.
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null && prescription.isClickable());
		assertEquals("处方询价时间为每天00:00-00:00", ShadowToast.getTextOfLatestToast());
		// A refused click starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());

		// 00:00-24:00 covers the whole day, so this click must open the upload screen.
		System.setProperty("dratetia.stub.timetable", "00:00-24:00");
		prescription.performClick();
		// peek leaves the intent queued so that getNextStartedActivity below can take it.
		Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent upload = shadowOf(app).getNextStartedActivity();
		assertEquals(PrescriptionsUploadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(activity.getString(R.string.buyMedicineUploadRX), upload.getStringExtra("title"));
		assertEquals("", upload.getStringExtra("inquiry_id"));
		assertEquals("200", upload.getStringExtra("rescode"));
	}
}
