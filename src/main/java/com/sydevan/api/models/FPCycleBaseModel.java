package com.sydevan.api.models;

import android.util.Log;
import android.util.SparseArray;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPSmartModel;
import com.sydevan.api.constants.FPBLEConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the last known state of a cycle. updateModel copies over the fields that differ in a newer
 * service profile and reports whether any of them changed.
 */
public abstract class FPCycleBaseModel<T extends FPCycleBaseServiceProfile> extends FPSmartModel<T>{

    private static final String TAG = FPCycleBaseModel.class.getSimpleName();

    /**If handle bar is pushed*/
    boolean obLeftHandleBar;

    /**If handle bar is pushed*/
    boolean obRightHandleBar;

    /** Led lights of left handle bar state */
    boolean obLeftHandleBarLed;

    /** Led lights of right handle bar state */
    boolean obRightHandleBarLed;

    /** Navigation button state on state */
    boolean obNavigationButton;

    /** Navigation Led display state */
    boolean obNavigationLed;

    /** Soft power state on/off */
    boolean obSoftPower;

    /**Pedal LED state */
    boolean obPedalLed;

    /**Joystick LED state */
    boolean obJoystickLed;

    /** Direction of wheels in ENUM format */
    WHEEL_DIRECTION obWheelDirection;

    /** Direction of joystick in enum format */
    JOYSTICK_DIRECTION obJoystickDirection;

    /** Pedal speed */
    float obPedalSpeed;

    /** Pedal distance for this power cycle */
    int obPedalDistance;

    /** Error code */
    int obErrorCode;

    /** Navigation led - flashing frequency*/
    CYCLE_FLASHING_FREQUENCY obNavigationLedFlashingFrequency = (CYCLE_FLASHING_FREQUENCY.MANUAL);

    /** Joystick led - flashing frequency*/
    CYCLE_FLASHING_FREQUENCY obJoystickLedFlashingFrequency = (CYCLE_FLASHING_FREQUENCY.MANUAL);

    /** Left handle bar led - flashing frequency*/
    CYCLE_FLASHING_FREQUENCY obLeftHandleBarLedFlashingFrequency = (CYCLE_FLASHING_FREQUENCY.MANUAL);

    /** Right handle bar led - flashing frequency*/
    CYCLE_FLASHING_FREQUENCY obRightHandleBarLedFlashingFrequency = (CYCLE_FLASHING_FREQUENCY.MANUAL);

    /**
     * Starting AWAKE means a first profile that also reports AWAKE raises no sleep message.
     */
    FPBLEPeripheralConstants.SLEEP_STATE obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.AWAKE;

    com.sydevan.api.constants.FPBLEPeripheralConstants.CYCLE_TIMER obSleepTimer = com.sydevan.api.constants.FPBLEPeripheralConstants.CYCLE_TIMER.DISABLED;

    /** RSSI of peripheral */
    int obRSSI;

    /**Constructor that creates a model from its name, address, device family and peripheral type
     */
    public FPCycleBaseModel(String name, String address, int deviceFamily, FPBLEConstants.CYCLE_PERIPHERAL_TYPE peripheralType) {
        super(name, address, deviceFamily, peripheralType);
    }

    /**Constructor that creates a model from its JSON representation
     *
     * @param objectAsJson
     * @throws JSONException
     */
    public FPCycleBaseModel(JSONObject objectAsJson) throws JSONException {
        super(objectAsJson);
    }

    /**
     * Method to reset the LED flashing frequencies to their default value.
     */

    public void setDefaults() {
        // Only the four LED flashing frequencies go back to MANUAL. The base defaults are applied
        // after them.
        obNavigationLedFlashingFrequency = (CYCLE_FLASHING_FREQUENCY.MANUAL);

        obJoystickLedFlashingFrequency = (CYCLE_FLASHING_FREQUENCY.MANUAL);

        obLeftHandleBarLedFlashingFrequency = (CYCLE_FLASHING_FREQUENCY.MANUAL);

        obRightHandleBarLedFlashingFrequency = (CYCLE_FLASHING_FREQUENCY.MANUAL);

        super.setDefaults();
    }

    /**
     * Method used to update each parameter of the cycle
     */

