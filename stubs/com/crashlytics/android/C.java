package com.crashlytics.android;

import android.content.DialogInterface;

/** Stand-in for the crash-reporting SDK's prompt button listener: always send. */
final class C implements DialogInterface.OnClickListener {
    private final z prompt;

    C(z prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Crashlytics.alwaysSend = true;
        prompt.a.a(true);
    }
}
