/*
 * Defines protocol buffer lite messages for an admin service. The requests carry a name, a name
 * plus a replacement name, a name plus a status number, one nested product message, or a list of
 * subject, permission and catalog triples, and each request is paired with a reply that has no
 * fields. Callers build a message through its Builder, whose setters copy the held instance on
 * write, then serialize it with writeTo and getSerializedSize. They read it back through the
 * parseFrom overloads, which drive dynamicMethod's MERGE_FROM_STREAM branch. Each message type
 * shares one frozen DEFAULT_INSTANCE, made immutable in its static initializer, and one lazily
 * created PARSER. Fields holding their default value (empty string, zero, absent message or empty
 * list) are left off the wire.
 */
package mcpp.product.admin;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

import mcpp.hwid.ProductOuterClass;

public final class CatalogOuterClass {
    /**
     * The private constructor keeps this holder from being instantiated; it exists only to group
     * the nested message, builder and interface types declared inside it.
     */
    private CatalogOuterClass() {
    }

    /**
     * Read-only view implemented by both CreateCatalogReq and its Builder, so code that only needs
     * to read the name can accept either a finished message or a builder still being filled in.
     */
    public interface CreateCatalogReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string name = 1;</code>
         *
         * @return The name.
         */
        String getName ();

        /**
         * <code>string name = 1;</code>
         *
         * @return The bytes for name.
         */
        ByteString
        getNameBytes ();
    }

    /**
     * <pre>
     * request to create a catalog
     * </pre>
     */
    public static final class CreateCatalogReq extends
            GeneratedMessageLite<CreateCatalogReq, CreateCatalogReq.Builder> implements
            CreateCatalogReqOrBuilder {
        /**
         * Field 1 is a length-delimited string, so on the wire it is introduced by the tag (1 <<
         * 3) | 2 = 10, which is the value the MERGE_FROM_STREAM branch matches to read the name.
         */
        public static final int NAME_FIELD_NUMBER = 1;
        /**
         * Single shared instance with every field at its default. It seeds every builder, serves
         * as the prototype handed to each parseFrom overload, and supplies the value that
         * clearName resets to.
         */
        private static final CreateCatalogReq DEFAULT_INSTANCE;
        /**
         * Created lazily in the GET_PARSER branch; it is volatile so the double-checked locking
         * there publishes a fully constructed parser to threads that read it without taking the
         * lock.
         */
        private static volatile Parser<CreateCatalogReq> PARSER;

        static {
            DEFAULT_INSTANCE = new CreateCatalogReq ();
            // Freezing the default through the MAKE_IMMUTABLE branch means any builder that starts
            // from it must copy before writing, which is why every builder setter calls
            // copyOnWrite first.
            DEFAULT_INSTANCE.makeImmutable ();
        }

        /**
         * Never null: the constructor sets it to an empty string and both setters reject null, so
         * writeTo, getSerializedSize and VISIT can call isEmpty on it without a null check.
         */
        private String name_;

        private CreateCatalogReq () {
            // Starting from an empty string is what makes an untouched message serialize to zero
            // bytes, because writeTo and getSerializedSize both skip a name that is empty.
            name_ = "";
        }

        /**
         * <code>string name = 1;</code>
         *
         * @return The name.
         */
        @Override
        public String getName () {
            // Returns the stored string itself; no decoding happens on read, since the text was
            // already decoded when it was set or parsed.
            return name_;
        }

        /**
         * <code>string name = 1;</code>
         *
         * @return The bytes for name.
         */
        @Override
        public ByteString
        getNameBytes () {
            // Encodes the string to UTF-8 into a new ByteString on every call, so a caller that
            // needs the bytes repeatedly pays the encoding cost each time unless it keeps the
            // result.
            return ByteString.copyFromUtf8 (name_);
        }

        /**
         * <code>string name = 1;</code>
         *
         * @param value The name to set.
         */
        private void setName (
                String value) {
            // Rejecting null here is what upholds the never-null rule on name_ that the
            // serialization and visit code depend on when they call isEmpty.
            if ( value == null ) {
                throw new NullPointerException ();
            }

            name_ = value;
        }

        /**
         * <code>string name = 1;</code>
         */
        private void clearName () {

            // Reads the value back from the frozen default instance, whose constructor left the
            // name as an empty string, so clearing a name and never setting one produce the same
            // message and the same zero bytes on the wire.
            name_ = getDefaultInstance ().getName ();
        }

        /**
         * <code>string name = 1;</code>
         *
         * @param value The bytes for name to set.
         */
        private void setNameBytes (
                ByteString value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            // Validates the bytes as UTF-8 before decoding; invalid input throws instead of being
            // decoded with replacement characters, which keeps this setter in line with
            // readStringRequireUtf8 used during parsing.
            checkByteStringIsUtf8 (value);
            // Stores the decoded text, not the bytes, so getNameBytes later re-encodes it rather
            // than returning the ByteString passed in here.
            name_ = value.toStringUtf8 ();

        }

        /**
         * Writes field 1 only when the name is non-empty. An empty name produces no bytes at all,
         * and parsing no bytes yields an empty name again, so the round trip still preserves the
         * value.
         */
        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
            if ( !name_.isEmpty () ) {
                output.writeString (1, getName ());
            }
        }

        @Override
        public int getSerializedSize () {
            // A cached value of -1 means the size has not been computed yet. Once computed it is
            // kept, which holds up because a built message no longer changes after the builder
            // hands it out.
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            size = 0;
            if ( !name_.isEmpty () ) {
                // The size counts one tag byte, a varint length and the UTF-8 bytes of the text;
                // for the name "abc" that is 1 + 1 + 3 = 5 bytes in total.
                size += CodedOutputStream
                        .computeStringSize (1, getName ());
            }
            // Storing the result lets later calls, such as the one made while writing a length
            // prefix before writeTo, return immediately instead of walking the fields again.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE as the prototype; the library obtains a
         * fresh instance through NEW_MUTABLE_INSTANCE, fills it through MERGE_FROM_STREAM and
         * throws InvalidProtocolBufferException when the bytes are malformed.
         */
        public static CreateCatalogReq parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is handed on to the stream reader; this message reads no nested messages,
         * so there is no field here that the registry could be applied to.
         */
        public static CreateCatalogReq parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses the entire array as one message; a zero-length array is valid input and yields a
         * message whose name is empty, the same content as the default.
         */
        public static CreateCatalogReq parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static CreateCatalogReq parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream as a single message up to its end, so it cannot pull several messages
         * one after another from the same stream; parseDelimitedFrom serves that case.
         */
        public static CreateCatalogReq parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static CreateCatalogReq parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another on one stream; the library returns null when the stream is already at
         * its end before the prefix.
         */
        public static CreateCatalogReq parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static CreateCatalogReq parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream the caller already holds, which lets the caller continue
         * reading other data from the same stream position afterward.
         */
        public static CreateCatalogReq parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static CreateCatalogReq parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * toBuilder on the frozen default goes through the NEW_BUILDER branch; the returned
         * builder starts on the default and copies it only when its first setter runs.
         */
        public static CreateCatalogReq.Builder newBuilder () {
            return (CreateCatalogReq.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static CreateCatalogReq.Builder newBuilder (CreateCatalogReq prototype) {
            // Starts from the default and merges the prototype through the VISIT branch, so the
            // prototype's non-empty name is copied into the new builder and an empty one leaves
            // the builder's name empty.
            return (CreateCatalogReq.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        /**
         * <pre>
         * request to create a catalog
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CreateCatalogReq, Builder> implements
                CreateCatalogReqOrBuilder {
            /**
             * The builder holds DEFAULT_INSTANCE until a setter runs; copyOnWrite then swaps in a
             * mutable copy, so the shared default itself is never written to.
             */
            private Builder () {
                super (DEFAULT_INSTANCE);
            }


            /**
             * <code>string name = 1;</code>
             *
             * @return The name.
             */
            @Override
            public String getName () {
                // Getters read the builder's current instance directly and never trigger a copy,
                // so reading from a fresh builder returns the default's empty name.
                return instance.getName ();
            }

            /**
             * <code>string name = 1;</code>
             *
             * @return The bytes for name.
             */
            @Override
            public ByteString
            getNameBytes () {
                // Goes through the instance's getNameBytes, so it also encodes the string anew on
                // every call.
                return instance.getNameBytes ();
            }

            /**
             * <code>string name = 1;</code>
             *
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName (
                    String value) {
                // copyOnWrite runs first so that a message already handed out by build() keeps its
                // old value when the builder is changed afterward.
                copyOnWrite ();
                // Delegates to the private setter, which throws NullPointerException for a null
                // value; by then the copy has already been made, but the name itself is unchanged.
                instance.setName (value);
                return this;
            }

            /**
             * <code>string name = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearName () {
                // After clearing, the name is the empty string again and writeTo will leave field
                // 1 off the wire.
                copyOnWrite ();
                instance.clearName ();
                return this;
            }

            /**
             * <code>string name = 1;</code>
             *
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public Builder setNameBytes (
                    ByteString value) {
                // The UTF-8 check runs inside the instance setter; invalid bytes throw there and
                // the builder's name keeps whatever value it had before the call.
                copyOnWrite ();
                instance.setNameBytes (value);
                return this;
            }
        }

        /**
         * The runtime calls this single method for every internal operation on the message; each
         * MethodToInvoke case supplies one piece, and the only fall-through is from
         * MERGE_FROM_STREAM into GET_DEFAULT_INSTANCE.
         */
        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    // Used by parsing and by copyOnWrite to obtain a fresh, writable message whose
                    // name starts out as the empty string.
                    return new CreateCatalogReq ();
                }
                case IS_INITIALIZED: {
                    // Returning a non-null value reports the message as fully initialized; the
                    // message declares no required fields, so the answer never depends on its
                    // content.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // The only field is a String, which is itself immutable, so there is no nested
                    // list or message to freeze here.
                    return null;
                }
                case NEW_BUILDER: {
                    // Creates the builder returned by toBuilder and newBuilder; its constructor
                    // points it at DEFAULT_INSTANCE.
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CreateCatalogReq other = (CreateCatalogReq) arg1;
                    // Presence on each side is judged by non-emptiness; during a merge the visitor
                    // takes the other message's name when it is non-empty and keeps this one
                    // otherwise, so merging in an empty name leaves the current value.
                    name_ = visitor.visitString (
                            !name_.isEmpty (), name_,
                            !other.name_.isEmpty (), other.name_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads one tag per pass until readTag returns 0, which marks the end of the
                    // input, or until skipField reports an end-group tag and stops the loop.
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) |
                                // 2 = 10. Any other wire type for field 1 lands in the default
                                // branch instead.
                                case 10: {
                                    // Throws InvalidProtocolBufferException when the bytes are not
                                    // valid UTF-8, rather than storing a damaged string.
                                    String s = input.readStringRequireUtf8 ();
                                    // A later occurrence of field 1 overwrites an earlier one, so
                                    // for input carrying two names the second one is the value
                                    // that remains.
                                    name_ = s;
                                    break;
                                }
                                default: {
                                    // Any other tag is skipped and its contents are not stored, so
                                    // fields this message does not define are absent when it is
                                    // written out again.
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // dynamicMethod declares no checked exceptions, so the parse error
                            // travels inside a RuntimeException, with the partly filled message
                            // attached so a caller can see what was read before the failure.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            // A plain I/O failure is turned into an InvalidProtocolBufferException
                            // with the same message text, so callers handle one exception type for
                            // both bad bytes and failed reads.
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                // Reached directly and by fall-through once a merge finishes; after a merge the
                // returned object is only the default, while the parsed data stays in this
                // instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // The first check avoids locking once the parser exists; the second, made
                    // under the class lock, ensures only one parser is created when several
                    // threads arrive at the same time.
                    if ( PARSER == null ) {
                        synchronized ( CreateCatalogReq.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value that none of the cases above handle.
            throw new UnsupportedOperationException ();
        }


        /**
         * Returns the frozen shared instance, whose name is the empty string; it must not be
         * modified.
         */
        public static CreateCatalogReq getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the same parser object that the GET_PARSER branch creates lazily, going through
         * the instance's getParserForType.
         */
        public static com.google.protobuf.Parser<CreateCatalogReq> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Read-only view for the reply; it declares no getters because the reply carries no fields.
     */
    public interface CreateCatalogResOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * <pre>
     * response after creating the catalog
     * </pre>
     */
    public static final class CreateCatalogRes extends
            GeneratedMessageLite<CreateCatalogRes, CreateCatalogRes.Builder> implements
            CreateCatalogResOrBuilder {
        /**
         * Shared frozen empty reply; with no fields, any instance parsed or built has the same
         * content as this one.
         */
        private static final CreateCatalogRes DEFAULT_INSTANCE;
        /**
         * Created lazily in GET_PARSER under the class lock, the same way as the request's parser.
         */
        private static volatile Parser<CreateCatalogRes> PARSER;

        static {
            DEFAULT_INSTANCE = new CreateCatalogRes ();
            // Frozen at class load, so builders starting from it copy before any merge writes to
            // them.
            DEFAULT_INSTANCE.makeImmutable ();
        }

        private CreateCatalogRes () {
        }

        /**
         * Writes nothing: a reply of this type serializes to zero bytes regardless of how it was
         * built or parsed.
         */
        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            // With no fields the computed size is 0; it is still cached through
            // memoizedSerializedSize in the same way as the messages that carry data.
            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        public static CreateCatalogRes parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Any input made up of well-formed fields parses successfully, because every field is
            // skipped; only malformed bytes make the parse throw.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static CreateCatalogRes parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CreateCatalogRes parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static CreateCatalogRes parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CreateCatalogRes parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static CreateCatalogRes parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A delimited reply of this type is a single zero-length prefix byte on the stream, so
         * this reads that one byte and nothing after it.
         */
        public static CreateCatalogRes parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static CreateCatalogRes parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CreateCatalogRes parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static CreateCatalogRes parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder has no setters, so building it yields a message with the same empty content
         * as the default.
         */
        public static CreateCatalogRes.Builder newBuilder () {
            return (CreateCatalogRes.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static CreateCatalogRes.Builder newBuilder (CreateCatalogRes prototype) {
            // Merging a prototype copies nothing, since VISIT has no fields to transfer; the
            // result matches a plain newBuilder().
            return (CreateCatalogRes.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        /**
         * <pre>
         * response after creating the catalog
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CreateCatalogRes, Builder> implements
                CreateCatalogResOrBuilder {
            /**
             * This builder offers no setters of its own; only inherited operations such as a merge
             * would cause it to copy its instance.
             */
            private Builder () {
                super (DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CreateCatalogRes ();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                // With no fields there is nothing to compare or merge, so visiting simply returns
                // this object unchanged.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CreateCatalogRes other = (CreateCatalogRes) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while ( !done ) {
                        try {
                            // Every tag falls into the default branch and is skipped, so the loop
                            // only consumes the input until readTag returns 0.
                            int tag = input.readTag ();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // Wraps the checked parse error in a RuntimeException with the partly
                            // read message attached, matching the handling in every other message
                            // of this holder.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Same double-checked lazy creation as the other message types, locked on this
                // reply's class.
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        synchronized ( CreateCatalogRes.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Returns the shared empty reply.
         */
        public static CreateCatalogRes getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<CreateCatalogRes> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Read-only view of the two strings, implemented by the request and by its builder.
     */
    public interface RenameCatalogReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string name = 1;</code>
         *
         * @return The name.
         */
        String getName ();

        /**
         * <code>string name = 1;</code>
         *
         * @return The bytes for name.
         */
        ByteString
        getNameBytes ();

        /**
         * <code>string new_name = 2;</code>
         *
         * @return The newName.
         */
        String getNewName ();

        /**
         * <code>string new_name = 2;</code>
         *
         * @return The bytes for newName.
         */
        ByteString
        getNewNameBytes ();
    }

    /**
     * <pre>
     * request for renaming the catalog
     * </pre>
     */
    public static final class RenameCatalogReq extends
            GeneratedMessageLite<RenameCatalogReq, RenameCatalogReq.Builder> implements
            RenameCatalogReqOrBuilder {
        /**
         * Field 1, the current name, is length-delimited and so appears on the wire with tag 10.
         */
        public static final int NAME_FIELD_NUMBER = 1;
        /**
         * Field 2 with wire type 2 gives the tag (2 << 3) | 2 = 18, which is the second string
         * case in MERGE_FROM_STREAM.
         */
        public static final int NEW_NAME_FIELD_NUMBER = 2;
        /**
         * Shared default with both strings empty; used as parse prototype, builder seed and the
         * source of the values the clear methods restore.
         */
        private static final RenameCatalogReq DEFAULT_INSTANCE;
        private static volatile Parser<RenameCatalogReq> PARSER;

        static {
            DEFAULT_INSTANCE = new RenameCatalogReq ();
            // Frozen so that every builder copies before it writes either of the two strings.
            DEFAULT_INSTANCE.makeImmutable ();
        }

        /**
         * Never null, like newName_; each is checked and written separately, so either field can
         * be present without the other.
         */
        private String name_;
        private String newName_;

        private RenameCatalogReq () {
            // Both strings start empty, which makes an untouched request serialize to zero bytes.
            name_ = "";
            newName_ = "";
        }

        /**
         * <code>string name = 1;</code>
         *
         * @return The name.
         */
        @Override
        public String getName () {
            return name_;
        }

        /**
         * <code>string name = 1;</code>
         *
         * @return The bytes for name.
         */
        @Override
        public ByteString
        getNameBytes () {
            // Builds a new UTF-8 ByteString on each call from the stored name.
            return ByteString.copyFromUtf8 (name_);
        }

        /**
         * <code>string name = 1;</code>
         *
         * @param value The name to set.
         */
        private void setName (
                String value) {
            // Null is rejected so name_ stays non-null for the isEmpty checks in writeTo,
            // getSerializedSize and VISIT.
            if ( value == null ) {
                throw new NullPointerException ();
            }

            name_ = value;
        }

        /**
         * <code>string name = 1;</code>
         */
        private void clearName () {

            // Restores the empty string held by the frozen default; newName_ is not touched.
            name_ = getDefaultInstance ().getName ();
        }

        /**
         * <code>string name = 1;</code>
         *
         * @param value The bytes for name to set.
         */
        private void setNameBytes (
                ByteString value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            // Invalid UTF-8 throws before the field is changed, so a failed call leaves the old
            // name in place.
            checkByteStringIsUtf8 (value);
            name_ = value.toStringUtf8 ();

        }

        /**
         * <code>string new_name = 2;</code>
         *
         * @return The newName.
         */
        @Override
        public String getNewName () {
            // Returns the stored replacement name as is.
            return newName_;
        }

        /**
         * <code>string new_name = 2;</code>
         *
         * @return The bytes for newName.
         */
        @Override
        public ByteString
        getNewNameBytes () {
            // Encodes newName_ to UTF-8 afresh on every call.
            return ByteString.copyFromUtf8 (newName_);
        }

        /**
         * <code>string new_name = 2;</code>
         *
         * @param value The newName to set.
         */
        private void setNewName (
                String value) {
            // Null is rejected so newName_ keeps its never-null rule.
            if ( value == null ) {
                throw new NullPointerException ();
            }

            newName_ = value;
        }

        /**
         * <code>string new_name = 2;</code>
         */
        private void clearNewName () {

            // Resets only the replacement name to the default's empty string; the current name
            // stays as it was.
            newName_ = getDefaultInstance ().getNewName ();
        }

        /**
         * <code>string new_name = 2;</code>
         *
         * @param value The bytes for newName to set.
         */
        private void setNewNameBytes (
                ByteString value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            // Validates the bytes as UTF-8 before they are decoded into newName_.
            checkByteStringIsUtf8 (value);
            newName_ = value.toStringUtf8 ();

        }

        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
            // Fields are written in field-number order, the name first and the replacement second,
            // and each only when non-empty.
            if ( !name_.isEmpty () ) {
                output.writeString (1, getName ());
            }
            if ( !newName_.isEmpty () ) {
                // An empty replacement name is not written, so after a round trip it reads back as
                // empty as well.
                output.writeString (2, getNewName ());
            }
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            // For name "a" and newName "bc" the loop-free sum is (1 + 1 + 1) + (1 + 1 + 2) = 7
            // bytes: a tag byte, a length byte and the text for each field.
            size = 0;
            if ( !name_.isEmpty () ) {
                size += CodedOutputStream
                        .computeStringSize (1, getName ());
            }
            if ( !newName_.isEmpty () ) {
                size += CodedOutputStream
                        .computeStringSize (2, getNewName ());
            }
            // The size is cached once computed, which holds because a built request no longer
            // changes.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses through DEFAULT_INSTANCE as prototype; the work happens in the MERGE_FROM_STREAM
         * branch below.
         */
        public static RenameCatalogReq parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static RenameCatalogReq parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenameCatalogReq parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static RenameCatalogReq parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenameCatalogReq parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static RenameCatalogReq parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length and then that many bytes, so requests can be sent back to back on
         * one stream.
         */
        public static RenameCatalogReq parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static RenameCatalogReq parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RenameCatalogReq parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static RenameCatalogReq parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts on the frozen default and copies it when the first setter runs.
         */
        public static RenameCatalogReq.Builder newBuilder () {
            return (RenameCatalogReq.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static RenameCatalogReq.Builder newBuilder (RenameCatalogReq prototype) {
            // Merges the prototype through VISIT, so each of its two non-empty strings is copied
            // in and empty ones leave the builder's empty values.
            return (RenameCatalogReq.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        /**
         * <pre>
         * request for renaming the catalog
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RenameCatalogReq, Builder> implements
                RenameCatalogReqOrBuilder {
            /**
             * Points at DEFAULT_INSTANCE until a setter triggers copyOnWrite.
             */
            private Builder () {
                super (DEFAULT_INSTANCE);
            }


            /**
             * <code>string name = 1;</code>
             *
             * @return The name.
             */
            @Override
            public String getName () {
                // Reads the current instance without copying.
                return instance.getName ();
            }

            /**
             * <code>string name = 1;</code>
             *
             * @return The bytes for name.
             */
            @Override
            public ByteString
            getNameBytes () {
                return instance.getNameBytes ();
            }

            /**
             * <code>string name = 1;</code>
             *
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName (
                    String value) {
                // Copies first so a previously built request keeps its name when this builder
                // changes.
                copyOnWrite ();
                instance.setName (value);
                return this;
            }

            /**
             * <code>string name = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearName () {
                copyOnWrite ();
                // Clears only the current name; the replacement name set earlier on this builder
                // is kept.
                instance.clearName ();
                return this;
            }

            /**
             * <code>string name = 1;</code>
             *
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public Builder setNameBytes (
                    ByteString value) {
                // Throws on invalid UTF-8 inside the instance setter, leaving the name unchanged.
                copyOnWrite ();
                instance.setNameBytes (value);
                return this;
            }

            /**
             * <code>string new_name = 2;</code>
             *
             * @return The newName.
             */
            @Override
            public String getNewName () {
                // Reads the replacement name from the current instance.
                return instance.getNewName ();
            }

            /**
             * <code>string new_name = 2;</code>
             *
             * @return The bytes for newName.
             */
            @Override
            public ByteString
            getNewNameBytes () {
                return instance.getNewNameBytes ();
            }

            /**
             * <code>string new_name = 2;</code>
             *
             * @param value The newName to set.
             * @return This builder for chaining.
             */
            public Builder setNewName (
                    String value) {
                // Copies the instance before changing the replacement name, protecting messages
                // built earlier.
                copyOnWrite ();
                instance.setNewName (value);
                return this;
            }

            /**
             * <code>string new_name = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearNewName () {
                copyOnWrite ();
                // After clearing, field 2 is omitted from the output until it is set again.
                instance.clearNewName ();
                return this;
            }

            /**
             * <code>string new_name = 2;</code>
             *
             * @param value The bytes for newName to set.
             * @return This builder for chaining.
             */
            public Builder setNewNameBytes (
                    ByteString value) {
                copyOnWrite ();
                // Bytes that are not valid UTF-8 throw and leave the replacement name as it was.
                instance.setNewNameBytes (value);
                return this;
            }
        }

        /**
         * Dispatch point the runtime uses for construction, freezing, building, merging and
         * parsing of this request.
         */
        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh writable request with both strings empty, used by parsing and by
                    // copyOnWrite.
                    return new RenameCatalogReq ();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized; the request has no required fields.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Both fields are immutable strings, so nothing further needs freezing.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RenameCatalogReq other = (RenameCatalogReq) arg1;
                    // Merges the name on its own: a non-empty name in the other request replaces
                    // this one, an empty one leaves it.
                    name_ = visitor.visitString (
                            !name_.isEmpty (), name_,
                            !other.name_.isEmpty (), other.name_);
                    // The replacement name is visited separately, so merging a request that sets
                    // only newName changes only newName and keeps the current name.
                    newName_ = visitor.visitString (
                            !newName_.isEmpty (), newName_,
                            !other.newName_.isEmpty (), other.newName_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Loops until readTag returns 0 at the end of input or skipField meets an
                    // end-group tag.
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1, the current name, sent length-delimited.
                                case 10: {
                                    // readStringRequireUtf8 rejects invalid UTF-8 with
                                    // InvalidProtocolBufferException.
                                    String s = input.readStringRequireUtf8 ();
                                    name_ = s;
                                    break;
                                }
                                // Tag 18 is field 2, (2 << 3) | 2, carrying the replacement name.
                                case 18: {
                                    String s = input.readStringRequireUtf8 ();
                                    // A repeated field 2 in the input overwrites the earlier
                                    // value, so the last one read is kept.
                                    newName_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags are skipped and dropped; they do not reappear
                                    // when the request is written again.
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // The checked error is carried in a RuntimeException with the partly
                            // read request attached.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            // A read failure becomes an InvalidProtocolBufferException keeping the
                            // original message text.
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                // Reached by fall-through after a merge; the parsed data remains in this object
                // rather than in the returned default.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Class-level lock so that only one parser is ever created for this
                        // request type.
                        synchronized ( RenameCatalogReq.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Thrown for any MethodToInvoke value the switch does not cover.
            throw new UnsupportedOperationException ();
        }


        /**
         * Returns the shared request with both strings empty.
         */
        public static RenameCatalogReq getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<RenameCatalogReq> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Empty read-only view for the rename reply, which carries no fields.
     */
    public interface RenameCatalogResOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * <pre>
     * response after renaming the catalog
     * </pre>
     */
    public static final class RenameCatalogRes extends
            GeneratedMessageLite<RenameCatalogRes, RenameCatalogRes.Builder> implements
            RenameCatalogResOrBuilder {
        /**
         * Shared empty reply; every instance has the same content as this one.
         */
        private static final RenameCatalogRes DEFAULT_INSTANCE;
        private static volatile Parser<RenameCatalogRes> PARSER;

        static {
            DEFAULT_INSTANCE = new RenameCatalogRes ();
            DEFAULT_INSTANCE.makeImmutable ();
        }

        private RenameCatalogRes () {
        }

        /**
         * Writes nothing, so this reply always occupies zero bytes on the wire.
         */
        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            // The size is 0 for every instance; caching it just follows the same pattern as the
            // other messages.
            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        public static RenameCatalogRes parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parsing succeeds for any well-formed input, because every field encountered is
            // skipped.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static RenameCatalogRes parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenameCatalogRes parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static RenameCatalogRes parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenameCatalogRes parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static RenameCatalogRes parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The delimited form of this reply is one zero byte for the length prefix.
         */
        public static RenameCatalogRes parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static RenameCatalogRes parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RenameCatalogRes parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static RenameCatalogRes parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builds the same empty content as the default whichever way the builder is used.
         */
        public static RenameCatalogRes.Builder newBuilder () {
            return (RenameCatalogRes.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static RenameCatalogRes.Builder newBuilder (RenameCatalogRes prototype) {
            return (RenameCatalogRes.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        /**
         * <pre>
         * response after renaming the catalog
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RenameCatalogRes, Builder> implements
                RenameCatalogResOrBuilder {
            /**
             * Points at the shared default; this builder has no setters that would copy it.
             */
            private Builder () {
                super (DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RenameCatalogRes ();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RenameCatalogRes other = (RenameCatalogRes) arg1;
                    // Nothing to merge or compare, so the visit returns this object as it is.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while ( !done ) {
                        try {
                            // Every tag read here goes to the skip branch, consuming the input
                            // until it ends.
                            int tag = input.readTag ();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // Parse errors are carried in a RuntimeException with the partial
                            // reply attached.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Double-checked creation of the parser, locked on this reply's class.
                        synchronized ( RenameCatalogRes.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Returns the shared empty rename reply.
         */
        public static RenameCatalogRes getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<RenameCatalogRes> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Read-only view exposing the name plus the status both as a raw wire number and as a
     * CatalogStatus constant.
     */
    public interface SetCatalogStatusReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string name = 1;</code>
         *
         * @return The name.
         */
        String getName ();

        /**
         * <code>string name = 1;</code>
         *
         * @return The bytes for name.
         */
        ByteString
        getNameBytes ();

        /**
         * @return The enum numeric value on the wire for status.
         */
        int getStatusValue ();

        /**
         * @return The status.
         */
        mcpp.hwid.CatalogOuterClass.CatalogStatus getStatus ();
    }

    /**
     * Pairs a name with a status number from mcpp.hwid.CatalogOuterClass.CatalogStatus. The status
     * is kept as a raw int, so a number with no matching constant survives parsing and is written
     * back out unchanged.
     */
    public static final class SetCatalogStatusReq extends
            GeneratedMessageLite<SetCatalogStatusReq, SetCatalogStatusReq.Builder> implements
            SetCatalogStatusReqOrBuilder {
        /**
         * Field 1, the name, travels with tag 10.
         */
        public static final int NAME_FIELD_NUMBER = 1;
        /**
         * Field 2 is a varint, wire type 0, so its tag is (2 << 3) | 0 = 16, the value matched
         * when parsing the status.
         */
        public static final int STATUS_FIELD_NUMBER = 2;
        /**
         * Shared default with an empty name and status number 0.
         */
        private static final SetCatalogStatusReq DEFAULT_INSTANCE;
        private static volatile Parser<SetCatalogStatusReq> PARSER;

        static {
            DEFAULT_INSTANCE = new SetCatalogStatusReq ();
            DEFAULT_INSTANCE.makeImmutable ();
        }

        /**
         * Never null: set to an empty string in the constructor and guarded by the setters.
         */
        private String name_;
        /**
         * Raw wire number of the status; it is never checked against CatalogStatus, so it can hold
         * any int, negative ones included.
         */
        private int status_;

        private SetCatalogStatusReq () {
            // Only the name needs setting; status_ stays at the Java default of 0.
            name_ = "";
        }

        /**
         * <code>string name = 1;</code>
         *
         * @return The name.
         */
        @Override
        public String getName () {
            return name_;
        }

        /**
         * <code>string name = 1;</code>
         *
         * @return The bytes for name.
         */
        @Override
        public ByteString
        getNameBytes () {
            // Encodes the name to a new UTF-8 ByteString on each call.
            return ByteString.copyFromUtf8 (name_);
        }

        /**
         * <code>string name = 1;</code>
         *
         * @param value The name to set.
         */
        private void setName (
                String value) {
            // Null is refused so that name_ can always be tested with isEmpty.
            if ( value == null ) {
                throw new NullPointerException ();
            }

            name_ = value;
        }

        /**
         * <code>string name = 1;</code>
         */
        private void clearName () {

            // Resets to the default's empty name; the status number is untouched.
            name_ = getDefaultInstance ().getName ();
        }

        /**
         * <code>string name = 1;</code>
         *
         * @param value The bytes for name to set.
         */
        private void setNameBytes (
                ByteString value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            // Invalid UTF-8 throws before name_ is changed.
            checkByteStringIsUtf8 (value);
            name_ = value.toStringUtf8 ();

        }

        /**
         * @return The enum numeric value on the wire for status.
         */
        @Override
        public int getStatusValue () {
            // Returns the stored number even when no CatalogStatus constant has that number.
            return status_;
        }

        /**
         * @return The status.
         */
        @Override
        public mcpp.hwid.CatalogOuterClass.CatalogStatus getStatus () {
            // forNumber returns null for a number without a matching constant.
            mcpp.hwid.CatalogOuterClass.CatalogStatus result = mcpp.hwid.CatalogOuterClass.CatalogStatus.forNumber (status_);
            // A number without a constant is reported as UNRECOGNIZED, while getStatusValue still
            // returns the actual number, so no information is lost by reading through this method.
            return result == null ? mcpp.hwid.CatalogOuterClass.CatalogStatus.UNRECOGNIZED : result;
        }

        /**
         * @param value The enum numeric value on the wire for status to set.
         */
        private void setStatusValue (int value) {
            // No range check: any int is stored and later written to the wire as it is.
            status_ = value;
        }

        /**
         * @param value The status to set.
         */
        private void setStatus (mcpp.hwid.CatalogOuterClass.CatalogStatus value) {
            // Null is refused; a constant must be given, and the number it carries is what gets
            // stored.
            if ( value == null ) {
                throw new NullPointerException ();
            }

            // Stores the constant's number, so the message holds a plain int whichever setter was
            // used.
            status_ = value.getNumber ();
        }

        private void clearStatus () {

            // Resets the status number to 0, the value a freshly built request starts with.
            status_ = 0;
        }

        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
            // The name is written only when non-empty.
            if ( !name_.isEmpty () ) {
                output.writeString (1, getName ());
            }
            // The status is left off the wire when it equals the number of CatalogStatus.UNKNOWN;
            // any other number, including one with no constant, is written as a varint.
            if ( status_ != mcpp.hwid.CatalogOuterClass.CatalogStatus.UNKNOWN.getNumber () ) {
                output.writeEnum (2, status_);
            }
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            // Sums only the fields that writeTo will actually emit, using the same two conditions.
            size = 0;
            if ( !name_.isEmpty () ) {
                size += CodedOutputStream
                        .computeStringSize (1, getName ());
            }
            if ( status_ != mcpp.hwid.CatalogOuterClass.CatalogStatus.UNKNOWN.getNumber () ) {
                // computeEnumSize counts the tag byte plus the varint; status 3 costs 1 + 1 = 2
                // bytes, while a negative number is sign-extended to a 10-byte varint, 11 bytes in
                // all.
                size += CodedOutputStream
                        .computeEnumSize (2, status_);
            }
            // Caches the result for later calls on this unchanging message.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses through the default prototype; the status number is read raw in
         * MERGE_FROM_STREAM.
         */
        public static SetCatalogStatusReq parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static SetCatalogStatusReq parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SetCatalogStatusReq parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static SetCatalogStatusReq parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SetCatalogStatusReq parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static SetCatalogStatusReq parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a length prefix then that many bytes, so several requests can share one stream.
         */
        public static SetCatalogStatusReq parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static SetCatalogStatusReq parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SetCatalogStatusReq parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static SetCatalogStatusReq parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SetCatalogStatusReq.Builder newBuilder () {
            // The builder starts on the frozen default, with an empty name and status 0.
            return (SetCatalogStatusReq.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static SetCatalogStatusReq.Builder newBuilder (SetCatalogStatusReq prototype) {
            // Merges the prototype through VISIT: a non-empty name and a non-zero status are
            // copied over.
            return (SetCatalogStatusReq.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        /**
         * Builder for the status request; every setter copies the instance before changing it.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SetCatalogStatusReq, Builder> implements
                SetCatalogStatusReqOrBuilder {
            private Builder () {
                // Holds the shared default until the first setter forces a copy.
                super (DEFAULT_INSTANCE);
            }


            /**
             * <code>string name = 1;</code>
             *
             * @return The name.
             */
            @Override
            public String getName () {
                // Reads the current name without copying.
                return instance.getName ();
            }

            /**
             * <code>string name = 1;</code>
             *
             * @return The bytes for name.
             */
            @Override
            public ByteString
            getNameBytes () {
                return instance.getNameBytes ();
            }

            /**
             * <code>string name = 1;</code>
             *
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName (
                    String value) {
                copyOnWrite ();
                // The instance setter throws on null after the copy has been made, leaving the
                // name as it was.
                instance.setName (value);
                return this;
            }

            /**
             * <code>string name = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearName () {
                copyOnWrite ();
                instance.clearName ();
                // Only the name is reset; the status stays as set.
                return this;
            }

            /**
             * <code>string name = 1;</code>
             *
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public Builder setNameBytes (
                    ByteString value) {
                copyOnWrite ();
                // Rejects bytes that are not UTF-8, leaving the name unchanged.
                instance.setNameBytes (value);
                return this;
            }

            /**
             * @return The enum numeric value on the wire for status.
             */
            @Override
            public int getStatusValue () {
                // Raw number, which may have no CatalogStatus constant.
                return instance.getStatusValue ();
            }

            /**
             * @param value The enum numeric value on the wire for status to set.
             * @return This builder for chaining.
             */
            public Builder setStatusValue (int value) {
                // Copies first, then stores the number as is, without any check against
                // CatalogStatus.
                copyOnWrite ();
                instance.setStatusValue (value);
                return this;
            }

            /**
             * @return The status.
             */
            @Override
            public mcpp.hwid.CatalogOuterClass.CatalogStatus getStatus () {
                // Maps an unknown number to UNRECOGNIZED, the same way the message does.
                return instance.getStatus ();
            }

            /**
             * @param value The status to set.
             * @return This builder for chaining.
             */
            public Builder setStatus (mcpp.hwid.CatalogOuterClass.CatalogStatus value) {
                copyOnWrite ();
                // A null constant throws inside the instance setter after the copy.
                instance.setStatus (value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearStatus () {
                copyOnWrite ();
                // Sets the status number back to 0.
                instance.clearStatus ();
                return this;
            }
        }

        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Dispatch point for the runtime's operations on the status request.
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh writable request with an empty name and status 0.
                    return new SetCatalogStatusReq ();
                }
                case IS_INITIALIZED: {
                    // Non-null marks the request as initialized; neither field is required.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // The fields are a String and an int, so there is nothing nested to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SetCatalogStatusReq other = (SetCatalogStatusReq) arg1;
                    // The name merges as elsewhere: a non-empty value from the other request wins.
                    name_ = visitor.visitString (
                            !name_.isEmpty (), name_,
                            !other.name_.isEmpty (), other.name_);
                    // For the status, presence means non-zero; during a merge a non-zero status in
                    // the other request replaces this one, and a zero status leaves it unchanged.
                    status_ = visitor.visitInt (
                            status_ != 0, status_,
                            other.status_ != 0, other.status_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads tags until the input ends with tag 0 or an end-group tag stops
                    // skipField.
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 carries the name, which must be valid UTF-8.
                                case 10: {
                                    String s = input.readStringRequireUtf8 ();
                                    name_ = s;
                                    break;
                                }
                                // Tag 16 is field 2 as a varint, (2 << 3) | 0.
                                case 16: {
                                    // readEnum reads the varint as an int; the value is not looked
                                    // up here.
                                    int rawValue = input.readEnum ();

                                    // Storing the raw number keeps unknown statuses, which
                                    // getStatus then reports as UNRECOGNIZED.
                                    status_ = rawValue;
                                    break;
                                }
                                default: {
                                    // Other tags are skipped and discarded.
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // Parse errors leave in a RuntimeException carrying the partly filled
                            // request.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            // A read failure is reported as InvalidProtocolBufferException with
                            // the same text.
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                // Fall-through target after a merge; the merged values stay in this object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Creates the parser at most once, under this class's lock.
                        synchronized ( SetCatalogStatusReq.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any unhandled MethodToInvoke value ends here.
            throw new UnsupportedOperationException ();
        }


        /**
         * Shared default: empty name, status number 0.
         */
        public static SetCatalogStatusReq getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SetCatalogStatusReq> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Empty view for the status reply, which has no fields.
     */
    public interface SetCatalogStatusResOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class SetCatalogStatusRes extends
            GeneratedMessageLite<SetCatalogStatusRes, SetCatalogStatusRes.Builder> implements
            SetCatalogStatusResOrBuilder {
        /**
         * Shared empty reply; every instance carries the same empty content.
         */
        private static final SetCatalogStatusRes DEFAULT_INSTANCE;
        private static volatile Parser<SetCatalogStatusRes> PARSER;

        static {
            DEFAULT_INSTANCE = new SetCatalogStatusRes ();
            DEFAULT_INSTANCE.makeImmutable ();
        }

        private SetCatalogStatusRes () {
        }

        /**
         * Writes no bytes for this reply.
         */
        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            // Always 0, cached like the other sizes.
            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        public static SetCatalogStatusRes parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Succeeds on any well-formed input, skipping each field found.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static SetCatalogStatusRes parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SetCatalogStatusRes parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static SetCatalogStatusRes parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SetCatalogStatusRes parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static SetCatalogStatusRes parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The delimited form is a single zero length byte.
         */
        public static SetCatalogStatusRes parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static SetCatalogStatusRes parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SetCatalogStatusRes parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static SetCatalogStatusRes parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SetCatalogStatusRes.Builder newBuilder () {
            // Builder over the empty default; no setters exist.
            return (SetCatalogStatusRes.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static SetCatalogStatusRes.Builder newBuilder (SetCatalogStatusRes prototype) {
            return (SetCatalogStatusRes.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SetCatalogStatusRes, Builder> implements
                SetCatalogStatusResOrBuilder {
            private Builder () {
                // Holds the shared default; nothing in this builder writes to it.
                super (DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SetCatalogStatusRes ();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SetCatalogStatusRes other = (SetCatalogStatusRes) arg1;
                    // No fields to visit, so this object is returned as it is.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            // Each tag is skipped until the input ends.
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // The partly read reply rides along with the wrapped parse error.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Lazy parser creation locked on this reply's class.
                        synchronized ( SetCatalogStatusRes.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Returns the shared empty status reply.
         */
        public static SetCatalogStatusRes getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SetCatalogStatusRes> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Read-only view of the nested product, with presence reported separately from content.
     */
    public interface CreateProductReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * @return Whether the product field is set.
         */
        boolean hasProduct ();

        /**
         * @return The product.
         */
        ProductOuterClass.CreateProduct getProduct ();
    }

    /**
     * Wraps one ProductOuterClass.CreateProduct as field 1. Presence is tracked by null rather
     * than by content, so a product that is set but empty is still written, unlike the string
     * fields in the other requests.
     */
    public static final class CreateProductReq extends
            GeneratedMessageLite<CreateProductReq, CreateProductReq.Builder> implements
            CreateProductReqOrBuilder {
        /**
         * The nested product is length-delimited, so field 1 appears with tag 10.
         */
        public static final int PRODUCT_FIELD_NUMBER = 1;
        /**
         * Shared default with no product set.
         */
        private static final CreateProductReq DEFAULT_INSTANCE;
        private static volatile Parser<CreateProductReq> PARSER;

        static {
            DEFAULT_INSTANCE = new CreateProductReq ();
            DEFAULT_INSTANCE.makeImmutable ();
        }

        /**
         * Null means the product has not been set; hasProduct and writeTo both test exactly this.
         */
        private ProductOuterClass.CreateProduct product_;

        /**
         * Leaves product_ null, so a fresh request has no product and serializes to zero bytes.
         */
        private CreateProductReq () {
        }

        /**
         * @return Whether the product field is set.
         */
        @Override
        public boolean hasProduct () {
            // True once any product is stored, including the CreateProduct default instance.
            return product_ != null;
        }

        /**
         * @return The product.
         */
        @Override
        public ProductOuterClass.CreateProduct getProduct () {
            // Never returns null: an unset product is reported as CreateProduct's default
            // instance, so callers must use hasProduct to tell unset from empty.
            return product_ == null ? ProductOuterClass.CreateProduct.getDefaultInstance () : product_;
        }

        private void setProduct (ProductOuterClass.CreateProduct value) {
            // A null value is refused; clearProduct is the way to unset the field.
            if ( value == null ) {
                throw new NullPointerException ();
            }
            product_ = value;
        }

        private void setProduct (
                ProductOuterClass.CreateProduct.Builder builderForValue) {
            // Calls build() on the passed builder, which throws NullPointerException if the
            // builder itself is null; later changes to that builder do not affect the stored
            // product.
            product_ = builderForValue.build ();
        }

        private void mergeProduct (ProductOuterClass.CreateProduct value) {
            // Merges only when a real product is already present; the identity check against the
            // default instance avoids building a merge that would give the default's content
            // anyway.
            if ( product_ != null &&
                    product_ != ProductOuterClass.CreateProduct.getDefaultInstance () ) {
                // Copies the current product into a builder, merges the new one field by field on
                // top and uses buildPartial, which skips the required-field check.
                product_ =
                        ProductOuterClass.CreateProduct.newBuilder (product_).mergeFrom (value).buildPartial ();
            } else {
                // When nothing or only the default is stored, the new value simply replaces it.
                product_ = value;
            }

        }

        private void clearProduct () {
            // Setting null makes hasProduct false and drops field 1 from the output.
            product_ = null;
        }

        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
            // Writes field 1 whenever a product is set; an empty set product costs a tag byte plus
            // a zero length byte, two bytes in all.
            if ( product_ != null ) {
                output.writeMessage (1, getProduct ());
            }
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            size = 0;
            if ( product_ != null ) {
                // computeMessageSize adds the tag and a varint length to the nested size; a nested
                // product of 5 bytes costs 1 + 1 + 5 = 7 bytes.
                size += CodedOutputStream
                        .computeMessageSize (1, getProduct ());
            }
            // Cached, as the product reference and the product itself do not change after build.
            memoizedSerializedSize = size;
            return size;
        }

        public static CreateProductReq parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses through the default prototype; the nested product is read in
            // MERGE_FROM_STREAM with CreateProduct's own parser.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static CreateProductReq parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // The registry is handed down to readMessage for the nested product.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CreateProductReq parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static CreateProductReq parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CreateProductReq parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static CreateProductReq parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads the length prefix and then the request, nested product included.
         */
        public static CreateProductReq parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static CreateProductReq parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CreateProductReq parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static CreateProductReq parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CreateProductReq.Builder newBuilder () {
            // The builder starts with no product set.
            return (CreateProductReq.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static CreateProductReq.Builder newBuilder (CreateProductReq prototype) {
            // Merges through VISIT, which combines the nested products when both sides have one.
            return (CreateProductReq.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        /**
         * Builder for the product request; every change copies the instance first.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CreateProductReq, Builder> implements
                CreateProductReqOrBuilder {
            private Builder () {
                // Holds the shared default until the first change.
                super (DEFAULT_INSTANCE);
            }


            /**
             * @return Whether the product field is set.
             */
            @Override
            public boolean hasProduct () {
                // Reports presence on the builder's current instance.
                return instance.hasProduct ();
            }

            /**
             * @return The product.
             */
            @Override
            public ProductOuterClass.CreateProduct getProduct () {
                // Returns CreateProduct's default when nothing has been set yet.
                return instance.getProduct ();
            }

            public Builder setProduct (ProductOuterClass.CreateProduct value) {
                // Copies first so requests built earlier keep their product.
                copyOnWrite ();
                instance.setProduct (value);
                return this;
            }

            public Builder setProduct (
                    ProductOuterClass.CreateProduct.Builder builderForValue) {
                copyOnWrite ();
                // The nested builder is built at this moment; changes made to it later are not
                // seen.
                instance.setProduct (builderForValue);
                return this;
            }

            public Builder mergeProduct (ProductOuterClass.CreateProduct value) {
                copyOnWrite ();
                // Combines with any product already set, as the instance's mergeProduct describes.
                instance.mergeProduct (value);
                return this;
            }

            public Builder clearProduct () {
                copyOnWrite ();
                // Unsets the product so it is no longer written.
                instance.clearProduct ();
                return this;
            }
        }

        /**
         * Dispatch point for the runtime's operations on the product request.
         */
        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh writable request with no product.
                    return new CreateProductReq ();
                }
                case IS_INITIALIZED: {
                    // Non-null marks the request as initialized without inspecting the nested
                    // product.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // The nested product is itself an immutable message, so there is nothing here
                    // to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CreateProductReq other = (CreateProductReq) arg1;
                    // During a merge the visitor combines the two products when both are set and
                    // takes whichever one exists when only one side has it.
                    product_ = visitor.visitMessage (product_, other.product_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads tags until the input ends or an end-group tag stops skipField.
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1, the nested product, sent length-delimited.
                                case 10: {
                                    // Keeps a builder over any product already read so that a
                                    // second occurrence can be merged onto it.
                                    ProductOuterClass.CreateProduct.Builder subBuilder = null;
                                    if ( product_ != null ) {
                                        subBuilder = product_.toBuilder ();
                                    }
                                    // readMessage limits reading to the nested length and parses
                                    // with CreateProduct's parser, passing the registry along.
                                    product_ = input.readMessage (ProductOuterClass.CreateProduct.parser (), extensionRegistry);
                                    // If a product arrived earlier in the input, the new one is
                                    // merged onto it, so field 1 split across two records combines
                                    // rather than the second replacing the first.
                                    if ( subBuilder != null ) {
                                        subBuilder.mergeFrom (product_);
                                        // buildPartial produces the merged product without
                                        // checking required fields.
                                        product_ = subBuilder.buildPartial ();
                                    }

                                    break;
                                }
                                default: {
                                    // Other tags are skipped and not stored.
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // Parse errors are wrapped with the partly read request attached.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            // Read failures become InvalidProtocolBufferException carrying the
                            // same text.
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                // Returned after a merge as well; the merged product stays in this object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Parser created once, under this class's lock.
                        synchronized ( CreateProductReq.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Shared default with no product set.
         */
        public static CreateProductReq getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<CreateProductReq> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Empty view for the product reply.
     */
    public interface CreateProductResOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class CreateProductRes extends
            GeneratedMessageLite<CreateProductRes, CreateProductRes.Builder> implements
            CreateProductResOrBuilder {
        /**
         * Shared empty reply with no fields.
         */
        private static final CreateProductRes DEFAULT_INSTANCE;
        private static volatile Parser<CreateProductRes> PARSER;

        static {
            DEFAULT_INSTANCE = new CreateProductRes ();
            DEFAULT_INSTANCE.makeImmutable ();
        }

        private CreateProductRes () {
        }

        /**
         * Writes nothing; the reply is always zero bytes long.
         */
        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            // Always 0, cached all the same.
            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        public static CreateProductRes parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Any well-formed input parses, every field being skipped.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static CreateProductRes parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CreateProductRes parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static CreateProductRes parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CreateProductRes parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static CreateProductRes parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The delimited form is a lone zero length byte.
         */
        public static CreateProductRes parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static CreateProductRes parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CreateProductRes parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static CreateProductRes parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CreateProductRes.Builder newBuilder () {
            // Builds the same empty content as the default.
            return (CreateProductRes.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static CreateProductRes.Builder newBuilder (CreateProductRes prototype) {
            return (CreateProductRes.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CreateProductRes, Builder> implements
                CreateProductResOrBuilder {
            private Builder () {
                // Holds the default; nothing here writes to it.
                super (DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CreateProductRes ();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CreateProductRes other = (CreateProductRes) arg1;
                    // No fields, so the visit returns this object unchanged.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            // Each tag is skipped until the input ends.
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // The partly read reply travels with the wrapped error.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Lazy parser creation under this reply's class lock.
                        synchronized ( CreateProductRes.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Returns the shared empty product reply.
         */
        public static CreateProductRes getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<CreateProductRes> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * One entry of a permission list: a subject string, a permission number and a catalog string,
     * used as the element type of the list requests below.
     */
    public static final class ProductPermission extends
            GeneratedMessageLite<ProductPermission, ProductPermission.Builder> implements
            ProductPermissionOrBuilder {
        /**
         * Field 1, the subject, is length-delimited and so uses tag 10.
         */
        public static final int SUBJECT_FIELD_NUMBER = 1;
        /**
         * Field 2, the permission, is a varint and uses tag (2 << 3) | 0 = 16.
         */
        public static final int PERMISSION_FIELD_NUMBER = 2;
        /**
         * Field 3, the catalog, is length-delimited and uses tag (3 << 3) | 2 = 26.
         */
        public static final int CATALOG_FIELD_NUMBER = 3;
        /**
         * Shared default: empty subject, permission 0 and empty catalog.
         */
        private static final ProductPermission DEFAULT_INSTANCE;
        private static volatile Parser<ProductPermission> PARSER;

        static {
            DEFAULT_INSTANCE = new ProductPermission ();
            // Frozen so builders copy before changing any of the three fields.
            DEFAULT_INSTANCE.makeImmutable ();
        }

        /**
         * Never null; set empty in the constructor and guarded by the setters.
         */
        private String subject_;
        /**
         * Raw permission number; it starts at 0, which is MANAGE, and is never checked against the
         * enum.
         */
        private int permission_;
        /**
         * Never null, like subject_.
         */
        private String catalog_;

        private ProductPermission () {
            // Both strings start empty; permission_ keeps the Java default 0, which is MANAGE.
            subject_ = "";
            catalog_ = "";
        }

        /**
         * <code>string subject = 1;</code>
         *
         * @return The subject.
         */
        @Override
        public String getSubject () {
            return subject_;
        }

        /**
         * <code>string subject = 1;</code>
         *
         * @return The bytes for subject.
         */
        @Override
        public ByteString
        getSubjectBytes () {
            // Encodes the subject to a new UTF-8 ByteString on each call.
            return ByteString.copyFromUtf8 (subject_);
        }

        /**
         * <code>string subject = 1;</code>
         *
         * @param value The subject to set.
         */
        private void setSubject (
                String value) {
            // Null is refused so the isEmpty checks always work.
            if ( value == null ) {
                throw new NullPointerException ();
            }

            subject_ = value;
        }

        /**
         * <code>string subject = 1;</code>
         */
        private void clearSubject () {

            // Resets the subject to the default's empty string.
            subject_ = getDefaultInstance ().getSubject ();
        }

        /**
         * <code>string subject = 1;</code>
         *
         * @param value The bytes for subject to set.
         */
        private void setSubjectBytes (
                ByteString value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            // Rejects bytes that are not UTF-8 before changing the subject.
            checkByteStringIsUtf8 (value);
            subject_ = value.toStringUtf8 ();

        }

        /**
         * @return The enum numeric value on the wire for permission.
         */
        @Override
        public int getPermissionValue () {
            // Returns the stored number, which may have no enum constant.
            return permission_;
        }

        /**
         * @return The permission.
         */
        @Override
        public Permission getPermission () {
            // forNumber knows only 0, so any other number yields null here.
            Permission result = Permission.forNumber (permission_);
            // Any non-zero number, for example 5, reads back as UNRECOGNIZED, while
            // getPermissionValue still returns 5.
            return result == null ? Permission.UNRECOGNIZED : result;
        }

        /**
         * @param value The enum numeric value on the wire for permission to set.
         */
        private void setPermissionValue (int value) {
            // Stores any int as is, without checking it against Permission.
            permission_ = value;
        }

        /**
         * @param value The permission to set.
         */
        private void setPermission (Permission value) {
            // A null constant is refused.
            if ( value == null ) {
                throw new NullPointerException ();
            }

            // UNRECOGNIZED's getNumber returns -1 in the enum below, so
            // setPermission(UNRECOGNIZED) stores -1.
            permission_ = value.getNumber ();
        }

        private void clearPermission () {

            // Sets the number back to 0, which is MANAGE.
            permission_ = 0;
        }

        /**
         * <code>string catalog = 3;</code>
         *
         * @return The catalog.
         */
        @Override
        public String getCatalog () {
            return catalog_;
        }

        /**
         * <code>string catalog = 3;</code>
         *
         * @return The bytes for catalog.
         */
        @Override
        public ByteString
        getCatalogBytes () {
            // Encodes the catalog to UTF-8 afresh each call.
            return ByteString.copyFromUtf8 (catalog_);
        }

        /**
         * <code>string catalog = 3;</code>
         *
         * @param value The catalog to set.
         */
        private void setCatalog (
                String value) {
            // Null is refused to keep catalog_ non-null.
            if ( value == null ) {
                throw new NullPointerException ();
            }

            catalog_ = value;
        }

        /**
         * <code>string catalog = 3;</code>
         */
        private void clearCatalog () {

            // Resets the catalog to the default's empty string.
            catalog_ = getDefaultInstance ().getCatalog ();
        }

        /**
         * <code>string catalog = 3;</code>
         *
         * @param value The bytes for catalog to set.
         */
        private void setCatalogBytes (
                ByteString value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            // Invalid UTF-8 throws before the catalog changes.
            checkByteStringIsUtf8 (value);
            catalog_ = value.toStringUtf8 ();

        }

        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
            // The subject is written only when non-empty.
            if ( !subject_.isEmpty () ) {
                output.writeString (1, getSubject ());
            }
            // MANAGE has the number 0, so the default permission is not written; permission 5
            // costs the tag 16 plus one varint byte.
            if ( permission_ != Permission.MANAGE.getNumber () ) {
                output.writeEnum (2, permission_);
            }
            // The catalog is written last and only when non-empty.
            if ( !catalog_.isEmpty () ) {
                output.writeString (3, getCatalog ());
            }
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            // Sums exactly the fields writeTo emits, under the same three conditions.
            size = 0;
            if ( !subject_.isEmpty () ) {
                size += CodedOutputStream
                        .computeStringSize (1, getSubject ());
            }
            // A permission of -1 is sign-extended to a 10-byte varint, 11 bytes with the tag.
            if ( permission_ != Permission.MANAGE.getNumber () ) {
                size += CodedOutputStream
                        .computeEnumSize (2, permission_);
            }
            if ( !catalog_.isEmpty () ) {
                size += CodedOutputStream
                        .computeStringSize (3, getCatalog ());
            }
            // Cached for later calls on this unchanging entry.
            memoizedSerializedSize = size;
            return size;
        }

        public static ProductPermission parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses through the default prototype; the three fields are read in
            // MERGE_FROM_STREAM.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static ProductPermission parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProductPermission parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static ProductPermission parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProductPermission parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static ProductPermission parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a length prefix then one entry, so entries can follow one another on a stream.
         */
        public static ProductPermission parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static ProductPermission parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProductPermission parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static ProductPermission parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProductPermission.Builder newBuilder () {
            // The builder starts on the default entry.
            return (ProductPermission.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static ProductPermission.Builder newBuilder(ProductPermission prototype) {
            // Merges the prototype through VISIT, copying its non-empty strings and its non-zero
            // permission.
            return (ProductPermission.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        /**
         * Builder for one entry; every setter copies the instance first.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ProductPermission, Builder> implements
                ProductPermissionOrBuilder {
            private Builder () {
                // Holds the shared default until the first setter.
                super (DEFAULT_INSTANCE);
            }


            /**
             * <code>string subject = 1;</code>
             *
             * @return The subject.
             */
            @Override
            public String getSubject () {
                return instance.getSubject ();
            }

            /**
             * <code>string subject = 1;</code>
             *
             * @return The bytes for subject.
             */
            @Override
            public ByteString
            getSubjectBytes () {
                return instance.getSubjectBytes ();
            }

            /**
             * <code>string subject = 1;</code>
             *
             * @param value The subject to set.
             * @return This builder for chaining.
             */
            public Builder setSubject (
                    String value) {
                copyOnWrite ();
                // Throws on null in the instance setter after the copy, leaving the subject
                // unchanged.
                instance.setSubject (value);
                return this;
            }

            /**
             * <code>string subject = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSubject () {
                copyOnWrite ();
                // Resets only the subject.
                instance.clearSubject ();
                return this;
            }

            /**
             * <code>string subject = 1;</code>
             *
             * @param value The bytes for subject to set.
             * @return This builder for chaining.
             */
            public Builder setSubjectBytes (
                    ByteString value) {
                copyOnWrite ();
                // Bytes that are not UTF-8 throw and leave the subject as it was.
                instance.setSubjectBytes (value);
                return this;
            }

            /**
             * @return The enum numeric value on the wire for permission.
             */
            @Override
            public int getPermissionValue () {
                return instance.getPermissionValue ();
            }

            /**
             * @param value The enum numeric value on the wire for permission to set.
             * @return This builder for chaining.
             */
            public Builder setPermissionValue (int value) {
                copyOnWrite ();
                // Copies, then stores the raw number without checking it.
                instance.setPermissionValue (value);
                return this;
            }

            /**
             * @return The permission.
             */
            @Override
            public Permission getPermission () {
                // Maps numbers other than 0 to UNRECOGNIZED.
                return instance.getPermission ();
            }

            /**
             * @param value The permission to set.
             * @return This builder for chaining.
             */
            public Builder setPermission (Permission value) {
                copyOnWrite ();
                // A null constant throws after the copy has been made.
                instance.setPermission (value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearPermission () {
                copyOnWrite ();
                // Sets the permission back to 0, MANAGE.
                instance.clearPermission ();
                return this;
            }

            /**
             * <code>string catalog = 3;</code>
             *
             * @return The catalog.
             */
            @Override
            public String getCatalog () {
                return instance.getCatalog ();
            }

            /**
             * <code>string catalog = 3;</code>
             *
             * @return The bytes for catalog.
             */
            @Override
            public ByteString
            getCatalogBytes () {
                return instance.getCatalogBytes ();
            }

            /**
             * <code>string catalog = 3;</code>
             *
             * @param value The catalog to set.
             * @return This builder for chaining.
             */
            public Builder setCatalog (
                    String value) {
                copyOnWrite ();
                // Copies, then sets the catalog; null throws inside the instance setter.
                instance.setCatalog (value);
                return this;
            }

            /**
             * <code>string catalog = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCatalog () {
                copyOnWrite ();
                // Resets only the catalog.
                instance.clearCatalog ();
                return this;
            }

            /**
             * <code>string catalog = 3;</code>
             *
             * @param value The bytes for catalog to set.
             * @return This builder for chaining.
             */
            public Builder setCatalogBytes (
                    ByteString value) {
                copyOnWrite ();
                // Invalid UTF-8 throws and the catalog stays unchanged.
                instance.setCatalogBytes (value);
                return this;
            }
        }

        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Dispatch point for the runtime's operations on one permission entry.
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh writable entry with empty strings and permission 0.
                    return new ProductPermission ();
                }
                case IS_INITIALIZED: {
                    // Non-null marks the entry as initialized; no field is required.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Two strings and an int, so there is nothing nested to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ProductPermission other = (ProductPermission) arg1;
                    // A non-empty subject in the other entry replaces this one during a merge.
                    subject_ = visitor.visitString (
                            !subject_.isEmpty (), subject_,
                            !other.subject_.isEmpty (), other.subject_);
                    // Presence means non-zero, so merging in MANAGE (0) never overwrites a
                    // permission already set.
                    permission_ = visitor.visitInt (
                            permission_ != 0, permission_,
                            other.permission_ != 0, other.permission_);
                    // The catalog merges on its own, like the subject.
                    catalog_ = visitor.visitString (
                            !catalog_.isEmpty (), catalog_,
                            !other.catalog_.isEmpty (), other.catalog_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads tags until the input ends or an end-group tag stops skipField.
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 carries the subject.
                                case 10: {
                                    String s = input.readStringRequireUtf8 ();
                                    subject_ = s;
                                    break;
                                }
                                // Tag 16 is the permission as a varint.
                                case 16: {
                                    // Read as a raw int and stored without lookup, so unknown
                                    // numbers are kept.
                                    int rawValue = input.readEnum ();

                                    permission_ = rawValue;
                                    break;
                                }
                                // Tag 26 carries the catalog, (3 << 3) | 2.
                                case 26: {
                                    String s = input.readStringRequireUtf8 ();
                                    // A repeated catalog field overwrites the earlier one.
                                    catalog_ = s;
                                    break;
                                }
                                default: {
                                    // Other tags are skipped and dropped.
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // Parse errors carry the partly read entry.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Parser created once under this class's lock.
                        synchronized ( ProductPermission.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Shared default entry.
         */
        public static ProductPermission getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the lazily created parser; the list requests also use it to read each element.
         */
        public static com.google.protobuf.Parser<ProductPermission> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }

        /**
         * Known permission values; an entry stores the raw number, and this enum only translates
         * it.
         */
        public enum Permission
                implements com.google.protobuf.Internal.EnumLite {
            /**
             * <code>MANAGE = 0;</code>
             */
            MANAGE (0),
            /**
             * Stands for any number without its own constant; its number -1 is what getNumber
             * returns for it.
             */
            UNRECOGNIZED (-1);

            /**
             * <code>MANAGE = 0;</code>
             */
            public static final int MANAGE_VALUE = 0;
            /**
             * Lookup object the protobuf runtime can use to turn numbers into constants; it defers
             * to forNumber.
             */
            private static final com.google.protobuf.Internal.EnumLiteMap<
                    Permission> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<Permission> () {
                        @Override
                        public Permission findValueByNumber (int number) {
                            return Permission.forNumber (number);
                        }
                    };
            private final int value;

            private Permission (int value) {
                this.value = value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static Permission valueOf (int value) {
                // Same result as forNumber, including null for unknown numbers.
                return forNumber (value);
            }

            /**
             * Only 0 maps to a constant; every other number, -1 included, gives null, so
             * UNRECOGNIZED is never returned from here.
             */
            public static Permission forNumber (int value) {
                switch ( value ) {
                    case 0:
                        return MANAGE;
                    default:
                        // Callers such as getPermission turn this null into UNRECOGNIZED.
                        return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<Permission>
            internalGetValueMap () {
                // Returns the one shared lookup object.
                return internalValueMap;
            }

            @Override
            public final int getNumber () {
                // Returns the number given in the constructor: 0 for MANAGE and -1 for
                // UNRECOGNIZED.
                return value;
            }
        }
    }

    /**
     * Read-only view of an entry's three fields, implemented by the entry and its builder.
     */
    public interface ProductPermissionOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string subject = 1;</code>
         *
         * @return The subject.
         */
        String getSubject ();

        /**
         * <code>string subject = 1;</code>
         *
         * @return The bytes for subject.
         */
        ByteString
        getSubjectBytes ();

        /**
         * @return The enum numeric value on the wire for permission.
         */
        int getPermissionValue ();

        /**
         * @return The permission.
         */
        ProductPermission.Permission getPermission ();

        /**
         * <code>string catalog = 3;</code>
         *
         * @return The catalog.
         */
        String getCatalog ();

        /**
         * <code>string catalog = 3;</code>
         *
         * @return The bytes for catalog.
         */
        ByteString
        getCatalogBytes ();
    }

    /**
     * Read-only view of a request holding a list of permission entries.
     */
    public interface PermitReqOrBuilder extends
            MessageLiteOrBuilder {

        java.util.List<ProductPermission>
        getProductPermissionList ();

        ProductPermission getProductPermission (int index);

        int getProductPermissionCount ();
    }

    /**
     * Carries field 1 repeated, each element one ProductPermission entry, in the order added.
     */
    public static final class PermitReq extends
            GeneratedMessageLite<PermitReq, PermitReq.Builder> implements
            PermitReqOrBuilder {
        /**
         * Each element is written as its own length-delimited record with tag 10.
         */
        public static final int PRODUCT_PERMISSION_FIELD_NUMBER = 1;
        /**
         * Shared default with an empty list.
         */
        private static final PermitReq DEFAULT_INSTANCE;
        private static volatile Parser<PermitReq> PARSER;

        static {
            DEFAULT_INSTANCE = new PermitReq ();
            DEFAULT_INSTANCE.makeImmutable ();
        }

        /**
         * Starts as a shared empty list that cannot be modified; mutating methods swap in a
         * writable copy first.
         */
        private Internal.ProtobufList<ProductPermission> productPermission_;

        private PermitReq () {
            // emptyProtobufList returns an unmodifiable list, so the first add goes through
            // ensureProductPermissionIsMutable.
            productPermission_ = emptyProtobufList ();
        }

        @Override
        public java.util.List<ProductPermission> getProductPermissionList () {
            // Returns the stored list itself; once the request is built it has been frozen by
            // MAKE_IMMUTABLE, so callers cannot change it.
            return productPermission_;
        }

        /**
         * The same list seen through the read-only entry interface.
         */
        public java.util.List<? extends ProductPermissionOrBuilder>
        getProductPermissionOrBuilderList () {
            return productPermission_;
        }

        @Override
        public int getProductPermissionCount () {
            return productPermission_.size ();
        }

        @Override
        public ProductPermission getProductPermission (int index) {
            // An index outside 0 to count - 1 throws IndexOutOfBoundsException from the list.
            return productPermission_.get (index);
        }

        public ProductPermissionOrBuilder getProductPermissionOrBuilder (
                int index) {
            return productPermission_.get (index);
        }

        /**
         * Replaces a frozen or shared list with a writable copy before any change, so a list seen
         * by another message is never altered.
         */
        private void ensureProductPermissionIsMutable () {
            if ( !productPermission_.isModifiable () ) {
                productPermission_ = mutableCopy (productPermission_);
            }
        }

        private void setProductPermission (
                int index, ProductPermission value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            // Copy first, then replace the entry at the given index, which must already exist.
            ensureProductPermissionIsMutable ();
            productPermission_.set (index, value);
        }

        private void setProductPermission (
                int index, ProductPermission.Builder builderForValue) {
            ensureProductPermissionIsMutable ();
            // Builds the entry from the passed builder; a null builder throws NullPointerException
            // when build is called.
            productPermission_.set (index, builderForValue.build ());
        }

        private void addProductPermission (ProductPermission value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            ensureProductPermissionIsMutable ();
            // Appends to the end, keeping insertion order, which is also the order written to the
            // wire.
            productPermission_.add (value);
        }

        private void addProductPermission (
                int index, ProductPermission value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            ensureProductPermissionIsMutable ();
            // Inserts at the index, shifting later entries back by one.
            productPermission_.add (index, value);
        }

        private void addProductPermission (
                ProductPermission.Builder builderForValue) {
            ensureProductPermissionIsMutable ();
            // Appends the entry built from the builder.
            productPermission_.add (builderForValue.build ());
        }

        private void addProductPermission (
                int index, ProductPermission.Builder builderForValue) {
            ensureProductPermissionIsMutable ();
            // Inserts the built entry at the index.
            productPermission_.add (index, builderForValue.build ());
        }

        private void addAllProductPermission (
                Iterable<? extends ProductPermission> values) {
            ensureProductPermissionIsMutable ();
            // Copies each element of values onto the end of the list, after making it writable.
            com.google.protobuf.AbstractMessageLite.addAll (
                    values, productPermission_);
        }

        private void clearProductPermission () {
            // Swaps in the shared empty list instead of clearing in place, so a list another
            // message still holds is left alone.
            productPermission_ = emptyProtobufList ();
        }

        private void removeProductPermission (int index) {
            ensureProductPermissionIsMutable ();
            // Removes the entry at the index; later entries move forward by one.
            productPermission_.remove (index);
        }

        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
            // Writes each entry as a separate field 1 record, in list order; an empty list writes
            // nothing.
            for ( int i = 0; i < productPermission_.size (); i++ ) {
                output.writeMessage (1, productPermission_.get (i));
            }
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            size = 0;
            for ( int i = 0; i < productPermission_.size (); i++ ) {
                // Each entry costs a tag byte, a length varint and its own size; an entry whose
                // only field is subject "ab" is 4 bytes, so it adds 1 + 1 + 4 = 6.
                size += CodedOutputStream
                        .computeMessageSize (1, productPermission_.get (i));
            }
            // Cached because the frozen list cannot change after build.
            memoizedSerializedSize = size;
            return size;
        }

        public static PermitReq parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses through the default prototype; entries are read one by one in
            // MERGE_FROM_STREAM.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static PermitReq parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PermitReq parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static PermitReq parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PermitReq parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static PermitReq parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a length prefix then the whole request with all its entries.
         */
        public static PermitReq parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static PermitReq parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PermitReq parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static PermitReq parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PermitReq.Builder newBuilder () {
            // The builder starts with an empty list.
            return (PermitReq.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static PermitReq.Builder newBuilder (PermitReq prototype) {
            // Merges the prototype through VISIT, appending its entries.
            return (PermitReq.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        /**
         * Builder for the list request; every change copies the instance first.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        PermitReq, Builder> implements
                PermitReqOrBuilder {
            private Builder () {
                // Holds the shared default until the first change.
                super (DEFAULT_INSTANCE);
            }


            @Override
            public java.util.List<ProductPermission> getProductPermissionList () {
                // Wrapped so callers cannot change the list behind the builder's back; changes go
                // through the builder methods, which copy first.
                return java.util.Collections.unmodifiableList (
                        instance.getProductPermissionList ());
            }

            @Override
            public int getProductPermissionCount () {
                // Reads the size from the current instance.
                return instance.getProductPermissionCount ();
            }

            @Override
            public ProductPermission getProductPermission (int index) {
                // Index must be in range, otherwise the list throws.
                return instance.getProductPermission (index);
            }

            public Builder setProductPermission (
                    int index, ProductPermission value) {
                // Copies first so a request built earlier keeps its list.
                copyOnWrite ();
                instance.setProductPermission (index, value);
                return this;
            }

            public Builder setProductPermission (
                    int index, ProductPermission.Builder builderForValue) {
                copyOnWrite ();
                instance.setProductPermission (index, builderForValue);
                return this;
            }

            public Builder addProductPermission (ProductPermission value) {
                copyOnWrite ();
                // A null entry throws inside the instance method, after the copy.
                instance.addProductPermission (value);
                return this;
            }

            public Builder addProductPermission (
                    int index, ProductPermission value) {
                copyOnWrite ();
                instance.addProductPermission (index, value);
                return this;
            }

            public Builder addProductPermission (
                    ProductPermission.Builder builderForValue) {
                copyOnWrite ();
                // The builder argument is built on the spot.
                instance.addProductPermission (builderForValue);
                return this;
            }

            public Builder addProductPermission (
                    int index, ProductPermission.Builder builderForValue) {
                copyOnWrite ();
                instance.addProductPermission (index, builderForValue);
                return this;
            }

            public Builder addAllProductPermission (
                    Iterable<? extends ProductPermission> values) {
                copyOnWrite ();
                // Appends every element of values.
                instance.addAllProductPermission (values);
                return this;
            }

            public Builder clearProductPermission () {
                copyOnWrite ();
                // Replaces the list with the shared empty one.
                instance.clearProductPermission ();
                return this;
            }

            public Builder removeProductPermission (int index) {
                copyOnWrite ();
                // Removes one entry; an index out of range throws.
                instance.removeProductPermission (index);
                return this;
            }
        }

        /**
         * Dispatch point for the runtime's operations on the list request.
         */
        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh writable request whose list is still the shared empty one.
                    return new PermitReq ();
                }
                case IS_INITIALIZED: {
                    // Non-null marks the request as initialized, entries included.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list so the built request and the list returned by its getter
                    // cannot be changed.
                    productPermission_.makeImmutable ();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PermitReq other = (PermitReq) arg1;
                    // During a merge the visitor joins the two lists, so the other request's
                    // entries come after these.
                    productPermission_ = visitor.visitList (
                            productPermission_, other.productPermission_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads tags until the input ends or an end-group tag stops skipField.
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                // Each tag 10 adds one more entry; entries are appended, never
                                // replaced.
                                case 10: {
                                    // The list may still be the frozen shared empty one, so a
                                    // writable copy is made before the first add.
                                    if ( !productPermission_.isModifiable () ) {
                                        productPermission_ =
                                                mutableCopy (productPermission_);
                                    }
                                    // Reads one length-limited entry with ProductPermission's
                                    // parser and appends it.
                                    productPermission_.add (
                                            input.readMessage (ProductPermission.parser (), extensionRegistry));
                                    break;
                                }
                                default: {
                                    // Other tags are skipped and dropped.
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // The partly filled request, with the entries read so far, rides along
                            // with the error.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Parser created once, under this class's lock.
                        synchronized ( PermitReq.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Shared default with an empty list.
         */
        public static PermitReq getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<PermitReq> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Empty view for the reply to a permission list request.
     */
    public interface PermitResOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class PermitRes extends
            GeneratedMessageLite<PermitRes, PermitRes.Builder> implements
            PermitResOrBuilder {
        /**
         * Shared empty reply.
         */
        private static final PermitRes DEFAULT_INSTANCE;
        private static volatile Parser<PermitRes> PARSER;

        static {
            DEFAULT_INSTANCE = new PermitRes ();
            DEFAULT_INSTANCE.makeImmutable ();
        }

        private PermitRes () {
        }

        /**
         * Writes nothing; the reply is zero bytes long.
         */
        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            // Always 0, cached like the other sizes.
            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        public static PermitRes parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Any well-formed input parses, every field being skipped.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static PermitRes parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PermitRes parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static PermitRes parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PermitRes parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static PermitRes parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The delimited form is a single zero length byte.
         */
        public static PermitRes parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static PermitRes parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PermitRes parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static PermitRes parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PermitRes.Builder newBuilder () {
            // Builds the same empty content as the default.
            return (PermitRes.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static PermitRes.Builder newBuilder (PermitRes prototype) {
            return (PermitRes.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        PermitRes, Builder> implements
                PermitResOrBuilder {
            private Builder () {
                // Holds the default; nothing in this builder writes to it.
                super (DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PermitRes ();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PermitRes other = (PermitRes) arg1;
                    // No fields, so the visit returns this object unchanged.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            // Each tag is skipped until the input ends.
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // The partly read reply travels with the wrapped error.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Parser created lazily under this reply's class lock.
                        synchronized ( PermitRes.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Returns the shared empty reply.
         */
        public static PermitRes getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<PermitRes> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Read-only view of the second list request, which has the same shape as PermitReq.
     */
    public interface ProhibitReqOrBuilder extends
            MessageLiteOrBuilder {

        java.util.List<ProductPermission>
        getProductPermissionList ();

        ProductPermission getProductPermission (int index);

        int getProductPermissionCount ();
    }

    /**
     * Same layout as PermitReq, a repeated field 1 of ProductPermission entries, kept as a
     * separate type so each request has its own wire message.
     */
    public static final class ProhibitReq extends
            GeneratedMessageLite<ProhibitReq, ProhibitReq.Builder> implements
            ProhibitReqOrBuilder {
        /**
         * Each entry is a length-delimited record with tag 10.
         */
        public static final int PRODUCT_PERMISSION_FIELD_NUMBER = 1;
        /**
         * Shared default with an empty list.
         */
        private static final ProhibitReq DEFAULT_INSTANCE;
        private static volatile Parser<ProhibitReq> PARSER;

        static {
            DEFAULT_INSTANCE = new ProhibitReq ();
            DEFAULT_INSTANCE.makeImmutable ();
        }

        /**
         * Begins as the unmodifiable shared empty list; a writable copy is made only when
         * something changes it.
         */
        private Internal.ProtobufList<ProductPermission> productPermission_;

        private ProhibitReq () {
            // The first add must go through ensureProductPermissionIsMutable, since this list
            // cannot be modified.
            productPermission_ = emptyProtobufList ();
        }

        @Override
        public java.util.List<ProductPermission> getProductPermissionList () {
            // Hands back the stored list, which MAKE_IMMUTABLE has frozen once the request is
            // built.
            return productPermission_;
        }

        public java.util.List<? extends ProductPermissionOrBuilder>
        getProductPermissionOrBuilderList () {
            // The same list typed as read-only entry views.
            return productPermission_;
        }

        @Override
        public int getProductPermissionCount () {
            return productPermission_.size ();
        }

        @Override
        public ProductPermission getProductPermission (int index) {
            // Throws IndexOutOfBoundsException for an index outside the list.
            return productPermission_.get (index);
        }

        public ProductPermissionOrBuilder getProductPermissionOrBuilder (
                int index) {
            return productPermission_.get (index);
        }

        /**
         * Makes a writable copy when the list is frozen or shared, so no other message sees the
         * change.
         */
        private void ensureProductPermissionIsMutable () {
            if ( !productPermission_.isModifiable () ) {
                productPermission_ = mutableCopy (productPermission_);
            }
        }

        private void setProductPermission (
                int index, ProductPermission value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            // Copies if needed, then overwrites the existing entry at the index.
            ensureProductPermissionIsMutable ();
            productPermission_.set (index, value);
        }

        private void setProductPermission (
                int index, ProductPermission.Builder builderForValue) {
            ensureProductPermissionIsMutable ();
            // The entry is built from the builder at this point.
            productPermission_.set (index, builderForValue.build ());
        }

        private void addProductPermission (ProductPermission value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            ensureProductPermissionIsMutable ();
            // Appends at the end; list order is the order written to the wire.
            productPermission_.add (value);
        }

        private void addProductPermission (
                int index, ProductPermission value) {
            if ( value == null ) {
                throw new NullPointerException ();
            }
            ensureProductPermissionIsMutable ();
            // Inserts at the index and shifts the rest back.
            productPermission_.add (index, value);
        }

        private void addProductPermission (
                ProductPermission.Builder builderForValue) {
            ensureProductPermissionIsMutable ();
            // Appends the newly built entry.
            productPermission_.add (builderForValue.build ());
        }

        private void addProductPermission (
                int index, ProductPermission.Builder builderForValue) {
            ensureProductPermissionIsMutable ();
            // Inserts the newly built entry at the index.
            productPermission_.add (index, builderForValue.build ());
        }

        private void addAllProductPermission (
                Iterable<? extends ProductPermission> values) {
            ensureProductPermissionIsMutable ();
            // Appends each element of values in iteration order.
            com.google.protobuf.AbstractMessageLite.addAll (
                    values, productPermission_);
        }

        private void clearProductPermission () {
            // Drops the list by pointing at the shared empty one, leaving any list another message
            // holds untouched.
            productPermission_ = emptyProtobufList ();
        }

        private void removeProductPermission (int index) {
            ensureProductPermissionIsMutable ();
            // Removes the entry at the index, moving later ones forward.
            productPermission_.remove (index);
        }

        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
            // One field 1 record per entry, in list order; no entries means no bytes.
            for ( int i = 0; i < productPermission_.size (); i++ ) {
                output.writeMessage (1, productPermission_.get (i));
            }
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            size = 0;
            for ( int i = 0; i < productPermission_.size (); i++ ) {
                // Two entries of 4 bytes each cost (1 + 1 + 4) * 2 = 12 bytes.
                size += CodedOutputStream
                        .computeMessageSize (1, productPermission_.get (i));
            }
            // Cached, since the frozen list does not change.
            memoizedSerializedSize = size;
            return size;
        }

        public static ProhibitReq parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses through the default prototype; entries are appended in MERGE_FROM_STREAM.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static ProhibitReq parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProhibitReq parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static ProhibitReq parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProhibitReq parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static ProhibitReq parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a length prefix then the request with all its entries.
         */
        public static ProhibitReq parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static ProhibitReq parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProhibitReq parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static ProhibitReq parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProhibitReq.Builder newBuilder () {
            // The builder starts with an empty list.
            return (ProhibitReq.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static ProhibitReq.Builder newBuilder (ProhibitReq prototype) {
            // Merges the prototype's entries onto the end of the builder's list.
            return (ProhibitReq.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        /**
         * Builder for this list request; each change copies the instance first.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ProhibitReq, Builder> implements
                ProhibitReqOrBuilder {
            private Builder () {
                // Holds the shared default until a change is made.
                super (DEFAULT_INSTANCE);
            }


            @Override
            public java.util.List<ProductPermission> getProductPermissionList () {
                // Returns a read-only wrapper so the list is changed only through the builder's
                // copying methods.
                return java.util.Collections.unmodifiableList (
                        instance.getProductPermissionList ());
            }

            @Override
            public int getProductPermissionCount () {
                // Size of the current instance's list.
                return instance.getProductPermissionCount ();
            }

            @Override
            public ProductPermission getProductPermission (int index) {
                // The index must be in range.
                return instance.getProductPermission (index);
            }

            public Builder setProductPermission (
                    int index, ProductPermission value) {
                // Copies before replacing an entry so earlier built requests are unaffected.
                copyOnWrite ();
                instance.setProductPermission (index, value);
                return this;
            }

            public Builder setProductPermission (
                    int index, ProductPermission.Builder builderForValue) {
                copyOnWrite ();
                instance.setProductPermission (index, builderForValue);
                return this;
            }

            public Builder addProductPermission (ProductPermission value) {
                copyOnWrite ();
                // A null entry throws after the copy has been made.
                instance.addProductPermission (value);
                return this;
            }

            public Builder addProductPermission (
                    int index, ProductPermission value) {
                copyOnWrite ();
                instance.addProductPermission (index, value);
                return this;
            }

            public Builder addProductPermission (
                    ProductPermission.Builder builderForValue) {
                copyOnWrite ();
                // Builds the entry from the builder and appends it.
                instance.addProductPermission (builderForValue);
                return this;
            }

            public Builder addProductPermission (
                    int index, ProductPermission.Builder builderForValue) {
                copyOnWrite ();
                instance.addProductPermission (index, builderForValue);
                return this;
            }

            public Builder addAllProductPermission (
                    Iterable<? extends ProductPermission> values) {
                copyOnWrite ();
                // Appends everything in values.
                instance.addAllProductPermission (values);
                return this;
            }

            public Builder clearProductPermission () {
                copyOnWrite ();
                // Resets to the shared empty list.
                instance.clearProductPermission ();
                return this;
            }

            public Builder removeProductPermission (int index) {
                copyOnWrite ();
                // Removes the entry at the index.
                instance.removeProductPermission (index);
                return this;
            }
        }

        /**
         * Dispatch point for the runtime's operations on this list request.
         */
        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh writable request with the shared empty list.
                    return new ProhibitReq ();
                }
                case IS_INITIALIZED: {
                    // Non-null marks the request as initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list, so neither the built request nor its getter's result can
                    // be changed.
                    productPermission_.makeImmutable ();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ProhibitReq other = (ProhibitReq) arg1;
                    // A merge appends the other request's entries after this one's.
                    productPermission_ = visitor.visitList (
                            productPermission_, other.productPermission_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads tags until the input ends or an end-group tag stops skipField.
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                // Each tag 10 appends another entry.
                                case 10: {
                                    // Copies the shared or frozen list before the first append.
                                    if ( !productPermission_.isModifiable () ) {
                                        productPermission_ =
                                                mutableCopy (productPermission_);
                                    }
                                    // Parses one entry within its length limit and adds it to the
                                    // end.
                                    productPermission_.add (
                                            input.readMessage (ProductPermission.parser (), extensionRegistry));
                                    break;
                                }
                                default: {
                                    // Other tags are skipped and not kept.
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // The entries read before the failure stay on the attached partial
                            // request.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Parser created once, under this class's lock.
                        synchronized ( ProhibitReq.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Shared default with an empty list.
         */
        public static ProhibitReq getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ProhibitReq> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Empty view for the reply to the second list request.
     */
    public interface ProhibitResOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class ProhibitRes extends
            GeneratedMessageLite<ProhibitRes, ProhibitRes.Builder> implements
            ProhibitResOrBuilder {
        /**
         * Shared empty reply.
         */
        private static final ProhibitRes DEFAULT_INSTANCE;
        private static volatile Parser<ProhibitRes> PARSER;

        static {
            DEFAULT_INSTANCE = new ProhibitRes ();
            DEFAULT_INSTANCE.makeImmutable ();
        }

        private ProhibitRes () {
        }

        /**
         * Writes nothing for this reply.
         */
        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
        }

        @Override
        public int getSerializedSize () {
            int size = memoizedSerializedSize;
            if ( size != -1 ) {
                return size;
            }

            // Always 0, still cached.
            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        public static ProhibitRes parseFrom (
                ByteString data)
                throws InvalidProtocolBufferException {
            // Any well-formed input parses with every field skipped.
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static ProhibitRes parseFrom (
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProhibitRes parseFrom (
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data);
        }

        public static ProhibitRes parseFrom (
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProhibitRes parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static ProhibitRes parseFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The delimited form is one zero length byte.
         */
        public static ProhibitRes parseDelimitedFrom (InputStream input)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input);
        }

        public static ProhibitRes parseDelimitedFrom (
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom (DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProhibitRes parseFrom (
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input);
        }

        public static ProhibitRes parseFrom (
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom (
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProhibitRes.Builder newBuilder () {
            // Builds the same empty content as the default.
            return (ProhibitRes.Builder) DEFAULT_INSTANCE.toBuilder ();
        }

        public static ProhibitRes.Builder newBuilder (ProhibitRes prototype) {
            return (ProhibitRes.Builder) DEFAULT_INSTANCE.toBuilder ()
                    .mergeFrom (prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ProhibitRes, Builder> implements
                ProhibitResOrBuilder {
            private Builder () {
                // Holds the default; no setters exist to change it.
                super (DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings ({ "unchecked", "fallthrough" })
        protected final Object dynamicMethod (
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch ( method ) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ProhibitRes ();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder ();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ProhibitRes other = (ProhibitRes) arg1;
                    // No fields, so the visit returns this object as it is.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while ( !done ) {
                        try {
                            int tag = input.readTag ();
                            // Each tag is skipped until the input ends.
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if ( !input.skipField (tag) ) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch ( InvalidProtocolBufferException e ) {
                            // The partly read reply comes with the wrapped error.
                            throw new RuntimeException (e.setUnfinishedMessage (this));
                        } catch ( java.io.IOException e ) {
                            throw new RuntimeException (
                                    new InvalidProtocolBufferException (
                                            e.getMessage ()).setUnfinishedMessage (this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if ( PARSER == null ) {
                        // Parser created lazily under this reply's class lock.
                        synchronized ( ProhibitRes.class ) {
                            if ( PARSER == null ) {
                                PARSER = new DefaultInstanceBasedParser<> (
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException ();
        }


        /**
         * Returns the shared empty reply.
         */
        public static ProhibitRes getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ProhibitRes> parser () {
            return DEFAULT_INSTANCE.getParserForType ();
        }
    }

    /**
     * Adds nothing to the registry; the messages here declare no extensions, so any registry
     * passed in is returned to the caller unchanged.
     */
    public static void registerAllExtensions (
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
}
