package com.crashlytics.android;

import android.content.DialogInterface;

/** Stand-in for the crash-reporting SDK's prompt button listener: send this report. */
final class A implements DialogInterface.OnClickListener {
    private final z prompt;

    A(z prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prompt.a.a(true);
    }
}
