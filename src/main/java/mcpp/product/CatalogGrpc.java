/*
 * Sets up client and server plumbing for the ten unary RPC methods of the service
 * mcpp.product.Catalog. Each method has a lazily built MethodDescriptor that holds its full name
 * and lite-protobuf marshallers, and all other code reads these through the static getters rather
 * than the fields. Clients choose one of three stub styles, each of which opens a call on a
 * Channel with the matching descriptor. Servers subclass CatalogImplBase, whose bindService pairs
 * each descriptor with a MethodHandlers instance that routes incoming requests by integer id back
 * to the overridden method. The method ids, descriptor getters, bindService entries and service
 * descriptor must all stay in step.
 */
package mcpp.product;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Holds only static members and nested types; every lazy initialisation in it locks on this class
 * object, so all descriptor getters and getServiceDescriptor share one monitor.
 */
public final class CatalogGrpc {

  /**
   * Private so the class is never instantiated; callers use the static factories and getters
   * instead.
   */
  private CatalogGrpc() {}

  /**
   * Name given to the ServiceDescriptor and the prefix of every full method name; the descriptor
   * getters below spell this string out again rather than reading this constant, so a rename has
   * to touch both places.
   */
  public static final String SERVICE_NAME = "mcpp.product.Catalog";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.ListCatalogReq,
      CatalogOuterClass.ListCatalogsRes> getListMethod;

