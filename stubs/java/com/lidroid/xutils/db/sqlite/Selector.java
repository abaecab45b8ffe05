/* Stand-in for xUtils 2.x Selector: the query that DbUtils runs, with its values as parameters. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	private final Class<?> entityType;
	private String[] columns;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private String orderBy = "";

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector select(String... columns) {
		this.columns = columns;
		return this;
	}

	/**
	 * A second call joins its condition with AND, where xUtils replaces the earlier condition. The
	 * value is passed as a ? parameter.
	 */
	public Selector where(String columnName, String op, Object value) {
		where.append(where.length() == 0 ? " WHERE " : " AND ").append(columnName).append(' ').append(op).append(" ?");
		args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = " ORDER BY " + columnName + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getColumns() {
		return columns;
	}

	public String getClause() {
		return where + orderBy;
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
