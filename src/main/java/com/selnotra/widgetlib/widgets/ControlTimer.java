/*
 * Shows two timer buttons, one for lights and one for music, and turns dialog results into minute
 * values for a single OnTimerListener. init inflates the layout and puts both buttons in their off
 * look. A click opens a TimerDialogFragment tagged projectiontimer or musictimer, and its
 * callbacks come back to this view, which routes them by that tag. setTimer and setOff only change
 * how a button looks; they send nothing to the listener.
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

/**
 * The light (projection) and music timers of a control panel: each button opens a timer dialog,
 * whose choice or reset goes to the OnTimerListener in minutes (0 for continuous).
 */
public class ControlTimer extends RelativeLayout implements TimerDialogFragment.OnTimerUpdateListener {

    /**
     * Dialog tags; the callbacks match them with contains, so a tag that merely includes one of
     * these strings is routed too.
     */
    private static final String PROJECTION_TIMER = "projectiontimer";
    private static final String MUSIC_TIMER = "musictimer";
    private static final int ZERO_MIN = 0;
    private Button mProjectionTimer, mMusicTimer;
    private OnTimerListener mListener;

    public ControlTimer(Context context) {
        super(context);
        init(context);
    }

    public ControlTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; the inflated layout must contain timer_header,
     * btn_projection_timer and btn_music_and_sound_timer, or the lookups return null and the calls
     * after them fail.
     */
    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.control_timer, this);
        WidgetHeader widgetHeader = (WidgetHeader) view.findViewById(R.id.timer_header);
        widgetHeader.setIcon(R.drawable.ic_timer_icon);
        widgetHeader.setTitle(getResources().getString(R.string.widget_header_timer_title));
        mProjectionTimer = (Button) view.findViewById(R.id.btn_projection_timer);
        mMusicTimer = (Button) view.findViewById(R.id.btn_music_and_sound_timer);
        mProjectionTimer.setOnClickListener(v -> showTimerDialog(PROJECTION_TIMER, R.string.device_lights_title, R.array.set_projection_timer));
        mMusicTimer.setOnClickListener(v -> showTimerDialog(MUSIC_TIMER, R.string.device_music_title, R.array.set_rocking_timer));
        setProjectionTimerOff();
        setMusicSoundTimerOff();
    }

    private void showTimerDialog(String tag, int titleRes, int choicesRes) {
        // The string-array resource is copied into an ArrayList for the dialog.
        ArrayList<String> choices = new ArrayList<>(Arrays.asList(getResources().getStringArray(choicesRes)));
        TimerDialogFragment timerDialogFragment = TimerDialogFragment.newInstance(tag, getResources().getString(titleRes),
                getResources().getString(R.string.device_timer_subtitle), choices, true);
        timerDialogFragment.setOnTimerUpdateListener(this);
        // The context must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException.
        timerDialogFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), timerDialogFragment.getTag());
    }

    /**
     * A time label ("45 min") lights the button; the continuous label turns it off.
     */
    public void setProjectionTimer(String value) {
        setTimer(mProjectionTimer, value, R.string.projection_timer);
    }

    public void setMusicSoundTimer(String value) {
        setTimer(mMusicTimer, value, R.string.music_sound_timer);
    }

    private void setTimer(Button button, String value, int labelRes) {
        // A null value or exactly the continuous label turns the button off, choosing the off
        // label by which button was passed.
        if (value == null || value.contentEquals(getContext().getString(R.string.device_timer_continuous))) {
            setOff(button, button == mProjectionTimer ? R.string.projection_lbl : R.string.timer_button_music_timer_off_title);
        } else {
            // labelRes is a format string; the chosen value fills its placeholder, so "45 min"
            // ends up inside the button's label.
            button.setText(getContext().getString(labelRes, value));
            button.setTextColor(getResources().getColor(R.color.white));
            button.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));
        }
    }

    public void setProjectionTimerOff() {
        setOff(mProjectionTimer, R.string.projection_lbl);
    }

    public void setMusicSoundTimerOff() {
        setOff(mMusicTimer, R.string.timer_button_music_timer_off_title);
    }

    private void setOff(Button button, int labelRes) {
        button.setText(getContext().getString(labelRes));
        button.setTextColor(getResources().getColor(R.color.grey));
        button.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));
    }

    public void enableProjectionTimer(Boolean enable) {
        enable(mProjectionTimer, enable);
    }

    public void enableMusicTimer(Boolean enable) {
        enable(mMusicTimer, enable);
    }

    /**
     * Disabling greys the background; enabling changes only the enabled and selected flags and
     * leaves the background as the last setTimer, setOff or disable left it.
     */
    private void enable(Button button, Boolean enable) {
        button.setEnabled(enable);
        button.setSelected(enable);
        if (!enable) {
            button.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected_grey));
        }
    }

    @Override
    public void onUpdateClicked(String tag, String value) {
        // With no listener set, a dialog choice is dropped.
        if (mListener == null) {
            return;
        }
        // Starts at 0, which is sent for continuous and also when the text from
        // Utils.getTimerValue does not parse as an integer; that failure is only logged.
        int minutes = ZERO_MIN;
        // Uses contains, so any value holding the continuous label counts as continuous, while
        // setTimer needs an exact match.
        if (!value.contains(getContext().getString(R.string.device_timer_continuous))) {
            try {
                minutes = Integer.valueOf(Utils.getTimerValue(value));
            } catch (NumberFormatException e) {
                LogUtil.error(Utils.TAG, e.getMessage());
            }
        }
        // A tag matching neither constant sends nothing.
        if (tag.contains(PROJECTION_TIMER)) {
            mListener.onSetProjectionTimer(minutes);
        } else if (tag.contains(MUSIC_TIMER)) {
            mListener.onSetMusicTimer(minutes);
        }
    }

    @Override
    public void OnResetClicked(String tag) {
        if (mListener == null) {
            return;
        }
        // Resets are routed by tag the same way; no minute value goes with them.
        if (tag.contains(PROJECTION_TIMER)) {
            mListener.onProjectionTimerReset();
        } else if (tag.contains(MUSIC_TIMER)) {
            mListener.onMusicTimerReset();
        }
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null stops all callbacks.
     */
    public void setOnTimerChangeListener(OnTimerListener listener) {
        mListener = listener;
    }

    public interface OnTimerListener {
        void onSetProjectionTimer(int minutes);

        void onSetMusicTimer(int minutes);

        void onProjectionTimerReset();

        void onMusicTimerReset();
    }
}
