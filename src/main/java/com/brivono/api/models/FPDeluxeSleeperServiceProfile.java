package com.brivono.api.models;

import com.norbeza.api.models.FPModel;

/**
 * FPDeluxeSleeperServiceProfile is a class that is used to represent a deluxe sleeper device
 * abstraction layer. This class handles invoking device specific service uuids
 * and characteristic keys.
 * This layer wraps standard device specific modules.
 * <p>
 */
public class FPDeluxeSleeperServiceProfile<T extends FPDeluxeSleeperModel> extends FPSleeperServiceProfile<T> {

    /**
     * Constant for the projector state read payload byte index
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_STATUS_BYTE_INDEX = 3;

    /**
     * Constant for the projector timer read payload bit index
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_BIT_START_INDEX = 1;

    /**
     * Constant for the projector timer read payload byte index
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_BYTE_INDEX = 3;

    /**
     * Constant for the projector state read payload bit index
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_STATUS_BIT_START_INDEX = 0;

    /**
     * Constant for the projector timer expiring read payload byte index
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_EXPIRING_BYTE_INDEX = 3;

    /**
     * Constant for the projector timer expiring read payload bit index
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_EXPIRING_BIT_START_INDEX = 5;

    /**
     * Variable to hold state for Sleeper Projector timer setting
     */
    FPModel.TIMER_SETTING obSleeperProjectorTimer;

    /**
     * Variable to hold state for Sleeper Projector
     */
    FPSleeperModel.SLEEPER_PROJECTOR obSleeperProjectorMode;

    /**
     * Getter method for sleeper projector timer setting.
     *
     * @return the Sleeper timer setting.
     */
    public FPModel.TIMER_SETTING getSleeperProjectorTimer() {
        return obSleeperProjectorTimer;
    }

    /**
     * Method to get Sleeper Projector.
     *
     * @return the Sleeper Projector state.
     */
    public FPSleeperModel.SLEEPER_PROJECTOR getSleeperProjectorMode() {
        return obSleeperProjectorMode;
    }

    /**
     * Interface method.
     */
    @Override
    public void setDefaults() {
        obSleeperProjectorTimer = FPModel.TIMER_SETTING.TIMER_VALUE_20_MIN;
        obSleeperProjectorMode = FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF;
        super.setDefaults();
    }

    /**
     * Base constructor
     *
     * @param model reference to the representation of a peripheral.
     */
    public FPDeluxeSleeperServiceProfile(final T model) {
        super(model);
    }

    /**
     * Method that parses the peripheral state read payload and extracts the data.
     *
     * @param peripheralStatePayload the peripheral state payload
     */
    @Override
    public void processPeripheralStatePayload(final byte[] peripheralStatePayload, final boolean isNewPeripheral) {
        final int sleeperProjectorModeValue = ((peripheralStatePayload[SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_STATUS_BYTE_INDEX] & 0xff)
                >> SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_STATUS_BIT_START_INDEX) & 0b01;
        obSleeperProjectorTimer
                = FPModel.TIMER_SETTING.get
                (((peripheralStatePayload[SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_BYTE_INDEX] & 0xff)
                        >> SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_BIT_START_INDEX) & 0b1111);
        final int sleeperExpiringProjectorModeValue = ((peripheralStatePayload[SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_EXPIRING_BYTE_INDEX] & 0xff)
                >> SLEEPER_STATE_READ_PAYLOAD_PROJECTOR_TIMER_EXPIRING_BIT_START_INDEX) & 0b01;
        obSleeperProjectorMode = FPSleeperModel.SLEEPER_PROJECTOR.get(sleeperProjectorModeValue | sleeperExpiringProjectorModeValue << 1);
        super.processPeripheralStatePayload(peripheralStatePayload, isNewPeripheral);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMaxCompareIndex(int maxCompareIndex) {
        return 4;
    }
}
