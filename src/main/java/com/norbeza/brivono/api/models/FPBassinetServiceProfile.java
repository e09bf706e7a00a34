package com.norbeza.brivono.api.models;

import com.norbeza.brivono.api.constants.FPBLEConstants;

/**
 * @brief Service profile for the Bassinet device that manages states of all exposed attributes
 * and their respective values
 */

public class FPBassinetServiceProfile extends FPConnectBaseServiceProfile {

    private static final String TAG = FPBassinetServiceProfile.class.getSimpleName();

    /**
     * Advertising packet payload
     */
    private static final short BASSINET_FIRMWARE_UPDATE_BYTE_INDEX = 5;
    /**
     * The firmware-update flag and the connection-state flag share advertising byte 5, at bits 6
     * and 0.
     */
    private static final short BASSINET_FIRMWARE_UPDATE_BIT_INDEX = 6;
    private static final short BASSINET_CONNECTION_STATE_BYTE_INDEX = 5;
    private static final short BASSINET_CONNECTION_STATE_BIT_INDEX = 0;
    private static final short BASSINET_ADV_PAYLOAD_LEN = 6;

    /**
     * System Operation Modes payload
     */
    private static final short MODE_EXP_OFFSET = 4;
    /**
     * MODE_EXP_OFFSET and this offset are distances in the enum declaration order from a running
     * mode to its expiring variant. They are 4 for sound and vibration, and 1 for projection.
     */
    private static final short PROJ_EXP_OFFSET = 1;

    private static final short NIGHTLIGHT_BYTE_INDEX = 0;
    /**
     * Byte 0 layout is bits 5–7 vibration, bit 4 nightlight and bit 3 projection. Each shift is
     * minus the position of its mask's lowest set bit, e.g. 0x10 is bit 4, so the shift is -4.
     */
    private static final short NIGHTLIGHT_BYTE_MASK = (short)0x10;
    private static final short NIGHTLIGHT_BIT_SHIFT = (short)-4;
    private static final short PROJECTION_BYTE_INDEX = 0;
    private static final short PROJECTION_BYTE_MASK = (short) 0x8;
    private static final short PROJECTION_BIT_SHIFT = (short) -3;

    /**
     * Motion Controls payload
     */
    private static final short VIBRATION_BYTE_INDEX = 0;
    /**
     * 0xE0 covers bits 5–7, so vibration can carry 8 codes, 0 to 7.
     */
    private static final short VIBRATION_BYTE_MASK = (short)0xE0;
    private static final short VIBRATION_BIT_SHIFT = (short)-5;
    private static final short SOUND_BYTE_INDEX = 1;
    /**
     * Byte 1 layout is sound in bits 0–2 and volume in bits 3–5.
     */
    private static final short SOUND_BYTE_MASK = (short)0x7;
    private static final short SOUND_BIT_SHIFT = (short)0;
    private static final short VOLUME_BYTE_INDEX = 1;
    private static final short VOLUME_BYTE_MASK = (short)0x38;
    private static final short VOLUME_BIT_SHIFT = (short)-3;

    /**
     * Bassinet specific timers (can be used from "PROJ_TMR", "NIGHT_TMR" and "VIBE_TMR"
     * control fields)
     */
    private static final short SOUND_TMR_BYTE_INDEX = 2;
    /**
     * Byte 2 holds the sound timer (bits 0–2) and the vibration timer (bits 3–5). Byte 3 holds the
     * projector timer (bits 0–2) and the nightlight timer (bits 3–5). Each 3-bit field indexes
     * TIMER_BASSINET.values() with a code from 0 to 7.
     */
    private static final short SOUND_TMR_BYTE_MASK = (short)0x7;
    private static final short SOUND_TMR_BIT_SHIFT = (short)0;
    private static final short PROJ_TMR_BYTE_INDEX = 3;
    private static final short PROJ_TMR_BYTE_MASK = (short)0x7;
    private static final short PROJ_TMR_BIT_SHIFT = (short)0;
    private static final short NIGHT_TMR_BYTE_INDEX = 3;
    private static final short NIGHT_TMR_BYTE_MASK = (short)0x38;
    private static final short NIGHT_TMR_BIT_SHIFT = (short)-3;
    private static final short VIBE_TMR_BYTE_INDEX = 2;
    private static final short VIBE_TMR_BYTE_MASK = (short)0x38;
    private static final short VIBE_TMR_BIT_SHIFT = (short)-3;

