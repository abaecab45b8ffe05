/*
 * Drives the phone-change screen through both of its steps against the test backend: first a code
 * to the current number, checked with the password, then a code to the new number. Afterwards it
 * checks the member record, the toast, the result code and the saved login. That login is marked
 * logged out, so the member has to sign in again with the new number.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.Contents;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.MemberEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalEditPhoneActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void theNumberChangesAfterACodeToEachNumber() {
		// The masked number comes from the old phone's digits: 13800000044 shows as 138****0044,
		// keeping the first three and last four digits.
		String oldPhone = "13800000044", newPhone = "13800000045";
		String userId = Backend.signUpAndLogin(oldPhone);
		// Gives the member the password that the first step checks against.
		PersonalEditPasswordActivityTest.setPassword(oldPhone, "pass44");
		PersonalEditPhoneActivity screen = Robolectric.buildActivity(PersonalEditPhoneActivity.class,
				new Intent().putExtras(new Bundle())).setup().get();
		assertEquals("138****0044", ((TextView) screen.findViewById(R.id.phone_ed)).getText().toString());

		// a code to the current number, checked with the password
		screen.findViewById(R.id.send_validation).performClick();
		// The send is treated as done once the validation ticket in the prefs is no longer empty;
		// only then is a code for the old number read.
		Backend.waitFor(() -> !Backend.prefs().getString("personal_account_validation", "").isEmpty());
		((EditText) screen.findViewById(R.id.edit_phone_validation)).setText(MemberEndpoints.lastCode.get(oldPhone));
		((EditText) screen.findViewById(R.id.edit_passwords)).setText("pass44");
		screen.findViewById(R.id.bt_login_1).performClick();
		// The second step's layout turning visible shows that the first code and password were
		// accepted.
		Backend.waitFor(() -> screen.findViewById(R.id.layout_search_Mobile).getVisibility() == View.VISIBLE);

		// the first countdown ends on its next tick; then a code to the new number
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Kept so that the wait below can tell the new number's ticket apart from this first one.
		String firstTicket = Backend.prefs().getString("personal_account_validation", "");
		((EditText) screen.findViewById(R.id.search_phone)).setText(newPhone);
		screen.findViewById(R.id.send_searchvalidation).performClick();
		Backend.waitFor(() -> !Backend.prefs().getString("personal_account_validation", "").equals(firstTicket));
		((EditText) screen.findViewById(R.id.edit_searchphone_validation)).setText(MemberEndpoints.lastCode.get(newPhone));
		screen.findViewById(R.id.bt_login_2).performClick();
		Backend.waitFor(screen::isFinishing);

		// Each number's last code request carries its own phone_use value: 1 for the current
		// number and 0 for the new one.
		assertEquals("1", MemberEndpoints.lastCodeRequest.get(oldPhone).get("phone_use"));
		assertEquals("0", MemberEndpoints.lastCodeRequest.get(newPhone).get("phone_use"));
		assertEquals(newPhone, MemberEndpoints.byId(userId).get("phone"));
		assertEquals("手机号码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(3, shadowOf(screen).getResultCode());
		assertEquals(newPhone, Backend.prefs().getString("personal_login_info_userName", ""));
		// The default is true, so false here means the screen wrote the logged-out state.
		assertFalse(Backend.prefs().getBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, true));
	}
}
