/*
 * Shows the planned route as one line of text built from the launching Intent: the start node's
 * name, the end address and the destination coordinates. It registers itself with SpeechApp, so
 * exit() can finish it, and marks itself as the current screen on every resume.
 */
package net.dorlevik.cabdriver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

import net.dorlevik.SpeechApp;
import net.dorlevik.cabdriver.common.ActName;
import net.dorlevik.cabdriver.service.UiManager;

/**
 * 导航诱导页面：从规划起点到目的地
 */
public class BNGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SpeechApp.getInstance().addActivity(this);
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getSerializableExtra(
				GrabOrderSuccessActivity.ROUTE_PLAN_NODE);
		TextView guide = new TextView(this);
		// A missing longitude or latitude extra is shown as 0.0.
		guide.setText(node.getName() + " → " + getIntent().getStringExtra("endAddress") + " ("
				+ getIntent().getDoubleExtra("longitude", 0) + ", " + getIntent().getDoubleExtra("latitude", 0) + ")");
		setContentView(guide);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.NAVI);
	}
}
