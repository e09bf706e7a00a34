/*
 * Collects one device's preset values for the account service as a flat set of nullable fields.
 * The fields are grouped by product prefix (rnp, seahorse, soother, soother2) and by preset number
 * 1 or 2. Callers fill only the fields their product uses, through the setters, one per field; the
 * class has no getters or other logic. Numbers are boxed Integer and switches boxed Boolean, so a
 * field never set stays null, which is what separates an unset value from a real zero or false.
 * The object reaches the service inside OtherSettings as its deviceSetting.
 */
package com.ellalin.pojos;

/**
 * A device's saved presets as the account service keeps them, one field per preset value, named as
 * the products' preset classes (SHDeviceSettings, RNPDevicePreset, DSDevicePreset) read them back.
 * Unset fields are left out of the JSON.
 */
public class PresetSettings {
    /**
     * The rnp fields come in two sets of eight, preset 1 here and preset 2 below, with the same
     * names apart from the number; each set mixes Integer timers and volume with String modes and
     * track.
     */
    private Integer rnpPreset1MotionTimer;
    private String rnpPreset1MusicTrack;
    private String rnpPreset1ProjectionMode;
    private Integer rnpPreset1ProjectionTimer;
    private String rnpPreset1RockingMode;
    private Integer rnpPreset1SoundTimer;
    private Integer rnpPreset1SoundVolume;
    private String rnpPreset1VibrationMode;
    private Integer rnpPreset2MotionTimer;
    private String rnpPreset2MusicTrack;
    private String rnpPreset2ProjectionMode;
    private Integer rnpPreset2ProjectionTimer;
    private String rnpPreset2RockingMode;
    private Integer rnpPreset2SoundTimer;
    private Integer rnpPreset2SoundVolume;
    private String rnpPreset2VibrationMode;
    /**
     * These three custom colours carry no preset number, unlike the seahorsePreset2LedCustomColor
     * fields further down; seahorse preset 1 has no custom colour fields of its own.
     */
    private String seahorseLedCustomColor1;
    private String seahorseLedCustomColor2;
    private String seahorseLedCustomColor3;
    /**
     * Seahorse preset 1 holds seven values: brightness, light speed, timer and volume as Integer,
     * and the LED sequence and the two sound fields as String.
     */
    private Integer seahorsePreset1Brightness;
    private String seahorsePreset1LEDSequence;
    private Integer seahorsePreset1LightSpeed;
    private String seahorsePreset1SoundSelection;
    private String seahorsePreset1SoundType;
    private Integer seahorsePreset1Timer;
    private Integer seahorsePreset1Volume;
    /**
     * Seahorse preset 2 has the same seven values as preset 1 plus its own three custom colours,
     * ten fields in all.
     */
    private Integer seahorsePreset2Brightness;
    private String seahorsePreset2LEDSequence;
    private String seahorsePreset2LedCustomColor1;
    private String seahorsePreset2LedCustomColor2;
    private String seahorsePreset2LedCustomColor3;
    private Integer seahorsePreset2LightSpeed;
    private String seahorsePreset2SoundSelection;
    private String seahorsePreset2SoundType;
    private Integer seahorsePreset2Timer;
    private Integer seahorsePreset2Volume;
    /**
     * Two sets of three custom colours, one under soother2 and one under soother, neither tied to
     * a preset number; each setter writes only its own field, so filling one set leaves the other
     * null.
     */
    private String soother2LedCustomColor1;
    private String soother2LedCustomColor2;
    private String soother2LedCustomColor3;
    private String sootherLedCustomColor1;
    private String sootherLedCustomColor2;
    private String sootherLedCustomColor3;
    /**
     * Each soother preset has eleven values: six Integer brightness, timer, speed and volume
     * fields, two Boolean switches, and the sound mode and star colour sequence as String.
     */
    private Integer sootherPreset1AnimalPBrightness;
    /**
     * The switches are Boolean rather than boolean, so an unset switch stays null instead of
     * reading as false.
     */
    private Boolean sootherPreset1IsAnimalOn;
    private Boolean sootherPreset1IsNightLightOn;
    private Integer sootherPreset1LightPBrightness;
    private Integer sootherPreset1LightTimer;
    private Integer sootherPreset1ProjectionSpeed;
    private String sootherPreset1SoundMode;
    private Integer sootherPreset1SoundTimer;
    private String sootherPreset1StarColorSequence;
    private Integer sootherPreset1StarPBrightness;
    private Integer sootherPreset1Volume;
    private Integer sootherPreset2AnimalPBrightness;
    private Boolean sootherPreset2IsAnimalOn;
    private Boolean sootherPreset2IsNightLightOn;
    private Integer sootherPreset2LightPBrightness;
    private Integer sootherPreset2LightTimer;
    private Integer sootherPreset2ProjectionSpeed;
    private String sootherPreset2SoundMode;
    private Integer sootherPreset2SoundTimer;
    private String sootherPreset2StarColorSequence;
    private Integer sootherPreset2StarPBrightness;
    private Integer sootherPreset2Volume;

