/*
 * Verification-code request: a mobile number plus a boxed debug value, both null until set.
 */
package net.dorlevik.cabdriver.http.bean.request;

public class GetVerifyCode extends HttpRequest {

	private String mobile;
	private Integer debug;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setDebug(Integer debug) {
		this.debug = debug;
	}

}
