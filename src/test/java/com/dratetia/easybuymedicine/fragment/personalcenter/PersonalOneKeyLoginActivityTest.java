/*
 * Tests the one-key login. Reached through the welcome and intro screens on a first start, a code
 * sent to a number logs the member in, stores the login in the prefs and opens the nearby screen.
 * An empty code is refused at once and a wrong one after the reply; neither logs the member in or
 * starts a screen. The sign-up path, opened for a result, sets a password and logs the member in,
 * and its result makes the login screen underneath finish. Each test waits for the app token
 * before asking for a code.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.dratetia.easybuymedicine.NavigatorActivity;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.WebViewActivity;
import com.dratetia.easybuymedicine.WelcomeActivity;
import com.dratetia.easybuymedicine.fragment.NearByActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.ruisilib.Contents;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.MemberEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalOneKeyLoginActivityTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aCodeSentToTheNumberLogsTheMemberIn() {
		PersonalOneKeyLoginActivity login = loginFromTheFirstStart();

		// The agreement link opens the web view on the user-agreement address.
		login.findViewById(R.id.tv_xieyi).performClick();
		Intent agreement = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals(NetworkManager.Uri_UserAgreement, agreement.getStringExtra("url"));

		// This number is not signed up beforehand; the member record looked up below shows that
		// the login created it.
		String code = requestCode(login, R.id.person_username, R.id.tv_enterCode, "13900000101");
		((EditText) login.findViewById(R.id.person_password)).setText(code);
		login.findViewById(R.id.bt_Login).performClick();
		Backend.waitFor(login::isFinishing);

		assertTrue(Backend.prefs().getBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, false));
		assertEquals("13900000101", Backend.prefs().getString("personal_login_info_userName", ""));
		// The nickname follows the last four digits of the number, so 13900000101 gives 用户0101.
		assertEquals("用户0101", Backend.prefs().getString("personal_login_info_userNickname", ""));
		String userId = Backend.prefs().getString("personal_login_info_userId", "");
		assertEquals("13900000101", MemberEndpoints.byId(userId).get("phone"));
		assertEquals(NearByActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyOrWrongCodeIsRefused() {
		PersonalOneKeyLoginActivity login = Robolectric.buildActivity(PersonalOneKeyLoginActivity.class).setup().get();
		// Opened directly, the screen still fetches the app token; the test waits for it, as on
		// the first-start path.
		Backend.waitFor(() -> !Backend.prefs().getString("personal_login_info_token", "").isEmpty());
		String code = requestCode(login, R.id.person_username, R.id.tv_enterCode, "13900000102");

		// With no code typed, the refusal toast is checked at once, with no wait, so it must be
		// shown during the click itself.
		login.findViewById(R.id.bt_Login).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.person_password)).setText(code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.bt_Login).performClick();
		Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
		assertFalse(Backend.prefs().getBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, false));
		// Neither refused attempt started any screen.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aSignUpSetsThePasswordAndClosesTheLoginUnderneath() {
		PersonalOneKeyLoginActivity login = Robolectric.buildActivity(PersonalOneKeyLoginActivity.class).setup().get();
		Backend.waitFor(() -> !Backend.prefs().getString("personal_login_info_token", "").isEmpty());
		login.findViewById(R.id.tv_register).performClick();
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		// The sign-up is started for a result under request code 4, and that result is handed back
		// to the login at the end.
		assertEquals(4, toRegister.requestCode);

		PersonalOneKeyRegisterActivity register = Robolectric
				.buildActivity(PersonalOneKeyRegisterActivity.class, toRegister.intent).setup().get();
		String code = requestCode(register, R.id.eT_phones, R.id.tv_enterCode, "13900000103");
		((EditText) register.findViewById(R.id.et_code)).setText(code);
		((EditText) register.findViewById(R.id.ad_password1)).setText("secret1");
		((EditText) register.findViewById(R.id.ad_password2)).setText("secret1");
		register.findViewById(R.id.check_box).performClick();
		register.findViewById(R.id.tv_submit).performClick();
		Backend.waitFor(register::isFinishing);

		assertTrue(Backend.prefs().getBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, false));
		String userId = Backend.prefs().getString("personal_login_info_userId", "");
		assertEquals("secret1", MemberEndpoints.byId(userId).get("password"));
		assertEquals(NearByActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The register screen finishes with result code 1; passing that to the login's
		// receiveResult is what makes the login finish too.
		assertEquals(1, shadowOf(register).getResultCode());
		shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	/** The launcher on a first start, the intro's button, then the login screen it opens. */
	private PersonalOneKeyLoginActivity loginFromTheFirstStart() {
		// Set up only so it starts the intro, which is then built from the intent it started.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		NavigatorActivity navigator = Robolectric
				.buildActivity(NavigatorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		((ViewPager) navigator.findViewById(R.id.viewpager)).setCurrentItem(2);
		navigator.findViewById(R.id.tv_experence).performClick();
		PersonalOneKeyLoginActivity login = Robolectric
				.buildActivity(PersonalOneKeyLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// the app token is fetched as the screen comes up
		Backend.waitFor(() -> !Backend.prefs().getString("personal_login_info_token", "").isEmpty());
		return login;
	}

	/** Types the number, asks for a code and returns the code that the stand-in "sent". */
	private static String requestCode(Activity screen, int phoneId, int sendId, String phone) {
		((EditText) screen.findViewById(phoneId)).setText(phone);
		screen.findViewById(sendId).performClick();
		// The countdown view with the id time turns visible once the code request has returned;
		// the login and register screens both use this id.
		Backend.waitFor(() -> screen.findViewById(R.id.time).getVisibility() == View.VISIBLE);
		return MemberEndpoints.lastCode.get(phone);
	}
}
