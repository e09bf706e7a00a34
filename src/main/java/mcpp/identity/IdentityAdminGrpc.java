/*
 * Client and server bindings for the gRPC service "mcpp.identity.IdentityAdmin", which has nine
 * unary RPCs, each with its own method descriptor. A descriptor is built the first time it is
 * asked for, guarded by double-checked locking on the class object, and cached in a volatile
 * field. On the client side, three stub types (observer callback, blocking, and ListenableFuture)
 * each open a call on their channel with that descriptor and the stub's call options. On the
 * server side, a subclass of IdentityAdminImplBase overrides the handlers, and bindService routes
 * each incoming call through MethodHandlers by an integer id back to the matching override. Every
 * RPC except ServiceStatus takes and returns protobuf Empty, so as declared the account and user
 * operations carry no payload in either direction.
 */
package mcpp.identity;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import com.google.protobuf.Empty;

import mcpp.RpcShared;

/** <pre>
 *	This service class describes the RPC operations expected to be implementations of IDENTITY ADMIN service.
 * </pre> */
public final class IdentityAdminGrpc {

  /**
   * The private constructor keeps the class from being instantiated, because everything it offers
   * is static.
   */
  private IdentityAdminGrpc() {}

  /**
   * getServiceDescriptor uses this constant, but each descriptor getter spells the same string out
   * literally when it builds its full method name. Renaming the service therefore means changing
   * both places, or the service descriptor and its methods will disagree.
   */
  public static final String SERVICE_NAME = "mcpp.identity.IdentityAdmin";

  // Method descriptors, created lazily on first use.
  private static volatile io.grpc.MethodDescriptor<Empty,
      RpcShared.ServiceStatusRes> getServiceStatusMethod;

  private static volatile io.grpc.MethodDescriptor<Empty,
      Empty> getListAccountsMethod;

  private static volatile io.grpc.MethodDescriptor<Empty,
      Empty> getGetAccountMethod;

  private static volatile io.grpc.MethodDescriptor<Empty,
      Empty> getUpdateAccountMethod;

  private static volatile io.grpc.MethodDescriptor<Empty,
      Empty> getRemoveAccountMethod;

  private static volatile io.grpc.MethodDescriptor<Empty,
      Empty> getListUsersMethod;

  private static volatile io.grpc.MethodDescriptor<Empty,
      Empty> getGetUserMethod;

  private static volatile io.grpc.MethodDescriptor<Empty,
      Empty> getUpdateUserMethod;

  private static volatile io.grpc.MethodDescriptor<Empty,
      Empty> getRemoveUserMethod;

  /**
   * Returns the ServiceStatus descriptor, building it at most once. For example, the first caller
   * finds the field null, takes the class lock, re-checks, builds a descriptor named
   * "mcpp.identity.IdentityAdmin/ServiceStatus", and stores it. Later callers return after a
   * single volatile read.
   */
  public static io.grpc.MethodDescriptor<Empty, RpcShared.ServiceStatusRes> getServiceStatusMethod() {
    // The field is copied into a local so that the common path does exactly one volatile read and
    // returns that same reference.
    io.grpc.MethodDescriptor<Empty, RpcShared.ServiceStatusRes> getServiceStatusMethod = IdentityAdminGrpc.getServiceStatusMethod;
    if (getServiceStatusMethod == null) {
      // This is the same monitor that getServiceDescriptor holds while it calls these getters.
      // Because Java monitors are reentrant, that nesting cannot deadlock.
      synchronized (IdentityAdminGrpc.class) {
        // The field is read again under the lock because another thread may have built and
        // published the descriptor between the first check and acquiring the lock. Skipping this
        // check would build a second descriptor.
        getServiceStatusMethod = IdentityAdminGrpc.getServiceStatusMethod;
        if (getServiceStatusMethod == null) {
          // The marshallers take the message default instances as prototypes for parsing bytes.
          // This is the only RPC whose response type is RpcShared.ServiceStatusRes rather than
          // Empty.
          getServiceStatusMethod = io.grpc.MethodDescriptor.<Empty, RpcShared.ServiceStatusRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.IdentityAdmin", "ServiceStatus"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RpcShared.ServiceStatusRes.getDefaultInstance()))
              .build();
          // The field is written only after build() has returned a complete object. The volatile
          // write then publishes it to readers that never take the lock.
          IdentityAdminGrpc.getServiceStatusMethod = getServiceStatusMethod;
        }
      }
    }
    return getServiceStatusMethod;
  }

