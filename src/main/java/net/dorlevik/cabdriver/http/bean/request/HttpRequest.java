/*
 * Base of the request beans; toJsonString serializes the fields of the runtime subclass with a new
 * Gson instance, and sendRequest posts that string as jsonParam.
 */
package net.dorlevik.cabdriver.http.bean.request;

import com.google.gson.Gson;

public class HttpRequest {

	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
