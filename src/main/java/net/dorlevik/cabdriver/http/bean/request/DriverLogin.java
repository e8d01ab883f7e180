/*
 * Login parameters: the driver's mobile number and the verification code, both readable and
 * writable, and null until set.
 */
package net.dorlevik.cabdriver.http.bean.request;

public class DriverLogin extends HttpRequest {

	private String mobile;
	private String verifyCode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

}