    /**
     * Bassinet specific expiration states (sound, projector and vibration timers)
     */
    private static final short SOUND_TMR_EXP_BYTE_INDEX = 2;
    /**
     * Expiring flags are byte 2 bit 6 for sound, byte 2 bit 7 for vibration and byte 3 bit 7 for
     * projector. No nightlight expiring bit is decoded, so in this class nightlightExpiring is
     * only ever set by setDefaults.
     */
    private static final short SOUND_TMR_EXP_BYTE_MASK = (short)0x40;
    private static final short SOUND_TMR_EXP_BIT_SHIFT = (short)-6;
    private static final short PROJ_TMR_EXP_BYTE_INDEX = 3;
    private static final short PROJ_TMR_EXP_BYTE_MASK = (short)0x80;
    private static final short PROJ_TMR_EXP_BIT_SHIFT = (short)-7;
    private static final short VIBE_TMR_EXP_BYTE_INDEX = 2;
    private static final short VIBE_TMR_EXP_BYTE_MASK = (short)0x80;
    private static final short VIBE_TMR_EXP_BIT_SHIFT = (short)-7;

    /**
     * Holds the value for projector mode as reported by/sent from peripheral
     */
    protected FPBassinetModel.PROJECTION_MODE_BASSINET projectorMode;

    /**
     * Holds the value for sound mode as reported by/sent from peripheral
     */
    protected FPBassinetModel.SOUND_MODE_BASSINET soundMode;

    /**
     * Holds the value for vibration mode as reported by/sent from peripheral
     */
    protected FPBassinetModel.VIBRATION_MODE_BASSINET vibrationMode;

    /**
     * Holds the value for nightlight mode as reported by/sent from peripheral
     */
    protected FPBassinetModel.NIGHTLIGHT_MODE_BASSINET nightlightMode;

    /**
     * Sound (lullaby) timer value peripheral will shutoff SOUND mode in
     */
    protected FPBassinetModel.TIMER_BASSINET soundTimer;

    /**
     * Vibration timer value peripheral will shutoff VIBRATION mode in
     */
    protected FPBassinetModel.TIMER_BASSINET vibrationTimer;

    /**
     * Projector timer value peripheral will shutoff PROJECTION mode in
     */
    protected FPBassinetModel.TIMER_BASSINET projectorTimer;

    /**
     * Nightlight timer value peripheral will shutoff NIGHTLIGHT mode in
     */
    protected FPBassinetModel.TIMER_BASSINET nightlightTimer;

    /**
     * Whether the sound timer is expiring
     */
    protected boolean soundExpiring;

    /**
     * Whether the projector timer is expiring
     */
    protected boolean projectorExpiring;

    /**
     * Whether the vibration timer is expiring
     */
    protected boolean vibrationExpiring;

    /**
     * Whether the nightlight timer is expiring
     */
    protected boolean nightlightExpiring;

    /**
     * Creates an instance of FPBassinetServiceProfile with the given device model
     *
     * @param model model of the device this profile belongs
     */
    public FPBassinetServiceProfile(FPBassinetModel model) {
        super(model);
    }

