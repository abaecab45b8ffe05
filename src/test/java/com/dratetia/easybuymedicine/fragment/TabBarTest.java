/*
 * Walks the bottom tab bar around a full cycle. Welcome, with fristTime false, leads to
 * NearByActivity. Each tap then opens the next screen, and the test checks the intent's class, the
 * REORDER_TO_FRONT flag, and that the tapped tab is checked on the new screen. Finally the first
 * NearByActivity is paused and resumed to check that its own tab is checked again.
 */
package com.dratetia.easybuymedicine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.WelcomeActivity;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void eachTabOpensItsScreenWithThatTabChecked() {
		// fristTime is stored as false before WelcomeActivity starts, and the next started
		// activity is then used as the intent for NearByActivity.
		Backend.prefs().edit().putBoolean("fristTime", false).commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		ActivityController<NearByActivity> near = Robolectric
				.buildActivity(NearByActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertTrue(checked(near.get(), R.id.title_nearStore));

		Activity symptoms = tap(near.get(), R.id.title_searchDrug, SearchSymptomsFragment.class);
		Activity cart = tap(symptoms, R.id.title_encyclopedia, ShopingCarFragment.class);
		Activity centre = tap(cart, R.id.title_center, PersonalCenterFragment.class);
		// This tap opens a new NearByActivity. The near controller still holds the first instance,
		// which is the one resumed below.
		tap(centre, R.id.title_nearStore, NearByActivity.class);

		// brought back to the front, the near-store tab shows its own tab again
		near.pause().resume();
		assertTrue(checked(near.get(), R.id.title_nearStore));
	}

	/**
	 * Taps the tab, checks the screen it asks for, then brings that screen up and checks that its
	 * own tab is the checked one.
	 */
	private <T extends Activity> T tap(Activity from, int tabId, Class<T> screen) {
		((RadioButton) from.findViewById(tabId)).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Only this one flag is masked out, so other flags on the intent don't fail the check.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		T opened = Robolectric.buildActivity(screen, intent).setup().get();
		assertTrue(checked(opened, tabId));
		return opened;
	}

	private static boolean checked(Activity screen, int tabId) {
		// A layout without this id would make findViewById return null and throw here.
		return ((RadioButton) screen.findViewById(tabId)).isChecked();
	}
}
