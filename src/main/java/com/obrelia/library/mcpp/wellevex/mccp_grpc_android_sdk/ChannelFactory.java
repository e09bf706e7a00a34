/*
 * Builds an OkHttp-based gRPC channel to host and port, with TLS when secure is true and plaintext
 * otherwise.
 */
package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk;

import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;

public class ChannelFactory {

    public static ManagedChannel createChannel(String host, int port, boolean secure) {
        // A null or empty host gives the caller null instead of an exception, so callers must
        // check the result.
        if (host == null || host.isEmpty()) {
            return null;
        }

        if (secure) {
            return OkHttpChannelBuilder
                    .forAddress(host, port)
                    .useTransportSecurity()
                    .build();
        } else {
            return OkHttpChannelBuilder
                    .forAddress(host, port)
                    .usePlaintext()
                    .build();
        }
    }
}
