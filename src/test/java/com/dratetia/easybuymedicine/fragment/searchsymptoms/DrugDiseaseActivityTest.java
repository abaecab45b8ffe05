/*
 * Tests the symptom page DrugDiseaseActivity, reached from the header of a symptom's drug list.
 * DrugListActivityTest.open loads that list. The test takes the intent its header starts and
 * builds the page from it. It then checks the page's texts and the related illnesses: an illness
 * with a drug list opens DrugListActivity for its type code, and one without a list starts
 * nothing.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrugDiseaseActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signUpAndLogin("13800000008");
	}

	@Test
	public void showsTheSymptomAndARelatedIllnessOpensItsDrugs() {
		// opened from the symptom's header on its drug list
		DrugListActivity list = DrugListActivityTest.open("OTCH01", "发热头痛");
		// the list's first header row is the symptom's introduction
		ListView drugs = (ListView) list.findViewById(R.id.drugList);
		// Adapter position 0 of the drug list is the symptom header, not a drug.
		drugs.getAdapter().getView(0, null, drugs).findViewById(R.id.relative_symptom).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(DrugDiseaseActivity.class.getName(), intent.getComponent().getClassName());

		// The page is built from the started intent, so it gets what the list passes.
		DrugDiseaseActivity activity = Robolectric.buildActivity(DrugDiseaseActivity.class, intent).setup().get();
		assertEquals("发热头痛", ((TextView) activity.findViewById(R.id.abactivity_tv_title)).getText().toString());
		assertEquals("发热头痛多见于感冒、流感，表现为体温升高并伴有头部胀痛。",
				((TextView) activity.findViewById(R.id.layout_one_text)).getText().toString());
		assertEquals("退热、止痛，缓解全身不适。", ((TextView) activity.findViewById(R.id.layout_effect_text)).getText().toString());

		// The illness section stays hidden until its title is tapped.
		activity.findViewById(R.id.layout_five_title).performClick();
		LinearLayout illnesses = (LinearLayout) activity.findViewById(R.id.layout_five_layout);
		assertEquals(View.VISIBLE, illnesses.getVisibility());
		// the rows after the placeholder text: 风热感冒 (with a drug list), 偏头痛 (without)
		View cold = illnesses.getChildAt(1);
		View migraine = illnesses.getChildAt(2);
		assertEquals("偏头痛", ((TextView) migraine.findViewById(R.id.layout_one_title)).getText().toString());
		migraine.findViewById(R.id.layout_one_title).performClick();
		// A tap on an illness with no drug list queues no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		TextView coldTitle = (TextView) cold.findViewById(R.id.layout_one_title);
		assertEquals("风热感冒", coldTitle.getText().toString());
		coldTitle.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugListActivity.class.getName(), next.getComponent().getClassName());
		DrugListSymptomSelect symptom = (DrugListSymptomSelect) next.getSerializableExtra("DrugListSymptom");
		// The illness reaches DrugListActivity as a DrugListSymptomSelect under "DrugListSymptom",
		// carrying its own type code and name.
		assertEquals("OTCH02", symptom.getType_code());
		assertEquals("风热感冒", symptom.getOtcname());
	}
}
