/*
 * Tests PersonalCenterFragment, built here as an activity, in two states. Logged in, it is reached
 * through WelcomeActivity, NearByActivity and the centre tab, each next screen replayed from the
 * application's started-intent queue through next(). There it must show the summary values set in
 * preferences and open each personal screen. Logged out, it is opened directly: it shows the login
 * prompt, zero points and no news badge, the name and collection entries lead to the one-key
 * login, and settings still opens.
 */
package com.dratetia.easybuymedicine.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.WelcomeActivity;
import com.dratetia.easybuymedicine.fragment.order.DrugNotOrderActivity;
import com.dratetia.easybuymedicine.fragment.order.DrugSureOrderActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.MoreSettingActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.PersonalMyAccountActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.PersonalOneKeyLoginActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.collection.CollectionListActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.news.PersonalNewsActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.promotion.DrugPromotionActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.remind.PersonalMedicationRemindListActivity;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theCentreShowsTheLoginSummaryAndOpensEachPersonalScreen() {
		Backend.signUpAndLogin("13900000201");
		// These preference values are what the summary fields must show; fristTime set to false
		// makes the launch skip the intro.
		Backend.prefs().edit().putBoolean("fristTime", false).putString("personal_login_info_userCredits", "120")
				.putString("personal_login_info_total_stint", "35.5").putString("personal_login_info_user_voucher", "2")
				.putString("personal_login_info_userTotalNotification", "3").commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Each buildActivity replays the intent the previous screen started, so these three steps
		// must stay in this order.
		NearByActivity near = Robolectric.buildActivity(NearByActivity.class, next()).setup().get();
		((RadioButton) near.findViewById(R.id.title_center)).performClick();
		PersonalCenterFragment centre = Robolectric.buildActivity(PersonalCenterFragment.class, next()).setup().get();

		// The displayed name ends in the last four digits of the phone number registered above.
		assertEquals("用户0201", text(centre, R.id.home_slide_name));
		assertEquals("120", text(centre, R.id.tv_jifeng));
		assertEquals("35.5", text(centre, R.id.tv_jiesheng));
		assertEquals("2", text(centre, R.id.tv_red_pickage));
		assertEquals("3", text(centre, R.id.personal_news_number));

		centre.findViewById(R.id.home_slide_name).performClick();
		// The name starts the account screen for a result, so the intent is read together with its
		// request code, which must be 1.
		ShadowActivity.IntentForResult account = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(PersonalMyAccountActivity.class.getName(), account.intent.getComponent().getClassName());
		assertEquals(1, account.requestCode);
		// Each assertOpens pops one started intent, so each click must start exactly one screen
		// for the later checks to line up.
		assertOpens(centre, R.id.order_main_myorder, DrugNotOrderActivity.class);
		assertOpens(centre, R.id.order_main_receipts, DrugSureOrderActivity.class);
		assertOpens(centre, R.id.setting_shoucang_text, CollectionListActivity.class);
		assertOpens(centre, R.id.personal_news_text, PersonalNewsActivity.class);
		assertOpens(centre, R.id.personal_drug_expand, DrugPromotionActivity.class);
		assertOpens(centre, R.id.setting_remind_text, PersonalMedicationRemindListActivity.class);
		assertOpens(centre, R.id.drug_set_RelativeLayout, MoreSettingActivity.class);
	}

	@Test
	public void loggedOutTheCentreOffersTheLogin() {
		// Opened directly with no login, so preferences hold no user and no counts.
		Intent tab = new Intent(app, PersonalCenterFragment.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PersonalCenterFragment centre = Robolectric.buildActivity(PersonalCenterFragment.class, tab).setup().get();

		assertEquals("登录/注册", text(centre, R.id.home_slide_name));
		assertEquals("0", text(centre, R.id.tv_jifeng));
		// With no news count, the badge is hidden instead of showing a number.
		assertEquals(View.GONE, centre.findViewById(R.id.personal_news_number).getVisibility());
		assertOpens(centre, R.id.home_slide_name, PersonalOneKeyLoginActivity.class);
		// The collection entry needs a login and leads to the one-key login, while settings below
		// opens even when logged out.
		assertOpens(centre, R.id.setting_shoucang_text, PersonalOneKeyLoginActivity.class);
		assertOpens(centre, R.id.drug_set_RelativeLayout, MoreSettingActivity.class);
	}

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	private void assertOpens(PersonalCenterFragment centre, int viewId, Class<?> screen) {
		centre.findViewById(viewId).performClick();
		Intent intent = next();
		// If a click starts nothing, next() returns null and this line fails with a
		// NullPointerException instead of an assertion message.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static String text(PersonalCenterFragment centre, int viewId) {
		return ((TextView) centre.findViewById(viewId)).getText().toString();
	}
}
