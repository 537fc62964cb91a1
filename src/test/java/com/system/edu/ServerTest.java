package com.system.edu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseActivity;
import com.system.edu.stub.EduServer;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests against the stand-in server, started in-process and set back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected EduServer server;
	private static final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = EduServer.start();
		server.reset();
	}

	/**
	 * Closes the screens the test opened and waits for the threads they started (a countdown's
	 * ticks would otherwise reach the next test's screens).
	 */
	@After
	public void closeScreens() throws InterruptedException {
		List<Class<?>> screens = new ArrayList<>();
		for (ActivityController<?> controller : opened) {
			screens.add(controller.get().getClass());
			controller.pause().stop().destroy();
		}
		opened.clear();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (screens.contains(thread.getClass().getEnclosingClass())) {
				thread.join();
			}
		}
	}

	/**
	 * Runs the main looper until the condition holds (the server's answers arrive on it).
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/**
	 * Lets the time of delayed steps (pull to refresh, load more) pass.
	 */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The data rows a list shows, without its header and footer rows.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> rowsOf(ListView list, Class<T> cls) {
		List<T> rows = new ArrayList<T>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (cls.isInstance(item)) {
				rows.add((T) item);
			}
		}
		return rows;
	}

	/**
	 * The next screen the app started, whichever screen started it (null when none).
	 */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Opens the screen the intent names, as the system would.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/**
	 * An intent for the screen carrying the bundle under "bundle", as the app's screens take their data.
	 */
	public static Intent withBundle(Class<?> cls, Bundle bundle) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bundle", bundle);
	}

	public static Bundle data(Serializable value) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", value);
		return bundle;
	}

	/**
	 * The screen's data_list.
	 */
	public static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.data_list);
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the row at the adapter position (headers counted) of the list.
	 */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Points the screen's requests at a path the server doesn't serve, so they fail, or back at
	 * the server.
	 */
	public static void failRequests(Activity screen, boolean fail) throws ReflectiveOperationException {
		Field baseUrl = BaseActivity.class.getDeclaredField("baseUrl");
		baseUrl.setAccessible(true);
		String url = screen.getString(R.string.base_app_url);
		baseUrl.set(screen, fail ? url + "none/" : url);
	}

	/**
	 * Recreates the screen opened by open(), as the system does on rotation or low memory: the
	 * new screen.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T screen) {
		for (ActivityController<?> controller : opened) {
			if (controller.get() == screen) {
				return (T) controller.recreate().get();
			}
		}
		throw new AssertionError("not opened by open()");
	}
}
