/*
 * Creates the OkHttp-based gRPC channel that CatalogGrpcClient and ChannelGrpcClient store. A null
 * or empty host returns null.
 */
package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.utils;

import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;

public class ChannelFactory {

    public static ManagedChannel createChannel(String host, int port, boolean secure) {
        if (host == null || host.isEmpty()) {
            return null;
        }

        // The clients' two-argument constructors pass ENABLE_TLS here, so TLS is their default.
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