  /**
   * Returns the ListAccounts descriptor, named "mcpp.identity.IdentityAdmin/ListAccounts". It uses
   * the same lazy, locked, one-time construction as the ServiceStatus getter, with Empty as both
   * request and response type.
   */
  public static io.grpc.MethodDescriptor<Empty, Empty> getListAccountsMethod() {
    io.grpc.MethodDescriptor<Empty, Empty> getListAccountsMethod = IdentityAdminGrpc.getListAccountsMethod;
    if (getListAccountsMethod == null) {
      synchronized (IdentityAdminGrpc.class) {
        getListAccountsMethod = IdentityAdminGrpc.getListAccountsMethod;
        if (getListAccountsMethod == null) {
          getListAccountsMethod = io.grpc.MethodDescriptor.<Empty, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.IdentityAdmin", "ListAccounts"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .build();
          IdentityAdminGrpc.getListAccountsMethod = getListAccountsMethod;
        }
      }
    }
    return getListAccountsMethod;
  }

  /**
   * Returns the GetAccount descriptor, built once under the class lock. It uses Empty for both the
   * request and response marshallers.
   */
  public static io.grpc.MethodDescriptor<Empty, Empty> getGetAccountMethod() {
    io.grpc.MethodDescriptor<Empty, Empty> getGetAccountMethod = IdentityAdminGrpc.getGetAccountMethod;
    if (getGetAccountMethod == null) {
      synchronized (IdentityAdminGrpc.class) {
        getGetAccountMethod = IdentityAdminGrpc.getGetAccountMethod;
        if (getGetAccountMethod == null) {
          getGetAccountMethod = io.grpc.MethodDescriptor.<Empty, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.IdentityAdmin", "GetAccount"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .build();
          IdentityAdminGrpc.getGetAccountMethod = getGetAccountMethod;
        }
      }
    }
    return getGetAccountMethod;
  }

  /**
   * Returns the UpdateAccount descriptor, named "mcpp.identity.IdentityAdmin/UpdateAccount". It
   * follows the same double-checked pattern as the other getters.
   */
  public static io.grpc.MethodDescriptor<Empty, Empty> getUpdateAccountMethod() {
    io.grpc.MethodDescriptor<Empty, Empty> getUpdateAccountMethod = IdentityAdminGrpc.getUpdateAccountMethod;
    if (getUpdateAccountMethod == null) {
      synchronized (IdentityAdminGrpc.class) {
        getUpdateAccountMethod = IdentityAdminGrpc.getUpdateAccountMethod;
        if (getUpdateAccountMethod == null) {
          getUpdateAccountMethod = io.grpc.MethodDescriptor.<Empty, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.IdentityAdmin", "UpdateAccount"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .build();
          IdentityAdminGrpc.getUpdateAccountMethod = getUpdateAccountMethod;
        }
      }
    }
    return getUpdateAccountMethod;
  }

  /**
   * Returns the RemoveAccount descriptor, created the first time it is requested and cached
   * afterwards.
   */
  public static io.grpc.MethodDescriptor<Empty, Empty> getRemoveAccountMethod() {
    io.grpc.MethodDescriptor<Empty, Empty> getRemoveAccountMethod = IdentityAdminGrpc.getRemoveAccountMethod;
    if (getRemoveAccountMethod == null) {
      synchronized (IdentityAdminGrpc.class) {
        getRemoveAccountMethod = IdentityAdminGrpc.getRemoveAccountMethod;
        if (getRemoveAccountMethod == null) {
          getRemoveAccountMethod = io.grpc.MethodDescriptor.<Empty, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.IdentityAdmin", "RemoveAccount"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .build();
          IdentityAdminGrpc.getRemoveAccountMethod = getRemoveAccountMethod;
        }
      }
    }
    return getRemoveAccountMethod;
  }