    /**
     * Every numeric setter takes a primitive int and boxes it into the Integer field. Once it is
     * called, the field is non-null, and no setter can make it unset again;
     * setRnpPreset1MotionTimer(0) stores 0, a real value. A caller passing a null Integer here
     * fails with a NullPointerException on unboxing before the setter runs.
     */
    public void setRnpPreset1MotionTimer(int rnpPreset1MotionTimer) {
        this.rnpPreset1MotionTimer = rnpPreset1MotionTimer;
    }

    /**
     * String setters store whatever they get, null included; a null puts the field back in the
     * unset state, which the int setters cannot do.
     */
    public void setRnpPreset1MusicTrack(String rnpPreset1MusicTrack) {
        this.rnpPreset1MusicTrack = rnpPreset1MusicTrack;
    }

    public void setRnpPreset1ProjectionMode(String rnpPreset1ProjectionMode) {
        this.rnpPreset1ProjectionMode = rnpPreset1ProjectionMode;
    }

    public void setRnpPreset1ProjectionTimer(int rnpPreset1ProjectionTimer) {
        this.rnpPreset1ProjectionTimer = rnpPreset1ProjectionTimer;
    }

    public void setRnpPreset1RockingMode(String rnpPreset1RockingMode) {
        this.rnpPreset1RockingMode = rnpPreset1RockingMode;
    }

    public void setRnpPreset1SoundTimer(int rnpPreset1SoundTimer) {
        this.rnpPreset1SoundTimer = rnpPreset1SoundTimer;
    }

    /**
     * No setter checks its range: setRnpPreset1SoundVolume(-5) stores -5, and that value is sent
     * as it is.
     */
    public void setRnpPreset1SoundVolume(int rnpPreset1SoundVolume) {
        this.rnpPreset1SoundVolume = rnpPreset1SoundVolume;
    }

    public void setRnpPreset1VibrationMode(String rnpPreset1VibrationMode) {
        this.rnpPreset1VibrationMode = rnpPreset1VibrationMode;
    }

    /**
     * The preset 2 setters mirror preset 1 one for one; writing preset 2 leaves preset 1
     * untouched, and the other way round.
     */
    public void setRnpPreset2MotionTimer(int rnpPreset2MotionTimer) {
        this.rnpPreset2MotionTimer = rnpPreset2MotionTimer;
    }

    public void setRnpPreset2MusicTrack(String rnpPreset2MusicTrack) {
        this.rnpPreset2MusicTrack = rnpPreset2MusicTrack;
    }

    public void setRnpPreset2ProjectionMode(String rnpPreset2ProjectionMode) {
        this.rnpPreset2ProjectionMode = rnpPreset2ProjectionMode;
    }

    public void setRnpPreset2ProjectionTimer(int rnpPreset2ProjectionTimer) {
        this.rnpPreset2ProjectionTimer = rnpPreset2ProjectionTimer;
    }

    public void setRnpPreset2RockingMode(String rnpPreset2RockingMode) {
        this.rnpPreset2RockingMode = rnpPreset2RockingMode;
    }

    public void setRnpPreset2SoundTimer(int rnpPreset2SoundTimer) {
        this.rnpPreset2SoundTimer = rnpPreset2SoundTimer;
    }

    public void setRnpPreset2SoundVolume(int rnpPreset2SoundVolume) {
        this.rnpPreset2SoundVolume = rnpPreset2SoundVolume;
    }

    public void setRnpPreset2VibrationMode(String rnpPreset2VibrationMode) {
        this.rnpPreset2VibrationMode = rnpPreset2VibrationMode;
    }

    public void setSeahorseLedCustomColor1(String seahorseLedCustomColor1) {
        this.seahorseLedCustomColor1 = seahorseLedCustomColor1;
    }

    public void setSeahorseLedCustomColor2(String seahorseLedCustomColor2) {
        this.seahorseLedCustomColor2 = seahorseLedCustomColor2;
    }

