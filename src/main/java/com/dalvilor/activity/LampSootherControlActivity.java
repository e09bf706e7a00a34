/*
 * Drives the control screen for a lamp soother device model. onCreate builds parallel timer value
 * and label lists, then wires each button, slider and spinner to send requests through
 * FPLampSootherModel. A posted runnable sizes the collapsing sections once the layout has real
 * heights. Handlers mostly just send requests; icons, slider positions, spinner selections and
 * enabled states are set from the model in updateUI. updateUI runs at the end of onCreate and
 * again, through runOnUiThread, whenever the connection or device characteristics change. A
 * separate sleep stages panel slides in from the right over the main sections, and the chosen
 * stage and the normal-mode presets are kept in FPSCModelTracker under the model's UUID.
 */
package com.dalvilor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.models.FPConnectBaseModel;
import com.norbeza.brivono.api.models.FPLampSootherModel;
import com.dalvilor.model.DynamicContentManager;
import com.dalvilor.model.FPSCModelTracker;
import com.dalvilor.view.CollapsingSectionView;
import com.dalvilor.view.CollapsingSectionsView;
import com.dalvilor.view.ControlImageButton;
import com.dalvilor.view.CustomColorSelectionIndicatorView;
import com.dalvilor.view.LampSootherCustomColorSelectionIndicatorView;
import com.dalvilor.view.LampSootherPlaylistButton;
import com.dalvilor.view.SectionBackgroundView;
import com.dalvilor.view.SliderView;
import com.dalvilor.view.ViewUtilities;

import java.util.ArrayList;

/**
 * The overrides here give ControlActivity the lamp soother's layout, string IDs, content lookups
 * and play-all behaviour, while the handlers set up in onCreate turn taps into model requests.
 * Every handler and update method reads mLampSootherModel without a null check. They rely on
 * onCreate having obtained a model before anything is wired; without one, onCreate stops before
 * any listener exists.
 */
public class LampSootherControlActivity extends ControlActivity {
    @SuppressWarnings("unused")
    private static final String sTAG = LampSootherControlActivity.class.getSimpleName();

    // ****************************************************************************************
    // @region Internal Vars
    // ****************************************************************************************
    private FPLampSootherModel mLampSootherModel;

    /**
     * Light timer choices offered by mTimersLightTimerSpinner. Position i here pairs with label i
     * in mLightTimerDisplayValuesArrayList, so both lists need the same order and length. onCreate
     * fills them with twelve entries, 5 minutes up to 120 and then continuous. updateTimersUI
     * searches this list to turn the model's setting back into a spinner position.
     */
    private ArrayList<FPSmartModel.TIMER_SETTING> mLightTimerValuesArrayList = new ArrayList<>();
    /**
     * Labels for the light timer spinner. The ArrayAdapter built in onCreate is given this list
     * itself, so the labels it shows are exactly these entries, in this order.
     */
    private ArrayList<String> mLightTimerDisplayValuesArrayList = new ArrayList<>();
    /**
     * Sound timer choices for mTimersSoundTimerSpinner, built with the same twelve settings as the
     * light timer list and paired by index with mSoundTimerDisplayValuesArrayList.
     */
    private ArrayList<FPSmartModel.TIMER_SETTING> mSoundTimerValuesArrayList = new ArrayList<>();
    private ArrayList<String> mSoundTimerDisplayValuesArrayList = new ArrayList<>();
    /**
     * Captivate stage timer choices: ten entries from 5 to 90 minutes, with no 120 minute or
     * continuous option. Index i pairs with label i in mCaptivateTimerDisplayValuesArrayList. If
     * the model reports a value not in this list, updateSleepStagesUI finds no match and leaves
     * the spinner on its previous position.
     */
    private ArrayList<FPLampSootherModel.SLEEP_STAGE_TIMER> mCaptivateTimerValuesArrayList = new ArrayList<>();
    private ArrayList<String> mCaptivateTimerDisplayValuesArrayList = new ArrayList<>();
    /**
     * Soothe stage timer choices, the same ten settings as the captivate list, paired by index
     * with mSootheTimerDisplayValuesArrayList.
     */
    private ArrayList<FPLampSootherModel.SLEEP_STAGE_TIMER> mSootheTimerValuesArrayList = new ArrayList<>();
    private ArrayList<String> mSootheTimerDisplayValuesArrayList = new ArrayList<>();
    /**
     * Sleep stage timer choices: the ten captivate settings plus a final continuous entry, eleven
     * in all, paired by index with mSleepTimerDisplayValuesArrayList.
     */
    private ArrayList<FPLampSootherModel.SLEEP_STAGE_TIMER> mSleepTimerValuesArrayList = new ArrayList<>();
    private ArrayList<String> mSleepTimerDisplayValuesArrayList = new ArrayList<>();

    // ****************************************************************************************
    // @region Internal UI Controls
    // ****************************************************************************************
    private View mSleepStagesContentView;

    /**
     * Play/pause button for sleep stages. updateUI shows the play icon while the model's sleep
     * stages mode is OFF and the pause icon otherwise. A tap either starts a stage and slides the
     * sleep stages panel in, or sends OFF.
     */
    private ControlImageButton mConnectionSleepStagesImageButton;

    /**
     * Holds the main feature sections. It slides left by its own width when sleep stages start,
     * and back to 0 from the back button or playAllSettings. Its top margin follows the used top
     * space it reports through its listener.
     */
    private CollapsingSectionsView mMainCollapsingSectionsView;

    private ControlImageButton mAnimalProjectionImageButton;
    private ControlImageButton mAnimalProjectionCharacterBrightnessMinusImageButton;
    private SliderView mAnimalProjectionCharacterBrightnessSliderView;
    private ControlImageButton mAnimalProjectionCharacterBrightnessPlusImageButton;

    private ControlImageButton mStarProjectionImageButton;
    private ControlImageButton mStarProjectionStarBrightnessMinusImageButton;
    private SliderView mStarProjectionStarBrightnessSliderView;
    private ControlImageButton mStarProjectionStarBrightnessPlusImageButton;
    private ControlImageButton mStarProjectionSpeedMinusImageButton;
    private SliderView mStarProjectionSpeedSliderView;
    private ControlImageButton mStarProjectionSpeedPlusImageButton;
    private ControlImageButton mStarProjectionRainbowImageButton;
    private ControlImageButton mStarProjectionCoolColorsImageButton;
    private ControlImageButton mStarProjectionWarmColorsImageButton;
    /**
     * Shows the three custom star colors the model reports, one per slot, and doubles as the
     * button that toggles custom-sequence mode.
     */
    private LampSootherCustomColorSelectionIndicatorView mStarProjectionCustomColorSelectionIndicatorView;
    private ControlImageButton mStarProjectionCustomRedImageButton;
    private ControlImageButton mStarProjectionCustomOrangeImageButton;
    private ControlImageButton mStarProjectionCustomYellowImageButton;
    private ControlImageButton mStarProjectionCustomGreenImageButton;
    private ControlImageButton mStarProjectionCustomBlueImageButton;
    private ControlImageButton mStarProjectionCustomPurpleImageButton;

    private ControlImageButton mNightLightImageButton;
    private ControlImageButton mNightLightBrightnessMinusImageButton;
    private SliderView mNightLightBrightnessSliderView;
    private ControlImageButton mNightLightBrightnessPlusImageButton;

    /**
     * The music section and the sound effects section each have an image and a label for the
     * playing track. The image is hidden and the label emptied whenever the sound mode is outside
     * that section's tracks.
     */
    private ImageView mMusicCurrentTrackImageView;
    private TextView mMusicCurrentTrackTextView;
    /**
     * The group buttons start or stop a whole playlist. The five track buttons under each group
     * either play one track or send a playlist selection request for it.
     */
    private ControlImageButton mMusicCaptivatingImageButton;
    private LampSootherPlaylistButton mMusicCaptivatingTrack1Button;
    private LampSootherPlaylistButton mMusicCaptivatingTrack2Button;
    private LampSootherPlaylistButton mMusicCaptivatingTrack3Button;
    private LampSootherPlaylistButton mMusicCaptivatingTrack4Button;
    private LampSootherPlaylistButton mMusicCaptivatingTrack5Button;
    private ControlImageButton mMusicSoothingImageButton;
    private LampSootherPlaylistButton mMusicSoothingTrack1Button;
    private LampSootherPlaylistButton mMusicSoothingTrack2Button;
    private LampSootherPlaylistButton mMusicSoothingTrack3Button;
    private LampSootherPlaylistButton mMusicSoothingTrack4Button;
    private LampSootherPlaylistButton mMusicSoothingTrack5Button;
    private ControlImageButton mMusicVolumeMinusImageButton;
    private SliderView mMusicVolumeSliderView;
    private ControlImageButton mMusicVolumePlusImageButton;

    private ImageView mSoundEffectsCurrentTrackImageView;
    private TextView mSoundEffectsCurrentTrackTextView;
    private ControlImageButton mSoundEffectsPinkNoiseImageButton;
    private ControlImageButton mSoundEffectsBrownNoiseImageButton;
    private ControlImageButton mSoundEffectsOceanWavesImageButton;
    private ControlImageButton mSoundEffectsNighttimeOutdoorImageButton;
    private ControlImageButton mSoundEffectsWindImageButton;
    private ControlImageButton mSoundEffectsWombImageButton;
    private ControlImageButton mSoundEffectsVolumeMinusImageButton;
    private SliderView mSoundEffectsVolumeSliderView;
    private ControlImageButton mSoundEffectsVolumePlusImageButton;

    /**
     * Timers section. A global layout listener hides its two spinners whenever its height equals
     * its collapsed height.
     */
    private CollapsingSectionView mTimersCollapsingSectionView;
    private TextView mTimersLightTimerTextView;
    private Spinner mTimersLightTimerSpinner;
    private TextView mTimersSoundTimerTextView;
    private Spinner mTimersSoundTimerSpinner;
    private Button mResetAllSettingsButton;

    private TextView mSleepStagesCaptivateTimerTextView;
    private Spinner mSleepStagesCaptivateTimerSpinner;
    private TextView mSleepStagesSootheTimerTextView;
    private Spinner mSleepStagesSootheTimerSpinner;
    private TextView mSleepStagesSleepTimerTextView;
    private Spinner mSleepStagesSleepTimerSpinner;
    /**
     * Three-position stage selector. Positions 0, 1 and 2 stand for CAPTIVATE, SOOTHER and SLEEP,
     * both in its listener and in updateSleepStagesUI.
     */
    private SliderView mSleepStagesSliderView;

