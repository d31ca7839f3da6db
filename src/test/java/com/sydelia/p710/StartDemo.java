package com.sydelia.p710;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vellalin.activity.DemoActivity;
import com.vellalin.activity.MGLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import platform.PlatformServer;

/**
 * Starts the Vellalin SDK's sample host under Robolectric with the platform stand-in running, then
 * signs in with a quick account as a person would, printing what each step shows.
 * Run: mvn test -Dtest=StartDemo
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {

	@Test
	public void start() throws Exception {
		PlatformServer server = Host.startHost();
		Activity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		// Waits for a window beyond the first to come up, then two more seconds of clock, the
		// delay DemoActivityTest shows before the init callback fires.
		Host.await(() -> Host.windows().size() > 1);
		Host.later(2);
		Host.print("DemoActivity started");

		Host.click(demo.getWindow().getDecorView(), "登录");
		// Robolectric only records the intent the button starts, so the sign-in screen has to be
		// built from it by hand.
		Intent signIn = shadowOf(demo).getNextStartedActivity();
		ActivityController<MGLoginActivity> login = Robolectric.buildActivity(MGLoginActivity.class, signIn).setup();
		Host.print("sign-in screen");
		Host.click(login.get().getWindow().getDecorView(), "快速注册");
		// Quick registration finishes the sign-in screen once the platform answers; the screen is
		// torn down only after that.
		Host.await(() -> login.get().isFinishing());
		login.pause().stop().destroy();
		Host.print("signed in");
		server.stop();
	}
}
