/*
 * Builds the driver app's JSON requests and posts them with the xUtils HttpUtils. Each public
 * method fills a request bean and looks up its action class by key in the handlers map. It then
 * makes a fresh action with newInstance and passes both to sendRequest, which sends the JSON as
 * the jsonParam form field with the device locale. Replies arrive later in the action, so these
 * methods return before any result. Besides errors while building the request, they throw when a
 * key has no registered action or the action cannot be created. Login and duty requests read and
 * write shared state in DriverConst.
 */
package net.dorlevik.cabdriver.http.interaction;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.SpeechApp;
import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.http.action.CheckVersionAction;
import net.dorlevik.cabdriver.http.action.FeeReportAction;
import net.dorlevik.cabdriver.http.action.GetOrderStatusAction;
import net.dorlevik.cabdriver.http.action.LoginAction;
import net.dorlevik.cabdriver.http.action.OffDutyAction;
import net.dorlevik.cabdriver.http.action.OnCarInfoAction;
import net.dorlevik.cabdriver.http.action.OnDutyAction;
import net.dorlevik.cabdriver.http.action.VerifyCodeAction;
import net.dorlevik.cabdriver.http.bean.request.CheckVersionRequest;
import net.dorlevik.cabdriver.http.bean.request.DriverLogin;
import net.dorlevik.cabdriver.http.bean.request.DriverOffDuty;
import net.dorlevik.cabdriver.http.bean.request.DriverOnDuty;
import net.dorlevik.cabdriver.http.bean.request.ExecuteOrder;
import net.dorlevik.cabdriver.http.bean.request.FeeReport;
import net.dorlevik.cabdriver.http.bean.request.GetOrder;
import net.dorlevik.cabdriver.http.bean.request.GetVerifyCode;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.TaxiMeterService;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.socket.bean.D8B01;
import net.dorlevik.cabdriver.utils.FunUtils;
import net.dorlevik.cabdriver.vo.FeeInfo;

public class HttpService {
	private static HttpService instance;
	/**
	 * Maps a request key to the HttpAction subclass that handles its reply; a new instance is
	 * created for each request because each action is the callback for one call.
	 */
	private Map<String, Class<?extends HttpAction>> handlers;
	private HttpUtils http;

	private HttpService() {
		http = new HttpUtils();
		// Timeout is 10 * 1000 = 10 000 ms, and the next line sets the HTTP cache expiry to 1000
		// ms.
		http.configTimeout(10 * 1000);
		http.configCurrentHttpCacheExpiry(1000);
		// Each key must match the string a request method looks up below; a missing entry makes
		// that method throw.
		handlers = new HashMap<String, Class<?extends HttpAction>>();
		handlers.put("CheckVersion", CheckVersionAction.class);
		handlers.put("getVerifyCode", VerifyCodeAction.class);
		handlers.put("login", LoginAction.class);
		handlers.put("onDuty", OnDutyAction.class);
		handlers.put("offDuty", OffDutyAction.class);
		handlers.put("OnCarInfo", OnCarInfoAction.class);
		handlers.put("feeReport", FeeReportAction.class);
		handlers.put("getOrderResult", GetOrderStatusAction.class);
	}

	public static HttpService getInstance() {
		if (instance == null) {
			instance = new HttpService();
		}
		return instance;
	}

	/**
	 * Sends the installed app's version code, with type fixed at 0 and os at 1.
	 */
	public void CheckVersion() throws Exception {
		int version = FunUtils.getVersionCode(SpeechApp.getInstance());
		CheckVersionRequest checkVersionRequest = new CheckVersionRequest();
		checkVersionRequest.setType(0);
		checkVersionRequest.setOs(1);
		checkVersionRequest.setVersion(version);
		Class<? extends HttpAction> action = handlers.get("CheckVersion");
		if (action != null) {
			// newInstance needs a public no-argument constructor on the action class and throws if
			// it cannot create one.
			sendRequest(checkVersionRequest.toJsonString(), action.newInstance());
		} else {
			throw new Exception("Can't find Action named CheckVersion");
		}
	}
	/**
	 * 获取验证码请求
	 */
	public void getVerifyCode(GetVerifyCode getVerifyCode) throws Exception {
		Class<? extends HttpAction> action = handlers.get("getVerifyCode");
		if (action != null) {
			sendRequest(getVerifyCode.toJsonString(), action.newInstance());
		} else {
			throw new Exception("Can't find Action named getVerifyCode");
		}
	}
	/**
	 * 自动登录
	 * @throws Exception
	 */
	public void autoLogin() throws Exception {
		// Without both a saved mobile and a saved verification code there is nothing to log in
		// with, so the splash screen goes to the login screen instead.
		if(DriverConst.mobile == null || DriverConst.verifyCode == null){
			UiManager.getInstance().splashAToLoginA();
		}else{
			// Set before the login request so that later handlers reading DriverConst.recovery,
			// such as OnDutyAction, take the recovery path; OnDutyAction sets it back to false.
			DriverConst.recovery = true;
			DriverLogin driverLogin = new DriverLogin();
			driverLogin.setMobile(DriverConst.mobile);
			driverLogin.setVerifyCode(DriverConst.verifyCode);
			HttpService.getInstance().login(driverLogin);
		}
	}
	/**
	 * 登录请求
	 * 
	 * @throws Exception
	 */
	public void login(DriverLogin driverLogin) throws Exception {
		
		
		Class<? extends HttpAction> action = handlers.get("login");
		if (action != null) {
			// The credentials are stored before the request is sent, so autoLogin can reuse them
			// even if this login fails.
			DriverConst.mobile = driverLogin.getMobile();
			DriverConst.verifyCode = driverLogin.getVerifyCode();
			sendRequest(driverLogin.toJsonString(), action.newInstance());

		} else {
			throw new Exception("Can't find Action named login");
		}
	}

