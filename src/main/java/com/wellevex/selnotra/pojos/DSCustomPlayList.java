/*
 * Holds a device serial id together with a list of playlist edit entries; both fields start null
 * and change only through the plain setters below.
 */
package com.wellevex.selnotra.pojos;

import com.selnotra.widgetlib.widgets.model.DSEditPlaylist;

import java.util.ArrayList;

public class DSCustomPlayList {

    String mDeviceSerialId;

    ArrayList<DSEditPlaylist> mSongsList;

    public String getDeviceSerialId() {
        return mDeviceSerialId;
    }

    public void setDeviceSerialId(String mDeviceSerialId) {
        this.mDeviceSerialId = mDeviceSerialId;
    }

    public ArrayList<DSEditPlaylist> getSongsList() {
        return mSongsList;
    }

    /**
     * Stores the passed list reference unchanged, so getSongsList returns that same instance.
     */
    public void setSongsList(ArrayList<DSEditPlaylist> mSongsList) {
        this.mSongsList = mSongsList;
    }
}
