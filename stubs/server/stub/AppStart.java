/*
 * The start (stubs/): runs the app on Robolectric, its host, as a phone's launcher would, against
 * the AppService and dispatch server stand-ins on this machine, lets the main looper run, and
 * prints the screen the app settles on. Run it with the README's start command.
 */
package stub;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		if (!Boolean.getBoolean("noServers")) {
			AppService.start();
			DispatchServer.start();
		}
		Phone.launch();
		for (int i = 0; i < 120; i++) {
			Phone.step();
		}
		Activity top = Phone.top();
		System.out.println("== the app settled on " + top.getClass().getSimpleName());
		System.out.println("== it shows " + Phone.texts(top.getWindow().getDecorView()));
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("== last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
