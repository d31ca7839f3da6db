package com.sydelia.p710;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

/**
 * Starts the game as a launcher would: the launcher intent of this package, run under Robolectric
 * with the platform stand-in running, printing what the screen shows and the stand-ins' log lines.
 * Run: mvn test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Host.grantInstallPermissions();
		PlatformServer server = Host.platform();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sydelia.p710");
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity game = Robolectric.buildActivity(screen, launch).setup().get();
		Host.print("game launched, the SDK's splash over it");
		Host.await(() -> Host.windows().size() > 2);
		Host.later(2);
		Host.print("SDK ready: the floating toolbar over the game");
		server.stop();
	}
}
