/*
 * Common base of the reply beans: an error code and message, with getters only.
 */
package net.dorlevik.cabdriver.http.bean.response;

public class HttpResponse {

	private int errCode;
	private String errMsg;

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
