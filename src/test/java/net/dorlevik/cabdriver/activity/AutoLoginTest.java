/*
 * Checks start-up with a driver already stored. restart() clears the singletons but not the
 * database, so a new launch goes straight to the homepage. A driver who was on duty also goes back
 * on duty.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;

import org.junit.Test;

import stub.Phone;

/**
 * J2: a stored driver is logged in at start, and one stored on duty goes back on duty.
 */
public class AutoLoginTest extends AppCase {

	@Test
	public void storedDriverLandsOnTheHomepage() throws Exception {
		loginAs("13800000002");
		restart();
		Phone.launch();
		HomepageActivity home = waitForScreen(HomepageActivity.class);
		assertTrue(shown().contains("李师傅"));
		// A visible go-to-work button means the stored driver came back off duty.
		assertEquals(View.VISIBLE, home.findViewById(R.id.homepage_go_to_work).getVisibility());
	}

	@Test
	public void storedOnDutyDriverIsBackOnDuty() throws Exception {
		loginAs("13800000001");
		goOnDuty();
		restart();
		Phone.launch();
		HomepageActivity home = waitForScreen(HomepageActivity.class);
		waitFor("connected", () -> SocketManager.getInstance().isConnected());
		// restart() set onduty to 0, so this 1 can only come from the stored driver.
		assertEquals(1, DriverConst.onduty);
		assertEquals(View.VISIBLE, home.findViewById(R.id.homepage_bottom).getVisibility());
	}
}
