package com.ellalin.stubs;


import com.ellalin.common.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
     * One plain HTTP call to the stand-in, as another client of the service would make it (to give
     * it accounts, children and photos); returns the answer's body, or null for an error status.
     */
    public static String call(String method, String path, String accessToken, byte[] body) throws IOException {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.ellalin_api_base_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (accessToken != null) connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body);
        }
        if (connection.getResponseCode() >= 300) return null;
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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
