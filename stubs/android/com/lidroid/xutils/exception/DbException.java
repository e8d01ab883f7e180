/*
 * Stand-in (stubs/) for xUtils 2, which no registry serves: a database operation that failed.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
