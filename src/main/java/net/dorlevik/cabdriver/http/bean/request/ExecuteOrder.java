/*
 * Request body built by HttpService.getExecuteOrder and sent under the OnCarInfo key; Gson
 * serializes mobile and orderId and leaves out fields that are null.
 */
package net.dorlevik.cabdriver.http.bean.request;

public class ExecuteOrder extends HttpRequest {

	private String mobile;
	private Integer orderId;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

}
