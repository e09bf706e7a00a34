package mcpp.stubs;

import com.google.protobuf.ByteString;
import com.google.protobuf.Empty;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.netty.shaded.io.netty.handler.ssl.SslContextBuilder;
import io.grpc.netty.shaded.io.netty.handler.ssl.SslProvider;
import io.grpc.stub.StreamObserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mcpp.RpcShared;
import mcpp.hwid.ProductOuterClass.Product;
import mcpp.hwid.ProductOuterClass.ProductInstance;
import mcpp.product.CatalogGrpc;
import mcpp.product.CatalogOuterClass;
import mcpp.update.ChannelGrpc;
import mcpp.update.ChannelOuterClass;
import mcpp.update.ChannelOuterClass.ReleaseInfo;

/**
 * Stands in for the update-channel gRPC server that ChannelGrpcClient, CatalogGrpcClient and
 * UnityBridge call: services mcpp.update.Channel and mcpp.product.Catalog over in-memory channels,
 * releases, products and product instances. It serves TLS (the clients use TLS by default and
 * GetNextReleaseTask always does) on 127.0.0.1 and an ephemeral port, with the self-signed
 * certificate below. The client side (OkHttp over the default TLS context) trusts it as a device
 * trusts its CAs: start() points javax.net.ssl.trustStore at a trust store holding it.
 */
public class UpdateChannelServer {

    /** Self-signed certificate for 127.0.0.1 and localhost, made for this stand-in only. */
    private static final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBXzCCAQSgAwIBAgIJAMOSYRpE/bwcMAoGCCqGSM49BAMCMBQxEjAQBgNVBAMT\n"
            + "CTEyNy4wLjAuMTAgFw0yMDAxMDEwMDUwNTRaGA8yMTI5MDcwODAwNTA1NFowFDES\n"
            + "MBAGA1UEAxMJMTI3LjAuMC4xMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEQs9P\n"
            + "tIA2vr/ACPWa4lK7PNoaEwxcJiX/l3P47YF76DvyR9TNLCZUp0q1pOolSMohQy4o\n"
            + "UKA/lBVsSsU0w3JZRqM9MDswHQYDVR0OBBYEFEryuoHatuFPmkT+uXgpujEyNAP1\n"
            + "MBoGA1UdEQQTMBGHBH8AAAGCCWxvY2FsaG9zdDAKBggqhkjOPQQDAgNJADBGAiEA\n"
            + "oYUqYwrdN3CdTjx5p5SJFFR59KD1BpKXCkTUt3z8gkcCIQDK7Sf40TjKwztdICcs\n"
            + "TyeJwLwXSWJio3yqLYb/fGEz+w==\n"
            + "-----END CERTIFICATE-----\n";
    private static final String PRIVATE_KEY = "-----BEGIN PRIVATE KEY-----\n"
            + "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCB1xeV5oF4zNUQU8fte\n"
            + "tup3hSMDRfcgtOsJjub2tmSEsw==\n"
            + "-----END PRIVATE KEY-----\n";

    /** Channel label to its releases, in the order they were added. */
    private final Map<String, List<ReleaseInfo>> channels = new LinkedHashMap<>();
    private final Map<Long, Product> products = new LinkedHashMap<>();
    /** NDEF URI to the signature its tag carries and the instance. */
    private final Map<String, ByteString> signatures = new LinkedHashMap<>();
    private final Map<String, ProductInstance> instances = new LinkedHashMap<>();
    private Server server;

    public synchronized void addRelease(String channelLabel, ReleaseInfo release) {
        List<ReleaseInfo> releases = channels.get(channelLabel);
        if (releases == null) {
            releases = new ArrayList<>();
            channels.put(channelLabel, releases);
        }
        releases.add(release);
    }

    public synchronized void addProduct(Product product) {
        products.put(product.getToyNumber(), product);
    }

    public synchronized void addProductInstance(String ndefUri, String signature, ProductInstance instance) {
        signatures.put(ndefUri, ByteString.copyFromUtf8(signature));
        instances.put(ndefUri, instance);
    }

    /** Starts serving on 127.0.0.1 and returns the port. */
    public int start() throws IOException, GeneralSecurityException {
        trustCertificate();
        SslContextBuilder ssl = GrpcSslContexts.configure(SslContextBuilder.forServer(
                new ByteArrayInputStream(CERTIFICATE.getBytes(StandardCharsets.US_ASCII)),
                new ByteArrayInputStream(PRIVATE_KEY.getBytes(StandardCharsets.US_ASCII))), SslProvider.JDK);
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .sslContext(ssl.build())
                .addService(new ChannelService())
                .addService(new CatalogService())
                .build()
                .start();
        return server.getPort();
    }

    private static synchronized void trustCertificate() throws IOException, GeneralSecurityException {
        if (System.getProperty("javax.net.ssl.trustStore") != null) return;
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setCertificateEntry("stand-in", CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(CERTIFICATE.getBytes(StandardCharsets.US_ASCII))));
        File file = File.createTempFile("update-channel-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "stand-in".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
    }

