/*
 * Read-only view of an order as the server keeps it. The class has getters but no setters and no
 * constructor arguments, so nothing in it sets the fields. Its values come from outside the class,
 * and a field never filled keeps Java's default.
 */
package net.dorlevik.cabdriver.vo;

/**
 * 服务器保存的订单信息 (DriverOnDuty's current order, GetOrderStatus's answer)
 */
public class OrderInfo {
	/** 订单ID */
	private Integer orderId;
	/** 订单类型 0即时 2预约 */
	private Integer orderType;
	/** 用车时间 (ms) */
	private long orderTime;
	/** 订单摘要 */
	private String simpleMsg;
	/**
	 * The coordinates are primitive doubles and read 0.0 when never set. The boxed orderId,
	 * orderType, serviceCost and orderStatus read null instead, and unboxing a null throws a
	 * NullPointerException.
	 */
	private double orderLat;
	private double orderLon;
	private double destLat;
	private double destLon;
	/** 服务费 */
	private Float serviceCost;
	private String orderTel;
	private String customerName;
	private String pickupPlace;
	private String destPlace;
	/** 订单状态 8已接单 20计费中 24待支付 9已支付 */
	private Integer orderStatus;

	public Integer getOrderId() {
		return orderId;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public String getSimpleMsg() {
		return simpleMsg;
	}

	public double getOrderLat() {
		return orderLat;
	}

	public double getOrderLon() {
		return orderLon;
	}

	public double getDestLat() {
		return destLat;
	}

	public double getDestLon() {
		return destLon;
	}

	public Float getServiceCost() {
		return serviceCost;
	}

	public String getOrderTel() {
		return orderTel;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getPickupPlace() {
		return pickupPlace;
	}

	public String getDestPlace() {
		return destPlace;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}
}
