/*
 * One test of PersonalEditAgeActivity. The incoming ageString preselects its radio button, and a
 * new choice is sent to the stub member endpoint, stored under personal_age and returned with
 * result code 3.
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
public class PersonalEditAgeActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void theChosenAgeIsSavedAndReturned() {
		String userId = Backend.signUpAndLogin("13800000043");
		// "20~27" is the range of the second button, tv_age_two.
		Intent intent = new Intent().putExtra("ageString", "20~27");
		PersonalEditAgeActivity screen = Robolectric.buildActivity(PersonalEditAgeActivity.class, intent).setup().get();
		assertTrue(((RadioButton) screen.findViewById(R.id.tv_age_two)).isChecked());

		((RadioButton) screen.findViewById(R.id.tv_age_four)).performClick();
		screen.findViewById(R.id.bt_sure).performClick();
		// Saving goes through the backend first, so the screen is awaited until it finishes.
		Backend.waitFor(screen::isFinishing);

		assertEquals(3, shadowOf(screen).getResultCode());
		assertEquals("36~45", Backend.prefs().getString("personal_age", ""));
		// byId reads the stub's record, proving the age reached the server and not only the
		// preferences.
		assertEquals("36~45", MemberEndpoints.byId(userId).get("age"));
	}
}
