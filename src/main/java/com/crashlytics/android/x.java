/*
 * Each call to a builds a new ag from Crashlytics.l() and obj.b().b().
 */
package com.crashlytics.android;

final class x implements G {
    x(Crashlytics crashlytics) {
    }

    @Override
    public final Object a(aO obj) {
        return new ag(Crashlytics.l(), obj.b().b());
    }
}
