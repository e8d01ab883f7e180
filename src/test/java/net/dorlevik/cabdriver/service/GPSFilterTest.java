/*
 * Feeds hand-made PosPoint tracks to a new GPSFilter and checks which points gpsFilter returns,
 * with null meaning refused, and what filteredData keeps.
 */
package net.dorlevik.cabdriver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Random;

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
		// 121.002 after 121.003 turns the track back on itself, so the point is refused and not
		// added, and four points remain.
		assertNull(filter.gpsFilter(new PosPoint(121.002, 31.0, 4000)));
		assertEquals(4, filter.filteredData.size());
		// Timestamps resume at 5000 ms in the i*1000 + 1000 series. The buffer fills to 10, and an
		// eleventh point leaves it at 10.
		for (int i = 4; i < 10; i++) {
			assertNotNull(filter.gpsFilter(new PosPoint(121.0 + i * 0.001, 31.0, i * 1000 + 1000)));
		}
		assertEquals(10, filter.filteredData.size());
		filter.gpsFilter(new PosPoint(121.010, 31.0, 11000));
		assertEquals(10, filter.filteredData.size());
	}

	@Test
	public void straightTrackIsKeptWholeInEveryDirectionAndATurnAfterItIsRefused() {
		double[][] steps = {{0.0001, 0}, {0, 0.0001}, {0.0001, 0.0001}, {-0.0001, 0.00004}};
		// Seeded noise with a spread of 0.000003 degrees keeps the runs repeatable while showing
		// that small jitter on a straight line is accepted.
		Random noise = new Random(7);
		for (double[] step : steps) {
			GPSFilter filter = new GPSFilter();
			for (int i = 0; i < 30; i++) {
				double lon = 121.0 + i * step[0] + noise.nextGaussian() * 0.000003;
				double lat = 31.0 + i * step[1] + noise.nextGaussian() * 0.000003;
				assertNotNull("point " + i, filter.gpsFilter(new PosPoint(lon, lat, i * 1000)));
			}
			// A point back at step 28 after step 29 is refused, so the last kept point is still
			// step 29 at 29000 ms.
			assertNull(filter.gpsFilter(new PosPoint(121.0 + 28 * step[0], 31.0 + 28 * step[1], 30000)));
			assertEquals(10, filter.filteredData.size());
			assertEquals(29000, filter.filteredData.getLast().time);
		}
	}
}
