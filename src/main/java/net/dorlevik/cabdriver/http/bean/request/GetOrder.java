/*
 * Carries one boxed order ID, null until setOrderId is called.
 */
package net.dorlevik.cabdriver.http.bean.request;

public class GetOrder extends HttpRequest {

	private Integer orderId;

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

}
