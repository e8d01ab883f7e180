/*
 * Goes on duty and off again, checking the messages sent, the duty flags in DriverConst, the
 * database and AppService, and the homepage views. It then covers an on-duty request that gets no
 * answer and one that the server refuses.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.dao.DbManager;
import net.dorlevik.cabdriver.socket.bean.U0200;
import net.dorlevik.cabdriver.socket.bean.U0B03;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stub.AppService;
import stub.DispatchServer;
import stub.Phone;

/**
 * J5, going on duty, and J6, going off duty.
 */
public class DutyTest extends AppCase {

	private static int networkIcon(HomepageActivity home) {
		return shadowOf(((ImageView) home.findViewById(R.id.homepage_status_network)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void onDutyConnectsAndReportsThenOffDutyCloses() {
		HomepageActivity home = loginAs("13800000001");
		assertEquals(R.drawable.gateway_off, networkIcon(home));
		goOnDuty();
		// Going on duty sends a U0200 first and then the U0B03, whose isuId is the mobile with a
		// leading 0.
		assertTrue(DispatchServer.reports.get(0) instanceof U0200);
		assertTrue(DispatchServer.reports.get(1) instanceof U0B03);
		assertEquals("013800000001", DispatchServer.reports.get(1).getIsuId());
		assertEquals(Boolean.TRUE, AppService.onDuty.get("13800000001"));
		waitFor("network icon", () -> networkIcon(home) == R.drawable.gateway_on);
		assertEquals(View.VISIBLE, home.findViewById(R.id.homepage_bottom).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.homepage_go_to_work).getVisibility());
		assertTrue(home.findViewById(R.id.homepage_listen_rotate).getAnimation() != null);

		click(R.id.homepage_go_off_work);
		clickInDialog(R.id.second_sure_sure);
		waitFor("off duty", () -> home.findViewById(R.id.homepage_go_to_work).getVisibility() == View.VISIBLE);
		// Going off duty closes the socket and clears the duty flag in all three places.
		assertFalse(SocketManager.getInstance().isConnected());
		assertEquals(0, DriverConst.onduty);
		assertEquals(0, DbManager.getInstance().getDriverInfo().onduty.intValue());
		assertEquals(Boolean.FALSE, AppService.onDuty.get("13800000001"));
	}

	@Test
	public void unansweredOnDutyIsAskedAgainAfterAPause() throws Exception {
		loginAs("13800000001");
		// With AppService stopped, the on-duty request gets no answer. After 20 steps the log must
		// show exactly one DriverOnDuty.do request, so no retry comes at once. Starting the
		// service again must still bring the driver on duty.
		AppService.stop();
		click(R.id.homepage_go_to_work);
		clickInDialog(R.id.second_sure_sure);
		for (int i = 0; i < 20; i++) {
			Phone.step();
		}
		assertEquals(1, ShadowLog.getLogsForTag("HTTPSERVICE").stream()
				.filter(l -> l.msg.equals("URL:DriverOnDuty.do")).count());
		AppService.start();
		waitFor("on duty", () -> DriverConst.onduty == 1);
	}

	@Test
	public void refusedOnDutyShowsTheReasonAndStaysOff() {
		// The servers refuse this mobile. The refusal must appear as a toast while the duty state,
		// the button and the socket stay as they were.
		HomepageActivity home = loginAs("13900000003");
		click(R.id.homepage_go_to_work);
		clickInDialog(R.id.second_sure_sure);
		waitFor("refusal", () -> "车辆年检未通过，不能上班".equals(toast()));
		assertEquals(0, DriverConst.onduty);
		assertEquals(View.VISIBLE, home.findViewById(R.id.homepage_go_to_work).getVisibility());
		assertFalse(SocketManager.getInstance().isConnected());
	}
}
