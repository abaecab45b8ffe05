/*
 * Stand-in for the Mob tools' resource helper (com.mob.tools.utils): finds an app resource by
 * name and converts dips to pixels.
 */
package com.mob.tools.utils;

import android.content.Context;

public class R {

	/** The id of the app's string of this name, 0 when there is none. */
	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
