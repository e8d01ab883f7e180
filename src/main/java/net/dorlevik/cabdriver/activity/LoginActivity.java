/*
 * Phone login screen. A valid number enables the get-code button. Pressing it stores the number in
 * DriverConst.mobile, requests a code through HttpService and starts a background countdown. That
 * thread decrements the shared countTime every second and posts TIME_COUNT to the UI handler,
 * which shows the seconds left and re-enables the button at zero. Login sends the number and code
 * only when the number still equals the one the code was requested for. External code reaches
 * setCode and loginAToHomepageA through getInstance.
 */
package net.dorlevik.cabdriver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import net.dorlevik.R;
import net.dorlevik.SpeechApp;
import net.dorlevik.cabdriver.common.ActName;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.http.bean.request.DriverLogin;
import net.dorlevik.cabdriver.http.bean.request.GetVerifyCode;
import net.dorlevik.cabdriver.http.interaction.HttpService;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.utils.CommonTools;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText phoneNumber;
	private EditText password;
	private Button getCode;
	private Button login;


	private static LoginActivity instance;
	private TimeCount timeCount;
	/**
	 * Milliseconds the countdown thread sleeps between ticks.
	 */
	private int timeSpace = 1000;
	/** 重发验证码倒计时秒数 */
	static volatile int countTime = 60;
	/**
	 * Reassigned by the countdown thread on every tick before being sent.
	 */
	Message msg;
	/** 倒计时刷新消息 */
	final static int TIME_COUNT = 0;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case TIME_COUNT:
					// The thread decrements before the first sleep, so the button shows 59, then
					// 58, and so on. When it reads 0, the handler resets the count to 60, stops
					// the thread and re-enables the button.
					if (countTime <= 0) {
						countTime = 60;
						if (timeCount != null) {
							timeCount.stop();
						}
						getCode.setEnabled(true);
						getCode.setText("重发");
					} else {
						getCode.setText(String.valueOf(countTime));
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		SpeechApp.getInstance().addActivity(this);
		init();
	}

	private void init() {
		instance = this;
		getCode = (Button) findViewById(R.id.register_get_code);
		login = (Button) findViewById(R.id.register_login);
		getCode.setOnClickListener(this);
		login.setOnClickListener(this);
		phoneNumber = (EditText) findViewById(R.id.register_phone_number);
		password = (EditText) findViewById(R.id.register_password);
		// Filled in and disabled, so the code field starts non-empty. setCode later replaces the
		// text and masks it, but leaves the field disabled.
		password.setText("当前为DEBUG模式无须输入验证码！");
		password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		password.setEnabled(false);

		phoneNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					String phone = phoneNumber.getText().toString().trim();

					// Runs on every edit. The button is enabled and styled only while the trimmed
					// text passes isPhone.
					if (isPhone(phone)) {
						getCode.setEnabled(true);
						getCode.setBackgroundResource(R.drawable.button_get_code);
						getCode.setTextColor(Color.WHITE);
					} else {
						getCode.setEnabled(false);
						getCode.setBackgroundResource(R.drawable.button_get_code_disable);
						getCode.setTextColor(getResources().getColor(R.color.text_c));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public boolean isPhone(String phone) {
		boolean matches = false;
		try {
			// Requires exactly 11 characters: a 1, one character from the bracketed class, then
			// nine digits. For example, 13812345678 matches, while 12812345678 does not. A null
			// phone throws inside the try, and the method returns false.
			String regex = "^1[3|4|5|7|8][0-9]{9}$";
			matches = phone.matches(regex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return matches;
	}

	public Handler getHandler() {
		return handler;
	}

	public static LoginActivity getInstance() {
		return instance;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_get_code:
			// The countdown thread starts before the request, and one still counting is stopped
			// first. The button stays disabled until the handler sees countTime reach 0. A failed
			// request is only logged, and the countdown still runs.
			if (timeCount != null) {
				timeCount.stop();
			}
			timeCount = new TimeCount();
			new Thread(timeCount).start();
			getCode.setEnabled(false);
			GetVerifyCode getVerifyCode = new GetVerifyCode();
			String number = phoneNumber.getText().toString().trim();
			DriverConst.mobile = number;
			getVerifyCode.setMobile(number);
			getVerifyCode.setDebug(1);
			try {
				HttpService.getInstance().getVerifyCode(getVerifyCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.register_login:
			String mobile = phoneNumber.getText().toString().trim();
			String code = password.getText().toString().trim();

			if (code == null || "".equals(code)) {
				UiManager.getInstance().showToast("手机号和用户密码不能为空！");
				return;
			}
			// Refuses a number edited after the code was requested, since the code was sent for
			// DriverConst.mobile.
			if(!mobile.equals(DriverConst.mobile)){
				UiManager.getInstance().showToast("当前手机与获取验证码手机号不一致！");
				return;
			}
			DriverLogin driverLogin = new DriverLogin();
			driverLogin.setMobile(mobile);
			driverLogin.setVerifyCode(code);
			try {
				HttpService.getInstance().login(driverLogin);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public void setCode(String code) {
		password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);  
		password.setText(code);
	}

	public void loginAToHomepageA() {
		Intent intent = new Intent(this, HomepageActivity.class);
		startActivity(intent);
		// Finishing removes the login screen, so back on the homepage doesn't return here.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.LOGIN);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Releases the wake lock before killing the app's own process, because nothing runs
			// after killProcess.
			CommonTools.releaseWakeLock();
			android.os.Process.killProcess(android.os.Process.myPid());
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 点击隐藏输入法
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		// Only a press can hide the keyboard. Every action still follows the same dispatch path as
		// Activity's default: window first, then onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			result = super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				result = true;
			} else {
				result = onTouchEvent(ev);
			}
		}
		return result;
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();

			// For example, with the field at (40, 300) and 400x100 in size, a touch at (500, 350)
			// is outside, so the keyboard hides. A touch exactly on an edge also counts as
			// outside.
			return !(event.getX() > left && event.getX() < right &&
					event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	private class TimeCount implements Runnable {

		volatile boolean running = true;

		public void stop() {
			running = false;
		}

		@Override
		public void run() {
			// stop only clears the flag, so the loop ends after the current sleep. An interrupt is
			// caught, and the loop carries on.
			while (running) {
				try {
					countTime--;
					msg = new Message();
					msg.what = TIME_COUNT;
					handler.sendMessage(msg);
					Thread.sleep(timeSpace);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