    public void setSeahorseLedCustomColor3(String seahorseLedCustomColor3) {
        this.seahorseLedCustomColor3 = seahorseLedCustomColor3;
    }

    public void setSeahorsePreset1Brightness(int seahorsePreset1Brightness) {
        this.seahorsePreset1Brightness = seahorsePreset1Brightness;
    }

    public void setSeahorsePreset1LEDSequence(String seahorsePreset1LEDSequence) {
        this.seahorsePreset1LEDSequence = seahorsePreset1LEDSequence;
    }

    public void setSeahorsePreset1LightSpeed(int seahorsePreset1LightSpeed) {
        this.seahorsePreset1LightSpeed = seahorsePreset1LightSpeed;
    }

    public void setSeahorsePreset1SoundSelection(String seahorsePreset1SoundSelection) {
        this.seahorsePreset1SoundSelection = seahorsePreset1SoundSelection;
    }

    public void setSeahorsePreset1SoundType(String seahorsePreset1SoundType) {
        this.seahorsePreset1SoundType = seahorsePreset1SoundType;
    }

    public void setSeahorsePreset1Timer(int seahorsePreset1Timer) {
        this.seahorsePreset1Timer = seahorsePreset1Timer;
    }

    public void setSeahorsePreset1Volume(int seahorsePreset1Volume) {
        this.seahorsePreset1Volume = seahorsePreset1Volume;
    }

    public void setSeahorsePreset2Brightness(int seahorsePreset2Brightness) {
        this.seahorsePreset2Brightness = seahorsePreset2Brightness;
    }

    public void setSeahorsePreset2LEDSequence(String seahorsePreset2LEDSequence) {
        this.seahorsePreset2LEDSequence = seahorsePreset2LEDSequence;
    }

    /**
     * These write preset 2's own custom colours, separate from the unnumbered
     * seahorseLedCustomColor fields set above; setting one group does not copy anything to the
     * other.
     */
    public void setSeahorsePreset2LedCustomColor1(String seahorsePreset2LedCustomColor1) {
        this.seahorsePreset2LedCustomColor1 = seahorsePreset2LedCustomColor1;
    }

    public void setSeahorsePreset2LedCustomColor2(String seahorsePreset2LedCustomColor2) {
        this.seahorsePreset2LedCustomColor2 = seahorsePreset2LedCustomColor2;
    }

    public void setSeahorsePreset2LedCustomColor3(String seahorsePreset2LedCustomColor3) {
        this.seahorsePreset2LedCustomColor3 = seahorsePreset2LedCustomColor3;
    }

    public void setSeahorsePreset2LightSpeed(int seahorsePreset2LightSpeed) {
        this.seahorsePreset2LightSpeed = seahorsePreset2LightSpeed;
    }

    public void setSeahorsePreset2SoundSelection(String seahorsePreset2SoundSelection) {
        this.seahorsePreset2SoundSelection = seahorsePreset2SoundSelection;
    }

    public void setSeahorsePreset2SoundType(String seahorsePreset2SoundType) {
        this.seahorsePreset2SoundType = seahorsePreset2SoundType;
    }

    public void setSeahorsePreset2Timer(int seahorsePreset2Timer) {
        this.seahorsePreset2Timer = seahorsePreset2Timer;
    }

    public void setSeahorsePreset2Volume(int seahorsePreset2Volume) {
        this.seahorsePreset2Volume = seahorsePreset2Volume;
    }

    public void setSoother2LedCustomColor1(String soother2LedCustomColor1) {
        this.soother2LedCustomColor1 = soother2LedCustomColor1;
    }

    public void setSoother2LedCustomColor2(String soother2LedCustomColor2) {
        this.soother2LedCustomColor2 = soother2LedCustomColor2;
    }

    public void setSoother2LedCustomColor3(String soother2LedCustomColor3) {
        this.soother2LedCustomColor3 = soother2LedCustomColor3;
    }

    public void setSootherLedCustomColor1(String sootherLedCustomColor1) {
        this.sootherLedCustomColor1 = sootherLedCustomColor1;
    }

    public void setSootherLedCustomColor2(String sootherLedCustomColor2) {
        this.sootherLedCustomColor2 = sootherLedCustomColor2;
    }

    public void setSootherLedCustomColor3(String sootherLedCustomColor3) {
        this.sootherLedCustomColor3 = sootherLedCustomColor3;
    }

