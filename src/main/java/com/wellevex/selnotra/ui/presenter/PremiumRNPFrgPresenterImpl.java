/*
 * Adds projector control to the sleeper presenter for the FPDeluxeSleeperModel device. Every
 * handler casts getFPModel() to FPDeluxeSleeperModel and skips device work when it returns null.
 * The chosen projection state is stored in the control-setting RNPPresetItem through
 * getControlSetting and saveControlSetting, then sent to the model as projector mode and timer
 * requests. updateUI, loadSelectedControls and getIsDeviceOn read the mode and timer back from the
 * model. loadPresetView and setDeviceControlOn replay the stored projection state after the base
 * class has handled the rest of the device.
 */
package com.wellevex.selnotra.ui.presenter;

import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.models.FPDeluxeSleeperModel;
import com.norbeza.brivono.api.models.FPSleeperModel;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.Utils;
import com.wellevex.selnotra.pojos.RNPPresetItem;
import com.wellevex.selnotra.ui.fragments.interfaces.IPremiumRockNPlayControlFragmentView;
import com.wellevex.selnotra.ui.presenter.interfaces.IPremiumRNPFrgPresenter;
import com.ellalin.common.app.BaseApplication;
import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.pojos.ProductSettings;

import org.jetbrains.annotations.NotNull;

public class PremiumRNPFrgPresenterImpl extends RNPFrgPresenterImpl implements IPremiumRNPFrgPresenter {

    private static final String TAG = "PremiumRNPFrgPresenter";
    private static int OFF = 0;
    /**
     * Same object as the view given to the base constructor, kept under its premium interface so
     * projection timer and status calls can be made on it.
     */
    private IPremiumRockNPlayControlFragmentView mPremiumRockNPlayControlFragmentView;
    /**
     * Preset key handed to resetDevicePreset when the user resets settings.
     */
    private static String PRNP_PRESET_OBJECT = "premium_rnp_preset";

    public PremiumRNPFrgPresenterImpl(@NotNull IPremiumRockNPlayControlFragmentView view) {
        super(view);
        this.mPremiumRockNPlayControlFragmentView = view;
    }

    @Override
    public void handleGlobalPowerChange(Boolean isOn) {
        super.handleGlobalPowerChange(isOn);
    }

    @Override
    public void setDeviceControlOn() {
        // Base controls are switched on first; the projector is then turned on only if the saved
        // control setting has projection enabled, so a projector saved as off stays off.
        super.setDeviceControlOn();
        try {
            RNPPresetItem controlSetting = getControlSetting();
            if (controlSetting != null) {
                if (controlSetting.getmProjectionStatus()) {
                    FPDeluxeSleeperModel fpModel = (FPDeluxeSleeperModel) getFPModel();
                    if (fpModel != null) {
                        fpModel.sendProjectorModeRequest(FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_ON);
                    }
                }
            }
        } catch (NullPointerException ne) {
            // A NullPointerException raised while reading the setting or sending the request is
            // logged with its message and not rethrown.
            LogUtil.info(TAG, ne.getMessage());
        }
    }

    @Override
    public void setDeviceControlOff() {
        super.setDeviceControlOff();
        // The projector is sent off after the base turn-off, and the view's projection timer is
        // reset only when a model is present.
        FPDeluxeSleeperModel fpModel = (FPDeluxeSleeperModel) getFPModel();
        if (fpModel != null) {
            fpModel.sendProjectorModeRequest(FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF);
            mPremiumRockNPlayControlFragmentView.setProjectionTimerReset();
        }
    }


    @Override
    public void handleResetSetting(Boolean isOnCheck) {
        // The isOnCheck argument is not used; the reset always targets the PRNP_PRESET_OBJECT
        // preset.
        resetDevicePreset(PRNP_PRESET_OBJECT);
    }

    @Override
    protected void loadPresetView(RNPPresetItem rnpPresetItem) {
        super.loadPresetView(rnpPresetItem);
        if (rnpPresetItem != null) {
            // The toggle is applied before the timer because handleLightTimer sends nothing unless
            // the model already reports the projector as on.
            handleLightProjectionToggleChanged(rnpPresetItem.getmProjectionStatus());
            // The preset keeps the timer in display form; Utils.getTimerIntValue turns it back
            // into the int that handleLightTimer expects.
            int timerValue = Utils.getTimerIntValue(rnpPresetItem.getmProjectionTimer());
            handleLightTimer(timerValue);
        }
    }

