/*
 * Defines the gRPC client and server bindings for the service named mcpp.product.admin.Catalog,
 * whose seven calls each take one request message and return one response message. Each call has a
 * lazily built, cached MethodDescriptor that fixes its full wire name and its protobuf-lite
 * marshallers. The three client stub kinds and the server binding all obtain descriptors through
 * the same static getters, so both ends agree on names and encoding. On the server, a
 * CatalogImplBase subclass overrides the call handlers, and bindService pairs each descriptor with
 * a MethodHandlers object whose integer id routes incoming requests back to the matching handler.
 * Every lazy cache here locks on the CatalogGrpc class object.
 */
package mcpp.product.admin;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Holder of static descriptors, stub factories and nested stub and service types; it carries no
 * instance state, and all shared state lives in the volatile static caches below.
 */
public final class CatalogGrpc {

    /**
     * The private constructor keeps the class from being instantiated, so every member is reached
     * statically.
     */
    private CatalogGrpc() {
    }

    /**
     * Prefix of every full method name and the name given to the service descriptor; changing it
     * changes the wire path that clients and servers must share.
     */
    public static final String SERVICE_NAME = "mcpp.product.admin.Catalog";

    // Static method descriptors that strictly reflect the proto.
    private static volatile io.grpc.MethodDescriptor<com.google.protobuf.Empty,
            mcpp.RpcShared.ServiceStatusRes> getServiceStatusMethod;

