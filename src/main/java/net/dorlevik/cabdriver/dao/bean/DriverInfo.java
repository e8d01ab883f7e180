/*
 * Stored driver row; onduty starts at 0 when not set.
 */
package net.dorlevik.cabdriver.dao.bean;

/**
 * 司机登录信息
 *
 */
public class DriverInfo {
	public Integer id;
	public String mobile;
	public String verifyCode;
	public Integer onduty = 0;
}
