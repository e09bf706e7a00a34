/*
 * Drives the control screen for a sleeper device: motion speed, four vibration patterns, four
 * sound modes, volume and two auto-off timers. onCreate fetches the FPSleeperModel, fills the
 * timer option lists and wires every view, but only when a model exists; every other UI path
 * depends on those views. Button and spinner handlers send requests to the model and log
 * analytics, and motion, vibration and sound changes also schedule or cancel delayed "timer
 * restarted" events. Model and connection callbacks post updateUI to the UI thread, which redraws
 * each control from model state with the expiring bit masked off. A java.util.Timer started in
 * onResume and cancelled in onPause animates the motion icon while motion is on.
 */
package com.dalvilor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel.TIMER_SETTING;
import com.norbeza.brivono.api.constants.FPBLEConstants.VOLUME;
import com.norbeza.brivono.api.models.FPConnectBaseModel.SOUND_VOLUME;
import com.norbeza.brivono.api.models.FPSleeperModel;
import com.norbeza.brivono.api.models.FPSleeperModel.SLEEPER_MOTION;
import com.norbeza.brivono.api.models.FPSleeperModel.SLEEPER_VIBRATION;
import com.norbeza.brivono.api.models.FPSleeperModel.SOUND_MODE_SLEEPER;
import com.dalvilor.model.AnalyticsSession;
import com.dalvilor.view.ControlImageButton;
import com.dalvilor.view.SectionBackgroundView;
import com.dalvilor.view.SliderView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SleeperControlActivity extends ControlActivity {
    private static final String sTAG = SleeperControlActivity.class.getSimpleName();

    /**
     * Milliseconds each motion icon frame is held; a full four-frame cycle lasts 4 × 433 = 1732 ms
     * when slow and 4 × 266 = 1064 ms when fast.
     */
    private static final long sMotionIconSlowUpdateMillis = 433;
    private static final long sMotionIconFastUpdateMillis = 266;

    /**
     * Set once in onCreate; when it is null, no view field below is assigned, so every UI path
     * checks it first.
     */
    private FPSleeperModel mSleeperModel;
    /**
     * Created fresh in each onResume and cancelled and cleared in onPause, so it exists only while
     * the activity is in the foreground.
     */
    private Timer mMotionIconTimer;
    /**
     * Animation frame index in the range 0 to 3. The timer thread writes it and the UI-thread
     * runnable reads it: 0 and 2 show the centre icon, 1 the left icon and 3 the right icon.
     */
    private long mMotionIconPosition;
    /**
     * Wall-clock time taken as frame zero of the motion animation, reset in each onResume.
     */
    private long mMotionIconAnimationStartMillis;
    private Spinner mMotionTimerSpinner;
    private TextView mMotionTimerTextView;
    /**
     * Holds the device values in the same order as the display strings in the next list, so a
     * spinner position indexes both lists. Both spinner listeners and updateTimersUI depend on
     * that parallel order.
     */
    private ArrayList<TIMER_SETTING> mMotionTimerValuesArrayList = new ArrayList<TIMER_SETTING>();
    private ArrayList<String> mMotionTimerDisplayValuesArrayList = new ArrayList<String>();
    /**
     * Same six entries and order as the motion timer lists, kept separately for the sound timer
     * spinner.
     */
    private ArrayList<TIMER_SETTING> mSoundTimerValuesArrayList = new ArrayList<TIMER_SETTING>();
    private ArrayList<String> mSoundTimerDisplayValuesArrayList = new ArrayList<String>();
    private ImageView mSpeedIconImageView;
    private ControlImageButton mSpeedSlowActionImageButton;
    private ControlImageButton mSpeedFastActionImageButton;
    private ControlImageButton mVibrationLowImageButton;
    private ControlImageButton mVibrationLowPulseImageButton;
    private ControlImageButton mVibrationHighImageButton;
    private ControlImageButton mVibrationHighPulseImageButton;
    private TextView mSoundTimerTextView;
    private Spinner mSoundTimerSpinner;
    private ControlImageButton mMusicImageButton;
    private ControlImageButton mSFX1ImageButton;
    private ControlImageButton mSFX2ImageButton;
    private ControlImageButton mWhitenoiseImageButton;
    private ControlImageButton mVolumeMinusImageButton;
    private ControlImageButton mVolumePlusImageButton;
    private SliderView mVolumeSliderView;

    /**
     * Can arrive off the UI thread, so the redraw is posted through runOnUiThread; runOnUiThread
     * runs it straight away when already on that thread.
     */
    @Override
    public void notifyConnectionChanged(String connectionState) {
        super.notifyConnectionChanged(connectionState);

        // Skipped when no model was loaded, because the views updateUI touches were never looked
        // up in that case.
        if (null != mSleeperModel) {
            runOnUiThread(new Runnable() {
                public void run() {
                    updateUI();
                }
            });
        }
    }

    /**
     * Runs when the model reports new device values; it redraws in the same way as a connection
     * change.
     */
    @Override
    public void notifyCharacteristicsChanged() {
        super.notifyCharacteristicsChanged();

        if (null != mSleeperModel) {
            runOnUiThread(new Runnable() {
                public void run() {
                    updateUI();
                }
            });
        }
    }

    /**
     * The order matters: the layout must be inflated before findViewById, and the model must be
     * fetched before anything reads it. Every view lookup, listener and the first updateUI happen
     * only inside the non-null model branch.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sleeper_control);

        // The base class supplies the model, possibly from the saved state; the cast assumes this
        // screen is only opened for a sleeper.
        mSleeperModel = (FPSleeperModel) this.getModel(savedInstanceState);

        // Options run from 30 minutes to continuous. Index i in a values list always pairs with
        // index i in its display list, for example index 2 pairs TIMER_VALUE_120_MIN with the
        // 120-minute label.
        if (null != mSleeperModel) {
            // Setup Motion Timer spinners
            mMotionTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_30_MIN);
            mMotionTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_60_MIN);
            mMotionTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_120_MIN);
            mMotionTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_240_MIN);
            mMotionTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_360_MIN);
            mMotionTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_CONTINUOUS);
            mMotionTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_30_MIN));
            mMotionTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_60_MIN));
            mMotionTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_120_MIN));
            mMotionTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_240_MIN));
            mMotionTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_360_MIN));
            mMotionTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_CONTINUOUS));

            // The adapter shows the display strings; the spinner position is later mapped back
            // through the values list.
            ArrayAdapter<String> motionTimerSpinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_timer_value, mMotionTimerDisplayValuesArrayList);
            motionTimerSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

            // Setup Sound Timer spinners
            mSoundTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_30_MIN);
            mSoundTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_60_MIN);
            mSoundTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_120_MIN);
            mSoundTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_240_MIN);
            mSoundTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_360_MIN);
            mSoundTimerValuesArrayList.add(TIMER_SETTING.TIMER_VALUE_CONTINUOUS);
            mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_30_MIN));
            mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_60_MIN));
            mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_120_MIN));
            mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_240_MIN));
            mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_360_MIN));
            mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_CONTINUOUS));

            ArrayAdapter<String> soundTimerSpinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_timer_value, mSoundTimerDisplayValuesArrayList);
            soundTimerSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

            // These base-class setups run before the section views are wired, and after the timer
            // lists are filled.
            setupModelNameUI();

            setupConnectionStatusUI();

            // Setup Motion section
            SectionBackgroundView sectionBackgroundView = (SectionBackgroundView) findViewById(R.id.sleeperControl_motionSectionBackgroundView);
            // The arguments are passed through to SectionBackgroundView unchanged; the sound
            // section below uses its own set.
            sectionBackgroundView.setup(0.8565217f, 255, 0, 203, 180, 255, 0, 183, 159);

            mSpeedSlowActionImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_speedSlowActionImageButton);
            // Each motion button acts as a toggle. If motion already reads as this speed, the tap
            // sends OFF; otherwise it sends this speed. Tapping FAST while SLOW is running
            // switches straight to FAST.
            mSpeedSlowActionImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comparison uses the masked state, so a speed that is about to expire
                    // still counts as active and a tap turns it off.
                    if (getSleeperMotionIgnoringExpiring() != SLEEPER_MOTION.SLEEPER_MOTION_SLOW) {
                        // Send the SLOW request
                        updateSleeperMotion(SLEEPER_MOTION.SLEEPER_MOTION_SLOW, "motion_slow");
                    }
                    else {
                        // Send the OFF request
                        updateSleeperMotion(SLEEPER_MOTION.SLEEPER_MOTION_OFF, "motion_off");
                    }
                }
            });

            // This view is changed only by the animation timer in onResume, never by
            // updateMotionUI.
            mSpeedIconImageView = (ImageView) findViewById(R.id.sleeperControl_speedIconImageView);

            mSpeedFastActionImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_speedFastActionImageButton);
            mSpeedFastActionImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSleeperMotionIgnoringExpiring() != SLEEPER_MOTION.SLEEPER_MOTION_FAST) {
                        // Send the FAST request
                        updateSleeperMotion(SLEEPER_MOTION.SLEEPER_MOTION_FAST, "motion_fast");
                    }
                    else {
                        // Send the OFF request
                        updateSleeperMotion(SLEEPER_MOTION.SLEEPER_MOTION_OFF, "motion_off");
                    }
                }
            });

            mVibrationLowImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_vibrationLowImageButton);
            // The four vibration buttons use the same toggle rule as the motion buttons: tapping
            // the active pattern sends OFF, and any other tap switches to that pattern.
            mVibrationLowImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSleeperVibrationIgnoringExpiring() != SLEEPER_VIBRATION.SLEEPER_VIBRATION_LOW) {
                        // Send the LOW request
                        updateVibration(SLEEPER_VIBRATION.SLEEPER_VIBRATION_LOW, "vibration_low");
                    }
                    else {
                        // Send the OFF request
                        updateVibration(SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF, "vibration_off");
                    }
                }
            });

            mVibrationLowPulseImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_vibrationLowPulseImageButton);
            mVibrationLowPulseImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSleeperVibrationIgnoringExpiring() != SLEEPER_VIBRATION.SLEEPER_VIBRATION_LOW_PULSE) {
                        // Send the LOW_PULSE request
                        updateVibration(SLEEPER_VIBRATION.SLEEPER_VIBRATION_LOW_PULSE, "vibration_low_pulse");
                    }
                    else {
                        // Send the OFF request
                        updateVibration(SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF, "vibration_off");
                    }
                }
            });

            mVibrationHighImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_vibrationHighImageButton);
            mVibrationHighImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSleeperVibrationIgnoringExpiring() != SLEEPER_VIBRATION.SLEEPER_VIBRATION_HIGH) {
                        // Send the HIGH request
                        updateVibration(SLEEPER_VIBRATION.SLEEPER_VIBRATION_HIGH, "vibration_high");
                    }
                    else {
                        // Send the OFF request
                        updateVibration(SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF, "vibration_off");
                    }
                }
            });

            mVibrationHighPulseImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_vibrationHighPulseImageButton);
            mVibrationHighPulseImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSleeperVibrationIgnoringExpiring() != SLEEPER_VIBRATION.SLEEPER_VIBRATION_HIGH_PULSE) {
                        // Send the HIGH_PULSE request
                        updateVibration(SLEEPER_VIBRATION.SLEEPER_VIBRATION_HIGH_PULSE, "vibration_high_pulse");
                    }
                    else {
                        // Send the OFF request
                        updateVibration(SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF, "vibration_off");
                    }
                }
            });

            mMotionTimerTextView = (TextView) findViewById(R.id.sleeperControl_motionTimerTitleTextView);

            mMotionTimerSpinner = (Spinner) findViewById(R.id.sleeperControl_motionTimerSpinner);
            mMotionTimerSpinner.setAdapter(motionTimerSpinnerArrayAdapter);
            // This also fires when updateTimersUI calls setSelection. The comparison below turns
            // that into a no-op whenever the selection already matches the model, so a redraw
            // never sends a request back to the device.
            mMotionTimerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the values list, which is in the same order as the
                    // adapter's display strings.
                    TIMER_SETTING selectedTimer = mMotionTimerValuesArrayList.get(position);
                    // Compares the numeric values, not the enum objects, against the timer the
                    // model currently reports.
                    if (selectedTimer.getValue() != mSleeperModel.getSleeperMotionTimer().getValue()) {
                        // The timer has been changed on the UI, send the Timer Setting Request
                        mSleeperModel.sendMotionTimerRequest(selectedTimer);
                        // Logs the new setting right away, with the selected timer's value as the
                        // level.
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEvent("sleeper_timer", selectedTimer.getValue(), "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // Make sure that the sleeper is not already OFF before we restart the timer
                        if (getSleeperMotionIgnoringExpiring() != SLEEPER_MOTION.SLEEPER_MOTION_OFF || getSleeperVibrationIgnoringExpiring() != SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF) {
                            // Schedules the restart event only when motion or vibration is
                            // running. With both OFF the device has nothing to time, so no event
                            // is scheduled.
                            AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEventAfterDelay("sleeper_timer_restarted", selectedTimer.getValue(), "sleeper", mSleeperModel.getUUID(), "SleeperTimerRestarted", "Smart Connect Mobile App");
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Nothing
                }
            });

            // Setup Sound section
            sectionBackgroundView = (SectionBackgroundView) findViewById(R.id.sleeperControl_soundSectionBackgroundView);
            sectionBackgroundView.setup(0.86095506f, 255, 0, 202, 203, 255, 0, 181, 180);

            mMusicImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_musicImageButton);
            // Sound buttons are toggles over one shared mode: selecting music replaces any effect
            // or white noise, and tapping the active mode sends SOUND_OFF.
            mMusicImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Masked with the sound-mode expiring bit, so a mode that is about to expire
                    // still counts as selected.
                    if (getSoundModeIgnoringExpiring() != SOUND_MODE_SLEEPER.SLEEPER_MODE_MUSIC) {
                        // Send the MUSIC request
                        mSleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_MUSIC);
                        // Logs the selection, then schedules a delayed restart event with the
                        // current sound timer value. All four sound buttons use the same event
                        // name and key, so the sound modes share one pending event.
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logEvent("music_selected", "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // The music was turned ON, so the music timer virtually restarted
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEventAfterDelay("music_timer_restarted", mSleeperModel.getSoundTimerSetting().getValue(), "sleeper", mSleeperModel.getUUID(), "SleeperMusicTimerRestarted", "Smart Connect Mobile App");
                    }
                    else {
                        // Send the OFF request
                        mSleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF);
                        // Turning sound off cancels the pending event under that shared key,
                        // whichever mode had scheduled it.
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logEvent("sound_off", "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // The music was turned off IMMEDIATELY, so cancel any music timer event
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).cancelLogEventAfterDelay("SleeperMusicTimerRestarted");
                    }
                }
            });

            mSFX1ImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_sfx1ImageButton);
            mSFX1ImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSoundModeIgnoringExpiring() != SOUND_MODE_SLEEPER.SLEEPER_MODE_SFX_1) {
                        // Send the SFX_1 request
                        mSleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_SFX_1);
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logEvent("sfx1_selected", "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // The sfx1 was turned ON, so the sfx1 timer virtually restarted
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEventAfterDelay("music_timer_restarted", mSleeperModel.getSoundTimerSetting().getValue(), "sleeper", mSleeperModel.getUUID(), "SleeperMusicTimerRestarted", "Smart Connect Mobile App");
                    }
                    else {
                        // Send the OFF request
                        mSleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF);
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logEvent("sound_off", "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // The sfx1 was turned off IMMEDIATELY, so cancel any sfx1 timer event
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).cancelLogEventAfterDelay("SleeperMusicTimerRestarted");
                    }
                }
            });

            mSFX2ImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_sfx2ImageButton);
            mSFX2ImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSoundModeIgnoringExpiring() != SOUND_MODE_SLEEPER.SLEEPER_MODE_SFX_2) {
                        // Send the SFX_2 request
                        mSleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_SFX_2);
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logEvent("sfx2_selected", "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // The sfx2 was turned ON, so the sfx2 timer virtually restarted
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEventAfterDelay("music_timer_restarted", mSleeperModel.getSoundTimerSetting().getValue(), "sleeper", mSleeperModel.getUUID(), "SleeperMusicTimerRestarted", "Smart Connect Mobile App");
                    }
                    else {
                        // Send the OFF request
                        mSleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF);
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logEvent("sound_off", "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // The sfx2 was turned off IMMEDIATELY, so cancel any sfx2 timer event
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).cancelLogEventAfterDelay("SleeperMusicTimerRestarted");
                    }
                }
            });

            mWhitenoiseImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_whitenoiseImageButton);
            mWhitenoiseImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSoundModeIgnoringExpiring() != SOUND_MODE_SLEEPER.SLEEPER_MODE_WHITE_NOISE) {
                        // Send the WHITE_NOISE request
                        mSleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_WHITE_NOISE);
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logEvent("white_noise_selected", "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // The whitenoise was turned ON, so the whitenoise timer virtually restarted
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEventAfterDelay("music_timer_restarted", mSleeperModel.getSoundTimerSetting().getValue(), "sleeper", mSleeperModel.getUUID(), "SleeperMusicTimerRestarted", "Smart Connect Mobile App");
                    }
                    else {
                        // Send the OFF request
                        mSleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF);
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logEvent("sound_off", "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // The whitenoise was turned off IMMEDIATELY, so cancel any whitenoise timer event
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).cancelLogEventAfterDelay("SleeperMusicTimerRestarted");
                    }
                }
            });

            mVolumeMinusImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_volumeMinusImageButton);
            mVolumeMinusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing at the lowest level. Otherwise it logs one below the current
                    // ordinal, for example level 3 is logged as 2. updateSoundUI also disables
                    // this button at LEVEL_0 and whenever sound is off.
                    if (mSleeperModel.getVolumeLevel() != VOLUME.LEVEL_0) {
                        // Send the VOLUME_MINUS request
                        mSleeperModel.sendVolumeChangeLevelRequest(SOUND_VOLUME.VOLUME_MINUS);

                        // Log the volume change event based on the final level that we will be sending
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEventAfterDelay("volume_level", mSleeperModel.getVolumeLevel().ordinal() - 1, "sleeper", mSleeperModel.getUUID(), "SleeperVolumeChange", "Smart Connect Mobile App");
                    }
                }
            });

            // The slider value is used directly as a VOLUME ordinal, the same mapping
            // updateSoundUI uses when it sets the slider from the model.
            mVolumeSliderView = (SliderView) findViewById(R.id.sleeperControl_volumeSliderView);
            mVolumeSliderView.setListener(new SliderView.SliderViewListener() {
                @Override
                public void onCurrentValueChanged(int currentValue) {
                    // Nothing
                }

                @Override
                public void onValueChangeFinished(int currentValue) {
                    // Set the volume to the value identified by the slider
                    VOLUME newVolumeLevel = VOLUME.values()[currentValue];
                    // Sent only when the drag finishes; intermediate values from
                    // onCurrentValueChanged are ignored.
                    mSleeperModel.sendVolumeChangeLevelRequest(newVolumeLevel);

                    // Log the volume change event based on the final level that we will be sending
                    AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEventAfterDelay("volume_level", currentValue, "sleeper", mSleeperModel.getUUID(), "SleeperVolumeChange", "Smart Connect Mobile App");
                }
            });

            mVolumePlusImageButton = (ControlImageButton) findViewById(R.id.sleeperControl_volumePlusImageButton);
            mVolumePlusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the minus button: it does nothing at LEVEL_6 and logs the current
                    // ordinal plus one, so level 5 is logged as 6.
                    if (mSleeperModel.getVolumeLevel() != VOLUME.LEVEL_6) {
                        // Send the VOLUME_PLUS request
                        mSleeperModel.sendVolumeChangeLevelRequest(SOUND_VOLUME.VOLUME_PLUS);

                        // Log the volume change event based on the final level that we will be sending
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEventAfterDelay("volume_level", mSleeperModel.getVolumeLevel().ordinal() + 1, "sleeper", mSleeperModel.getUUID(), "SleeperVolumeChange", "Smart Connect Mobile App");
                    }
                }
            });

            mSoundTimerTextView = (TextView) findViewById(R.id.sleeperControl_soundTimerTitleTextView);

            mSoundTimerSpinner = (Spinner) findViewById(R.id.sleeperControl_soundTimerSpinner);
            mSoundTimerSpinner.setAdapter(soundTimerSpinnerArrayAdapter);
            // Same pattern as the motion spinner: a programmatic setSelection that matches the
            // model's sound timer sends nothing.
            mSoundTimerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TIMER_SETTING selectedTimer = mSoundTimerValuesArrayList.get(position);
                    // Compared against the sound timer, not the motion timer, even though both
                    // spinners offer the same options.
                    if (selectedTimer.getValue() != mSleeperModel.getSoundTimerSetting().getValue()) {
                        // The timer has been changed on the UI, send the Timer Setting Request
                        mSleeperModel.sendSoundTimerSettingRequest(selectedTimer);
                        AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEvent("music_timer", selectedTimer.getValue(), "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

                        // Make sure that the music is not already OFF before we restart the timer
                        if (getSoundModeIgnoringExpiring() != SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) {
                            // Schedules the restart only when some sound mode is playing, under
                            // the same key the sound buttons schedule and cancel.
                            AnalyticsSession.sharedInstance(SleeperControlActivity.this).logLevelEventAfterDelay("music_timer_restarted", selectedTimer.getValue(), "sleeper", mSleeperModel.getUUID(), "SleeperMusicTimerRestarted", "Smart Connect Mobile App");
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Nothing
                }
            });

            // Setup Save Settings section
            sectionBackgroundView = (SectionBackgroundView) findViewById(R.id.sleeperControl_saveSettingsSectionBackgroundView);
            // This section uses the shorter four-argument form of setup.
            sectionBackgroundView.setup(255, 0, 147, 178);

            // Setup Presets Buttons
            this.setupPresetsUI(R.id.sleeperControl_presetsDayImageButton, R.id.sleeperControl_presetsNightImageButton);

            // Update all the UI
            updateUI();
        }
    }

    protected void onResume() {
        super.onResume();

        // This timer will fire every 16 milliseconds (roughly 62 FPS)
        mMotionIconTimer = new Timer();
        // Polls every 16 ms starting right away, about 62 ticks a second. The motion state is
        // re-read on each tick, so speed changes take effect without rescheduling. The image is
        // only set on the UI thread.
        mMotionIconTimer.schedule(new TimerTask() {
            public void run() {
                // With no model the views were never set up, so there is nothing to animate.
                if (null == mSleeperModel) {
                    return;
                }

                // Stays 0 for any motion value not handled below, and 0 leaves the frame index as
                // it was.
                long millisPerMotionIconAnimationFrame = 0;

                switch (getSleeperMotionIgnoringExpiring()) {
                    case SLEEPER_MOTION_OFF:
                        // Motion OFF forces frame 0, so the icon settles on the centre image.
                        mMotionIconPosition = 0;
                        millisPerMotionIconAnimationFrame = 0;
                        break;

                    case SLEEPER_MOTION_SLOW:
                        millisPerMotionIconAnimationFrame = sMotionIconSlowUpdateMillis;
                        break;

                    case SLEEPER_MOTION_FAST:
                        millisPerMotionIconAnimationFrame = sMotionIconFastUpdateMillis;
                        break;
                }

                // Frame = (elapsed mod 4×frameMillis) / frameMillis. Slow with 1000 ms elapsed
                // gives 1000 mod 1732 = 1000, and 1000 / 433 = 2, the centre icon. Fast gives 1000
                // mod 1064 = 1000, and 1000 / 266 = 3, the right icon.
                if (millisPerMotionIconAnimationFrame > 0) {
                    // Calculate the new mMotionIconPosition based on how many valid update intervals have passed
                    long millisSinceMotionIconStart = System.currentTimeMillis() - mMotionIconAnimationStartMillis;

                    // Loop over every 4 frames
                    millisSinceMotionIconStart = millisSinceMotionIconStart % (millisPerMotionIconAnimationFrame * 4);

                    // This should now range on [0,3] with the updates it defines that indicate that the icon should move
                    mMotionIconPosition = millisSinceMotionIconStart / millisPerMotionIconAnimationFrame;
                }

                // Posted on every tick even when the frame has not changed, which resets the same
                // image.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Frames 0 to 3 show centre, left, centre, right, so the icon swings side
                        // to side through the centre.
                        switch ((int) mMotionIconPosition) {
                            case 0:
                            case 2:
                                mSpeedIconImageView.setImageResource(R.drawable.sleeper_motion_icon_center);
                                break;

                            case 1:
                                mSpeedIconImageView.setImageResource(R.drawable.sleeper_motion_icon_left);
                                break;

                            case 3:
                                mSpeedIconImageView.setImageResource(R.drawable.sleeper_motion_icon_right);
                                break;
                        }
                    }
                });
            }
        }, 0, 16);

        // Resets the animation to frame zero each time the screen resumes, so an elapsed time from
        // before the pause is not reused.
        mMotionIconPosition = 0;
        mMotionIconAnimationStartMillis = System.currentTimeMillis();
    }

    /**
     * Stops the animation timer so no ticks run while the screen is paused; the next onResume
     * builds a new one.
     */
    protected void onPause() {
        super.onPause();

        mMotionIconTimer.cancel();
        mMotionIconTimer = null;
    }

    /**
     * Runs the base update, then the motion, sound and timer sections. Every caller checks that
     * the model is non-null first.
     */
    public void updateUI() {
        super.updateUI();

        updateMotionUI();
        updateSoundUI();
        updateTimersUI();
    }

    /**
     * Casts the given model and clears bit 4 of motion and bit 8 of vibration, the same masks the
     * private getters use. It schedules the sleeper restart event only when either one is still
     * on, using that model's motion timer value.
     */
    protected void onTimersMayHaveRestarted(FPModel model) {
        FPSleeperModel sleeperModel = (FPSleeperModel) model;

        // Mask off the expiring bit before comparing against OFF
        SLEEPER_MOTION sleeperMotion = FPSleeperModel.SLEEPER_MOTION.get(sleeperModel.getSleeperMotion().getValue() & ~4);
        SLEEPER_VIBRATION sleeperVibration = FPSleeperModel.SLEEPER_VIBRATION.get(sleeperModel.getSleeperVibration().getValue() & ~8);
        if (sleeperMotion != SLEEPER_MOTION.SLEEPER_MOTION_OFF || sleeperVibration != SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF) {
            AnalyticsSession.sharedInstance(this).logLevelEventAfterDelay("sleeper_timer_restarted", sleeperModel.getSleeperMotionTimer().getValue(), "sleeper", mSleeperModel.getUUID(), "SleeperTimerRestarted", "Smart Connect Mobile App");
        }
    }

    /**
     * Returns the fixed string "sleeper", the same device label this class passes in every
     * analytics call.
     */
    protected String getUpsightManagerSubFolder() {
        return "sleeper";
    }

    /**
     * Each of these overrides maps one connection state to the sleeper-specific string resource
     * for it.
     */
    protected int getBLEConnectionStatusConnectedDisconnectingMessageID() {
        return R.string.BLEConnectionStatus_CONNECTED_DISCONNECTING_Sleeper;
    }

    protected int getBLEConnectionStatusNotConnectedPairedNotInRangeMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_PAIRED_NOT_IN_RANGE_Sleeper;
    }

    protected int getBLEConnectionStatusNotConnectedNotPairedNotInRangeMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE_Sleeper;
    }

    protected int getBLEConnectionStatusNotConnectedNotPairedPeripheralNotInPairingModeMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE_Sleeper;
    }

    protected int getBLEConnectionStatusNotConnectedInPairingButtonTimeoutMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT_Sleeper;
    }

    protected int getBLEConnectionStatusNotConnectedDisconnectingMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_DISCONNECTING_Sleeper;
    }

    protected int getBLEConnectionStatusPeripheralNotFoundMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_PERIPHERAL_NOT_FOUND_Sleeper;
    }

    protected int getBLEConnectionStatusNotConnectedAppVersionOutOfDateMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_APP_VERSION_OUT_OF_DATE_Sleeper;
    }

    /**
     * Clears bit 4 of the raw motion value before the lookup. A raw value of 5 becomes 5 & ~4 = 1,
     * so a state that is about to expire compares equal to its plain state.
     */
    private SLEEPER_MOTION getSleeperMotionIgnoringExpiring() {
        return FPSleeperModel.SLEEPER_MOTION.get(mSleeperModel.getSleeperMotion().getValue() & ~4);
    }

    /**
     * Vibration carries its expiring flag in bit 8, so the mask differs from motion: a raw value
     * of 9 becomes 1.
     */
    private SLEEPER_VIBRATION getSleeperVibrationIgnoringExpiring() {
        return FPSleeperModel.SLEEPER_VIBRATION.get(mSleeperModel.getSleeperVibration().getValue() & ~8);
    }

    /**
     * Sound mode also uses bit 8 for the flag; the buttons, spinners and updateSoundUI all compare
     * against this masked value.
     */
    private SOUND_MODE_SLEEPER getSoundModeIgnoringExpiring() {
        return FPSleeperModel.SOUND_MODE_SLEEPER.get(mSleeperModel.getSoundMode().getValue() & ~8);
    }

    /**
     * Sends the motion request, logs the given event name, then adjusts the pending restart event
     * based on the combined motion and vibration state.
     */
    private void updateSleeperMotion(SLEEPER_MOTION sleeperMotion, String analyticsEvent) {
        mSleeperModel.sendMotionRequest(sleeperMotion);
        AnalyticsSession.sharedInstance(this).logEvent(analyticsEvent, "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

        // The requested motion is tested directly, but vibration is read from the model. Only when
        // both are OFF is the pending event cancelled; otherwise it is rescheduled with the motion
        // timer value.
        if (sleeperMotion == SLEEPER_MOTION.SLEEPER_MOTION_OFF && getSleeperVibrationIgnoringExpiring() == SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF) {
            // The sleeper has been turned off IMMEDIATELY, so cancel any sleeper timer event
            AnalyticsSession.sharedInstance(this).cancelLogEventAfterDelay("SleeperTimerRestarted");
        }
        else {
            // The sleeper has been turned on, so the auto shut off timer is virtually restarted
            // We should also log the amount of time the timer got set to, since it is now running
            AnalyticsSession.sharedInstance(this).logLevelEventAfterDelay("sleeper_timer_restarted", mSleeperModel.getSleeperMotionTimer().getValue(), "sleeper", mSleeperModel.getUUID(), "SleeperTimerRestarted", "Smart Connect Mobile App");
        }
    }

    /**
     * The vibration counterpart of updateSleeperMotion, using the same event key and the motion
     * timer value.
     */
    private void updateVibration(SLEEPER_VIBRATION sleeperVibration, String analyticsEvent) {
        mSleeperModel.sendVibrationFreqRequest(sleeperVibration);
        AnalyticsSession.sharedInstance(this).logEvent(analyticsEvent, "sleeper", mSleeperModel.getUUID(), "Smart Connect Mobile App");

        // Here motion comes from the model and vibration from the request, so turning vibration
        // off while motion runs still reschedules the event.
        if (getSleeperMotionIgnoringExpiring() == SLEEPER_MOTION.SLEEPER_MOTION_OFF && sleeperVibration == SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF) {
            // The sleeper has been turned off IMMEDIATELY, so cancel any sleeper timer event
            AnalyticsSession.sharedInstance(this).cancelLogEventAfterDelay("SleeperTimerRestarted");
        }
        else {
            // The sleeper has been turned on, so the auto shut off timer is virtually restarted
            // We should also log the amount of time the timer got set to, since it is now running
            AnalyticsSession.sharedInstance(this).logLevelEventAfterDelay("sleeper_timer_restarted", mSleeperModel.getSleeperMotionTimer().getValue(), "sleeper", mSleeperModel.getUUID(), "SleeperTimerRestarted", "Smart Connect Mobile App");
        }
    }

    /**
     * Every control is enabled only while a peripheral is present and connected. Each image shows
     * its active drawable only when the masked state equals that control's value, so at most one
     * speed and one vibration button look active.
     */
    private void updateMotionUI() {
        mSpeedSlowActionImageButton.setEnabled(havePeripheralAndConnected());
        mSpeedSlowActionImageButton.setImageResource((getSleeperMotionIgnoringExpiring() == SLEEPER_MOTION.SLEEPER_MOTION_SLOW) ? R.drawable.sleeper_speed_slow_button_active : R.drawable.sleeper_speed_slow_button_inactive);
        mSpeedFastActionImageButton.setEnabled(havePeripheralAndConnected());
        mSpeedFastActionImageButton.setImageResource((getSleeperMotionIgnoringExpiring() == SLEEPER_MOTION.SLEEPER_MOTION_FAST) ? R.drawable.sleeper_speed_fast_button_active : R.drawable.sleeper_speed_fast_button_inactive);
        mVibrationLowImageButton.setEnabled(havePeripheralAndConnected());
        mVibrationLowImageButton.setImageResource((getSleeperVibrationIgnoringExpiring() == SLEEPER_VIBRATION.SLEEPER_VIBRATION_LOW) ? R.drawable.sleeper_low_vibration_button_active : R.drawable.sleeper_low_vibration_button_inactive);
        mVibrationLowPulseImageButton.setEnabled(havePeripheralAndConnected());
        mVibrationLowPulseImageButton.setImageResource((getSleeperVibrationIgnoringExpiring() == SLEEPER_VIBRATION.SLEEPER_VIBRATION_LOW_PULSE) ? R.drawable.sleeper_low_pulse_vibration_button_active : R.drawable.sleeper_low_pulse_vibration_button_inactive);
        mVibrationHighImageButton.setEnabled(havePeripheralAndConnected());
        mVibrationHighImageButton.setImageResource((getSleeperVibrationIgnoringExpiring() == SLEEPER_VIBRATION.SLEEPER_VIBRATION_HIGH) ? R.drawable.sleeper_high_vibration_button_active : R.drawable.sleeper_high_vibration_button_inactive);
        mVibrationHighPulseImageButton.setEnabled(havePeripheralAndConnected());
        mVibrationHighPulseImageButton.setImageResource((getSleeperVibrationIgnoringExpiring() == SLEEPER_VIBRATION.SLEEPER_VIBRATION_HIGH_PULSE) ? R.drawable.sleeper_high_pulse_vibration_button_active : R.drawable.sleeper_high_pulse_vibration_button_inactive);
    }

    /**
     * The four sound buttons follow the same rule. Volume controls also need a sound mode other
     * than SOUND_OFF.
     */
    private void updateSoundUI() {
        mMusicImageButton.setEnabled(havePeripheralAndConnected());
        mMusicImageButton.setImageResource((getSoundModeIgnoringExpiring() == SOUND_MODE_SLEEPER.SLEEPER_MODE_MUSIC) ? R.drawable.sleeper_music_music_button_active : R.drawable.sleeper_music_music_button_inactive);
        mSFX1ImageButton.setEnabled(havePeripheralAndConnected());
        mSFX1ImageButton.setImageResource((getSoundModeIgnoringExpiring() == SOUND_MODE_SLEEPER.SLEEPER_MODE_SFX_1) ? R.drawable.sleeper_music_sfx1_button_active : R.drawable.sleeper_music_sfx1_button_inactive);
        mSFX2ImageButton.setEnabled(havePeripheralAndConnected());
        mSFX2ImageButton.setImageResource((getSoundModeIgnoringExpiring() == SOUND_MODE_SLEEPER.SLEEPER_MODE_SFX_2) ? R.drawable.sleeper_music_sfx2_button_active : R.drawable.sleeper_music_sfx2_button_inactive);
        mWhitenoiseImageButton.setEnabled(havePeripheralAndConnected());
        mWhitenoiseImageButton.setImageResource((getSoundModeIgnoringExpiring() == SOUND_MODE_SLEEPER.SLEEPER_MODE_WHITE_NOISE) ? R.drawable.sleeper_music_whitenoise_button_active : R.drawable.sleeper_music_whitenoise_button_inactive);

        // Minus is disabled at LEVEL_0 and plus at LEVEL_6, which matches the guards in their
        // click handlers.
        mVolumeMinusImageButton.setEnabled(havePeripheralAndConnected() && (getSoundModeIgnoringExpiring() != SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) && (mSleeperModel.getVolumeLevel() != VOLUME.LEVEL_0));

        VOLUME volume = mSleeperModel.getVolumeLevel();
        // A null volume level puts the slider at 0 instead of reading an ordinal.
        mVolumeSliderView.setCurrentValue((volume != null) ? volume.ordinal() : 0);
        mVolumeSliderView.setEnabled(havePeripheralAndConnected() && (getSoundModeIgnoringExpiring() != SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF));
        mVolumePlusImageButton.setEnabled(havePeripheralAndConnected() && (getSoundModeIgnoringExpiring() != SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) && (mSleeperModel.getVolumeLevel() != VOLUME.LEVEL_6));
    }

    /**
     * Re-selects each spinner entry to match the model. The listeners see the model's own value,
     * so no request is sent back.
     */
    private void updateTimersUI() {
        // Update the Motion Timer spinner values
        mMotionTimerTextView.setEnabled(havePeripheralAndConnected());
        mMotionTimerSpinner.setEnabled(havePeripheralAndConnected());
        // The enum is matched by identity. If the model's timer is not one of the six options, the
        // loop ends without a match and the spinner keeps its previous selection.
        for (int timerIdx = 0; timerIdx < mMotionTimerValuesArrayList.size(); timerIdx++) {
            TIMER_SETTING timerVal = mMotionTimerValuesArrayList.get(timerIdx);
            if (timerVal == mSleeperModel.getSleeperMotionTimer()) {
                // Set the current timer val
                mMotionTimerSpinner.setSelection(timerIdx);
                break;
            }
        }

        // Update the Sound Timer spinner values
        mSoundTimerTextView.setEnabled(havePeripheralAndConnected());
        mSoundTimerSpinner.setEnabled(havePeripheralAndConnected());
        // Same search for the sound timer, matched against getSoundTimerSetting.
        for (int timerIdx = 0; timerIdx < mSoundTimerValuesArrayList.size(); timerIdx++) {
            TIMER_SETTING timerVal = mSoundTimerValuesArrayList.get(timerIdx);
            if (timerVal == mSleeperModel.getSoundTimerSetting()) {
                // Set the current timer val
                mSoundTimerSpinner.setSelection(timerIdx);
                break;
            }

        }
    }
}