    public void setSootherPreset1AnimalPBrightness(int sootherPreset1AnimalPBrightness) {
        this.sootherPreset1AnimalPBrightness = sootherPreset1AnimalPBrightness;
    }

    /**
     * Unlike the int setters, the Boolean setters take the boxed type, so null can be passed and
     * clears the switch; Boolean.FALSE, by contrast, is a value that is kept.
     */
    public void setSootherPreset1IsAnimalOn(Boolean sootherPreset1IsAnimalOn) {
        this.sootherPreset1IsAnimalOn = sootherPreset1IsAnimalOn;
    }

    public void setSootherPreset1IsNightLightOn(Boolean sootherPreset1IsNightLightOn) {
        this.sootherPreset1IsNightLightOn = sootherPreset1IsNightLightOn;
    }

    public void setSootherPreset1LightPBrightness(int sootherPreset1LightPBrightness) {
        this.sootherPreset1LightPBrightness = sootherPreset1LightPBrightness;
    }

    public void setSootherPreset1LightTimer(int sootherPreset1LightTimer) {
        this.sootherPreset1LightTimer = sootherPreset1LightTimer;
    }

    public void setSootherPreset1ProjectionSpeed(int sootherPreset1ProjectionSpeed) {
        this.sootherPreset1ProjectionSpeed = sootherPreset1ProjectionSpeed;
    }

    public void setSootherPreset1SoundMode(String sootherPreset1SoundMode) {
        this.sootherPreset1SoundMode = sootherPreset1SoundMode;
    }

    public void setSootherPreset1SoundTimer(int sootherPreset1SoundTimer) {
        this.sootherPreset1SoundTimer = sootherPreset1SoundTimer;
    }

    public void setSootherPreset1StarColorSequence(String sootherPreset1StarColorSequence) {
        this.sootherPreset1StarColorSequence = sootherPreset1StarColorSequence;
    }

    public void setSootherPreset1StarPBrightness(int sootherPreset1StarPBrightness) {
        this.sootherPreset1StarPBrightness = sootherPreset1StarPBrightness;
    }

    public void setSootherPreset1Volume(int sootherPreset1Volume) {
        this.sootherPreset1Volume = sootherPreset1Volume;
    }

    public void setSootherPreset2AnimalPBrightness(int sootherPreset2AnimalPBrightness) {
        this.sootherPreset2AnimalPBrightness = sootherPreset2AnimalPBrightness;
    }

    /**
     * Preset 2's switches follow the same rule: null leaves them unset, and true or false is
     * stored.
     */
    public void setSootherPreset2IsAnimalOn(Boolean sootherPreset2IsAnimalOn) {
        this.sootherPreset2IsAnimalOn = sootherPreset2IsAnimalOn;
    }

    public void setSootherPreset2IsNightLightOn(Boolean sootherPreset2IsNightLightOn) {
        this.sootherPreset2IsNightLightOn = sootherPreset2IsNightLightOn;
    }

    public void setSootherPreset2LightPBrightness(int sootherPreset2LightPBrightness) {
        this.sootherPreset2LightPBrightness = sootherPreset2LightPBrightness;
    }

    public void setSootherPreset2LightTimer(int sootherPreset2LightTimer) {
        this.sootherPreset2LightTimer = sootherPreset2LightTimer;
    }

    public void setSootherPreset2ProjectionSpeed(int sootherPreset2ProjectionSpeed) {
        this.sootherPreset2ProjectionSpeed = sootherPreset2ProjectionSpeed;
    }

    public void setSootherPreset2SoundMode(String sootherPreset2SoundMode) {
        this.sootherPreset2SoundMode = sootherPreset2SoundMode;
    }

    /**
     * As in preset 1, the soother preset 2 numbers are boxed from int, so each one written here
     * stays set for the life of the object.
     */
    public void setSootherPreset2SoundTimer(int sootherPreset2SoundTimer) {
        this.sootherPreset2SoundTimer = sootherPreset2SoundTimer;
    }

    public void setSootherPreset2StarColorSequence(String sootherPreset2StarColorSequence) {
        this.sootherPreset2StarColorSequence = sootherPreset2StarColorSequence;
    }

    public void setSootherPreset2StarPBrightness(int sootherPreset2StarPBrightness) {
        this.sootherPreset2StarPBrightness = sootherPreset2StarPBrightness;
    }

    public void setSootherPreset2Volume(int sootherPreset2Volume) {
        this.sootherPreset2Volume = sootherPreset2Volume;
    }
}
