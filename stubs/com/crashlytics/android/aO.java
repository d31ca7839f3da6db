package com.crashlytics.android;

/** Stand-in for the crash-reporting SDK's settings: identity, analytics, prompt and features. */
final class aO {
    private final ag b;
    private final Object c;
    private final ax d;
    private final ax e;

    aO(ag identity, Object analytics, ax prompt, ax features) {
        this.b = identity;
        this.c = analytics;
        this.d = prompt;
        this.e = features;
    }

    ag b() {
        return b;
    }

    Object c() {
        return c;
    }

    ax d() {
        return d;
    }

    ax e() {
        return e;
    }
}
