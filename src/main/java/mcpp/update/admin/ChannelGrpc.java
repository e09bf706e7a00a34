/*
 * Describes the eight unary calls of the mcpp.update.admin.Channel service and connects them to
 * client stubs and to a server base class. Each call's MethodDescriptor is built on first use and
 * cached in a volatile static field, and getServiceDescriptor gathers all eight into one
 * ServiceDescriptor. On the client side, newStub, newBlockingStub and newFutureStub wrap an
 * io.grpc.Channel and send requests through those descriptors in callback, blocking or future
 * style. On the server side, a subclass of ChannelImplBase overrides the calls it serves, and
 * bindService routes each incoming call through MethodHandlers, which picks the override by a
 * small integer id. Calls a subclass does not override answer with an UNIMPLEMENTED status.
 */
package mcpp.update.admin;

/**
 * Holds only static members and nested types. Every lazy cache below locks on this class object,
 * so the descriptor builds and the service-descriptor build serialise against each other, but only
 * until each field has been set.
 */
public final class ChannelGrpc {

  /**
   * Private so the class cannot be instantiated; it serves only as a namespace.
   */
  private ChannelGrpc() {}

  /**
   * Prefix of every full method name, so List becomes mcpp.update.admin.Channel/List, and also the
   * name of the ServiceDescriptor. Client and server must agree on this exact string, or a server
   * registered under another name will not recognise the calls.
   */
  public static final String SERVICE_NAME = "mcpp.update.admin.Channel";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<ChannelOuterClass.ChannelListReq,
      ChannelOuterClass.ChannelListRes> getListMethod;

