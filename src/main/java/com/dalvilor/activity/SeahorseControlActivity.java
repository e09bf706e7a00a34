/*
 * Runs the control screen for one seahorse soother. onCreate resolves the model, binds the music,
 * lights, timer, preset and battery views, and wires click and slider listeners that send requests
 * straight to the model without touching any view. Views change only in updateUI.
 * notifyConnectionChanged and notifyCharacteristicsChanged post updateUI to the UI thread, and it
 * redraws each section from the model's current values. Most actions that turn sound or lights on
 * also ask the shared FPSCModelTracker to restart the lights-and-music timer, and
 * onSettingsChanged and onTimersMayHaveRestarted do the same when the device changes state by
 * itself. A static id keeps the chosen model across the playlist customize screen, and a
 * CountDownTimer refreshes the remaining-time label once a second until the tracker's stored
 * expiration passes.
 */
package com.dalvilor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.models.FPLampSootherModel;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.dalvilor.model.FPSCModelTracker;
import com.dalvilor.view.BatteryLevelView;
import com.dalvilor.view.ControlImageButton;
import com.dalvilor.view.CustomColorSelectionIndicatorView;
import com.dalvilor.view.SeahorseCustomColorSelectionIndicatorView;
import com.dalvilor.view.SectionBackgroundView;
import com.dalvilor.view.SliderView;

import java.util.Calendar;
import java.util.List;

/**
 * Fills in the ControlActivity hooks for one device type and calls its helpers (getModel,
 * setupModelNameUI, setupConnectionStatusUI, setupPresetsUI, havePeripheralAndConnected). The view
 * fields below are assigned only when onCreate finds a model, so they stay null otherwise.
 */
public class SeahorseControlActivity extends ControlActivity {

    //
    // ### Finals.
    //
    private static final String sTAG = SeahorseControlActivity.class.getSimpleName();

    //
    // ### Statics.
    //
    private static String sSeahorseModelCurrentlyCustomizingPlaylistUUID = null;

    /**
     * Opacity for the battery image when the device is not connected; the connected case uses
     * 1.0f. updateBatteryUI is the only reader.
     */
    private static final float sDisabledAlpha = 0.65f;

    //
    // ### Variables.
    //
    private CountDownTimer mCountDownTimer;

    //
    // ### Objects.
    //
    private FPSeahorseModel mSeahorseModel;

    //
    // ### View objects.
    //
    private ControlImageButton mMusicPlaylistQuarterNoteImageButton;
    private ControlImageButton mMusicPlaylistHarpImageButton;
    private ControlImageButton mMusicPlaylistMoonImageButton;
    private ControlImageButton mMusicPlaylistCustomImageButton;
    private ControlImageButton mMusicCustomizeImageButton;
    /**
     * updateMusicUI shows this playlist-track pair, the white-noise pair below, or neither, never
     * both, depending on the current sound mode.
     */
    private ImageView mMusicCurrentPlaylistTrackTitleImageView;
    private TextView mMusicCurrentPlaylistTrackTitleTextView;
    private ControlImageButton mMusicPreviousImageButton;
    private ControlImageButton mMusicNextImageButton;
    /**
     * Counterpart of the playlist-track pair, used when the sound mode is one of the six single
     * sounds rather than a playlist track.
     */
    private ImageView mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView;
    private TextView mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView;
    private ControlImageButton mMusicOceanWavesImageButton;
    private ControlImageButton mMusicRainImageButton;
    private ControlImageButton mMusicSeaweedImageButton;
    private ControlImageButton mMusicPinkNoiseImageButton;
    private ControlImageButton mMusicBrownNoiseImageButton;
    private ControlImageButton mMusicFlowerImageButton;
    private ControlImageButton mMusicVolumeMinusImageButton;
    private SliderView mMusicVolumeSliderView;
    private ControlImageButton mMusicVolumePlusImageButton;
    private ControlImageButton mLightsBrightnessMinusImageButton;
    private SliderView mLightsBrightnessSliderView;
    private ControlImageButton mLightsBrightnessPlusImageButton;
    private ControlImageButton mLightsSpeedMinusImageButton;
    private SliderView mLightsSpeedSliderView;
    private ControlImageButton mLightsSpeedPlusImageButton;
    private ControlImageButton mLightsRainbowColorsImageButton;
    private ControlImageButton mLightsCoolColorsImageButton;
    private ControlImageButton mLightsWarmColorsImageButton;
    private ControlImageButton mLightsAutumnColorsImageButton;
    /**
     * Shows the three custom-sequence slots the model reports, and also acts as the on/off toggle
     * for custom color mode.
     */
    private SeahorseCustomColorSelectionIndicatorView mLightsCustomColorSelectionIndicatorView;
    private ControlImageButton mLightsCustomWhiteImageButton;
    private ControlImageButton mLightsCustomRedImageButton;
    private ControlImageButton mLightsCustomOrangeImageButton;
    private ControlImageButton mLightsCustomYellowImageButton;
    private ControlImageButton mLightsCustomGreenImageButton;
    private ControlImageButton mLightsCustomBlueImageButton;
    private ControlImageButton mLightsCustomPurpleImageButton;
    private ControlImageButton mLightsCustomPinkImageButton;
    /**
     * Holds the mm:ss text for the lights-and-music timer; it is blank whenever no unexpired
     * expiration is stored in the tracker.
     */
    private TextView mTimerSettingsTimeRemainingTextView;
    private ControlImageButton mTimerSettings1ImageButton;
    private ControlImageButton mTimerSettings2ImageButton;
    private TextView mBatteryLevelTextView;
    private ImageView mBatteryLevelImageView;
    private BatteryLevelView mBatteryLevelView;

    //
    // ### onCreate.
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first, since getModel and the setup helpers called below belong
        // to it.
        super.onCreate(savedInstanceState);
        // The layout must be in place before the findViewById calls below, or none of the views
        // would be found.
        setContentView(R.layout.activity_seahorse_control);

        //
        // ### Restore the model whose playlist was being customized, if any.
        //
        if (null != sSeahorseModelCurrentlyCustomizingPlaylistUUID) {
            // The system's saved state is replaced with a fresh bundle holding the stored id under
            // "UUID". getModel is therefore handed the model that was open when the customize
            // screen was launched, even if this activity was recreated in between.
            savedInstanceState = new Bundle();
            savedInstanceState.putString("UUID", sSeahorseModelCurrentlyCustomizingPlaylistUUID);

            // Cleared straight away so that a later, unrelated opening of this screen does not
            // pick up the same id again.
            sSeahorseModelCurrentlyCustomizingPlaylistUUID = null;
        }
        // The cast expects getModel to return a seahorse model for this screen. When it returns
        // null, everything below is skipped: no views are bound, no listeners are set and updateUI
        // is not called.
        mSeahorseModel = (FPSeahorseModel) getModel(savedInstanceState);

