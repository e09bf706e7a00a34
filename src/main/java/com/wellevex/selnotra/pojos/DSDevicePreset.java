/*
 * A holder whose fields are filled from outside: the class has no setters and no constructor
 * arguments, so each field keeps its Java default until something writes it directly. That default
 * is 0 for an int and null for a Boolean or String. Six custom-colour strings come first, then the
 * values of preset 1, then the same set of values for preset 2.
 */
package com.wellevex.selnotra.pojos;

/**
 * The deluxe soother's two saved presets as read back from the account service's product
 * settings, one field per preset value (see RNPDevicePreset).
 */
public class DSDevicePreset {
    /**
     * The colours are held as text, and nothing here checks their format.
     */
    private String soother2LedCustomColor1;
    private String soother2LedCustomColor2;
    private String soother2LedCustomColor3;
    private String sootherLedCustomColor1;
    private String sootherLedCustomColor2;
    private String sootherLedCustomColor3;
    /**
     * Preset 1's values, one field each. Since the ints default to 0, a missing brightness, timer,
     * speed or volume reads as 0 rather than as unset.
     */
    private int sootherPreset1AnimalPBrightness;
    /**
     * Boolean wrappers rather than boolean, so a missing value stays null. Unboxing that null into
     * a boolean throws a NullPointerException.
     */
    private Boolean sootherPreset1IsAnimalOn;
    private Boolean sootherPreset1IsNightLightOn;
    private int sootherPreset1LightPBrightness;
    private int sootherPreset1LightTimer;
    private int sootherPreset1ProjectionSpeed;
    /**
     * The sound mode and the star colour sequence are plain strings, and nothing here matches them
     * against device values.
     */
    private String sootherPreset1SoundMode;
    private int sootherPreset1SoundTimer;
    private String sootherPreset1StarColorSequence;
    private int sootherPreset1StarPBrightness;
    private int sootherPreset1Volume;
    /**
     * Preset 2 has the same fields, with the same types and in the same order, as preset 1.
     */
    private int sootherPreset2AnimalPBrightness;
    private Boolean sootherPreset2IsAnimalOn;
    private Boolean sootherPreset2IsNightLightOn;
    private int sootherPreset2LightPBrightness;
    private int sootherPreset2LightTimer;
    private int sootherPreset2ProjectionSpeed;
    private String sootherPreset2SoundMode;
    private int sootherPreset2SoundTimer;
    private String sootherPreset2StarColorSequence;
    private int sootherPreset2StarPBrightness;
    private int sootherPreset2Volume;

    public String getSoother2LedCustomColor1() {
        return soother2LedCustomColor1;
    }

    public String getSoother2LedCustomColor2() {
        return soother2LedCustomColor2;
    }

    public String getSoother2LedCustomColor3() {
        return soother2LedCustomColor3;
    }

    public String getSootherLedCustomColor1() {
        return sootherLedCustomColor1;
    }

    public String getSootherLedCustomColor2() {
        return sootherLedCustomColor2;
    }

    public String getSootherLedCustomColor3() {
        return sootherLedCustomColor3;
    }

    public int getSootherPreset1AnimalPBrightness() {
        return sootherPreset1AnimalPBrightness;
    }

    /**
     * Can return null as well as true or false.
     */
    public Boolean getSootherPreset1IsAnimalOn() {
        return sootherPreset1IsAnimalOn;
    }

    public Boolean getSootherPreset1IsNightLightOn() {
        return sootherPreset1IsNightLightOn;
    }

    public int getSootherPreset1LightPBrightness() {
        return sootherPreset1LightPBrightness;
    }

    public int getSootherPreset1LightTimer() {
        return sootherPreset1LightTimer;
    }

    public int getSootherPreset1ProjectionSpeed() {
        return sootherPreset1ProjectionSpeed;
    }

    public String getSootherPreset1SoundMode() {
        return sootherPreset1SoundMode;
    }

    public int getSootherPreset1SoundTimer() {
        return sootherPreset1SoundTimer;
    }

    public String getSootherPreset1StarColorSequence() {
        return sootherPreset1StarColorSequence;
    }

    public int getSootherPreset1StarPBrightness() {
        return sootherPreset1StarPBrightness;
    }

    public int getSootherPreset1Volume() {
        return sootherPreset1Volume;
    }

    public int getSootherPreset2AnimalPBrightness() {
        return sootherPreset2AnimalPBrightness;
    }

    /**
     * Can return null as well as true or false.
     */
    public Boolean getSootherPreset2IsAnimalOn() {
        return sootherPreset2IsAnimalOn;
    }

    public Boolean getSootherPreset2IsNightLightOn() {
        return sootherPreset2IsNightLightOn;
    }

    public int getSootherPreset2LightPBrightness() {
        return sootherPreset2LightPBrightness;
    }

    public int getSootherPreset2LightTimer() {
        return sootherPreset2LightTimer;
    }

    public int getSootherPreset2ProjectionSpeed() {
        return sootherPreset2ProjectionSpeed;
    }

    public String getSootherPreset2SoundMode() {
        return sootherPreset2SoundMode;
    }

    public int getSootherPreset2SoundTimer() {
        return sootherPreset2SoundTimer;
    }

    public String getSootherPreset2StarColorSequence() {
        return sootherPreset2StarColorSequence;
    }

    public int getSootherPreset2StarPBrightness() {
        return sootherPreset2StarPBrightness;
    }

    public int getSootherPreset2Volume() {
        return sootherPreset2Volume;
    }
}
