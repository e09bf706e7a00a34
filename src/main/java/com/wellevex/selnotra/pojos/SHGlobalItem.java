/*
 * Bundles a serial id with an SHPresetItem, a power flag, a list of ColorPalette entries, a list
 * of ShCustomPlaylistItem entries and one FPSeahorseModel.SOUND_MODE_SEAHORSE value. Every
 * accessor stores or returns the reference directly, so lists passed to the setters are shared
 * with the caller rather than copied.
 */
package com.wellevex.selnotra.pojos;

import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItem;
import com.norbeza.brivono.api.models.FPSeahorseModel;

import java.util.ArrayList;

public class SHGlobalItem {

    private String serialId;
    private SHPresetItem presetItem;
    private boolean powerStatus;
    private ArrayList<ColorPalette> colorPaletteList;
    private ArrayList<ShCustomPlaylistItem> shCustomPlaylistItems;
    private FPSeahorseModel.SOUND_MODE_SEAHORSE mSongNameIfSoundModeOff;

public FPSeahorseModel.SOUND_MODE_SEAHORSE getmSongNameIfSoundModeOff() {
        return mSongNameIfSoundModeOff;
}

public void setmSongNameIfSoundModeOff(FPSeahorseModel.SOUND_MODE_SEAHORSE mSongNameIfSoundModeOff) {
        this.mSongNameIfSoundModeOff = mSongNameIfSoundModeOff;
}

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public SHPresetItem getPresetItem() {
        return presetItem;
    }

    public void setPresetItem(SHPresetItem presetItem) {
        this.presetItem = presetItem;
    }

    /**
     * powerStatus is a primitive boolean, so this getter boxes it, never returns null and gives
     * false until set.
     */
    public Boolean getPowerStatus() {
        return powerStatus;
    }

    /**
     * The Boolean argument is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setPowerStatus(Boolean powerStatus) {
        this.powerStatus = powerStatus;
    }

    public ArrayList<ColorPalette> getColorPaletteList() {
        return colorPaletteList;
    }

    public void setColorPaletteList(ArrayList<ColorPalette> colorPaletteList) {
        this.colorPaletteList = colorPaletteList;
    }

    /**
     * The accessor names differ from the field name; both accessors work on shCustomPlaylistItems.
     */
    public ArrayList<ShCustomPlaylistItem> getCustomPlaylistItems() {
        return shCustomPlaylistItems;
    }

    public void setCustomPlaylistItems(final ArrayList<ShCustomPlaylistItem> shCustomPlaylistItems) {
        this.shCustomPlaylistItems = shCustomPlaylistItems;
    }

}
