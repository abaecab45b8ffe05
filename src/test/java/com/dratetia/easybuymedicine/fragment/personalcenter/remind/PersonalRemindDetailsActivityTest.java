/*
 * Tests adding a reminder in PersonalRemindDetailsActivity, from start to the list showing it. The
 * drug name is picked from a suggestion popup that Backend fills. Times are added through
 * TimePickerDialog, and duplicates are refused. Saving schedules one alarm per time and finishes
 * the activity, and a new list activity then shows the stored reminder. setUp starts Backend and
 * signs a user in first, because the suggestions come from the server.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalRemindDetailsActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signUpAndLogin("13800000002");
	}

	@Test
	public void addsAReminderWithASuggestedNameAndTheListShowsIt() {
		// as the list's "+" starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalRemindDetailsActivity.class);
		intent.putExtra("where", "where");
		// These extras reproduce how the list's "+" button starts the editor for a new reminder.
		intent.putExtra("", "");
		PersonalRemindDetailsActivity details = Robolectric.buildActivity(PersonalRemindDetailsActivity.class, intent).setup().get();
		// A new reminder starts with one time already in it.
		assertEquals("1次/", ((TextView) details.findViewById(R.id.remind_details_tv_number)).getText().toString());

		details.findViewById(R.id.remind_details_bt_select).performClick();
		// The popup and its adapter appear only after Backend answers, so the wait checks both.
		Backend.waitFor(() -> popupNames() != null && popupNames().getAdapter() != null);
		ListView names = popupNames();
		// There is one suggestion per entry of Backend's "drugs" list, in the same order, which
		// makes position 8 a fixed drug.
		assertEquals(Backend.start().list("drugs").size(), names.getAdapter().getCount());
		assertEquals("北辰 阿莫西林胶囊", names.getAdapter().getItem(8));
		names.getAdapter().getView(8, null, names).findViewById(R.id.relative_name).performClick();
		assertEquals("北辰 阿莫西林胶囊", ((EditText) details.findViewById(R.id.remind_details_ed_drugName)).getText().toString());

		details.findViewById(R.id.remind_details_im_addClock).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime followed by the positive button runs the dialog's OnTimeSetListener as a
		// user's confirm would.
		picker.updateTime(20, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("2次/", ((TextView) details.findViewById(R.id.remind_details_tv_number)).getText().toString());
		// 0:30 is another time than 20:30
		details.findViewById(R.id.remind_details_im_addClock).performClick();
		picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(0, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Times are compared as hours and minutes, so 0:30 does not collide with 20:30 and the
		// count goes to three.
		assertEquals("3次/", ((TextView) details.findViewById(R.id.remind_details_tv_number)).getText().toString());
		// 8:00, the time a new reminder starts with, is there already
		details.findViewById(R.id.remind_details_im_addClock).performClick();
		picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(8, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A duplicate is refused with a toast, and the count stays at three.
		assertEquals("闹钟已存在！", ShadowToast.getTextOfLatestToast());
		assertEquals("3次/", ((TextView) details.findViewById(R.id.remind_details_tv_number)).getText().toString());

		details.findViewById(R.id.remind_details_relative_save).performClick();
		assertTrue(details.isFinishing());
		// Three times give three scheduled alarms.
		assertEquals(3, shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms().size());

		PersonalMedicationRemindListActivity list = Robolectric.buildActivity(PersonalMedicationRemindListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.medical_list_remind);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("北辰 阿莫西林胶囊", ((TextView) row.findViewById(R.id.tv_drugName)).getText().toString());
		// The row lists the times ascending as zero-padded "HH:mm", each followed by three spaces:
		// 20:30, 0:30 and 8:00 show as "00:30   08:00   20:30   ".
		assertEquals("00:30   08:00   20:30   ", ((TextView) row.findViewById(R.id.drug_clock_time)).getText().toString());
	}

	/** The name list of the suggestion popup, once it shows. */
	private static ListView popupNames() {
		// Returns null until a popup window has been shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null ? null : (ListView) popup.getContentView().findViewById(R.id.remaind_drug_names);
	}
}