    /**
     * Returns the descriptor for ServiceStatus, building it on first use. Clients pass it to
     * Channel.newCall, and the server registers it in bindService and getServiceDescriptor, so
     * both must see the same instance.
     */
    public static io.grpc.MethodDescriptor<com.google.protobuf.Empty,
            mcpp.RpcShared.ServiceStatusRes> getServiceStatusMethod() {
        // The local copy means the volatile field is read once on the fast path, and the value
        // returned is the one that was checked against null.
        io.grpc.MethodDescriptor<com.google.protobuf.Empty, mcpp.RpcShared.ServiceStatusRes> getServiceStatusMethod;
        // The first check skips locking once the descriptor exists, which covers every call after
        // the first.
        if ((getServiceStatusMethod = CatalogGrpc.getServiceStatusMethod) == null) {
            // The lock is the class object, the same monitor used by every other getter and by
            // getServiceDescriptor. Nested entry from getServiceDescriptor is allowed because Java
            // monitors are reentrant.
            synchronized (CatalogGrpc.class) {
                // Re-reading inside the lock stops two threads that both saw null from each
                // building and publishing a separate descriptor.
                if ((getServiceStatusMethod = CatalogGrpc.getServiceStatusMethod) == null) {
                    // Assigns both the field and the local in one expression, and the volatile
                    // write publishes the fully built descriptor to other threads. The full name
                    // is service name, slash, method name, for example
                    // mcpp.product.admin.Catalog/ServiceStatus. Each marshaller parses incoming
                    // bytes using the parser of the given default instance, and the request type
                    // here is the standard protobuf Empty message.
                    CatalogGrpc.getServiceStatusMethod = getServiceStatusMethod = io.grpc.MethodDescriptor.<com.google.protobuf.Empty, mcpp.RpcShared.ServiceStatusRes>newBuilder()
                            .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ServiceStatus"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    com.google.protobuf.Empty.getDefaultInstance()))
                            .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    mcpp.RpcShared.ServiceStatusRes.getDefaultInstance()))
                            .build();
                }
            }
        }
        // After the first call this is the cached instance, so repeated calls return the same
        // descriptor object.
        return getServiceStatusMethod;
    }

    /**
     * Cache for the CreateCatalog descriptor. It stays null until its getter first runs and is
     * then never reassigned, following the same pattern as the ServiceStatus field.
     */
    private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.CreateCatalogReq,
            CatalogOuterClass.CreateCatalogRes> getCreateCatalogMethod;

    /**
     * Same double-checked lazy build as getServiceStatusMethod, with the wire name
     * mcpp.product.admin.Catalog/CreateCatalog and marshallers for the CreateCatalog request and
     * response messages.
     */
    public static io.grpc.MethodDescriptor<CatalogOuterClass.CreateCatalogReq,
            CatalogOuterClass.CreateCatalogRes> getCreateCatalogMethod() {
        io.grpc.MethodDescriptor<CatalogOuterClass.CreateCatalogReq,
                CatalogOuterClass.CreateCatalogRes> getCreateCatalogMethod;
        if ((getCreateCatalogMethod = CatalogGrpc.getCreateCatalogMethod) == null) {
            synchronized (CatalogGrpc.class) {
                if ((getCreateCatalogMethod = CatalogGrpc.getCreateCatalogMethod) == null) {
                    CatalogGrpc.getCreateCatalogMethod = getCreateCatalogMethod = io.grpc.MethodDescriptor.<CatalogOuterClass.CreateCatalogReq, CatalogOuterClass.CreateCatalogRes>newBuilder()
                            .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CreateCatalog"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.CreateCatalogReq.getDefaultInstance()))
                            .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.CreateCatalogRes.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getCreateCatalogMethod;
    }

    /**
     * Cache for the RenameCatalog descriptor, filled once under the class lock by the getter that
     * follows.
     */
    private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.RenameCatalogReq,
            CatalogOuterClass.RenameCatalogRes> getRenameCatalogMethod;

    public static io.grpc.MethodDescriptor<CatalogOuterClass.RenameCatalogReq,
            CatalogOuterClass.RenameCatalogRes> getRenameCatalogMethod() {
        io.grpc.MethodDescriptor<CatalogOuterClass.RenameCatalogReq,
                CatalogOuterClass.RenameCatalogRes> getRenameCatalogMethod;
        if ((getRenameCatalogMethod = CatalogGrpc.getRenameCatalogMethod) == null) {
            synchronized (CatalogGrpc.class) {
                if ((getRenameCatalogMethod = CatalogGrpc.getRenameCatalogMethod) == null) {
                    CatalogGrpc.getRenameCatalogMethod = getRenameCatalogMethod = io.grpc.MethodDescriptor.<CatalogOuterClass.RenameCatalogReq, CatalogOuterClass.RenameCatalogRes>newBuilder()
                            .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(SERVICE_NAME, "RenameCatalog"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.RenameCatalogReq.getDefaultInstance()))
                            .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.RenameCatalogRes.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getRenameCatalogMethod;
    }

    /**
     * Cache for the SetCatalogStatus descriptor, filled once under the class lock by the getter
     * that follows.
     */
    private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.SetCatalogStatusReq,
            CatalogOuterClass.SetCatalogStatusRes> getSetCatalogStatusMethod;

    public static io.grpc.MethodDescriptor<CatalogOuterClass.SetCatalogStatusReq,
            CatalogOuterClass.SetCatalogStatusRes> getSetCatalogStatusMethod() {
        io.grpc.MethodDescriptor<CatalogOuterClass.SetCatalogStatusReq,
                CatalogOuterClass.SetCatalogStatusRes> getSetCatalogStatusMethod;
        if ((getSetCatalogStatusMethod = CatalogGrpc.getSetCatalogStatusMethod) == null) {
            synchronized (CatalogGrpc.class) {
                if ((getSetCatalogStatusMethod = CatalogGrpc.getSetCatalogStatusMethod) == null) {
                    CatalogGrpc.getSetCatalogStatusMethod = getSetCatalogStatusMethod = io.grpc.MethodDescriptor.<CatalogOuterClass.SetCatalogStatusReq, CatalogOuterClass.SetCatalogStatusRes>newBuilder()
                            .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(SERVICE_NAME, "SetCatalogStatus"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.SetCatalogStatusReq.getDefaultInstance()))
                            .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.SetCatalogStatusRes.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getSetCatalogStatusMethod;
    }

    /**
     * Cache for the CreateProduct descriptor, filled once under the class lock by the getter that
     * follows.
     */
    private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.CreateProductReq,
            CatalogOuterClass.CreateProductRes> getCreateProductMethod;

    public static io.grpc.MethodDescriptor<CatalogOuterClass.CreateProductReq,
            CatalogOuterClass.CreateProductRes> getCreateProductMethod() {
        io.grpc.MethodDescriptor<CatalogOuterClass.CreateProductReq,
                CatalogOuterClass.CreateProductRes> getCreateProductMethod;
        if ((getCreateProductMethod = CatalogGrpc.getCreateProductMethod) == null) {
            synchronized (CatalogGrpc.class) {
                if ((getCreateProductMethod = CatalogGrpc.getCreateProductMethod) == null) {
                    CatalogGrpc.getCreateProductMethod = getCreateProductMethod = io.grpc.MethodDescriptor.<CatalogOuterClass.CreateProductReq, CatalogOuterClass.CreateProductRes>newBuilder()
                            .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CreateProduct"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.CreateProductReq.getDefaultInstance()))
                            .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.CreateProductRes.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getCreateProductMethod;
    }

    /**
     * Cache for the Permit descriptor, filled once under the class lock by the getter that
     * follows.
     */
    private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.PermitReq,
            CatalogOuterClass.PermitRes> getPermitMethod;

    public static io.grpc.MethodDescriptor<CatalogOuterClass.PermitReq,
            CatalogOuterClass.PermitRes> getPermitMethod() {
        io.grpc.MethodDescriptor<CatalogOuterClass.PermitReq,
                CatalogOuterClass.PermitRes> getPermitMethod;
        if ((getPermitMethod = CatalogGrpc.getPermitMethod) == null) {
            synchronized (CatalogGrpc.class) {
                if ((getPermitMethod = CatalogGrpc.getPermitMethod) == null) {
                    CatalogGrpc.getPermitMethod = getPermitMethod = io.grpc.MethodDescriptor.<CatalogOuterClass.PermitReq, CatalogOuterClass.PermitRes>newBuilder()
                            .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Permit"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.PermitReq.getDefaultInstance()))
                            .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.PermitRes.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getPermitMethod;
    }

    /**
     * Cache for the Prohibit descriptor, filled once under the class lock by the getter that
     * follows.
     */
    private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.ProhibitReq,
            CatalogOuterClass.ProhibitRes> getProhibitMethod;

    public static io.grpc.MethodDescriptor<CatalogOuterClass.ProhibitReq,
            CatalogOuterClass.ProhibitRes> getProhibitMethod() {
        io.grpc.MethodDescriptor<CatalogOuterClass.ProhibitReq,
                CatalogOuterClass.ProhibitRes> getProhibitMethod;
        if ((getProhibitMethod = CatalogGrpc.getProhibitMethod) == null) {
            synchronized (CatalogGrpc.class) {
                if ((getProhibitMethod = CatalogGrpc.getProhibitMethod) == null) {
                    CatalogGrpc.getProhibitMethod = getProhibitMethod = io.grpc.MethodDescriptor.<CatalogOuterClass.ProhibitReq, CatalogOuterClass.ProhibitRes>newBuilder()
                            .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Prohibit"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.ProhibitReq.getDefaultInstance()))
                            .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                    CatalogOuterClass.ProhibitRes.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getProhibitMethod;
    }

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static CatalogStub newStub(io.grpc.Channel channel) {
        // Stubs are cheap wrappers around the channel, so many may share one channel. Closing or
        // shutting down the channel belongs to the caller.
        return new CatalogStub(channel);
    }

    /**
     * Creates a new blocking-style stub that supports unary and streaming output calls on the service
     */
    public static CatalogBlockingStub newBlockingStub(
            io.grpc.Channel channel) {
        // Calls on this stub block the calling thread until the response or an error arrives.
        return new CatalogBlockingStub(channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary calls on the service
     */
    public static CatalogFutureStub newFutureStub(
            io.grpc.Channel channel) {
        // Each call on this stub returns at once with a future that completes when the call does.
        return new CatalogFutureStub(channel);
    }

    /**
     * Base class for the server side. A subclass overrides the handlers it supports and then
     * registers itself with a server through bindService.
     */
    public static abstract class CatalogImplBase implements io.grpc.BindableService {

        /**
         * Default handler. Unless it is overridden, asyncUnimplementedUnaryCall ends the call with
         * status UNIMPLEMENTED and the request is ignored.
         */
        public void serviceStatus(com.google.protobuf.Empty request,
                                  io.grpc.stub.StreamObserver<mcpp.RpcShared.ServiceStatusRes> responseObserver) {
            // Passing the descriptor lets the error name the specific method the client asked for.
            asyncUnimplementedUnaryCall(getServiceStatusMethod(), responseObserver);
        }

        /**
         * Like every handler below, an override must finish the call by sending exactly one
         * response through onNext and then onCompleted, or by calling onError; if it does neither,
         * the client waits until its own deadline.
         */
        public void createCatalog(CatalogOuterClass.CreateCatalogReq request,
                                  io.grpc.stub.StreamObserver<CatalogOuterClass.CreateCatalogRes> responseObserver) {
            asyncUnimplementedUnaryCall(getCreateCatalogMethod(), responseObserver);
        }

        public void renameCatalog(CatalogOuterClass.RenameCatalogReq request,
                                  io.grpc.stub.StreamObserver<CatalogOuterClass.RenameCatalogRes> responseObserver) {
            asyncUnimplementedUnaryCall(getRenameCatalogMethod(), responseObserver);
        }

        public void setCatalogStatus(CatalogOuterClass.SetCatalogStatusReq request,
                                     io.grpc.stub.StreamObserver<CatalogOuterClass.SetCatalogStatusRes> responseObserver) {
            asyncUnimplementedUnaryCall(getSetCatalogStatusMethod(), responseObserver);
        }

        public void createProduct(CatalogOuterClass.CreateProductReq request,
                                  io.grpc.stub.StreamObserver<CatalogOuterClass.CreateProductRes> responseObserver) {
            asyncUnimplementedUnaryCall(getCreateProductMethod(), responseObserver);
        }

        /**
         * Default handler; any client calling Permit receives UNIMPLEMENTED until a subclass
         * overrides this method.
         */
        public void permit(CatalogOuterClass.PermitReq request,
                           io.grpc.stub.StreamObserver<CatalogOuterClass.PermitRes> responseObserver) {
            asyncUnimplementedUnaryCall(getPermitMethod(), responseObserver);
        }

        /**
         * Default handler; any client calling Prohibit receives UNIMPLEMENTED until a subclass
         * overrides this method.
         */
        public void prohibit(CatalogOuterClass.ProhibitReq request,
                             io.grpc.stub.StreamObserver<CatalogOuterClass.ProhibitRes> responseObserver) {
            asyncUnimplementedUnaryCall(getProhibitMethod(), responseObserver);
        }

        /**
         * Final, so subclasses cannot change how calls are routed; they change behavior only by
         * overriding the handler methods.
         */
        @Override
        public final io.grpc.ServerServiceDefinition bindService() {
            // Starts from getServiceDescriptor so the definition lists the same seven descriptors.
            // Each method id passed to MethodHandlers must match the descriptor it sits beside; a
            // mismatch would route a request to the wrong handler and fail on the cast inside
            // invoke. asyncUnaryCall adapts each handler to the server's unary call protocol.
            return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
                    .addMethod(
                            getServiceStatusMethod(),
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            com.google.protobuf.Empty,
                                            mcpp.RpcShared.ServiceStatusRes>(
                                            this, METHODID_SERVICE_STATUS)))
                    .addMethod(
                            getCreateCatalogMethod(),
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            CatalogOuterClass.CreateCatalogReq,
                                            CatalogOuterClass.CreateCatalogRes>(
                                            this, METHODID_CREATE_CATALOG)))
                    .addMethod(
                            getRenameCatalogMethod(),
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            CatalogOuterClass.RenameCatalogReq,
                                            CatalogOuterClass.RenameCatalogRes>(
                                            this, METHODID_RENAME_CATALOG)))
                    .addMethod(
                            getSetCatalogStatusMethod(),
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            CatalogOuterClass.SetCatalogStatusReq,
                                            CatalogOuterClass.SetCatalogStatusRes>(
                                            this, METHODID_SET_CATALOG_STATUS)))
                    .addMethod(
                            getCreateProductMethod(),
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            CatalogOuterClass.CreateProductReq,
                                            CatalogOuterClass.CreateProductRes>(
                                            this, METHODID_CREATE_PRODUCT)))
                    .addMethod(
                            getPermitMethod(),
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            CatalogOuterClass.PermitReq,
                                            CatalogOuterClass.PermitRes>(
                                            this, METHODID_PERMIT)))
                    .addMethod(
                            getProhibitMethod(),
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            CatalogOuterClass.ProhibitReq,
                                            CatalogOuterClass.ProhibitRes>(
                                            this, METHODID_PROHIBIT)))
                    .build();
        }
    }

    /**
     * Callback stub: each method starts the call and returns at once, and results reach the
     * supplied StreamObserver on a gRPC thread.
     */
    public static final class CatalogStub extends io.grpc.stub.AbstractStub<CatalogStub> {
        private CatalogStub(io.grpc.Channel channel) {
            super(channel);
        }

        /**
         * Used by build to create copies that carry different CallOptions, such as a deadline,
         * while the existing stub stays unchanged.
         */
        private CatalogStub(io.grpc.Channel channel,
                            io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Called by AbstractStub's with-methods, for example withDeadlineAfter, so each returns a
         * new CatalogStub instead of changing this one.
         */
        @Override
        protected CatalogStub build(io.grpc.Channel channel,
                                    io.grpc.CallOptions callOptions) {
            return new CatalogStub(channel, callOptions);
        }

        /**
         * Starts a ServiceStatus call with this stub's call options. The observer then gets onNext
         * and onCompleted on success, or onError with the failing status.
         */
        public void serviceStatus(com.google.protobuf.Empty request,
                                  io.grpc.stub.StreamObserver<mcpp.RpcShared.ServiceStatusRes> responseObserver) {
            // A new ClientCall is created for every invocation, and asyncUnaryCall sends the
            // single request and half-closes the call.
            asyncUnaryCall(
                    getChannel().newCall(getServiceStatusMethod(), getCallOptions()), request, responseObserver);
        }

        public void createCatalog(CatalogOuterClass.CreateCatalogReq request,
                                  io.grpc.stub.StreamObserver<CatalogOuterClass.CreateCatalogRes> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getCreateCatalogMethod(), getCallOptions()), request, responseObserver);
        }

        public void renameCatalog(CatalogOuterClass.RenameCatalogReq request,
                                  io.grpc.stub.StreamObserver<CatalogOuterClass.RenameCatalogRes> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getRenameCatalogMethod(), getCallOptions()), request, responseObserver);
        }

        public void setCatalogStatus(CatalogOuterClass.SetCatalogStatusReq request,
                                     io.grpc.stub.StreamObserver<CatalogOuterClass.SetCatalogStatusRes> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getSetCatalogStatusMethod(), getCallOptions()), request, responseObserver);
        }

        public void createProduct(CatalogOuterClass.CreateProductReq request,
                                  io.grpc.stub.StreamObserver<CatalogOuterClass.CreateProductRes> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getCreateProductMethod(), getCallOptions()), request, responseObserver);
        }

        public void permit(CatalogOuterClass.PermitReq request,
                           io.grpc.stub.StreamObserver<CatalogOuterClass.PermitRes> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getPermitMethod(), getCallOptions()), request, responseObserver);
        }

        public void prohibit(CatalogOuterClass.ProhibitReq request,
                             io.grpc.stub.StreamObserver<CatalogOuterClass.ProhibitRes> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getProhibitMethod(), getCallOptions()), request, responseObserver);
        }
    }

    /**
     * Blocking stub: each method waits for the reply and returns the response message directly.
     */
    public static final class CatalogBlockingStub extends io.grpc.stub.AbstractStub<CatalogBlockingStub> {
        private CatalogBlockingStub(io.grpc.Channel channel) {
            super(channel);
        }

        private CatalogBlockingStub(io.grpc.Channel channel,
                                    io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected CatalogBlockingStub build(io.grpc.Channel channel,
                                            io.grpc.CallOptions callOptions) {
            return new CatalogBlockingStub(channel, callOptions);
        }

        /**
         * On a non-OK status this throws StatusRuntimeException instead of returning a value, so
         * callers handle failures with try and catch.
         */
        public mcpp.RpcShared.ServiceStatusRes serviceStatus(com.google.protobuf.Empty request) {
            // The call options carry any deadline set through withDeadline; without one, the
            // thread can wait indefinitely for the server.
            return blockingUnaryCall(
                    getChannel(), getServiceStatusMethod(), getCallOptions(), request);
        }

        public CatalogOuterClass.CreateCatalogRes createCatalog(CatalogOuterClass.CreateCatalogReq request) {
            return blockingUnaryCall(
                    getChannel(), getCreateCatalogMethod(), getCallOptions(), request);
        }

        public CatalogOuterClass.RenameCatalogRes renameCatalog(CatalogOuterClass.RenameCatalogReq request) {
            return blockingUnaryCall(
                    getChannel(), getRenameCatalogMethod(), getCallOptions(), request);
        }

        public CatalogOuterClass.SetCatalogStatusRes setCatalogStatus(CatalogOuterClass.SetCatalogStatusReq request) {
            return blockingUnaryCall(
                    getChannel(), getSetCatalogStatusMethod(), getCallOptions(), request);
        }

        public CatalogOuterClass.CreateProductRes createProduct(CatalogOuterClass.CreateProductReq request) {
            return blockingUnaryCall(
                    getChannel(), getCreateProductMethod(), getCallOptions(), request);
        }

        public CatalogOuterClass.PermitRes permit(CatalogOuterClass.PermitReq request) {
            return blockingUnaryCall(
                    getChannel(), getPermitMethod(), getCallOptions(), request);
        }

        public CatalogOuterClass.ProhibitRes prohibit(CatalogOuterClass.ProhibitReq request) {
            return blockingUnaryCall(
                    getChannel(), getProhibitMethod(), getCallOptions(), request);
        }
    }

    /**
     * Future stub: each method returns a ListenableFuture that completes with the response or
     * fails with the call's status exception.
     */
    public static final class CatalogFutureStub extends io.grpc.stub.AbstractStub<CatalogFutureStub> {
        private CatalogFutureStub(io.grpc.Channel channel) {
            super(channel);
        }

        private CatalogFutureStub(io.grpc.Channel channel,
                                  io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected CatalogFutureStub build(io.grpc.Channel channel,
                                          io.grpc.CallOptions callOptions) {
            return new CatalogFutureStub(channel, callOptions);
        }

        /**
         * Returns immediately. Cancelling the returned future cancels the underlying call.
         */
        public com.google.common.util.concurrent.ListenableFuture<mcpp.RpcShared.ServiceStatusRes> serviceStatus(
                com.google.protobuf.Empty request) {
            // As with the callback stub, every invocation opens its own ClientCall on the channel.
            return futureUnaryCall(
                    getChannel().newCall(getServiceStatusMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.CreateCatalogRes> createCatalog(
                CatalogOuterClass.CreateCatalogReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getCreateCatalogMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.RenameCatalogRes> renameCatalog(
                CatalogOuterClass.RenameCatalogReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getRenameCatalogMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.SetCatalogStatusRes> setCatalogStatus(
                CatalogOuterClass.SetCatalogStatusReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getSetCatalogStatusMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.CreateProductRes> createProduct(
                CatalogOuterClass.CreateProductReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getCreateProductMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.PermitRes> permit(
                CatalogOuterClass.PermitReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getPermitMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.ProhibitRes> prohibit(
                CatalogOuterClass.ProhibitReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getProhibitMethod(), getCallOptions()), request);
        }
    }

    /**
     * Ids used to route requests in MethodHandlers.invoke. Each must be unique and must match both
     * its switch case and its entry in bindService.
     */
    private static final int METHODID_SERVICE_STATUS = 0;
    private static final int METHODID_CREATE_CATALOG = 1;
    private static final int METHODID_RENAME_CATALOG = 2;
    private static final int METHODID_SET_CATALOG_STATUS = 3;
    private static final int METHODID_CREATE_PRODUCT = 4;
    private static final int METHODID_PERMIT = 5;
    /**
     * The highest id is 6, so ids 0 through 6 cover the seven methods.
     */
    private static final int METHODID_PROHIBIT = 6;

    /**
     * One instance is created per registered method and holds the implementation and that method's
     * id. It implements all four server call shapes, but bindService only wraps it with
     * asyncUnaryCall.
     */
    private static final class MethodHandlers<Req, Resp> implements
            io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
        /**
         * The service object whose handler methods are called; it is the same object on which
         * bindService was invoked.
         */
        private final CatalogImplBase serviceImpl;
        /**
         * Selects the switch branch in invoke and is fixed when the object is built.
         */
        private final int methodId;

        MethodHandlers(CatalogImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        /**
         * Unary entry point used by the server for a request. The unchecked casts hold because
         * bindService pairs each id with its matching descriptor, whose marshallers produce
         * exactly the cast request type.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // Routes by id to the matching CatalogImplBase method, for example id 5 goes to permit
            // with a PermitReq.
            switch (methodId) {
                case METHODID_SERVICE_STATUS:
                    serviceImpl.serviceStatus((com.google.protobuf.Empty) request,
                            (io.grpc.stub.StreamObserver<mcpp.RpcShared.ServiceStatusRes>) responseObserver);
                    break;
                case METHODID_CREATE_CATALOG:
                    serviceImpl.createCatalog((CatalogOuterClass.CreateCatalogReq) request,
                            (io.grpc.stub.StreamObserver<CatalogOuterClass.CreateCatalogRes>) responseObserver);
                    break;
                case METHODID_RENAME_CATALOG:
                    serviceImpl.renameCatalog((CatalogOuterClass.RenameCatalogReq) request,
                            (io.grpc.stub.StreamObserver<CatalogOuterClass.RenameCatalogRes>) responseObserver);
                    break;
                case METHODID_SET_CATALOG_STATUS:
                    serviceImpl.setCatalogStatus((CatalogOuterClass.SetCatalogStatusReq) request,
                            (io.grpc.stub.StreamObserver<CatalogOuterClass.SetCatalogStatusRes>) responseObserver);
                    break;
                case METHODID_CREATE_PRODUCT:
                    serviceImpl.createProduct((CatalogOuterClass.CreateProductReq) request,
                            (io.grpc.stub.StreamObserver<CatalogOuterClass.CreateProductRes>) responseObserver);
                    break;
                case METHODID_PERMIT:
                    serviceImpl.permit((CatalogOuterClass.PermitReq) request,
                            (io.grpc.stub.StreamObserver<CatalogOuterClass.PermitRes>) responseObserver);
                    break;
                case METHODID_PROHIBIT:
                    serviceImpl.prohibit((CatalogOuterClass.ProhibitReq) request,
                            (io.grpc.stub.StreamObserver<CatalogOuterClass.ProhibitRes>) responseObserver);
                    break;
                // Reached only if an id outside 0 to 6 was stored, which the ids passed in
                // bindService rule out.
                default:
                    throw new AssertionError();
            }
        }

        /**
         * Streaming entry point required by the client, bidi and server streaming interfaces. None
         * of the seven methods is registered as streaming, so it has no case to run.
         */
        @Override
        @SuppressWarnings("unchecked")
        public io.grpc.stub.StreamObserver<Req> invoke(
                io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // The switch has only a default branch, so any call here throws AssertionError.
            switch (methodId) {
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * Cached service descriptor listing all seven methods. It is built lazily under the same class
     * lock as the method descriptors.
     */
    private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

    /**
     * Returns the descriptor used by bindService and available to tools that list the service's
     * methods. The first call also builds any method descriptors that do not yet exist.
     */
    public static io.grpc.ServiceDescriptor getServiceDescriptor() {
        // Read once into a local, as in the method getters, so the fast path costs one volatile
        // read.
        io.grpc.ServiceDescriptor result = serviceDescriptor;
        if (result == null) {
            // The getters called inside this block take the same class lock again; reentrancy
            // means this does not deadlock.
            synchronized (CatalogGrpc.class) {
                result = serviceDescriptor;
                if (result == null) {
                    // The builder receives each method descriptor once. Every descriptor's full
                    // name starts with SERVICE_NAME, so all of them belong to the service being
                    // built.
                    serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
                            .addMethod(getServiceStatusMethod())
                            .addMethod(getCreateCatalogMethod())
                            .addMethod(getRenameCatalogMethod())
                            .addMethod(getSetCatalogStatusMethod())
                            .addMethod(getCreateProductMethod())
                            .addMethod(getPermitMethod())
                            .addMethod(getProhibitMethod())
                            .build();
                }
            }
        }
        // The returned descriptor is shared by all callers once it has been published.
        return result;
    }
}
