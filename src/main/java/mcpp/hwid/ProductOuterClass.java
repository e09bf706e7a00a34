package mcpp.hwid;

/**
 * Holder for the message, enum and interface types of this file; it has no state of its own.
 */
public final class ProductOuterClass {
  /**
   * Private, so the holder cannot be instantiated.
   */
  private ProductOuterClass() {}
  /**
   * Registers nothing, because no extensions are declared here.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Only 0, 1 and 2 travel on the wire as constants. UNRECOGNIZED (-1) is never returned by
   * forNumber; the getters use it only for numbers outside 0..2.
   */
  public enum ProductRarity
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>UNKNOWNPRODUCT = 0;</code>
     */
    UNKNOWNPRODUCT(0),
    /**
     * <code>RARE = 1;</code>
     */
    RARE(1),
    /**
     * <code>COMMON = 2;</code>
     */
    COMMON(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>UNKNOWNPRODUCT = 0;</code>
     */
    public static final int UNKNOWNPRODUCT_VALUE = 0;
    /**
     * <code>RARE = 1;</code>
     */
    public static final int RARE_VALUE = 1;
    /**
     * <code>COMMON = 2;</code>
     */
    public static final int COMMON_VALUE = 2;


    @java.lang.Override
    public final int getNumber() {
      // Returns the number given in the constant list, including -1 for UNRECOGNIZED.
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ProductRarity valueOf(int value) {
      // This int overload exists alongside Java's own Enum.valueOf(String) and behaves exactly
      // like forNumber.
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static ProductRarity forNumber(int value) {
      // Returns null rather than UNRECOGNIZED for any number other than 0, 1 or 2, so callers must
      // handle null.
      switch (value) {
        case 0: return UNKNOWNPRODUCT;
        case 1: return RARE;
        case 2: return COMMON;
        default: return null;
      }
    }

    /**
     * The library uses this map to turn wire numbers into constants; it goes through forNumber, so
     * unknown numbers also yield null.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ProductRarity>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ProductRarity> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ProductRarity>() {
            @java.lang.Override
            public ProductRarity findValueByNumber(int number) {
              return ProductRarity.forNumber(number);
            }
          };


    /**
     * Fixed when each constant is created, from the number in its declaration.
     */
    private final int value;

    private ProductRarity(int value) {
      this.value = value;
    }
  }

  /**
   * Becomes immutable once built. Its setters are private and are reached only through Builder,
   * which copies the instance before each change.
   */
  public  static final class Product extends
      com.google.protobuf.GeneratedMessageLite<
          Product, Product.Builder> implements
      ProductOrBuilder {
    /**
     * Repeated fields start as the shared empty list, which cannot be modified, and strings start
     * empty, so no getter ever returns null.
     */
    private Product() {
      catalogs_ = emptyProtobufList();
      name_ = "";
      shortName_ = "";
      season_ = "";
      brand_ = "";
      color_ = "";
      oemDesigners_ = emptyProtobufList();
      wellevexDesigners_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int CATALOGS_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> catalogs_;
    /**
     * <code>repeated string catalogs = 1;</code>
     * @return A list containing the catalogs.
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getCatalogsList() {
      // Returns the backing list itself. In a built message MAKE_IMMUTABLE has frozen it, so
      // callers should treat it as read-only.
      return catalogs_;
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @return The count of catalogs.
     */
    @java.lang.Override
    public int getCatalogsCount() {
      return catalogs_.size();
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index of the element to return.
     * @return The catalogs at the given index.
     */
    @java.lang.Override
    public java.lang.String getCatalogs(int index) {
      // An index outside 0..count-1 throws IndexOutOfBoundsException.
      return catalogs_.get(index);
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index of the value to return.
     * @return The bytes of the catalogs at the given index.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCatalogsBytes(int index) {
      // Encodes a new ByteString on each call, since the list holds only String values.
      return com.google.protobuf.ByteString.copyFromUtf8(
          catalogs_.get(index));
    }
    /**
     * The list can be the frozen shared empty list or one frozen by MAKE_IMMUTABLE. Mutators call
     * this first so they never write into a list another message still uses.
     */
    private void ensureCatalogsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<java.lang.String> tmp = catalogs_;
      if (!tmp.isModifiable()) {
        catalogs_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index to set the value at.
     * @param value The catalogs to set.
     */
    private void setCatalogs(
        int index, java.lang.String value) {
      // Rejecting null here keeps the list free of nulls, which writeTo and getSerializedSize
      // depend on.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureCatalogsIsMutable();
      // set never grows the list; index must already be in range.
      catalogs_.set(index, value);
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param value The catalogs to add.
     */
    private void addCatalogs(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureCatalogsIsMutable();
      catalogs_.add(value);
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param values The catalogs to add.
     */
    private void addAllCatalogs(
        java.lang.Iterable<java.lang.String> values) {
      // Unlike addCatalogs, this method checks nothing itself; the elements go to
      // AbstractMessageLite.addAll.
      ensureCatalogsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, catalogs_);
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     */
    private void clearCatalogs() {
      // The list is replaced rather than cleared in place, because the old one may be shared with
      // a message already built.
      catalogs_ = emptyProtobufList();
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param value The bytes of the catalogs to add.
     */
    private void addCatalogsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Checked before the copy, so a malformed byte sequence leaves the list untouched.
      checkByteStringIsUtf8(value);
      ensureCatalogsIsMutable();
      // The bytes are stored as a decoded String; getCatalogsBytes re-encodes them.
      catalogs_.add(value.toStringUtf8());
      
    }

    public static final int TOY_NUMBER_FIELD_NUMBER = 2;
    private long toyNumber_;
    /**
     * <code>int64 toy_number = 2;</code>
     * @return The toyNumber.
     */
    @java.lang.Override
    public long getToyNumber() {
      return toyNumber_;
    }
    /**
     * <code>int64 toy_number = 2;</code>
     * @param value The toyNumber to set.
     */
    private void setToyNumber(long value) {
      
      // Any long is accepted, including negatives, which cost ten bytes on the wire.
      toyNumber_ = value;
    }
    /**
     * <code>int64 toy_number = 2;</code>
     */
    private void clearToyNumber() {
      
      // Zero is the default, so a cleared toy number is left out of the output.
      toyNumber_ = 0L;
    }

    public static final int NAME_FIELD_NUMBER = 3;
    private java.lang.String name_;
    /**
     * <code>string name = 3;</code>
     * @return The name.
     */
    @java.lang.Override
    public java.lang.String getName() {
      return name_;
    }
    /**
     * <code>string name = 3;</code>
     * @return The bytes for name.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNameBytes() {
      // Builds a new UTF-8 ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 3;</code>
     * @param value The name to set.
     */
    private void setName(
        java.lang.String value) {
      // Null cannot be stored; clearName resets the field instead.
      if (value == null) {
        throw new NullPointerException();
      }
      
      name_ = value;
    }
    /**
     * <code>string name = 3;</code>
     */
    private void clearName() {
      
      // Resets to the default instance's value, so a cleared field always equals an unset one.
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 3;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      // Checked first, so an invalid byte sequence leaves name_ unchanged.
      name_ = value.toStringUtf8();
      
    }

    public static final int SHORT_NAME_FIELD_NUMBER = 4;
    private java.lang.String shortName_;
    /**
     * <code>string short_name = 4;</code>
     * @return The shortName.
     */
    @java.lang.Override
    public java.lang.String getShortName() {
      return shortName_;
    }
    /**
     * <code>string short_name = 4;</code>
     * @return The bytes for shortName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getShortNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(shortName_);
    }
    /**
     * <code>string short_name = 4;</code>
     * @param value The shortName to set.
     */
    private void setShortName(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      shortName_ = value;
    }
    /**
     * <code>string short_name = 4;</code>
     */
    private void clearShortName() {
      
      shortName_ = getDefaultInstance().getShortName();
    }
    /**
     * <code>string short_name = 4;</code>
     * @param value The bytes for shortName to set.
     */
    private void setShortNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      shortName_ = value.toStringUtf8();
      
    }

    public static final int RARITY_FIELD_NUMBER = 5;
    private int rarity_;
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @return The enum numeric value on the wire for rarity.
     */
    @java.lang.Override
    public int getRarityValue() {
      return rarity_;
    }
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @return The rarity.
     */
    @java.lang.Override
    public mcpp.hwid.ProductOuterClass.ProductRarity getRarity() {
      // forNumber yields null for numbers outside 0..2; this getter maps that to UNRECOGNIZED so
      // it never returns null.
      mcpp.hwid.ProductOuterClass.ProductRarity result = mcpp.hwid.ProductOuterClass.ProductRarity.forNumber(rarity_);
      return result == null ? mcpp.hwid.ProductOuterClass.ProductRarity.UNRECOGNIZED : result;
    }
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @param value The enum numeric value on the wire for rarity to set.
     */
    private void setRarityValue(int value) {
        // Stores any int without checking it against ProductRarity. Numbers the enum does not list
        // are kept and written back as they are.
        rarity_ = value;
    }
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @param value The rarity to set.
     */
    private void setRarity(mcpp.hwid.ProductOuterClass.ProductRarity value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      // Stores the constant's number; a null constant throws just above.
      rarity_ = value.getNumber();
    }
    /**
     * <code>ProductRarity rarity = 5;</code>
     */
    private void clearRarity() {
      
      // 0 is UNKNOWNPRODUCT, the default, which writeTo omits.
      rarity_ = 0;
    }

    public static final int SEASON_FIELD_NUMBER = 6;
    private java.lang.String season_;
    /**
     * <code>string season = 6;</code>
     * @return The season.
     */
    @java.lang.Override
    public java.lang.String getSeason() {
      return season_;
    }
    /**
     * <code>string season = 6;</code>
     * @return The bytes for season.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSeasonBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(season_);
    }
    /**
     * <code>string season = 6;</code>
     * @param value The season to set.
     */
    private void setSeason(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      season_ = value;
    }
    /**
     * <code>string season = 6;</code>
     */
    private void clearSeason() {
      
      season_ = getDefaultInstance().getSeason();
    }
    /**
     * <code>string season = 6;</code>
     * @param value The bytes for season to set.
     */
    private void setSeasonBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      season_ = value.toStringUtf8();
      
    }

    public static final int BRAND_FIELD_NUMBER = 7;
    private java.lang.String brand_;
    /**
     * <code>string brand = 7;</code>
     * @return The brand.
     */
    @java.lang.Override
    public java.lang.String getBrand() {
      return brand_;
    }
    /**
     * <code>string brand = 7;</code>
     * @return The bytes for brand.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getBrandBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(brand_);
    }
    /**
     * <code>string brand = 7;</code>
     * @param value The brand to set.
     */
    private void setBrand(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      brand_ = value;
    }
    /**
     * <code>string brand = 7;</code>
     */
    private void clearBrand() {
      
      brand_ = getDefaultInstance().getBrand();
    }
    /**
     * <code>string brand = 7;</code>
     * @param value The bytes for brand to set.
     */
    private void setBrandBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      brand_ = value.toStringUtf8();
      
    }

    public static final int COLOR_FIELD_NUMBER = 8;
    private java.lang.String color_;
    /**
     * <code>string color = 8;</code>
     * @return The color.
     */
    @java.lang.Override
    public java.lang.String getColor() {
      return color_;
    }
    /**
     * <code>string color = 8;</code>
     * @return The bytes for color.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getColorBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(color_);
    }
    /**
     * <code>string color = 8;</code>
     * @param value The color to set.
     */
    private void setColor(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      color_ = value;
    }
    /**
     * <code>string color = 8;</code>
     */
    private void clearColor() {
      
      color_ = getDefaultInstance().getColor();
    }
    /**
     * <code>string color = 8;</code>
     * @param value The bytes for color to set.
     */
    private void setColorBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      color_ = value.toStringUtf8();
      
    }

    public static final int ORIGINAL_RELEASE_FIELD_NUMBER = 9;
    private int originalRelease_;
    /**
     * <code>int32 original_release = 9;</code>
     * @return The originalRelease.
     */
    @java.lang.Override
    public int getOriginalRelease() {
      return originalRelease_;
    }
    /**
     * <code>int32 original_release = 9;</code>
     * @param value The originalRelease to set.
     */
    private void setOriginalRelease(int value) {
      
      // Any int is accepted; negative values cost ten bytes on the wire.
      originalRelease_ = value;
    }
    /**
     * <code>int32 original_release = 9;</code>
     */
    private void clearOriginalRelease() {
      
      originalRelease_ = 0;
    }

    public static final int OEM_DESIGNERS_FIELD_NUMBER = 10;
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> oemDesigners_;
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @return A list containing the oemDesigners.
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getOemDesignersList() {
      return oemDesigners_;
    }
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @return The count of oemDesigners.
     */
    @java.lang.Override
    public int getOemDesignersCount() {
      return oemDesigners_.size();
    }
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @param index The index of the element to return.
     * @return The oemDesigners at the given index.
     */
    @java.lang.Override
    public java.lang.String getOemDesigners(int index) {
      return oemDesigners_.get(index);
    }
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @param index The index of the value to return.
     * @return The bytes of the oemDesigners at the given index.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getOemDesignersBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          oemDesigners_.get(index));
    }
    private void ensureOemDesignersIsMutable() {
      com.google.protobuf.Internal.ProtobufList<java.lang.String> tmp = oemDesigners_;
      if (!tmp.isModifiable()) {
        oemDesigners_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @param index The index to set the value at.
     * @param value The oemDesigners to set.
     */
    private void setOemDesigners(
        int index, java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureOemDesignersIsMutable();
      oemDesigners_.set(index, value);
    }
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @param value The oemDesigners to add.
     */
    private void addOemDesigners(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureOemDesignersIsMutable();
      oemDesigners_.add(value);
    }
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @param values The oemDesigners to add.
     */
    private void addAllOemDesigners(
        java.lang.Iterable<java.lang.String> values) {
      ensureOemDesignersIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, oemDesigners_);
    }
    /**
     * <code>repeated string oem_designers = 10;</code>
     */
    private void clearOemDesigners() {
      oemDesigners_ = emptyProtobufList();
    }
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @param value The bytes of the oemDesigners to add.
     */
    private void addOemDesignersBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      ensureOemDesignersIsMutable();
      oemDesigners_.add(value.toStringUtf8());
      
    }

    public static final int WELLEVEX_DESIGNERS_FIELD_NUMBER = 11;
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> wellevexDesigners_;
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @return A list containing the wellevexDesigners.
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getWellevexDesignersList() {
      return wellevexDesigners_;
    }
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @return The count of wellevexDesigners.
     */
    @java.lang.Override
    public int getWellevexDesignersCount() {
      return wellevexDesigners_.size();
    }
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @param index The index of the element to return.
     * @return The wellevexDesigners at the given index.
     */
    @java.lang.Override
    public java.lang.String getWellevexDesigners(int index) {
      return wellevexDesigners_.get(index);
    }
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @param index The index of the value to return.
     * @return The bytes of the wellevexDesigners at the given index.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getWellevexDesignersBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          wellevexDesigners_.get(index));
    }
    private void ensureWellevexDesignersIsMutable() {
      com.google.protobuf.Internal.ProtobufList<java.lang.String> tmp = wellevexDesigners_;
      if (!tmp.isModifiable()) {
        wellevexDesigners_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @param index The index to set the value at.
     * @param value The wellevexDesigners to set.
     */
    private void setWellevexDesigners(
        int index, java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureWellevexDesignersIsMutable();
      wellevexDesigners_.set(index, value);
    }
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @param value The wellevexDesigners to add.
     */
    private void addWellevexDesigners(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureWellevexDesignersIsMutable();
      wellevexDesigners_.add(value);
    }
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @param values The wellevexDesigners to add.
     */
    private void addAllWellevexDesigners(
        java.lang.Iterable<java.lang.String> values) {
      ensureWellevexDesignersIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, wellevexDesigners_);
    }
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     */
    private void clearWellevexDesigners() {
      wellevexDesigners_ = emptyProtobufList();
    }
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @param value The bytes of the wellevexDesigners to add.
     */
    private void addWellevexDesignersBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      ensureWellevexDesignersIsMutable();
      wellevexDesigners_.add(value.toStringUtf8());
      
    }

    public static final int RETAIL_RELEASE_FIELD_NUMBER = 12;
    private com.google.protobuf.Timestamp retailRelease_;
    /**
     * <code>.google.protobuf.Timestamp retail_release = 12;</code>
     */
    @java.lang.Override
    public boolean hasRetailRelease() {
      // Presence means non-null. getRetailRelease alone cannot tell an unset timestamp from one
      // set to all zeros.
      return retailRelease_ != null;
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 12;</code>
     * @return The retailRelease.
     */
    @java.lang.Override
    public com.google.protobuf.Timestamp getRetailRelease() {
      // Never returns null; an absent value reads as the default Timestamp.
      return retailRelease_ == null ? com.google.protobuf.Timestamp.getDefaultInstance() : retailRelease_;
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 12;</code>
     */
    private void setRetailRelease(com.google.protobuf.Timestamp value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The message is kept as given; messages are immutable, so no copy is needed.
      retailRelease_ = value;
      
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 12;</code>
     */
    private void setRetailRelease(
        com.google.protobuf.Timestamp.Builder builderForValue) {
      // Built when this is called; later changes to builderForValue do not reach this field.
      retailRelease_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 12;</code>
     */
    private void mergeRetailRelease(com.google.protobuf.Timestamp value) {
      // If nothing or only the shared default is present, value replaces it. Otherwise the two are
      // merged field by field, with the non-zero fields of value winning.
      if (retailRelease_ != null &&
          retailRelease_ != com.google.protobuf.Timestamp.getDefaultInstance()) {
        // buildPartial skips the initialization check, which Timestamp does not need because it
        // has no required fields.
        retailRelease_ =
          com.google.protobuf.Timestamp.newBuilder(retailRelease_).mergeFrom(value).buildPartial();
      } else {
        retailRelease_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 12;</code>
     */
    private void clearRetailRelease() {  retailRelease_ = null;
      
    }

    public static final int PUBLIC_RELEASE_FIELD_NUMBER = 13;
    private com.google.protobuf.Timestamp publicRelease_;
    /**
     * <code>.google.protobuf.Timestamp public_release = 13;</code>
     */
    @java.lang.Override
    public boolean hasPublicRelease() {
      // Same null-based presence rule as retail_release.
      return publicRelease_ != null;
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 13;</code>
     * @return The publicRelease.
     */
    @java.lang.Override
    public com.google.protobuf.Timestamp getPublicRelease() {
      return publicRelease_ == null ? com.google.protobuf.Timestamp.getDefaultInstance() : publicRelease_;
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 13;</code>
     */
    private void setPublicRelease(com.google.protobuf.Timestamp value) {
      if (value == null) {
        throw new NullPointerException();
      }
      publicRelease_ = value;
      
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 13;</code>
     */
    private void setPublicRelease(
        com.google.protobuf.Timestamp.Builder builderForValue) {
      publicRelease_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 13;</code>
     */
    private void mergePublicRelease(com.google.protobuf.Timestamp value) {
      if (publicRelease_ != null &&
          publicRelease_ != com.google.protobuf.Timestamp.getDefaultInstance()) {
        publicRelease_ =
          com.google.protobuf.Timestamp.newBuilder(publicRelease_).mergeFrom(value).buildPartial();
      } else {
        // With nothing present to merge into, value is taken as is.
        publicRelease_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 13;</code>
     */
    private void clearPublicRelease() {  publicRelease_ = null;
      
    }

    /**
     * Fields are written in field-number order, and each scalar only when it differs from its
     * default. getSerializedSize relies on exactly the same conditions.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Each element becomes its own tag-and-length record; an empty list writes nothing.
      for (int i = 0; i < catalogs_.size(); i++) {
        output.writeString(1, catalogs_.get(i));
      }
      // Default values stay off the wire, so after parsing a toy_number of 0 cannot be told apart
      // from an absent one.
      if (toyNumber_ != 0L) {
        output.writeInt64(2, toyNumber_);
      }
      // Empty strings are not written, so an empty name and an unset one read back the same.
      if (!name_.isEmpty()) {
        output.writeString(3, getName());
      }
      if (!shortName_.isEmpty()) {
        output.writeString(4, getShortName());
      }
      // UNKNOWNPRODUCT's number is 0, the default, which is omitted.
      if (rarity_ != mcpp.hwid.ProductOuterClass.ProductRarity.UNKNOWNPRODUCT.getNumber()) {
        output.writeEnum(5, rarity_);
      }
      if (!season_.isEmpty()) {
        output.writeString(6, getSeason());
      }
      if (!brand_.isEmpty()) {
        output.writeString(7, getBrand());
      }
      if (!color_.isEmpty()) {
        output.writeString(8, getColor());
      }
      // A zero original release is omitted like every other default.
      if (originalRelease_ != 0) {
        output.writeInt32(9, originalRelease_);
      }
      for (int i = 0; i < oemDesigners_.size(); i++) {
        output.writeString(10, oemDesigners_.get(i));
      }
      for (int i = 0; i < wellevexDesigners_.size(); i++) {
        output.writeString(11, wellevexDesigners_.get(i));
      }
      // Presence is tracked by null, not by content, so a set but all-zero Timestamp is still
      // written.
      if (retailRelease_ != null) {
        output.writeMessage(12, getRetailRelease());
      }
      if (publicRelease_ != null) {
        output.writeMessage(13, getPublicRelease());
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // The size is cached in memoizedSerializedSize, and -1 marks it as not yet computed. Reusing
      // the cache is only correct because a built message is not changed afterwards.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < catalogs_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(catalogs_.get(i));
        }
        size += dataSize;
        // Fields 1 to 15 have one-byte tags ((15 << 3) | 2 = 122, below 128), so each element adds
        // one tag byte. Catalogs "ab" and "c" give (1+2)+(1+1) = 5 data bytes plus 2 tag bytes, 7
        // in all.
        size += 1 * getCatalogsList().size();
      }
      // A negative int64 always takes ten varint bytes, so a toy_number of -1 costs 1 tag byte
      // plus 10 value bytes, 11 in all.
      if (toyNumber_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, toyNumber_);
      }
      // computeStringSize counts tag, length prefix and UTF-8 bytes; a name of "abc" costs 1 + 1 +
      // 3 = 5 bytes.
      if (!name_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getName());
      }
      if (!shortName_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getShortName());
      }
      // Zero is the enum default and is skipped, matching writeTo. RARE costs 1 tag byte (40) plus
      // 1 value byte, 2 in all.
      if (rarity_ != mcpp.hwid.ProductOuterClass.ProductRarity.UNKNOWNPRODUCT.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, rarity_);
      }
      if (!season_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getSeason());
      }
      if (!brand_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getBrand());
      }
      if (!color_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(8, getColor());
      }
      // int32 values below zero are sign-extended and also cost ten value bytes.
      if (originalRelease_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, originalRelease_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < oemDesigners_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(oemDesigners_.get(i));
        }
        size += dataSize;
        // Field 10 also has a one-byte tag (82), hence one extra byte per element.
        size += 1 * getOemDesignersList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < wellevexDesigners_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(wellevexDesigners_.get(i));
        }
        size += dataSize;
        // Field 11's tag is 90, still one byte.
        size += 1 * getWellevexDesignersList().size();
      }
      // A present Timestamp is counted even when all its fields are zero: one tag byte plus a zero
      // length byte, 2 in all.
      if (retailRelease_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(12, getRetailRelease());
      }
      if (publicRelease_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(13, getPublicRelease());
      }
      // Every condition above must match the one writeTo uses, or the announced length would
      // disagree with the bytes written.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parse entry point hands the default instance to the library as a prototype. Malformed
     * input throws InvalidProtocolBufferException.
     */
    public static mcpp.hwid.ProductOuterClass.Product parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.Product parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Product parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.Product parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads until the stream ends, so this suits a stream holding a single message only.
     */
    public static mcpp.hwid.ProductOuterClass.Product parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.Product parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes, so several messages can share one
     * stream. Returns null if the stream is already at its end.
     */
    public static mcpp.hwid.ProductOuterClass.Product parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.Product parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Product parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.Product parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default instance, so every field begins at its default.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's set fields and list contents into a fresh builder; the prototype is
     * not changed.
     */
    public static Builder newBuilder(mcpp.hwid.ProductOuterClass.Product prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a private instance. Every mutator calls copyOnWrite first, so a message already
     * returned by build() is not altered by later calls on this builder.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          mcpp.hwid.ProductOuterClass.Product, Builder> implements
        mcpp.hwid.ProductOuterClass.ProductOrBuilder {
      // Construct using mcpp.hwid.ProductOuterClass.Product.newBuilder()
      private Builder() {
        // Starts from the frozen default instance; the first mutation copies it.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated string catalogs = 1;</code>
       * @return A list containing the catalogs.
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getCatalogsList() {
        // Wrapped in a read-only view, so callers cannot change the list without going through
        // copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getCatalogsList());
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @return The count of catalogs.
       */
      @java.lang.Override
      public int getCatalogsCount() {
        return instance.getCatalogsCount();
      }/**
       * <code>repeated string catalogs = 1;</code>
       * @param index The index of the element to return.
       * @return The catalogs at the given index.
       */
      @java.lang.Override
      public java.lang.String getCatalogs(int index) {
        return instance.getCatalogs(index);
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param index The index of the value to return.
       * @return The bytes of the catalogs at the given index.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCatalogsBytes(int index) {
        return instance.getCatalogsBytes(index);
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param index The index to set the value at.
       * @param value The catalogs to set.
       * @return This builder for chaining.
       */
      public Builder setCatalogs(
          int index, java.lang.String value) {
        // Must run before the instance mutator. Without it, a message built earlier that shares
        // this instance would change too.
        copyOnWrite();
        instance.setCatalogs(index, value);
        return this;
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param value The catalogs to add.
       * @return This builder for chaining.
       */
      public Builder addCatalogs(
          java.lang.String value) {
        copyOnWrite();
        instance.addCatalogs(value);
        return this;
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param values The catalogs to add.
       * @return This builder for chaining.
       */
      public Builder addAllCatalogs(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        // The whole Iterable goes to the instance in one call; the copy happens once, before any
        // element is added.
        instance.addAllCatalogs(values);
        return this;
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearCatalogs() {
        copyOnWrite();
        // Only the builder's copy is emptied; messages already built keep their lists.
        instance.clearCatalogs();
        return this;
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param value The bytes of the catalogs to add.
       * @return This builder for chaining.
       */
      public Builder addCatalogsBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 throws inside the instance mutator after the copy has been made, leaving
        // the list as it was.
        instance.addCatalogsBytes(value);
        return this;
      }

      /**
       * <code>int64 toy_number = 2;</code>
       * @return The toyNumber.
       */
      @java.lang.Override
      public long getToyNumber() {
        return instance.getToyNumber();
      }
      /**
       * <code>int64 toy_number = 2;</code>
       * @param value The toyNumber to set.
       * @return This builder for chaining.
       */
      public Builder setToyNumber(long value) {
        copyOnWrite();
        instance.setToyNumber(value);
        return this;
      }
      /**
       * <code>int64 toy_number = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearToyNumber() {
        copyOnWrite();
        instance.clearToyNumber();
        return this;
      }

      /**
       * <code>string name = 3;</code>
       * @return The name.
       */
      @java.lang.Override
      public java.lang.String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 3;</code>
       * @return The bytes for name.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 3;</code>
       * @param value The name to set.
       * @return This builder for chaining.
       */
      public Builder setName(
          java.lang.String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 3;</code>
       * @param value The bytes for name to set.
       * @return This builder for chaining.
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>string short_name = 4;</code>
       * @return The shortName.
       */
      @java.lang.Override
      public java.lang.String getShortName() {
        return instance.getShortName();
      }
      /**
       * <code>string short_name = 4;</code>
       * @return The bytes for shortName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getShortNameBytes() {
        return instance.getShortNameBytes();
      }
      /**
       * <code>string short_name = 4;</code>
       * @param value The shortName to set.
       * @return This builder for chaining.
       */
      public Builder setShortName(
          java.lang.String value) {
        copyOnWrite();
        instance.setShortName(value);
        return this;
      }
      /**
       * <code>string short_name = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearShortName() {
        copyOnWrite();
        instance.clearShortName();
        return this;
      }
      /**
       * <code>string short_name = 4;</code>
       * @param value The bytes for shortName to set.
       * @return This builder for chaining.
       */
      public Builder setShortNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setShortNameBytes(value);
        return this;
      }

      /**
       * <code>ProductRarity rarity = 5;</code>
       * @return The enum numeric value on the wire for rarity.
       */
      @java.lang.Override
      public int getRarityValue() {
        return instance.getRarityValue();
      }
      /**
       * <code>ProductRarity rarity = 5;</code>
       * @param value The enum numeric value on the wire for rarity to set.
       * @return This builder for chaining.
       */
      public Builder setRarityValue(int value) {
        // Accepts any int; getRarity reports numbers outside 0..2 as UNRECOGNIZED.
        copyOnWrite();
        instance.setRarityValue(value);
        return this;
      }
      /**
       * <code>ProductRarity rarity = 5;</code>
       * @return The rarity.
       */
      @java.lang.Override
      public mcpp.hwid.ProductOuterClass.ProductRarity getRarity() {
        return instance.getRarity();
      }
      /**
       * <code>ProductRarity rarity = 5;</code>
       * @param value The rarity to set.
       * @return This builder for chaining.
       */
      public Builder setRarity(mcpp.hwid.ProductOuterClass.ProductRarity value) {
        copyOnWrite();
        // Throws NullPointerException for a null constant.
        instance.setRarity(value);
        return this;
      }
      /**
       * <code>ProductRarity rarity = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearRarity() {
        copyOnWrite();
        instance.clearRarity();
        return this;
      }

      /**
       * <code>string season = 6;</code>
       * @return The season.
       */
      @java.lang.Override
      public java.lang.String getSeason() {
        return instance.getSeason();
      }
      /**
       * <code>string season = 6;</code>
       * @return The bytes for season.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSeasonBytes() {
        return instance.getSeasonBytes();
      }
      /**
       * <code>string season = 6;</code>
       * @param value The season to set.
       * @return This builder for chaining.
       */
      public Builder setSeason(
          java.lang.String value) {
        copyOnWrite();
        instance.setSeason(value);
        return this;
      }
      /**
       * <code>string season = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearSeason() {
        copyOnWrite();
        instance.clearSeason();
        return this;
      }
      /**
       * <code>string season = 6;</code>
       * @param value The bytes for season to set.
       * @return This builder for chaining.
       */
      public Builder setSeasonBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSeasonBytes(value);
        return this;
      }

      /**
       * <code>string brand = 7;</code>
       * @return The brand.
       */
      @java.lang.Override
      public java.lang.String getBrand() {
        return instance.getBrand();
      }
      /**
       * <code>string brand = 7;</code>
       * @return The bytes for brand.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getBrandBytes() {
        return instance.getBrandBytes();
      }
      /**
       * <code>string brand = 7;</code>
       * @param value The brand to set.
       * @return This builder for chaining.
       */
      public Builder setBrand(
          java.lang.String value) {
        copyOnWrite();
        instance.setBrand(value);
        return this;
      }
      /**
       * <code>string brand = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearBrand() {
        copyOnWrite();
        instance.clearBrand();
        return this;
      }
      /**
       * <code>string brand = 7;</code>
       * @param value The bytes for brand to set.
       * @return This builder for chaining.
       */
      public Builder setBrandBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setBrandBytes(value);
        return this;
      }

      /**
       * <code>string color = 8;</code>
       * @return The color.
       */
      @java.lang.Override
      public java.lang.String getColor() {
        return instance.getColor();
      }
      /**
       * <code>string color = 8;</code>
       * @return The bytes for color.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getColorBytes() {
        return instance.getColorBytes();
      }
      /**
       * <code>string color = 8;</code>
       * @param value The color to set.
       * @return This builder for chaining.
       */
      public Builder setColor(
          java.lang.String value) {
        copyOnWrite();
        instance.setColor(value);
        return this;
      }
      /**
       * <code>string color = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearColor() {
        copyOnWrite();
        instance.clearColor();
        return this;
      }
      /**
       * <code>string color = 8;</code>
       * @param value The bytes for color to set.
       * @return This builder for chaining.
       */
      public Builder setColorBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setColorBytes(value);
        return this;
      }

      /**
       * <code>int32 original_release = 9;</code>
       * @return The originalRelease.
       */
      @java.lang.Override
      public int getOriginalRelease() {
        return instance.getOriginalRelease();
      }
      /**
       * <code>int32 original_release = 9;</code>
       * @param value The originalRelease to set.
       * @return This builder for chaining.
       */
      public Builder setOriginalRelease(int value) {
        copyOnWrite();
        instance.setOriginalRelease(value);
        return this;
      }
      /**
       * <code>int32 original_release = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearOriginalRelease() {
        copyOnWrite();
        instance.clearOriginalRelease();
        return this;
      }

      /**
       * <code>repeated string oem_designers = 10;</code>
       * @return A list containing the oemDesigners.
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getOemDesignersList() {
        return java.util.Collections.unmodifiableList(
            instance.getOemDesignersList());
      }
      /**
       * <code>repeated string oem_designers = 10;</code>
       * @return The count of oemDesigners.
       */
      @java.lang.Override
      public int getOemDesignersCount() {
        return instance.getOemDesignersCount();
      }/**
       * <code>repeated string oem_designers = 10;</code>
       * @param index The index of the element to return.
       * @return The oemDesigners at the given index.
       */
      @java.lang.Override
      public java.lang.String getOemDesigners(int index) {
        return instance.getOemDesigners(index);
      }
      /**
       * <code>repeated string oem_designers = 10;</code>
       * @param index The index of the value to return.
       * @return The bytes of the oemDesigners at the given index.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getOemDesignersBytes(int index) {
        return instance.getOemDesignersBytes(index);
      }
      /**
       * <code>repeated string oem_designers = 10;</code>
       * @param index The index to set the value at.
       * @param value The oemDesigners to set.
       * @return This builder for chaining.
       */
      public Builder setOemDesigners(
          int index, java.lang.String value) {
        copyOnWrite();
        instance.setOemDesigners(index, value);
        return this;
      }
      /**
       * <code>repeated string oem_designers = 10;</code>
       * @param value The oemDesigners to add.
       * @return This builder for chaining.
       */
      public Builder addOemDesigners(
          java.lang.String value) {
        copyOnWrite();
        instance.addOemDesigners(value);
        return this;
      }
      /**
       * <code>repeated string oem_designers = 10;</code>
       * @param values The oemDesigners to add.
       * @return This builder for chaining.
       */
      public Builder addAllOemDesigners(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllOemDesigners(values);
        return this;
      }
      /**
       * <code>repeated string oem_designers = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearOemDesigners() {
        copyOnWrite();
        instance.clearOemDesigners();
        return this;
      }
      /**
       * <code>repeated string oem_designers = 10;</code>
       * @param value The bytes of the oemDesigners to add.
       * @return This builder for chaining.
       */
      public Builder addOemDesignersBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addOemDesignersBytes(value);
        return this;
      }

      /**
       * <code>repeated string wellevex_designers = 11;</code>
       * @return A list containing the wellevexDesigners.
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getWellevexDesignersList() {
        return java.util.Collections.unmodifiableList(
            instance.getWellevexDesignersList());
      }
      /**
       * <code>repeated string wellevex_designers = 11;</code>
       * @return The count of wellevexDesigners.
       */
      @java.lang.Override
      public int getWellevexDesignersCount() {
        return instance.getWellevexDesignersCount();
      }/**
       * <code>repeated string wellevex_designers = 11;</code>
       * @param index The index of the element to return.
       * @return The wellevexDesigners at the given index.
       */
      @java.lang.Override
      public java.lang.String getWellevexDesigners(int index) {
        return instance.getWellevexDesigners(index);
      }
      /**
       * <code>repeated string wellevex_designers = 11;</code>
       * @param index The index of the value to return.
       * @return The bytes of the wellevexDesigners at the given index.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getWellevexDesignersBytes(int index) {
        return instance.getWellevexDesignersBytes(index);
      }
      /**
       * <code>repeated string wellevex_designers = 11;</code>
       * @param index The index to set the value at.
       * @param value The wellevexDesigners to set.
       * @return This builder for chaining.
       */
      public Builder setWellevexDesigners(
          int index, java.lang.String value) {
        copyOnWrite();
        instance.setWellevexDesigners(index, value);
        return this;
      }
      /**
       * <code>repeated string wellevex_designers = 11;</code>
       * @param value The wellevexDesigners to add.
       * @return This builder for chaining.
       */
      public Builder addWellevexDesigners(
          java.lang.String value) {
        copyOnWrite();
        instance.addWellevexDesigners(value);
        return this;
      }
      /**
       * <code>repeated string wellevex_designers = 11;</code>
       * @param values The wellevexDesigners to add.
       * @return This builder for chaining.
       */
      public Builder addAllWellevexDesigners(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllWellevexDesigners(values);
        return this;
      }
      /**
       * <code>repeated string wellevex_designers = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearWellevexDesigners() {
        copyOnWrite();
        instance.clearWellevexDesigners();
        return this;
      }
      /**
       * <code>repeated string wellevex_designers = 11;</code>
       * @param value The bytes of the wellevexDesigners to add.
       * @return This builder for chaining.
       */
      public Builder addWellevexDesignersBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addWellevexDesignersBytes(value);
        return this;
      }

      /**
       * <code>.google.protobuf.Timestamp retail_release = 12;</code>
       */
      @java.lang.Override
      public boolean hasRetailRelease() {
        return instance.hasRetailRelease();
      }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 12;</code>
       * @return The retailRelease.
       */
      @java.lang.Override
      public com.google.protobuf.Timestamp getRetailRelease() {
        return instance.getRetailRelease();
      }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 12;</code>
       */
      public Builder setRetailRelease(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.setRetailRelease(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 12;</code>
       */
      public Builder setRetailRelease(
          com.google.protobuf.Timestamp.Builder builderForValue) {
        copyOnWrite();
        // The Timestamp builder is built at once; later changes to it do not reach this builder.
        instance.setRetailRelease(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 12;</code>
       */
      public Builder mergeRetailRelease(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        // Merges rather than replaces when a non-default value is already present.
        instance.mergeRetailRelease(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 12;</code>
       */
      public Builder clearRetailRelease() {  copyOnWrite();
        instance.clearRetailRelease();
        return this;
      }

      /**
       * <code>.google.protobuf.Timestamp public_release = 13;</code>
       */
      @java.lang.Override
      public boolean hasPublicRelease() {
        return instance.hasPublicRelease();
      }
      /**
       * <code>.google.protobuf.Timestamp public_release = 13;</code>
       * @return The publicRelease.
       */
      @java.lang.Override
      public com.google.protobuf.Timestamp getPublicRelease() {
        return instance.getPublicRelease();
      }
      /**
       * <code>.google.protobuf.Timestamp public_release = 13;</code>
       */
      public Builder setPublicRelease(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.setPublicRelease(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Timestamp public_release = 13;</code>
       */
      public Builder setPublicRelease(
          com.google.protobuf.Timestamp.Builder builderForValue) {
        copyOnWrite();
        instance.setPublicRelease(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp public_release = 13;</code>
       */
      public Builder mergePublicRelease(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.mergePublicRelease(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp public_release = 13;</code>
       */
      public Builder clearPublicRelease() {  copyOnWrite();
        instance.clearPublicRelease();
        return this;
      }
    }
    /**
     * The single entry point the lite runtime uses for construction, freezing, merging, parsing
     * and parser lookup.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with all fields at their defaults, used as the target for parsing and
          // by copyOnWrite.
          return new mcpp.hwid.ProductOuterClass.Product();
        }
        // There are no required fields, so a non-null value is returned unconditionally.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the three lists. Strings are immutable and the Timestamps are already built
          // messages, so nothing else needs freezing.
          catalogs_.makeImmutable();
          oemDesigners_.makeImmutable();
          wellevexDesigners_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Each builder gets its own instance through copyOnWrite on first use.
          return new Builder();
        }
        case VISIT: {
          // The paired flags tell the visitor whether each side holds a non-default value. When
          // merging, a field that is zero or empty in other leaves this one unchanged.
          Visitor visitor = (Visitor) arg0;
          mcpp.hwid.ProductOuterClass.Product other = (mcpp.hwid.ProductOuterClass.Product) arg1;
          // The visitor combines lists; when merging, other's elements are appended after this
          // one's.
          catalogs_ = visitor.visitList(catalogs_, other.catalogs_);
          toyNumber_ = visitor.visitLong(toyNumber_ != 0L, toyNumber_,
              other.toyNumber_ != 0L, other.toyNumber_);
          name_ = visitor.visitString(!name_.isEmpty(), name_,
              !other.name_.isEmpty(), other.name_);
          shortName_ = visitor.visitString(!shortName_.isEmpty(), shortName_,
              !other.shortName_.isEmpty(), other.shortName_);
          // The flags compare against 0, the same number UNKNOWNPRODUCT carries, so an unknown
          // rarity in other is not merged over a set one.
          rarity_ = visitor.visitInt(rarity_ != 0, rarity_,
              other.rarity_ != 0, other.rarity_);
          season_ = visitor.visitString(!season_.isEmpty(), season_,
              !other.season_.isEmpty(), other.season_);
          brand_ = visitor.visitString(!brand_.isEmpty(), brand_,
              !other.brand_.isEmpty(), other.brand_);
          color_ = visitor.visitString(!color_.isEmpty(), color_,
              !other.color_.isEmpty(), other.color_);
          originalRelease_ = visitor.visitInt(originalRelease_ != 0, originalRelease_,
              other.originalRelease_ != 0, other.originalRelease_);
          oemDesigners_ = visitor.visitList(oemDesigners_, other.oemDesigners_);
          wellevexDesigners_ = visitor.visitList(wellevexDesigners_, other.wellevexDesigners_);
          // Message fields go through visitMessage, which merges the nested fields when both sides
          // are present.
          retailRelease_ = visitor.visitMessage(retailRelease_, other.retailRelease_);
          publicRelease_ = visitor.visitMessage(publicRelease_, other.publicRelease_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Each tag packs field number and wire type as (field << 3) | type. Tag 10 is field
              // 1 with type 2 (length-delimited) and tag 16 is field 2 with type 0 (varint), so a
              // case value changes whenever a field number or type does.
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 once the input is exhausted, which is the normal way out of
                // this loop.
                case 0:
                  done = true;
                  break;
                // Repeated strings append in wire order. Two catalogs records "a" then "b" give a
                // two-element list, and nothing is removed as a duplicate.
                case 10: {
                  java.lang.String s = input.readStringRequireUtf8();
                  // The list may still be the frozen shared empty list from the constructor, so it
                  // is copied before the first add; adding to it directly would throw.
                  if (!catalogs_.isModifiable()) {
                    catalogs_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(catalogs_);
                  }
                  catalogs_.add(s);
                  break;
                }
                // For a scalar field that occurs more than once, the later value overwrites the
                // earlier one.
                case 16: {
                  toyNumber_ = input.readInt64();
                  break;
                }
                // Tag 26 = (3 << 3) | 2. readStringRequireUtf8 throws on bytes that are not valid
                // UTF-8, so name_ only ever holds decodable text.
                case 26: {
                  name_ = input.readStringRequireUtf8();
                  break;
                }
                case 34: {
                  shortName_ = input.readStringRequireUtf8();
                  break;
                }
                // The raw number is kept even when no ProductRarity constant matches it. It is
                // written back unchanged, and getRarity reports it as UNRECOGNIZED.
                case 40: {
                  rarity_ = input.readEnum();
                  break;
                }
                case 50: {
                  season_ = input.readStringRequireUtf8();
                  break;
                }
                case 58: {
                  brand_ = input.readStringRequireUtf8();
                  break;
                }
                case 66: {
                  color_ = input.readStringRequireUtf8();
                  break;
                }
                // Tag 72 = (9 << 3) | 0, a varint; a negative int32 arrives here as a ten-byte
                // sign-extended varint.
                case 72: {
                  originalRelease_ = input.readInt32();
                  break;
                }
                // Tag 82 = (10 << 3) | 2; each record adds one string to the field 10 list.
                case 82: {
                  java.lang.String s = input.readStringRequireUtf8();
                  if (!oemDesigners_.isModifiable()) {
                    oemDesigners_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(oemDesigners_);
                  }
                  oemDesigners_.add(s);
                  break;
                }
                // Tag 90 = (11 << 3) | 2; each record adds one string to the field 11 list.
                case 90: {
                  java.lang.String s = input.readStringRequireUtf8();
                  if (!wellevexDesigners_.isModifiable()) {
                    wellevexDesigners_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(wellevexDesigners_);
                  }
                  wellevexDesigners_.add(s);
                  break;
                }
                // Tag 98 = (12 << 3) | 2. A second retail_release record is merged into the first
                // rather than replacing it.
                case 98: {
                  // The old value is captured before readMessage overwrites the field, so the
                  // merge keeps fields the later record leaves at zero. Earlier seconds 5 and
                  // nanos 7, then a later seconds 9, give seconds 9 and nanos 7.
                  com.google.protobuf.Timestamp.Builder subBuilder = null;
                  if (retailRelease_ != null) {
                    subBuilder = retailRelease_.toBuilder();
                  }
                  retailRelease_ = input.readMessage(com.google.protobuf.Timestamp.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(retailRelease_);
                    retailRelease_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Tag 106 = (13 << 3) | 2; merged with any earlier public_release in the same way
                // as field 12.
                case 106: {
                  com.google.protobuf.Timestamp.Builder subBuilder = null;
                  if (publicRelease_ != null) {
                    subBuilder = publicRelease_.toBuilder();
                  }
                  publicRelease_ = input.readMessage(com.google.protobuf.Timestamp.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(publicRelease_);
                    publicRelease_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field numbers not listed above are skipped. This loop stores them nowhere, and
                // writeTo writes only known fields, so they do not survive a parse followed by a
                // write.
                default: {
                  // skipField returns false for an end-group tag, which ends the loop as if input
                  // had run out.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse failures leave as
            // RuntimeException. setUnfinishedMessage attaches whatever had been read before the
            // failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // A plain IOException is first turned into InvalidProtocolBufferException, so callers
            // see one exception type with the partial message attached.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // After a successful parse the stream case has no return of its own and falls through to
          // here. The parsed data lives in this instance, and the returned default is not the
          // result.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking. PARSER is volatile, so this unlocked read sees either null or
          // a fully built parser.
          com.google.protobuf.Parser<mcpp.hwid.ProductOuterClass.Product> parser = PARSER;
          if (parser == null) {
            synchronized (mcpp.hwid.ProductOuterClass.Product.class) {
              parser = PARSER;
              // Re-read under the lock, because another thread may have set PARSER between the
              // first check and entering the monitor; only one parser is ever stored.
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Product>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Reached only for method kinds the switch does not list.
      throw new UnsupportedOperationException();
    }


    /**
     * Created and frozen in the static initializer, before any parse or newBuilder call can use
     * it.
     */
    private static final mcpp.hwid.ProductOuterClass.Product DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Product();
      // Freezes the shared lists, so nothing can append to the default instance.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static mcpp.hwid.ProductOuterClass.Product getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by GET_PARSER; volatile for the double-checked locking there.
     */
    private static volatile com.google.protobuf.Parser<Product> PARSER;

    public static com.google.protobuf.Parser<Product> parser() {
      // Goes through GET_PARSER, so all callers share one parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only interface implemented by both Product and Product.Builder, so code can read either
   * without knowing which one it holds.
   */
  public interface ProductOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated string catalogs = 1;</code>
     * @return A list containing the catalogs.
     */
    java.util.List<java.lang.String>
        getCatalogsList();
    /**
     * <code>repeated string catalogs = 1;</code>
     * @return The count of catalogs.
     */
    int getCatalogsCount();
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index of the element to return.
     * @return The catalogs at the given index.
     */
    java.lang.String getCatalogs(int index);
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index of the value to return.
     * @return The bytes of the catalogs at the given index.
     */
    com.google.protobuf.ByteString
        getCatalogsBytes(int index);

    /**
     * <code>int64 toy_number = 2;</code>
     * @return The toyNumber.
     */
    long getToyNumber();

    /**
     * <code>string name = 3;</code>
     * @return The name.
     */
    java.lang.String getName();
    /**
     * <code>string name = 3;</code>
     * @return The bytes for name.
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <code>string short_name = 4;</code>
     * @return The shortName.
     */
    java.lang.String getShortName();
    /**
     * <code>string short_name = 4;</code>
     * @return The bytes for shortName.
     */
    com.google.protobuf.ByteString
        getShortNameBytes();

    /**
     * <code>ProductRarity rarity = 5;</code>
     * @return The enum numeric value on the wire for rarity.
     */
    int getRarityValue();
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @return The rarity.
     */
    mcpp.hwid.ProductOuterClass.ProductRarity getRarity();

    /**
     * <code>string season = 6;</code>
     * @return The season.
     */
    java.lang.String getSeason();
    /**
     * <code>string season = 6;</code>
     * @return The bytes for season.
     */
    com.google.protobuf.ByteString
        getSeasonBytes();

    /**
     * <code>string brand = 7;</code>
     * @return The brand.
     */
    java.lang.String getBrand();
    /**
     * <code>string brand = 7;</code>
     * @return The bytes for brand.
     */
    com.google.protobuf.ByteString
        getBrandBytes();

    /**
     * <code>string color = 8;</code>
     * @return The color.
     */
    java.lang.String getColor();
    /**
     * <code>string color = 8;</code>
     * @return The bytes for color.
     */
    com.google.protobuf.ByteString
        getColorBytes();

    /**
     * <code>int32 original_release = 9;</code>
     * @return The originalRelease.
     */
    int getOriginalRelease();

    /**
     * <code>repeated string oem_designers = 10;</code>
     * @return A list containing the oemDesigners.
     */
    java.util.List<java.lang.String>
        getOemDesignersList();
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @return The count of oemDesigners.
     */
    int getOemDesignersCount();
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @param index The index of the element to return.
     * @return The oemDesigners at the given index.
     */
    java.lang.String getOemDesigners(int index);
    /**
     * <code>repeated string oem_designers = 10;</code>
     * @param index The index of the value to return.
     * @return The bytes of the oemDesigners at the given index.
     */
    com.google.protobuf.ByteString
        getOemDesignersBytes(int index);

    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @return A list containing the wellevexDesigners.
     */
    java.util.List<java.lang.String>
        getWellevexDesignersList();
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @return The count of wellevexDesigners.
     */
    int getWellevexDesignersCount();
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @param index The index of the element to return.
     * @return The wellevexDesigners at the given index.
     */
    java.lang.String getWellevexDesigners(int index);
    /**
     * <code>repeated string wellevex_designers = 11;</code>
     * @param index The index of the value to return.
     * @return The bytes of the wellevexDesigners at the given index.
     */
    com.google.protobuf.ByteString
        getWellevexDesignersBytes(int index);

    /**
     * <code>.google.protobuf.Timestamp retail_release = 12;</code>
     */
    boolean hasRetailRelease();
    /**
     * <code>.google.protobuf.Timestamp retail_release = 12;</code>
     * @return The retailRelease.
     */
    com.google.protobuf.Timestamp getRetailRelease();

    /**
     * <code>.google.protobuf.Timestamp public_release = 13;</code>
     */
    boolean hasPublicRelease();
    /**
     * <code>.google.protobuf.Timestamp public_release = 13;</code>
     * @return The publicRelease.
     */
    com.google.protobuf.Timestamp getPublicRelease();
  }

  /**
   * Pairs a designer kind (field 1) with a name (field 2).
   */
  public  static final class Designer extends
      com.google.protobuf.GeneratedMessageLite<
          Designer, Designer.Builder> implements
      DesignerOrBuilder {
    /**
     * Only name needs a starting value; designerType_ starts at 0, which is UNKNOWNDESIGNER.
     */
    private Designer() {
      name_ = "";
    }
    /**
     * Same wire rules as ProductRarity: only 0..2 map to constants, and the getters report other
     * numbers as UNRECOGNIZED.
     */
    public enum DesignerType
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>UNKNOWNDESIGNER = 0;</code>
       */
      UNKNOWNDESIGNER(0),
      /**
       * <code>WELLEVEX = 1;</code>
       */
      WELLEVEX(1),
      /**
       * <code>OEM = 2;</code>
       */
      OEM(2),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>UNKNOWNDESIGNER = 0;</code>
       */
      public static final int UNKNOWNDESIGNER_VALUE = 0;
      /**
       * <code>WELLEVEX = 1;</code>
       */
      public static final int WELLEVEX_VALUE = 1;
      /**
       * <code>OEM = 2;</code>
       */
      public static final int OEM_VALUE = 2;


      @java.lang.Override
      public final int getNumber() {
        return value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static DesignerType valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static DesignerType forNumber(int value) {
        // Returns null, not UNRECOGNIZED, for unknown numbers.
        switch (value) {
          case 0: return UNKNOWNDESIGNER;
          case 1: return WELLEVEX;
          case 2: return OEM;
          default: return null;
        }
      }

      /**
       * Used by the library to resolve wire numbers into constants; unknown numbers yield null.
       */
      public static com.google.protobuf.Internal.EnumLiteMap<DesignerType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          DesignerType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<DesignerType>() {
              @java.lang.Override
              public DesignerType findValueByNumber(int number) {
                return DesignerType.forNumber(number);
              }
            };


      private final int value;

      private DesignerType(int value) {
        this.value = value;
      }
    }


    public static final int DESIGNER_TYPE_FIELD_NUMBER = 1;
    private int designerType_;
    /**
     * <code>Designer.DesignerType designer_type = 1;</code>
     * @return The enum numeric value on the wire for designerType.
     */
    @java.lang.Override
    public int getDesignerTypeValue() {
      return designerType_;
    }
    /**
     * <code>Designer.DesignerType designer_type = 1;</code>
     * @return The designerType.
     */
    @java.lang.Override
    public mcpp.hwid.ProductOuterClass.Designer.DesignerType getDesignerType() {
      // Maps null from forNumber to UNRECOGNIZED, so callers never see null.
      mcpp.hwid.ProductOuterClass.Designer.DesignerType result = mcpp.hwid.ProductOuterClass.Designer.DesignerType.forNumber(designerType_);
      return result == null ? mcpp.hwid.ProductOuterClass.Designer.DesignerType.UNRECOGNIZED : result;
    }
    /**
     * <code>Designer.DesignerType designer_type = 1;</code>
     * @param value The enum numeric value on the wire for designerType to set.
     */
    private void setDesignerTypeValue(int value) {
        // Any int is stored and written back as is, even one no constant carries.
        designerType_ = value;
    }
    /**
     * <code>Designer.DesignerType designer_type = 1;</code>
     * @param value The designerType to set.
     */
    private void setDesignerType(mcpp.hwid.ProductOuterClass.Designer.DesignerType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      // Stores the constant's number.
      designerType_ = value.getNumber();
    }
    /**
     * <code>Designer.DesignerType designer_type = 1;</code>
     */
    private void clearDesignerType() {
      
      // 0 is UNKNOWNDESIGNER, which writeTo omits.
      designerType_ = 0;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private java.lang.String name_;
    /**
     * <code>string name = 2;</code>
     * @return The name.
     */
    @java.lang.Override
    public java.lang.String getName() {
      return name_;
    }
    /**
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 2;</code>
     * @param value The name to set.
     */
    private void setName(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      name_ = value;
    }
    /**
     * <code>string name = 2;</code>
     */
    private void clearName() {
      
      // Resets to the default instance's value, so a cleared name equals an unset one.
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 2;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 throws before name_ is touched.
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();
      
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Kind 0 and an empty name are both omitted, so a default Designer serializes to zero bytes.
      if (designerType_ != mcpp.hwid.ProductOuterClass.Designer.DesignerType.UNKNOWNDESIGNER.getNumber()) {
        output.writeEnum(1, designerType_);
      }
      if (!name_.isEmpty()) {
        output.writeString(2, getName());
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached after the first call; -1 marks it as not yet computed.
      if (size != -1) return size;

      size = 0;
      // Kind OEM costs 1 tag byte (8) plus 1 value byte, 2 in all.
      if (designerType_ != mcpp.hwid.ProductOuterClass.Designer.DesignerType.UNKNOWNDESIGNER.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, designerType_);
      }
      if (!name_.isEmpty()) {
        // A name of "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getName());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static mcpp.hwid.ProductOuterClass.Designer parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.Designer parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Designer parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.Designer parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Designer parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.Designer parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Designer parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.Designer parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Designer parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.Designer parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(mcpp.hwid.ProductOuterClass.Designer prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Copies the instance before each change, so a Designer already built is never altered.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          mcpp.hwid.ProductOuterClass.Designer, Builder> implements
        mcpp.hwid.ProductOuterClass.DesignerOrBuilder {
      // Construct using mcpp.hwid.ProductOuterClass.Designer.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>Designer.DesignerType designer_type = 1;</code>
       * @return The enum numeric value on the wire for designerType.
       */
      @java.lang.Override
      public int getDesignerTypeValue() {
        return instance.getDesignerTypeValue();
      }
      /**
       * <code>Designer.DesignerType designer_type = 1;</code>
       * @param value The enum numeric value on the wire for designerType to set.
       * @return This builder for chaining.
       */
      public Builder setDesignerTypeValue(int value) {
        // Accepts any int without checking it against DesignerType.
        copyOnWrite();
        instance.setDesignerTypeValue(value);
        return this;
      }
      /**
       * <code>Designer.DesignerType designer_type = 1;</code>
       * @return The designerType.
       */
      @java.lang.Override
      public mcpp.hwid.ProductOuterClass.Designer.DesignerType getDesignerType() {
        return instance.getDesignerType();
      }
      /**
       * <code>Designer.DesignerType designer_type = 1;</code>
       * @param value The designerType to set.
       * @return This builder for chaining.
       */
      public Builder setDesignerType(mcpp.hwid.ProductOuterClass.Designer.DesignerType value) {
        copyOnWrite();
        instance.setDesignerType(value);
        return this;
      }
      /**
       * <code>Designer.DesignerType designer_type = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearDesignerType() {
        copyOnWrite();
        instance.clearDesignerType();
        return this;
      }

      /**
       * <code>string name = 2;</code>
       * @return The name.
       */
      @java.lang.Override
      public java.lang.String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 2;</code>
       * @return The bytes for name.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 2;</code>
       * @param value The name to set.
       * @return This builder for chaining.
       */
      public Builder setName(
          java.lang.String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 2;</code>
       * @param value The bytes for name to set.
       * @return This builder for chaining.
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new mcpp.hwid.ProductOuterClass.Designer();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // There are no repeated or map fields, so there is nothing to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          mcpp.hwid.ProductOuterClass.Designer other = (mcpp.hwid.ProductOuterClass.Designer) arg1;
          // When merging, a zero kind in other leaves this one unchanged.
          designerType_ = visitor.visitInt(designerType_ != 0, designerType_,
              other.designerType_ != 0, other.designerType_);
          name_ = visitor.visitString(!name_.isEmpty(), name_,
              !other.name_.isEmpty(), other.name_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Tag 8 = (1 << 3) | 0 for designer_type, and tag 18 = (2 << 3) | 2 for name.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {
                  // Unknown kind numbers are kept raw, like rarity in Product.
                  designerType_ = input.readEnum();
                  break;
                }
                case 18: {
                  // A later name record overwrites an earlier one.
                  name_ = input.readStringRequireUtf8();
                  break;
                }
                default: {
                  // Unlisted fields are skipped and not kept.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod cannot throw checked exceptions; the partial message
            // is attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // The successful parse falls through to here; the result stays in this instance.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<mcpp.hwid.ProductOuterClass.Designer> parser = PARSER;
          if (parser == null) {
            // Same double-checked creation as Product's parser.
            synchronized (mcpp.hwid.ProductOuterClass.Designer.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Designer>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final mcpp.hwid.ProductOuterClass.Designer DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Designer();
      // Frozen once, so the default instance is never changed after class initialization.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static mcpp.hwid.ProductOuterClass.Designer getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Designer> PARSER;

    public static com.google.protobuf.Parser<Designer> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only interface shared by Designer and its builder.
   */
  public interface DesignerOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>Designer.DesignerType designer_type = 1;</code>
     * @return The enum numeric value on the wire for designerType.
     */
    int getDesignerTypeValue();
    /**
     * <code>Designer.DesignerType designer_type = 1;</code>
     * @return The designerType.
     */
    mcpp.hwid.ProductOuterClass.Designer.DesignerType getDesignerType();

    /**
     * <code>string name = 2;</code>
     * @return The name.
     */
    java.lang.String getName();
    /**
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    com.google.protobuf.ByteString
        getNameBytes();
  }

  /**
   * Holds an int64 id (field 1) and a name (field 2).
   */
  public  static final class Customization extends
      com.google.protobuf.GeneratedMessageLite<
          Customization, Customization.Builder> implements
      CustomizationOrBuilder {
    private Customization() {
      // Strings start empty, so getName never returns null.
      name_ = "";
    }
    public static final int ID_FIELD_NUMBER = 1;
    private long id_;
    /**
     * <code>int64 id = 1;</code>
     * @return The id.
     */
    @java.lang.Override
    public long getId() {
      return id_;
    }
    /**
     * <code>int64 id = 1;</code>
     * @param value The id to set.
     */
    private void setId(long value) {
      
      // Any long is accepted; 0 is the default and is not written.
      id_ = value;
    }
    /**
     * <code>int64 id = 1;</code>
     */
    private void clearId() {
      
      // Clearing to 0 makes the id indistinguishable from an unset one.
      id_ = 0L;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private java.lang.String name_;
    /**
     * <code>string name = 2;</code>
     * @return The name.
     */
    @java.lang.Override
    public java.lang.String getName() {
      return name_;
    }
    /**
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 2;</code>
     * @param value The name to set.
     */
    private void setName(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      name_ = value;
    }
    /**
     * <code>string name = 2;</code>
     */
    private void clearName() {
      
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 2;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Checked first, so bad bytes leave name_ unchanged.
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();
      
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // An id of 0 is omitted, so after parsing it cannot be told apart from an unset id.
      if (id_ != 0L) {
        output.writeInt64(1, id_);
      }
      if (!name_.isEmpty()) {
        output.writeString(2, getName());
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // An id of 300 takes 2 varint bytes (300 is 128 or more), plus 1 tag byte, 3 in all.
      if (id_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, id_);
      }
      if (!name_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getName());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static mcpp.hwid.ProductOuterClass.Customization parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.Customization parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Customization parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.Customization parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Customization parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.Customization parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Customization parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.Customization parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.Customization parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.Customization parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(mcpp.hwid.ProductOuterClass.Customization prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Every mutator copies the instance first, so a Customization already built stays unchanged.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          mcpp.hwid.ProductOuterClass.Customization, Builder> implements
        mcpp.hwid.ProductOuterClass.CustomizationOrBuilder {
      // Construct using mcpp.hwid.ProductOuterClass.Customization.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int64 id = 1;</code>
       * @return The id.
       */
      @java.lang.Override
      public long getId() {
        return instance.getId();
      }
      /**
       * <code>int64 id = 1;</code>
       * @param value The id to set.
       * @return This builder for chaining.
       */
      public Builder setId(long value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      /**
       * <code>int64 id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      /**
       * <code>string name = 2;</code>
       * @return The name.
       */
      @java.lang.Override
      public java.lang.String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 2;</code>
       * @return The bytes for name.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 2;</code>
       * @param value The name to set.
       * @return This builder for chaining.
       */
      public Builder setName(
          java.lang.String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 2;</code>
       * @param value The bytes for name to set.
       * @return This builder for chaining.
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new mcpp.hwid.ProductOuterClass.Customization();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // There are no repeated or map fields to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          mcpp.hwid.ProductOuterClass.Customization other = (mcpp.hwid.ProductOuterClass.Customization) arg1;
          // When merging, an id of 0 in other does not overwrite this one.
          id_ = visitor.visitLong(id_ != 0L, id_,
              other.id_ != 0L, other.id_);
          name_ = visitor.visitString(!name_.isEmpty(), name_,
              !other.name_.isEmpty(), other.name_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 = (1 << 3) | 0 for id; a repeated record overwrites the earlier value.
                case 8: {
                  id_ = input.readInt64();
                  break;
                }
                // Tag 18 = (2 << 3) | 2 for name.
                case 18: {
                  name_ = input.readStringRequireUtf8();
                  break;
                }
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse failures leave as RuntimeException carrying the partial message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<mcpp.hwid.ProductOuterClass.Customization> parser = PARSER;
          if (parser == null) {
            // Same double-checked creation as the other parsers.
            synchronized (mcpp.hwid.ProductOuterClass.Customization.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Customization>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final mcpp.hwid.ProductOuterClass.Customization DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Customization();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static mcpp.hwid.ProductOuterClass.Customization getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Customization> PARSER;

    public static com.google.protobuf.Parser<Customization> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only interface shared by Customization and its builder.
   */
  public interface CustomizationOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int64 id = 1;</code>
     * @return The id.
     */
    long getId();

    /**
     * <code>string name = 2;</code>
     * @return The name.
     */
    java.lang.String getName();
    /**
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    com.google.protobuf.ByteString
        getNameBytes();
  }

  /**
   * Fields 1 to 9 match Product, but field 10 here is a list of Designer messages and the
   * timestamps sit at 11 and 12 instead of 12 and 13. Bytes of one type parsed as the other put
   * these fields in the wrong places.
   */
  public  static final class CreateProduct extends
      com.google.protobuf.GeneratedMessageLite<
          CreateProduct, CreateProduct.Builder> implements
      CreateProductOrBuilder {
    private CreateProduct() {
      catalogs_ = emptyProtobufList();
      name_ = "";
      shortName_ = "";
      season_ = "";
      brand_ = "";
      color_ = "";
      // designers_ starts as the frozen shared empty list, like catalogs_.
      designers_ = emptyProtobufList();
    }
    private int bitField0_;

    public static final int CATALOGS_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> catalogs_;
    /**
     * <code>repeated string catalogs = 1;</code>
     * @return A list containing the catalogs.
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getCatalogsList() {
      return catalogs_;
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @return The count of catalogs.
     */
    @java.lang.Override
    public int getCatalogsCount() {
      return catalogs_.size();
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index of the element to return.
     * @return The catalogs at the given index.
     */
    @java.lang.Override
    public java.lang.String getCatalogs(int index) {
      return catalogs_.get(index);
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index of the value to return.
     * @return The bytes of the catalogs at the given index.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCatalogsBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          catalogs_.get(index));
    }
    private void ensureCatalogsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<java.lang.String> tmp = catalogs_;
      if (!tmp.isModifiable()) {
        // Copies the frozen list before the first change.
        catalogs_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index to set the value at.
     * @param value The catalogs to set.
     */
    private void setCatalogs(
        int index, java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureCatalogsIsMutable();
      catalogs_.set(index, value);
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param value The catalogs to add.
     */
    private void addCatalogs(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureCatalogsIsMutable();
      catalogs_.add(value);
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param values The catalogs to add.
     */
    private void addAllCatalogs(
        java.lang.Iterable<java.lang.String> values) {
      ensureCatalogsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, catalogs_);
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     */
    private void clearCatalogs() {
      // Replaced rather than cleared, since the old list may be shared.
      catalogs_ = emptyProtobufList();
    }
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param value The bytes of the catalogs to add.
     */
    private void addCatalogsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      ensureCatalogsIsMutable();
      catalogs_.add(value.toStringUtf8());
      
    }

    public static final int TOY_NUMBER_FIELD_NUMBER = 2;
    private long toyNumber_;
    /**
     * <code>int64 toy_number = 2;</code>
     * @return The toyNumber.
     */
    @java.lang.Override
    public long getToyNumber() {
      return toyNumber_;
    }
    /**
     * <code>int64 toy_number = 2;</code>
     * @param value The toyNumber to set.
     */
    private void setToyNumber(long value) {
      
      toyNumber_ = value;
    }
    /**
     * <code>int64 toy_number = 2;</code>
     */
    private void clearToyNumber() {
      
      toyNumber_ = 0L;
    }

    public static final int NAME_FIELD_NUMBER = 3;
    private java.lang.String name_;
    /**
     * <code>string name = 3;</code>
     * @return The name.
     */
    @java.lang.Override
    public java.lang.String getName() {
      return name_;
    }
    /**
     * <code>string name = 3;</code>
     * @return The bytes for name.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 3;</code>
     * @param value The name to set.
     */
    private void setName(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      name_ = value;
    }
    /**
     * <code>string name = 3;</code>
     */
    private void clearName() {
      
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 3;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();
      
    }

    public static final int SHORT_NAME_FIELD_NUMBER = 4;
    private java.lang.String shortName_;
    /**
     * <code>string short_name = 4;</code>
     * @return The shortName.
     */
    @java.lang.Override
    public java.lang.String getShortName() {
      return shortName_;
    }
    /**
     * <code>string short_name = 4;</code>
     * @return The bytes for shortName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getShortNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(shortName_);
    }
    /**
     * <code>string short_name = 4;</code>
     * @param value The shortName to set.
     */
    private void setShortName(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      shortName_ = value;
    }
    /**
     * <code>string short_name = 4;</code>
     */
    private void clearShortName() {
      
      shortName_ = getDefaultInstance().getShortName();
    }
    /**
     * <code>string short_name = 4;</code>
     * @param value The bytes for shortName to set.
     */
    private void setShortNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      shortName_ = value.toStringUtf8();
      
    }

    public static final int RARITY_FIELD_NUMBER = 5;
    private int rarity_;
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @return The enum numeric value on the wire for rarity.
     */
    @java.lang.Override
    public int getRarityValue() {
      return rarity_;
    }
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @return The rarity.
     */
    @java.lang.Override
    public mcpp.hwid.ProductOuterClass.ProductRarity getRarity() {
      mcpp.hwid.ProductOuterClass.ProductRarity result = mcpp.hwid.ProductOuterClass.ProductRarity.forNumber(rarity_);
      // Never returns null; numbers outside 0..2 read as UNRECOGNIZED.
      return result == null ? mcpp.hwid.ProductOuterClass.ProductRarity.UNRECOGNIZED : result;
    }
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @param value The enum numeric value on the wire for rarity to set.
     */
    private void setRarityValue(int value) {
        // Any int is stored unchecked and written back as is.
        rarity_ = value;
    }
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @param value The rarity to set.
     */
    private void setRarity(mcpp.hwid.ProductOuterClass.ProductRarity value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      rarity_ = value.getNumber();
    }
    /**
     * <code>ProductRarity rarity = 5;</code>
     */
    private void clearRarity() {
      
      rarity_ = 0;
    }

    public static final int SEASON_FIELD_NUMBER = 6;
    private java.lang.String season_;
    /**
     * <code>string season = 6;</code>
     * @return The season.
     */
    @java.lang.Override
    public java.lang.String getSeason() {
      return season_;
    }
    /**
     * <code>string season = 6;</code>
     * @return The bytes for season.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSeasonBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(season_);
    }
    /**
     * <code>string season = 6;</code>
     * @param value The season to set.
     */
    private void setSeason(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      season_ = value;
    }
    /**
     * <code>string season = 6;</code>
     */
    private void clearSeason() {
      
      season_ = getDefaultInstance().getSeason();
    }
    /**
     * <code>string season = 6;</code>
     * @param value The bytes for season to set.
     */
    private void setSeasonBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      season_ = value.toStringUtf8();
      
    }

    public static final int BRAND_FIELD_NUMBER = 7;
    private java.lang.String brand_;
    /**
     * <code>string brand = 7;</code>
     * @return The brand.
     */
    @java.lang.Override
    public java.lang.String getBrand() {
      return brand_;
    }
    /**
     * <code>string brand = 7;</code>
     * @return The bytes for brand.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getBrandBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(brand_);
    }
    /**
     * <code>string brand = 7;</code>
     * @param value The brand to set.
     */
    private void setBrand(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      brand_ = value;
    }
    /**
     * <code>string brand = 7;</code>
     */
    private void clearBrand() {
      
      brand_ = getDefaultInstance().getBrand();
    }
    /**
     * <code>string brand = 7;</code>
     * @param value The bytes for brand to set.
     */
    private void setBrandBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      brand_ = value.toStringUtf8();
      
    }

    public static final int COLOR_FIELD_NUMBER = 8;
    private java.lang.String color_;
    /**
     * <code>string color = 8;</code>
     * @return The color.
     */
    @java.lang.Override
    public java.lang.String getColor() {
      return color_;
    }
    /**
     * <code>string color = 8;</code>
     * @return The bytes for color.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getColorBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(color_);
    }
    /**
     * <code>string color = 8;</code>
     * @param value The color to set.
     */
    private void setColor(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      color_ = value;
    }
    /**
     * <code>string color = 8;</code>
     */
    private void clearColor() {
      
      color_ = getDefaultInstance().getColor();
    }
    /**
     * <code>string color = 8;</code>
     * @param value The bytes for color to set.
     */
    private void setColorBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      color_ = value.toStringUtf8();
      
    }

    public static final int ORIGINAL_RELEASE_FIELD_NUMBER = 9;
    private int originalRelease_;
    /**
     * <code>int32 original_release = 9;</code>
     * @return The originalRelease.
     */
    @java.lang.Override
    public int getOriginalRelease() {
      return originalRelease_;
    }
    /**
     * <code>int32 original_release = 9;</code>
     * @param value The originalRelease to set.
     */
    private void setOriginalRelease(int value) {
      
      originalRelease_ = value;
    }
    /**
     * <code>int32 original_release = 9;</code>
     */
    private void clearOriginalRelease() {
      
      originalRelease_ = 0;
    }

    public static final int DESIGNERS_FIELD_NUMBER = 10;
    private com.google.protobuf.Internal.ProtobufList<mcpp.hwid.ProductOuterClass.Designer> designers_;
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    @java.lang.Override
    public java.util.List<mcpp.hwid.ProductOuterClass.Designer> getDesignersList() {
      // Returns the backing list; in a built message it is frozen.
      return designers_;
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    public java.util.List<? extends mcpp.hwid.ProductOuterClass.DesignerOrBuilder> 
        getDesignersOrBuilderList() {
      // The same list, typed as DesignerOrBuilder for read-only callers.
      return designers_;
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    @java.lang.Override
    public int getDesignersCount() {
      return designers_.size();
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    @java.lang.Override
    public mcpp.hwid.ProductOuterClass.Designer getDesigners(int index) {
      // An index outside the list throws IndexOutOfBoundsException.
      return designers_.get(index);
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    public mcpp.hwid.ProductOuterClass.DesignerOrBuilder getDesignersOrBuilder(
        int index) {
      return designers_.get(index);
    }
    /**
     * The list can be frozen or shared, so it is copied on first mutation.
     */
    private void ensureDesignersIsMutable() {
      com.google.protobuf.Internal.ProtobufList<mcpp.hwid.ProductOuterClass.Designer> tmp = designers_;
      if (!tmp.isModifiable()) {
        designers_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    private void setDesigners(
        int index, mcpp.hwid.ProductOuterClass.Designer value) {
      // Null elements are rejected, which keeps writeTo and getSerializedSize free of nulls.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDesignersIsMutable();
      designers_.set(index, value);
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    private void setDesigners(
        int index, mcpp.hwid.ProductOuterClass.Designer.Builder builderForValue) {
      ensureDesignersIsMutable();
      // Builds the Designer now; later changes to builderForValue are not seen.
      designers_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    private void addDesigners(mcpp.hwid.ProductOuterClass.Designer value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDesignersIsMutable();
      designers_.add(value);
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    private void addDesigners(
        int index, mcpp.hwid.ProductOuterClass.Designer value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureDesignersIsMutable();
      // Inserts at index and shifts later elements up; index may equal the size to append.
      designers_.add(index, value);
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    private void addDesigners(
        mcpp.hwid.ProductOuterClass.Designer.Builder builderForValue) {
      ensureDesignersIsMutable();
      // Built at call time, like the indexed variant.
      designers_.add(builderForValue.build());
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    private void addDesigners(
        int index, mcpp.hwid.ProductOuterClass.Designer.Builder builderForValue) {
      ensureDesignersIsMutable();
      designers_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    private void addAllDesigners(
        java.lang.Iterable<? extends mcpp.hwid.ProductOuterClass.Designer> values) {
      ensureDesignersIsMutable();
      // No null check here; the elements go to AbstractMessageLite.addAll.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, designers_);
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    private void clearDesigners() {
      // Replaced rather than cleared in place, because a built message may share the old list.
      designers_ = emptyProtobufList();
    }
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    private void removeDesigners(int index) {
      ensureDesignersIsMutable();
      // Removes the element and shifts later ones down; index must lie within the list.
      designers_.remove(index);
    }

    public static final int RETAIL_RELEASE_FIELD_NUMBER = 11;
    private com.google.protobuf.Timestamp retailRelease_;
    /**
     * <code>.google.protobuf.Timestamp retail_release = 11;</code>
     */
    @java.lang.Override
    public boolean hasRetailRelease() {
      // Presence means non-null; getRetailRelease returns the default when it is absent.
      return retailRelease_ != null;
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 11;</code>
     * @return The retailRelease.
     */
    @java.lang.Override
    public com.google.protobuf.Timestamp getRetailRelease() {
      return retailRelease_ == null ? com.google.protobuf.Timestamp.getDefaultInstance() : retailRelease_;
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 11;</code>
     */
    private void setRetailRelease(com.google.protobuf.Timestamp value) {
      if (value == null) {
        throw new NullPointerException();
      }
      retailRelease_ = value;
      
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 11;</code>
     */
    private void setRetailRelease(
        com.google.protobuf.Timestamp.Builder builderForValue) {
      retailRelease_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 11;</code>
     */
    private void mergeRetailRelease(com.google.protobuf.Timestamp value) {
      // With nothing or only the shared default present, value replaces the field; otherwise
      // non-zero fields of value win.
      if (retailRelease_ != null &&
          retailRelease_ != com.google.protobuf.Timestamp.getDefaultInstance()) {
        retailRelease_ =
          com.google.protobuf.Timestamp.newBuilder(retailRelease_).mergeFrom(value).buildPartial();
      } else {
        retailRelease_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Timestamp retail_release = 11;</code>
     */
    private void clearRetailRelease() {  retailRelease_ = null;
      
    }

    public static final int PUBLIC_RELEASE_FIELD_NUMBER = 12;
    private com.google.protobuf.Timestamp publicRelease_;
    /**
     * <code>.google.protobuf.Timestamp public_release = 12;</code>
     */
    @java.lang.Override
    public boolean hasPublicRelease() {
      return publicRelease_ != null;
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 12;</code>
     * @return The publicRelease.
     */
    @java.lang.Override
    public com.google.protobuf.Timestamp getPublicRelease() {
      return publicRelease_ == null ? com.google.protobuf.Timestamp.getDefaultInstance() : publicRelease_;
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 12;</code>
     */
    private void setPublicRelease(com.google.protobuf.Timestamp value) {
      if (value == null) {
        throw new NullPointerException();
      }
      publicRelease_ = value;
      
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 12;</code>
     */
    private void setPublicRelease(
        com.google.protobuf.Timestamp.Builder builderForValue) {
      publicRelease_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 12;</code>
     */
    private void mergePublicRelease(com.google.protobuf.Timestamp value) {
      // Same merge rule as retail_release.
      if (publicRelease_ != null &&
          publicRelease_ != com.google.protobuf.Timestamp.getDefaultInstance()) {
        publicRelease_ =
          com.google.protobuf.Timestamp.newBuilder(publicRelease_).mergeFrom(value).buildPartial();
      } else {
        publicRelease_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Timestamp public_release = 12;</code>
     */
    private void clearPublicRelease() {  publicRelease_ = null;
      
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < catalogs_.size(); i++) {
        output.writeString(1, catalogs_.get(i));
      }
      if (toyNumber_ != 0L) {
        output.writeInt64(2, toyNumber_);
      }
      if (!name_.isEmpty()) {
        output.writeString(3, getName());
      }
      if (!shortName_.isEmpty()) {
        output.writeString(4, getShortName());
      }
      if (rarity_ != mcpp.hwid.ProductOuterClass.ProductRarity.UNKNOWNPRODUCT.getNumber()) {
        output.writeEnum(5, rarity_);
      }
      if (!season_.isEmpty()) {
        output.writeString(6, getSeason());
      }
      if (!brand_.isEmpty()) {
        output.writeString(7, getBrand());
      }
      if (!color_.isEmpty()) {
        output.writeString(8, getColor());
      }
      if (originalRelease_ != 0) {
        output.writeInt32(9, originalRelease_);
      }
      // Each Designer is written as a length-delimited nested message under tag 82.
      for (int i = 0; i < designers_.size(); i++) {
        output.writeMessage(10, designers_.get(i));
      }
      // Written under field 11 here, not 12 as in Product.
      if (retailRelease_ != null) {
        output.writeMessage(11, getRetailRelease());
      }
      if (publicRelease_ != null) {
        output.writeMessage(12, getPublicRelease());
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < catalogs_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(catalogs_.get(i));
        }
        size += dataSize;
        size += 1 * getCatalogsList().size();
      }
      if (toyNumber_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, toyNumber_);
      }
      if (!name_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getName());
      }
      if (!shortName_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getShortName());
      }
      if (rarity_ != mcpp.hwid.ProductOuterClass.ProductRarity.UNKNOWNPRODUCT.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, rarity_);
      }
      if (!season_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getSeason());
      }
      if (!brand_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getBrand());
      }
      if (!color_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(8, getColor());
      }
      if (originalRelease_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, originalRelease_);
      }
      // Each designer costs its tag, a length prefix and its own size; an empty Designer costs 1 +
      // 1 + 0 = 2 bytes.
      for (int i = 0; i < designers_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, designers_.get(i));
      }
      // A present all-zero Timestamp still costs 2 bytes.
      if (retailRelease_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(11, getRetailRelease());
      }
      if (publicRelease_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(12, getPublicRelease());
      }
      // Cached; it must match writeTo byte for byte.
      memoizedSerializedSize = size;
      return size;
    }

    public static mcpp.hwid.ProductOuterClass.CreateProduct parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.CreateProduct parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.CreateProduct parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.CreateProduct parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.CreateProduct parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.CreateProduct parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.CreateProduct parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.CreateProduct parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.CreateProduct parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.CreateProduct parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(mcpp.hwid.ProductOuterClass.CreateProduct prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Copies the instance before each change, so messages already built keep their lists and
     * fields.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          mcpp.hwid.ProductOuterClass.CreateProduct, Builder> implements
        mcpp.hwid.ProductOuterClass.CreateProductOrBuilder {
      // Construct using mcpp.hwid.ProductOuterClass.CreateProduct.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated string catalogs = 1;</code>
       * @return A list containing the catalogs.
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getCatalogsList() {
        return java.util.Collections.unmodifiableList(
            instance.getCatalogsList());
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @return The count of catalogs.
       */
      @java.lang.Override
      public int getCatalogsCount() {
        return instance.getCatalogsCount();
      }/**
       * <code>repeated string catalogs = 1;</code>
       * @param index The index of the element to return.
       * @return The catalogs at the given index.
       */
      @java.lang.Override
      public java.lang.String getCatalogs(int index) {
        return instance.getCatalogs(index);
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param index The index of the value to return.
       * @return The bytes of the catalogs at the given index.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCatalogsBytes(int index) {
        return instance.getCatalogsBytes(index);
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param index The index to set the value at.
       * @param value The catalogs to set.
       * @return This builder for chaining.
       */
      public Builder setCatalogs(
          int index, java.lang.String value) {
        copyOnWrite();
        instance.setCatalogs(index, value);
        return this;
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param value The catalogs to add.
       * @return This builder for chaining.
       */
      public Builder addCatalogs(
          java.lang.String value) {
        copyOnWrite();
        instance.addCatalogs(value);
        return this;
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param values The catalogs to add.
       * @return This builder for chaining.
       */
      public Builder addAllCatalogs(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllCatalogs(values);
        return this;
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearCatalogs() {
        copyOnWrite();
        instance.clearCatalogs();
        return this;
      }
      /**
       * <code>repeated string catalogs = 1;</code>
       * @param value The bytes of the catalogs to add.
       * @return This builder for chaining.
       */
      public Builder addCatalogsBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addCatalogsBytes(value);
        return this;
      }

      /**
       * <code>int64 toy_number = 2;</code>
       * @return The toyNumber.
       */
      @java.lang.Override
      public long getToyNumber() {
        return instance.getToyNumber();
      }
      /**
       * <code>int64 toy_number = 2;</code>
       * @param value The toyNumber to set.
       * @return This builder for chaining.
       */
      public Builder setToyNumber(long value) {
        copyOnWrite();
        instance.setToyNumber(value);
        return this;
      }
      /**
       * <code>int64 toy_number = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearToyNumber() {
        copyOnWrite();
        instance.clearToyNumber();
        return this;
      }

      /**
       * <code>string name = 3;</code>
       * @return The name.
       */
      @java.lang.Override
      public java.lang.String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 3;</code>
       * @return The bytes for name.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 3;</code>
       * @param value The name to set.
       * @return This builder for chaining.
       */
      public Builder setName(
          java.lang.String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 3;</code>
       * @param value The bytes for name to set.
       * @return This builder for chaining.
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>string short_name = 4;</code>
       * @return The shortName.
       */
      @java.lang.Override
      public java.lang.String getShortName() {
        return instance.getShortName();
      }
      /**
       * <code>string short_name = 4;</code>
       * @return The bytes for shortName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getShortNameBytes() {
        return instance.getShortNameBytes();
      }
      /**
       * <code>string short_name = 4;</code>
       * @param value The shortName to set.
       * @return This builder for chaining.
       */
      public Builder setShortName(
          java.lang.String value) {
        copyOnWrite();
        instance.setShortName(value);
        return this;
      }
      /**
       * <code>string short_name = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearShortName() {
        copyOnWrite();
        instance.clearShortName();
        return this;
      }
      /**
       * <code>string short_name = 4;</code>
       * @param value The bytes for shortName to set.
       * @return This builder for chaining.
       */
      public Builder setShortNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setShortNameBytes(value);
        return this;
      }

      /**
       * <code>ProductRarity rarity = 5;</code>
       * @return The enum numeric value on the wire for rarity.
       */
      @java.lang.Override
      public int getRarityValue() {
        return instance.getRarityValue();
      }
      /**
       * <code>ProductRarity rarity = 5;</code>
       * @param value The enum numeric value on the wire for rarity to set.
       * @return This builder for chaining.
       */
      public Builder setRarityValue(int value) {
        copyOnWrite();
        instance.setRarityValue(value);
        return this;
      }
      /**
       * <code>ProductRarity rarity = 5;</code>
       * @return The rarity.
       */
      @java.lang.Override
      public mcpp.hwid.ProductOuterClass.ProductRarity getRarity() {
        return instance.getRarity();
      }
      /**
       * <code>ProductRarity rarity = 5;</code>
       * @param value The rarity to set.
       * @return This builder for chaining.
       */
      public Builder setRarity(mcpp.hwid.ProductOuterClass.ProductRarity value) {
        copyOnWrite();
        instance.setRarity(value);
        return this;
      }
      /**
       * <code>ProductRarity rarity = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearRarity() {
        copyOnWrite();
        instance.clearRarity();
        return this;
      }

      /**
       * <code>string season = 6;</code>
       * @return The season.
       */
      @java.lang.Override
      public java.lang.String getSeason() {
        return instance.getSeason();
      }
      /**
       * <code>string season = 6;</code>
       * @return The bytes for season.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSeasonBytes() {
        return instance.getSeasonBytes();
      }
      /**
       * <code>string season = 6;</code>
       * @param value The season to set.
       * @return This builder for chaining.
       */
      public Builder setSeason(
          java.lang.String value) {
        copyOnWrite();
        instance.setSeason(value);
        return this;
      }
      /**
       * <code>string season = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearSeason() {
        copyOnWrite();
        instance.clearSeason();
        return this;
      }
      /**
       * <code>string season = 6;</code>
       * @param value The bytes for season to set.
       * @return This builder for chaining.
       */
      public Builder setSeasonBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSeasonBytes(value);
        return this;
      }

      /**
       * <code>string brand = 7;</code>
       * @return The brand.
       */
      @java.lang.Override
      public java.lang.String getBrand() {
        return instance.getBrand();
      }
      /**
       * <code>string brand = 7;</code>
       * @return The bytes for brand.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getBrandBytes() {
        return instance.getBrandBytes();
      }
      /**
       * <code>string brand = 7;</code>
       * @param value The brand to set.
       * @return This builder for chaining.
       */
      public Builder setBrand(
          java.lang.String value) {
        copyOnWrite();
        instance.setBrand(value);
        return this;
      }
      /**
       * <code>string brand = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearBrand() {
        copyOnWrite();
        instance.clearBrand();
        return this;
      }
      /**
       * <code>string brand = 7;</code>
       * @param value The bytes for brand to set.
       * @return This builder for chaining.
       */
      public Builder setBrandBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setBrandBytes(value);
        return this;
      }

      /**
       * <code>string color = 8;</code>
       * @return The color.
       */
      @java.lang.Override
      public java.lang.String getColor() {
        return instance.getColor();
      }
      /**
       * <code>string color = 8;</code>
       * @return The bytes for color.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getColorBytes() {
        return instance.getColorBytes();
      }
      /**
       * <code>string color = 8;</code>
       * @param value The color to set.
       * @return This builder for chaining.
       */
      public Builder setColor(
          java.lang.String value) {
        copyOnWrite();
        instance.setColor(value);
        return this;
      }
      /**
       * <code>string color = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearColor() {
        copyOnWrite();
        instance.clearColor();
        return this;
      }
      /**
       * <code>string color = 8;</code>
       * @param value The bytes for color to set.
       * @return This builder for chaining.
       */
      public Builder setColorBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setColorBytes(value);
        return this;
      }

      /**
       * <code>int32 original_release = 9;</code>
       * @return The originalRelease.
       */
      @java.lang.Override
      public int getOriginalRelease() {
        return instance.getOriginalRelease();
      }
      /**
       * <code>int32 original_release = 9;</code>
       * @param value The originalRelease to set.
       * @return This builder for chaining.
       */
      public Builder setOriginalRelease(int value) {
        copyOnWrite();
        instance.setOriginalRelease(value);
        return this;
      }
      /**
       * <code>int32 original_release = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearOriginalRelease() {
        copyOnWrite();
        instance.clearOriginalRelease();
        return this;
      }

      /**
       * <code>repeated Designer designers = 10;</code>
       */
      @java.lang.Override
      public java.util.List<mcpp.hwid.ProductOuterClass.Designer> getDesignersList() {
        // Read-only view, so changes must go through the builder's mutators.
        return java.util.Collections.unmodifiableList(
            instance.getDesignersList());
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      @java.lang.Override
      public int getDesignersCount() {
        return instance.getDesignersCount();
      }/**
       * <code>repeated Designer designers = 10;</code>
       */
      @java.lang.Override
      public mcpp.hwid.ProductOuterClass.Designer getDesigners(int index) {
        return instance.getDesigners(index);
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      public Builder setDesigners(
          int index, mcpp.hwid.ProductOuterClass.Designer value) {
        copyOnWrite();
        instance.setDesigners(index, value);
        return this;
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      public Builder setDesigners(
          int index, mcpp.hwid.ProductOuterClass.Designer.Builder builderForValue) {
        copyOnWrite();
        // The Designer builder is built at this point.
        instance.setDesigners(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      public Builder addDesigners(mcpp.hwid.ProductOuterClass.Designer value) {
        copyOnWrite();
        instance.addDesigners(value);
        return this;
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      public Builder addDesigners(
          int index, mcpp.hwid.ProductOuterClass.Designer value) {
        copyOnWrite();
        instance.addDesigners(index, value);
        return this;
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      public Builder addDesigners(
          mcpp.hwid.ProductOuterClass.Designer.Builder builderForValue) {
        copyOnWrite();
        instance.addDesigners(builderForValue);
        return this;
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      public Builder addDesigners(
          int index, mcpp.hwid.ProductOuterClass.Designer.Builder builderForValue) {
        copyOnWrite();
        instance.addDesigners(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      public Builder addAllDesigners(
          java.lang.Iterable<? extends mcpp.hwid.ProductOuterClass.Designer> values) {
        copyOnWrite();
        instance.addAllDesigners(values);
        return this;
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      public Builder clearDesigners() {
        copyOnWrite();
        instance.clearDesigners();
        return this;
      }
      /**
       * <code>repeated Designer designers = 10;</code>
       */
      public Builder removeDesigners(int index) {
        copyOnWrite();
        // An out-of-range index throws after the copy has been taken.
        instance.removeDesigners(index);
        return this;
      }

      /**
       * <code>.google.protobuf.Timestamp retail_release = 11;</code>
       */
      @java.lang.Override
      public boolean hasRetailRelease() {
        return instance.hasRetailRelease();
      }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 11;</code>
       * @return The retailRelease.
       */
      @java.lang.Override
      public com.google.protobuf.Timestamp getRetailRelease() {
        return instance.getRetailRelease();
      }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 11;</code>
       */
      public Builder setRetailRelease(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.setRetailRelease(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 11;</code>
       */
      public Builder setRetailRelease(
          com.google.protobuf.Timestamp.Builder builderForValue) {
        copyOnWrite();
        instance.setRetailRelease(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 11;</code>
       */
      public Builder mergeRetailRelease(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.mergeRetailRelease(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp retail_release = 11;</code>
       */
      public Builder clearRetailRelease() {  copyOnWrite();
        instance.clearRetailRelease();
        return this;
      }

      /**
       * <code>.google.protobuf.Timestamp public_release = 12;</code>
       */
      @java.lang.Override
      public boolean hasPublicRelease() {
        return instance.hasPublicRelease();
      }
      /**
       * <code>.google.protobuf.Timestamp public_release = 12;</code>
       * @return The publicRelease.
       */
      @java.lang.Override
      public com.google.protobuf.Timestamp getPublicRelease() {
        return instance.getPublicRelease();
      }
      /**
       * <code>.google.protobuf.Timestamp public_release = 12;</code>
       */
      public Builder setPublicRelease(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.setPublicRelease(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Timestamp public_release = 12;</code>
       */
      public Builder setPublicRelease(
          com.google.protobuf.Timestamp.Builder builderForValue) {
        copyOnWrite();
        instance.setPublicRelease(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp public_release = 12;</code>
       */
      public Builder mergePublicRelease(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.mergePublicRelease(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp public_release = 12;</code>
       */
      public Builder clearPublicRelease() {  copyOnWrite();
        instance.clearPublicRelease();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new mcpp.hwid.ProductOuterClass.CreateProduct();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          catalogs_.makeImmutable();
          // Freezes both lists; the Designer elements are already immutable messages.
          designers_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          mcpp.hwid.ProductOuterClass.CreateProduct other = (mcpp.hwid.ProductOuterClass.CreateProduct) arg1;
          // When merging, other's catalogs are appended after this one's.
          catalogs_ = visitor.visitList(catalogs_, other.catalogs_);
          toyNumber_ = visitor.visitLong(toyNumber_ != 0L, toyNumber_,
              other.toyNumber_ != 0L, other.toyNumber_);
          name_ = visitor.visitString(!name_.isEmpty(), name_,
              !other.name_.isEmpty(), other.name_);
          shortName_ = visitor.visitString(!shortName_.isEmpty(), shortName_,
              !other.shortName_.isEmpty(), other.shortName_);
          rarity_ = visitor.visitInt(rarity_ != 0, rarity_,
              other.rarity_ != 0, other.rarity_);
          season_ = visitor.visitString(!season_.isEmpty(), season_,
              !other.season_.isEmpty(), other.season_);
          brand_ = visitor.visitString(!brand_.isEmpty(), brand_,
              !other.brand_.isEmpty(), other.brand_);
          color_ = visitor.visitString(!color_.isEmpty(), color_,
              !other.color_.isEmpty(), other.color_);
          originalRelease_ = visitor.visitInt(originalRelease_ != 0, originalRelease_,
              other.originalRelease_ != 0, other.originalRelease_);
          // When merging, other's designers are appended.
          designers_ = visitor.visitList(designers_, other.designers_);
          // Merged field by field when both sides hold a Timestamp.
          retailRelease_ = visitor.visitMessage(retailRelease_, other.retailRelease_);
          publicRelease_ = visitor.visitMessage(publicRelease_, other.publicRelease_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10: {
                  java.lang.String s = input.readStringRequireUtf8();
                  // Copy the possibly frozen list before appending.
                  if (!catalogs_.isModifiable()) {
                    catalogs_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(catalogs_);
                  }
                  catalogs_.add(s);
                  break;
                }
                case 16: {
                  toyNumber_ = input.readInt64();
                  break;
                }
                case 26: {
                  name_ = input.readStringRequireUtf8();
                  break;
                }
                case 34: {
                  shortName_ = input.readStringRequireUtf8();
                  break;
                }
                case 40: {
                  // Unknown rarity numbers are kept raw.
                  rarity_ = input.readEnum();
                  break;
                }
                case 50: {
                  season_ = input.readStringRequireUtf8();
                  break;
                }
                case 58: {
                  brand_ = input.readStringRequireUtf8();
                  break;
                }
                case 66: {
                  color_ = input.readStringRequireUtf8();
                  break;
                }
                case 72: {
                  originalRelease_ = input.readInt32();
                  break;
                }
                // Tag 82 carries a Designer message here, not a string as in Product.
                case 82: {
                  // Copied first because the list may be the frozen shared empty one.
                  if (!designers_.isModifiable()) {
                    designers_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(designers_);
                  }
                  // Parsed with Designer's own parser; each record appends one element.
                  designers_.add(
                      input.readMessage(mcpp.hwid.ProductOuterClass.Designer.parser(), extensionRegistry));
                  break;
                }
                // Tag 90 = (11 << 3) | 2 is retail_release here, while in Product tag 90 carries a
                // string list.
                case 90: {
                  // The earlier value is kept so a repeated record merges instead of replacing.
                  com.google.protobuf.Timestamp.Builder subBuilder = null;
                  if (retailRelease_ != null) {
                    subBuilder = retailRelease_.toBuilder();
                  }
                  retailRelease_ = input.readMessage(com.google.protobuf.Timestamp.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(retailRelease_);
                    retailRelease_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Tag 98 = (12 << 3) | 2 is public_release here.
                case 98: {
                  com.google.protobuf.Timestamp.Builder subBuilder = null;
                  if (publicRelease_ != null) {
                    subBuilder = publicRelease_.toBuilder();
                  }
                  publicRelease_ = input.readMessage(com.google.protobuf.Timestamp.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(publicRelease_);
                    publicRelease_ = subBuilder.buildPartial();
                  }
                  break;
                }
                default: {
                  // Unlisted fields are skipped and dropped.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped, with the partial message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<mcpp.hwid.ProductOuterClass.CreateProduct> parser = PARSER;
          if (parser == null) {
            // Same double-checked creation as Product's parser.
            synchronized (mcpp.hwid.ProductOuterClass.CreateProduct.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<CreateProduct>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final mcpp.hwid.ProductOuterClass.CreateProduct DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CreateProduct();
      // Freezes the default's empty lists.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static mcpp.hwid.ProductOuterClass.CreateProduct getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<CreateProduct> PARSER;

    public static com.google.protobuf.Parser<CreateProduct> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only interface shared by CreateProduct and its builder.
   */
  public interface CreateProductOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated string catalogs = 1;</code>
     * @return A list containing the catalogs.
     */
    java.util.List<java.lang.String>
        getCatalogsList();
    /**
     * <code>repeated string catalogs = 1;</code>
     * @return The count of catalogs.
     */
    int getCatalogsCount();
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index of the element to return.
     * @return The catalogs at the given index.
     */
    java.lang.String getCatalogs(int index);
    /**
     * <code>repeated string catalogs = 1;</code>
     * @param index The index of the value to return.
     * @return The bytes of the catalogs at the given index.
     */
    com.google.protobuf.ByteString
        getCatalogsBytes(int index);

    /**
     * <code>int64 toy_number = 2;</code>
     * @return The toyNumber.
     */
    long getToyNumber();

    /**
     * <code>string name = 3;</code>
     * @return The name.
     */
    java.lang.String getName();
    /**
     * <code>string name = 3;</code>
     * @return The bytes for name.
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <code>string short_name = 4;</code>
     * @return The shortName.
     */
    java.lang.String getShortName();
    /**
     * <code>string short_name = 4;</code>
     * @return The bytes for shortName.
     */
    com.google.protobuf.ByteString
        getShortNameBytes();

    /**
     * <code>ProductRarity rarity = 5;</code>
     * @return The enum numeric value on the wire for rarity.
     */
    int getRarityValue();
    /**
     * <code>ProductRarity rarity = 5;</code>
     * @return The rarity.
     */
    mcpp.hwid.ProductOuterClass.ProductRarity getRarity();

    /**
     * <code>string season = 6;</code>
     * @return The season.
     */
    java.lang.String getSeason();
    /**
     * <code>string season = 6;</code>
     * @return The bytes for season.
     */
    com.google.protobuf.ByteString
        getSeasonBytes();

    /**
     * <code>string brand = 7;</code>
     * @return The brand.
     */
    java.lang.String getBrand();
    /**
     * <code>string brand = 7;</code>
     * @return The bytes for brand.
     */
    com.google.protobuf.ByteString
        getBrandBytes();

    /**
     * <code>string color = 8;</code>
     * @return The color.
     */
    java.lang.String getColor();
    /**
     * <code>string color = 8;</code>
     * @return The bytes for color.
     */
    com.google.protobuf.ByteString
        getColorBytes();

    /**
     * <code>int32 original_release = 9;</code>
     * @return The originalRelease.
     */
    int getOriginalRelease();

    /**
     * <code>repeated Designer designers = 10;</code>
     */
    java.util.List<mcpp.hwid.ProductOuterClass.Designer> 
        getDesignersList();
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    mcpp.hwid.ProductOuterClass.Designer getDesigners(int index);
    /**
     * <code>repeated Designer designers = 10;</code>
     */
    int getDesignersCount();

    /**
     * <code>.google.protobuf.Timestamp retail_release = 11;</code>
     */
    boolean hasRetailRelease();
    /**
     * <code>.google.protobuf.Timestamp retail_release = 11;</code>
     * @return The retailRelease.
     */
    com.google.protobuf.Timestamp getRetailRelease();

    /**
     * <code>.google.protobuf.Timestamp public_release = 12;</code>
     */
    boolean hasPublicRelease();
    /**
     * <code>.google.protobuf.Timestamp public_release = 12;</code>
     * @return The publicRelease.
     */
    com.google.protobuf.Timestamp getPublicRelease();
  }

  /**
   * Counters, flags and a first-scan time, plus a map from int64 keys to booleans at field 23.
   * Field numbers 3 and 4 are not defined.
   */
  public  static final class ProductInstance extends
      com.google.protobuf.GeneratedMessageLite<
          ProductInstance, ProductInstance.Builder> implements
      ProductInstanceOrBuilder {
    /**
     * Every scalar starts at zero or false, and the map field starts as the shared empty map.
     */
    private ProductInstance() {
    }
    private int bitField0_;
    public static final int BONDED_FIELD_NUMBER = 1;
    private boolean bonded_;
    /**
     * <code>bool bonded = 1;</code>
     * @return The bonded.
     */
    @java.lang.Override
    public boolean getBonded() {
      return bonded_;
    }
    /**
     * <code>bool bonded = 1;</code>
     * @param value The bonded to set.
     */
    private void setBonded(boolean value) {
      
      // false is the default and is never written.
      bonded_ = value;
    }
    /**
     * <code>bool bonded = 1;</code>
     */
    private void clearBonded() {
      
      bonded_ = false;
    }

    public static final int TOTAL_LAPS_FIELD_NUMBER = 2;
    private long totalLaps_;
    /**
     * <code>int64 total_laps = 2;</code>
     * @return The totalLaps.
     */
    @java.lang.Override
    public long getTotalLaps() {
      return totalLaps_;
    }
    /**
     * <code>int64 total_laps = 2;</code>
     * @param value The totalLaps to set.
     */
    private void setTotalLaps(long value) {
      
      totalLaps_ = value;
    }
    /**
     * <code>int64 total_laps = 2;</code>
     */
    private void clearTotalLaps() {
      
      totalLaps_ = 0L;
    }

    public static final int MAX_ACTIVE_CUSTOMIZATIONS_FIELD_NUMBER = 5;
    private long maxActiveCustomizations_;
    /**
     * <code>int64 max_active_customizations = 5;</code>
     * @return The maxActiveCustomizations.
     */
    @java.lang.Override
    public long getMaxActiveCustomizations() {
      return maxActiveCustomizations_;
    }
    /**
     * <code>int64 max_active_customizations = 5;</code>
     * @param value The maxActiveCustomizations to set.
     */
    private void setMaxActiveCustomizations(long value) {
      
      // Nothing in this class checks this value against the number of entries in the
      // customizations map.
      maxActiveCustomizations_ = value;
    }
    /**
     * <code>int64 max_active_customizations = 5;</code>
     */
    private void clearMaxActiveCustomizations() {
      
      maxActiveCustomizations_ = 0L;
    }

    public static final int NUM_DRIFT_FIELD_NUMBER = 6;
    private long numDrift_;
    /**
     * <code>int64 num_drift = 6;</code>
     * @return The numDrift.
     */
    @java.lang.Override
    public long getNumDrift() {
      return numDrift_;
    }
    /**
     * <code>int64 num_drift = 6;</code>
     * @param value The numDrift to set.
     */
    private void setNumDrift(long value) {
      
      numDrift_ = value;
    }
    /**
     * <code>int64 num_drift = 6;</code>
     */
    private void clearNumDrift() {
      
      numDrift_ = 0L;
    }

    public static final int NUM_STUN_FIELD_NUMBER = 7;
    private long numStun_;
    /**
     * <code>int64 num_stun = 7;</code>
     * @return The numStun.
     */
    @java.lang.Override
    public long getNumStun() {
      return numStun_;
    }
    /**
     * <code>int64 num_stun = 7;</code>
     * @param value The numStun to set.
     */
    private void setNumStun(long value) {
      
      numStun_ = value;
    }
    /**
     * <code>int64 num_stun = 7;</code>
     */
    private void clearNumStun() {
      
      numStun_ = 0L;
    }

    public static final int NUM_CRASH_FIELD_NUMBER = 8;
    private long numCrash_;
    /**
     * <code>int64 num_crash = 8;</code>
     * @return The numCrash.
     */
    @java.lang.Override
    public long getNumCrash() {
      return numCrash_;
    }
    /**
     * <code>int64 num_crash = 8;</code>
     * @param value The numCrash to set.
     */
    private void setNumCrash(long value) {
      
      numCrash_ = value;
    }
    /**
     * <code>int64 num_crash = 8;</code>
     */
    private void clearNumCrash() {
      
      numCrash_ = 0L;
    }

    public static final int NUM_SPEED_FIELD_NUMBER = 9;
    private long numSpeed_;
    /**
     * <code>int64 num_speed = 9;</code>
     * @return The numSpeed.
     */
    @java.lang.Override
    public long getNumSpeed() {
      return numSpeed_;
    }
    /**
     * <code>int64 num_speed = 9;</code>
     * @param value The numSpeed to set.
     */
    private void setNumSpeed(long value) {
      
      numSpeed_ = value;
    }
    /**
     * <code>int64 num_speed = 9;</code>
     */
    private void clearNumSpeed() {
      
      numSpeed_ = 0L;
    }

    public static final int NUM_BRONZE_MEDAL_FIELD_NUMBER = 10;
    private long numBronzeMedal_;
    /**
     * <code>int64 num_bronze_medal = 10;</code>
     * @return The numBronzeMedal.
     */
    @java.lang.Override
    public long getNumBronzeMedal() {
      return numBronzeMedal_;
    }
    /**
     * <code>int64 num_bronze_medal = 10;</code>
     * @param value The numBronzeMedal to set.
     */
    private void setNumBronzeMedal(long value) {
      
      numBronzeMedal_ = value;
    }
    /**
     * <code>int64 num_bronze_medal = 10;</code>
     */
    private void clearNumBronzeMedal() {
      
      numBronzeMedal_ = 0L;
    }

    public static final int NUM_SILVER_MEDAL_FIELD_NUMBER = 11;
    private long numSilverMedal_;
    /**
     * <code>int64 num_silver_medal = 11;</code>
     * @return The numSilverMedal.
     */
    @java.lang.Override
    public long getNumSilverMedal() {
      return numSilverMedal_;
    }
    /**
     * <code>int64 num_silver_medal = 11;</code>
     * @param value The numSilverMedal to set.
     */
    private void setNumSilverMedal(long value) {
      
      numSilverMedal_ = value;
    }
    /**
     * <code>int64 num_silver_medal = 11;</code>
     */
    private void clearNumSilverMedal() {
      
      numSilverMedal_ = 0L;
    }

    public static final int NUM_GOLD_MEDAL_FIELD_NUMBER = 12;
    private long numGoldMedal_;
    /**
     * <code>int64 num_gold_medal = 12;</code>
     * @return The numGoldMedal.
     */
    @java.lang.Override
    public long getNumGoldMedal() {
      return numGoldMedal_;
    }
    /**
     * <code>int64 num_gold_medal = 12;</code>
     * @param value The numGoldMedal to set.
     */
    private void setNumGoldMedal(long value) {
      
      numGoldMedal_ = value;
    }
    /**
     * <code>int64 num_gold_medal = 12;</code>
     */
    private void clearNumGoldMedal() {
      
      numGoldMedal_ = 0L;
    }

    public static final int NUM_PLATINUM_MEDAL_FIELD_NUMBER = 13;
    private long numPlatinumMedal_;
    /**
     * <code>int64 num_platinum_medal = 13;</code>
     * @return The numPlatinumMedal.
     */
    @java.lang.Override
    public long getNumPlatinumMedal() {
      return numPlatinumMedal_;
    }
    /**
     * <code>int64 num_platinum_medal = 13;</code>
     * @param value The numPlatinumMedal to set.
     */
    private void setNumPlatinumMedal(long value) {
      
      numPlatinumMedal_ = value;
    }
    /**
     * <code>int64 num_platinum_medal = 13;</code>
     */
    private void clearNumPlatinumMedal() {
      
      numPlatinumMedal_ = 0L;
    }

    public static final int TOP_SPEED_PHYSICAL_FIELD_NUMBER = 14;
    private double topSpeedPhysical_;
    /**
     * <code>double top_speed_physical = 14;</code>
     * @return The topSpeedPhysical.
     */
    @java.lang.Override
    public double getTopSpeedPhysical() {
      return topSpeedPhysical_;
    }
    /**
     * <code>double top_speed_physical = 14;</code>
     * @param value The topSpeedPhysical to set.
     */
    private void setTopSpeedPhysical(double value) {
      
      // Any double is accepted. A -0.0 is not written and reads back as 0.0, while NaN is written.
      topSpeedPhysical_ = value;
    }
    /**
     * <code>double top_speed_physical = 14;</code>
     */
    private void clearTopSpeedPhysical() {
      
      // Clearing to 0D makes the field indistinguishable from unset.
      topSpeedPhysical_ = 0D;
    }

    public static final int MILES_DRIVEN_PHYSICAL_FIELD_NUMBER = 15;
    private double milesDrivenPhysical_;
    /**
     * <code>double miles_driven_physical = 15;</code>
     * @return The milesDrivenPhysical.
     */
    @java.lang.Override
    public double getMilesDrivenPhysical() {
      return milesDrivenPhysical_;
    }
    /**
     * <code>double miles_driven_physical = 15;</code>
     * @param value The milesDrivenPhysical to set.
     */
    private void setMilesDrivenPhysical(double value) {
      
      // Subject to the same zero and NaN rules as top_speed_physical.
      milesDrivenPhysical_ = value;
    }
    /**
     * <code>double miles_driven_physical = 15;</code>
     */
    private void clearMilesDrivenPhysical() {
      
      milesDrivenPhysical_ = 0D;
    }

    public static final int MILES_DRIVEN_DIGITAL_FIELD_NUMBER = 16;
    private double milesDrivenDigital_;
    /**
     * <code>double miles_driven_digital = 16;</code>
     * @return The milesDrivenDigital.
     */
    @java.lang.Override
    public double getMilesDrivenDigital() {
      return milesDrivenDigital_;
    }
    /**
     * <code>double miles_driven_digital = 16;</code>
     * @param value The milesDrivenDigital to set.
     */
    private void setMilesDrivenDigital(double value) {
      
      milesDrivenDigital_ = value;
    }
    /**
     * <code>double miles_driven_digital = 16;</code>
     */
    private void clearMilesDrivenDigital() {
      
      milesDrivenDigital_ = 0D;
    }

    public static final int RACES_COMPLETED_FIELD_NUMBER = 17;
    private long racesCompleted_;
    /**
     * <code>int64 races_completed = 17;</code>
     * @return The racesCompleted.
     */
    @java.lang.Override
    public long getRacesCompleted() {
      return racesCompleted_;
    }
    /**
     * <code>int64 races_completed = 17;</code>
     * @param value The racesCompleted to set.
     */
    private void setRacesCompleted(long value) {
      
      racesCompleted_ = value;
    }
    /**
     * <code>int64 races_completed = 17;</code>
     */
    private void clearRacesCompleted() {
      
      racesCompleted_ = 0L;
    }

    public static final int NUM_VICTORIES_FIELD_NUMBER = 18;
    private long numVictories_;
    /**
     * <code>int64 num_victories = 18;</code>
     * @return The numVictories.
     */
    @java.lang.Override
    public long getNumVictories() {
      return numVictories_;
    }
    /**
     * <code>int64 num_victories = 18;</code>
     * @param value The numVictories to set.
     */
    private void setNumVictories(long value) {
      
      numVictories_ = value;
    }
    /**
     * <code>int64 num_victories = 18;</code>
     */
    private void clearNumVictories() {
      
      numVictories_ = 0L;
    }

    public static final int NUM_FLAWLESS_VICTORIES_FIELD_NUMBER = 19;
    private long numFlawlessVictories_;
    /**
     * <code>int64 num_flawless_victories = 19;</code>
     * @return The numFlawlessVictories.
     */
    @java.lang.Override
    public long getNumFlawlessVictories() {
      return numFlawlessVictories_;
    }
    /**
     * <code>int64 num_flawless_victories = 19;</code>
     * @param value The numFlawlessVictories to set.
     */
    private void setNumFlawlessVictories(long value) {
      
      numFlawlessVictories_ = value;
    }
    /**
     * <code>int64 num_flawless_victories = 19;</code>
     */
    private void clearNumFlawlessVictories() {
      
      numFlawlessVictories_ = 0L;
    }

    public static final int EXP_LVL_FIELD_NUMBER = 20;
    private long expLvl_;
    /**
     * <code>int64 exp_lvl = 20;</code>
     * @return The expLvl.
     */
    @java.lang.Override
    public long getExpLvl() {
      return expLvl_;
    }
    /**
     * <code>int64 exp_lvl = 20;</code>
     * @param value The expLvl to set.
     */
    private void setExpLvl(long value) {
      
      expLvl_ = value;
    }
    /**
     * <code>int64 exp_lvl = 20;</code>
     */
    private void clearExpLvl() {
      
      expLvl_ = 0L;
    }

    public static final int IS_TREASURE_HUNT_FIELD_NUMBER = 21;
    private boolean isTreasureHunt_;
    /**
     * <code>bool is_treasure_hunt = 21;</code>
     * @return The isTreasureHunt.
     */
    @java.lang.Override
    public boolean getIsTreasureHunt() {
      return isTreasureHunt_;
    }
    /**
     * <code>bool is_treasure_hunt = 21;</code>
     * @param value The isTreasureHunt to set.
     */
    private void setIsTreasureHunt(boolean value) {
      
      isTreasureHunt_ = value;
    }
    /**
     * <code>bool is_treasure_hunt = 21;</code>
     */
    private void clearIsTreasureHunt() {
      
      isTreasureHunt_ = false;
    }

    public static final int FIRST_SCAN_FIELD_NUMBER = 22;
    private com.google.protobuf.Timestamp firstScan_;
    /**
     * <code>.google.protobuf.Timestamp first_scan = 22;</code>
     */
    @java.lang.Override
    public boolean hasFirstScan() {
      // Presence means non-null; getFirstScan returns the default Timestamp when it is absent.
      return firstScan_ != null;
    }
    /**
     * <code>.google.protobuf.Timestamp first_scan = 22;</code>
     * @return The firstScan.
     */
    @java.lang.Override
    public com.google.protobuf.Timestamp getFirstScan() {
      return firstScan_ == null ? com.google.protobuf.Timestamp.getDefaultInstance() : firstScan_;
    }
    /**
     * <code>.google.protobuf.Timestamp first_scan = 22;</code>
     */
    private void setFirstScan(com.google.protobuf.Timestamp value) {
      if (value == null) {
        throw new NullPointerException();
      }
      firstScan_ = value;
      
    }
    /**
     * <code>.google.protobuf.Timestamp first_scan = 22;</code>
     */
    private void setFirstScan(
        com.google.protobuf.Timestamp.Builder builderForValue) {
      firstScan_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Timestamp first_scan = 22;</code>
     */
    private void mergeFirstScan(com.google.protobuf.Timestamp value) {
      // With nothing or only the shared default present, value replaces the field; otherwise the
      // non-zero fields of value win.
      if (firstScan_ != null &&
          firstScan_ != com.google.protobuf.Timestamp.getDefaultInstance()) {
        firstScan_ =
          com.google.protobuf.Timestamp.newBuilder(firstScan_).mergeFrom(value).buildPartial();
      } else {
        firstScan_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Timestamp first_scan = 22;</code>
     */
    private void clearFirstScan() {  firstScan_ = null;
      
    }

    public static final int CUSTOMIZATIONS_FIELD_NUMBER = 23;
    /**
     * Holder class. The default map entry is built only when this class is first used, following
     * Java's class initialization rules.
     */
    private static final class CustomizationsDefaultEntryHolder {
      /**
       * Describes one map entry: the key is an int64 with default 0L, and the value is a bool with
       * default false.
       */
      static final com.google.protobuf.MapEntryLite<
          java.lang.Long, java.lang.Boolean> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<java.lang.Long, java.lang.Boolean>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.INT64,
                  0L,
                  com.google.protobuf.WireFormat.FieldType.BOOL,
                  false);
    }
    /**
     * Starts as the shared empty map field, which cannot be modified; writes go through
     * internalGetMutableCustomizations.
     */
    private com.google.protobuf.MapFieldLite<
        java.lang.Long, java.lang.Boolean> customizations_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<java.lang.Long, java.lang.Boolean> internalGetCustomizations() {
      return customizations_;
    }
    private com.google.protobuf.MapFieldLite<java.lang.Long, java.lang.Boolean> internalGetMutableCustomizations() {
      // Copies on the first write, so the shared empty map and the maps of built messages are
      // never changed.
      if (!customizations_.isMutable()) {
        customizations_ = customizations_.mutableCopy();
       }
      return customizations_;
    }
    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */
    @java.lang.Override
    public int getCustomizationsCount() {
      // Counts distinct keys; a key put twice counts once.
      return internalGetCustomizations().size();
    }
    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */
    @java.lang.Override
    public boolean containsCustomizations(
        long key) {

      // Key lookup only; a key mapped to false still counts as present.
      return internalGetCustomizations().containsKey(key);
    }
    /**
     * Use {@link #getCustomizationsMap()} instead.
     */
    @java.lang.Override
    @java.lang.Deprecated
    public java.util.Map<java.lang.Long, java.lang.Boolean> getCustomizations() {
      // Deprecated alias that returns the same read-only view as getCustomizationsMap.
      return getCustomizationsMap();
    }
    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */
    @java.lang.Override

    public java.util.Map<java.lang.Long, java.lang.Boolean> getCustomizationsMap() {
      // Read-only view with keys boxed as Long.
      return java.util.Collections.unmodifiableMap(
          internalGetCustomizations());
    }
    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */
    @java.lang.Override

    public boolean getCustomizationsOrDefault(
        long key,
        boolean defaultValue) {

      java.util.Map<java.lang.Long, java.lang.Boolean> map =
          internalGetCustomizations();
      // Returns defaultValue only when the key is absent; a stored false comes back as false.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */
    @java.lang.Override

    public boolean getCustomizationsOrThrow(
        long key) {

      java.util.Map<java.lang.Long, java.lang.Boolean> map =
          internalGetCustomizations();
      // A missing key throws IllegalArgumentException instead of returning false.
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    /**
     * Used only by the builder, after copyOnWrite has given it its own instance.
     */
    private java.util.Map<java.lang.Long, java.lang.Boolean>
    getMutableCustomizationsMap() {
      return internalGetMutableCustomizations();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Only true is written; false is the default.
      if (bonded_ != false) {
        output.writeBool(1, bonded_);
      }
      if (totalLaps_ != 0L) {
        output.writeInt64(2, totalLaps_);
      }
      if (maxActiveCustomizations_ != 0L) {
        output.writeInt64(5, maxActiveCustomizations_);
      }
      if (numDrift_ != 0L) {
        output.writeInt64(6, numDrift_);
      }
      if (numStun_ != 0L) {
        output.writeInt64(7, numStun_);
      }
      if (numCrash_ != 0L) {
        output.writeInt64(8, numCrash_);
      }
      if (numSpeed_ != 0L) {
        output.writeInt64(9, numSpeed_);
      }
      if (numBronzeMedal_ != 0L) {
        output.writeInt64(10, numBronzeMedal_);
      }
      if (numSilverMedal_ != 0L) {
        output.writeInt64(11, numSilverMedal_);
      }
      if (numGoldMedal_ != 0L) {
        output.writeInt64(12, numGoldMedal_);
      }
      if (numPlatinumMedal_ != 0L) {
        output.writeInt64(13, numPlatinumMedal_);
      }
      // In Java, -0.0 != 0D is false and NaN != 0D is true. A negative zero is therefore not
      // written and reads back as 0.0, while NaN is written.
      if (topSpeedPhysical_ != 0D) {
        output.writeDouble(14, topSpeedPhysical_);
      }
      if (milesDrivenPhysical_ != 0D) {
        output.writeDouble(15, milesDrivenPhysical_);
      }
      if (milesDrivenDigital_ != 0D) {
        output.writeDouble(16, milesDrivenDigital_);
      }
      if (racesCompleted_ != 0L) {
        output.writeInt64(17, racesCompleted_);
      }
      if (numVictories_ != 0L) {
        output.writeInt64(18, numVictories_);
      }
      if (numFlawlessVictories_ != 0L) {
        output.writeInt64(19, numFlawlessVictories_);
      }
      if (expLvl_ != 0L) {
        output.writeInt64(20, expLvl_);
      }
      if (isTreasureHunt_ != false) {
        output.writeBool(21, isTreasureHunt_);
      }
      // Written whenever present, even if all its fields are zero.
      if (firstScan_ != null) {
        output.writeMessage(22, getFirstScan());
      }
      // Each map entry is written as its own nested message under field 23, with the key as field
      // 1 and the value as field 2. An empty map writes nothing.
      for (java.util.Map.Entry<java.lang.Long, java.lang.Boolean> entry
           : internalGetCustomizations().entrySet()) {
        CustomizationsDefaultEntryHolder.defaultEntry.serializeTo(
            output, 23, entry.getKey(), entry.getValue());
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached after the first call; -1 means not yet computed.
      if (size != -1) return size;

      size = 0;
      if (bonded_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(1, bonded_);
      }
      if (totalLaps_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, totalLaps_);
      }
      if (maxActiveCustomizations_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(5, maxActiveCustomizations_);
      }
      if (numDrift_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(6, numDrift_);
      }
      if (numStun_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(7, numStun_);
      }
      if (numCrash_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(8, numCrash_);
      }
      if (numSpeed_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(9, numSpeed_);
      }
      if (numBronzeMedal_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(10, numBronzeMedal_);
      }
      if (numSilverMedal_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(11, numSilverMedal_);
      }
      if (numGoldMedal_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(12, numGoldMedal_);
      }
      if (numPlatinumMedal_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(13, numPlatinumMedal_);
      }
      // A double costs 1 tag byte plus 8 fixed bytes, 9 in all, for fields 14 and 15.
      if (topSpeedPhysical_ != 0D) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(14, topSpeedPhysical_);
      }
      if (milesDrivenPhysical_ != 0D) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(15, milesDrivenPhysical_);
      }
      // Field 16's tag is (16 << 3) | 1 = 129, which is 128 or more and needs two varint bytes, so
      // this field costs 2 + 8 = 10 bytes.
      if (milesDrivenDigital_ != 0D) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(16, milesDrivenDigital_);
      }
      // From field 16 on, every tag takes two bytes; races_completed = 1 costs 2 + 1 = 3 bytes.
      if (racesCompleted_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(17, racesCompleted_);
      }
      if (numVictories_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(18, numVictories_);
      }
      if (numFlawlessVictories_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(19, numFlawlessVictories_);
      }
      if (expLvl_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(20, expLvl_);
      }
      if (isTreasureHunt_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(21, isTreasureHunt_);
      }
      if (firstScan_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(22, getFirstScan());
      }
      for (java.util.Map.Entry<java.lang.Long, java.lang.Boolean> entry
           : internalGetCustomizations().entrySet()) {
        // Field 23's tag (23 << 3) | 2 = 186 needs two varint bytes, so each entry pays 2 tag
        // bytes plus its length prefix and its body.
        size += CustomizationsDefaultEntryHolder.defaultEntry.computeMessageSize(
            23, entry.getKey(), entry.getValue());
      }
      // Stored so repeated calls skip the walk over the fields and the map.
      memoizedSerializedSize = size;
      return size;
    }

    public static mcpp.hwid.ProductOuterClass.ProductInstance parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.ProductInstance parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.ProductInstance parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static mcpp.hwid.ProductOuterClass.ProductInstance parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.ProductInstance parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.ProductInstance parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.ProductInstance parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.ProductInstance parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static mcpp.hwid.ProductOuterClass.ProductInstance parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static mcpp.hwid.ProductOuterClass.ProductInstance parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(mcpp.hwid.ProductOuterClass.ProductInstance prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Copies the instance before every change, map changes included, so built messages keep their
     * maps.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          mcpp.hwid.ProductOuterClass.ProductInstance, Builder> implements
        mcpp.hwid.ProductOuterClass.ProductInstanceOrBuilder {
      // Construct using mcpp.hwid.ProductOuterClass.ProductInstance.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>bool bonded = 1;</code>
       * @return The bonded.
       */
      @java.lang.Override
      public boolean getBonded() {
        return instance.getBonded();
      }
      /**
       * <code>bool bonded = 1;</code>
       * @param value The bonded to set.
       * @return This builder for chaining.
       */
      public Builder setBonded(boolean value) {
        copyOnWrite();
        instance.setBonded(value);
        return this;
      }
      /**
       * <code>bool bonded = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearBonded() {
        copyOnWrite();
        instance.clearBonded();
        return this;
      }

      /**
       * <code>int64 total_laps = 2;</code>
       * @return The totalLaps.
       */
      @java.lang.Override
      public long getTotalLaps() {
        return instance.getTotalLaps();
      }
      /**
       * <code>int64 total_laps = 2;</code>
       * @param value The totalLaps to set.
       * @return This builder for chaining.
       */
      public Builder setTotalLaps(long value) {
        copyOnWrite();
        instance.setTotalLaps(value);
        return this;
      }
      /**
       * <code>int64 total_laps = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearTotalLaps() {
        copyOnWrite();
        instance.clearTotalLaps();
        return this;
      }

      /**
       * <code>int64 max_active_customizations = 5;</code>
       * @return The maxActiveCustomizations.
       */
      @java.lang.Override
      public long getMaxActiveCustomizations() {
        return instance.getMaxActiveCustomizations();
      }
      /**
       * <code>int64 max_active_customizations = 5;</code>
       * @param value The maxActiveCustomizations to set.
       * @return This builder for chaining.
       */
      public Builder setMaxActiveCustomizations(long value) {
        copyOnWrite();
        instance.setMaxActiveCustomizations(value);
        return this;
      }
      /**
       * <code>int64 max_active_customizations = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearMaxActiveCustomizations() {
        copyOnWrite();
        instance.clearMaxActiveCustomizations();
        return this;
      }

      /**
       * <code>int64 num_drift = 6;</code>
       * @return The numDrift.
       */
      @java.lang.Override
      public long getNumDrift() {
        return instance.getNumDrift();
      }
      /**
       * <code>int64 num_drift = 6;</code>
       * @param value The numDrift to set.
       * @return This builder for chaining.
       */
      public Builder setNumDrift(long value) {
        copyOnWrite();
        instance.setNumDrift(value);
        return this;
      }
      /**
       * <code>int64 num_drift = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumDrift() {
        copyOnWrite();
        instance.clearNumDrift();
        return this;
      }

      /**
       * <code>int64 num_stun = 7;</code>
       * @return The numStun.
       */
      @java.lang.Override
      public long getNumStun() {
        return instance.getNumStun();
      }
      /**
       * <code>int64 num_stun = 7;</code>
       * @param value The numStun to set.
       * @return This builder for chaining.
       */
      public Builder setNumStun(long value) {
        copyOnWrite();
        instance.setNumStun(value);
        return this;
      }
      /**
       * <code>int64 num_stun = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumStun() {
        copyOnWrite();
        instance.clearNumStun();
        return this;
      }

      /**
       * <code>int64 num_crash = 8;</code>
       * @return The numCrash.
       */
      @java.lang.Override
      public long getNumCrash() {
        return instance.getNumCrash();
      }
      /**
       * <code>int64 num_crash = 8;</code>
       * @param value The numCrash to set.
       * @return This builder for chaining.
       */
      public Builder setNumCrash(long value) {
        copyOnWrite();
        instance.setNumCrash(value);
        return this;
      }
      /**
       * <code>int64 num_crash = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumCrash() {
        copyOnWrite();
        instance.clearNumCrash();
        return this;
      }

      /**
       * <code>int64 num_speed = 9;</code>
       * @return The numSpeed.
       */
      @java.lang.Override
      public long getNumSpeed() {
        return instance.getNumSpeed();
      }
      /**
       * <code>int64 num_speed = 9;</code>
       * @param value The numSpeed to set.
       * @return This builder for chaining.
       */
      public Builder setNumSpeed(long value) {
        copyOnWrite();
        instance.setNumSpeed(value);
        return this;
      }
      /**
       * <code>int64 num_speed = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumSpeed() {
        copyOnWrite();
        instance.clearNumSpeed();
        return this;
      }

      /**
       * <code>int64 num_bronze_medal = 10;</code>
       * @return The numBronzeMedal.
       */
      @java.lang.Override
      public long getNumBronzeMedal() {
        return instance.getNumBronzeMedal();
      }
      /**
       * <code>int64 num_bronze_medal = 10;</code>
       * @param value The numBronzeMedal to set.
       * @return This builder for chaining.
       */
      public Builder setNumBronzeMedal(long value) {
        copyOnWrite();
        instance.setNumBronzeMedal(value);
        return this;
      }
      /**
       * <code>int64 num_bronze_medal = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumBronzeMedal() {
        copyOnWrite();
        instance.clearNumBronzeMedal();
        return this;
      }

      /**
       * <code>int64 num_silver_medal = 11;</code>
       * @return The numSilverMedal.
       */
      @java.lang.Override
      public long getNumSilverMedal() {
        return instance.getNumSilverMedal();
      }
      /**
       * <code>int64 num_silver_medal = 11;</code>
       * @param value The numSilverMedal to set.
       * @return This builder for chaining.
       */
      public Builder setNumSilverMedal(long value) {
        copyOnWrite();
        instance.setNumSilverMedal(value);
        return this;
      }
      /**
       * <code>int64 num_silver_medal = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumSilverMedal() {
        copyOnWrite();
        instance.clearNumSilverMedal();
        return this;
      }

      /**
       * <code>int64 num_gold_medal = 12;</code>
       * @return The numGoldMedal.
       */
      @java.lang.Override
      public long getNumGoldMedal() {
        return instance.getNumGoldMedal();
      }
      /**
       * <code>int64 num_gold_medal = 12;</code>
       * @param value The numGoldMedal to set.
       * @return This builder for chaining.
       */
      public Builder setNumGoldMedal(long value) {
        copyOnWrite();
        instance.setNumGoldMedal(value);
        return this;
      }
      /**
       * <code>int64 num_gold_medal = 12;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumGoldMedal() {
        copyOnWrite();
        instance.clearNumGoldMedal();
        return this;
      }

      /**
       * <code>int64 num_platinum_medal = 13;</code>
       * @return The numPlatinumMedal.
       */
      @java.lang.Override
      public long getNumPlatinumMedal() {
        return instance.getNumPlatinumMedal();
      }
      /**
       * <code>int64 num_platinum_medal = 13;</code>
       * @param value The numPlatinumMedal to set.
       * @return This builder for chaining.
       */
      public Builder setNumPlatinumMedal(long value) {
        copyOnWrite();
        instance.setNumPlatinumMedal(value);
        return this;
      }
      /**
       * <code>int64 num_platinum_medal = 13;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumPlatinumMedal() {
        copyOnWrite();
        instance.clearNumPlatinumMedal();
        return this;
      }

      /**
       * <code>double top_speed_physical = 14;</code>
       * @return The topSpeedPhysical.
       */
      @java.lang.Override
      public double getTopSpeedPhysical() {
        return instance.getTopSpeedPhysical();
      }
      /**
       * <code>double top_speed_physical = 14;</code>
       * @param value The topSpeedPhysical to set.
       * @return This builder for chaining.
       */
      public Builder setTopSpeedPhysical(double value) {
        copyOnWrite();
        instance.setTopSpeedPhysical(value);
        return this;
      }
      /**
       * <code>double top_speed_physical = 14;</code>
       * @return This builder for chaining.
       */
      public Builder clearTopSpeedPhysical() {
        copyOnWrite();
        instance.clearTopSpeedPhysical();
        return this;
      }

      /**
       * <code>double miles_driven_physical = 15;</code>
       * @return The milesDrivenPhysical.
       */
      @java.lang.Override
      public double getMilesDrivenPhysical() {
        return instance.getMilesDrivenPhysical();
      }
      /**
       * <code>double miles_driven_physical = 15;</code>
       * @param value The milesDrivenPhysical to set.
       * @return This builder for chaining.
       */
      public Builder setMilesDrivenPhysical(double value) {
        copyOnWrite();
        instance.setMilesDrivenPhysical(value);
        return this;
      }
      /**
       * <code>double miles_driven_physical = 15;</code>
       * @return This builder for chaining.
       */
      public Builder clearMilesDrivenPhysical() {
        copyOnWrite();
        instance.clearMilesDrivenPhysical();
        return this;
      }

      /**
       * <code>double miles_driven_digital = 16;</code>
       * @return The milesDrivenDigital.
       */
      @java.lang.Override
      public double getMilesDrivenDigital() {
        return instance.getMilesDrivenDigital();
      }
      /**
       * <code>double miles_driven_digital = 16;</code>
       * @param value The milesDrivenDigital to set.
       * @return This builder for chaining.
       */
      public Builder setMilesDrivenDigital(double value) {
        copyOnWrite();
        instance.setMilesDrivenDigital(value);
        return this;
      }
      /**
       * <code>double miles_driven_digital = 16;</code>
       * @return This builder for chaining.
       */
      public Builder clearMilesDrivenDigital() {
        copyOnWrite();
        instance.clearMilesDrivenDigital();
        return this;
      }

      /**
       * <code>int64 races_completed = 17;</code>
       * @return The racesCompleted.
       */
      @java.lang.Override
      public long getRacesCompleted() {
        return instance.getRacesCompleted();
      }
      /**
       * <code>int64 races_completed = 17;</code>
       * @param value The racesCompleted to set.
       * @return This builder for chaining.
       */
      public Builder setRacesCompleted(long value) {
        copyOnWrite();
        instance.setRacesCompleted(value);
        return this;
      }
      /**
       * <code>int64 races_completed = 17;</code>
       * @return This builder for chaining.
       */
      public Builder clearRacesCompleted() {
        copyOnWrite();
        instance.clearRacesCompleted();
        return this;
      }

      /**
       * <code>int64 num_victories = 18;</code>
       * @return The numVictories.
       */
      @java.lang.Override
      public long getNumVictories() {
        return instance.getNumVictories();
      }
      /**
       * <code>int64 num_victories = 18;</code>
       * @param value The numVictories to set.
       * @return This builder for chaining.
       */
      public Builder setNumVictories(long value) {
        copyOnWrite();
        instance.setNumVictories(value);
        return this;
      }
      /**
       * <code>int64 num_victories = 18;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumVictories() {
        copyOnWrite();
        instance.clearNumVictories();
        return this;
      }

      /**
       * <code>int64 num_flawless_victories = 19;</code>
       * @return The numFlawlessVictories.
       */
      @java.lang.Override
      public long getNumFlawlessVictories() {
        return instance.getNumFlawlessVictories();
      }
      /**
       * <code>int64 num_flawless_victories = 19;</code>
       * @param value The numFlawlessVictories to set.
       * @return This builder for chaining.
       */
      public Builder setNumFlawlessVictories(long value) {
        copyOnWrite();
        instance.setNumFlawlessVictories(value);
        return this;
      }
      /**
       * <code>int64 num_flawless_victories = 19;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumFlawlessVictories() {
        copyOnWrite();
        instance.clearNumFlawlessVictories();
        return this;
      }

      /**
       * <code>int64 exp_lvl = 20;</code>
       * @return The expLvl.
       */
      @java.lang.Override
      public long getExpLvl() {
        return instance.getExpLvl();
      }
      /**
       * <code>int64 exp_lvl = 20;</code>
       * @param value The expLvl to set.
       * @return This builder for chaining.
       */
      public Builder setExpLvl(long value) {
        copyOnWrite();
        instance.setExpLvl(value);
        return this;
      }
      /**
       * <code>int64 exp_lvl = 20;</code>
       * @return This builder for chaining.
       */
      public Builder clearExpLvl() {
        copyOnWrite();
        instance.clearExpLvl();
        return this;
      }

      /**
       * <code>bool is_treasure_hunt = 21;</code>
       * @return The isTreasureHunt.
       */
      @java.lang.Override
      public boolean getIsTreasureHunt() {
        return instance.getIsTreasureHunt();
      }
      /**
       * <code>bool is_treasure_hunt = 21;</code>
       * @param value The isTreasureHunt to set.
       * @return This builder for chaining.
       */
      public Builder setIsTreasureHunt(boolean value) {
        copyOnWrite();
        instance.setIsTreasureHunt(value);
        return this;
      }
      /**
       * <code>bool is_treasure_hunt = 21;</code>
       * @return This builder for chaining.
       */
      public Builder clearIsTreasureHunt() {
        copyOnWrite();
        instance.clearIsTreasureHunt();
        return this;
      }

      /**
       * <code>.google.protobuf.Timestamp first_scan = 22;</code>
       */
      @java.lang.Override
      public boolean hasFirstScan() {
        return instance.hasFirstScan();
      }
      /**
       * <code>.google.protobuf.Timestamp first_scan = 22;</code>
       * @return The firstScan.
       */
      @java.lang.Override
      public com.google.protobuf.Timestamp getFirstScan() {
        return instance.getFirstScan();
      }
      /**
       * <code>.google.protobuf.Timestamp first_scan = 22;</code>
       */
      public Builder setFirstScan(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.setFirstScan(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Timestamp first_scan = 22;</code>
       */
      public Builder setFirstScan(
          com.google.protobuf.Timestamp.Builder builderForValue) {
        copyOnWrite();
        instance.setFirstScan(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp first_scan = 22;</code>
       */
      public Builder mergeFirstScan(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.mergeFirstScan(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp first_scan = 22;</code>
       */
      public Builder clearFirstScan() {  copyOnWrite();
        instance.clearFirstScan();
        return this;
      }

      @java.lang.Override
      public int getCustomizationsCount() {
        // Counts distinct keys in the instance's map.
        return instance.getCustomizationsMap().size();
      }
      /**
       * <code>map&lt;int64, bool&gt; customizations = 23;</code>
       */
      @java.lang.Override
      public boolean containsCustomizations(
          long key) {

        return instance.getCustomizationsMap().containsKey(key);
      }

      public Builder clearCustomizations() {
        copyOnWrite();
        // Clears only the builder's copy, which copyOnWrite has just made private to it.
        instance.getMutableCustomizationsMap().clear();
        return this;
      }
      /**
       * <code>map&lt;int64, bool&gt; customizations = 23;</code>
       */

      public Builder removeCustomizations(
          long key) {
        copyOnWrite();
        // Removing an absent key does nothing.
        instance.getMutableCustomizationsMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getCustomizationsMap()} instead.
       */
      @java.lang.Override
      @java.lang.Deprecated
      public java.util.Map<java.lang.Long, java.lang.Boolean> getCustomizations() {
        return getCustomizationsMap();
      }
      /**
       * <code>map&lt;int64, bool&gt; customizations = 23;</code>
       */
      @java.lang.Override

      public java.util.Map<java.lang.Long, java.lang.Boolean> getCustomizationsMap() {
        // Read-only view, so map changes must use the put and remove methods.
        return java.util.Collections.unmodifiableMap(
            instance.getCustomizationsMap());
      }
      /**
       * <code>map&lt;int64, bool&gt; customizations = 23;</code>
       */
      @java.lang.Override

      public boolean getCustomizationsOrDefault(
          long key,
          boolean defaultValue) {

        java.util.Map<java.lang.Long, java.lang.Boolean> map =
            instance.getCustomizationsMap();
        // A stored false is returned as is; defaultValue is used only when the key is absent.
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;int64, bool&gt; customizations = 23;</code>
       */
      @java.lang.Override

      public boolean getCustomizationsOrThrow(
          long key) {

        java.util.Map<java.lang.Long, java.lang.Boolean> map =
            instance.getCustomizationsMap();
        if (!map.containsKey(key)) {
          // A missing key throws IllegalArgumentException.
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder putCustomizations(
          long key,
          boolean value) {

        copyOnWrite();
        // The key and value are primitives and cannot be null; putting an existing key replaces
        // its value.
        instance.getMutableCustomizationsMap().put(key, value);
        return this;
      }
      /**
       * <code>map&lt;int64, bool&gt; customizations = 23;</code>
       */

      public Builder putAllCustomizations(
          java.util.Map<java.lang.Long, java.lang.Boolean> values) {
        copyOnWrite();
        // Adds every entry of values, replacing the values of keys already present.
        instance.getMutableCustomizationsMap().putAll(values);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new mcpp.hwid.ProductOuterClass.ProductInstance();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the map; this message has no lists.
          customizations_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          mcpp.hwid.ProductOuterClass.ProductInstance other = (mcpp.hwid.ProductOuterClass.ProductInstance) arg1;
          // When merging, a false in other never overwrites a true here.
          bonded_ = visitor.visitBoolean(bonded_ != false, bonded_,
              other.bonded_ != false, other.bonded_);
          totalLaps_ = visitor.visitLong(totalLaps_ != 0L, totalLaps_,
              other.totalLaps_ != 0L, other.totalLaps_);
          maxActiveCustomizations_ = visitor.visitLong(maxActiveCustomizations_ != 0L, maxActiveCustomizations_,
              other.maxActiveCustomizations_ != 0L, other.maxActiveCustomizations_);
          numDrift_ = visitor.visitLong(numDrift_ != 0L, numDrift_,
              other.numDrift_ != 0L, other.numDrift_);
          numStun_ = visitor.visitLong(numStun_ != 0L, numStun_,
              other.numStun_ != 0L, other.numStun_);
          numCrash_ = visitor.visitLong(numCrash_ != 0L, numCrash_,
              other.numCrash_ != 0L, other.numCrash_);
          numSpeed_ = visitor.visitLong(numSpeed_ != 0L, numSpeed_,
              other.numSpeed_ != 0L, other.numSpeed_);
          numBronzeMedal_ = visitor.visitLong(numBronzeMedal_ != 0L, numBronzeMedal_,
              other.numBronzeMedal_ != 0L, other.numBronzeMedal_);
          numSilverMedal_ = visitor.visitLong(numSilverMedal_ != 0L, numSilverMedal_,
              other.numSilverMedal_ != 0L, other.numSilverMedal_);
          numGoldMedal_ = visitor.visitLong(numGoldMedal_ != 0L, numGoldMedal_,
              other.numGoldMedal_ != 0L, other.numGoldMedal_);
          numPlatinumMedal_ = visitor.visitLong(numPlatinumMedal_ != 0L, numPlatinumMedal_,
              other.numPlatinumMedal_ != 0L, other.numPlatinumMedal_);
          // The flags use != 0D, so a -0.0 in other counts as unset and never overwrites this
          // field during a merge.
          topSpeedPhysical_ = visitor.visitDouble(topSpeedPhysical_ != 0D, topSpeedPhysical_,
              other.topSpeedPhysical_ != 0D, other.topSpeedPhysical_);
          milesDrivenPhysical_ = visitor.visitDouble(milesDrivenPhysical_ != 0D, milesDrivenPhysical_,
              other.milesDrivenPhysical_ != 0D, other.milesDrivenPhysical_);
          milesDrivenDigital_ = visitor.visitDouble(milesDrivenDigital_ != 0D, milesDrivenDigital_,
              other.milesDrivenDigital_ != 0D, other.milesDrivenDigital_);
          racesCompleted_ = visitor.visitLong(racesCompleted_ != 0L, racesCompleted_,
              other.racesCompleted_ != 0L, other.racesCompleted_);
          numVictories_ = visitor.visitLong(numVictories_ != 0L, numVictories_,
              other.numVictories_ != 0L, other.numVictories_);
          numFlawlessVictories_ = visitor.visitLong(numFlawlessVictories_ != 0L, numFlawlessVictories_,
              other.numFlawlessVictories_ != 0L, other.numFlawlessVictories_);
          expLvl_ = visitor.visitLong(expLvl_ != 0L, expLvl_,
              other.expLvl_ != 0L, other.expLvl_);
          isTreasureHunt_ = visitor.visitBoolean(isTreasureHunt_ != false, isTreasureHunt_,
              other.isTreasureHunt_ != false, other.isTreasureHunt_);
          firstScan_ = visitor.visitMessage(firstScan_, other.firstScan_);
          // The visitor combines maps; when merging, an entry in other replaces this one's entry
          // for the same key.
          customizations_ = visitor.visitMap(
              customizations_, other.internalGetCustomizations());
          // Bits are combined only when the visitor is the merge visitor.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          // Returns this instance, which now holds the visited values.
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 = (1 << 3) | 0 for bonded. readBool treats any non-zero varint as true.
                case 8: {
                  bonded_ = input.readBool();
                  break;
                }
                case 16: {
                  totalLaps_ = input.readInt64();
                  break;
                }
                // Tag 40 = (5 << 3) | 0. There is no case for fields 3 and 4 (tags 24 and 32 as
                // varints), so those records go to skipField and are lost.
                case 40: {
                  maxActiveCustomizations_ = input.readInt64();
                  break;
                }
                case 48: {
                  numDrift_ = input.readInt64();
                  break;
                }
                case 56: {
                  numStun_ = input.readInt64();
                  break;
                }
                case 64: {
                  numCrash_ = input.readInt64();
                  break;
                }
                case 72: {
                  numSpeed_ = input.readInt64();
                  break;
                }
                case 80: {
                  numBronzeMedal_ = input.readInt64();
                  break;
                }
                case 88: {
                  numSilverMedal_ = input.readInt64();
                  break;
                }
                case 96: {
                  numGoldMedal_ = input.readInt64();
                  break;
                }
                case 104: {
                  numPlatinumMedal_ = input.readInt64();
                  break;
                }
                // Tag 113 = (14 << 3) | 1. Wire type 1 is a fixed 64-bit value, read here as a
                // double.
                case 113: {
                  topSpeedPhysical_ = input.readDouble();
                  break;
                }
                case 121: {
                  milesDrivenPhysical_ = input.readDouble();
                  break;
                }
                // Tag 129 = (16 << 3) | 1; from field 16 on, tags are two varint bytes long.
                case 129: {
                  milesDrivenDigital_ = input.readDouble();
                  break;
                }
                // Tag 136 = (17 << 3) | 0, a two-byte varint tag.
                case 136: {
                  racesCompleted_ = input.readInt64();
                  break;
                }
                case 144: {
                  numVictories_ = input.readInt64();
                  break;
                }
                case 152: {
                  numFlawlessVictories_ = input.readInt64();
                  break;
                }
                case 160: {
                  expLvl_ = input.readInt64();
                  break;
                }
                // Tag 168 = (21 << 3) | 0 for is_treasure_hunt.
                case 168: {
                  isTreasureHunt_ = input.readBool();
                  break;
                }
                // Tag 178 = (22 << 3) | 2. A second first_scan record merges into the first,
                // keeping fields the later record leaves at zero.
                case 178: {
                  com.google.protobuf.Timestamp.Builder subBuilder = null;
                  if (firstScan_ != null) {
                    subBuilder = firstScan_.toBuilder();
                  }
                  firstScan_ = input.readMessage(com.google.protobuf.Timestamp.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(firstScan_);
                    firstScan_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Tag 186 = (23 << 3) | 2. Each record carries one key and value pair, and a later
                // pair with a key already present replaces its value.
                case 186: {
                  // Copied before the first entry because the field may still be the frozen shared
                  // empty map.
                  if (!customizations_.isMutable()) {
                    customizations_ = customizations_.mutableCopy();
                  }
                  // Reads one nested entry and puts it into the map, so later records win for
                  // duplicate keys.
                  CustomizationsDefaultEntryHolder.defaultEntry.parseInto(
                      customizations_, input, extensionRegistry);
                  break;
                }
                default: {
                  // Unlisted fields, including 3 and 4, are skipped and not kept.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped in a RuntimeException, with the partial message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<mcpp.hwid.ProductOuterClass.ProductInstance> parser = PARSER;
          if (parser == null) {
            // Same double-checked creation as the other parsers.
            synchronized (mcpp.hwid.ProductOuterClass.ProductInstance.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ProductInstance>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final mcpp.hwid.ProductOuterClass.ProductInstance DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProductInstance();
      // Freezes the default's map so no instance can write into it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static mcpp.hwid.ProductOuterClass.ProductInstance getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ProductInstance> PARSER;

    public static com.google.protobuf.Parser<ProductInstance> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only interface shared by ProductInstance and its builder, including the map accessors.
   */
  public interface ProductInstanceOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>bool bonded = 1;</code>
     * @return The bonded.
     */
    boolean getBonded();

    /**
     * <code>int64 total_laps = 2;</code>
     * @return The totalLaps.
     */
    long getTotalLaps();

    /**
     * <code>int64 max_active_customizations = 5;</code>
     * @return The maxActiveCustomizations.
     */
    long getMaxActiveCustomizations();

    /**
     * <code>int64 num_drift = 6;</code>
     * @return The numDrift.
     */
    long getNumDrift();

    /**
     * <code>int64 num_stun = 7;</code>
     * @return The numStun.
     */
    long getNumStun();

    /**
     * <code>int64 num_crash = 8;</code>
     * @return The numCrash.
     */
    long getNumCrash();

    /**
     * <code>int64 num_speed = 9;</code>
     * @return The numSpeed.
     */
    long getNumSpeed();

    /**
     * <code>int64 num_bronze_medal = 10;</code>
     * @return The numBronzeMedal.
     */
    long getNumBronzeMedal();

    /**
     * <code>int64 num_silver_medal = 11;</code>
     * @return The numSilverMedal.
     */
    long getNumSilverMedal();

    /**
     * <code>int64 num_gold_medal = 12;</code>
     * @return The numGoldMedal.
     */
    long getNumGoldMedal();

    /**
     * <code>int64 num_platinum_medal = 13;</code>
     * @return The numPlatinumMedal.
     */
    long getNumPlatinumMedal();

    /**
     * <code>double top_speed_physical = 14;</code>
     * @return The topSpeedPhysical.
     */
    double getTopSpeedPhysical();

    /**
     * <code>double miles_driven_physical = 15;</code>
     * @return The milesDrivenPhysical.
     */
    double getMilesDrivenPhysical();

    /**
     * <code>double miles_driven_digital = 16;</code>
     * @return The milesDrivenDigital.
     */
    double getMilesDrivenDigital();

    /**
     * <code>int64 races_completed = 17;</code>
     * @return The racesCompleted.
     */
    long getRacesCompleted();

    /**
     * <code>int64 num_victories = 18;</code>
     * @return The numVictories.
     */
    long getNumVictories();

    /**
     * <code>int64 num_flawless_victories = 19;</code>
     * @return The numFlawlessVictories.
     */
    long getNumFlawlessVictories();

    /**
     * <code>int64 exp_lvl = 20;</code>
     * @return The expLvl.
     */
    long getExpLvl();

    /**
     * <code>bool is_treasure_hunt = 21;</code>
     * @return The isTreasureHunt.
     */
    boolean getIsTreasureHunt();

    /**
     * <code>.google.protobuf.Timestamp first_scan = 22;</code>
     */
    boolean hasFirstScan();
    /**
     * <code>.google.protobuf.Timestamp first_scan = 22;</code>
     * @return The firstScan.
     */
    com.google.protobuf.Timestamp getFirstScan();

    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */
    int getCustomizationsCount();
    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */
    boolean containsCustomizations(
        long key);
    /**
     * Use {@link #getCustomizationsMap()} instead.
     */
    @java.lang.Deprecated
    java.util.Map<java.lang.Long, java.lang.Boolean>
    getCustomizations();
    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */
    java.util.Map<java.lang.Long, java.lang.Boolean>
    getCustomizationsMap();
    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */

    boolean getCustomizationsOrDefault(
        long key,
        boolean defaultValue);
    /**
     * <code>map&lt;int64, bool&gt; customizations = 23;</code>
     */

    boolean getCustomizationsOrThrow(
        long key);
  }
}
