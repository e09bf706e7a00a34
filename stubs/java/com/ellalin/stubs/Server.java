package com.ellalin.stubs;


import com.ellalin.common.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * For the tests and the start of program A: the AccountServer stand-in on the address that the
 * app's setting (ellalin_api_base_url) names, and a wait that runs the main looper until the
 * app's service calls have answered.
 */
public class Server {

    public static AccountServer start() throws IOException {
        AccountServer server = AccountServer.start(RuntimeEnvironment.getApplication().getString(R.string.ellalin_api_base_url));
        server.reset();
        return server;
    }

    /**
     * Runs the main looper until done holds; false when 10 seconds pass first.
     */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
