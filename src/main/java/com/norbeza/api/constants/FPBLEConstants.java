/*
 * Shared BLE constants: string keys, the standard notification descriptor UUID, raw GATT status
 * codes, timing values, battery-equation coefficients per peripheral kind and the 16-bit codes
 * that fill a characteristic UUID template. It also declares PERIPHERAL_TYPE, the interface
 * product-specific types implement to expose an integer value, a service UUID and a base type.
 */
package com.norbeza.api.constants;

public class FPBLEConstants
{
    public interface PERIPHERAL_TYPE
    {
        /**
         * Redeclaring toString adds no obligation, since every class already inherits one from
         * Object.
         */
        java.lang.String toString ( );
        int getValue ( );

        java.util.UUID getServiceUuid ( );

        com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE getBasePeripheralType ( );
    }

    public static final java.lang.String APP_OUT_OF_DATE_KEY = "APP_OUT_OF_DATE";
    public static final java.lang.String BT_FAILURE = "BT_FAILURE";
    public static final java.lang.String EXCESSIVE_CONNECTS = "EXCESSIVE_CONNECTS";
    public static final java.lang.String NEW_PERIPHERAL = "NEW_PERIPHERAL";
    public static final java.lang.String UPDATE_CONNECTED = "UPDATE_CONNECTED";
    public static final java.lang.String SCANNING = "SCANNING";

    public static final java.lang.String SERV_FOREGROUND_KEY = "SERV_FOREGROUND_KEY";

    /**
     * 0x2902 in the Bluetooth base UUID, the standard Client Characteristic Configuration
     * descriptor that is written to switch notifications on.
     */
    public static final java.util.UUID NOTIFY_DESCRIPTOR_UUID = java.util.UUID.fromString ( "00002902-0000-1000-8000-00805f9b34fb" );

    public static final java.lang.String AMAZON_DEVICE = "amazon";
    public static final java.lang.String AMAZON_FIRE_TV_MODEL = "AFTS";
    public static final java.lang.String AMAZON_FEATURE_FIRE_TV = "amazon.hardware.fire_tv";

    /**
     * These are GATT error codes that are returned from the Android API.
     */
    public static final int GATT_NO_RESOURCES = 128;
    public static final int GATT_INTERNAL_ERROR = 129;
    public static final int GATT_WRONG_STATE = 130;
    public static final int GATT_DB_FULL = 131;
    public static final int GATT_BUSY = 132;
    public static final int GATT_ERROR = 133;
    public static final int GATT_CMD_STARTED = 134;
    public static final int GATT_ILLEGAL_PARAMETER = 135;
    public static final int GATT_PENDING = 136;
    public static final int GATT_AUTH_FAIL = 137;
    public static final int GATT_MORE = 138;
    public static final int GATT_INVALID_CFG = 139;
    public static final int GATT_SERVICE_STARTED = 140;
    public static final int GATT_ENCRYPED_NO_MITM = 141;
    public static final int GATT_NOT_ENCRYPTED = 142;

    public static final int FP_DISCONNECT_TIMER = 30000;
    public static final int BLE_CONNECTION_TIMEOUT_HIGH = 40000;
    public static final int BLE_CONNECTION_TIMEOUT_LOW = 20000;
    /**
     * With these values the watchdog timeout spans four ticks, 20000 / 5000.
     */
    public static final int BLE_WATCHDOG_TIMEOUT = 20000;
    public static final int BLE_WATCHDOG_TICK = 5000;
    public static final int BLE_SERVICES_TIMER = 10000;

    public static final long BACKGROUND_BLE_SCAN_DURATION_DEFAULT = 10000L;
    public static final long BACKGROUND_BLE_SCAN_INTERVAL_DEFAULT = 90000L;

    public static final int NUM_OF_ADV_PKTS_TO_IGNORE = 5;
    public static final int CONN_ATTEMPT_EXPIRATION = 60000;
    public static final int CONN_ATTEMPT_LIMIT = 6;

    public static final int FP_PAIRING_BUTTON_TIMEOUT = 30000;
    /**
     * Integer.MAX_VALUE cannot be a real reading, since BLE RSSI values are negative dBm.
     */
    public static final int RSSI_UNKNOWN = java.lang.Integer.MAX_VALUE;

    /**
     * Offset and slope pairs per peripheral kind; the bassinet and mobile pairs are identical,
     * 106.2 and 1.054.
     */
    public static final float BATTERY_EQU_OFFSET_SWING = 97.0f;
    public static final float BATTERY_EQU_OFFSET_BASSINET = 106.2f;
    public static final float BATTERY_EQU_SLOPE_SWING = 1.071f;
    public static final float BATTERY_EQU_SLOPE_BASSINET = 1.054f;
    public static final float BATTERY_EQU_OFFSET_SEAHORSE = 109.0f;
    public static final float BATTERY_EQU_SLOPE_SEAHORSE = 1.111f;
    public static final float BATTERY_EQU_OFFSET_MOBILE = 106.2f;
    public static final float BATTERY_EQU_SLOPE_MOBILE = 1.054f;

    public static final int BITS_IN_BYTE = 8;


    /**
     * Two %s slots: the first completes the 8-character first group, so a 4-character code such as
     * FP_STATE_CHAR_UUID gives e2bcFFF1, and the second must add 2 characters to reach the 12 of
     * the last group; String.format(this, "FFF1", "00") yields
     * e2bcFFF1-39b2-a193-c63c-8ef1bb786d00.
     */
    public static final java.lang.String FP_CHAR_UUID_FORMATTER = "e2bc%s-39b2-a193-c63c-8ef1bb786d%s";
    /**
     * 16-bit service code; the characteristic codes that follow cover FFF1 to FFF9 and differ only
     * in their last digit.
     */
    public static final java.lang.String FP_SERVICE_UUID_16_BIT = "FFF0";
    public static final java.lang.String FP_PAIRING_BUTTON_CHAR_UUID_STR = "FFF3";
    public static final java.lang.String FP_STATE_CHAR_UUID = "FFF1";
    public static final java.lang.String FP_STATE_CHANGE_CHAR_UUID = "FFF2";
    public static final java.lang.String FP_AUX_STATE_UUID_STR = "FFF8";
    public static final java.lang.String FP_UNIQUE_IDENTIFIER_CHAR_UUID = "FFF9";
    public static final java.lang.String FP_SOUND_CHAR_UUID = "FFF7";
    public static final java.lang.String FP_INFRA_STATE_CHAR_UUID = "FFF5";
    public static final java.lang.String FP_INFRA_MASTER_REQUEST_CHAR_UUID = "FFF4";
    public static final java.lang.String FP_FW_UPDATE_CHAR_UUID = "FFF6";

}
