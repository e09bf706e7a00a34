/*
 * Decodes state payloads from a cycle peripheral into package-private fields, and supplies the
 * fixed byte and bit positions, pairing signal limit, battery settings and cipher sizes that the
 * superclass FPSmartServiceProfile asks for. processPeripheralStatePayload is the entry point for
 * incoming data. Non-master payloads only refresh the sleep fields. Master payloads either record
 * an error code or decode every control field. Both paths then pass the same array on to the
 * superclass.
 */
package com.sydevan.api.models;

import com.norbeza.api.ble.encryption.FPCypherConfiguration;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPSmartServiceProfile;

/**
 * <p>
 * Each device has specific characteristics and properties which are used
 * when pairing and communicating with the device. This information is kept inside an object that extends this abstract class.
 * </p>
 *
 */

public abstract class FPCycleBaseServiceProfile extends FPSmartServiceProfile {

    /**
     * These are offsets into the payload array. Several share a value because one byte packs
     * several fields: byte 3, for example, holds the joystick high bits, the joystick LED, both
     * handlebar switches and LEDs, and the pedal LED.
     */
    static final int BATTERY_VOLTAGE_BYTE = 0;
    static final int CONNECTION_STATUS_BYTE = 1;
    /**
     * This is a byte index, not a mask. With FW_UPGRADE_BIT_IN_PROGRESS it points at bit 7 of byte
     * 1, which also holds the connection bit 0 and the sleep fields in bits 3 to 6.
     */
    static final int FW_UPGRADE_BYTE_IN_PROGRESS = 0x01;
    static final int FW_UPGRADE_BIT_IN_PROGRESS = 0x07;
    static final int SLEEP_STATUS_BYTE = 1;
    /**
     * Byte 2 is read as an error code when its lowest bit is set, and otherwise as the wheel
     * direction and joystick low bits.
     */
    private static final int ERROR_CODE_BYTE = 2;
    private static final int WHEEL_DIRECTION_BYTE = 0x02;
    private static final int JOYSTICK_DIRECTION_LOW_BYTE = 0x02;
    private static final int JOYSTICK_DIRECTION_HIGH_BYTE = 0x03;
    private static final int HANDLE_BAR_BYTE = 0x03;
    private static final int JOYSTICK_LED_BYTE = 0x03;
    private static final int PEDAL_LED_BYTE = 0x03;
    private static final int PEDAL_SPEED_BYTE = 0x04;
    private static final int NAVIGATION_BYTE = 0x04;
    private static final int SOFT_POWER_LED_BYTE = 0x04;
    private static final int PEDAL_DIST_LOW_BYTE = 0x05;
    private static final int PEDAL_DIST_HIGH_BYTE = 0x06;
    public static final int FIRST_BIT = 0b00000001;
    public static final int SECOND_BIT = 0b00000010;
    public static final int THIRD_BIT = 0b00000100;
    public static final int FOURTH_BIT = 0b00001000;
    public static final int FIFTH_BIT = 0b00010000;
    public static final int SIXTH_BIT = 0b00100000;
    public static final int SEVENTH_BIT = 0b01000000;
    public static final int EIGHTH_BIT = 0b10000000;
    private static final int FP_CYCLE_CRYPTO_KEY_SIZE = 4;
    private static final int FP_CYCLE_CRYPTO_AES_SIZE = 16;
    private static final int FP_CYCLE_MASTER_CMD_MAX_SIZE = 12;
    private static final int FP_CYCLE_PERIPHERAL_STATE_SIZE = 12;
    private static final int FP_CYCLE_PAYLOAD_OFFSET = 2;
    private static final int FP_CYCLE_RSSI_REQUIREMENT = -110;
    private static final int FP_SMTCNT_LOW_BATT_LOCKOUT_VALUE = 142;
    /**
     * Each step of the 4-bit pedal speed magnitude is worth this much, which gives a range of
     * -3.75 to 3.75.
     */
    private static final float PEDAL_SPEED_STEP = .25f;

    /**
     * Written only by processPeripheralStatePayload. A payload that takes the error branch leaves
     * these fields at their previous values.
     */
    FPCycleBaseModel.WHEEL_DIRECTION obWheelDirection;
    FPCycleBaseModel.JOYSTICK_DIRECTION obJoystickDirection;
    int obErrorCode;
    boolean obJoystickLed;
    boolean obLeftHandleBar;
    boolean obRightHandleBar;
    boolean obLeftHandleBarLed;
    boolean obRightHandleBarLed;
    float obPedalSpeed;
    boolean obPedalLed;
    boolean obSoftPower;
    boolean obNavigationButton;
    boolean obNavigationLed;
    int obPedalDistance;
    FPBLEPeripheralConstants.SLEEP_STATE obSleepState;
    com.sydevan.api.constants.FPBLEPeripheralConstants.CYCLE_TIMER obSleepTimer;


    public FPCycleBaseServiceProfile(FPCycleModel model) {
        super(model);
    }

    @Override
    public int getMaxCompareIndex(int index) {
        return index;
    }

    @Override
    public int getConnectionStateByteIndex(boolean init) {
        // The init flag is ignored, so connection state is always read from byte 1.
        return CONNECTION_STATUS_BYTE;
    }

    @Override
    public int getConnectionStateBitIndex() {
        return 0x0;
    }

    @Override
    public int getRssiPairingRequirement() {
        return FP_CYCLE_RSSI_REQUIREMENT;
    }

