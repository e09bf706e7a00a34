/*
 * Hosts the control panel for one device, covering power and battery, lights (on/off toggle,
 * brightness, colour palette, speed), music playback and volume, a timer, presets and reset, plus
 * low-battery and firmware banners. Each widget listener only logs an event and forwards the
 * user's input to a presenter handle method. The presenter pushes state back through the set and
 * show methods below. One presenter instance, created in getBaseBLEFragmentPresenter, is returned
 * by all three presenter getters. Playlist editing opens a separate activity with this fragment as
 * its callback, and its save and preview calls are forwarded to the same presenter.
 */
package com.wellevex.selnotra.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnotra.widgetlib.widgets.ControlSeahorseLights;
import com.selnotra.widgetlib.widgets.ControlSeahorseTimer;
import com.selnotra.widgetlib.widgets.SeahorseColorSelector;
import com.selnotra.widgetlib.widgets.ThreeSpeed;
import com.selnotra.widgetlib.widgets.WidgetControlTypeMusicPlayer;
import com.selnotra.widgetlib.widgets.WidgetHeaderToggle;
import com.selnotra.widgetlib.widgets.WidgetPreset;
import com.selnotra.widgetlib.widgets.WidgetPresetButton;
import com.selnotra.widgetlib.widgets.WidgetProduct;
import com.selnotra.widgetlib.widgets.WidgetResetAllButton;
import com.selnotra.widgetlib.widgets.WidgetSliderControl;
import com.selnotra.widgetlib.widgets.fragments.MessageDialog;
import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItems;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.ui.WidgetFirmwareUpdateBanner;
import com.wellevex.selnotra.ui.WidgetLowBatteryIndicatorBanner;
import com.wellevex.selnotra.ui.activity.ControlPanelView;
import com.wellevex.selnotra.ui.activity.SeahorseCustomPlayListActivity;
import com.wellevex.selnotra.ui.fragments.interfaces.ISeahorseControlFragmentView;
import com.wellevex.selnotra.ui.presenter.SeahorseControlFrgPresenterImpl;
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseControlFrgPresenter;
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseFirmwareFragmentPresenter;
import com.wellevex.selnotra.ui.presenter.interfaces.ISeahorseControlFrgPresenter;
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.common.utils.Utils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Passive view: it keeps widget references and forwards events, while playback, preset and
 * connection state are all decided by the presenter. It also implements the playlist-screen
 * listener so that screen can report back here.
 */
