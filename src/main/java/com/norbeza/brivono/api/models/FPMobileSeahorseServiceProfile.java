package com.norbeza.brivono.api.models;

/**
 * Mobile profile for the seahorse. Gives the sleep advertising period location and the encryption
 * firmware threshold.
 */
public class FPMobileSeahorseServiceProfile extends FPMobileServiceProfile {

    private static final int FP_SLEEP_ADVERT_PERIOD_BYTE_INDEX = 0;
    private static final int FP_SLEEP_ADVERT_PERIOD_BIT_INDEX = 4;

    public FPMobileSeahorseServiceProfile(FPMobileModel obJliMobileModel) {
        super(obJliMobileModel);
    }

    /**
     * Return byte index at which sleep advertising period value is found inside the serialized advert data
     * @return byte index at which sleep advertising period value is found inside the serialized advert data
     */
    @Override
    public int getSleepAdvertPeriodByteIndex() {
        // The sleep advertising period starts at bit 4 of the first advert byte.
        return FP_SLEEP_ADVERT_PERIOD_BYTE_INDEX;
    }

    /**
     * Return bit index at which sleep advertising period value is found inside the serialized advert data
     * @return bit index at which sleep advertising period value is found inside the serialized advert data
     */
    @Override
    public int getSleepAdvertPeriodBitIndex() {
        return FP_SLEEP_ADVERT_PERIOD_BIT_INDEX;
    }

    /**
     * Return the minimum firmware version to support for when the new encryption scheme will be used
     * @return the minimum firmware version to support for when the new encryption scheme will be used
     */
    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme() {
        // Firmware version 2 is the threshold reported for the new encryption scheme.
        return 2;
    }
}
