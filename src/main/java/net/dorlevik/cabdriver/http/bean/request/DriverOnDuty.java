/*
 * On-duty parameters: mobile number, device ID and two boxed Integer values, recovery and
 * needOrder; the fields are write-only here and stay null until set.
 */
package net.dorlevik.cabdriver.http.bean.request;

public class DriverOnDuty extends HttpRequest {

	private String mobile;
	private String deviceId;
	private Integer recovery;
	private Integer needOrder;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setRecovery(Integer recovery) {
		this.recovery = recovery;
	}

	public void setNeedOrder(Integer needOrder) {
		this.needOrder = needOrder;
	}

}
