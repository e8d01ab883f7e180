/*
 * Follows a GPS fix into LocationService and the periodic U0200 report, and drives the location
 * icon through the provider callbacks. It also drops the dispatch connection to see the network
 * icon go off and the app go back on duty by itself.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;
import android.widget.ImageView;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;
import net.dorlevik.cabdriver.service.LocationService;
import net.dorlevik.cabdriver.socket.bean.U0200;
import net.dorlevik.cabdriver.socket.bean.U0B03;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;
import net.dorlevik.cabdriver.vo.LocationData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.DispatchServer;

/**
 * J7, position reports, and J22, a lost connection.
 */
public class ConnectionTest extends AppCase {

	/**
	 * Returns the resource ID Robolectric records for the ImageView's drawable, which tells the on
	 * and off icons apart.
	 */
	private static int icon(int id) {
		return shadowOf(((ImageView) top().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void positionFollowsTheFixesAndIsReported() {
		loginAs("13800000001");
		goOnDuty();
		fix(31.2500, 121.4500, 10, System.currentTimeMillis());
		LocationData data = LocationService.getInstance().getGpslocationdata();
		// The fix's 10 m/s reads as 36, which is 10 × 3.6 km/h.
		assertEquals(36, data.getSpeed(), 0.01);
		assertEquals(31.25, data.getLatitude(), 0);
		// The first listener registered with the LocationManager is called directly to report
		// provider status and loss.
		LocationListener gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).getRequestLocationUpdateListeners().get(0);
		gps.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
		waitFor("located", () -> icon(R.id.homepage_status_location) == R.drawable.position_on);
		gps.onProviderDisabled(LocationManager.GPS_PROVIDER);
		waitFor("not located", () -> icon(R.id.homepage_status_location) == R.drawable.position_off);
		// Some U0200 sent after the fix must carry its latitude and the converted speed.
		waitFor("the 15 s report", () -> got(U0200.class).stream()
				.anyMatch(u -> u.getU0200Pos().getLatitude() == 31.25 && u.getU0200Pos().getSpeed() == 36));
	}

	@Test
	public void droppedConnectionGoesBackOnDuty() {
		loginAs("13800000001");
		goOnDuty();
		waitFor("network on", () -> icon(R.id.homepage_status_network) == R.drawable.gateway_on);
		DispatchServer.drop();
		// the main looper runs one task at a time here, as the reconnect can follow within one step
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Polls for up to 20 s and runs one task per pass, so the off icon is seen before a
		// reconnect sets it back to on.
		long end = System.currentTimeMillis() + 20000;
		while (icon(R.id.homepage_status_network) != R.drawable.gateway_off && System.currentTimeMillis() < end) {
			if (!main.isIdle()) {
				main.runOneTask();
			}
		}
		assertEquals("network off", R.drawable.gateway_off, icon(R.id.homepage_status_network));
		// Two U0B03 messages are expected: one from goOnDuty() and one sent again after the
		// reconnect.
		waitFor("back on duty", () -> got(U0B03.class).size() == 2 && SocketManager.getInstance().isConnected()
				&& icon(R.id.homepage_status_network) == R.drawable.gateway_on);
	}
}
