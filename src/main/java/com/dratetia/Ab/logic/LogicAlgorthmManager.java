/*
 * Formats the current time as a "yyyy-MM-dd HH:mm:ss" string, using the Chinese locale's format
 * symbols.
 */
package com.dratetia.Ab.logic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogicAlgorthmManager {

	/**
	 * The time now, as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String GetNowDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
