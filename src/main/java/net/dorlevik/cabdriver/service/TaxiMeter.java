package net.dorlevik.cabdriver.service;

import java.util.Calendar;
import java.util.Random;

import net.dorlevik.cabdriver.vo.BillingStrategy;
import net.dorlevik.cabdriver.vo.PosPoint;

/**
 * Turns a stream of GPS points into distance, waiting time and fare. The fare only starts to grow
 * after the start condition is met. A fixed start fee is charged once at that point. After it,
 * each new point adds a distance charge and possibly a waiting charge.
 */
public class TaxiMeter {

	long countDown;
	private boolean running;
	private BillingStrategy strategy;

	private Float sumPrice; // 总价
	private Float sumMile; // 总里程
	private Float deltaMile; // 相邻两点之间的里程
	private Float speed; // 相邻两点之间行驶速度 (km/h)
	private Float sumWait; // 总等候时间(ms)

	private Float currentStartPrice; // 当前起步价
	private Float currentUnitPrice; // 当前公里单价
	private Boolean isNight; // 是否夜间
	private Boolean isLowSpeed; // 是否低速
	private Boolean isEmptyMile; // 是否空驶里程

	private TaxiMeterListener listener;

	private Long lastTime;
	private Double lastLong;
	private Double lastLat;
	private Long time;
	private Double longitude;
	private Double latitude;

	private Boolean realStart;
	long startWait;
	private Long deltaTime; // 记录两个点之间的时间差
	long workStartTime; // 开始计费的时间
	private Calendar currentTime;

	Random rand;

	public TaxiMeter(BillingStrategy strategy, TaxiMeterListener listener) {
		this.running = false;
		this.strategy = strategy;
		this.listener = listener;

		this.rand = new Random();
		this.sumMile = 0.0f;
		this.sumPrice = 0.0f;
		this.sumWait = 0.0f;
		this.currentUnitPrice = 0.0f;
		this.realStart = false;
		this.isNight = false;
		this.isLowSpeed = false;
		this.currentTime = Calendar.getInstance();

		this.lastTime = System.currentTimeMillis();
		this.lastLong = null;
		this.lastLat = null;
	}

	public void startBilling() {
		running = true;
		workStartTime = System.currentTimeMillis();
	}

	public void stopBilling() {
		running = false;
		System.out.println("****************结束******************* ");
	}

	/**
	 * The first point only records the position. Every later point is measured against the one
	 * before it, so the order of calls must follow time.
	 */
	public void billing(PosPoint point) {

		longitude = point.getLon();
		latitude = point.getLat();
		time = point.getTime();

		if (lastLong != null) {
			deltaMile = getDistance(lastLong, lastLat, longitude, latitude);
			deltaTime = time - lastTime;

			// 根据里程和时间，计算时速，判断是否低速
			speed = deltaMile * 1000 * 60 * 60 / deltaTime;
			isLowSpeed = speed < strategy.getLowSpeed();

			// 计算低速时间
			sumWait += isLowSpeed ? deltaTime : 0;

			// 起步前等候计时
			startWait += (isLowSpeed && strategy.getStartWait() * 1000 > startWait ? deltaTime
					: 0);

			// 里程
			sumMile += deltaMile;

			isEmptyMile = sumMile >= strategy.getEmptyMile();

			// 计算是否夜间
			currentTime.setTimeInMillis(time);
			// Minutes since midnight, so 07:30 gives 450.
			int cTime = (currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime
					.get(Calendar.MINUTE)); // 换算成分钟
			int timeMin = strategy.getTimeMin(); // 日间起始时间
			int timeMax = strategy.getTimeMax(); // 日间结束时间
			// The day window includes both ends and does not wrap past midnight. If timeMin is
			// greater than timeMax, every time counts as night.
			if (cTime >= timeMin && cTime <= timeMax) {
				isNight = false;
			} else {
				isNight = true;
			}

			// The point that triggers the start charges only the start fee. Distance and waiting
			// charges begin with the next point.
			if (realStart) {
				startValuation();
			} else {
				// 里程或等候时间超过起步条件，正式打表
				if (sumMile > strategy.getFeeMile()
						|| startWait >= strategy.getStartWait() * 1000) {
					setStartPrice();
					realStart = true;
					listener.onRealBilling();
				}
			}
		}

		lastLat = latitude;
		lastLong = longitude;
		lastTime = time;

	}

