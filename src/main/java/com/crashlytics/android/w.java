/*
 * Answers a with a Boolean that comes from Crashlytics.access$3000 when the context is an Activity
 * and crashlytics.m() is true, and is true in every other case.
 */
package com.crashlytics.android;

import android.app.Activity;
import android.content.Context;

final class w implements G {
    private Crashlytics crashlytics;
    private Context context;

    w(Crashlytics crashlytics, Context context) {
        this.crashlytics = crashlytics;
        this.context = context;
    }

    @Override
    public final Object a(aO obj) {
        boolean allowed;
        if ((this.context instanceof Activity) && this.crashlytics.m()) {
            allowed = Crashlytics.access$3000(this.crashlytics, (Activity) this.context, obj.d());
        } else {
            allowed = true;
        }
        return allowed;
    }
}
