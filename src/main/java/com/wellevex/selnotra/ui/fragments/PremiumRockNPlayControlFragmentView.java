/*
 * Extends RockNPlayControlFragmentView with a projection light toggle and a combined timer widget,
 * reusing widget fields declared in that parent. initView() binds both widgets and forwards each
 * user change to the presenter: rocking timers go to the motion handlers, music to music and
 * projection to light. The presenter pushes state back through the set* and enable* methods, which
 * write into the same widgets. One PremiumRNPFrgPresenterImpl, created in
 * getBaseBLEFragmentPresenter(), serves as the control, BLE and firmware presenter and is also
 * stored in the parent's mIRNPFrgPresenter.
 */
package com.wellevex.selnotra.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnotra.widgetlib.widgets.ControlPremiumRNPTimer;
import com.selnotra.widgetlib.widgets.WidgetHeaderToggle;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.ui.activity.ControlPanelView;
import com.wellevex.selnotra.ui.fragments.interfaces.IPremiumRockNPlayControlFragmentView;
import com.wellevex.selnotra.ui.presenter.PremiumRNPFrgPresenterImpl;
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseControlFrgPresenter;
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseFirmwareFragmentPresenter;
import com.wellevex.selnotra.ui.presenter.interfaces.IPremiumRNPFrgPresenter;
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;
import com.ellalin.common.utils.LogUtil;

import org.jetbrains.annotations.NotNull;

public class PremiumRockNPlayControlFragmentView extends RockNPlayControlFragmentView
        implements ControlPanelView.ControlPanelViewChangeListener, IPremiumRockNPlayControlFragmentView {

    private IPremiumRNPFrgPresenter mIPRNPFrgPresenter;
    private String TAG = "RNPfragmentView";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates this layout instead of the parent's; it must contain the RNPprojection and
        // premiumtimer views that initView() looks up.
        return inflater.inflate(R.layout.fragment_premium_rocknplay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Runs after super.onViewCreated(), and dereferences mRNPproduct, so the parent must have
     * bound that field by then; the product image set here replaces whatever the parent showed.
     */
    void initView(View view) {
        mProjectionToggle = (WidgetHeaderToggle) view.findViewById(R.id.RNPprojection);
        mTimerControl =(ControlPremiumRNPTimer)view.findViewById(R.id.premiumtimer);
        mRNPproduct.setProductImage(R.drawable.ic_product_premium_sleeper);

        // Each timer callback goes straight to the presenter with no local state; set calls carry
        // the chosen time, reset calls carry nothing.
        mTimerControl.setOnTimerChangeListener(new ControlPremiumRNPTimer.OnTimerChangeListener() {
            @Override
            public void onSetRockingTimer(int time) {
                mIPRNPFrgPresenter.handleMotionTimer(time);
            }

            @Override
            public void onSetMusicTimer(int time) {
                mIPRNPFrgPresenter.handleMusicTimer(time);
            }

            @Override
            public void onSetProjectionTimer(int time) {
                mIPRNPFrgPresenter.handleLightTimer(time);
            }

            @Override
            public void onRockingTimerReset() {
                mIPRNPFrgPresenter.handleMotionTimerReset();
            }

            @Override
            public void onMusicTimerReset() {
                mIPRNPFrgPresenter.handleMusicTimerReset();
            }

            @Override
            public void onProjectTimerReset() {
                mIPRNPFrgPresenter.handleLightTimerReset();
            }
        });

        // Switching projection only notifies the presenter; the toggle's shown state can also be
        // set from the presenter side through setProjectionStatus().
        mProjectionToggle.setToggleListener(new WidgetHeaderToggle.ToggleListener() {
            @Override
            public void onSwitchToggleChanged(boolean on) {
                mIPRNPFrgPresenter.handleLightProjectionToggleChanged(on);
            }
        });
    }

    /**
     * All three presenter getters return the same object, so control, BLE and firmware calls from
     * the base classes act on one presenter.
     */
    @NotNull
    @Override
    public IBaseControlFrgPresenter getBaseControlFrgPresenter() {
        return mIPRNPFrgPresenter;
    }

    @Override
    @NotNull
    protected IBaseBLEFragmentPresenter getBaseBLEFragmentPresenter() {
        // Also writes the presenter into the parent's mIRNPFrgPresenter, so code in
        // RockNPlayControlFragmentView that uses that field reaches this same instance rather than
        // a separate one.
        mIPRNPFrgPresenter = new PremiumRNPFrgPresenterImpl(this);
        mIRNPFrgPresenter = mIPRNPFrgPresenter;
        return mIPRNPFrgPresenter;
    }

    @NotNull
    @Override
    protected IBaseFirmwareFragmentPresenter getBaseFirmwareFragmentPresenter() {
        return mIPRNPFrgPresenter;
    }

    @Override
    public void setProjectionStatus(Boolean on) {
        mProjectionToggle.setToggleState(on);
    }

    @Override
    public void setProjectionTimer(String time) {
        mTimerControl.setProjectionTimer(time);
    }

    @Override
    public void enableProjectionTimer(Boolean enable) {
        mTimerControl.enableProjectionTimer(enable);
    }

    @Override
    public void setProjectionTimerReset() {
        mTimerControl.setProjectionTimerOff();
    }

    /**
     * Writes the same time to both the parent's rocking timer control and the premium timer
     * widget, skipping whichever is null.
     */
    @Override
    public void setRockingVibrationTimer(String time) {
        if(mRockingTimerControl != null) {
            mRockingTimerControl.setRockingVibrationTimer(time);
        }
        if(mTimerControl != null) {
            mTimerControl.setRockingVibrationTimer(time);
        }
    }

    @Override
    public void setRockingVibrationTimerReset() {
        mTimerControl.setRockingVibrationTimerOff();
    }

    @Override
    public void setMusicSoundTimer(String time) {
        mTimerControl.setMusicSoundTimer(time);
    }

    @Override
    public void setMusicSoundTimerReset() {
        mTimerControl.setMusicSoundTimerOff();
    }



    @Override
    public void enableMusicSoundTimer(Boolean enable) {
        mTimerControl.enableMusicTimer(enable);
    }

    @Override
    public void enableRockingVibrationTimer(Boolean enable) {
        mTimerControl.enableRockingTimer(enable);
    }

    @NotNull
    public static PremiumRockNPlayControlFragmentView getInstance(@NotNull String serialId) {

        PremiumRockNPlayControlFragmentView fragmentView = new PremiumRockNPlayControlFragmentView();
        Bundle bundle = new Bundle();
        // Passing the serial ID through the arguments Bundle keeps it across fragment recreation.
        bundle.putString("DEVICE_SERIAL_ID",serialId);
        fragmentView.setArguments(bundle);
        return fragmentView;
    }

    @Override
    public void onPause() {
        // The presenter is asked to save the current control values on every pause, after the
        // parent's onPause() has run.
        super.onPause();
        LogUtil.debug(TAG, "On PRNP Pause called");
        mIPRNPFrgPresenter.onPauseSaveControls();
    }
}
