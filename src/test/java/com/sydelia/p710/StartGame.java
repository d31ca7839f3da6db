package com.sydelia.p710;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vellalin.activity.MGLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quarolix.poem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		PlatformServer server = Host.startHost();
		// The activity to start is read from the launcher intent of this package, so the run
		// follows whichever activity the manifest marks as launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sydelia.p710");
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity game = Robolectric.buildActivity(screen, launch).setup().get();
		Host.print("game launched, the SDK's splash over it");
		// More than two windows means the toolbar has joined the game and the splash; the two
		// seconds after that let the init callback run.
		Host.await(() -> Host.windows().size() > 2);
		Host.later(2);
		Host.print("SDK ready: the floating toolbar over the game");

		// The engine asks for a sign-in; a person takes a quick account on the SDK's screen.
		poem.accountLogin();
		// The sign-in is started from posted work, so the looper must run before the started
		// intent can be read.
		Host.idle();
		ActivityController<MGLoginActivity> login = Robolectric.buildActivity(MGLoginActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		Host.print("the engine asked for a sign-in");
		Host.click(login.get().getWindow().getDecorView(), "快速注册");
		Host.await(() -> login.get().isFinishing());
		login.pause().stop().destroy();
		// The sign-in screen is destroyed only after it finishes, so its result has already
		// reached the engine.
		Host.print("signed in: the engine heard toLoginSucced");
		server.stop();
	}
}
