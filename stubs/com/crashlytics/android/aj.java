package com.crashlytics.android;

/** Stand-in for the crash-reporting SDK's prompt texts, taken from the prompt settings. */
final class aj {
    private final ax settings;

    aj(ax settings) {
        this.settings = settings;
    }

    String a() {
        return settings.title;
    }

    String b() {
        return settings.message;
    }

    String c() {
        return settings.sendTitle;
    }

    String d() {
        return settings.alwaysSendTitle;
    }

    String e() {
        return settings.cancelTitle;
    }
}
