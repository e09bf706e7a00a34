package com.brivono.api.models;

import android.os.Environment;
import android.util.Log;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.api.utilities.FPUtilities;
import com.brivono.api.constants.FPBLEConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * FPMobileServiceProfile is a class that is used to represent a Mobile device
 * abstraction layer. This class handles invoking Mobile specific data and methods.
 * <p>
 */
public class FPMobileServiceProfile extends FPMotorizedServiceProfile {

    /**
     * Class constant used for logging TAG.
     */
    private static final String TAG = FPMobileServiceProfile.class.getSimpleName();

    /**
     * Constant used for the index of the mobile extra state for the Read Characteristic Payload
     */
    public static final int MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX = 0;

    /**
     * Constant used to limit the number of bytes.
     */
    private static final int BYTE_BUFFER_SIZE = 1024000;

    /**
     * The current Night Light state.
     */
    private FPMobileModel.NIGHT_LIGHT_STATE obNightLightState;

    /**
     * The current Microphone state.
     */
    private FPMobileModel.MICROPHONE_STATE obMicrophoneState;

    /**
     * The current Sleep state.
     */
    private FPBLEPeripheralConstants.SLEEP_STATE obSleepState;

    /**
     * The current Sleep Timer setting.
     */
    private FPBLEPeripheralConstants.SLEEP_TIMER obSleepTimer;

    /**
     * The current Sound Mode state.
     */
    private FPMobileModel.SOUND_MODE_MOBILE obSoundMode;

    /**
     * The current Noise Detected state.
     */
    private FPMobileModel.NOISE_DETECTED obNoiseDetected;

    /**
     * The current Microphone amplification level.
     */
    private FPMobileModel.MICROPHONE_SENSITIVITY obAmpLevel;

    /**
     * Variable for storing the incoming audio stream byte data.
     */
    private ByteBuffer obByteBuffer;

    /**
     * Directory path of where to save audio data.
     */
    private static final String LOGS_PATH = Environment.getExternalStorageDirectory().getPath() + "/raw_output";


    /**
     * Base constructor
     *
     * @param model The model object associated with this service profile. Service profile classes
     *              wrap device specific implementation details.
     */
    public FPMobileServiceProfile(final FPMobileModel model) {
        super(model);

        obByteBuffer = ByteBuffer.allocate(BYTE_BUFFER_SIZE);

        setDefaults();
    }

    /**
     * getter methods
     */

    public FPMobileModel.NIGHT_LIGHT_STATE getNightLightState() {
        return obNightLightState;
    }

    public FPMobileModel.MICROPHONE_STATE getMicrophoneState() {
        return obMicrophoneState;
    }

    public FPBLEPeripheralConstants.SLEEP_STATE getSleepState() {
        return obSleepState;
    }

    public FPMobileModel.SOUND_MODE_MOBILE getSoundMode() {
        return obSoundMode;
    }

    public FPMobileModel.NOISE_DETECTED getNoiseDetected() {
        return obNoiseDetected;
    }

    public FPMobileModel.MICROPHONE_SENSITIVITY getAmpLevel() {
        return obAmpLevel;
    }

    public FPBLEPeripheralConstants.SLEEP_TIMER getSleepTimer() {
        return obSleepTimer;
    }

    /**
     * Interface method to set default values.
     */
    @Override
    public void setDefaults() {
        obNightLightState = FPMobileModel.NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF;
        obMicrophoneState = FPMobileModel.MICROPHONE_STATE.MICROPHONE_OFF;
        obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP;
        obSoundMode = FPMobileModel.SOUND_MODE_MOBILE.INVALID;
        obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;
        super.setDefaults();
    }

    /**
     * Method that parses the peripheral state read payload and extracts the data.
     *
     * @param peripheralStatePayload the peripheral state payload
     */
    @Override
    public void processPeripheralStatePayload(final byte[] peripheralStatePayload, final boolean isNewPeripheral) {

        final int mobileExtraState = peripheralStatePayload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff;
        // 0xff marks the extra state as not available
        if (mobileExtraState != 0xff) {
            obNightLightState = FPMobileModel.NIGHT_LIGHT_STATE.get(
                    peripheralStatePayload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff
                            & 0x02);
            obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.get(
                    peripheralStatePayload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff
                            & 0x08);
            final FPMobileModel.MICROPHONE_STATE previousMicrophoneState = obMicrophoneState;
            obMicrophoneState = FPMobileModel.MICROPHONE_STATE.get(
                    peripheralStatePayload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff
                            & 0x04);

            if ((previousMicrophoneState == FPMobileModel.MICROPHONE_STATE.MICROPHONE_ON) &&
                    (obMicrophoneState == FPMobileModel.MICROPHONE_STATE.MICROPHONE_OFF) &&
                    (obModelRef.get().getBasePeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.MOBILE_AUDIO)) {
                Log.i(TAG, "Microphone state to off. Saving file");
                saveBytesToFile();
            }

            obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.get(
                    ((peripheralStatePayload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff)
                            >> 4) & 0x07);
        } else {
            obNightLightState = FPMobileModel.NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF;
            obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.AWAKE;
            obMicrophoneState = FPMobileModel.MICROPHONE_STATE.MICROPHONE_OFF;
            obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;
        }
        obSoundMode = FPMobileModel.SOUND_MODE_MOBILE.get(
                peripheralStatePayload[1] & 0xff
                        & 0x07);
        obNoiseDetected = FPMobileModel.NOISE_DETECTED.get(
                peripheralStatePayload[5] & 0xff
                        & 0x04);
        obAmpLevel = FPMobileModel.MICROPHONE_SENSITIVITY.get(
                ((peripheralStatePayload[5] & 0xff)
                        >> 3) & 0x1f);
        super.processPeripheralStatePayload(peripheralStatePayload, isNewPeripheral);
    }

    /**
     * Method that processes the incoming sound data byte arrays.
     *
     * @param soundData the sound snippet
     */
    @Override
    public void processSoundData(final byte[] soundData) {
        if (obByteBuffer.position() + soundData.length <= BYTE_BUFFER_SIZE) {
            obByteBuffer.put(soundData);
        } else {
            Log.i(TAG, "Reached file size limit, saving file now.");
            saveBytesToFile();
            obByteBuffer.clear();
            obByteBuffer.put(soundData);
        }
        FPLogFilter.i(TAG, "Received sound packet with content: " + FPUtilities.byteArrayToHex(soundData));
    }

    /**
     * Method that saves the sound data to a file.
     */
    @Override
    public void saveBytesToFile() {
        FileOutputStream out = null;

        try {
            File file = new File(LOGS_PATH);
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }
            Log.i(TAG, "Saving file with byte count: " + obByteBuffer.position());
            out = new FileOutputStream(file, false);
            out.write(obByteBuffer.array(), 0, obByteBuffer.position());

        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }
}
