/*
 * Checks start-up against the version settings of AppService from the stub package: no upgrade, an
 * optional upgrade taken and then declined, a forced upgrade refused, a second launch over a
 * running app, and no answer from the service. Each test sets the service's properties before
 * Phone.launch() and then reads the dialog, toast or screen that follows.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.AppService;
import stub.Phone;

/**
 * J1, the version check at start, and J2's start without a stored driver.
 */
public class StartTest extends AppCase {

	@Test
	public void upToDateNewDriverLandsOnLogin() {
		Phone.launch();
		waitForScreen(LoginActivity.class);
		assertTrue(ShadowDialog.getLatestDialog() == null);
	}

	@Test
	public void optionalUpgradeLaterGoesOnUpdateOpensUrl() {
		// With curVersion raised to 2 the upgrade dialog appears. Its yes button opens the
		// settings' url outside the app, and on the next launch its no button goes on to login.
		AppService.settings.setProperty("curVersion", "2");
		Phone.launch();
		waitFor("upgrade offer", () -> ShadowDialog.getLatestDialog() != null);
		clickInDialog(R.id.update_tip_yes);
		assertEquals(AppService.settings.getProperty("url"), Phone.outside.get(0).getDataString());
		Phone.launch();
		waitFor("upgrade offer", () -> ShadowDialog.getLatestDialog().isShowing());
		clickInDialog(R.id.update_tip_no);
		waitForScreen(LoginActivity.class);
	}

	@Test
	public void forcedUpgradeRefusedLeaves() {
		// Raising minVersion instead makes the upgrade forced, and refusing it leaves no activity
		// on top.
		AppService.settings.setProperty("minVersion", "2");
		Phone.launch();
		waitFor("forced upgrade", () -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.update_force_yes) != null);
		clickInDialog(R.id.update_force_no);
		assertTrue(Phone.top() == null);
	}

	@Test
	public void launchOverTheRunningAppOnlyFinishes() {
		Phone.launch();
		waitForScreen(LoginActivity.class);
		SplashActivity first = SplashActivity.getInstance();
		ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// A splash that is not the task root finishes during setup, and the static instance still
		// points to the first splash.
		shadowOf(again.get()).setIsTaskRoot(false);
		again.setup();
		assertTrue(again.get().isFinishing());
		assertEquals(first, SplashActivity.getInstance());
	}

	@Test
	public void noAnswerToastsAndGoesOn() {
		// With the service stopped, the version check fails, shows its toast, and the app still
		// reaches login.
		AppService.stop();
		Phone.launch();
		waitForScreen(LoginActivity.class);
		assertEquals("网络异常，获取版本号失败！", toast());
	}
}
