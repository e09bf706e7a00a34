/*
 * Shows a three-stage sleep panel (settle, soothe, sleep) with an icon, a timer button and a step
 * bar for each stage, and forwards user actions to one SleepControlListner. Icon taps report stage
 * codes 1, 2 and 3. Each timer button opens a TimerDialogFragment tagged "settletimer",
 * "soothetimer" or "sleeptimer", with this view registered as its listener, so picks come back
 * here, are turned into minutes and are routed by tag. The host drives the display back through
 * setSleepingStage and the setXTimer and setXTimerOFF methods; the view keeps no stage or timer
 * value apart from its child views. The hosting Context must be an AppCompatActivity, because each
 * dialog is shown through its support fragment manager.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.fragments.TimerDialogFragment;
import com.selnotra.widgetlib.widgets.fragments.TimerDialogFragment.OnTimerUpdateListener;
import com.selnotra.widgetlib.widgets.utils.Utils;
import com.ellalin.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetSleepStageControl extends LinearLayout implements TimerDialogFragment.OnTimerUpdateListener {
    /**
     * ZERO_MIN, SIXTY_MIN and ONE_HOUR_30_MINS are the fixed minute counts that onUpdateClicked
     * sends for the continuous, 60-minute and 90-minute picker entries.
     */
    private static int ZERO_MIN = 0, HOUR = 1, MINS = 30, TWO_HOUR = 2, SIXTY_MIN = 60, ONE_HOUR_30_MINS = 90;
    private StepsView mStepsView;
    private ImageView mImgsettle, mImgsooth, mImgsleep;
    private TextView mSleepQuery;
    private Button mSettletmr, mSoothtmr, mSleeptmr;
    /**
     * Always this view itself; it is handed to every timer dialog so that picks and resets come
     * back to onUpdateClicked and OnResetClicked.
     */
    private OnTimerUpdateListener mTimerListner;
    private WidgetHeaderToggle mSleepstageHeader;
    /**
     * Optional receiver of every user action; each callback checks it for null, so events that
     * happen before it is set are dropped.
     */
    private SleepControlListner mSleepControlListner;

    public WidgetSleepStageControl(Context context) {
        super(context);
        init(context);
    }

    public WidgetSleepStageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public WidgetSleepStageControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Inflates the layout into this view, so the children are found under it; every child lookup
     * must come before setSleepingStage(1), which touches the icons, buttons, header and step bar.
     */
    private void init(Context context) {
        final LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.control_soothing_state, this);

        mSleepstageHeader = (WidgetHeaderToggle) view.findViewById(R.id.sleepstage_header);
        mSleepstageHeader.setIcon(R.drawable.ic_sleepstages_icon);
        mSleepstageHeader.setTitle(getResources().getString(R.string.soother_control_panel_whatis_sleep_stages_title2));
        mTimerListner = this;
        mImgsettle = (ImageView) view.findViewById(R.id.imgsettle);
        mImgsooth = (ImageView) view.findViewById(R.id.imgsoothe);
        mImgsleep = (ImageView) view.findViewById(R.id.imgsleep);
        mStepsView = (StepsView) view.findViewById(R.id.stepsview);
        mSettletmr = (Button) view.findViewById(R.id.btn_settletmr);
        mSoothtmr = (Button) view.findViewById(R.id.btn_soothtmr);
        mSleeptmr = (Button) view.findViewById(R.id.btn_sleeptmr);
        mSleepQuery = (TextView) view.findViewById(R.id.txt_sleepstage_query);
        // Starts the display on the settle stage; this only updates views and sends nothing to
        // mSleepControlListner.
        setSleepingStage(1);
        // Icon taps do not change the display themselves: they report stage code 3 for sleep, 2
        // for soothe and 1 for settle, and the display changes only when setSleepingStage is
        // called.
        mImgsleep.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSleepControlListner != null) {
                    mSleepControlListner.onSleepControlChaged(3);
                }

            }
        });
        mSleepQuery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSleepControlListner != null) {
                    mSleepControlListner.onSleepQuery();
                }

            }
        });
        mImgsooth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSleepControlListner != null) {
                    mSleepControlListner.onSleepControlChaged(2);
                }


            }
        });

        mImgsettle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSleepControlListner != null) {
                    mSleepControlListner.onSleepControlChaged(1);
                }


            }
        });

        // Each timer button builds a fresh option list from its own string array and creates a new
        // dialog on every tap; the tag string passed first is what onUpdateClicked and
        // OnResetClicked later match on.
        mSettletmr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> mSettleList = new ArrayList<>();
                mSettleList.addAll(Arrays.asList(getResources().getStringArray(R.array.settle_timer_values)));
                TimerDialogFragment mTimeDialogFragment = TimerDialogFragment.newInstance("settletimer"
                        , getResources().getString(R.string.soother_control_viewmodel_soother_sleep_stages_picker_title_settle),
                        getResources().getString(R.string.widget_sleep_stage_set_for_title),
                        mSettleList, false);
                mTimeDialogFragment.setOnTimerUpdateListener(mTimerListner);
                // The cast throws ClassCastException if the widget's Context is not an
                // AppCompatActivity, for example an application context.
                mTimeDialogFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), mTimeDialogFragment.getTag());
            }
        });


        mSoothtmr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> mSootheList = new ArrayList<>();
                mSootheList.addAll(Arrays.asList(getResources().getStringArray(R.array.soothe_timer_values)));
                TimerDialogFragment mTimeDialogFragment = TimerDialogFragment.newInstance("soothetimer"
                        , getResources().getString(R.string.soother_control_viewmodel_soother_sleep_stages_picker_title_soothe),
                        getResources().getString(R.string.widget_sleep_stage_set_for_title),
                        mSootheList, false);
                mTimeDialogFragment.setOnTimerUpdateListener(mTimerListner);
                mTimeDialogFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), mTimeDialogFragment.getTag());
            }
        });

        mSleeptmr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> mSleepList = new ArrayList<>();
                mSleepList.addAll(Arrays.asList(getResources().getStringArray(R.array.sleep_timer_values)));
                // Only the sleep timer dialog is created with the last flag set to true; the
                // settle and soothe dialogs pass false.
                TimerDialogFragment mTimeDialogFragment = TimerDialogFragment.newInstance("sleeptimer"
                        , getResources().getString(R.string.soother_control_viewmodel_soother_sleep_stages_picker_title_sleep),
                        getResources().getString(R.string.widget_sleep_stage_set_for_title),
                        mSleepList, true);
                mTimeDialogFragment.setOnTimerUpdateListener(mTimerListner);
                mTimeDialogFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), mTimeDialogFragment.getTag());
            }
        });

    }

    /**
     * Stage codes 1, 2 and 3 light that stage's icon, select its timer button and switch the
     * header toggle on; code 4 clears all three and switches the header off. Any other code leaves
     * the icons, buttons and header as they were.
     */
    public void setSleepingStage(int sleepingStage) {

        String[] ITEMS = {"", "", ""};

        switch (sleepingStage) {
            case 1:
                mImgsettle.setImageResource(R.drawable.ic_settle_active);
                mImgsooth.setImageResource(R.drawable.ic_soothe_inactive);
                mImgsleep.setImageResource(R.drawable.ic_sleep_inactive);
                mSettletmr.setSelected(true);
                mSoothtmr.setSelected(false);
                mSleeptmr.setSelected(false);
                // The header is set only when its state differs, so repeating a call with the same
                // stage does not set it again.
                if (!mSleepstageHeader.getToggleState())
                    mSleepstageHeader.setToggleState(true);


                break;

            case 2:
                mImgsettle.setImageResource(R.drawable.ic_settle_inactive);
                mImgsooth.setImageResource(R.drawable.ic_soothe_active);
                mImgsleep.setImageResource(R.drawable.ic_sleep_inactive);
                mSettletmr.setSelected(false);
                mSoothtmr.setSelected(true);
                mSleeptmr.setSelected(false);
                if (!mSleepstageHeader.getToggleState())
                    mSleepstageHeader.setToggleState(true);
                break;


            case 3:
                mImgsettle.setImageResource(R.drawable.ic_settle_inactive);
                mImgsooth.setImageResource(R.drawable.ic_soothe_inactive);
                mImgsleep.setImageResource(R.drawable.ic_sleep_active);
                mSettletmr.setSelected(false);
                mSoothtmr.setSelected(false);
                mSleeptmr.setSelected(true);
                if (!mSleepstageHeader.getToggleState())
                    mSleepstageHeader.setToggleState(true);
                break;

            case 4:
                mImgsettle.setImageResource(R.drawable.ic_settle_inactive);
                mImgsooth.setImageResource(R.drawable.ic_soothe_inactive);
                mImgsleep.setImageResource(R.drawable.ic_sleep_inactive);
                mSettletmr.setSelected(false);
                mSoothtmr.setSelected(false);
                mSleeptmr.setSelected(false);
                if (mSleepstageHeader.getToggleState())
                    mSleepstageHeader.setToggleState(false);
                break;


        }

        // The steps view marks position sleepingStage - 1 as completed, so stage 2 gives position
        // 1. Codes 4 and higher take the else branch and reset the bar to position 0, the same as
        // stage 1. A code of 0 or below still takes this branch and gives a negative position.
        if (sleepingStage <= 3) {
            mStepsView.setCompletedPosition(sleepingStage - 1)
                    .setBarColorIndicator(getResources().getColor(R.color.ligtgrey_1))
                    .setLabels(ITEMS)
                    .setProgressColorIndicator(getResources().getColor(R.color.blue_btn))
                    .setLabelColorIndicator(getResources().getColor(R.color.blue_btn))
                    .drawView();
        } else {
            mStepsView.setCompletedPosition(0)
                    .setBarColorIndicator(getResources().getColor(R.color.ligtgrey_1))
                    .setLabels(ITEMS)
                    .setProgressColorIndicator(getResources().getColor(R.color.blue_btn))
                    .setLabelColorIndicator(getResources().getColor(R.color.blue_btn))
                    .drawView();

        }
    }

    /**
     * Replaces any earlier listener; passing null silences every callback.
     */
    public void setSleepControlListner(SleepControlListner mSleepControlListner) {
        this.mSleepControlListner = mSleepControlListner;
    }

    /**
     * Shows a chosen settle time by putting the time text into the btn_settle_timer format string
     * and styling the button white on the selected background. setSootheTimer and setSleepTimer do
     * the same for their own buttons.
     */
    public void setSettleTimer(String mTimer) {
        mSettletmr.setText(getContext().getString(R.string.btn_settle_timer,
                mTimer));
        mSettletmr.setTextColor(getResources().getColor(R.color.white));
        mSettletmr.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));

    }

    public void setSootheTimer(String mTimer) {
        mSoothtmr.setText(getContext().getString(R.string.btn_soothe_timer,
                mTimer));
        mSoothtmr.setTextColor(getResources().getColor(R.color.white));
        mSoothtmr.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));

    }

    public void setSleepTimer(String mTimer) {
        mSleeptmr.setText(getContext().getString(R.string.btn_sleep_timer,
                mTimer));
        mSleeptmr.setTextColor(getResources().getColor(R.color.white));
        mSleeptmr.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));
    }


    /**
     * Uses the same text as setSettleTimer but shows it grey on the unselected background to mark
     * the timer as off; the button text set here is what OnResetClicked reports back.
     */
    public void setSettleTimerOFF(String mTimer) {
        mSettletmr.setText(getContext().getString(R.string.btn_settle_timer,
                mTimer));
        mSettletmr.setTextColor(getResources().getColor(R.color.grey));
        mSettletmr.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));

    }

    public void setSootheTimerOFF(String mTimer) {
        mSoothtmr.setText(getContext().getString(R.string.btn_soothe_timer,
                mTimer));
        mSoothtmr.setTextColor(getResources().getColor(R.color.grey));
        mSoothtmr.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));

    }

    public void setSleepTimerOFF(String mTimer) {
        mSleeptmr.setText(getContext().getString(R.string.btn_sleep_timer,
                mTimer));
        mSleeptmr.setTextColor(getResources().getColor(R.color.grey));
        mSleeptmr.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));
    }

    /**
     * Called by a timer dialog with its tag and the picked text. Converts the text to minutes and
     * forwards it to the matching onSetXTimer callback, and does nothing when no listener is set.
     */
    @Override
    public void onUpdateClicked(String tagtimerComponent, String timeString) {
        if (mSleepControlListner != null) {
            int minutes = 0;
            // The continuous entry is matched by containment and maps to 0 minutes. The 60- and
            // 90-minute entries must match their strings exactly, so the device_timer_90m text
            // gives 90.
            if (timeString.contains(getContext().getString(R.string.device_timer_continuous))) {
                minutes = ZERO_MIN;
            } else if (timeString.contentEquals(getContext().getString(R.string.device_timer_60m))) {
                minutes = SIXTY_MIN;
            } else if (timeString.contentEquals(getContext().getString(R.string.device_timer_90m))) {
                minutes = ONE_HOUR_30_MINS;
            } else {
                // Any other text is reduced by Utils.getTimerValue and parsed as an integer. If
                // parsing fails, the error is logged and minutes stays 0, and the callback below
                // still fires with that 0.
                String time = Utils.getTimerValue(timeString);

                try {
                    minutes = Integer.valueOf(time);

                } catch (NumberFormatException e) {
                    LogUtil.error(Utils.TAG, e.toString());
                }
            }

            // Tags are matched with contains in the order settle, soothe, sleep; a tag that
            // matches none of them sends nothing.
            if (tagtimerComponent.contains("settletimer")) {
                mSleepControlListner.onSetSettleTimer(minutes);
            } else if (tagtimerComponent.contains("soothetimer")) {
                mSleepControlListner.onSetSootheTimer(minutes);
            } else if (tagtimerComponent.contains("sleeptimer")) {
                mSleepControlListner.onSetSleepTimer(minutes);
            }
        }
    }

    /**
     * Called when a dialog's reset is chosen. Reports the matching button's current label text, as
     * last set by setXTimer or setXTimerOFF, rather than a minute count.
     */
    @Override
    public void OnResetClicked(String tagtimerComponent) {
        if (mSleepControlListner != null) {
            if (mSleepControlListner != null) {
                if (tagtimerComponent.contains("settletimer")) {
                    mSleepControlListner.onSlettleTimerReset(mSettletmr.getText().toString());
                } else if (tagtimerComponent.contains("soothetimer")) {
                    mSleepControlListner.onSootheTimerReset(mSoothtmr.getText().toString());
                } else if (tagtimerComponent.contains("sleeptimer")) {
                    mSleepControlListner.onSleepTimerReset(mSleeptmr.getText().toString());
                }
            }
        }
    }

    /**
     * Callbacks from this panel to its host: stage taps (codes 1 to 3), timer picks in minutes,
     * timer resets carrying the button label, and taps on the query text.
     */
    public interface SleepControlListner {
        void onSleepControlChaged(int sleepControl);
        void onSetSettleTimer(int minute);

        void onSetSootheTimer(int minute);

        void onSetSleepTimer(int minute);

        void onSleepTimerReset(String mTimer);

        void onSlettleTimerReset(String mTimer);

        void onSootheTimerReset(String mTimer);

        void onSleepQuery();
    }
}
