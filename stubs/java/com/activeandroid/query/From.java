/* Stand-in for ActiveAndroid's From: runs the query of a Select, values as parameters. */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;

import java.util.ArrayList;

public class From<T extends Model> {
	private final Class<T> type;
	private String where;
	private String[] args;

	From(Class<T> type) {
		this.type = type;
	}

	public From<T> where(String clause, Object... values) {
		where = clause;
		args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return this;
	}

	public ArrayList<T> execute() {
		return Model.find(type, where, args);
	}

	/**
	 * Fetches every match and keeps the first; ActiveAndroid adds LIMIT 1.
	 */
	public T executeSingle() {
		ArrayList<T> all = execute();
		return all.isEmpty() ? null : all.get(0);
	}
}
