/*
 * Stands in for the firmware server that com.norbeza.api.fw.FPFirmwareManager downloads from (a
 * product's product.json and its images, under the app region's path). A plain HTTP server on 127.0.0.1
 * and an ephemeral port (the JDK's com.sun.net.httpserver) that serves the files of a folder by their
 * path: a request for /firmware_service/default/<product code>/product.json answers the file
 * <folder>/firmware_service/default/<product code>/product.json. A missing file is answered 404.
 * FPFirmwareManager reaches it through its server setting (preference FW_SERVER_BASE_URL_KEY = baseUrl()).
 * It stands in the same way for program B's content server (DynamicContentManager's dynamic_content.xml,
 * cross-sell images and manuals under prod-fpconnect/ or stage-fpconnect/), through the preference
 * dynamicContentServerURL = baseUrl().
 */
package com.norbeza.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FirmwareServerStandIn implements AutoCloseable {
    private final HttpServer server;

    private FirmwareServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts serving the files under folder. */
    public static FirmwareServerStandIn start(Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body;
            int code;
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                code = 200;
            } else {
                body = "Not found".getBytes(StandardCharsets.US_ASCII);
                code = 404;
            }
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new FirmwareServerStandIn(server);
    }

    /** Scheme, host and port: the value of the SDK's firmware server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