  /**
   * Returns the ListUsers descriptor. The name passed to generateFullMethodName must match the RPC
   * name the server registers, or calls fail to route.
   */
  public static io.grpc.MethodDescriptor<Empty, Empty> getListUsersMethod() {
    io.grpc.MethodDescriptor<Empty, Empty> getListUsersMethod = IdentityAdminGrpc.getListUsersMethod;
    if (getListUsersMethod == null) {
      synchronized (IdentityAdminGrpc.class) {
        getListUsersMethod = IdentityAdminGrpc.getListUsersMethod;
        if (getListUsersMethod == null) {
          getListUsersMethod = io.grpc.MethodDescriptor.<Empty, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.IdentityAdmin", "ListUsers"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .build();
          IdentityAdminGrpc.getListUsersMethod = getListUsersMethod;
        }
      }
    }
    return getListUsersMethod;
  }

  /**
   * Returns the GetUser descriptor, built lazily and published through its volatile field.
   */
  public static io.grpc.MethodDescriptor<Empty, Empty> getGetUserMethod() {
    io.grpc.MethodDescriptor<Empty, Empty> getGetUserMethod = IdentityAdminGrpc.getGetUserMethod;
    if (getGetUserMethod == null) {
      synchronized (IdentityAdminGrpc.class) {
        getGetUserMethod = IdentityAdminGrpc.getGetUserMethod;
        if (getGetUserMethod == null) {
          getGetUserMethod = io.grpc.MethodDescriptor.<Empty, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.IdentityAdmin", "GetUser"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .build();
          IdentityAdminGrpc.getGetUserMethod = getGetUserMethod;
        }
      }
    }
    return getGetUserMethod;
  }

  /**
   * Returns the UpdateUser descriptor, built lazily with Empty in and Empty out.
   */
  public static io.grpc.MethodDescriptor<Empty, Empty> getUpdateUserMethod() {
    io.grpc.MethodDescriptor<Empty, Empty> getUpdateUserMethod = IdentityAdminGrpc.getUpdateUserMethod;
    if (getUpdateUserMethod == null) {
      synchronized (IdentityAdminGrpc.class) {
        getUpdateUserMethod = IdentityAdminGrpc.getUpdateUserMethod;
        if (getUpdateUserMethod == null) {
          getUpdateUserMethod = io.grpc.MethodDescriptor.<Empty, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.IdentityAdmin", "UpdateUser"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .build();
          IdentityAdminGrpc.getUpdateUserMethod = getUpdateUserMethod;
        }
      }
    }
    return getUpdateUserMethod;
  }

