package net.dorlevik.cabdriver.dao.bean;

/**
 * Single latest drop-off point, copied from LocationData field by field.
 */
public class OffCarLocation{
    public Integer id;
	/**
	 * 经度
	 */
	public double longitude = 0.0;
	/**
	 * 纬度
	 */
	public double latitude = 0.0;
	/**
	 * 海拔
	 */
	public double altitude = 0.0;
	/**
	 * gps时间 从1970年开始经过的毫秒数
	 */
	public long gpstime = 0L;
	/**
	 * 速度
	 */
	public float speed = 0.0F;
	/**
	 * 方向：0-360 正北为0
	 */
	public float head = 0.0F;
	
}
