/*
 * Follows the alarms of one reminder from first scheduling, through a save in the editor, to being
 * switched off in the list. Alarms.addAlarm schedules one AlarmManager alarm per comma-separated
 * time. Opening the reminder from PersonalMedicationRemindListActivity and saving it in
 * PersonalRemindDetailsActivity schedules them again. The list's switch writes the off state to
 * the database and cancels every alarm. The shadow AlarmManager is the shared state all three
 * steps act on.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dratetia.Ab.db.AbDBOperation;
import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.net.clientmodel.RemindMedical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

	@Test
	public void anEditedReminderSwitchedOffHasNoAlarmsLeft() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
		Alarms.addAlarm(context, PersonalMedicationRemindListActivityTest.remind("北辰 阿莫西林胶囊", "0:00,20:00"), -1);
		// Two times, "0:00,20:00", give two alarms.
		assertEquals(2, alarms.getScheduledAlarms().size());
		// each goes off at its own time within the next day; 0:00 has passed today, so it is tomorrow's
		Set<String> times = new HashSet<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
			// Each trigger lies after now and no more than one day ahead, so a time already past
			// today is set for tomorrow.
			assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
			// "H:mm" drops the leading zero of the hour, which is why midnight compares as "0:00".
			times.add(new SimpleDateFormat("H:mm").format(new Date(alarm.getTriggerAtMs())));
		}
		assertEquals(new HashSet<String>(Arrays.asList("0:00", "20:00")), times);

		// open it from the list and save it unchanged: the editor schedules its alarms again
		PersonalMedicationRemindListActivity list = Robolectric.buildActivity(PersonalMedicationRemindListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.medical_list_remind);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.relative_list_item).performClick();
		// The intent the list row starts is reused as is to build the editor, exactly as the app
		// would receive it.
		Intent edit = shadowOf(list).getNextStartedActivity();
		PersonalRemindDetailsActivity details = Robolectric.buildActivity(PersonalRemindDetailsActivity.class, edit).setup().get();
		details.findViewById(R.id.remind_details_relative_save).performClick();
		// Saving again leaves two alarms, not four, so the new schedule replaces the old alarms
		// rather than adding to them.
		assertEquals(2, alarms.getScheduledAlarms().size());
		// The alarms repeat every day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).getIntervalMs());

		// back in the list, switching it off cancels them all
		list = Robolectric.buildActivity(PersonalMedicationRemindListActivity.class).setup().get();
		rows = (ListView) list.findViewById(R.id.medical_list_remind);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.switchButton).performClick();
		// Switching off is stored on the reminder row in the database, and every alarm is
		// cancelled as well.
		assertEquals(false, AbDBOperation.selectRemindMedical(context).get(0).isRemind_state());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
