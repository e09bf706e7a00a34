package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.product;

import com.google.protobuf.ByteString;
import com.google.protobuf.Empty;
import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.utils.ChannelFactory;
import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.utils.grpcUtils;

import io.grpc.ManagedChannel;

import java.util.concurrent.TimeUnit;

import mcpp.RpcShared;
import mcpp.product.CatalogGrpc;
import mcpp.product.CatalogOuterClass;

/**
 * Blocking client for the catalog service over one channel owned by this instance. Every call
 * blocks the calling thread until the server replies, so keep calls off the Android main thread.
 */
public class CatalogGrpcClient {
    private static final String TAG = "CatalogGrpcClient";
    private ManagedChannel mChannel;

    /**
     * A null or empty host leaves mChannel null, because ChannelFactory returns null for it.
     */
    public CatalogGrpcClient(String host, int port, boolean enableTls) {
        if (mChannel == null) {
            mChannel = ChannelFactory.createChannel(host, port, enableTls);
        }
    }

    /**
     * Same as the three-argument constructor, with enableTls taken from grpcUtils.ENABLE_TLS,
     * which is true.
     */
    public CatalogGrpcClient(String host, int port) {
        if (mChannel == null) {
            // default with TLS enabled, so no need to send verification in the client code
            mChannel = ChannelFactory.createChannel(host, port, grpcUtils.ENABLE_TLS);
        }
    }

    /**
     * Check if connected to service
     *
     * <h5>Example Usage in Client Code</h5>
     * <pre>{@code
     *         CatalogGrpcClient client = new CatalogGrpcClient(yourHost, grpcServerPort);
     *         RpcShared.ServiceStatusRes serviceStatusRes = client.serviceStatus();
     *    }</pre>
     */
    public RpcShared.ServiceStatusRes serviceStatus() {
        // A new stub per call is cheap. The channel underneath is shared and reused.
        CatalogGrpc.CatalogBlockingStub stub = CatalogGrpc.newBlockingStub(mChannel);
        RpcShared.ServiceStatusRes res = stub.serviceStatus(Empty.newBuilder().build());
        return res;
    }

    /**
     * Get Product based on Toy Number
     *
     * <h5>Example Usage in Client Code</h5>
     * <pre>{@code
     *           CatalogGrpcClient client = new CatalogGrpcClient(yourHost, grpcServerPort);
     *           CatalogOuterClass.GetProductRes res = client.getProduct(toyNumber);
     *    }</pre>
     */
    public CatalogOuterClass.GetProductRes getProduct(long toynum) {
        CatalogGrpc.CatalogBlockingStub stub = CatalogGrpc.newBlockingStub(mChannel);
        CatalogOuterClass.GetProductRes res = stub.getProduct(CatalogOuterClass.GetProductReq.newBuilder()
                .setToyNumber(toynum)
                .build());
        return res;
    }

    /**
     * Get Product Instance Info based on NDEF Uri and Signature
     *
     * <h5>Example Usage in Client Code</h5>
     * <pre>{@code
     *           CatalogGrpcClient client = new CatalogGrpcClient(yourHost, grpcServerPort);
     *           CatalogOuterClass.GetProductInstanceRes res = client.getProductInstanceInfo(ndefUri, sig);
     *    }</pre>
     */
    public CatalogOuterClass.GetProductInstanceRes getProductInstanceInfo(String ndefUri,String signature) {
        CatalogGrpc.CatalogBlockingStub stub = CatalogGrpc.newBlockingStub(mChannel);

        // The signature is sent as the UTF-8 bytes of the string exactly as given.
        CatalogOuterClass.GetProductInstanceRes res = stub.getProductInstance(
                CatalogOuterClass.GetProductInstanceReq.newBuilder()
                .setNdefUri(ndefUri)
                .setSignature(ByteString.copyFromUtf8(signature))
                .build());
        return res;
    }

    /**
     * Update a dynamic field of a product instance
     *
     * <h5>Example Usage in Client Code</h5>
     * <pre>{@code
     *           CatalogGrpcClient client = new CatalogGrpcClient(yourHost, grpcServerPort);
     *           CatalogOuterClass.UpdateDynamicInstanceFieldRes res = client.updateDynamicInstanceField(
     *               ndefUri,
     *               action,
     *               actionValue,
     *               field,
     *               value);
     *    }</pre>
     */
    public CatalogOuterClass.UpdateDynamicInstanceFieldRes updateDynamicInstanceField(
            String ndefUri,
            CatalogOuterClass.UpdateDynamicInstanceFieldReq.Action action,
            int actionValue,
            String field,
            long value
    ) {
        CatalogGrpc.CatalogBlockingStub stub = CatalogGrpc.newBlockingStub(mChannel);

        // RPC failures surface as io.grpc.StatusRuntimeException thrown from the stub, not through
        // the response.
        CatalogOuterClass.UpdateDynamicInstanceFieldRes res = stub.updateDynamicInstanceField(
                CatalogOuterClass.UpdateDynamicInstanceFieldReq.newBuilder()
                        .setNdefUri(ndefUri)
                        .setActionValue(actionValue)
                        .setAction(action)
                        .setField(field)
                        .setValue(value)
                        .build());
        return res;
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
        // Waits at most TIMEOUT_VAL (5) seconds for in-flight calls. Returns even if the channel
        // has not terminated by then.
        if (mChannel != null) {
            mChannel.shutdown().awaitTermination(grpcUtils.TIMEOUT_VAL, TimeUnit.SECONDS);
        }
        // Clearing the field makes a second call a no-op.
        mChannel =null;
    }
}