    /**
     * Method to set default values and states for all the strings and flags
     */
    @Override
    public void setDefaults() {
        // Base defaults run first, so the bassinet values below replace any base value for the
        // same field, such as obVolumeLevel.
        super.setDefaults();

        projectorMode = FPBassinetModel.PROJECTION_MODE_BASSINET.PROJECTION_OFF;
        soundMode = FPBassinetModel.SOUND_MODE_BASSINET.SOUND_OFF;
        vibrationMode = FPBassinetModel.VIBRATION_MODE_BASSINET.VIB_OFF;
        nightlightMode = FPBassinetModel.NIGHTLIGHT_MODE_BASSINET.NIGHTLIGHT_OFF;
        projectorTimer =  FPBassinetModel.TIMER_BASSINET.TWENTY_MIN;
        soundTimer = FPBassinetModel.TIMER_BASSINET.THIRTY_MIN;
        vibrationTimer = FPBassinetModel.TIMER_BASSINET.THIRTY_MIN;
        nightlightTimer = FPBassinetModel.TIMER_BASSINET.TWO_MIN;
        obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_3;
        nightlightExpiring = false;
        projectorExpiring = false;
        soundExpiring = false;
        vibrationExpiring = false;
    }

    /**
     * Process the payload containing all the state information of the peripheral device
     *
     */
    @Override
    public void processPeripheralStatePayload(byte[] rawData, boolean forRead) {

        // The highest byte read is index 3, so at least 4 bytes are required. A null or shorter
        // payload leaves every field untouched and skips base processing too.
        if (rawData == null || rawData.length <= PROJ_TMR_BYTE_INDEX) {
            return;
        }

        FPBassinetModel.PROJECTION_MODE_BASSINET[] projections= FPBassinetModel.PROJECTION_MODE_BASSINET.values();
        // Every field goes through valueAt, so a code beyond the enum's range keeps the previous
        // value instead of throwing.
        projectorMode = valueAt(projections, getPayloadValue(rawData[0], PROJECTION_BYTE_MASK, PROJECTION_BIT_SHIFT), projectorMode);
        nightlightMode = valueAt(FPBassinetModel.NIGHTLIGHT_MODE_BASSINET.values(), getPayloadValue(rawData[0], NIGHTLIGHT_BYTE_MASK, NIGHTLIGHT_BIT_SHIFT), nightlightMode);
        vibrationMode = valueAt(FPBassinetModel.VIBRATION_MODE_BASSINET.values(), getPayloadValue(rawData[0], VIBRATION_BYTE_MASK, VIBRATION_BIT_SHIFT), vibrationMode);
        soundMode = valueAt(FPBassinetModel.SOUND_MODE_BASSINET.values(), getPayloadValue(rawData[1], SOUND_BYTE_MASK, SOUND_BIT_SHIFT), soundMode);
        obVolumeLevel = valueAt(FPBLEConstants.VOLUME.values(), getPayloadValue(rawData[1], VOLUME_BYTE_MASK, VOLUME_BIT_SHIFT), obVolumeLevel);
        soundTimer = valueAt(FPBassinetModel.TIMER_BASSINET.values(), getPayloadValue(rawData[2], SOUND_TMR_BYTE_MASK, SOUND_TMR_BIT_SHIFT), soundTimer);
        vibrationTimer = valueAt(FPBassinetModel.TIMER_BASSINET.values(), getPayloadValue(rawData[2], VIBE_TMR_BYTE_MASK, VIBE_TMR_BIT_SHIFT), vibrationTimer);
        // The expiring adjustment must come after the mode is decoded, because it moves that
        // freshly decoded mode to its expiring variant. An OFF mode is never moved. E.g. a sound
        // mode at ordinal 2 with the expiring bit set becomes ordinal 6, and if no ordinal 6
        // exists the mode is kept.
        soundExpiring = (getPayloadValue(rawData[2], SOUND_TMR_EXP_BYTE_MASK, SOUND_TMR_EXP_BIT_SHIFT) == 1);
        if(soundExpiring == true && soundMode != null && soundMode.ordinal()>FPBassinetModel.SOUND_MODE_BASSINET.SOUND_OFF.ordinal()){
            soundMode=valueAt(FPBassinetModel.SOUND_MODE_BASSINET.values(), soundMode.ordinal()+MODE_EXP_OFFSET, soundMode);

        }
        vibrationExpiring=(getPayloadValue(rawData[2], VIBE_TMR_EXP_BYTE_MASK, VIBE_TMR_EXP_BIT_SHIFT) ==1);
        if(vibrationExpiring ==true && vibrationMode != null && vibrationMode.ordinal()>FPBassinetModel.VIBRATION_MODE_BASSINET.VIB_OFF.ordinal()){
             vibrationMode=valueAt(FPBassinetModel.VIBRATION_MODE_BASSINET.values(), vibrationMode.ordinal()+MODE_EXP_OFFSET, vibrationMode);
        }
        projectorTimer = valueAt(FPBassinetModel.TIMER_BASSINET.values(), getPayloadValue(rawData[3], PROJ_TMR_BYTE_MASK, PROJ_TMR_BIT_SHIFT), projectorTimer);
        nightlightTimer = valueAt(FPBassinetModel.TIMER_BASSINET.values(), getPayloadValue(rawData[3], NIGHT_TMR_BYTE_MASK, NIGHT_TMR_BIT_SHIFT), nightlightTimer);
        // Projection moves by PROJ_EXP_OFFSET (1) instead of 4 when expiring.
        projectorExpiring = ( getPayloadValue(rawData[3], PROJ_TMR_EXP_BYTE_MASK, PROJ_TMR_EXP_BIT_SHIFT) == 1);
        if(projectorExpiring ==true && projectorMode != null && projectorMode.ordinal()>FPBassinetModel.VIBRATION_MODE_BASSINET.VIB_OFF.ordinal()){
            projectorMode=valueAt(FPBassinetModel.PROJECTION_MODE_BASSINET.values(), projectorMode.ordinal()+PROJ_EXP_OFFSET, projectorMode);


        }

        // Bassinet fields are decoded before the base class processes the same payload, so they
        // are already current when it runs.
        super.processPeripheralStatePayload(rawData, forRead);


    }

