/*
 * Hosts the control panel for a soother device: it inflates one layout, looks up the widgets, and
 * wires each widget's callback to a matching handler on a DeluxeSootherFrgPresenterImpl. Data
 * moves both ways. User input travels from widget listeners to the presenter, and the presenter
 * pushes state back through the IDeluxeSootherFragmentView setters, each of which writes into one
 * widget. The presenter is created in getBaseBLEFragmentPresenter, and the control and firmware
 * presenter getters return that same instance. The fragment expects to be built through
 * getInstance. initViews runs before the base onViewCreated, so the widgets and firmware banner
 * are bound by the time the base code runs.
 */
package com.wellevex.selnotra.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnotra.widgetlib.widgets.Adapter.SleepStagePagerAdapter;
import com.selnotra.widgetlib.widgets.ControlAnimalProjection;
import com.selnotra.widgetlib.widgets.ControlMusicSound;
import com.selnotra.widgetlib.widgets.ControlNightLight;
import com.selnotra.widgetlib.widgets.ControlStarProjection;
import com.selnotra.widgetlib.widgets.ControlTimer;
import com.selnotra.widgetlib.widgets.ThreeSpeed;
import com.selnotra.widgetlib.widgets.WidgetAddColorPalette;
import com.selnotra.widgetlib.widgets.WidgetControlNSleepToggle;
import com.selnotra.widgetlib.widgets.WidgetHeaderPlayPause;
import com.selnotra.widgetlib.widgets.WidgetHeaderToggle;
import com.selnotra.widgetlib.widgets.WidgetPreset;
import com.selnotra.widgetlib.widgets.WidgetPresetButton;
import com.selnotra.widgetlib.widgets.WidgetProduct;
import com.selnotra.widgetlib.widgets.WidgetResetAllButton;
import com.selnotra.widgetlib.widgets.WidgetSleepStageControl;
import com.selnotra.widgetlib.widgets.WidgetSliderControl;
import com.selnotra.widgetlib.widgets.fragments.MessageDialog;
import com.selnotra.widgetlib.widgets.fragments.ResetAllSettingsDialog;
import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.DSCustomPlaylistItem;
import com.selnotra.widgetlib.widgets.model.DSCustomPlaylistList;
import com.selnotra.widgetlib.widgets.model.DSEditPlaylist;
import com.selnotra.widgetlib.widgets.model.SleepStagePagerModel;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.ui.WidgetFirmwareUpdateBanner;
import com.wellevex.selnotra.ui.activity.ControlPanelView;
import com.selnotra.widgetlib.widgets.activity.EditMusicListActivity;
import com.wellevex.selnotra.ui.fragments.interfaces.IDeluxeSootherFragmentView;
import com.wellevex.selnotra.ui.presenter.DeluxeSootherFrgPresenterImpl;
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseControlFrgPresenter;
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseFirmwareFragmentPresenter;
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.common.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Description : This class is responsible to show Deluxe Soother(DS) Controls
 */


public class DeluxeSootherFragmentView extends BaseControlFragmentView implements IDeluxeSootherFragmentView, ControlPanelView.ControlPanelViewChangeListener, EditMusicListActivity.DSCustomSongsListener {
    /**
     * Tag passed to LogUtil so messages from this view can be filtered.
     */
    private static final String TAG = "DeluxeSootherFragmentView";
    private static final String DIALOG = "dialog";

    /**
     * Read from the arguments in onCreateView; stays null if the DEVICE_SERIAL_ID key is absent.
     */
    private String mDeviceSerialID;
    private WidgetProduct mWidgetProduct;
    private WidgetControlNSleepToggle mWidgetControlNSleepToggle;
    private ControlStarProjection mControlStarProjectionWidget;
    /**
     * Shown by setDisableControls(true) and hidden by setDisableControls(false); it is the only
     * view that method changes.
     */
    private RelativeLayout mTransparentLayout;
    private ControlAnimalProjection mControlAnimalProjectionWidget;
    private ControlNightLight mControlNightLightWidget;
    private ControlTimer mControlTimerWidget;
    private ControlMusicSound mControlMusicSoundWidget;
    private WidgetSleepStageControl mSleepControl;
    private WidgetPresetButton mPresetButtonWidget;
    private WidgetResetAllButton mResetAllButtonWidget;
    /**
     * Single presenter instance, assigned only in getBaseBLEFragmentPresenter and returned by all
     * three presenter getters. It is null until that method has run. Every listener in initViews,
     * plus onPause, dereferences it.
     */
    private DeluxeSootherFrgPresenterImpl mSootherControlFrgPresenter;
    /**
     * The preset selector lives inside the product card, so it is looked up through mWidgetProduct
     * rather than the root view.
     */
    private WidgetPreset mDsPresetControl;
    /**
     * Holds this fragment. It is given to EditMusicListActivity so that edited playlists come back
     * through saveDSCustomSonglist.
     */
    private EditMusicListActivity.DSCustomSongsListener mSavePlaylistListener;
    private WidgetAddColorPalette mWidgetAddColorPalette;

