package com.crashlytics.android;

final class v implements G {
    private Crashlytics a;

    v(Crashlytics crashlytics) {
        this.a = crashlytics;
    }

    @Override
    public final Object a(aO obj) {
        // True only when obj.e().a is set and Crashlytics.n() returns false.
        return obj.e().a ? Boolean.valueOf(!Crashlytics.n()) : Boolean.valueOf(false);
    }
}