    /**
     * Returns the entry at the given index, or the current value if the index is out of range
     */
    private static <E> E valueAt(E[] values, int index, E current) {
        return (index >= 0 && index < values.length) ? values[index] : current;
    }

    /**
     * @return int type index of the Bassinet device battery byte index
     */
    @Override
    public int getBatteryByteIndex() {
        return 4;
    }

    /**
     * @return int type index of the Bassinet device advertising payload connection state byte index
     */
    @Override
    public int getConnectionStateByteIndex(boolean compositeFW) {
        return BASSINET_CONNECTION_STATE_BYTE_INDEX;
    }

    /**
     * @return int type index of the Bassinet device advertising payload firmware update byte index
     */
    @Override
    public int getFirmwareUpdateByteIndex(boolean compositeFW) {
        return BASSINET_FIRMWARE_UPDATE_BYTE_INDEX;
    }

    /**
     * @return int type index of the Bassinet device advertising payload connection state bit index
     */
    @Override
    public int getConnectionStateBitIndex() {
        return BASSINET_CONNECTION_STATE_BIT_INDEX;
    }

    /**
     * @return int type index of the Bassinet device advertising payload firmware update bit index
     */
    @Override
    public int getFirmwareUpdateBitIndex() {
        return BASSINET_FIRMWARE_UPDATE_BIT_INDEX;
    }

    /**
     * @return minimum FW version to support new encrypted scheme
     */
    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme() {
        return 0;
    }

    @Override
    public boolean supportsBatteryPower() {
        return true;
    }

    @Override
    public int getSleepAdvertPeriodBitIndex() {
        return BASSINET_FIRMWARE_UPDATE_BIT_INDEX;
    }
}
