/*
 * Describes a four-method gRPC service named "mcpp.identity.admin.Token" (Issue, Revoke,
 * RevokeAll, List) and gives both the client and server sides of it. Each method's descriptor is
 * built lazily on first use, cached in a volatile static field, and then reused by three client
 * stub styles (callback, blocking and future) and by the server base class. On the server side,
 * TokenImplBase.bindService pairs each descriptor with a MethodHandlers instance whose integer id
 * sends the incoming request to the matching overridable method. All four calls are unary, so
 * every request carries exactly one message and gets exactly one response.
 */
package mcpp.identity.admin;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Holds only static members and nested types, so the descriptor caches below are shared by every
 * stub and service instance in the class loader.
 */
public final class TokenGrpc {

  /**
   * Private so the class is never instantiated; everything is reached through static factories and
   * getters.
   */
  private TokenGrpc() {}

  /**
   * Must stay equal to the service string passed to generateFullMethodName in each getter below,
   * or the service descriptor and its method descriptors would name different services.
   */
  public static final String SERVICE_NAME = "mcpp.identity.admin.Token";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.IssueReq,
      mcpp.identity.admin.TokenOuterClass.IssueRes> getIssueMethod;

  /**
   * Returns the single shared descriptor for Issue, building it on the first call; later calls
   * return the cached instance without locking.
   */
  public static io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.IssueReq,
      mcpp.identity.admin.TokenOuterClass.IssueRes> getIssueMethod() {
    io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.IssueReq, mcpp.identity.admin.TokenOuterClass.IssueRes> getIssueMethod;
    // Double-checked locking: the first read runs without the lock and the second repeats it under
    // the class lock, so two threads racing here still produce one descriptor. The field is
    // volatile so a thread that sees it non-null also sees the fully built object.
    if ((getIssueMethod = TokenGrpc.getIssueMethod) == null) {
      synchronized (TokenGrpc.class) {
        if ((getIssueMethod = TokenGrpc.getIssueMethod) == null) {
          // Writes both the static cache and the local copy, so the return below reads the local
          // value and avoids a second volatile read. The full name comes out as
          // "mcpp.identity.admin.Token/Issue", which is the path the client and the server must
          // agree on.
          TokenGrpc.getIssueMethod = getIssueMethod =
              io.grpc.MethodDescriptor.<mcpp.identity.admin.TokenOuterClass.IssueReq, mcpp.identity.admin.TokenOuterClass.IssueRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.admin.Token", "Issue"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.identity.admin.TokenOuterClass.IssueReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.identity.admin.TokenOuterClass.IssueRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getIssueMethod;
  }

  private static volatile io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.RevokeReq,
      mcpp.identity.admin.TokenOuterClass.RevokeRes> getRevokeMethod;

  /**
   * Same lazy, lock-guarded caching as getIssueMethod, for the path
   * "mcpp.identity.admin.Token/Revoke"; the protobuf-lite marshallers are built from each
   * message's default instance.
   */
  public static io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.RevokeReq,
      mcpp.identity.admin.TokenOuterClass.RevokeRes> getRevokeMethod() {
    io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.RevokeReq, mcpp.identity.admin.TokenOuterClass.RevokeRes> getRevokeMethod;
    if ((getRevokeMethod = TokenGrpc.getRevokeMethod) == null) {
      synchronized (TokenGrpc.class) {
        if ((getRevokeMethod = TokenGrpc.getRevokeMethod) == null) {
          TokenGrpc.getRevokeMethod = getRevokeMethod =
              io.grpc.MethodDescriptor.<mcpp.identity.admin.TokenOuterClass.RevokeReq, mcpp.identity.admin.TokenOuterClass.RevokeRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.admin.Token", "Revoke"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.identity.admin.TokenOuterClass.RevokeReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.identity.admin.TokenOuterClass.RevokeRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getRevokeMethod;
  }

  private static volatile io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.RevokeAllReq,
      mcpp.identity.admin.TokenOuterClass.RevokeAllRes> getRevokeAllMethod;

  /**
   * Same pattern for "mcpp.identity.admin.Token/RevokeAll"; a descriptor cached here is never
   * replaced for the life of the class.
   */
  public static io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.RevokeAllReq,
      mcpp.identity.admin.TokenOuterClass.RevokeAllRes> getRevokeAllMethod() {
    io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.RevokeAllReq, mcpp.identity.admin.TokenOuterClass.RevokeAllRes> getRevokeAllMethod;
    if ((getRevokeAllMethod = TokenGrpc.getRevokeAllMethod) == null) {
      synchronized (TokenGrpc.class) {
        if ((getRevokeAllMethod = TokenGrpc.getRevokeAllMethod) == null) {
          TokenGrpc.getRevokeAllMethod = getRevokeAllMethod =
              io.grpc.MethodDescriptor.<mcpp.identity.admin.TokenOuterClass.RevokeAllReq, mcpp.identity.admin.TokenOuterClass.RevokeAllRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.admin.Token", "RevokeAll"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.identity.admin.TokenOuterClass.RevokeAllReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.identity.admin.TokenOuterClass.RevokeAllRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getRevokeAllMethod;
  }

  private static volatile io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.ListReq,
      mcpp.identity.admin.TokenOuterClass.ListRes> getListMethod;

  /**
   * Same pattern for "mcpp.identity.admin.Token/List", the last of the four descriptors that
   * getServiceDescriptor registers.
   */
  public static io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.ListReq,
      mcpp.identity.admin.TokenOuterClass.ListRes> getListMethod() {
    io.grpc.MethodDescriptor<mcpp.identity.admin.TokenOuterClass.ListReq, mcpp.identity.admin.TokenOuterClass.ListRes> getListMethod;
    if ((getListMethod = TokenGrpc.getListMethod) == null) {
      synchronized (TokenGrpc.class) {
        if ((getListMethod = TokenGrpc.getListMethod) == null) {
          TokenGrpc.getListMethod = getListMethod =
              io.grpc.MethodDescriptor.<mcpp.identity.admin.TokenOuterClass.ListReq, mcpp.identity.admin.TokenOuterClass.ListRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.admin.Token", "List"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.identity.admin.TokenOuterClass.ListReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.identity.admin.TokenOuterClass.ListRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getListMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TokenStub newStub(io.grpc.Channel channel) {
    return new TokenStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TokenBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new TokenBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static TokenFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new TokenFutureStub(channel);
  }

  /**
   * Server-side base class: subclasses override any of the four methods, and bindService registers
   * all four, so a method left alone answers its callers with an UNIMPLEMENTED status instead of
   * being missing from the server.
   */
  public static abstract class TokenImplBase implements io.grpc.BindableService {

    public void issue(mcpp.identity.admin.TokenOuterClass.IssueReq request,
        io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.IssueRes> responseObserver) {
      // Default body: completes the call with an UNIMPLEMENTED status on responseObserver and
      // ignores the request.
      asyncUnimplementedUnaryCall(getIssueMethod(), responseObserver);
    }

    public void revoke(mcpp.identity.admin.TokenOuterClass.RevokeReq request,
        io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.RevokeRes> responseObserver) {
      asyncUnimplementedUnaryCall(getRevokeMethod(), responseObserver);
    }

    public void revokeAll(mcpp.identity.admin.TokenOuterClass.RevokeAllReq request,
        io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.RevokeAllRes> responseObserver) {
      asyncUnimplementedUnaryCall(getRevokeAllMethod(), responseObserver);
    }

    public void list(mcpp.identity.admin.TokenOuterClass.ListReq request,
        io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.ListRes> responseObserver) {
      asyncUnimplementedUnaryCall(getListMethod(), responseObserver);
    }

    /**
     * Final so every subclass exposes the same method set; each entry wraps a MethodHandlers
     * carrying this instance plus the id that its invoke switch dispatches on.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getIssueMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                mcpp.identity.admin.TokenOuterClass.IssueReq,
                mcpp.identity.admin.TokenOuterClass.IssueRes>(
                  this, METHODID_ISSUE)))
          .addMethod(
            getRevokeMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                mcpp.identity.admin.TokenOuterClass.RevokeReq,
                mcpp.identity.admin.TokenOuterClass.RevokeRes>(
                  this, METHODID_REVOKE)))
          .addMethod(
            getRevokeAllMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                mcpp.identity.admin.TokenOuterClass.RevokeAllReq,
                mcpp.identity.admin.TokenOuterClass.RevokeAllRes>(
                  this, METHODID_REVOKE_ALL)))
          .addMethod(
            getListMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                mcpp.identity.admin.TokenOuterClass.ListReq,
                mcpp.identity.admin.TokenOuterClass.ListRes>(
                  this, METHODID_LIST)))
          .build();
    }
  }

  /**
   * Callback-style client: each call returns at once, and the result or error is delivered later
   * to the supplied StreamObserver.
   */
  public static final class TokenStub extends io.grpc.stub.AbstractStub<TokenStub> {
    private TokenStub(io.grpc.Channel channel) {
      super(channel);
    }

    private TokenStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub's with* helpers (for example a deadline or extra call options) to
     * produce a copy that shares the channel but carries the new CallOptions.
     */
    @java.lang.Override
    protected TokenStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TokenStub(channel, callOptions);
    }

    public void issue(mcpp.identity.admin.TokenOuterClass.IssueReq request,
        io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.IssueRes> responseObserver) {
      // Opens a new ClientCall on the channel for every invocation, using whatever options this
      // stub copy carries, then sends the single request and half-closes.
      asyncUnaryCall(
          getChannel().newCall(getIssueMethod(), getCallOptions()), request, responseObserver);
    }

    public void revoke(mcpp.identity.admin.TokenOuterClass.RevokeReq request,
        io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.RevokeRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getRevokeMethod(), getCallOptions()), request, responseObserver);
    }

    public void revokeAll(mcpp.identity.admin.TokenOuterClass.RevokeAllReq request,
        io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.RevokeAllRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getRevokeAllMethod(), getCallOptions()), request, responseObserver);
    }

    public void list(mcpp.identity.admin.TokenOuterClass.ListReq request,
        io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.ListRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getListMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client: each method waits on the calling thread until the single response arrives; a
   * non-OK status surfaces as a StatusRuntimeException.
   */
  public static final class TokenBlockingStub extends io.grpc.stub.AbstractStub<TokenBlockingStub> {
    private TokenBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private TokenBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TokenBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Same copy-on-configure hook as in TokenStub, keeping the blocking type.
      return new TokenBlockingStub(channel, callOptions);
    }

    public mcpp.identity.admin.TokenOuterClass.IssueRes issue(mcpp.identity.admin.TokenOuterClass.IssueReq request) {
      // blockingUnaryCall creates the call itself from the channel, descriptor and options, so no
      // ClientCall is built here.
      return blockingUnaryCall(
          getChannel(), getIssueMethod(), getCallOptions(), request);
    }

    public mcpp.identity.admin.TokenOuterClass.RevokeRes revoke(mcpp.identity.admin.TokenOuterClass.RevokeReq request) {
      return blockingUnaryCall(
          getChannel(), getRevokeMethod(), getCallOptions(), request);
    }

    public mcpp.identity.admin.TokenOuterClass.RevokeAllRes revokeAll(mcpp.identity.admin.TokenOuterClass.RevokeAllReq request) {
      return blockingUnaryCall(
          getChannel(), getRevokeAllMethod(), getCallOptions(), request);
    }

    public mcpp.identity.admin.TokenOuterClass.ListRes list(mcpp.identity.admin.TokenOuterClass.ListReq request) {
      return blockingUnaryCall(
          getChannel(), getListMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-based client: each method returns a Guava ListenableFuture that completes with the
   * response or fails with the call's error status.
   */
  public static final class TokenFutureStub extends io.grpc.stub.AbstractStub<TokenFutureStub> {
    private TokenFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private TokenFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TokenFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Same copy-on-configure hook, keeping the future type.
      return new TokenFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<mcpp.identity.admin.TokenOuterClass.IssueRes> issue(
        mcpp.identity.admin.TokenOuterClass.IssueReq request) {
      // The future is returned before the server replies; cancelling it cancels the underlying
      // call.
      return futureUnaryCall(
          getChannel().newCall(getIssueMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<mcpp.identity.admin.TokenOuterClass.RevokeRes> revoke(
        mcpp.identity.admin.TokenOuterClass.RevokeReq request) {
      return futureUnaryCall(
          getChannel().newCall(getRevokeMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<mcpp.identity.admin.TokenOuterClass.RevokeAllRes> revokeAll(
        mcpp.identity.admin.TokenOuterClass.RevokeAllReq request) {
      return futureUnaryCall(
          getChannel().newCall(getRevokeAllMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<mcpp.identity.admin.TokenOuterClass.ListRes> list(
        mcpp.identity.admin.TokenOuterClass.ListReq request) {
      return futureUnaryCall(
          getChannel().newCall(getListMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids that join bindService to the invoke switch in MethodHandlers; each one must be unique and
   * must have a matching case there.
   */
  private static final int METHODID_ISSUE = 0;
  private static final int METHODID_REVOKE = 1;
  private static final int METHODID_REVOKE_ALL = 2;
  private static final int METHODID_LIST = 3;

  /**
   * A single adapter class that implements all four server call shapes, with the target chosen by
   * methodId rather than by one class per method. bindService wraps each one only with
   * asyncUnaryCall, so only the unary invoke is reached through it.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final TokenImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(TokenImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Example: the Revoke entry in bindService was built with id 1, so a Revoke request lands in
      // case METHODID_REVOKE and is cast to RevokeReq before serviceImpl.revoke runs. The casts
      // are unchecked, but they hold because each handler is paired with the descriptor of the
      // same method.
      switch (methodId) {
        case METHODID_ISSUE:
          serviceImpl.issue((mcpp.identity.admin.TokenOuterClass.IssueReq) request,
              (io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.IssueRes>) responseObserver);
          break;
        case METHODID_REVOKE:
          serviceImpl.revoke((mcpp.identity.admin.TokenOuterClass.RevokeReq) request,
              (io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.RevokeRes>) responseObserver);
          break;
        case METHODID_REVOKE_ALL:
          serviceImpl.revokeAll((mcpp.identity.admin.TokenOuterClass.RevokeAllReq) request,
              (io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.RevokeAllRes>) responseObserver);
          break;
        case METHODID_LIST:
          serviceImpl.list((mcpp.identity.admin.TokenOuterClass.ListReq) request,
              (io.grpc.stub.StreamObserver<mcpp.identity.admin.TokenOuterClass.ListRes>) responseObserver);
          break;
        // Reached only if a handler were built with an id that has no case; the four ids
        // registered in bindService all match.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point needed to satisfy the client-, server- and bidi-streaming interfaces;
     * it has no cases, so any call throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cached service descriptor, lazily built and guarded the same way as the method descriptors
   * above.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Used by bindService; the result lists the four method descriptors under SERVICE_NAME, so
   * descriptor-based tools see the same method set the server binds.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Copies the volatile field into a local so the fast path reads it only once.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (TokenGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Calling the four getters here may build any descriptor not yet cached; they lock on
          // the same class monitor, which this thread already holds, so the nested locking cannot
          // deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getIssueMethod())
              .addMethod(getRevokeMethod())
              .addMethod(getRevokeAllMethod())
              .addMethod(getListMethod())
              .build();
        }
      }
    }
    return result;
  }
}
