/*
 * Stand-in for xUtils 2.x DbUtils (com.lidroid.xutils), which no registry serves: a small working
 * replacement over android.database.sqlite. A table is made from an entity class's fields; its id
 * is the field marked @Id or named "id". Values always go in as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * When the stored version differs from dbVersion and is not 0, only the listener runs. Without
	 * a listener nothing is dropped, unlike xUtils, which drops every table in that case. A new
	 * database (version 0) skips the listener, and the new version is written either way.
	 */
	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
		int old = db.database.getVersion();
		if (old != dbVersion) {
			if (old != 0 && listener != null) {
				listener.onUpgrade(db, old, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	public void save(Object entity) throws DbException {
		try {
			ContentValues values = values(entity);
			Field id = idField(entity.getClass());
			Object idValue = id.get(entity);
			if (idValue == null || (idValue instanceof Number && ((Number) idValue).longValue() == 0)) {
				values.remove(id.getName());
			}
			database.insertOrThrow(table(entity.getClass()), null, values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void update(Object entity) throws DbException {
		try {
			Field id = idField(entity.getClass());
			database.update(table(entity.getClass()), values(entity), id.getName() + " = ?",
					new String[] { String.valueOf(id.get(entity)) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			Field id = idField(entity.getClass());
			database.delete(table(entity.getClass()), id.getName() + " = ?",
					new String[] { String.valueOf(id.get(entity)) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * Deletes one entity at a time with no transaction, so a failure part-way leaves the earlier
	 * rows deleted. xUtils runs the whole batch in one transaction.
	 */
	public void deleteAll(List<?> entities) throws DbException {
		for (Object entity : entities) {
			delete(entity);
		}
	}

	public void dropTable(Class<?> entityType) throws DbException {
		try {
			database.execSQL("DROP TABLE IF EXISTS " + tableName(entityType));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> result = new ArrayList<T>();
		Class<?> type = selector.getEntityType();
		Cursor cursor = query(selector, "*");
		try {
			while (cursor.moveToNext()) {
				Object entity = type.newInstance();
				for (Field field : fields(type)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, fromColumn(field.getType(), cursor.getString(index)));
					}
				}
				result.add((T) entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> all = findAll(selector);
		// Reads every matching row and keeps the first, where xUtils adds LIMIT 1 to the query.
		return all.isEmpty() ? null : all.get(0);
	}

	public List<DbModel> findDbModelAll(Selector selector) throws DbException {
		List<DbModel> result = new ArrayList<DbModel>();
		String[] columns = selector.getColumns();
		Cursor cursor = query(selector, columns == null ? "*" : android.text.TextUtils.join(",", columns));
		try {
			while (cursor.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					model.add(cursor.getColumnName(i), cursor.getString(i));
				}
				result.add(model);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	private Cursor query(Selector selector, String columns) throws DbException {
		try {
			String table = table(selector.getEntityType());
			return database.rawQuery("SELECT " + columns + " FROM " + table + selector.getClause(), selector.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Name of the entity's table, created when it is missing. */
	private String table(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
		Field id = idField(type);
		String sep = "";
		for (Field field : fields(type)) {
			sql.append(sep).append(field.getName()).append(' ').append(columnType(field.getType()));
			if (field.equals(id)) {
				sql.append(isInteger(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			sep = ", ";
		}
		database.execSQL(sql.append(')').toString());
		return tableName(type);
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) {
		Field byName = null;
		for (Field field : fields(type)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
			if (field.getName().equals("id") || field.getName().equals("_id")) {
				byName = field;
			}
		}
		if (byName == null) {
			throw new IllegalArgumentException(type.getName() + " has no id field");
		}
		return byName;
	}

	private static ContentValues values(Object entity) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : fields(entity.getClass())) {
			Object value = field.get(entity);
			if (value == null) {
				values.putNull(field.getName());
			} else if (value instanceof Boolean) {
				values.put(field.getName(), ((Boolean) value) ? 1 : 0);
			} else {
				// Any type not handled above is stored as its toString text, where xUtils stores a
				// java.util.Date as its milliseconds.
				values.put(field.getName(), value.toString());
			}
		}
		return values;
	}

	private static boolean isInteger(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static String columnType(Class<?> t) {
		if (isInteger(t) || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return "TEXT";
	}

	private static Object fromColumn(Class<?> t, String value) {
		if (t == int.class || t == Integer.class) return Integer.valueOf(value);
		if (t == long.class || t == Long.class) return Long.valueOf(value);
		if (t == boolean.class || t == Boolean.class) return DbModel.toBoolean(value);
		if (t == double.class || t == Double.class) return Double.valueOf(value);
		if (t == float.class || t == Float.class) return Float.valueOf(value);
		return value;
	}
}
