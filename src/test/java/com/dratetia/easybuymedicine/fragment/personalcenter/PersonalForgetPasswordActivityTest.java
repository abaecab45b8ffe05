/*
 * Walks the forgotten-password screen. A code is requested for a registered number, and the right
 * code reveals the new-password form; submitting it changes the stored password and leaves the
 * member's id and nickname in the prefs. A wrong code keeps the phone form up and the password
 * form hidden. Each test must call askCode before touching the screen, since askCode builds it
 * into the shared field.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dratetia.easybuymedicine.R;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.MemberEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalForgetPasswordActivityTest {

	private PersonalForgetPasswordActivity screen;

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Opens the screen as the login screen does, logged out, and asks a code for the phone. */
	private void askCode(String phone) {
		// signUpAndLogin leaves a logged-in state behind; wiping the prefs makes the screen come
		// up as it would for a logged-out member.
		Backend.prefs().edit().clear().commit();
		Intent intent = new Intent().putExtra("LoginOrRegister", "login");
		screen = Robolectric.buildActivity(PersonalForgetPasswordActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.forget_phone_ed)).setText(phone);
		screen.findViewById(R.id.forget_send_validation).performClick();
		// The countdown text turning visible marks that the code request has returned.
		Backend.waitFor(() -> screen.findViewById(R.id.tv_huoqu_time).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aNewPasswordIsSetAfterTheCode() {
		String userId = Backend.signUpAndLogin("13800000046");
		askCode("13800000046");
		((EditText) screen.findViewById(R.id.forget_phonecode)).setText(MemberEndpoints.lastCode.get("13800000046"));
		screen.findViewById(R.id.forget_bt_next).performClick();
		Backend.waitFor(() -> screen.findViewById(R.id.forget_layout_password).getVisibility() == View.VISIBLE);

		((EditText) screen.findViewById(R.id.forget_ad_password1)).setText("fresh789");
		((EditText) screen.findViewById(R.id.forget_ad_password2)).setText("fresh789");
		screen.findViewById(R.id.forget_tv_passwordSubmit).performClick();
		Backend.waitFor(screen::isFinishing);

		assertEquals("fresh789", MemberEndpoints.byId(userId).get("password"));
		// An id and nickname in the prefs after the reset show that the screen also wrote a login
		// for the member.
		assertEquals(userId, Backend.prefs().getString("personal_login_info_userId", ""));
		assertEquals("用户0046", Backend.prefs().getString("personal_login_info_userNickname", ""));
	}

	@Test
	public void aWrongCodeIsRefused() {
		Backend.signUpAndLogin("13800000047");
		askCode("13800000047");
		String code = MemberEndpoints.lastCode.get("13800000047");
		// Adds one and wraps at a million, keeping six digits, so the guess always differs from
		// the real code: 000123 becomes 000124 and 999999 becomes 000000.
		String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
		((EditText) screen.findViewById(R.id.forget_phonecode)).setText(wrong);
		screen.findViewById(R.id.forget_bt_next).performClick();
		Backend.waitFor(() -> "请输入正确的验证码".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(View.GONE, screen.findViewById(R.id.forget_layout_password).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.forget_layout_Phone).getVisibility());
	}
}
