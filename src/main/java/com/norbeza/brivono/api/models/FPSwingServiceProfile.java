/*
 * Decodes the swing's state payload into the speed and sound mode that FPSwingModel.updateModel
 * reads, hands the payload on to the parent, and chooses a firmware threshold per board type.
 */
package com.norbeza.brivono.api.models;

import com.norbeza.brivono.api.constants.FPBLEConstants;

public class FPSwingServiceProfile extends FPMotorizedServiceProfile {

    private static final String TAG = FPSwingServiceProfile.class.getSimpleName();

    public static final int SWING_STATE_READ_PAYLOAD_SWING_SPEED_BYTE_INDEX = 0;
    private FPSwingModel.SWING_SPEED obSwingSpeed;
    private FPSwingModel.SOUND_MODE_SWING obSoundMode;

    public FPSwingServiceProfile(FPSwingModel model) {
        super(model);
        setDefaults();
    }

    public FPSwingModel.SWING_SPEED getSwingSpeed() {
        return obSwingSpeed;
    }

    public FPSwingModel.SOUND_MODE_SWING getSoundMode() {
        return obSoundMode;
    }

    @Override
    public void setDefaults() {
        obSwingSpeed = FPSwingModel.SWING_SPEED.SWING_SPEED_0;
        obSoundMode = FPSwingModel.SOUND_MODE_SWING.MODE_NO_SOUND;
        super.setDefaults();
    }

    @Override
    public void processPeripheralStatePayload(byte[] pPayload, boolean pNotifyModel) {
        // byte 0: swing speed, byte 1: sound mode in the low three bits
        obSwingSpeed = FPSwingModel.SWING_SPEED.get(pPayload[0] & 0xFF);
        // After & 0xFF, the byte 0xff reads as 255 and maps to SWING_TEST_MODE, which is never
        // stored; it becomes speed 0 instead.
        if (obSwingSpeed == FPSwingModel.SWING_SPEED.SWING_TEST_MODE) {
            obSwingSpeed = FPSwingModel.SWING_SPEED.SWING_SPEED_0;
        }
        // The payload needs at least two bytes. Only the low three bits of byte 1 are kept, so
        // 0x25 gives 5, MODE_MUSIC_1_EXP_30S.
        obSoundMode = FPSwingModel.SOUND_MODE_SWING.get(pPayload[1] & 0xFF & (int) 0x07);
        super.processPeripheralStatePayload(pPayload, pNotifyModel);

    }

    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme() {
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) getModel().getPeripheralType();

        int minVersion = 0;
        if (peripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SWING) {
            minVersion = 19;
        } else if (peripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SWING_BABY) {
            minVersion = 1;
        }
        // The result is one above the board's base value: 20 for SWING, 2 for SWING_BABY and 1 for
        // any other type.
        return minVersion + 1;
    }
}
