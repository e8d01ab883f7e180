/*
 * Drives one taxi order at a time through a status state machine. Dispatch messages and driver
 * actions move the volatile status through its states: an offer is bid on or appointed, then
 * ordered, running, paying and finished. Each step also updates the UI and speech and sends reply
 * beans to the dispatch server. The current order's summary and detail beans are held until
 * resetOrder returns to IDLE. Running as a thread, run checks once a second for stale offers,
 * appointments and bids. recovery rebuilds the order from a stored OrderInfo plus the strategy and
 * fee info set beforehand.
 */
package net.dorlevik.cabdriver.service;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.dao.DbManager;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.http.interaction.HttpService;
import net.dorlevik.cabdriver.socket.bean.D8B00;
import net.dorlevik.cabdriver.socket.bean.D8B01;
import net.dorlevik.cabdriver.socket.bean.D8B09;
import net.dorlevik.cabdriver.socket.bean.U0200Pos;
import net.dorlevik.cabdriver.socket.bean.U0B01;
import net.dorlevik.cabdriver.socket.bean.U0B07;
import net.dorlevik.cabdriver.socket.bean.U0B08;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;
import net.dorlevik.cabdriver.vo.BillingStrategy;
import net.dorlevik.cabdriver.vo.FeeInfo;
import net.dorlevik.cabdriver.vo.LocationData;
import net.dorlevik.cabdriver.vo.OrderInfo;

/**
 * A singleton that is also a Thread; the timeouts only fire once its run loop has been started.
 */
public class OrderManager extends Thread {
	private static OrderManager instance;
	private OrderManager() {}
	
	public static OrderManager getInstance() {
		if(null == instance) {
			instance = new OrderManager();
		}
		return instance;
	}
	
	/**
	 * Gates every transition; volatile so that the run loop and PayThread see changes made on
	 * other threads.
	 */
	private volatile OrderStatus status = OrderStatus.IDLE;
	/**
	 * Time of the last transition; run measures each timeout from it.
	 */
	private Calendar orderTime;
	private D8B00 orderSummary;
	private D8B01 orderDetail;
	private OrderInfo orderInfo;
	private BillingStrategy strategy;
	private FeeInfo feeInfo;	
	//上车前
	private U0200Pos emptyForHave;
	//下车前
	private U0200Pos haveForEmpty;
	//true为现金支付
	private boolean payType = false;
	
	//接单状态处理
	public void queryCompete(final D8B00 d8b00){
		// An offer is taken only when idle; a second offer arriving in any other status is
		// ignored.
		if (status == OrderStatus.IDLE) {
			status = OrderStatus.QUERYCOMPETE;
			orderSummary = d8b00;
			orderTime = Calendar.getInstance();
			UiManager.getInstance().orderTip(d8b00.getAddress());
			TtsManager.getInstance().speak("订单来了！"+d8b00.getAddress());
		}
	}
	public void joinCompete(){
		
		// Only a pending offer can be bid on. orderTime is reset so the COMPETING timeout counts
		// from the bid, not from the offer.
		if (status == OrderStatus.QUERYCOMPETE) {	
			U0B01 u0b01 = new U0B01();			
			u0b01.setBusId(orderSummary.getBusId());
			u0b01.setCmd(0x0B01);
			u0b01.setIsuId(DriverConst.isuId);
			u0b01.setMsgId(Constants.nextMsgId());
			SocketManager.getInstance().sendMsg2DispatchServer(u0b01);
			status = OrderStatus.COMPETING;
			orderTime = Calendar.getInstance();
			UiManager.getInstance().grabingOrder();
			Log.i("TAG", "驾驶员确认抢标");
		} 
		
	}
	public void rejectCompete(){
		if (status == OrderStatus.QUERYCOMPETE) {
			resetOrder();
			UiManager.getInstance().grabOrderRecovery();
		} 
	}
	public void succCompete(final D8B01 d8b01){
		Log.i("TAG", "抢单成功");
		Log.i("TAG", d8b01.getBusId()+"");
		// status is checked first, so orderSummary, which is null after resetOrder, is read only
		// while COMPETING. A win for another busId, or one arriving after a timeout reset, is
		// answered with U0B08 reason 2.
		if (status == OrderStatus.COMPETING &&
				d8b01.getBusId().equals(orderSummary.getBusId())) {
			status = OrderStatus.ORDERED;
			orderDetail = d8b01;
			orderTime = Calendar.getInstance();
			UiManager.getInstance().grabOrderSuccess(orderDetail);
			TtsManager.getInstance().speak(orderDetail.genDetailMsg());
		} else {
			U0B08 u0B08 = new U0B08();
			u0B08.setBusId(d8b01.getBusId());
			u0B08.setReason(2);
			u0B08.setCmd(0x0B08);
			u0B08.setIsuId(DriverConst.isuId);
			u0B08.setMsgId(Constants.nextMsgId());
			SocketManager.getInstance().sendMsg2DispatchServer(u0B08);
		}
	}
	public void failCompete(final D8B01 d8b01){
		// Same matching rule as a win, but a mismatched loss is dropped without a reply.
		if (status == OrderStatus.COMPETING &&
				d8b01.getBusId().equals(orderSummary.getBusId())) {
			Log.i("TAG", "抢单失败处理");
			resetOrder();
			UiManager.getInstance().grabOrderRecovery();
			TtsManager.getInstance().speak("抢单失败！");
			UiManager.getInstance().showTextMsg("抢单失败！", 10);
		}
	}
	
