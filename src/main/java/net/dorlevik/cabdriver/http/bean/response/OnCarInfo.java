/*
 * Reply to the request sent by HttpService.getExecuteOrder, carrying the billing strategy under
 * the JSON name feeStrategy.
 */
package net.dorlevik.cabdriver.http.bean.response;

import net.dorlevik.cabdriver.vo.BillingStrategy;

public class OnCarInfo extends HttpResponse {

	private BillingStrategy feeStrategy;

	public BillingStrategy getFeeStrategy() {
		return feeStrategy;
	}

	public void setFeeStrategy(BillingStrategy feeStrategy) {
		this.feeStrategy = feeStrategy;
	}

}
