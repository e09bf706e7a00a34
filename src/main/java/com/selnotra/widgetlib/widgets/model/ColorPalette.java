package com.selnotra.widgetlib.widgets.model;

import java.util.ArrayList;

/**
 * The type Color palette.
 */
public class ColorPalette {

    /**
     * The Colorunits.
     */
    ArrayList<ColorPaletteUnit> colorunits;
    /**
     * The Isfilled.
     */
    boolean isfilled;

    /**
     * The Is selected.
     */
    boolean isSelected;

    /**
     * Gets colorunits.
     *
     * @return the colorunits
     */
    public ArrayList<ColorPaletteUnit> getColorunits() {
        // The live list is returned, not a copy, and it is null until setColorunits is called.
        return colorunits;
    }

    /**
     * Sets colorunits.
     *
     * @param colorunits the colorunits
     */
    public void setColorunits(ArrayList<ColorPaletteUnit> colorunits) {
        // The caller's list is stored itself, so later edits to it change this palette too.
        this.colorunits = colorunits;
    }

    /**
     * Is isfilled boolean.
     *
     * @return the boolean
     */
    public boolean isIsfilled() {
        return isfilled;
    }

    /**
     * Sets isfilled.
     *
     * @param isfilled the isfilled
     */
    public void setIsfilled(boolean isfilled) {
        this.isfilled = isfilled;
    }

    /**
     * Is selected boolean.
     *
     * @return the boolean
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets selected.
     *
     * @param selected the selected
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