    @Override
    public boolean requiresConstantRssiUpdating() {
        return true;
    }

    @Override
    public void processPeripheralStatePayload(byte[] size, boolean isMasterCmd) {

        if (!isMasterCmd) {

            // The mask keeps only bit 3 of byte 1, so SLEEP_STATE.get receives 0 or 8. The timer
            // comes from bits 4 to 6, a value from 0 to 7.
            obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.get(size[SLEEP_STATUS_BYTE] & 0b00001000);
            obSleepTimer = com.sydevan.api.constants.FPBLEPeripheralConstants.CYCLE_TIMER.get((size[SLEEP_STATUS_BYTE] >> 4) & 0b00000111);

            super.processPeripheralStatePayload(size, isMasterCmd);

        } else {

            /* reset the error code */
            obErrorCode = 0;

            // When bit 0 is clear, obErrorCode stays 0, so a decoded payload clears any earlier
            // error.
            if ((size[ERROR_CODE_BYTE] & FIRST_BIT) != 0) {

                // The whole byte, flag included, becomes the code, sign-extended: 0x05 gives 5,
                // and 0x81 gives -127.
                obErrorCode = Byte.valueOf(size[ERROR_CODE_BYTE]).intValue();

            } else {

                obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.get(size[SLEEP_STATUS_BYTE] & 0b00001000);
                obSleepTimer = com.sydevan.api.constants.FPBLEPeripheralConstants.CYCLE_TIMER.get((size[SLEEP_STATUS_BYTE] >> 4) & 0b00000111);
                // Bits 1 to 5 are passed without shifting, so WHEEL_DIRECTION.get sees values such
                // as 0x06 for bits 1 and 2.
                obWheelDirection = FPCycleBaseModel.WHEEL_DIRECTION.get((byte) (size[WHEEL_DIRECTION_BYTE] & 0b00111110));
                // Bits 6 and 7 of byte 2 form the low half and bits 0 and 1 of byte 3 the high
                // half. For example, byte 2 = 0x40 and byte 3 = 0x01 give 1 | 4 = 5.
                obJoystickDirection = FPCycleBaseModel.JOYSTICK_DIRECTION.get((short) (((size[JOYSTICK_DIRECTION_LOW_BYTE] & 0b11000000) >> 6) | ((size[JOYSTICK_DIRECTION_HIGH_BYTE] & 0b00000011) << 2)));
                obJoystickLed = (size[JOYSTICK_LED_BYTE] & 0b00000100) != 0;
                obLeftHandleBar = (size[HANDLE_BAR_BYTE] & 0b00001000) != 0;
                obRightHandleBar = (size[HANDLE_BAR_BYTE] & 0b00010000) != 0;
                obLeftHandleBarLed = (size[HANDLE_BAR_BYTE] & 0b00100000) != 0;
                obRightHandleBarLed = (size[HANDLE_BAR_BYTE] & 0b01000000) != 0;
                obPedalLed = (size[PEDAL_LED_BYTE] & 0b10000000) != 0;
                byte BYTE_BUFF = (byte) (size[PEDAL_SPEED_BYTE] & 0b00011111);
                // Bit 4 is the sign and bits 0 to 3 the magnitude. For example, byte 4 = 0x13 has
                // the sign set and a magnitude of 3, giving -1 × 0.25 × 3 = -0.75.
                obPedalSpeed = (((BYTE_BUFF & 0b00010000) != 0 ? -1 : 1) * PEDAL_SPEED_STEP) * ((int) (BYTE_BUFF & 0b00001111));
                obNavigationLed = (size[NAVIGATION_BYTE] & 0b00100000) != 0;
                obNavigationButton = (size[NAVIGATION_BYTE] & 0b01000000) != 0;
                obSoftPower = (size[SOFT_POWER_LED_BYTE] & 0b10000000) != 0;
                // This is an unsigned little-endian 16-bit value, and masking with 0xFF stops sign
                // extension. For example, byte 5 = 0x10 and byte 6 = 0x82 give 0x8210 = 33296.
                obPedalDistance = (int) (((size[PEDAL_DIST_HIGH_BYTE] & 0xFF) << 8) | (size[PEDAL_DIST_LOW_BYTE] & 0xFF));
            }

            // The superclass receives the payload even when the error branch skipped decoding.
            super.processPeripheralStatePayload(size, isMasterCmd);
        }
    }

    public FPCypherConfiguration getCypherConfig() {
        return new FPCypherConfiguration(FP_CYCLE_CRYPTO_AES_SIZE, FP_CYCLE_CRYPTO_KEY_SIZE, FP_CYCLE_MASTER_CMD_MAX_SIZE, FP_CYCLE_PERIPHERAL_STATE_SIZE);
    }

    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme() {
        return 1;
    }

    @Override
    public int getFirmwareUpdateByteIndex(boolean init) {
        return FW_UPGRADE_BYTE_IN_PROGRESS;
    }

    @Override
    public int getFirmwareUpdateBitIndex() {
        return FW_UPGRADE_BIT_IN_PROGRESS;
    }

    @Override
    public boolean supportsBatteryPower() {
        return true;
    }

    @Override
    public int getBatteryByteIndex() {
        // Battery voltage is read from byte 0.
        return BATTERY_VOLTAGE_BYTE;
    }

    @Override
    public int getLowBatteryLockoutValue() {
        return FP_SMTCNT_LOW_BATT_LOCKOUT_VALUE;
    }
}
