/*
 * Answers a with true only when obj.e().a is set and Crashlytics.n() returns false.
 */
package com.crashlytics.android;

final class v implements G {
    private Crashlytics crashlytics;

    v(Crashlytics crashlytics) {
        this.crashlytics = crashlytics;
    }

    @Override
    public final Object a(aO obj) {
        return obj.e().a && !Crashlytics.n();
    }
}
