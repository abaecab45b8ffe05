/*
 * Robolectric tests of PersonalAddCommentActivity, the drug review questionnaire, together with
 * static view-finding and touch helpers that DrugTreatmentActivityTest imports. buttons walks the
 * view tree depth-first, collecting Buttons by text. button picks one of them by index, and tap
 * sends a down/up pair to a slider's first child. One test answers every question kind, submits,
 * and checks the newest QuestionEndpoints.answered entry. Another checks how the second 其它 option
 * toggles its look and its free-text box.
 */
package com.dratetia.easybuymedicine.fragment.order.addcomplain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratetia.Ab.widget.SeekBarView;
import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.Medicine;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.QuestionEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalAddCommentActivityTest {

	private String userId;

	@Before
	public void logIn() {
		Backend.start();
		// The id is kept so it can be compared with the user_id the submit sends.
		userId = Backend.signUpAndLogin("13800000001");
	}

	/** As an order's drug row opens it ("评价"), once the questionnaire has come. */
	private PersonalAddCommentActivity open() {
		Medicine medicine = new Medicine();
		medicine.setNorm_id("N001");
		medicine.setDrug_name("康达 布洛芬缓释胶囊");
		medicine.setPharmaceutical_factory("华康制药有限公司");
		medicine.setType_code("OTCH01");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalAddCommentActivity.class);
		intent.putExtra("medicine", medicine);
		PersonalAddCommentActivity activity = Robolectric.buildActivity(PersonalAddCommentActivity.class, intent).setup().get();
		Backend.waitFor(() -> activity.findViewById(R.id.comment_rating) != null);
		return activity;
	}

	/** The option buttons with this text, in screen order. */
	static List<Button> buttons(View view, String text, List<Button> found) {
		// A matching Button is added and not descended into; any other ViewGroup is walked child
		// by child, which keeps the results in screen order.
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				buttons(((ViewGroup) view).getChildAt(i), text, found);
			}
		}
		// The caller's list is filled and returned, so each search needs a new list; a reused one
		// would keep earlier matches.
		return found;
	}

	static Button button(View root, String text, int index) {
		// With fewer matches than index + 1, get throws IndexOutOfBoundsException.
		return buttons(root, text, new ArrayList<Button>()).get(index);
	}

	/** A finger's tap on the slider's track, x pixels from its left end. */
	static void tap(SeekBarView seek, int x) {
		// The events go to the SeekBarView's first child, not the SeekBarView itself; y is fixed
		// at 20 pixels.
		View track = seek.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Both events share the down time now, and the up is stamped 50 ms later, so the pair
		// reads as one short tap.
		track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
		track.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 20, 0));
	}

	@Test
	public void answersEachKindAndSendsThem() {
		PersonalAddCommentActivity activity = open();
		View form = activity.findViewById(R.id.linear_title_info);
		assertEquals("康达 布洛芬缓释胶囊", ((TextView) activity.findViewById(R.id.tv_drug_name)).getText().toString());
		// Exactly one 治疗 button exists, so index 0 below is unambiguous.
		assertEquals(1, buttons(form, "治疗", new ArrayList<Button>()).size());

		button(form, "治疗", 0).performClick();
		button(form, "其它", 0).performClick();
		((EditText) activity.findViewById(R.id.edit_text_drug)).setText("止痛");
		button(form, "医生推荐", 0).performClick();
		// A tap 200 pixels along is expected, with the defaults, to yield D3 "头痛:2天,发热:0".
		tap((SeekBarView) activity.findViewById(R.id.seekBarViewQX), 200);
		button(form, "恶心", 0).performClick();
		button(form, "头晕", 0).performClick();
		// The second click on 头晕 deselects it again, so D4 holds only 恶心.
		button(form, "头晕", 0).performClick();
		((EditText) activity.findViewById(R.id.edit_text_drug_say)).setText("起效更快");
		((RatingBar) activity.findViewById(R.id.comment_rating)).setRating(4);
		((EditText) activity.findViewById(R.id.edit_text_yu)).setText("效果不错");
		// The list is shared across tests; this size is the index of the entry the submit adds.
		int before = QuestionEndpoints.answered.size();

		activity.findViewById(R.id.sure_submit).performClick();
		Backend.waitFor(() -> activity.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// One submit adds exactly one entry.
		assertEquals(before + 1, QuestionEndpoints.answered.size());
		QuestionEndpoints.Answers kept = QuestionEndpoints.answered.get(before);
		assertEquals(userId, kept.user_id);
		assertEquals("N001", kept.norm_id);
		assertEquals("drug", kept.type);
		assertEquals("4", kept.comment_star_level);
		// D1 joins the chosen option and the text written for 其它 with a comma. D6 joins the rating
		// 4 with the 效果不错 text.
		assertEquals("{D1=治疗,止痛, D2=医生推荐, D3=头痛:2天,发热:0, D4=恶心, D5=起效更快, D6=4,效果不错}", kept.answers.toString());
	}

	@Test
	public void otherOnAType2QuestionTogglesLikeAnyOptionWithABoxForTheAnswer() {
		PersonalAddCommentActivity activity = open();
		// Index 1 picks the second 其它 in screen order, the one the test name calls the type-2
		// question's.
		Button other = button(activity.findViewById(R.id.linear_title_info), "其它", 1);

		other.performClick();
		// Selected means white text and an alpha below 1, and the free-text box becomes visible.
		assertEquals(Color.WHITE, other.getCurrentTextColor());
		assertFalse(other.getAlpha() == 1);
		View written = activity.findViewById(R.id.edit_text_drug);
		assertEquals(View.VISIBLE, written.getVisibility());
		other.performClick();
		// A second click restores the unselected look, text rgb(0, 153, 255) at full alpha, and
		// hides the box again.
		assertEquals(Color.rgb(0, 153, 255), other.getCurrentTextColor());
		assertTrue(other.getAlpha() == 1);
		assertEquals(View.GONE, written.getVisibility());
	}
}
