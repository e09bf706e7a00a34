package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.update;

import com.google.protobuf.ByteString;
import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.utils.ChannelFactory;
import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.utils.grpcUtils;

import io.grpc.ManagedChannel;

import java.util.concurrent.TimeUnit;

import mcpp.update.ChannelGrpc;
import mcpp.update.ChannelOuterClass;

/**
 * Blocking client for the release channel service. Calls block the calling thread, so run them off
 * the Android main thread, as GetNextReleaseTask does.
 */
public class ChannelGrpcClient {
    private static final String TAG = "ChannelGrpcClient";
    private static final String DEPRECATED_METHOD = "DEPRECATED METHOD";
    private ManagedChannel mChannel;

    /**
     * A null or empty host leaves mChannel null, because ChannelFactory returns null for it.
     */
    public ChannelGrpcClient(String host, int port, boolean enableTls) {
        if (mChannel == null) {
            mChannel = ChannelFactory.createChannel(host, port, enableTls);
        }
    }

    // defaults to TLS enabled
    public ChannelGrpcClient(String host, int port) {
        // enableTls defaults to grpcUtils.ENABLE_TLS, which is true.
        if (mChannel == null) {
            mChannel = ChannelFactory.createChannel(host, port, grpcUtils.ENABLE_TLS);
        }
    }

    /**
     * Get metadata about a release channel
     *
     * <h5>Example Usage in Client Code</h5>
     * <pre>{@code
     *         ChannelGrpcClient client = new ChannelGrpcClient(yourHost, grpcServerPort);
     *         ChannelOuterClass.GetChannelRes getChannelRes = client.getChannel(channelLabel);
     *    }</pre>
     */
    public ChannelOuterClass.GetChannelRes getChannel(String channelLabel) {

        // A fresh stub per call. The shared channel carries the connection.
        ChannelGrpc.ChannelBlockingStub stub = ChannelGrpc.newBlockingStub(mChannel);
        ChannelOuterClass.GetChannelRes res = stub.getChannel(
                ChannelOuterClass.GetChannelReq.newBuilder()
                        .setLabel(channelLabel)
                        .build());
        return res;
    }

    /**
     * List releases of a channel
     *
     * <h5>Example Usage in Client Code</h5>
     * <pre>{@code
     *         ChannelGrpcClient client = new ChannelGrpcClient(yourHost, grpcServerPort);
     *         ChannelOuterClass.ListReleasesRes listReleasesRes = client.listReleases(channelLabel, includeStaged);
     *    }</pre>
     */
    public ChannelOuterClass.ListReleasesRes listReleases(String channelLabel, boolean includeStaged) {

        ChannelGrpc.ChannelBlockingStub stub = ChannelGrpc.newBlockingStub(mChannel);
        ChannelOuterClass.ListReleasesRes res = stub.listReleases(
                ChannelOuterClass.ListReleasesReq.newBuilder()
                        .setChannelLabel(channelLabel)
                        .setIncludeStaged(includeStaged)
                        .build());
        return res;
    }

    /** Get the release following the specified current version
     *
     * <h5>Example Usage in Client Code</h5>
     * <pre>{@code
     *         ChannelGrpcClient client = new ChannelGrpcClient(yourHost, grpcServerPort);
     *         ChannelOuterClass.NextReleaseRes nextReleaseRes = client.nextRelease(channelLabel, currentVersion, deliveryValue);
     *    }</pre>
     */
    public ChannelOuterClass.NextReleaseRes nextRelease(String channelLabel, String currentVersion, int deliveryValue) {

        ChannelGrpc.ChannelBlockingStub stub = ChannelGrpc.newBlockingStub(mChannel);
        // Argument order is label, version, delivery. getRelease takes delivery before version, so
        // the two are easy to swap.
        ChannelOuterClass.NextReleaseRes res = stub.nextRelease(
                ChannelOuterClass.NextReleaseReq.newBuilder()
                        .setChannelLabel(channelLabel)
                        .setCurrentVersion(currentVersion)
                        .setDeliveryValue(deliveryValue)
                        .build());
        return res;
    }

    /** Get the release of a channel at the specified version
     *
     * <h5>Example Usage in Client Code</h5>
     * <pre>{@code
     *         ChannelGrpcClient client = new ChannelGrpcClient(yourHost, grpcServerPort);
     *         ChannelOuterClass.GetReleaseRes getReleaseRes = client.getRelease(channelLabel, deliveryValue, version);
     *    }</pre>
     */
    public ChannelOuterClass.GetReleaseRes getRelease(String channelLabel, int deliveryValue, String currentVersion) {

        ChannelGrpc.ChannelBlockingStub stub = ChannelGrpc.newBlockingStub(mChannel);
        // The currentVersion parameter fills the request's version field. This fetches that exact
        // release, not the one after it.
        ChannelOuterClass.GetReleaseRes res = stub.getRelease(
                ChannelOuterClass.GetReleaseReq.newBuilder()
                        .setChannelLabel(channelLabel)
                        .setDeliveryValue(deliveryValue)
                        .setVersion(currentVersion)
                        .build());
        return res;
    }

    /**
     * Deprecated; always returns {@code "DEPRECATED METHOD"}.
     */
    public String listChannels() {
        // Makes no RPC. Every deprecated method here returns the same constant, so callers cannot
        // tell them apart by result.
        return DEPRECATED_METHOD;
    }

    /**
     * Deprecated; always returns {@code "DEPRECATED METHOD"}.
     */
    public String publishRelease(String channelLabel, String version, String signature, boolean forceReplace) {
        return DEPRECATED_METHOD;
    }

    /**
     * Deprecated; always returns {@code "DEPRECATED METHOD"}.
     */
    public String stageRelease(
            String channelLabel,
            String version,
            String checksum,
            String payloadUrl,
            ByteString signature,
            Iterable<String> patchChecksum) {

        return DEPRECATED_METHOD;
    }

    /**
     * Deprecated; always returns {@code "DEPRECATED METHOD"}.
     */
    public String rotateKey(String signer) {

        return DEPRECATED_METHOD;
    }

    /**
     * Deprecated; always returns {@code "DEPRECATED METHOD"}.
     */
    public String serviceStatus() {

        // Unlike CatalogGrpcClient.serviceStatus, this sends nothing to the server and reports no
        // status.
        return DEPRECATED_METHOD;
    }

    /**
     * Shuts down client channel
     *
     * <h5>Example Usage in Client Code</h5>
     * <pre>{@code
     *         try {
     *                 client.shutdownChannel();
     *             } catch (InterruptedException e) {
     *                 Thread.currentThread().interrupt();
     *             }
     *    }</pre>
     */
    public void shutdownChannel() throws InterruptedException {
        // Waits at most TIMEOUT_VAL (5) seconds, and returns even if the channel has not finished
        // terminating.
        if (mChannel != null) {
            mChannel.shutdown().awaitTermination(grpcUtils.TIMEOUT_VAL, TimeUnit.SECONDS);
        }
        // Clearing the field makes a repeated call a no-op.
        mChannel =null;
    }
}
