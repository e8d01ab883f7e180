/*
 * Reply carrying the verification code string beside the inherited error fields.
 */
package net.dorlevik.cabdriver.http.bean.response;

public class VerifyCode extends HttpResponse {

	private String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}
}
