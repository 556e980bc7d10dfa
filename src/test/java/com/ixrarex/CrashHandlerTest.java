/*
 * Calls the app's default uncaught-exception handler directly. The handler must write one crash
 * file with the exception text, store the crash time in the preferences and schedule an alarm that
 * opens SplashActivity. A second crash right after must schedule no alarm.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class CrashHandlerTest extends AppTestBase {
	@Test
	public void crashWritesFileAndSchedulesOneRestart() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long before = System.currentTimeMillis();
		crash(new IllegalStateException("boom", new RuntimeException("inner")));
		// createNewFile is used here only to find the directory that holds the crash files.
		File[] files = ZnenUtils.createNewFile(app, "crash", "x").getParentFile().listFiles();
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()));
		assertTrue(text.contains("IllegalStateException: boom") && text.contains("inner"));
		assertTrue(app.getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, 0).getLong(ZnenConst.PREFS_ITEM_LAST_CRASH, 0) >= before);
		// getNextScheduledAlarm takes the alarm off the shadow's list, so the null check after the
		// second crash sees only alarms scheduled after this point.
		assertEquals(SplashActivity.class.getName(),
				shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

		crash(new RuntimeException("again"));
		assertNull(alarms.getNextScheduledAlarm());
	}

	private static void crash(Throwable t) {
		// The handler ends with System.exit; checkExit turns that into a SecurityException the
		// test catches. The empty checkPermission lets the finally block remove the manager again.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
			// Reached only when the handler returns without exiting.
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
