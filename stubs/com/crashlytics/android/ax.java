package com.crashlytics.android;

/**
 * Stand-in for the crash-reporting SDK's prompt settings: a, reports are collected; d, the prompt
 * offers cancel; f, it offers always send; and the prompt's texts.
 */
final class ax {
    final boolean a;
    final boolean d;
    final boolean f;
    final String title;
    final String message;
    final String sendTitle;
    final String alwaysSendTitle;
    final String cancelTitle;

    ax(boolean a, boolean d, boolean f, String title, String message, String sendTitle,
            String alwaysSendTitle, String cancelTitle) {
        this.a = a;
        this.d = d;
        this.f = f;
        this.title = title;
        this.message = message;
        this.sendTitle = sendTitle;
        this.alwaysSendTitle = alwaysSendTitle;
        this.cancelTitle = cancelTitle;
    }
}
