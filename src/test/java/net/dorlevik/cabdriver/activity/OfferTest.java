/*
 * Checks through Robolectric how offered orders end, using the DispatchServer from the stub
 * package: a grabbed instant order, a lost grab, a closed or expired offer, the grab and
 * appointment timeouts, and an assigned appointment. Most tests log a driver in and put it on duty
 * so that offers reach the app. The offer popup is found as the application's latest PopupWindow.
 * Results are read from OrderManager's status, the screens, dialogs and speech, and the U messages
 * that dispatch received.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import java.util.Calendar;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.socket.bean.U0001;
import net.dorlevik.cabdriver.socket.bean.U0B01;
import net.dorlevik.cabdriver.socket.bean.U0B08;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.DispatchServer;
import stub.Order;
import stub.Phone;

/**
 * J8, an instant order, and J9, an appointment, with OrderManager's refusals and timeouts.
 */
public class OfferTest extends AppCase {

	/**
	 * Returns the latest popup the app opened, or null before there is one, which is why offered()
	 * checks for null before calling isShowing().
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Puts a fresh driver on duty and returns only once the offer popup is showing, so callers can
	 * click its buttons straight away.
	 */
	private static void offered(Order order) {
		loginAs("13800000001");
		goOnDuty();
		DispatchServer.offer(order);
		waitFor("the offer", () -> popup() != null && popup().isShowing());
	}

	/**
	 * True once dispatch has received a U0001 whose source id equals cmd, that is, once the app
	 * has acknowledged that D message.
	 */
	private static boolean answered(int cmd) {
		return got(U0001.class).stream().anyMatch(u -> u.getSrcId() == cmd);
	}

	@Test
	public void grabbedInstantOrderOpensItsScreen() {
		Order order = anOrder(0);
		GrabOrderSuccessActivity screen = grab(order);
		assertTrue(spoken("订单来了！人民广场到虹桥机场"));
		assertEquals(order.orderId, got(U0B01.class).get(0).getBusId().intValue());
		assertTrue(Phone.texts(screen.getWindow().getDecorView()).contains("陈女士"));
		assertEquals(OrderStatus.ORDERED, OrderManager.getInstance().getStatus());
		// The U0001 acknowledgements can arrive after the screen opens, so the test waits for them
		// rather than asserting them.
		waitFor("U0001 for D8B00 and D8B01", () -> answered(0x8B00) && answered(0x8B01));
	}

	@Test
	public void lostGrabGoesBackToListening() {
		offered(anOrder(0));
		// A second offer arrives before the grab is clicked, and the test expects the grab that
		// follows to fail.
		DispatchServer.offer(anOrder(0));
		assertTrue(popup().getContentView().findViewById(R.id.order_pop_grab).performClick());
		waitFor("failure", () -> OrderManager.getInstance().getStatus() == OrderStatus.IDLE);
		waitFor("the message", () -> dialogShows("抢单失败！"));
		assertTrue(shown().contains("听单中"));
		assertTrue(!popup().isShowing());
	}

	@Test
	public void closedOrUnansweredOfferIsRejected() {
		offered(anOrder(0));
		assertTrue(popup().getContentView().findViewById(R.id.order_pop_close).performClick());
		// Closing the popup refuses the offer at once: the status is IDLE without any waiting.
		assertEquals(OrderStatus.IDLE, OrderManager.getInstance().getStatus());

		DispatchServer.offer(anOrder(0));
		waitFor("the offer", () -> OrderManager.getInstance().getStatus() == OrderStatus.QUERYCOMPETE);
		// Setting the order time 31 s back is enough for the offer timeout to take QUERYCOMPETE
		// back to IDLE.
		Calendar then = Calendar.getInstance();
		then.add(Calendar.SECOND, -31);
		OrderManager.getInstance().setOrderTime(then);
		waitFor("the timeout", () -> OrderManager.getInstance().getStatus() == OrderStatus.IDLE);
	}

	@Test
	public void competingTimesOutInMinutesAndAppointingInSeconds() throws Exception {
		loginAs("13800000001");
		OrderManager orders = OrderManager.getInstance();
		Calendar then = Calendar.getInstance();
		then.add(Calendar.SECOND, -31);
		orders.setOrderTime(then);
		orders.setStatus(OrderStatus.COMPETING);
		// 31 s is not long enough for a grab to time out: after 1.5 s the status is still
		// COMPETING.
		Thread.sleep(1500);
		assertEquals(OrderStatus.COMPETING, orders.getStatus());
		// Moves the Calendar already passed to setOrderTime back another 30 minutes, to 30 min 31
		// s ago, without calling setOrderTime again.
		then.add(Calendar.MINUTE, -30);
		waitFor("the grab's timeout", () -> orders.getStatus() == OrderStatus.IDLE);
		orders.setStatus(OrderStatus.APPOINTING);
		waitFor("the appointment's timeout", () -> orders.getStatus() == OrderStatus.IDLE);
	}

	@Test
	public void appointmentOpensItsScreenAndAWinForNoOrderIsRefused() {
		Order stray = anOrder(2);
		loginAs("13800000001");
		goOnDuty();
		// Assigning an order the driver was never offered is refused with a U0B08 that carries
		// that order's id and reason 2.
		DispatchServer.assign(stray);
		waitFor("the refusal", () -> !got(U0B08.class).isEmpty());
		assertEquals(stray.orderId, got(U0B08.class).get(0).getBusId().intValue());
		assertEquals(2, got(U0B08.class).get(0).getReason().intValue());

		Order order = anOrder(2);
		DispatchServer.offer(order);
		// The offer of a fresh anOrder(2) puts the manager in APPOINTING, and only then does the
		// assignment open the order screen.
		waitFor("the appointment", () -> OrderManager.getInstance().getStatus() == OrderStatus.APPOINTING);
		DispatchServer.assign(order);
		waitForScreen(GrabOrderSuccessActivity.class);
		assertEquals(order.orderId, OrderManager.getInstance().getOrderDetail().getBusId().intValue());
		assertTrue(spoken("指派业务：乘客陈女士，从人民广场到虹桥机场"));
	}
}