  /**
   * Returns the descriptor for the unary List call, creating it on first use with double-checked
   * locking so that concurrent first callers still share one instance. The full name built is
   * "mcpp.product.Catalog/List", service and method joined by a slash, which is the path a client
   * sends and the server looks up.
   */
  public static io.grpc.MethodDescriptor<CatalogOuterClass.ListCatalogReq,
      CatalogOuterClass.ListCatalogsRes> getListMethod() {
    // Local copy so the volatile field is read only once on the fast path, and the value returned
    // is the same one that was checked.
    io.grpc.MethodDescriptor<CatalogOuterClass.ListCatalogReq, CatalogOuterClass.ListCatalogsRes> getListMethod;
    // Fast path: once the descriptor is published it is returned without taking the lock.
    if ((getListMethod = CatalogGrpc.getListMethod) == null) {
      // Only threads that saw null get here; the lock serialises them so that just one builds the
      // descriptor.
      synchronized (CatalogGrpc.class) {
        // Re-read under the lock, because another thread may have built and published the
        // descriptor while this one waited; building again would replace the shared instance.
        if ((getListMethod = CatalogGrpc.getListMethod) == null) {
          // Writes the volatile field and the local in one statement; the volatile write publishes
          // a fully built descriptor to threads that later take the fast path. The default
          // instances serve only as prototypes for parsing bytes into the request and response
          // types, and sampling to local tracing is switched on for this method.
          CatalogGrpc.getListMethod = getListMethod = 
              io.grpc.MethodDescriptor.<CatalogOuterClass.ListCatalogReq, CatalogOuterClass.ListCatalogsRes>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "List"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.ListCatalogReq.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.ListCatalogsRes.getDefaultInstance()))
                  .build();
        }
      }
    }
    // Never null here: either the fast-path read or the locked branch left a built descriptor in
    // the local.
    return getListMethod;
  }

  /**
   * Cache for the Get descriptor; volatile so the unlocked read in its getter sees either null or
   * a fully constructed object.
   */
  private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.GetCatalogReq,
      CatalogOuterClass.GetCatalogRes> getGetMethod;

  /**
   * Same lazy, locked construction as getListMethod, for the unary method whose full name becomes
   * "mcpp.product.Catalog/Get".
   */
  public static io.grpc.MethodDescriptor<CatalogOuterClass.GetCatalogReq,
      CatalogOuterClass.GetCatalogRes> getGetMethod() {
    io.grpc.MethodDescriptor<CatalogOuterClass.GetCatalogReq, CatalogOuterClass.GetCatalogRes> getGetMethod;
    if ((getGetMethod = CatalogGrpc.getGetMethod) == null) {
      synchronized (CatalogGrpc.class) {
        if ((getGetMethod = CatalogGrpc.getGetMethod) == null) {
          // Only the method name and message types differ from the List build; the marshallers
          // parse into GetCatalogReq and GetCatalogRes.
          CatalogGrpc.getGetMethod = getGetMethod = 
              io.grpc.MethodDescriptor.<CatalogOuterClass.GetCatalogReq, CatalogOuterClass.GetCatalogRes>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "Get"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.GetCatalogReq.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.GetCatalogRes.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetMethod;
  }

  /**
   * Cache for the ServiceStatus descriptor, whose request is the well-known empty message and
   * whose response type comes from the shared mcpp package rather than CatalogOuterClass.
   */
  private static volatile io.grpc.MethodDescriptor<com.google.protobuf.Empty,
      mcpp.RpcShared.ServiceStatusRes> getServiceStatusMethod;

  /**
   * Builds the ServiceStatus descriptor on first use; callers send a message with no fields, yet
   * the marshaller still needs Empty's default instance to parse it.
   */
  public static io.grpc.MethodDescriptor<com.google.protobuf.Empty,
      mcpp.RpcShared.ServiceStatusRes> getServiceStatusMethod() {
    io.grpc.MethodDescriptor<com.google.protobuf.Empty, mcpp.RpcShared.ServiceStatusRes> getServiceStatusMethod;
    if ((getServiceStatusMethod = CatalogGrpc.getServiceStatusMethod) == null) {
      synchronized (CatalogGrpc.class) {
        if ((getServiceStatusMethod = CatalogGrpc.getServiceStatusMethod) == null) {
          // Full name "mcpp.product.Catalog/ServiceStatus"; the Empty marshaller turns a
          // zero-length payload into the empty message.
          CatalogGrpc.getServiceStatusMethod = getServiceStatusMethod = 
              io.grpc.MethodDescriptor.<com.google.protobuf.Empty, mcpp.RpcShared.ServiceStatusRes>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "ServiceStatus"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      com.google.protobuf.Empty.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      mcpp.RpcShared.ServiceStatusRes.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getServiceStatusMethod;
  }

  private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.GetProductReq,
      CatalogOuterClass.GetProductRes> getGetProductMethod;

  /**
   * Lazily creates the descriptor for "mcpp.product.Catalog/GetProduct", with the same locking
   * steps and marshaller setup as the getters above.
   */
  public static io.grpc.MethodDescriptor<CatalogOuterClass.GetProductReq,
      CatalogOuterClass.GetProductRes> getGetProductMethod() {
    io.grpc.MethodDescriptor<CatalogOuterClass.GetProductReq, CatalogOuterClass.GetProductRes> getGetProductMethod;
    if ((getGetProductMethod = CatalogGrpc.getGetProductMethod) == null) {
      synchronized (CatalogGrpc.class) {
        if ((getGetProductMethod = CatalogGrpc.getGetProductMethod) == null) {
          CatalogGrpc.getGetProductMethod = getGetProductMethod = 
              io.grpc.MethodDescriptor.<CatalogOuterClass.GetProductReq, CatalogOuterClass.GetProductRes>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "GetProduct"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.GetProductReq.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.GetProductRes.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetProductMethod;
  }

  private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.GetProductInstanceReq,
      CatalogOuterClass.GetProductInstanceRes> getGetProductInstanceMethod;

  /**
   * Lazily creates the descriptor for "mcpp.product.Catalog/GetProductInstance", guarded by the
   * same class-wide lock.
   */
  public static io.grpc.MethodDescriptor<CatalogOuterClass.GetProductInstanceReq,
      CatalogOuterClass.GetProductInstanceRes> getGetProductInstanceMethod() {
    io.grpc.MethodDescriptor<CatalogOuterClass.GetProductInstanceReq, CatalogOuterClass.GetProductInstanceRes> getGetProductInstanceMethod;
    if ((getGetProductInstanceMethod = CatalogGrpc.getGetProductInstanceMethod) == null) {
      synchronized (CatalogGrpc.class) {
        if ((getGetProductInstanceMethod = CatalogGrpc.getGetProductInstanceMethod) == null) {
          CatalogGrpc.getGetProductInstanceMethod = getGetProductInstanceMethod = 
              io.grpc.MethodDescriptor.<CatalogOuterClass.GetProductInstanceReq, CatalogOuterClass.GetProductInstanceRes>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "GetProductInstance"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.GetProductInstanceReq.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.GetProductInstanceRes.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetProductInstanceMethod;
  }

  private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.UpdateDynamicInstanceFieldReq,
      CatalogOuterClass.UpdateDynamicInstanceFieldRes> getUpdateDynamicInstanceFieldMethod;

  /**
   * Lazily creates the descriptor for "mcpp.product.Catalog/UpdateDynamicInstanceField"; its
   * request and response marshallers are tied to that method's own message pair.
   */
  public static io.grpc.MethodDescriptor<CatalogOuterClass.UpdateDynamicInstanceFieldReq,
      CatalogOuterClass.UpdateDynamicInstanceFieldRes> getUpdateDynamicInstanceFieldMethod() {
    io.grpc.MethodDescriptor<CatalogOuterClass.UpdateDynamicInstanceFieldReq, CatalogOuterClass.UpdateDynamicInstanceFieldRes> getUpdateDynamicInstanceFieldMethod;
    if ((getUpdateDynamicInstanceFieldMethod = CatalogGrpc.getUpdateDynamicInstanceFieldMethod) == null) {
      synchronized (CatalogGrpc.class) {
        if ((getUpdateDynamicInstanceFieldMethod = CatalogGrpc.getUpdateDynamicInstanceFieldMethod) == null) {
          CatalogGrpc.getUpdateDynamicInstanceFieldMethod = getUpdateDynamicInstanceFieldMethod = 
              io.grpc.MethodDescriptor.<CatalogOuterClass.UpdateDynamicInstanceFieldReq, CatalogOuterClass.UpdateDynamicInstanceFieldRes>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "UpdateDynamicInstanceField"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.UpdateDynamicInstanceFieldReq.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.UpdateDynamicInstanceFieldRes.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getUpdateDynamicInstanceFieldMethod;
  }

  private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.UpdateProductInstanceReq,
      CatalogOuterClass.UpdateProductInstanceRes> getUpdateProductInstanceMethod;

  /**
   * Lazily creates the descriptor for "mcpp.product.Catalog/UpdateProductInstance".
   */
  public static io.grpc.MethodDescriptor<CatalogOuterClass.UpdateProductInstanceReq,
      CatalogOuterClass.UpdateProductInstanceRes> getUpdateProductInstanceMethod() {
    io.grpc.MethodDescriptor<CatalogOuterClass.UpdateProductInstanceReq, CatalogOuterClass.UpdateProductInstanceRes> getUpdateProductInstanceMethod;
    if ((getUpdateProductInstanceMethod = CatalogGrpc.getUpdateProductInstanceMethod) == null) {
      synchronized (CatalogGrpc.class) {
        if ((getUpdateProductInstanceMethod = CatalogGrpc.getUpdateProductInstanceMethod) == null) {
          CatalogGrpc.getUpdateProductInstanceMethod = getUpdateProductInstanceMethod = 
              io.grpc.MethodDescriptor.<CatalogOuterClass.UpdateProductInstanceReq, CatalogOuterClass.UpdateProductInstanceRes>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "UpdateProductInstance"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.UpdateProductInstanceReq.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.UpdateProductInstanceRes.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getUpdateProductInstanceMethod;
  }

  private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.ListCustomizationsReq,
      CatalogOuterClass.ListCustomizationsResp> getListCustomizationsMethod;

  /**
   * Lazily creates the descriptor for "mcpp.product.Catalog/ListCustomizations"; its response type
   * ends in Resp, unlike the Res names used by the earlier methods, so keep that spelling when
   * referring to it.
   */
  public static io.grpc.MethodDescriptor<CatalogOuterClass.ListCustomizationsReq,
      CatalogOuterClass.ListCustomizationsResp> getListCustomizationsMethod() {
    io.grpc.MethodDescriptor<CatalogOuterClass.ListCustomizationsReq, CatalogOuterClass.ListCustomizationsResp> getListCustomizationsMethod;
    if ((getListCustomizationsMethod = CatalogGrpc.getListCustomizationsMethod) == null) {
      synchronized (CatalogGrpc.class) {
        if ((getListCustomizationsMethod = CatalogGrpc.getListCustomizationsMethod) == null) {
          // Both marshallers are built here once and then reused for every ListCustomizations call
          // on client and server.
          CatalogGrpc.getListCustomizationsMethod = getListCustomizationsMethod = 
              io.grpc.MethodDescriptor.<CatalogOuterClass.ListCustomizationsReq, CatalogOuterClass.ListCustomizationsResp>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "ListCustomizations"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.ListCustomizationsReq.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.ListCustomizationsResp.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getListCustomizationsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.AddCustomizationReq,
      CatalogOuterClass.AddCustomizationResp> getAddCustomizationMethod;

  /**
   * Lazily creates the descriptor for "mcpp.product.Catalog/AddCustomization".
   */
  public static io.grpc.MethodDescriptor<CatalogOuterClass.AddCustomizationReq,
      CatalogOuterClass.AddCustomizationResp> getAddCustomizationMethod() {
    io.grpc.MethodDescriptor<CatalogOuterClass.AddCustomizationReq, CatalogOuterClass.AddCustomizationResp> getAddCustomizationMethod;
    if ((getAddCustomizationMethod = CatalogGrpc.getAddCustomizationMethod) == null) {
      synchronized (CatalogGrpc.class) {
        if ((getAddCustomizationMethod = CatalogGrpc.getAddCustomizationMethod) == null) {
          CatalogGrpc.getAddCustomizationMethod = getAddCustomizationMethod = 
              io.grpc.MethodDescriptor.<CatalogOuterClass.AddCustomizationReq, CatalogOuterClass.AddCustomizationResp>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "AddCustomization"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.AddCustomizationReq.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.AddCustomizationResp.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getAddCustomizationMethod;
  }

  private static volatile io.grpc.MethodDescriptor<CatalogOuterClass.DeleteCustomizationReq,
      CatalogOuterClass.DeleteCustomizationResp> getDeleteCustomizationMethod;

  /**
   * Lazily creates the descriptor for "mcpp.product.Catalog/DeleteCustomization", the last of the
   * ten methods that getServiceDescriptor collects.
   */
  public static io.grpc.MethodDescriptor<CatalogOuterClass.DeleteCustomizationReq,
      CatalogOuterClass.DeleteCustomizationResp> getDeleteCustomizationMethod() {
    io.grpc.MethodDescriptor<CatalogOuterClass.DeleteCustomizationReq, CatalogOuterClass.DeleteCustomizationResp> getDeleteCustomizationMethod;
    if ((getDeleteCustomizationMethod = CatalogGrpc.getDeleteCustomizationMethod) == null) {
      synchronized (CatalogGrpc.class) {
        if ((getDeleteCustomizationMethod = CatalogGrpc.getDeleteCustomizationMethod) == null) {
          CatalogGrpc.getDeleteCustomizationMethod = getDeleteCustomizationMethod = 
              io.grpc.MethodDescriptor.<CatalogOuterClass.DeleteCustomizationReq, CatalogOuterClass.DeleteCustomizationResp>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "mcpp.product.Catalog", "DeleteCustomization"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.DeleteCustomizationReq.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      CatalogOuterClass.DeleteCustomizationResp.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getDeleteCustomizationMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static CatalogStub newStub(io.grpc.Channel channel) {
    // The stub uses the given channel and starts with default CallOptions; methods such as
    // withDeadlineAfter produce copies through CatalogStub.build. Nothing here shuts the channel
    // down.
    return new CatalogStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static CatalogBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Calls on this stub hold the calling thread until the server answers or the call fails.
    return new CatalogBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static CatalogFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Each call on this stub returns at once with a future that completes when the single response
    // or an error arrives.
    return new CatalogFutureStub(channel);
  }

  /**
   * Server-side base to subclass: override the methods the server supports and register the
   * instance with a server builder, which calls bindService. Methods left alone answer with an
   * UNIMPLEMENTED status instead of failing at registration, so a partial implementation still
   * binds all ten.
   */
  public static abstract class CatalogImplBase implements io.grpc.BindableService {

    /**
     * Default handler; an override must finish the call on the observer, either with onNext once
     * followed by onCompleted, or with onError.
     */
    public void list(CatalogOuterClass.ListCatalogReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.ListCatalogsRes> responseObserver) {
      // Closes the call with UNIMPLEMENTED status under the List descriptor; the request is
      // ignored.
      asyncUnimplementedUnaryCall(getListMethod(), responseObserver);
    }

    /**
     * Default for Get; replies UNIMPLEMENTED until a subclass overrides it.
     */
    public void get(CatalogOuterClass.GetCatalogReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.GetCatalogRes> responseObserver) {
      asyncUnimplementedUnaryCall(getGetMethod(), responseObserver);
    }

    /**
     * Default status handler; like the others it reports UNIMPLEMENTED until overridden.
     */
    public void serviceStatus(com.google.protobuf.Empty request,
        io.grpc.stub.StreamObserver<mcpp.RpcShared.ServiceStatusRes> responseObserver) {
      asyncUnimplementedUnaryCall(getServiceStatusMethod(), responseObserver);
    }

    public void getProduct(CatalogOuterClass.GetProductReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.GetProductRes> responseObserver) {
      asyncUnimplementedUnaryCall(getGetProductMethod(), responseObserver);
    }

    public void getProductInstance(CatalogOuterClass.GetProductInstanceReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.GetProductInstanceRes> responseObserver) {
      asyncUnimplementedUnaryCall(getGetProductInstanceMethod(), responseObserver);
    }

    /**
     * Default for UpdateDynamicInstanceField, with the same UNIMPLEMENTED reply.
     */
    public void updateDynamicInstanceField(CatalogOuterClass.UpdateDynamicInstanceFieldReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.UpdateDynamicInstanceFieldRes> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateDynamicInstanceFieldMethod(), responseObserver);
    }

    public void updateProductInstance(CatalogOuterClass.UpdateProductInstanceReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.UpdateProductInstanceRes> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateProductInstanceMethod(), responseObserver);
    }

    public void listCustomizations(CatalogOuterClass.ListCustomizationsReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.ListCustomizationsResp> responseObserver) {
      asyncUnimplementedUnaryCall(getListCustomizationsMethod(), responseObserver);
    }

    public void addCustomization(CatalogOuterClass.AddCustomizationReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.AddCustomizationResp> responseObserver) {
      asyncUnimplementedUnaryCall(getAddCustomizationMethod(), responseObserver);
    }

    /**
     * Default for DeleteCustomization, with the same UNIMPLEMENTED reply.
     */
    public void deleteCustomization(CatalogOuterClass.DeleteCustomizationReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.DeleteCustomizationResp> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteCustomizationMethod(), responseObserver);
    }

    /**
     * Final so subclasses cannot change the routing; it ties each of the ten descriptors to a
     * MethodHandlers whose id selects which override gets called.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // Starts from the shared service descriptor; at build the definition builder checks the
      // added methods against that descriptor, so a method listed in one place but not the other
      // fails here rather than at call time. Each handler is wrapped by asyncUnaryCall, which
      // reads one request, calls invoke, and sends whatever the override passes to the observer.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getListMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CatalogOuterClass.ListCatalogReq,
                CatalogOuterClass.ListCatalogsRes>(
                  this, METHODID_LIST)))
          .addMethod(
            getGetMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CatalogOuterClass.GetCatalogReq,
                CatalogOuterClass.GetCatalogRes>(
                  this, METHODID_GET)))
          .addMethod(
            getServiceStatusMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                com.google.protobuf.Empty,
                mcpp.RpcShared.ServiceStatusRes>(
                  this, METHODID_SERVICE_STATUS)))
          .addMethod(
            getGetProductMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CatalogOuterClass.GetProductReq,
                CatalogOuterClass.GetProductRes>(
                  this, METHODID_GET_PRODUCT)))
          .addMethod(
            getGetProductInstanceMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CatalogOuterClass.GetProductInstanceReq,
                CatalogOuterClass.GetProductInstanceRes>(
                  this, METHODID_GET_PRODUCT_INSTANCE)))
          .addMethod(
            getUpdateDynamicInstanceFieldMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CatalogOuterClass.UpdateDynamicInstanceFieldReq,
                CatalogOuterClass.UpdateDynamicInstanceFieldRes>(
                  this, METHODID_UPDATE_DYNAMIC_INSTANCE_FIELD)))
          .addMethod(
            getUpdateProductInstanceMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CatalogOuterClass.UpdateProductInstanceReq,
                CatalogOuterClass.UpdateProductInstanceRes>(
                  this, METHODID_UPDATE_PRODUCT_INSTANCE)))
          .addMethod(
            getListCustomizationsMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CatalogOuterClass.ListCustomizationsReq,
                CatalogOuterClass.ListCustomizationsResp>(
                  this, METHODID_LIST_CUSTOMIZATIONS)))
          .addMethod(
            getAddCustomizationMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CatalogOuterClass.AddCustomizationReq,
                CatalogOuterClass.AddCustomizationResp>(
                  this, METHODID_ADD_CUSTOMIZATION)))
          .addMethod(
            getDeleteCustomizationMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CatalogOuterClass.DeleteCustomizationReq,
                CatalogOuterClass.DeleteCustomizationResp>(
                  this, METHODID_DELETE_CUSTOMIZATION)))
          .build();
    }
  }

  /**
   * Asynchronous client: each method returns immediately and delivers the response, completion or
   * error to the observer passed in.
   */
  public static final class CatalogStub extends io.grpc.stub.AbstractStub<CatalogStub> {
    /**
     * Used by newStub; the stub begins with default CallOptions.
     */
    private CatalogStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Used only by build, so copies made through the AbstractStub with-methods keep the same
     * channel and carry the new options.
     */
    private CatalogStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever options change; returning this concrete type keeps the
     * Catalog methods available on the copy.
     */
    @java.lang.Override
    protected CatalogStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new CatalogStub(channel, callOptions);
    }

    /**
     * Sends one ListCatalogReq; the response type is ListCatalogsRes, with an s, matching the
     * descriptor's generic types.
     */
    public void list(CatalogOuterClass.ListCatalogReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.ListCatalogsRes> responseObserver) {
      // A new ClientCall is made on each invocation with the stub's current options, so a deadline
      // set on the stub applies to every call made from it; asyncUnaryCall sends the request,
      // half-closes, and forwards the outcome to the observer.
      asyncUnaryCall(
          getChannel().newCall(getListMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async Get; the observer receives one GetCatalogRes followed by completion, or only an error.
     */
    public void get(CatalogOuterClass.GetCatalogReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.GetCatalogRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Status probe; pass Empty.getDefaultInstance() as the request.
     */
    public void serviceStatus(com.google.protobuf.Empty request,
        io.grpc.stub.StreamObserver<mcpp.RpcShared.ServiceStatusRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getServiceStatusMethod(), getCallOptions()), request, responseObserver);
    }

    public void getProduct(CatalogOuterClass.GetProductReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.GetProductRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetProductMethod(), getCallOptions()), request, responseObserver);
    }

    public void getProductInstance(CatalogOuterClass.GetProductInstanceReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.GetProductInstanceRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetProductInstanceMethod(), getCallOptions()), request, responseObserver);
    }

    public void updateDynamicInstanceField(CatalogOuterClass.UpdateDynamicInstanceFieldReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.UpdateDynamicInstanceFieldRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdateDynamicInstanceFieldMethod(), getCallOptions()), request, responseObserver);
    }

    public void updateProductInstance(CatalogOuterClass.UpdateProductInstanceReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.UpdateProductInstanceRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdateProductInstanceMethod(), getCallOptions()), request, responseObserver);
    }

    public void listCustomizations(CatalogOuterClass.ListCustomizationsReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.ListCustomizationsResp> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getListCustomizationsMethod(), getCallOptions()), request, responseObserver);
    }

    public void addCustomization(CatalogOuterClass.AddCustomizationReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.AddCustomizationResp> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getAddCustomizationMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Last async method; like the others it opens a fresh call on the shared channel.
     */
    public void deleteCustomization(CatalogOuterClass.DeleteCustomizationReq request,
        io.grpc.stub.StreamObserver<CatalogOuterClass.DeleteCustomizationResp> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteCustomizationMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client: each method returns the response directly and reports failure by throwing
   * StatusRuntimeException.
   */
  public static final class CatalogBlockingStub extends io.grpc.stub.AbstractStub<CatalogBlockingStub> {
    private CatalogBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private CatalogBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CatalogBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new CatalogBlockingStub(channel, callOptions);
    }

    /**
     * blockingUnaryCall waits on the calling thread; a deadline in the stub's CallOptions is the
     * way to bound that wait.
     */
    public CatalogOuterClass.ListCatalogsRes list(CatalogOuterClass.ListCatalogReq request) {
      return blockingUnaryCall(
          getChannel(), getListMethod(), getCallOptions(), request);
    }

    /**
     * Blocking Get; errors such as a missed deadline or a server method left unimplemented surface
     * as StatusRuntimeException.
     */
    public CatalogOuterClass.GetCatalogRes get(CatalogOuterClass.GetCatalogReq request) {
      return blockingUnaryCall(
          getChannel(), getGetMethod(), getCallOptions(), request);
    }

    /**
     * Returns the shared ServiceStatusRes type; against a server that did not override
     * serviceStatus this throws with UNIMPLEMENTED.
     */
    public mcpp.RpcShared.ServiceStatusRes serviceStatus(com.google.protobuf.Empty request) {
      return blockingUnaryCall(
          getChannel(), getServiceStatusMethod(), getCallOptions(), request);
    }

    public CatalogOuterClass.GetProductRes getProduct(CatalogOuterClass.GetProductReq request) {
      return blockingUnaryCall(
          getChannel(), getGetProductMethod(), getCallOptions(), request);
    }

    public CatalogOuterClass.GetProductInstanceRes getProductInstance(CatalogOuterClass.GetProductInstanceReq request) {
      return blockingUnaryCall(
          getChannel(), getGetProductInstanceMethod(), getCallOptions(), request);
    }

    public CatalogOuterClass.UpdateDynamicInstanceFieldRes updateDynamicInstanceField(CatalogOuterClass.UpdateDynamicInstanceFieldReq request) {
      return blockingUnaryCall(
          getChannel(), getUpdateDynamicInstanceFieldMethod(), getCallOptions(), request);
    }

    public CatalogOuterClass.UpdateProductInstanceRes updateProductInstance(CatalogOuterClass.UpdateProductInstanceReq request) {
      return blockingUnaryCall(
          getChannel(), getUpdateProductInstanceMethod(), getCallOptions(), request);
    }

    public CatalogOuterClass.ListCustomizationsResp listCustomizations(CatalogOuterClass.ListCustomizationsReq request) {
      return blockingUnaryCall(
          getChannel(), getListCustomizationsMethod(), getCallOptions(), request);
    }

    public CatalogOuterClass.AddCustomizationResp addCustomization(CatalogOuterClass.AddCustomizationReq request) {
      return blockingUnaryCall(
          getChannel(), getAddCustomizationMethod(), getCallOptions(), request);
    }

    /**
     * Blocking DeleteCustomization, the final method of this stub.
     */
    public CatalogOuterClass.DeleteCustomizationResp deleteCustomization(CatalogOuterClass.DeleteCustomizationReq request) {
      return blockingUnaryCall(
          getChannel(), getDeleteCustomizationMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-based client: each method starts the call and hands back a Guava ListenableFuture, to
   * which callbacks can be attached.
   */
  public static final class CatalogFutureStub extends io.grpc.stub.AbstractStub<CatalogFutureStub> {
    private CatalogFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private CatalogFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CatalogFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new CatalogFutureStub(channel, callOptions);
    }

    /**
     * futureUnaryCall sends the request at once; cancelling the returned future cancels the
     * underlying call, and a failed call completes the future with a StatusRuntimeException.
     */
    public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.ListCatalogsRes> list(
        CatalogOuterClass.ListCatalogReq request) {
      return futureUnaryCall(
          getChannel().newCall(getListMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.GetCatalogRes> get(
        CatalogOuterClass.GetCatalogReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<mcpp.RpcShared.ServiceStatusRes> serviceStatus(
        com.google.protobuf.Empty request) {
      return futureUnaryCall(
          getChannel().newCall(getServiceStatusMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.GetProductRes> getProduct(
        CatalogOuterClass.GetProductReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetProductMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.GetProductInstanceRes> getProductInstance(
        CatalogOuterClass.GetProductInstanceReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetProductInstanceMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.UpdateDynamicInstanceFieldRes> updateDynamicInstanceField(
        CatalogOuterClass.UpdateDynamicInstanceFieldReq request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdateDynamicInstanceFieldMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.UpdateProductInstanceRes> updateProductInstance(
        CatalogOuterClass.UpdateProductInstanceReq request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdateProductInstanceMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.ListCustomizationsResp> listCustomizations(
        CatalogOuterClass.ListCustomizationsReq request) {
      return futureUnaryCall(
          getChannel().newCall(getListCustomizationsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.AddCustomizationResp> addCustomization(
        CatalogOuterClass.AddCustomizationReq request) {
      return futureUnaryCall(
          getChannel().newCall(getAddCustomizationMethod(), getCallOptions()), request);
    }

    /**
     * Last future method; like the rest it makes one ClientCall per invocation.
     */
    public com.google.common.util.concurrent.ListenableFuture<CatalogOuterClass.DeleteCustomizationResp> deleteCustomization(
        CatalogOuterClass.DeleteCustomizationReq request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteCustomizationMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids that link bindService to the switch in MethodHandlers.invoke; each must be unique, and
   * every id used in bindService needs a matching case or the default branch throws. The values 0
   * through 9 follow the order of the descriptors in getServiceDescriptor, but the switch compares
   * them only for equality.
   */
  private static final int METHODID_LIST = 0;
  private static final int METHODID_GET = 1;
  private static final int METHODID_SERVICE_STATUS = 2;
  private static final int METHODID_GET_PRODUCT = 3;
  private static final int METHODID_GET_PRODUCT_INSTANCE = 4;
  private static final int METHODID_UPDATE_DYNAMIC_INSTANCE_FIELD = 5;
  private static final int METHODID_UPDATE_PRODUCT_INSTANCE = 6;
  private static final int METHODID_LIST_CUSTOMIZATIONS = 7;
  private static final int METHODID_ADD_CUSTOMIZATION = 8;
  /**
   * Highest id; a further method would need a new unique id plus entries in bindService, the
   * invoke switch and getServiceDescriptor.
   */
  private static final int METHODID_DELETE_CUSTOMIZATION = 9;

  /**
   * One instance per bound method; it implements all four server call shapes, but only the unary
   * invoke has real cases because all ten methods are unary.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service object passed in by bindService; all ten handlers share it.
     */
    private final CatalogImplBase serviceImpl;
    /**
     * Chooses the branch taken in invoke; fixed at construction.
     */
    private final int methodId;

    MethodHandlers(CatalogImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Called by the unary server handler with an already parsed request; it casts request and
     * observer to the types of the chosen method. The unchecked casts hold because bindService
     * pairs each id with the descriptor of the same method, whose marshaller produced the request.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // For example, a request for mcpp.product.Catalog/Get reaches the handler built with
      // METHODID_GET, which is 1, so this switch calls serviceImpl.get.
      switch (methodId) {
        case METHODID_LIST:
          serviceImpl.list((CatalogOuterClass.ListCatalogReq) request,
              (io.grpc.stub.StreamObserver<CatalogOuterClass.ListCatalogsRes>) responseObserver);
          break;
        case METHODID_GET:
          serviceImpl.get((CatalogOuterClass.GetCatalogReq) request,
              (io.grpc.stub.StreamObserver<CatalogOuterClass.GetCatalogRes>) responseObserver);
          break;
        // ServiceStatus takes the empty message, so the cast is to Empty rather than to a
        // CatalogOuterClass type.
        case METHODID_SERVICE_STATUS:
          serviceImpl.serviceStatus((com.google.protobuf.Empty) request,
              (io.grpc.stub.StreamObserver<mcpp.RpcShared.ServiceStatusRes>) responseObserver);
          break;
        case METHODID_GET_PRODUCT:
          serviceImpl.getProduct((CatalogOuterClass.GetProductReq) request,
              (io.grpc.stub.StreamObserver<CatalogOuterClass.GetProductRes>) responseObserver);
          break;
        case METHODID_GET_PRODUCT_INSTANCE:
          serviceImpl.getProductInstance((CatalogOuterClass.GetProductInstanceReq) request,
              (io.grpc.stub.StreamObserver<CatalogOuterClass.GetProductInstanceRes>) responseObserver);
          break;
        case METHODID_UPDATE_DYNAMIC_INSTANCE_FIELD:
          serviceImpl.updateDynamicInstanceField((CatalogOuterClass.UpdateDynamicInstanceFieldReq) request,
              (io.grpc.stub.StreamObserver<CatalogOuterClass.UpdateDynamicInstanceFieldRes>) responseObserver);
          break;
        case METHODID_UPDATE_PRODUCT_INSTANCE:
          serviceImpl.updateProductInstance((CatalogOuterClass.UpdateProductInstanceReq) request,
              (io.grpc.stub.StreamObserver<CatalogOuterClass.UpdateProductInstanceRes>) responseObserver);
          break;
        case METHODID_LIST_CUSTOMIZATIONS:
          serviceImpl.listCustomizations((CatalogOuterClass.ListCustomizationsReq) request,
              (io.grpc.stub.StreamObserver<CatalogOuterClass.ListCustomizationsResp>) responseObserver);
          break;
        case METHODID_ADD_CUSTOMIZATION:
          serviceImpl.addCustomization((CatalogOuterClass.AddCustomizationReq) request,
              (io.grpc.stub.StreamObserver<CatalogOuterClass.AddCustomizationResp>) responseObserver);
          break;
        case METHODID_DELETE_CUSTOMIZATION:
          serviceImpl.deleteCustomization((CatalogOuterClass.DeleteCustomizationReq) request,
              (io.grpc.stub.StreamObserver<CatalogOuterClass.DeleteCustomizationResp>) responseObserver);
          break;
        // Reached only by a handler whose id has no case; bindService as written creates none.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Entry point for client-streaming and bidi-streaming calls; none of the ten methods is bound
     * that way.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // With no case labels, every call takes the default branch and throws AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cache for the service descriptor; volatile for the same unlocked read used by the method
   * descriptor fields.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Returns the descriptor listing all ten methods under SERVICE_NAME; bindService starts its
   * definition from it.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Single volatile read on the fast path; the local is what gets checked and returned.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (CatalogGrpc.class) {
        // Re-checked under the class lock in case another thread built it while this one waited.
        result = serviceDescriptor;
        if (result == null) {
          // Calling the method getters here re-enters the same class monitor, which Java's
          // reentrant locks allow; each getter returns its cached descriptor or builds it on the
          // spot.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getListMethod())
              .addMethod(getGetMethod())
              .addMethod(getServiceStatusMethod())
              .addMethod(getGetProductMethod())
              .addMethod(getGetProductInstanceMethod())
              .addMethod(getUpdateDynamicInstanceFieldMethod())
              .addMethod(getUpdateProductInstanceMethod())
              .addMethod(getListCustomizationsMethod())
              .addMethod(getAddCustomizationMethod())
              .addMethod(getDeleteCustomizationMethod())
              .build();
        }
      }
    }
    // Once published, every caller gets the same instance.
    return result;
  }
}
