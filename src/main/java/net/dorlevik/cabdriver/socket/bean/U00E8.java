/*
 * Plain container for one trip's operating data, not a P905 message itself; U0B05 holds it as a
 * nested block. It fixes no units or wire layout, and values are stored exactly as set.
 */
package net.dorlevik.cabdriver.socket.bean;

import java.util.Date;

/**
 * 营运数据：车牌、许可、上下车时间、里程、等候、金额、交易类型
 */
public class U00E8 {

	/**
	 * The three strings are stored as given, and null is allowed.
	 */
	private String carNum;
	private String runAllow;
	private String jobAllow;
	private Date goCarTime;
	private Date upCarTime;
	/**
	 * The five double fields default to 0.0, and no rounding is applied here.
	 */
	private double mlg;
	private double noMlg;
	private double appendMn;
	private double waitTime;
	private double amount;
	/**
	 * nowCars and dealType are plain ints, so an unset one reads as 0 and cannot be told apart
	 * from a real 0.
	 */
	private int nowCars;
	private int dealType;

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getRunAllow() {
		return runAllow;
	}

	public void setRunAllow(String runAllow) {
		this.runAllow = runAllow;
	}

	public String getJobAllow() {
		return jobAllow;
	}

	public void setJobAllow(String jobAllow) {
		this.jobAllow = jobAllow;
	}

	public Date getGoCarTime() {
		return goCarTime;
	}

	public void setGoCarTime(Date goCarTime) {
		this.goCarTime = goCarTime;
	}

	public Date getUpCarTime() {
		return upCarTime;
	}

	public void setUpCarTime(Date upCarTime) {
		this.upCarTime = upCarTime;
	}

	public double getMlg() {
		return mlg;
	}

	public void setMlg(double mlg) {
		this.mlg = mlg;
	}

	public double getNoMlg() {
		return noMlg;
	}

	public void setNoMlg(double noMlg) {
		this.noMlg = noMlg;
	}

	public double getAppendMn() {
		return appendMn;
	}

	public void setAppendMn(double appendMn) {
		this.appendMn = appendMn;
	}

	public double getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(double waitTime) {
		this.waitTime = waitTime;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getNowCars() {
		return nowCars;
	}

	public void setNowCars(int nowCars) {
		this.nowCars = nowCars;
	}

	public int getDealType() {
		return dealType;
	}

	public void setDealType(int dealType) {
		this.dealType = dealType;
	}
}
