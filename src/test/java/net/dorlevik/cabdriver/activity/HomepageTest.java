/*
 * Covers the personal centre, the order-settings screen and leaving the app by back or exit. A
 * process kill is read from ShadowProcess, which records the kill and does not end the test run.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;
import net.dorlevik.cabdriver.dao.DbManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import stub.Phone;

/**
 * J19, the personal centre, J20, the order settings, and J21, leaving the app.
 */
public class HomepageTest extends AppCase {

	/**
	 * One ACTION_DOWN back key, shared by the tests that send it.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void personalCentreShowsTheVersionAndExitDeletesTheDriver() {
		loginAs("13800000001");
		click(R.id.homepage_personal_center);
		PersonalCenterActivity personal = waitForScreen(PersonalCenterActivity.class);
		assertTrue(shown().contains("当前版本：1.0"));
		click(R.id.personnal_center_back);
		assertTrue(personal.isFinishing());

		click(R.id.homepage_personal_center);
		waitForScreen(PersonalCenterActivity.class);
		click(R.id.personal_exit);
		clickInDialog(R.id.second_sure_sure);
		// Exit deletes the stored driver, so getDriverInfo() returns null, and then the process is
		// killed.
		assertEquals(null, DbManager.getInstance().getDriverInfo());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void personalCentreHasNoExitOnDuty() {
		loginAs("13800000001");
		goOnDuty();
		click(R.id.homepage_personal_center);
		assertEquals(View.GONE, waitForScreen(PersonalCenterActivity.class).findViewById(R.id.personal_exit).getVisibility());
	}

	@Test
	public void patternOpensTheOrderSettings() {
		loginAs("13800000001");
		click(R.id.homepage_pattern);
		SettingActivity setting = waitForScreen(SettingActivity.class);
		click(R.id.order_setting_back);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void backOnTheLoginScreenEndsTheProcess() {
		Phone.launch();
		// On the login screen, a single back key ends the process with no dialog.
		waitForScreen(LoginActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backOffDutyAsksThenEnds() {
		HomepageActivity home = loginAs("13800000001");
		// Both down and up are dispatched. The first back only opens a confirm dialog, and the
		// process dies once it is confirmed.
		home.dispatchKeyEvent(BACK);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		clickInDialog(R.id.second_sure_sure);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backOnDutyOnlyShowsATip() {
		HomepageActivity home = loginAs("13800000001");
		goOnDuty();
		// On duty, back opens only the tip dialog.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(dialogShows("请先下班再退出程序"));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(home.isFinishing());
	}
}
