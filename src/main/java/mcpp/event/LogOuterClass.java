/*
 * Defines two protocol buffer lite messages for a store call. StoreReq carries a type enum, a
 * string-to-string attributes map, a key string and a confirm flag. StoreRes carries at most one
 * of an Error or a key string, tracked by a case number. Each message is read through its
 * OrBuilder interface and changed only through its Builder, which copies the wrapped instance
 * before each write and then calls the message's private setters. Encoding happens in writeTo and
 * getSerializedSize, which must agree with each other. Decoding happens in the MERGE_FROM_STREAM
 * branch of dynamicMethod, which every parseFrom overload reaches through the static default
 * instance.
 */
package mcpp.event;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import mcpp.RpcShared;

/**
 * Serves only as a container for the nested message types, so its private constructor blocks
 * instances.
 */
public final class LogOuterClass {
  private LogOuterClass() {}
  /**
   * Has no extensions to add, so the body is empty and calling it changes nothing in the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view shared by StoreReq and StoreReq.Builder, so callers can read fields from either
   * a built message or a builder in progress.
   */
  public interface StoreReqOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>StoreReq.Type type = 1;</code>
     */
    int getTypeValue();
    /**
     * <code>StoreReq.Type type = 1;</code>
     */
    StoreReq.Type getType();

    /**
     * <code>map&lt;string, string&gt; attributes = 2;</code>
     */
    int getAttributesCount();
    /**
     * <code>map&lt;string, string&gt; attributes = 2;</code>
     */
    boolean containsAttributes(
        String key);
    /**
     * Use {@link #getAttributesMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getAttributes();
    /**
     * <code>map&lt;string, string&gt; attributes = 2;</code>
     */
    Map<String, String>
    getAttributesMap();
    /**
     * <code>map&lt;string, string&gt; attributes = 2;</code>
     */

    String getAttributesOrDefault(
        String key,
        String defaultValue);
    /**
     * <code>map&lt;string, string&gt; attributes = 2;</code>
     */

    String getAttributesOrThrow(
        String key);

    /**
     * <code>string key = 3;</code>
     */
    String getKey();
    /**
     * <code>string key = 3;</code>
     */
    com.google.protobuf.ByteString
        getKeyBytes();

