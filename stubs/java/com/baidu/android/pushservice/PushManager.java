/*
 * Stand-in for the Baidu push SDK's PushManager (com.baidu.android.pushservice): the push service
 * can't be had here, so starting the push work binds at once with ids made for this install (an
 * app id, a user id and a channel id, made on the first start and kept in the stand-in's prefs)
 * and sends the bind result to the app's receiver as the service would (PushConstants).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences ids = context.getSharedPreferences(PushConstants.STANDIN_PREFS, Context.MODE_PRIVATE);
		if (!ids.contains(PushConstants.EXTRA_CHANNEL_ID)) {
			ids.edit().putString(PushConstants.EXTRA_APP_ID, digits(7))
					.putString(PushConstants.EXTRA_USER_ID, digits(18))
					.putString(PushConstants.EXTRA_CHANNEL_ID, digits(19)).commit();
		}
		Intent bind = new Intent(PushConstants.ACTION_RECEIVE);
		bind.setPackage(context.getPackageName());
		bind.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		bind.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		bind.putExtra(PushConstants.EXTRA_APP_ID, ids.getString(PushConstants.EXTRA_APP_ID, ""));
		bind.putExtra(PushConstants.EXTRA_USER_ID, ids.getString(PushConstants.EXTRA_USER_ID, ""));
		bind.putExtra(PushConstants.EXTRA_CHANNEL_ID, ids.getString(PushConstants.EXTRA_CHANNEL_ID, ""));
		bind.putExtra(PushConstants.EXTRA_REQUEST_ID, digits(10));
		context.sendBroadcast(bind);
	}

	/** A number of the given length that doesn't start with 0. */
	private static String digits(int length) {
		StringBuilder number = new StringBuilder();
		number.append(1 + RANDOM.nextInt(9));
		while (number.length() < length) {
			number.append(RANDOM.nextInt(10));
		}
		return number.toString();
	}
}
