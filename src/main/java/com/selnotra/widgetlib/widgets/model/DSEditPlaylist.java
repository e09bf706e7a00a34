package com.selnotra.widgetlib.widgets.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The type Ds edit playlist.
 */
public class DSEditPlaylist implements Parcelable, Serializable {

    private String mSongListName;
    /**
     * Both fields are null after the no-argument constructor until their setters run.
     */
    private ArrayList<DSCustomPlaylistItem> mPlayListItem;

    /**
     * Instantiates a new Ds edit playlist.
     */
    public DSEditPlaylist() { }

    /**
     * The constant CREATOR.
     */
    public static final Creator<DSEditPlaylist> CREATOR = new Creator<DSEditPlaylist>() {
        @Override
        public DSEditPlaylist createFromParcel(Parcel in) {
            return new DSEditPlaylist(in);
        }

        @Override
        public DSEditPlaylist[] newArray(int size) {
            return new DSEditPlaylist[size];
        }
    };

    /**
     * Gets song list name.
     *
     * @return the song list name
     */
    public String getSongListName() {
        return mSongListName;
    }

    /**
     * Sets song list name.
     *
     * @param mSongListName the m song list name
     */
    public void setSongListName(String mSongListName) {
        this.mSongListName = mSongListName;
    }

    /**
     * Gets play list item.
     *
     * @return the play list item
     */
    public ArrayList<DSCustomPlaylistItem> getPlayListItem() {
        return mPlayListItem;
    }

    /**
     * Sets play list item.
     *
     * @param mPlayListItem the m play list item
     */
    public void setPlayListItem(ArrayList<DSCustomPlaylistItem> mPlayListItem) {
        this.mPlayListItem = mPlayListItem;
    }

    /**
     * Instantiates a new Ds edit playlist.
     *
     * @param in the in
     */
    protected DSEditPlaylist(Parcel in) {
        // The name is read first and then the item list, matching the order in writeToParcel.
        mSongListName = in.readString();
        // Each item is rebuilt through DSCustomPlaylistItem.CREATOR, and a list written as null
        // comes back as null.
        mPlayListItem = in.createTypedArrayList(DSCustomPlaylistItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mSongListName);
        // A typed list writes no class names, so the reader must use the matching CREATOR for the
        // same item type.
        parcel.writeTypedList(mPlayListItem);
    }
}
