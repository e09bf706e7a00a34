package com.selnotra.widgetlib.widgets.model;

/**
 * The type Color palette unit.
 */
public class ColorPaletteUnit {
    /**
     * The Circularposition.
     */
    int circularposition;

    /**
     * The Colorcode.
     */
    int colorcode;

    /**
     * The Isfilled.
     */
    Boolean isfilled;

    /**
     * Instantiates a new Color palette unit.
     *
     * @param colorcode the colorcode
     * @param isfilled  the isfilled
     */
    public ColorPaletteUnit(int colorcode, Boolean isfilled) {
        // A null isfilled is accepted here and later reads back as false.
        this.colorcode = colorcode;
        this.isfilled = isfilled;
    }

    /**
     * Instantiates a new Color palette unit.
     *
     * @param colorcode the colorcode
     */
    public ColorPaletteUnit(int colorcode) {
        // isfilled stays null and circularposition stays 0 until their setters are called.
        this.colorcode = colorcode;
    }

    /**
     * Gets circularposition.
     *
     * @return the circularposition
     */
    public int getCircularposition() {
        return circularposition;
    }

    /**
     * Sets circularposition.
     *
     * @param circularposition the circularposition
     */
    public void setCircularposition(int circularposition) {
        this.circularposition = circularposition;
    }


    /**
     * Gets colorcode.
     *
     * @return the colorcode
     */
    public int getColorcode() {
        return colorcode;
    }

    /**
     * Sets colorcode.
     *
     * @param colorcode the colorcode
     */
    public void setColorcode(int colorcode) {
        this.colorcode = colorcode;
    }


    /**
     * Gets isfilled.
     *
     * @return the isfilled, false when it was never set
     */
    public boolean getIsfilled() {
        // Null-safe unboxing, so a flag that was never set reads as false instead of throwing.
        return isfilled != null && isfilled;
    }

    /**
     * Sets isfilled.
     *
     * @param isfilled the isfilled
     */
    public void setIsfilled(boolean isfilled) {
        // The value is autoboxed, so after this call the flag is never null.
        this.isfilled = isfilled;
    }
}
