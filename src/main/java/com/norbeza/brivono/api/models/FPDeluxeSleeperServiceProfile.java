package com.norbeza.brivono.api.models;

import com.norbeza.api.models.FPSmartModel;

/**
 * Service profile for the deluxe sleeper. Decodes projector status from byte 3 of the peripheral
 * state read.
 */
public class FPDeluxeSleeperServiceProfile <T extends FPDeluxeSleeperModel> extends FPSleeperServiceProfile<T> {
    /**
     * Byte 3 layout: bit 0 is projector on, bits 1–4 are the timer code, bit 5 is timer expiring.
     * For example, 0x25 gives on = 1, timer = 2, expiring = 1.
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_STATUS_BIT_START_INDEX = 0;
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_STATUS_BYTE_INDEX = 3;

    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_BIT_START_INDEX = 1;
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_BYTE_INDEX = 3;

    // Deluxe Sleeper
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_EXPIRING_BIT_START_INDEX = 5;
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_EXPIRING_BYTE_INDEX = 3;

    // Deluxe Sleeper
    FPSmartModel.TIMER_SETTING obSleeperProjectorTimer;
    FPSleeperModel.SLEEPER_PROJECTOR obSleeperProjectorMode;

    public FPDeluxeSleeperServiceProfile(T baseModel) {
        super(baseModel);
    }

    @Override
    public void setDefaults() {
        // Must match FPDeluxeSleeperModel.setDefaults, or the first comparison reports a spurious
        // change.
        this.obSleeperProjectorTimer = FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN;
        this.obSleeperProjectorMode = FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF;
        super.setDefaults();
    }

    /**
     * Parse the byte payload from the peripheral to determine the state of the device
     *
     * @param peripheralStatePayload the state payload read from the peripheral
     * @param fVerifyUseRead A boolean to indicate whether the read has been verified to be the state read or not
     */
    @Override
    public void processPeripheralStatePayload(byte[] peripheralStatePayload, boolean fVerifyUseRead) {
        // Sleeper payload specific items
        int nSleeperProjectorModeActive = ((peripheralStatePayload[SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_STATUS_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_STATUS_BIT_START_INDEX) & 1;
        // & 0xFF stops sign extension of the byte. The payload needs at least 4 bytes, or indexing
        // throws.
        int nSleeperProjectorTimerStatus = ((peripheralStatePayload[SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_BIT_START_INDEX) & 0xF;
        int nSleeperProjectorTimerExpiringStatus = ((peripheralStatePayload[SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_EXPIRING_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_EXPIRING_BIT_START_INDEX) & 1;

        obSleeperProjectorTimer = FPSmartModel.TIMER_SETTING.get(nSleeperProjectorTimerStatus);

        // Merge Sleeper Projector mode and expiring bits
        nSleeperProjectorModeActive = nSleeperProjectorModeActive | (nSleeperProjectorTimerExpiringStatus << 1);

        FPSleeperModel.SLEEPER_PROJECTOR eSleeperProjector = FPSleeperModel.SLEEPER_PROJECTOR.get(nSleeperProjectorModeActive);
        obSleeperProjectorMode = eSleeperProjector;

        super.processPeripheralStatePayload(peripheralStatePayload, fVerifyUseRead);
    }

    /**
     * Return max number of bytes to iterate upon to determine if state of peripheral has changed
     * @param nNumBytesR the number of bytes read from the peripheral
     * @return max number of bytes to iterate upon to determine if state of peripheral has changed
     */
    @Override
    public int getMaxCompareIndex(int nNumBytesR) {
        // Always 4, whatever nNumBytesR is, so change detection looks only at bytes 0–3. Later
        // bytes never count as a state change.
        return SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_BYTE_INDEX + 1;
    }

    public FPSmartModel.TIMER_SETTING getSleeperProjectorTimer() {
        return obSleeperProjectorTimer;
    }

    public FPSleeperModel.SLEEPER_PROJECTOR getSleeperProjectorMode() {
        return obSleeperProjectorMode;
    }
}
