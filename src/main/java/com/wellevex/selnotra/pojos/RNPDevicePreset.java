/*
 * Carries two parallel presets, numbered 1 and 2. Each has a music track, rocking mode, vibration
 * mode and projection mode stored as strings, and sound, motion and projection timers plus a sound
 * volume stored as ints. The accessors only read and write fields, with no validation and no link
 * between them, so ranges and units depend on whoever fills the object. Int fields read 0 and
 * string fields null until they are set.
 */
package com.wellevex.selnotra.pojos;

public class RNPDevicePreset {
    /**
     * The first block of five fields covers preset 1's track, modes, sound timer and motion timer;
     * the next block mirrors it for preset 2.
     */
    private String rnpPreset1MusicTrack;

    private String rnpPreset1RockingMode;

    private String rnpPreset1VibrationMode;

    private int rnpPreset1SoundTimer;

    private int rnpPreset1MotionTimer;

    private String rnpPreset2MusicTrack;

    private String rnpPreset2RockingMode;

    private String rnpPreset2VibrationMode;

    private int rnpPreset2SoundTimer;

    private int rnpPreset2MotionTimer;

    /**
     * Projection mode and timer are declared apart from the other per-preset fields, preset 1
     * first and then preset 2.
     */
    private String rnpPreset1ProjectionMode;

    private int rnpPreset1ProjectionTimer;

    private String rnpPreset2ProjectionMode;

    private int rnpPreset2ProjectionTimer;

    /**
     * Sound volumes for both presets come last and read 0 until set.
     */
    private int rnpPreset1SoundVolume;

    private int rnpPreset2SoundVolume;


    /**
     * Each getter returns its field as stored and each setter overwrites only that field, so
     * changing one preset never affects the other.
     */
    public String getRnpPreset1MusicTrack() {
        return rnpPreset1MusicTrack;
    }

    public void setRnpPreset1MusicTrack(String rnpPreset1MusicTrack) {
        this.rnpPreset1MusicTrack = rnpPreset1MusicTrack;
    }

    public String getRnpPreset1RockingMode() {
        return rnpPreset1RockingMode;
    }

    public void setRnpPreset1RockingMode(String rnpPreset1RockingMode) {
        this.rnpPreset1RockingMode = rnpPreset1RockingMode;
    }

    public String getRnpPreset1VibrationMode() {
        return rnpPreset1VibrationMode;
    }

    public void setRnpPreset1VibrationMode(String rnpPreset1VibrationMode) {
        this.rnpPreset1VibrationMode = rnpPreset1VibrationMode;
    }

    public int getRnpPreset1SoundTimer() {
        return rnpPreset1SoundTimer;
    }

    public void setRnpPreset1SoundTimer(int rnpPreset1SoundTimer) {
        this.rnpPreset1SoundTimer = rnpPreset1SoundTimer;
    }

    public int getRnpPreset1MotionTimer() {
        return rnpPreset1MotionTimer;
    }

    public void setRnpPreset1MotionTimer(int rnpPreset1MotionTimer) {
        this.rnpPreset1MotionTimer = rnpPreset1MotionTimer;
    }

    public String getRnpPreset2MusicTrack() {
        return rnpPreset2MusicTrack;
    }

    public void setRnpPreset2MusicTrack(String rnpPreset2MusicTrack) {
        this.rnpPreset2MusicTrack = rnpPreset2MusicTrack;
    }

    public String getRnpPreset2RockingMode() {
        return rnpPreset2RockingMode;
    }

    public void setRnpPreset2RockingMode(String rnpPreset2RockingMode) {
        this.rnpPreset2RockingMode = rnpPreset2RockingMode;
    }

    public String getRnpPreset2VibrationMode() {
        return rnpPreset2VibrationMode;
    }

    public void setRnpPreset2VibrationMode(String rnpPreset2VibrationMode) {
        this.rnpPreset2VibrationMode = rnpPreset2VibrationMode;
    }

    public int getRnpPreset2SoundTimer() {
        return rnpPreset2SoundTimer;
    }

    public void setRnpPreset2SoundTimer(int rnpPreset2SoundTimer) {
        this.rnpPreset2SoundTimer = rnpPreset2SoundTimer;
    }

    public int getRnpPreset2MotionTimer() {
        return rnpPreset2MotionTimer;
    }

    public void setRnpPreset2MotionTimer(int rnpPreset2MotionTimer) {
        this.rnpPreset2MotionTimer = rnpPreset2MotionTimer;
    }

    public String getRnpPreset1ProjectionMode() {
        return rnpPreset1ProjectionMode;
    }

    public void setRnpPreset1ProjectionMode(String rnpPreset1ProjectionMode) {
        this.rnpPreset1ProjectionMode = rnpPreset1ProjectionMode;
    }

    public int getRnpPreset1ProjectionTimer() {
        return rnpPreset1ProjectionTimer;
    }

    public void setRnpPreset1ProjectionTimer(int rnpPreset1ProjectionTimer) {
        this.rnpPreset1ProjectionTimer = rnpPreset1ProjectionTimer;
    }

    public String getRnpPreset2ProjectionMode() {
        return rnpPreset2ProjectionMode;
    }

    public void setRnpPreset2ProjectionMode(String rnpPreset2ProjectionMode) {
        this.rnpPreset2ProjectionMode = rnpPreset2ProjectionMode;
    }

    public int getRnpPreset2ProjectionTimer() {
        return rnpPreset2ProjectionTimer;
    }

    public void setRnpPreset2ProjectionTimer(int rnpPreset2ProjectionTimer) {
        this.rnpPreset2ProjectionTimer = rnpPreset2ProjectionTimer;
    }

    public int getRnpPreset1SoundVolume() {
        return rnpPreset1SoundVolume;
    }

    public void setRnpPreset1SoundVolume(int rnpPreset1SoundVolume) {
        this.rnpPreset1SoundVolume = rnpPreset1SoundVolume;
    }

    public int getRnpPreset2SoundVolume() {
        return rnpPreset2SoundVolume;
    }

    public void setRnpPreset2SoundVolume(int rnpPreset2SoundVolume) {
        this.rnpPreset2SoundVolume = rnpPreset2SoundVolume;
    }
}
