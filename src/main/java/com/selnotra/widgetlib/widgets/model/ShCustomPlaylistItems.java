package com.selnotra.widgetlib.widgets.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.stream.Stream;

/**
 * The type Sh custom playlist items.
 */
public class ShCustomPlaylistItems extends ArrayList<Parcelable> implements Parcelable, Serializable {
    private ArrayList<ShCustomPlaylistItem> mShCustomPlaylistItems;

    /**
     * Instantiates a new Sh custom playlist items.
     */
    public ShCustomPlaylistItems() { }

    /**
     * Getm sh custom playlists array list.
     *
     * @return the array list
     */
    public ArrayList<ShCustomPlaylistItem> getmShCustomPlaylists() {
        return mShCustomPlaylistItems;
    }

    /**
     * Sets m sh custom playlists.
     *
     * @param mShCustomPlaylistItems the m sh custom playlist items
     */
    public void setmShCustomPlaylists(ArrayList<ShCustomPlaylistItem> mShCustomPlaylistItems) {
        // The list reference is kept without copying, and it is the only content this object
        // parcels.
        this.mShCustomPlaylistItems = mShCustomPlaylistItems;
    }

    /**
     * Instantiates a new Sh custom playlist items.
     *
     * @param in the in
     */
    public ShCustomPlaylistItems(Parcel in) {
        // Only the inner item list is restored, so the ArrayList base is empty after unparcelling.
        mShCustomPlaylistItems = in.createTypedArrayList(ShCustomPlaylistItem.CREATOR);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<ShCustomPlaylistItems> CREATOR = new Creator<ShCustomPlaylistItems>() {
        @Override
        public ShCustomPlaylistItems createFromParcel(Parcel in) {
            return new ShCustomPlaylistItems(in);
        }

        @Override
        public ShCustomPlaylistItems[] newArray(int size) {
            return new ShCustomPlaylistItems[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the inner list is written, each item through its own writeToParcel. A null list
        // round-trips as null.
        parcel.writeTypedList(mShCustomPlaylistItems);
    }

    @Override
    public Stream<Parcelable> stream() {
        return null;
    }
}
