package com.crashlytics.android;

/** Stand-in for the crash-reporting SDK's settings reader: one answer from the settings. */
interface G {
    Object a(aO obj);
}
