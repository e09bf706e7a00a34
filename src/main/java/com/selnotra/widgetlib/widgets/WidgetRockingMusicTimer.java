/*
 * Shows two timer buttons, rocking/vibration and music/sound. Each opens a TimerDialogFragment
 * with the same option list, tagged "rockingtimer" or "musictimer". The dialog's callbacks return
 * to this view through onUpdateClicked and OnResetClicked, which turn the chosen value into
 * minutes and route it by tag to the OnTimerChangeListener. The button labels are not changed by
 * those callbacks. The caller sets them with setRockingVibrationTimer and setMusicSoundTimer,
 * which parse strings whose first word is a number. The host context must be an AppCompatActivity.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.fragments.TimerDialogFragment;
import com.selnotra.widgetlib.widgets.utils.Utils;
import com.ellalin.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class WidgetRockingMusicTimer extends LinearLayout implements TimerDialogFragment.OnTimerUpdateListener {

    private Button mRocking_vibration, mMusic_sound;
    private WidgetHeader widgetHeader;
    private static int THIRTY_MIN = 30;
    private static int ZERO_MIN = 0;
    private TimerDialogFragment.OnTimerUpdateListener mTimerListner;
    private OnTimerChangeListener mListener;
    public static String TIMER_OFF = "off";
    /**
     * Static, so every instance shares one value. onUpdateClicked rewrites it before each use, for
     * rocking as well as music values.
     */
    private static int mMusicTimer;

    public WidgetRockingMusicTimer(Context context) {
        super(context);
        init(context);
    }

    public WidgetRockingMusicTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetRockingMusicTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OnTimerChangeListener {
        public void onSetRockingTimer(int value);

        public void onRockingTimerReset();

        public void onSetMusicTimer(int value);

        public void onMusicTimerReset();
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument inflate attaches the layout to this view.
        final View view = inflater.inflate(R.layout.control_timer, this);
        mTimerListner = this;
        widgetHeader = (WidgetHeader) view.findViewById(R.id.timer_header);
        widgetHeader.setIcon(R.drawable.ic_timer_icon);
        widgetHeader.setTitle(getResources().getString(R.string.widget_header_timer_title));
        mRocking_vibration = (Button) view.findViewById(R.id.btn_projection_timer);
        mRocking_vibration.setText(getResources().getString(R.string.device_rock_n_vibe_off_title));
        // The music button's text is not set here; it keeps the layout's text until
        // setMusicSoundTimer or setMusicSoundTimerOff runs.
        mMusic_sound = (Button) view.findViewById(R.id.btn_music_and_sound_timer);

        mRocking_vibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> timers = new ArrayList<>();
                // Both buttons offer the same set_rocking_timer options. The first argument to
                // newInstance is the tag that onUpdateClicked and OnResetClicked later match.
                timers.addAll(Arrays.asList(getResources().getStringArray(R.array.set_rocking_timer)));
                TimerDialogFragment dialog = TimerDialogFragment.newInstance("rockingtimer",
                        getResources().getString(R.string.device_rock_n_vibe), getResources().getString(R.string.device_timer_subtitle), timers, true);
                dialog.setOnTimerUpdateListener(mTimerListner);
                // Requires an AppCompatActivity context; any other context fails the cast.
                dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), dialog.getTag());
            }
        });

        mMusic_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> timers = new ArrayList<>();
                timers.addAll(Arrays.asList(getResources().getStringArray(R.array.set_rocking_timer)));
                TimerDialogFragment dialog = TimerDialogFragment.newInstance("musictimer",
                        getResources().getString(R.string.device_music_title), getResources().getString(R.string.device_timer_subtitle), timers, true);
                dialog.setOnTimerUpdateListener(mTimerListner);
                dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), dialog.getTag());
            }
        });

    }

    /**
     * Turns a timer string into the button label. Null is ignored. "off" and the continuous
     * string, matched exactly and case-sensitively, show the off state. Otherwise the first
     * space-separated token is parsed. "15 min" yields 15 and the rocking_timer_hour format with
     * "15", and "45 min" yields the rocking_timer format. "0 min", a negative number or a
     * non-number such as "Off" ends as 0 and shows the off state. An empty or all-space string
     * throws NoSuchElementException from nextElement.
     */
    public void setRockingVibrationTimer(String time) {
        if (time != null) {
            if (!time.contentEquals(TIMER_OFF) && !time.contentEquals(getContext().getString(R.string
                    .device_timer_continuous))) {
                StringTokenizer tokens = new StringTokenizer(time, " ");
                String timer = tokens.nextElement().toString();
                int value = ZERO_MIN;
                try {
                    value = Integer.valueOf(timer);
                } catch (NumberFormatException e) {
                    LogUtil.error(Utils.TAG, e.toString());
                }
                if (value > ZERO_MIN && value < THIRTY_MIN) {
                    mRocking_vibration.setText(getContext().getString(R.string.rocking_timer_hour, timer));
                } else if (value >= THIRTY_MIN) {
                    mRocking_vibration.setText(getContext().getString(R.string.rocking_timer, timer));
                } else {
                    setRockingVibrationTimerOff();
                    return;
                }
                // White text and the selected background are applied only on the two formatted
                // paths, because the zero path returns early.
                mRocking_vibration.setTextColor(getResources().getColor(R.color.white));
                mRocking_vibration.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));
            } else {
                setRockingVibrationTimerOff();
            }
        }
    }

    public void setRockingVibrationTimerOff() {
        mRocking_vibration.setText(getContext().getString(R.string.device_rock_n_vibe_off_title));
        mRocking_vibration.setTextColor(getResources().getColor(R.color.grey));
        mRocking_vibration.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));
    }

    /**
     * enable is unboxed, so null throws. Disabling paints the grey background, but enabling
     * restores none; the next setRockingVibrationTimer or setRockingVibrationTimerOff call sets
     * it.
     */
    public void enableRockingTimer(Boolean enable) {
        mRocking_vibration.setEnabled(enable);
        mRocking_vibration.setSelected(enable);
        if (!enable) {
            mRocking_vibration.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected_grey));
        }
    }

    /**
     * Uses the same parsing and thresholds as setRockingVibrationTimer, with the music_sound_timer
     * formats and setMusicSoundTimerOff as the off state.
     */
    public void setMusicSoundTimer(String time) {
        if (time != null) {
            if (!time.contentEquals(TIMER_OFF) && !time.contentEquals(getContext().getString(R.string
                    .device_timer_continuous))) {
                StringTokenizer tokens = new StringTokenizer(time, " ");
                String timer = tokens.nextElement().toString();
                int value = ZERO_MIN;
                try {
                    value = Integer.valueOf(timer);
                } catch (NumberFormatException e) {
                    LogUtil.error(Utils.TAG, e.toString());
                }
                if (value > ZERO_MIN && value < THIRTY_MIN) {
                    mMusic_sound.setText(getContext().getString(R.string.music_sound_timer_hour, timer));
                } else if (value >= THIRTY_MIN) {
                    mMusic_sound.setText(getContext().getString(R.string.music_sound_timer, timer));
                } else {
                    setMusicSoundTimerOff();
                    return;
                }
                mMusic_sound.setTextColor(getResources().getColor(R.color.white));
                mMusic_sound.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));
            } else {
                setMusicSoundTimerOff();
            }
        }
    }

    public void setMusicSoundTimerOff() {
        // The off state shows the music button's plain title, while the rocking button shows its
        // own off title.
        mMusic_sound.setText(getContext().getString(R.string.device_music_sound_title));
        mMusic_sound.setTextColor(getResources().getColor(R.color.grey));
        mMusic_sound.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));
    }

    public void enableMusicSoundTimer(Boolean enable) {
        mMusic_sound.setEnabled(enable);
        mMusic_sound.setSelected(enable);
        if (!enable) {
            mMusic_sound.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected_grey));
        }
    }

    /**
     * Does nothing when no listener is set. A value containing the continuous string sends 0.
     * Otherwise Utils.getTimerValue extracts the number, and a parse failure is logged and also
     * sends 0. The tag picks the callback, and a tag that matches neither name sends nothing.
     * Neither value nor tag may be null, because contains is called on both.
     */
    @Override
    public void onUpdateClicked(String tag, String value) {
        if (mListener != null) {
            if (!value.contains(getContext().getString(R.string.device_timer_continuous))) {
                String timer = Utils.getTimerValue(value);
                mMusicTimer = ZERO_MIN;
                try {
                    mMusicTimer = Integer.valueOf(timer);
                } catch (NumberFormatException e) {
                    LogUtil.error(Utils.TAG, e.getMessage());
                }
            } else {
                mMusicTimer = ZERO_MIN;
            }
            if (tag.contains("rockingtimer")) {
                mListener.onSetRockingTimer(mMusicTimer);
            } else if (tag.contains("musictimer")) {
                mListener.onSetMusicTimer(mMusicTimer);
            }
        }
    }

    /**
     * Routes a reset by the same tag match as onUpdateClicked, without parsing any value.
     */
    @Override
    public void OnResetClicked(String tag) {
        if (mListener != null) {
            if (tag.contains("rockingtimer")) {
                mListener.onRockingTimerReset();
            } else if (tag.contains("musictimer")) {
                mListener.onMusicTimerReset();
            }
        }
    }

    public void setOnTimerChangeListener(OnTimerChangeListener listener) {
        this.mListener = listener;
    }
}
