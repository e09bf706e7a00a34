package com.norbeza.brivono.api.models;

import android.os.Environment;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.brivono.api.constants.FPBLEConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @hide FPMobileServiceProfile encapsulates a Fisher-Price Mobile peripheral's state.
 */
public class FPMobileServiceProfile extends FPMotorizedServiceProfile {
    private static final String TAG = FPMobileServiceProfile.class.getSimpleName();

    private static final String LOGS_PATH = Environment.getExternalStorageDirectory().getPath() + "/raw_output";
    private static final int BYTE_BUFFER_SIZE = 1024000;

    public final static int MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX = 0;

    private FPMobileModel.NIGHT_LIGHT_STATE obNightLightState;
    private FPMobileModel.MICROPHONE_STATE obMicrophoneState;
    private FPBLEPeripheralConstants.SLEEP_STATE obSleepState;
    private FPBLEPeripheralConstants.SLEEP_TIMER obSleepTimer;
    private FPMobileModel.SOUND_MODE_MOBILE obSoundMode;
    private FPMobileModel.NOISE_DETECTED obNoiseDetected;
    private FPMobileModel.MICROPHONE_SENSITIVITY obAmpLevel;

    /**
     * Byte buffer to store the audio data coming from the peripheral.
     * Once this byte buffer is full,
     * the contents of this byte buffer are saved to a file.
     */
    private ByteBuffer obByteBuffer = ByteBuffer.allocate(BYTE_BUFFER_SIZE);

    /**
     * Constructor with a model instance, for internal SDK use.
     *
     * @param inFPMobileModel an FPMobileModel instance
     */
    public FPMobileServiceProfile(FPMobileModel inFPMobileModel) {
        super(inFPMobileModel);

        setDefaults();
    }

    // ==========================================================================================
    // region Getters
    // ==========================================================================================
    public FPMobileModel.NIGHT_LIGHT_STATE getNightLightState() { return obNightLightState; }

    public FPMobileModel.MICROPHONE_STATE getMicrophoneState() { return obMicrophoneState; }

    public FPBLEPeripheralConstants.SLEEP_STATE getSleepState() { return obSleepState; }

    public FPMobileModel.SOUND_MODE_MOBILE getSoundMode() { return obSoundMode; }

    public FPMobileModel.NOISE_DETECTED getNoiseDetected() { return obNoiseDetected; }

    public FPMobileModel.MICROPHONE_SENSITIVITY getAmpLevel() { return obAmpLevel; }

    public FPBLEPeripheralConstants.SLEEP_TIMER getSleepTimer() { return obSleepTimer; }
    // endregion

    @Override
    public void setDefaults() {
        obNightLightState = FPMobileModel.NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF;
        obMicrophoneState = FPMobileModel.MICROPHONE_STATE.MICROPHONE_OFF;
        obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP;
        obSoundMode = FPMobileModel.SOUND_MODE_MOBILE.INVALID;
        obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;

        super.setDefaults();
    }

    @Override
    public void processPeripheralStatePayload(byte[] payload, boolean isFromPeripheralNotification) {
        //    Process night light state from byte 0 bit 1
        //    Process sleep state from byte 0 bit 3
        //    Process mic status from byte 0 bit 2
        //    Process sleep timer from byte 0 bits 6:4
        // a value of 0xFF in byte 0 resets these states
        if ((payload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff) != 0xff) {
            obNightLightState = FPMobileModel.NIGHT_LIGHT_STATE.get((payload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff) & 0x02);
            obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.get((payload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff) & 0x08);

            FPMobileModel.MICROPHONE_STATE previousMicrophoneState = obMicrophoneState;
            obMicrophoneState = FPMobileModel.MICROPHONE_STATE.get((payload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff) & 0x04);

            if (previousMicrophoneState == FPMobileModel.MICROPHONE_STATE.MICROPHONE_ON && obMicrophoneState == FPMobileModel.MICROPHONE_STATE.MICROPHONE_OFF && getModel().getBasePeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.MOBILE_AUDIO) {
                saveBytesToFile();
            }
            obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.get(((payload[MOBILE_STATE_READ_PAYLOAD_MOBILE_EXTRA_STATE_BYTE_INDEX] & 0xff) >> 4) & 0x07);
        } else {
            obNightLightState = FPMobileModel.NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF;
            obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.AWAKE;
            obMicrophoneState = FPMobileModel.MICROPHONE_STATE.MICROPHONE_OFF;
            obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;
        }
        // keep the previous sound mode if the firmware sends an invalid one
        if(FPMobileModel.SOUND_MODE_MOBILE.get((payload[1] & 0xff) & 0x07) != null) {
            obSoundMode = FPMobileModel.SOUND_MODE_MOBILE.get((payload[1] & 0xff) & 0x07);
        }else{
            FPLogger.e(TAG, "Invalid value for Sound Mode received from the Firmware.");
        }
        obNoiseDetected = FPMobileModel.NOISE_DETECTED.get((payload[5] & 0xff) & 0x04);
        obAmpLevel = FPMobileModel.MICROPHONE_SENSITIVITY.get(((payload[5] & 0xff) >> 3) & 0x1F);

        super.processPeripheralStatePayload(payload, isFromPeripheralNotification);
    }

    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme() {
        int peripheralVersion;
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE type = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) getModel().getPeripheralType();

        peripheralVersion = type == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.MOBILE ? 8
                : type == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.MOBILE_BABY ? 15
                : type == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.MOBILE_AUDIO ? 1
                : type == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.MOBILE_BABY_2 ? 2
                : 0;

        return ++peripheralVersion;
    }

    /**
     * Appends bytes to current byte buffer and saves them to a file.
     *
     * @param incomingSound the byte array containing the audio data.
     */
    @Override
    public void processSoundData(byte[] incomingSound){
        // Append bytes to current byte buffer
        // Once this buffer is full
        // the contents of this buffer are saved to a file.
        if(obByteBuffer.position() + incomingSound.length <= BYTE_BUFFER_SIZE){
            obByteBuffer.put(incomingSound);
        }
        else {
            saveBytesToFile();
            obByteBuffer.clear();
            obByteBuffer.put(incomingSound);
        }
    }

    /**
     * Saves the current bytes to an external file
     * set up to save at raw_output in external storage.
     */
    @Override
    public void saveBytesToFile(){
        FileOutputStream stream = null;

        try{
            File file = new File(LOGS_PATH);
            if(!file.exists()){
                file.createNewFile();
            }

            stream = new FileOutputStream(file, false);
            stream.write(obByteBuffer.array(), 0, obByteBuffer.position());
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }finally {
            if(stream != null){
                try{
                    stream.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