    @SuppressWarnings("unchecked")
    public boolean updateModel(T serviceProfile) {
        boolean updated = false;

        /** If the sleep state has changed send notification */
        determineSmartMessages(serviceProfile);

        if (obWheelDirection != serviceProfile.obWheelDirection) {
            this.obWheelDirection = serviceProfile.obWheelDirection;
            updated = true;
        }
        if (obJoystickDirection != serviceProfile.obJoystickDirection) {
            this.obJoystickDirection = serviceProfile.obJoystickDirection;
            updated = true;
        }
        if (this.obJoystickLed != serviceProfile.obJoystickLed) {
            this.obJoystickLed = serviceProfile.obJoystickLed;
            updated = true;
        }
        if (this.obLeftHandleBar != serviceProfile.obLeftHandleBar) {
            this.obLeftHandleBar = serviceProfile.obLeftHandleBar;
            updated = true;
        }
        if (this.obRightHandleBar != serviceProfile.obRightHandleBar) {
            this.obRightHandleBar = serviceProfile.obRightHandleBar;
            updated = true;
        }
        if (this.obLeftHandleBarLed != serviceProfile.obLeftHandleBarLed) {
            this.obLeftHandleBarLed = serviceProfile.obLeftHandleBarLed;
            updated = true;
        }
        if (this.obRightHandleBarLed != serviceProfile.obRightHandleBarLed) {
            this.obRightHandleBarLed = serviceProfile.obRightHandleBarLed;
            updated = true;
        }
        // Floats are compared exactly, so any change at all counts. A NaN speed never equals
        // itself and would mark every update as changed.
        if (this.obPedalSpeed != serviceProfile.obPedalSpeed) {
            this.obPedalSpeed = serviceProfile.obPedalSpeed;
            updated = true;
        }
        if (this.obPedalLed != serviceProfile.obPedalLed) {
            this.obPedalLed = serviceProfile.obPedalLed;
            updated = true;
        }
        if (this.obSoftPower != serviceProfile.obSoftPower) {
            this.obSoftPower = serviceProfile.obSoftPower;
            updated = true;
        }
        if (this.obNavigationButton != serviceProfile.obNavigationButton) {
            this.obNavigationButton = serviceProfile.obNavigationButton;
            updated = true;
        }
        if (this.obNavigationLed != serviceProfile.obNavigationLed) {
            this.obNavigationLed = serviceProfile.obNavigationLed;
            updated = true;
        }
        if (this.obPedalDistance != serviceProfile.obPedalDistance) {
            this.obPedalDistance = serviceProfile.obPedalDistance;
            updated = true;
        }
        if (this.obErrorCode != serviceProfile.obErrorCode) {
            this.obErrorCode = serviceProfile.obErrorCode;
            updated = true;
        }

        /** An RSSI change alone does not mark the model as updated */
        if(obRSSI != serviceProfile.getRSSI()){
            obRSSI = serviceProfile.getRSSI();
        }

        /** If the sleep state has changed */
        if(obSleepState != serviceProfile.obSleepState){
            obSleepState = serviceProfile.obSleepState;
            updated = true;
        }

        if(obSleepTimer != serviceProfile.obSleepTimer){
            obSleepTimer = serviceProfile.obSleepTimer;
            updated = true;
        }

        // The base update always runs, even when a cycle field has already changed, so the base
        // fields are kept current too.
        if(super.updateModel(serviceProfile))
            updated = true;

        // The update callback and the log entry fire at most once per call, and only when
        // something changed.
        if(updated) {
            this.modelUpdated();
            Log.v(TAG, this.toString());
        }
        return updated;
    }

    /**
     * Method called when connection status for this model is changed.
     *
     * @param status if peripheral has connected or disconnected
     */
    @Override
    protected void connectionChanged(FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS status){
        // On connect, the flashing frequencies are reset before the base class handles the new
        // status.
        if(status == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED){
            setDefaults();
        }

        super.connectionChanged(status);
    }

    @Override
    public float getBatterySlope(){
        return FPBLEConstants.BATTERY_EQU_SLOPE_CYCLE;
    }

    @Override
    public float getBatteryOffset(){
        return FPBLEConstants.BATTERY_EQU_OFFSET_CYCLE;
    }

    public int getLatestFirmwareVersion() {
        // The latest firmware version is fixed at 8.
        return 8;
    }

    public String getFirmwareFileName(){
        // This is a format pattern: %02d is a zero-padded two-digit number and %c a single
        // character. Filling it with 8 and 'A' gives "fp_ble_fpdrp30_v08_imgA_bin.bin".
        return "fp_ble_fpdrp30_v%02d_img%c_bin.bin";
    }

