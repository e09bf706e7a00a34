package com.selnotra.widgetlib.widgets.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The type Ds custom playlist item.
 */
public class DSCustomPlaylistItem implements Parcelable, Serializable {
    private String mSongName;
    private boolean mIsSelected;
    private int mSongPosition;

    /**
     * Gets m song position.
     *
     * @return the m song position
     */
    public int getmSongPosition() {
        // The position is stored and returned as given, with no range check.
        return mSongPosition;
    }

    /**
     * Sets m song position.
     *
     * @param mSongPosition the m song position
     */
    public void setmSongPosition(int mSongPosition) {
        this.mSongPosition = mSongPosition;
    }


    /**
     * Instantiates a new Ds custom playlist item.
     *
     * @param SongName     the name
     * @param IsSelected   the is selected
     * @param SongPosition the song position
     */
    public DSCustomPlaylistItem(String SongName, boolean IsSelected, int SongPosition) {
        mSongName = SongName;
        mIsSelected = IsSelected;
        mSongPosition = SongPosition;
    }

    /**
     * Gets song name.
     *
     * @return the song name
     */
    public String getSongName() {
        return mSongName;
    }

    /**
     * Sets song name.
     *
     * @param mSongName the m song name
     */
    public void setSongName(String mSongName) {
        this.mSongName = mSongName;
    }

    /**
     * Is is selected boolean.
     *
     * @return the boolean
     */
    public boolean isIsSelected() {
        return mIsSelected;
    }

    /**
     * Sets is selected.
     *
     * @param mIsSelected the m is selected
     */
    public void setIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<DSCustomPlaylistItem> CREATOR = new Creator<DSCustomPlaylistItem>() {
        @Override
        public DSCustomPlaylistItem createFromParcel(Parcel in) {
            // Parcel uses this to rebuild items, so the read order in the Parcel constructor
            // defines the wire format.
            return new DSCustomPlaylistItem(in);
        }

        @Override
        public DSCustomPlaylistItem[] newArray(int size) {
            return new DSCustomPlaylistItem[size];
        }
    };

    /**
     * Instantiates a new Ds custom playlist item.
     *
     * @param in the in
     */
    protected DSCustomPlaylistItem(Parcel in) {
        mSongName = in.readString();
        // The flag travels as one byte, and any nonzero byte reads back as true.
        mIsSelected = in.readByte() != 0;
        mSongPosition = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is name, selected byte, then position. The Parcel constructor reads in
        // the same order, so both must change together.
        parcel.writeString(mSongName);
        parcel.writeByte((byte) (mIsSelected ? 1 : 0));
        parcel.writeInt(mSongPosition);
    }

}
