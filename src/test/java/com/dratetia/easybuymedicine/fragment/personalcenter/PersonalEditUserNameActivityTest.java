/*
 * Checks that the nickname screen shows the current nickname. It also checks that a new nickname,
 * once submitted, is stored in the prefs and the member record, and that the screen closes with
 * result code 3.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.MemberEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalEditUserNameActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void aNewNicknameIsSavedAndReturned() {
		String userId = Backend.signUpAndLogin("13800000004");
		Intent intent = new Intent().putExtras(new Bundle());
		PersonalEditUserNameActivity screen = Robolectric.buildActivity(PersonalEditUserNameActivity.class, intent).setup().get();
		// The default nickname is 用户 plus the phone's last four digits, so 13800000004 gives
		// 用户0004.
		assertEquals("用户0004", ((TextView) screen.findViewById(R.id.person_yuanusername)).getText().toString());

		((EditText) screen.findViewById(R.id.person_username)).setText("小李a");
		screen.findViewById(R.id.bt_submit).performClick();
		Backend.waitFor(screen::isFinishing);

		assertEquals(3, shadowOf(screen).getResultCode());
		assertEquals("小李a", Backend.prefs().getString("personal_login_info_userNickname", ""));
		assertEquals("小李a", MemberEndpoints.byId(userId).get("nickname"));
	}
}