public class SeahorseControlFragmentView extends BaseControlFragmentView
        implements ISeahorseControlFragmentView, ControlPanelView.ControlPanelViewChangeListener, SeahorseCustomPlayListActivity.ShCustomPlaylistListener {
    /**
     * The volume slider below is set to 10 discrete steps with a literal, so the two values must
     * be changed together.
     */
    public static final int MAX_VOLUME = 10;
    private static final String DIALOG = "dialog";
    /**
     * Filled from the fragment arguments in onCreateView. Stays null if the key is absent, and in
     * the shown code it is only written to the pause log.
     */
    private String mDeviceSerialID;
    /**
     * Assigned only in getBaseBLEFragmentPresenter. That method must therefore have run before
     * initView, any widget listener or onPause, or these calls hit a null reference.
     */
    private ISeahorseControlFrgPresenter mSeahorseControlFrgPresenter;

    //view elements
    private SeahorseColorSelector mSeahorseColorPalette;
    private WidgetSliderControl mShLightBrightnessControl;
    private WidgetSliderControl mShMusicVolumeControl;
    private WidgetControlTypeMusicPlayer mShControlTypeMusicPlayer;
    private ControlSeahorseTimer mControlSeahorseTimer;
    private ThreeSpeed mLightThreeSpeed;
    private ControlSeahorseLights mShControlLights;
    private WidgetHeaderToggle mShLightHeaderToggle;
    private WidgetPreset mShPresetControl;
    private WidgetPresetButton mShSavePresetButton;
    private WidgetResetAllButton mShWidgetResetAllButton;
    private WidgetProduct mShWidgetProduct;
    private WidgetLowBatteryIndicatorBanner mWidgetLowBatteryIndicatorBanner;
    private RelativeLayout mTransparentLayout;
    /**
     * Holds this same fragment. It is handed to the playlist activity so that activity's save and
     * preview callbacks come back through saveShCustomPlaylist and playShPreviewSong.
     */
    private SeahorseCustomPlayListActivity.ShCustomPlaylistListener mSavePlaylistListener;
    private String TAG = "SHfragmentView";

    /**
     * Reads the serial stored by getInstance, then inflates the layout without attaching it.
     * Attaching is left to the fragment manager, which is why false is passed as the last
     * argument.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The key check leaves mDeviceSerialID null instead of overwriting it when no serial was
        // supplied.
        if (bundle.containsKey("DEVICE_SERIAL_ID")) {
            mDeviceSerialID = bundle.getString("DEVICE_SERIAL_ID");
        }
        return inflater.inflate(R.layout.fragment_seahorse_control, container, false);
    }

    /**
     * This will get called when the view is created. It is better to initialise the
     * view elements here.
     *
     * @param view               view initialised.
     * @param savedInstanceState Saved Instance State
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Widgets are bound and the presenter is asked to load values before the base class's
        // onViewCreated runs. This includes the inherited firmware banner field, so the base
        // implementation finds those fields already assigned.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Initialise the UI elements,we can add listeners on UI elements
     *
     * @param view
     */
    private void initView(View view) {

        // The order in initView matters: find every widget first, then register listeners, then
        // call loadValuesForControls last. The presenter's set callbacks triggered by that load
        // then find no widget field still null. mWidgetFirmwareUpdateBanner is an inherited field,
        // not declared in this class.
        mWidgetFirmwareUpdateBanner = (WidgetFirmwareUpdateBanner) view.findViewById(R.id.firmwareUpdateBanner);
        mWidgetLowBatteryIndicatorBanner = (WidgetLowBatteryIndicatorBanner) view.findViewById(R.id.lowBatterIndicatorBanner);
        mTransparentLayout = (RelativeLayout) view.findViewById(R.id.transparent_layout);


        mShControlTypeMusicPlayer = (WidgetControlTypeMusicPlayer) view.findViewById(R.id.sh_musicplayer);
        mShControlLights = (ControlSeahorseLights) view.findViewById(R.id.sh_light);
        mShSavePresetButton = (WidgetPresetButton) view.findViewById(R.id.sh_btn_savepreset);
        mShWidgetResetAllButton = (WidgetResetAllButton) view.findViewById(R.id.sh_btn_reset);
        mControlSeahorseTimer = (ControlSeahorseTimer) view.findViewById(R.id.sh_timer);
        mShWidgetProduct = (WidgetProduct) view.findViewById(R.id.sh_productview);
        mShWidgetProduct.setProductImage(R.drawable.ic_product_seahorse);
        mShWidgetProduct.showBattery(true);
        mShPresetControl = (WidgetPreset) view.findViewById(R.id.presets_widget);
        // The header toggle, brightness slider, palette and speed selector are children of the
        // lights widget, and the volume slider is a child of the music player. They are looked up
        // inside those containers rather than from the root view.
        mShLightHeaderToggle = (WidgetHeaderToggle) mShControlLights.findViewById(R.id.sh_lights_header);
        // The volume slider is given 10 discrete steps below, so positions reported to
        // handleVolumeChanged follow that step count.
        mShMusicVolumeControl = (WidgetSliderControl) mShControlTypeMusicPlayer.findViewById(R.id.volumecontrol);
        mShLightBrightnessControl = (WidgetSliderControl) mShControlLights.findViewById(R.id.brightnesscontrol);
        mSeahorseColorPalette = (SeahorseColorSelector) mShControlLights.findViewById(R.id.dynamiccolorpallete);
        mLightThreeSpeed = (ThreeSpeed) mShControlLights.findViewById(R.id.control_speed);
        //for setting maximum values
        mShMusicVolumeControl.setNoofDiscrete(10);
        mSavePlaylistListener = this;
        // The power button reports the requested on or off state as a Boolean, which goes straight
        // to handleGlobalPowerChange.
        mShWidgetProduct.setProductClickListner(new WidgetProduct.ProductClickListner() {
            @Override
            public void onPowerbuttonclick(Boolean isOnOff) {
                Utils.logEvents("seahorseControlPanelGlobalOnOffChanged");
                mSeahorseControlFrgPresenter.handleGlobalPowerChange(isOnOff);
            }
        });

        mShPresetControl.setPresetListner(new WidgetPreset.SelectPresetListner() {
            @Override
            public void OnPresetSelect(int index) {
                Utils.logEvents("deviceControlPanelPresetTappedForDevice");
                mSeahorseControlFrgPresenter.handlePresetSelect(index);
            }
        });

        // A single toggle logs two analytics events, for the tap and for the change, before the
        // presenter switches the light sequence on or off.
        mShLightHeaderToggle.setToggleListener(new WidgetHeaderToggle.ToggleListener() {
            @Override
            public void onSwitchToggleChanged(boolean isSwitchOn) {
                Utils.logEvents("seahorseControlPanelLEDSequenceTapped");
                Utils.logEvents("seahorseControlPanelLEDSequenceChangedTo");
                mSeahorseControlFrgPresenter.handleLightProjectionToggleChanged(isSwitchOn);
            }
        });

        mShControlTypeMusicPlayer.setMusicAndSoundListener(new WidgetControlTypeMusicPlayer.MusicAndSoundListener() {
            @Override
            public void onPauseSelected(Boolean isPause) {
                Utils.logEvents("seahorseControlPanelMusicPlayPauseTapped");
                mSeahorseControlFrgPresenter.handlePlayPause(isPause);
            }

            @Override
            public void onPreviousSelected() {
                mSeahorseControlFrgPresenter.handleMusicPreviousSelected();
            }

            // Skipping to the next track logs both the fast-forward event and the playlist-edit
            // event, then delegates to the presenter.
            @Override
            public void onNextSelected() {
                Utils.logEvents("seahorseControlPanelEditCustomPlaylistTapped");
                Utils.logEvents("seahorseControlPanelMusicFastForwardTapped");
                mSeahorseControlFrgPresenter.handleMusicNextSelected();
            }

            @Override
            public void onEditMusicList() {
                mSeahorseControlFrgPresenter.handleEditPlaylist();
            }

            @Override
            public void onSongSelection(int labelIndex, String labelValue) {
                Utils.logEvents("seahorseControlPanelEditCustomPlaylistTapped");
                mSeahorseControlFrgPresenter.handleSelectedSongsList(labelIndex, labelValue);
            }
        });

        // Fires with the slider position on each change, so every drag step reaches the presenter
        // and is not debounced here.
        mShMusicVolumeControl.setSlideControlChangeListener(new WidgetSliderControl.SlideControlChangeListener() {
            @Override
            public void onProgressChange(int position) {
                Utils.logEvents("seahorseControlPanelSoundModeChangedTo");
                mSeahorseControlFrgPresenter.handleVolumeChanged(position);
            }
        });

        // A palette change forwards both the selected index and the full current palette list, so
        // the presenter receives the entire colour set together with the choice.
        mSeahorseColorPalette.setColorPalleteSelectListner(new SeahorseColorSelector.ColorPalleteSelectListner() {

            @Override
            public void OnColorPalleteChanged(int selectedPalette, ArrayList<ColorPalette> ColorPalette) {
                mSeahorseControlFrgPresenter.handleLightProjectionSequenceChange(selectedPalette, ColorPalette);
            }

            @Override
            public void OnCustomColorAdded(ArrayList<ColorPalette> ColorPalette) {

            }

        });

        mLightThreeSpeed.setThreeSpeedListner(new ThreeSpeed.ThreeSpeedListner() {
            @Override
            public void onSpeedButtonSelected(int speedIndex) {
                mSeahorseControlFrgPresenter.handleLightProjectionSpeed(speedIndex);
            }
        });

        mShLightBrightnessControl.setSlideControlChangeListener(new WidgetSliderControl.SlideControlChangeListener() {
            @Override
            public void onProgressChange(int position) {
                Utils.logEvents("seahorseControlPanelBrightnessChanged");
                mSeahorseControlFrgPresenter.handleLightProjectionBrightnessChanged(position);
            }
        });

        // Saving to a preset slot and confirming an overwrite of an occupied slot are separate
        // callbacks. They map to handleSavePreset and handlePresetOverride respectively.
        mShSavePresetButton.setPresetButtonListner(new WidgetPresetButton.PresetButtonListener() {
            @Override
            public void onPresetSelected(int presetNumber) {
                Utils.logEvents("deviceControlPanelPresetTappedForDevice");
                mSeahorseControlFrgPresenter.handleSavePreset(presetNumber);
            }

            @Override
            public void onPresetOverride(int presetNumber) {
                mSeahorseControlFrgPresenter.handlePresetOverride(presetNumber);
            }
        });

        mShWidgetResetAllButton.setResetControlListner(new WidgetResetAllButton.ResetControlListner() {
            @Override
            public void onResetControls(Boolean reset) {
                // Only a true result resets the settings, so a cancelled or false confirmation
                // neither logs an event nor calls the presenter.
                if (reset) {
                    Utils.logEvents("deviceControlPanelResetSettingsTappedForDevice");
                    mSeahorseControlFrgPresenter.handleResetSetting();
                }
            }
        });

        // The timer widget passes both a display string and an integer value, and both are
        // forwarded unchanged to handleMusicTimer.
        mControlSeahorseTimer.setTimerUpdateListener(new ControlSeahorseTimer.TimerListener() {
            @Override
            public void onTimerUpdate(String time, int timerValue) {
                mSeahorseControlFrgPresenter.handleMusicTimer(time, timerValue);
            }
        });

        // Closing the banner does not hide it here. The presenter is told, and it is expected to
        // call showLowBatteryWarning(false).
        mWidgetLowBatteryIndicatorBanner.setCloseBannerClickListener(new WidgetLowBatteryIndicatorBanner.BatteryIndicatorBannerListener() {
            @Override
            public void onCloseBannerClicked() {
                mSeahorseControlFrgPresenter.closeLowBatteryWarning();
            }
        });

        //fetch all values appropriately and assign to corresponding views.
        mSeahorseControlFrgPresenter.loadValuesForControls();

    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Expects at least three lists, taking indices 0, 1 and 2 in order. With fewer entries, get
     * throws IndexOutOfBoundsException.
     */
    @Override
    public void setShSongLists(ArrayList<ArrayList<String>> songList) {
        mShControlTypeMusicPlayer.setMusicList(songList.get(0), songList.get(1), songList.get(2));
    }

    /**
     * Uses the same three-entry layout as setShSongLists, giving one title per list at indices 0
     * to 2.
     */
    @Override
    public void setShSongTitle(ArrayList<String> songTitle) {
        mShControlTypeMusicPlayer.setPageTitle(songTitle.get(0), songTitle.get(1), songTitle.get(2));
    }

    @Override
    public void setLightProjectionToggleChange(Boolean isOn) {
        mShLightHeaderToggle.setToggleState(isOn);
    }

    @Override
    public void setLightBrightness(int brightness) {
        mShLightBrightnessControl.setProgress(brightness);
    }

    @Override
    public void setSelectedColorPalettePosition(int colorPosition) {
        mSeahorseColorPalette.setSelectedColorPalette(colorPosition);
    }

    @Override
    public void setLightColors(ArrayList<ColorPalette> colorPalette) {
        // The size call means a null palette list throws before the widget is updated.
        LogUtil.info(TAG, "setlightcolors" + " " + colorPalette.size());
        mSeahorseColorPalette.setContolVisible(colorPalette);
    }

    @Override
    public void setLightSpeed(int speed) {
        mLightThreeSpeed.setSelectedLightSpeed(speed);
    }

    @Override
    public void setMusicTimerUI(String timerString) {
        mControlSeahorseTimer.setTimer(timerString);
    }

    @Override
    public void setEnableMusicTimerUI(Boolean enableTImer) {
        mControlSeahorseTimer.enableTimer(enableTImer);
    }

    @Override
    public void setEnableLightsTimerUI(Boolean enableTimer) {
        //no need for seahorse
    }

    @Override
    public void setSongName(String songName) {
        mShControlTypeMusicPlayer.setSongTitle(songName);
    }

    @Override
    public void setPlaylistName(String playlistName) {
        mShControlTypeMusicPlayer.setPlaylistTitle(playlistName);
    }

    @Override
    public void showEditPlaylistscreen(ShCustomPlaylistItems shCustomPlaylistItems) {
        // Opens the playlist editor with the presenter-supplied items. Results come back through
        // the listener stored in initView, not through an activity result.
        SeahorseCustomPlayListActivity.openShCustomPlaylist(getActivity(), shCustomPlaylistItems, mSavePlaylistListener);
    }

    @Override
    public void setShConnectionState(Boolean isConnected) {
        mShWidgetProduct.setConnectedStatus(isConnected);
    }

    /**
     * Called by the playlist screen. The edited items are passed to the presenter to persist.
     */
    @Override
    public void saveShCustomPlaylist(ShCustomPlaylistItems shCustomPlaylistItems) {
        mSeahorseControlFrgPresenter.handleSaveCustomSongsList(shCustomPlaylistItems);
    }

    /**
     * Preview playback requested from the playlist screen is also routed through the presenter,
     * with the song id passed through unchanged.
     */
    @Override
    public void playShPreviewSong(String songId) {
        mSeahorseControlFrgPresenter.playShPreviewSong(songId);
    }

    @Override
    public void setIsMusicPlaying(Boolean isMusicPlaying) {
        mShControlTypeMusicPlayer.setMusicPlaying(isMusicPlaying);
    }

    @Override
    public void setMusicVolume(int volume) {
        // This is a presenter-to-view update, yet it logs an analytics event each time the
        // presenter sets the volume.
        Utils.logEvents("seahorseControlPanelVolumeChanged");
        mShMusicVolumeControl.setProgress(volume);
    }

    @Override
    public void setPresetView(int preset) {
        mShPresetControl.setPresetUI(preset);
    }

    @Override
    public void setSelectedPresetView(int preset) {
        mShPresetControl.setPreset(preset);
    }

    /**
     * Marks the given preset as selected on the save button widget. The extra arguments are fixed
     * values passed on every call.
     */
    @Override
    public void setPresetBottomView(int preset) {
        mShSavePresetButton.setSelectedPreset(preset, false, 0);
    }

    @Override
    public void setPresetOverrideView(int preset) {
        mShSavePresetButton.setOverridePreset(preset);
    }

    @Override
    public void setPresetMessageView(int presetNumber) {
        // Builds a fresh dialog on every call, formatting the preset number into the alert
        // message. For example, a presetNumber of 3 is inserted as the string "3".
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setDialogValues(getString(R.string.device_save_preset_cannnot_save_btn), getString(R.string.device_save_preset_alert_msg, String.valueOf(presetNumber)), getString(R.string.device_save_preset_got_it), "");
        messageDialog.show();
    }

    @Override
    public void setDisableControls(Boolean txndevice) {
        // True shows the transparent layout. False sets it to GONE so it takes no space and draws
        // nothing. As a Boolean parameter, a null value throws on unboxing.
        if (txndevice) {
            mTransparentLayout.setVisibility(View.VISIBLE);
        } else {
            mTransparentLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void setBatteryLevel(int percentage) {
        //battery level percentage
        mShWidgetProduct.setBatteryLevel(percentage);
    }

    @Override
    public void showLowBatteryWarning(Boolean showTop) {
        // The banner and the product widget's battery-below-banner mode are switched together, so
        // the two always show or hide as a pair.
        if (showTop) {
            mWidgetLowBatteryIndicatorBanner.setVisibility(View.VISIBLE);
            mShWidgetProduct.showBatteryBelowBanner(true);
        } else {
            mWidgetLowBatteryIndicatorBanner.setVisibility(View.GONE);
            mShWidgetProduct.showBatteryBelowBanner(false);
        }
    }

    @NotNull
    @Override
    public IBaseControlFrgPresenter getBaseControlFrgPresenter() {
        // Returns the same presenter created in getBaseBLEFragmentPresenter. It is null if that
        // method has not yet been called.
        return mSeahorseControlFrgPresenter;
    }

    @NotNull
    @Override
    protected IBaseBLEFragmentPresenter getBaseBLEFragmentPresenter() {
        // Each call creates a new presenter bound to this view and replaces the field. The getters
        // for the base-control and firmware presenters then return that newest instance.
        mSeahorseControlFrgPresenter = new SeahorseControlFrgPresenterImpl(this);
        return mSeahorseControlFrgPresenter;
    }

    @NotNull
    public static SeahorseControlFragmentView getInstance(@NotNull String deviceSerialID) {
        // Factory that stores the serial in the fragment arguments. Android keeps those arguments
        // when it recreates the fragment, so onCreateView can read the serial again.
        SeahorseControlFragmentView seahorseControlFragmentView = new SeahorseControlFragmentView();
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SERIAL_ID", deviceSerialID);
        seahorseControlFragmentView.setArguments(bundle);
        return seahorseControlFragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "On SH Pause called" + mDeviceSerialID);
        // After the base pause handling, the presenter saves the current control state each time
        // the fragment leaves the foreground.
        mSeahorseControlFrgPresenter.onPauseSaveControls();
    }

    @NotNull
    @Override
    protected IBaseFirmwareFragmentPresenter getBaseFirmwareFragmentPresenter() {
        // The firmware presenter is the same object as the control presenter, so all base-class
        // presenter roles share one instance.
        return mSeahorseControlFrgPresenter;
    }
}
