package com.zalvebex.aiyuebao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvebex.aiyuebao.net.LoanService;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test support: the backend stand-in on loopback, with LoanService pointed at it. */
public final class Backend {

    private Backend() {
    }

    /** Starts the stand-in; call before the app's first request. */
    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start();
        LoanService.Factory.baseUrl = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
