/*
 * Stand-in (stubs/) for xUtils 2, which no registry serves: the request methods.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
