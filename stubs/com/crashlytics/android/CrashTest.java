package com.crashlytics.android;

/** Stand-in for the crash-reporting SDK's test crash helper. */
public class CrashTest {
    public void throwRuntimeException(String message) {
        throw new RuntimeException(message);
    }
}
