/*
 * Tests MoreFeedbackActivity. Typed feedback is posted to the stub member endpoint with the
 * logged-in user's id, while a text emptied again swaps the send buttons and sends nothing. setUp
 * starts the backend, logs a member in and builds the screen with an empty extras bundle before
 * each test.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.MemberEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MoreFeedbackActivityTest {

	private MoreFeedbackActivity screen;

	@Before
	public void setUp() {
		Backend.start();
		Backend.signUpAndLogin("13800000048");
		screen = Robolectric.buildActivity(MoreFeedbackActivity.class, new Intent().putExtras(new Bundle())).setup().get();
	}

	@Test
	public void feedbackIsSent() {
		((EditText) screen.findViewById(R.id.drug_editer_suggest)).setText("希望能按价格排序");
		// The counter counts down from 200: the 8 characters typed leave 192.
		assertEquals("(还可以输入192字)", ((TextView) screen.findViewById(R.id.drug_num_words)).getText().toString());
		screen.findViewById(R.id.drug_bk).performClick();
		Backend.waitFor(screen::isFinishing);

		// The last entry is the one this submit added.
		Map<String, String> sent = MemberEndpoints.feedback.get(MemberEndpoints.feedback.size() - 1);
		assertEquals("希望能按价格排序", sent.get("feedback_content"));
		assertEquals(Backend.prefs().getString("personal_login_info_userId", ""), sent.get("user_id"));
		assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyTextIsRefused() {
		EditText text = (EditText) screen.findViewById(R.id.drug_editer_suggest);
		text.setText("x");
		// Typing and then clearing drives the text watcher, which hides drug_bk and shows
		// drug_bk_sub.
		text.setText("");
		assertEquals(View.GONE, screen.findViewById(R.id.drug_bk).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.drug_bk_sub).getVisibility());

		int before = MemberEndpoints.feedback.size();
		// performClick still runs the hidden button's listener, which refuses with a toast and
		// posts nothing.
		screen.findViewById(R.id.drug_bk).performClick();
		assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
		assertEquals(before, MemberEndpoints.feedback.size());
	}
}
