/*
 * Checked exception with a fixed message, for when output to a fixed-size byte array runs out of
 * room.
 */
package com.crashlytics.android;

import java.io.IOException;

final class t extends IOException {
    private static final long serialVersionUID = -6947486886997889499L;

    t() {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.");
    }
}
