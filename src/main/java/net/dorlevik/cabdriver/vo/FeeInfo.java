/*
 * Carries the running billing record for one order, including status, start price, mileage, time,
 * unit price, wait times, low speed, a night marker and total amount. It is Serializable so it can
 * be passed or stored whole, and it holds no logic.
 */
package net.dorlevik.cabdriver.vo;

import java.io.Serializable;

/**
 * 计费实体类
 */
public class FeeInfo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the set of fields stays compatible.
	 */
	private static final long serialVersionUID = -7051427991975782061L;
	
	/** 订单ID */
	private Integer orderId;
	/** 计费状态 */
	private Integer feeStatus;
	/** 计费起步价 */
	private Float startPrice;
	/** 计费里程 */
	private Float feeMile;
	/** 计费时间 */
	private Float feeTime;
	/** 单位费用 */
	private Float unitPrice;
	/** 起始等待时长 */
	private long startWait;
	/** 免费等待时长 */
	private long freeWait;
	/** 低速 */
	private Integer lowSpeed;
	/** 是否是夜间 */
	private Integer night;
	/** 总金额 */
	private Float amount;
	
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public Integer getFeeStatus() {
		return feeStatus;
	}
	public void setFeeStatus(Integer feeStatus) {
		this.feeStatus = feeStatus;
	}
	public Float getStartPrice() {
		return startPrice;
	}
	public void setStartPrice(Float startPrice) {
		this.startPrice = startPrice;
	}
	public Float getFeeMile() {
		return feeMile;
	}
	public void setFeeMile(Float feeMile) {
		this.feeMile = feeMile;
	}
	public Float getFeeTime() {
		return feeTime;
	}
	public void setFeeTime(Float feeTime) {
		this.feeTime = feeTime;
	}
	public Float getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(Float unitPrice) {
		this.unitPrice = unitPrice;
	}
	/**
	 * Unlike the boxed fields, both wait times are primitive and read 0 rather than null when
	 * unset.
	 */
	public long getStartWait() {
		return startWait;
	}
	public void setStartWait(long startWait) {
		this.startWait = startWait;
	}
	public long getFreeWait() {
		return freeWait;
	}
	public void setFreeWait(long freeWait) {
		this.freeWait = freeWait;
	}
	/**
	 * Low speed is an Integer here but a Float in BillingStrategy, so copying it between the two
	 * needs a conversion.
	 */
	public Integer getLowSpeed() {
		return lowSpeed;
	}
	public void setLowSpeed(Integer lowSpeed) {
		this.lowSpeed = lowSpeed;
	}
	public Integer getNight() {
		return night;
	}
	public void setNight(Integer night) {
		this.night = night;
	}
	public Float getAmount() {
		return amount;
	}
	public void setAmount(Float amount) {
		this.amount = amount;
	}
}