	/**
	 * Needs a previous point, because a null lastLong or lastTime throws on unboxing. It moves 20
	 * s and 0.001° of longitude but does not update the last position.
	 */
	public void randGPS() {
		time = lastTime + 20000;
		longitude = lastLong + 0.001;
		latitude = lastLat + 0;
		System.out.println("Time:" + time + " longitude: " + longitude
				+ " latitude:" + latitude);
	}

	/**
	 * Great-circle distance in km, using a radius of 6378.137 km.
	 */
	public Float getDistance2(Double long1, Double lat1, Double long2,
			Double lat2) {

		Float R = 6378.137f; /* 地球的半径 */
		Float a = (float) (lat1 * Math.PI / 180.0 - lat2 * Math.PI / 180.0);
		Float b = (float) ((long1 - long2) * Math.PI / 180.0);
		Float sa2 = (float) Math.sin(a / 2.0);
		Float sb2 = (float) Math.sin(b / 2.0);
		Float d = (float) (2 * R * Math.asin(Math.sqrt(sa2 * sa2 + Math
				.cos(lat1 * Math.PI / 180.0) * Math.cos(lat2 * Math.PI / 180.0)
				* sb2 * sb2)));
		return d;

	}

	/**
	 * Flat approximation in km, meant for short hops. For example, 0.001° of longitude at latitude
	 * 30° gives 6378.137 * cos 30° * 0.001 * π / 180 ≈ 0.096 km.
	 */
	public Float getDistance(Double long1, Double lat1, Double long2,
			Double lat2) {

		Float R = 6378.137f; /* 地球的半径 */
		Float x = (float) (R * Math.cos(((lat1 + lat2) / 2)
				* Math.PI / 180)
				* (long1 - long2)
				* Math.PI
				/ 180);
		Float y = (float) ((lat1 - lat2) * Math.PI / 180 * R);
		Float d = (float) Math.sqrt(x * x + y * y);
		return d;

	}

	public void setCurrentUnitPrice() {
		// Starts from the base price on every call, so the surcharge below is added once and does
		// not pile up.
		currentUnitPrice = isNight ? strategy.getNightUnitPrice() : strategy
				.getUnitPrice();

		if (sumMile >= strategy.getEmptyMile()) {
			isEmptyMile = true;
			currentUnitPrice += (isNight ? strategy.getNightEmptyExCost()
					: strategy.getEmptyExCost());
		}
	}

	public void startValuation() {

		setCurrentUnitPrice();

		// 等候计费
		if (isLowSpeed && sumWait > strategy.getFreeWait() * 1000) {
			sumPrice += strategy.getTimePrice() * deltaTime / 1000 / 60; // 等候计费按分钟计算
		}

		// 里程计费
		if (sumMile >= strategy.getStartMile()) {
			sumPrice += deltaMile * currentUnitPrice;
		}
	}

	public void setStartPrice() {
		// 计算起步价
		float baseStartPrice = strategy.getStartPrice();
		float timeRate = (isNight ? strategy.getTimeRate() : 0);
		currentStartPrice = (1 + timeRate) * baseStartPrice;
		currentStartPrice = isNight ? strategy.getNightStartPrice()
				: strategy.getStartPrice();
		// Runs once per trip, because realStart is set right after this call.
		sumPrice += currentStartPrice;
		sumPrice += strategy.getRetainerFee(); // 加上保留费
	}

	public void show() {

		// sumWait is in ms: 90 000 / 10 / 60 = 150, and 150 / 100 = 1.5 min. This needs at least
		// two points, since speed stays null until then and unboxing it throws.
		System.out.println("单价： " + Math.round(currentUnitPrice * 100) / 100D
				+ "yuan/km" + "  总里程：" + Math.round(sumMile * 100) / 100D
				+ " km  总价: " + Math.round(sumPrice * 100) / 100D
				+ " yuan  总等候时间: " + Math.round(sumWait / 10 / 60D) / 100D
				+ " min  里贴 " + isEmptyMile + " 夜间 " + isNight + " 低速 "
				+ isLowSpeed + " 速度 " + Math.round(speed * 100) / 100D
				+ " km/h");

	}

	/**
	 * @return the strategy
	 */
	public BillingStrategy getStrategy() {
		return strategy;
	}

	/**
	 * @param strategy
	 *            the strategy to set
	 */
	public void setStrategy(BillingStrategy strategy) {
		this.strategy = strategy;
	}

	/**
	 * @return the running
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * @param running
	 *            the running to set
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * @return the sumMile
	 */
	public Float getSumMile() {
		return sumMile;
	}

