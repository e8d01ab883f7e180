/*
 * Runs TaxiMeter with one BillingStrategy on tracks along the equator, where 0.003 degrees of
 * longitude is 0.334 km. start() sets the clock to half past the given hour and sends the first
 * point. drive() moves time and longitude forward and returns the sum price, so each assertion
 * reads the fare after one leg.
 */
package net.dorlevik.cabdriver.service;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import net.dorlevik.cabdriver.vo.BillingStrategy;
import net.dorlevik.cabdriver.vo.PosPoint;

import org.junit.Test;

/**
 * The meter's rules on short tracks along the equator, where 0.003° is 0.334 km: start
 * condition, distance and waiting charges, night and empty-mile rates.
 */
public class TaxiMeterTest {

	private TaxiMeter meter;
	/**
	 * Counts the calls to the meter's start callback.
	 */
	private int realStarts;
	private long time;
	private double lon = 121;

	private void start(int hour) {
		BillingStrategy s = new BillingStrategy();
		s.setStartPrice(8f);
		s.setNightStartPrice(10f);
		s.setRetainerFee(0f);
		s.setFeeMile(0.5f);
		s.setStartWait(60);
		s.setStartMile(3f);
		s.setUnitPrice(2f);
		s.setNightUnitPrice(2.5f);
		s.setEmptyMile(10f);
		s.setEmptyExCost(1f);
		s.setNightEmptyExCost(1.5f);
		s.setLowSpeed(12f);
		s.setFreeWait(60);
		s.setTimePrice(0.5f);
		s.setTimeMin(300);
		s.setTimeMax(1380);
		s.setTimeRate(0.2f);
		meter = new TaxiMeter(s, () -> realStarts++);
		meter.startBilling();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 30);
		time = c.getTimeInMillis();
		meter.billing(new PosPoint(lon, 0, time));
	}

	private float drive(double degrees, int seconds) {
		time += seconds * 1000L;
		lon += degrees;
		meter.billing(new PosPoint(lon, 0, time));
		return meter.getSumPrice();
	}

	@Test
	public void dayTrack() {
		start(12);
		// The first 0.334 km in 60 s does not start the meter, and the second 0.334 km starts it
		// at the start price of 8.
		assertEquals(0, drive(0.003, 60), 0.001);
		assertEquals(8, drive(0.003, 60), 0.001);
		assertEquals(8 + 3.3396 * 2, drive(0.03, 600), 0.01);
		assertEquals(2, meter.getCurrentUnitPrice(), 0);
		// Standing still for 180 s adds 1.5 and records 180000 ms of waiting.
		assertEquals(8 + 3.3396 * 2 + 1.5, drive(0, 180), 0.01);
		assertEquals(180000, meter.getSumWait(), 0);
		// The 6.6792 km leg costs 3 per km, the unit price of 2 plus the empty extra of 1. At
		// night the rate is 2.5 plus 1.5.
		assertEquals(8 + 3.3396 * 2 + 1.5 + 6.6792 * 3, drive(0.06, 1200), 0.01);
		assertEquals(1, realStarts);
	}

	@Test
	public void waitingAloneStartsTheMeter() {
		start(12);
		assertEquals(0, drive(0, 30), 0);
		// Standing still alone: after 30 s the price is still 0, and at 61 s it passes the 60 s
		// startWait and starts the meter once.
		assertEquals(8, drive(0, 31), 0);
		assertEquals(1, realStarts);
	}

	@Test
	public void nightTrack() {
		start(23);
		drive(0.003, 60);
		assertEquals(10, drive(0.003, 60), 0.001);
		assertEquals(10 + 3.3396 * 2.5, drive(0.03, 600), 0.01);
		assertEquals(10 + 3.3396 * 2.5 + 6.6792 * 4, drive(0.06, 1200), 0.01);
	}
}
