/*
 * Drives the control screen of a BLE seahorse sound-and-light device: each user action becomes a
 * request on FPSeahorseModel, and updateUI reads the model's reported state back into the view.
 * Per-device state lives in one SHGlobalItem in SharedPrefManager, keyed by mDeviceSerialID: the
 * power flag, the last control snapshot, the custom playlist and the last sound. Up to two presets
 * are kept in the static mSHPrestList and stored in the server's product settings. A preset
 * travels in a loop: loadSelectedControls snapshots the device, getDeviceSettings flattens presets
 * into server fields, loadPresetItemsFromServer rebuilds them, and loadPresetView replays one
 * through the same handlers the UI calls. The static flags mIsPlaylistActive and mIsSongPlayActive
 * decide whether play, pause and skip use playlist controls or single sound modes.
 */
package com.wellevex.selnotra.ui.presenter;

import android.content.res.Resources;
import android.os.CountDownTimer;

import com.selnotra.widgetlib.widgets.ControlSeahorseTimer;
import com.selnotra.widgetlib.widgets.SeahorseColorSelector;
import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.ColorPaletteUnit;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItem;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItems;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.models.FPLampSootherModel;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellevex.selnotra.App;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.Utils;
import com.wellevex.selnotra.pojos.SHDeviceSettings;
import com.wellevex.selnotra.pojos.SHGlobalItem;
import com.wellevex.selnotra.pojos.SHPreset;
import com.wellevex.selnotra.pojos.SHPresetItem;
import com.wellevex.selnotra.ui.fragments.interfaces.ISeahorseControlFragmentView;
import com.wellevex.selnotra.ui.presenter.interfaces.ISeahorseControlFrgPresenter;
import com.wellevex.selnotra.util.SharedPrefManager;
import com.ellalin.api.EllalinApi;
import com.ellalin.common.app.BaseApplication;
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
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each handler that talks to the device first null-checks getFPModel and does nothing when it
 * returns null.
 */
public class SeahorseControlFrgPresenterImpl extends BaseControlFrgPresenterImpl<FPSeahorseModel> implements ISeahorseControlFrgPresenter {
    /**
     * Written by updateUI as "music playing or lights on", and read by handleGlobalPowerChange to
     * choose which way to toggle. Being static, it is shared by every instance of this presenter.
     */
    public static boolean IS_SH_ON = false;
    private static final String TAG = "SHCtrlFrgPrsntr";
    /**
     * Number of preset slots. Presets are numbered 1 and 2, and updatePresetSelectionUI uses this
     * value as the list-size case for both slots being filled.
     */
    private static final int PRESET_MAX = 2;
    /**
     * Timer minutes. handleMusicTimer and loadSelectedControls map these to and from
     * TIMER_VALUE_10_MIN and TIMER_VALUE_20_MIN; a stored timer of 0 stands for continuous play.
     */
    private static final int TEN = 10;
    private static final int TWENTY = 20;
    /**
     * PRESET_ZERO is sent to the view when no preset exists or none matches the current controls.
     * PRESET_ONE is passed to setPresetBottomView after a save and after presets are loaded.
     */
    public static final int PRESET_ZERO = 0;
    public static final int PRESET_ONE = 1;
    /**
     * Remembers the last single sound other than OFF. It is refreshed from the device whenever the
     * device reports a non-OFF sound, so a pause, which sends OFF, does not lose the choice that
     * play and power-on later resend.
     */
    private FPSeahorseModel.SOUND_MODE_SEAHORSE mCurrentUserSelectedSoundModeSeahorse = FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF;
    private ISeahorseControlFragmentView mSeahorseControlFragmentView;
    /**
     * The palettes currently in use. loadLightDefaultColors and
     * handleLightProjectionSequenceChange set it, and loadSelectedControls copies it into every
     * snapshot, so it takes part in preset comparisons.
     */
    private ArrayList<ColorPalette> mColorPaletteList;
    /**
     * Key for the SharedPrefManager entries. Most accessors refresh it from getMDeviceSerialID,
     * and getCurrentProductSetting overwrites it with the model's identifier in hex.
     * getPowerStatus, saveControlSetting and getSongIfSoundModeIsOff use it as it was last set.
     */
    private String mDeviceSerialID;
    private SHPresetItem mPresetItem;

    //MusicPlay or not status control flags
    private static boolean mIsSongPlayActive;
    /**
     * These flags are static, so they are shared across presenter instances. Handlers that pick a
     * mode set one flag and clear the other, and getPlayStatus resyncs mIsPlaylistActive from the
     * device on every snapshot and UI refresh.
     */
    private static boolean mIsPlaylistActive;

    /**
     * Sound type values written into the server preset fields by getDeviceSettings.
     * loadPresetItemsFromServer compares only against the playlist value and treats any other type
     * as a single sound.
     */
    private String SOUND_TYPE_PLAYLIST = "playlist";
    private String SOUND_TYPE_SINGLE = "single";
    /**
     * Static list of saved presets, rebuilt from the cached server settings by
     * loadServerPresetValues. It is null until that method first runs, and handlePresetSelect and
     * updatePresetSelectionUI guard against that.
     */
    private static ArrayList<SHPreset> mSHPrestList;
    /**
     * Only closeLowBatteryWarning sets this, and only to true, so once the user dismisses the
     * warning it stays hidden for the life of this presenter.
     */
    private boolean isLowBatteryBannerClosed=false;

    /**
     * The view is kept under its seahorse interface so seahorse-only view calls are available; the
     * base class receives the same object.
     */
    public SeahorseControlFrgPresenterImpl(@NotNull ISeahorseControlFragmentView view) {
        super(view);
        mSeahorseControlFragmentView = view;
    }

    /**
     * load the songs list
     */
    @Override
    public void loadSongsList() {
        //set sh tab names
        ArrayList<String> shTabNames = new ArrayList<String>();
        // Tab titles go in the order playlist, music, sound. handleSelectedSongsList relies on
        // this order: position 0 is the playlist tab and any other position is a single sound.
        shTabNames.add(App.instance().getResources().getString(R.string.device_seahorse_tab_playlist));
        shTabNames.add(App.instance().getResources().getString(R.string.device_seahorse_tab_music));
        shTabNames.add(App.instance().getResources().getString(R.string.device_seahorse_tab_sound));
        mSeahorseControlFragmentView.setShSongTitle(shTabNames);

        //set sh songs list
        ArrayList<String> shPlaylistList = new ArrayList<String>();
        ArrayList<String> shMusicList = new ArrayList<String>();
        ArrayList<String> shSoundList = new ArrayList<String>();
        // One string list per tab, added in the same order as the titles above.
        ArrayList<ArrayList<String>> shSongListMain = new ArrayList<ArrayList<String>>();
        shPlaylistList.addAll(Arrays.asList(App.instance().getResources().getStringArray(R.array.seahorse_music_playlist)));
        shMusicList.addAll(Arrays.asList(App.instance().getResources().getStringArray(R.array.seahorse_music_string_list)));
        shSoundList.addAll(Arrays.asList(App.instance().getResources().getStringArray(R.array.seahorse_sound_string_list)));
        shSongListMain.add(shPlaylistList);
        shSongListMain.add(shMusicList);
        shSongListMain.add(shSoundList);
        mSeahorseControlFragmentView.setShSongLists(shSongListMain);
    }


    /**
     * Handle the Device global on/off
     *
     * @param powerStatus
     */
    @Override
    public void handleGlobalPowerChange(Boolean powerStatus) {
        // The argument is overwritten with the inverse of IS_SH_ON, so the call always toggles. If
        // updateUI last saw the device playing or lit, the device is turned off; otherwise it is
        // turned on.
        powerStatus = !IS_SH_ON;
        LogUtil.info(TAG, "power status " + powerStatus);
        if (powerStatus) {
            setDeviceControlOn();
        } else {
            setDeviceControlOff();
        }
    }

