/*
 * Carries the settings for two presets side by side in flat fields: an LED sequence, sound type,
 * sound selection, timer, volume, brightness and light speed for each, plus six custom LED color
 * strings. Every accessor reads or writes one field directly, with no validation, range check or
 * link between fields, so any int and any String, including null, is kept as given. No equals or
 * hashCode is defined, so two instances compare by identity.
 */
package com.wellevex.selnotra.pojos;

public class SHDeviceSettings {
    /**
     * Preset 1 group; its strings stay null and its ints stay 0 until their setters run.
     */
    private String seahorsePreset1LEDSequence;
    private String seahorsePreset1SoundType;
    private String seahorsePreset1SoundSelection;
    /**
     * Timer, volume and brightness are plain ints, and no unit or range is enforced here.
     */
    private int seahorsePreset1Timer;
    private int seahorsePreset1Volume;
    private int seahorsePreset1Brightness;
    /**
     * Preset 2 mirrors the preset 1 group field for field, and the two groups are independent, so
     * writing one never touches the other.
     */
    private String seahorsePreset2LEDSequence;
    private String seahorsePreset2SoundType;
    private String seahorsePreset2SoundSelection;
    private int seahorsePreset2Timer;
    private int seahorsePreset2Volume;
    private int seahorsePreset2Brightness;
    /**
     * Unlike the three fields that follow, these three color strings carry no preset number in
     * their names.
     */
    private String seahorseLedCustomColor1;
    private String seahorseLedCustomColor2;
    private String seahorseLedCustomColor3;
    /**
     * The custom color fields named for preset 2.
     */
    private String seahorsePreset2LedCustomColor1;
    private String seahorsePreset2LedCustomColor2;
    private String seahorsePreset2LedCustomColor3;
    /**
     * The light speeds are declared after the colors and are named one per preset.
     */
    private int seahorsePreset1LightSpeed;
    private int seahorsePreset2LightSpeed;

    /**
     * Returns the stored reference, which is null if the setter was never called.
     */
    public String getSeahorsePreset1LEDSequence() {
        return seahorsePreset1LEDSequence;
    }

    public void setSeahorsePreset1LEDSequence(String seahorsePreset1LEDSequence) {
        this.seahorsePreset1LEDSequence = seahorsePreset1LEDSequence;
    }

    public String getSeahorsePreset1SoundType() {
        return seahorsePreset1SoundType;
    }

    public void setSeahorsePreset1SoundType(String seahorsePreset1SoundType) {
        this.seahorsePreset1SoundType = seahorsePreset1SoundType;
    }

    public String getSeahorsePreset1SoundSelection() {
        return seahorsePreset1SoundSelection;
    }

    public void setSeahorsePreset1SoundSelection(String seahorsePreset1SoundSelection) {
        this.seahorsePreset1SoundSelection = seahorsePreset1SoundSelection;
    }

    public int getSeahorsePreset1Timer() {
        return seahorsePreset1Timer;
    }

    /**
     * Stores the value unchanged, including zero or negative numbers.
     */
    public void setSeahorsePreset1Timer(int seahorsePreset1Timer) {
        this.seahorsePreset1Timer = seahorsePreset1Timer;
    }

    public int getSeahorsePreset1Volume() {
        return seahorsePreset1Volume;
    }

    public void setSeahorsePreset1Volume(int seahorsePreset1Volume) {
        this.seahorsePreset1Volume = seahorsePreset1Volume;
    }

    public int getSeahorsePreset1Brightness() {
        return seahorsePreset1Brightness;
    }

    public void setSeahorsePreset1Brightness(int seahorsePreset1Brightness) {
        this.seahorsePreset1Brightness = seahorsePreset1Brightness;
    }

    public String getSeahorsePreset2LEDSequence() {
        return seahorsePreset2LEDSequence;
    }

    public void setSeahorsePreset2LEDSequence(String seahorsePreset2LEDSequence) {
        this.seahorsePreset2LEDSequence = seahorsePreset2LEDSequence;
    }

    public String getSeahorsePreset2SoundType() {
        return seahorsePreset2SoundType;
    }

    public void setSeahorsePreset2SoundType(String seahorsePreset2SoundType) {
        this.seahorsePreset2SoundType = seahorsePreset2SoundType;
    }

    public String getSeahorsePreset2SoundSelection() {
        return seahorsePreset2SoundSelection;
    }

    public void setSeahorsePreset2SoundSelection(String seahorsePreset2SoundSelection) {
        this.seahorsePreset2SoundSelection = seahorsePreset2SoundSelection;
    }

    public int getSeahorsePreset2Timer() {
        return seahorsePreset2Timer;
    }

    public void setSeahorsePreset2Timer(int seahorsePreset2Timer) {
        this.seahorsePreset2Timer = seahorsePreset2Timer;
    }

    public int getSeahorsePreset2Volume() {
        return seahorsePreset2Volume;
    }

    public void setSeahorsePreset2Volume(int seahorsePreset2Volume) {
        this.seahorsePreset2Volume = seahorsePreset2Volume;
    }

    public int getSeahorsePreset2Brightness() {
        return seahorsePreset2Brightness;
    }

    public void setSeahorsePreset2Brightness(int seahorsePreset2Brightness) {
        this.seahorsePreset2Brightness = seahorsePreset2Brightness;
    }

    public String getSeahorseLedCustomColor1() {
        return seahorseLedCustomColor1;
    }

    public void setSeahorseLedCustomColor1(String seahorseLedCustomColor1) {
        this.seahorseLedCustomColor1 = seahorseLedCustomColor1;
    }

    public String getSeahorseLedCustomColor2() {
        return seahorseLedCustomColor2;
    }

    public void setSeahorseLedCustomColor2(String seahorseLedCustomColor2) {
        this.seahorseLedCustomColor2 = seahorseLedCustomColor2;
    }

    public String getSeahorseLedCustomColor3() {
        return seahorseLedCustomColor3;
    }

    public void setSeahorseLedCustomColor3(String seahorseLedCustomColor3) {
        this.seahorseLedCustomColor3 = seahorseLedCustomColor3;
    }

    public String getSeahorsePreset2LedCustomColor1() {
        return seahorsePreset2LedCustomColor1;
    }

    public void setSeahorsePreset2LedCustomColor1(String seahorsePreset2LedCustomColor1) {
        this.seahorsePreset2LedCustomColor1 = seahorsePreset2LedCustomColor1;
    }

    public String getSeahorsePreset2LedCustomColor2() {
        return seahorsePreset2LedCustomColor2;
    }

    public void setSeahorsePreset2LedCustomColor2(String seahorsePreset2LedCustomColor2) {
        this.seahorsePreset2LedCustomColor2 = seahorsePreset2LedCustomColor2;
    }

    public String getSeahorsePreset2LedCustomColor3() {
        return seahorsePreset2LedCustomColor3;
    }

    public void setSeahorsePreset2LedCustomColor3(String seahorsePreset2LedCustomColor3) {
        this.seahorsePreset2LedCustomColor3 = seahorsePreset2LedCustomColor3;
    }

    public int getSeahorsePreset1LightSpeed() {
        return seahorsePreset1LightSpeed;
    }

    public void setSeahorsePreset1LightSpeed(int seahorsePreset1LightSpeed) {
        this.seahorsePreset1LightSpeed = seahorsePreset1LightSpeed;
    }

    public int getSeahorsePreset2LightSpeed() {
        return seahorsePreset2LightSpeed;
    }

    public void setSeahorsePreset2LightSpeed(int seahorsePreset2LightSpeed) {
        this.seahorsePreset2LightSpeed = seahorsePreset2LightSpeed;
    }
}