  /**
   * Returns the shared descriptor for List and builds it on the first call using double-checked
   * locking. An unlocked read of the volatile field comes first, then a second read under the
   * class lock, so two threads that race here build only one descriptor. Both marshallers use the
   * lite protobuf codec and parse incoming bytes through the message types' default instances.
   */
  public static io.grpc.MethodDescriptor<ChannelOuterClass.ChannelListReq,
      ChannelOuterClass.ChannelListRes> getListMethod() {
    // The local copy lets the common path read the volatile field once and return that same value.
    io.grpc.MethodDescriptor<ChannelOuterClass.ChannelListReq, ChannelOuterClass.ChannelListRes> getListMethod;
    // Unlocked check: once the field is set, no caller takes the lock again.
    if ((getListMethod = ChannelGrpc.getListMethod) == null) {
      synchronized (ChannelGrpc.class) {
        // The check is repeated under the lock because another thread may have finished the build
        // between the first read and entering the monitor.
        if ((getListMethod = ChannelGrpc.getListMethod) == null) {
          // The field is assigned only after build() returns a complete descriptor, and volatile
          // makes that finished object visible to threads that later take the fast path. UNARY
          // means exactly one request message and one response message per call.
          ChannelGrpc.getListMethod = getListMethod =
              io.grpc.MethodDescriptor.<ChannelOuterClass.ChannelListReq, ChannelOuterClass.ChannelListRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "List"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelListReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelListRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getListMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ChannelOuterClass.ChannelCreateReq,
      ChannelOuterClass.ChannelCreateRes> getCreateMethod;

  /**
   * Same lazy, locked build as getListMethod, for the unary call with the full name
   * mcpp.update.admin.Channel/Create.
   */
  public static io.grpc.MethodDescriptor<ChannelOuterClass.ChannelCreateReq,
      ChannelOuterClass.ChannelCreateRes> getCreateMethod() {
    io.grpc.MethodDescriptor<ChannelOuterClass.ChannelCreateReq, ChannelOuterClass.ChannelCreateRes> getCreateMethod;
    if ((getCreateMethod = ChannelGrpc.getCreateMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getCreateMethod = ChannelGrpc.getCreateMethod) == null) {
          ChannelGrpc.getCreateMethod = getCreateMethod =
              io.grpc.MethodDescriptor.<ChannelOuterClass.ChannelCreateReq, ChannelOuterClass.ChannelCreateRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Create"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelCreateReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelCreateRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getCreateMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ChannelOuterClass.ChannelDeleteReq,
      ChannelOuterClass.ChannelDeleteRes> getDeleteMethod;

  /**
   * Same lazy, locked build as getListMethod, for mcpp.update.admin.Channel/Delete.
   */
  public static io.grpc.MethodDescriptor<ChannelOuterClass.ChannelDeleteReq,
      ChannelOuterClass.ChannelDeleteRes> getDeleteMethod() {
    io.grpc.MethodDescriptor<ChannelOuterClass.ChannelDeleteReq, ChannelOuterClass.ChannelDeleteRes> getDeleteMethod;
    if ((getDeleteMethod = ChannelGrpc.getDeleteMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getDeleteMethod = ChannelGrpc.getDeleteMethod) == null) {
          ChannelGrpc.getDeleteMethod = getDeleteMethod =
              io.grpc.MethodDescriptor.<ChannelOuterClass.ChannelDeleteReq, ChannelOuterClass.ChannelDeleteRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Delete"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelDeleteReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelDeleteRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getDeleteMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ChannelOuterClass.ChannelPermitReq,
      ChannelOuterClass.ChannelPermitRes> getPermitMethod;

  /**
   * Same lazy, locked build as getListMethod, for mcpp.update.admin.Channel/Permit.
   */
  public static io.grpc.MethodDescriptor<ChannelOuterClass.ChannelPermitReq,
      ChannelOuterClass.ChannelPermitRes> getPermitMethod() {
    io.grpc.MethodDescriptor<ChannelOuterClass.ChannelPermitReq, ChannelOuterClass.ChannelPermitRes> getPermitMethod;
    if ((getPermitMethod = ChannelGrpc.getPermitMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getPermitMethod = ChannelGrpc.getPermitMethod) == null) {
          ChannelGrpc.getPermitMethod = getPermitMethod =
              io.grpc.MethodDescriptor.<ChannelOuterClass.ChannelPermitReq, ChannelOuterClass.ChannelPermitRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Permit"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelPermitReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelPermitRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getPermitMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ChannelOuterClass.ChannelProhibitReq,
      ChannelOuterClass.ChannelProhibitRes> getProhibitMethod;

  /**
   * Same lazy, locked build as getListMethod, for mcpp.update.admin.Channel/Prohibit.
   */
  public static io.grpc.MethodDescriptor<ChannelOuterClass.ChannelProhibitReq,
      ChannelOuterClass.ChannelProhibitRes> getProhibitMethod() {
    io.grpc.MethodDescriptor<ChannelOuterClass.ChannelProhibitReq, ChannelOuterClass.ChannelProhibitRes> getProhibitMethod;
    if ((getProhibitMethod = ChannelGrpc.getProhibitMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getProhibitMethod = ChannelGrpc.getProhibitMethod) == null) {
          ChannelGrpc.getProhibitMethod = getProhibitMethod =
              io.grpc.MethodDescriptor.<ChannelOuterClass.ChannelProhibitReq, ChannelOuterClass.ChannelProhibitRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Prohibit"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelProhibitReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelProhibitRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getProhibitMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ChannelOuterClass.ChannelListPermissionsReq,
      ChannelOuterClass.ChannelListPermissionsRes> getListPermissionsMethod;

  /**
   * Same lazy, locked build as getListMethod, for mcpp.update.admin.Channel/ListPermissions; the
   * method-name string keeps its camel case exactly as given.
   */
  public static io.grpc.MethodDescriptor<ChannelOuterClass.ChannelListPermissionsReq,
      ChannelOuterClass.ChannelListPermissionsRes> getListPermissionsMethod() {
    io.grpc.MethodDescriptor<ChannelOuterClass.ChannelListPermissionsReq, ChannelOuterClass.ChannelListPermissionsRes> getListPermissionsMethod;
    if ((getListPermissionsMethod = ChannelGrpc.getListPermissionsMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getListPermissionsMethod = ChannelGrpc.getListPermissionsMethod) == null) {
          ChannelGrpc.getListPermissionsMethod = getListPermissionsMethod =
              io.grpc.MethodDescriptor.<ChannelOuterClass.ChannelListPermissionsReq, ChannelOuterClass.ChannelListPermissionsRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ListPermissions"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelListPermissionsReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelListPermissionsRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getListPermissionsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ChannelOuterClass.ChannelConfigureReq,
      ChannelOuterClass.ChannelConfigureRes> getConfigureMethod;

  /**
   * Same lazy, locked build as getListMethod, for mcpp.update.admin.Channel/Configure.
   */
  public static io.grpc.MethodDescriptor<ChannelOuterClass.ChannelConfigureReq,
      ChannelOuterClass.ChannelConfigureRes> getConfigureMethod() {
    io.grpc.MethodDescriptor<ChannelOuterClass.ChannelConfigureReq, ChannelOuterClass.ChannelConfigureRes> getConfigureMethod;
    if ((getConfigureMethod = ChannelGrpc.getConfigureMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getConfigureMethod = ChannelGrpc.getConfigureMethod) == null) {
          ChannelGrpc.getConfigureMethod = getConfigureMethod =
              io.grpc.MethodDescriptor.<ChannelOuterClass.ChannelConfigureReq, ChannelOuterClass.ChannelConfigureRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Configure"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelConfigureReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelConfigureRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getConfigureMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ChannelOuterClass.ChannelMetricsReq,
      ChannelOuterClass.ChannelMetricsRes> getMetricsMethod;

  /**
   * Same lazy, locked build as getListMethod, for mcpp.update.admin.Channel/Metrics.
   */
  public static io.grpc.MethodDescriptor<ChannelOuterClass.ChannelMetricsReq,
      ChannelOuterClass.ChannelMetricsRes> getMetricsMethod() {
    io.grpc.MethodDescriptor<ChannelOuterClass.ChannelMetricsReq, ChannelOuterClass.ChannelMetricsRes> getMetricsMethod;
    if ((getMetricsMethod = ChannelGrpc.getMetricsMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getMetricsMethod = ChannelGrpc.getMetricsMethod) == null) {
          ChannelGrpc.getMetricsMethod = getMetricsMethod =
              io.grpc.MethodDescriptor.<ChannelOuterClass.ChannelMetricsReq, ChannelOuterClass.ChannelMetricsRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Metrics"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelMetricsReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChannelOuterClass.ChannelMetricsRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getMetricsMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ChannelStub newStub(io.grpc.Channel channel) {
    // Each call returns a new stub over the given channel with default call options. Many stubs
    // may share one channel.
    return new ChannelStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ChannelBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each call on this stub waits on the calling thread until the response or an error arrives.
    return new ChannelBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ChannelFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Each call on this stub returns at once with a ListenableFuture that later completes with the
    // response or fails with the call's status.
    return new ChannelFutureStub(channel);
  }

  /**
   * Server-side base class: subclass it, override the calls you want to serve, and register the
   * instance with a server as a BindableService. Each default body fails the call through its
   * observer with UNIMPLEMENTED instead of throwing, so a service that handles only some calls
   * still answers every call.
   */
  public static abstract class ChannelImplBase implements io.grpc.BindableService {

    public void list(ChannelOuterClass.ChannelListReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelListRes> responseObserver) {
      // Default behaviour: ends this call with an UNIMPLEMENTED status that names the List method.
      // An override must finish the observer itself, with onNext followed by onCompleted, or with
      // onError.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getListMethod(), responseObserver);
    }

    public void create(ChannelOuterClass.ChannelCreateReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelCreateRes> responseObserver) {
      // Unimplemented default for Create; the request is ignored.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCreateMethod(), responseObserver);
    }

    public void delete(ChannelOuterClass.ChannelDeleteReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelDeleteRes> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDeleteMethod(), responseObserver);
    }

    public void permit(ChannelOuterClass.ChannelPermitReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelPermitRes> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPermitMethod(), responseObserver);
    }

    public void prohibit(ChannelOuterClass.ChannelProhibitReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelProhibitRes> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getProhibitMethod(), responseObserver);
    }

    /**
     * Unimplemented default for ListPermissions; it uses that call's own descriptor, so the status
     * names the right method.
     */
    public void listPermissions(ChannelOuterClass.ChannelListPermissionsReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelListPermissionsRes> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getListPermissionsMethod(), responseObserver);
    }

    public void configure(ChannelOuterClass.ChannelConfigureReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelConfigureRes> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getConfigureMethod(), responseObserver);
    }

    public void metrics(ChannelOuterClass.ChannelMetricsReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelMetricsRes> responseObserver) {
      // Unimplemented default for Metrics, the last of the eight calls.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getMetricsMethod(), responseObserver);
    }

    /**
     * Final so that subclasses cannot change the routing. Each descriptor is paired with a
     * MethodHandlers that carries its METHODID, and asyncUnaryCall adapts that handler to a server
     * call. The descriptor and the id on each addMethod must name the same call, or requests would
     * reach the wrong override and fail its cast. Because the builder is seeded with
     * getServiceDescriptor, build() checks that every method listed there has a handler bound.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getListMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ChannelOuterClass.ChannelListReq,
                ChannelOuterClass.ChannelListRes>(
                  this, METHODID_LIST)))
          .addMethod(
            getCreateMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ChannelOuterClass.ChannelCreateReq,
                ChannelOuterClass.ChannelCreateRes>(
                  this, METHODID_CREATE)))
          .addMethod(
            getDeleteMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ChannelOuterClass.ChannelDeleteReq,
                ChannelOuterClass.ChannelDeleteRes>(
                  this, METHODID_DELETE)))
          .addMethod(
            getPermitMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ChannelOuterClass.ChannelPermitReq,
                ChannelOuterClass.ChannelPermitRes>(
                  this, METHODID_PERMIT)))
          .addMethod(
            getProhibitMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ChannelOuterClass.ChannelProhibitReq,
                ChannelOuterClass.ChannelProhibitRes>(
                  this, METHODID_PROHIBIT)))
          .addMethod(
            getListPermissionsMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ChannelOuterClass.ChannelListPermissionsReq,
                ChannelOuterClass.ChannelListPermissionsRes>(
                  this, METHODID_LIST_PERMISSIONS)))
          .addMethod(
            getConfigureMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ChannelOuterClass.ChannelConfigureReq,
                ChannelOuterClass.ChannelConfigureRes>(
                  this, METHODID_CONFIGURE)))
          .addMethod(
            getMetricsMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ChannelOuterClass.ChannelMetricsReq,
                ChannelOuterClass.ChannelMetricsRes>(
                  this, METHODID_METRICS)))
          .build();
    }
  }

  /**
   * Callback-style client: each method returns immediately, and the result arrives on the
   * StreamObserver passed in. A stub's channel and options are fixed; AbstractStub's with-methods,
   * such as those for deadlines or credentials, return copies made through build.
   */
  public static final class ChannelStub extends io.grpc.stub.AbstractStub<ChannelStub> {
    private ChannelStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ChannelStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub when it derives a stub with changed CallOptions. It must return this
     * same type, so that a stub with chained options still offers the async call methods.
     */
    @java.lang.Override
    protected ChannelStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ChannelStub(channel, callOptions);
    }

    public void list(ChannelOuterClass.ChannelListReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelListRes> responseObserver) {
      // Starts a new ClientCall for each invocation using this stub's options. The observer
      // receives onNext once and then onCompleted, or receives onError with the failure status.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getListMethod(), getCallOptions()), request, responseObserver);
    }

    public void create(ChannelOuterClass.ChannelCreateReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelCreateRes> responseObserver) {
      // Same asynchronous pattern for Create; the caller's thread does not wait for the reply.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateMethod(), getCallOptions()), request, responseObserver);
    }

    public void delete(ChannelOuterClass.ChannelDeleteReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelDeleteRes> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteMethod(), getCallOptions()), request, responseObserver);
    }

    public void permit(ChannelOuterClass.ChannelPermitReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelPermitRes> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPermitMethod(), getCallOptions()), request, responseObserver);
    }

    public void prohibit(ChannelOuterClass.ChannelProhibitReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelProhibitRes> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getProhibitMethod(), getCallOptions()), request, responseObserver);
    }

    public void listPermissions(ChannelOuterClass.ChannelListPermissionsReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelListPermissionsRes> responseObserver) {
      // Same asynchronous pattern for ListPermissions.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getListPermissionsMethod(), getCallOptions()), request, responseObserver);
    }

    public void configure(ChannelOuterClass.ChannelConfigureReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelConfigureRes> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getConfigureMethod(), getCallOptions()), request, responseObserver);
    }

    public void metrics(ChannelOuterClass.ChannelMetricsReq request,
        io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelMetricsRes> responseObserver) {
      // Same asynchronous pattern for Metrics.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getMetricsMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client: each method blocks until the single response arrives and then returns it.
   * A failed call is raised as a StatusRuntimeException that carries the status.
   */
  public static final class ChannelBlockingStub extends io.grpc.stub.AbstractStub<ChannelBlockingStub> {
    private ChannelBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ChannelBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ChannelBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Keeps the blocking type when options are changed through AbstractStub's with-methods.
      return new ChannelBlockingStub(channel, callOptions);
    }

    public ChannelOuterClass.ChannelListRes list(ChannelOuterClass.ChannelListReq request) {
      // blockingUnaryCall is given the channel and descriptor instead of a prepared ClientCall,
      // and creates the call itself.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getListMethod(), getCallOptions(), request);
    }

    public ChannelOuterClass.ChannelCreateRes create(ChannelOuterClass.ChannelCreateReq request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateMethod(), getCallOptions(), request);
    }

    public ChannelOuterClass.ChannelDeleteRes delete(ChannelOuterClass.ChannelDeleteReq request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteMethod(), getCallOptions(), request);
    }

    public ChannelOuterClass.ChannelPermitRes permit(ChannelOuterClass.ChannelPermitReq request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPermitMethod(), getCallOptions(), request);
    }

    public ChannelOuterClass.ChannelProhibitRes prohibit(ChannelOuterClass.ChannelProhibitReq request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getProhibitMethod(), getCallOptions(), request);
    }

    public ChannelOuterClass.ChannelListPermissionsRes listPermissions(ChannelOuterClass.ChannelListPermissionsReq request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getListPermissionsMethod(), getCallOptions(), request);
    }

    public ChannelOuterClass.ChannelConfigureRes configure(ChannelOuterClass.ChannelConfigureReq request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getConfigureMethod(), getCallOptions(), request);
    }

