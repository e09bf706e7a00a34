package com.brivono.api.models;

/**
 * Class
 * FPSwingServiceProfile
 * This class is used to parse incoming Swing state data, such as the swing speed and sound mode.
 *
 * @see FPSwingModel
 */
public class FPSwingServiceProfile
        extends FPMotorizedServiceProfile {

    private static final String TAG = FPSwingServiceProfile.class.getSimpleName();

    //Read payload indices
    public static final int SWING_STATE_READ_PAYLOAD_SWING_SPEED_BYTE_INDEX = 0;

    private FPSwingModel.SWING_SPEED obSwingSpeed;
    private FPSwingModel.SOUND_MODE_SWING obSoundMode;

    /**
     * Constructor
     * FPSwingServiceProfile
     * <p>
     * Creates the profile for the given model and applies the default values.
     */
    public FPSwingServiceProfile(FPSwingModel swingModel) {
        super(swingModel);
        // Speed and sound mode hold values before any payload is processed.
        this.setDefaults();
    }

    /**
     * Retrieves the SWING_SPEED enum that represents the current Swing speed
     *
     * @see FPSwingModel.SWING_SPEED
     */
    public FPSwingModel.SWING_SPEED getSwingSpeed() {
        return this.obSwingSpeed;
    }

    /**
     * Retrieves the current SOUND_MODE_SWING
     */
    public FPSwingModel.SOUND_MODE_SWING getSoundMode() {
        return this.obSoundMode;
    }

    @Override
    public void setDefaults() {
        this.obSwingSpeed = FPSwingModel.SWING_SPEED.SWING_SPEED_0;
        this.obSoundMode = FPSwingModel.SOUND_MODE_SWING.MODE_NO_SOUND;

        super.setDefaults();
    }

    @Override
    public void processPeripheralStatePayload(byte[] value, boolean propertiesHasNotify) {
        /* Obtain the Swing speed from the payload */
        this.obSwingSpeed = FPSwingModel.SWING_SPEED.get(value[0] & 0xFF);

        /* If the swing speed is in test mode, we report the speed as 0 */
        if (this.obSwingSpeed == FPSwingModel.SWING_SPEED.SWING_TEST_MODE) {
            // 0xFF matches SWING_TEST_MODE because the byte is read unsigned. An unknown byte such
            // as 7 leaves the speed null.
            this.obSwingSpeed = FPSwingModel.SWING_SPEED.SWING_SPEED_0;
        }

        /* From the lower three bits of the second byte, we retrieve the selected sound mode */
        byte playMode = (byte) ((value[1] & 0xFF) & 0x07);
        // Three bits give 0 to 7, all of which are modes, so this lookup never returns null. The
        // payload needs at least two bytes.
        this.obSoundMode = FPSwingModel.SOUND_MODE_SWING.get(playMode);

        // Runs after bytes 0 and 1 have been read here.
        super.processPeripheralStatePayload(value, propertiesHasNotify);
    }
}