    // ****************************************************************************************
    // @region Protected UI Methods
    // ****************************************************************************************
    @Override
    public void notifyConnectionChanged(String status) {
        super.notifyConnectionChanged(status);

        // updateUI reads the model and the views assigned in onCreate, so no refresh is queued
        // when onCreate stopped without a model. runOnUiThread keeps the view changes on the main
        // thread, whichever thread delivers this callback.
        if (mLampSootherModel != null) {
            // Refresh the UI on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Activity.runOnUiThread runs this at once when called on the main thread and
                    // otherwise posts it. Each notification therefore leads to one full redraw of
                    // every section.
                    updateUI();
                }
            });
        }
    }

    @Override
    public void notifyCharacteristicsChanged() {
        super.notifyCharacteristicsChanged();

        // Changes the device reports reach the controls only through this refresh. No handler sets
        // an icon or a slider position itself, so without this call the screen would keep showing
        // the values from the last redraw.
        if (mLampSootherModel != null) {
            // Refresh the UI on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        }
    }

    // ****************************************************************************************
    // @region Methods
    // ****************************************************************************************
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below. Even when no model is found
        // and onCreate returns early, this layout is already showing.
        setContentView(R.layout.activity_lamp_soother_control);

        //Set up CollapsingSectionsView margins
        final LampSootherControlActivity self = this;
        // android.R.id.content is the activity's content root. Its height is the whole area the
        // layout gets, which the posted runnable divides among the sections.
        final View contentView = findViewById(android.R.id.content);
        // This runnable is posted before the model is fetched, so it is queued either way. It runs
        // after onCreate's current work is done, by which point the views have been laid out and
        // getHeight() returns real sizes rather than 0.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // When onCreate returned early with no model, the views below were never assigned.
                if (mLampSootherModel == null) {
                    return;
                }
                // Pixel value of the margin dimension. It is used as-is for the sleep stages panel
                // insets and tripled in the expected height below.
                float sectionMargin = self.getResources().getDimension(R.dimen.control_sectionMargin);
                float contentViewHeight = contentView.getHeight();
                //Find top controls UI element
                View topControlsLayout = self.findViewById(R.id.lampSootherControl_topControlsLayout);
                //Find animal projection section view to figure out collapsed main section height.
                CollapsingSectionView animalProjectionCollapsingSectionView = (CollapsingSectionView)self.findViewById(R.id.lampSootherControl_animalProjectionCollapsingSectionView);
                //Two collapsed sections, each taken to be as tall as the animal projection section.
                float doubleCollapsedSectionHeight = 2 * animalProjectionCollapsingSectionView.getHeight();
                float totalSectionMargins = 3 * self.getResources().getDimension(R.dimen.control_sectionMargin);
                // Example: a content height of 1800 px, an animal section of 200 px and a margin
                // of 16 px give 1800 - 400 - 48 = 1352 px, the height the main sections are
                // expected to fill.
                float mainSectionsViewExpectedHeight = contentViewHeight - doubleCollapsedSectionHeight - totalSectionMargins;

                //Top margin is set to the top controls layout height.
                FrameLayout.LayoutParams mainSectionsViewLayoutParams = (FrameLayout.LayoutParams)mMainCollapsingSectionsView.getLayoutParams();
                // Pushes the main sections below the top controls; onUpdateUsedTopSpace later
                // animates this same top margin.
                mainSectionsViewLayoutParams.setMargins(0, topControlsLayout.getHeight(), 0, 0);
                mMainCollapsingSectionsView.setLayoutParams(mainSectionsViewLayoutParams);

                // Passes the space below the top controls, the top controls' own height and the
                // expected height. With a 300 px top layout and the numbers above, that is 1500,
                // 300 and 1352.
                mMainCollapsingSectionsView.setup(contentViewHeight - topControlsLayout.getHeight(),
                        topControlsLayout.getHeight(), mainSectionsViewExpectedHeight);

                // The cast requires the sleep stages panel's parent to be a FrameLayout, as for
                // the main sections above.
                FrameLayout.LayoutParams sleepStagesLayoutParams = (FrameLayout.LayoutParams)mSleepStagesContentView.getLayoutParams();
                sleepStagesLayoutParams.setMargins(0, topControlsLayout.getHeight(), 0, 0);
                mSleepStagesContentView.setLayoutParams(sleepStagesLayoutParams);

                sleepStagesLayoutParams = (FrameLayout.LayoutParams)mSleepStagesContentView.getLayoutParams();
                // These margins replace the top-only margin set just above. The panel is inset by
                // one section margin on the left, right and bottom, and its top sits one margin
                // below the top controls, e.g. 300 + 16 = 316 px.
                sleepStagesLayoutParams.setMargins(
                        (int)sectionMargin,
                        (int)(topControlsLayout.getHeight() + sectionMargin),
                        (int)sectionMargin,
                        (int)sectionMargin);
                mSleepStagesContentView.setLayoutParams(sleepStagesLayoutParams);
            }
        });


        // getModel is passed savedInstanceState, and the cast requires a lamp soother model. On
        // null, onCreate returns with every view field unset and no listener attached, and the
        // posted runnable above also returns early.
        mLampSootherModel = (FPLampSootherModel)getModel(savedInstanceState);
        if (mLampSootherModel == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        // Only widthPixels is used, to place the sleep stages panel one screen width to the right
        // before the first frame.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The order here is the spinner order. Each value must sit at the same index as its label
        // added below, because the listener maps a position straight back through get(position).
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_5_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_15_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_40_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_45_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_50_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_60_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_90_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_120_MIN);
        mLightTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS);

        // Twelve labels matching the twelve values above, entry for entry, from 5 minutes through
        // continuous.
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_5_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_10_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_15_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_20_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_30_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_40_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_45_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_50_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_60_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_90_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_120_MIN));
        mLightTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_CONTINUOUS));

        // The adapter uses spinner_item_timer_value for the closed spinner and
        // spinner_dropdown_item for the open list. All five timer spinners use this same pair.
        ArrayAdapter<String> fixedLightTimerSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_timer_value, mLightTimerDisplayValuesArrayList);
        fixedLightTimerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Same twelve settings as the light list, kept as a separate list for the sound timer
        // spinner.
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_5_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_15_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_40_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_45_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_50_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_60_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_90_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_120_MIN);
        mSoundTimerValuesArrayList.add(FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS);

        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_5_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_10_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_15_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_20_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_30_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_40_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_45_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_50_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_60_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_90_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_120_MIN));
        mSoundTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_CONTINUOUS));

        // Assigned to mTimersSoundTimerSpinner once that view is found further down.
        ArrayAdapter<String> fixedSoundTimerSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_timer_value, mSoundTimerDisplayValuesArrayList);
        fixedSoundTimerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Sleep stage timers use FPLampSootherModel.SLEEP_STAGE_TIMER rather than the shared
        // TIMER_SETTING. The captivate stage stops at 90 minutes and has no 120 minute or
        // continuous choice.
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN);
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_10_MIN);
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_15_MIN);
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_20_MIN);
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_30_MIN);
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_40_MIN);
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_45_MIN);
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_50_MIN);
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_60_MIN);
        mCaptivateTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_90_MIN);

        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_5_MIN));
        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_10_MIN));
        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_15_MIN));
        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_20_MIN));
        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_30_MIN));
        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_40_MIN));
        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_45_MIN));
        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_50_MIN));
        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_60_MIN));
        mCaptivateTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_90_MIN));

        // Set on mSleepStagesCaptivateTimerSpinner further down; its ten labels line up with the
        // ten values above.
        ArrayAdapter<String> fixedCaptivateTimerSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_timer_value, mCaptivateTimerDisplayValuesArrayList);
        fixedCaptivateTimerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Same content as the captivate list, but a separate instance, so each spinner maps
        // positions through its own list.
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN);
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_10_MIN);
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_15_MIN);
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_20_MIN);
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_30_MIN);
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_40_MIN);
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_45_MIN);
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_50_MIN);
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_60_MIN);
        mSootheTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_90_MIN);

        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_5_MIN));
        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_10_MIN));
        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_15_MIN));
        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_20_MIN));
        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_30_MIN));
        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_40_MIN));
        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_45_MIN));
        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_50_MIN));
        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_60_MIN));
        mSootheTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_90_MIN));

        ArrayAdapter<String> fixedSoothTimerSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_timer_value, mSootheTimerDisplayValuesArrayList);
        fixedSoothTimerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Among the stage timers, only the sleep stage list ends with
        // SLEEP_STAGE_TIMER_CONTINUOUS, giving it eleven entries.
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_10_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_15_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_20_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_30_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_40_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_45_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_50_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_60_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_90_MIN);
        mSleepTimerValuesArrayList.add(FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_CONTINUOUS);

        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_5_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_10_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_15_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_20_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_30_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_40_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_45_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_50_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_60_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_90_MIN));
        mSleepTimerDisplayValuesArrayList.add(getString(R.string.BLETimerDisplayValue_CONTINUOUS));

        // Eleven labels, so positions 0 to 10 on the sleep spinner map to the eleven values above.
        ArrayAdapter<String> fixedSleepTimerSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_timer_value, mSleepTimerDisplayValuesArrayList);
        fixedSleepTimerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Base-class setup for the name and connection status areas runs after the model is known
        // and before this class wires its own controls.
        setupModelNameUI();
        setupConnectionStatusUI();
        mConnectionSleepStagesImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_ConnectionSleepStagesImageButton);
        mConnectionSleepStagesImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the raw mode without masking. Only OFF starts sleep stages; any other
                // value turns them off.
                if (mLampSootherModel.getSleepStagesMode() == FPLampSootherModel.SLEEP_STAGES_MODE.OFF) {
                    FPSCModelTracker tracker = FPSCModelTracker.shared(LampSootherControlActivity.this);
                    // Restores the stage last chosen on the slider, stored per device under the
                    // model's UUID. The cast needs the stored object to be a Byte; the slider
                    // listener is the code that stores this key.
                    Byte sleepMode = (Byte)tracker.value("currentSleepStagesMode", mLampSootherModel.getUUID());
                    if (sleepMode != null) {
                        mLampSootherModel.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.get(sleepMode.byteValue()));
                    } else {
                        // With nothing stored for this device, sleep stages start at CAPTIVATE,
                        // the stage the slider shows at position 0.
                        mLampSootherModel.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.CAPTIVATE);
                    }

                    // Both animations run 300 ms. The main sections leave to the left by their own
                    // width while the sleep stages panel moves from its off-screen offset to 0.
                    mMainCollapsingSectionsView.animate().translationX(-mMainCollapsingSectionsView.getWidth()).setDuration(300).start();
                    mSleepStagesContentView.animate().translationX(0).setDuration(300).start();
                } else {
                    // Only the OFF request is sent here; panel positions stay where they are.
                    // updateUI swaps the icon back to play once the model reports OFF.
                    mLampSootherModel.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.OFF);
                }
            }
        });

        // This field is found after the sleep stages listener above is attached. That listener
        // reads it only when tapped, which happens after onCreate has finished.
        mMainCollapsingSectionsView = (CollapsingSectionsView)findViewById(R.id.lampSootherControl_mainCollapsingSectionsView);
        mMainCollapsingSectionsView.setListener(new CollapsingSectionsView.CollapsingSectionsViewListener() {
            // As sections expand or collapse, the view reports how much of the top space it uses.
            // The top margin is animated to the top controls' height minus that amount, e.g. 300 -
            // 120 = 180 px, using the duration and interpolator the view supplies.
            @Override
            public void onUpdateUsedTopSpace(float usedTopSpace, long animationDuration, Interpolator animationInterpolator) {
                //Find top controls UI element
                View topControlsLayout = findViewById(R.id.lampSootherControl_topControlsLayout);
                //The top margin is the top controls layout height minus the used top space.
                ViewUtilities.animateMarginChangeInFrameLayout(mMainCollapsingSectionsView,
                        0,
                         topControlsLayout.getHeight() - usedTopSpace,
                        0,
                        0,
                        animationDuration,
                        animationInterpolator);

            }
        });

        SectionBackgroundView animalProjectionSectionBackgroundView = (SectionBackgroundView)findViewById(R.id.lampSootherControl_animalProjectionSectionBackgroundView);
        // The star projection background gets the same four arguments. The night light, music,
        // sound effects and timers backgrounds get their own values.
        animalProjectionSectionBackgroundView.setup(255, 0, 202, 179);
        mAnimalProjectionImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_animalProjectionImageButton);
        mAnimalProjectionImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the masked mode, so a mode carrying the extra bit still counts as its
                // base value. Only ALL_LEDS_OFF turns the projection on; any other mode turns it
                // off.
                if (getAnimalProjectionModeIgnoringExpiring() == FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF) {
                    mLampSootherModel.sendAnimalProjectionModeRequest(FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_ON);
                } else {
                    mLampSootherModel.sendAnimalProjectionModeRequest(FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF);
                }
            }
        });
        mAnimalProjectionCharacterBrightnessMinusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_animalProjectionCharacterBrightnessMinusImageButton);
        mAnimalProjectionCharacterBrightnessMinusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping down stops at LEVEL_0. The next level is read from values() at
                // getValue() - 1, so this relies on each level's value equalling its position in
                // the enum; e.g. a value of 4 requests values()[3].
                if (mLampSootherModel.getAnimalProjectionBrightness() != FPLampSootherModel.BRIGHTNESS.LEVEL_0) {
                    mLampSootherModel.sendAnimalProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS.values()[mLampSootherModel.getAnimalProjectionBrightness().getValue() - 1]);
                }
            }
        });
        mAnimalProjectionCharacterBrightnessSliderView = (SliderView)findViewById(R.id.lampSootherControl_animalProjectionCharacterBrightnessSliderView);
        mAnimalProjectionCharacterBrightnessSliderView.setListener(new SliderView.SliderViewListener() {
            @Override
            public void onCurrentValueChanged(int index) {

            }

            @Override
            public void onValueChangeFinished(int index) {
                // Only a finished drag sends a request, since onCurrentValueChanged is empty, so
                // nothing is sent while dragging. The slider index is used as the BRIGHTNESS
                // ordinal, the inverse of the ordinal() that updateAnimalProjectionUI writes into
                // the slider.
                FPLampSootherModel.BRIGHTNESS requestBrightness = FPLampSootherModel.BRIGHTNESS.values()[index];
                mLampSootherModel.sendAnimalProjectionBrightnessRequest(requestBrightness);
            }
        });
        mAnimalProjectionCharacterBrightnessPlusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_animalProjectionCharacterBrightnessPlusImageButton);
        mAnimalProjectionCharacterBrightnessPlusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animal projection's upper bound is LEVEL_10, the same level at which
                // updateAnimalProjectionUI disables this button.
                if (mLampSootherModel.getAnimalProjectionBrightness() != FPLampSootherModel.BRIGHTNESS.LEVEL_10) {
                    mLampSootherModel.sendAnimalProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS.values()[mLampSootherModel.getAnimalProjectionBrightness().getValue() + 1]);
                }
            }
        });

        SectionBackgroundView starProjectionSectionBackgroundView = (SectionBackgroundView)findViewById(R.id.lampSootherControl_starProjectionSectionBackgroundView);
        starProjectionSectionBackgroundView.setup(255, 0, 202, 179);

        mStarProjectionImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionImageButton);
        mStarProjectionImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masked comparison. Only OFF switches the stars on, starting in RAINBOW; any
                // other sequence, custom included, turns them off.
                if (getStarProjectionSequenceModeIgnoringExpiring() == FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF) {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.RAINBOW);
                } else {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF);
                }
            }
        });
        mStarProjectionStarBrightnessMinusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionStarBrightnessMinusImageButton);
        mStarProjectionStarBrightnessMinusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLampSootherModel.getStarProjectionBrightness() != FPLampSootherModel.BRIGHTNESS.LEVEL_0) {
                    // Star brightness steps down to LEVEL_0 with the same value-as-ordinal lookup
                    // as the animal projection buttons.
                    mLampSootherModel.sendStarProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS.values()[mLampSootherModel.getStarProjectionBrightness().getValue() - 1]);
                }
            }
        });
        mStarProjectionStarBrightnessSliderView = (SliderView)findViewById(R.id.lampSootherControl_starProjectionStarBrightnessSliderView);
        mStarProjectionStarBrightnessSliderView.setListener(new SliderView.SliderViewListener() {
            @Override
            public void onCurrentValueChanged(int index) {

            }

            @Override
            public void onValueChangeFinished(int index) {
                FPLampSootherModel.BRIGHTNESS requestBrightness = FPLampSootherModel.BRIGHTNESS.values()[index];
                // The finished slider index is used directly as a BRIGHTNESS ordinal, the inverse
                // of the ordinal() that updateStarProjectionUI feeds back.
                mLampSootherModel.sendStarProjectionBrightnessRequest(requestBrightness);
            }
        });
        mStarProjectionStarBrightnessPlusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionStarBrightnessPlusImageButton);
        mStarProjectionStarBrightnessPlusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Star brightness tops out at LEVEL_6, below the animal projection's LEVEL_10.
                // updateStarProjectionUI disables this button at the same level.
                if (mLampSootherModel.getStarProjectionBrightness() != FPLampSootherModel.BRIGHTNESS.LEVEL_6) {
                    mLampSootherModel.sendStarProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS.values()[mLampSootherModel.getStarProjectionBrightness().getValue() + 1]);
                }
            }
        });
        mStarProjectionSpeedMinusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionSpeedMinusImageButton);
        mStarProjectionSpeedMinusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speed steps through PROJECTION_SPEED from SHORT up to LONG and is sent as a time
                // duration request; minus stops at SHORT.
                if (mLampSootherModel.getStarProjectionSpeed() != FPLampSootherModel.PROJECTION_SPEED.SHORT) {
                    mLampSootherModel.sendStarProjectionTimeDurationRequest(FPLampSootherModel.PROJECTION_SPEED.values()[mLampSootherModel.getStarProjectionSpeed().getValue() - 1]);
                }
            }
        });
        mStarProjectionSpeedSliderView = (SliderView)findViewById(R.id.lampSootherControl_starProjectionSpeedSliderView);
        mStarProjectionSpeedSliderView.setListener(new SliderView.SliderViewListener() {
            @Override
            public void onCurrentValueChanged(int index) {

            }

            @Override
            public void onValueChangeFinished(int index) {
                // The index maps to PROJECTION_SPEED by ordinal, matching the ordinal() that
                // updateStarProjectionUI writes back into this slider.
                FPLampSootherModel.PROJECTION_SPEED requestProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.values()[index];
                mLampSootherModel.sendStarProjectionTimeDurationRequest(requestProjectionSpeed);
            }
        });
        mStarProjectionSpeedPlusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionSpeedPlusImageButton);
        mStarProjectionSpeedPlusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLampSootherModel.getStarProjectionSpeed() != FPLampSootherModel.PROJECTION_SPEED.LONG) {
                    // Plus stops at LONG. Like the brightness buttons, it indexes values() with
                    // getValue() + 1.
                    mLampSootherModel.sendStarProjectionTimeDurationRequest(FPLampSootherModel.PROJECTION_SPEED.values()[mLampSootherModel.getStarProjectionSpeed().getValue() + 1]);
                }
            }
        });
        mStarProjectionRainbowImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionRainbowImageButton);
        mStarProjectionRainbowImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sequence button toggles. Tapping a sequence that is not current switches to
                // it; tapping the current one (after masking) sends OFF, which turns the star
                // projection off.
                if (getStarProjectionSequenceModeIgnoringExpiring() != FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.RAINBOW) {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.RAINBOW);
                } else {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF);
                }
            }
        });
        mStarProjectionCoolColorsImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionCoolColorsImageButton);
        mStarProjectionCoolColorsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cool colors follow the same toggle rule. Tapping it while rainbow runs switches
                // straight to cool colors, with no OFF in between.
                if (getStarProjectionSequenceModeIgnoringExpiring() != FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.COOL_COLORS) {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.COOL_COLORS);
                } else {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF);
                }
            }
        });
        mStarProjectionWarmColorsImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionWarmColorsImageButton);
        mStarProjectionWarmColorsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStarProjectionSequenceModeIgnoringExpiring() != FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.WARM_COLORS) {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.WARM_COLORS);
                } else {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF);
                }
            }
        });
        mStarProjectionCustomColorSelectionIndicatorView = (LampSootherCustomColorSelectionIndicatorView)findViewById(R.id.lampSootherControl_starProjectionCustomColorSelectionIndicatorView);
        // Three slots are shown, matching the three entries updateStarProjectionUI reads from the
        // model's custom color sequence.
        mStarProjectionCustomColorSelectionIndicatorView.setColorIndicatorCount(CustomColorSelectionIndicatorView.COLORINDICATORCOUNT.THREE);
        mStarProjectionCustomColorSelectionIndicatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the indicator toggles custom-sequence mode with whatever colors the
                // model already holds; the color buttons below are what change those colors.
                if (getStarProjectionSequenceModeIgnoringExpiring() != FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS) {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS);
                } else {
                    mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF);
                }
            }
        });
        mStarProjectionCustomRedImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionCustomRedImageButton);
        mStarProjectionCustomRedImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the color first and then selects custom-sequence mode, so one tap edits
                // the sequence and makes it the running mode. This also happens when custom mode
                // is already running, since there is no toggle-off here. Where the color lands
                // among the three slots is up to the model.
                mLampSootherModel.sendStarProjectionCustomLedColorSequenceRequest(FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.RED);
                mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS);
            }
        });
        mStarProjectionCustomOrangeImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionCustomOrangeImageButton);
        mStarProjectionCustomOrangeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two requests with ORANGE. Unlike the sequence buttons, repeated taps never
                // turn the stars off.
                mLampSootherModel.sendStarProjectionCustomLedColorSequenceRequest(FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.ORANGE);
                mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS);
            }
        });
        mStarProjectionCustomYellowImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionCustomYellowImageButton);
        mStarProjectionCustomYellowImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLampSootherModel.sendStarProjectionCustomLedColorSequenceRequest(FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.YELLOW);
                mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS);
            }
        });
        mStarProjectionCustomGreenImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionCustomGreenImageButton);
        mStarProjectionCustomGreenImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GREEN follows the same pattern: color request, then custom mode.
                mLampSootherModel.sendStarProjectionCustomLedColorSequenceRequest(FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.GREEN);
                mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS);
            }
        });
        mStarProjectionCustomBlueImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionCustomBlueImageButton);
        mStarProjectionCustomBlueImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLampSootherModel.sendStarProjectionCustomLedColorSequenceRequest(FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.BLUE);
                mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS);
            }
        });
        mStarProjectionCustomPurpleImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_starProjectionCustomPurpleImageButton);
        mStarProjectionCustomPurpleImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last of the six color buttons. Each sends its color and then
                // CUSTOM_SEQUENCE_COLORS, and updateStarProjectionUI lights a button whenever its
                // color is in any of the three slots.
                mLampSootherModel.sendStarProjectionCustomLedColorSequenceRequest(FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.PURPLE);
                mLampSootherModel.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS);
            }
        });

        SectionBackgroundView nightLightSectionBackgroundView = (SectionBackgroundView)findViewById(R.id.lampSootherControl_nightLightSectionBackgroundView);
        // The night light background gets different values from the projection sections in its
        // last two arguments.
        nightLightSectionBackgroundView.setup(255, 0, 181, 158);
        mNightLightImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_nightLightImageButton);
        mNightLightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masked with the night light's own bit. OFF turns the light ON; any other mode
                // turns it OFF.
                if (getNightLightModeIgnoringExpiring() == FPLampSootherModel.NIGHTLIGHT_MODE.OFF) {
                    mLampSootherModel.sendNightlightModeRequest(FPLampSootherModel.NIGHTLIGHT_MODE.ON);
                } else {
                    mLampSootherModel.sendNightlightModeRequest(FPLampSootherModel.NIGHTLIGHT_MODE.OFF);
                }
            }
        });
        mNightLightBrightnessMinusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_nightLightBrightnessMinusImageButton);
        mNightLightBrightnessMinusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Night light brightness uses the same BRIGHTNESS enum and steps down to LEVEL_0,
                // like the other light sections.
                if (mLampSootherModel.getNightlightBrightness() != FPLampSootherModel.BRIGHTNESS.LEVEL_0) {
                    mLampSootherModel.sendNightlightBrightnessRequest(FPLampSootherModel.BRIGHTNESS.values()[mLampSootherModel.getNightlightBrightness().getValue() - 1]);
                }
            }
        });
        mNightLightBrightnessSliderView = (SliderView)findViewById(R.id.lampSootherControl_nightLightBrightnessSliderView);
        mNightLightBrightnessSliderView.setListener(new SliderView.SliderViewListener() {
            @Override
            public void onCurrentValueChanged(int index) {

            }

            @Override
            public void onValueChangeFinished(int index) {
                // Finished slider index to BRIGHTNESS ordinal, the inverse of the ordinal() in
                // updateNightLightUI.
                FPLampSootherModel.BRIGHTNESS requestBrightness = FPLampSootherModel.BRIGHTNESS.values()[index];
                mLampSootherModel.sendNightlightBrightnessRequest(requestBrightness);
            }
        });
        mNightLightBrightnessPlusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_nightLightBrightnessPlusImageButton);
        mNightLightBrightnessPlusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The night light's cap is LEVEL_7, between the star limit of 6 and the animal
                // limit of 10.
                if (mLampSootherModel.getNightlightBrightness() != FPLampSootherModel.BRIGHTNESS.LEVEL_7) {
                    mLampSootherModel.sendNightlightBrightnessRequest(FPLampSootherModel.BRIGHTNESS.values()[mLampSootherModel.getNightlightBrightness().getValue() + 1]);
                }
            }
        });

        SectionBackgroundView musicSectionBackgroundView = (SectionBackgroundView)findViewById(R.id.lampSootherControl_musicSectionBackgroundView);
        // The music and sound effects backgrounds get identical values.
        musicSectionBackgroundView.setup(255, 0, 201, 202);
        mMusicCurrentTrackImageView = (ImageView)findViewById(R.id.lampSootherControl_musicCurrentTrackImageView);
        mMusicCurrentTrackTextView = (TextView)findViewById(R.id.lampSootherControl_musicCurrentTrackTextView);
        mMusicCaptivatingImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_musicCaptivatingImageButton);
        mMusicCaptivatingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Music and sound effects share one sound mode, read masked. If any captivate
                // track is playing, this tap stops all sound.
                FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER currentSoundMode = getSoundModeIgnoringExpiring();
                if (currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1 ||
                        currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_2 ||
                        currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_3 ||
                        currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_4 ||
                        currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5) {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
                } else {
                    // Otherwise plays the first of tracks 1 to 5 that is in the captivate
                    // playlist; e.g. with tracks 1 and 2 left out, CAPTIVATE_3 is sent. If no
                    // track is in the playlist, no request is sent and nothing changes.
                    if (mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1);
                    } else if (mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_2)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_2);
                    } else if (mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_3)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_3);
                    } else if (mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_4)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_4);
                    } else if (mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5);
                    }
                }
            }
        });
        mMusicCaptivatingTrack1Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicCaptivatingTrack1PlaylistButton);
        mMusicCaptivatingTrack1Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                // Selecting a track plays it directly, whether or not it is in the captivate
                // playlist.
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1);
            }

            @Override
            public void onDidToggle() {
                // Sends a captivate playlist selection request for this track without touching
                // what is playing. updateMusicUI redraws the button image from
                // isSongInCaptivePlaylist.
                mLampSootherModel.sendCaptivatePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1);
            }
        });
        mMusicCaptivatingTrack2Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicCaptivatingTrack2PlaylistButton);
        mMusicCaptivatingTrack2Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_2);
            }

            @Override
            public void onDidToggle() {
                mLampSootherModel.sendCaptivatePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_2);
            }
        });
        mMusicCaptivatingTrack3Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicCaptivatingTrack3PlaylistButton);
        mMusicCaptivatingTrack3Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_3);
            }

            @Override
            public void onDidToggle() {
                mLampSootherModel.sendCaptivatePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_3);
            }
        });
        mMusicCaptivatingTrack4Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicCaptivatingTrack4PlaylistButton);
        mMusicCaptivatingTrack4Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_4);
            }

            @Override
            public void onDidToggle() {
                mLampSootherModel.sendCaptivatePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_4);
            }
        });
        // Track 5 is the last captivate button; the five differ only in the CAPTIVATE_n constant
        // they send.
        mMusicCaptivatingTrack5Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicCaptivatingTrack5PlaylistButton);
        mMusicCaptivatingTrack5Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5);
            }

            @Override
            public void onDidToggle() {
                mLampSootherModel.sendCaptivatePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5);
            }
        });
        mMusicSoothingImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_musicSoothingImageButton);
        mMusicSoothingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the captivating button: if any SOOTHER_n is playing this sends OFF,
                // otherwise the first soothe track in the playlist starts.
                FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER currentSoundMode = getSoundModeIgnoringExpiring();
                if (currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1 ||
                        currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_2 ||
                        currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_3 ||
                        currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_4 ||
                        currentSoundMode == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_5) {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
                } else {
                    // Tracks are checked in order 1 to 5 against the soothe playlist; if none is
                    // in it, nothing is sent.
                    if (mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1);
                    } else if (mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_2)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_2);
                    } else if (mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_3)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_3);
                    } else if (mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_4)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_4);
                    } else if (mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_5)) {
                        mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_5);
                    }
                }
            }
        });
        mMusicSoothingTrack1Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicSoothingTrack1PlaylistButton);
        mMusicSoothingTrack1Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                // Plays soothe track 1 directly. The toggle callback below uses the separate
                // soothe playlist request, not the captivate one.
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1);
            }

            @Override
            public void onDidToggle() {
                mLampSootherModel.sendSoothePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1);
            }
        });
        mMusicSoothingTrack2Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicSoothingTrack2PlaylistButton);
        mMusicSoothingTrack2Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_2);
            }

            @Override
            public void onDidToggle() {
                mLampSootherModel.sendSoothePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_2);
            }
        });
        mMusicSoothingTrack3Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicSoothingTrack3PlaylistButton);
        mMusicSoothingTrack3Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_3);
            }

            @Override
            public void onDidToggle() {
                mLampSootherModel.sendSoothePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_3);
            }
        });
        mMusicSoothingTrack4Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicSoothingTrack4PlaylistButton);
        mMusicSoothingTrack4Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_4);
            }

            @Override
            public void onDidToggle() {
                mLampSootherModel.sendSoothePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_4);
            }
        });
        mMusicSoothingTrack5Button = (LampSootherPlaylistButton)findViewById(R.id.lampSootherControl_musicSoothingTrack5PlaylistButton);
        mMusicSoothingTrack5Button.setListener(new LampSootherPlaylistButton.LampSootherPlaylistButtonListener() {
            @Override
            public void onDidSelect() {
                mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_5);
            }

            @Override
            public void onDidToggle() {
                mLampSootherModel.sendSoothePlaylistSelectionRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_5);
            }
        });
        mMusicVolumeMinusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_musicVolumeMinusImageButton);
        mMusicVolumeMinusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Music and sound effects share the model's single volume level. These buttons and
                // the sound effects ones act on the same value, and both sliders show it after the
                // next refresh. Minus stops at LEVEL_0.
                if (mLampSootherModel.getVolumeLevel() != FPBLEConstants.VOLUME.LEVEL_0) {
                    mLampSootherModel.sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.values()[mLampSootherModel.getVolumeLevel().getValue() - 1]);
                }
            }
        });
        mMusicVolumeSliderView = (SliderView)findViewById(R.id.lampSootherControl_musicVolumeSliderView);
        mMusicVolumeSliderView.setListener(new SliderView.SliderViewListener() {
            @Override
            public void onCurrentValueChanged(int index) {

            }

            @Override
            public void onValueChangeFinished(int index) {
                // The slider index is taken as a VOLUME ordinal, matching the ordinal() that
                // updateMusicUI writes back.
                FPBLEConstants.VOLUME requestVolume = FPBLEConstants.VOLUME.values()[index];
                mLampSootherModel.sendVolumeChangeLevelRequest(requestVolume);
            }
        });
        mMusicVolumePlusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_musicVolumePlusImageButton);
        mMusicVolumePlusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus stops at LEVEL_10. updateMusicUI also keeps the volume controls disabled
                // while the sound mode is OFF.
                if (mLampSootherModel.getVolumeLevel() != FPBLEConstants.VOLUME.LEVEL_10) {
                    mLampSootherModel.sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.values()[mLampSootherModel.getVolumeLevel().getValue() + 1]);
                }
            }
        });

        SectionBackgroundView soundEffectsSectionBackgroundView = (SectionBackgroundView)findViewById(R.id.lampSootherControl_soundEffectsSectionBackgroundView);
        soundEffectsSectionBackgroundView.setup(255, 0, 201, 202);
        mSoundEffectsCurrentTrackImageView = (ImageView)findViewById(R.id.lampSootherControl_soundEffectsCurrentTrackImageView);
        mSoundEffectsCurrentTrackTextView = (TextView)findViewById(R.id.lampSootherControl_soundEffectsCurrentTrackTextView);
        mSoundEffectsPinkNoiseImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_soundEffectsPinkNoiseImageButton);
        mSoundEffectsPinkNoiseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each effect button toggles within the shared sound mode. A different effect or a
                // music track is replaced by pink noise; pink noise itself is turned OFF.
                if (getSoundModeIgnoringExpiring() != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.PINK_NOISE) {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.PINK_NOISE);
                } else {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
                }
            }
        });
        mSoundEffectsBrownNoiseImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_soundEffectsBrownNoiseImageButton);
        mSoundEffectsBrownNoiseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brown noise follows the same rule; choosing it while pink noise plays switches
                // directly without stopping first.
                if (getSoundModeIgnoringExpiring() != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.BROWN_NOISE) {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.BROWN_NOISE);
                } else {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
                }
            }
        });
        mSoundEffectsOceanWavesImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_soundEffectsOceanWavesImageButton);
        mSoundEffectsOceanWavesImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSoundModeIgnoringExpiring() != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OCEAN_WAVES) {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OCEAN_WAVES);
                } else {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
                }
            }
        });
        mSoundEffectsNighttimeOutdoorImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_soundEffectsNighttimeOutdoorImageButton);
        mSoundEffectsNighttimeOutdoorImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nighttime outdoor toggles the same way, and starting it ends any captivate or
                // soothe track, since only one sound mode exists.
                if (getSoundModeIgnoringExpiring() != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.NIGHTTIME_OUTDOOR) {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.NIGHTTIME_OUTDOOR);
                } else {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
                }
            }
        });
        mSoundEffectsWindImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_soundEffectsWindImageButton);
        mSoundEffectsWindImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSoundModeIgnoringExpiring() != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.WIND) {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.WIND);
                } else {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
                }
            }
        });
        mSoundEffectsWombImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_soundEffectsWombImageButton);
        mSoundEffectsWombImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Womb is the sixth effect; updateSoundEffectsUI has a case for each of the six
                // and blanks the label for any other mode.
                if (getSoundModeIgnoringExpiring() != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.WOMB) {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.WOMB);
                } else {
                    mLampSootherModel.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
                }
            }
        });
        mSoundEffectsVolumeMinusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_soundEffectsVolumeMinusImageButton);
        mSoundEffectsVolumeMinusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shared volume as the music section's minus button, with the same LEVEL_0
                // stop.
                if (mLampSootherModel.getVolumeLevel() != FPBLEConstants.VOLUME.LEVEL_0) {
                    mLampSootherModel.sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.values()[mLampSootherModel.getVolumeLevel().getValue() - 1]);
                }
            }
        });
        mSoundEffectsVolumeSliderView = (SliderView)findViewById(R.id.lampSootherControl_soundEffectsVolumeSliderView);
        mSoundEffectsVolumeSliderView.setListener(new SliderView.SliderViewListener() {
            @Override
            public void onCurrentValueChanged(int index) {

            }

            @Override
            public void onValueChangeFinished(int index) {
                // Identical to the music volume slider listener; both send the same request type
                // on the same value.
                FPBLEConstants.VOLUME requestVolume = FPBLEConstants.VOLUME.values()[index];
                mLampSootherModel.sendVolumeChangeLevelRequest(requestVolume);
            }
        });
        mSoundEffectsVolumePlusImageButton = (ControlImageButton)findViewById(R.id.lampSootherControl_soundEffectsVolumePlusImageButton);
        mSoundEffectsVolumePlusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLampSootherModel.getVolumeLevel() != FPBLEConstants.VOLUME.LEVEL_10) {
                    mLampSootherModel.sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.values()[mLampSootherModel.getVolumeLevel().getValue() + 1]);
                }
            }
        });

        // The spinner fields this listener reads are assigned further down in onCreate, before any
        // layout pass can call it.
        mTimersCollapsingSectionView = (CollapsingSectionView)findViewById(R.id.lampSootherControl_timersCollapsingSectionView);
        // Hide the timer spinners while the timers section is collapsed.
        mTimersCollapsingSectionView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the tree. The spinners become INVISIBLE, keeping
                // their space, only when the section's height equals its collapsed height, so
                // during a collapse animation they stay visible until the height reaches that
                // value.
                Boolean hideTimers = mTimersCollapsingSectionView.getHeight() == mTimersCollapsingSectionView.getCollapsedHeight();
                mTimersLightTimerSpinner.setVisibility(hideTimers ? View.INVISIBLE : View.VISIBLE);
                mTimersSoundTimerSpinner.setVisibility(hideTimers ? View.INVISIBLE : View.VISIBLE);
            }
        });
        SectionBackgroundView timersSectionBackgroundView = (SectionBackgroundView)findViewById(R.id.lampSootherControl_timersSectionBackgroundView);
        timersSectionBackgroundView.setup(255, 0, 180, 178);
        mTimersLightTimerTextView = (TextView)findViewById(R.id.lampSootherControl_timersLightTimerTitleTextView);
        mTimersLightTimerSpinner = (Spinner)findViewById(R.id.lampSootherControl_timersLightTimerSpinner);
        // The adapter's labels and mLightTimerValuesArrayList share indices, which onItemSelected
        // relies on.
        mTimersLightTimerSpinner.setAdapter(fixedLightTimerSpinnerAdapter);
        mTimersLightTimerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinners also report selections made from code, as updateTimersUI does.
                // Comparing getValue() with the model's current timer means only a choice that
                // differs from the device sends a request; e.g. with the model at 30 minutes and
                // position 4 selected, the values match and nothing is sent.
                FPSmartModel.TIMER_SETTING newLightsTimerValue = mLightTimerValuesArrayList.get(position);
                if (newLightsTimerValue.getValue() != mLampSootherModel.getLightsTimer().getValue()) {
                    mLampSootherModel.sendLightTimerRequest(newLightsTimerValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mTimersSoundTimerTextView = (TextView)findViewById(R.id.lampSootherControl_timersSoundTimerTitleTextView);
        mTimersSoundTimerSpinner = (Spinner)findViewById(R.id.lampSootherControl_timersSoundTimerSpinner);
        mTimersSoundTimerSpinner.setAdapter(fixedSoundTimerSpinnerAdapter);
        mTimersSoundTimerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FPSmartModel.TIMER_SETTING newSoundTimerValue = mSoundTimerValuesArrayList.get(position);
                // Same guard for the sound timer, compared against getSoundTimerSetting().
                if (newSoundTimerValue.getValue() != mLampSootherModel.getSoundTimerSetting().getValue()) {
                    mLampSootherModel.sendSoundTimerSettingRequest(newSoundTimerValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mResetAllSettingsButton = (Button)findViewById(R.id.lampSootherControl_resetAllSettingsButton);
        mResetAllSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a cancelable confirmation dialog; the cancel button has no listener and
                // just dismisses it.
                final AlertDialog alert = new AlertDialog.Builder(LampSootherControlActivity.this)
                        .setTitle(getString(R.string.lampSootherActivity_ResetAllSettingsAlertTitle))
                        .setMessage(getString(R.string.lampSootherActivity_ResetAllSettingsAlertMessage))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.lampSootherActivity_ResetAllSettingsAlertCancelButtonTitle), null)
                        .setPositiveButton(getString(R.string.lampSootherActivity_ResetAllSettingsAlertConfirmButtonTitle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm the device is told to reset. The stored normal-mode
                                // presets for this device are then cleared by storing null, so a
                                // later playAllSettings finds none and falls back to sending
                                // PLAY_MODE ACTIVE.
                                mLampSootherModel.sendResetAllSettingsRequest();
                                FPSCModelTracker.shared(LampSootherControlActivity.this).store(null, "normalModeProperties", mLampSootherModel.getUUID());
                            }
                        })
                        .create();
                // This runs inside a click handler, already on the main thread, so runOnUiThread
                // shows the dialog at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alert.show();
                    }
                });
            }
        });

        //Sleep Stages
        mSleepStagesContentView = (View)findViewById(R.id.lampSootherControl_sleepStagesContentView);
        // Starts one screen width to the right, off screen. The sleep stages button brings it to
        // 0; the back button and playAllSettings send it back to the main sections' width.
        mSleepStagesContentView.setTranslationX(metrics.widthPixels);

        SectionBackgroundView sleepStagesSectionBackgroundView = (SectionBackgroundView)findViewById(R.id.lampSootherControl_sleepStagesSectionBackgroundView);
        // This background's setup takes a float and two groups of four values, unlike the
        // four-value setup of the other sections.
        sleepStagesSectionBackgroundView.setup(0.69457734f,
                0xFF, 243, 130, 152,
                0xFF, 250, 116, 151);

        ((Button)findViewById(R.id.lampSootherControl_sleepStagesBackButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the sleep stages slide over 300 ms. It only moves the panels and sends
                // no request, so the model's sleep stages mode is left as it was.
                mMainCollapsingSectionsView.animate().translationX(0).setDuration(300).start();
                mSleepStagesContentView.animate().translationX(mMainCollapsingSectionsView.getWidth()).setDuration(300).start();
            }
        });

        ((Button)findViewById(R.id.lampSootherControl_sleepStagesLearnMoreButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays a video bundled in the app's assets through the base class's
                // playVideoFromAssets.
                playVideoFromAssets("DYW47_BrivoNoDeluxeSoother-AppVideo_sm.mp4");
            }
        });
        mSleepStagesSliderView = (SliderView)findViewById(R.id.lampSootherControl_sleepStagesSliderView);
        mSleepStagesSliderView.setListener(new SliderView.SliderViewListener() {
            @Override
            public void onCurrentValueChanged(int index) {

            }

            @Override
            public void onValueChangeFinished(int index) {
                // Defaults to CAPTIVATE, so an index outside 0 to 2 still sends a valid stage.
                FPLampSootherModel.SLEEP_STAGES_MODE sleepStageMode = FPLampSootherModel.SLEEP_STAGES_MODE.CAPTIVATE;
                switch(index) {
                    case 0:
                        sleepStageMode = FPLampSootherModel.SLEEP_STAGES_MODE.CAPTIVATE;
                        break;
                    case 1:
                        sleepStageMode = FPLampSootherModel.SLEEP_STAGES_MODE.SOOTHER;
                        break;
                    case 2:
                        sleepStageMode = FPLampSootherModel.SLEEP_STAGES_MODE.SLEEP;
                        break;
                }

                // Sends the stage first, then stores it per device. This lets the sleep stages
                // button resume this stage after sleep stages are turned off and on again.
                mLampSootherModel.sendSleepStagesModeRequest(sleepStageMode);

                FPSCModelTracker tracker = FPSCModelTracker.shared(LampSootherControlActivity.this);
                // Stored under the same key and UUID that the sleep stages button reads.
                tracker.store(sleepStageMode.getValue(), "currentSleepStagesMode", mLampSootherModel.getUUID());
            }
        });
        mSleepStagesCaptivateTimerTextView = (TextView)findViewById(R.id.lampSootherControl_sleepStagesCaptivateTimerTitleTextView);
        mSleepStagesCaptivateTimerSpinner = (Spinner)findViewById(R.id.lampSootherControl_sleepStagesCaptivateTimerSpinner);
        mSleepStagesCaptivateTimerSpinner.setAdapter(fixedCaptivateTimerSpinnerAdapter);
        mSleepStagesCaptivateTimerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FPLampSootherModel.SLEEP_STAGE_TIMER newCaptivateTimerValue = mCaptivateTimerValuesArrayList.get(position);
                // Same guard as the main timers, checked against the captivate stage timer from
                // the model.
                if (newCaptivateTimerValue.getValue() != mLampSootherModel.getCaptiveSleepStageTimer().getValue()) {
                    mLampSootherModel.sendCaptiveSleepStageTimerRequest(newCaptivateTimerValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSleepStagesSootheTimerTextView = (TextView)findViewById(R.id.lampSootherControl_sleepStagesSootheTimerTitleTextView);
        mSleepStagesSootheTimerSpinner = (Spinner)findViewById(R.id.lampSootherControl_sleepStagesSootheTimerSpinner);
        mSleepStagesSootheTimerSpinner.setAdapter(fixedSoothTimerSpinnerAdapter);
        mSleepStagesSootheTimerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FPLampSootherModel.SLEEP_STAGE_TIMER newSootheTimerValue = mSootheTimerValuesArrayList.get(position);
                // Soothe stage guard, checked against getSootheSleepStageTimer().
                if (newSootheTimerValue.getValue() != mLampSootherModel.getSootheSleepStageTimer().getValue()) {
                    mLampSootherModel.sendSootheSleepStageTimerRequest(newSootheTimerValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSleepStagesSleepTimerTextView = (TextView)findViewById(R.id.lampSootherControl_sleepStagesSleepTimerTitleTextView);
        mSleepStagesSleepTimerSpinner = (Spinner)findViewById(R.id.lampSootherControl_sleepStagesSleepTimerSpinner);
        mSleepStagesSleepTimerSpinner.setAdapter(fixedSleepTimerSpinnerAdapter);
        mSleepStagesSleepTimerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FPLampSootherModel.SLEEP_STAGE_TIMER newSleepTimerValue = mSleepTimerValuesArrayList.get(position);
                // Sleep stage guard; position 10 selects the continuous setting, the only stage
                // timer that offers it.
                if (newSleepTimerValue.getValue() != mLampSootherModel.getSleepSleepStageTimer().getValue()) {
                    mLampSootherModel.sendSleepSleepStageTimerRequest(newSleepTimerValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Draws every section from the model once before the first frame; later refreshes come
        // from the notify callbacks.
        updateUI();
    }

    /**
     * The base class refreshes first, then this class redraws its sleep stages button and each
     * section. Within this class it is called only after a model exists: from the end of onCreate
     * and from the guarded notify callbacks.
     */
    @Override
    public void updateUI() {
        super.updateUI();

        // Enabled only with a connected peripheral. The icon shows play while sleep stages are OFF
        // and pause for any running stage.
        mConnectionSleepStagesImageButton.setEnabled(havePeripheralAndConnected());
        mConnectionSleepStagesImageButton.setImageResource(mLampSootherModel.getSleepStagesMode() == FPLampSootherModel.SLEEP_STAGES_MODE.OFF ? R.drawable.lamp_soother_connection_sleep_stages_play_button_active_china : R.drawable.lamp_soother_connection_sleep_stages_pause_button_active_china);

        // Each section method reads the model afresh and sets only its own views, so their order
        // does not change the result.
        updateAnimalProjectionUI();
        updateStarProjectionUI();
        updateNightLightUI();
        updateMusicUI();
        updateSoundEffectsUI();
        updateTimersUI();
        updateSleepStagesUI();
        updateResetAllSettingsUI();
    }

    /**
     * Does nothing here; playAllSettings still calls it with the applied model after restoring
     * presets.
     */
    @Override
    protected void onTimersMayHaveRestarted(FPModel model) {

    }

    // ****************************************************************************************
    // @region Protected Instructions Methods
    // ****************************************************************************************
    @Override
    protected String getInstructionsEncodedFilename() {
        // The file name comes from the shared DynamicContentManager instance rather than from a
        // constant.
        return DynamicContentManager.sharedInstance(this).getLampSootherInstructionsEncodedFilename();
    }

    @Override
    protected String getInstructionsEventName() {
        // Fixed event name for the instructions, returned to the base class.
        return "lamp_soother_manual";
    }

    // ****************************************************************************************
    // @region Protected How To Video Methods
    // ****************************************************************************************
    @Override
    protected String getHowToVideoURLString() {
        // The how-to video URL also comes from the shared DynamicContentManager instance.
        return DynamicContentManager.sharedInstance(this).getLampSootherHowToVideoURLString();
    }

    @Override
    protected String getHowToVideoEventName() {
        // Fixed event name for the how-to video, returned to the base class.
        return "lamp_soother_video";
    }

    // ****************************************************************************************
    // @region Protected UpsightManager Methods
    // ****************************************************************************************
    @Override
    protected String getUpsightManagerSubFolder() {
        // Subfolder name the base class uses for this device's manager content.
        return "lamp_soother";
    }

    // ****************************************************************************************
    // @region Protected BLE Connection Methods
    // ****************************************************************************************
    @Override
    protected int getBLEConnectionStatusConnectedDisconnectingMessageID() {
        // Each of these getters returns the lamp soother's own string resource for one connection
        // status; ControlActivity decides which one to show.
        return R.string.BLEConnectionStatus_CONNECTED_DISCONNECTING_LampSoother;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedPairedNotInRangeMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_PAIRED_NOT_IN_RANGE_LampSoother;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedNotPairedNotInRangeMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE_LampSoother;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedNotPairedPeripheralNotInPairingModeMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE_LampSoother;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedInPairingButtonTimeoutMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT_LampSoother;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedDisconnectingMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_DISCONNECTING_LampSoother;
    }

    @Override
    protected int getBLEConnectionStatusPeripheralNotFoundMessageID() {
        return R.string.BLEConnectionStatus_NOT_CONNECTED_PERIPHERAL_NOT_FOUND_LampSoother;
    }

    @Override
    protected int getBLEConnectionStatusNotConnectedAppVersionOutOfDateMessageID() {
        // Message for the status where the app version is too old for the device, again the lamp
        // soother variant.
        return R.string.BLEConnectionStatus_NOT_CONNECTED_APP_VERSION_OUT_OF_DATE_LampSoother;
    }

    /**
     * The play-all button can be active only while sleep stages are OFF.
     */
    @Override
    protected Boolean getBLEConnectionStatusPlayAllSettingsButtonCanBeActive() {
        return mLampSootherModel.getSleepStagesMode() == FPLampSootherModel.SLEEP_STAGES_MODE.OFF;
    }

    /**
     * Two paths. If sleep stages are running, or no feature is active, the normal-mode presets are
     * restored and the main sections slide back; otherwise the paused preset is sent. E.g. sleep
     * stages OFF with the night light on takes the else branch, while sleep stages in SOOTHER
     * always restores.
     */
    @Override
    protected void playAllSettings() {
        if (mLampSootherModel.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.OFF || !mLampSootherModel.isAnyFeatureActive()) {
            // The returned model is the one that was applied; a null result skips the timers
            // callback.
            FPLampSootherModel appliedModel = restoreNormalModeProperties();
            if (appliedModel != null) {
                onTimersMayHaveRestarted(appliedModel);
            }

            // Slides back to the main sections in 300 ms, the same motion as the back button.
            mMainCollapsingSectionsView.animate().translationX(0).setDuration(300).start();
            mSleepStagesContentView.animate().translationX(mMainCollapsingSectionsView.getWidth()).setDuration(300).start();
        } else {
            // With sleep stages OFF and some feature active, the model's paused preset is sent as
            // a whole.
            mLampSootherModel.sendPresetsForModel(mLampSootherModel.getPausedPreset());
        }
    }

    // ****************************************************************************************
    // @region Private Helper Methods
    // ****************************************************************************************
    // Each of these clears the mode's timer-expiring bit.
    private FPLampSootherModel.ANIMAL_PROJECTION_MODE getAnimalProjectionModeIgnoringExpiring() {
        // 4 is the bit cleared for animal projection: a raw value of 5 becomes 5 & ~4 = 1, and a
        // raw 1 stays 1. Both the click handler and updateAnimalProjectionUI compare this masked
        // value.
        return FPLampSootherModel.ANIMAL_PROJECTION_MODE.get(mLampSootherModel.getAnimalProjectionMode().getValue() & ~4);
    }

    private FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE getStarProjectionSequenceModeIgnoringExpiring() {
        // The star sequence mask clears 8: a raw 9 becomes 1, and 8 alone becomes 0.
        return FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.get(mLampSootherModel.getStarProjectionSequenceMode().getValue() & ~8);
    }

    private FPLampSootherModel.NIGHTLIGHT_MODE getNightLightModeIgnoringExpiring() {
        // The night light mask clears 2: a raw 3 becomes 1.
        return FPLampSootherModel.NIGHTLIGHT_MODE.get(mLampSootherModel.getNightlightMode().getValue() & ~2);
    }

    private FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER getSoundModeIgnoringExpiring() {
        // The sound mode mask clears 0x20: a raw 0x23 becomes 0x03. Music and sound effects both
        // read this one masked value.
        return FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.get(mLampSootherModel.getSoundMode().getValue() & ~0x20);
    }

    private FPLampSootherModel restoreNormalModeProperties() {
        // Sleep stages are turned off before the normal presets are sent.
        mLampSootherModel.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.OFF);

        FPSCModelTracker tracker = FPSCModelTracker.shared(this);
        // Presets saved for this device under "normalModeProperties"; the reset dialog clears this
        // key by storing null.
        FPLampSootherModel normalModel = (FPLampSootherModel)tracker.value("normalModeProperties", mLampSootherModel.getUUID());
        if (normalModel != null) {
            // A stored model is sent to the device as presets and also returned to the caller.
            mLampSootherModel.sendPresetsForModel(normalModel);
        } else {
            // With nothing stored, play mode ACTIVE is sent and the model's own play preset is
            // returned, which is null if the model has none for that key.
            mLampSootherModel.sendPlayModeRequest(FPLampSootherModel.PLAY_MODE.ACTIVE);
            normalModel = mLampSootherModel.getPreset(FPConnectBaseModel.PRESETS_PLAY_KEY);
        }
        return normalModel;
    }

    private void updateAnimalProjectionUI() {
        FPLampSootherModel.ANIMAL_PROJECTION_MODE animalProjectionModeIgnoringExpiring = getAnimalProjectionModeIgnoringExpiring();
        FPLampSootherModel.BRIGHTNESS animalProjectionBrightness = mLampSootherModel.getAnimalProjectionBrightness();

        mAnimalProjectionImageButton.setEnabled(havePeripheralAndConnected());
        // The icon is active only for masked ALL_LEDS_ON; every other mode shows the inactive
        // icon.
        mAnimalProjectionImageButton.setImageResource(animalProjectionModeIgnoringExpiring == FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_ON ? R.drawable.lamp_soother_animal_projection_projection_button_active : R.drawable.lamp_soother_animal_projection_projection_button_inactive);
        // Minus is disabled at LEVEL_0 and plus at LEVEL_10, the same limits the click handlers
        // check. A null brightness compares unequal to both limits, so both buttons stay enabled.
        mAnimalProjectionCharacterBrightnessMinusImageButton.setEnabled(havePeripheralAndConnected() && animalProjectionBrightness != FPLampSootherModel.BRIGHTNESS.LEVEL_0);
        // A null brightness puts the slider at 0.
        mAnimalProjectionCharacterBrightnessSliderView.setCurrentValue(animalProjectionBrightness != null ? animalProjectionBrightness.ordinal() : 0);
        mAnimalProjectionCharacterBrightnessSliderView.setEnabled(havePeripheralAndConnected());
        mAnimalProjectionCharacterBrightnessPlusImageButton.setEnabled(havePeripheralAndConnected() && animalProjectionBrightness != FPLampSootherModel.BRIGHTNESS.LEVEL_10);
    }

    private void updateStarProjectionUI() {
        FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE starProjectionSequenceModeIgnoringExpiring = getStarProjectionSequenceModeIgnoringExpiring();
        FPLampSootherModel.BRIGHTNESS starProjectionBrightness = mLampSootherModel.getStarProjectionBrightness();
        FPLampSootherModel.PROJECTION_SPEED starProjectionSpeed = mLampSootherModel.getStarProjectionSpeed();
        // The sequence array needs at least three entries, one per indicator slot, and each slot
        // must be non-null, because a switch on a null enum throws NullPointerException.
        FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR customStarProjectionColorSequence[] = mLampSootherModel.getStarProjectionCustomColorSequence();
        FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR customStarProjectionColor1 = customStarProjectionColorSequence[0];
        FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR customStarProjectionColor2 = customStarProjectionColorSequence[1];
        FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR customStarProjectionColor3 = customStarProjectionColorSequence[2];

        mStarProjectionImageButton.setEnabled(havePeripheralAndConnected());
        mStarProjectionImageButton.setImageResource(starProjectionSequenceModeIgnoringExpiring != FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF ? R.drawable.lamp_soother_star_projection_projection_button_active : R.drawable.lamp_soother_star_projection_projection_button_inactive);
        mStarProjectionStarBrightnessMinusImageButton.setEnabled(havePeripheralAndConnected() && starProjectionBrightness != FPLampSootherModel.BRIGHTNESS.LEVEL_0);
        mStarProjectionStarBrightnessSliderView.setCurrentValue(starProjectionBrightness != null ? starProjectionBrightness.ordinal() : 0);
        mStarProjectionStarBrightnessSliderView.setEnabled(havePeripheralAndConnected());
        // Plus is disabled at LEVEL_6, the star brightness limit.
        mStarProjectionStarBrightnessPlusImageButton.setEnabled(havePeripheralAndConnected() && starProjectionBrightness != FPLampSootherModel.BRIGHTNESS.LEVEL_6);
        // The speed buttons disable at SHORT and LONG, the ends the handlers stop at.
        mStarProjectionSpeedMinusImageButton.setEnabled(havePeripheralAndConnected() && starProjectionSpeed != FPLampSootherModel.PROJECTION_SPEED.SHORT);
        mStarProjectionSpeedSliderView.setCurrentValue(starProjectionSpeed != null ? starProjectionSpeed.ordinal() : 0);
        mStarProjectionSpeedSliderView.setEnabled(havePeripheralAndConnected());
        mStarProjectionSpeedPlusImageButton.setEnabled(havePeripheralAndConnected() && starProjectionSpeed != FPLampSootherModel.PROJECTION_SPEED.LONG);
        mStarProjectionRainbowImageButton.setEnabled(havePeripheralAndConnected());
        mStarProjectionRainbowImageButton.setImageResource(starProjectionSequenceModeIgnoringExpiring == FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.RAINBOW ? R.drawable.lamp_soother_star_projection_rainbow_active : R.drawable.lamp_soother_star_projection_rainbow_inactive);
        mStarProjectionCoolColorsImageButton.setEnabled(havePeripheralAndConnected());
        mStarProjectionCoolColorsImageButton.setImageResource(starProjectionSequenceModeIgnoringExpiring == FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.COOL_COLORS ? R.drawable.lamp_soother_star_projection_cool_colors_active : R.drawable.lamp_soother_star_projection_cool_colors_inactive);
        mStarProjectionWarmColorsImageButton.setEnabled(havePeripheralAndConnected());
        mStarProjectionWarmColorsImageButton.setImageResource(starProjectionSequenceModeIgnoringExpiring == FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.WARM_COLORS ? R.drawable.lamp_soother_star_projection_warm_colors_active : R.drawable.lamp_soother_star_projection_warm_colors_inactive);
        mStarProjectionCustomColorSelectionIndicatorView.setEnabled(havePeripheralAndConnected());
        // The indicator looks selected only while custom-sequence mode runs, but it always shows
        // the stored colors.
        mStarProjectionCustomColorSelectionIndicatorView.setSelected(starProjectionSequenceModeIgnoringExpiring == FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS);
        // Maps each model color to the indicator's color, with OFF shown as GRAY; a value outside
        // these seven leaves the slot as it was.
        switch (customStarProjectionColor1) {
            case OFF:
                mStarProjectionCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.GRAY);
                break;
            case RED:
                mStarProjectionCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.RED);
                break;
            case ORANGE:
                mStarProjectionCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.ORANGE);
                break;
            case YELLOW:
                mStarProjectionCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.YELLOW);
                break;
            case GREEN:
                mStarProjectionCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.GREEN);
                break;
            case BLUE:
                mStarProjectionCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.BLUE);
                break;
            case PURPLE:
                mStarProjectionCustomColorSelectionIndicatorView.setColor1(CustomColorSelectionIndicatorView.COLOR.PURPLE);
                break;
        }
        // Second slot, same mapping.
        switch (customStarProjectionColor2) {
            case OFF:
                mStarProjectionCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.GRAY);
                break;
            case RED:
                mStarProjectionCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.RED);
                break;
            case ORANGE:
                mStarProjectionCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.ORANGE);
                break;
            case YELLOW:
                mStarProjectionCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.YELLOW);
                break;
            case GREEN:
                mStarProjectionCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.GREEN);
                break;
            case BLUE:
                mStarProjectionCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.BLUE);
                break;
            case PURPLE:
                mStarProjectionCustomColorSelectionIndicatorView.setColor2(CustomColorSelectionIndicatorView.COLOR.PURPLE);
                break;
        }
        // Third slot, same mapping; these three switches are the only place the indicator's colors
        // are set.
        switch (customStarProjectionColor3) {
            case OFF:
                mStarProjectionCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.GRAY);
                break;
            case RED:
                mStarProjectionCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.RED);
                break;
            case ORANGE:
                mStarProjectionCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.ORANGE);
                break;
            case YELLOW:
                mStarProjectionCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.YELLOW);
                break;
            case GREEN:
                mStarProjectionCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.GREEN);
                break;
            case BLUE:
                mStarProjectionCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.BLUE);
                break;
            case PURPLE:
                mStarProjectionCustomColorSelectionIndicatorView.setColor3(CustomColorSelectionIndicatorView.COLOR.PURPLE);
                break;
        }
        mStarProjectionCustomRedImageButton.setEnabled(havePeripheralAndConnected());
        // A color button is active when its color is in any of the three slots, whether or not
        // custom mode runs; e.g. slots RED, OFF, RED light only the red button.
        mStarProjectionCustomRedImageButton.setImageResource(customStarProjectionColor1 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.RED || customStarProjectionColor2 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.RED || customStarProjectionColor3 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.RED ? R.drawable.lamp_soother_star_projection_red_active : R.drawable.lamp_soother_star_projection_red_inactive);
        mStarProjectionCustomOrangeImageButton.setEnabled(havePeripheralAndConnected());
        mStarProjectionCustomOrangeImageButton.setImageResource(customStarProjectionColor1 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.ORANGE || customStarProjectionColor2 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.ORANGE || customStarProjectionColor3 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.ORANGE ? R.drawable.lamp_soother_star_projection_orange_active : R.drawable.lamp_soother_star_projection_orange_inactive);
        mStarProjectionCustomYellowImageButton.setEnabled(havePeripheralAndConnected());
        mStarProjectionCustomYellowImageButton.setImageResource(customStarProjectionColor1 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.YELLOW || customStarProjectionColor2 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.YELLOW || customStarProjectionColor3 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.YELLOW ? R.drawable.lamp_soother_star_projection_yellow_active : R.drawable.lamp_soother_star_projection_yellow_inactive);
        mStarProjectionCustomGreenImageButton.setEnabled(havePeripheralAndConnected());
        mStarProjectionCustomGreenImageButton.setImageResource(customStarProjectionColor1 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.GREEN || customStarProjectionColor2 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.GREEN || customStarProjectionColor3 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.GREEN ? R.drawable.lamp_soother_star_projection_green_active : R.drawable.lamp_soother_star_projection_green_inactive);
        mStarProjectionCustomBlueImageButton.setEnabled(havePeripheralAndConnected());
        mStarProjectionCustomBlueImageButton.setImageResource(customStarProjectionColor1 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.BLUE || customStarProjectionColor2 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.BLUE || customStarProjectionColor3 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.BLUE ? R.drawable.lamp_soother_star_projection_blue_active : R.drawable.lamp_soother_star_projection_blue_inactive);
        mStarProjectionCustomPurpleImageButton.setEnabled(havePeripheralAndConnected());
        mStarProjectionCustomPurpleImageButton.setImageResource(customStarProjectionColor1 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.PURPLE || customStarProjectionColor2 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.PURPLE || customStarProjectionColor3 == FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.PURPLE ? R.drawable.lamp_soother_star_projection_purple_active : R.drawable.lamp_soother_star_projection_purple_inactive);
    }

    private void updateNightLightUI() {
        FPLampSootherModel.NIGHTLIGHT_MODE nightlightModeIgnoringExpiring = getNightLightModeIgnoringExpiring();
        FPLampSootherModel.BRIGHTNESS nightlightBrightness = mLampSootherModel.getNightlightBrightness();

        mNightLightImageButton.setEnabled(havePeripheralAndConnected());
        // The icon is active only for masked ON.
        mNightLightImageButton.setImageResource(nightlightModeIgnoringExpiring == FPLampSootherModel.NIGHTLIGHT_MODE.ON ? R.drawable.lamp_soother_night_light_button_active : R.drawable.lamp_soother_night_light_button_inactive);
        mNightLightBrightnessMinusImageButton.setEnabled(havePeripheralAndConnected() && nightlightBrightness != FPLampSootherModel.BRIGHTNESS.LEVEL_0);
        mNightLightBrightnessSliderView.setCurrentValue(nightlightBrightness != null ? nightlightBrightness.ordinal() : 0);
        mNightLightBrightnessSliderView.setEnabled(havePeripheralAndConnected());
        // Plus is disabled at LEVEL_7, matching the handler's cap.
        mNightLightBrightnessPlusImageButton.setEnabled(havePeripheralAndConnected() && nightlightBrightness != FPLampSootherModel.BRIGHTNESS.LEVEL_7);
    }

    private void updateMusicUI() {
        FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER soundModeIgnoringExpiring = getSoundModeIgnoringExpiring();
        // Group flags: each is true when the masked sound mode is one of that group's five tracks.
        Boolean captivatingMusicIsActive = soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1 || soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_2 || soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_3 || soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_4 || soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5;
        Boolean soothingMusicIsActive = soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1 || soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_2 || soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_3 || soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_4 || soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_5;
        FPBLEConstants.VOLUME volumeLevel = mLampSootherModel.getVolumeLevel();

        // The label shows the playing music track. A sound effect or OFF falls to default, which
        // hides the image and clears the text.
        switch (soundModeIgnoringExpiring) {
            case CAPTIVATE_1:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicCaptivatingTrack1Title);
                break;
            case CAPTIVATE_2:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicCaptivatingTrack2Title);
                break;
            case CAPTIVATE_3:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicCaptivatingTrack3Title);
                break;
            case CAPTIVATE_4:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicCaptivatingTrack4Title);
                break;
            case CAPTIVATE_5:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicCaptivatingTrack5Title);
                break;
            case SOOTHER_1:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicSoothingTrack1Title);
                break;
            case SOOTHER_2:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicSoothingTrack2Title);
                break;
            case SOOTHER_3:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicSoothingTrack3Title);
                break;
            case SOOTHER_4:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicSoothingTrack4Title);
                break;
            case SOOTHER_5:
                mMusicCurrentTrackImageView.setVisibility(View.VISIBLE);
                mMusicCurrentTrackTextView.setText(R.string.lampSootherActivity_MusicSoothingTrack5Title);
                break;
            default:
                mMusicCurrentTrackImageView.setVisibility(View.INVISIBLE);
                mMusicCurrentTrackTextView.setText("");
                break;
        }

        mMusicCaptivatingImageButton.setEnabled(havePeripheralAndConnected());
        mMusicCaptivatingImageButton.setImageResource(captivatingMusicIsActive ? R.drawable.lamp_soother_music_captivating_music_button_active : R.drawable.lamp_soother_music_captivating_music_button_inactive);
        mMusicCaptivatingTrack1Button.setEnabled(havePeripheralAndConnected());
        // Each track button has four image states. Current: it is the track playing. Active: its
        // group plays and the track is in the playlist. Disabled: the track is out of the
        // playlist, whether or not its group plays. Inactive: the group is idle and the track is
        // in the playlist. E.g. with CAPTIVATE_2 playing and track 1 in the playlist, track 1
        // shows active.
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1) {
            mMusicCaptivatingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_current);
        } else {
            Boolean captivateTrackIsEnabled = mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1);
            if (captivatingMusicIsActive && captivateTrackIsEnabled) {
                mMusicCaptivatingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_active);
            } else if (captivatingMusicIsActive) {
                mMusicCaptivatingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_disabled);
            } else if (captivateTrackIsEnabled) {
                mMusicCaptivatingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_inactive);
            } else {
                mMusicCaptivatingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_disabled);
            }
        }
        mMusicCaptivatingTrack2Button.setEnabled(havePeripheralAndConnected());
        // Track 2 follows the same four-state rule, checking CAPTIVATE_2 for current.
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_2) {
            mMusicCaptivatingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_current);
        } else {
            Boolean captivateTrackIsEnabled = mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_2);
            if (captivatingMusicIsActive && captivateTrackIsEnabled) {
                mMusicCaptivatingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_active);
            } else if (captivatingMusicIsActive) {
                mMusicCaptivatingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_disabled);
            } else if (captivateTrackIsEnabled) {
                mMusicCaptivatingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_inactive);
            } else {
                mMusicCaptivatingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_disabled);
            }
        }
        mMusicCaptivatingTrack3Button.setEnabled(havePeripheralAndConnected());
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_3) {
            mMusicCaptivatingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_current);
        } else {
            Boolean captivateTrackIsEnabled = mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_3);
            if (captivatingMusicIsActive && captivateTrackIsEnabled) {
                mMusicCaptivatingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_active);
            } else if (captivatingMusicIsActive) {
                mMusicCaptivatingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_disabled);
            } else if (captivateTrackIsEnabled) {
                mMusicCaptivatingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_inactive);
            } else {
                mMusicCaptivatingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_disabled);
            }
        }
        mMusicCaptivatingTrack4Button.setEnabled(havePeripheralAndConnected());
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_4) {
            mMusicCaptivatingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_current);
        } else {
            Boolean captivateTrackIsEnabled = mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_4);
            if (captivatingMusicIsActive && captivateTrackIsEnabled) {
                mMusicCaptivatingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_active);
            } else if (captivatingMusicIsActive) {
                mMusicCaptivatingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_disabled);
            } else if (captivateTrackIsEnabled) {
                mMusicCaptivatingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_inactive);
            } else {
                mMusicCaptivatingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_disabled);
            }
        }
        mMusicCaptivatingTrack5Button.setEnabled(havePeripheralAndConnected());
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5) {
            mMusicCaptivatingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_current);
        } else {
            Boolean captivateTrackIsEnabled = mLampSootherModel.isSongInCaptivePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5);
            if (captivatingMusicIsActive && captivateTrackIsEnabled) {
                mMusicCaptivatingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_active);
            } else if (captivatingMusicIsActive) {
                mMusicCaptivatingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_disabled);
            } else if (captivateTrackIsEnabled) {
                mMusicCaptivatingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_inactive);
            } else {
                mMusicCaptivatingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_disabled);
            }
        }
        mMusicSoothingImageButton.setEnabled(havePeripheralAndConnected());
        mMusicSoothingImageButton.setImageResource(soothingMusicIsActive ? R.drawable.lamp_soother_music_soothing_music_button_active : R.drawable.lamp_soother_music_soothing_music_button_inactive);
        mMusicSoothingTrack1Button.setEnabled(havePeripheralAndConnected());
        // Soothe buttons use the same image set and rule as captivate, keyed on
        // soothingMusicIsActive and the soothe playlist.
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1) {
            mMusicSoothingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_current);
        } else {
            Boolean soothTrackIsEnabled = mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1);
            if (soothingMusicIsActive && soothTrackIsEnabled) {
                mMusicSoothingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_active);
            } else if (soothingMusicIsActive) {
                mMusicSoothingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_disabled);
            } else if (soothTrackIsEnabled) {
                mMusicSoothingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_inactive);
            } else {
                mMusicSoothingTrack1Button.setImageResource(R.drawable.lamp_soother_music_1_button_disabled);
            }
        }
        mMusicSoothingTrack2Button.setEnabled(havePeripheralAndConnected());
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_2) {
            mMusicSoothingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_current);
        } else {
            Boolean soothTrackIsEnabled = mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_2);
            if (soothingMusicIsActive && soothTrackIsEnabled) {
                mMusicSoothingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_active);
            } else if (soothingMusicIsActive) {
                mMusicSoothingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_disabled);
            } else if (soothTrackIsEnabled) {
                mMusicSoothingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_inactive);
            } else {
                mMusicSoothingTrack2Button.setImageResource(R.drawable.lamp_soother_music_2_button_disabled);
            }
        }
        mMusicSoothingTrack3Button.setEnabled(havePeripheralAndConnected());
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_3) {
            mMusicSoothingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_current);
        } else {
            Boolean soothTrackIsEnabled = mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_3);
            if (soothingMusicIsActive && soothTrackIsEnabled) {
                mMusicSoothingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_active);
            } else if (soothingMusicIsActive) {
                mMusicSoothingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_disabled);
            } else if (soothTrackIsEnabled) {
                mMusicSoothingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_inactive);
            } else {
                mMusicSoothingTrack3Button.setImageResource(R.drawable.lamp_soother_music_3_button_disabled);
            }
        }
        mMusicSoothingTrack4Button.setEnabled(havePeripheralAndConnected());
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_4) {
            mMusicSoothingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_current);
        } else {
            Boolean soothTrackIsEnabled = mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_4);
            if (soothingMusicIsActive && soothTrackIsEnabled) {
                mMusicSoothingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_active);
            } else if (soothingMusicIsActive) {
                mMusicSoothingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_disabled);
            } else if (soothTrackIsEnabled) {
                mMusicSoothingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_inactive);
            } else {
                mMusicSoothingTrack4Button.setImageResource(R.drawable.lamp_soother_music_4_button_disabled);
            }
        }
        mMusicSoothingTrack5Button.setEnabled(havePeripheralAndConnected());
        if (soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_5) {
            mMusicSoothingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_current);
        } else {
            Boolean soothTrackIsEnabled = mLampSootherModel.isSongInSoothePlaylist(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_5);
            if (soothingMusicIsActive && soothTrackIsEnabled) {
                mMusicSoothingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_active);
            } else if (soothingMusicIsActive) {
                mMusicSoothingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_disabled);
            } else if (soothTrackIsEnabled) {
                mMusicSoothingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_inactive);
            } else {
                mMusicSoothingTrack5Button.setImageResource(R.drawable.lamp_soother_music_5_button_disabled);
            }
        }
        // Volume controls need a connected peripheral and a sound mode other than OFF. Minus also
        // needs a level above LEVEL_0, and plus a level below LEVEL_10.
        mMusicVolumeMinusImageButton.setEnabled(havePeripheralAndConnected() && soundModeIgnoringExpiring != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF && volumeLevel != FPBLEConstants.VOLUME.LEVEL_0);
        // The slider follows the shared volume even while disabled, and a null level puts it at 0.
        mMusicVolumeSliderView.setCurrentValue(volumeLevel != null ? volumeLevel.ordinal() : 0);
        mMusicVolumeSliderView.setEnabled(havePeripheralAndConnected() && soundModeIgnoringExpiring != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
        mMusicVolumePlusImageButton.setEnabled(havePeripheralAndConnected() && soundModeIgnoringExpiring != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF && volumeLevel != FPBLEConstants.VOLUME.LEVEL_10);
    }

    private void updateSoundEffectsUI() {
        FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER soundModeIgnoringExpiring = getSoundModeIgnoringExpiring();
        FPBLEConstants.VOLUME volumeLevel = mLampSootherModel.getVolumeLevel();

        // Only the six effect modes fill the label; music tracks and OFF hide the image and clear
        // the text.
        switch (soundModeIgnoringExpiring) {
            case PINK_NOISE:
                mSoundEffectsCurrentTrackImageView.setVisibility(View.VISIBLE);
                mSoundEffectsCurrentTrackTextView.setText(R.string.lampSootherActivity_SoundEffectsPinkNoiseTitle);
                break;
            case BROWN_NOISE:
                mSoundEffectsCurrentTrackImageView.setVisibility(View.VISIBLE);
                mSoundEffectsCurrentTrackTextView.setText(R.string.lampSootherActivity_SoundEffectsBrownNoiseTitle);
                break;
            case OCEAN_WAVES:
                mSoundEffectsCurrentTrackImageView.setVisibility(View.VISIBLE);
                mSoundEffectsCurrentTrackTextView.setText(R.string.lampSootherActivity_SoundEffectsOceanWavesTitle);
                break;
            case NIGHTTIME_OUTDOOR:
                mSoundEffectsCurrentTrackImageView.setVisibility(View.VISIBLE);
                mSoundEffectsCurrentTrackTextView.setText(R.string.lampSootherActivity_SoundEffectsNighttimeOutdoorTitle);
                break;
            case WIND:
                mSoundEffectsCurrentTrackImageView.setVisibility(View.VISIBLE);
                mSoundEffectsCurrentTrackTextView.setText(R.string.lampSootherActivity_SoundEffectsWindTitle);
                break;
            case WOMB:
                mSoundEffectsCurrentTrackImageView.setVisibility(View.VISIBLE);
                mSoundEffectsCurrentTrackTextView.setText(R.string.lampSootherActivity_SoundEffectsWombTitle);
                break;
            default:
                mSoundEffectsCurrentTrackImageView.setVisibility(View.INVISIBLE);
                mSoundEffectsCurrentTrackTextView.setText("");
                break;
        }

        mSoundEffectsPinkNoiseImageButton.setEnabled(havePeripheralAndConnected());
        // Each effect icon is active only when the masked sound mode is that effect.
        mSoundEffectsPinkNoiseImageButton.setImageResource(soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.PINK_NOISE ? R.drawable.lamp_soother_sound_effects_pink_noise_button_active : R.drawable.lamp_soother_sound_effects_pink_noise_button_inactive);
        mSoundEffectsBrownNoiseImageButton.setEnabled(havePeripheralAndConnected());
        mSoundEffectsBrownNoiseImageButton.setImageResource(soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.BROWN_NOISE ? R.drawable.lamp_soother_sound_effects_brown_noise_button_active : R.drawable.lamp_soother_sound_effects_brown_noise_button_inactive);
        mSoundEffectsOceanWavesImageButton.setEnabled(havePeripheralAndConnected());
        mSoundEffectsOceanWavesImageButton.setImageResource(soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OCEAN_WAVES ? R.drawable.lamp_soother_sound_effects_ocean_waves_button_active : R.drawable.lamp_soother_sound_effects_ocean_waves_button_inactive);
        mSoundEffectsNighttimeOutdoorImageButton.setEnabled(havePeripheralAndConnected());
        mSoundEffectsNighttimeOutdoorImageButton.setImageResource(soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.NIGHTTIME_OUTDOOR ? R.drawable.lamp_soother_sound_effects_nighttime_outdoor_button_active : R.drawable.lamp_soother_sound_effects_nighttime_outdoor_button_inactive);
        mSoundEffectsWindImageButton.setEnabled(havePeripheralAndConnected());
        mSoundEffectsWindImageButton.setImageResource(soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.WIND ? R.drawable.lamp_soother_sound_effects_wind_button_active : R.drawable.lamp_soother_sound_effects_wind_button_inactive);
        mSoundEffectsWombImageButton.setEnabled(havePeripheralAndConnected());
        mSoundEffectsWombImageButton.setImageResource(soundModeIgnoringExpiring == FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.WOMB ? R.drawable.lamp_soother_sound_effects_womb_button_active : R.drawable.lamp_soother_sound_effects_womb_button_inactive);
        // Same enabling rule as the music volume controls, over the same volume value.
        mSoundEffectsVolumeMinusImageButton.setEnabled(havePeripheralAndConnected() && soundModeIgnoringExpiring != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF && volumeLevel != FPBLEConstants.VOLUME.LEVEL_0);
        mSoundEffectsVolumeSliderView.setCurrentValue(volumeLevel != null ? volumeLevel.ordinal() : 0);
        mSoundEffectsVolumeSliderView.setEnabled(havePeripheralAndConnected() && soundModeIgnoringExpiring != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
        mSoundEffectsVolumePlusImageButton.setEnabled(havePeripheralAndConnected() && soundModeIgnoringExpiring != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF && volumeLevel != FPBLEConstants.VOLUME.LEVEL_10);
    }

    private void updateTimersUI() {
        FPSmartModel.TIMER_SETTING lightsTimerSetting = mLampSootherModel.getLightsTimer();
        FPSmartModel.TIMER_SETTING soundTimerSetting = mLampSootherModel.getSoundTimerSetting();

        mTimersLightTimerTextView.setEnabled(havePeripheralAndConnected());
        mTimersLightTimerSpinner.setEnabled(havePeripheralAndConnected());
        // Finds the position whose value equals the model's light timer, comparing by identity. If
        // none matches, including a null setting, the selection stays as it was. E.g.
        // TIMER_VALUE_45_MIN selects position 6.
        for(int i = 0; i < mLightTimerValuesArrayList.size(); ++i) {
            if (mLightTimerValuesArrayList.get(i) == lightsTimerSetting) {
                mTimersLightTimerSpinner.setSelection(i);
                break;
            }
        }
        mTimersSoundTimerTextView.setEnabled(havePeripheralAndConnected());
        mTimersSoundTimerSpinner.setEnabled(havePeripheralAndConnected());
        // Same search for the sound timer. The resulting selection reaches onItemSelected, whose
        // guard sends nothing because the values agree.
        for(int i = 0; i < mSoundTimerValuesArrayList.size(); ++i) {
            if (mSoundTimerValuesArrayList.get(i) == soundTimerSetting) {
                mTimersSoundTimerSpinner.setSelection(i);
                break;
            }
        }
    }

    private void updateSleepStagesUI() {
        FPLampSootherModel.SLEEP_STAGES_MODE sleepStagesMode = mLampSootherModel.getSleepStagesMode();
        FPLampSootherModel.SLEEP_STAGE_TIMER captivateSleepStageTimer = mLampSootherModel.getCaptiveSleepStageTimer();
        FPLampSootherModel.SLEEP_STAGE_TIMER sootheSleepStageTimer = mLampSootherModel.getSootheSleepStageTimer();
        FPLampSootherModel.SLEEP_STAGE_TIMER sleepSleepStageTimer = mLampSootherModel.getSleepSleepStageTimer();

        // The stage slider is enabled only while sleep stages run, so a stage can be changed only
        // after sleep stages have started.
        mSleepStagesSliderView.setEnabled(havePeripheralAndConnected() && mLampSootherModel.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.OFF);
        // OFF and CAPTIVATE both place the slider at 0, SOOTHER at 1 and SLEEP at 2, the inverse
        // of the slider listener's mapping.
        switch (sleepStagesMode) {
            case OFF:
            case CAPTIVATE:
                mSleepStagesSliderView.setCurrentValue(0);
                break;
            case SOOTHER:
                mSleepStagesSliderView.setCurrentValue(1);
                break;
            case SLEEP:
                mSleepStagesSliderView.setCurrentValue(2);
                break;
        }
        mSleepStagesCaptivateTimerTextView.setEnabled(havePeripheralAndConnected());
        mSleepStagesCaptivateTimerSpinner.setEnabled(havePeripheralAndConnected());
        // Identity search over the ten-entry captivate list; a value not in the list leaves the
        // selection unchanged.
        for(int i = 0; i < mCaptivateTimerValuesArrayList.size(); ++i) {
            if (mCaptivateTimerValuesArrayList.get(i) == captivateSleepStageTimer) {
                mSleepStagesCaptivateTimerSpinner.setSelection(i);
                break;
            }
        }
        mSleepStagesSootheTimerTextView.setEnabled(havePeripheralAndConnected());
        mSleepStagesSootheTimerSpinner.setEnabled(havePeripheralAndConnected());
        // Same search over the soothe list, which also has ten entries and no continuous option.
        for(int i = 0; i < mSootheTimerValuesArrayList.size(); ++i) {
            if (mSootheTimerValuesArrayList.get(i) == sootheSleepStageTimer) {
                mSleepStagesSootheTimerSpinner.setSelection(i);
                break;
            }
        }
        mSleepStagesSleepTimerTextView.setEnabled(havePeripheralAndConnected());
        mSleepStagesSleepTimerSpinner.setEnabled(havePeripheralAndConnected());
        // The sleep list includes continuous, so that value gets position 10.
        for(int i = 0; i < mSleepTimerValuesArrayList.size(); ++i) {
            if (mSleepTimerValuesArrayList.get(i) == sleepSleepStageTimer) {
                mSleepStagesSleepTimerSpinner.setSelection(i);
                break;
            }
        }
    }

    private void updateResetAllSettingsUI() {
        // Reset is offered only with a connected peripheral, like the other controls.
        mResetAllSettingsButton.setEnabled(havePeripheralAndConnected());
    }
}
