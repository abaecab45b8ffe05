/*
 * Stand-in for ActiveAndroid's Select: new Select().from(type)[.where(clause, args)] then execute()
 * or executeSingle(). execute() gives an ArrayList, which the app assigns to ArrayList and List.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {
	public <T extends Model> From<T> from(Class<T> type) {
		return new From<T>(type);
	}
}
