/*
 * Exercises the account screen as the personal centre opens it. The screen shows the nickname and
 * masked phone, and each profile row opens its edit screen; a saved edit shows on the account once
 * it comes back to the front. Logging out clears the login in the prefs, starts the one-key login
 * and finishes both the account and the centre. openAccount sets the centre field, which the
 * logout test reads afterwards. edit and save share the account controller so that its lifecycle
 * can be replayed around each edit.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.PersonalCenterFragment;
import com.dratetia.ruisilib.Contents;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PersonalMyAccountActivityTest {

	private Application app;
	/**
	 * Set by openAccount, so the logout test can check that the centre beneath the account also
	 * finishes.
	 */
	private PersonalCenterFragment centre;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theAccountShowsTheProfileAndEachChangeOnReturn() {
		Backend.signUpAndLogin("13900000301");
		ActivityController<PersonalMyAccountActivity> account = openAccount();
		assertEquals("用户0301", text(account, R.id.personal_myaccount_name));
		assertEquals("139****0301", text(account, R.id.personal_myaccount_edit_phone));
		assertEquals(View.VISIBLE, account.get().findViewById(R.id.im_edit_sex).getVisibility());

		PersonalEditUserNameActivity name = edit(account, R.id.layout_edit_username, PersonalEditUserNameActivity.class);
		((EditText) name.findViewById(R.id.person_username)).setText("小王");
		save(account, name, R.id.bt_submit);
		assertEquals("小王", text(account, R.id.personal_myaccount_name));

		PersonalEditSexActivity sex = edit(account, R.id.layout_edit_sex, PersonalEditSexActivity.class);
		((RadioButton) sex.findViewById(R.id.tv_sex_women)).performClick();
		save(account, sex, R.id.bt_sure);
		assertEquals("女", text(account, R.id.personal_myaccount_sex));
		// The sex edit icon shows while no sex is set and is hidden once one is saved.
		assertEquals(View.GONE, account.get().findViewById(R.id.im_edit_sex).getVisibility());

		PersonalEditAgeActivity age = edit(account, R.id.layout_edit_age, PersonalEditAgeActivity.class);
		((RadioButton) age.findViewById(R.id.tv_age_four)).performClick();
		save(account, age, R.id.bt_sure);
		// The fourth age button gives the 36~45 range that the account then shows.
		assertEquals("36~45", text(account, R.id.personal_myaccount_age));

		// These calls only check that each row opens the right screen; nothing is saved through
		// them.
		edit(account, R.id.layout_edit_password, PersonalEditPasswordActivity.class);
		edit(account, R.id.layout_edit_phone, PersonalEditPhoneActivity.class);
	}

	@Test
	public void logoutClearsTheLoginAndGoesBackToTheLogin() {
		Backend.signUpAndLogin("13900000302");
		ActivityController<PersonalMyAccountActivity> account = openAccount();

		account.get().findViewById(R.id.bt_exit).performClick();

		assertFalse(Backend.prefs().getBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, true));
		// A null default proves the keys were written as empty strings rather than removed.
		assertEquals("", Backend.prefs().getString("personal_login_info_userNickname", null));
		assertEquals("", Backend.prefs().getString("personal_sex", null));
		assertEquals(PersonalOneKeyLoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(account.get().isFinishing());
		assertTrue(centre.isFinishing());
	}

	/** The personal centre tab, then its nickname, which opens the account for a result. */
	private ActivityController<PersonalMyAccountActivity> openAccount() {
		// The centre is built from an intent carrying the reorder-to-front flag, as the tab would
		// be opened.
		Intent tab = new Intent(app, PersonalCenterFragment.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		centre = Robolectric.buildActivity(PersonalCenterFragment.class, tab).setup().get();
		centre.findViewById(R.id.home_slide_name).performClick();
		// The account is built from the very intent the centre started for a result, so it sees
		// the same extras.
		return Robolectric.buildActivity(PersonalMyAccountActivity.class,
				shadowOf(centre).getNextStartedActivityForResult().intent).setup();
	}

	/** Taps a row of the account and brings up the edit screen it opens. */
	private <T extends Activity> T edit(ActivityController<PersonalMyAccountActivity> account, int rowId, Class<T> screen) {
		account.get().findViewById(rowId).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Fails the test at once if the row opens the wrong screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Saves the edit, waits for the screen to close and comes back to the account. */
	private static void save(ActivityController<PersonalMyAccountActivity> account, Activity editScreen, int buttonId) {
		// The account is paused and stopped before the save, so that restart, start and resume
		// afterwards replay a real return to it. The assertions after each save rely on the
		// account picking up the change during this return.
		account.pause().stop();
		editScreen.findViewById(buttonId).performClick();
		Backend.waitFor(editScreen::isFinishing);
		account.restart().start().resume();
	}

	private static String text(ActivityController<PersonalMyAccountActivity> account, int viewId) {
		return ((TextView) account.get().findViewById(viewId)).getText().toString();
	}
}
