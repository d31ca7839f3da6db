package com.crashlytics.android;

/** Stand-in for the crash-reporting SDK's pair of a version and an id. */
final class ag {
    private final String a;
    private final String b;

    ag(String a, String b) {
        this.a = a;
        this.b = b;
    }

    String a() {
        return a;
    }

    String b() {
        return b;
    }
}
