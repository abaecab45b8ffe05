/*
 * Checks that the sex screen, opened with an empty sexString, starts on the male choice. It also
 * checks that picking female and confirming saves the choice in the prefs and the member record,
 * and closes the screen with result code 3.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.dratetia.easybuymedicine.R;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.MemberEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalEditSexActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void theChosenSexIsSavedAndReturned() {
		String userId = Backend.signUpAndLogin("13800000042");
		// An empty sexString still leaves a button checked, the male one, as the first assertion
		// shows.
		Intent intent = new Intent().putExtra("sexString", "");
		PersonalEditSexActivity screen = Robolectric.buildActivity(PersonalEditSexActivity.class, intent).setup().get();
		assertTrue(((RadioButton) screen.findViewById(R.id.tv_sex_man)).isChecked());

		((RadioButton) screen.findViewById(R.id.tv_sex_women)).performClick();
		screen.findViewById(R.id.bt_sure).performClick();
		// The save goes through the backend, so the test waits for the screen to finish before
		// reading any result.
		Backend.waitFor(screen::isFinishing);

		assertEquals(3, shadowOf(screen).getResultCode());
		assertEquals("女", Backend.prefs().getString("personal_sex", ""));
		assertEquals("女", MemberEndpoints.byId(userId).get("sex"));
	}
}
