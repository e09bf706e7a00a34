/*
 * Constants for choosing a gRPC endpoint: host names, ports and a timeout value.
 */
package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk;

public class grpcUtils {
    public static final String LOCALHOST = "localhost";
    public static final String EMULATOR_HOST = "10.0.2.2";
    public static final String PROD_HOST = "services.example";
    public static final String SANDBOX_HOST = "sandbox.services.example";
    public static final String SERVICE_HOST = "staging.services.example";

    /**
     * The ports are strings, so they must be parsed to int before being passed to a channel
     * factory.
     */
    public static final String GRPC_PORT = "6000";
    public static final String PROD_PORT = "700";
    public static final int TIMEOUT_VAL = 5;
    /**
     * These two flags are meant as the secure argument of createChannel.
     */
    public static final boolean SECURE_PORT = true;
    public static final boolean INSECURE_PORT = false;
}
