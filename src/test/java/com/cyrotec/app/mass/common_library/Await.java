package com.cyrotec.app.mass.common_library;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * Test helper: the network layer answers on a worker thread and calls back on the main looper,
 * so a test idles the main looper until the condition holds.
 */
public final class Await {
    private Await() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("condition not met in 20 s");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
