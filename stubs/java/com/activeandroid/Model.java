/*
 * Stand-in for ActiveAndroid's Model: a row of the table named by @Table, one column per @Column
 * field, with the row id in column "Id".
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
	private Long mId;

	public Model() {
	}

	public final Long getId() {
		return mId;
	}

	public final Long save() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				Object value = field.get(this);
				// Values are stored as text via toString and read back with getString, so only
				// String fields round-trip; ActiveAndroid maps int, boolean and other field types
				// to typed columns.
				values.put(field.getAnnotation(Column.class).name(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		SQLiteDatabase db = database(getClass());
		if (mId == null) {
			mId = db.insert(tableName(getClass()), null, values);
		} else {
			db.update(tableName(getClass()), values, "Id = ?", new String[] { mId.toString() });
		}
		return mId;
	}

	public final void delete() {
		database(getClass()).delete(tableName(getClass()), "Id = ?", new String[] { String.valueOf(mId) });
	}

	/** The rows of the type's table that match where (null for all), as models; used by From. */
	public static <T extends Model> ArrayList<T> find(Class<T> type, String where, String[] args) {
		ArrayList<T> result = new ArrayList<T>();
		Cursor cursor = database(type).query(tableName(type), null, where, args, null, null, "Id");
		try {
			while (cursor.moveToNext()) {
				T model = type.newInstance();
				((Model) model).load(cursor);
				result.add(model);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	private void load(Cursor cursor) throws IllegalAccessException {
		mId = cursor.getLong(cursor.getColumnIndex("Id"));
		for (Field field : columns(getClass())) {
			int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
			if (index >= 0) {
				field.set(this, cursor.getString(index));
			}
		}
	}

	static String tableName(Class<?> type) {
		return type.getAnnotation(Table.class).name();
	}

	/** The database with the type's table created when it is missing. */
	static SQLiteDatabase database(Class<?> type) {
		// ActiveAndroid creates its tables when it is initialized; this stub issues CREATE TABLE
		// IF NOT EXISTS on every access.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
				.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			sql.append(", ").append(field.getAnnotation(Column.class).name()).append(" TEXT");
		}
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		db.execSQL(sql.append(')').toString());
		return db;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
