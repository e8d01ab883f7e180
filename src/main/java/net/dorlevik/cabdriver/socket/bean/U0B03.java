/*
 * Terminal login. U0B03Encoder writes the position block, the three strings each as a length byte
 * plus GBK bytes, and then bootTime as six BCD bytes.
 */
package net.dorlevik.cabdriver.socket.bean;

import java.util.Date;

/**
 * 终端上线：位置、运营许可、服务许可、车牌号、开机时间
 */
public class U0B03 extends P905 {

	private U0200Pos u0200Pos;
	/**
	 * A null string is sent with length 0 instead of failing.
	 */
	private String runAllow;
	private String jobAllow;
	private String carNum;
	/**
	 * bootTime must be set, because putTime passes it to Calendar.setTime.
	 */
	private Date bootTime;

	public U0200Pos getU0200Pos() {
		return u0200Pos;
	}

	public void setU0200Pos(U0200Pos u0200Pos) {
		this.u0200Pos = u0200Pos;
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

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public Date getBootTime() {
		return bootTime;
	}

	public void setBootTime(Date bootTime) {
		this.bootTime = bootTime;
	}
}