  /**
   * Returns the RemoveUser descriptor. It is the last of the nine getters that
   * getServiceDescriptor and bindService both enumerate.
   */
  public static io.grpc.MethodDescriptor<Empty, Empty> getRemoveUserMethod() {
    io.grpc.MethodDescriptor<Empty, Empty> getRemoveUserMethod = IdentityAdminGrpc.getRemoveUserMethod;
    if (getRemoveUserMethod == null) {
      synchronized (IdentityAdminGrpc.class) {
        getRemoveUserMethod = IdentityAdminGrpc.getRemoveUserMethod;
        if (getRemoveUserMethod == null) {
          getRemoveUserMethod = io.grpc.MethodDescriptor.<Empty, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.identity.IdentityAdmin", "RemoveUser"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .build();
          IdentityAdminGrpc.getRemoveUserMethod = getRemoveUserMethod;
        }
      }
    }
    return getRemoveUserMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static IdentityAdminStub newStub(io.grpc.Channel channel) {
    // Each call returns a new stub bound to the given channel, with default call options. The stub
    // does not own the channel, so the caller remains responsible for shutting it down.
    return new IdentityAdminStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static IdentityAdminBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Creates a stub whose methods block the calling thread until the unary response arrives or
    // the call fails.
    return new IdentityAdminBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static IdentityAdminFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Creates a stub whose methods return a ListenableFuture at once; the future completes with
    // the response or with the call's failure.
    return new IdentityAdminFutureStub(channel);
  }

  /**
   * <pre>
   *	This service class describes the RPC operations expected to be implementations of IDENTITY ADMIN service.
   * </pre>
   */
  public static abstract class IdentityAdminImplBase implements io.grpc.BindableService {

    /**
     * Unless overridden, each handler answers with an UNIMPLEMENTED status through the observer. A
     * subclass therefore only needs to override the RPCs it actually serves.
     */
    public void serviceStatus(Empty request,
        io.grpc.stub.StreamObserver<RpcShared.ServiceStatusRes> responseObserver) {
      asyncUnimplementedUnaryCall(getServiceStatusMethod(), responseObserver);
    }

    public void listAccounts(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getListAccountsMethod(), responseObserver);
    }

    public void getAccount(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getGetAccountMethod(), responseObserver);
    }

