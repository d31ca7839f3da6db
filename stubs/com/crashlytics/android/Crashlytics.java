package com.crashlytics.android;

import android.app.Activity;

import java.util.UUID;

/**
 * Stand-in for the crash-reporting SDK's entry class (the rest of that SDK is missing): only the
 * members that the bundled pieces call.
 */
public final class Crashlytics {
    private static Crashlytics instance;
    /** Reports are sent without asking the user. */
    static boolean alwaysSend;
    /** The user is asked before a report is sent. */
    boolean prompt;
    private final ag identity = new ag(l(), UUID.randomUUID().toString());

    public static synchronized Crashlytics getInstance() {
        if (instance == null) {
            instance = new Crashlytics();
        }
        return instance;
    }

    /** The SDK version and this installation's id. */
    ag c() {
        return identity;
    }

    static String l() {
        return "1.1.11";
    }

    boolean m() {
        return prompt;
    }

    static boolean n() {
        return alwaysSend;
    }

    /** Density-independent pixels to pixels, rounded. */
    static int access$2100(Crashlytics crashlytics, float density, int dp) {
        return (int) (density * dp + 0.5f);
    }

    /** Asks the user on the UI thread and waits for the answer; called off the UI thread. */
    static boolean access$3000(Crashlytics crashlytics, Activity activity, ax settings) {
        F answer = new F();
        activity.runOnUiThread(new z(crashlytics, activity, answer, new aj(settings), settings));
        return answer.b();
    }
}
