/*
 * Checks the order screen after a won grab: a passenger cancel that must match the current order,
 * a dispatch text on the homepage, the message log dialog, the driver's own cancel, navigation to
 * the pickup, and the call button. Most tests start from grab(), which leaves
 * GrabOrderSuccessActivity on top. They then send clicks and dispatch messages and read the
 * screens, dialogs, speech, intents and U messages that follow.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;
import net.dorlevik.cabdriver.common.ActName;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.service.LogService;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.socket.bean.U0001;
import net.dorlevik.cabdriver.socket.bean.U0B08;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.DispatchServer;
import stub.Order;
import stub.Phone;

/**
 * On the order screen: J10 the passenger cancels, J12 the message log, J13 the driver cancels,
 * J17 navigation, J18 calling the passenger; and J11, a text from dispatch on the homepage.
 */
public class OrderScreenTest extends AppCase {

	@Test
	public void passengerCancelClosesTheScreenButNotForAnotherOrder() {
		Order order = anOrder(0);
		GrabOrderSuccessActivity screen = grab(order);
		// The cancel names a fresh anOrder(0), not the grabbed order. After its U0001 for 0x8B09
		// has come back and a Phone.step() has run, the screen must still be open.
		DispatchServer.cancel(anOrder(0));
		waitFor("U0001 for D8B09", () -> got(U0001.class).stream().anyMatch(u -> u.getSrcId() == 0x8B09));
		Phone.step();
		assertFalse(screen.isFinishing());
		DispatchServer.cancel(order);
		waitFor("the cancel", () -> screen.isFinishing());
		assertTrue(dialogShows("订单被取消！"));
		assertTrue(spoken("订单被取消!"));
		assertEquals(OrderStatus.IDLE, OrderManager.getInstance().getStatus());
	}

	@Test
	public void dispatchTextIsShownSpokenAndClosesItself() throws Exception {
		loginAs("13800000001");
		goOnDuty();
		DispatchServer.text("前方道路施工，请绕行");
		waitFor("the text", () -> dialogShows("前方道路施工，请绕行"));
		assertTrue(spoken("收到普通报文：前方道路施工，请绕行"));
		assertTrue(got(U0001.class).stream().anyMatch(u -> u.getSrcId() == 0x8300));
		// The dialog closes by itself: the test sleeps 10 s of real time and then waits for it to
		// go away.
		Thread.sleep(10000);
		waitFor("the text to close", () -> !dialogShows("前方道路施工，请绕行"));
	}

	@Test
	public void logListsSentMessagesWithSendAndReplyTimes() {
		grab(anOrder(0));
		// A log entry ends in none until its reply arrives, so the dialog is opened only after
		// every entry has a reply time.
		waitFor("every reply", () -> Arrays.stream(LogService.getInstance().getAllLogs()).noneMatch(l -> l.endsWith("none")));
		click(R.id.order_logs);
		List<CharSequence> logs = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// Each item reads id, send time and reply time as hh:mm:ss, and the grab must have logged
		// both a 200 and a B01 with both times filled in.
		assertTrue(logs.toString(), logs.stream().anyMatch(l -> l.toString().matches("200,\\d\\d:\\d\\d:\\d\\d,\\d\\d:\\d\\d:\\d\\d")));
		assertTrue(logs.toString(), logs.stream().anyMatch(l -> l.toString().matches("B01,\\d\\d:\\d\\d:\\d\\d,\\d\\d:\\d\\d:\\d\\d")));
	}

	@Test
	public void driverCancelSendsU0B08AndGoesBack() {
		Order order = anOrder(0);
		GrabOrderSuccessActivity screen = grab(order);
		click(R.id.order_cancel);
		clickInDialog(R.id.second_sure_sure);
		waitFor("U0B08", () -> !got(U0B08.class).isEmpty());
		assertEquals(order.orderId, got(U0B08.class).get(0).getBusId().intValue());
		// Reason 2 is the same value the app sends when it refuses a win for an order it was never
		// offered.
		assertEquals(2, got(U0B08.class).get(0).getReason().intValue());
		waitFor("the homepage", () -> screen.isFinishing() && top() instanceof HomepageActivity);
	}

	@Test
	public void navigationRoutesToThePickup() {
		Order order = anOrder(0);
		grab(order);
		// A GPS fix at 31.24 N, 121.48 E. The reverse geocode formats it to five decimals, and
		// that text is the start of the route line asserted below.
		fix(31.2400, 121.4800, 0, System.currentTimeMillis());
		click(R.id.order_navigator);
		BNGuideActivity guide = waitForScreen(BNGuideActivity.class);
		// The guide is sent to the order's pickup point and start address, not to the driver's
		// fix.
		assertEquals(order.orderLat, guide.getIntent().getDoubleExtra("latitude", 0), 0);
		assertEquals(order.orderLon, guide.getIntent().getDoubleExtra("longitude", 0), 0);
		assertEquals("人民广场", guide.getIntent().getStringExtra("endAddress"));
		assertTrue(shown().toString(), shown().stream().anyMatch(t -> t.startsWith("北纬31.24000 东经121.48000 → 人民广场")));
		assertEquals(ActName.NAVI, UiManager.getInstance().getCurActivityName());
	}

	@Test
	public void phoneButtonCallsThePassenger() {
		grab(anOrder(0));
		click(R.id.order_call_phone);
		// The first intent that left the app is the call to the passenger's number.
		Intent call = Phone.outside.get(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000007", call.getDataString());
	}
}
