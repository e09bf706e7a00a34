/*
 * A RelativeLayout with three timer buttons: rocking/vibration, music and sound, and projection.
 * Clicking a button opens a TimerDialogFragment that gets a tag string, a list of choices from
 * resources, and this view as its listener. The dialog's update and reset callbacks come back here
 * and are passed on by tag to the OnTimerChangeListener set through setOnTimerChangeListener;
 * until one is set, they do nothing. The setter methods work separately: each parses a display
 * string and styles its button as running or off, and the enable methods grey a button out.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.fragments.TimerDialogFragment;
import com.selnotra.widgetlib.widgets.utils.Utils;
import com.ellalin.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class ControlPremiumRNPTimer extends RelativeLayout implements TimerDialogFragment.OnTimerUpdateListener{

    /**
     * Holds this view; each dialog gets it as its listener, so the dialog's choices arrive in
     * onUpdateClicked and OnResetClicked.
     */
    private TimerDialogFragment.OnTimerUpdateListener mTimerListner;
    /**
     * The three setters compare incoming values against this by content. It is not final, so
     * assigning it changes what they treat as off.
     */
    public static String TIMER_OFF = "off";
    private Button mRockingMusicSoundTimer, mMusicSoundTimer, mProjectionTimer;
    private OnTimerChangeListener mListener;
    /**
     * Static, so all instances share it. It keeps the minutes from the latest onUpdateClicked for
     * any of the three tags, not only music.
     */
    private static int mMusicTimer;
    /**
     * Boundary between the two label formats for the rocking and music buttons; the projection
     * button uses SIXTY_MIN instead.
     */
    private static int THIRTY_MIN = 30;
    private static final int SIXTY_MIN = 60;
    private static int ZERO_MIN = 0;
    private WidgetHeader widgetHeader;

    public ControlPremiumRNPTimer(Context context) {
        super(context);
        init(context);
    }

    public ControlPremiumRNPTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlPremiumRNPTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.button_three_timer, this);
        mTimerListner = this;

        mRockingMusicSoundTimer = (Button) view.findViewById(R.id.btn_rocking_vibration_timer);

        mMusicSoundTimer = (Button) view.findViewById(R.id.btn_musicandsound_timer);
        mProjectionTimer = (Button) view.findViewById(R.id.btn_projection_timer);
        widgetHeader = (WidgetHeader) view.findViewById(R.id.timer_header);
        widgetHeader.setIcon(R.drawable.ic_timer_icon);
        widgetHeader.setTitle(getResources().getString(R.string.widget_header_timer_title));
        // The tag passed to newInstance ("rockingtimer" here) is the only way the callbacks tell
        // the dialogs apart. It must keep matching the contains checks in onUpdateClicked and
        // OnResetClicked.
        mRockingMusicSoundTimer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> mTimerString = new ArrayList<>();
                mTimerString.addAll(Arrays.asList(getResources().getStringArray(R.array.set_rocking_timer)));
                TimerDialogFragment timerDialogFragment = TimerDialogFragment.newInstance("rockingtimer", getResources().getString(R.string.device_rock_n_vibe), getResources().getString(R.string.device_timer_subtitle), mTimerString, true);
                timerDialogFragment.setOnTimerUpdateListener(mTimerListner);
                // The cast requires this view to sit in an AppCompatActivity context; any other
                // context makes the click throw ClassCastException.
                timerDialogFragment.show(((AppCompatActivity) ControlPremiumRNPTimer.this.getContext()).getSupportFragmentManager(), timerDialogFragment.getTag());
            }
        });

        mMusicSoundTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> mTimerString = new ArrayList<String>();
                // The music dialog offers the same choice list as the rocking dialog,
                // set_rocking_timer.
                mTimerString.addAll(Arrays.asList(getResources().getStringArray(R.array.set_rocking_timer)));
                TimerDialogFragment timerDialogFragment = TimerDialogFragment.newInstance("musictimer", getResources().getString(R.string.device_music_title), getResources().getString(R.string.device_timer_subtitle), mTimerString, true);
                timerDialogFragment.setOnTimerUpdateListener(mTimerListner);
                timerDialogFragment.show(((AppCompatActivity) ControlPremiumRNPTimer.this.getContext()).getSupportFragmentManager(), timerDialogFragment.getTag());
            }
        });

        mProjectionTimer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> mTimerString = new ArrayList<String>();
                // Only the projection dialog uses its own list, set_projection_timer, and passes
                // false as the last argument.
                mTimerString.addAll(Arrays.asList(getResources().getStringArray(R.array.set_projection_timer)));
                TimerDialogFragment timerDialogFragment = TimerDialogFragment.newInstance("projectiontimer", getResources().getString(R.string.widget_header_premiumrnp_projection), getResources().getString(R.string.device_timer_subtitle), mTimerString, false);
                timerDialogFragment.setOnTimerUpdateListener(mTimerListner);
                timerDialogFragment.show(((AppCompatActivity) ControlPremiumRNPTimer.this.getContext()).getSupportFragmentManager(), timerDialogFragment.getTag());
            }
        });
    }

    /**
     * Null is ignored. TIMER_OFF or the continuous string shows the off style. Any other value is
     * parsed from its first token, e.g. "20 min" gives 20, which is under THIRTY_MIN and so uses
     * rocking_timer_hour; "45 min" uses rocking_timer.
     */
    public void setRockingVibrationTimer(String value) {

        if (value != null) {
            if ((!value.contentEquals(TIMER_OFF)) && (!value.contentEquals(getContext().getString(R.string.device_timer_continuous)))) {

                StringTokenizer st2 = new StringTokenizer(value, " ");
                // Only the first space-separated token is used; later tokens such as a unit are
                // dropped.
                String val = st2.nextElement().toString();
                int time_in_min = ZERO_MIN;
                // If the token is not a number, time_in_min stays 0 and the final else branch
                // turns the button off.
                try {
                    time_in_min = Integer.valueOf(val);

                } catch (NumberFormatException e) {
                    LogUtil.error(Utils.TAG, e.toString());
                }
                if (time_in_min > ZERO_MIN && time_in_min < THIRTY_MIN) {
                    mRockingMusicSoundTimer.setText(getContext().getString(R.string.rocking_timer_hour, val));
                } else if (time_in_min >= THIRTY_MIN) {
                    mRockingMusicSoundTimer.setText(getContext().getString(R.string.rocking_timer, val));
                } else {
                    setRockingVibrationTimerOff();
                    return;
                }
                // Reached only for a positive minute count, since the zero and negative cases
                // return early.
                mRockingMusicSoundTimer.setTextColor(getResources().getColor(R.color.white));
                mRockingMusicSoundTimer.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));

            } else {
                setRockingVibrationTimerOff();
            }

        }
    }

    public void setRockingVibrationTimerOff() {
        mRockingMusicSoundTimer.setText(getContext().getString(R.string.device_rock_n_vibe_off_title));
        mRockingMusicSoundTimer.setTextColor(getResources().getColor(R.color.grey));
        mRockingMusicSoundTimer.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));
    }

    /**
     * Disabling sets the grey background. Enabling does not restore a background; it stays grey
     * until a setter or off method restyles the button.
     */
    public void enableRockingTimer(Boolean enable) {
        mRockingMusicSoundTimer.setEnabled(enable);
        mRockingMusicSoundTimer.setSelected(enable);
        if (!enable) {
            mRockingMusicSoundTimer.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected_grey));
        }
    }

    /**
     * Works like setRockingVibrationTimer, with the same 30-minute boundary but music strings,
     * e.g. "10 min" gives music_sound_timer_hour.
     */
    public void setMusicSoundTimer(String value) {

        if (value != null) {

            if ((!value.contentEquals(TIMER_OFF)) && (!value.contentEquals(getContext().getString(R.string.device_timer_continuous))))
            {

                StringTokenizer st1 = new StringTokenizer(value, " ");
                String val = st1.nextElement().toString();
                int time_in_min = ZERO_MIN;
                try {
                    time_in_min = Integer.valueOf(val);

                } catch (NumberFormatException e) {
                    LogUtil.error(Utils.TAG, e.toString());
                }
                if (time_in_min > ZERO_MIN && time_in_min < THIRTY_MIN) {
                    mMusicSoundTimer.setText(getContext().getString(R.string.music_sound_timer_hour, val));
                } else if (time_in_min >= THIRTY_MIN) {
                    mMusicSoundTimer.setText(getContext().getString(R.string.music_sound_timer, val));
                } else {
                    setMusicSoundTimerOff();
                    return;
                }
                mMusicSoundTimer.setTextColor(getResources().getColor(R.color.white));
                mMusicSoundTimer.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));
            } else {
                setMusicSoundTimerOff();
            }
        }
    }

    public void setMusicSoundTimerOff() {
        mMusicSoundTimer.setText(getContext().getString(R.string.device_music_sound_title));
        mMusicSoundTimer.setTextColor(getResources().getColor(R.color.grey));
        mMusicSoundTimer.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));
    }

    public void enableMusicTimer(Boolean enable) {
        mMusicSoundTimer.setEnabled(enable);
        mMusicSoundTimer.setSelected(enable);
        if (!enable) {
            mMusicSoundTimer.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected_grey));
        }
    }

    /**
     * Same parsing as the other setters, but the boundary is 60. "45 min" uses projection_timer
     * and "90 min" uses projection_timer_hour; 0 or a non-number turns the button off.
     */
    public void setProjectionTimer(String value) {

        if (value != null) {
            if ((!value.contentEquals(TIMER_OFF)) && (!value.contentEquals(getContext().getString(R.string.device_timer_continuous))))
            {
                StringTokenizer st1 = new StringTokenizer(value, " ");
                String val = st1.nextElement().toString();
                int time_in_min = ZERO_MIN;
                try {
                    time_in_min = Integer.valueOf(val);

                } catch (NumberFormatException e) {
                    LogUtil.error(Utils.TAG, e.toString());
                }
                if (time_in_min > ZERO_MIN && time_in_min < SIXTY_MIN) {
                    mProjectionTimer.setText(getContext().getString(R.string.projection_timer, val));
                } else if (time_in_min >= SIXTY_MIN) {
                    mProjectionTimer.setText(getContext().getString(R.string.projection_timer_hour, val));
                } else {
                    setProjectionTimerOff();
                    return;
                }

                mProjectionTimer.setTextColor(getResources().getColor(R.color.white));
                mProjectionTimer.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));
            } else {
                setProjectionTimerOff();
            }


        }
    }

    public void setProjectionTimerOff() {
        mProjectionTimer.setText(getContext().getString(R.string.projection_lbl));
        mProjectionTimer.setTextColor(getResources().getColor(R.color.grey));
        mProjectionTimer.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));
    }

    public void enableProjectionTimer(Boolean enable) {
        mProjectionTimer.setEnabled(enable);
        mProjectionTimer.setSelected(enable);
        if (!enable) {
            mProjectionTimer.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected_grey));
        }
    }

    @Override
    public void onUpdateClicked(String tag, String value) {
        if (mListener != null) {
            if(!value.contains(getContext().getString(R.string.device_timer_continuous))) {
                String res = Utils.getTimerValue(value);
                mMusicTimer = ZERO_MIN;
                try {
                    mMusicTimer = Integer.valueOf(res);
                } catch (NumberFormatException e) {
                    LogUtil.error(Utils.TAG, e.getMessage());
                }
            }else{
                mMusicTimer = ZERO_MIN;
            }
            // Tags are matched with contains. A tag that matches none of the three has its minutes
            // computed, but no callback is made.
            if (tag.contains("rockingtimer")) {

                mListener.onSetRockingTimer(mMusicTimer);
            } else if (tag.contains("musictimer")) {
                mListener.onSetMusicTimer(mMusicTimer);
            } else if (tag.contains("projectiontimer")) {

                mListener.onSetProjectionTimer(mMusicTimer);

            }
        }
    }

    @Override
    public void OnResetClicked(String tag) {
        if (mListener != null) {
            if (tag.contains("rockingtimer")) {
                mListener.onRockingTimerReset();
            } else if (tag.contains("musictimer")) {
                mListener.onMusicTimerReset();
            } else if (tag.contains("projectiontimer")) {

                mListener.onProjectTimerReset();

            }
        }
    }

    public void setOnTimerChangeListener(OnTimerChangeListener listener) {
        mListener = listener;
    }

    /**
     * Minutes passed to the set callbacks are 0 when the dialog chose continuous or the value did
     * not parse.
     */
    public interface OnTimerChangeListener {
        void onSetRockingTimer(int minutes);

        void onSetMusicTimer(int minutes);

        void onSetProjectionTimer(int minutes);

        void onRockingTimerReset();

        void onMusicTimerReset();

        void onProjectTimerReset();
    }
}
