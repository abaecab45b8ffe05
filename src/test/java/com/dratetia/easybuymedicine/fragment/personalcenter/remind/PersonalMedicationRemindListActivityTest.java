/*
 * Tests the reminder list: its switch, tapping a row to edit, and deleting in edit mode. Reminders
 * are seeded through Alarms.addAlarm, and the list reads them from the database through
 * AbDBOperation. Each check reads back from the database, the adapter or the broadcast log. The
 * static remind helper is also used by the other reminder tests in this package.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.Ab.db.AbDBOperation;
import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.net.clientmodel.RemindMedical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PersonalMedicationRemindListActivityTest {

	@Test
	public void switchesDeletesAndOpensARemindForEditing() {
		Context context = RuntimeEnvironment.getApplication();
		Alarms.addAlarm(context, remind("北辰 阿莫西林胶囊", "8:00,20:00"), -1);
		Alarms.addAlarm(context, remind("云岭 蒙脱石散", "12:30"), -1);
		PersonalMedicationRemindListActivity list = Robolectric.buildActivity(PersonalMedicationRemindListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.medical_list_remind);
		// There is one row per reminder, not per time: the first reminder has two times and still
		// has one row.
		assertEquals(2, rows.getAdapter().getCount());

		// switch the first off
		row(rows, 0).findViewById(R.id.switchButton).performClick();
		// Rows come back in insertion order, so index 0 is the reminder switched off above.
		assertFalse(AbDBOperation.selectRemindMedical(context).get(0).isRemind_state());

		// a tap on the second opens it in the editor
		row(rows, 1).findViewById(R.id.relative_list_item).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PersonalRemindDetailsActivity.class.getName(), next.getComponent().getClassName());
		// A row tap marks where the editor was started from with "where" = "pager" and passes the
		// whole RemindMedical as a serializable extra.
		assertEquals("pager", next.getStringExtra("where"));
		RemindMedical opened = (RemindMedical) next.getSerializableExtra("RemindMedical");
		assertEquals("云岭 蒙脱石散", opened.getDrug_name());
		assertEquals("12:30", opened.getRemind_time());

		// edit mode: tick the first and delete it
		list.findViewById(R.id.drug_edit).performClick();
		row(rows, 0).findViewById(R.id.checkboxSelect).performClick();
		list.findViewById(R.id.Im_delete_lv).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion finishes in work posted to the main looper, so the looper must be idled before
		// the database and adapter are checked.
		ShadowLooper.idleMainLooper();
		ArrayList<RemindMedical> left = AbDBOperation.selectRemindMedical(context);
		assertEquals(1, left.size());
		assertEquals("云岭 蒙脱石散", left.get(0).getDrug_name());
		// The same ListView's adapter now reports one row, so the list refreshes in place after a
		// delete.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("云岭 蒙脱石散", ((TextView) row(rows, 0).findViewById(R.id.tv_drugName)).getText().toString());
		// Edit mode stays on while reminders remain.
		assertTrue(list.findViewById(R.id.drug_cancel).getVisibility() == View.VISIBLE);
		// the one left still rings, so the status bar keeps its alarm icon
		assertTrue(lastAlarmChanged(context).getBooleanExtra("alarmSet", false));

		// deleting the last one leaves none, ends edit mode and turns the icon off
		row(rows, 0).findViewById(R.id.checkboxSelect).performClick();
		list.findViewById(R.id.Im_delete_lv).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// With none left, selectRemindMedical returns null rather than an empty list.
		assertNull(AbDBOperation.selectRemindMedical(context));
		assertEquals(View.GONE, list.findViewById(R.id.drug_cancel).getVisibility());
		// The default of true makes this check fail if the broadcast lacks the "alarmSet" extra
		// altogether.
		assertFalse(lastAlarmChanged(context).getBooleanExtra("alarmSet", true));
	}

	/**
	 * Scans every broadcast the application has sent and keeps the last one with the ALARM_CHANGED
	 * action. Earlier steps' broadcasts are therefore passed over, and the result is null if there
	 * is none.
	 */
	private static Intent lastAlarmChanged(Context context) {
		Intent last = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("android.intent.action.ALARM_CHANGED".equals(sent.getAction())) {
				last = sent;
			}
		}
		return last;
	}

	/**
	 * Sets only the drug name and the times, a comma-separated list of "H:mm" values such as
	 * "8:00,20:00"; all other fields keep their defaults.
	 */
	static RemindMedical remind(String drugName, String times) {
		RemindMedical remind = new RemindMedical();
		remind.setDrug_name(drugName);
		remind.setRemind_time(times);
		return remind;
	}

	/**
	 * A null convertView makes the adapter inflate and bind a fresh row each call. A click
	 * therefore acts on the adapter's current data, not on a view from an earlier step.
	 */
	private static View row(ListView rows, int position) {
		return rows.getAdapter().getView(position, null, rows);
	}
}
