/*
 * Handles the server's reply to an on-duty request: Gson parses the JSON body into an OnDuty, and
 * HttpAction then calls onSucc or onFail. On error code 0 it marks the driver on duty in the
 * database and in DriverConst, and moves the UI on. It then restores any current order into
 * OrderManager, with positions read from the database, and connects the socket. A non-zero code
 * marks the driver off duty. On a failure outside recovery the request is retried after 5 s. Both
 * onSucc and onFail end by setting DriverConst.recovery to false, so the recovery flag affects
 * only one on-duty reply.
 */
package net.dorlevik.cabdriver.http.action;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Date;

import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.dao.DbManager;
import net.dorlevik.cabdriver.dao.bean.OffCarLocation;
import net.dorlevik.cabdriver.dao.bean.OnCarLocation;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.http.bean.response.OnDuty;
import net.dorlevik.cabdriver.http.interaction.HttpAction;
import net.dorlevik.cabdriver.http.interaction.HttpService;
import net.dorlevik.cabdriver.service.LocationService;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.StatusManager;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.socket.bean.U0200Pos;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;
import net.dorlevik.cabdriver.vo.OrderInfo;

public class OnDutyAction extends HttpAction<OnDuty> {

	@Override
	public OnDuty decode(String src) {
		Gson parse = new Gson();
		return parse.fromJson(src, OnDuty.class);
	}

	@Override
	public void onSucc(OnDuty resp) {
		if(resp.getErrCode() == 0){
			Constants.LOCATIONTHREAD = true;
			DbManager.getInstance().setOnDuty(1);
			DriverConst.onduty = 1;
			// When DriverConst.recovery is set, as autoLogin does, the splash screen leads
			// straight to the homepage; otherwise the normal go-to-work screen change runs.
			if(DriverConst.recovery){
				UiManager.getInstance().splashAToHomepageA(true);
				Log.i("TAG","autoOnduty,oncreateHomepage");
			}
			else{
				UiManager.getInstance().goToWork();
			}
			// An order is restored only when the server reports ordered == 1 and also sends a
			// current order; the billing strategy and fee info are stored in OrderManager before
			// the order itself.
			if (resp.getOrdered() == 1 && resp.getCurrentOrder() != null) {
				OrderInfo order = resp.getCurrentOrder();
				if (order != null) {
					OrderManager.getInstance().setStrategy(
							resp.getBillingStrategy());
					OrderManager.getInstance().setFeeInfo(resp.getFeeInfo());
					OrderManager.getInstance().setOrderInfo(order);

					// Either saved location may be absent, and each one is turned into a U0200Pos
					// on its own.
					OnCarLocation onCarLoc = DbManager.getInstance()
							.getOnCarLocation();
					OffCarLocation offCarLoc = DbManager.getInstance()
							.getOffCarLocation();
					if (onCarLoc != null) {
						// Status bits: state0 is 1 when isLocated() is true, state4 is 1 when the
						// order status is ORDERED, state8 is always 1, and state9 is the inverse
						// of the idle lamp (lamp on gives 0).
						U0200Pos emptyForHave = new U0200Pos();
						emptyForHave.setState0(LocationService.getInstance()
								.isLocated() ? 1 : 0);
						emptyForHave.setState4(OrderManager.getInstance()
								.getStatus() == OrderStatus.ORDERED ? 1 : 0);
						emptyForHave.setState8(1);
						emptyForHave.setState9(StatusManager.getInstance()
								.getIdleLampOn() ? 0 : 1);
						emptyForHave.setLatitude(onCarLoc.latitude);
						emptyForHave.setLongitude(onCarLoc.longitude);
						emptyForHave.setSpeed(onCarLoc.speed);
						// The float heading is truncated toward zero, so 179.9 becomes 179.
						emptyForHave
								.setDirection(new Float(onCarLoc.head)
										.intValue());
						// gpstime is read by the Date constructor as milliseconds since the epoch.
						emptyForHave.setTime(new Date(onCarLoc.gpstime));
						OrderManager.getInstance()
								.setEmptyForHave(emptyForHave);
					}
					// Same fields as above, filled from the off-car location and handed to
					// setHaveForEmpty.
					if (offCarLoc != null) {
						U0200Pos haveForEmpty = new U0200Pos();
						haveForEmpty.setState0(LocationService.getInstance()
								.isLocated() ? 1 : 0);
						haveForEmpty.setState4(OrderManager.getInstance()
								.getStatus() == OrderStatus.ORDERED ? 1 : 0);
						haveForEmpty.setState8(1);
						haveForEmpty.setState9(StatusManager.getInstance()
								.getIdleLampOn() ? 0 : 1);
						haveForEmpty.setLatitude(offCarLoc.latitude);
						haveForEmpty.setLongitude(offCarLoc.longitude);
						haveForEmpty.setSpeed(offCarLoc.speed);
						haveForEmpty
								.setDirection(new Float(offCarLoc.head)
										.intValue());
						haveForEmpty.setTime(new Date(offCarLoc.gpstime));
						OrderManager.getInstance()
								.setHaveForEmpty(haveForEmpty);
					}
				}
			}
			// The socket is connected on every accepted on-duty reply, whether or not an order was
			// restored.
			SocketManager.getInstance().connect();
		} else {
			// A refusal shows the server's message and records the driver as off duty in both the
			// database and DriverConst.
			UiManager.getInstance().showLongToast(resp.getErrMsg());
			DbManager.getInstance().setOnDuty(0);
			DriverConst.onduty = 0;

			if(DriverConst.recovery){
				UiManager.getInstance().splashAToHomepageA();
		}else {
			// Outside recovery, any order that is not IDLE is finished before the off-work screen
			// is shown.
			if (OrderManager.getInstance().getStatus() != OrderStatus.IDLE) {
				OrderManager.getInstance().finishOrder(true);
			}
				UiManager.getInstance().goOffWork();
			}
	}
		// Cleared on both branches so the next reply is handled as a normal user request.
		DriverConst.recovery = false;
	}

	@Override
	public String getUrl() {
		return "DriverOnDuty.do";
	}

	@Override
	public void onFail(Exception e) {
		// During recovery a failed request still lets the splash screen move on to the homepage,
		// with no retry.
		if(DriverConst.recovery){
			UiManager.getInstance().splashAToHomepageA();
		}else{
			// The request is sent again after 5 s, so an unreachable server is not asked in a loop.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						// userOnDuty sends recovery=0, and the recovery flag is cleared below long
						// before the 5 s delay ends, so the retry takes the non-recovery path;
						// each further failure schedules another retry, and exceptions here are
						// only printed.
						HttpService.getInstance().userOnDuty();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}, 5000);
		}
		DriverConst.recovery = false;

	}

}
