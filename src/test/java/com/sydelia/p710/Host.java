package com.sydelia.p710;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * The host's part in the tests and starts: installs, runs the main looper, starts the platform
 * stand-in, finds and clicks views and prints what the windows show.
 */
public final class Host {

	private Host() {
	}

	/** Runs the main looper until the value is there, as answers come from other threads. */
	public static <T> T await(Supplier<T> value) {
		// Ten seconds from now; past that the test fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles before each look, so posted work has run when the value is read.
			shadowOf(Looper.getMainLooper()).idle();
			T found = value.get();
			// Boolean.FALSE counts as not there, so a Boolean supplier works as a condition.
			if (found != null && !Boolean.FALSE.equals(found)) {
				return found;
			}
			if (System.currentTimeMillis() > end) {
				fail("nothing came in 10 s");
			}
			try {
				// The pause lets other threads progress between looks; 10 s at 20 ms gives about
				// 500 tries.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed and looping on.
				throw new AssertionError(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets that many seconds pass on the main looper. */
	public static void later(int seconds) {
		// Advances the looper's clock, running messages posted with delays up to that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Grants the permissions that the manifest asks for, as installing the app does. */
	public static void grantInstallPermissions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(asked);
	}

	/** The starts' host: prints the log, installs the app and starts the platform stand-in. */
	public static PlatformServer startHost() throws Exception {
		// Log lines go to standard output so a start shows them as it runs.
		ShadowLog.stream = System.out;
		grantInstallPermissions();
		return platform();
	}

	/** Starts the platform stand-in and points the JVM's proxy setting at it. */
	public static PlatformServer platform() throws IOException {
		PlatformServer server = new PlatformServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** The root views of all open windows: activities, dialogs and the SDK's overlays. */
	public static List<View> windows() {
		// Lists every root view added through a WindowManager, including dialogs and overlays, not
		// just activities.
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		List<View> roots = new ArrayList<View>();
		for (String name : global.getViewRootNames()) {
			roots.add(global.getRootView(name));
		}
		return roots;
	}

	/** The view with that id in an open window, null when none shows it. */
	public static View inWindows(int id) {
		for (View root : windows()) {
			View found = root.findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of that type in the tree, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		// type.cast of null returns null, so no match gives null instead of an exception.
		return type.cast(first(root, type::isInstance));
	}

	private static View first(View view, Predicate<View> wanted) {
		// The root itself is tested first, then children in order, depth first.
		if (wanted.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = first(group.getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view that shows that text, as a person would. */
	public static void click(View root, String text) {
		// The whole text must match exactly; the first such view in depth-first order gets the
		// click.
		View view = first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
		if (view == null) {
			fail("no view shows " + text);
		}
		view.performClick();
		// Idles so the work the click posted has run when this returns.
		idle();
	}

	/** The texts a person sees in the view tree, one a line. */
	public static String texts(View view) {
		StringBuilder all = new StringBuilder();
		collect(view, all, false);
		return all.toString();
	}

	private static void collect(View view, StringBuilder all, boolean images) {
		// A hidden or gone view is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			all.append(((TextView) view).getText()).append('\n');
		}
		// Images are listed only when asked for, and only those with an id, by resource entry
		// name.
		if (images && view instanceof ImageView && view.getId() != View.NO_ID) {
			all.append("[image ").append(view.getResources().getResourceEntryName(view.getId())).append("]\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), all, images);
			}
		}
	}

	/** Prints what the screen shows: the texts of each open window and the last toast. */
	public static void print(String title) {
		System.out.println("==== " + title);
		for (View root : windows()) {
			// Each root comes from the window manager, so its layout params are window params with
			// a title.
			System.out.println("== window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
			StringBuilder shown = new StringBuilder();
			collect(root, shown, true);
			System.out.print(shown);
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
		}
	}
}
