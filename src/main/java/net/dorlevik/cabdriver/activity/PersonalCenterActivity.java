/*
 * Builds the driver's personal-center screen: onCreate inflates the layout, and init looks up the
 * views, sends their clicks to onClick and shows the client version under a label prefix. onClick
 * only acts on two view ids: back closes the screen, and exit asks for confirmation through
 * Dialog. A static instance and a main-thread Handler let other code reach the open screen. On
 * each resume the screen reports itself to UiManager as PERSONAL.
 */
package net.dorlevik.cabdriver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dorlevik.R;
import net.dorlevik.cabdriver.common.ActName;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.utils.CommonTools;
import net.dorlevik.cabdriver.view.Dialog;
import net.dorlevik.cabdriver.view.RoundImageView;

public class PersonalCenterActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in init, so getInstance returns null before the first onCreate and afterwards refers to
	 * the most recently created screen.
	 */
	private static PersonalCenterActivity instance;
	private TextView tv_version;
	/**
	 * Created in init on the thread that runs onCreate, which is the main thread, so Runnables
	 * posted through getHandler run on the UI thread.
	 */
	private Handler handler;
	private RoundImageView roundImageView;
	private TextView myName;
	private RatingBar myRatingBar;
	private TextView incomeToday;
	private RelativeLayout headAll;
	private RelativeLayout incomeAll;
	private RelativeLayout withdrawalsAll;
	private RelativeLayout orderAll;
	private RelativeLayout noticeAll;
	private RelativeLayout patternAll;
	private Button exit;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_infomation);
		init();
	}

	private void init() {
		instance = this;
		handler = new Handler();
		tv_version = (TextView) findViewById(R.id.personal_edtion);
		myName = (TextView)findViewById(R.id.personal_head_name);
		myRatingBar = (RatingBar)findViewById(R.id.personal_head_ratingbar);
		roundImageView = (RoundImageView)findViewById(R.id.personal_head_photo);
		incomeToday = (TextView)findViewById(R.id.personal_income_today);
		back = (ImageButton)findViewById(R.id.personnal_center_back);
		headAll = (RelativeLayout)findViewById(R.id.personal_head_all);
		incomeAll = (RelativeLayout)findViewById(R.id.personal_income_all);
		withdrawalsAll = (RelativeLayout)findViewById(R.id.personal_withdrawals_all);
		orderAll = (RelativeLayout)findViewById(R.id.personal_order_all);
		noticeAll = (RelativeLayout)findViewById(R.id.personal_notice_all);
		patternAll = (RelativeLayout)findViewById(R.id.personal_pattern_all);
		exit = (Button)findViewById(R.id.personal_exit);
		// Every registered view routes its clicks to onClick, which switches on the view id.
		back.setOnClickListener(this);
		headAll.setOnClickListener(this);
		incomeAll.setOnClickListener(this);
		withdrawalsAll.setOnClickListener(this);
		orderAll.setOnClickListener(this);
		noticeAll.setOnClickListener(this);
		patternAll.setOnClickListener(this);
		exit.setOnClickListener(this);
		String personal_bottom_front = getResources().getString(
				R.string.version_front);
		tv_version.setText(personal_bottom_front
				+ CommonTools.getClientVersion(this));
		// DriverConst.onduty is read only here, during creation; if it changes later, the exit
		// button's visibility stays the same until the screen is created again.
		if (DriverConst.onduty == 1) {
			exit.setVisibility(View.GONE);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public static PersonalCenterActivity getInstance() {
		return instance;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personnal_center_back:
			finish();
			break;
		case R.id.personal_exit:
			// Exit does not finish the screen itself; it opens a confirmation dialog, and
			// Dialog.showSureDialog receives this activity, the prompt text and the literal 5.
			Dialog dialog = new Dialog();
			dialog.showSureDialog(PersonalCenterActivity.this, getString(R.string.personal_exit_sure), 5);
			break;
		}
	}	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from another screen, so UiManager's
		// current-screen name is PERSONAL whenever this screen is in front.
		UiManager.getInstance().setCurActivityName(ActName.PERSONAL);
	}		
}
