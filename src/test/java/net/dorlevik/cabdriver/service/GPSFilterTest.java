package net.dorlevik.cabdriver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import net.dorlevik.cabdriver.vo.PosPoint;

import org.junit.Test;

/**
 * J23: the GPS point filter.
 */
public class GPSFilterTest {

	@Test
	public void sharpTurnIsRefusedAndNotKeptAndTenPointsAtMost() {
		GPSFilter filter = new GPSFilter();
		for (int i = 0; i < 4; i++) {
			assertNotNull(filter.gpsFilter(new PosPoint(121.0 + i * 0.001, 31.0, i * 1000)));
		}
		assertNull(filter.gpsFilter(new PosPoint(121.002, 31.0, 4000)));
		assertEquals(4, filter.filteredData.size());
		for (int i = 4; i < 10; i++) {
			assertNotNull(filter.gpsFilter(new PosPoint(121.0 + i * 0.001, 31.0, i * 1000 + 1000)));
		}
		assertEquals(10, filter.filteredData.size());
		filter.gpsFilter(new PosPoint(121.010, 31.0, 11000));
		assertEquals(10, filter.filteredData.size());
	}
}
