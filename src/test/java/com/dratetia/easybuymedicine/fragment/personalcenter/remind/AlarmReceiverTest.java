/*
 * Checks the path from a scheduled reminder to a posted notification. Alarms.addAlarm schedules
 * the reminder through AlarmManager. The test takes the intent saved in the first scheduled
 * alarm's PendingIntent and hands it straight to AlarmReceiver.onReceive, so no time has to pass.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.remind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void aScheduledAlarmPostsANotificationNamingTheDrug() {
		Context context = RuntimeEnvironment.getApplication();
		Alarms.addAlarm(context, PersonalMedicationRemindListActivityTest.remind("北辰 阿莫西林胶囊", "8:00"), -1);
		// The shadow AlarmManager keeps each scheduled alarm's PendingIntent, and the shadow of
		// that PendingIntent holds the intent it would fire.
		Intent alarm = shadowOf(shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).operation).getSavedIntent();

		new AlarmReceiver().onReceive(context, alarm);

		List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		// Exactly one notification is posted, and its text is the reminder's drug name after a
		// fixed prefix.
		assertEquals("该服用北辰 阿莫西林胶囊了", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
