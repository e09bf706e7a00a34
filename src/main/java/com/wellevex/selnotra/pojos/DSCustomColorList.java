/*
 * Holds a device serial id together with a list of color palettes; both fields start null and are
 * set separately through setters, with no checks.
 */
package com.wellevex.selnotra.pojos;

import com.selnotra.widgetlib.widgets.model.ColorPalette;

import java.util.ArrayList;

public class DSCustomColorList {

    String mDeviceSerialId;
    ArrayList<ColorPalette> mColorList;

    public String getDeviceSerialId() {
        return mDeviceSerialId;
    }

    public void setDeviceSerialId(String mDeviceSerialId) {
        this.mDeviceSerialId = mDeviceSerialId;
    }

    public ArrayList<ColorPalette> getColorsList() {
        return mColorList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getColorsList.
     */
    public void setColorsList(ArrayList<ColorPalette> ColorList) {
        this.mColorList = ColorList;
    }

}
