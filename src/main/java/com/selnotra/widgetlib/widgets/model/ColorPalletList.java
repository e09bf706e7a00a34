package com.selnotra.widgetlib.widgets.model;

import java.util.ArrayList;

/**
 * The type Color pallet list.
 */
public class ColorPalletList {

    /**
     * The Color palletelist.
     */
    public static ArrayList<ColorPalette> colorPalletelist = new ArrayList<>();

    /**
     * Gets color palletelist.
     *
     * @return the color palletelist
     */
    public static ArrayList<ColorPalette> getColorPalletelist() {
        // Returns the single static list, so edits made through it are seen by every caller.
        return colorPalletelist;
    }

    /**
     * Sets color palletelist.
     *
     * @param colorPalletelist the color palletelist
     */
    public static void setColorPalletelist(ArrayList<ColorPalette> colorPalletelist) {
        // The entries are copied into a fresh list, so later changes to the argument do not show
        // here. A null argument throws.
        ColorPalletList.colorPalletelist = new ArrayList<>();
        ColorPalletList.colorPalletelist.addAll(colorPalletelist);
    }
}
