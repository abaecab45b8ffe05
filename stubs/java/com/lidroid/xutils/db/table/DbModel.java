/* Stand-in for xUtils 2.x DbModel: one row of a findDbModelAll query, by column name. */
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void add(String columnName, String value) {
		values.put(columnName, value);
	}

	public String getString(String columnName) {
		return values.get(columnName);
	}

	public int getInt(String columnName) {
		return Integer.valueOf(values.get(columnName));
	}

	public boolean getBoolean(String columnName) {
		return toBoolean(values.get(columnName));
	}

	public static boolean toBoolean(String value) {
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}
}