    /**
     * The most recent sleep-stage info dialog. Each call to openSleepStageInfoDialog replaces it
     * with a new one.
     */
    private Dialog mSleepStageInfoDialog;

    /*Toggles*/
    private WidgetHeaderToggle mSleepControlToggle;
    private WidgetHeaderToggle mStarProjectionToggle;
    private WidgetHeaderToggle mAnimalProjectionToggle;
    private WidgetHeaderToggle mNightLightHeaderToggle;

    /*Sliders*/
    private WidgetSliderControl mSPBrightnessControl;
    /**
     * Three-button speed picker; the selected index is passed unchanged to
     * handleLightProjectionSpeed.
     */
    private ThreeSpeed mStarProjectionSpeed;
    private WidgetSliderControl mAPBrightnessControl;
    private WidgetSliderControl mNLBrightnessControl;
    private WidgetSliderControl mMusicVolumeControl;

    private WidgetHeaderPlayPause mMusicControlWidgetHeaderPlayPause;

    /**
     * Switched by setLayouts: after each call exactly one of the two is VISIBLE and the other
     * GONE.
     */
    private LinearLayout mControlsLayout, mSleepstagelayout;


    /**
     * Stores the serial ID under DEVICE_SERIAL_ID, the key onCreateView reads back. onCreateView
     * calls getArguments with no null check, and Fragment.getArguments is null when setArguments
     * was never called, so the fragment must be created through this method.
     */
    public static DeluxeSootherFragmentView getInstance(String pInstanceID) {
        DeluxeSootherFragmentView deluxeSootherFragmentView = new DeluxeSootherFragmentView();
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SERIAL_ID", pInstanceID);
        deluxeSootherFragmentView.setArguments(bundle);
        return deluxeSootherFragmentView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle.containsKey("DEVICE_SERIAL_ID")) {
            mDeviceSerialID = bundle.getString("DEVICE_SERIAL_ID");
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_delux_soother, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Order matters here. initViews binds every widget, including the inherited firmware
        // banner, attaches all listeners and calls loadValuesForControls, all before
        // super.onViewCreated runs. The presenter must therefore already exist when the view is
        // created.
        initViews(view);

        super.onViewCreated(view, savedInstanceState);


    }

