/*
 * Stand-in (stubs/) for the orders that the AppService and the dispatch server share: the fields
 * are the ones that DriverOnDuty.do and GetOrderStatus.do answer with. Status 8 once the grab is
 * won, 20 once ExecuteOrder.do starts the meter, 24 after a stop report for online payment until
 * the passenger pays, 9 once paid.
 */
package stub;

import com.google.gson.JsonElement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Order {

	static final Map<Integer, Order> ALL = new ConcurrentHashMap<>();
	private static final AtomicInteger IDS = new AtomicInteger(1000);

	public final int orderId = IDS.incrementAndGet();
	public final int orderType;
	public final long orderTime = System.currentTimeMillis();
	public final String simpleMsg;
	public final double orderLat;
	public final double orderLon;
	public final double destLat;
	public final double destLon;
	public final float serviceCost = 5.0f;
	public final String orderTel = "13700000007";
	public final String customerName = "陈女士";
	public final String pickupPlace;
	public final String destPlace;
	public volatile int orderStatus;
	/** the terminal (isuId) that won the order, and the last fee info reported for it */
	public transient volatile String isuId;
	public transient volatile JsonElement feeInfo;

	/**
	 * A new order: type 0 instant, 2 appointment.
	 */
	public Order(int orderType, String pickupPlace, double orderLat, double orderLon, String destPlace,
			double destLat, double destLon) {
		this.orderType = orderType;
		this.pickupPlace = pickupPlace;
		this.orderLat = orderLat;
		this.orderLon = orderLon;
		this.destPlace = destPlace;
		this.destLat = destLat;
		this.destLon = destLon;
		this.simpleMsg = pickupPlace + "到" + destPlace;
		ALL.put(orderId, this);
	}

	/**
	 * The order a terminal is serving: won, under way or waiting for payment.
	 */
	static Order current(String isuId) {
		for (Order o : ALL.values()) {
			if (isuId.equals(o.isuId) && (o.orderStatus == 8 || o.orderStatus == 20 || o.orderStatus == 24)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * The passenger pays online.
	 */
	public void pay() {
		if (orderStatus == 24) {
			orderStatus = 9;
		}
	}
}
