/* Stand-in for the Aliyun OSS Android SDK v1 OSSLog: the SDK's switchable log. */
package com.aliyun.mbaas.oss.util;

import android.util.Log;

public class OSSLog {
	private static boolean enabled;

	public static void enableLog(boolean enable) {
		enabled = enable;
	}

	public static void logD(String msg) {
		if (enabled) {
			Log.d("OSS", msg);
		}
	}
}
