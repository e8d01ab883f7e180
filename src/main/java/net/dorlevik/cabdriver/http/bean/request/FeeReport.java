/*
 * Fee report request built by HttpService.feeReport and serialized with Gson. reportType is 0, 1
 * or 2 for the reports sent by feeReportStart, feeReportUpdate and feeReportStop. payType is 0 for
 * the first two and the caller's value for the stop report, and orderId is copied from feeInfo.
 */
package net.dorlevik.cabdriver.http.bean.request;

import net.dorlevik.cabdriver.vo.FeeInfo;

public class FeeReport extends HttpRequest {

	private Integer orderId;
	private Integer reportType;
	private Integer payType;
	private FeeInfo feeInfo;

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getReportType() {
		return reportType;
	}

	public void setReportType(Integer reportType) {
		this.reportType = reportType;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public FeeInfo getFeeInfo() {
		return feeInfo;
	}

	public void setFeeInfo(FeeInfo feeInfo) {
		this.feeInfo = feeInfo;
	}

}
