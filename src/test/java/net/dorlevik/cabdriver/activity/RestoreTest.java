/*
 * Checks that an order survives a restart. Each test brings an order to a stage, restarts the app
 * and relaunches it, then expects the order screen back at that stage. relaunch() wraps the
 * restart, the launch and the wait for GrabOrderSuccessActivity, and the stages are reached with
 * grab() and MeterTest's ride helpers.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.TaxiMeterService;
import net.dorlevik.cabdriver.socket.bean.U0B05;

import org.junit.Test;

import stub.Order;
import stub.Phone;

/**
 * J2: a driver stored on duty whose order is current gets its order screen back.
 */
public class RestoreTest extends AppCase {

	private static GrabOrderSuccessActivity relaunch() throws Exception {
		restart();
		Phone.launch();
		return waitForScreen(GrabOrderSuccessActivity.class);
	}

	@Test
	public void wonOrderReopensWaitingForThePassenger() throws Exception {
		grab(anOrder(0));
		GrabOrderSuccessActivity screen = relaunch();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_geton_sure).getVisibility());
		assertTrue(shown().contains("陈女士"));
		assertEquals(OrderStatus.ORDERED, OrderManager.getInstance().getStatus());
	}

	@Test
	public void orderUnderWayReopensWithItsFares() throws Exception {
		Order order = anOrder(0);
		grab(order);
		MeterTest.rideAndWait(order);
		// Dispatch must hold the fee info with 5400000 ms of waiting, which is 90 minutes, before
		// the restart, so the restored screen has a known wait to show.
		waitFor("the wait reported", () -> order.feeInfo != null
				&& order.feeInfo.getAsJsonObject().get("feeTime").getAsFloat() == 5400000f);
		GrabOrderSuccessActivity screen = relaunch();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_count_all).getVisibility());
		assertEquals("53.0", MeterTest.text(R.id.order_amount));
		assertTrue(TaxiMeterService.getInstance().isRunning());
		// After 1.5 s and a Phone.step(), the wait still reads 1 h 30 min and the amount stays
		// 53.0, so the restored meter does not charge the wait a second time.
		Thread.sleep(1500);
		Phone.step();
		assertEquals("1小时30分钟", MeterTest.text(R.id.order_fee_time));
		assertEquals("53.0", MeterTest.text(R.id.order_amount));
	}

	@Test
	public void orderAwaitingPaymentReopensAndReportsTheTripOncePaid() throws Exception {
		Order order = anOrder(0);
		grab(order);
		MeterTest.rideAndWait(order);
		click(R.id.order_getoff_sure);
		clickInDialog(R.id.second_sure_sure);
		click(R.id.order_online_payment);
		// Waits for the order's orderStatus to reach 24, which the test calls the stop report,
		// before restarting.
		waitFor("the stop report", () -> order.orderStatus == 24);
		GrabOrderSuccessActivity screen = relaunch();
		// Restored while awaiting payment, the screen disables online payment and shows cash
		// payment.
		assertFalse(screen.findViewById(R.id.order_online_payment).isEnabled());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_cash_payment).getVisibility());
		// Payment comes only after the restart, so the U0B05 trip report and the paid text come
		// from the restored screen.
		order.pay();
		waitFor("U0B05", () -> !got(U0B05.class).isEmpty());
		U0B05 trip = got(U0B05.class).get(0);
		assertEquals(121.4737, trip.getEmptyForHave().getLongitude(), 0.0001);
		assertEquals(121.4837, trip.getHaveForEmpty().getLongitude(), 0.0001);
		waitFor("乘客已支付", () -> shown().contains("乘客已支付"));
	}
}
