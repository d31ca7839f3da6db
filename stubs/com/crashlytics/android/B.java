package com.crashlytics.android;

import android.content.DialogInterface;

/** Stand-in for the crash-reporting SDK's prompt button listener: do not send. */
final class B implements DialogInterface.OnClickListener {
    private final z prompt;

    B(z prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prompt.a.a(false);
    }
}
