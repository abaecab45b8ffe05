/*
 * Robolectric tests of the maker profile screen, which is opened with a factory code, a factory
 * name and a "where" of drugdetails. The tests check that a known maker's profile fills in, that
 * its site opens with ACTION_VIEW, and that back finishes the screen with result 4. They also
 * check that an unknown code shows a refusal toast, and that a request to a wrong path shows the
 * failure panel.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FactoryInfoActivityTest {

	@Before
	public void startBackend() {
		Backend.start();
	}

	/** As the drug detail screen's factory name opens it (for result 3). */
	private FactoryInfoActivity open(String factoryCode, String factoryName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryInfoActivity.class);
		intent.putExtra("factory_name", factoryName);
		intent.putExtra("factory_code", factoryCode);
		// where is set to drugdetails, as the detail screen sends it; the result code 4 checked on
		// back belongs to this entry.
		intent.putExtra("where", "drugdetails");
		return Robolectric.buildActivity(FactoryInfoActivity.class, intent).setup().get();
	}

	private static String text(FactoryInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheMakersProfileOpensItsSiteAndGoesBackWithResult4() {
		FactoryInfoActivity activity = open("F006", "云岭中药集团");
		Backend.waitFor(() -> text(activity, R.id.tv_factory_name).length() > 0);
		assertEquals("云岭中药集团", text(activity, R.id.tv_factory_name));
		assertEquals("云岭中药集团是一家国企药品生产企业，主要生产散剂。", text(activity, R.id.tv_company_profile_content));
		assertEquals("“云岭”", text(activity, R.id.tv_brand_content));
		assertTrue(activity.findViewById(R.id.relative).isShown());

		activity.findViewById(R.id.tv_factory_web).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.yunling.example", web.getDataString());

		// Back is sent as a key event, so the screen's own key handling has to finish it and set
		// result 4.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(4, shadowOf(activity).getResultCode());
	}

	@Test
	public void aRefusedReplyShowsItsMessage() {
		open("F999", "无名药厂");
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有找到该厂家的信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRequestShowsTheFailurePanel() {
		String url = NetworkManager.Uri_FactoryInfo;
		// The factory URL is a static field. Pointing it at a path that does not exist makes the
		// request fail, and the finally block restores it so later tests in the same process use
		// the usual URL.
		NetworkManager.Uri_FactoryInfo = NetworkManager.dratetiaUriBase + "/rest/1.0/corporation/noSuchPath";
		try {
			FactoryInfoActivity activity = open("F001", "华康制药有限公司");
			Backend.waitFor(() -> activity.findViewById(R.id.loading_failure_refresh).isShown());
			// The name stays empty because no profile arrived.
			assertEquals("", text(activity, R.id.tv_factory_name));
		} finally {
			NetworkManager.Uri_FactoryInfo = url;
		}
	}
}
