/*
 * Tests PersonalEditPasswordActivity. The member first gets a password through the same two calls
 * the register flow uses. The old password and a matching new one are then entered and submitted,
 * and the test checks result 3, the stub member record and the stored login password.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.MemberEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalEditPasswordActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Gives the member of the phone a password, as the register screen does (code, then setPassword). */
	static void setPassword(String phone, String password) {
		// Uri_Register answers with a val_number ticket. Uri_SetPassword needs that ticket
		// together with the code the stub last issued for this phone.
		String ticket = Backend.post(NetworkManager.Uri_Register, "phone_number=" + phone).get("val_number").getAsString();
		Backend.post(NetworkManager.Uri_SetPassword, "phone_number=" + phone + "&password=" + password
				+ "&old_val_number=" + ticket + "&new_val_number=" + MemberEndpoints.lastCode.get(phone));
	}

	@Test
	public void theOldPasswordIsCheckedAndTheNewOneSaved() {
		String userId = Backend.signUpAndLogin("13800000041");
		// The member must already exist, so the password is set after signUpAndLogin.
		setPassword("13800000041", "old123");
		PersonalEditPasswordActivity screen = Robolectric.buildActivity(PersonalEditPasswordActivity.class,
				new Intent().putExtras(new Bundle())).setup().get();

		((EditText) screen.findViewById(R.id.personyuanPassword)).setText("old123");
		((EditText) screen.findViewById(R.id.personPassword)).setText("new456");
		((EditText) screen.findViewById(R.id.personPassword2)).setText("new456");
		screen.findViewById(R.id.btSubmit).performClick();
		Backend.waitFor(screen::isFinishing);

		// Result code 3 is what the screen returns after a successful change.
		assertEquals(3, shadowOf(screen).getResultCode());
		assertEquals("new456", MemberEndpoints.byId(userId).get("password"));
		// The stored login password is updated too, so a later automatic login uses the new one.
		assertEquals("new456", Backend.prefs().getString("personal_login_info_pa", ""));
	}
}