    /**
     * Handles the device On
     */
    public void setDeviceControlOn() {
        // The power flag is stored first so that steps gated on getPowerStatus, such as
        // handleMusicTimer inside the preset replay below, act on the device.
        savePowerStatus(true);
        SHPresetItem shPresetItem = getControlSetting();
        if (shPresetItem != null) {
            if (shPresetItem.getShLightState() != null && shPresetItem.getIsMusicPlaying() != null) {
                LogUtil.info(TAG, "Device On recent item not null");
                // A snapshot with both light and music off would restore nothing audible, so a
                // single sound is started instead: the last chosen sound, or HARP_1 when none is
                // remembered. A snapshot with either flag on is replayed through loadPresetView.
                if (!shPresetItem.getShLightState() && !shPresetItem.getIsMusicPlaying()) {
                    FPSeahorseModel fpSeahorseModel = getFPModel();
                    if (fpSeahorseModel != null) {
                        // Marks single-sound mode so that a later play or pause sends sound modes
                        // rather than playlist controls.
                        mIsSongPlayActive=true;
                        mIsPlaylistActive=false;
                        if (mCurrentUserSelectedSoundModeSeahorse != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
                            fpSeahorseModel.sendSoundModeRequest(mCurrentUserSelectedSoundModeSeahorse);
                        } else {
                            fpSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1);
                        }
                    }
                } else {
                    loadPresetView(shPresetItem);
                }
            } else {
                // A snapshot missing either flag takes the same fallback of starting a single
                // sound, as does a missing snapshot below.
                LogUtil.info(TAG, "Device On recent item values null");
                FPSeahorseModel fpSeahorseModel = getFPModel();
                if (fpSeahorseModel != null) {
                    mIsSongPlayActive=true;
                    mIsPlaylistActive=false;
                    if (mCurrentUserSelectedSoundModeSeahorse != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
                        fpSeahorseModel.sendSoundModeRequest(mCurrentUserSelectedSoundModeSeahorse);
                    } else {
                        fpSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1);
                    }
                }
            }
        } else {
            LogUtil.info(TAG, "Device On recent item null");
            FPSeahorseModel fpSeahorseModel = getFPModel();
            if (fpSeahorseModel != null) {
                mIsSongPlayActive=true;
                mIsPlaylistActive=false;
                if (mCurrentUserSelectedSoundModeSeahorse != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
                    fpSeahorseModel.sendSoundModeRequest(mCurrentUserSelectedSoundModeSeahorse);
                } else {
                    fpSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1);
                }
            }
        }
    }

    /**
     * Handles Device Off
     */
    private void setDeviceControlOff() {
        // The snapshot is taken and stored before any off command is sent, so it still records
        // what was playing and lit; setDeviceControlOn replays it at the next power-on.
        savePowerStatus(false);
        SHPresetItem shPresetItem = loadSelectedControls();
        saveControlSetting(shPresetItem);
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            // A playlist is paused rather than switched off so that RESUME_SONG can continue it
            // later; a single sound is stopped by sending OFF. The lights are switched off in both
            // cases.
            if (mIsPlaylistActive) {
                fpSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_PAUSE_SONG);
            } else {
                fpSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);
            }
            fpSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF);

        }
    }

    @Override
    public void onPauseSaveControls() {
        // The snapshot is saved only while the stored power flag is on, so leaving the screen with
        // the device off does not overwrite the state captured at power-off. The remembered sound
        // is saved separately, for play to fall back on when the device reports no sound.
        if (getPowerStatus()) {
            SHPresetItem shPresetItem = loadSelectedControls();
            saveControlSetting(shPresetItem);
        }
        if (mCurrentUserSelectedSoundModeSeahorse != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
            saveSoundModeOnPause(mCurrentUserSelectedSoundModeSeahorse);
        }
    }

    /**
     * Handles play/pause action
     *
     * @param isPlay
     */
    @Override
    public void handlePlayPause(Boolean isPlay) {
        LogUtil.info(TAG, "play pause " + isPlay + " " + mIsSongPlayActive + " " + mCurrentUserSelectedSoundModeSeahorse);
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            // Play picks its target from the flags. For a playlist it resumes. For a single sound
            // it resends the current choice, else the sound saved on pause unless that is OFF,
            // else HARP_1. With neither flag set the playlist path below is taken.
            if (isPlay) {
                if (mIsPlaylistActive) {
                    fpSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_RESUME_SONG);
                } else if (mIsSongPlayActive) {
                    if (mCurrentUserSelectedSoundModeSeahorse != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
                        fpSeahorseModel.sendSoundModeRequest(mCurrentUserSelectedSoundModeSeahorse);
                    } else {
                        if (getSongIfSoundModeIsOff() != null) {
                            fpSeahorseModel.sendSoundModeRequest(getSongIfSoundModeIsOff() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF ? getSongIfSoundModeIsOff() : FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1);
                        } else {
                            fpSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1);
                        }
                    }
                } else {
                    // No mode has been chosen yet, so the custom playlist is activated when the
                    // device has no active playlist, resumed when paused, and the playlist flag is
                    // set so later pause and skip act on it.
                    FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE currentPlayListNameGot = fpSeahorseModel.getActivePlaylistState();
                    LogUtil.debug(TAG, "@@handleShMusicPlayPause: CurrentPlaylist from device : " + currentPlayListNameGot);
                    if (currentPlayListNameGot == FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE) {
                        LogUtil.info(TAG, "@@default custom playlistsong ");
                        fpSeahorseModel.sendActivePlaylistStateChange(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_CUSTOM_PLAYLIST_ACTIVE);
                    }
                    if (fpSeahorseModel.activePlayListIsPaused()) {
                        fpSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_RESUME_SONG);
                    }
                    mIsPlaylistActive = true;
                }

            } else {
                // Pause with neither flag set sends nothing.
                if (mIsPlaylistActive) {
                    fpSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_PAUSE_SONG);
                } else if (mIsSongPlayActive) {
                    fpSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);
                }
            }
        }
    }

    /**
     * Handles the next song of the playlist
     */
    @Override
    public void handleMusicNextSelected() {
        // Skip commands exist only for playlists, so they are ignored while a single sound is
        // active.
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null && mIsPlaylistActive) {
            fpSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_NEXT_SONG);
        }
    }

    /**
     * Handles the previous song of the playlist
     */
    @Override
    public void handleMusicPreviousSelected() {
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null && mIsPlaylistActive) {
            fpSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_PREVIOUS_SONG);
        }
    }

    /**
     * Handles Edit Playlist Selected from Music Tab
     */
    @Override
    public void handleEditPlaylist() {
        // Shows the custom playlist saved for this device when one exists. Otherwise it builds one
        // from the custom_playlist_list resource with every song marked selected, the same default
        // that resetControlSettings stores.
        if (getCustomPlaylist() != null) {
            ArrayList<ShCustomPlaylistItem> shCustomPlaylistItems = getCustomPlaylist();
            ShCustomPlaylistItems shItems = new ShCustomPlaylistItems();
            shItems.setmShCustomPlaylists(shCustomPlaylistItems);
            mSeahorseControlFragmentView.showEditPlaylistscreen(shItems);
        } else {
            ShCustomPlaylistItems shItems = new ShCustomPlaylistItems();
            ArrayList<ShCustomPlaylistItem> shCustomPlaylistItemsTemp = new ArrayList<>();
            ArrayList<String> shCustomPlaylistTemp = new ArrayList<>();
            shCustomPlaylistTemp.addAll(Arrays.asList(App.instance().getResources().getStringArray(R.array.custom_playlist_list)));
            for (int i = 0; i < shCustomPlaylistTemp.size(); i++) {
                ShCustomPlaylistItem shCustomPlaylistItem = new ShCustomPlaylistItem(shCustomPlaylistTemp.get(i), true);
                shCustomPlaylistItemsTemp.add(shCustomPlaylistItem);
            }
            shItems.setmShCustomPlaylists(shCustomPlaylistItemsTemp);
            mSeahorseControlFragmentView.showEditPlaylistscreen(shItems);
        }
    }

    /**
     * Handle saving the custom songs list to the device and local settings
     *
     * @param shCustomPlaylistItems
     */
    @Override
    public void handleSaveCustomSongsList(ShCustomPlaylistItems shCustomPlaylistItems) {
        // Nothing is sent or stored unless the model is connected, which keeps the device list and
        // the saved copy matched. A failed save is only logged; the view is not told.
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null && fpSeahorseModel.isConnected()) {
            updateShCustomPlaylistSongs(shCustomPlaylistItems, fpSeahorseModel);
            saveCustomPlaylist(shCustomPlaylistItems);
            LogUtil.debug(TAG, "handleShSaveCustomSongsList: Custom Playlist Save success");
        } else {
            LogUtil.debug(TAG, "handleShSaveCustomSongsList: Model is null or Not connected. Custom Playlist Save Failed");
        }

    }

    private void updateShCustomPlaylistSongs(ShCustomPlaylistItems shCustomPlaylistItems, FPSeahorseModel fpSeahorseModel) {
        if (null != fpSeahorseModel) {
            // Each item becomes a song entry carrying its selected flag, in list order, and the
            // whole list goes out in one request. The 15 is only the initial capacity and does not
            // limit the list.
            List<FPSeahorseModel.FPSeahorsePlaylistSong> playlistSongsList = new ArrayList<FPSeahorseModel.FPSeahorsePlaylistSong>(15);
            for (ShCustomPlaylistItem shCustomPlaylistSong : shCustomPlaylistItems.getmShCustomPlaylists()) {
                FPSeahorseModel.FPSeahorsePlaylistSong fpSeahorseSelectedSong = new FPSeahorseModel.FPSeahorsePlaylistSong(shCustomPlaylistSong.ismIsSelected(), Utils.getSeahorseSongEnumValue(shCustomPlaylistSong.getmItemName()));
                playlistSongsList.add(fpSeahorseSelectedSong);
            }
            fpSeahorseModel.sendPlaylistUpdateRequest(playlistSongsList);
        }
    }


    /**
     * Handles user selected songs/playlist
     *
     * @param position
     * @param songName
     */
    @Override
    public void handleSelectedSongsList(int position, String songName) {
        LogUtil.info(TAG, "handleShSelectedSongsList " + position + songName);
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            // Position 0 is the playlist tab built by loadSongsList, so songName is mapped to a
            // playlist state; any other position maps songName to a single sound.
            if (position == 0) {
                mIsPlaylistActive = true;
                mIsSongPlayActive=false;
                FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE mSeahorsePlaylist = Utils.getSeahorsePlaylistEnumValue(songName);
                // A state change is sent only when it differs from the device. Resume is sent when
                // the playlist is paused or the reported state still differs, so choosing the
                // playlist that is already running and unpaused sends nothing.
                if (fpSeahorseModel.getActivePlaylistState() != mSeahorsePlaylist) {
                    fpSeahorseModel.sendActivePlaylistStateChange(mSeahorsePlaylist);
                }
                if (mSeahorsePlaylist != FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE) {
                    if (fpSeahorseModel.activePlayListIsPaused() || fpSeahorseModel.getActivePlaylistState() != mSeahorsePlaylist) {
                        fpSeahorseModel.sendPlaylistControlChange(FPSeahorseModel.SOUND_MODE_PLAYLIST_CONTROL.PLAYLIST_CONTROL_RESUME_SONG);
                    }
                }
            } else {
                mIsSongPlayActive = true;
                mIsPlaylistActive = false;
                FPSeahorseModel.SOUND_MODE_SEAHORSE sound_mode_seahorse = Utils.getSeahorseSongEnumValue(songName);
                // The request is skipped when the device already plays this sound, but the choice
                // is remembered in either case so that play and power-on resend it.
                if (fpSeahorseModel.getSoundMode() != sound_mode_seahorse) {
                    fpSeahorseModel.sendSoundModeRequest(sound_mode_seahorse);
                }
                mCurrentUserSelectedSoundModeSeahorse = sound_mode_seahorse;
            }
        }
    }

    /**
     * Plays the sh song preview for 5 seconds
     *
     * @param songName
     */
    @Override
    public void playShPreviewSong(String songName) {
        // Cancelling first restarts the five-second window when previews are tapped in a row, so
        // only the latest preview is cut off by onFinish. The preview replaces whatever sound was
        // playing.
        mSongPreviewTimer.cancel();
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            FPSeahorseModel.SOUND_MODE_SEAHORSE sound_mode_seahorse = Utils.getSeahorseSongEnumValue(songName);
            fpSeahorseModel.sendSoundModeRequest(sound_mode_seahorse);
            mSongPreviewTimer.start();
        }
    }

    /**
     * Countdown Timer to play the sh preview song
     */
    private CountDownTimer mSongPreviewTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            LogUtil.debug(TAG, "onFinish: mSongPreviewTimer onFinish Called");
            FPSeahorseModel fpSeahorseModel = getFPModel();
            if (fpSeahorseModel != null) {
                fpSeahorseModel.sendSoundModeRequest(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF);
            }
        }
    };

    /**
     * Handles Light projection change
     *
     * @param projectionOn
     */
    @Override
    public void handleLightProjectionToggleChanged(Boolean projectionOn) {
        LogUtil.debug(TAG, "Set Seahorse Belly lights On : " + projectionOn);
        boolean shouldSend = true;
        // The light flag is written into the stored snapshot only when a snapshot already exists.
        SHPresetItem shPresetItem = getControlSetting();
        if (shPresetItem != null) {
            shPresetItem.setShLightState(projectionOn);
            saveControlSetting(shPresetItem);
        }
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            // Turning on while the device already shows a sequence sends nothing, so the running
            // sequence is kept. Turning on from off restores the saved palette through
            // getPreviousLEDMode, and turning off always sends SEQUENCE_OFF.
            if (fpSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF && projectionOn) {
                shouldSend = false;
            }
            if (shouldSend) {
                fpSeahorseModel.sendLedProjectionModeRequest(projectionOn ? getPreviousLEDMode() : FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF);
            }
        }
    }

    /**
     * Get the led light state colors
     *
     * @return
     */
    private FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE getPreviousLEDMode() {
        // Saved palette positions start at 0 while device sequence modes start at 1. For example,
        // a saved position of 2 gives LED_LIGHT_MODE_SEQUENCE_MODE.get(3). A negative position,
        // such as the -1 written by resetControlSettings, or no snapshot at all yields rainbow.
        if (null != getControlSetting()) {
            int recentSelectedColor = getControlSetting().getSelectedColorPalate();
            LogUtil.info(TAG, "recent selected color " + recentSelectedColor);
            if (recentSelectedColor >= 0) {
                recentSelectedColor = (recentSelectedColor + 1);
                return FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.get(recentSelectedColor);

            } else
                return FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_RAINBOW;
        } else {
            LogUtil.info(TAG, "default setting color ");
            return FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_RAINBOW;
        }
    }

    /**
     * Load the default colors the device supports
     */
    @Override
    public void loadLightDefaultColors() {
        // Uses the palette list stored in the snapshot when there is one, otherwise the defaults.
        // The result is kept in mColorPaletteList so later snapshots carry the same list.
        if (null != getControlSetting()) {
            if (getControlSetting().getColorPalletList() != null) {
                mColorPaletteList = getControlSetting().getColorPalletList();
                mSeahorseControlFragmentView.setLightColors(getControlSetting().getColorPalletList());
            } else {
                mColorPaletteList = getDefaultColorPaletteList();
                mSeahorseControlFragmentView.setLightColors(mColorPaletteList);
            }
        } else {
            mColorPaletteList = getDefaultColorPaletteList();
            mSeahorseControlFragmentView.setLightColors(mColorPaletteList);
        }
    }


    /**
     * Handles Projection Sequence Selected and the custom color selection
     *
     * @param position
     * @param colorPalettes
     */
    @Override
    public void handleLightProjectionSequenceChange(int position, ArrayList<ColorPalette> colorPalettes) {
        // Position and palettes are saved before anything is sent, so getPreviousLEDMode, reached
        // through the toggle call below, already sees the new position.
        mColorPaletteList = colorPalettes;
        SHPresetItem shPresetItem = getControlSetting();
        if (shPresetItem != null) {
            shPresetItem.setSelectedColorPalate(position);
            shPresetItem.setColorPalletList(mColorPaletteList);
            saveControlSetting(shPresetItem);
        } else {
            SHPresetItem shItem = new SHPresetItem();
            shItem.setSelectedColorPalate(position);
            shItem.setColorPalletList(mColorPaletteList);
            saveControlSetting(shItem);
        }
        FPSeahorseModel fpSeahorseModel = getFPModel();
        LogUtil.debug(TAG, "Set Seahorse Belly lights SEQUENCE MODE: " + position + "colorPalletelist size " + (colorPalettes != null ? String.valueOf(colorPalettes.size()) : "null"));
        if (fpSeahorseModel != null) {
            boolean shouldSend = true;
            // Here shouldSend only records whether the lights are already on.
            if (fpSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF) {
                shouldSend = true;
            } else {
                shouldSend = false;
            }

            // With the lights off, a non-negative position first turns them on through the toggle
            // handler, which sends the mode for this newly saved position; the request at the end
            // then sends the same mode again.
            if (!shouldSend && position >= 0) {
                handleLightProjectionToggleChanged(true);
            }
            //+1 is added as the enum for seahorse colors starts with 1, and UI starts with 0
            position = position + 1;
            // Custom colors are pushed only when the chosen mode is the custom sequence and the
            // palette list has exactly NO_OF_COLORS entries, whose last entry holds the custom
            // colors.
            if (FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.get(position) == FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS && null != mColorPaletteList && mColorPaletteList.size() == SeahorseColorSelector.NO_OF_COLORS) {
                ArrayList<ColorPaletteUnit> colorPaletteUnitArrayList = mColorPaletteList.get(SeahorseColorSelector.NO_OF_COLORS - 1).getColorunits();
                // The device takes three colors. One unit is sent as A, A, A; two units as A, B,
                // A; three or more use the first three. An empty custom palette sends no colors,
                // but the mode request below still goes out.
                if (colorPaletteUnitArrayList.size() > 0)
                    if (colorPaletteUnitArrayList.size() == 1) {
                        fpSeahorseModel.setLedProjectionCustomLedColors(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()), Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()), Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()));
                    } else if (colorPaletteUnitArrayList.size() == 2) {
                        fpSeahorseModel.setLedProjectionCustomLedColors(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()), Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(1).getColorcode()), Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()));
                    } else {
                        fpSeahorseModel.setLedProjectionCustomLedColors(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()), Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(1).getColorcode()), Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(2).getColorcode()));

                    }
            }
            // Once a model exists the mode is sent in every case, including when the lights were
            // already on.
            fpSeahorseModel.sendLedProjectionModeRequest(FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.get(position));
        }
    }


    /**
     * Handle volume level change
     *
     * @param volumeLevel
     */
    @Override
    public void handleVolumeChanged(int volumeLevel) {
        LogUtil.debug(TAG, "Set Seahorse Volume Level : " + volumeLevel);
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            // loadSelectedControls stores getVolumeLevel().getValue() and loadPresetView feeds it
            // back here, so a saved volume has to be a valid VOLUME key.
            fpSeahorseModel.sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.get(volumeLevel));
        }
    }

    /**
     * Handle belly lights brightness
     *
     * @param brightnessLevel
     */
    @Override
    public void handleLightProjectionBrightnessChanged(int brightnessLevel) {
        LogUtil.debug(TAG, "Set Seahorse Belly lights brightness : " + brightnessLevel);
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            // Like volume, the saved brightness round-trips through getValue() and this lookup, so
            // a stored level has to be a valid BRIGHTNESS key.
            fpSeahorseModel.sendLedProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS.get(brightnessLevel));
        }
    }

    /**
     * Handle Light color speed
     *
     * @param shSpeedPos
     */
    @Override
    public void handleLightProjectionSpeed(int shSpeedPos) {
        LogUtil.debug(TAG, "handleShLightColorSpeed: light speed : " + shSpeedPos);
        FPSeahorseModel fpSeahorseModel = getFPModel();

        if (fpSeahorseModel != null) {
            FPLampSootherModel.PROJECTION_SPEED projectionSpeed = null;

            // 1 maps to SHORT, 2 to MEDIUM and any other value to LONG, the inverse of the mapping
            // in loadSelectedControls and updateUI. For example, a speed of 0 from a server preset
            // becomes LONG.
            if (shSpeedPos == 1) {
                projectionSpeed = FPLampSootherModel.PROJECTION_SPEED.SHORT;
            } else if (shSpeedPos == 2) {
                projectionSpeed = FPLampSootherModel.PROJECTION_SPEED.MEDIUM;
            } else {
                projectionSpeed = FPLampSootherModel.PROJECTION_SPEED.LONG;
            }
            // Nothing is sent while the device has not reported a speed (null) or already uses the
            // requested one.
            if (fpSeahorseModel.getLedProjectionSpeed() != null && fpSeahorseModel.getLedProjectionSpeed() != projectionSpeed) {
                LogUtil.debug(TAG, "handleShLightColorSpeed: Set Seahorse light speed : " + shSpeedPos);
                fpSeahorseModel.sendLedProjectionSpeedRequest(projectionSpeed);
            }

        }
    }

    /**
     * Handles the set timer value
     *
     * @param timer
     * @param timerValue
     */
    @Override
    public void handleMusicTimer(String timer, int timerValue) {
        LogUtil.info(TAG, "Set Music timer " + timer + "timer val " + timerValue);
        // Timer commands are sent only while the stored power flag is on. With power off the
        // device is left alone and the view just shows continuous.
        if (getPowerStatus()) {
            FPSeahorseModel fpSeahorseModel = getFPModel();
            if (fpSeahorseModel != null) {
                if (timer.equalsIgnoreCase(ControlSeahorseTimer.SET_TIMER)) {
                    LogUtil.debug(TAG, "handleShMusicTimer: set timer value : " + timerValue);
                    // Only exactly 10 selects ten minutes; any other SET value, such as 15,
                    // selects twenty.
                    fpSeahorseModel.sendSoundTimerSettingRequest(timerValue == TEN ? FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN : FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN);
                } else {
                    LogUtil.debug(TAG, "handleShMusicTimer: reset timer value : " + timerValue);
                    fpSeahorseModel.sendSoundTimerSettingRequest(FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS);
                }
            }
        } else {
            mSeahorseControlFragmentView.setMusicTimerUI(Utils.getString(R.string.device_timer_continuous));
        }
    }

    /**
     * Save a preset
     *
     * @param clickedItem
     */
    @Override
    public void handleSavePreset(int clickedItem) {
        boolean found;
        mDeviceSerialID = getMDeviceSerialID();
        mSeahorseControlFragmentView.setPresetBottomView(clickedItem);
        found = false;
        // The current device state becomes the candidate preset for slot clickedItem.
        mPresetItem = loadSelectedControls();

        SHPreset shSavePreset = new SHPreset();
        shSavePreset.setmShPresetNum(clickedItem);
        shSavePreset.setmShPresetItem(mPresetItem);

        ArrayList<SHPreset> tempPresetList = new ArrayList<SHPreset>();
        // A copy is edited, so mSHPrestList itself changes only after a successful server save,
        // when loadServerPresetValues rebuilds it.
        tempPresetList.addAll(mSHPrestList);

        // First check: when the current controls equal any saved preset, the view is told which
        // slot already holds them and nothing is saved.
        for (int i = 0; i < tempPresetList.size(); i++) {
            if (mPresetItem.equals(tempPresetList.get(i).getmShPresetItem())) {
                found = true;
                mSeahorseControlFragmentView.setPresetMessageView(tempPresetList.get(i).getmShPresetNum());
            }
        }
        // Second check: when the clicked slot already holds different controls, the view shows the
        // override prompt and nothing is saved here; handlePresetOverride completes that case.
        if (!found) {
            for (int i = 0; i < tempPresetList.size(); i++) {
                if (tempPresetList.get(i).getmShPresetNum() == clickedItem) {
                    found = true;
                    mSeahorseControlFragmentView.setPresetOverrideView(clickedItem);
                }
            }
        }
        // Only a new state going into a free slot reaches this point; it is appended and uploaded
        // together with the existing presets.
        if (!found) {
            tempPresetList.add(shSavePreset);
            updatePresetSettingsToServer(tempPresetList);
            mSeahorseControlFragmentView.setPresetBottomView(PRESET_ONE);

        }
    }

    /**
     * Complete the preset save by overriding the saved one
     *
     * @param overriddenPresetNum
     */
    @Override
    public void handlePresetOverride(int overriddenPresetNum) {
        // Replaces the entry with this number in a copy of the list; if no entry has the number,
        // the list is uploaded unchanged. The slot is shown as selected at once, before the server
        // answers.
        mPresetItem = loadSelectedControls();

        SHPreset shSavePreset = new SHPreset();
        shSavePreset.setmShPresetItem(mPresetItem);
        shSavePreset.setmShPresetNum(overriddenPresetNum);

        ArrayList<SHPreset> tempPresetList = new ArrayList<SHPreset>();
        tempPresetList.addAll(mSHPrestList);

        for (int i = 0; i < tempPresetList.size(); i++) {
            if (tempPresetList.get(i).getmShPresetNum() == overriddenPresetNum) {
                tempPresetList.set(i, shSavePreset);
            }
        }
        updatePresetSettingsToServer(tempPresetList);
        mSeahorseControlFragmentView.setPresetBottomView(PRESET_ONE);
        mSeahorseControlFragmentView.setSelectedPresetView(overriddenPresetNum);

    }

    /**
     * Reset and restore the device to default settings
     */
    @Override
    public void handleResetSetting() {
        resetDevicePreset();
    }

    /**
     * Update the control UI
     */
    @Override
    public void updateControlUI() {
        updateUI();
    }

    /**
     * Handles the preset selected from a preset displayed the top fragment
     *
     * @param clickedItem
     */
    @Override
    public void handlePresetSelect(int clickedItem) {
        // Replays each preset with the clicked number. It does nothing before presets are loaded
        // or when that slot is empty.
        LogUtil.info(TAG, "preset select " + clickedItem);
        if (mSHPrestList == null) return;
        for (int i = 0; i < mSHPrestList.size(); i++) {
            if (mSHPrestList.get(i).getmShPresetNum() == clickedItem) {
                loadPresetView(mSHPrestList.get(i).getmShPresetItem());
            }
        }
    }

    /**
     * Load the preset view for different controls
     *
     * @param shPresetItem
     */
    private void loadPresetView(SHPresetItem shPresetItem) {
        LogUtil.info(TAG, "Load preset view");
        if (shPresetItem == null) return;
        // Music is restored first. A stored not-playing flag pauses. A playing flag with one of
        // the four known playlist constants reopens that playlist through tab 0; otherwise a song
        // other than OFF is started through tab 1. A null flag leaves music untouched.
        if (shPresetItem.getIsMusicPlaying() != null) {
            if (!shPresetItem.getIsMusicPlaying()) {
                handlePlayPause(false);
            } else {
                if (shPresetItem.getPlaylistName().equalsIgnoreCase("PLAYLIST_HARP_PLAYLIST_ACTIVE") || shPresetItem.getPlaylistName().equalsIgnoreCase("PLAYLIST_MOON_PLAYLIST_ACTIVE") || shPresetItem.getPlaylistName().equalsIgnoreCase("PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE") || shPresetItem.getPlaylistName().equalsIgnoreCase("PLAYLIST_CUSTOM_PLAYLIST_ACTIVE")) {
                    handleSelectedSongsList(0, Utils.getSeahorsePlaylistNameFromConstants(shPresetItem.getPlaylistName()));
                } else {

                    if (!shPresetItem.getSongName().equalsIgnoreCase("OFF")) {
                        handleSelectedSongsList(1, Utils.getSeahorseSongNameFromConstant(shPresetItem.getSongName()));
                    }
                }
            }

        }

        // The remaining settings are replayed in order: volume, brightness, the palettes shown in
        // the view, the sequence, which also saves and sends the palettes, then the timer and the
        // light speed.
        handleVolumeChanged(shPresetItem.getVolumeLevel());
        handleLightProjectionBrightnessChanged(shPresetItem.getLigthBrightnessLevel());
        if (shPresetItem.getColorPalletList() != null) {
            mSeahorseControlFragmentView.setLightColors(shPresetItem.getColorPalletList());
        }
        handleLightProjectionSequenceChange(shPresetItem.getSelectedColorPalate(), shPresetItem.getColorPalletList());
        // A timer above 0 goes through SET, where 10 means ten minutes and other values twenty; 0
        // goes through RESET to continuous. Both take effect only when the stored power flag is
        // on.
        if (shPresetItem.getTimer() > 0) {
            handleMusicTimer(ControlSeahorseTimer.SET_TIMER, shPresetItem.getTimer());
        } else {
            handleMusicTimer(ControlSeahorseTimer.RESET_TIMER, shPresetItem.getTimer());
        }
        handleLightProjectionSpeed(shPresetItem.getLightSpeed());
    }

    /**
     * Load the user Selected Controls and get the state of the controls
     *
     * @return
     */
    @Override
    public SHPresetItem loadSelectedControls() {
        // Without a model the fresh, empty item is returned unfilled.
        SHPresetItem presetItem = new SHPresetItem();
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            Boolean isPlayStopStatus = getPlayStatus(fpSeahorseModel);
            presetItem.setIsMusicPlaying(isPlayStopStatus);
            // Side effect: a non-OFF sound on the device updates the remembered choice, so the
            // song name stored below matches the device while it plays.
            if (fpSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
                mCurrentUserSelectedSoundModeSeahorse = fpSeahorseModel.getSoundMode();
            }
            // A stopped device is stored with song OFF and no playlist, so replaying this snapshot
            // through loadPresetView pauses instead of starting anything.
            if (isPlayStopStatus) {
                presetItem.setSongName(mCurrentUserSelectedSoundModeSeahorse.toString());
                presetItem.setPlaylistName(fpSeahorseModel.getActivePlaylistState().toString());
            } else {
                presetItem.setSongName(FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF.toString());
                presetItem.setPlaylistName(FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE.toString());
            }
            presetItem.setVolumeLevel(fpSeahorseModel.getVolumeLevel().getValue());
            boolean power = false;
            if (fpSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF) {
                power = true;
            }
            presetItem.setShLightState(power);
            presetItem.setLigthBrightnessLevel(fpSeahorseModel.getLedProjectionBrightness().getValue());
            // Mode values start at 1 while palette positions start at 0, hence the -1; this is the
            // inverse of getPreviousLEDMode.
            presetItem.setSelectedColorPalate(fpSeahorseModel.getLedProjectionMode().getValue() - 1);

            FPLampSootherModel.PROJECTION_SPEED projectionSpeed = fpSeahorseModel.getLedProjectionSpeed();
            if (projectionSpeed != null) {
                // Speed is stored as 1, 2 or 3 for SHORT, MEDIUM and anything else, and left unset
                // when the device has not reported a speed.
                presetItem.setLightSpeed(projectionSpeed == FPLampSootherModel.PROJECTION_SPEED.SHORT ? 1 : projectionSpeed == FPLampSootherModel.PROJECTION_SPEED.MEDIUM ? 2 : 3);
            }

            presetItem.setColorPalletList(mColorPaletteList);
            // The timer is stored in minutes, 10 or 20, and 0 for any other setting, which
            // loadPresetView turns back into a reset to continuous.
            FPSmartModel.TIMER_SETTING currentTimerSetting = fpSeahorseModel.getSoundTimerSetting();
            if (currentTimerSetting == FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN) {
                presetItem.setTimer(TEN);
            } else if (currentTimerSetting == FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN) {
                presetItem.setTimer(TWENTY);
            } else {
                presetItem.setTimer(0);
            }
        }
        return presetItem;
    }

    @Override
    public void handleFirmwareUpdate(String path) {

    }

    @NotNull
    @Override
    protected String getDeviceDefaultName() {
        return BaseApplication.instance().getString(R.string.seahorse);
    }

    /**
     * Update the UI
     */
    @Override
    protected void updateUI() {
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            // Controls are disabled only in the in-between case where the model is not connected
            // but its status is neither NOT_CONNECTED nor NOT_CONNECTED_DISCONNECTING. Connected
            // and fully disconnected models leave them enabled.
            if (!fpSeahorseModel.isConnected() && fpSeahorseModel.getPeripheralConnStatus() != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING
                    && fpSeahorseModel.getPeripheralConnStatus() != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED) {
                mSeahorseControlFragmentView.setDisableControls(true);
            } else {
                mSeahorseControlFragmentView.setDisableControls(false);
            }
            // Keeps the remembered sound in step with the device and replaces null with OFF, so
            // the comparisons below never meet null.
            if (fpSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
                mCurrentUserSelectedSoundModeSeahorse = fpSeahorseModel.getSoundMode();
            }
            if (mCurrentUserSelectedSoundModeSeahorse == null) {
                mCurrentUserSelectedSoundModeSeahorse = FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF;
            }
            String currentPlaylistnName = Utils.getSeahorsePlaylistName(fpSeahorseModel.getActivePlaylistState());

            // While a sound plays, the title row shows the active playlist if there is one, else
            // the song name, else a chooser title when the song name is empty. When the device is
            // silent it falls back to the remembered sound, then to the sound saved on pause.
            if (fpSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
                String shMusicSongNameToDisplay = Utils.getSeahorseSongName(mCurrentUserSelectedSoundModeSeahorse);
                LogUtil.debug(TAG, "updateUI : Music Name : " + shMusicSongNameToDisplay);
                mSeahorseControlFragmentView.setSongName(shMusicSongNameToDisplay);
                if (!currentPlaylistnName.equalsIgnoreCase("PLAYLIST_NO_PLAYLIST_ACTIVE")) {
                    mSeahorseControlFragmentView.setPlaylistName(currentPlaylistnName);
                } else if (!shMusicSongNameToDisplay.isEmpty()) {
                    mSeahorseControlFragmentView.setPlaylistName(shMusicSongNameToDisplay);
                } else {
                    mSeahorseControlFragmentView.setPlaylistName(App.instance().getString(R.string.device_chooser_title));
                }
            } else {
                if (mCurrentUserSelectedSoundModeSeahorse != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
                    String shMusicSongNameToDisplay = Utils.getSeahorseSongName(mCurrentUserSelectedSoundModeSeahorse);
                    mSeahorseControlFragmentView.setSongName(shMusicSongNameToDisplay);
                    mSeahorseControlFragmentView.setPlaylistName(shMusicSongNameToDisplay);
                } else {
                    if (getSongIfSoundModeIsOff() != null) {
                        LogUtil.info(TAG, "updateUI: sound mode" + getSongIfSoundModeIsOff());
                        String shMusicSongNameToDisplay = Utils.getSeahorseSongName(getSongIfSoundModeIsOff());
                        mSeahorseControlFragmentView.setSongName(shMusicSongNameToDisplay);
                        mSeahorseControlFragmentView.setPlaylistName(shMusicSongNameToDisplay);
                    }
                }
            }
            LogUtil.debug(TAG, "updateUI : playlist " + currentPlaylistnName);
            // getPlayStatus also refreshes mIsPlaylistActive from the device.
            final boolean isPlay = getPlayStatus(fpSeahorseModel);
            LogUtil.debug(TAG, "updateUI : Play Status : " + isPlay);
            mSeahorseControlFragmentView.setIsMusicPlaying(isPlay);
            LogUtil.debug(TAG, "updateUI : Volume Name : " + fpSeahorseModel.getVolumeLevel().getValue());
            mSeahorseControlFragmentView.setMusicVolume(fpSeahorseModel.getVolumeLevel().getValue());
            boolean lightsOn = false;
            if (fpSeahorseModel.getLedProjectionMode() != FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF) {
                lightsOn = true;
            }

            LogUtil.debug(TAG, "updateUI : Belly Light ON : " + lightsOn);
            mSeahorseControlFragmentView.setLightProjectionToggleChange(lightsOn);
            LogUtil.debug(TAG, "updateUI : Belly Light Brightness : " + fpSeahorseModel.getLedProjectionBrightness().getValue());
            mSeahorseControlFragmentView.setLightBrightness(fpSeahorseModel.getLedProjectionBrightness().getValue());
            LogUtil.debug(TAG, "updateUI : Belly Light SEQUENCE MODE: : " + (fpSeahorseModel.getLedProjectionMode().getValue() - 1));
            // While the lights are off, -1 clears both the palette and the speed selection in the
            // view.
            if (lightsOn) {
                mSeahorseControlFragmentView.setSelectedColorPalettePosition(fpSeahorseModel.getLedProjectionMode().getValue() - 1);
            } else {
                mSeahorseControlFragmentView.setSelectedColorPalettePosition(-1);
            }

            if (lightsOn) {
                FPLampSootherModel.PROJECTION_SPEED projectionSpeed = fpSeahorseModel.getLedProjectionSpeed();
                LogUtil.debug(TAG, "updateUI: Belly light projection speed:" + projectionSpeed);
                if (projectionSpeed != null) {
                    int lightSpeed = 1;
                    if (projectionSpeed == FPLampSootherModel.PROJECTION_SPEED.SHORT) {
                        lightSpeed = 1;
                    } else if (projectionSpeed == FPLampSootherModel.PROJECTION_SPEED.MEDIUM) {
                        lightSpeed = 2;
                    } else {
                        lightSpeed = 3;
                    }
                    mSeahorseControlFragmentView.setLightSpeed(lightSpeed);
                }
            } else {
                mSeahorseControlFragmentView.setLightSpeed(-1);
            }
            FPSmartModel.TIMER_SETTING currentSoundTimer = fpSeahorseModel.getSoundTimerSetting();
            mSeahorseControlFragmentView.setMusicTimerUI(Utils.getSHTimerDisplayValue(currentSoundTimer));
            // Power is derived from the device: not playing and not lit means off. IS_SH_ON, the
            // stored power flag and the shown connection state all follow, and
            // handleGlobalPowerChange toggles against this result.
            if (!isPlay && !lightsOn) {
                IS_SH_ON = false;
                mSeahorseControlFragmentView.setMusicTimerUI(Utils.getString(R.string.device_timer_continuous));
                savePowerStatus(false);
                mSeahorseControlFragmentView.setShConnectionState(false); // Sh on or off
                mSeahorseControlFragmentView.setEnableMusicTimerUI(false);
            } else {
                IS_SH_ON = true;
                mSeahorseControlFragmentView.setEnableMusicTimerUI(true); //Bottom
                mSeahorseControlFragmentView.setShConnectionState(true); // Sh on or off
                savePowerStatus(true);
            }
            LogUtil.debug(TAG, "updateUI : Timer: " + currentSoundTimer);

            LogUtil.debug(TAG, "updateUI : custom led colors " + String.valueOf(fpSeahorseModel.getLedProjectionCustomColorSequence().get(0)) + String.valueOf(fpSeahorseModel.getLedProjectionCustomColorSequence().get(1)) + String.valueOf(fpSeahorseModel.getLedProjectionCustomColorSequence().get(2)));
            int batteryLevel = fpSeahorseModel.getBatteryLevel();
            LogUtil.debug(TAG,"updateUI: SH Battery level:"+batteryLevel);
            mSeahorseControlFragmentView.setBatteryLevel(batteryLevel);
            // The warning shows at a reported level of 25 or below, unless the user has dismissed
            // it.
            if (batteryLevel <=25 && !isLowBatteryBannerClosed){
                mSeahorseControlFragmentView.showLowBatteryWarning(true);
            } else {
                mSeahorseControlFragmentView.showLowBatteryWarning(false);
            }
            // The lights timer is enabled only while the lights are on and the device reports a
            // sleep timer.
            if (lightsOn && fpSeahorseModel.getSleepTimer()!=null){
                mSeahorseControlFragmentView.setEnableLightsTimerUI(true); //Bottom
            } else {
                mSeahorseControlFragmentView.setEnableLightsTimerUI(false); //Bottom
            }
        } else {
            // Without a model the view is shown as disconnected with its controls disabled.
            mSeahorseControlFragmentView.setShConnectionState(false);
            mSeahorseControlFragmentView.setDisableControls(true);
            mSeahorseControlFragmentView.setBatteryLevel(-1216); //default Battery level
        }
        // Preset highlighting is refreshed on every call, whether or not a model exists.
        updatePresetSelectionUI();
    }

    @Override
    public void closeLowBatteryWarning(){
        isLowBatteryBannerClosed = true;
        mSeahorseControlFragmentView.showLowBatteryWarning(false);
    }

    /**
     * Playing means any sound other than OFF when no playlist is active, or an unpaused playlist
     * when one is active. For example, an active but paused playlist returns false yet still sets
     * mIsPlaylistActive to true.
     */
    private boolean getPlayStatus(FPSeahorseModel fpSeahorseModel) {
        boolean isPlayStopStatus = false;
        if (fpSeahorseModel != null) {
            if (fpSeahorseModel.getActivePlaylistState() == FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE) {
                mIsPlaylistActive = false;
                if (fpSeahorseModel.getSoundMode() != FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) {
                    isPlayStopStatus = true;
                }
            } else {
                mIsPlaylistActive = true;
                isPlayStopStatus = !fpSeahorseModel.activePlayListIsPaused();
            }
        }
        return isPlayStopStatus;
    }

    /**
     * Save the power status
     *
     * @param isOn
     */
    private void savePowerStatus(boolean isOn) {
        // Writes and notifies the view only when the value differs from the stored one. With no
        // stored item the old value counts as false, so a first call with false stores nothing,
        // while a first call with true creates the item.
        mDeviceSerialID = getMDeviceSerialID();
        LogUtil.info(TAG, "serial id from basecontrol presenter " + getMDeviceSerialID());
        boolean savedPowerStatus = false;
        SHGlobalItem shGlobalItem = SharedPrefManager.getSHControlSetting(App.instance(), mDeviceSerialID);
        if (shGlobalItem != null) {
            savedPowerStatus = shGlobalItem.getPowerStatus();
            shGlobalItem.setPowerStatus(isOn);
        } else {
            shGlobalItem = new SHGlobalItem();
            shGlobalItem.setSerialId(mDeviceSerialID);
            shGlobalItem.setPowerStatus(isOn);
        }
        if (savedPowerStatus != isOn) {
            SharedPrefManager.saveSHControlSetting(App.instance(), mDeviceSerialID, shGlobalItem);
            mSeahorseControlFragmentView.setShConnectionState(isOn);
        }
    }

    /**
     * Get the power status that is stored
     *
     * @return
     */
    private boolean getPowerStatus() {
        // Reads with mDeviceSerialID as last set, and returns false when nothing is stored or the
        // stored flag is null.
        boolean powerStatus = false;
        SHGlobalItem shGlobalItem = SharedPrefManager.getSHControlSetting(App.instance(), mDeviceSerialID);
        if (shGlobalItem != null && shGlobalItem.getPowerStatus() != null) {
            powerStatus = shGlobalItem.getPowerStatus();
        }
        return powerStatus;
    }

    /**
     * Save the control setting
     *
     * @param recentItem
     */
    protected void saveControlSetting(SHPresetItem recentItem) {
        // Replaces only the snapshot inside the per-device item and keeps its power flag, custom
        // playlist and saved sound. The key is mDeviceSerialID as last set by another accessor,
        // because this method does not refresh it.
        LogUtil.info(TAG, "save recent control new");
        SHGlobalItem shGlobalItem = SharedPrefManager.getSHControlSetting(App.instance(), mDeviceSerialID);
        if (shGlobalItem != null) {
            shGlobalItem.setPresetItem(recentItem);
        } else {
            shGlobalItem = new SHGlobalItem();
            shGlobalItem.setSerialId(mDeviceSerialID);
            shGlobalItem.setPresetItem(recentItem);
        }
        SharedPrefManager.saveSHControlSetting(App.instance(), mDeviceSerialID, shGlobalItem);
    }

    /**
     * Get the last used control setting
     *
     * @return
     */
    protected SHPresetItem getControlSetting() {
        // Refreshes mDeviceSerialID before reading, so setters that run after it use the same key.
        // Returns null when nothing is stored for the device.
        LogUtil.info(TAG, "serial id from basecontrol presenter " + getMDeviceSerialID());
        mDeviceSerialID = getMDeviceSerialID();
        SHGlobalItem shGlobalItem = SharedPrefManager.getSHControlSetting(App.instance(), mDeviceSerialID);
        if (shGlobalItem != null) {
            return shGlobalItem.getPresetItem();
        } else {
            LogUtil.info(TAG, "recent control setting is null");
            return null;
        }
    }

    /**
     * Save the custom playlist
     *
     * @param shCustomPlaylistItems
     */
    private void saveCustomPlaylist(ShCustomPlaylistItems shCustomPlaylistItems) {
        // Same read-modify-write pattern as the other accessors: only the custom playlist field of
        // the stored item changes.
        mDeviceSerialID = getMDeviceSerialID();
        SHGlobalItem shGlobalItem = SharedPrefManager.getSHControlSetting(App.instance(), mDeviceSerialID);
        if (shGlobalItem != null) {
            shGlobalItem.setCustomPlaylistItems(shCustomPlaylistItems.getmShCustomPlaylists());
        } else {
            shGlobalItem = new SHGlobalItem();
            shGlobalItem.setSerialId(mDeviceSerialID);
            shGlobalItem.setCustomPlaylistItems(shCustomPlaylistItems.getmShCustomPlaylists());
        }
        SharedPrefManager.saveSHControlSetting(App.instance(), mDeviceSerialID, shGlobalItem);
    }

    /**
     * Get the Custom Playlist
     *
     * @return
     */
    private ArrayList<ShCustomPlaylistItem> getCustomPlaylist() {
        mDeviceSerialID = getMDeviceSerialID();
        SHGlobalItem shGlobalItem = SharedPrefManager.getSHControlSetting(App.instance(), mDeviceSerialID);
        if (shGlobalItem != null) {
            return shGlobalItem.getCustomPlaylistItems();
        } else {
            return null;
        }
    }

    /**
     * Save the sound mode recently selected
     *
     * @param soundModeSeahorse
     */
    protected void saveSoundModeOnPause(FPSeahorseModel.SOUND_MODE_SEAHORSE soundModeSeahorse) {
        // handlePlayPause and updateUI read this back through getSongIfSoundModeIsOff when the
        // device reports no sound and no choice is remembered.
        mDeviceSerialID = getMDeviceSerialID();
        SHGlobalItem shGlobalItem = SharedPrefManager.getSHControlSetting(App.instance(), mDeviceSerialID);
        if (shGlobalItem != null) {
            shGlobalItem.setmSongNameIfSoundModeOff(soundModeSeahorse);
        } else {
            shGlobalItem = new SHGlobalItem();
            shGlobalItem.setSerialId(mDeviceSerialID);
            shGlobalItem.setmSongNameIfSoundModeOff(soundModeSeahorse);
        }
        SharedPrefManager.saveSHControlSetting(App.instance(), mDeviceSerialID, shGlobalItem);
    }

    /**
     * Get the recent song when sound mode is off
     *
     * @return
     */
    protected FPSeahorseModel.SOUND_MODE_SEAHORSE getSongIfSoundModeIsOff() {
        // Uses mDeviceSerialID without refreshing it, and returns null when nothing is stored for
        // that key.
        SHGlobalItem shGlobalItem = SharedPrefManager.getSHControlSetting(App.instance(), mDeviceSerialID);
        if (shGlobalItem != null) {
            return shGlobalItem.getmSongNameIfSoundModeOff();
        } else {
            return null;
        }
    }

    /**
     * Update the server with the preset values
     *
     * @param tempPresetList
     */
    private void updatePresetSettingsToServer(ArrayList<SHPreset> tempPresetList) {
        // When the product settings are not cached (null), nothing is uploaded and the view gets
        // no feedback. When the cached settings have no server ID yet, they are fetched first and
        // the first returned entry's ID is used; otherwise the cached ID is used directly.
        ProductSettings devicePresetSettings = getCurrentProductSetting();
        String accessToken = AccountManagement.getInstance(App.instance()).getUserAccount().getAccessToken();
        if (devicePresetSettings != null) {
            LogUtil.debug(TAG, "product settings id" + devicePresetSettings.getID());
            if (devicePresetSettings.getID() == null) {
                mSeahorseControlFragmentView.showProgressBar(true);
                Callback<ProductSettingsResponseBody> retrofitCallback = new Callback<ProductSettingsResponseBody>() {
                    @Override
                    public void onResponse(Call<ProductSettingsResponseBody> call, Response<ProductSettingsResponseBody> response) {
                        mSeahorseControlFragmentView.showProgressBar(false);
                        // An unsuccessful or empty reply shows the generic error dialog instead of
                        // saving.
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty() && response.body().get(0) != null) {
                            ProductSettings pSettings = response.body().get(0);
                            updatePresetToBackend(tempPresetList, pSettings.getID());
                        } else {
                            mSeahorseControlFragmentView.showGenericErrorDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductSettingsResponseBody> call, Throwable t) {
                        LogUtil.error(TAG, "Unable to fetch device settings for soother");
                        mSeahorseControlFragmentView.showProgressBar(false);
                        // A fetch failure carrying the no-connectivity message posts a network
                        // event; other failures only hide the progress bar.
                        if ("No connectivity exception".equals(t.getMessage())) {
                            EventBus.getDefault().post(new ServiceNetworkEvent(true));
                        }
                    }
                };
                EllalinApi.getProductSettings(retrofitCallback, devicePresetSettings.getDeviceID(), accessToken);
            } else {
                updatePresetToBackend(tempPresetList, devicePresetSettings.getID());
            }
        }
    }

    private void updatePresetToBackend(ArrayList<SHPreset> tempPresetList, String productId) {
        ProductSettings productSettings = getCurrentProductSetting();
        if (productSettings != null) {

            // Every preset in the list, not only the changed one, is flattened into the preset
            // fields and sent. The other request fields are copied from the cached product
            // settings, and the ID passed in identifies the record.
            PresetSettings deviceSettings = getDeviceSettings(tempPresetList);
            Gson parser = new GsonBuilder().create();
            LogUtil.debug(TAG, "device preset update" + parser.toJson(deviceSettings));
            final OtherSettings devicePresetSettings = new OtherSettings(deviceSettings, null);
            ProductSettingsRequestBody product = new ProductSettingsRequestBody(productSettings.getName(), productSettings.getUserID(), productSettings.getDeviceID(),
                    productSettings.getProductID(), productSettings.getPushNotificationSettings(), devicePresetSettings, productId);
            mSeahorseControlFragmentView.showProgressBar(true);

            EllalinApi.updateProductSettings(product, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    mSeahorseControlFragmentView.showProgressBar(false);
                    if (response.isSuccessful()) {
                        LogUtil.info(TAG, "response Success");
                        // On success the local cache gets the same settings, and presets are
                        // rebuilt from it, which refreshes mSHPrestList and the preset
                        // highlighting.
                        AccountData.INSTANCE.setDeviceSettingsPresets(devicePresetSettings, mDeviceSerialID);
                        loadServerPresetValues();
                    } else {
                        mSeahorseControlFragmentView.showGenericErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtil.info(TAG, "response Failure");
                    mSeahorseControlFragmentView.showProgressBar(false);
                    if ("No connectivity exception".equals(t.getMessage())) {
                        EventBus.getDefault().post(new ServiceNetworkEvent(true));
                    } else {
                        mSeahorseControlFragmentView.showGenericErrorDialog();
                    }
                }
            }, AccountManagement.getInstance(App.instance()).getUserAccount().getAccessToken());
        }
    }

    /**
     * Load the preset values from the server
     */
    @Override
    public void loadServerPresetValues() {

        mSeahorseControlFragmentView.setPresetBottomView(PRESET_ONE);

        // The list is rebuilt from scratch, so a preset that is missing from the cache disappears
        // here.
        mSHPrestList = new ArrayList<SHPreset>();
        Gson gson = new Gson();
        SHDeviceSettings deviceSettings;
        String productSettingsDeviceSettings = null;
        try {
            // Round-trips through JSON to read the generic device setting as SHDeviceSettings. A
            // null settings object along the chain lands in the catch and leaves the list empty.
            productSettingsDeviceSettings = gson.toJson(getCurrentProductSetting().getOtherSettings().getDeviceSetting());
        } catch (NullPointerException e) {
            LogUtil.info(TAG, e.getMessage());
        }
        if (productSettingsDeviceSettings != null) {
            deviceSettings = gson.fromJson(productSettingsDeviceSettings, SHDeviceSettings.class);
            if (deviceSettings != null) {
                LogUtil.info(TAG, "preset values from server device settings");
                // A slot counts as saved only when both its LED sequence and its sound type are
                // present.
                if (null != deviceSettings.getSeahorsePreset1LEDSequence() && null != deviceSettings.getSeahorsePreset1SoundType()) {
                    LogUtil.info(TAG, "preset values from server device settings" + " 1");
                    SHPreset shPreset = new SHPreset();
                    shPreset.setmShPresetNum(1);
                    shPreset.setmShPresetItem(loadPresetItemsFromServer(deviceSettings, 1));
                    mSHPrestList.add(shPreset);
                }
                if (null != deviceSettings.getSeahorsePreset2LEDSequence() && null != deviceSettings.getSeahorsePreset2SoundType()) {
                    LogUtil.info(TAG, "preset values from server device settings" + " 2");
                    SHPreset shPreset = new SHPreset();
                    shPreset.setmShPresetNum(2);
                    shPreset.setmShPresetItem(loadPresetItemsFromServer(deviceSettings, 2));
                    mSHPrestList.add(shPreset);
                }

                LogUtil.info(TAG, "presetlist from server " + mSHPrestList.size());
            }

        }
        updatePresetSelectionUI();
    }

    /**
     * Load the preset Items from the server
     *
     * @param deviceSettings
     * @param presetNum
     * @return
     */
    private SHPresetItem loadPresetItemsFromServer(SHDeviceSettings deviceSettings, int presetNum) {
        SHPresetItem shPresetItem = new SHPresetItem();
        if (presetNum == 1) {
            if (deviceSettings.getSeahorsePreset1SoundSelection() != null) {
                shPresetItem.setSongName(Utils.getSeahorseSongFromPreset(deviceSettings.getSeahorsePreset1SoundSelection()));
                // A selection that maps to no-playlist or OFF marks music as stopped; any other
                // selection marks it as playing.
                if (Utils.getSeahorseSongFromPreset(deviceSettings.getSeahorsePreset1SoundSelection()).equals("PLAYLIST_NO_PLAYLIST_ACTIVE") || Utils.getSeahorseSongFromPreset(deviceSettings.getSeahorsePreset1SoundSelection()).equalsIgnoreCase("OFF")) {
                    shPresetItem.setIsMusicPlaying(false);
                } else {
                    shPresetItem.setIsMusicPlaying(true);
                }
            }
            if (deviceSettings.getSeahorsePreset1SoundType() != null) {
                // For the playlist type the same selection doubles as the playlist name; any other
                // type stores no-playlist, so loadPresetView starts a single song instead.
                if (deviceSettings.getSeahorsePreset1SoundType().equals(SOUND_TYPE_PLAYLIST)) {
                    shPresetItem.setPlaylistName(Utils.getSeahorseSongFromPreset(deviceSettings.getSeahorsePreset1SoundSelection()));
                } else {
                    shPresetItem.setPlaylistName("PLAYLIST_NO_PLAYLIST_ACTIVE");
                }
            }
            shPresetItem.setVolumeLevel(deviceSettings.getSeahorsePreset1Volume());

            if (deviceSettings.getSeahorsePreset1LEDSequence() != null) {
                // An LED sequence that maps to -1 means the lights are off; the position is stored
                // either way.
                if (Utils.getSeahorseLEDSequencePositionFromPreset(deviceSettings.getSeahorsePreset1LEDSequence()) == -1) {
                    shPresetItem.setShLightState(false);
                } else {
                    shPresetItem.setShLightState(true);
                }
                shPresetItem.setSelectedColorPalate(Utils.getSeahorseLEDSequencePositionFromPreset(deviceSettings.getSeahorsePreset1LEDSequence()));
            }
            // Up to three stored custom colors become one extra palette after the defaults. The
            // positional add places colors at slots 0, 1 and 2, which relies on the lower slots
            // already being filled.
            ArrayList<ColorPalette> colorPaletteList = getDefaultColorPaletteList();
            ColorPalette colorPalette = new ColorPalette();
            ArrayList<ColorPaletteUnit> colorunitlist = new ArrayList<ColorPaletteUnit>();
            if (deviceSettings.getSeahorseLedCustomColor1() != null) {
                colorunitlist.add(0, new ColorPaletteUnit(Utils.getSeahorseCustomColorUnitFromPresetValue(deviceSettings.getSeahorseLedCustomColor1()), true));
                colorPalette.setColorunits(colorunitlist);
            }
            if (deviceSettings.getSeahorseLedCustomColor2() != null) {
                colorunitlist.add(1, new ColorPaletteUnit(Utils.getSeahorseCustomColorUnitFromPresetValue(deviceSettings.getSeahorseLedCustomColor2()), true));
                colorPalette.setColorunits(colorunitlist);
            }
            if (deviceSettings.getSeahorseLedCustomColor3() != null) {
                colorunitlist.add(2, new ColorPaletteUnit(Utils.getSeahorseCustomColorUnitFromPresetValue(deviceSettings.getSeahorseLedCustomColor3()), true));
                colorPalette.setColorunits(colorunitlist);
            }
            // With more than four palettes a custom slot already exists and is replaced; otherwise
            // the custom palette is inserted at NO_OF_COLORS - 1. Without any custom color the
            // default list is kept as it is.
            if (colorPaletteList.size() > 4 && colorPalette.getColorunits() != null) {
                colorPaletteList.set(SeahorseColorSelector.NO_OF_COLORS - 1, colorPalette);
            } else if (colorPalette.getColorunits() != null) {
                colorPaletteList.add(SeahorseColorSelector.NO_OF_COLORS - 1, colorPalette);
            }

            shPresetItem.setColorPalletList(colorPaletteList);
            shPresetItem.setLigthBrightnessLevel(deviceSettings.getSeahorsePreset1Brightness());
            shPresetItem.setLightSpeed(deviceSettings.getSeahorsePreset1LightSpeed());
            shPresetItem.setTimer(deviceSettings.getSeahorsePreset1Timer());
        } else {
            // Preset 2 repeats the same steps on its own fields. Its custom colors use the
            // Preset2-prefixed getters while preset 1 uses the unprefixed ones, matching the
            // setters in getDeviceSettings.
            if (deviceSettings.getSeahorsePreset2SoundSelection() != null) {
                shPresetItem.setSongName(Utils.getSeahorseSongFromPreset(deviceSettings.getSeahorsePreset2SoundSelection()));
                if (Utils.getSeahorseSongFromPreset(deviceSettings.getSeahorsePreset2SoundSelection()).equals("PLAYLIST_NO_PLAYLIST_ACTIVE") || Utils.getSeahorseSongFromPreset(deviceSettings.getSeahorsePreset2SoundSelection()).equalsIgnoreCase("OFF")) {
                    shPresetItem.setIsMusicPlaying(false);
                } else {
                    shPresetItem.setIsMusicPlaying(true);
                }
            }
            if (deviceSettings.getSeahorsePreset2SoundType() != null) {
                if (deviceSettings.getSeahorsePreset2SoundType().equals(SOUND_TYPE_PLAYLIST)) {
                    shPresetItem.setPlaylistName(Utils.getSeahorseSongFromPreset(deviceSettings.getSeahorsePreset2SoundSelection()));
                } else {
                    shPresetItem.setPlaylistName("PLAYLIST_NO_PLAYLIST_ACTIVE");
                }
            }
            shPresetItem.setVolumeLevel(deviceSettings.getSeahorsePreset2Volume());
            if (deviceSettings.getSeahorsePreset2LEDSequence() != null) {
                if (Utils.getSeahorseLEDSequencePositionFromPreset(deviceSettings.getSeahorsePreset2LEDSequence()) == -1) {
                    shPresetItem.setShLightState(false);
                } else {
                    shPresetItem.setShLightState(true);
                }
                shPresetItem.setSelectedColorPalate(Utils.getSeahorseLEDSequencePositionFromPreset(deviceSettings.getSeahorsePreset2LEDSequence()));
            }
            ArrayList<ColorPalette> colorPaletteList = getDefaultColorPaletteList();
            ColorPalette colorPalette = new ColorPalette();
            ArrayList<ColorPaletteUnit> colorunitlist = new ArrayList<ColorPaletteUnit>();
            if (deviceSettings.getSeahorsePreset2LedCustomColor1() != null) {
                colorunitlist.add(0, new ColorPaletteUnit(Utils.getSeahorseCustomColorUnitFromPresetValue(deviceSettings.getSeahorsePreset2LedCustomColor1()), true));
                colorPalette.setColorunits(colorunitlist);
            }
            if (deviceSettings.getSeahorsePreset2LedCustomColor2() != null) {
                colorunitlist.add(1, new ColorPaletteUnit(Utils.getSeahorseCustomColorUnitFromPresetValue(deviceSettings.getSeahorsePreset2LedCustomColor2()), true));
                colorPalette.setColorunits(colorunitlist);
            }
            if (deviceSettings.getSeahorsePreset2LedCustomColor3() != null) {
                colorunitlist.add(2, new ColorPaletteUnit(Utils.getSeahorseCustomColorUnitFromPresetValue(deviceSettings.getSeahorsePreset2LedCustomColor3()), true));
                colorPalette.setColorunits(colorunitlist);
            }
            if (colorPaletteList.size() > 4 && colorPalette.getColorunits() != null) {
                colorPaletteList.set(SeahorseColorSelector.NO_OF_COLORS - 1, colorPalette);
            } else if (colorPalette.getColorunits() != null) {
                colorPaletteList.add(SeahorseColorSelector.NO_OF_COLORS - 1, colorPalette);
            }

            shPresetItem.setColorPalletList(colorPaletteList);
            shPresetItem.setLigthBrightnessLevel(deviceSettings.getSeahorsePreset2Brightness());
            shPresetItem.setLightSpeed(deviceSettings.getSeahorsePreset2LightSpeed());
            shPresetItem.setTimer(deviceSettings.getSeahorsePreset2Timer());
        }
        return shPresetItem;
    }

    /**
     * Get the current product settings
     *
     * @return
     */

    private ProductSettings getCurrentProductSetting() {
        // Overwrites mDeviceSerialID with the hex form of the model's identifier and uses it as
        // the cache key; returns null without a model. Callbacks that run later write to the cache
        // under this same key.
        FPSeahorseModel fpSeahorseModel = getFPModel();
        if (fpSeahorseModel != null) {
            mDeviceSerialID = com.ellalin.common.utils.Utils.byteArrayToHexWithNoSpaces(fpSeahorseModel.getUniqueIdentifier());
            if (mDeviceSerialID != null)
                return AccountData.INSTANCE.getDeviceSettings(mDeviceSerialID);
        }
        return null;
    }

    /**
     * Get the default color list for the controls
     *
     * @return
     */
    private ArrayList<ColorPalette> getDefaultColorPaletteList() {
        Resources resources = App.instance().getResources();
        ArrayList<ColorPalette> colorPaletteList = new ArrayList<ColorPalette>();

        // The loop runs up to NO_OF_COLORS - 2, but only positions 0 to 3 have palettes, so at
        // most four are built and the last selector slot is left for the custom palette.
        for (int pos = 0; pos < SeahorseColorSelector.NO_OF_COLORS - 1; pos++) {
            switch (pos) {
                case 0:
                    ColorPalette colorPalette = getColorPallete(resources.getIntArray(R.array.ShColorpalleteone));
                    colorPaletteList.add(colorPalette);
                    break;

                case 1:
                    colorPalette = getColorPallete(resources.getIntArray(R.array.ShColorpalletetwo));
                    colorPaletteList.add(colorPalette);
                    break;

                case 2:
                    colorPalette = getColorPallete(resources.getIntArray(R.array.ShColorpalletethree));
                    colorPaletteList.add(colorPalette);
                    break;

                case 3:
                    colorPalette = getColorPallete(resources.getIntArray(R.array.ShColorpalletfour));
                    colorPaletteList.add(colorPalette);
                    break;

                default:
                    break;
            }

        }

        return colorPaletteList;
    }

    /**
     * Get the default color pallete
     *
     * @param array
     * @return
     */
    private ColorPalette getColorPallete(int[] array) {
        // Each int in the resource array becomes one color unit flagged true, and the palette
        // starts unselected.
        ColorPalette colorPalette = new ColorPalette();
        ArrayList<ColorPaletteUnit> colorList = new ArrayList<ColorPaletteUnit>();
        for (int value : array) {
            ColorPaletteUnit colorPaletteUnit = new ColorPaletteUnit(value, true);
            colorList.add(colorPaletteUnit);
        }
        colorPalette.setColorunits(colorList);
        colorPalette.setSelected(false);
        return colorPalette;
    }

    private PresetSettings getDeviceSettings(ArrayList<SHPreset> tempPresetList) {
        PresetSettings deviceSetting = new PresetSettings();
        if (tempPresetList != null) {
            SHPreset shPreset = new SHPreset();
            for (int i = 0; i < tempPresetList.size(); i++) {
                shPreset = tempPresetList.get(i);
                // Presets 1 and 2 fill separate field groups; any other preset number is ignored.
                if (shPreset.getmShPresetNum() == 1) {
                    deviceSetting.setSeahorsePreset1LEDSequence(Utils.getSeahorseLEDSequenceColor(shPreset.getmShPresetItem().getSelectedColorPalate()));
                    deviceSetting.setSeahorsePreset1Brightness(shPreset.getmShPresetItem().getLigthBrightnessLevel());
                    // Custom colors are written only when the palette list has more than four
                    // entries and the custom slot has units. One, two, or three and more units
                    // fill color 1, colors 1 and 2, or colors 1 to 3, each as the lowercase name
                    // of its mapped enum.
                    if (shPreset.getmShPresetItem().getColorPalletList() != null && shPreset.getmShPresetItem().getColorPalletList().size() > 4 && shPreset.getmShPresetItem().getColorPalletList().get(SeahorseColorSelector.NO_OF_COLORS - 1).getColorunits() != null) {
                        ArrayList<ColorPaletteUnit> colorPaletteUnitArrayList = shPreset.getmShPresetItem().getColorPalletList().get(SeahorseColorSelector.NO_OF_COLORS - 1).getColorunits();
                        if (colorPaletteUnitArrayList.size() > 0)
                            if (colorPaletteUnitArrayList.size() == 1) {
                                deviceSetting.setSeahorseLedCustomColor1(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()).toString().toLowerCase());
                            } else if (colorPaletteUnitArrayList.size() == 2) {
                                deviceSetting.setSeahorseLedCustomColor1(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()).toString().toLowerCase());
                                deviceSetting.setSeahorseLedCustomColor2(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(1).getColorcode()).toString().toLowerCase());
                            } else {
                                deviceSetting.setSeahorseLedCustomColor1(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()).toString().toLowerCase());
                                deviceSetting.setSeahorseLedCustomColor2(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(1).getColorcode()).toString().toLowerCase());
                                deviceSetting.setSeahorseLedCustomColor3(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(2).getColorcode()).toString().toLowerCase());
                            }
                    }
                    deviceSetting.setSeahorsePreset1LightSpeed(shPreset.getmShPresetItem().getLightSpeed());
                    // A preset with an active playlist is saved as the playlist type with the
                    // playlist as its selection; otherwise it is saved as the single type with the
                    // song name.
                    if (!shPreset.getmShPresetItem().getPlaylistName().equalsIgnoreCase("PLAYLIST_NO_PLAYLIST_ACTIVE")) {
                        deviceSetting.setSeahorsePreset1SoundType(SOUND_TYPE_PLAYLIST);
                        deviceSetting.setSeahorsePreset1SoundSelection(Utils.getSeahorsePresetSound(shPreset.getmShPresetItem().getPlaylistName()));
                    } else {
                        deviceSetting.setSeahorsePreset1SoundType(SOUND_TYPE_SINGLE);
                        deviceSetting.setSeahorsePreset1SoundSelection(Utils.getSeahorsePresetSound(shPreset.getmShPresetItem().getSongName()));
                    }
                    deviceSetting.setSeahorsePreset1Volume(shPreset.getmShPresetItem().getVolumeLevel());
                    deviceSetting.setSeahorsePreset1Timer(shPreset.getmShPresetItem().getTimer());
                } else if (shPreset.getmShPresetNum() == 2) {
                    // Preset 2 follows the same rules, writing to its Preset2-prefixed fields.
                    deviceSetting.setSeahorsePreset2LEDSequence(Utils.getSeahorseLEDSequenceColor(shPreset.getmShPresetItem().getSelectedColorPalate()));

                    deviceSetting.setSeahorsePreset2Brightness(shPreset.getmShPresetItem().getLigthBrightnessLevel());
                    if (shPreset.getmShPresetItem().getColorPalletList() != null && shPreset.getmShPresetItem().getColorPalletList().size() > 4 && shPreset.getmShPresetItem().getColorPalletList().get(SeahorseColorSelector.NO_OF_COLORS - 1).getColorunits() != null) {
                        ArrayList<ColorPaletteUnit> colorPaletteUnitArrayList = shPreset.getmShPresetItem().getColorPalletList().get(SeahorseColorSelector.NO_OF_COLORS - 1).getColorunits();
                        if (colorPaletteUnitArrayList.size() > 0)
                            if (colorPaletteUnitArrayList.size() == 1) {
                                deviceSetting.setSeahorsePreset2LedCustomColor1(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()).toString().toLowerCase());
                            } else if (colorPaletteUnitArrayList.size() == 2) {
                                deviceSetting.setSeahorsePreset2LedCustomColor1(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()).toString().toLowerCase());
                                deviceSetting.setSeahorsePreset2LedCustomColor2(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(1).getColorcode()).toString().toLowerCase());
                            } else {
                                deviceSetting.setSeahorsePreset2LedCustomColor1(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(0).getColorcode()).toString().toLowerCase());
                                deviceSetting.setSeahorsePreset2LedCustomColor2(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(1).getColorcode()).toString().toLowerCase());
                                deviceSetting.setSeahorsePreset2LedCustomColor3(Utils.getSeahorseCustomColorEnumValue(colorPaletteUnitArrayList.get(2).getColorcode()).toString().toLowerCase());
                            }
                    }
                    deviceSetting.setSeahorsePreset2LightSpeed(shPreset.getmShPresetItem().getLightSpeed());
                    if (!shPreset.getmShPresetItem().getPlaylistName().equalsIgnoreCase("PLAYLIST_NO_PLAYLIST_ACTIVE")) {
                        deviceSetting.setSeahorsePreset2SoundType(SOUND_TYPE_PLAYLIST);
                        deviceSetting.setSeahorsePreset2SoundSelection(Utils.getSeahorsePresetSound(shPreset.getmShPresetItem().getPlaylistName()));
                    } else {
                        deviceSetting.setSeahorsePreset2SoundType(SOUND_TYPE_SINGLE);
                        deviceSetting.setSeahorsePreset2SoundSelection(Utils.getSeahorsePresetSound(shPreset.getmShPresetItem().getSongName()));
                    }
                    deviceSetting.setSeahorsePreset2Volume(shPreset.getmShPresetItem().getVolumeLevel());
                    deviceSetting.setSeahorsePreset2Timer(shPreset.getmShPresetItem().getTimer());
                }

            }

        }

        return deviceSetting;
    }

    /**
     * Set all the device values to default values
     */
    private void resetDevicePreset() {
        // Clears the presets on the server by sending empty other settings under the current ID.
        // Only after a successful reply is the device reset, the local snapshot and custom
        // playlist restored to defaults, the cache updated, and the presets reloaded.
        ProductSettings currentSettings = getCurrentProductSetting();
        if (currentSettings != null) {
            final OtherSettings devicePresetSettings = new OtherSettings(null, null);
            ProductSettingsRequestBody product = new ProductSettingsRequestBody(currentSettings.getName(), currentSettings.getUserID(), currentSettings.getDeviceID(),
                    currentSettings.getProductID(), currentSettings.getPushNotificationSettings(), devicePresetSettings, currentSettings.getID());

            mSeahorseControlFragmentView.showProgressBar(true);

            EllalinApi.updateProductSettings(product, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    mSeahorseControlFragmentView.showProgressBar(false);
                    if (response.isSuccessful()) {
                        LogUtil.info(TAG, "reset settings response Success");
                        FPSeahorseModel fpSeahorseModel = getFPModel();
                        if (fpSeahorseModel != null) {
                            fpSeahorseModel.sendResetAllSettingsRequest();
                        }
                        resetControlSettings();
                        AccountData.INSTANCE.setDeviceSettingsPresets(devicePresetSettings, mDeviceSerialID);
                        loadServerPresetValues();
                    } else {
                        mSeahorseControlFragmentView.showGenericErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtil.info(TAG, "reset settings response Failure");
                    mSeahorseControlFragmentView.showProgressBar(false);
                    // A failure posts a network event only for the no-connectivity message; any
                    // other failure just hides the progress bar.
                    if ("No connectivity exception".equals(t.getMessage())) {
                        EventBus.getDefault().post(new ServiceNetworkEvent(true));
                    }
                }
            }, AccountManagement.getInstance(App.instance()).getUserAccount().getAccessToken());
        }
    }

    /**
     * Reset the control Settings
     */
    private void resetControlSettings() {
        // Palette position -1 makes getPreviousLEDMode fall back to rainbow the next time the
        // lights are switched on.
        SHPresetItem recentItem = getControlSetting();
        if (recentItem == null) {
            recentItem = new SHPresetItem();

        }
        recentItem.setSelectedColorPalate(-1);
        recentItem.setColorPalletList(getDefaultColorPaletteList());
        saveControlSetting(recentItem);

        // The custom playlist goes back to every resource song selected, and the view then reloads
        // its palettes from the reset snapshot.
        ShCustomPlaylistItems shItems = new ShCustomPlaylistItems();
        ArrayList<ShCustomPlaylistItem> shCustomPlaylistItems = new ArrayList<>();
        ArrayList<String> shCustomPlaylistTemp = new ArrayList<>();
        shCustomPlaylistTemp.addAll(Arrays.asList(App.instance().getResources().getStringArray(R.array.custom_playlist_list)));
        for (int i = 0; i < shCustomPlaylistTemp.size(); i++) {
            ShCustomPlaylistItem shCustomPlaylistItem = new ShCustomPlaylistItem(shCustomPlaylistTemp.get(i), true);
            shCustomPlaylistItems.add(shCustomPlaylistItem);
        }
        shItems.setmShCustomPlaylists(shCustomPlaylistItems);
        saveCustomPlaylist(shItems);
        loadLightDefaultColors();
    }

    /**
     * Select proper preset selection status in UI
     */
    private void updatePresetSelectionUI() {
        // Takes a fresh snapshot, which also refreshes the remembered sound and the playlist flag.
        // The preset view receives 0, the number of the single saved preset, or PRESET_MAX + 1 = 3
        // when both slots are filled.
        mPresetItem = loadSelectedControls();
        boolean found = false;
        if (mSHPrestList != null) {

            switch (mSHPrestList.size()) {
                case PRESET_ZERO:
                    mSeahorseControlFragmentView.setPresetView(PRESET_ZERO);
                    break;
                case PRESET_ONE:
                    mSeahorseControlFragmentView.setPresetView(mSHPrestList.get(0).getmShPresetNum());
                    break;
                case PRESET_MAX:
                    LogUtil.info(TAG, "load preset values size two");
                    mSeahorseControlFragmentView.setPresetView(PRESET_MAX + 1);
                    break;
                default:
                    break;
            }
            // Highlights each saved preset equal to the current controls; when none matches, 0
            // clears the highlight.
            for (int i = 0; i < mSHPrestList.size(); i++) {
                if (mPresetItem.equals(mSHPrestList.get(i).getmShPresetItem())) {
                    found = true;
                    mSeahorseControlFragmentView.setSelectedPresetView(mSHPrestList.get(i).getmShPresetNum());
                }
            }
            if (!found) {
                mSeahorseControlFragmentView.setSelectedPresetView(PRESET_ZERO);
            }
        } else {
            mSeahorseControlFragmentView.setSelectedPresetView(PRESET_ZERO);
            mSeahorseControlFragmentView.setPresetView(PRESET_ZERO);
        }
    }

    /**
     * Presets load first and palettes before the UI refresh, so the snapshot taken in
     * updatePresetSelectionUI compares against the loaded presets with mColorPaletteList already
     * set.
     */
    @Override
    public void loadValuesForControls() {
        loadServerPresetValues();
        loadSongsList();
        loadLightDefaultColors();
        checkForFirmwareUpdate();
        updateControlUI();
    }

}
