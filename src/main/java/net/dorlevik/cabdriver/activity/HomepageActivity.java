/*
 * The driver's home screen. It shows the driver details from DriverConst, network and location
 * status icons, and an on-duty or off-duty layout. Other components reach the live screen through
 * the static getInstance and drive it through the public methods. Those methods show a new-order
 * popup above the listen button, switch to grabbing or listening, or open
 * GrabOrderSuccessActivity. The popup's grab and close buttons come back to onClick, which hands
 * the choice to OrderManager.
 */
package net.dorlevik.cabdriver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dorlevik.R;
import net.dorlevik.SpeechApp;
import net.dorlevik.cabdriver.common.ActName;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.service.LocationService;
import net.dorlevik.cabdriver.service.LogService;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.socket.bean.D8B01;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;
import net.dorlevik.cabdriver.utils.DateUtil;
import net.dorlevik.cabdriver.view.Dialog;
import net.dorlevik.cabdriver.vo.FeeInfo;

public class HomepageActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in init to the most recently created homepage, and returned by getInstance so code
	 * outside the activity can call its public methods.
	 */
	private static HomepageActivity instance;
	private ImageButton personalCenter;
	private Button goToWork;
	private Button pattern;
	private Button listen;
	private Button goOffWork;
	private Button logs;
	private RelativeLayout homepageBottom;

	/**
	 * Created in init, which runs from onCreate on the main thread, so work posted through
	 * getHandler runs on the UI thread.
	 */
	private Handler handler;

	/**
	 * The latest order popup, replaced on every showPopWindow call. It stays null until the first
	 * order tip, which is why each use checks for null first.
	 */
	private PopupWindow popupWindow;

	private ImageView listenRotate;
	private Animation rotateAnima;

	private RelativeLayout driverAll;
	private TextView homepageTip;
	private TextView driverName;
	private TextView companyName;
	private TextView serverId;
	private TextView carNo;
	private RatingBar driverLevel;
	private ImageView networkStatus;
	private ImageView locationStatus;

	private TextView homepageDate;
	private TextView homepageWeek;

	/**
	 * Kept in a field so the close button's listener in showLogsWindow can dismiss the dialog that
	 * builder.show() returned.
	 */
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		SpeechApp.getInstance().addActivity(this);
		init();
		// Runs after init, so instance, handler and every view are already set when recovery runs.
		OrderManager.getInstance().recovery();
	}

	private void init() {
		instance = this;
		handler = new Handler();
		personalCenter = (ImageButton) findViewById(R.id.homepage_personal_center);
		goToWork = (Button) findViewById(R.id.homepage_go_to_work);
		pattern = (Button) findViewById(R.id.homepage_pattern);
		listen = (Button) findViewById(R.id.homepage_listen);
		goOffWork = (Button) findViewById(R.id.homepage_go_off_work);
		logs = (Button) findViewById(R.id.homepage_logs);
		listenRotate = (ImageView) findViewById(R.id.homepage_listen_rotate);
		networkStatus = (ImageView) findViewById(R.id.homepage_status_network);
		locationStatus = (ImageView) findViewById(R.id.homepage_status_location);

		personalCenter.setOnClickListener(this);
		goToWork.setOnClickListener(this);
		pattern.setOnClickListener(this);
		goOffWork.setOnClickListener(this);
		logs.setOnClickListener(this);

		homepageBottom = (RelativeLayout) findViewById(R.id.homepage_bottom);
		driverAll = (RelativeLayout) findViewById(R.id.homepage_driver_all);
		homepageTip = (TextView) findViewById(R.id.homepage_tip);

		driverName = (TextView) findViewById(R.id.homepage_driver_name_detail);
		companyName = (TextView) findViewById(R.id.homepage_company_name_detail);
		serverId = (TextView) findViewById(R.id.homepage_id_name_detail);
		carNo = (TextView) findViewById(R.id.homepage_no_name_detail);

		homepageDate = (TextView) findViewById(R.id.homepage_date);
		homepageWeek = (TextView) findViewById(R.id.homepage_week);
		homepageDate.setText(DateUtil.getDate());
		homepageWeek.setText(DateUtil.getWeek());

		driverLevel = (RatingBar) findViewById(R.id.homepage_level_name_detail);

		// Without a "work" extra the default is false, and the screen starts in the off-duty
		// layout, as it does when LoginActivity opens it.
		boolean isWork = getIntent().getBooleanExtra("work", false);

		// Loaded before the possible goToWork call below, because startAnima skips the animation
		// while rotateAnima is still null.
		rotateAnima = AnimationUtils.loadAnimation(this, R.anim.rotate);

		if (isWork) {
			goToWork();
		}
		setDriverInformation();
		// Shows the current connection and location state once at start-up. After that, the public
		// update methods keep the icons current.
		updateNetwork(SocketManager.getInstance().isConnected());
		updateLocation(LocationService.getInstance().isLocated());
	}

	private void startAnima() {
		if (rotateAnima != null) {
			listenRotate.startAnimation(rotateAnima);
		}
	}

	private void clearAnima() {
		listenRotate.clearAnimation();
	}

	private void setDriverInformation() {
		driverName.setText(DriverConst.driverName);
		companyName.setText(DriverConst.compName);
		serverId.setText(DriverConst.svrId);
		carNo.setText(DriverConst.carNo);
		// intValue truncates, so a level holding 4.7 would show as 4 stars.
		driverLevel.setRating(DriverConst.driverLevel.intValue());
	}

	public void updateNetwork(boolean isNetworkAvailable) {
		int networkStatusImg;
		if (isNetworkAvailable) {
			networkStatusImg = R.drawable.gateway_on;
		} else {
			networkStatusImg = R.drawable.gateway_off;
		}
		networkStatus.setImageResource(networkStatusImg);

	}

	public void updateLocation(boolean isLocationAvailable) {
		int locationStatusImg;
		if (isLocationAvailable) {
			locationStatusImg = R.drawable.position_on;
		} else {
			locationStatusImg = R.drawable.position_off;
		}
		locationStatus.setImageResource(locationStatusImg);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The grab and close ids are not registered in init. They belong to the popup views that
		// showPopWindow wires to this listener.
		case R.id.homepage_personal_center:
			Intent intent = new Intent(this, PersonalCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.homepage_logs:
			showLogsWindow();
			break;
		case R.id.homepage_pattern:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.homepage_go_to_work:
			String tipContent = getResources().getString(
					R.string.alert_tip_gotowork);
			new Dialog().showSureDialog(this, tipContent, 1);
			break;
		case R.id.homepage_go_off_work:
			String tipContentOff = getResources().getString(
					R.string.alert_tip_gooffwork);
			new Dialog().showSureDialog(this, tipContentOff, 2);
			break;
		case R.id.order_pop_grab:
			// The popup stays open here. grabingOrder and orderAfterGUIChange are the methods that
			// dismiss it.
			OrderManager.getInstance().joinCompete();
			break;
		case R.id.order_pop_close:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Closing the popup and rejecting the competition happen together, so a dismissed
			// order is always reported to OrderManager.
			OrderManager.getInstance().rejectCompete();
			break;
		}
	}

	/**
	 * 上班处理
	 */
	public void goToWork() {
		// Hides the go-to-work button, shows the bottom panel and starts the rotating listen
		// animation. goOffWork reverses each of these steps.
		goToWork.setVisibility(View.GONE);
		homepageBottom.setVisibility(View.VISIBLE);
		startAnima();
		listen.setText(getResources().getString(R.string.homepage_listen));
		homepageTip.setText("");
	}

	/**
	 * 下班处理
	 */
	public void goOffWork() {
		goToWork.setVisibility(View.VISIBLE);
		homepageBottom.setVisibility(View.GONE);
		clearAnima();
		listen.setText(getResources().getString(R.string.homepage_listen));
		homepageTip.setText(getResources().getString(R.string.homepage_work_tip));
	}

	public void orderTip(String address) {
		// The rotation stops while the order popup waits for the driver's choice, and
		// orderAfterGUIChange starts it again.
		clearAnima();
		showPopWindow(address);
		// 新订单提示
		homepageTip.setText(getResources().getString(R.string.homepage_tip));
	}

	/**
	 * 点抢单后处理
	 */
	public void grabingOrder() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		listen.setText(getResources().getString(R.string.homepage_grabing));
		homepageTip.setText("");
	}

	/**
	 * 抢单后处理
	 */
	public void orderAfterGUIChange() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Returns the screen to the listening state after a grab attempt, whatever its outcome.
		startAnima();
		listen.setText(getResources().getString(R.string.homepage_listen));
		homepageTip.setText("");

	}

	/**
	 * 抢单成功
	 */
	public void grabOrderSuccess(D8B01 d8b01) {
		orderAfterGUIChange();
		Intent intent = new Intent(this, GrabOrderSuccessActivity.class);
		intent.putExtra("state", 0);
		intent.putExtra("d8b01", d8b01);
		startActivity(intent);
	}

	/**
	 * 抢单成功后跳转至接驾中
	 */
	public void toGrabOrderSuccessAGeton(D8B01 d8b01, FeeInfo feeInfo) {
		orderAfterGUIChange();
		Intent intent = new Intent(this, GrabOrderSuccessActivity.class);
		intent.putExtra("state", 1);
		intent.putExtra("d8b01", d8b01);
		intent.putExtra("feeInfo", feeInfo);
		startActivity(intent);
	}

	public void toGrabOrderSuccessAPaying(D8B01 d8b01, FeeInfo feeInfo) {
		orderAfterGUIChange();
		Intent intent = new Intent(this, GrabOrderSuccessActivity.class);
		intent.putExtra("state", 2);
		intent.putExtra("d8b01", d8b01);
		intent.putExtra("feeInfo", feeInfo);
		startActivity(intent);
	}

	/**
	 * 显示日志信息
	 */
	@SuppressLint("InflateParams")
	private void showLogsWindow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("日志信息");
		// With a null item listener the log rows only display. Only the close button, or the
		// negative button's own dismissal, closes the dialog.
		builder.setItems(LogService.getInstance().getAllLogs(),
				null);
		builder.setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
					}
				});
		alertDialog = builder.show();
		// Set after show() on the returned dialog, so neither back nor an outside touch can close
		// the log list.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	@SuppressLint("InflateParams")
	private void showPopWindow(String myAddress) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.realtime_order_pop, null);
		ImageView button = (ImageView) contentView
				.findViewById(R.id.order_pop_close);
		button.setOnClickListener(this);
		Button grabOrder = (Button) contentView
				.findViewById(R.id.order_pop_grab);
		grabOrder.setOnClickListener(this);
		TextView address = (TextView) contentView
				.findViewById(R.id.order_pop_address);
		address.setText(myAddress);

		// The true argument makes the popup focusable, so it takes key and touch focus while it is
		// shown.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setOutsideTouchable(false);

		// Measuring with 0 specs (unspecified) gives the layout's natural size before it is shown,
		// and the position below needs that size.
		popupWindow.getContentView().measure(0, 0);// 手动测量自定义布局大小
		int popupWidth = popupWindow.getContentView().getMeasuredWidth();// 获取自定义布局的宽度
		int popupHeight = popupWindow.getContentView().getMeasuredHeight();// 获取自定义布局的高度

		int[] location = new int[2];
		listen.getLocationOnScreen(location);

		// 弹窗水平居中于 listen 按钮，显示在按钮上方
		popupWindow.showAtLocation(listen, Gravity.NO_GRAVITY,
				location[0] + listen.getWidth() / 2 - popupWidth / 2, location[1]
						- popupHeight - 23);
	}

	public Handler getHandler() {
		return handler;
	}

	public static HomepageActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so UiManager always has the homepage as
		// current when it returns to the foreground.
		UiManager.getInstance().setCurActivityName(ActName.HOMEPAGE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// While on duty, back is consumed and only shows a tip. Otherwise back is consumed too and
		// asks to confirm exit; every other key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && DriverConst.onduty == 1) {
			showTipDialog(getString(R.string.homepage_exit_tip));
		} else {
			if(KeyEvent.KEYCODE_BACK == keyCode){
				Dialog dialog = new Dialog();
				dialog.showSureDialog(this, getString(R.string.personal_exit_sure), 6);
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		}
		return result;
	}

	private void showTipDialog(String text) {

		// A local dialog that shadows the field, so the tip dialog never replaces or dismisses the
		// log dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// The custom layout is set after show(), because show() is when AlertDialog installs its
		// own content, which would otherwise replace this one.
		window.setContentView(R.layout.text_message_alert);
		window.setGravity(Gravity.CENTER);

		TextView message = (TextView) window
				.findViewById(R.id.text_message_content);
		message.setText(text);
		Button cancel = (Button) window.findViewById(R.id.text_message_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
	}

}
