package com.ixrarex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
	@Test
	public void startWithNothingSavedOpensLogin() {
		Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
		assertEquals(MainActivity.class.getName(), nextStartedActivity(5000).getComponent().getClassName());
	}
}
