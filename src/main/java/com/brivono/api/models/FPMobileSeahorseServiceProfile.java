package com.brivono.api.models;

/**
 * FPMobileSeahorseServiceProfile is a class that is used to invoke device specific service uuids
 * and characteristic keys.
 * This layer wraps standard device specific modules.
 * <p>
 */
public class FPMobileSeahorseServiceProfile extends FPMobileServiceProfile {

    /**
     * Constant describing sleep advert period byte index
     */
    private static final int FP_SLEEP_ADVERT_PERIOD_BYTE_INDEX = 0;

    /**
     * Constant describing sleep advert period bit index
     */
    private static final int FP_SLEEP_ADVERT_PERIOD_BIT_INDEX = 4;

    /**
     * Base constructor
     *
     * @param model reference to the parent model
     */
    public FPMobileSeahorseServiceProfile(final FPMobileModel model) {
        super(model);
    }

    /**
     * Interface method describing the sleep advertising period byte index.
     *
     * @return The sleep advertising period byte index.
     */
    @Override
    public int getSleepAdvertPeriodByteIndex() {
        return FP_SLEEP_ADVERT_PERIOD_BYTE_INDEX;
    }

    /**
     * Interface method describing the sleep advertising period bit index.
     *
     * @return The sleep advertising period bit index.
     */
    @Override
    public int getSleepAdvertPeriodBitIndex() {
        return FP_SLEEP_ADVERT_PERIOD_BIT_INDEX;
    }

    /**
     * Interface method describing the connection timeout interval.
     *
     * @return The connection timeout interval.
     */
    @Override
    public int getConnectionTimeoutInterval() {
        return 20000;
    }
}
