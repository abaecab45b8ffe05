/*
 * Starts the local backend and opens WebViewActivity with a title and the agreement URL as extras.
 * It then checks three things: the title bar shows the given title, the WebView's last loaded URL
 * equals the URL passed in, and a direct HTTP request to that URL returns 200 with a body
 * containing the title text.
 */
package com.dratetia.easybuymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.test.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void showsTheGivenTitleAndLoadsTheAgreementPage() throws Exception {
		Backend.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra("title", "用户协议");
		intent.putExtra("url", NetworkManager.Uri_UserAgreement);
		// setup() drives the activity through create, start and resume, so the title is set and
		// the load is requested before any assertion runs.
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

		assertEquals("用户协议", ((TextView) activity.findViewById(R.id.abactivity_tv_title)).getText().toString());
		WebView web = (WebView) activity.findViewById(R.id.webview);
		// Robolectric's WebView shadow only records the URL and does not fetch it, so the page
		// content is checked by the separate request below.
		assertEquals(NetworkManager.Uri_UserAgreement, shadowOf(web).getLastLoadedUrl());
		HttpURLConnection page = (HttpURLConnection) new URL(NetworkManager.Uri_UserAgreement).openConnection();
		assertEquals(200, page.getResponseCode());
		// The \A delimiter matches only at the start of input, so next() returns the whole body as
		// one token.
		try (InputStream in = page.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			assertTrue(text.next().contains("用户协议"));
		}
	}
}