    /**
     * Method to build the HashMap of messages and their state and pass it on for notification processing
     */
    @Override
    public void determineSmartMessages(T peripheralSpecificSP){

        // When the sleep state changes, GOING_TO_SLEEP is queued with false on entering
        // going-to-sleep while connected, and with true on returning to AWAKE. Any other change,
        // or going to sleep while disconnected, leaves the map empty.
        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> notificationsToProcess = new HashMap<FPUIConstants.ISMART_MESSAGE, Boolean>();

        boolean connected = (peripheralSpecificSP.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED);
        FPBLEPeripheralConstants.SLEEP_STATE cycleSleepState = peripheralSpecificSP.obSleepState;

        /** Check to see if a sleep state has been received, and does it differ from this models last sleep state */
        if (cycleSleepState != obSleepState) {
            /** If it is currently counting down to when it will go to sleep */
            if (cycleSleepState == FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP && connected) {
                /** if currently connected, alert of sleep state transition */
                notificationsToProcess.put(com.sydevan.api.constants.FPUIConstants.ISMART_CYCLE_MESSAGE.GOING_TO_SLEEP, false);
            } else if (cycleSleepState == FPBLEPeripheralConstants.SLEEP_STATE.AWAKE) {
                notificationsToProcess.put(com.sydevan.api.constants.FPUIConstants.ISMART_CYCLE_MESSAGE.GOING_TO_SLEEP, true);
            }
        }

        // Runs even with an empty map. The cycle's own messages are handled before the base
        // class's.
        checkForNotification(notificationsToProcess);
        super.determineSmartMessages(peripheralSpecificSP);
    }

    @Override
    public String toString(){
        return "Smart Cycle:\n"
                + "Wheel Direction: " + obWheelDirection + "\n"
                + "Joystick Direction: " + obJoystickDirection + "\n"
                + "Left Handle Bar: " + obLeftHandleBar + "\n"
                + "Right Handle Bar: " + obRightHandleBar + "\n"
                + "Left Handle Bar LED: " + obLeftHandleBarLed + "\n"
                + "Right Handle Bar LED: " + obRightHandleBarLed + "\n"
                + "Pedal Speed: " + obPedalSpeed + "\n"
                + "Pedal LED: " + obPedalLed + "\n"
                + "Soft Power: " + obSoftPower + "\n"
                + "Navigation Button: " + obNavigationButton + "\n"
                + "Navigation LED: " + obNavigationLed + "\n"
                + "Pedal Distance : " + obPedalDistance  + "\n"
                + "Error Code: " + obErrorCode + "\n"
                + "Sleep state: " + obSleepState + "\n"
                + "Sleep timer: " + obSleepTimer + "\n"
                + super.toString();
    }

    /**
     * Single directions are separate bits: UP 0x01, DOWN 0x02, LEFT 0x04, RIGHT 0x08. Diagonals
     * combine two of them, for example UP_LEFT 0x05 = 0x01|0x04 and DOWN_RIGHT 0x0A = 0x02|0x08.
     */
    public enum JOYSTICK_DIRECTION{

        /** ENUM constants containing the joystick directions for smart cycle*/
        LEFT((short)0x04), UP_LEFT((short)0x05), UP((short)0x01), UP_RIGHT((short)0x09), RIGHT((short)0x08), DOWN_RIGHT((short)0x0A), DOWN((short)0x02), DOWN_LEFT((short)0x06);

        private short obValue;

        private JOYSTICK_DIRECTION(short value){
            obValue = value;
        }

        /**Method used to take a value and return the mapped joystick direction enum
         *
         * @param value short value containing joystick direction (each direction contains unique binary key)
         * @return enum mapped to short input
         */
        public static JOYSTICK_DIRECTION get(short value)
        {
            // Any value not listed, such as 0x00 or 0x03, returns null.
            JOYSTICK_DIRECTION joystickDirection = null;
            if(value == LEFT.obValue){
                joystickDirection = LEFT;
            }else if(value == UP_LEFT.obValue){
                joystickDirection = UP_LEFT;
            }else if(value == UP.obValue){
                joystickDirection = UP;
            }else if(value == UP_RIGHT.obValue){
                joystickDirection = UP_RIGHT;
            }else if(value == RIGHT.obValue){
                joystickDirection = RIGHT;
            }else if(value == DOWN_RIGHT.obValue){
                joystickDirection = DOWN_RIGHT;
            }else if(value == DOWN.obValue){
                joystickDirection = DOWN;
            }else if(value == DOWN_LEFT.obValue){
                joystickDirection = DOWN_LEFT;
            }
            return joystickDirection;
        }

