package com.dratetia.Ab.util;

/**
 * Guards buttons against a second tap that comes too soon after the first.
 */
public class CommonUtils {

	private static long lastClickTime;

	/**
	 * True when the last tap was less than half a second ago.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
