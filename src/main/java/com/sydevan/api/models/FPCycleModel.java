/*
 * Wraps a cycle peripheral as a model: getters expose state fields inherited from
 * FPCycleBaseModel, and command methods turn LED, flash and sleep-timer requests into byte arrays
 * for sendRequestToPeripheral. On/off and timer requests go through sendCommand as a control code
 * followed by one value byte. Flash and all-LED requests are bit-packed with FPCommandPackager.
 * sendFlashingCommand also stores the requested frequency for each selected LED, and the frequency
 * getters return those stored values.
 */
package com.sydevan.api.models;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.utilities.FPCommandPackager;
import com.sydevan.api.constants.FPBLEConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This is the model for the BLE peripheral in use.
 *
 */
public class FPCycleModel extends FPCycleBaseModel<FPCycleBaseServiceProfile> {

    private static final String TAG = FPCycleModel.class.getSimpleName();
    /**
     * Bit widths passed to FPCommandPackager: one bit per LED flag and two bits for a flash
     * frequency.
     */
    private static final int LED_SIZE_IN_BITS = 1;
    private static final int LED_FREQUENCY_SIZE_IN_BITS = 2;
    private static final int BITS_IN_NIBBLE = 4;

    /**
     * Builds a model from scan data and always sets the peripheral type to SMART_CYCLE.
     */
    public FPCycleModel(String macAddress, String name, int rssi) {
        super(macAddress, name, rssi, FPBLEConstants.CYCLE_PERIPHERAL_TYPE.SMART_CYCLE);
    }

    /**
     * Restores a model from saved JSON; parsing errors are thrown as JSONException.
     */
    public FPCycleModel(JSONObject jsonModel) throws JSONException {
        super(jsonModel);
    }

    public FPCycleBaseModel.WHEEL_DIRECTION getWheelDirection() {
        return obWheelDirection;
    }

    public FPCycleBaseModel.JOYSTICK_DIRECTION getJoystickDirection() {
        return obJoystickDirection;
    }

    public boolean isJoystickLed() {
        return obJoystickLed;
    }

    public boolean isLeftHandleBar() {
        return obLeftHandleBar;
    }

    public boolean isRightHandleBar() {
        return obRightHandleBar;
    }

    public boolean isLeftHandleBarLed() {
        return obLeftHandleBarLed;
    }

    public boolean isRightHandleBarLed() {
        return obRightHandleBarLed;
    }

    public float getPedalSpeed() {
        return obPedalSpeed;
    }

    public boolean isPedalLed() {
        return obPedalLed;
    }

    public boolean isSoftPower() {
        return obSoftPower;
    }

    public boolean isNavigationButton() {
        return obNavigationButton;
    }

    public boolean isNavigationLed() {
        return obNavigationLed;
    }

    public int getPedalDistance() {
        return obPedalDistance;
    }

    /**
     * These four frequency getters return the values that sendFlashingCommand stores for the LEDs
     * it selects.
     */
    public CYCLE_FLASHING_FREQUENCY getJoystickLedFlashingFrequency() {
        return obJoystickLedFlashingFrequency;
    }

    public CYCLE_FLASHING_FREQUENCY getRightHandleBarLedFlashingFrequency() {
        return obRightHandleBarLedFlashingFrequency;
    }

    public CYCLE_FLASHING_FREQUENCY getNavigationLedFlashingFrequency() {
        return obNavigationLedFlashingFrequency;
    }

    public CYCLE_FLASHING_FREQUENCY getLeftHandleBarLedFlashingFrequency() {
        return obLeftHandleBarLedFlashingFrequency;
    }

    public int getErrorCode() {
        return obErrorCode;
    }

    public int getRSSI() {
        return obRSSI;
    }

    public FPBLEPeripheralConstants.SLEEP_STATE getSleepState() {
        return obSleepState;
    }

    public com.sydevan.api.constants.FPBLEPeripheralConstants.CYCLE_TIMER getCycleTimer() {
        return obSleepTimer;
    }

    /*
     * COMMANDS
     */

    public void sendSleepTimerCommand(com.sydevan.api.constants.FPBLEPeripheralConstants.CYCLE_TIMER sleepTimer) {
        // Sends the SLEEP_TIMER_CHANGE code followed by the timer's byte value; a null timer
        // throws NullPointerException.
        sendCommand(FPCycleBaseModel.CONTROL_CHANGE.SLEEP_TIMER_CHANGE, sleepTimer.getValue());
    }

    public void setNavigationLedCommand(boolean enable) {
        // Each on/off request encodes true as 1 and false as 0 in the second byte.
        sendCommand(FPCycleBaseModel.CONTROL_CHANGE.NAVIGATION_LED, (byte) (enable ? 1 : 0));
    }