	/**
	 * @param sumMile
	 *            the sumMile to set
	 */
	public void setSumMile(Float sumMile) {
		this.sumMile = sumMile;
	}

	/**
	 * @return the sumPrice
	 */
	public Float getSumPrice() {
		return sumPrice;
	}

	/**
	 * @param sumPrice
	 *            the sumPrice to set
	 */
	public void setSumPrice(Float sumPrice) {
		this.sumPrice = sumPrice;
	}

	/**
	 * @return the sumWait
	 */
	public Float getSumWait() {
		return sumWait;
	}

	/**
	 * @param sumWait
	 *            the sumWait to set
	 */
	public void setSumWait(Float sumWait) {
		this.sumWait = sumWait;
	}

	/**
	 * @return the currentStartPrice
	 */
	public Float getCurrentStartPrice() {
		return currentStartPrice;
	}

	/**
	 * @param currentStartPrice
	 *            the currentStartPrice to set
	 */
	public void setCurrentStartPrice(Float currentStartPrice) {
		this.currentStartPrice = currentStartPrice;
	}

	/**
	 * @return the currentUnitPrice
	 */
	public Float getCurrentUnitPrice() {
		return currentUnitPrice;
	}

	/**
	 * @param currentUnitPrice
	 *            the currentUnitPrice to set
	 */
	public void setCurrentUnitPrice(Float currentUnitPrice) {
		this.currentUnitPrice = currentUnitPrice;
	}

	/**
	 * @return the isNight
	 */
	public Boolean getIsNight() {
		return isNight;
	}

	/**
	 * @param isNight
	 *            the isNight to set
	 */
	public void setIsNight(Boolean isNight) {
		this.isNight = isNight;
	}

	/**
	 * @return the isLowSpeed
	 */
	public Boolean getIsLowSpeed() {
		return isLowSpeed;
	}

	/**
	 * @param isLowSpeed
	 *            the isLowSpeed to set
	 */
	public void setIsLowSpeed(Boolean isLowSpeed) {
		this.isLowSpeed = isLowSpeed;
	}

	/**
	 * @return the isEmptyMile
	 */
	public Boolean getIsEmptyMile() {
		return isEmptyMile;
	}

	/**
	 * @param isEmptyMile
	 *            the isEmptyMile to set
	 */
	public void setIsEmptyMile(Boolean isEmptyMile) {
		this.isEmptyMile = isEmptyMile;
	}

	/**
	 * @return the lastTime
	 */
	public Long getLastTime() {
		return lastTime;
	}

	/**
	 * @param lastTime
	 *            the lastTime to set
	 */
	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * @return the lastLong
	 */
	public Double getlastLong() {
		return lastLong;
	}

	/**
	 * @param lastLong
	 *            the lastLong to set
	 */
	public void setlastLong(Double lastLong) {
		this.lastLong = lastLong;
	}

	/**
	 * @return the lastLat
	 */
	public Double getlastLat() {
		return lastLat;
	}

	/**
	 * @param lastLat
	 *            the lastLat to set
	 */
	public void setlastLat(Double lastLat) {
		this.lastLat = lastLat;
	}

	/**
	 * @return the time
	 */
	public Long getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * @return the longitude
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the latitude
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the currentTime
	 */
	public Calendar getCurrentTime() {
		return currentTime;
	}

	/**
	 * @param currentTime
	 *            the currentTime to set
	 */
	public void setCurrentTime(Calendar currentTime) {
		this.currentTime = currentTime;
	}

	/**
	 * @return the rand
	 */
	public Random getRand() {
		return rand;
	}

	/**
	 * @param rand
	 *            the rand to set
	 */
	public void setRand(Random rand) {
		this.rand = rand;
	}

	/**
	 * @return the realStart
	 */
	public Boolean getRealStart() {
		return realStart;
	}

	/**
	 * @param realStart
	 *            the realStart to set
	 */
	public void setRealStart(Boolean realStart) {
		this.realStart = realStart;
	}

	/**
	 * @return the startWait
	 */
	public long getStartWait() {
		return startWait;
	}

	/**
	 * @param startWait
	 *            the startWait to set
	 */
	public void setStartWait(long startWait) {
		this.startWait = startWait;
	}

	/**
	 * @return the speed
	 */
	public Float getSpeed() {
		return speed;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public interface TaxiMeterListener {
		void onRealBilling();
	}

}
