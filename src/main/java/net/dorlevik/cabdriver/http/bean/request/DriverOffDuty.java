/*
 * Off-duty parameters: mobile number and device ID, set-only and null until set.
 */
package net.dorlevik.cabdriver.http.bean.request;

public class DriverOffDuty extends HttpRequest {

	private String mobile;
	private String deviceId;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
