/*
 * Builds an identifier once per instance from ten bytes of time, a counter and the process id,
 * plus a string reached through Crashlytics.getInstance().c().b(); toString returns it. Each
 * substring call throws unless aW.b yields at least 20 characters and aW.a at least 12.
 */
package com.crashlytics.android;

import android.os.Process;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

final class o {
    /** This instance's own identifier. */
    private final String id;
    /**
     * Shared by all instances and incremented once per construction, so consecutive identifiers
     * made in the same millisecond differ in bytes 6 and 7.
     */
    private static final AtomicLong counter = new AtomicLong(0);

    public o() {
        // Ten bytes: seconds, milliseconds, a running counter and the process id
        byte[] bytes = new byte[10];
        long time = new Date().getTime();
        // For a time of 5123 this gives seconds 5 and millis 123.
        long seconds = time / 1000;
        long millis = time % 1000;
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt((int) seconds);
        byte[] array = buffer.array();
        bytes[0] = array[0];
        bytes[1] = array[1];
        bytes[2] = array[2];
        bytes[3] = array[3];
        array = lowShortBytes(millis);
        bytes[4] = array[0];
        bytes[5] = array[1];
        array = lowShortBytes(counter.incrementAndGet());
        bytes[6] = array[0];
        bytes[7] = array[1];
        array = lowShortBytes(Process.myPid());
        bytes[8] = array[0];
        bytes[9] = array[1];
        String tail = aW.a(Crashlytics.getInstance().c().b());
        String hex = aW.b(bytes);
        id = String.format(Locale.US, "%s-%s-%s-%s", hex.substring(0, 12), hex.substring(12, 16), hex.subSequence(16, 20), tail.substring(0, 12)).toUpperCase(Locale.US);
    }

    @Override
    public final String toString() {
        return id;
    }

    /**
     * Keeps only the low 16 bits, big-endian: 123 gives {0x00, 0x7B} and 65537 gives {0x00, 0x01}.
     */
    private static byte[] lowShortBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort((short) value);
        return buffer.array();
    }
}
