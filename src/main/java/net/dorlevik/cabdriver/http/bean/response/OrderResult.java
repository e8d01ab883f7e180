/*
 * Reply carrying one OrderInfo under getOrderStatus, beside the inherited error fields.
 */
package net.dorlevik.cabdriver.http.bean.response;

import net.dorlevik.cabdriver.vo.OrderInfo;

public class OrderResult extends HttpResponse {

	private OrderInfo orderStatus;

	public OrderInfo getOrderStatus() {
		return orderStatus;
	}
}
