/*
 * Turns a medicine reminder alarm into a notification. It parses the drug name and reminder id out
 * of the intent action, builds a notification naming the drug, and posts it under that id.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.remind;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dratetia.easybuymedicine.R;

/**
 * 吃药提醒：收到Alarms设置的闹钟后，用通知告诉用户该吃哪种药。
 * The alarm carries no extras: its action is drug_name + "Id" + reminder id + "where" + time index.
 */
public class AlarmReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "medical_remind";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Splitting at the last "Id" keeps drug names that contain "Id" whole. For
		// "AspirinId12where0", idIndex is 7, the name is "Aspirin", and the id is "12", taken from
		// index 9 up to "where" at 11.
		int idIndex = action.lastIndexOf("Id");
		String drugName = action.substring(0, idIndex);
		int id = Integer.valueOf(action.substring(idIndex + 2, action.lastIndexOf("where")));

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8.0 every notification must name a channel, so one is created first; older
		// versions use the builder without a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.remind_notify_title), NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.remind_clock)
				.setContentTitle(context.getString(R.string.remind_notify_title))
				.setContentText(context.getString(R.string.alarm_notify_text, drugName))
				.setDefaults(Notification.DEFAULT_SOUND);
		// 一个提醒一条通知，同一提醒的下一次闹钟替换上一条
		nm.notify(id, builder.build());
	}
}
