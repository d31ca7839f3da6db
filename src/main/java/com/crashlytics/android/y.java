/*
 * Answers a with obj.c(), passed through unchanged.
 */
package com.crashlytics.android;

final class y implements G {
    y(Crashlytics crashlytics) {
    }

    @Override
    public final Object a(aO obj) {
        return obj.c();
    }
}
