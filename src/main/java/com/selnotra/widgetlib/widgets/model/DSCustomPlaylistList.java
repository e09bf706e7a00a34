package com.selnotra.widgetlib.widgets.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The type Ds custom playlist list.
 */
public class DSCustomPlaylistList extends ArrayList<Parcelable> implements Parcelable, Serializable {

    /**
     * The M custom playlists.
     */
    private ArrayList<DSEditPlaylist> mCustomPlaylists;

    /**
     * Gets custom playlists.
     *
     * @return the custom playlists
     */
    public ArrayList<DSEditPlaylist> getCustomPlaylists() {
        return mCustomPlaylists;
    }

    /**
     * Sets custom playlists.
     *
     * @param customPlaylists the custom playlists
     */
    public void setCustomPlaylists(ArrayList<DSEditPlaylist> customPlaylists) {
        // The reference is stored without copying, so the caller's later edits show here.
        mCustomPlaylists = customPlaylists;
    }

    /**
     * Instantiates a new Ds custom playlist list.
     */
    public DSCustomPlaylistList() {
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<DSCustomPlaylistList> CREATOR = new Creator<DSCustomPlaylistList>() {
        @Override
        public DSCustomPlaylistList createFromParcel(Parcel in) {
            return new DSCustomPlaylistList(in);
        }

        @Override
        public DSCustomPlaylistList[] newArray(int size) {
            return new DSCustomPlaylistList[size];
        }
    };

    /**
     * Instantiates a new Ds custom playlist list.
     *
     * @param in the in
     */
    protected DSCustomPlaylistList(Parcel in) {
        // Only mCustomPlaylists is restored. Elements held by the ArrayList base itself are not
        // read from the parcel.
        mCustomPlaylists = in.createTypedArrayList(DSEditPlaylist.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null list is written as null, and createTypedArrayList then gives null back, so null
        // survives the round trip.
        parcel.writeTypedList(mCustomPlaylists);
    }

}
