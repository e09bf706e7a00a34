/*
 * Presenter for a lamp-and-soother device screen. It turns view events into requests on the
 * FPLampSootherModel from getFPModel(), and updateUI mirrors the model's state back to the view
 * and records an on/off power flag. Per-device data (song lists, colour palettes, power flag, a
 * snapshot of the controls, the last song) lives in a DSGlobalItem read and written through
 * SharedPrefManager. Two preset slots come from the cached server settings in
 * fetchPresetValuesFromServer. Saving a preset uploads it through the Retrofit callbacks and then
 * fetches again. Most control handlers act only while no sleep stage is running; otherwise they
 * show an exit dialog, held back by the static mExitSleepDialog flag until a sleep-stage handler
 * clears it.
 */
package com.wellevex.selnotra.ui.presenter;

import android.content.res.Resources;
import android.os.Bundle;

import com.selnotra.widgetlib.widgets.WidgetAddColorPalette;
import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.ColorPaletteUnit;
import com.selnotra.widgetlib.widgets.model.DSCustomPlaylistItem;
import com.selnotra.widgetlib.widgets.model.DSEditPlaylist;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.models.FPLampSootherModel;
import com.google.gson.Gson;
import com.wellevex.selnotra.App;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.Utils;
import com.wellevex.selnotra.pojos.DSDevicePreset;
import com.wellevex.selnotra.pojos.DSGlobalItem;
import com.wellevex.selnotra.pojos.DSPreset;
import com.wellevex.selnotra.pojos.DSPresetItem;
import com.wellevex.selnotra.pojos.DSPresetList;
import com.wellevex.selnotra.ui.fragments.interfaces.IDeluxeSootherFragmentView;
import com.wellevex.selnotra.ui.presenter.interfaces.IDeluxeSootherFrgPresenter;
import com.wellevex.selnotra.util.SharedPrefManager;
import com.ellalin.api.EllalinApi;
import com.ellalin.common.app.BaseApplication;
import com.ellalin.common.ble.Constants;
import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.events.ServiceNetworkEvent;
import com.ellalin.pojos.OtherSettings;
import com.ellalin.pojos.PresetSettings;
import com.ellalin.pojos.ProductSettings;
import com.ellalin.pojos.ProductSettingsRequestBody;
import com.ellalin.pojos.ProductSettingsResponseBody;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeluxeSootherFrgPresenterImpl extends BaseControlFrgPresenterImpl<FPLampSootherModel> implements IDeluxeSootherFrgPresenter {
    private static final String TAG = "DeluxeSootherFrgPresenterImpl";

    /**
     * Server settings as last returned by getServerPresets; both upload paths reload it before
     * building a request, so it is never reused across uploads.
     */
    ProductSettings mDSProductSettings;
    /**
     * Palette list from the most recent sequence change, or the default palettes when nothing else
     * set it; loadSelectedControls copies it into every snapshot and fills it with defaults if it
     * is still null.
     */
    private ArrayList<ColorPalette> mColorPaletteList;
    /**
     * Static, so every presenter instance shares it; updateUI sets it true when any light, the
     * music or a sleep stage is active, and handleGlobalPowerChange reads it to pick the direction
     * of the power toggle.
     */
    public static boolean IS_DS_ON;


    /**
     * In-memory item that tracks whether a sleep stage is enabled; onSaveControls adds a controls
     * snapshot to it and writes it to preferences, so several handlers recreate it when it is null
     * rather than fail.
     */
    DSGlobalItem mdsPresetGlobalItem;

    /**
     * The same view object handed to the base class, kept with its specific interface type so the
     * sootherspecific view methods can be called.
     */
    private IDeluxeSootherFragmentView mDeluxeSootherFragmentView;
    /**
     * Last non-OFF sound mode seen by updateUI; handlePlayPause resumes with it, and
     * onPauseSaveControls stores it so play can still find a song after a restart.
     */
    private FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER mCurrentUserSelectedSleeperSoundMode = FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF;
    /**
     * Sleep stage mode last reported while a stage was active; updateUI takes its name to decide
     * which stage timer shows as running.
     */
    private FPLampSootherModel.SLEEP_STAGES_MODE mCurrentUserSelectedSleepMode = FPLampSootherModel.SLEEP_STAGES_MODE.OFF;

    /**
     * Same text as the name() of TIMER_SETTING.TIMER_VALUE_CONTINUOUS, which loadSelectedControls
     * stores, so presets built from the server and snapshots taken from the device hold the same
     * string for "no timer".
     */
    private static final String TIMER_NONE = "TIMER_VALUE_CONTINUOUS";
    /**
     * Preset numbers: 0 means no preset is selected, while 1 and 2 are the two slots; PRESET_MAX
     * is also the largest number of presets updatePresetSelectionUI handles, and PRESET_ZERO
     * doubles as a list index and a timer-reset value.
     */
    private static final int PRESET_ZERO = 0;
    private static final int PRESET_ONE = 1;
    private static final int PRESET_MAX = 2;
    /**
     * Static list of the presets parsed from the server, each with its slot number; save and
     * override work on a copy and only change it by fetching again after a successful upload.
     */
    private static ArrayList<DSPreset> mPresetList;
    /**
     * Preset item last selected or snapshotted; handleLightProjectionSequenceChange compares its
     * palette index to decide whether the preset highlight still applies.
     */
    private DSPresetItem mPresetItem;
    /**
     * Static name of the active sleep stage, or "NONE" when none is running; updateUI compares it
     * with the stage names to show one timer running and the others reset.
     */
    public static String mSleepStageMode = "NONE";
    /**
     * Static flag that is true while the exit-sleep message is up; displayExitDialog sets it, and
     * only the sleep toggle and exit handlers clear it.
     */
    public static Boolean mExitSleepDialog= false;

    /**
     * Keeps its own typed reference to the view besides the base class's reference, because the
     * control handlers call view methods that only IDeluxeSootherFragmentView declares.
     */
    public DeluxeSootherFrgPresenterImpl(@NotNull IDeluxeSootherFragmentView presentView) {
        super(presentView);

        this.mDeluxeSootherFragmentView = presentView;
    }

    @Override
    public void loadServerPresetValues() {
        LogUtil.debug(TAG,"load server preset");
        // Puts the preset area into its empty state first, slot 1 offered for saving, so the view
        // has a defined state while fetchPresetValuesFromServer rebuilds the list from cached
        // settings.
        mDeluxeSootherFragmentView.setPresetView(PRESET_ZERO); // default preset none selected
        mDeluxeSootherFragmentView.setPresetBottomView(PRESET_ONE);
        fetchPresetValuesFromServer();
    }

    @Override
    public void loadValuesForControls() {
        // Order matters: loadSongsList resets mdsPresetGlobalItem and empties mPresetList, the
        // preset load then refills the list, and updateControlUI ends in updatePresetSelectionUI,
        // which compares the live controls against that refilled list.
        loadSongsList();
        loadLightDefaultColors();
        loadServerPresetValues();
        checkForFirmwareUpdate();
        updateControlUI();
    }

    @Override
    public void loadSongsList() {
        DSGlobalItem mGlobalItem;
        ArrayList<DSEditPlaylist> mSongsList = null;
        // Stored lists win; the default playlists are used when there is no stored item or it has
        // no song list, and those defaults are shown but not saved here.
        mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(), mDeviceSerialID);
        if (null != mGlobalItem && null != mGlobalItem.getSongsList()) {
            mSongsList = mGlobalItem.getSongsList();
        }

        if (null == mSongsList) {
            mSongsList = getDefaultDSSongs();
        }
        this.mDeluxeSootherFragmentView.setDSSongLists(mSongsList);
        // Starts a fresh in-memory item with sleep stage disabled and drops any loaded presets, so
        // any caller that runs this after presets were loaded must fetch them again, as
        // resetDevicePreset does.
        mdsPresetGlobalItem = new DSGlobalItem();
        mdsPresetGlobalItem.setIsSleepStageEnabled(false);
        mPresetList = new ArrayList<>();
    }

    @Override
    public void handleControlNSleep(String mode) {
        // Compares case-insensitively: "controlstate" shows the control layout (false),
        // "sleepstate" shows the sleep layout (true), and any other string leaves the layout
        // unchanged.
        if(mode.equalsIgnoreCase("controlstate"))
            this.mDeluxeSootherFragmentView.setLayouts(false);
        else if(mode.equalsIgnoreCase("sleepstate"))
            this.mDeluxeSootherFragmentView.setLayouts(true);
    }

    @Override
    public void handleLightProjectionToggleChanged(Boolean mOn) {
        LogUtil.debug(TAG, "Set Star Projection lights On : " + mOn);
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null)
        {
            // isSleepStage returns true when no sleep stage is running, which is the only state
            // where this toggle reaches the device.
            if(isSleepStage()) {
                Boolean starProjectionModeOFF = false;

                // The current state counts as off only when the sequence mode is exactly OFF; any
                // other sequence counts as on.
                if (mDSlamp.getStarProjectionSequenceMode() == FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF) {
                    starProjectionModeOFF = true;
                }

                // Sends only when the requested state differs from the device: off and asked on
                // restores the previous sequence mode, on and asked off sends OFF; asking for the
                // state the device already has sends nothing.
                if ((starProjectionModeOFF && mOn) || (!starProjectionModeOFF && !mOn)) {
                    mDSlamp.sendStarProjectionModeRequest(mOn ? mDSlamp.getPreviousStarProjectionSequenceMode() : FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF);
                }
            }else {
                displayExitDialog();
            }
        }
    }
    @Override
    public void handleLightProjectionSequenceChange(int mSelected, ArrayList<ColorPalette> mColorPaletteList){
        // Stored before the model check, so later snapshots carry these palettes even if no device
        // model exists now.
        this.mColorPaletteList = mColorPaletteList;
        FPLampSootherModel mDSlamp = getFPModel();
        LogUtil.debug(TAG, "Set Soother lights SEQUENCE MODE: " + mSelected);

        // Marks the power flag on in preferences before any request, so a sequence change always
        // counts as turning the device on.
        enablePower();

        // If the chosen palette no longer matches the selected preset's palette index, the preset
        // highlight is cleared because the controls no longer equal that preset.
        if (mPresetItem != null && mSelected != mPresetItem.getSelectedColorPalate()) {
            mDeluxeSootherFragmentView.setSelectedPresetView(PRESET_ZERO);
        }

        if (mDSlamp != null) {
            if (isSleepStage()) {
                // Palette positions are zero-based and the sequence enum is looked up with
                // position + 1; loadSelectedControls and updateUI subtract 1 again, so position 0
                // maps to enum value 1 and back.
                if (FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.get(mSelected + 1) == FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.CUSTOM_SEQUENCE_COLORS) {

                    LogUtil.debug(TAG, "color mode custom");

                    // The custom palette is expected at index NO_OF_COLORS - 1, after the default
                    // palettes; a shorter list skips the colour requests but the mode request
                    // still goes out.
                    if (mColorPaletteList.size() >= WidgetAddColorPalette.NO_OF_COLORS) {
                        ArrayList<ColorPaletteUnit> SelectedColorList = null;
                        SelectedColorList = mColorPaletteList.get(WidgetAddColorPalette.NO_OF_COLORS - 1).getColorunits();
                        LogUtil.debug(TAG, "color mode size" + SelectedColorList.size());
                        // Three colour requests are always sent: one colour A gives A,A,A; two
                        // colours A,B give A,B,A; three or more give the first three in order; an
                        // empty palette sends none.
                        if (SelectedColorList.size() > 0) {
                            if (SelectedColorList.size() == 1) {
                                mDSlamp.sendStarProjectionCustomLedColorSequenceRequest(Utils.getDSColorEnumValue(SelectedColorList.get(0).getColorcode()));
                                mDSlamp.sendStarProjectionCustomLedColorSequenceRequest(Utils.getDSColorEnumValue(SelectedColorList.get(0).getColorcode()));
                                mDSlamp.sendStarProjectionCustomLedColorSequenceRequest(Utils.getDSColorEnumValue(SelectedColorList.get(0).getColorcode()));
                            } else if (SelectedColorList.size() == 2) {
                                mDSlamp.sendStarProjectionCustomLedColorSequenceRequest(Utils.getDSColorEnumValue(SelectedColorList.get(0).getColorcode()));
                                mDSlamp.sendStarProjectionCustomLedColorSequenceRequest(Utils.getDSColorEnumValue(SelectedColorList.get(1).getColorcode()));
                                mDSlamp.sendStarProjectionCustomLedColorSequenceRequest(Utils.getDSColorEnumValue(SelectedColorList.get(0).getColorcode()));
                            } else {
                                mDSlamp.sendStarProjectionCustomLedColorSequenceRequest(Utils.getDSColorEnumValue(SelectedColorList.get(0).getColorcode()));
                                mDSlamp.sendStarProjectionCustomLedColorSequenceRequest(Utils.getDSColorEnumValue(SelectedColorList.get(1).getColorcode()));
                                mDSlamp.sendStarProjectionCustomLedColorSequenceRequest(Utils.getDSColorEnumValue(SelectedColorList.get(2).getColorcode()));
                            }
                        }
                    }
                }
                // The mode is switched after the custom colours are sent, and this request also
                // covers every non-custom sequence.
                mDSlamp.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.get(mSelected + 1));
            }else {
                displayExitDialog();
            }
        }
    }

    @Override
    public void loadLightDefaultColors(){
        DSGlobalItem mGlobalItem;
        ArrayList<ColorPalette> mColorList = null;
        // A stored palette list is shown as is, while only the default branch assigns
        // mColorPaletteList, so after a stored load the field keeps whatever value it held before.
        mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(), mDeviceSerialID);
        if (mGlobalItem != null && mGlobalItem.getColorsList() != null) {
            mColorList = mGlobalItem.getColorsList();
        }

        if (mColorList != null) {
            mDeluxeSootherFragmentView.setStarProjectionColors(mColorList);
        }else {
            mColorList = getDefaultDSColorPallet();
            mColorPaletteList = mColorList;
            LogUtil.info(TAG, "color list" + mColorList.size());
            mDeluxeSootherFragmentView.setStarProjectionColors(mColorList);
        }
    }

    /**
     * Replays a stored snapshot through the same handlers the view uses, so each step is checked
     * against the device state and the sleep-stage rule; on/off toggles run first, then
     * brightness, speed and palette for outputs the preset has on, then song and volume, then
     * timers, and null fields are skipped.
     */
    public void loadPresetView(DSPresetItem mPreset){
        if(mPreset!=null) {
            if (mPreset.getColorPalletList() != null){
                this.mDeluxeSootherFragmentView.setStarProjectionColors(mPreset.getColorPalletList());
            }

            if(mPreset.getDSStarProjectionState()!=null){
                handleLightProjectionToggleChanged(mPreset.getDSStarProjectionState());
            }

            if(mPreset.getDSNightLightState()!=null){
                handleNightLightToggleChanged(mPreset.getDSNightLightState());
            }

            if(mPreset.getDSAnimalProjectionState()!=null) {
                handleAnimalProjectionToggleChanged(mPreset.getDSAnimalProjectionState());
            }

            // Brightness, speed and palette are only replayed when the preset has star projection
            // on, because applying them otherwise would run sequence change and enablePower.
            if(mPreset.getDSStarProjectionState()!=null && mPreset.getDSStarProjectionState()){
                handleLightProjectionBrightnessChanged(mPreset.getStarProjectionBrightnessLevel());
                handleLightProjectionSpeed(mPreset.getStarProjectionSpeed());
                if (mPreset.getColorPalletList() != null){
                    this.mDeluxeSootherFragmentView.setStarProjectionColors(mPreset.getColorPalletList());
                    // The palette list is pushed to the view again before the sequence change,
                    // which also stores it as mColorPaletteList for the next snapshot.
                    handleLightProjectionSequenceChange(mPreset.getSelectedColorPalate(),mPreset.getColorPalletList());
                }
            }

            if(mPreset.getDSNightLightState()!=null && mPreset.getDSNightLightState()){
                handleNLBrightnessChanged(mPreset.getNightLightBrightnessLevel());
            }

            if(mPreset.getDSAnimalProjectionState()!=null && mPreset.getDSAnimalProjectionState()) {
                handleAPBrightnessChanged(mPreset.getAnimalProjectionBrightnessLevel());
            }

            if(mPreset.getSongName()!=null){
                // "OFF" is the song sentinel that loadSelectedControls and
                // fetchPresetValuesFromServer store when no sound plays; any other name starts
                // playback, sets volume, then selects the named song.
                if(mPreset.getSongName().equals("OFF")) {
                    handlePlayPause(false);
                }else {
                    handlePlayPause(true);
                    handleVolumeChanged(mPreset.getVolumeLevel());
                }
                handleSelectedSongsList(mPreset.getSongMode()  , Utils.getSootherSongPreset(mPreset.getSongName()));
            }

            // Timer strings are turned into ints by Utils.getDSTimerIntValue; a result of 0 also
            // puts the matching timer view into its off state after the request is sent.
            int value=0;
            if(mPreset.getMusicTimer()!=null){
                value = Utils.getDSTimerIntValue(mPreset.getMusicTimer());
                handleMusicTimer(value);
                if(value == 0)
                    mDeluxeSootherFragmentView.setMusicTimerOff();
            }

            if(mPreset.getProjectionTimer()!=null){
                value = Utils.getDSTimerIntValue(mPreset.getProjectionTimer());
                handleLightTimer(value);
                if(value == 0)
                    mDeluxeSootherFragmentView.setProjectionTimerOff();
            }
        }
    }
    @Override
    public void saveLightprojectionCustomColor(ArrayList<ColorPalette> list){
        DSGlobalItem mGlobalItem;
        mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(), mDeviceSerialID);
        if(null!=mGlobalItem){
            mGlobalItem.setColorsList(list);
        } else {
            mGlobalItem = new DSGlobalItem();
            mGlobalItem.setmDeviceSerialId(mDeviceSerialID);
            mGlobalItem.setColorsList(list);
        }
        SharedPrefManager.SaveDSControlSetting(App.instance(), mDeviceSerialID, mGlobalItem);
    }
    @Override
    public void handleLightProjectionBrightnessChanged(int mBrightness) {
        LogUtil.debug(TAG, "Set StarProjection brightness : " + mBrightness);
        FPLampSootherModel mDSlamp = getFPModel();

        if (mDSlamp != null) {
            if(isSleepStage()) {
                if (mDSlamp.getStarProjectionBrightness().getValue() != mBrightness) {
                    mDSlamp.sendStarProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS.get(mBrightness));
                }
            }else{
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleLightProjectionSpeed(int speed) {
        FPLampSootherModel mDSlamp = getFPModel();
        if (null != mDSlamp) {
            FPLampSootherModel.PROJECTION_SPEED projectionspeed;
            if (speed == 1) {
                projectionspeed = FPLampSootherModel.PROJECTION_SPEED.SHORT;
            } else if(speed ==2){
                projectionspeed= FPLampSootherModel.PROJECTION_SPEED.MEDIUM;
            } else{
                projectionspeed= FPLampSootherModel.PROJECTION_SPEED.LONG;
            }

            LogUtil.debug(TAG, "handleStarProjectionColorSpeed: Set  speed" + mDSlamp.getStarProjectionSpeed() + " : " + projectionspeed);
            // Nothing is sent while the model has no speed yet; and since the sleep-stage check
            // follows the comparison, the exit dialog only appears when the speed would actually
            // change.
            if (null != mDSlamp.getStarProjectionSpeed()) {
                if (mDSlamp.getStarProjectionSpeed() != projectionspeed) {
                    LogUtil.debug(TAG, "Set light speed : " + speed);
                    if(isSleepStage())
                        mDSlamp.sendStarProjectionTimeDurationRequest(projectionspeed);
                    else
                        displayExitDialog();
                }
            }
        }

    }

    @Override
    public void handleAnimalProjectionToggleChanged(Boolean mOn) {
        LogUtil.debug(TAG, "Set Animal Projection lights On : " + mOn);

        FPLampSootherModel mDSlamp = getFPModel();

        if (mDSlamp != null) {
            if(isSleepStage()) {
                Boolean animalProjectionModeAllLedsOff = false;

                if (mDSlamp.getAnimalProjectionMode() == FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF) {
                    animalProjectionModeAllLedsOff = true;
                }

                if ((animalProjectionModeAllLedsOff && mOn) || (!animalProjectionModeAllLedsOff && !mOn)) {
                    LogUtil.debug(TAG, "Set Animal Projection lights On : " + mOn);
                    mDSlamp.sendAnimalProjectionModeRequest(mOn ? FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_ON : FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF);
                }
            }else {
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleAPBrightnessChanged(int mBrightness) {
        LogUtil.debug(TAG, "Set Animal Projection brightness : " + mBrightness);

        FPLampSootherModel mDSlamp = getFPModel();

        if (mDSlamp != null) {
            if(isSleepStage()) {
                if (mDSlamp.getAnimalProjectionBrightness().getValue() != mBrightness) {
                    mDSlamp.sendAnimalProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS.get(mBrightness));
                }
            }else {
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleNightLightToggleChanged(Boolean mOn) {
        LogUtil.debug(TAG, "Set Night  lights On : " + mOn);

        FPLampSootherModel mDSlamp = getFPModel();

        if (mDSlamp != null) {
            if(isSleepStage()) {
                Boolean nightLightModeOFF = false;

                if (mDSlamp.getNightlightMode() == FPLampSootherModel.NIGHTLIGHT_MODE.OFF) {
                    nightLightModeOFF = true;
                }

                if ((nightLightModeOFF && mOn) || (!nightLightModeOFF && !mOn)) {
                    mDSlamp.sendNightlightModeRequest(mOn ? FPLampSootherModel.NIGHTLIGHT_MODE.ON : FPLampSootherModel.NIGHTLIGHT_MODE.OFF);
                }
            }else {
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleNLBrightnessChanged(int mBrightness) {
        FPLampSootherModel mDSlamp = getFPModel();

        if (mDSlamp != null) {
            if(isSleepStage()) {
                if (mDSlamp.getNightlightBrightness().getValue() != mBrightness) {
                    LogUtil.debug(TAG, "Set Animal Projection brightness : " + mBrightness);
                    mDSlamp.sendNightlightBrightnessRequest(FPLampSootherModel.BRIGHTNESS.get(mBrightness));
                }
            }else {
                displayExitDialog();
            }
        }
    }

    @Override
    public void handlePlayPause(Boolean mPlaying) {
        LogUtil.debug(TAG, "Set music playing " + mPlaying);
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if(isSleepStage()) {
                if (mPlaying) {

                    if (mCurrentUserSelectedSleeperSoundMode!= FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF) {
                        mDSlamp.sendSoundModeRequest(mCurrentUserSelectedSleeperSoundMode);

                    } else if(getSongIfSoundModeIsOff() != null){

                        mDSlamp.sendSoundModeRequest(getSongIfSoundModeIsOff()!= FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF? getSongIfSoundModeIsOff():FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1);

                    }else {
                        mDSlamp.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.SOOTHER_1);
                    }

                } else {
                    mDSlamp.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);

                }
            }else {
                displayExitDialog();
            }

        }
    }

    @Override
    public void handleSelectedSongsList(int mSelected, String songName) {
        FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER mSelectedSong;
    mSelectedSong = Utils.getSootherSongEnumValue(songName);
    if(isSleepStage()) {
        FPLampSootherModel mDSModel = getFPModel();
        if (mDSModel != null) {
            LogUtil.debug(TAG, "Set selected song " + songName);
            mDSModel.sendSoundModeRequest(mSelectedSong);
        }
    }else {
        displayExitDialog();
    }

    }

    @Override
    public void handleSaveCustomSongsList(ArrayList<DSEditPlaylist> list) {
            DSGlobalItem mGlobalItem;
            mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(),mDeviceSerialID);
        if(null!=mGlobalItem){
                mGlobalItem.setSongsList(list);
        } else {
        mGlobalItem = new DSGlobalItem();
        mGlobalItem.setmDeviceSerialId(mDeviceSerialID);
        mGlobalItem.setSongsList(list);
        }
        SharedPrefManager.SaveDSControlSetting(App.instance(),mDeviceSerialID,mGlobalItem);
        mDeluxeSootherFragmentView.setDSSongLists(list);
    }

    @Override
    public void handleEditPlaylist() {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if(isSleepStage()) {
                DSGlobalItem mGlobalItem;
                ArrayList<DSEditPlaylist> mSongsList = null;
                mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(), mDeviceSerialID);
                if (null != mGlobalItem && null != mGlobalItem.getSongsList()) {
                    mSongsList = mGlobalItem.getSongsList();
                }

                if (null != mSongsList) {
                    this.mDeluxeSootherFragmentView.showEditPlaylistscreen(mSongsList);
                } else {
                    mSongsList = getDefaultDSSongs();
                    this.mDeluxeSootherFragmentView.showEditPlaylistscreen(mSongsList);
                }
            }else {
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleLightTimer(int mVal) {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if(isSleepStage()) {
                FPSmartModel.TIMER_SETTING mSelectedTimerVal;
                mSelectedTimerVal = Utils.getSleeperTimerEnumValue(mVal);
                mDSlamp.sendLightTimerRequest(mSelectedTimerVal);
                LogUtil.debug(TAG, "Set Light Timer Value : " + mSelectedTimerVal);
            }else {
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleLightTimerReset() {
        mDeluxeSootherFragmentView.setProjectionTimerReset();
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if(isSleepStage()) {
                FPSmartModel.TIMER_SETTING timerValue;
                LogUtil.debug(TAG, "Set Light Timer reset : ");
                timerValue = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
                if (mDSlamp.getLightsTimer() != timerValue) {
                    mDSlamp.sendLightTimerRequest(timerValue);
                }
            }else {
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleMusicTimer(int mVal) {
        LogUtil.info(TAG,"music timer "+mVal);
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if(isSleepStage()) {
                FPSmartModel.TIMER_SETTING mSelectedTimerVal;
                mSelectedTimerVal = Utils.getSleeperTimerEnumValue(mVal);
                mDSlamp.sendSoundTimerSettingRequest(mSelectedTimerVal);
                LogUtil.debug(TAG, "Set Music Timer Value : " + mSelectedTimerVal);
            }else {
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleMusicTimerReset() {
        mDeluxeSootherFragmentView.setMusicSoundTimerReset();
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if(isSleepStage()) {
                FPSmartModel.TIMER_SETTING timerValue;
                LogUtil.debug(TAG,"handleMusicResetTimerClick ");
                timerValue = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
                if (mDSlamp.getSoundTimerSetting() != timerValue) {
                    mDSlamp.sendSoundTimerSettingRequest(timerValue);
                }
            }else{
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleVolumeChanged(int level) {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if(isSleepStage()) {
                mDSlamp.sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.get(level));
            }else{
                displayExitDialog();
            }
        }
    }

    @Override
    public void handleSavePreset(int mType) {
        Boolean mPresetMatch = false,mPresetPositionMatch=false;
        LogUtil.debug(TAG,"prest save");
        mDeluxeSootherFragmentView.setPresetBottomView(mType);

        mPresetItem = loadSelectedControls();

        DSPreset mPreset = new DSPreset();
        mPreset.setDSPresetNum(mType);
        mPreset.setDSPresetItem(mPresetItem);

        ArrayList<DSPreset> mList = new ArrayList<>();
        // Works on a copy so the static list stays as the server last returned it; it only changes
        // when the upload succeeds and the fetch runs again.
        mList.addAll(mPresetList);

        for(int i=0;i<mList.size();i++) {
            // Matching depends on DSPresetItem.equals over the whole snapshot, palette list
            // included, so one different colour makes the presets count as different.
            if (mPresetItem.equals(mList.get(i).getDSPresetItem())) {
                mPresetMatch = true;
                mDeluxeSootherFragmentView.setPresetMessageView(mList.get(i).getDSPresetNum());
            }
        }

        if(!mPresetMatch) {
            for(int i=0;i<mList.size();i++) {
                if (mList.get(i).getDSPresetNum() == mType) {
                    mPresetPositionMatch = true;
                    LogUtil.debug(TAG,"override prest save"+mPresetPositionMatch);
                    mDeluxeSootherFragmentView.setPresetOverrideView(mType);
                }
            }
        }

        if(!mPresetMatch && !mPresetPositionMatch){
            LogUtil.debug(TAG,"prest new save");
            mList.add(mPreset);
            updateDevicePreset(mList);
        }

    }

    @Override
    public void handlePresetSelect(int mType){
        LogUtil.info(TAG,"preset select"+mType);
        if(isSleepStage()) {
            if (mPresetList != null) {
                for (int i = 0; i < mPresetList.size(); i++) {
                    if (mPresetList.get(i).getDSPresetNum() == mType) {
                        mPresetItem = mPresetList.get(i).getDSPresetItem();
                    }
                }

                if (mPresetItem != null) {
                    mDeluxeSootherFragmentView.setSelectedPresetView(mType);
                    loadPresetView(mPresetItem);
                }
            }
        }else {
            displayExitDialog();
        }
    }

    /**
     * Shows the message only once: the flag stays set until handleSleepStageToggleChanged or
     * handleExitSleepstage clears it, so a preset replay that trips several handlers shows one
     * dialog.
     */
    private void displayExitDialog(){
        if(!mExitSleepDialog) {
            displayExitMessage();
            handleExitSleepstageDialog(true);
        }
    }

    @Override
    public void handlePresetOverride(int mType){

        mPresetItem = loadSelectedControls();

        DSPreset mPreset = new DSPreset();
        mPreset.setDSPresetItem(mPresetItem);
        mPreset.setDSPresetNum(mType);

        ArrayList<DSPreset> mList = new ArrayList<>();
        mList.addAll(mPresetList);

        for(int i=0;i<mList.size();i++) {
            if (mList.get(i).getDSPresetNum() == mType) {
                mList.set(i, mPreset);
            }
        }
        mDeluxeSootherFragmentView.setSelectedPresetView(mType);
        updateDevicePreset(mList);
    }

    /**
     * Sets the preset views from the list: no presets shows 0; one preset shows its number and
     * offers the other slot (1 offers 2, 2 offers 1); two presets offer slot 1 and show PRESET_MAX
     * + 1 for both; more than two leaves these views unchanged.
     */
    private void updatePresetSelectionUI(){
        mPresetItem = loadSelectedControls();
        Boolean isPresetselected = false;

        if(mPresetList!=null) {
            int mPresetCount = mPresetList.size();
            if (mPresetCount == PRESET_ZERO) {
                mDeluxeSootherFragmentView.setPresetView(PRESET_ZERO);
            } else if (mPresetCount == PRESET_ONE) {
                mDeluxeSootherFragmentView.setPresetView(mPresetList.get(PRESET_ZERO).getDSPresetNum());
                LogUtil.info(TAG,"preeset num"+mPresetList.get(PRESET_ZERO).getDSPresetNum());
                if (mPresetList.get(PRESET_ZERO).getDSPresetNum() == PRESET_ONE)
                    mDeluxeSootherFragmentView.setPresetBottomView(PRESET_MAX);
                else
                    mDeluxeSootherFragmentView.setPresetBottomView(PRESET_ONE);
            } else {
                if (mPresetCount == PRESET_MAX) {
                    mDeluxeSootherFragmentView.setPresetBottomView(PRESET_ONE);
                    mDeluxeSootherFragmentView.setPresetView(PRESET_MAX + 1);
                }
            }

            // Highlights each preset equal to the live snapshot, the last such one winning, and
            // falls back to 0 when none match.
            for (int i = 0; i < mPresetList.size(); i++) {
                LogUtil.info(TAG,"preset comparision"+mPresetList.get(i).getDSPresetNum());
                if (mPresetItem.equals(mPresetList.get(i).getDSPresetItem())) {
                    isPresetselected = true;
                    mDeluxeSootherFragmentView.setSelectedPresetView(mPresetList.get(i).getDSPresetNum());
                }
            }

            if (!isPresetselected){
                mDeluxeSootherFragmentView.setSelectedPresetView(PRESET_ZERO);
            }
        }else {
            mDeluxeSootherFragmentView.setSelectedPresetView(PRESET_ZERO);
            mDeluxeSootherFragmentView.setPresetView(PRESET_ZERO);
            mDeluxeSootherFragmentView.setPresetBottomView(PRESET_ONE);
        }
    }

    @Override
    public void handleResetSetting(Boolean mType){
        resetDevicePreset();
    }

    @Override
    public void handleGlobalPowerChange(Boolean mEnable) {
        // The requested state is the opposite of the current device state
        Boolean powerOn = !IS_DS_ON;
        LogUtil.info(TAG,"power status "+powerOn);
        if(powerOn){
            setDeviceControlOn();
        } else{
            setDeviceControlOff();
        }
    }

    @Override
    public void updateControlUI() {
        updateUI();
    }

    @Override
    public void handleSleepStageToggleChanged(Boolean mOn) {
        handleExitSleepstageDialog(false);
        FPLampSootherModel mDSlamp = getFPModel();
        LogUtil.debug(TAG, "Set Sleep Stage : " + mOn+":"+(mDSlamp != null ? mDSlamp.getSleepStagesMode() : null));
        if(null == mdsPresetGlobalItem){
            mdsPresetGlobalItem = new DSGlobalItem();
        }
        if (mDSlamp != null) {

            if (mOn) {

                if (mDSlamp.getSleepStagesMode() == FPLampSootherModel.SLEEP_STAGES_MODE.OFF) {

                    mDSlamp.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.CAPTIVATE);

                    mdsPresetGlobalItem.setIsSleepStageEnabled(true);

                }
            } else {

                mDSlamp.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.OFF);

                mdsPresetGlobalItem.setIsSleepStageEnabled(false);
            }
        }
    }

    @Override
    public void handleSleepStage(int mStage) {
        FPLampSootherModel mDSlamp = getFPModel();
        if(null == mdsPresetGlobalItem){
            mdsPresetGlobalItem = new DSGlobalItem();
        }
        switch (mStage) {
            case 0:
                if (mDSlamp != null) {
                    LogUtil.debug(TAG, "Set Sleep Stage : off");

                    mdsPresetGlobalItem.setIsSleepStageEnabled(false);
                    if (mDSlamp.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.OFF) {
                        mDSlamp.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.OFF);
                    }
                }
                break;
            case 1:
                enablePower();
                LogUtil.debug(TAG, "Set Sleep Stage : settle");
                if (mDSlamp != null) {

                    mdsPresetGlobalItem.setIsSleepStageEnabled(true);
                    if (mDSlamp.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.CAPTIVATE) {
                        mDSlamp.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.CAPTIVATE);
                    }
                }
                break;
            case 2:
                enablePower();
                LogUtil.debug(TAG, "Set Sleep Stage : soothe");
                if (mDSlamp != null) {

                    mdsPresetGlobalItem.setIsSleepStageEnabled(true);
                    if (mDSlamp.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.SOOTHER) {
                        mDSlamp.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.SOOTHER);
                    }
                }
                break;
            case 3:
                enablePower();
                if (mDSlamp != null) {
                    LogUtil.debug(TAG, "Set Sleep Stage : sleep");
                    mdsPresetGlobalItem.setIsSleepStageEnabled(true);
                    if (mDSlamp.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.SLEEP) {
                        mDSlamp.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.SLEEP);
                    }
                }
                break;
        }

    }

    @Override
    public void handleSleepQuery() {
        String mTitleQuery = null;
        if(AccountManagement.getInstance(App.instance()).getChild()!=null)
            mTitleQuery = AccountManagement.getInstance(App.instance()).getChild().getFirstName() + Utils.getString(R.string.apostrophe_s);
        else
            mTitleQuery = "";
        mDeluxeSootherFragmentView.setSleepQuery(mTitleQuery);
    }

    @Override
    public void handleSettleTimer(int time) {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
                if (mDSlamp.getCaptiveSleepStageTimer() != Utils.getSleepStageTimerEnumValue(time)) {
                    mDSlamp.sendCaptiveSleepStageTimerRequest(Utils.getSleepStageTimerEnumValue(time));
                }
        }
    }

    @Override
    public void handleSoothTimer(int time) {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if (mDSlamp.getSootheSleepStageTimer() != Utils.getSleepStageTimerEnumValue(time)) {
                mDSlamp.sendSootheSleepStageTimerRequest(Utils.getSleepStageTimerEnumValue(time));
            }
        }
    }

    @Override
    public void handleSleepTimer(int time) {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if (mDSlamp.getSleepSleepStageTimer() != Utils.getSleepStageTimerEnumValue(time)) {
                mDSlamp.sendSleepSleepStageTimerRequest(Utils.getSleepStageTimerEnumValue(time));
            }
        }
    }

    @Override
    public void handleSettleTimerReset( String s) {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
                mDSlamp.sendCaptiveSleepStageTimerRequest(Utils.getSleepStageTimerEnumValue(PRESET_ZERO));
        }
    }

    @Override
    public void handleSootheTimerReset(String s) {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            mDSlamp.sendSootheSleepStageTimerRequest(Utils.getSleepStageTimerEnumValue(PRESET_ZERO));
        }
    }

    @Override
    public void handleSleepTimerReset(String s) {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
           mDSlamp.sendSleepSleepStageTimerRequest(Utils.getSleepStageTimerEnumValue(PRESET_ZERO));
        }
    }

    @Override
    public void handleExitSleepstage(Boolean mExit){
        LogUtil.debug(TAG, "Set Sleep Stage exit: " + mExit);

        FPLampSootherModel mDSlamp = getFPModel();
        if(null == mdsPresetGlobalItem){
            mdsPresetGlobalItem = new DSGlobalItem();
        }
        if (mDSlamp != null) {

            if (mDSlamp.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.OFF) {

                mdsPresetGlobalItem.setIsSleepStageEnabled(false);
                this.mDeluxeSootherFragmentView.setSleepMode("NONE");
                mSleepStageMode="NONE";
                mDSlamp.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.OFF);
            }
        }
        onResumeControls();
        handleExitSleepstageDialog(false);
    }

    @Override
    public void handleExitSleepstageDialog(Boolean mExitSleepDialog){
        DeluxeSootherFrgPresenterImpl.mExitSleepDialog = mExitSleepDialog;
    }

    @Override
    public DSPresetItem loadSelectedControls() {
        DSPresetItem mItem = new DSPresetItem();
        FPLampSootherModel mDSmodel = getFPModel();
        if (null != mDSmodel) {

            if(mDSmodel.getStarProjectionSequenceMode()!= FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF){
                mItem.setDSStarProjectionState(true);
            }else{
                mItem.setDSStarProjectionState(false);
            }

            mItem.setStarProjectionBrightnessLevel(mDSmodel.getStarProjectionBrightness().getValue());

            mItem.setSelectedColorPalate(mDSmodel.getStarProjectionSequenceMode().getValue()-1);

            FPLampSootherModel.PROJECTION_SPEED speed = mDSmodel.getStarProjectionSpeed();
            int speedintvalue;
            if (speed != null) {
                if (speed == FPLampSootherModel.PROJECTION_SPEED.SHORT)
                    speedintvalue = 1;
                else if (speed == FPLampSootherModel.PROJECTION_SPEED.MEDIUM)
                    speedintvalue = 2;
                else
                    speedintvalue = 3;
                mItem.setStarProjectionSpeed(speedintvalue);
            }

            // Falls back to the default palettes so a snapshot taken before any palette change
            // still carries a list for equals and upload.
            if (mColorPaletteList==null) {
                mColorPaletteList = getDefaultDSColorPallet();
            }
            mItem.setColorPalletList(mColorPaletteList);

            if(mDSmodel.getNightlightMode()!= FPLampSootherModel.NIGHTLIGHT_MODE.OFF){
                mItem.setDSNightLightState(true);
            }else {
                mItem.setDSNightLightState(false);
            }

            mItem.setNightLightBrightnessLevel(mDSmodel.getNightlightBrightness().getValue());

            if(mDSmodel.getAnimalProjectionMode()!= FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF){
                mItem.setDSAnimalProjectionState(true);
            }else {
                mItem.setDSAnimalProjectionState(false);
            }

            mItem.setAnimalProjectionBrightnessLevel(mDSmodel.getAnimalProjectionBrightness().getValue());

            if(mDSmodel.getSoundMode()!= FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF){
                mItem.setSongName(mDSmodel.getSoundMode().getSongName());
                mItem.setIsMusicPlaying(true);
            }else {
                mItem.setSongName("OFF");
                mItem.setIsMusicPlaying(false);
            }

            mItem.setVolumeLevel(mDSmodel.getVolumeLevel().getValue());

            // Music timer is kept only while a song plays, so two snapshots that differ only in an
            // unused timer still compare equal.
            if(mDSmodel.getSoundMode()!= FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF){
                mItem.setMusicTimer(mDSmodel.getSoundTimerSetting().name());
            }else {
                mItem.setMusicTimer("TIMER_VALUE_CONTINUOUS");
            }

            // The light timer applies to all three light outputs, so it is kept when any one of
            // them is on.
            if(mDSmodel.getStarProjectionSequenceMode()!= FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF ||
                    mDSmodel.getAnimalProjectionMode()!=FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF ||
                    mDSmodel.getNightlightMode()!= FPLampSootherModel.NIGHTLIGHT_MODE.OFF){
                mItem.setProjectionTimer(mDSmodel.getLightsTimer().name());
            }else {
                mItem.setProjectionTimer("TIMER_VALUE_CONTINUOUS");
            }
        }
        return mItem;
    }
    /**
     * Flattens the preset list into PresetSettings: the entry numbered 1 fills the preset-1 fields
     * and every other entry fills the preset-2 fields, so two entries with number 2 would write
     * preset 2 twice. The result is always uploaded, empty when the list is null.
     */
    private void updateDevicePreset(ArrayList<DSPreset> mPresetList){
        DSPresetItem mPresetOne,mPresetTwo;
        PresetSettings mSetting = new PresetSettings();

        if(mPresetList!=null) {
            for (int i = 0; i < mPresetList.size(); i++) {
                if (mPresetList.get(i).getDSPresetNum() == 1) {
                    mPresetOne = mPresetList.get(i).getDSPresetItem();
                    if(mPresetOne.getSongName() != null)
                        mSetting.setSootherPreset1SoundMode(mPresetOne.getSongName());
                    mSetting.setSootherPreset1LightTimer(Utils.getDSTimerIntValue(mPresetOne.getProjectionTimer()));
                    mSetting.setSootherPreset1SoundTimer(Utils.getDSTimerIntValue(mPresetOne.getMusicTimer()));
                    if(mPresetOne.getDSAnimalProjectionState()!=null)
                        mSetting.setSootherPreset1IsAnimalOn(mPresetOne.getDSAnimalProjectionState());
                    if(mPresetOne.getDSNightLightState()!=null)
                        mSetting.setSootherPreset1IsNightLightOn(mPresetOne.getDSNightLightState());
                    // With exactly 3 units all three colours are written, with 2 units the first
                    // two, and otherwise only the first, if any. Colour fields not written keep
                    // their default in PresetSettings.
                    if(mPresetOne.getColorPalletList()!=null&&mPresetOne.getColorPalletList().size()>3) {
                        // Custom colours are read from palette index 3 and only when more than
                        // three palettes exist; each colour code is mapped to its enum and sent as
                        // the lowercased text of that enum.
                        ArrayList<ColorPaletteUnit> mPalletList = mPresetOne.getColorPalletList().get(3).getColorunits();
                        if(mPalletList.size() ==3 ) {
                            mSetting.setSootherLedCustomColor1(Utils.getDSColorEnumValue(mPalletList.get(0).getColorcode()).toString().toLowerCase());
                            mSetting.setSootherLedCustomColor2(Utils.getDSColorEnumValue(mPalletList.get(1).getColorcode()).toString().toLowerCase());
                            mSetting.setSootherLedCustomColor3(Utils.getDSColorEnumValue(mPalletList.get(2).getColorcode()).toString().toLowerCase());
                        }else if(mPalletList.size() ==2){
                            mSetting.setSootherLedCustomColor1(Utils.getDSColorEnumValue(mPalletList.get(0).getColorcode()).toString().toLowerCase());
                            mSetting.setSootherLedCustomColor2(Utils.getDSColorEnumValue(mPalletList.get(1).getColorcode()).toString().toLowerCase());
                        }else if(!mPalletList.isEmpty()){
                            mSetting.setSootherLedCustomColor1(Utils.getDSColorEnumValue(mPalletList.get(0).getColorcode()).toString().toLowerCase());
                        }
                    }
                    // The stored palette index is turned into the server's sequence value;
                    // fetchPresetValuesFromServer maps it back with Utils.DSColorSequencePreset.
                    mSetting.setSootherPreset1StarColorSequence(Utils.getDSColorSequencePresetValue(mPresetOne.getSelectedColorPalate()));
                    mSetting.setSootherPreset1StarPBrightness(mPresetOne.getStarProjectionBrightnessLevel());
                    mSetting.setSootherPreset1AnimalPBrightness(mPresetOne.getAnimalProjectionBrightnessLevel());
                    mSetting.setSootherPreset1LightPBrightness(mPresetOne.getNightLightBrightnessLevel());
                    mSetting.setSootherPreset1Volume(mPresetOne.getVolumeLevel());
                    mSetting.setSootherPreset1ProjectionSpeed(mPresetOne.getStarProjectionSpeed());
                }else {
                    mPresetTwo = mPresetList.get(i).getDSPresetItem();
                    mSetting.setSootherPreset2StarColorSequence(Utils.getDSColorSequencePresetValue(mPresetTwo.getSelectedColorPalate()));
                    if(mPresetTwo.getSongName() != null)
                        mSetting.setSootherPreset2SoundMode(mPresetTwo.getSongName());
                    mSetting.setSootherPreset2LightTimer(Utils.getDSTimerIntValue(mPresetTwo.getProjectionTimer()));
                    mSetting.setSootherPreset2SoundTimer(Utils.getDSTimerIntValue(mPresetTwo.getMusicTimer()));
                    if(mPresetTwo.getDSAnimalProjectionState()!=null)
                        mSetting.setSootherPreset2IsAnimalOn(mPresetTwo.getDSAnimalProjectionState());
                    if(mPresetTwo.getDSNightLightState()!=null)
                        mSetting.setSootherPreset2IsNightLightOn(mPresetTwo.getDSNightLightState());
                    mSetting.setSootherPreset2StarPBrightness(mPresetTwo.getStarProjectionBrightnessLevel());
                    mSetting.setSootherPreset2AnimalPBrightness(mPresetTwo.getAnimalProjectionBrightnessLevel());
                    mSetting.setSootherPreset2LightPBrightness(mPresetTwo.getNightLightBrightnessLevel());
                    mSetting.setSootherPreset2Volume(mPresetTwo.getVolumeLevel());
                    mSetting.setSootherPreset2ProjectionSpeed(mPresetTwo.getStarProjectionSpeed());
                    if(mPresetTwo.getColorPalletList()!=null&&mPresetTwo.getColorPalletList().size()>3
                            &&mPresetTwo.getColorPalletList().size()>0) {
                        // Preset 2 reads custom colours from the same palette index 3 with the
                        // same 3/2/1 rule as preset 1.
                        ArrayList<ColorPaletteUnit> mPalletList = mPresetTwo.getColorPalletList().get(3).getColorunits();
                        if(mPalletList.size() ==3){
                            mSetting.setSoother2LedCustomColor1(Utils.getDSColorEnumValue(mPalletList.get(0).getColorcode()).toString().toLowerCase());
                            mSetting.setSoother2LedCustomColor2(Utils.getDSColorEnumValue(mPalletList.get(1).getColorcode()).toString().toLowerCase());
                            mSetting.setSoother2LedCustomColor3(Utils.getDSColorEnumValue(mPalletList.get(2).getColorcode()).toString().toLowerCase());
                        }else if(mPalletList.size() ==2){
                            mSetting.setSoother2LedCustomColor1(Utils.getDSColorEnumValue(mPalletList.get(0).getColorcode()).toString().toLowerCase());
                            mSetting.setSoother2LedCustomColor2(Utils.getDSColorEnumValue(mPalletList.get(1).getColorcode()).toString().toLowerCase());
                        }else if(!mPalletList.isEmpty()){
                            mSetting.setSoother2LedCustomColor1(Utils.getDSColorEnumValue(mPalletList.get(0).getColorcode()).toString().toLowerCase());
                        }
                    }
                    }
                }
            }
            // The upload runs only after every preset has been flattened, so both slots travel in
            // one request.
            updatePresetSettingsToServer(mSetting);
        }

    /**
     * Returns true when there is no model or the device's sleep stage mode is OFF; callers treat
     * true as "controls may change" and false as "show the exit dialog".
     */
    boolean isSleepStage(){
        boolean isSleeperStageActive = true;
        FPLampSootherModel mDSlamp = getFPModel();
        if(null != mDSlamp) {
            LogUtil.info("sleep stage is active ",""+mDSlamp.getSleepStagesMode());
            if (mDSlamp.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.OFF) {
                isSleeperStageActive = false;
            }
        }
        return isSleeperStageActive ;
    }

    /**
     * Only ever turns the stored power flag on and always returns true.
     */
    boolean enablePower(){
        enablePowerStatus(true);
        return true;
    }

    /**
     * Writes only when the flag changes. A null stored value never equals the request, so it is
     * always written; with no stored item at all, false matches the default and nothing happens.
     * Going from on to off first calls onSaveControls so the snapshot holds the controls from
     * before the switch.
     */
    private void enablePowerStatus(Boolean mEnable){
        Boolean prevstatus = false;
        DSGlobalItem mGlobalItem;
        mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(),mDeviceSerialID);
        if(mGlobalItem!=null)
            prevstatus = mGlobalItem.getmPowerStatus();

        if(!mEnable.equals(prevstatus)) {
            if(!mEnable)
                onSaveControls();
            if (mGlobalItem != null) {
                mGlobalItem.setmPowerStatus(mEnable);
            } else {
                mGlobalItem = new DSGlobalItem();
                mGlobalItem.setmDeviceSerialId(mDeviceSerialID);
                mGlobalItem.setmPowerStatus(mEnable);
            }
            SharedPrefManager.SaveDSControlSetting(App.instance(),mDeviceSerialID,mGlobalItem);
        }
    }

    private void displayExitMessage(){
        LogUtil.info(TAG,"Exit message");
        mDeluxeSootherFragmentView.displayExitSleepMessageView();
    }

    /**
     * Marks power on, then either restores the stored controls or restarts star projection with
     * its previous sequence. Restoring needs a snapshot with a star state and at least one of
     * sleep stage, star, night light, animal projection or music flagged on; otherwise, or with no
     * stored item, only star projection resumes.
     */
    public void setDeviceControlOn(){
        enablePowerStatus(true);
        DSGlobalItem mGlobalItem;
        DSPresetItem mPresetItem;
        FPLampSootherModel mDSlamp;
        mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(),mDeviceSerialID);
        if(mGlobalItem!=null) {
            mPresetItem = mGlobalItem.getPresetItem();
            if (mPresetItem != null && mPresetItem.getDSStarProjectionState()!=null) {
                if (mGlobalItem.getIsSleepStageEnabled() || mPresetItem.getDSStarProjectionState() || mPresetItem.getDSNightLightState() || mPresetItem.getDSAnimalProjectionState() || mPresetItem.getIsMusicPlaying())
                    onResumeControls();
                else {
                    mDSlamp = getFPModel();
                    if (null != mDSlamp) {
                        mDSlamp.sendStarProjectionModeRequest(mDSlamp.getPreviousStarProjectionSequenceMode());
                    }
                }
            }else {
                mDSlamp = getFPModel();
                if (null != mDSlamp) {
                    mDSlamp.sendStarProjectionModeRequest(mDSlamp.getPreviousStarProjectionSequenceMode());
                }
            }
        }else {
            mDSlamp = getFPModel();
            if (null != mDSlamp) {
                mDSlamp.sendStarProjectionModeRequest(mDSlamp.getPreviousStarProjectionSequenceMode());
            }
        }

    }

    /**
     * Marks power off first, which snapshots the controls. If a sleep stage runs, only the stage
     * is stopped; otherwise star, sound, animal and night light are each sent off and both timer
     * views are reset.
     */
    private void setDeviceControlOff(){
        enablePowerStatus(false);
        FPLampSootherModel mDSlamp = getFPModel();
        if(null == mdsPresetGlobalItem){
            mdsPresetGlobalItem = new DSGlobalItem();
        }
        if (null != mDSlamp) {
            if(mDSlamp.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.OFF){
                mDSlamp.sendSleepStagesModeRequest(FPLampSootherModel.SLEEP_STAGES_MODE.OFF);
            }else {
                mDSlamp.sendStarProjectionModeRequest(FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF);
                mDSlamp.sendSoundModeRequest(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF);
                mDSlamp.sendAnimalProjectionModeRequest(FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF);
                mDSlamp.sendNightlightModeRequest(FPLampSootherModel.NIGHTLIGHT_MODE.OFF);
                mDeluxeSootherFragmentView.setMusicSoundTimerReset();
                mDeluxeSootherFragmentView.setProjectionTimerReset();
            }
        }
    }

    /**
     * Recomputes the shared device serial from the model's unique identifier as hex without
     * spaces, then looks up the cached server settings for it; returns null without a model or a
     * serial.
     */
    private ProductSettings getServerPresets(){
        FPLampSootherModel mDSlamp = getFPModel();
        ProductSettings mSettings = null;
        if (null != mDSlamp) {
            mDeviceSerialID = com.ellalin.common.utils.Utils.byteArrayToHexWithNoSpaces(mDSlamp.getUniqueIdentifier());

            if(mDeviceSerialID!=null) {
                mSettings = AccountData.INSTANCE.getDeviceSettings(mDeviceSerialID);
            }
        }
        return mSettings;
    }

    /**
     * Builds mPresetList from cached server settings. The device setting is serialised with Gson
     * and read back as DSDevicePreset, and a null anywhere in that chain is caught, leaving the
     * list empty. Each preset is added only when its star colour sequence is present. Zero
     * brightness or volume becomes 4 and a timer of 0 or less becomes TIMER_NONE. It ends by
     * refreshing the preset highlight.
     */
    public void fetchPresetValuesFromServer(){

        mDeluxeSootherFragmentView.showProgressBar(true);

        DSDevicePreset mPreset = null;
        String mPresetJSON = null;
        DSPresetItem mpresetOne;
        DSPresetItem mpresetTwo;
        DSPreset mPresetItemOne = null;
        DSPreset mPresetItemTwo = null;

        mPresetList = new ArrayList<>();
        try {
            mPresetJSON = new Gson().toJson(getServerPresets().getOtherSettings().getDeviceSetting());
            LogUtil.info(TAG, "preset values from server success" + mPresetJSON);
        } catch (NullPointerException e){
            LogUtil.info(TAG, e.getMessage());
        }
        if(mPresetJSON!=null)
            mPreset = new Gson().fromJson(mPresetJSON,DSDevicePreset.class);

        if(mPreset!=null && mPresetList!=null) {

            DSPresetList mMainList = new DSPresetList();
                mpresetOne = new DSPresetItem();
                mpresetTwo = new DSPresetItem();

                if(mPreset.getSootherPreset1IsAnimalOn()!=null)
                mpresetOne.setDSAnimalProjectionState(mPreset.getSootherPreset1IsAnimalOn());
                if(mPreset.getSootherPreset1IsNightLightOn()!=null)
                mpresetOne.setDSNightLightState(mPreset.getSootherPreset1IsNightLightOn());
                if(mPreset.getSootherPreset1SoundMode()!=null) {
                    // The server's sound mode is compared case-insensitively with the device_off
                    // string and then stored as the "OFF" sentinel, matching what
                    // loadSelectedControls produces.
                    if (mPreset.getSootherPreset1SoundMode().equalsIgnoreCase(Utils.getString(R.string.device_off))) {
                        mpresetOne.setSongName("OFF");
                        mpresetOne.setIsMusicPlaying(false);
                    } else {
                        mpresetOne.setSongName(mPreset.getSootherPreset1SoundMode());
                        mpresetOne.setIsMusicPlaying(true);
                    }
                }
                ArrayList<ColorPalette> mPresetOnePalette = getDefaultDSColorPallet();
                if(mPreset.getSootherPreset1StarColorSequence()!=null) {
                    // A non-negative result from Utils.DSColorSequencePreset is taken as a palette
                    // index with star projection on; a negative one, or a missing sequence, stores
                    // -1 with star projection off.
                    if (Utils.DSColorSequencePreset(mPreset.getSootherPreset1StarColorSequence()) >= 0) {
                        mpresetOne.setSelectedColorPalate(Utils.DSColorSequencePreset(mPreset.getSootherPreset1StarColorSequence()));
                        mpresetOne.setDSStarProjectionState(true);
                    }else {
                        mpresetOne.setSelectedColorPalate(-1);
                        mpresetOne.setDSStarProjectionState(false);
                    }
                }else {
                    mpresetOne.setDSStarProjectionState(false);
                    mpresetOne.setSelectedColorPalate(-1);
                }
                    mpresetOne.setStarProjectionSpeed(mPreset.getSootherPreset1ProjectionSpeed());
                ColorPalette mPresetPallet = new ColorPalette();
                ArrayList<ColorPaletteUnit> mPalletList = new ArrayList<>();
                Boolean isCustomColorAvailable = false;
                // Each custom colour is lowercased and then turned into a colour value; any
                // present colour builds an extra palette appended after the defaults, so with
                // three default palettes it lands at index 3, the index updateDevicePreset reads.
                if(mPreset.getSootherLedCustomColor1()!=null) {
                    mPalletList.add(new ColorPaletteUnit(Utils.getDSColorPrestValue((mPreset.getSootherLedCustomColor1()).toLowerCase())));
                    isCustomColorAvailable = true;
                }
                if(mPreset.getSootherLedCustomColor2()!=null) {
                    mPalletList.add(new ColorPaletteUnit(Utils.getDSColorPrestValue((mPreset.getSootherLedCustomColor2()).toLowerCase())));
                    isCustomColorAvailable = true;
                }
                if(mPreset.getSootherLedCustomColor3()!=null) {
                    mPalletList.add(new ColorPaletteUnit(Utils.getDSColorPrestValue((mPreset.getSootherLedCustomColor3()).toLowerCase())));
                    isCustomColorAvailable = true;
                }

                if(isCustomColorAvailable) {
                    LogUtil.info(TAG, "custom color added");
                    mPresetPallet.setColorunits(mPalletList);
                    // The appended custom palette is marked selected when the preset's sequence
                    // maps to 3.
                    if(Utils.DSColorSequencePreset(mPreset.getSootherPreset1StarColorSequence()) == 3)
                        mPresetPallet.setSelected(true);
                    mPresetOnePalette.add(mPresetPallet);
                }else
                    LogUtil.info(TAG, "custom color failed");

                mpresetOne.setColorPalletList(mPresetOnePalette);
                // Zero from the server is treated as unset, so brightness and volume fall back to
                // level 4 and a preset never stores 0 here.
                if(mPreset.getSootherPreset1StarPBrightness()!=0)
                    mpresetOne.setStarProjectionBrightnessLevel(mPreset.getSootherPreset1StarPBrightness());
                else
                    mpresetOne.setStarProjectionBrightnessLevel(4);
                if(mPreset.getSootherPreset1AnimalPBrightness()!=0)
                    mpresetOne.setAnimalProjectionBrightnessLevel(mPreset.getSootherPreset1AnimalPBrightness());
                else
                    mpresetOne.setAnimalProjectionBrightnessLevel(4);
                if(mPreset.getSootherPreset1LightPBrightness()!=0)
                    mpresetOne.setNightLightBrightnessLevel(mPreset.getSootherPreset1LightPBrightness());
                else
                    mpresetOne.setNightLightBrightnessLevel(4);
                if(mPreset.getSootherPreset1LightTimer()>0)
                    mpresetOne.setProjectionTimer(Utils.getDSTimerFromPreset(mPreset.getSootherPreset1LightTimer()));
                else
                    mpresetOne.setProjectionTimer(TIMER_NONE);
                if(mPreset.getSootherPreset1SoundTimer()>0)
                    mpresetOne.setMusicTimer(Utils.getDSTimerFromPreset(mPreset.getSootherPreset1SoundTimer()));
                else
                    mpresetOne.setMusicTimer(TIMER_NONE);
                if(mPreset.getSootherPreset1Volume()!=0)
                    mpresetOne.setVolumeLevel(mPreset.getSootherPreset1Volume());
                else
                    mpresetOne.setVolumeLevel(4);
                    if(mPreset.getSootherPreset2IsAnimalOn()!=null)
                    mpresetTwo.setDSAnimalProjectionState(mPreset.getSootherPreset2IsAnimalOn());
                if(mPreset.getSootherPreset2IsNightLightOn()!=null)
                    mpresetTwo.setDSNightLightState(mPreset.getSootherPreset2IsNightLightOn());
                ArrayList<ColorPalette> mPresetTwoPallet = getDefaultDSColorPallet();
                if(mPreset.getSootherPreset2StarColorSequence()!=null) {
                    // For preset 2 a negative mapped sequence is stored as returned rather than
                    // replaced by -1, and its star projection is set off.
                    mpresetTwo.setSelectedColorPalate(Utils.DSColorSequencePreset(mPreset.getSootherPreset2StarColorSequence()));
                    if (Utils.DSColorSequencePreset(mPreset.getSootherPreset2StarColorSequence()) >= 0) {
                        mpresetTwo.setDSStarProjectionState(true);
                    }else {
                        mpresetTwo.setDSStarProjectionState(false);
                        mpresetTwo.setSelectedColorPalate(Utils.DSColorSequencePreset(mPreset.getSootherPreset2StarColorSequence()));
                    }
                }else {
                    mpresetTwo.setDSStarProjectionState(false);
                    mpresetTwo.setSelectedColorPalate(-1);
                }
                isCustomColorAvailable = false;
                mpresetTwo.setStarProjectionSpeed(mPreset.getSootherPreset2ProjectionSpeed());
                    ColorPalette mPresetTwoPalette = new ColorPalette();
                    ArrayList<ColorPaletteUnit> mTwoPalletList = new ArrayList<>();
                if(mPreset.getSoother2LedCustomColor1()!=null) {
                    // Preset 2 custom colours are passed to Utils.getDSColorPrestValue without
                    // lowercasing, unlike preset 1.
                    mTwoPalletList.add(new ColorPaletteUnit(Utils.getDSColorPrestValue(mPreset.getSoother2LedCustomColor1())));
                    isCustomColorAvailable = true;
                }
                if(mPreset.getSoother2LedCustomColor2()!=null){
                    mTwoPalletList.add(new ColorPaletteUnit(Utils.getDSColorPrestValue(mPreset.getSoother2LedCustomColor2())));
                    isCustomColorAvailable = true;
                }
                if(mPreset.getSoother2LedCustomColor3()!=null) {
                    mTwoPalletList.add(new ColorPaletteUnit(Utils.getDSColorPrestValue(mPreset.getSoother2LedCustomColor3())));
                    isCustomColorAvailable = true;
                }
                if(isCustomColorAvailable) {
                    mPresetTwoPalette.setColorunits(mTwoPalletList);
                    if (Utils.DSColorSequencePreset(mPreset.getSootherPreset2StarColorSequence()) == 3)
                        mPresetTwoPalette.setSelected(true);
                    mPresetTwoPallet.add(mPresetTwoPalette);
                }
                mpresetTwo.setColorPalletList(mPresetTwoPallet);
                if(mPreset.getSootherPreset2SoundMode()!=null) {
                    if (mPreset.getSootherPreset2SoundMode().equalsIgnoreCase(Utils.getString(R.string.device_off))) {
                        mpresetTwo.setSongName("OFF");
                        mpresetTwo.setIsMusicPlaying(false);
                    } else {
                        mpresetTwo.setSongName(mPreset.getSootherPreset2SoundMode());
                        mpresetTwo.setIsMusicPlaying(true);
                    }
                }
                if(mPreset.getSootherPreset2StarPBrightness()!= 0)
                    mpresetTwo.setStarProjectionBrightnessLevel(mPreset.getSootherPreset2StarPBrightness());
                else
                    mpresetTwo.setStarProjectionBrightnessLevel(4);
                if(mPreset.getSootherPreset2AnimalPBrightness()!= 0)
                    mpresetTwo.setAnimalProjectionBrightnessLevel(mPreset.getSootherPreset2AnimalPBrightness());
                else
                    mpresetTwo.setAnimalProjectionBrightnessLevel(4);
                if(mPreset.getSootherPreset2LightPBrightness()!= 0)
                    mpresetTwo.setNightLightBrightnessLevel(mPreset.getSootherPreset2LightPBrightness());
                else
                    mpresetTwo.setNightLightBrightnessLevel(4);
                if(mPreset.getSootherPreset2Volume()!= 0)
                    mpresetTwo.setVolumeLevel(mPreset.getSootherPreset2Volume());
                else
                    mpresetTwo.setVolumeLevel(4);
                if(mPreset.getSootherPreset2LightTimer()>0)
                    mpresetTwo.setProjectionTimer(Utils.getDSTimerFromPreset(mPreset.getSootherPreset2LightTimer()));
                else
                    mpresetTwo.setProjectionTimer(TIMER_NONE);
                if(mPreset.getSootherPreset2SoundTimer()>0)
                    mpresetTwo.setMusicTimer(Utils.getDSTimerFromPreset(mPreset.getSootherPreset2SoundTimer()));
                else
                    mpresetTwo.setMusicTimer(TIMER_NONE);

                if(mPreset.getSootherPreset1StarColorSequence()!=null) {
                    mPresetItemOne = new DSPreset();
                    mPresetItemOne.setDSPresetNum(PRESET_ONE);
                    mPresetItemOne.setDSPresetItem(mpresetOne);
                }

                if(mPreset.getSootherPreset2StarColorSequence()!=null) {
                    mPresetItemTwo = new DSPreset();
                    mPresetItemTwo.setDSPresetNum(PRESET_MAX);
                    mPresetItemTwo.setDSPresetItem(mpresetTwo);
                }
                // Slot numbers are fixed by position in the server record: the preset-1 fields
                // always become slot 1 and the preset-2 fields slot 2.
                if(mPresetItemOne!=null){
                    mPresetItemOne.setDSPresetNum(PRESET_ONE);
                    mPresetList.add(mPresetItemOne);
                }
                if(mPresetItemTwo!=null) {
                    mPresetItemTwo.setDSPresetNum(PRESET_MAX);
                    mPresetList.add(mPresetItemTwo);
                }
                mDeluxeSootherFragmentView.showProgressBar(false);
                if(mPresetList.size()==0)
                    mDeluxeSootherFragmentView.setPresetView(PRESET_ZERO);
        }
        mDeluxeSootherFragmentView.showProgressBar(false);
        updatePresetSelectionUI();
    }

    /**
     * Needs cached settings, or nothing is sent and no progress shows. Without a settings ID it
     * first fetches the product settings for the device and uses the first entry's ID; with an ID
     * it updates directly. A failure whose message is "No connectivity exception" posts a
     * ServiceNetworkEvent, and other failures show the generic error dialog.
     */
    private void updatePresetSettingsToServer(PresetSettings mPreset){

        mDSProductSettings = getServerPresets();
        String mAToken = AccountManagement.getInstance(App.instance()).getUserAccount().getAccessToken();
        if(mDSProductSettings!=null) {
            mDeluxeSootherFragmentView.showProgressBar(true);
            LogUtil.debug(TAG, "response" + mDSProductSettings.getID());
            if (mDSProductSettings.getID() == null) {
                EllalinApi.getProductSettings(new Callback<ProductSettingsResponseBody>() {
                    @Override
                    public void onResponse(Call<ProductSettingsResponseBody> call, Response<ProductSettingsResponseBody> response) {
                        mDeluxeSootherFragmentView.showProgressBar(false);
                        if (response.isSuccessful()) {
                            // The ID comes from the first element of the response list; an empty
                            // or missing body is treated as an error.
                            if (response.body() != null && !response.body().isEmpty() && response.body().get(PRESET_ZERO) != null) {
                                ProductSettings deviceSettings = response.body().get(PRESET_ZERO);
                                updatePresetSettings(mPreset, deviceSettings.getID());
                            } else {
                                mDeluxeSootherFragmentView.showGenericErrorDialog();
                            }
                        } else {
                            mDeluxeSootherFragmentView.showGenericErrorDialog();
                            LogUtil.debug(TAG, "device preset settings update failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductSettingsResponseBody> call, Throwable t) {
                        LogUtil.error(TAG, "Unable to fetch device settings for soother");
                        mDeluxeSootherFragmentView.showProgressBar(false);
                        if ("No connectivity exception".equals(t.getMessage()))
                            EventBus.getDefault().post(new ServiceNetworkEvent(true));
                        else
                            mDeluxeSootherFragmentView.showGenericErrorDialog();
                    }
                }, mDSProductSettings.getDeviceID(), mAToken);
            } else
                updatePresetSettings(mPreset, mDSProductSettings.getID());
        }
    }

    /**
     * Sends the full product settings record with the new presets in OtherSettings and the given
     * ID. On success the cached AccountData copy is updated first so the following fetch rebuilds
     * mPresetList and the highlight from the saved values.
     */
    private void updatePresetSettings(final PresetSettings preset, final String settings) {

        mDSProductSettings = getServerPresets();
        String mAToken = AccountManagement.getInstance(App.instance()).getUserAccount().getAccessToken();
        if(mDSProductSettings!=null) {
            Gson GSON = new Gson();
            final OtherSettings deviceSettings = new OtherSettings(preset, null);

                LogUtil.info(TAG,GSON.toJson(preset));

            ProductSettingsRequestBody updatesCustomPresetSettingsRequestBody = new ProductSettingsRequestBody(
                    mDSProductSettings.getName(),
                    mDSProductSettings.getUserID(),
                    mDSProductSettings.getDeviceID(),
                    mDSProductSettings.getProductID(),
                    mDSProductSettings.getPushNotificationSettings(),
                    deviceSettings,
                    settings);
            mDeluxeSootherFragmentView.showProgressBar(true);
            EllalinApi.updateProductSettings(updatesCustomPresetSettingsRequestBody, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    mDeluxeSootherFragmentView.showProgressBar(false);
                    if (response.isSuccessful()) {
                        if (response.isSuccessful()) {

                            AccountData.INSTANCE.setDeviceSettingsPresets(deviceSettings, mDeviceSerialID);
                            fetchPresetValuesFromServer();

                            LogUtil.debug(TAG, "device preset settings updated successfully");
                        } else {
                            mDeluxeSootherFragmentView.showGenericErrorDialog();
                            LogUtil.debug(TAG, "device preset settings update failed");
                        }
                    } else {
                        mDeluxeSootherFragmentView.showGenericErrorDialog();
                        LogUtil.debug(TAG, "device preset settings update failed");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mDeluxeSootherFragmentView.showProgressBar(false);
                    if ("No connectivity exception".equals(t.getMessage()))
                        EventBus.getDefault().post(new ServiceNetworkEvent(true));
                    else
                        mDeluxeSootherFragmentView.showGenericErrorDialog();
                }
            }, mAToken);
        }
    }

    /**
     * Uploads settings with empty preset data. On success it resets stored lists and power flag,
     * asks the device to reset all settings, clears the cached presets, then reloads songs,
     * colours and presets in that order. A failure without the connectivity message only hides the
     * progress bar.
     */
    private void resetDevicePreset(){
        ProductSettings FPDeviceSettings = getServerPresets();

        if (FPDeviceSettings != null) {
            final String accessToken = AccountManagement.getInstance(App.instance()).getUserAccount().getAccessToken();
            final OtherSettings deviceSettings = new OtherSettings(null, null);

            ProductSettingsRequestBody updatesCustomPresetSettingsRequestBody = new ProductSettingsRequestBody(
                    FPDeviceSettings.getName(),
                    FPDeviceSettings.getUserID(),
                    FPDeviceSettings.getDeviceID(),
                    FPDeviceSettings.getProductID(),
                    FPDeviceSettings.getPushNotificationSettings(),
                    deviceSettings,
                    FPDeviceSettings.getID());
            mDeluxeSootherFragmentView.showProgressBar(true);
            EllalinApi.updateProductSettings(updatesCustomPresetSettingsRequestBody, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    mDeluxeSootherFragmentView.showProgressBar(false);
                    if (response.isSuccessful()) {

                        resetAllSetting();
                        FPLampSootherModel mDSlamp = getFPModel();
                        mDSlamp.sendResetAllSettingsRequest();

                        final OtherSettings deviceSettings = new OtherSettings(null, null);
                        AccountData.INSTANCE.setDeviceSettingsPresets(deviceSettings,mDeviceSerialID);

                            LogUtil.debug(TAG, "preset settings reset successfully");

                        // loadSongsList empties mPresetList, so the fetch has to follow it for the
                        // preset views to reflect the cleared server state.
                        loadSongsList();
                        loadLightDefaultColors();
                        fetchPresetValuesFromServer();

                    } else {
                        mDeluxeSootherFragmentView.showGenericErrorDialog();
                        LogUtil.debug(TAG, "preset settings reset failed");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mDeluxeSootherFragmentView.showProgressBar(false);
                    if ("No connectivity exception".equals(t.getMessage()))
                        EventBus.getDefault().post(new ServiceNetworkEvent(true));
                }
            }, accessToken);
        }
    }

    /**
     * Only rewrites an existing stored item: defaults for songs and colours and power off; the
     * controls snapshot and saved song are left as they were.
     */
    private void resetAllSetting(){
        DSGlobalItem mGlobalItem;

        mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(),mDeviceSerialID);
        if(mGlobalItem!=null){
            mGlobalItem.setSongsList(getDefaultDSSongs());
            mGlobalItem.setColorsList(getDefaultDSColorPallet());
            mGlobalItem.setmPowerStatus(false);

            SharedPrefManager.SaveDSControlSetting(App.instance(),mDeviceSerialID,mGlobalItem);
        }
    }

    @Override
    protected void updateUI() {
        FPLampSootherModel mDSlamp = getFPModel();
        if (mDSlamp != null) {
            if (mDSlamp.isConnected()) {
                mDeluxeSootherFragmentView.setDisableControls(false);
            } else {
                mDeluxeSootherFragmentView.setDisableControls(true);
            }

            Boolean mStarProjectionON;
            if (mDSlamp.getStarProjectionSequenceMode() != FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF) {
                mStarProjectionON = true;
            } else {
                mStarProjectionON = false;
            }
            LogUtil.debug(TAG, "updateUI : Starprojection ON : " + mStarProjectionON);
            this.mDeluxeSootherFragmentView.setStarProjectionToggleChange(mStarProjectionON);

            LogUtil.debug(TAG, "updateUI : Start Projection Brightness : " + (int) mDSlamp.getStarProjectionBrightness().getValue());
            this.mDeluxeSootherFragmentView.setStarProjectionBrightness(mDSlamp.getStarProjectionBrightness().getValue());

            LogUtil.debug(TAG, "updateUI : Start Projection SEQUENCE MODE: : " + ( mDSlamp.getStarProjectionSequenceMode().getValue()-1));
            // Palette position is the sequence value minus 1, the inverse of the +1 in
            // handleLightProjectionSequenceChange.
            this.mDeluxeSootherFragmentView.setSelectedColorPalettePosition( mDSlamp.getStarProjectionSequenceMode().getValue()-1);

            FPLampSootherModel.PROJECTION_SPEED speed = mDSlamp.getStarProjectionSpeed();

            LogUtil.debug(TAG, "updateUI: star projection speed:" + speed);

            int speedintvalue;
            if (speed != null) {
                if (speed == FPLampSootherModel.PROJECTION_SPEED.SHORT)
                    speedintvalue = 1;
                else if (speed == FPLampSootherModel.PROJECTION_SPEED.MEDIUM)
                    speedintvalue = 2;
                else
                    speedintvalue = 3;
                if(mStarProjectionON)
                    this.mDeluxeSootherFragmentView.setStarProjectionSpeed(speedintvalue);
                else
                    this.mDeluxeSootherFragmentView.setStarProjectionSpeed(-1);
            }

            Boolean mAnimalProjectionON;
            if (mDSlamp.getAnimalProjectionMode() != FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF) {
                mAnimalProjectionON = true;
            } else {
                mAnimalProjectionON = false;
            }

            LogUtil.debug(TAG, "updateUI : Animal Projection ON : " + mAnimalProjectionON);
            this.mDeluxeSootherFragmentView.setAnimalProjectionToggleChange(mAnimalProjectionON);

            LogUtil.debug(TAG, "updateUI : Animal Projection Brightness : " + (int) mDSlamp.getAnimalProjectionBrightness().getValue());
            this.mDeluxeSootherFragmentView.setAnimalProjectionBrightness(mDSlamp.getAnimalProjectionBrightness().getValue());

            Boolean mNightLightON;
            if (mDSlamp.getNightlightMode() != FPLampSootherModel.NIGHTLIGHT_MODE.OFF) {
                mNightLightON = true;
            } else {
                mNightLightON = false;
            }
            LogUtil.debug(TAG, "updateUI : Night Light ON : " + mNightLightON);
            this.mDeluxeSootherFragmentView.setNightLightToggleChange(mNightLightON);

            LogUtil.debug(TAG, "updateUI : Night Light Brightness : " + (int) mDSlamp.getNightlightBrightness().getValue());
            this.mDeluxeSootherFragmentView.setNightLightBrightness(mDSlamp.getNightlightBrightness().getValue());

            LogUtil.debug(TAG, "updateUI : Volume Name : " + mDSlamp.getVolumeLevel().getValue());
            this.mDeluxeSootherFragmentView.setMusicVolume(mDSlamp.getVolumeLevel().getValue());

            String mSongNameValue = Utils.getSootherSongName(mDSlamp.getSoundMode());

            LogUtil.debug(TAG, "updateUI : Music Name : " + mSongNameValue);
            LogUtil.debug(TAG, "updateUI : Music Name : " + mDSlamp.getSoundMode());
            // A playing device updates the remembered mode, so that pausing and playing again
            // resumes the same song.
            if (mDSlamp.getSoundMode() != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF) {
                mCurrentUserSelectedSleeperSoundMode = mDSlamp.getSoundMode();
                this.mDeluxeSootherFragmentView.setSongName(mSongNameValue);
            } else if (mCurrentUserSelectedSleeperSoundMode != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF) {

                String songsNameValue = Utils.getSootherSongName(mCurrentUserSelectedSleeperSoundMode);

                this.mDeluxeSootherFragmentView.setSongName(songsNameValue);
            } else if(getSongIfSoundModeIsOff() != null){
                this.mDeluxeSootherFragmentView.setSongName(Utils.getSootherSongName(getSongIfSoundModeIsOff()));
            }

            Boolean mPlayStatus;
            if (mDSlamp.getSoundMode() != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF) {
                mPlayStatus = true;
            } else {
                mPlayStatus = false;
            }
            LogUtil.debug(TAG, "updateUI : Play Status : " + mPlayStatus);
            this.mDeluxeSootherFragmentView.setIsMusicPlaying(mPlayStatus);

            LogUtil.debug(TAG, "updateUI : Play selection : " + mDSlamp.getSoothePlaylistSelection());

            if (mDSlamp.getSoundTimerSetting() != null) {
                String musictimeDisplay = Utils.getDSTimerDisplayValue(mDSlamp.getSoundTimerSetting());
                LogUtil.debug(TAG, "updateUI : Music Timer Value : " + musictimeDisplay);

                // With music stopped, the music timer shows off and is disabled even though the
                // device still holds a timer setting.
                if (!mPlayStatus) {
                    LogUtil.debug(TAG, "updateUI : Music Timer Value : " + "NO TIMER");
                    this.mDeluxeSootherFragmentView.setMusicTimerOff();
                    mDeluxeSootherFragmentView.setEnableMusicSoundTimer(false);
                } else {
                    mDeluxeSootherFragmentView.setEnableMusicSoundTimer(true);
                    this.mDeluxeSootherFragmentView.setMusicSoundTimer(musictimeDisplay);
                }
            }

            if (!mStarProjectionON && !mNightLightON && !mAnimalProjectionON) {
                LogUtil.debug(TAG, "updateUI : Light Timer Value : " + "NO TIMER");
                this.mDeluxeSootherFragmentView.setProjectionTimerOff();
                mDeluxeSootherFragmentView.setEnableProjectionTimer(false);
            } else {
                mDeluxeSootherFragmentView.setEnableProjectionTimer(true);
                if (mDSlamp.getLightsTimer() != null) {
                    String lightimeDisplay = Utils.getDSTimerDisplayValue(mDSlamp.getLightsTimer());
                    LogUtil.debug(TAG, "updateUI : Light Timer Value : " + lightimeDisplay);
                    mDeluxeSootherFragmentView.setProjectionTimer(lightimeDisplay);
                }
            }

            Boolean mSleepStageON;
            if (mDSlamp.getSleepStagesMode() != FPLampSootherModel.SLEEP_STAGES_MODE.OFF) {
                mSleepStageON = true;
            } else {
                mSleepStageON = false;
            }
            if (mSleepStageON) {
                if (null != mdsPresetGlobalItem) {
                    mdsPresetGlobalItem.setIsSleepStageEnabled(true);
                }
                mCurrentUserSelectedSleepMode = mDSlamp.getSleepStagesMode();
                // The static name follows the enum constant's name, which is why the timer checks
                // below compare with "CAPTIVATE", "SOOTHER" and "SLEEP".
                if (!mSleepStageMode.contentEquals(mCurrentUserSelectedSleepMode.name())) {
                    mSleepStageMode = mCurrentUserSelectedSleepMode.name();
                }

                mDeluxeSootherFragmentView.setSleepMode(mCurrentUserSelectedSleepMode.name());
                String mSleepTimer;
                if (mDSlamp.getCaptiveSleepStageTimer() != null) {
                    mSleepTimer = Utils.getSleeperTimerDisplayValue(mDSlamp.getCaptiveSleepStageTimer());
                    LogUtil.debug(TAG, "updateUI : Settle Timer Value : " + mSleepTimer);
                    // Only the timer for the running stage is shown running; the other two are
                    // shown as reset with their stored values, e.g. in SOOTHER the settle and
                    // sleep timers are shown reset.
                    if ("CAPTIVATE".contentEquals(mSleepStageMode)) {
                        this.mDeluxeSootherFragmentView.setSettleTimer(mSleepTimer);
                    } else {
                        LogUtil.debug(TAG, "updateUI : Settle Timer Value : " + "NO TIMER");
                        this.mDeluxeSootherFragmentView.setSettleTimerReset(mSleepTimer);
                    }
                }
                if (mDSlamp.getSootheSleepStageTimer() != null) {
                    mSleepTimer = Utils.getSleeperTimerDisplayValue(mDSlamp.getSootheSleepStageTimer());
                    LogUtil.debug(TAG, "updateUI : Soothe Timer Value : " + mSleepTimer);
                    if ("SOOTHER".contentEquals(mSleepStageMode)) {
                        this.mDeluxeSootherFragmentView.setSootheTimer(mSleepTimer);
                    } else {
                        LogUtil.debug(TAG, "updateUI : Soothe Timer Value : " + "NO TIMER");
                        this.mDeluxeSootherFragmentView.setSootheTimerReset(mSleepTimer);
                    }
                }
                if (mDSlamp.getSleepSleepStageTimer() != null) {
                    mSleepTimer = Utils.getSleeperTimerDisplayValue(mDSlamp.getSleepSleepStageTimer());
                    LogUtil.debug(TAG, "updateUI : Sleep Timer Value : " + mSleepTimer);
                    if ("SLEEP".contentEquals(mSleepStageMode)) {
                        this.mDeluxeSootherFragmentView.setSleepTimer(mSleepTimer);
                    } else {
                        LogUtil.debug(TAG, "updateUI : Sleep Timer Value : " + "NO TIMER");
                        this.mDeluxeSootherFragmentView.setSleepTimerReset(mSleepTimer);
                    }
                }
            } else {
                if (null != mdsPresetGlobalItem) {
                    mdsPresetGlobalItem.setIsSleepStageEnabled(false);
                }

                mDeluxeSootherFragmentView.setSleepMode("NONE");
                mSleepStageMode="NONE";
                this.mDeluxeSootherFragmentView.setSettleTimerReset(Utils.getSleeperTimerDisplayValue(mDSlamp.getCaptiveSleepStageTimer()));
                this.mDeluxeSootherFragmentView.setSleepTimerReset(Utils.getSleeperTimerDisplayValue(mDSlamp.getSleepSleepStageTimer()));
                this.mDeluxeSootherFragmentView.setSootheTimerReset(Utils.getSleeperTimerDisplayValue(mDSlamp.getSootheSleepStageTimer()));
                if(!mStarProjectionON)
                    this.mDeluxeSootherFragmentView.setStarProjectionSpeed(-1);

            }

            // Changing power here also goes through enablePowerStatus, so an on-to-off change
            // saves a snapshot of what the model reports at this moment.
            if (mStarProjectionON || mNightLightON || mAnimalProjectionON || mPlayStatus || mSleepStageON) {
                IS_DS_ON = true;
                mDeluxeSootherFragmentView.setDSConnectionState(true);
                enablePowerStatus(true);
            }
            else {
                LogUtil.debug(TAG, "updateUI : DS OFF");
                IS_DS_ON = false;
                mDeluxeSootherFragmentView.setDSConnectionState(false);
                enablePowerStatus(false);
            }

        } else {
            mDeluxeSootherFragmentView.setDSConnectionState(false);
            mDeluxeSootherFragmentView.setDisableControls(true);
        }
        updatePresetSelectionUI();
    }

    @NotNull
    @Override
    protected String getDeviceDefaultName() {
        // Name shown for the device when no other name is set, taken from the soother placeholder
        // string.
        return BaseApplication.instance().getString(R.string.device_settings_soother_placeholder);
    }

    @Override
    public void processBLEBroadcastMessage(@NotNull String action, @NotNull Bundle extras) {
        LogUtil.info(TAG,"BLE broadcast "+action);
        if (action.equalsIgnoreCase(Constants.Filter.getBLE_CONNECTION_CHANGED())) {
            updateDeviceConnectionStatus();
        } else {
            updateUI();
        }
    }

    /**
     * Builds two playlists, settling then soothing, from string array resources; each song is
     * created with true and its position in its own list, so both lists number from 0.
     */
    private ArrayList<DSEditPlaylist> getDefaultDSSongs(){

        ArrayList<DSEditPlaylist> DSPlaylist = new ArrayList<>();
        ArrayList<DSCustomPlaylistItem> mSongItemList;
        DSCustomPlaylistItem mSongItem;
        String[] mSongs;

        mSongItemList = new ArrayList<>();
        mSongs = Utils.getStringArray(R.array.settle_songs);

        for (String songItem : mSongs) {

            mSongItem = new DSCustomPlaylistItem(songItem,true, mSongItemList.size());
            mSongItemList.add(mSongItem);
        }

        DSEditPlaylist mMainList = new DSEditPlaylist();
        mMainList.setSongListName(Utils.getString(R.string.soother_header_title_settling_music));
        mMainList.setPlayListItem(mSongItemList);
        DSPlaylist.add(mMainList);

        mSongItemList = new ArrayList<>();
        mSongs = Utils.getStringArray(R.array.sooth_songs);

        for (String songItem : mSongs) {

            mSongItem = new DSCustomPlaylistItem(songItem, true,mSongItemList.size());
            mSongItemList.add(mSongItem);
        }

        mMainList = new DSEditPlaylist();
        mMainList.setSongListName(Utils.getString(R.string.soother_header_title_soothing_music));
        mMainList.setPlayListItem(mSongItemList);
        DSPlaylist.add(mMainList);

        return DSPlaylist;
    }

    /**
     * Only cases 0 to 2 add a palette, so the result holds at most three default palettes whatever
     * NO_OF_COLORS is, and the custom palette is expected after them. Each call returns a new
     * list.
     */
    private ArrayList<ColorPalette> getDefaultDSColorPallet(){
        Resources res = App.instance().getResources();
        ArrayList<ColorPalette> mColorPallete = new ArrayList<>();
        for (int i = 0; i < ((WidgetAddColorPalette.NO_OF_COLORS) - 1); i++) {

            switch (i) {
                case 0:
                    int[] mSoftColors = res.getIntArray(R.array.Colorpalleteone);
                    mColorPallete.add(getColorPallete(mSoftColors));
                    break;
                case 1:
                    int[] mWarmColors = res.getIntArray(R.array.Colorpalletetwo);
                    mColorPallete.add(getColorPallete(mWarmColors));
                    break;
                case 2:
                    int[] mBrightColors = res.getIntArray(R.array.Colorpalletethree);
                    mColorPallete.add(getColorPallete(mBrightColors));
                    break;
            }
        }
        return mColorPallete;
    }

    /**
     * Every unit is created with the true flag and the palette starts unselected;
     * fetchPresetValuesFromServer selects only custom palettes.
     */
    public ColorPalette getColorPallete(int[] mColors){

        ColorPalette mPalette = new ColorPalette();
        ArrayList<ColorPaletteUnit> mUnits = new ArrayList<>();

        for(int mColor: mColors )
        mUnits.add(new ColorPaletteUnit(mColor,true));
        mPalette.setColorunits(mUnits);
        mPalette.setSelected(false);
        return mPalette;
    }

    /**
     * Restores controls from the stored item: a stored sleep-stage flag turns the stage toggle on
     * (starting CAPTIVATE if off); otherwise the stored snapshot is replayed, and a null snapshot
     * does nothing. Without a stored item, only star projection resumes its previous sequence.
     */
    public void onResumeControls(){
        DSGlobalItem mGlobalItem;
        DSPresetItem mPresetItem;
        mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(),mDeviceSerialID);
        if(mGlobalItem!=null) {
            if (mGlobalItem.getIsSleepStageEnabled()) {
                handleSleepStageToggleChanged(true);
            }else {
                mPresetItem = mGlobalItem.getPresetItem();
                loadPresetView(mPresetItem);
            }
        }else {
            FPLampSootherModel mDSlamp = getFPModel();
            if (null != mDSlamp) {
                mDSlamp.sendStarProjectionModeRequest(mDSlamp.getPreviousStarProjectionSequenceMode());
            }
        }

    }

    /**
     * Stores the live snapshot and the device's current sleep-stage state in mdsPresetGlobalItem
     * and saves it for this device; without a model the sleep-stage flag keeps its in-memory
     * value.
     */
    public void onSaveControls(){
        if(mdsPresetGlobalItem==null) {
            mdsPresetGlobalItem = new DSGlobalItem();
        }
        DSGlobalItem mGlobalItem = mdsPresetGlobalItem;
        mGlobalItem.setPresetItem(loadSelectedControls());
        mGlobalItem.setmDeviceSerialId(mDeviceSerialID);
        FPLampSootherModel mSoother = getFPModel();
        if (null != mSoother) {
            if(mSoother.getSleepStagesMode()!= FPLampSootherModel.SLEEP_STAGES_MODE.OFF) {
                mGlobalItem.setIsSleepStageEnabled(true);
            }
            else
                mGlobalItem.setIsSleepStageEnabled(false);
        }
        SharedPrefManager.SaveDSControlSetting(App.instance(),mDeviceSerialID,mGlobalItem);
    }

    @Override
    public void onPauseSaveControls(){

        DSGlobalItem mGlobalItem;
        mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(),mDeviceSerialID);

        Boolean powerStatus = false;

        if(mGlobalItem!=null && mGlobalItem.getmPowerStatus() != null){
            powerStatus = mGlobalItem.getmPowerStatus();
        }

        if(powerStatus){
            onSaveControls();
        }

        if (mCurrentUserSelectedSleeperSoundMode != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF) {
            saveSoundModeOnPause(mCurrentUserSelectedSleeperSoundMode);
        }
    }

    /**
     * Writes the song into the stored item, creating one keyed by the device serial if none
     * exists, so play can fall back to it later.
     */
    protected void saveSoundModeOnPause(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER songname) {
        DSGlobalItem mGlobalItem;
        mGlobalItem = SharedPrefManager.getDSControlSetting(App.instance(),mDeviceSerialID);

        if(null!=mGlobalItem){
            mGlobalItem.setmSongNameIfSoundModeOff(songname);
        } else {
            mGlobalItem = new DSGlobalItem();
            mGlobalItem.setmDeviceSerialId(mDeviceSerialID);
            mGlobalItem.setmSongNameIfSoundModeOff(songname);
        }
        SharedPrefManager.SaveDSControlSetting(App.instance(), mDeviceSerialID, mGlobalItem);
    }

    /**
     * Returns the stored song, or null when this device has no stored item; callers treat null as
     * "use SOOTHER_1" or show no name.
     */
    protected FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER getSongIfSoundModeIsOff(){

        DSGlobalItem mGlobalItem =SharedPrefManager.getDSControlSetting(App.instance(), mDeviceSerialID);
        if (null != mGlobalItem) {
            return mGlobalItem.getmSongNameIfSoundModeOff();
        }

        return null;
    }
}
