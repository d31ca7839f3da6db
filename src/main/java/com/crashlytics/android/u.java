/*
 * Background task that sleeps for the given delay, then has the CrashTest throw a runtime
 * exception on the worker thread.
 */
package com.crashlytics.android;

import android.os.AsyncTask;

final class u extends AsyncTask {
    private CrashTest crashTest;
    private long delay;

    u(CrashTest crashTest, long delay) {
        this.crashTest = crashTest;
        this.delay = delay;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return sleepThenCrash();
    }

    private Void sleepThenCrash() {
        // An interrupt only cuts the wait short; the crash still follows.
        try {
            Thread.sleep(this.delay);
        } catch (InterruptedException e) {
        }
        this.crashTest.throwRuntimeException("Background thread crash");
        return null;
    }
}
