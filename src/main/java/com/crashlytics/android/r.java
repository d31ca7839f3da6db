package com.crashlytics.android;

import java.io.File;
import java.io.FilenameFilter;

final class r implements FilenameFilter {
    r() {
    }

    @Override
    public final boolean accept(File file, String str) {
        return str.endsWith(".cls_temp");
    }
}
