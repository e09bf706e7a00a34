/*
 * Holds the fixed values the BLE layer uses with a peripheral: timer and threshold numbers,
 * request codes for the infrastructure master channel, and enums for connection, pairing, GATT
 * server, sleep state and sleep timer. Each numeric enum builds a static SparseArray from its
 * constants, so a raw int read from the device maps back to a constant through get().
 * PERIPHERAL_CONN_STATUS instead turns a string-resource name into user-facing text. It does this
 * through FPUtilities and the application context, or through the model helper held by FPManager
 * when no resource id is found.
 */
package com.norbeza.api.constants;

import android.util.SparseArray;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.utilities.FPUtilities;

public class FPBLEPeripheralConstants
{
    public static final int PASS_THROUGH_SOUND_TIMER = 240;                         //number used in conjunction with the FP_INFRA_MASTER_SET_NOISE_DETECT_PARAMS packet when in pass through mode to
    // set the timeout
    public static final int PASS_THROUGH_MOVEMENT_TIMER = 15;    //number used in conjunction with the FP_INFRA_MASTER_SET_NOISE_DETECT_PARAMS packet when in pass through mode to set the timeout
    public static final int BATTERY_UNKNOWN = -1;
    /**
     * The (byte) cast is needed because 0xe8 is above the signed byte maximum of 127; the other
     * entries fit without one.
     */
    public static final byte[] FP_CONN_INTERVAL_PARAMS = new byte[] { 0x02, 0x23, 0x00, 0x50, 0x00, 0x00, (byte) 0xe8, 0x03 };
    public static final byte PRESET_COMMAND = 0x10;
    public static final int TEST_MODE = 0xFF;
    /**
     * TEST_MODE_BYTE_0 has the same value as TEST_MODE, since 0xFF equals 255. Both test-mode
     * bytes are kept as ints, so 255 stays positive until a caller narrows it to a byte.
     */
    public static final int TEST_MODE_BYTE_0 = 255;
    public static final int TEST_MODE_BYTE_1 = 0;
    public static final int FP_ADV_OFFSET = 24;
    public static final int RSSI_REQUIREMENT = -70;
    public static final int WAIT_BEFORE_MANUALLY_DISCONNECTING = 5000;

    /**
     * The request codes are distinct ints but not contiguous: 6 to 12 and 14 have no constant
     * here, so no code can be found by counting on from another.
     */
    public static final int FP_INFRA_MASTER_REQUEST_DISCONNECT = 1;
    public static final int FP_INFRA_MASTER_REQUEST_UPDATE_CONN = 2;
    public static final int FP_INFRA_MASTER_REQUEST_RESET_CONN_PARAMS = 3;
    public static final int FP_INFRA_MASTER_REQUEST_ADVERT_TOGGLE = 4;
    public static final int FP_INFRA_MASTER_SET_NOISE_DETECT_PARAMS = 5;
    public static final int FP_INFRA_MASTER_REQUEST_SWRT_WRITE_CC2541_STATE = 13;
    public static final int FP_INFRA_MASTER_REQUEST_NOOP = 15;
    public static final int FP_INFRA_MASTER_UNIQUE_ID_LSB = 16;
    public static final int FP_INFRA_MASTER_UNIQUE_ID_MSB = 17;

    public static final int PERIPHERAL_STATE_CHANGE_WRITE_PAYLOAD_SIZE_BYTES = 2;

    /**
     * Representation of the connection status of the peripheral.
     */
    public enum PERIPHERAL_CONN_STATUS
    {
        CONNECTED("connected"), CONNECTED_DISCONNECTING("disconnecting"), CONNECTING("connecting"), NOT_CONNECTED("not_connected"), NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER(
                "other_master_connected"), NOT_CONNECTED_ANOTHER_MASTER_UPGRADING_FW("other_master_upgrading_firmware"),
        /**
         * The two not-in-range statuses carry the same resource name, so they produce identical
         * text. NOT_CONNECTED_PERIPHERAL_NOT_FOUND carries null instead of a name.
         */
        NOT_CONNECTED_PAIRED_NOT_IN_RANGE("out_of_range_for_connecting"), NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE("out_of_range_for_connecting"), NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE(
                "peripheral_not_in_pairing_mode"), NOT_CONNECTED_READY_TO_PAIR("ready_to_connect"), NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT("disconnected_by_pairing"), NOT_CONNECTED_DISCONNECTING(
                "finding_swing"), NOT_CONNECTED_PERIPHERAL_NOT_FOUND(null), NOT_CONNECTED_APP_VERSION_OUT_OF_DATE("app_out_of_date"), NOT_CONNECTED_BT_TURNED_OFF("bt_turned_off"), NOT_CONNECTED_LOW_BATTERY_LOCKOUT(
                "low_battery_lockout"), NOT_CONNECTED_BT_RESET_REQUESTED("bt_reset_request");

        /**
         * Stores a resource name, not an id, so the text is looked up again on every getMessage
         * call.
         */
        private String obStringName;

        private PERIPHERAL_CONN_STATUS(String inStringName)
        {
            obStringName = inStringName;
        }

        /**
         * @return localized message
         */
        public final String getMessage()
        {
            // Passing null means no %s substitution happens and the model helper receives no
            // peripheral type.
            return getMessage(null);
        }