	public void queryAppoint(final D8B00 d8b00){
		// Unlike a compete offer, an appointment starts no UI prompt or speech; it waits silently
		// until accepted or timed out.
		if (status == OrderStatus.IDLE) {
			status =  OrderStatus.APPOINTING;
			orderSummary = d8b00;
			orderTime = Calendar.getInstance();
		}
	}
	public void acceptAppoint(final D8B01 d8b01){
		
		// The busId is not compared with the stored summary here; any detail arriving outside
		// APPOINTING is declined with U0B08 reason 2.
		if (status == OrderStatus.APPOINTING) {
			status = OrderStatus.ORDERED;
			orderTime = Calendar.getInstance();
			orderDetail = d8b01;
			UiManager.getInstance().grabOrderSuccess(orderDetail);
			TtsManager.getInstance().speak(orderDetail.genDetailMsg());
			TtsManager.getInstance().speak("指派业务："+orderDetail.genDetailMsg());
		} else {
			U0B08 u0B08 = new U0B08();
			u0B08.setBusId(d8b01.getBusId());
			u0B08.setReason(2);
			u0B08.setCmd(0x0B08);
			u0B08.setIsuId(DriverConst.isuId);
			u0B08.setMsgId(Constants.nextMsgId());
			SocketManager.getInstance().sendMsg2DispatchServer(u0B08);
		}
		
	}
	
	
	public void finishOrder(boolean forceFinish) {
		// forceFinish skips the FINASH check, so the lamp is lit and the order cleared from any
		// status.
		if (status == OrderStatus.FINASH || forceFinish) {
			StatusManager.getInstance().setIdleLampOn(true);
			resetOrder();
			UiManager.getInstance().finishBack();
		}  
	}
	public void paySucc(){
		// Leaving PAYING also ends the PayThread polling loop. U0B07 carries the summary's busId
		// and is sent before sendU0B05.
		if(status == OrderStatus.PAYING){
			status = OrderStatus.FINASH;
			U0B07 u0B07 = new U0B07();
			u0B07.setBusId(orderSummary.getBusId());
			u0B07.setCmd(0x0B07);
			u0B07.setIsuId(DriverConst.isuId);
			u0B07.setMsgId(Constants.nextMsgId());
			SocketManager.getInstance().sendMsg2DispatchServer(u0B07);			
			SocketManager.getInstance().sendU0B05();
			UiManager.getInstance().paySuccess();
		}
	} 
	public void driverCancelOrder(){
		// Uses orderDetail's busId, which is set in every path into ORDERED.
		if(status == OrderStatus.ORDERED){
			U0B08 u0B08 = new U0B08();
			u0B08.setCmd(0x0B08);
			u0B08.setIsuId(DriverConst.isuId);
			u0B08.setMsgId(Constants.nextMsgId());
			u0B08.setBusId(orderDetail.getBusId());
			u0B08.setReason(2);
			SocketManager.getInstance().sendMsg2DispatchServer(u0B08);
			Log.i("TAG", "发送u0b08  司机取消");
			resetOrder();
			UiManager.getInstance().finishBack();
		}   
	}
	public void userCancelOrder(final D8B09 d8b09){
		
		// The cancellation must match the current order; others are ignored.
		if (status == OrderStatus.ORDERED &&
				d8b09.getBusId().equals(orderSummary.getBusId())) {
			UiManager.getInstance().showTextMsg("订单被取消！", 10);
			resetOrder();
			UiManager.getInstance().finishBack();
			TtsManager.getInstance().speak("订单被取消!");
		}
	}
	
