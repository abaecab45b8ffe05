/*
 * Robolectric tests that fill in the treatment questionnaire DrugTreatmentActivity shows for a
 * medicine, then check what reaches the stub question endpoint. Each test logs a fresh member in
 * through Backend and opens the screen with open(). It then clicks option buttons found by their
 * text, using the helpers imported from PersonalAddCommentActivityTest, and submits. Finally it
 * waits for the activity to finish and reads the entry the submit added to
 * QuestionEndpoints.answered.
 */
package com.dratetia.easybuymedicine.fragment.order.addcomplain;

import static com.dratetia.easybuymedicine.fragment.order.addcomplain.PersonalAddCommentActivityTest.button;
import static com.dratetia.easybuymedicine.fragment.order.addcomplain.PersonalAddCommentActivityTest.buttons;
import static com.dratetia.easybuymedicine.fragment.order.addcomplain.PersonalAddCommentActivityTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import stub.QuestionEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugTreatmentActivityTest {

	private String userId;

	@Before
	public void logIn() {
		Backend.start();
		// The id is kept so the first test can compare it with the user_id that was sent.
		userId = Backend.signUpAndLogin("13800000001");
	}

	@Test
	public void answersEachKindAndSendsThem() {
		DrugTreatmentActivity activity = open();
		View form = activity.findViewById(R.id.linear_zhiliao);
		// Three buttons carry this text, so an index is needed to say which one is meant: 0 and 2
		// below are the first and third in screen order.
		assertEquals(3, buttons(form, "基本痊愈", new ArrayList<Button>()).size());

		button(form, "基本痊愈", 0).performClick();
		button(form, "基本痊愈", 2).performClick();
		button(form, "外用", 0).performClick();
		// The tap lands 600 pixels from the track's left end; the assertion below expects it, with
		// the clicks above, to give O3 "症状缓解:2周".
		tap((SeekBarView) activity.findViewById(R.id.seekBarViewQX), 600);
		button(form, "价格实惠", 0).performClick();
		((EditText) activity.findViewById(R.id.edit_text_drug_say)).setText("希望一周内好转");
		// QuestionEndpoints.answered is shared by every test, so its size just before the submit
		// is the index of the entry this submit adds.
		int before = QuestionEndpoints.answered.size();

		activity.findViewById(R.id.sure_submit).performClick();
		// Sending is asynchronous; waitFor polls until the activity has called finish, which it
		// does only after the answers were sent.
		Backend.waitFor(() -> activity.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		QuestionEndpoints.Answers kept = QuestionEndpoints.answered.get(before);
		assertEquals(userId, kept.user_id);
		assertEquals("order", kept.type);
		// No rating is touched in this test, yet "3" is expected both as the star level and as O6.
		assertEquals("3", kept.comment_star_level);
		// Comparing toString checks the iteration order of the answers map as well as its
		// contents.
		assertEquals("{O1=基本痊愈, O2=外用, O3=症状缓解:2周, O4=价格实惠, O5=希望一周内好转, O6=3}", kept.answers.toString());
	}

	@Test
	public void otherKeepsWhatWasWrittenWhenTappedOffAndOnAgain() {
		DrugTreatmentActivity activity = open();
		View form = activity.findViewById(R.id.linear_zhiliao);
		button(form, "其它", 0).performClick();
		((EditText) activity.findViewById(R.id.edit_text_drug)).setText("少复发");
		// Clicking 其它 twice more turns it off and on again; the assertion shows the text typed
		// while it was on is still used.
		button(form, "其它", 0).performClick();
		button(form, "其它", 0).performClick();
		button(form, "外用", 0).performClick();
		button(form, "价格实惠", 0).performClick();
		int before = QuestionEndpoints.answered.size();

		activity.findViewById(R.id.sure_submit).performClick();
		Backend.waitFor(() -> activity.isFinishing());
		// O1 holds the written text in place of the label "其它".
		assertEquals("少复发", QuestionEndpoints.answered.get(before).answers.get("O1"));
	}

	@Test
	public void otherOfAChoiceQuestionOpensABoxForTheAnswer() {
		DrugTreatmentActivity activity = open();
		// the fourth 其它 is the choice question's, after the three of the first question's row
		button(activity.findViewById(R.id.linear_zhiliao), "其它", 3).performClick();
		EditText written = (EditText) activity.findViewById(R.id.edit_text_drug);
		assertEquals(View.VISIBLE, written.getVisibility());
		written.setText("贴剂");
		int before = QuestionEndpoints.answered.size();

		activity.findViewById(R.id.sure_submit).performClick();
		Backend.waitFor(() -> activity.isFinishing());
		assertEquals("贴剂", QuestionEndpoints.answered.get(before).answers.get("O2"));
	}

	/**
	 * Only the norm id and drug name are set on the Medicine passed as the "medicine" extra.
	 */
	private static DrugTreatmentActivity open() {
		Medicine medicine = new Medicine();
		medicine.setNorm_id("N001");
		medicine.setDrug_name("康达 布洛芬缓释胶囊");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugTreatmentActivity.class);
		intent.putExtra("medicine", medicine);
		DrugTreatmentActivity activity = Robolectric.buildActivity(DrugTreatmentActivity.class, intent).setup().get();
		// comment_rating is findable only once the form has been built, so returning earlier would
		// leave buttons() finding nothing.
		Backend.waitFor(() -> activity.findViewById(R.id.comment_rating) != null);
		return activity;
	}
}