        /**
         * @param inPeripheralType
         *        enumerated type for the devices DEVICE_NOT_FOUND is paramaterizable
         * @return localized message
         */
        public final String getMessage(FPBLEConstants.PERIPHERAL_TYPE inPeripheralType)
        {
            // Resolves the name to a resource id on each call. A non-positive id means there is no
            // string resource, and the message comes from the model helper instead.
            int stringId = FPUtilities.getStringId(obStringName);
            String message;

            if (stringId > 0)
            {
                message = FPApiApplication.instance().getString(stringId);

                // Formats only when the text has a %s placeholder and a type is given. For
                // example, "Looking for %s" with a type whose toString is "X" becomes "Looking for
                // X", while a null type leaves the %s in the returned text.
                if (message.contains("%s") && inPeripheralType != null)
                {
                    message = String.format(message, inPeripheralType.toString());
                }
            }
            else
            {
                // Device Not Found message, this message depends on model type to give the user a message that would closely mimic what they expect to see for the device
                message = FPManager.instance().getModelHelper().getDeviceNotFoundMessage(inPeripheralType);
            }

            return message;
        }
    }

    public enum PAIRING_STATUS
    {
        PAIRING_NOT_REQUESTED(0), PAIRING_REQUESTED(1), PAIRING_SUCCEEDED(2);

        /**
         * The map is sized to the number of constants. It is declared before the static block, and
         * static initializers run in text order after the enum constants, so the map already
         * exists when the block fills it.
         */
        private static final SparseArray<PAIRING_STATUS> obLookup = new SparseArray<PAIRING_STATUS>(FPBLEPeripheralConstants.PAIRING_STATUS.values().length);

        private int obPairingStatus;

        static
        {
            for (PAIRING_STATUS status : PAIRING_STATUS.values())
            {
                obLookup.append(status.getValue(), status);
            }
        }

        private PAIRING_STATUS(int inPairingStatus)
        {
            obPairingStatus = inPairingStatus;
        }

        public static PAIRING_STATUS get(int inPairingStatus)
        {
            // Any int other than 0, 1 or 2 has no entry, so SparseArray.get hands the caller null.
            return obLookup.get(inPairingStatus);
        }

        public final int getValue()
        {
            return obPairingStatus;
        }

    }

    public enum GATT_SERVER_CONNECTION_STATUS
    {
        GATT_SERVER_CONNECTED(1), GATT_SERVER_PAIRING(2), GATT_SERVER_ADVERTISING(3), GATT_SERVER_NOT_FOUND(4);

        private static final SparseArray<GATT_SERVER_CONNECTION_STATUS> obLookup = new SparseArray<GATT_SERVER_CONNECTION_STATUS>(
                FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.values().length);

        private int obGattServerConnectionStatus;

        static
        {
            for (GATT_SERVER_CONNECTION_STATUS status : GATT_SERVER_CONNECTION_STATUS.values())
            {
                obLookup.append(status.getValue(), status);
            }
        }

        private GATT_SERVER_CONNECTION_STATUS(int inGattServerConnectionStatus)
        {
            obGattServerConnectionStatus = inGattServerConnectionStatus;
        }

        public static GATT_SERVER_CONNECTION_STATUS get(int inGattServerConnectionStatus)
        {
            // Unlike the other lookups here, this never returns null. For example, get(1) gives
            // GATT_SERVER_CONNECTED, while get(0) or get(9) gives GATT_SERVER_ADVERTISING.
            GATT_SERVER_CONNECTION_STATUS returnValue = obLookup.get(inGattServerConnectionStatus);

            // Unknown values are treated as GATT_SERVER_ADVERTISING.
            if (null == returnValue)
            {
                returnValue = GATT_SERVER_ADVERTISING;
            }

            return returnValue;
        }

        public final int getValue()
        {
            return obGattServerConnectionStatus;
        }
    }

    public enum SLEEP_STATE
    {
        /**
         * Only the raw values 0 and 8 are mapped, so get(4), for instance, returns null.
         */
        GOING_TO_SLEEP(0), AWAKE(8);

        private static final SparseArray<SLEEP_STATE> obLookup = new SparseArray<SLEEP_STATE>(SLEEP_STATE.values().length);

        private int obSleepState;

        static
        {
            for (SLEEP_STATE state : SLEEP_STATE.values())
            {
                obLookup.append(state.getValue(), state);
            }
        }

        private SLEEP_STATE(int inSleepState)
        {
            obSleepState = inSleepState;
        }

        public static SLEEP_STATE get(int inSleepState)
        {
            return obLookup.get(inSleepState);
        }

        public final int getValue()
        {
            return obSleepState;
        }
    }

    public enum SLEEP_TIMER
    {
        /**
         * The values are sequential codes 0 to 6, separate from the durations in the names. For
         * example, get(5) yields THIRTEEN_HOURS and get(7) yields null.
         */
        ONE_MIN(0), TWO_HOURS(1), FOUR_HOURS(2), SIX_HOURS(3), EIGHT_HOURS(4), THIRTEEN_HOURS(5), TWENTY_FIVE_HOURS(6);

        private static final SparseArray<SLEEP_TIMER> obLookup = new SparseArray<SLEEP_TIMER>(SLEEP_TIMER.values().length);

        private int obHardwareSleepTimer;

        static
        {
            for (SLEEP_TIMER state : SLEEP_TIMER.values())
            {
                obLookup.append(state.getValue(), state);
            }
        }

        private SLEEP_TIMER(int inSleepTimer)
        {
            obHardwareSleepTimer = inSleepTimer;
        }

        public static SLEEP_TIMER get(int inSleepTimer)
        {
            return obLookup.get(inSleepTimer);
        }

        public final int getValue()
        {
            return obHardwareSleepTimer;
        }

        /**
         * The default, TWENTY_FIVE_HOURS, has the code 6.
         */
        public static SLEEP_TIMER getDefault()
        {
            return TWENTY_FIVE_HOURS;
        }
    }

}
