/*
 * Shows the order-settings layout with one back button that finishes the screen. onCreate first
 * registers the activity with SpeechApp and then runs init, which stores the static instance and a
 * main-thread Handler for other code to use.
 */
package net.dorlevik.cabdriver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import net.dorlevik.R;
import net.dorlevik.SpeechApp;

public class SettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Overwritten by each onCreate and null until the first one runs.
	 */
	private static SettingActivity instance;
	private Handler handler;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_setting);

		SpeechApp.getInstance().addActivity(this);

		init();
	}

	private void init() {
		instance = this;
		handler = new Handler();

		back = (Button) findViewById(R.id.order_setting_back);
		back.setOnClickListener(this);
	}

	public Handler getHandler() {
		return handler;
	}

	public static SettingActivity getInstance() {
		return instance;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only id handled; clicks from any other view do nothing.
		case R.id.order_setting_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
