/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement over android.database.sqlite. initialize opens the database that Model and Select use.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
	private static SQLiteDatabase database;

	private ActiveAndroid() {
	}

	public static void initialize(Context context) {
		database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
	}

	static SQLiteDatabase getDatabase() {
		return database;
	}
}