        if (null != mSeahorseModel) {
            // Base-class setup for the name and connection-status views runs before this class
            // binds its own sections.
            setupModelNameUI();
            setupConnectionStatusUI();

            // ### Music.
            SectionBackgroundView musicSectionBackgroundView = (SectionBackgroundView) findViewById(R.id.seahorseControl_musicSectionBackgroundView);
            musicSectionBackgroundView.setup(255, 0, 161, 156);

            // All four playlist buttons share this toggle shape and differ only in the playlist
            // state they compare against and send.
            mMusicPlaylistQuarterNoteImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicPlaylistQuarterNoteImageButton);
            mMusicPlaylistQuarterNoteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Tapping a playlist that is not active selects it, sends resume and restarts
                    // the timer. Tapping the playlist that is already active only sends
                    // no-playlist-active and leaves the timer alone.
                    if (mSeahorseModel.getActivePlaylistState() != FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE)
                    {
                        mSeahorseModel.sendActivePlaylistStateChange(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE);
                        // Resume is sent after the playlist state so that it applies to the
                        // playlist just chosen.
                        mSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_RESUME_SONG);
                        // The model's current timer setting is passed, so the countdown restarts
                        // at whichever duration is selected, not a fixed one.
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        // Deselecting does not restart the timer; turning a playlist off is never
                        // counted as new activity here.
                        mSeahorseModel.sendActivePlaylistStateChange(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE);
                    }
                }
            });

            // Same toggle as the quarter-note button, using the harp playlist state.
            mMusicPlaylistHarpImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicPlaylistHarpImageButton);
            mMusicPlaylistHarpImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getActivePlaylistState() != FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_HARP_PLAYLIST_ACTIVE)
                    {
                        mSeahorseModel.sendActivePlaylistStateChange(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_HARP_PLAYLIST_ACTIVE);
                        mSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_RESUME_SONG);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendActivePlaylistStateChange(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE);
                    }
                }
            });

            // Same toggle as the quarter-note button, using the moon playlist state.
            mMusicPlaylistMoonImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicPlaylistMoonImageButton);
            mMusicPlaylistMoonImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getActivePlaylistState() != FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_MOON_PLAYLIST_ACTIVE)
                    {
                        mSeahorseModel.sendActivePlaylistStateChange(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_MOON_PLAYLIST_ACTIVE);
                        mSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_RESUME_SONG);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendActivePlaylistStateChange(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE);
                    }
                }
            });

            // Same toggle as the quarter-note button, using the custom playlist state. Editing
            // that playlist's contents is done by the customize button below.
            mMusicPlaylistCustomImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicPlaylistCustomImageButton);
            mMusicPlaylistCustomImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getActivePlaylistState() != FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_CUSTOM_PLAYLIST_ACTIVE)
                    {
                        mSeahorseModel.sendActivePlaylistStateChange(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_CUSTOM_PLAYLIST_ACTIVE);
                        mSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_RESUME_SONG);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendActivePlaylistStateChange(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE);
                    }
                }
            });

            mMusicCustomizeImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicCustomizeImageButton);
            mMusicCustomizeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // This is stored in a static before launching the customize screen so that it
                    // outlives this instance; if the activity is recreated on return, onCreate
                    // reads it to pick the same model, and onActivityResult clears it otherwise.
                    sSeahorseModelCurrentlyCustomizingPlaylistUUID = mSeahorseModel.getUUID();

                    // Request code 1 is the value onActivityResult checks to clear the static id,
                    // so the two numbers must change together.
                    startActivityForResult(SeahorseControlCustomizePlaylistActivity.getLaunchIntent(SeahorseControlActivity.this, mSeahorseModel), 1);
                }
            });

            // These title views get no listener; only updateMusicUI writes them, based on the
            // sound mode.
            mMusicCurrentPlaylistTrackTitleImageView = (ImageView) findViewById(R.id.seahorseControl_musicCurrentPlaylistTrackTitleImageView);
            mMusicCurrentPlaylistTrackTitleTextView = (TextView) findViewById(R.id.seahorseControl_musicCurrentPlaylistTrackTitleTextView);

            mMusicPreviousImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicPreviousImageButton);
            mMusicPreviousImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Previous and next act on the active playlist. updateMusicUI disables both
                    // buttons while no playlist is active.
                    mSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_PREVIOUS_SONG);
                    // Skipping a track counts as activity, so every skip restarts the timer with
                    // the current setting.
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            mMusicNextImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicNextImageButton);
            mMusicNextImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    mSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_NEXT_SONG);
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView = (ImageView) findViewById(R.id.seahorseControl_musicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView);
            mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView = (TextView) findViewById(R.id.seahorseControl_musicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView);

            mMusicOceanWavesImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicOceanWavesImageButton);
            mMusicOceanWavesImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Tapping a sound that is not playing requests it and restarts the timer;
                    // tapping the sound already playing requests OFF. Playlist tracks and these
                    // sounds share the one sound-mode value that updateMusicUI switches on, so
                    // only one of the two title rows is shown at a time.
                    if (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OCEAN_WAVES)
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OCEAN_WAVES);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);
                    }
                }
            });

            // Same toggle as ocean waves, using RAIN.
            mMusicRainImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicRainImageButton);
            mMusicRainImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.RAIN)
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.RAIN);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);
                    }
                }
            });

            // Same toggle as ocean waves, using SEAWEED.
            mMusicSeaweedImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicSeaweedImageButton);
            mMusicSeaweedImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.SEAWEED)
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.SEAWEED);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);
                    }
                }
            });

            // Same toggle as ocean waves, using PINK_NOISE.
            mMusicPinkNoiseImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicPinkNoiseImageButton);
            mMusicPinkNoiseImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.PINK_NOISE)
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.PINK_NOISE);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);
                    }
                }
            });

            // Same toggle as ocean waves, using BROWN_NOISE.
            mMusicBrownNoiseImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicBrownNoiseImageButton);
            mMusicBrownNoiseImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.BROWN_NOISE)
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.BROWN_NOISE);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);
                    }
                }
            });

            // Same toggle as ocean waves, using FLOWER.
            mMusicFlowerImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicFlowerImageButton);
            mMusicFlowerImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.FLOWER)
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.FLOWER);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);
                    }
                }
            });
            
            mMusicVolumeMinusImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicVolumeMinusImageButton);
            mMusicVolumeMinusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The LEVEL_0 guard keeps the index below from going negative. From a level
                    // whose getValue() is 4 the request is values()[3], one step down. The code
                    // treats getValue() as the position in VOLUME.values().
                    if (mSeahorseModel.getVolumeLevel() != FPBLEConstants.VOLUME.LEVEL_0)
                    {
                        mSeahorseModel.sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.values()[(mSeahorseModel.getVolumeLevel().getValue() - 1)]);
                    }
                }
            });
            // Unlike sound and light modes, volume changes from the buttons or the slider never
            // restart the timer.
            mMusicVolumeSliderView = (SliderView) findViewById(R.id.seahorseControl_musicVolumeSliderView);
            mMusicVolumeSliderView.setListener(new SliderView.SliderViewListener()
            {
                @Override
                public void onCurrentValueChanged(int value)
                {
                    // ### Ignored.
                }

                @Override
                public void onValueChangeFinished(int value)
                {
                    // The slider position is used directly as an index into VOLUME.values(), the
                    // same ordinal updateMusicUI writes back into the slider, so the slider's
                    // range has to match that enum's length.
                    FPBLEConstants.VOLUME newVolume = FPBLEConstants.VOLUME.values()[value];

                    // Only the final value of a drag is sent because onCurrentValueChanged ignores
                    // intermediate positions, so each gesture produces one request.
                    mSeahorseModel.sendVolumeChangeLevelRequest(newVolume);
                }
            });

            mMusicVolumePlusImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_musicVolumePlusImageButton);
            mMusicVolumePlusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getVolumeLevel() != FPBLEConstants.VOLUME.LEVEL_10)
                    {
                        // Reached only below LEVEL_10. From getValue() 9 the request is
                        // values()[10], one step up, keeping the index inside the array.
                        mSeahorseModel.sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.values()[(mSeahorseModel.getVolumeLevel().getValue() + 1)]);
                    }
                }
            });

            // ### Lights.
            SectionBackgroundView lightsSectionBackgroundView = (SectionBackgroundView) findViewById(R.id.seahorseControl_lightsSectionBackgroundView);
            lightsSectionBackgroundView.setup(255, 0, 161, 156);

            mLightsBrightnessMinusImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsBrightnessMinusImageButton);
            mLightsBrightnessMinusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getLedProjectionBrightness() != FPLampSootherModel.BRIGHTNESS.LEVEL_0)
                    {
                        // Same stepping as volume minus, over FPLampSootherModel.BRIGHTNESS: the
                        // LEVEL_0 guard prevents a negative index, and getValue() is used as the
                        // array position.
                        mSeahorseModel.sendLedProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS.values()[(mSeahorseModel.getLedProjectionBrightness().getValue() - 1)]);
                    }
                }
            });

            // Brightness and speed apply to the lights whether or not a color mode is on, so
            // updateLightsUI enables these controls on connection alone.
            mLightsBrightnessSliderView = (SliderView) findViewById(R.id.seahorseControl_lightsBrightnessSliderView);
            mLightsBrightnessSliderView.setListener(new SliderView.SliderViewListener()
            {
                @Override
                public void onCurrentValueChanged(int value)
                {
                    // ### Ignored.
                }

                @Override
                public void onValueChangeFinished(int value)
                {
                    // Maps the slider position onto BRIGHTNESS.values() by index, mirroring the
                    // ordinal written back in updateLightsUI.
                    FPLampSootherModel.BRIGHTNESS newBrightness = FPLampSootherModel.BRIGHTNESS.values()[value];

                    mSeahorseModel.sendLedProjectionBrightnessRequest(newBrightness);
                }
            });

            mLightsBrightnessPlusImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsBrightnessPlusImageButton);
            mLightsBrightnessPlusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getLedProjectionBrightness() != FPLampSootherModel.BRIGHTNESS.LEVEL_10)
                    {
                        // Steps brightness up by one index; the LEVEL_10 guard keeps
                        // values()[getValue() + 1] in range.
                        mSeahorseModel.sendLedProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS.values()[(mSeahorseModel.getLedProjectionBrightness().getValue() + 1)]);
                    }
                }
            });

            mLightsSpeedMinusImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsSpeedMinusImageButton);
            mLightsSpeedMinusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Speed runs from SHORT at the low end to LONG at the high end. Comparing with
                    // SHORT keeps the minus step from indexing below the first value.
                    if (mSeahorseModel.getLedProjectionSpeed() != FPLampSootherModel.PROJECTION_SPEED.SHORT)
                    {
                        mSeahorseModel.sendLedProjectionSpeedRequest(FPLampSootherModel.PROJECTION_SPEED.values()[(mSeahorseModel.getLedProjectionSpeed().getValue() - 1)]);
                    }
                }
            });

            mLightsSpeedSliderView = (SliderView) findViewById(R.id.seahorseControl_lightsSpeedSliderView);
            mLightsSpeedSliderView.setListener(new SliderView.SliderViewListener()
            {
                @Override
                public void onCurrentValueChanged(int value)
                {
                    // ### Ignored.
                }

                @Override
                public void onValueChangeFinished(int value)
                {
                    // The slider position is taken as the index into PROJECTION_SPEED.values(),
                    // matching the ordinal updateLightsUI writes into the slider.
                    FPLampSootherModel.PROJECTION_SPEED newProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.values()[value];

                    mSeahorseModel.sendLedProjectionSpeedRequest(newProjectionSpeed);
                }
            });

            mLightsSpeedPlusImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsSpeedPlusImageButton);
            mLightsSpeedPlusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getLedProjectionSpeed() != FPLampSootherModel.PROJECTION_SPEED.LONG)
                    {
                        // The LONG guard keeps the plus step inside PROJECTION_SPEED.values().
                        mSeahorseModel.sendLedProjectionSpeedRequest(FPLampSootherModel.PROJECTION_SPEED.values()[(mSeahorseModel.getLedProjectionSpeed().getValue() + 1)]);
                    }
                }
            });

            mLightsRainbowColorsImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsRainbowColorsImageButton);
            mLightsRainbowColorsImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Light modes toggle like the sounds: choosing an inactive mode requests it
                    // and restarts the timer, and tapping the active mode requests
                    // LED_LIGHT_MODE_SEQUENCE_OFF.
                    if (mSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_RAINBOW)
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_RAINBOW);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF);
                    }
                }
            });

            // Same toggle as rainbow, using the cool-colors mode.
            mLightsCoolColorsImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsCoolColorsImageButton);
            mLightsCoolColorsImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_COOL_COLORS)
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_COOL_COLORS);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF);
                    }
                }
            });

            // Same toggle as rainbow, using the warm-colors mode.
            mLightsWarmColorsImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsWarmColorsImageButton);
            mLightsWarmColorsImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_WARM_COLORS)
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_WARM_COLORS);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF);
                    }
                }
            });

            // Same toggle as rainbow, using the autumn-colors mode.
            mLightsAutumnColorsImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsAutumnColorsImageButton);
            mLightsAutumnColorsImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_AUTUMN_COLORS)
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_AUTUMN_COLORS);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF);
                    }
                }
            });

            mLightsCustomColorSelectionIndicatorView = (SeahorseCustomColorSelectionIndicatorView) findViewById(R.id.seahorseControl_lightsCustomColorSelectionIndicatorView);
            // The indicator count is set once here, before updateLightsUI assigns colors through
            // setColor1, setColor2 and setColor3.
            mLightsCustomColorSelectionIndicatorView.setColorIndicatorCount(CustomColorSelectionIndicatorView.COLORINDICATORCOUNT.SIX);
            mLightsCustomColorSelectionIndicatorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Tapping the indicator toggles custom color mode in the same way as the
                    // preset color buttons; the colors already stored in the model are kept.
                    if (mSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS)
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS);
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                    }
                    else
                    {
                        mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF);
                    }
                }
            });

            mLightsCustomWhiteImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsCustomWhiteImageButton);
            mLightsCustomWhiteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // All three custom slots get the same color, so after this tap the indicator
                    // shows that one color three times and only this color's button is drawn
                    // active. The mode request then follows on every tap, with no check of the
                    // current mode.
                    mSeahorseModel.setLedProjectionCustomLedColors(FPSeahorseModel.CUSTOM_COLOR.WHITE, FPSeahorseModel.CUSTOM_COLOR.WHITE, FPSeahorseModel.CUSTOM_COLOR.WHITE);

                    // ### If not active, make it active.
                    mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS);
                    // Picking a color counts as activity and restarts the timer even if custom
                    // mode was already on.
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            mLightsCustomRedImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsCustomRedImageButton);
            mLightsCustomRedImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Same as white: fills all three slots with red, then requests custom mode and
                    // restarts the timer.
                    mSeahorseModel.setLedProjectionCustomLedColors(FPSeahorseModel.CUSTOM_COLOR.RED, FPSeahorseModel.CUSTOM_COLOR.RED, FPSeahorseModel.CUSTOM_COLOR.RED);

                    // ### If not active, make it active.
                    mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS);
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            mLightsCustomOrangeImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsCustomOrangeImageButton);
            mLightsCustomOrangeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Same as white, using orange for all three slots.
                    mSeahorseModel.setLedProjectionCustomLedColors(FPSeahorseModel.CUSTOM_COLOR.ORANGE, FPSeahorseModel.CUSTOM_COLOR.ORANGE, FPSeahorseModel.CUSTOM_COLOR.ORANGE);

                    // ### If not active, make it active.
                    mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS);
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            mLightsCustomYellowImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsCustomYellowImageButton);
            mLightsCustomYellowImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Same as white, using yellow for all three slots.
                    mSeahorseModel.setLedProjectionCustomLedColors(FPSeahorseModel.CUSTOM_COLOR.YELLOW, FPSeahorseModel.CUSTOM_COLOR.YELLOW, FPSeahorseModel.CUSTOM_COLOR.YELLOW);

                    // ### If not active, make it active.
                    mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS);
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            mLightsCustomGreenImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsCustomGreenImageButton);
            mLightsCustomGreenImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Same as white, using green for all three slots.
                    mSeahorseModel.setLedProjectionCustomLedColors(FPSeahorseModel.CUSTOM_COLOR.GREEN, FPSeahorseModel.CUSTOM_COLOR.GREEN, FPSeahorseModel.CUSTOM_COLOR.GREEN);

                    // ### If not active, make it active.
                    mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS);
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            mLightsCustomBlueImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsCustomBlueImageButton);
            mLightsCustomBlueImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Same as white, using blue for all three slots.
                    mSeahorseModel.setLedProjectionCustomLedColors(FPSeahorseModel.CUSTOM_COLOR.BLUE, FPSeahorseModel.CUSTOM_COLOR.BLUE, FPSeahorseModel.CUSTOM_COLOR.BLUE);

                    // ### If not active, make it active.
                    mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS);
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            mLightsCustomPurpleImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsCustomPurpleImageButton);
            mLightsCustomPurpleImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Same as white, using purple for all three slots.
                    mSeahorseModel.setLedProjectionCustomLedColors(FPSeahorseModel.CUSTOM_COLOR.PURPLE, FPSeahorseModel.CUSTOM_COLOR.PURPLE, FPSeahorseModel.CUSTOM_COLOR.PURPLE);

                    // ### If not active, make it active.
                    mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS);
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            mLightsCustomPinkImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_lightsCustomPinkImageButton);
            mLightsCustomPinkImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Same as white, using pink for all three slots.
                    mSeahorseModel.setLedProjectionCustomLedColors(FPSeahorseModel.CUSTOM_COLOR.PINK, FPSeahorseModel.CUSTOM_COLOR.PINK, FPSeahorseModel.CUSTOM_COLOR.PINK);

                    // ### If not active, make it active.
                    mSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS);
                    FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
                }
            });

            // ### Timer.
            SectionBackgroundView timerSectionBackgroundView = (SectionBackgroundView) findViewById(R.id.seahorseControl_timerSectionBackgroundView);
            timerSectionBackgroundView.setup(255, 117, 202, 189);

            // Written only by updateTimerSettingsUI, both from updateUI and from each
            // CountDownTimer tick.
            mTimerSettingsTimeRemainingTextView = (TextView) findViewById(R.id.seahorseControl_timerTimeRemainingTextView);

            mTimerSettings1ImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_timer1ImageButton);
            mTimerSettings1ImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The setting is sent on every tap, even when 10 minutes is already selected.
                    mSeahorseModel.sendSoundTimerSettingRequest(FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN);

                    // The timer restarts only while sound or lights are on; with both off, only
                    // the stored setting changes. The 10-minute value is passed directly here,
                    // where the other listeners read getSoundTimerSetting().
                    if (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF || mSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF)
                    {
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN);
                    }
                }
            });

            mTimerSettings2ImageButton = (ControlImageButton) findViewById(R.id.seahorseControl_timer2ImageButton);
            mTimerSettings2ImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Same as the first timer button, using the 20-minute value.
                    mSeahorseModel.sendSoundTimerSettingRequest(FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN);

                    if (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF || mSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF)
                    {
                        // The new 20-minute value is passed directly to the tracker instead of
                        // being read back from the model.
                        FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN);
                    }
                }
            });

            // ### Save Settings.
            SectionBackgroundView saveSettingsSectionBackgroundView = (SectionBackgroundView) findViewById(R.id.seahorseControl_saveSettingsSectionBackgroundView);
            saveSettingsSectionBackgroundView.setup(255, 0, 147, 178);

            // Preset handling lives in the base class; this screen supplies only its two button
            // ids.
            setupPresetsUI(R.id.seahorseControl_presetsDayImageButton, R.id.seahorseControl_presetsNightImageButton);

            // ### Battery level.
            mBatteryLevelTextView = (TextView) findViewById(R.id.seahorseControl_batteryLevelTextView);
            // The battery views stay hidden until updateBatteryUI sees a connected device with a
            // non-negative voltage.
            mBatteryLevelImageView = (ImageView) findViewById(R.id.seahorseControl_batteryLevelImageView);
            mBatteryLevelView = (BatteryLevelView) findViewById(R.id.seahorseControl_batteryLevelView);

            // ### Setup the UI.
            updateUI();
        }
    }// onCreate

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Calling the base class first keeps any result handling it does for other request codes.
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the customize screen without being recreated: this instance keeps its model.
        if (1 == requestCode)
        {
            // This is the path where onCreate did not run again, so the static id is still set and
            // has to be cleared here instead.
            sSeahorseModelCurrentlyCustomizingPlaylistUUID = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops pending ticks, so updateTimerSettingsUI is not called on views of a
        // destroyed screen.
        if (null != mCountDownTimer)
        {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    //
    // ### Notifications.
    //
    @Override
    public void notifyConnectionChanged(String peripheralUUID)
    {
        // The null check below covers a screen whose onCreate found no model, where the views were
        // never bound.
        super.notifyConnectionChanged(peripheralUUID);

        if (null != mSeahorseModel)
        {
            // The redraw is posted with runOnUiThread because views may only be changed on the UI
            // thread; if the call is already on that thread, it runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    updateUI();
                }
            });
        }
    }// notifyConnectionChanged

    @Override
    public void notifyCharacteristicsChanged()
    {
        // Each characteristic change redraws the whole screen, not just the section it affects.
        super.notifyCharacteristicsChanged();

        if (null != mSeahorseModel)
        {
            // Posted to the UI thread for the same reason as in notifyConnectionChanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    updateUI();
                }
            });
        }
    }// notifyCharacteristicsChanged

    //
    // ### updateUI.
    //
    @Override
    public void updateUI()
    {
        // The base class updates its own views first, then each section redraws itself from the
        // model. The four helpers read the model independently, so their order does not matter.
        super.updateUI();
        updateMusicUI();
        updateLightsUI();
        updateTimerSettingsUI();
        updateBatteryUI();
    }// updateUI

    @Override
    protected void onSettingsChanged(FPModel inPreviousModel)
    {
        // The cast expects the snapshot passed in to be a seahorse model. Its getPrevious* getters
        // give the state before the change, and that state is compared with the current values of
        // mSeahorseModel.
        FPSeahorseModel previousModel = (FPSeahorseModel)inPreviousModel;
        // True when a playlist was playing before the change.
        Boolean previousPlaylistStateActive = previousModel.getPreviousActivePlaylistState() != FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        Boolean previousPlaylistStateChanged = previousModel.getPreviousActivePlaylistState() != mSeahorseModel.getActivePlaylistState();
        Boolean previousSoundModeOn = previousModel.getPreviousSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF;
        // True when a sound mode other than OFF was set before the change.
        Boolean previousSoundModeChanged = previousModel.getPreviousSoundMode() != mSeahorseModel.getSoundMode();
        Boolean previousLedProjectionModeOn = previousModel.getPreviousLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        Boolean previousLedProjectionModeChanged = previousModel.getPreviousLedProjectionMode() != mSeahorseModel.getLedProjectionMode();
        // The timer comparison uses the snapshot's getSoundTimerSetting(), not a previous-value
        // getter like the three fields above.
        Boolean previousSoundTimerSettingChanged = previousModel.getSoundTimerSetting() != mSeahorseModel.getSoundTimerSetting();

        // The timer restarts when something that was on has changed, or when the timer setting
        // changed while anything was on. For example, if the previous sound was RAIN and the
        // current one is OFF, clause two holds and the timer restarts. If the previous sound was
        // OFF, the previous lights were off, no playlist was playing and now RAIN plays, no clause
        // holds and nothing restarts here.
        if ((previousPlaylistStateActive && previousPlaylistStateChanged) || (previousSoundModeOn && previousSoundModeChanged) || (previousLedProjectionModeOn && previousLedProjectionModeChanged) || ((previousPlaylistStateActive || previousSoundModeOn || previousLedProjectionModeOn) && previousSoundTimerSettingChanged))
        {
            // The restart uses the snapshot's timer setting rather than the current model's.
            FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, previousModel.getSoundTimerSetting());
        }
    }

    @Override
    protected void onTimersMayHaveRestarted(FPModel inTimersMayHaveRestartedForModel)
    {
        // The timer restarts only while sound or lights are on, and always from this screen's own
        // model and its current timer setting.
        if (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF || mSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF)
        {
            FPSCModelTracker.shared(SeahorseControlActivity.this).seahorseRestartLightsAndMusicTimer(mSeahorseModel, mSeahorseModel.getSoundTimerSetting());
        }
    }

    @Override
    protected String getUpsightManagerSubFolder()
    {
        // A fixed folder name that the base class requests for this device type.
        return "seahorse";
    }

    @Override
    protected int getBLEConnectionStatusConnectedDisconnectingMessageID()
    {
        // Each getBLEConnectionStatus override returns the device-specific string resource for the
        // connection state named in the method.
        return R.string.BLEConnectionStatus_CONNECTED_DISCONNECTING_Seahorse;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedPairedNotInRangeMessageID()
    {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_PAIRED_NOT_IN_RANGE_Seahorse;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedNotPairedNotInRangeMessageID()
    {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE_Seahorse;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedNotPairedPeripheralNotInPairingModeMessageID()
    {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE_Seahorse;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedInPairingButtonTimeoutMessageID()
    {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT_Seahorse;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedDisconnectingMessageID()
    {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_DISCONNECTING_Seahorse;
    }

    @Override
    protected int getBLEConnectionStatusPeripheralNotFoundMessageID()
    {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_PERIPHERAL_NOT_FOUND_Seahorse;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedAppVersionOutOfDateMessageID()
    {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_APP_VERSION_OUT_OF_DATE_Seahorse;
    }

    @Override
    protected void updateFirmwareCompleted()
    {
        // ### If the model is no longer connected after the firmware update, request its playlist and reconnect it.
        if (mSeahorseModel.getPeripheralConnStatus() != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED)
        {
            // When the device is not connected after the firmware update, the playlist is
            // requested first and a reconnect is then started by UUID through the FPManager
            // instance.
            mSeahorseModel.requestPlaylist();
            FPManager.instance().connectToPeripheral(mSeahorseModel.getUUID());
        }
    }

    //
    // ### updateMusicUI.
    //
    private void updateMusicUI()
    {
        // ### Quarter Notes playlist image button.
        mMusicPlaylistQuarterNoteImageButton.setEnabled(havePeripheralAndConnected());
        // Each playlist button is enabled only while connected, and its image marks whether its
        // own playlist state is the active one.
        mMusicPlaylistQuarterNoteImageButton.setImageResource((mSeahorseModel.getActivePlaylistState() == FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE) ? R.drawable.seahorse_music_playlist_quarter_note_active : R.drawable.seahorse_music_playlist_quarter_note_inactive);

        // ### Harp playlist image button.
        mMusicPlaylistHarpImageButton.setEnabled(havePeripheralAndConnected());
        mMusicPlaylistHarpImageButton.setImageResource((mSeahorseModel.getActivePlaylistState() == FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_HARP_PLAYLIST_ACTIVE) ? R.drawable.seahorse_music_playlist_harp_active : R.drawable.seahorse_music_playlist_harp_inactive);

        // ### Moon playlist image button.
        mMusicPlaylistMoonImageButton.setEnabled(havePeripheralAndConnected());
        mMusicPlaylistMoonImageButton.setImageResource((mSeahorseModel.getActivePlaylistState() == FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_MOON_PLAYLIST_ACTIVE) ? R.drawable.seahorse_music_playlist_moon_active : R.drawable.seahorse_music_playlist_moon_inactive);

        // ### Custom playlist image button.
        mMusicPlaylistCustomImageButton.setEnabled(havePeripheralAndConnected());
        // Only one of the four playlist images can be active at a time, because each compares the
        // same single playlist state.
        mMusicPlaylistCustomImageButton.setImageResource((mSeahorseModel.getActivePlaylistState() == FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_CUSTOM_PLAYLIST_ACTIVE) ? R.drawable.seahorse_music_playlist_custom_active : R.drawable.seahorse_music_playlist_custom_inactive);

        // ### Customize image button.
        mMusicCustomizeImageButton.setEnabled(havePeripheralAndConnected());

        // ### Update which track is currently playing.
        // ### For a playlist track.
        switch (mSeahorseModel.getSoundMode()) {
            // The fifteen playlist track values (five each for quarter note, harp and moon) show
            // the playlist row with that track's title and blank the white-noise row.
            case QUARTER_NOTE_1:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicQuarterNoteSong1Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case QUARTER_NOTE_2:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicQuarterNoteSong2Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case QUARTER_NOTE_3:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicQuarterNoteSong3Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case QUARTER_NOTE_4:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicQuarterNoteSong4Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case QUARTER_NOTE_5:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicQuarterNoteSong5Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case HARP_1:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicHarpSong1Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case HARP_2:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicHarpSong2Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case HARP_3:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicHarpSong3Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case HARP_4:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicHarpSong4Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case HARP_5:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicHarpSong5Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case MOON_1:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicMoonSong1Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case MOON_2:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicMoonSong2Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case MOON_3:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicMoonSong3Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case MOON_4:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicMoonSong4Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            case MOON_5:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText(R.string.seahorseActivity_MusicMoonSong5Title);

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;

            // ### For the non playlist single track types.
            case OCEAN_WAVES:
                // The six single sounds do the opposite: they hide the playlist row and show their
                // own title in the white-noise row.
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText("");

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText(R.string.seahorseActivity_MusicOceanWavesTitle);
                break;

            case RAIN:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText("");

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText(R.string.seahorseActivity_MusicRainTitle);
                break;

            case SEAWEED:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText("");

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText(R.string.seahorseActivity_MusicSeaweedTitle);
                break;

            case PINK_NOISE:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText("");

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText(R.string.seahorseActivity_MusicPinkNoiseTitle);
                break;

            case BROWN_NOISE:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText("");

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText(R.string.seahorseActivity_MusicBrownNoiseTitle);
                break;

            case FLOWER:
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText("");

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.VISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText(R.string.seahorseActivity_MusicFlowerTitle);
                break;

            default:
                // OFF and any value not listed above blank both rows.
                mMusicCurrentPlaylistTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentPlaylistTrackTitleTextView.setText("");

                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentWhiteNoiseAndSoundEffectsTrackTitleTextView.setText("");
                break;
        }

        // ### Previous and next image buttons.
        if (mSeahorseModel.getActivePlaylistState() != FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE)
        {
            // Previous and next are enabled only when a playlist is active and the device is
            // connected; with no playlist they are disabled even while connected.
            mMusicPreviousImageButton.setEnabled(havePeripheralAndConnected());
            mMusicNextImageButton.setEnabled(havePeripheralAndConnected());
        }
        else
        {
            mMusicPreviousImageButton.setEnabled(false);
            mMusicNextImageButton.setEnabled(false);
        }

        // ### Ocean Waves image button.
        mMusicOceanWavesImageButton.setEnabled(havePeripheralAndConnected());
        // Each single-sound button is enabled only while connected, and its image is active when
        // the current sound mode equals its own value.
        mMusicOceanWavesImageButton.setImageResource((mSeahorseModel.getSoundMode() == FPSeahorseModel.SOUND_MODE_SEAHORSE.OCEAN_WAVES) ? R.drawable.seahorse_music_ocean_waves_active : R.drawable.seahorse_music_ocean_waves_inactive);

        // ### Rain image button.
        mMusicRainImageButton.setEnabled(havePeripheralAndConnected());
        mMusicRainImageButton.setImageResource((mSeahorseModel.getSoundMode() == FPSeahorseModel.SOUND_MODE_SEAHORSE.RAIN) ? R.drawable.seahorse_music_rain_active : R.drawable.seahorse_music_rain_inactive);

        // ### Seaweed image button.
        mMusicSeaweedImageButton.setEnabled(havePeripheralAndConnected());
        mMusicSeaweedImageButton.setImageResource((mSeahorseModel.getSoundMode() == FPSeahorseModel.SOUND_MODE_SEAHORSE.SEAWEED) ? R.drawable.seahorse_music_seaweed_active : R.drawable.seahorse_music_seaweed_inactive);

        // ### Pink Noise image button.
        mMusicPinkNoiseImageButton.setEnabled(havePeripheralAndConnected());
        mMusicPinkNoiseImageButton.setImageResource((mSeahorseModel.getSoundMode() == FPSeahorseModel.SOUND_MODE_SEAHORSE.PINK_NOISE) ? R.drawable.seahorse_music_pink_noise_active : R.drawable.seahorse_music_pink_noise_inactive);

        // ### Brown Noise image button.
        mMusicBrownNoiseImageButton.setEnabled(havePeripheralAndConnected());
        mMusicBrownNoiseImageButton.setImageResource((mSeahorseModel.getSoundMode() == FPSeahorseModel.SOUND_MODE_SEAHORSE.BROWN_NOISE) ? R.drawable.seahorse_music_brown_noise_active : R.drawable.seahorse_music_brown_noise_inactive);

        // ### Flower image button.
        mMusicFlowerImageButton.setEnabled(havePeripheralAndConnected());
        mMusicFlowerImageButton.setImageResource((mSeahorseModel.getSoundMode() == FPSeahorseModel.SOUND_MODE_SEAHORSE.FLOWER) ? R.drawable.seahorse_music_flower_active : R.drawable.seahorse_music_flower_inactive);

        // ### Music volume.
        FPBLEConstants.VOLUME currentVolumeLevel = mSeahorseModel.getVolumeLevel();

        // Volume minus needs a connection, a sound playing and a level above LEVEL_0. For example,
        // with RAIN playing at LEVEL_0 it is disabled, while the plus button stays enabled.
        mMusicVolumeMinusImageButton.setEnabled(havePeripheralAndConnected() && (mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) && (currentVolumeLevel != FPBLEConstants.VOLUME.LEVEL_0));

        // The slider position is the enum ordinal, the same index the slider listener uses to pick
        // a VOLUME; a null level shows as 0.
        mMusicVolumeSliderView.setCurrentValue(currentVolumeLevel != null ? currentVolumeLevel.ordinal() : 0);
        // With sound OFF the slider still shows the last level but cannot be dragged.
        mMusicVolumeSliderView.setEnabled(havePeripheralAndConnected() && mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);

        // The ternary gives the same result as the && form used for the minus button: false when
        // disconnected, otherwise sound on and not yet at LEVEL_10.
        mMusicVolumePlusImageButton.setEnabled(havePeripheralAndConnected() ? ((mSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) && (currentVolumeLevel != FPBLEConstants.VOLUME.LEVEL_10)) : false);
    }// updateMusicUI

    //
    // ### updateLightsUI.
    //
    private void updateLightsUI()
    {
        // ### Lights brightness.
        FPLampSootherModel.BRIGHTNESS currentBrightnessLevel = mSeahorseModel.getLedProjectionBrightness();

        // Unlike volume, brightness does not depend on any mode being on; only the connection and
        // the LEVEL_0 floor matter.
        mLightsBrightnessMinusImageButton.setEnabled(havePeripheralAndConnected() && (currentBrightnessLevel != FPLampSootherModel.BRIGHTNESS.LEVEL_0));

        // The ordinal becomes the slider position, with 0 for a null level, matching the values()
        // index the brightness listener sends.
        mLightsBrightnessSliderView.setCurrentValue((currentBrightnessLevel != null) ? currentBrightnessLevel.ordinal() : 0);
        mLightsBrightnessSliderView.setEnabled(havePeripheralAndConnected());

        // Disabled at LEVEL_10 so that the plus step cannot index past BRIGHTNESS.values().
        mLightsBrightnessPlusImageButton.setEnabled(havePeripheralAndConnected() ? (currentBrightnessLevel != FPLampSootherModel.BRIGHTNESS.LEVEL_10) : false);

        // ### Lights speed.
        FPLampSootherModel.PROJECTION_SPEED currentSpeed = mSeahorseModel.getLedProjectionSpeed();

        // The minus button is disabled at SHORT, the low end of the speed range.
        mLightsSpeedMinusImageButton.setEnabled(havePeripheralAndConnected() && (currentSpeed != FPLampSootherModel.PROJECTION_SPEED.SHORT));

        // The speed ordinal becomes the slider position; a null speed shows as 0.
        mLightsSpeedSliderView.setCurrentValue((currentSpeed != null) ? currentSpeed.ordinal() : 0);
        mLightsSpeedSliderView.setEnabled(havePeripheralAndConnected());

        // The plus button is disabled at LONG, the high end.
        mLightsSpeedPlusImageButton.setEnabled(havePeripheralAndConnected() ? (currentSpeed != FPLampSootherModel.PROJECTION_SPEED.LONG) : false);

        // ### Lights colors.
        // ### Rainbow colors image button.
        mLightsRainbowColorsImageButton.setEnabled(havePeripheralAndConnected());
        // Each preset color button is enabled while connected and is active when the light mode
        // equals its own sequence.
        mLightsRainbowColorsImageButton.setImageResource((mSeahorseModel.getLedProjectionMode() == FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_RAINBOW) ? R.drawable.seahorse_lights_rainbow_colors_active : R.drawable.seahorse_lights_rainbow_colors_inactive);

        // ### Cool colors image button.
        mLightsCoolColorsImageButton.setEnabled(havePeripheralAndConnected());
        mLightsCoolColorsImageButton.setImageResource((mSeahorseModel.getLedProjectionMode() == FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_COOL_COLORS) ? R.drawable.seahorse_lights_cool_colors_active : R.drawable.seahorse_lights_cool_colors_inactive);

        // ### Warm colors image button.
        mLightsWarmColorsImageButton.setEnabled(havePeripheralAndConnected());
        mLightsWarmColorsImageButton.setImageResource((mSeahorseModel.getLedProjectionMode() == FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_WARM_COLORS) ? R.drawable.seahorse_lights_warm_colors_active : R.drawable.seahorse_lights_warm_colors_inactive);

        // ### Autumn colors image button.
        mLightsAutumnColorsImageButton.setEnabled(havePeripheralAndConnected());
        mLightsAutumnColorsImageButton.setImageResource((mSeahorseModel.getLedProjectionMode() == FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_AUTUMN_COLORS) ? R.drawable.seahorse_lights_autumn_colors_active : R.drawable.seahorse_lights_autumn_colors_inactive);

        // ### Custom colors image button.
        List<FPSeahorseModel.CUSTOM_COLOR> customColors = mSeahorseModel.getLedProjectionCustomColorSequence();
        // Requires the model's custom sequence to hold at least three entries; get(0) through
        // get(2) fill the three indicator slots.
        FPSeahorseModel.CUSTOM_COLOR CustomColor1 = customColors.get(0);
        FPSeahorseModel.CUSTOM_COLOR CustomColor2 = customColors.get(1);
        FPSeahorseModel.CUSTOM_COLOR CustomColor3 = customColors.get(2);

        mLightsCustomColorSelectionIndicatorView.setEnabled(havePeripheralAndConnected());
        // The indicator is marked selected only while custom color mode is on, but it always shows
        // the stored colors.
        mLightsCustomColorSelectionIndicatorView.setSelected((mSeahorseModel.getLedProjectionMode() == FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS) ? true : false);

        // OFF is drawn as gray. Any value not listed falls to default and leaves the slot's
        // previous color unchanged.
        switch (CustomColor1){
            case OFF:
                mLightsCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.GRAY);
                break;

            case RED:
                mLightsCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.RED);
                break;

            case ORANGE:
                mLightsCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.ORANGE);
                break;

            case YELLOW:
                mLightsCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.YELLOW);
                break;

            case GREEN:
                mLightsCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.GREEN);
                break;

            case BLUE:
                mLightsCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.BLUE);
                break;

            case PURPLE:
                mLightsCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.PURPLE);
                break;

            case WHITE:
                mLightsCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.WHITE);
                break;

            case PINK:
                mLightsCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.PINK);
                break;

            default:
                break;
        }

        // Same mapping as slot 1, applied to slot 2.
        switch (CustomColor2){
            case OFF:
                mLightsCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.GRAY);
                break;

            case RED:
                mLightsCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.RED);
                break;

            case ORANGE:
                mLightsCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.ORANGE);
                break;

            case YELLOW:
                mLightsCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.YELLOW);
                break;

            case GREEN:
                mLightsCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.GREEN);
                break;

            case BLUE:
                mLightsCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.BLUE);
                break;

            case PURPLE:
                mLightsCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.PURPLE);
                break;

            case WHITE:
                mLightsCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.WHITE);
                break;

            case PINK:
                mLightsCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.PINK);
                break;

            default:
                break;
        }

        // Same mapping as slot 1, applied to slot 3.
        switch (CustomColor3){
            case OFF:
                mLightsCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.GRAY);
                break;

            case RED:
                mLightsCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.RED);
                break;

            case ORANGE:
                mLightsCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.ORANGE);
                break;

            case YELLOW:
                mLightsCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.YELLOW);
                break;

            case GREEN:
                mLightsCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.GREEN);
                break;

            case BLUE:
                mLightsCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.BLUE);
                break;

            case PURPLE:
                mLightsCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.PURPLE);
                break;

            case WHITE:
                mLightsCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.WHITE);
                break;

            case PINK:
                mLightsCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.PINK);
                break;

            default:
                break;
        }

        mLightsCustomWhiteImageButton.setEnabled(havePeripheralAndConnected());
        // A color button is active when any of the three slots holds its color. After a red tap
        // all three are RED and only red is active; a reported sequence of RED, BLUE, OFF marks
        // both red and blue active.
        mLightsCustomWhiteImageButton.setImageResource(((CustomColor1 == FPSeahorseModel.CUSTOM_COLOR.WHITE || CustomColor2 == FPSeahorseModel.CUSTOM_COLOR.WHITE || CustomColor3 == FPSeahorseModel.CUSTOM_COLOR.WHITE)) ? R.drawable.seahorse_lights_white_active : R.drawable.seahorse_lights_white_inactive);

        mLightsCustomRedImageButton.setEnabled(havePeripheralAndConnected());
        mLightsCustomRedImageButton.setImageResource(((CustomColor1 == FPSeahorseModel.CUSTOM_COLOR.RED || CustomColor2 == FPSeahorseModel.CUSTOM_COLOR.RED || CustomColor3 == FPSeahorseModel.CUSTOM_COLOR.RED)) ? R.drawable.seahorse_lights_red_active : R.drawable.seahorse_lights_red_inactive);

        mLightsCustomOrangeImageButton.setEnabled(havePeripheralAndConnected());
        mLightsCustomOrangeImageButton.setImageResource(((CustomColor1 == FPSeahorseModel.CUSTOM_COLOR.ORANGE || CustomColor2 == FPSeahorseModel.CUSTOM_COLOR.ORANGE || CustomColor3 == FPSeahorseModel.CUSTOM_COLOR.ORANGE)) ? R.drawable.seahorse_lights_orange_active : R.drawable.seahorse_lights_orange_inactive);

        mLightsCustomYellowImageButton.setEnabled(havePeripheralAndConnected());
        mLightsCustomYellowImageButton.setImageResource(((CustomColor1 == FPSeahorseModel.CUSTOM_COLOR.YELLOW || CustomColor2 == FPSeahorseModel.CUSTOM_COLOR.YELLOW || CustomColor3 == FPSeahorseModel.CUSTOM_COLOR.YELLOW)) ? R.drawable.seahorse_lights_yellow_active : R.drawable.seahorse_lights_yellow_inactive);

        mLightsCustomGreenImageButton.setEnabled(havePeripheralAndConnected());
        mLightsCustomGreenImageButton.setImageResource(((CustomColor1 == FPSeahorseModel.CUSTOM_COLOR.GREEN || CustomColor2 == FPSeahorseModel.CUSTOM_COLOR.GREEN || CustomColor3 == FPSeahorseModel.CUSTOM_COLOR.GREEN)) ? R.drawable.seahorse_lights_green_active : R.drawable.seahorse_lights_green_inactive);

        mLightsCustomBlueImageButton.setEnabled(havePeripheralAndConnected());
        mLightsCustomBlueImageButton.setImageResource(((CustomColor1 == FPSeahorseModel.CUSTOM_COLOR.BLUE || CustomColor2 == FPSeahorseModel.CUSTOM_COLOR.BLUE || CustomColor3 == FPSeahorseModel.CUSTOM_COLOR.BLUE)) ? R.drawable.seahorse_lights_blue_active : R.drawable.seahorse_lights_blue_inactive);

        mLightsCustomPurpleImageButton.setEnabled(havePeripheralAndConnected());
        mLightsCustomPurpleImageButton.setImageResource(((CustomColor1 == FPSeahorseModel.CUSTOM_COLOR.PURPLE || CustomColor2 == FPSeahorseModel.CUSTOM_COLOR.PURPLE || CustomColor3 == FPSeahorseModel.CUSTOM_COLOR.PURPLE)) ? R.drawable.seahorse_lights_purple_active : R.drawable.seahorse_lights_purple_inactive);

        mLightsCustomPinkImageButton.setEnabled(havePeripheralAndConnected());
        mLightsCustomPinkImageButton.setImageResource(((CustomColor1 == FPSeahorseModel.CUSTOM_COLOR.PINK || CustomColor2 == FPSeahorseModel.CUSTOM_COLOR.PINK || CustomColor3 == FPSeahorseModel.CUSTOM_COLOR.PINK)) ? R.drawable.seahorse_lights_pink_active : R.drawable.seahorse_lights_pink_inactive);
    }

    //
    // ### updateTimerSettingsUI.
    //
    private void updateTimerSettingsUI()
    {
        // ### Time remaining.
        Integer expirationSeconds = (Integer)FPSCModelTracker.shared(this).value("lightsAndMusicTimerExpirationSeconds", mSeahorseModel.getUUID());
        // The remaining time is the stored expiration in epoch seconds minus the current epoch
        // seconds; a missing entry gives 0. For example, an expiration 125 seconds ahead gives
        // 125, which DateUtils.formatElapsedTime shows as "02:05".
        int secondsRemaining = (expirationSeconds != null) ? (expirationSeconds - (int)(Calendar.getInstance().getTimeInMillis() / 1000)) : 0;

        // Zero or a negative result, meaning expired or never set, takes the else branch and
        // blanks the label.
        if (secondsRemaining > 0)
        {
            // ### Start our countdown timer if it isn't running yet.
            if (null == mCountDownTimer)
            {
                // A timer is created only when none is running. With 125 seconds left it runs for
                // 125000 ms and ticks about once per second.
                mCountDownTimer = new CountDownTimer(secondsRemaining * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Each tick recomputes the remaining time from the tracker rather than
                        // from millisUntilFinished, so the label follows the stored expiration
                        // even if it has moved since this timer started.
                        updateTimerSettingsUI();
                    }

                    public void onFinish() {
                        // The field is cleared before the call. If the expiration was moved later,
                        // the next update sees time left and starts a fresh timer; otherwise it
                        // blanks the label.
                        mCountDownTimer = null;
                        updateTimerSettingsUI();
                    }
                }.start();
            }

            // ### Update the time remaining UI.
            mTimerSettingsTimeRemainingTextView.setText(DateUtils.formatElapsedTime(secondsRemaining));
        }
        else
        {
            // Stops a running countdown once the stored expiration has passed or been removed, for
            // example after the tracker's value changes.
            if (null != mCountDownTimer)
            {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            mTimerSettingsTimeRemainingTextView.setText("");
        }

        // ### 1 button.
        mTimerSettings1ImageButton.setEnabled(havePeripheralAndConnected());
        // Each timer button is enabled while connected and is active when the model's sound timer
        // setting equals its duration.
        mTimerSettings1ImageButton.setImageResource((mSeahorseModel.getSoundTimerSetting() == FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN) ? R.drawable.seahorse_timer_settings_active : R.drawable.seahorse_timer_settings_inactive);

        // ### 2 button.
        mTimerSettings2ImageButton.setEnabled(havePeripheralAndConnected());
        // The 20-minute button uses the same drawables as the 10-minute one; only its comparison
        // value differs.
        mTimerSettings2ImageButton.setImageResource((mSeahorseModel.getSoundTimerSetting() == FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN) ? R.drawable.seahorse_timer_settings_active : R.drawable.seahorse_timer_settings_inactive);
    }

    //
    // ### updateBatteryUI.
    //
    private void updateBatteryUI()
    {
        // ### The battery level is only read once the voltage is known.
        int batteryVoltage = mSeahorseModel.getBatteryVoltage();

        // A negative voltage is treated as no reading yet, and the battery views stay hidden until
        // a non-negative voltage arrives on a connected device.
        if (havePeripheralAndConnected() && batteryVoltage >= 0)
        {
            int batteryLevel = mSeahorseModel.getBatteryLevel();

            // ### Battery level text view.
            mBatteryLevelTextView.setVisibility(View.VISIBLE);
            mBatteryLevelTextView.setEnabled(havePeripheralAndConnected());
            // The level is shown with a space before the percent sign; a level of 80 reads "80 %".
            mBatteryLevelTextView.setText(batteryLevel + " %");

            // ### Battery level image view.
            mBatteryLevelImageView.setVisibility(View.VISIBLE);
            // The alpha follows the connection state, chosen between full opacity and
            // sDisabledAlpha.
            mBatteryLevelImageView.setAlpha(havePeripheralAndConnected() ? 1.0f : sDisabledAlpha);

            // ### Battery level view.
            mBatteryLevelView.setVisibility(View.VISIBLE);
            mBatteryLevelView.setEnabled(havePeripheralAndConnected());
            // The same level that was written into the text drives the battery drawing.
            mBatteryLevelView.update(batteryLevel);
        }
        else
        {
            // All three battery views are hidden together, so they never show a stale level while
            // disconnected or before a voltage is known.
            mBatteryLevelTextView.setVisibility(View.INVISIBLE);
            mBatteryLevelImageView.setVisibility(View.INVISIBLE);
            mBatteryLevelView.setVisibility(View.INVISIBLE);
        }
    }// updateBatteryUI

}
