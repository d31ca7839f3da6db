package com.crashlytics.android;

import android.os.AsyncTask;

final class u extends AsyncTask {
    private CrashTest b;
    private long a;

    u(CrashTest crashTest, long delay) {
        this.b = crashTest;
        this.a = delay;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return a();
    }

    /**
     * Interruption only cuts the delay short. The crash is still thrown afterwards, on this
     * background thread.
     */
    private Void a() {
        try {
            Thread.sleep(this.a);
        } catch (InterruptedException e) {
        }
        this.b.throwRuntimeException("Background thread crash");
        return null;
    }
}
