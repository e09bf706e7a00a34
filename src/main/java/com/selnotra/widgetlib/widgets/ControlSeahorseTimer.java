/*
 * A single-button form of ControlTimer for music and lights. init hides the projection button,
 * moves the music button down, and makes it open a TimerDialogFragment with the sh_timer choices
 * and this view as listener. A chosen value is parsed into minutes and reported to the
 * TimerListener as SET_TIMER; a reset reports RESET_TIMER with 0. setTimer and enableTimer share
 * mTimerOn, so enabling restores the style last shown by setTimer.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.fragments.TimerDialogFragment;
import com.ellalin.common.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

public class ControlSeahorseTimer extends ControlTimer implements TimerDialogFragment.OnTimerUpdateListener{

    /**
     * This and SET_TIMER are the action strings passed to TimerListener.onTimerUpdate.
     */
    public static String RESET_TIMER = "resettimer";
    public static String SET_TIMER = "settimer";
    /**
     * The minute value reported with RESET_TIMER.
     */
    public static int TIMER_OFF = 0;// time is 0 minutes
    private Button mProjection, mMusic;
    /**
     * Static, so all instances share the last parsed or reset value.
     */
    private static int mMusicTimer; // music timer in minutes
    private boolean mTimerOn; // whether setTimer last showed a running timer
    /**
     * Assigned directly to topMargin, which LayoutParams treats as pixels.
     */
    private static int MARGIN_TOP = 75;
    private TimerDialogFragment.OnTimerUpdateListener mListener;
    private TimerListener mTimerListener;

    public ControlSeahorseTimer(Context context) {
        super(context);
    }

    public ControlSeahorseTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlSeahorseTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // Calls the parent's init before looking up the two buttons and changing them.
        super.init(context);
        mListener = this;
        mProjection = (Button) findViewById(R.id.btn_projection_timer);
        mMusic = (Button) findViewById(R.id.btn_music_and_sound_timer);
        mProjection.setVisibility(GONE);

        // Moves the music button down by MARGIN_TOP, since the projection button above it is now
        // GONE.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusic.getLayoutParams();
        layoutParams.topMargin = MARGIN_TOP;
        mMusic.setLayoutParams(layoutParams);
        mMusic.setText(R.string.device_music_off_title);

        mMusic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> mSHTimerString = new ArrayList<>();
                mSHTimerString.addAll(Arrays.asList(getResources().getStringArray(R.array.sh_timer)));
                TimerDialogFragment timerDialogFragment = TimerDialogFragment.newInstance("musictimer", getResources().getString(R.string.device_music_and_lights_title), getResources().getString(R.string.device_timer_subtitle), mSHTimerString, false);
                timerDialogFragment.setOnTimerUpdateListener(mListener);
                timerDialogFragment.show(((AppCompatActivity) ControlSeahorseTimer.this.getContext()).getSupportFragmentManager(), timerDialogFragment.getTag());
            }
        });
    }

    /**
     * Logs an event on every call. The continuous string shows the off style and clears mTimerOn.
     * Any other value is inserted into music_light_timer and shown as running.
     */
    public void setTimer(String value) {
        Utils.logEvents("seahorseControlPanelTappedMusicTimer");
        if(value.contentEquals(getContext().getString(R.string.device_timer_continuous))){
            mMusic.setText(getContext().getString(R.string.timer_button_music_timer_off_title));
            mMusic.setSelected(false);
            mTimerOn = false;
            mMusic.setTextColor(getResources().getColor(R.color.grey));
            mMusic.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected));
        }else {
            mMusic.setText(getContext().getString(R.string.music_light_timer, value));
            mMusic.setSelected(true);
            mTimerOn = true;
            mMusic.setTextColor(this.getResources().getColor(R.color.white));
            mMusic.setBackground(getResources().getDrawable(R.drawable.radiobutton_selected));
        }
    }

    public void enableTimer(Boolean enable){
        mMusic.setEnabled(enable);
        // The button is shown selected only when it is enabled and setTimer last set it running;
        // e.g. enable true with mTimerOn false gives the unselected background.
        boolean timerOn = enable && mTimerOn;
        mMusic.setSelected(timerOn);
        if(!enable){
            mMusic.setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected_grey));
        }else {
            mMusic.setBackground(getResources().getDrawable(timerOn ? R.drawable.radiobutton_selected : R.drawable.radiobutton_unselected));
        }
    }

    @Override
    public void onUpdateClicked(String tag, String value) {
        String[] res = value.split(" ");
        mMusicTimer = Integer.parseInt(res[0]);

        if(mTimerListener!=null){
            mTimerListener.onTimerUpdate(SET_TIMER, mMusicTimer);
        }
    }

    @Override
    public void OnResetClicked(String tag) {
        mMusicTimer = TIMER_OFF;
        if(mTimerListener!=null){
            mTimerListener.onTimerUpdate(RESET_TIMER, mMusicTimer);
        }
    }

    public void setTimerUpdateListener(TimerListener listener){
        mTimerListener = listener;
    }

    public interface TimerListener{
        void onTimerUpdate(String action, int value);
    }
}
