package com.selnotra.widgetlib.widgets.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The type Sh custom playlist item.
 */
public class ShCustomPlaylistItem implements Parcelable, Serializable {

    private String mItemName;
    private boolean mIsSelected;

    /**
     * Gets m item name.
     *
     * @return the m item name
     */
    public String getmItemName() {
        return mItemName;
    }

    /**
     * Sets m item name.
     *
     * @param mItemName the m item name
     */
    public void setmItemName(String mItemName) {
        this.mItemName = mItemName;
    }

    /**
     * Ism is selected boolean.
     *
     * @return the boolean
     */
    public boolean ismIsSelected() {
        return mIsSelected;
    }

    /**
     * Sets m is selected.
     *
     * @param mIsSelected the m is selected
     */
    public void setmIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    /**
     * Instantiates a new Sh custom playlist item.
     *
     * @param mItemName   the m item name
     * @param mIsSelected the m is selected
     */
    public ShCustomPlaylistItem(String mItemName, boolean mIsSelected) {
        // The name is not checked for null. writeString accepts null and readString returns it as
        // null.
        this.mItemName = mItemName;
        this.mIsSelected = mIsSelected;
    }

    /**
     * Instantiates a new Sh custom playlist item.
     *
     * @param in the in
     */
    protected ShCustomPlaylistItem(Parcel in) {
        mItemName = in.readString();
        // This must mirror writeToParcel: the name first, then one byte for the flag, where any
        // nonzero value means true.
        mIsSelected = in.readByte() != 0;
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<ShCustomPlaylistItem> CREATOR = new Creator<ShCustomPlaylistItem>() {
        @Override
        public ShCustomPlaylistItem createFromParcel(Parcel in) {
            return new ShCustomPlaylistItem(in);
        }

        @Override
        public ShCustomPlaylistItem[] newArray(int size) {
            return new ShCustomPlaylistItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mItemName);
        // The flag is written as 1 for true and 0 for false, and it must stay after the name to
        // match the Parcel constructor.
        parcel.writeByte((byte) (mIsSelected ? 1 : 0));
    }
}