	public void autoOnDuty() throws Exception {
		DriverOnDuty onDuty = new DriverOnDuty();
		onDuty.setMobile(DriverConst.mobile);
			onDuty.setDeviceId(Constants.deviceId);
			// Same request as userOnDuty except for recovery, which is 1 here and 0 in userOnDuty,
			// the method that the OnDutyAction retry calls.
			onDuty.setRecovery(1);
			onDuty.setNeedOrder(1);
		onDuty(onDuty);
	}
	
	public void userOnDuty() throws Exception {
		DriverOnDuty onDuty = new DriverOnDuty();
		onDuty.setMobile(DriverConst.mobile);
		onDuty.setDeviceId(Constants.deviceId);
		onDuty.setRecovery(0);
		onDuty.setNeedOrder(1);
		onDuty(onDuty);
	}
	
	/**
	 * 上班请求
	 * 
	 * @param driverOnDuty
	 * @throws Exception
	 */
	public void onDuty(DriverOnDuty driverOnDuty) throws Exception {
		Class<? extends HttpAction> action = handlers.get("onDuty");
		if (action != null) {
			sendRequest(driverOnDuty.toJsonString(), action.newInstance());
		} else {
			throw new Exception("Can't find Action named onDuty");
		}
	}

	public void offDuty() throws Exception {
		DriverOffDuty driverOffDuty = new DriverOffDuty();
		driverOffDuty.setMobile(DriverConst.mobile);
		driverOffDuty.setDeviceId(Constants.deviceId);
		Class<? extends HttpAction> action = handlers.get("offDuty");
		if (action != null) {
			sendRequest(driverOffDuty.toJsonString(), action.newInstance());
		} else {
			throw new Exception("Can't find Action named offDuty");
		}
	}

	public void getExecuteOrder(int orderId) throws Exception{
		ExecuteOrder executeOrder = new ExecuteOrder();
		executeOrder.setMobile(DriverConst.mobile);
		executeOrder.setOrderId(orderId);
		// The execute-order request is registered under the OnCarInfo key, so its reply is handled
		// by OnCarInfoAction and decoded as an OnCarInfo.
		Class<? extends HttpAction> action = handlers.get("OnCarInfo");
		if (action != null) {
			sendRequest(executeOrder.toJsonString(), action.newInstance());
		} else {
			throw new Exception("Can't find Action named OnCarInfo");
		}
	}

	private void feeReport(FeeInfo info, int paytype, int reporttype)
			throws Exception {
		// A null FeeInfo sends nothing and returns without error, so the three public report
		// methods do nothing when genFeeInfo returns null.
		if (info != null) {
			FeeReport feeReport = new FeeReport();
			feeReport.setFeeInfo(info);
			feeReport.setOrderId(info.getOrderId());
			feeReport.setPayType(paytype);
			feeReport.setReportType(reporttype);
			Class<? extends HttpAction> action = handlers.get("feeReport");
			if (action != null) {
				String jsonStr = feeReport.toJsonString();
				sendRequest(jsonStr, action.newInstance());
			} else {
				throw new Exception("Can't find Action named feeReport");
			}
		}
	}

	/**
	 * reportType is 0 here, 1 for update and 2 for stop; only feeReportStop passes a pay type, so
	 * feeReportStop(2) sends payType 2 with reportType 2.
	 */
	public void feeReportStart() throws Exception {
		FeeInfo info = TaxiMeterService.getInstance().genFeeInfo();
		feeReport(info, 0, 0);
	}

	public void feeReportUpdate() throws Exception {
		FeeInfo info = TaxiMeterService.getInstance().genFeeInfo();
		feeReport(info, 0, 1);
	}

	public void feeReportStop(int type) throws Exception {
		FeeInfo info = TaxiMeterService.getInstance().genFeeInfo();
		feeReport(info, type, 2);
	}

	public void getOrderResult() throws Exception {
		// Nothing is sent unless OrderManager holds an order detail, whose busId becomes the
		// orderId.
		D8B01 orderInfo = OrderManager.getInstance().getOrderDetail();
		if (orderInfo != null) {
			GetOrder getOrder = new GetOrder();
			getOrder.setOrderId(orderInfo.getBusId());
			Class<? extends HttpAction> action = handlers.get("getOrderResult");
			if (action != null) {
				sendRequest(getOrder.toJsonString(), action.newInstance());
			} else {
				throw new Exception("Can't find Action named getOrderResult");
			}
		}
	}

	/**
	 * 发送JSON串
	 * 
	 * @param jsonParam
	 *            JSON串
	 * @param action
	 *            HttpAction对象
	 */
	private void sendRequest(String jsonParam, HttpAction action) {
		// The whole bean goes as the one form field jsonParam, next to a locale string such as
		// en_US taken from the app configuration.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("jsonParam", jsonParam);
		// 这里把语种也传到服务器去
		params.put("request_locale", SpeechApp.getInstance().getResources().getConfiguration().locale.toString());
		sendRequest(params, action);
	}

	private void sendRequest(Map<String, String> params, HttpAction action) {
		RequestParams requestParams = new RequestParams();
		// Only the URL and the parameter names are logged, not the values.
		Log.i("HTTPSERVICE", "URL:" + action.getUrl());
		for (String key : params.keySet()) {
			String value = params.get(key);
			requestParams.addBodyParameter(key, value);
			Log.i("HTTPSERVICE", "param:" + key);
		}
		// The action supplies the path and is also the callback, so xUtils reports the result back
		// to it through onSuccess or onFailure.
		http.send(HttpRequest.HttpMethod.POST, Constants.SERVICE_URL + action.getUrl(),
				requestParams, action);
	}
}
