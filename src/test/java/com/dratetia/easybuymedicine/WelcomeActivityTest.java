/*
 * Tests the start-up path. On the first launch, WelcomeActivity finishes itself and starts
 * NavigatorActivity with text "one": a three-page intro whose dots follow the current page. The
 * intro's last button writes the first-start flag and opens the one-key login, and a second
 * WelcomeActivity launch then goes straight to NearByActivity. The second test opens the intro
 * with text "two" and checks that it only finishes. setUp starts the backend before each test.
 */
package com.dratetia.easybuymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dratetia.easybuymedicine.fragment.NearByActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.PersonalOneKeyLoginActivity;
import com.dratetia.ruisilib.DrateTiaApplication;
import com.dratetia.test.Backend;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theFirstStartShowsTheIntroThenLoginAndLaterStartsOpenTheNearStoreTab() {
		assertTrue(app instanceof DrateTiaApplication);
		assertNotNull(DrateTiaApplication.dbUtils);
		assertTrue(ImageLoader.getInstance().isInited());

		// getNextStartedActivity pops the oldest intent from the application's started queue, so
		// each later call sees the intent that followed it.
		assertTrue(Robolectric.buildActivity(WelcomeActivity.class).setup().get().isFinishing());
		Intent intro = shadowOf(app).getNextStartedActivity();
		assertEquals(NavigatorActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("one", intro.getStringExtra("text"));

		NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class, intro).setup().get();
		ViewPager pager = (ViewPager) navigator.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertDots(navigator, 1);
		pager.setCurrentItem(2);
		assertDots(navigator, 2);

		navigator.findViewById(R.id.tv_experence).performClick();
		// The key is read as the app spells it, "fristTime"; the default of true makes a missing
		// key fail this check.
		assertFalse(Backend.prefs().getBoolean("fristTime", true));
		assertTrue(navigator.isFinishing());
		assertEquals(PersonalOneKeyLoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The application shadow keeps one queue, so this launch's intent is the next one after
		// the login intent taken above.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(NearByActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theIntroOpenedFromAboutOnlyCloses() {
		// With text "two", finishing the intro must start nothing and must not write the
		// first-start flag.
		Intent intent = new Intent(app, NavigatorActivity.class).putExtra("text", "two");
		NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class, intent).setup().get();
		((ViewPager) navigator.findViewById(R.id.viewpager)).setCurrentItem(2);

		navigator.findViewById(R.id.tv_experence).performClick();

		assertTrue(navigator.isFinishing());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertFalse(Backend.prefs().contains("fristTime"));
	}

	/** The dot of the page shown is the selected one; the others are plain. */
	private static void assertDots(NavigatorActivity navigator, int page) {
		// Index i of this array is page i: for page 1, v_dot2 must show arrow_r and the other two
		// dots arrow_right.
		int[] dots = { R.id.v_dot1, R.id.v_dot2, R.id.v_dot3 };
		for (int i = 0; i < dots.length; i++) {
			ImageView dot = (ImageView) navigator.findViewById(dots[i]);
			assertEquals(i == page ? R.drawable.arrow_r : R.drawable.arrow_right,
					shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
	}
}