    private void initViews(View view) {
        // This field is declared in the base class and assigned here so it is set before
        // super.onViewCreated runs.
        mWidgetFirmwareUpdateBanner = (WidgetFirmwareUpdateBanner) view.findViewById(R.id.firmwareUpdateBanner);
        /*Init layout*/
        mTransparentLayout = (RelativeLayout) view.findViewById(R.id.transparent_layout);
        mWidgetProduct = (WidgetProduct) view.findViewById(R.id.ds_product_view);
        mWidgetControlNSleepToggle = (WidgetControlNSleepToggle) view.findViewById(R.id.widget_controls_sleep_toogle);
        mControlStarProjectionWidget = (ControlStarProjection) view.findViewById(R.id.widget_sh_light);
        mControlAnimalProjectionWidget = (ControlAnimalProjection) view.findViewById(R.id.widget_animal_projection);
        mControlNightLightWidget = (ControlNightLight) view.findViewById(R.id.widget_control_night_light);
        mControlMusicSoundWidget = (ControlMusicSound) view.findViewById(R.id.widget_control_music_sound);
        mControlTimerWidget = (ControlTimer) view.findViewById(R.id.widget_control_timer);
        mPresetButtonWidget = (WidgetPresetButton) view.findViewById(R.id.btn_save_preset);
        mResetAllButtonWidget = (WidgetResetAllButton) view.findViewById(R.id.ds_reset_settings_btn);
        mSleepControl = (WidgetSleepStageControl) view.findViewById(R.id.widget_sleep_stage_control);

        // The product card shows the soother image; its sleep-stage label and connection state are
        // updated later by setSleepMode and setDSConnectionState.
        mWidgetProduct.setProductImage(R.drawable.ic_product_soother);
        mDsPresetControl = (WidgetPreset) mWidgetProduct.findViewById(R.id.presets_widget);
        mDsPresetControl = (WidgetPreset) mWidgetProduct.findViewById(R.id.presets_widget);
        mControlsLayout = (LinearLayout) view.findViewById(R.id.controls);
        mSleepstagelayout = (LinearLayout) view.findViewById(R.id.sleeping_stages);


        // Each header toggle and slider is searched inside its own parent widget, not the root
        // view.
        mSleepControlToggle = (WidgetHeaderToggle) mSleepControl.findViewById(R.id.sleepstage_header);
        mStarProjectionToggle = (WidgetHeaderToggle) mControlStarProjectionWidget.findViewById(R.id.star_projection_header);
        // brightness_control is the id in the star projection, night light and animal projection
        // widgets alike. A search from the root view would return only the first match, so each
        // slider is found through its parent.
        mSPBrightnessControl = (WidgetSliderControl) mControlStarProjectionWidget.findViewById(R.id.brightness_control);
        mWidgetAddColorPalette = (WidgetAddColorPalette) mControlStarProjectionWidget.findViewById(R.id.dynamic_color_pallete);
        mStarProjectionSpeed = (ThreeSpeed) mControlStarProjectionWidget.findViewById(R.id.control_speed);

        mNightLightHeaderToggle = (WidgetHeaderToggle) mControlNightLightWidget.findViewById(R.id.night_light_header);
        mNLBrightnessControl = (WidgetSliderControl) mControlNightLightWidget.findViewById(R.id.brightness_control);


        mMusicControlWidgetHeaderPlayPause = (WidgetHeaderPlayPause) mControlMusicSoundWidget.findViewById(R.id.music_sound_header);
        mMusicVolumeControl = (WidgetSliderControl) mControlMusicSoundWidget.findViewById(R.id.volume_control);


        mAnimalProjectionToggle = (WidgetHeaderToggle) mControlAnimalProjectionWidget.findViewById(R.id.animal_projection_header);
        mAPBrightnessControl = (WidgetSliderControl) mControlAnimalProjectionWidget.findViewById(R.id.brightness_control);

        /* Init Listner */

        mSavePlaylistListener = this;
        // Each listener below forwards the widget's value unchanged to one presenter handler, some
        // after recording an analytics event with Utils.logEvents. None of them change the widgets
        // directly. The on-screen state changes only when a setter further down is called.
        mWidgetProduct.setProductClickListner(new WidgetProduct.ProductClickListner() {
            @Override
            public void onPowerbuttonclick(Boolean pIsChecked) {
                Utils.logEvents("sootherControlPanelGlobalOnOffChangedTo");
                mSootherControlFrgPresenter.handleGlobalPowerChange(pIsChecked);
            }
        });

        // The control type string from the control/sleep toggle is passed as-is to
        // handleControlNSleep.
        mWidgetControlNSleepToggle.setControlToggleListner(new WidgetControlNSleepToggle.ControlToggleListner() {
            @Override
            public void onControlChange(String pControlType) {
                mSootherControlFrgPresenter.handleControlNSleep(pControlType);
            }
        });


        // Turning the sleep-stage header switch on or off forwards the boolean to
        // handleSleepStageToggleChanged.
        mSleepControlToggle.setToggleListener(new WidgetHeaderToggle.ToggleListener() {
            @Override
            public void onSwitchToggleChanged(boolean toggleState) {
                mSootherControlFrgPresenter.handleSleepStageToggleChanged(toggleState);
            }
        });

        // Stage changes report the previous position. Timer settings carry an int duration and
        // timer resets carry a string. Each event has its own presenter handler, and onSleepQuery
        // asks the presenter for the info dialog data.
        mSleepControl.setSleepControlListner(new WidgetSleepStageControl.SleepControlListner() {
            @Override
            public void onSleepControlChaged(int pPrevPosition) {
                mSootherControlFrgPresenter.handleSleepStage(pPrevPosition);
            }

            @Override
            public void onSetSettleTimer(int pTimeDuration) {
                mSootherControlFrgPresenter.handleSettleTimer(pTimeDuration);
            }

            @Override
            public void onSetSootheTimer(int pTimeDuration) {
                mSootherControlFrgPresenter.handleSoothTimer(pTimeDuration);
            }

            @Override
            public void onSetSleepTimer(int pTimeDuration) {
                mSootherControlFrgPresenter.handleSleepTimer(pTimeDuration);
            }

            @Override
            public void onSlettleTimerReset(String pTimeDuration) {
                mSootherControlFrgPresenter.handleSettleTimerReset(pTimeDuration);
            }

            @Override
            public void onSootheTimerReset(String pTimeDuration) {
                mSootherControlFrgPresenter.handleSootheTimerReset(pTimeDuration);
            }

            @Override
            public void onSleepTimerReset(String pTimeDuration) {
                mSootherControlFrgPresenter.handleSleepTimerReset(pTimeDuration);
            }

            @Override
            public void onSleepQuery() {
                mSootherControlFrgPresenter.handleSleepQuery();
            }
        });


        // A tap on a preset in the product card logs an event, then passes the preset number to
        // handlePresetSelect.
        mDsPresetControl.setPresetListner(new WidgetPreset.SelectPresetListner() {
            @Override
            public void OnPresetSelect(int pPreset) {
                Utils.logEvents("deviceControlPanelPresetTappedForDevice");
                mSootherControlFrgPresenter.handlePresetSelect(pPreset);
            }
        });

        mWidgetControlNSleepToggle.setControlToggleListner(new WidgetControlNSleepToggle.ControlToggleListner() {
            @Override
            public void onControlChange(String pControlType) {
                mSootherControlFrgPresenter.handleControlNSleep(pControlType);
            }
        });

        mStarProjectionToggle.setToggleListener(new WidgetHeaderToggle.ToggleListener() {
            @Override
            public void onSwitchToggleChanged(boolean toggleState) {
                Utils.logEvents("sootherControlPanelStarProjectionModeChangedTo");
                mSootherControlFrgPresenter.handleLightProjectionToggleChanged(toggleState);
            }
        });

        // The slider progress is passed raw; any scaling to a device brightness happens in the
        // presenter.
        mSPBrightnessControl.setSlideControlChangeListener(new WidgetSliderControl.SlideControlChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                Utils.logEvents("sootherControlPanelStarProjectionBrightnessChangedTo");
                mSootherControlFrgPresenter.handleLightProjectionBrightnessChanged(progress);
            }
        });

        // Choosing a palette passes its position together with the full list. Adding a custom
        // color passes the updated list to saveLightprojectionCustomColor.
        mWidgetAddColorPalette.setColorPalleteSelectListner(new WidgetAddColorPalette.ColorPalleteSelectListner() {
            @Override
            public void OnColorPalleteChanged(int position, ArrayList<ColorPalette> colorPaletteArrayList) {
                mSootherControlFrgPresenter.handleLightProjectionSequenceChange(position, colorPaletteArrayList);
            }

            @Override
            public void OnCustomColorAdded(ArrayList<ColorPalette> colorPaletteArrayList) {
                mSootherControlFrgPresenter.saveLightprojectionCustomColor(colorPaletteArrayList);
            }
        });

        mStarProjectionSpeed.setThreeSpeedListner(new ThreeSpeed.ThreeSpeedListner() {
            @Override
            public void onSpeedButtonSelected(int position) {
                Utils.logEvents("sootherControlPanelStarProjectionSpeedChangedTo");
                mSootherControlFrgPresenter.handleLightProjectionSpeed(position);
            }


        });

        // The animal projection toggle logs an event; its brightness slider below forwards without
        // logging.
        mAnimalProjectionToggle.setToggleListener(new WidgetHeaderToggle.ToggleListener() {
            @Override
            public void onSwitchToggleChanged(boolean toggleState) {
                Utils.logEvents("sootherControlPanelAnimalProjectionModeChangedTo");
                mSootherControlFrgPresenter.handleAnimalProjectionToggleChanged(toggleState);
            }
        });

        mAPBrightnessControl.setSlideControlChangeListener(new WidgetSliderControl.SlideControlChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                mSootherControlFrgPresenter.handleAPBrightnessChanged(progress);
            }
        });

        mNightLightHeaderToggle.setToggleListener(new WidgetHeaderToggle.ToggleListener() {
            @Override
            public void onSwitchToggleChanged(boolean toggleState) {
                Utils.logEvents("sootherControlPanelNightLightModeChangedTo");
                mSootherControlFrgPresenter.handleNightLightToggleChanged(toggleState);
            }
        });

        mNLBrightnessControl.setSlideControlChangeListener(new WidgetSliderControl.SlideControlChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                Utils.logEvents("sootherControlPanelNightLightBrightnessChangedTo");
                mSootherControlFrgPresenter.handleNLBrightnessChanged(progress);
            }
        });

        // Playback state reaches the presenter through this header button, not through the music
        // widget's onPauseSelected below.
        mMusicControlWidgetHeaderPlayPause.setmMusicPlaybuttonListener(new WidgetHeaderPlayPause.MusicPlaybuttonListener() {
            @Override
            public void onMusicButtonSelected(Boolean pIsPause) {
                LogUtil.info(TAG, "playing click: " + pIsPause);
                mSootherControlFrgPresenter.handlePlayPause(pIsPause);
            }
        });

        // Picking a song sends its id and section name to handleSelectedSongsList. Asking to edit
        // the list calls handleEditPlaylist, whose result comes back through
        // showEditPlaylistscreen.
        mControlMusicSoundWidget.setMusicListner(new ControlMusicSound.musicListner() {
            @Override
            public void OnSongSelected(int pSongId, String pSetionName) {
                Utils.logEvents("sootherControlPanelMusicPlayStateChangedTo");
                mSootherControlFrgPresenter.handleSelectedSongsList(pSongId, pSetionName);
            }

            @Override
            public void onPauseSelected(Boolean pIsPause) {

            }

            @Override
            public void onEditMusicList() {
                mSootherControlFrgPresenter.handleEditPlaylist();
            }
        });

        // The volume slider progress goes straight to handleVolumeChanged without an analytics
        // event.
        mMusicVolumeControl.setSlideControlChangeListener(new WidgetSliderControl.SlideControlChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                mSootherControlFrgPresenter.handleVolumeChanged(progress);
            }
        });

        // Projection timer events go to the light-timer handlers and music timer events to the
        // music-timer handlers. Set events carry the chosen time and reset events carry no value.
        mControlTimerWidget.setOnTimerChangeListener(new ControlTimer.OnTimerListener() {
            @Override
            public void onSetProjectionTimer(int pTime) {
                Utils.logEvents("sootherControlPanelLightTimerChangedTo");
                mSootherControlFrgPresenter.handleLightTimer(pTime);

            }

            @Override
            public void onSetMusicTimer(int pTime) {
                Utils.logEvents("sootherControlPanelSoundTimerChangedTo");
                mSootherControlFrgPresenter.handleMusicTimer(pTime);
            }

            @Override
            public void onProjectionTimerReset() {
                mSootherControlFrgPresenter.handleLightTimerReset();
            }

            @Override
            public void onMusicTimerReset() {
                mSootherControlFrgPresenter.handleMusicTimerReset();
            }
        });

        // Saving sends the chosen slot to handleSavePreset. Overriding an occupied slot sends it
        // to handlePresetOverride.
        mPresetButtonWidget.setPresetButtonListner(new WidgetPresetButton.PresetButtonListener() {
            @Override
            public void onPresetSelected(int pPresetID) {
                mSootherControlFrgPresenter.handleSavePreset(pPresetID);
            }

            @Override
            public void onPresetOverride(int pPresetID) {
                mSootherControlFrgPresenter.handlePresetOverride(pPresetID);
            }
        });

        mResetAllButtonWidget.setResetControlListner(new WidgetResetAllButton.ResetControlListner() {
            @Override
            public void onResetControls(Boolean pReset) {
                // Only a true answer is forwarded, so handleResetSetting always receives true. A
                // false answer does nothing here.
                if (pReset) {
                    mSootherControlFrgPresenter.handleResetSetting(pReset);
                }
            }
        });

        // Runs after every lookup and listener is in place, so any setter the presenter calls in
        // response finds every widget field bound.
        mSootherControlFrgPresenter.loadValuesForControls();
    }

    /* Shows either the sleep stage layout (sleep mode) or the controls layout. */

    @Override
    public void setLayouts(Boolean isSleepMode) {
        if (isSleepMode) {
            mControlsLayout.setVisibility(View.GONE);
            mSleepstagelayout.setVisibility(View.VISIBLE);
        } else {
            mControlsLayout.setVisibility(View.VISIBLE);
            mSleepstagelayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void openSleepStageInfoDialog(String pDSName) {
        // Each call builds a new dialog with no title bar, a fullscreen window and a transparent
        // background. The layout's own drawable then frames the content.
        mSleepStageInfoDialog = new Dialog(getContext());
        mSleepStageInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSleepStageInfoDialog.setContentView(R.layout.dialog_sleep_stage_info);
        mSleepStageInfoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mSleepStageInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewPager viewPager = (ViewPager) mSleepStageInfoDialog.findViewById(R.id.sleepstage_viewpager);
        TabLayout indicatorImg = (TabLayout) mSleepStageInfoDialog.findViewById(R.id.tab_dot_indicator);
        Button closeBtn = (Button) mSleepStageInfoDialog.findViewById(R.id.btn_close);
        // The dot indicator is tied to the pager so that each page gets one tab dot.
        indicatorImg.setupWithViewPager(viewPager);

        // Four pages in fixed order. All of them use the same title1 string. Pages one and three
        // insert pDSName into their message text; pages two and four use fixed messages.
        List<SleepStagePagerModel> dataModels = new ArrayList<>();
        dataModels.add(new SleepStagePagerModel(getResources().getDrawable(R.drawable.ic_sleepstages_info_one),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_title1),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_subtitle1),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_message1, pDSName)));
        dataModels.add(new SleepStagePagerModel(getResources().getDrawable(R.drawable.ic_sleepstages_info_two),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_title1),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_subtitle2),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_message2)));
        dataModels.add(new SleepStagePagerModel(getResources().getDrawable(R.drawable.ic_sleepstages_info_three),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_title1),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_subtitle3),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_message3, pDSName)));
        dataModels.add(new SleepStagePagerModel(getResources().getDrawable(R.drawable.ic_sleepstages_info_four),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_title1),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_subtitle4),
                getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_message4)));

        // The adapter is created from the four models and attached to the pager before show().
        SleepStagePagerAdapter sleepStagePagerAdapter = new SleepStagePagerAdapter(getContext(), dataModels);
        viewPager.setAdapter(sleepStagePagerAdapter);
        mSleepStageInfoDialog.show();
        // The lambda reads mSleepStageInfoDialog when clicked, so it acts on whichever dialog the
        // field holds at that moment. The isShowing check means a tap after dismissal does
        // nothing.
        closeBtn.setOnClickListener(view -> {
            if (mSleepStageInfoDialog.isShowing()) {
                mSleepStageInfoDialog.dismiss();
            }
        });

    }

    @Override
    public void setProjectionTimer(String projectionTymer) {
        // The time arrives as a ready-made display string and is passed to the widget unchanged.
        mControlTimerWidget.setProjectionTimer(projectionTymer);
    }

    @Override
    public void setProjectionTimerReset() {
        // Makes the same widget call as setProjectionTimerOff below, so the two view methods have
        // the same effect.
        mControlTimerWidget.setProjectionTimerOff();
    }

    @Override
    public void setEnableProjectionTimer(Boolean isenanled) {
        // Enables or disables the projection timer control as a whole, independently of its
        // current value.
        mControlTimerWidget.enableProjectionTimer(isenanled);
    }

    @Override
    public void setMusicSoundTimer(String pMusicSoundTimer) {
        mControlTimerWidget.setMusicSoundTimer(pMusicSoundTimer);
    }

    @Override
    public void setEnableMusicSoundTimer(Boolean isenanled) {
        mControlTimerWidget.enableMusicTimer(isenanled);
    }

    @Override
    public void setMusicSoundTimerReset() {
        // Makes the same widget call as setMusicTimerOff below, so the two view methods have the
        // same effect.
        mControlTimerWidget.setMusicSoundTimerOff();
    }

    @Override
    public void setSongName(String pSongName) {
        // setPlaylistName below calls the same widget method, so the last of the two calls decides
        // the label.
        mControlMusicSoundWidget.setSelectedsong(pSongName);
    }

    @Override
    public void showEditPlaylistscreen(ArrayList<DSEditPlaylist> pDSEditPlaylists) {
        // Wraps the playlists in a DSCustomPlaylistList and opens EditMusicListActivity with
        // mSavePlaylistListener. The edited result returns through saveDSCustomSonglist.
        DSCustomPlaylistList dsCustomPlaylistList = new DSCustomPlaylistList();
        dsCustomPlaylistList.setCustomPlaylists(pDSEditPlaylists);
        EditMusicListActivity.openDSCustomPlaylist(getActivity(), dsCustomPlaylistList, mSavePlaylistListener);

    }

    @Override
    public void saveDSCustomSonglist(ArrayList<DSEditPlaylist> pDsEditPlaylists) {
        // Called by EditMusicListActivity through the listener; it passes the edited playlists to
        // the presenter to store.
        mSootherControlFrgPresenter.handleSaveCustomSongsList(pDsEditPlaylists);
    }

    @Override
    public void setDSSongLists(ArrayList<DSEditPlaylist> pDSEditPlaylists) {
        // Collects the names of selected songs into two lists, chosen by playlist name. If a
        // playlist's name equals the soothing-music title, its selected songs go into
        // lWhiteNoiseSelectedList, which setMusicList receives second. Selected songs from every
        // other playlist go into lSoothingMusicSelectedList, received first. Example: song A
        // selected in the soothing-music playlist and B in another gives first [B], second [A].
        ArrayList<String> lSoothingMusicSelectedList = new ArrayList<>();
        ArrayList<String> lWhiteNoiseSelectedList = new ArrayList<>();
        for (DSEditPlaylist lDSEditPlaylist : pDSEditPlaylists) {
            // contentEquals compares the exact characters, case included, so any name that differs
            // at all takes the else branch.
            if (lDSEditPlaylist.getSongListName().contentEquals(getString(R.string.soother_header_title_soothing_music))) {
                for (DSCustomPlaylistItem lDSCustomPlaylistItem : lDSEditPlaylist.getPlayListItem()) {
                    // Only items whose selected flag is true are added; unselected items are
                    // skipped.
                    if (lDSCustomPlaylistItem.isIsSelected())
                        lWhiteNoiseSelectedList.add(lDSCustomPlaylistItem.getSongName());
                }

            } else {
                for (DSCustomPlaylistItem lDSCustomPlaylistItem : lDSEditPlaylist.getPlayListItem()) {
                    if (lDSCustomPlaylistItem.isIsSelected())
                        lSoothingMusicSelectedList.add(lDSCustomPlaylistItem.getSongName());
                }
            }
        }

        // The full song catalogue comes from the sound_songs string-array resource and is passed
        // alongside the two selection lists.
        ArrayList<String> lSongsList = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.sound_songs)));
        mControlMusicSoundWidget.setMusicList(lSoothingMusicSelectedList, lWhiteNoiseSelectedList, lSongsList);
    }

    @Override
    public void displayExitSleepMessageView() {
        Utils.logEvents("popoverSootherExitSleepStagesConfirmationShown");
        // Builds a confirmation dialog from the exit-warning strings. The four values passed are
        // title, body, confirm label and cancel label.
        ResetAllSettingsDialog lResetAllSettingsDialog = new ResetAllSettingsDialog(getContext());
        lResetAllSettingsDialog.setDialogValues(getResources().getString(R.string.soother_control_panel_exit_warning_title)
                , getResources().getString(R.string.soother_control_panel_exit_warning_body)
                , getResources().getString(R.string.soother_control_panel_exit_warning_title)
                , getResources().getString(R.string.soother_control_panel_exit_warning_cancel));

        // Both answers reach the presenter, with the same boolean passed on: true goes to
        // handleExitSleepstage and false to handleExitSleepstageDialog.
        lResetAllSettingsDialog.setResetAllListner(pIsResetAll -> {
            if (pIsResetAll) {
                mSootherControlFrgPresenter.handleExitSleepstage(pIsResetAll);
            } else {
                mSootherControlFrgPresenter.handleExitSleepstageDialog(pIsResetAll);
            }
        });
        // A new dialog is built on every call, so this check looks only at that instance, not at
        // one left on screen by an earlier call.
        if (lResetAllSettingsDialog.isShowing()) {
            LogUtil.debug(TAG, "dialog already diaplyed");
        } else {
            lResetAllSettingsDialog.show();
        }

    }

    @Override
    public void setSettleTimer(String pSettleTimer) {
        // The settle, soothe and sleep setters pass display strings straight to the sleep-stage
        // widget.
        mSleepControl.setSettleTimer(pSettleTimer);
    }

    @Override
    public void setSootheTimer(String pSootheTimer) {
        mSleepControl.setSootheTimer(pSootheTimer);
    }

    @Override
    public void setSleepTimer(String pSleepTimer) {
        mSleepControl.setSleepTimer(pSleepTimer);
    }

    @Override
    public void setSettleTimerReset(String time) {
        // The reset setters pass their time string to the widget's OFF methods, which take a value
        // even when switching the timer off.
        mSleepControl.setSettleTimerOFF(time);
    }

    @Override
    public void setSootheTimerReset(String time) {
        mSleepControl.setSootheTimerOFF(time);
    }

    @Override
    public void setSleepTimerReset(String time) {
        mSleepControl.setSleepTimerOFF(time);
    }

    @Override
    public void setSleepMode(String pMode) {
        // showSleepStage(true) runs before the switch, so an unknown mode leaves the label visible
        // and the stage unchanged. Only NONE hides it. Example: "SOOTHER" selects stage 2 with the
        // soothe label; "NONE" selects stage 4 and hides the label.
        mWidgetProduct.showSleepStage(true);
        switch (pMode) {
            case "CAPTIVATE":
                mSleepControl.setSleepingStage(1);
                mWidgetProduct.setSleepStage(getString(R.string.product_card_control_sleepStage_settle));
                break;
            case "SOOTHER":
                mSleepControl.setSleepingStage(2);
                mWidgetProduct.setSleepStage(getString(R.string.product_card_control_sleepStage_soothe));
                break;
            case "SLEEP":
                mSleepControl.setSleepingStage(3);
                mWidgetProduct.setSleepStage(getString(R.string.product_card_control_sleepStage_sleep));
                break;
            case "NONE":
                mSleepControl.setSleepingStage(4);
                mWidgetProduct.showSleepStage(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void setSleepQuery(String lDSName) {
        // Opens the same info dialog as openSleepStageInfoDialog, using the device name given.
        openSleepStageInfoDialog(lDSName);
    }

    @Override
    public void setProjectionTimerOff() {
        mControlTimerWidget.setProjectionTimerOff();
    }

    @Override
    public void setMusicTimerOff() {
        mControlTimerWidget.setMusicSoundTimerOff();
    }

    @Override
    public void setDSConnectionState(Boolean isConnected) {
        // The connection flag goes to the product card, which shows the connected state.
        mWidgetProduct.setConnectedStatus(isConnected);
    }

    @Override
    public void setPresetView(int presetPosition) {
        // setPresetView calls setPresetUI and setSelectedPresetView calls setPreset; the two call
        // different methods on the same preset widget.
        mDsPresetControl.setPresetUI(presetPosition);
    }

    @Override
    public void setSelectedPresetView(int presetPosition) {
        mDsPresetControl.setPreset(presetPosition);
    }

    @Override
    public void setPresetBottomView(int pPresetId) {
        // Marks the preset in the bottom preset button, always with false and 0 as its other two
        // arguments.
        mPresetButtonWidget.setSelectedPreset(pPresetId, false, 0);
    }

    @Override
    public void setPresetOverrideView(int pPresetId) {
        // Puts the bottom preset button into override mode for pPresetId; a later confirmation
        // arrives through onPresetOverride.
        mPresetButtonWidget.setOverridePreset(pPresetId);
    }

    @Override
    public void setPresetMessageView(int presetid) {
        MessageDialog messageDialog = new MessageDialog(getContext());
        // The preset id is turned into a string and inserted into the alert message; the dialog's
        // title comes from the cannot-save string.
        messageDialog.setDialogValues(getString(R.string.device_save_preset_cannnot_save_btn), getString(R.string.device_save_preset_alert_msg, String.valueOf(presetid)), getString(R.string.device_save_preset_got_it), "");
        messageDialog.show();

    }

    @Override
    public void setStarProjectionToggleChange(Boolean isON) {
        // The setters from here to setMusicVolume each pass their value unchanged to a single
        // widget, with no range check or conversion.
        mStarProjectionToggle.setToggleState(isON);
    }

    @Override
    public void setStarProjectionBrightness(int pBrightness) {
        mSPBrightnessControl.setProgress(pBrightness);
    }

    @Override
    public void setSelectedColorPalettePosition(int selectedColorPalettePosition) {
        mWidgetAddColorPalette.setSelectedColorPalette(selectedColorPalettePosition);
    }

    @Override
    public void setStarProjectionColors(ArrayList<ColorPalette> colorPaletteArrayList) {
        // The palette list is handed to setContolVisible, which receives the whole list rather
        // than one selection.
        mWidgetAddColorPalette.setContolVisible(colorPaletteArrayList);
    }

    @Override
    public void setStarProjectionSpeed(int pSpeed) {
        mStarProjectionSpeed.setSelectedLightSpeed(pSpeed);
    }

    @Override
    public void setAnimalProjectionToggleChange(Boolean isON) {
        mAnimalProjectionToggle.setToggleState(isON);
    }

    @Override
    public void setAnimalProjectionBrightness(int pBrightness) {
        mAPBrightnessControl.setProgress(pBrightness);
    }

    @Override
    public void setNightLightToggleChange(Boolean isON) {
        mNightLightHeaderToggle.setToggleState(isON);
    }

    @Override
    public void setNightLightBrightness(int pBrightness) {
        mNLBrightnessControl.setProgress(pBrightness);
    }

    @Override
    public void setIsMusicPlaying(Boolean isplaying) {
        mMusicControlWidgetHeaderPlayPause.setMusicState(isplaying);
    }

    @Override
    public void setMusicVolume(int pVolume) {
        mMusicVolumeControl.setProgress(pVolume);
    }

    @Override
    public void setPlaylistName(String pSelectedPlaylistName) {
        mControlMusicSoundWidget.setSelectedsong(pSelectedPlaylistName);
    }

    @Override
    public void setDisableControls(Boolean isDisable) {
        // While disabled, mTransparentLayout is VISIBLE; otherwise it is GONE. No individual
        // control is enabled or disabled here.
        if (isDisable) {
            mTransparentLayout.setVisibility(View.VISIBLE);
        } else {
            mTransparentLayout.setVisibility(View.GONE);
        }
    }

    @NotNull
    @Override
    public IBaseControlFrgPresenter getBaseControlFrgPresenter() {
        // Returns the field as it stands and creates nothing, so it is null until
        // getBaseBLEFragmentPresenter has run.
        return mSootherControlFrgPresenter;
    }


    @NotNull
    @Override
    protected IBaseBLEFragmentPresenter getBaseBLEFragmentPresenter() {
        // The only place the presenter is created. Each call replaces it with a new instance bound
        // to this view, and the other two getters return whichever instance is current.
        mSootherControlFrgPresenter = new DeluxeSootherFrgPresenterImpl(this);
        return mSootherControlFrgPresenter;
    }

    @NotNull
    @Override
    protected IBaseFirmwareFragmentPresenter getBaseFirmwareFragmentPresenter() {
        // The same presenter object, returned as the firmware presenter interface.
        return mSootherControlFrgPresenter;
    }

    @Override
    public void onPause() {
        // The base onPause runs first; then the presenter saves the current control values.
        super.onPause();
        mSootherControlFrgPresenter.onPauseSaveControls();
    }
}
