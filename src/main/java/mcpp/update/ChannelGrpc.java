package mcpp.update;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ClientCalls.asyncClientStreamingCall;
import static io.grpc.stub.ClientCalls.asyncServerStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingServerStreamingCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ServerCalls.asyncClientStreamingCall;
import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 */
@javax.annotation.Generated(
    value = "by gRPC proto compiler (version 1.19.0)",
    comments = "Source: mcpp/update/channel.proto")
public final class ChannelGrpc {

  private ChannelGrpc() {}

  public static final String SERVICE_NAME = "mcpp.update.Channel";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.GetChannelReq,
      mcpp.update.ChannelOuterClass.GetChannelRes> getGetChannelMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetChannel",
      requestType = mcpp.update.ChannelOuterClass.GetChannelReq.class,
      responseType = mcpp.update.ChannelOuterClass.GetChannelRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.GetChannelReq,
      mcpp.update.ChannelOuterClass.GetChannelRes> getGetChannelMethod() {
    io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.GetChannelReq, mcpp.update.ChannelOuterClass.GetChannelRes> getGetChannelMethod;
    if ((getGetChannelMethod = ChannelGrpc.getGetChannelMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getGetChannelMethod = ChannelGrpc.getGetChannelMethod) == null) {
          ChannelGrpc.getGetChannelMethod = getGetChannelMethod = 
              io.grpc.MethodDescriptor.<mcpp.update.ChannelOuterClass.GetChannelReq, mcpp.update.ChannelOuterClass.GetChannelRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.update.Channel", "GetChannel"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.update.ChannelOuterClass.GetChannelReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.update.ChannelOuterClass.GetChannelRes.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetChannelMethod;
  }

  private static volatile io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.ListReleasesReq,
      mcpp.update.ChannelOuterClass.ListReleasesRes> getListReleasesMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ListReleases",
      requestType = mcpp.update.ChannelOuterClass.ListReleasesReq.class,
      responseType = mcpp.update.ChannelOuterClass.ListReleasesRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.ListReleasesReq,
      mcpp.update.ChannelOuterClass.ListReleasesRes> getListReleasesMethod() {
    io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.ListReleasesReq, mcpp.update.ChannelOuterClass.ListReleasesRes> getListReleasesMethod;
    if ((getListReleasesMethod = ChannelGrpc.getListReleasesMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getListReleasesMethod = ChannelGrpc.getListReleasesMethod) == null) {
          ChannelGrpc.getListReleasesMethod = getListReleasesMethod = 
              io.grpc.MethodDescriptor.<mcpp.update.ChannelOuterClass.ListReleasesReq, mcpp.update.ChannelOuterClass.ListReleasesRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.update.Channel", "ListReleases"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.update.ChannelOuterClass.ListReleasesReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.update.ChannelOuterClass.ListReleasesRes.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getListReleasesMethod;
  }

  private static volatile io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.NextReleaseReq,
      mcpp.update.ChannelOuterClass.NextReleaseRes> getNextReleaseMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "NextRelease",
      requestType = mcpp.update.ChannelOuterClass.NextReleaseReq.class,
      responseType = mcpp.update.ChannelOuterClass.NextReleaseRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.NextReleaseReq,
      mcpp.update.ChannelOuterClass.NextReleaseRes> getNextReleaseMethod() {
    io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.NextReleaseReq, mcpp.update.ChannelOuterClass.NextReleaseRes> getNextReleaseMethod;
    if ((getNextReleaseMethod = ChannelGrpc.getNextReleaseMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getNextReleaseMethod = ChannelGrpc.getNextReleaseMethod) == null) {
          ChannelGrpc.getNextReleaseMethod = getNextReleaseMethod = 
              io.grpc.MethodDescriptor.<mcpp.update.ChannelOuterClass.NextReleaseReq, mcpp.update.ChannelOuterClass.NextReleaseRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.update.Channel", "NextRelease"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.update.ChannelOuterClass.NextReleaseReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.update.ChannelOuterClass.NextReleaseRes.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getNextReleaseMethod;
  }

  private static volatile io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.GetReleaseReq,
      mcpp.update.ChannelOuterClass.GetReleaseRes> getGetReleaseMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetRelease",
      requestType = mcpp.update.ChannelOuterClass.GetReleaseReq.class,
      responseType = mcpp.update.ChannelOuterClass.GetReleaseRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.GetReleaseReq,
      mcpp.update.ChannelOuterClass.GetReleaseRes> getGetReleaseMethod() {
    io.grpc.MethodDescriptor<mcpp.update.ChannelOuterClass.GetReleaseReq, mcpp.update.ChannelOuterClass.GetReleaseRes> getGetReleaseMethod;
    if ((getGetReleaseMethod = ChannelGrpc.getGetReleaseMethod) == null) {
      synchronized (ChannelGrpc.class) {
        if ((getGetReleaseMethod = ChannelGrpc.getGetReleaseMethod) == null) {
          ChannelGrpc.getGetReleaseMethod = getGetReleaseMethod = 
              io.grpc.MethodDescriptor.<mcpp.update.ChannelOuterClass.GetReleaseReq, mcpp.update.ChannelOuterClass.GetReleaseRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "mcpp.update.Channel", "GetRelease"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.update.ChannelOuterClass.GetReleaseReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  mcpp.update.ChannelOuterClass.GetReleaseRes.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetReleaseMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ChannelStub newStub(io.grpc.Channel channel) {
    return new ChannelStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ChannelBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new ChannelBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ChannelFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new ChannelFutureStub(channel);
  }

  /**
   */
  public static abstract class ChannelImplBase implements io.grpc.BindableService {

    /**
     */
    public void getChannel(mcpp.update.ChannelOuterClass.GetChannelReq request,
        io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.GetChannelRes> responseObserver) {
      asyncUnimplementedUnaryCall(getGetChannelMethod(), responseObserver);
    }

    /**
     */
    public void listReleases(mcpp.update.ChannelOuterClass.ListReleasesReq request,
        io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.ListReleasesRes> responseObserver) {
      asyncUnimplementedUnaryCall(getListReleasesMethod(), responseObserver);
    }

    /**
     */
    public void nextRelease(mcpp.update.ChannelOuterClass.NextReleaseReq request,
        io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.NextReleaseRes> responseObserver) {
      asyncUnimplementedUnaryCall(getNextReleaseMethod(), responseObserver);
    }

    /**
     */
    public void getRelease(mcpp.update.ChannelOuterClass.GetReleaseReq request,
        io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.GetReleaseRes> responseObserver) {
      asyncUnimplementedUnaryCall(getGetReleaseMethod(), responseObserver);
    }

    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetChannelMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                mcpp.update.ChannelOuterClass.GetChannelReq,
                mcpp.update.ChannelOuterClass.GetChannelRes>(
                  this, METHODID_GET_CHANNEL)))
          .addMethod(
            getListReleasesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                mcpp.update.ChannelOuterClass.ListReleasesReq,
                mcpp.update.ChannelOuterClass.ListReleasesRes>(
                  this, METHODID_LIST_RELEASES)))
          .addMethod(
            getNextReleaseMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                mcpp.update.ChannelOuterClass.NextReleaseReq,
                mcpp.update.ChannelOuterClass.NextReleaseRes>(
                  this, METHODID_NEXT_RELEASE)))
          .addMethod(
            getGetReleaseMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                mcpp.update.ChannelOuterClass.GetReleaseReq,
                mcpp.update.ChannelOuterClass.GetReleaseRes>(
                  this, METHODID_GET_RELEASE)))
          .build();
    }
  }

  /**
   */
  public static final class ChannelStub extends io.grpc.stub.AbstractStub<ChannelStub> {
    private ChannelStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ChannelStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ChannelStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ChannelStub(channel, callOptions);
    }

    /**
     */
    public void getChannel(mcpp.update.ChannelOuterClass.GetChannelReq request,
        io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.GetChannelRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetChannelMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void listReleases(mcpp.update.ChannelOuterClass.ListReleasesReq request,
        io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.ListReleasesRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getListReleasesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void nextRelease(mcpp.update.ChannelOuterClass.NextReleaseReq request,
        io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.NextReleaseRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getNextReleaseMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void getRelease(mcpp.update.ChannelOuterClass.GetReleaseReq request,
        io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.GetReleaseRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetReleaseMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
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
      return new ChannelBlockingStub(channel, callOptions);
    }

    /**
     */
    public mcpp.update.ChannelOuterClass.GetChannelRes getChannel(mcpp.update.ChannelOuterClass.GetChannelReq request) {
      return blockingUnaryCall(
          getChannel(), getGetChannelMethod(), getCallOptions(), request);
    }

    /**
     */
    public mcpp.update.ChannelOuterClass.ListReleasesRes listReleases(mcpp.update.ChannelOuterClass.ListReleasesReq request) {
      return blockingUnaryCall(
          getChannel(), getListReleasesMethod(), getCallOptions(), request);
    }

    /**
     */
    public mcpp.update.ChannelOuterClass.NextReleaseRes nextRelease(mcpp.update.ChannelOuterClass.NextReleaseReq request) {
      return blockingUnaryCall(
          getChannel(), getNextReleaseMethod(), getCallOptions(), request);
    }

    /**
     */
    public mcpp.update.ChannelOuterClass.GetReleaseRes getRelease(mcpp.update.ChannelOuterClass.GetReleaseReq request) {
      return blockingUnaryCall(
          getChannel(), getGetReleaseMethod(), getCallOptions(), request);
    }
  }

  /**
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
      return new ChannelFutureStub(channel, callOptions);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<mcpp.update.ChannelOuterClass.GetChannelRes> getChannel(
        mcpp.update.ChannelOuterClass.GetChannelReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetChannelMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<mcpp.update.ChannelOuterClass.ListReleasesRes> listReleases(
        mcpp.update.ChannelOuterClass.ListReleasesReq request) {
      return futureUnaryCall(
          getChannel().newCall(getListReleasesMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<mcpp.update.ChannelOuterClass.NextReleaseRes> nextRelease(
        mcpp.update.ChannelOuterClass.NextReleaseReq request) {
      return futureUnaryCall(
          getChannel().newCall(getNextReleaseMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<mcpp.update.ChannelOuterClass.GetReleaseRes> getRelease(
        mcpp.update.ChannelOuterClass.GetReleaseReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetReleaseMethod(), getCallOptions()), request);
    }
  }

  private static final int METHODID_GET_CHANNEL = 0;
  private static final int METHODID_LIST_RELEASES = 1;
  private static final int METHODID_NEXT_RELEASE = 2;
  private static final int METHODID_GET_RELEASE = 3;

  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ChannelImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ChannelImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_GET_CHANNEL:
          serviceImpl.getChannel((mcpp.update.ChannelOuterClass.GetChannelReq) request,
              (io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.GetChannelRes>) responseObserver);
          break;
        case METHODID_LIST_RELEASES:
          serviceImpl.listReleases((mcpp.update.ChannelOuterClass.ListReleasesReq) request,
              (io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.ListReleasesRes>) responseObserver);
          break;
        case METHODID_NEXT_RELEASE:
          serviceImpl.nextRelease((mcpp.update.ChannelOuterClass.NextReleaseReq) request,
              (io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.NextReleaseRes>) responseObserver);
          break;
        case METHODID_GET_RELEASE:
          serviceImpl.getRelease((mcpp.update.ChannelOuterClass.GetReleaseReq) request,
              (io.grpc.stub.StreamObserver<mcpp.update.ChannelOuterClass.GetReleaseRes>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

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

  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ChannelGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGetChannelMethod())
              .addMethod(getListReleasesMethod())
              .addMethod(getNextReleaseMethod())
              .addMethod(getGetReleaseMethod())
              .build();
        }
      }
    }
    return result;
  }
}
