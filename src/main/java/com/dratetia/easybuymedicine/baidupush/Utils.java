package com.dratetia.easybuymedicine.baidupush;

import android.content.Context;

/**
 * Keeps whether the app is bound to the push service, as its receiver learns it.
 */
public class Utils {

	public static void setBind(Context context, boolean flag) {
		context.getSharedPreferences("app_share", Context.MODE_PRIVATE).edit()
				.putBoolean("personal_baidupush_bind", flag).commit();
	}
}
