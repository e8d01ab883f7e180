/*
 * Serves as the launch screen. onCreate drops a duplicate launcher start and then asks HttpService
 * to check the app version. forcedUpgrade and needUpgrade show upgrade prompts that cannot be
 * dismissed by Back or an outside touch. Declining the optional upgrade calls init, which loads
 * stored credentials, starts the location, socket, speech and order services, and schedules an
 * automatic login. splashAToLoginA and splashAToHomepageA open the next screen and close this one,
 * and the Back key ends the whole process.
 */
package net.dorlevik.cabdriver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import net.dorlevik.R;
import net.dorlevik.SpeechApp;
import net.dorlevik.cabdriver.common.ActName;
import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.dao.DbManager;
import net.dorlevik.cabdriver.dao.bean.DriverInfo;
import net.dorlevik.cabdriver.http.interaction.HttpService;
import net.dorlevik.cabdriver.service.LocationService;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.TtsManager;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;
import net.dorlevik.cabdriver.utils.CommonTools;

public class SplashActivity extends Activity {
	/**
	 * Assigned in both requestsVersion and init, so getInstance is non-null once onCreate gets
	 * past the duplicate-launch check.
	 */
	private static SplashActivity instance;
	private Handler handler;
	private TextView tv_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		avoidReopenApp();
		// avoidReopenApp may already have called finish; in that case the layout, registration and
		// version check are skipped.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.activity_splash);
		SpeechApp.getInstance().addActivity(this);
		requestsVersion();
	}

	public void avoidReopenApp(){
		// If the app is already running and a launcher tap adds a second splash on top of the
		// existing task, this instance closes so the user returns to the screen underneath.
		if (!isTaskRoot()) {  
            final Intent mainIntent = getIntent();  
            final String action = mainIntent.getAction();  
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {  
                finish();  
            }  
        }
	}
	public void requestsVersion() {
		instance = this;
		handler = new Handler();
		// A failing version check is only printed; the splash stays up with no prompt or
		// navigation started from here.
		try {
			HttpService.getInstance().CheckVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void init() {

		instance = this;
		// A new Handler replaces the one from requestsVersion, so a Handler obtained earlier
		// through getHandler is not the same object.
		handler = new Handler();
		// The wake lock acquired here is released in onKeyDown when Back is pressed.
		CommonTools.acquireWakeLock();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Constants.deviceId = tm.getDeviceId();

		DbManager.getInstance().init(this);
		// Credentials are copied only when a stored record exists; otherwise DriverConst.mobile
		// and verifyCode keep their current values, which start as null.
		DriverInfo driverInfo = DbManager.getInstance().getDriverInfo();
		if (driverInfo != null) {
			DriverConst.mobile = driverInfo.mobile;
			DriverConst.verifyCode = driverInfo.verifyCode;
		}

		// The login runs 2500 ms later on the main thread, after the location, socket, speech and
		// order services below have been started; its exceptions are only printed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					/** 自动登录 */
					HttpService.getInstance().autoLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2500);
		LocationService.getInstance().initLocationService(this);

		SocketManager.getInstance().startUp();
		TtsManager.getInstance().init(this);
		OrderManager.getInstance().start();

		String version_front = getResources().getString(R.string.version_front);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(version_front
				+ CommonTools.getClientVersion(this));
	}

	/**
	 * Only two exits: "yes" opens the URL through ACTION_VIEW and leaves the splash open without
	 * calling init; "no" finishes the splash, so startup never proceeds past the version check.
	 */
	public void forcedUpgrade(final String url) {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		// The content is set after show(), because an AlertDialog builds its own layout when first
		// shown and would replace a view set earlier.
		dialog.getWindow().setContentView(R.layout.update_force_dialog);
		TextView text = (TextView) dialog.getWindow().findViewById(
				R.id.update_force_text);
		text.setText("有新版本可以更新哦");
		dialog.getWindow().findViewById(R.id.update_force_yes)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				});
		dialog.getWindow().findViewById(R.id.update_force_no)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						SplashActivity.this.finish();
					}
				});
	}

	/**
	 * Same prompt as forcedUpgrade, except that "no" continues startup by calling init instead of
	 * closing the splash.
	 */
	public void needUpgrade(final String url) {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		dialog.getWindow().setContentView(R.layout.update_tip_dialog);
		TextView text = (TextView) dialog.getWindow().findViewById(
				R.id.update_tip_text);
		text.setText("有新版本可以更新哦");
		dialog.getWindow().findViewById(R.id.update_tip_yes)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				});
		dialog.getWindow().findViewById(R.id.update_tip_no)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// This is the only call to init in this class; without it, declining would
						// leave the splash with no services and no login.
						init();
					}
				});
	}

	public Handler getHandler() {
		return handler;
	}

	public static SplashActivity getInstance() {
		return instance;
	}

	public void splashAToLoginA() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The work flag reaches HomepageActivity as the boolean extra "work".
	 */
	public void splashAToHomepageA(boolean work) {
		Intent intent = new Intent(this, HomepageActivity.class);
		intent.putExtra("work", work);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.SPLASH);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases the wake lock and kills the whole process instead of finishing only this
		// screen; returning true stops the default Back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			CommonTools.releaseWakeLock();
			Process.killProcess(Process.myPid());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
