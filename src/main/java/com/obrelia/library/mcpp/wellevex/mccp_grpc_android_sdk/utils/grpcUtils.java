/*
 * Shared settings for the gRPC clients: host names, ports kept as strings (so they need parsing to
 * int), and the TLS flags.
 */
package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.utils;

public class grpcUtils {
    public static final String LOCALHOST = "localhost";
    public static final String EMULATOR_HOST = "10.0.2.2";
    public static final String PROD_HOST = "services.example";
    public static final String SANDBOX_HOST = "sandbox.services.example";
    public static final String SERVICE_HOST = "staging.services.example";

    public static final String GRPC_PORT = "6000";
    public static final String PROD_PORT = "700";

    /**
     * The clients' shutdownChannel waits this many seconds for the channel to terminate.
     */
    public static final int TIMEOUT_VAL = 5;
    public static final boolean ENABLE_TLS = true;
    public static final boolean DISABLE_TLS = false;
}
