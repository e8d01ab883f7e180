/*
 * Drives an order from boarding through the meter to arrival and payment. Timed GPS fixes are fed
 * in with fix(), and the fare is read from the screen, from the server's order, and from the U0B05
 * and U0B07 messages DispatchServer received. Each test starts with grab(), so a driver is logged
 * in, on duty and holding a new order of type 0.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;
import net.dorlevik.cabdriver.dao.DbManager;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.StatusManager;
import net.dorlevik.cabdriver.service.TaxiMeterService;
import net.dorlevik.cabdriver.socket.bean.U0200;
import net.dorlevik.cabdriver.socket.bean.U0B05;
import net.dorlevik.cabdriver.socket.bean.U0B07;

import org.junit.Test;

import stub.Order;

/**
 * J14, the passenger on board and the meter, J15, arrival, and J16, payment.
 */
public class MeterTest extends AppCase {

	/**
	 * Today at 12:00 in the default time zone, so the ride falls in day time and the screen shows
	 * "日间".
	 */
	static final long NOON;
	static {
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		NOON = noon.getTimeInMillis();
	}

	static String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	/**
	 * About 0.95 km east in a minute, then a 90-minute wait: 8 to start, 0.5 a minute after the
	 * first free minute.
	 */
	static void rideAndWait(Order order) {
		// The fix before boarding puts the car at the pickup. The ride covers 0.01° of longitude
		// at latitude 31.23°, which is 111.3 km × 0.01 × cos 31.23° ≈ 0.95 km. Fixes run from NOON
		// to NOON + 91 minutes. With the first minute free, 90 minutes at 0.5 add 45 to the start
		// price of 8, giving the awaited 53.0.
		fix(31.2304, 121.4737, 0, NOON - 1000);
		board();
		fix(31.2304, 121.4737, 0, NOON);
		fix(31.2304, 121.4837, 16, NOON + 60000);
		for (int minutes = 30; minutes <= 90; minutes += 30) {
			fix(31.2304, 121.4837, 0, NOON + 60000 + minutes * 60000);
		}
		waitFor("the fare", () -> "53.0".equals(text(R.id.order_amount)));
	}

	@Test
	public void boardingRunsTheMeterOnGpsFixes() {
		Order order = anOrder(0);
		grab(order);
		// Reports are counted before the ride so that only later ones are searched below.
		int positions = got(U0200.class).size();
		rideAndWait(order);
		// 20 is the charging status listed in OrderInfo.
		assertEquals(20, order.orderStatus);
		assertFalse(StatusManager.getInstance().getIdleLampOn());
		// The timed position report may come between the grab and boarding, so any report after
		// the grab may be the one that boarding sends with the lamp off.
		assertTrue(got(U0200.class).stream().skip(positions)
				.anyMatch(report -> report.getU0200Pos().getState9() == 1));
		assertEquals(31.2304, DbManager.getInstance().getOnCarLocation().latitude, 0.0001);
		assertEquals(View.VISIBLE, top().findViewById(R.id.order_count_all).getVisibility());
		assertEquals("8.0", text(R.id.order_start_price));
		assertEquals("1小时30分钟", text(R.id.order_fee_time));
		assertEquals("日间", text(R.id.order_night));
		waitFor("the fee reports", () -> order.feeInfo != null
				&& order.feeInfo.getAsJsonObject().get("amount").getAsFloat() == 53.0f);
	}

	@Test
	public void meterShowsTheFareWhereTheDecimalSeparatorIsAComma() {
		Locale before = Locale.getDefault();
		// Under a locale with a decimal comma, rideAndWait still waits for "53.0", so the fare
		// must be shown with a dot. The finally block restores the default locale for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			Order order = anOrder(0);
			grab(order);
			rideAndWait(order);
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void refusedBoardingIsSpokenAndRunsNoMeter() {
		Order order = anOrder(0);
		grab(order);
		// The server's order is set to status 0 before boarding. The refusal must then be spoken,
		// the meter must stay stopped and the order must stay ORDERED.
		order.orderStatus = 0;
		click(R.id.order_geton_sure);
		clickInDialog(R.id.get_on_sure);
		waitFor("the refusal", () -> spoken("无法开始计费，请取消订单！"));
		assertFalse(TaxiMeterService.getInstance().isRunning());
		assertEquals(OrderStatus.ORDERED, OrderManager.getInstance().getStatus());
	}

	@Test
	public void arrivalThenCashPaymentEndsTheOrder() {
		Order order = anOrder(0);
		GrabOrderSuccessActivity screen = grab(order);
		rideAndWait(order);
		click(R.id.order_getoff_sure);
		clickInDialog(R.id.second_sure_sure);
		assertEquals(OrderStatus.PAYING, OrderManager.getInstance().getStatus());
		assertFalse(TaxiMeterService.getInstance().isRunning());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_cash_payment).getVisibility());
		// The off-car longitude is that of the last fixes.
		assertEquals(121.4837, DbManager.getInstance().getOffCarLocation().longitude, 0.0001);
		click(R.id.order_cash_payment);
		waitFor("乘客已支付", () -> shown().contains("乘客已支付"));
		// 9 is the paid status. Cash payment reports deal type 0 and the fare of 53.0 in the
		// U0B05, and the U0B07 carries the order ID.
		assertEquals(9, order.orderStatus);
		assertEquals(order.orderId, got(U0B07.class).get(0).getBusId().intValue());
		U0B05 u0b05 = got(U0B05.class).get(0);
		assertEquals(0, u0b05.getU00E8().getDealType());
		assertEquals(53.0, u0b05.getU00E8().getAmount(), 0);
		click(R.id.order_continue_orders);
		waitFor("the homepage", () -> top() instanceof HomepageActivity);
		assertTrue(StatusManager.getInstance().getIdleLampOn());
	}

	@Test
	public void onlinePaymentWaitsForThePassenger() {
		Order order = anOrder(0);
		grab(order);
		rideAndWait(order);
		click(R.id.order_getoff_sure);
		clickInDialog(R.id.second_sure_sure);
		click(R.id.order_online_payment);
		// 24 is the awaiting-payment status. order.pay() then completes it, and the U0B05 reports
		// deal type 9.
		waitFor("the stop report", () -> order.orderStatus == 24);
		assertEquals("等待乘客支付", text(R.id.order_online_payment));
		order.pay();
		waitFor("乘客已支付", () -> shown().contains("乘客已支付"));
		assertEquals(9, got(U0B05.class).get(0).getU00E8().getDealType());
	}

	@Test
	public void arrivalWithNoFareEndsTheOrderFromTheNotice() {
		GrabOrderSuccessActivity screen = grab(anOrder(0));
		// Boarding with no fixes leaves the meter nothing to charge, so arrival shows a notice
		// whose cancel button ends the order.
		board();
		click(R.id.order_getoff_sure);
		clickInDialog(R.id.second_sure_sure);
		waitFor("the notice", () -> dialogShows("本次计费无计费信息！"));
		clickInDialog(R.id.text_message_cancel);
		waitFor("the homepage", () -> screen.isFinishing());
		assertEquals(OrderStatus.IDLE, OrderManager.getInstance().getStatus());
	}
}
