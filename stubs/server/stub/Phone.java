/*
 * Stand-in (stubs/) for the phone around the app on Robolectric, its host: the launcher that
 * starts SplashActivity, the activity manager that starts each activity the app asks for, and
 * the passing of time, in which the main looper runs while the app's other threads work.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.dorlevik.cabdriver.activity.SplashActivity;

import org.robolectric.Robolectric;

public class Phone {

	/** the activities started, oldest first */
	public static final List<Activity> activities = new ArrayList<>();
	/** what the app asked other apps to do (open a url, call a number) */
	public static final List<Intent> outside = new ArrayList<>();

	public static Activity launch() {
		activities.clear();
		outside.clear();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		activities.add(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
		return top();
	}

	/**
	 * The activity in front: the newest one not finished.
	 */
	public static Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				return activities.get(i);
			}
		}
		return null;
	}

	/**
	 * Lets 50 ms pass: the main looper runs what is due and each activity asked for is started.
	 */
	@SuppressWarnings("unchecked")
	public static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		for (int i = 0; i < activities.size(); i++) {
			Intent next = shadowOf(activities.get(i)).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				try {
					Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
					activities.add(Robolectric.buildActivity(type, next).setup().get());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			} else if (next != null) {
				outside.add(next);
			}
		}
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Lets time pass until the condition holds, for 20 s at most.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			step();
		}
		return true;
	}

	/**
	 * The texts the screen in front shows.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
