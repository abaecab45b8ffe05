/* Stand-in for xUtils 2.x DbException: the checked error of every DbUtils call. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
