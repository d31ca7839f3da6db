package com.crashlytics.android;

import java.util.concurrent.CountDownLatch;

/** Stand-in for the crash-reporting SDK's answer latch: the prompt's button sets it once. */
final class F {
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile boolean answer;

    void a(boolean send) {
        answer = send;
        latch.countDown();
    }

    boolean b() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return answer;
    }
}