    public ChannelOuterClass.ChannelMetricsRes metrics(ChannelOuterClass.ChannelMetricsReq request) {
      // Blocking Metrics call; it returns only when the response arrives or the call fails.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getMetricsMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-style client: each method returns a Guava ListenableFuture that completes with the
   * response or fails with a StatusRuntimeException. Cancelling the future cancels the underlying
   * call.
   */
  public static final class ChannelFutureStub extends io.grpc.stub.AbstractStub<ChannelFutureStub> {
    private ChannelFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ChannelFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ChannelFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Keeps the future type when options are changed through AbstractStub's with-methods.
      return new ChannelFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<ChannelOuterClass.ChannelListRes> list(
        ChannelOuterClass.ChannelListReq request) {
      // The request is sent as soon as futureUnaryCall starts the call, whether or not any
      // listener has been attached to the future yet.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ChannelOuterClass.ChannelCreateRes> create(
        ChannelOuterClass.ChannelCreateReq request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ChannelOuterClass.ChannelDeleteRes> delete(
        ChannelOuterClass.ChannelDeleteReq request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ChannelOuterClass.ChannelPermitRes> permit(
        ChannelOuterClass.ChannelPermitReq request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPermitMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ChannelOuterClass.ChannelProhibitRes> prohibit(
        ChannelOuterClass.ChannelProhibitReq request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getProhibitMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ChannelOuterClass.ChannelListPermissionsRes> listPermissions(
        ChannelOuterClass.ChannelListPermissionsReq request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListPermissionsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ChannelOuterClass.ChannelConfigureRes> configure(
        ChannelOuterClass.ChannelConfigureReq request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getConfigureMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ChannelOuterClass.ChannelMetricsRes> metrics(
        ChannelOuterClass.ChannelMetricsReq request) {
      // Future-style Metrics call, using the same pattern as the other seven.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getMetricsMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dense ids from 0 to 7, one for each call. They link the handlers created in bindService to the
   * switch in MethodHandlers.invoke. They stay inside this class and never go over the wire, so
   * what matters is that each id is unique and matches its case label.
   */
  private static final int METHODID_LIST = 0;
  private static final int METHODID_CREATE = 1;
  private static final int METHODID_DELETE = 2;
  private static final int METHODID_PERMIT = 3;
  private static final int METHODID_PROHIBIT = 4;
  private static final int METHODID_LIST_PERMISSIONS = 5;
  private static final int METHODID_CONFIGURE = 6;
  private static final int METHODID_METRICS = 7;

  /**
   * Adapter from the library's handler interfaces to the service object, with one instance per
   * registered call, each fixed to one id. bindService uses only the unary shape. The streaming
   * interfaces let one class stand in for any call shape.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service that receives dispatched calls; all eight handlers built in one bindService
     * share it.
     */
    private final ChannelImplBase serviceImpl;
    /**
     * Selects the case in both invoke methods, and is set once at construction.
     */
    private final int methodId;

    MethodHandlers(ChannelImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Picks the override by id and casts the untyped request and observer to that call's message
      // types. The casts hold only because bindService pairs each id with the matching descriptor.
      switch (methodId) {
        case METHODID_LIST:
          serviceImpl.list((ChannelOuterClass.ChannelListReq) request,
              (io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelListRes>) responseObserver);
          break;
        case METHODID_CREATE:
          serviceImpl.create((ChannelOuterClass.ChannelCreateReq) request,
              (io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelCreateRes>) responseObserver);
          break;
        case METHODID_DELETE:
          serviceImpl.delete((ChannelOuterClass.ChannelDeleteReq) request,
              (io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelDeleteRes>) responseObserver);
          break;
        case METHODID_PERMIT:
          serviceImpl.permit((ChannelOuterClass.ChannelPermitReq) request,
              (io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelPermitRes>) responseObserver);
          break;
        case METHODID_PROHIBIT:
          serviceImpl.prohibit((ChannelOuterClass.ChannelProhibitReq) request,
              (io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelProhibitRes>) responseObserver);
          break;
        case METHODID_LIST_PERMISSIONS:
          serviceImpl.listPermissions((ChannelOuterClass.ChannelListPermissionsReq) request,
              (io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelListPermissionsRes>) responseObserver);
          break;
        case METHODID_CONFIGURE:
          serviceImpl.configure((ChannelOuterClass.ChannelConfigureReq) request,
              (io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelConfigureRes>) responseObserver);
          break;
        case METHODID_METRICS:
          serviceImpl.metrics((ChannelOuterClass.ChannelMetricsReq) request,
              (io.grpc.stub.StreamObserver<ChannelOuterClass.ChannelMetricsRes>) responseObserver);
          break;
        default:
          // Reached only for an id that is not listed above, which bindService never passes. It
          // signals a broken pairing inside this class, not bad client input.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // This overload serves the client-streaming, server-streaming and bidirectional shapes. The
      // service has no streaming calls, so every id falls to default and throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cached service description. It stays null until the first call to getServiceDescriptor and is
   * written once under the class lock.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the service description listing all eight method descriptors, using the same
   * double-checked pattern as the descriptor getters. Each getter it calls may lock the same class
   * monitor again while this thread already holds it. Java monitors are reentrant, so this nesting
   * does not deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ChannelGrpc.class) {
        // Re-read under the lock so that a description built by another thread in the meantime is
        // reused, not replaced.
        result = serviceDescriptor;
        if (result == null) {
          // ServiceDescriptor rejects methods whose service name differs from SERVICE_NAME and
          // rejects duplicate method names. Both checks pass here because every getter builds its
          // name from SERVICE_NAME with a distinct method name.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getListMethod())
              .addMethod(getCreateMethod())
              .addMethod(getDeleteMethod())
              .addMethod(getPermitMethod())
              .addMethod(getProhibitMethod())
              .addMethod(getListPermissionsMethod())
              .addMethod(getConfigureMethod())
              .addMethod(getMetricsMethod())
              .build();
        }
      }
    }
    return result;
  }
}
