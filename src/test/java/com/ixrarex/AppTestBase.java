/*
 * Base for the app tests: each test gets the Robolectric application, a StubServer started on
 * first use and helpers that drive real screens. waitFor is the core of it: it pumps the main
 * looper until a condition holds, so HTTP answers and UI callbacks run, and loginAs,
 * startStandbyService and nextStartedActivity build on it. Helpers that take a started intent
 * consume it from the shadow application, so each intent can be taken only once.
 */
package com.ixrarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in, which is started once per test JVM
 * and sets the properties that ZnenSrvUrl reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so the one server and its users outlive each test instance; tests therefore create
	 * their own users rather than reuse names.
	 */
	protected static StubServer server;
	protected ZnenApp app;

	@Before
	public void setUpApp() {
		if (server == null) {
			server = StubServer.start();
		}
		app = (ZnenApp) RuntimeEnvironment.getApplication();
	}

	private static int userCount = 0;

	/** Registers a new user on the server stand-in; the password is "secret". Returns the user name. */
	protected static String newUser(String nickname) {
		// The counter plus nanoTime keeps names unique across tests that share the server, e.g.
		// "me1_<nanos>@example.com" and then "him2_<nanos>@example.com".
		String username = nickname.toLowerCase() + (++userCount) + "_" + System.nanoTime() + "@example.com";
		server.addUser(username, "secret", nickname);
		return username;
	}

	/** Logs in through the login screen, as a person would, and waits until the main menu is started. */
	protected void loginAs(String username, String password) throws Exception {
		Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editTextUsername)).setText(username);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		login.findViewById(R.id.buttonLogin).performClick();
		// Waits up to 10 s; a null here means no activity was started in time, which also counts
		// as a failed login.
		Intent next = nextStartedActivity(10000);
		if (next == null || !next.getComponent().getClassName().equals(MainMenuActivity.class.getName())) {
			throw new AssertionError("login failed");
		}
	}

	/** Creates and starts the service of the next intent the app passed to startService, as Android would. */
	@SuppressWarnings("unchecked")
	protected Service startNextService() throws ClassNotFoundException {
		Intent intent = shadowOf(app).getNextStartedService();
		Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		// Runs onCreate and then onStartCommand with flags 0 and start id 1.
		return Robolectric.buildService(c, intent).create().startCommand(0, 1).get();
	}

	/** Starts the StandbyService the login asked for and waits until its MQTT client has subscribed. */
	protected StandbyService startStandbyService() throws ClassNotFoundException {
		// Counts the log lines before starting, so that only a new "MQTT Connect OK" after this
		// call ends the wait.
		long subscribed = mqttConnectOks();
		StandbyService service = (StandbyService) startNextService();
		waitFor(() -> mqttConnectOks() > subscribed);
		return service;
	}

	/** StandbyService logs this after the subscribe, which comes after isConnected turns true. */
	private static long mqttConnectOks() {
		return ShadowLog.getLogsForTag(ZnenLogger.TAG).stream().filter(l -> "MQTT Connect OK".equals(l.msg)).count();
	}

	/** Runs the main looper, where the HTTP answers arrive, until the condition holds. */
	protected static boolean waitFor(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Idling runs what is queued on the main looper before each check; the 10 ms sleep
			// gives worker threads time to post their results.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// One more idle once the condition holds, so callbacks queued together with the result
		// have run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	protected static void waitFor(BooleanSupplier done) {
		if (!waitFor(done, 10000)) {
			throw new AssertionError("timed out");
		}
	}

	/** The next activity the app started, or null when none comes within the time. */
	protected Intent nextStartedActivity(long timeoutMs) {
		final Intent[] next = new Intent[1];
		// The one-slot array carries the intent out of the lambda; getNextStartedActivity removes
		// it from the shadow's queue.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
		return next[0];
	}

	/** Creates, starts and resumes the activity that the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	protected static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The texts of the screen, one view a line. */
	protected static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"\n");
		appendTexts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void appendTexts(View view, StringBuilder out) {
		// A hidden view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so they print here; a hint, when set, follows
		// in parentheses.
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			String hint = t.getHint() == null ? "" : " (" + t.getHint() + ")";
			out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(t.getText()).append(hint).append('\n');
		} else if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				appendTexts(g.getChildAt(i), out);
			}
		}
	}
}
