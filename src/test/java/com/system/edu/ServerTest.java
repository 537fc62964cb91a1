package com.system.edu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.system.edu.stub.EduServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests against the stand-in server, started in-process and set back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected EduServer server;

	@Before
	public void startServer() throws Exception {
		server = EduServer.start();
		server.reset();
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
		return Robolectric.buildActivity(cls, intent).setup().get();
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
}
