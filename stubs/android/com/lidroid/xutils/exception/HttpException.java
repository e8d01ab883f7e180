/*
 * Stand-in (stubs/) for xUtils 2, which no registry serves: a request that failed, with the HTTP
 * status where the server answered one.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