	/**
	 * Clears only status and the two beans; orderTime, feeInfo, strategy, orderInfo, both position
	 * snapshots and payType keep their values.
	 */
	private void resetOrder() {
		status = OrderStatus.IDLE;
		orderSummary = null;
		orderDetail = null;
	}
	
	public void startFee(){
		// Does not change status itself; a failed request is only logged.
		if (status == OrderStatus.ORDERED) {
			try {
				HttpService.getInstance().getExecuteOrder(orderSummary.getBusId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public boolean stopFee() {
		// Stops the meter and enters PAYING before taking the drop-off position snapshot.
		if (status == OrderStatus.RUNNING) {
			TaxiMeterService.getInstance().stopBilling();
			status = OrderStatus.PAYING;
			LocationData locationData = LocationService.getInstance().getGpslocationdata();
			DbManager.getInstance().saveOffCarLocation();
			haveForEmpty = new U0200Pos();
			haveForEmpty.setState0(LocationService.getInstance().isLocated()?1:0);   
			// status was set to PAYING a few lines above, so state4 evaluates to 0 here.
			haveForEmpty.setState4(OrderManager.getInstance().getStatus() == OrderStatus.ORDERED?1:0);
			haveForEmpty.setState8(1);
			// state9 is the inverse of the idle lamp: 0 when the lamp is on.
			haveForEmpty.setState9(StatusManager.getInstance().getIdleLampOn()?0:1);
			haveForEmpty.setLatitude(locationData.getLatitude());
			haveForEmpty.setLongitude(locationData.getLongitude());
			haveForEmpty.setSpeed(locationData.getSpeed());
			// The heading is truncated toward zero, e.g. 179.9 becomes 179.
			haveForEmpty.setDirection(new Float(locationData.getHead()).intValue());
			haveForEmpty.setTime(new Date(locationData.getGpstime()));
			UiManager.getInstance().getOffSure();
			// Returns true and starts result polling only when fee info can be built; otherwise
			// status stays PAYING and false is returned.
			if(TaxiMeterService.getInstance().genFeeInfo()!=null){
				new PayThread().start();
				return true; 
			}
		} 
		return false;
	}
	
	
	public void payCash() {
		// Cash sets payType true and reports 0; online sets it false and reports 1. Both are
		// ignored outside PAYING.
		if(status == OrderStatus.PAYING) {
			payType = true;
			try {
				HttpService.getInstance().feeReportStop(0);
				Log.i("FEEREPORT", "现金支付");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void payOnline() {
		if(status == OrderStatus.PAYING) {
			payType = false;
			try {
				HttpService.getInstance().feeReportStop(1);
				Log.i("FEEREPORT", "在线支付");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void recovery(){
		// Does nothing without a stored OrderInfo. For codes 20 and 24, strategy and feeInfo must
		// also have been set beforehand, because they are passed straight to the meter.
		if (orderInfo != null) {
			orderSummary = new D8B00();
			orderSummary.setBusId(orderInfo.getOrderId());
			orderSummary.setBusTp(orderInfo.getOrderType());
			orderSummary.setNeedTime(new Date(orderInfo.getOrderTime()));
			orderSummary.setAddress(orderInfo.getSimpleMsg());
			orderDetail = new D8B01();
			orderDetail.setBusId(orderInfo.getOrderId());
			orderDetail.setBusTp(orderInfo.getOrderType());
			orderDetail.setNeedTime(new Date(orderInfo.getOrderTime()));
			orderDetail.setUserLatitude(orderInfo.getOrderLat());
			orderDetail.setUserLongitude(orderInfo.getOrderLon());
			orderDetail.setBournLatitude(orderInfo.getDestLat());
			orderDetail.setBournLongitude(orderInfo.getDestLon());
			orderDetail.setCost(orderInfo.getServiceCost());
			orderDetail.setPhone(orderInfo.getOrderTel());
			orderDetail.setUserName(orderInfo.getCustomerName());
			orderDetail.setStartAddress(orderInfo.getPickupPlace());
			orderDetail.setEndAddress(orderInfo.getDestPlace());
			orderTime = Calendar.getInstance();
			// Only codes 8, 20 and 24 set a status. Any other code still replaces both beans and
			// orderTime, but leaves status unchanged.
			switch (orderInfo.getOrderStatus()) {
			case 8:
				StatusManager.getInstance().setIdleLampOn(true);
				status = OrderStatus.ORDERED;
				UiManager.getInstance().grabOrderSuccess(orderDetail);
				break;
			case 20:
				StatusManager.getInstance().setIdleLampOn(false);
				status = OrderStatus.RUNNING;
				UiManager.getInstance().toGrabOrderSuccessAGeton(orderDetail, feeInfo);
				TaxiMeterService.getInstance().recovery(strategy, feeInfo, false);
				break;
			case 24:
				StatusManager.getInstance().setIdleLampOn(false);
				status = OrderStatus.PAYING;
				UiManager.getInstance().toGrabOrderSuccessAPaying(orderDetail, feeInfo);
				TaxiMeterService.getInstance().recovery(strategy, feeInfo, true);
				// The restored PAYING state needs its own polling thread, just as stopFee starts
				// one.
				new PayThread().start();
				break;
			default:
				break;
			}
			 
		}
	}
	
	@Override
	public void run() {
		try {
			// Each branch subtracts its timeout from now. With a timeout of 30, an offer stamped
			// at t times out at the first tick after t+30s.
			while (true) {
				Calendar now = Calendar.getInstance();
				if (status == OrderStatus.QUERYCOMPETE) {
					now.add(Calendar.SECOND, Constants.COMPETE_TIMEOUT * (-1));
					if (orderTime.before(now)) {
						rejectCompete();
					}
				}
				if (status == OrderStatus.APPOINTING) {
					now.add(Calendar.SECOND, Constants.APPOINT_TIMEOUT * (-1));
					if (orderTime.before(now)) {
						resetOrder();
					}
				}
				// This timeout is counted in minutes, not seconds.
				if (status == OrderStatus.COMPETING) {
					now.add(Calendar.MINUTE, Constants.COMPETING_TIMEOUT * (-1));
					if (orderTime.before(now)) {
						resetOrder();
						UiManager.getInstance().grabOrderRecovery();
					}
				}
				// The one-second tick means a timeout can fire up to about a second late.
				sleep(1000);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	public OrderStatus getStatus() {
		return status;
	}
	/**
	 * Bypasses every transition check above.
	 */
	public void setStatus(OrderStatus status) {
		this.status = status;
	}
	public Calendar getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(Calendar orderTime) {
		this.orderTime = orderTime;
	}
	public D8B00 getOrderSummary() {
		return orderSummary;
	}
	public D8B01 getOrderDetail() {
		return orderDetail;
	}
	
	public OrderInfo getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
	public BillingStrategy getStrategy() {
		return strategy;
	}
	public void setStrategy(BillingStrategy strategy) {
		this.strategy = strategy;
	}
	public FeeInfo getFeeInfo() {
		return feeInfo;
	}
	public void setFeeInfo(FeeInfo feeInfo) {
		this.feeInfo = feeInfo;
	}
	public U0200Pos getEmptyForHave() {
		return emptyForHave;
	}
	public void setEmptyForHave(U0200Pos emptyForHave) {
		this.emptyForHave = emptyForHave;
	}
	public U0200Pos getHaveForEmpty() {
		return haveForEmpty;
	}
	public void setHaveForEmpty(U0200Pos haveForEmpty) {
		this.haveForEmpty = haveForEmpty;
	}
	
	public boolean isPayType() {
		return payType;
	}
	public void setPayType(boolean payType) {
		this.payType = payType;
	} 

}
