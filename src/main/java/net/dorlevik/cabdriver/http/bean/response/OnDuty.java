/*
 * Gson target for the on-duty reply that OnDutyAction reads to decide whether to restore a current
 * order and its billing data.
 */
package net.dorlevik.cabdriver.http.bean.response;

import net.dorlevik.cabdriver.vo.BillingStrategy;
import net.dorlevik.cabdriver.vo.FeeInfo;
import net.dorlevik.cabdriver.vo.OrderInfo;

public class OnDuty extends HttpResponse {

	/**
	 * OnDutyAction restores an order only when this is 1 and currentOrder is also present.
	 */
	private Integer ordered;
	private OrderInfo currentOrder;
	private OrderInfo futureOrder;
	/**
	 * Gson maps the JSON key feeStrategy to this field, while the accessors are named
	 * getBillingStrategy and setBillingStrategy.
	 */
	private BillingStrategy feeStrategy;
	private FeeInfo feeInfo;

	public Integer getOrdered() {
		return ordered;
	}

	public void setOrdered(Integer ordered) {
		this.ordered = ordered;
	}

	public OrderInfo getCurrentOrder() {
		return currentOrder;
	}

	public void setCurrentOrder(OrderInfo currentOrder) {
		this.currentOrder = currentOrder;
	}

	public OrderInfo getFutureOrder() {
		return futureOrder;
	}

	public void setFutureOrder(OrderInfo futureOrder) {
		this.futureOrder = futureOrder;
	}
	
	public FeeInfo getFeeInfo() {
		return feeInfo;
	}
	
	public void setFeeInfo(FeeInfo feeInfo) {
		this.feeInfo = feeInfo;
	}

	public BillingStrategy getBillingStrategy() {
		return feeStrategy;
	}

	public void setBillingStrategy(BillingStrategy feeStrategy) {
		this.feeStrategy = feeStrategy;
	}
}
