/*
 * Holds the pricing parameters for a fare as a plain bean with no logic. It covers day and night
 * start prices, per-unit prices, extra costs for empty runs and waiting, a retainer fee, start and
 * fee mileage, a low-speed threshold, wait times, and the minimum, maximum and rate used for
 * time-based charging. All fields use boxed types, so a value that was never set reads back as
 * null.
 */
package net.dorlevik.cabdriver.vo;

/**
 * 计费策略
 */
public class BillingStrategy {

	/** 夜间空载费用额外计价 */
	private Float nightEmptyExCost;
	/** 夜间单位价格 */
	private Float nightUnitPrice;
	/** 夜间起步价 */
	private Float nightStartPrice;
	/** 空载时的额外费用 */
	private Float emptyExCost;
	/** 等待额外费用 */
	private Float timeExtraCost;
	/** 预约费用  */
	private Float retainerFee;
	/** 计费起步价 */
	private Float startPrice;
	/** 起步里程 */
	private Float startMile;
	/** 公里单价 */
	private Float unitPrice;
	/** 时价 */
	private Float timePrice;
	/** 低速 */
	private Float lowSpeed;
	/** 免费等待时间 */
	private Integer freeWait;
	/** 起始等待时间 */
	private Integer startWait;
	/** 计费起始里程 */
	private Float feeMile;
	/** 空车里程 */
	private Float emptyMile;
	/** 空车倍率 */
	private Float emptyRate;
	/** 计时计费最小值 */
	private Integer timeMin;
	/** 计时计费最大值 */
	private Integer timeMax;
	/** 计时计费倍率 */
	private Float timeRate;
	
	/**
	 * Every accessor only reads or writes its field, with no range or null check. A caller that
	 * unboxes a result into float or int gets a NullPointerException when that field was never
	 * set.
	 */
	public Float getEmptyExCost() {
		return emptyExCost;
	}
	public void setEmptyExCost(Float emptyExCost) {
		this.emptyExCost = emptyExCost;
	}
	/**
	 * The night-time extra empty cost, unit price and start price sit beside their daytime fields;
	 * nothing here chooses between them, so a caller must pick which set applies.
	 */
	public Float getNightEmptyExCost() {
		return nightEmptyExCost;
	}
	public void setNightEmptyExCost(Float nightEmptyExCost) {
		this.nightEmptyExCost = nightEmptyExCost;
	}
	public Float getNightUnitPrice() {
		return nightUnitPrice;
	}
	public void setNightUnitPrice(Float nightUnitPrice) {
		this.nightUnitPrice = nightUnitPrice;
	}
	public Float getNightStartPrice() {
		return nightStartPrice;
	}
	public void setNightStartPrice(Float nightStartPrice) {
		this.nightStartPrice = nightStartPrice;
	}
	public Float getTimeExtraCost() {
		return timeExtraCost;
	}
	public void setTimeExtraCost(Float timeExtraCost) {
		this.timeExtraCost = timeExtraCost;
	}
	public Float getRetainerFee() {
		return retainerFee;
	}
	public void setRetainerFee(Float retainerFee) {
		this.retainerFee = retainerFee;
	}
	public Float getStartPrice() {
		return startPrice;
	}
	public void setStartPrice(Float startPrice) {
		this.startPrice = startPrice;
	}
	public Float getStartMile() {
		return startMile;
	}
	public void setStartMile(Float startMile) {
		this.startMile = startMile;
	}
	public Float getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(Float unitPrice) {
		this.unitPrice = unitPrice;
	}
	public Float getTimePrice() {
		return timePrice;
	}
	public void setTimePrice(Float timePrice) {
		this.timePrice = timePrice;
	}
	public Float getLowSpeed() {
		return lowSpeed;
	}
	public void setLowSpeed(Float lowSpeed) {
		this.lowSpeed = lowSpeed;
	}
	/**
	 * Wait times are Integer here, while the matching startWait and freeWait in FeeInfo are
	 * primitive long, so copying a null value across fails on unboxing.
	 */
	public Integer getFreeWait() {
		return freeWait;
	}
	public void setFreeWait(Integer freeWait) {
		this.freeWait = freeWait;
	}
	public Integer getStartWait() {
		return startWait;
	}
	public void setStartWait(Integer startWait) {
		this.startWait = startWait;
	}
	public Float getFeeMile() {
		return feeMile;
	}
	public void setFeeMile(Float feeMile) {
		this.feeMile = feeMile;
	}
	public Float getEmptyMile() {
		return emptyMile;
	}
	public void setEmptyMile(Float emptyMile) {
		this.emptyMile = emptyMile;
	}
	public Float getEmptyRate() {
		return emptyRate;
	}
	public void setEmptyRate(Float emptyRate) {
		this.emptyRate = emptyRate;
	}
	/**
	 * The time-charging minimum and maximum are stored as given; nothing here keeps the minimum at
	 * or below the maximum.
	 */
	public Integer getTimeMin() {
		return timeMin;
	}
	public void setTimeMin(Integer timeMin) {
		this.timeMin = timeMin;
	}
	public Integer getTimeMax() {
		return timeMax;
	}
	public void setTimeMax(Integer timeMax) {
		this.timeMax = timeMax;
	}
	public Float getTimeRate() {
		return timeRate;
	}
	public void setTimeRate(Float timeRate) {
		this.timeRate = timeRate;
	}
}
