/*
 * Walks through MoreAboutUsActivity once. It checks the version label and the two web pages opened
 * through WebViewActivity with title and url extras. It then checks the feedback screen, the intro
 * pager reopened from here, and the update check dialog. The about-us URL is also fetched over
 * HTTP to show it is served. Started intents are read from the shadow's queue in order, so each
 * getNextStartedActivity pairs with the click just before it.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dratetia.easybuymedicine.NavigatorActivity;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.WebViewActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.test.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MoreAboutUsActivityTest {

	@Test
	public void opensPagesIntroFeedbackAndChecksTheVersion() throws Exception {
		Backend.start();
		// started the way the settings screen starts it: an empty bundle
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MoreAboutUsActivity.class).putExtras(new Bundle());
		MoreAboutUsActivity screen = Robolectric.buildActivity(MoreAboutUsActivity.class, start).setup().get();
		// The label is built from the installed version, 1.0.
		assertEquals("当前版本1.0", ((TextView) screen.findViewById(R.id.drug_version_number)).getText().toString());

		screen.findViewById(R.id.drug_software).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("了解我们", page.getStringExtra("title"));
		assertEquals(NetworkManager.Uri_AboutUs, page.getStringExtra("url"));
		// A real HTTP request checks that the page behind the URL exists and has the expected
		// heading.
		HttpURLConnection served = (HttpURLConnection) new URL(page.getStringExtra("url")).openConnection();
		// The "\\A" delimiter makes Scanner return the whole body as one token, and
		// try-with-resources closes both the stream and the scanner.
		try (InputStream in = served.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			assertTrue(text.next().contains("<h1>了解我们</h1>"));
		}
		screen.findViewById(R.id.drug_software_serve).performClick();
		page = shadowOf(screen).getNextStartedActivity();
		assertEquals("服务条款", page.getStringExtra("title"));
		assertEquals(NetworkManager.Uri_UserAgreement, page.getStringExtra("url"));

		screen.findViewById(R.id.setting_yijian_text).performClick();
		assertEquals(MoreFeedbackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// the intro again: its last page's button only closes it
		screen.findViewById(R.id.drug_software_inwelcome).performClick();
		Intent intro = shadowOf(screen).getNextStartedActivity();
		// The extra "two" is what this screen passes when starting the intro.
		assertEquals("two", intro.getStringExtra("text"));
		NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class, intro).setup().get();
		((ViewPager) navigator.findViewById(R.id.viewpager)).setCurrentItem(2, false);
		navigator.findViewById(R.id.tv_experence).performClick();
		assertTrue(navigator.isFinishing());
		// Null means the button started nothing; it only finished the navigator.
		assertNull(shadowOf(navigator).getNextStartedActivity());

		// the stand-in's version 2 is newer than the installed 1: the dialog offers it, "later" closes it
		screen.findViewById(R.id.drug_release_note).performClick();
		// The version check completes in the background, so the dialog is awaited.
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1. 附近药店可按距离排序\n2. 修正了若干问题", ((TextView) dialog.findViewById(R.id.tv_message1)).getText().toString());
		// rela_Shaodate dismisses the dialog and leaves this screen open.
		dialog.findViewById(R.id.rela_Shaodate).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());
	}
}