    /**
     * <code>bool confirm = 4;</code>
     */
    boolean getConfirm();
  }
  /**
   * Protobuf type {@code StoreReq}
   */
  public  static final class StoreReq extends
      GeneratedMessageLite<
          StoreReq, StoreReq.Builder> implements
      StoreReqOrBuilder {
    /**
     * Starts key_ as "" rather than null so the isEmpty checks in writeTo, getSerializedSize and
     * VISIT never meet null; type_ and confirm_ rely on the Java defaults 0 and false.
     */
    private StoreReq() {
      key_ = "";
    }
    /**
     * Protobuf enum {@code StoreReq.Type}
     */
    public enum Type
        implements Internal.EnumLite {
      /**
       * <code>EVENT = 0;</code>
       */
      EVENT(0),
      /**
       * <code>TELEMETRY = 1;</code>
       */
      TELEMETRY(1),
      /**
       * Stands for any wire number other than 0 or 1; getType returns it instead of null, while
       * the actual number stays readable through getTypeValue.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>EVENT = 0;</code>
       */
      public static final int EVENT_VALUE = 0;
      /**
       * <code>TELEMETRY = 1;</code>
       */
      public static final int TELEMETRY_VALUE = 1;


      /**
       * For UNRECOGNIZED this yields -1, not the unknown number that was read, so code needing the
       * raw value must use getTypeValue.
       */
      public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Type valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Maps only 0 and 1 to constants; every other number, including -1, gives null, which
       * getType turns into UNRECOGNIZED.
       */
      public static Type forNumber(int value) {
        switch (value) {
          case 0: return EVENT;
          case 1: return TELEMETRY;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lookup object handed to the protobuf runtime; it delegates to forNumber so both lookups
       * always give the same answer.
       */
      private static final Internal.EnumLiteMap<
              Type> internalValueMap =
                new Internal.EnumLiteMap<Type>() {
                  public Type findValueByNumber(int number) {
                    return Type.forNumber(number);
                  }
                };

      private final int value;

      private Type(int value) {
        this.value = value;
      }
    }

    private int bitField0_;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Raw enum number, kept even when it has no constant so an unknown value survives a parse and
     * a later re-encode.
     */
    private int type_;
    /**
     * <code>StoreReq.Type type = 1;</code>
     */
    @Override
    public int getTypeValue() {
      return type_;
    }
    /**
     * <code>StoreReq.Type type = 1;</code>
     */
    @Override
    public Type getType() {
      // Example: with type_ 5, forNumber returns null and the caller gets UNRECOGNIZED rather than
      // null.
      Type result = Type.forNumber(type_);
      return result == null ? Type.UNRECOGNIZED : result;
    }
    /**
     * <code>StoreReq.Type type = 1;</code>
     */
    private void setTypeValue(int value) {
      type_ = value;
    }
    /**
     * <code>StoreReq.Type type = 1;</code>
     */
    private void setType(Type value) {
      // Rejects null before touching type_, so a failed call leaves the field unchanged.
      if (value == null) {
    throw new NullPointerException();
  }

      type_ = value.getNumber();
    }
    /**
     * <code>StoreReq.Type type = 1;</code>
     */
    private void clearType() {

      // 0 is EVENT, the default, so a cleared type is left out by writeTo and getSerializedSize.
      type_ = 0;
    }

    public static final int ATTRIBUTES_FIELD_NUMBER = 2;
    /**
     * Nested holder that describes one map entry as a string key and a string value, each with
     * default ""; the same entry object encodes, sizes and parses every attribute.
     */
    private static final class AttributesDefaultEntryHolder {
      static final MapEntryLite<
          String, String> defaultEntry =
              MapEntryLite.<String, String>newDefaultInstance(
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.STRING,
                  "");
    }
    /**
     * Begins as the shared empty map field; the first write swaps in a private mutable copy
     * through internalGetMutableAttributes.
     */
    private MapFieldLite<
        String, String> attributes_ =
            MapFieldLite.emptyMapField();
    private MapFieldLite<String, String>
    internalGetAttributes() {
      return attributes_;
    }
    private MapFieldLite<String, String>
    internalGetMutableAttributes() {
      // Copies when the current map is immutable, as the shared empty map or one frozen by
      // MAKE_IMMUTABLE is, so a write never alters a map another message still references.
      if (!attributes_.isMutable()) {
        attributes_ = attributes_.mutableCopy();
       }
       return attributes_;
    }

    @Override
    public int getAttributesCount() {
      return internalGetAttributes().size();
    }
    /**
     * <code>map&lt;string, string&gt; attributes = 2;</code>
     */

    @Override
    public boolean containsAttributes(
        String key) {
      // Null keys fail here with NullPointerException instead of being passed on to the map
      // lookup.
      if (key == null) { throw new NullPointerException(); }
      return internalGetAttributes().containsKey(key);
    }
    /**
     * Use {@link #getAttributesMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getAttributes() {
      return getAttributesMap();
    }
    /**
     * <code>map&lt;string, string&gt; attributes = 2;</code>
     */

    @Override
    public Map<String, String> getAttributesMap() {
      // Wraps the map read-only; changes must go through Builder methods such as putAttributes and
      // removeAttributes.
      return Collections.unmodifiableMap(
          internalGetAttributes());
    }
    /**
     * <code>map&lt;string, string&gt; attributes = 2;</code>
     */

    @Override
    public String getAttributesOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetAttributes();
      // Checks containsKey before get; example: with {"a":"1"}, key "a" gives "1" and key "b"
      // gives defaultValue.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; attributes = 2;</code>
     */

    @Override
    public String getAttributesOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetAttributes();
      // An absent key throws IllegalArgumentException, which tells a missing entry apart from the
      // NullPointerException for a null key.
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * Used only by the Builder, which always calls copyOnWrite before it.
     */
    private Map<String, String>
    getMutableAttributesMap() {
      return internalGetMutableAttributes();
    }

    public static final int KEY_FIELD_NUMBER = 3;
    private String key_;
    /**
     * <code>string key = 3;</code>
     */
    @Override
    public String getKey() {
      return key_;
    }
    /**
     * <code>string key = 3;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getKeyBytes() {
      // Builds a new ByteString on every call by encoding key_ as UTF-8.
      return com.google.protobuf.ByteString.copyFromUtf8(key_);
    }
    /**
     * <code>string key = 3;</code>
     */
    private void setKey(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      key_ = value;
    }
    /**
     * <code>string key = 3;</code>
     */
    private void clearKey() {

      // Resets to the default instance's key, which is "", so a cleared key is not written.
      key_ = getDefaultInstance().getKey();
    }
    /**
     * <code>string key = 3;</code>
     */
    private void setKeyBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8 before converting, so key_ is left unchanged when the
  // check throws.
  checkByteStringIsUtf8(value);

      key_ = value.toStringUtf8();
    }

    public static final int CONFIRM_FIELD_NUMBER = 4;
    private boolean confirm_;
    /**
     * <code>bool confirm = 4;</code>
     */
    @Override
    public boolean getConfirm() {
      return confirm_;
    }
    /**
     * <code>bool confirm = 4;</code>
     */
    private void setConfirm(boolean value) {

      confirm_ = value;
    }
    /**
     * <code>bool confirm = 4;</code>
     */
    private void clearConfirm() {

      confirm_ = false;
    }

    /**
     * Writes fields in number order and skips each one holding its default; example: type
     * TELEMETRY, no attributes, key "k", confirm false writes only field 1 with value 1 and field
     * 3 with "k".
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (type_ != Type.EVENT.getNumber()) {
        output.writeEnum(1, type_);
      }
      // Writes each map entry as its own field-2 record holding key and value; an empty map writes
      // nothing.
      for (java.util.Map.Entry<String, String> entry
           : internalGetAttributes().entrySet()) {
        AttributesDefaultEntryHolder.defaultEntry.serializeTo(output, 2, entry.getKey(), entry.getValue());
      }
      if (!key_.isEmpty()) {
        output.writeString(3, getKey());
      }
      if (confirm_ != false) {
        output.writeBool(4, confirm_);
      }
    }

    @Override
    public int getSerializedSize() {
      // memoizedSerializedSize holds -1 until the first computation; a built message does not
      // change, so the cached value stays valid afterwards.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Uses the same skip conditions as writeTo; a change to one method must be mirrored in the
      // other or the stated length will not match the bytes written.
      if (type_ != Type.EVENT.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, type_);
      }
      for (java.util.Map.Entry<String, String> entry
           : internalGetAttributes().entrySet()) {
        size += AttributesDefaultEntryHolder.defaultEntry.computeMessageSize(2, entry.getKey(), entry.getValue());
      }
      if (!key_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getKey());
      }
      if (confirm_ != false) {
        size += CodedOutputStream
          .computeBoolSize(4, confirm_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE as the prototype to GeneratedMessageLite,
     * whose parse ends in the MERGE_FROM_STREAM branch of dynamicMethod.
     */
    public static StoreReq parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static StoreReq parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static StoreReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static StoreReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static StoreReq parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static StoreReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then parses exactly that many bytes as one StoreReq.
     */
    public static StoreReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static StoreReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static StoreReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static StoreReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default instance; the prototype overload then copies the prototype's values
     * in through mergeFrom.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(StoreReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code StoreReq}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          StoreReq, Builder> implements
        StoreReqOrBuilder {
      /**
       * Wraps the inherited instance, which starts as DEFAULT_INSTANCE; every mutator calls
       * copyOnWrite first so neither the default instance nor a message already built is changed.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>StoreReq.Type type = 1;</code>
       */
      @Override
      public int getTypeValue() {
        return instance.getTypeValue();
      }
      /**
       * <code>StoreReq.Type type = 1;</code>
       */
      public Builder setTypeValue(int value) {
        // Accepts any int, including numbers with no constant, which getType then reports as
        // UNRECOGNIZED.
        copyOnWrite();
        instance.setTypeValue(value);
        return this;
      }
      /**
       * <code>StoreReq.Type type = 1;</code>
       */
      @Override
      public Type getType() {
        return instance.getType();
      }
      /**
       * <code>StoreReq.Type type = 1;</code>
       */
      public Builder setType(Type value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>StoreReq.Type type = 1;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      @Override
      public int getAttributesCount() {
        // Reads straight from the current instance; reading needs no copy.
        return instance.getAttributesMap().size();
      }
      /**
       * <code>map&lt;string, string&gt; attributes = 2;</code>
       */

      @Override
      public boolean containsAttributes(
          String key) {
        if (key == null) { throw new NullPointerException(); }
        return instance.getAttributesMap().containsKey(key);
      }

      public Builder clearAttributes() {
        copyOnWrite();
        // copyOnWrite gives the builder its own instance, and getMutableAttributesMap then gives
        // that instance its own map before clearing.
        instance.getMutableAttributesMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; attributes = 2;</code>
       */

      public Builder removeAttributes(
          String key) {
        // Removing a key that is not present leaves the map as it was.
        if (key == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.getMutableAttributesMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getAttributesMap()} instead.
       */
      @Override
      @Deprecated
      public Map<String, String> getAttributes() {
        return getAttributesMap();
      }
      /**
       * <code>map&lt;string, string&gt; attributes = 2;</code>
       */

      @Override
      public Map<String, String> getAttributesMap() {
        return Collections.unmodifiableMap(
            instance.getAttributesMap());
      }
      /**
       * <code>map&lt;string, string&gt; attributes = 2;</code>
       */

      @Override
      public String getAttributesOrDefault(
          String key,
          String defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        Map<String, String> map = instance.getAttributesMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; attributes = 2;</code>
       */

      @Override
      public String getAttributesOrThrow(
          String key) {
        if (key == null) { throw new NullPointerException(); }
        Map<String, String> map = instance.getAttributesMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder putAttributes(
          String key,
          String value) {
        // Both null checks run before copyOnWrite, so a rejected call leaves the builder
        // untouched.
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
  copyOnWrite();
        instance.getMutableAttributesMap().put(key, value);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; attributes = 2;</code>
       */

      public Builder putAllAttributes(
          Map<String, String> values) {
        // Adds every entry of values, replacing the value of any key already present.
        copyOnWrite();
        instance.getMutableAttributesMap().putAll(values);
        return this;
      }

      /**
       * <code>string key = 3;</code>
       */
      @Override
      public String getKey() {
        return instance.getKey();
      }
      /**
       * <code>string key = 3;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getKeyBytes() {
        return instance.getKeyBytes();
      }
      /**
       * <code>string key = 3;</code>
       */
      public Builder setKey(
          String value) {
        // The null check lives in instance.setKey, so it runs after copyOnWrite has already taken
        // a private copy.
        copyOnWrite();
        instance.setKey(value);
        return this;
      }
      /**
       * <code>string key = 3;</code>
       */
      public Builder clearKey() {
        copyOnWrite();
        instance.clearKey();
        return this;
      }
      /**
       * <code>string key = 3;</code>
       */
      public Builder setKeyBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 throws from instance.setKeyBytes and leaves the key as it was.
        instance.setKeyBytes(value);
        return this;
      }

      /**
       * <code>bool confirm = 4;</code>
       */
      @Override
      public boolean getConfirm() {
        return instance.getConfirm();
      }
      /**
       * <code>bool confirm = 4;</code>
       */
      public Builder setConfirm(boolean value) {
        copyOnWrite();
        instance.setConfirm(value);
        return this;
      }
      /**
       * <code>bool confirm = 4;</code>
       */
      public Builder clearConfirm() {
        copyOnWrite();
        instance.clearConfirm();
        return this;
      }
    }
    /**
     * Single entry point the lite runtime calls to create instances and builders, freeze, merge,
     * parse and fetch the parser, chosen by the MethodToInvoke value.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new StoreReq();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the attributes map so later writes must go through the copy in
          // internalGetMutableAttributes.
          attributes_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Visits each field with flags telling whether this and other hold non-default values, so
        // the visitor can decide which value to keep and how to combine the maps.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          StoreReq other = (StoreReq) arg1;
          type_ = visitor.visitInt(type_ != 0, type_,
              other.type_ != 0, other.type_);
          attributes_= visitor.visitMap(
              attributes_, other.internalGetAttributes());
          key_ = visitor.visitString(
              !key_.isEmpty(), key_,
              !other.key_.isEmpty(), other.key_);
          confirm_ = visitor.visitBoolean(
              confirm_ != false, confirm_,
              other.confirm_ != false, other.confirm_);
          // Bit fields are combined only for a merge and left alone for other visitors.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of input; a tag is the field number shifted left
              // three bits ORed with the wire type, e.g. field 2, length-delimited type 2, gives
              // 2<<3|2 = 18.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are skipped so newer fields do not break parsing; skipField
                  // returning false ends the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 8 is 1<<3|0, field 1 as a varint; the raw number is stored unchecked so unknown
                // enum values are kept.
                case 8: {
                  int rawValue = input.readEnum();

                  type_ = rawValue;
                  break;
                }
                case 18: {
                  // Takes a mutable copy first because the map may still be the shared empty one
                  // or a frozen one.
                  if (!attributes_.isMutable()) {
                    attributes_ =
                        attributes_.mutableCopy();
                  }
                  // Each field-2 record adds one entry; a repeated key replaces the earlier value.
                  AttributesDefaultEntryHolder.defaultEntry.parseInto(attributes_, input, extensionRegistry);
                  break;
                }
                case 26: {
                  // 26 is 3<<3|2; a key that is not valid UTF-8 throws
                  // InvalidProtocolBufferException here.
                  String s = input.readStringRequireUtf8();

                  key_ = s;
                  break;
                }
                case 32: {

                  // 32 is 4<<3|0, field 4 as a varint.
                  confirm_ = input.readBool();
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
            // RuntimeException with the partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // A plain IOException is first turned into InvalidProtocolBufferException with the
            // same message, so both failure kinds reach the caller in the same shape.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM has no return of its own, so a finished parse falls through into this
        // case.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER field, so concurrent first calls create
          // a single parser and later calls skip the lock.
          if (PARSER == null) {    synchronized (StoreReq.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<StoreReq>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          // Any MethodToInvoke not handled above is rejected.
          throw new UnsupportedOperationException();
        }
      }

    }


    private static final StoreReq DEFAULT_INSTANCE;
    static {
      // Builds the default instance and freezes it before any other use; newBuilder, the parse
      // methods and clearKey all rely on it.
      StoreReq defaultInstance = new StoreReq();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static StoreReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<StoreReq> PARSER;

    /**
     * Goes through getParserForType, which reaches the GET_PARSER branch and its lazily created
     * parser.
     */
    public static com.google.protobuf.Parser<StoreReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by StoreRes and StoreRes.Builder.
   */
  public interface StoreResOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>Error error = 1;</code>
     */
    RpcShared.Error getError();

    /**
     * <code>string key = 2;</code>
     */
    String getKey();
    /**
     * <code>string key = 2;</code>
     */
    com.google.protobuf.ByteString
        getKeyBytes();

    /**
     * Reports which branch of the result is set, so callers know whether getError or getKey holds
     * a real value.
     */
    public StoreRes.ResultCase getResultCase();
  }
  /**
   * Protobuf type {@code StoreRes}
   */
  public  static final class StoreRes extends
      GeneratedMessageLite<
          StoreRes, StoreRes.Builder> implements
      StoreResOrBuilder {
    private StoreRes() {
    }
    /**
     * Holds the field number of the set branch, or 0 when none is set; result_ then holds an Error
     * for 1 or a String for 2, and setting one branch replaces the other.
     */
    private int resultCase_ = 0;
    private Object result_;
    /**
     * Each constant's number equals the field number of its branch, with 0 meaning nothing set.
     */
    public enum ResultCase
        implements Internal.EnumLite {
      ERROR(1),
      KEY(2),
      RESULT_NOT_SET(0);
      private final int value;
      private ResultCase(int value) {
        this.value = value;
      }
      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static ResultCase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Numbers other than 0, 1 and 2 give null; the setters, clearers, VISIT and the parser in
       * this class assign resultCase_ only those three values.
       */
      public static ResultCase forNumber(int value) {
        switch (value) {
          case 1: return ERROR;
          case 2: return KEY;
          case 0: return RESULT_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    @Override
    public ResultCase
    getResultCase() {
      return ResultCase.forNumber(
          resultCase_);
    }

    private void clearResult() {
      resultCase_ = 0;
      result_ = null;
    }

    public static final int ERROR_FIELD_NUMBER = 1;
    /**
     * <code>Error error = 1;</code>
     */
    @Override
    public RpcShared.Error getError() {
      // Never returns null: when the key branch or no branch is set, the default Error comes back.
      if (resultCase_ == 1) {
         return (RpcShared.Error) result_;
      }
      return RpcShared.Error.getDefaultInstance();
    }
    /**
     * <code>Error error = 1;</code>
     */
    private void setError(RpcShared.Error value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Sets both result_ and resultCase_, so a key stored before is dropped and getKey then returns
  // "".
  result_ = value;

      resultCase_ = 1;
    }
    /**
     * <code>Error error = 1;</code>
     */
    private void setError(
        RpcShared.Error.Builder builderForValue) {
      // Builds the value at call time, so later changes to builderForValue do not reach this
      // message.
      result_ = builderForValue.build();

      resultCase_ = 1;
    }
    /**
     * <code>Error error = 1;</code>
     */
    private void mergeError(RpcShared.Error value) {
      // Merges only when an Error is already held and it is not the default instance, combining
      // its fields with value; otherwise value simply replaces whatever was held, a key included.
      if (resultCase_ == 1 &&
          result_ != RpcShared.Error.getDefaultInstance()) {
        result_ = RpcShared.Error.newBuilder((RpcShared.Error) result_)
            .mergeFrom(value).buildPartial();
      } else {
        result_ = value;
      }
      resultCase_ = 1;
    }
    /**
     * <code>Error error = 1;</code>
     */
    private void clearError() {
      // Acts only when the Error branch is set, so clearError while a key is held leaves the key
      // in place.
      if (resultCase_ == 1) {
        resultCase_ = 0;
        result_ = null;
      }
    }

    public static final int KEY_FIELD_NUMBER = 2;
    /**
     * <code>string key = 2;</code>
     */
    @Override
    public String getKey() {
      // Returns "" whenever the key branch is not the one set.
      String ref = "";
      if (resultCase_ == 2) {
        ref = (String) result_;
      }
      return ref;
    }
    /**
     * <code>string key = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getKeyBytes() {
      String ref = "";
      if (resultCase_ == 2) {
        ref = (String) result_;
      }
      return com.google.protobuf.ByteString.copyFromUtf8(ref);
    }
    /**
     * <code>string key = 2;</code>
     */
    private void setKey(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Switching the case to 2 drops any Error held before.
  resultCase_ = 2;
      result_ = value;
    }
    /**
     * <code>string key = 2;</code>
     */
    private void clearKey() {
      if (resultCase_ == 2) {
        resultCase_ = 0;
        result_ = null;
      }
    }
    /**
     * <code>string key = 2;</code>
     */
    private void setKeyBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 throws before either field changes.
  checkByteStringIsUtf8(value);
      resultCase_ = 2;
      result_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Only one of these two branches can run, since resultCase_ holds a single value; with
      // nothing set, nothing is written.
      if (resultCase_ == 1) {
        output.writeMessage(1, (RpcShared.Error) result_);
      }
      if (resultCase_ == 2) {
        output.writeString(
            2, getKey());
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Caches the size on first use, with -1 meaning not yet computed, like StoreReq.
      if (size != -1) return size;

      size = 0;
      if (resultCase_ == 1) {
        size += CodedOutputStream
          .computeMessageSize(1, (RpcShared.Error) result_);
      }
      // Mirrors the branch checks in writeTo so the stated length matches the bytes written.
      if (resultCase_ == 2) {
        size += CodedOutputStream.computeStringSize(
            2, getKey());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static StoreRes parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static StoreRes parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static StoreRes parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static StoreRes parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static StoreRes parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static StoreRes parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then parses that many bytes as one StoreRes.
     */
    public static StoreRes parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static StoreRes parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static StoreRes parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static StoreRes parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's set branch into a builder started from the default instance.
     */
    public static Builder newBuilder(StoreRes prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code StoreRes}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          StoreRes, Builder> implements
        StoreResOrBuilder {
      /**
       * Starts from DEFAULT_INSTANCE; each mutator calls copyOnWrite before forwarding to the
       * instance's private setter.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public ResultCase
          getResultCase() {
        return instance.getResultCase();
      }

      /**
       * Clears whichever branch is set and resets the case to RESULT_NOT_SET.
       */
      public Builder clearResult() {
        copyOnWrite();
        instance.clearResult();
        return this;
      }

      /**
       * <code>Error error = 1;</code>
       */
      @Override
      public RpcShared.Error getError() {
        return instance.getError();
      }
      /**
       * <code>Error error = 1;</code>
       */
      public Builder setError(RpcShared.Error value) {
        copyOnWrite();
        instance.setError(value);
        return this;
        }
      /**
       * <code>Error error = 1;</code>
       */
      public Builder setError(
          RpcShared.Error.Builder builderForValue) {
        copyOnWrite();
        instance.setError(builderForValue);
        return this;
      }
      /**
       * <code>Error error = 1;</code>
       */
      public Builder mergeError(RpcShared.Error value) {
        // Uses the instance's merge rule: fields are combined only when a non-default Error is
        // already held.
        copyOnWrite();
        instance.mergeError(value);
        return this;
      }
      /**
       * <code>Error error = 1;</code>
       */
      public Builder clearError() {
        copyOnWrite();
        instance.clearError();
        return this;
      }

      /**
       * <code>string key = 2;</code>
       */
      @Override
      public String getKey() {
        return instance.getKey();
      }
      /**
       * <code>string key = 2;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getKeyBytes() {
        return instance.getKeyBytes();
      }
      /**
       * <code>string key = 2;</code>
       */
      public Builder setKey(
          String value) {
        // A null value throws from instance.setKey after copyOnWrite has run.
        copyOnWrite();
        instance.setKey(value);
        return this;
      }
      /**
       * <code>string key = 2;</code>
       */
      public Builder clearKey() {
        copyOnWrite();
        instance.clearKey();
        return this;
      }
      /**
       * <code>string key = 2;</code>
       */
      public Builder setKeyBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setKeyBytes(value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new StoreRes();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // StoreRes holds no map or list, so there is nothing to freeze here.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          StoreRes other = (StoreRes) arg1;
          // Switches on other's branch; each visitOneof call is told whether this message holds
          // that same branch, so the visitor can merge two Errors or replace one value with
          // another.
          switch (other.getResultCase()) {
            case ERROR:
              result_ = visitor.visitOneofMessage(
                  resultCase_ == 1, result_, other.result_);
              break;
            case KEY:
              result_ = visitor.visitOneofString(
                  resultCase_ == 2, result_, other.result_);
              break;
            case RESULT_NOT_SET:
              visitor.visitOneofNotSet(resultCase_ != 0);
              break;
          }
          // A merge adopts other's case only when other has one set; example: this holds a key,
          // other holds an Error, and afterwards resultCase_ is 1.
          if (visitor == MergeFromVisitor
              .INSTANCE &&
              other.resultCase_ != 0) {
            resultCase_ = other.resultCase_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 10 is 1<<3|2, a length-delimited Error; when an Error is already held, the new
                // one is merged into it, so repeated field-1 records combine rather than replace.
                case 10: {
                  RpcShared.Error.Builder subBuilder = null;
                  if (resultCase_ == 1) {
                    subBuilder = ((RpcShared.Error) result_).toBuilder();
                  }
                  result_ =
                      input.readMessage(
                          RpcShared.Error.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((RpcShared.Error) result_);
                    result_ = subBuilder.buildPartial();
                  }
                  resultCase_ = 1;
                  break;
                }
                // 18 is 2<<3|2; a key read here replaces any Error read earlier, and invalid UTF-8
                // throws.
                case 18: {
                  String s = input.readStringRequireUtf8();
                  resultCase_ = 2;
                  result_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wraps parse errors in RuntimeException with the partly filled message attached, as
            // in StoreReq.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // A finished MERGE_FROM_STREAM falls through into this case.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER field creates a single parser under
          // concurrent first calls.
          if (PARSER == null) {    synchronized (StoreRes.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<StoreRes>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }

    }


    private static final StoreRes DEFAULT_INSTANCE;
    static {
      // Builds and freezes the default instance before first use; getError's fallback and every
      // builder start from it.
      StoreRes defaultInstance = new StoreRes();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static StoreRes getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<StoreRes> PARSER;

    /**
     * Returns the parser through getParserForType, which reaches the GET_PARSER branch.
     */
    public static com.google.protobuf.Parser<StoreRes> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


}
