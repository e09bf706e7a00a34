/*
 * Wraps a list of RNPPresetList objects behind a plain getter and setter, holding whatever list
 * reference was last set.
 */
package com.wellevex.selnotra.pojos;

import java.util.List;

public class RNPMultipleDevicePresets {

    private List<RNPPresetList> rnpPresetLists;

    public List<RNPPresetList> getRnpPresetLists() {
        return rnpPresetLists;
    }

    public void setRnpPresetLists(List<RNPPresetList> rnpPresetLists) {
        this.rnpPresetLists = rnpPresetLists;
    }
}