    @Override
    public void handleLightProjectionToggleChanged(Boolean status) {
        // The new status is saved into the control setting before the request, and the request is
        // still sent when no control setting exists.
        RNPPresetItem controlSetting = getControlSetting();
        if (controlSetting != null) {
            controlSetting.setmProjectionStatus(status);
            saveControlSetting(controlSetting);
        }
        FPDeluxeSleeperModel fpModel = (FPDeluxeSleeperModel) getFPModel();
        if (fpModel != null) {
            // status is unboxed by the conditional, so it must not be null here.
            fpModel.sendProjectorModeRequest(status ?
                    FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_ON : FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF);
        }
    }

    @Override
    public void handleLightTimer(int timerValue) {
        FPDeluxeSleeperModel fpModel = (FPDeluxeSleeperModel) getFPModel();
        if (fpModel != null) {
            FPSmartModel.TIMER_SETTING sleeperSettingsEnumValue = Utils.getSleeperTimerEnumValue(timerValue);
            LogUtil.debug(TAG, "handleProjectionTimerClick: timer Value : " + sleeperSettingsEnumValue);

            // A timer request is sent only while the model reports the projector on; otherwise the
            // chosen value is dropped.
            if (fpModel.getSleeperProjectorMode() == FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_ON) {
                fpModel.sendProjectorTimerRequest(sleeperSettingsEnumValue);
            }
        }
    }


    @Override
    public void handleLightTimerReset() {
        mPremiumRockNPlayControlFragmentView.setProjectionTimerReset();
    }

    @Override
    public RNPPresetItem loadSelectedControls() {
        // The base preset is overlaid with the projector's live mode and its timer as display
        // text; the base result must be non-null whenever a model exists.
        RNPPresetItem presetItem = super.loadSelectedControls();
        FPDeluxeSleeperModel fpModel = (FPDeluxeSleeperModel) getFPModel();
        if (fpModel != null) {
            presetItem.setmProjectionStatus(fpModel.getSleeperProjectorMode() == FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_ON);
            presetItem.setmProjectionTimer(Utils.getTimerDisplayValue(fpModel.getSleeperProjectorTimer()));
        }
        return presetItem;
    }

    @Override
    @NotNull
    protected String getDeviceDefaultName() {
        // The default device name is a localized placeholder string.
        return BaseApplication.instance().getString(R.string.device_settings_premium_rock_n_play_placeholder);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Projection widgets are left untouched when no model exists; isProjectionOn only drives
        // the view inside the model branch.
        boolean isProjectionOn = false;

        FPDeluxeSleeperModel fpModel = (FPDeluxeSleeperModel) getFPModel();
        if (fpModel != null) {
            isProjectionOn = fpModel.getSleeperProjectorMode() == FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_ON;
            LogUtil.debug(TAG, "updateUI: Projection status : " + isProjectionOn);

            mPremiumRockNPlayControlFragmentView.setProjectionStatus(isProjectionOn);
            if (isProjectionOn) {
                mPremiumRockNPlayControlFragmentView.enableProjectionTimer(true);
                String timer = Utils.getTimerDisplayValue(fpModel.getSleeperProjectorTimer());
                LogUtil.debug(TAG, "updateUI: Projection timer : " + timer);
                mPremiumRockNPlayControlFragmentView.setProjectionTimer(timer);
            } else {
                LogUtil.debug(TAG, "updateUI: Projection timer : NO Timer");
                // With the projector off, the timer text is reset before the timer control is
                // disabled.
                mPremiumRockNPlayControlFragmentView.setProjectionTimerReset();
                mPremiumRockNPlayControlFragmentView.enableProjectionTimer(false);
            }
        }
    }

    @Override
    public boolean getIsDeviceOn() {
        boolean deviceOn = super.getIsDeviceOn();
        FPDeluxeSleeperModel fpModel = (FPDeluxeSleeperModel) getFPModel();
        if (fpModel != null) {
            boolean projOn = fpModel.getSleeperProjectorMode() == FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_ON;
            LogUtil.debug(TAG, "PRNP STATUS " + deviceOn + ":" + projOn);
            // The device counts as on when either the base controls or the projector is on, e.g.
            // base off with projector on reports true.
            return deviceOn || projOn;
        }

        // Without a model the base class result is reported.
        return deviceOn;
    }

    @Override
    protected ProductSettings getCurrentProductSetting() {
        FPDeluxeSleeperModel fpModel = (FPDeluxeSleeperModel) getFPModel();
        if (fpModel != null) {
            // The inherited mDeviceSerialID is overwritten with the model's unique identifier as a
            // space-free hex string and then used as the key for the account's stored settings;
            // null is returned when there is no model or no serial.
            mDeviceSerialID = com.ellalin.common.utils.Utils.byteArrayToHexWithNoSpaces(fpModel.getUniqueIdentifier());
            if (mDeviceSerialID != null) {
                return AccountData.INSTANCE.getDeviceSettings(mDeviceSerialID);
            }
        }
        return null;
    }
}
