/*
 * Robolectric tests for small pieces of the crash reporter: a session id's format and stability, a
 * file-name filter, an overflow message, a delayed background throw, the readers that take
 * settings data, a prompt answered from another thread, and a dialog built from settings flags.
 * Two static helpers build the settings and data objects the tests pass around; only their flags
 * and last argument change. The reporter comes from getInstance and its alwaysSend and prompt
 * flags persist across tests, so reset clears both after each test.
 */
package com.crashlytics.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.sydelia.p710.Host;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashPiecesTest {

    /**
     * The three booleans go to ax in this order; the title, message and button texts are fixed,
     * and the dialog test compares against them.
     */
    private static ax settings(boolean collect, boolean cancel, boolean always) {
        return new ax(collect, cancel, always, "Crash", "Send the report?", "Send", "Always send", "Don't send");
    }

    /**
     * Every data object carries the same ag with "1.0" and "app-7", the string "analytics" and
     * settings with all three flags true; only the last argument varies, and the prompt test
     * passes null there.
     */
    private static aO data(ax features) {
        return new aO(new ag("1.0", "app-7"), "analytics", settings(true, true, true), features);
    }

    @After
    public void reset() {
        // Both flags are shared state; without this reset, a test that sets them would change the
        // answers later tests expect.
        Crashlytics.alwaysSend = false;
        Crashlytics.getInstance().prompt = false;
    }

    @Test
    public void sessionIdIsUpperHexWithTheDigestTailAndKeptByEachSession() {
        o first = new o();
        String id = first.toString();
        // Four upper-case hex groups of 12, 4, 4 and 12 characters, separated by dashes.
        assertTrue(id, id.matches("[0-9A-F]{12}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
        // The last group must equal the first 12 characters of aW.a on that value, upper-cased
        // with Locale.US so the check does not depend on the default locale.
        String tail = aW.a(Crashlytics.getInstance().c().b()).substring(0, 12).toUpperCase(Locale.US);
        assertTrue(id.endsWith("-" + tail));
        o second = new o();
        // Two instances are expected to give different ids, while one instance gives the same id
        // on every call.
        assertNotEquals(id, second.toString());
        assertEquals(id, first.toString());
    }

    @Test
    public void filterTakesOnlyTempReportsAndOverflowCarriesItsMessage() {
        r filter = new r();
        // Only the name ending in cls_temp passes; the same stem ending in cls is rejected.
        assertTrue(filter.accept(new File("."), "session.cls_temp"));
        assertFalse(filter.accept(new File("."), "session.cls"));
        assertEquals("CodedOutputStream was writing to a flat byte array and ran out of space.",
                new t().getMessage());
    }

    @Test
    public void backgroundCrashSleepsThenThrows() {
        long start = System.currentTimeMillis();
        try {
            // doInBackground runs directly on the test thread, so its exception reaches this
            // catch.
            new u(new CrashTest(), 200).doInBackground();
            fail("no crash");
        } catch (RuntimeException e) {
            assertEquals("Background thread crash", e.getMessage());
        }
        // At least 200 ms must pass before the throw, matching the 200 passed to the constructor.
        assertTrue(System.currentTimeMillis() - start >= 200);
    }

    @Test
    public void settingsReadersAnswerForBothFlagValues() {
        Crashlytics crashlytics = Crashlytics.getInstance();
        aO collecting = data(settings(true, false, false));
        // With collect true v answers true, with collect false it answers false.
        assertEquals(true, new v(crashlytics).a(collecting));
        assertEquals(false, new v(crashlytics).a(data(settings(false, false, false))));
        Crashlytics.alwaysSend = true;
        // With alwaysSend set, the same data that gave true now gives false.
        assertEquals(false, new v(crashlytics).a(collecting));

        ag identity = (ag) new x(crashlytics).a(collecting);
        // The first value must equal Crashlytics.l(), not the "1.0" placed in the ag passed in,
        // while the second is kept as "app-7".
        assertEquals(Crashlytics.l(), identity.a());
        assertEquals("app-7", identity.b());
        assertEquals("analytics", new y(crashlytics).a(collecting));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With prompt left false, w answers true for an application context and for an activity,
        // and no dialog is shown.
        assertEquals(true, new w(crashlytics, RuntimeEnvironment.getApplication()).a(collecting));
        assertEquals(true, new w(crashlytics, activity).a(collecting));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void promptAsksTheActivityAndReturnsTheAnswer() throws Exception {
        Crashlytics crashlytics = Crashlytics.getInstance();
        crashlytics.prompt = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> answer = new AtomicReference<Object>();
        // Asked on its own thread, since the test expects this call to wait for an answer while
        // the test thread runs the main looper that shows and clicks the dialog.
        Thread asking = new Thread(() -> answer.set(new w(crashlytics, activity).a(data(null))));
        asking.start();
        // await idles the main looper until some alert dialog exists.
        AlertDialog dialog = Host.await(() -> ShadowAlertDialog.getLatestAlertDialog());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        asking.join(5000);
        // Clicking the negative button is expected to make the waiting call return false; join
        // gives it up to 5 s.
        assertEquals(false, answer.get());
    }

    @Test
    public void dialogShowsTheTextsAndOnlyTheFlaggedButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ax plain = settings(true, false, false);
        // With collect true and the other two flags false, the dialog cannot be cancelled and only
        // the neutral button gets a label.
        new z(Crashlytics.getInstance(), activity, new F(), new aj(plain), plain).run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Crash", shadowOf(dialog).getTitle().toString());
        assertEquals("Send the report?", Host.find(shadowOf(dialog).getView(), TextView.class).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Send", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().length() == 0);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().length() == 0);

        ax full = settings(true, true, true);
        F answer = new F();
        new z(Crashlytics.getInstance(), activity, answer, new aj(full), full).run();
        AlertDialog both = ShadowAlertDialog.getLatestAlertDialog();
        // With all three flags true the negative button shows the third button text.
        assertEquals("Don't send", both.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        both.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Clicking the positive button is expected to set F's answer to true and make n() report
        // true.
        assertSame(true, answer.b());
        assertTrue(Crashlytics.n());
    }
}
