package com.crashlytics.android;

import android.app.Activity;
import android.content.Context;

final class w implements G {
    private Crashlytics b;
    private Context a;

    w(Crashlytics crashlytics, Context context) {
        this.b = crashlytics;
        this.a = context;
    }

    @Override
    public final Object a(aO obj) {
        boolean allowed;
        // Only an Activity context with m() true goes through access$3000. Any other case counts
        // as allowed.
        if ((this.a instanceof Activity) && this.b.m()) {
            allowed = Crashlytics.access$3000(this.b, (Activity) this.a, obj.d());
        } else {
            allowed = true;
        }
        return Boolean.valueOf(allowed);
    }
}