        public short getValue() {
            return obValue;
        }
    }

    /** Enum containing information for wheel directions for smart cycle */
    public enum WHEEL_DIRECTION {

        /** ENUM containing information for wheel directions */
        STEER_RIGHT((byte) 0x02), STEER_RR_MID((byte) 0x22), STEER_R_MID((byte) 0x20), STEER_R_MID_CENTER((byte) 0x24),
        STEER_CENTER((byte) 0x04), STEER_L_MID_CENTER((byte) 0x14), STEER_L_MID((byte) 0x10), STEER_LL_MID((byte) 0x18), STEER_LEFT((byte) 0x08);

        /** Value of the enum*/
        private byte obValue;

        private WHEEL_DIRECTION(byte value){
            obValue = value;
        }

        /**Method used to take in a value and return the mapped wheel direction enum
         *
         * @param value byte containing pertinent wheel direction information. Note each wheel direction has been given a unique binary number
         * @return returns enum value mapped to the input value
         */
        public static WHEEL_DIRECTION get(byte value)
        {
            // An unlisted byte returns null. Mid positions combine two bits, for example
            // STEER_RR_MID 0x22 = 0x20|0x02 and STEER_L_MID_CENTER 0x14 = 0x10|0x04.
            WHEEL_DIRECTION wheelDirection = null;
            if(value == STEER_RIGHT.obValue){
                wheelDirection = STEER_RIGHT;
            }else if(value == STEER_RR_MID.obValue){
                wheelDirection = STEER_RR_MID;
            }else if(value == STEER_R_MID.obValue){
                wheelDirection = STEER_R_MID;
            }else if(value == STEER_R_MID_CENTER.obValue){
                wheelDirection = STEER_R_MID_CENTER;
            }else if(value == STEER_CENTER.obValue){
                wheelDirection = STEER_CENTER;
            }else if(value == STEER_L_MID_CENTER.obValue){
                wheelDirection = STEER_L_MID_CENTER;
            }else if(value == STEER_L_MID.obValue){
                wheelDirection = STEER_L_MID;
            } else if(value == STEER_LL_MID.obValue){
                wheelDirection = STEER_LL_MID;
            }else if(value == STEER_LEFT.obValue){
                wheelDirection = STEER_LEFT;
            }
            return wheelDirection;
        }

        public int getValue(){
            // All listed values are below 0x80, so widening the signed byte always gives a
            // non-negative int.
            return (int) obValue;
        }
    }

    public enum CONTROL_CHANGE{

        NAVIGATION_LED((byte) 0x00), JOYSTICK_LED((byte) 0x01), HANDLEBAR_LED_LEFT((byte) 0x02), HANDLEBAR_LED_RIGHT((byte) 0x03),
        /**
         * As a signed byte, 0xFD holds -3, so getValue returns -3. Widening it to int gives -3,
         * not 253.
         */
        FLASH_LEDS_WITH_FREQUENCY((byte) 0x09), SET_ALL_LEDS((byte) 0x0A), SLEEP_TIMER_CHANGE((byte) 0xFD),;

        private byte obControlChange;

        CONTROL_CHANGE(byte value){
            obControlChange = value;
        }

        public byte getValue(){
            return obControlChange;
        }
    }

    public enum CYCLE_FLASHING_FREQUENCY {
        MANUAL(0), HALF_HERTZ(1), ONE_HERTZ(2), TWO_HERTZ(3);

        private int obFlashingFrequency;

        private static final SparseArray<CYCLE_FLASHING_FREQUENCY> obLookup = new SparseArray<CYCLE_FLASHING_FREQUENCY>(values().length);

        static {
            for (CYCLE_FLASHING_FREQUENCY t : CYCLE_FLASHING_FREQUENCY.values())
                obLookup.append(t.getValue(), t);
        }

        private CYCLE_FLASHING_FREQUENCY(int value){
            this.obFlashingFrequency = value;
        }

        public static CYCLE_FLASHING_FREQUENCY get(int i)
        {
            // Returns null for any value outside 0 to 3.
            return obLookup.get(i);
        }

        public int getValue() {
            return obFlashingFrequency;
        }
    }
}
