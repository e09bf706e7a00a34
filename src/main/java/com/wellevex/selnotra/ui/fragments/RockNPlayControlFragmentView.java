/*
 * Fragment view for a device control panel. It inflates a layout, looks up each control widget and
 * forwards every user action on them to one IRNPFrgPresenter. The presenter pushes state back
 * through this class's setters, which only update the matching widget. getBaseBLEFragmentPresenter
 * creates that presenter, and the control and firmware presenter getters return the same instance,
 * so all three roles share one object. Order matters: the presenter field must be set before
 * onViewCreated runs init, init ends by asking the presenter to load current values, and onPause
 * asks it to save them.
 */
package com.wellevex.selnotra.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnotra.widgetlib.widgets.ControlPremiumRNPTimer;
import com.selnotra.widgetlib.widgets.TwoSpeed;
import com.selnotra.widgetlib.widgets.WidgetHeaderPlayPause;
import com.selnotra.widgetlib.widgets.WidgetHeaderToggle;
import com.selnotra.widgetlib.widgets.WidgetPreset;
import com.selnotra.widgetlib.widgets.WidgetPresetButton;
import com.selnotra.widgetlib.widgets.WidgetProduct;
import com.selnotra.widgetlib.widgets.WidgetResetAllButton;
import com.selnotra.widgetlib.widgets.WidgetRockingMusicTimer;
import com.selnotra.widgetlib.widgets.WidgetSliderControl;
import com.selnotra.widgetlib.widgets.WidgetSound;
import com.selnotra.widgetlib.widgets.WidgetVibration;
import com.selnotra.widgetlib.widgets.fragments.MessageDialog;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.ui.WidgetFirmwareUpdateBanner;
import com.wellevex.selnotra.ui.fragments.interfaces.IRockNPlayControlFragmentView;
import com.wellevex.selnotra.ui.presenter.RNPFrgPresenterImpl;
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseControlFrgPresenter;
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseFirmwareFragmentPresenter;
import com.wellevex.selnotra.ui.presenter.interfaces.IRNPFrgPresenter;
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.common.utils.Utils;

import org.jetbrains.annotations.NotNull;

/**
 * Passive view: apart from a few analytics calls and null checks, it holds no control state of its
 * own and leaves every decision to the presenter.
 */
