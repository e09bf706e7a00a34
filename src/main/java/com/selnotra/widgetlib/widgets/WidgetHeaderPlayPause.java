/*
 * Adds a play/pause image button to the header's placeholder and reports taps to one
 * MusicPlaybuttonListener. The playing flag is static, so all instances share it. A tap flips the
 * flag and passes the new value on, while setMusicState sets both the flag and the icon. The icon
 * changes only through setMusicState, so after a tap it stays as it was until that call.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.R;

public class WidgetHeaderPlayPause extends WidgetHeader implements View.OnClickListener {

    private ImageButton mPlayPauseButton;
    private MusicPlaybuttonListener mMusicPlaybuttonListener;
    /**
     * Starts false, which matches the play icon set in init.
     */
    public static Boolean mIsPlaying = false;

    @Override
    public void init(Context context) {
        // The base header must be inflated first, because header_placeholder lives in that layout.
        super.init(context);

        LinearLayout ll = findViewById(R.id.header_placeholder);
        mPlayPauseButton = new ImageButton(context);
        mPlayPauseButton.setBackground(null);
        mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_icon));
        ll.addView(mPlayPauseButton);
        mPlayPauseButton.setOnClickListener(this);
    }

    @Override
    public void setIcon(int recid) {
        super.setIcon(recid);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }


    public WidgetHeaderPlayPause(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetHeaderPlayPause(Context context) {
        super(context);
    }

    public WidgetHeaderPlayPause(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WidgetHeaderPlayPause(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onClick(View view) {

        // From false, a tap sends true; with no listener set, the flag still flips.
        mIsPlaying = !mIsPlaying;

        if(mMusicPlaybuttonListener !=null){
            mMusicPlaybuttonListener.onMusicButtonSelected(mIsPlaying);
        }
    }

    public void setmMusicPlaybuttonListener(MusicPlaybuttonListener listener){
        mMusicPlaybuttonListener = listener;
    }

    public interface MusicPlaybuttonListener{
        void onMusicButtonSelected(Boolean isPlaying);
    }

    public void setMusicState(Boolean isPlaying){
        // Null would throw when it is unboxed in the if below.
        mIsPlaying = isPlaying;

        if(isPlaying){
            mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_icon));
        }else {
            mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_icon));
        }
    }

    public Boolean getMusicState(){
        return mIsPlaying;
    }
}