    public void updateAccount(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateAccountMethod(), responseObserver);
    }

    public void removeAccount(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getRemoveAccountMethod(), responseObserver);
    }

    public void listUsers(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getListUsersMethod(), responseObserver);
    }

    public void getUser(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getGetUserMethod(), responseObserver);
    }

    public void updateUser(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateUserMethod(), responseObserver);
    }

    public void removeUser(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getRemoveUserMethod(), responseObserver);
    }

    /**
     * Builds the server definition by pairing each of the nine descriptors with a MethodHandlers
     * that carries the matching METHODID constant. The method is final so that subclasses cannot
     * change the routing. An id paired with the wrong descriptor here would dispatch calls to the
     * wrong override.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getServiceStatusMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Empty,
                RpcShared.ServiceStatusRes>(
                  this, METHODID_SERVICE_STATUS)))
          .addMethod(
            getListAccountsMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Empty,
                Empty>(
                  this, METHODID_LIST_ACCOUNTS)))
          .addMethod(
            getGetAccountMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Empty,
                Empty>(
                  this, METHODID_GET_ACCOUNT)))
          .addMethod(
            getUpdateAccountMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Empty,
                Empty>(
                  this, METHODID_UPDATE_ACCOUNT)))
          .addMethod(
            getRemoveAccountMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Empty,
                Empty>(
                  this, METHODID_REMOVE_ACCOUNT)))
          .addMethod(
            getListUsersMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Empty,
                Empty>(
                  this, METHODID_LIST_USERS)))
          .addMethod(
            getGetUserMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Empty,
                Empty>(
                  this, METHODID_GET_USER)))
          .addMethod(
            getUpdateUserMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Empty,
                Empty>(
                  this, METHODID_UPDATE_USER)))
          .addMethod(
            getRemoveUserMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Empty,
                Empty>(
                  this, METHODID_REMOVE_USER)))
          .build();
    }
  }

  /**
   * <pre>
   *	This service class describes the RPC operations expected to be implementations of IDENTITY ADMIN service.
   * </pre>
   */
  public static final class IdentityAdminStub extends io.grpc.stub.AbstractStub<IdentityAdminStub> {
    /**
     * Callers construct this stub through newStub, and AbstractStub derives copies of it through
     * build.
     */
    private IdentityAdminStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IdentityAdminStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build when a derived stub is requested with changed call options, such as
     * a deadline, so the original stub stays unchanged.
     */
    @java.lang.Override
    protected IdentityAdminStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new IdentityAdminStub(channel, callOptions);
    }

    /**
     * Starts the call and returns immediately. The observer later receives the response followed
     * by completion, or an error carrying the call's status.
     */
    public void serviceStatus(Empty request,
        io.grpc.stub.StreamObserver<RpcShared.ServiceStatusRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getServiceStatusMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Opens a new ClientCall for ListAccounts on every invocation, using the stub's current call
     * options.
     */
    public void listAccounts(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getListAccountsMethod(), getCallOptions()), request, responseObserver);
    }

    public void getAccount(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetAccountMethod(), getCallOptions()), request, responseObserver);
    }

    public void updateAccount(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdateAccountMethod(), getCallOptions()), request, responseObserver);
    }

    public void removeAccount(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getRemoveAccountMethod(), getCallOptions()), request, responseObserver);
    }

    public void listUsers(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getListUsersMethod(), getCallOptions()), request, responseObserver);
    }

    public void getUser(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetUserMethod(), getCallOptions()), request, responseObserver);
    }

    public void updateUser(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdateUserMethod(), getCallOptions()), request, responseObserver);
    }

    public void removeUser(Empty request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getRemoveUserMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   *	This service class describes the RPC operations expected to be implementations of IDENTITY ADMIN service.
   * </pre>
   */
  public static final class IdentityAdminBlockingStub extends io.grpc.stub.AbstractStub<IdentityAdminBlockingStub> {
    /**
     * Callers construct this stub through newBlockingStub.
     */
    private IdentityAdminBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IdentityAdminBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected IdentityAdminBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Returns a copy of the stub with the new options, so adding a deadline never alters a stub
      // that is already shared.
      return new IdentityAdminBlockingStub(channel, callOptions);
    }

    /**
     * Waits for the single response. A failed call surfaces as a runtime exception carrying the
     * gRPC status rather than as a return value.
     */
    public RpcShared.ServiceStatusRes serviceStatus(Empty request) {
      return blockingUnaryCall(
          getChannel(), getServiceStatusMethod(), getCallOptions(), request);
    }

    /**
     * Blocks for the ListAccounts reply, which as declared is always an Empty message.
     */
    public Empty listAccounts(Empty request) {
      return blockingUnaryCall(
          getChannel(), getListAccountsMethod(), getCallOptions(), request);
    }

    public Empty getAccount(Empty request) {
      return blockingUnaryCall(
          getChannel(), getGetAccountMethod(), getCallOptions(), request);
    }

    public Empty updateAccount(Empty request) {
      return blockingUnaryCall(
          getChannel(), getUpdateAccountMethod(), getCallOptions(), request);
    }

    public Empty removeAccount(Empty request) {
      return blockingUnaryCall(
          getChannel(), getRemoveAccountMethod(), getCallOptions(), request);
    }

    public Empty listUsers(Empty request) {
      return blockingUnaryCall(
          getChannel(), getListUsersMethod(), getCallOptions(), request);
    }

    public Empty getUser(Empty request) {
      return blockingUnaryCall(
          getChannel(), getGetUserMethod(), getCallOptions(), request);
    }

    public Empty updateUser(Empty request) {
      return blockingUnaryCall(
          getChannel(), getUpdateUserMethod(), getCallOptions(), request);
    }

    public Empty removeUser(Empty request) {
      return blockingUnaryCall(
          getChannel(), getRemoveUserMethod(), getCallOptions(), request);
    }
  }

  /**
   * <pre>
   *	This service class describes the RPC operations expected to be implementations of IDENTITY ADMIN service.
   * </pre>
   */
  public static final class IdentityAdminFutureStub extends io.grpc.stub.AbstractStub<IdentityAdminFutureStub> {
    /**
     * Callers construct this stub through newFutureStub.
     */
    private IdentityAdminFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IdentityAdminFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected IdentityAdminFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new IdentityAdminFutureStub(channel, callOptions);
    }

    /**
     * The returned future completes with the ServiceStatusRes message, or fails with the call's
     * status exception. Cancelling the future cancels the underlying call.
     */
    public com.google.common.util.concurrent.ListenableFuture<RpcShared.ServiceStatusRes> serviceStatus(
        Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getServiceStatusMethod(), getCallOptions()), request);
    }

    /**
     * Each invocation opens its own call, so futures for concurrent requests are independent of
     * one another.
     */
    public com.google.common.util.concurrent.ListenableFuture<Empty> listAccounts(
        Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getListAccountsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> getAccount(
        Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getGetAccountMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> updateAccount(
        Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdateAccountMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> removeAccount(
        Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getRemoveAccountMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> listUsers(
        Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getListUsersMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> getUser(
        Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getGetUserMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> updateUser(
        Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdateUserMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> removeUser(
        Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getRemoveUserMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids connect bindService to the switch in MethodHandlers.invoke. They must stay unique,
   * and every value used in bindService needs a matching case below.
   */
  private static final int METHODID_SERVICE_STATUS = 0;
  private static final int METHODID_LIST_ACCOUNTS = 1;
  private static final int METHODID_GET_ACCOUNT = 2;
  private static final int METHODID_UPDATE_ACCOUNT = 3;
  private static final int METHODID_REMOVE_ACCOUNT = 4;
  private static final int METHODID_LIST_USERS = 5;
  private static final int METHODID_GET_USER = 6;
  private static final int METHODID_UPDATE_USER = 7;
  private static final int METHODID_REMOVE_USER = 8;

  /**
   * Implements all four server call shapes so that one class can serve any method kind. Only the
   * unary shape is registered in bindService, because every RPC here is unary.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * This is the service instance passed to bindService; every dispatched call goes to its
     * overridden handlers.
     */
    private final IdentityAdminImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(IdentityAdminImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Dispatches a unary call by methodId. The unchecked casts match because bindService pairs
     * each id with the descriptor of the same request and response types. For example, id 0
     * reaches serviceStatus with a ServiceStatusRes observer.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_SERVICE_STATUS:
          serviceImpl.serviceStatus((Empty) request,
              (io.grpc.stub.StreamObserver<RpcShared.ServiceStatusRes>) responseObserver);
          break;
        case METHODID_LIST_ACCOUNTS:
          serviceImpl.listAccounts((Empty) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_GET_ACCOUNT:
          serviceImpl.getAccount((Empty) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_UPDATE_ACCOUNT:
          serviceImpl.updateAccount((Empty) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_REMOVE_ACCOUNT:
          serviceImpl.removeAccount((Empty) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_LIST_USERS:
          serviceImpl.listUsers((Empty) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_GET_USER:
          serviceImpl.getUser((Empty) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_UPDATE_USER:
          serviceImpl.updateUser((Empty) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_REMOVE_USER:
          serviceImpl.removeUser((Empty) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        default:
          // Reached only if a MethodHandlers was created with an id that has no case above.
          throw new AssertionError();
      }
    }

    /**
     * This is the entry point for client-streaming and bidirectional calls. This service registers
     * no such methods, so the switch has only the default case and always throws.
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
   * Caches the service descriptor under the same lazy, volatile-field scheme as the method
   * descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the descriptor once, listing all nine method descriptors under SERVICE_NAME.
   * bindService calls it to create its definition, so every registered method must appear in this
   * list.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // While this lock is held, each getter it calls takes the same class monitor again, which
      // reentrancy allows.
      synchronized (IdentityAdminGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Stores the result in both the field and the local, so that the return below uses the
          // object just published.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getServiceStatusMethod())
              .addMethod(getListAccountsMethod())
              .addMethod(getGetAccountMethod())
              .addMethod(getUpdateAccountMethod())
              .addMethod(getRemoveAccountMethod())
              .addMethod(getListUsersMethod())
              .addMethod(getGetUserMethod())
              .addMethod(getUpdateUserMethod())
              .addMethod(getRemoveUserMethod())
              .build();
        }
      }
    }
    return result;
  }
}