public class RockNPlayControlFragmentView extends BaseControlFragmentView implements IRockNPlayControlFragmentView {
    /**
     * Number of discrete steps the volume slider is given in init, so volume values sent to and
     * read from the presenter fall in that stepped range.
     */
    public static final int MAX_VOLUME = 6;
    private static final String TAG = "RNPControlFragmentView";
    private static final String DIALOG = "dialog";
    /**
     * Assigned only in getBaseBLEFragmentPresenter. Every listener built in init reads this field
     * when an event fires, not when it is registered, so replacing the presenter redirects all
     * widget callbacks to the new one.
     */
    protected IRNPFrgPresenter mIRNPFrgPresenter;
    protected WidgetProduct mRNPproduct;
    protected TwoSpeed mRockingspeed;
    protected WidgetVibration mVibrationControl;
    protected WidgetSound mSoundContol;
    protected WidgetHeaderToggle mVibrationToggle, mRockingSpeedToggle, mProjectionToggle;
    protected WidgetRockingMusicTimer mRockingTimerControl;
    protected WidgetHeaderPlayPause mMusicPlayPause;
    protected WidgetSliderControl mVolumeControl;
    protected WidgetPresetButton mSavePreset;
    protected WidgetPreset mPresetControl;
    protected WidgetResetAllButton mRestAll;
    /**
     * Overlay whose visibility setDisableControls toggles.
     */
    protected RelativeLayout mTransperantLayout;
    protected ControlPremiumRNPTimer mTimerControl;
    /**
     * Passed as the third argument of setSelectedPreset in setPresetBottomView; it stays 0.
     */
    private int NONE = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Widgets are bound before the superclass's onViewCreated runs, so the inherited banner
        // field and the local widgets are already set when that code executes.
        init(view);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_rocknplay, container, false);
    }

    /**
     * Looks up every widget, configures the slider and product image, registers one listener per
     * widget and then asks the presenter to load values. Any id missing from the layout leaves its
     * field null, and only the rocking/music timer is guarded against that.
     */
    private void init(View view) {
        mWidgetFirmwareUpdateBanner = (WidgetFirmwareUpdateBanner) view.findViewById(R.id.firmwareUpdateBanner);

        mTransperantLayout = (RelativeLayout) view.findViewById(R.id.trasperantLayout);
        mRNPproduct = (WidgetProduct) view.findViewById(R.id.productview);
        mRockingspeed = (TwoSpeed) view.findViewById(R.id.rockingspeed);
        mVibrationControl = (WidgetVibration) view.findViewById(R.id.vibration);
        mVibrationToggle = (WidgetHeaderToggle) view.findViewById(R.id.vibration_header);
        mSoundContol = (WidgetSound) view.findViewById(R.id.musicsound);
        mRockingTimerControl = (WidgetRockingMusicTimer) view.findViewById(R.id.timer);
        mMusicPlayPause = (WidgetHeaderPlayPause) view.findViewById(R.id.music_sound_header);
        mVolumeControl = (WidgetSliderControl) view.findViewById(R.id.volumecontrol);
        mPresetControl = (WidgetPreset) view.findViewById(R.id.presets_widget);
        mSavePreset = (WidgetPresetButton) view.findViewById(R.id.preset);
        mRestAll = (WidgetResetAllButton) view.findViewById(R.id.btn_restall);
        mRockingSpeedToggle = (WidgetHeaderToggle) view.findViewById(R.id.rockingspeed_header);
        mProjectionToggle = (WidgetHeaderToggle) view.findViewById(R.id.RNPprojection);
        mTimerControl=(ControlPremiumRNPTimer)view.findViewById(R.id.premiumtimer);

        // The slider must have its step count set before any progress value arrives from the
        // presenter.
        mVolumeControl.setNoofDiscrete(MAX_VOLUME);

        mRNPproduct.setProductImage(R.drawable.ic_product_sleeper);
        mRNPproduct.setProductClickListner(new WidgetProduct.ProductClickListner() {
            @Override
            public void onPowerbuttonclick(Boolean status) {
                // Each user action that has an analytics event is logged before it is forwarded,
                // so the event is recorded even if the presenter rejects the change.
                Utils.logEvents("sleeperControlPanelGlobalOnOffChangedTo");
                mIRNPFrgPresenter.handleGlobalPowerChange(status);

            }
        });
        mPresetControl.setPresetListner(new WidgetPreset.SelectPresetListner() {
            @Override
            public void OnPresetSelect(int preset) {
                mIRNPFrgPresenter.handlePresetSelect(preset);
            }
        });
        // Saving a preset has two callbacks: onPresetSelected for a normal save and
        // onPresetOverride for replacing a stored preset, each routed to its own presenter
        // handler.
        mSavePreset.setPresetButtonListner(new WidgetPresetButton.PresetButtonListener() {
            @Override
            public void onPresetSelected(int preset) {
                Utils.logEvents("deviceControlPanelPresetTappedForDevice");
                mIRNPFrgPresenter.handleSavePreset(preset);
            }

            @Override
            public void onPresetOverride(int preset) {
                mIRNPFrgPresenter.handlePresetOverride(preset);
            }
        });
        mMusicPlayPause.setmMusicPlaybuttonListener(new WidgetHeaderPlayPause.MusicPlaybuttonListener() {
            @Override
            public void onMusicButtonSelected(Boolean play) {
                mIRNPFrgPresenter.handlePlayPause(play);
            }
        });
        mRockingSpeedToggle.setToggleListener(new WidgetHeaderToggle.ToggleListener() {
            @Override
            public void onSwitchToggleChanged(boolean checked) {
                mIRNPFrgPresenter.handleRockingSpeedToggle(checked);
            }
        });
        mRockingspeed.setTWopeedListner(new TwoSpeed.TwoSpeedListner() {
            @Override
            public void onTwoSpeedButtonSelected(int speed) {
                mIRNPFrgPresenter.handleRockingSpeedClick(speed);
            }
        });
        mVibrationToggle.setToggleListener(new WidgetHeaderToggle.ToggleListener() {
            @Override
            public void onSwitchToggleChanged(boolean checked) {
                mIRNPFrgPresenter.handleVibrationToggle(checked);
            }
        });
        mVibrationControl.setVibrationButtonListner(new WidgetVibration.VibrationButtonListener() {
            @Override
            public void onVibrationButtonSelected(int vibration) {
                mIRNPFrgPresenter.handleVibrationClick(vibration);
            }
        });

        mSoundContol.setMusicListner(new WidgetSound.musicListner() {
            @Override
            public void onSongSelected(String song) {
                mIRNPFrgPresenter.handleSelectedSong(song);
            }
        });
        mVolumeControl.setSlideControlChangeListener(new WidgetSliderControl.SlideControlChangeListener() {

            @Override
            public void onProgressChange(int volume) {
                Utils.logEvents("sleeperControlPanelVolumeChangedTo");
                mIRNPFrgPresenter.handleVolumeChanged(volume);
            }
        });
        // This timer widget is optional in the layout. Without it no timer listener is registered,
        // and the timer setters below do nothing.
        if (mRockingTimerControl != null) {
            mRockingTimerControl.setOnTimerChangeListener(new WidgetRockingMusicTimer.OnTimerChangeListener() {
                @Override
                public void onSetRockingTimer(int timer) {
                    Utils.logEvents("sleeperControlPanelMotionTimerChangedTo");
                    mIRNPFrgPresenter.handleMotionTimer(timer);
                }

                @Override
                public void onSetMusicTimer(int timer) {
                    Utils.logEvents("sleeperControlPanelSoundTimerChangedTo");
                    mIRNPFrgPresenter.handleMusicTimer(timer);
                }

                @Override
                public void onRockingTimerReset() {
                    mIRNPFrgPresenter.handleMotionTimerReset();
                }

                @Override
                public void onMusicTimerReset() {
                    mIRNPFrgPresenter.handleMusicTimerReset();
                }
            });
        }

        mRestAll.setResetControlListner(new WidgetResetAllButton.ResetControlListner() {
            @Override
            public void onResetControls(Boolean click) {
                // Only a true click reaches the presenter; a false value from the reset button is
                // ignored.
                if (click)
                    mIRNPFrgPresenter.handleResetSetting(click);
            }
        });
        // Must come last: the presenter answers by calling the setters below, which dereference
        // the widget fields bound above.
        mIRNPFrgPresenter.loadValuesForControls();


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void setMotion(Boolean motion) {
    }


    @Override
    public void setRockingSpeedStatus(Boolean speedMode) {
        mRockingSpeedToggle.setToggleState(speedMode);
        LogUtil.debug(TAG,"rockingSpeed Value frag : "+speedMode);
    }

    @Override
    public void setRockingSpeed(int speed) {
        mRockingspeed.setRockingSpeed(speed);
    }

    @Override
    public void setVibrationStatus(Boolean on) {
        // The analytics event is logged whenever the presenter sets the state, not only when the
        // user changes it.
        Utils.logEvents("sleeperControlPanelVibrationModeChangedTo");
        mVibrationToggle.setToggleState(on);
    }

    @Override
    public void setVibartion(int vibarter) {
        mVibrationControl.setVibrationSpeed(vibarter);
    }

    @Override
    public void setPlayMusicStatus(Boolean play) {
        mMusicPlayPause.setMusicState(play);


    }

    @Override
    public void setVolumeControl(int volume) {
        mVolumeControl.setProgress(volume);
    }

    @Override
    public void setSongTitle(String name) {
        mSoundContol.setSelectedSong(name);
    }

    /**
     * Timer values arrive already formatted as strings, so any formatting stays in the presenter.
     */
    @Override
    public void setRockingVibrationTimer(String timer) {
        // The event is logged before the null check, so it is recorded even when the timer widget
        // is absent.
        Utils.logEvents("sleeperControlPanelMotionTimerChangedTo");
        if (mRockingTimerControl != null) {
            mRockingTimerControl.setRockingVibrationTimer(timer);
        }
    }

    @Override
    public void setRockingVibrationTimerReset() {
        if (mRockingTimerControl != null) {
            mRockingTimerControl.setRockingVibrationTimerOff();
        }
    }

    @Override
    public void enableRockingVibrationTimer(Boolean enable) {
        if (mRockingTimerControl != null) {
            mRockingTimerControl.enableRockingTimer(enable);
        }
    }

    @Override
    public void setMusicSoundTimer(String timer) {
        if (mRockingTimerControl != null) {
            mRockingTimerControl.setMusicSoundTimer(timer);
        }
    }

    @Override
    public void setMusicSoundTimerReset() {
        if (mRockingTimerControl != null) {
            mRockingTimerControl.setMusicSoundTimerOff();
        }
    }

    @Override
    public void enableMusicSoundTimer(Boolean enable) {
        if (mRockingTimerControl != null) {
            mRockingTimerControl.enableMusicSoundTimer(enable);
        }
    }

    @Override
    public void setPresetView(int preset) {
        mPresetControl.setPresetUI(preset);

    }

    @Override
    public void setSelectedPresetView(int preset) {
        mPresetControl.setPreset(preset);
    }

    @Override
    public void setPresetBottomView(int preset) {
        // Marks the preset on the save button widget with false and NONE (0) as the other two
        // arguments.
        mSavePreset.setSelectedPreset(preset, false, NONE);
    }

    @Override
    public void setPresetOverrideView(int preset) {
        mSavePreset.setOverridePreset(preset);
    }


    @Override
    public void setPresetMessageView(int preset) {
        // A new dialog is built on each call. The preset number is formatted into the message, and
        // the fourth value passed is an empty string.
        MessageDialog messageDialog = new MessageDialog(getContext());
        // Assembles the title, the message with the preset substituted, the button text and an
        // empty fourth value from string resources.
        messageDialog.setDialogValues(getString(R.string.device_save_preset_cannnot_save_btn), getString(R.string.device_save_preset_alert_msg, String.valueOf(preset)), getString(R.string.device_save_preset_got_it), "");
        messageDialog.show();
    }

    @Override
    public void setDevicePowerStatus(Boolean globalPowerStatus) {
        mRNPproduct.setConnectedStatus(globalPowerStatus);
    }

    @Override
    public void setDisableControls(Boolean disable) {
        // GONE removes the overlay from layout entirely rather than only hiding it, so it takes no
        // space while controls are enabled.
        mTransperantLayout.setVisibility(disable ? View.VISIBLE : View.GONE);
    }

    @NotNull
    @Override
    public IBaseControlFrgPresenter getBaseControlFrgPresenter() {
        // Returns the same presenter instance that getBaseBLEFragmentPresenter created, not a
        // separate control presenter.
        return mIRNPFrgPresenter;
    }


    @NotNull
    @Override
    protected IBaseBLEFragmentPresenter getBaseBLEFragmentPresenter() {
        // A new presenter is built and stored on every call, so a second call would replace the
        // one the listeners and other getters use.
        mIRNPFrgPresenter = new RNPFrgPresenterImpl(this);
        return mIRNPFrgPresenter;
    }

    @NotNull
    public static RockNPlayControlFragmentView getInstance(@NotNull String serialID) {
        RockNPlayControlFragmentView fragment = new RockNPlayControlFragmentView();
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SERIAL_ID", serialID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        // The superclass pause runs first, then the presenter saves the current control values.
        super.onPause();
        LogUtil.debug(TAG, "On RNP Pause called");
        mIRNPFrgPresenter.onPauseSaveControls();
    }


    @NotNull
    @Override
    protected IBaseFirmwareFragmentPresenter getBaseFirmwareFragmentPresenter() {
        // Returns the shared presenter instance as the firmware presenter, so firmware handling
        // uses the same object as the controls.
        return mIRNPFrgPresenter;
    }


}