    public void sendJoystickLedCommand(boolean enable) {
        sendCommand(FPCycleBaseModel.CONTROL_CHANGE.JOYSTICK_LED, (byte) (enable ? 1 : 0));
    }

    public void sendLeftHandlebarLedCommand(boolean enable) {
        sendCommand(FPCycleBaseModel.CONTROL_CHANGE.HANDLEBAR_LED_LEFT, (byte) (enable ? 1 : 0));
    }

    public void sendRightHandlebarLedCommand(boolean enable) {
        sendCommand(FPCycleBaseModel.CONTROL_CHANGE.HANDLEBAR_LED_RIGHT, (byte) (enable ? 1 : 0));
    }

    public void sendNavigationLedFlashCommandWithFrequency(CYCLE_FLASHING_FREQUENCY flashingFrequency) {
        // Each single-LED flash helper selects exactly one LED, so only that LED's stored
        // frequency changes and the packed command sets one flag.
        sendFlashingCommand(flashingFrequency, true, false, false, false);
    }

    public void sendJoystickLedFlashCommandWithFrequency(CYCLE_FLASHING_FREQUENCY flashingFrequency) {
        sendFlashingCommand(flashingFrequency, false, true, false, false);
    }

    public void sendLeftHandlebarLedFlashCommandWithFrequency(CYCLE_FLASHING_FREQUENCY flashingFrequency) {
        sendFlashingCommand(flashingFrequency, false, false, true, false);
    }

    public void sendRightHandlebarLedFlashCommandWithFrequency(CYCLE_FLASHING_FREQUENCY flashingFrequency) {
        sendFlashingCommand(flashingFrequency, false, false, false, true);
    }

    /**
     * Any mix of the four LEDs can be selected in one call, and all selected LEDs share one
     * frequency. Selecting none still sends a command with four zero flags.
     */
    public void sendFlashingCommand(CYCLE_FLASHING_FREQUENCY flashingFrequency, boolean navigation, boolean joystick, boolean leftHandleBar, boolean rightHandleBar) {

        // Only selected LEDs get the new frequency; unselected ones keep their stored value.
        if (navigation)
            obNavigationLedFlashingFrequency = flashingFrequency;

        if (joystick)
            obJoystickLedFlashingFrequency = flashingFrequency;

        if (leftHandleBar)
            obLeftHandleBarLedFlashingFrequency = flashingFrequency;

        if (rightHandleBar)
            obRightHandleBarLedFlashingFrequency = flashingFrequency;

        /*
        The command holds the four led flags followed by the two-bit frequency
         */
        final byte[] command = new FPCommandPackager(FPCycleBaseModel.CONTROL_CHANGE.FLASH_LEDS_WITH_FREQUENCY.getValue())
                .appendBits(navigation, LED_SIZE_IN_BITS)
                .appendBits(joystick, LED_SIZE_IN_BITS)
                .appendBits(leftHandleBar, LED_SIZE_IN_BITS)
                .appendBits(rightHandleBar, LED_SIZE_IN_BITS)
                .appendBits(flashingFrequency.getValue(), LED_FREQUENCY_SIZE_IN_BITS)
                .getCommandData();

        // The flags are packed in parameter order (navigation, joystick, left handlebar, right
        // handlebar) after the FLASH_LEDS_WITH_FREQUENCY code.
        sendRequestToPeripheral(command);
    }

    /**
     * Uses the same flag order as sendFlashingCommand but sends no frequency bits. Unlike that
     * method, it stores nothing locally.
     */
    public void sendAllLedsCommand(boolean navigation, boolean joystick, boolean leftHandleBar, boolean rightHandleBar){

        final byte[] command = new FPCommandPackager(FPCycleBaseModel.CONTROL_CHANGE.SET_ALL_LEDS.getValue())
                .appendBits(navigation, LED_SIZE_IN_BITS)
                .appendBits(joystick, LED_SIZE_IN_BITS)
                .appendBits(leftHandleBar, LED_SIZE_IN_BITS)
                .appendBits(rightHandleBar, LED_SIZE_IN_BITS)
                .getCommandData();

        sendRequestToPeripheral(command);

    }

    private void sendCommand(FPCycleBaseModel.CONTROL_CHANGE controlChange, byte value) {
        // The command is always two bytes: the control code, then the value.
        final byte command[] = {controlChange.getValue(), value};
        sendRequestToPeripheral(command);
    }

    /**
     * Last group of the cycle's service UUID, ...8EF1BB786D54.
     */
    @Override
    protected int getBleUuidPostfix() {
        return 0x54;
    }

}