    public void stop() throws InterruptedException {
        server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0", y = i < pb.length ? pb[i] : "0";
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            if (c != 0) return c;
        }
        return 0;
    }

    private synchronized List<ReleaseInfo> releases(String channelLabel) {
        List<ReleaseInfo> releases = channels.get(channelLabel);
        if (releases == null) {
            throw Status.NOT_FOUND.withDescription("no channel " + channelLabel).asRuntimeException();
        }
        return new ArrayList<>(releases);
    }

    private static <T> void reply(StreamObserver<T> observer, Answer<T> answer) {
        try {
            observer.onNext(answer.get());
            observer.onCompleted();
        } catch (RuntimeException e) {
            observer.onError(Status.fromThrowable(e).asRuntimeException());
        }
    }

    private interface Answer<T> {
        T get();
    }

    private class ChannelService extends ChannelGrpc.ChannelImplBase {
        @Override
        public void getChannel(ChannelOuterClass.GetChannelReq request,
                               StreamObserver<ChannelOuterClass.GetChannelRes> observer) {
            reply(observer, () -> {
                releases(request.getLabel());
                return ChannelOuterClass.GetChannelRes.newBuilder().setLabel(request.getLabel()).build();
            });
        }

        @Override
        public void listReleases(ChannelOuterClass.ListReleasesReq request,
                                 StreamObserver<ChannelOuterClass.ListReleasesRes> observer) {
            reply(observer, () -> {
                ChannelOuterClass.ListReleasesRes.Builder res = ChannelOuterClass.ListReleasesRes.newBuilder();
                for (ReleaseInfo release : releases(request.getChannelLabel())) {
                    if (release.getReleased() || request.getIncludeStaged()) res.addReleases(release);
                }
                return res.build();
            });
        }

        /** The lowest released version above the current one; no release when there is none. */
        @Override
        public void nextRelease(ChannelOuterClass.NextReleaseReq request,
                                StreamObserver<ChannelOuterClass.NextReleaseRes> observer) {
            reply(observer, () -> {
                ReleaseInfo next = null;
                for (ReleaseInfo release : releases(request.getChannelLabel())) {
                    if (release.getReleased()
                            && compareVersions(release.getVersion(), request.getCurrentVersion()) > 0
                            && (next == null || compareVersions(release.getVersion(), next.getVersion()) < 0)) {
                        next = release;
                    }
                }
                ChannelOuterClass.NextReleaseRes.Builder res = ChannelOuterClass.NextReleaseRes.newBuilder();
                if (next != null) res.setRelease(next);
                return res.build();
            });
        }

        @Override
        public void getRelease(ChannelOuterClass.GetReleaseReq request,
                               StreamObserver<ChannelOuterClass.GetReleaseRes> observer) {
            reply(observer, () -> {
                for (ReleaseInfo release : releases(request.getChannelLabel())) {
                    if (release.getVersion().equals(request.getVersion())) {
                        return ChannelOuterClass.GetReleaseRes.newBuilder().setRelease(release).build();
                    }
                }
                throw Status.NOT_FOUND.withDescription("no release " + request.getVersion()).asRuntimeException();
            });
        }
    }

    private class CatalogService extends CatalogGrpc.CatalogImplBase {
        @Override
        public void serviceStatus(Empty request, StreamObserver<RpcShared.ServiceStatusRes> observer) {
            reply(observer, () -> RpcShared.ServiceStatusRes.newBuilder().setServing(!server.isShutdown()).build());
        }

        @Override
        public void getProduct(CatalogOuterClass.GetProductReq request,
                               StreamObserver<CatalogOuterClass.GetProductRes> observer) {
            reply(observer, () -> {
                Product product;
                synchronized (UpdateChannelServer.this) {
                    product = products.get(request.getToyNumber());
                }
                if (product == null) {
                    throw Status.NOT_FOUND.withDescription("no product " + request.getToyNumber()).asRuntimeException();
                }
                return CatalogOuterClass.GetProductRes.newBuilder().setProduct(product).build();
            });
        }

        @Override
        public void getProductInstance(CatalogOuterClass.GetProductInstanceReq request,
                                       StreamObserver<CatalogOuterClass.GetProductInstanceRes> observer) {
            reply(observer, () -> CatalogOuterClass.GetProductInstanceRes.newBuilder()
                    .setInstance(instance(request.getNdefUri(), request.getSignature())).build());
        }

        /** Sets or adds to the int64 field of the instance whose proto name is given. */
        @Override
        public void updateDynamicInstanceField(CatalogOuterClass.UpdateDynamicInstanceFieldReq request,
                                               StreamObserver<CatalogOuterClass.UpdateDynamicInstanceFieldRes> observer) {
            reply(observer, () -> {
                synchronized (UpdateChannelServer.this) {
                    ProductInstance instance = instance(request.getNdefUri(), null);
                    StringBuilder name = new StringBuilder();
                    for (String part : request.getField().split("_")) {
                        if (!part.isEmpty()) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                    }
                    ProductInstance.Builder builder = instance.toBuilder();
                    try {
                        long old = (Long) ProductInstance.class.getMethod("get" + name).invoke(instance);
                        long value = request.getAction() == CatalogOuterClass.UpdateDynamicInstanceFieldReq.Action.INCREMENT
                                ? old + request.getValue() : request.getValue();
                        ProductInstance.Builder.class.getMethod("set" + name, long.class).invoke(builder, value);
                    } catch (ReflectiveOperationException | ClassCastException e) {
                        throw Status.INVALID_ARGUMENT.withDescription("no int64 field " + request.getField()).asRuntimeException();
                    }
                    instances.put(request.getNdefUri(), builder.build());
                    return CatalogOuterClass.UpdateDynamicInstanceFieldRes.newBuilder().setInstance(builder.build()).build();
                }
            });
        }
    }

    /** The instance of the tag; a signature, if given, must be the tag's. */
    private synchronized ProductInstance instance(String ndefUri, ByteString signature) {
        ProductInstance instance = instances.get(ndefUri);
        if (instance == null) {
            throw Status.NOT_FOUND.withDescription("no product instance " + ndefUri).asRuntimeException();
        }
        if (signature != null && !signature.equals(signatures.get(ndefUri))) {
            throw Status.PERMISSION_DENIED.withDescription("signature does not match " + ndefUri).asRuntimeException();
        }
        return instance;
    }
}
