/*
 * Drives the screen a driver sees after taking an order. It reads the order (a D8B01) from the
 * launching intent, shows passenger and route, then moves through pickup, fare counting, drop-off
 * and payment by switching which buttons are visible. Clicks hand order actions to OrderManager or
 * to confirmation dialogs. The navigator button reverse-geocodes the current GPS fix, and the
 * geocoder callback picks the pickup point or the destination before asking NavigationService to
 * plan a route. getInstance and the public stage methods (getOnSure, updateFees, getOffSure,
 * paySuccess, finishBack) give outside code access to the most recently created screen.
 */
package net.dorlevik.cabdriver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import net.dorlevik.R;
import net.dorlevik.SpeechApp;
import net.dorlevik.cabdriver.common.ActName;
import net.dorlevik.cabdriver.service.LocationService;
import net.dorlevik.cabdriver.service.LogService;
import net.dorlevik.cabdriver.service.NavigationService;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.socket.bean.D8B01;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;
import net.dorlevik.cabdriver.view.Dialog;
import net.dorlevik.cabdriver.vo.FeeInfo;

public class GrabOrderSuccessActivity extends Activity implements
		View.OnClickListener, OnGetGeoCoderResultListener {
	/**
	 * 路径规划节点
	 */
	public static final String ROUTE_PLAN_NODE = "routePlanNode";

	/**
	 * True once the passenger is aboard, set by state 1 or getOnSure; in onGetReverseGeoCodeResult
	 * it decides whether navigation heads to the destination or to the pickup point.
	 */
	private boolean isGetOn;

	private TextView passengerName, addressStart, addressEnd, startPrice,
			feeMile, feeTime, unitPrice, lowSpeed, night, amount;

	private ImageButton callPhone;
	private Button cancelOrder, getonSure, getoffSure, cashPay, onlinePay,
			continueOrders, logs, navigator;

	private String phoneNo;

	private LinearLayout countAll;

	private ImageView networkStatus, locationStatus;

	private Handler handler;

	private AlertDialog alertDialog;
	
	private String startAddress = "";      //出发地
	private String endAddress = "";        //目的地
	
	private LinearLayout paySucessAll;     //乘客已支付
	
	private GeoCoder geoCoder = null;

	/**
	 * These three destination fields are written by the reverse-geocode callback and later passed
	 * as extras by jumpToNavigation.
	 */
	private double desLon;      //目的地经度
	private double desLat;      //目的地纬度
	private String desAdress;		//目的地位置

	/**
	 * Read from the "d8b01" intent extra; setPassengerInformation dereferences it at once, so the
	 * screen cannot open without that extra.
	 */
	private D8B01 d8b01;

	/**
	 * Assigned in init and returned by getInstance, so it points at the latest screen created.
	 */
	private static GrabOrderSuccessActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graborder_sucess);
		// init must run after setContentView because it looks up views in that layout, and before
		// initNavigation because it creates the handler passed there.
		SpeechApp.getInstance().addActivity(this);
		init();
		NavigationService.getInstance().initNavigation(this, handler);
	}

	private void init() {
		instance = this;
		handler = new Handler();
		passengerName = (TextView) findViewById(R.id.order_passenger_name);
		addressStart = (TextView) findViewById(R.id.order_address_start);
		addressEnd = (TextView) findViewById(R.id.order_address_end);
		startPrice = (TextView) findViewById(R.id.order_start_price);
		feeMile = (TextView) findViewById(R.id.order_fee_mile);
		feeTime = (TextView) findViewById(R.id.order_fee_time);
		unitPrice = (TextView) findViewById(R.id.order_unit_price);
		lowSpeed = (TextView) findViewById(R.id.order_low_speed);
		night = (TextView) findViewById(R.id.order_night);
		amount = (TextView) findViewById(R.id.order_amount);
		countAll = (LinearLayout) findViewById(R.id.order_count_all);
		paySucessAll = (LinearLayout) findViewById(R.id.order_pay_sucess_all);
		callPhone = (ImageButton) findViewById(R.id.order_call_phone);
		cancelOrder = (Button) findViewById(R.id.order_cancel);
		getonSure = (Button) findViewById(R.id.order_geton_sure);
		getoffSure = (Button) findViewById(R.id.order_getoff_sure);
		cashPay = (Button) findViewById(R.id.order_cash_payment);
		onlinePay = (Button) findViewById(R.id.order_online_payment);
		continueOrders = (Button) findViewById(R.id.order_continue_orders);
		logs = (Button) findViewById(R.id.order_logs);
		networkStatus = (ImageView) findViewById(R.id.order_status_network);
		locationStatus = (ImageView) findViewById(R.id.order_status_location);
		navigator = (Button) findViewById(R.id.order_navigator);
		continueOrders.setOnClickListener(this);
		cashPay.setOnClickListener(this);
		onlinePay.setOnClickListener(this);
		getoffSure.setOnClickListener(this);
		getonSure.setOnClickListener(this);
		callPhone.setOnClickListener(this);
		cancelOrder.setOnClickListener(this);
		logs.setOnClickListener(this);
		navigator.setOnClickListener(this);

		// Runs after every view is found and wired, since states 1 and 2 call getOnSure and
		// updateFees, which touch those views.
		setPassengerInformation();

		// Status icons start from the current socket and location state; later changes arrive
		// through updateNetwork and updateLocation.
		updateNetwork(SocketManager.getInstance().isConnected());
		updateLocation(LocationService.getInstance().isLocated());
		
		// One GeoCoder serves every navigator click and is released in onDestroy.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		
	}

	private void setPassengerInformation() {
		Intent intent = getIntent();
		d8b01 = (D8B01) intent.getSerializableExtra("d8b01");
		phoneNo = d8b01.getPhone();
		startAddress = d8b01.getStartAddress();
		endAddress = d8b01.getEndAddress();
		addressStart.setText("" + startAddress);
		addressEnd.setText("" + endAddress);
		passengerName.setText("" + d8b01.getUserName());
		// The default 0 leaves the layout in its pre-pickup form; 1 resumes a ride already under
		// way; 2 opens at the payment stage. States 1 and 2 also need a "feeInfo" extra, because
		// updateFees dereferences it.
		int state = intent.getIntExtra("state", 0);
		if (state == 1) {
			isGetOn = true;
			getOnSure();
			FeeInfo feeInfo = (FeeInfo) intent.getSerializableExtra("feeInfo");
			updateFees(feeInfo);
		} else if (state == 2) {
			// due arrival or finish
			countAll.setVisibility(View.VISIBLE);
			callPhone.setVisibility(View.GONE);
			cancelOrder.setVisibility(View.GONE);
			getonSure.setVisibility(View.GONE);
			cashPay.setVisibility(View.VISIBLE);
			onlinePay.setVisibility(View.VISIBLE);
			navigator.setVisibility(View.GONE);
			// In state 2 the online button starts disabled and labelled as waiting, so only cash
			// payment stays clickable.
			waitOnlinePaying();
			FeeInfo feeInfo = (FeeInfo) intent.getSerializableExtra("feeInfo");
			updateFees(feeInfo);
		}
	}

	@Override
	public void onClick(View v) {
		// Order changes go to OrderManager; drop-off and cancel first go through
		// Dialog.showSureDialog with codes 4 and 3, which the dialog acts on after confirmation.
		switch (v.getId()) {
		case R.id.order_navigator:
			// Navigation does not start here: the current GPS fix is reverse-geocoded, and route
			// planning continues in onGetReverseGeoCodeResult once the geocoder answers.
			double curLon = LocationService.getInstance().getGpslocationdata().getLongitude();
	    	double curLat = LocationService.getInstance().getGpslocationdata().getLatitude();
	    	LatLng ptCenter =  new LatLng(curLat, curLon);
	    	geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			break;
		case R.id.order_logs:
			// 日志信息
			showLogsWindow();
			break;
		case R.id.order_call_phone:
			// ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
			// permission.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + phoneNo));
			startActivity(intent);
			break;
		case R.id.order_continue_orders:
			OrderManager.getInstance().finishOrder(false);
			break;
		case R.id.order_cash_payment:
			OrderManager.getInstance().payCash();
			break;
		case R.id.order_online_payment:
			// The button is disabled before the online payment request, so it cannot be pressed
			// again while waiting.
			waitOnlinePaying();
			OrderManager.getInstance().payOnline();
			break;
		case R.id.order_geton_sure:
			showGetOnDialog();
			break;
		case R.id.order_getoff_sure:
			// 提示窗口提示是否已到达目的地，确认则继续
			String tipContentFinish = getResources().getString(
					R.string.alert_tip_finish);
			new Dialog().showSureDialog(this, tipContentFinish, 4);
			break;
		case R.id.order_cancel:
			// 提示窗口提示是否取消订单，确认则继续
			String tipContent = getResources().getString(
					R.string.alert_tip_cancelorder);
			new Dialog().showSureDialog(this, tipContent, 3);
			break;
		default:
			break;
		}
	}
	
	//导航至目的地
	public  void jumpToNavigation(BNRoutePlanNode mBNRoutePlanNode) {
		// Skips the launch when UiManager reports the navigation screen as current, so a second
		// guide screen is not started over it. The destination extras come from the last
		// reverse-geocode result.
		if (UiManager.getInstance().getCurActivityName() != ActName.NAVI){
			Intent intent = new Intent(this, BNGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE,
					mBNRoutePlanNode);
			intent.putExtras(bundle);
			intent.putExtra("longitude", desLon);
			intent.putExtra("latitude", desLat);
			intent.putExtra("endAddress", desAdress);
			startActivity(intent);
		}
	}

	public void updateNetwork(boolean isNetworkAvailable) {
		int networkStatusImg = 0;
		if (isNetworkAvailable) {
			networkStatusImg = R.drawable.gateway_on;
		} else {
			networkStatusImg = R.drawable.gateway_off;
		}
		networkStatus.setImageResource(networkStatusImg);
	}

	public void updateLocation(boolean isLocationAvailable) {
		int locationStatusImg = 0;
		if (isLocationAvailable) {
			locationStatusImg = R.drawable.position_on;
		} else {
			locationStatusImg = R.drawable.position_off;
		}
		locationStatus.setImageResource(locationStatusImg);
	}

	/**
	 * Relabels and greys out the online payment button; nothing shown here enables it again.
	 */
	private void waitOnlinePaying() {
		String order_wait_pay_online = getResources().getString(
				R.string.order_wait_pay_online);
		onlinePay.setText(order_wait_pay_online);
		onlinePay.setEnabled(false);
		onlinePay.setBackgroundColor(getResources().getColor(R.color.gray_bg));
	}

	/**
	 * Switches to the riding stage: fare panel shown, call, cancel and pickup controls hidden,
	 * drop-off button shown.
	 */
	public void getOnSure() {
		countAll.setVisibility(View.VISIBLE);
		callPhone.setVisibility(View.GONE);
		cancelOrder.setVisibility(View.GONE);
		getonSure.setVisibility(View.GONE);
		getoffSure.setVisibility(View.VISIBLE);
		isGetOn = true;
	}

	public void updateFees(FeeInfo feeInfo) {
		startPrice.setText("" + feeInfo.getStartPrice());
		feeMile.setText("" + feeInfo.getFeeMile());
		// Fee time is divided as milliseconds into whole minutes, truncated. For example,
		// 5,400,000 gives 90, shown as "1小时30分钟", and 150,000 gives 2, shown as "2分钟".
		int waitTime = (int)(feeInfo.getFeeTime() / 60f / 1000);
		if (waitTime >= 60) {
			feeTime.setText(new StringBuilder().append(waitTime / 60)
					.append("小时").append(waitTime % 60).append("分钟")
					.toString());
		} else {
			feeTime.setText(new StringBuilder().append(waitTime).append("分钟")
					.toString());
		}
		unitPrice.setText("" + feeInfo.getUnitPrice());
		amount.setText("" + feeInfo.getAmount());
		String speedNormal = getResources().getString(R.string.order_speed_normal);
		String speedLow = getResources().getString(R.string.order_speed_low);
		// A zero flag selects the normal speed (or day) text and any other value the low speed (or
		// night) text; intValue fails if the flag is null.
		String lowSpeedStr = feeInfo.getLowSpeed().intValue() == 0 ? speedNormal  : speedLow;
		lowSpeed.setText(lowSpeedStr);
		String orderDay = getResources().getString(R.string.order_choose_day);
		String orderNight = getResources().getString(R.string.order_choose_night);
		String nightStr =  feeInfo.getNight().intValue() == 0 ? orderDay : orderNight;
		night.setText(nightStr);
	}

	/**
	 * Switches to the payment stage by swapping the drop-off button for both payment buttons and
	 * hiding navigation.
	 */
	public void getOffSure() {
		getoffSure.setVisibility(View.GONE);
		cashPay.setVisibility(View.VISIBLE);
		onlinePay.setVisibility(View.VISIBLE);
		navigator.setVisibility(View.GONE);
	}

	public void finishBack() {
		finish();
	}

	/**
	 * Shows the paid banner and removes both payment buttons, so neither payment can be started
	 * again from this screen.
	 */
	public void paySuccess() {
		paySucessAll.setVisibility(View.VISIBLE);
		cashPay.setVisibility(View.GONE);
		onlinePay.setVisibility(View.GONE);
	}

	@SuppressLint("InflateParams") 
	private void showLogsWindow() {
		// The dialog is kept in the field so the close button can dismiss it; back and outside
		// touches are disabled, so that button is the only way out.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("日志信息");
		builder.setItems(LogService.getInstance().getAllLogs(), null);
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog = builder.show();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	private void showGetOnDialog() {
		// This local shadows the alertDialog field, so the logs dialog reference is left
		// untouched.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// The custom layout replaces the dialog content after show(), and its buttons are looked
		// up in the dialog window rather than in the activity.
		window.setContentView(R.layout.get_on_pop);

		Button cancel = (Button) window.findViewById(R.id.get_on_cancel);
		Button sure = (Button) window.findViewById(R.id.get_on_sure);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// The fare starts only after the driver confirms; cancel just closes the dialog.
				OrderManager.getInstance().startFee();
			}
		});
	}

	public Handler getHandler() {
		return handler;
	}

	public static GrabOrderSuccessActivity getInstance() {
		return instance;
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Records this screen as current in UiManager, which jumpToNavigation checks against
        // ActName.NAVI.
        UiManager.getInstance().setCurActivityName(ActName.ORDER);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the driver cannot leave mid-order; the screen closes through
		// finishBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	//地址解析
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}
	
	//地址反解析
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null result or an error, a toast is shown and the previous destination fields are
		// kept.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			UiManager.getInstance().showToast("导航起始点获取失败");
			return;
		}
		// The route start uses the GPS fix read again here; only the address text comes from the
		// geocode result.
		double curLon = LocationService.getInstance().getGpslocationdata().getLongitude();
		double curLat = LocationService.getInstance().getGpslocationdata().getLatitude();
		String curAdress = result.getAddress();
		// Before boarding the target is the passenger's pickup coordinates and start address;
		// after boarding it is the destination coordinates and end address.
		if( isGetOn ) {
			desLon = d8b01.getBournLongitude();
	    	desLat = d8b01.getBournLatitude();
	    	desAdress = d8b01.getEndAddress();
		} else {
			desLon = d8b01.getUserLongitude();
	    	desLat = d8b01.getUserLatitude();
	    	desAdress = d8b01.getStartAddress();
		}
    	NavigationService.getInstance().startNavigation(curLon,curLat,curAdress,desLon,desLat,desAdress);
    	
	}
	
	@Override
	protected void onDestroy() {
		// The geocoder is released before super.onDestroy so it holds no reference to this
		// listener afterwards.
		geoCoder.destroy();
		super.onDestroy();
	}
}
