/*
 * Base class for the app's Robolectric end-to-end tests. Before each test, restart() clears the
 * static state a previous test left behind, and then AppService and DispatchServer start. The
 * helpers build on each other: grab() runs loginAs() and goOnDuty() before taking an offer, and
 * board() works on the screen grab() returns. Waits go through Phone.waitFor and fail with the
 * name of what was awaited. got() reads the messages DispatchServer collected in its reports list.
 */
package net.dorlevik.cabdriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import net.dorlevik.R;
import net.dorlevik.cabdriver.activity.GrabOrderSuccessActivity;
import net.dorlevik.cabdriver.activity.HomepageActivity;
import net.dorlevik.cabdriver.activity.LoginActivity;
import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;

import org.bill_c.network.message.MsgConnector;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.AppService;
import stub.DispatchServer;
import stub.Order;
import stub.Phone;

/**
 * Runs each test on a new start of the app, against the stand-in servers: the app's singletons
 * live on in Robolectric's sandbox from one test to the next, so they are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	private static final String[] SINGLETONS = { "dao.DbManager", "http.interaction.HttpService",
			"service.OrderManager", "service.TaxiMeterService", "service.LocationService", "service.LogService",
			"service.UiManager", "service.StatusManager", "service.TtsManager", "service.NavigationService",
			"activity.SplashActivity", "activity.LoginActivity", "activity.HomepageActivity",
			"activity.PersonalCenterActivity", "activity.SettingActivity", "activity.GrabOrderSuccessActivity" };

	@Before
	public void startOver() throws Exception {
		restart();
		AppService.start();
		DispatchServer.start();
	}

	/**
	 * What a new process of the app starts from: its database stays.
	 */
	protected static void restart() throws Exception {
		// An order left active is set back to IDLE through the manager itself before its instance
		// is dropped, followed by a 1.1 s pause.
		OrderManager orders = (OrderManager) get(OrderManager.class, "instance", null);
		if (orders != null && orders.getStatus() != OrderStatus.IDLE) {
			orders.setStatus(OrderStatus.IDLE);
			Thread.sleep(1100);
		}
		Object login = get(LoginActivity.class, "instance", null);
		// The previous LoginActivity's countdown is stopped through its public stop() method.
		// countTime goes back to 60 because LoginTest lowers it to 1.
		Object timeCount = login == null ? null : get(LoginActivity.class, "timeCount", login);
		if (timeCount != null) {
			java.lang.reflect.Method stop = timeCount.getClass().getMethod("stop");
			stop.setAccessible(true);
			stop.invoke(timeCount);
		}
		set(LoginActivity.class, "countTime", 60);
		DriverConst.onduty = 0;
		// The connector is disposed and the main looper idled, so tasks posted while closing run
		// before the SocketManager instance is cleared.
		Object socketManager = get(SocketManager.class, "instance", null);
		if (socketManager != null) {
			((MsgConnector) get(SocketManager.class, "connector", socketManager)).getConnector().dispose(true);
			shadowOf(Looper.getMainLooper()).idle();
			set(SocketManager.class, "instance", null);
		}
		// After the listed singletons, GPSFilter's static filter and CommonTools' wake-lock field
		// are also set to null.
		for (String name : SINGLETONS) {
			set(Class.forName("net.dorlevik.cabdriver." + name), "instance", null);
		}
		set(Class.forName("net.dorlevik.cabdriver.service.GPSFilter"), "filter", null);
		set(Class.forName("net.dorlevik.cabdriver.utils.CommonTools"), "wakeLock", null);
		// DriverConst goes back to the values these tests start from. The database is left as it
		// is, which AutoLoginTest relies on.
		DriverConst.mobile = null;
		DriverConst.verifyCode = null;
		DriverConst.recovery = false;
		DriverConst.isuId = "0";
		DriverConst.driverLevel = 0;
		Constants.LOCATIONTHREAD = false;
	}

	/**
	 * Starts the app and logs in with a fresh code for the mobile: the homepage.
	 */
	protected static HomepageActivity loginAs(String mobile) {
		// The code request must come back and set DriverConst.verifyCode before login is pressed,
		// with one Phone.step between them.
		Phone.launch();
		LoginActivity login = waitForScreen(LoginActivity.class);
		((EditText) login.findViewById(R.id.register_phone_number)).setText(mobile);
		click(R.id.register_get_code);
		waitFor("the code", () -> DriverConst.verifyCode != null);
		Phone.step();
		click(R.id.register_login);
		return waitForScreen(HomepageActivity.class);
	}

	/**
	 * 上班 and confirm: on duty once the dispatch server has the position.
	 */
	protected static void goOnDuty() {
		// Finishes only once the socket is connected and DispatchServer holds at least two
		// messages. DutyTest shows these to be a U0200 and then a U0B03.
		click(R.id.homepage_go_to_work);
		clickInDialog(R.id.second_sure_sure);
		waitFor("on duty", () -> DriverConst.onduty == 1 && SocketManager.getInstance().isConnected()
				&& DispatchServer.reports.size() >= 2);
	}

	private static Object get(Class<?> type, String field, Object owner) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Passes null as the owner, so it works only on static fields. get() takes an owner so that it
	 * can also read instance fields.
	 */
	private static void set(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Starts the app, logs in, goes on duty and wins an order of the type offered: its screen.
	 */
	protected static GrabOrderSuccessActivity grab(Order order) {
		loginAs("13800000001");
		goOnDuty();
		DispatchServer.offer(order);
		// The offer arrives as a popup window. performClick() returns true only when a click
		// listener is set on the grab button.
		waitFor("the offer", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.order_pop_grab).performClick());
		return waitForScreen(GrabOrderSuccessActivity.class);
	}

	/**
	 * 乘客上车 and confirm: the meter runs.
	 */
	protected static void board() {
		click(R.id.order_geton_sure);
		clickInDialog(R.id.get_on_sure);
		waitFor("the meter", () -> OrderManager.getInstance().getStatus() == OrderStatus.RUNNING);
	}

	/**
	 * A GPS fix at the given time; a second passes.
	 */
	protected static void fix(double lat, double lon, float speed, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setSpeed(speed);
		location.setTime(time);
		// The fix carries the caller's GPS time but the current elapsed realtime. Idling the main
		// looper for one second advances Robolectric's clock and runs what the fix posted.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	protected static Order anOrder(int type) {
		// Pickup and destination, each given as a name, a latitude and a longitude. MeterTest
		// passes type 0.
		return new Order(type, "人民广场", 31.2304, 121.4737, "虹桥机场", 31.1979, 121.3363);
	}

	/**
	 * The messages of one type that the dispatch server got.
	 */
	protected static <T> List<T> got(Class<T> type) {
		List<T> messages = new java.util.ArrayList<>();
		// isInstance also keeps subclasses, and the list keeps the order in which the server
		// received the messages.
		for (Object msg : DispatchServer.reports) {
			if (type.isInstance(msg)) {
				messages.add(type.cast(msg));
			}
		}
		return messages;
	}

	protected static void waitFor(String what, java.util.function.BooleanSupplier condition) {
		assertTrue("waited in vain for " + what, Phone.waitFor(condition));
	}

	protected static Activity top() {
		return Phone.top();
	}

	protected static <T extends Activity> T waitForScreen(Class<T> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(Phone.top()));
		return type.cast(Phone.top());
	}

	protected static void click(int id) {
		// A listener must handle the click, and then one Phone.step lets the app react.
		assertTrue(Phone.top().findViewById(id).performClick());
		Phone.step();
	}

	protected static void clickInDialog(int id) {
		// Uses the most recently created dialog, which must exist and contain the button.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View button = dialog.getWindow().findViewById(id);
		assertTrue(button.performClick());
		Phone.step();
	}

	protected static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && Phone.texts(dialog.getWindow().getDecorView()).contains(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static List<String> shown() {
		return Phone.texts(Phone.top().getWindow().getDecorView());
	}

	protected static boolean spoken(String part) {
		// Spoken text is read from log entries under the SpeechSynthesizer tag, and any entry
		// containing the part matches.
		return ShadowLog.getLogsForTag("SpeechSynthesizer").stream().anyMatch(l -> l.msg.contains(part));
	}
}
