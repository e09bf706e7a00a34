/*
 * A compound music and sound control. It inflates a layout with a header, a six-step volume
 * slider, previous, play/pause and next buttons, song and playlist labels, and an area that opens
 * a selection dialog. Taps go to one MusicAndSoundListener that the host registers. The host
 * pushes state back through setSongTitle, setPlaylistTitle, setMusicPlaying and
 * enableNextAndPrevious. The lists and page titles given to setMusicList and setPageTitle are read
 * only when the dialog opens, and a song picked there comes back through OnSongSelected to the
 * same listener.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.fragments.MusicAndSoundSelectionFragment;
import com.selnotra.widgetlib.widgets.fragments.MusicAndSoundSelectionFragment.OnPlaySongListener;

import java.util.ArrayList;

public class WidgetControlTypeMusicPlayer extends LinearLayout implements View.OnClickListener, MusicAndSoundSelectionFragment.OnPlaySongListener {

    /**
     * Static, so every instance of this class shares one playing state; the pause tap flips it and
     * setMusicPlaying overwrites it.
     */
    private static boolean mIsMusicPlaying;
    private WidgetSliderControl mVolumeControl;
    private ImageView mPlayPause;
    private ImageView mPrevious;
    private ImageView mNext;
    private TextView mSongTitle;
    private TextView mPlaylistName;
    private OnPlaySongListener mOnPlaySongListener;
    /**
     * These lists start empty, so a dialog opened before setMusicList gets empty lists rather than
     * null.
     */
    private ArrayList<String> mSettleList = new ArrayList<>();
    private ArrayList<String> mSoothList = new ArrayList<>();
    private ArrayList<String> mSoundList = new ArrayList<>();
    private MusicAndSoundListener mMusicAndSoundListener;
    private MusicAndSoundSelectionFragment mMusicAndSoundSelectionFragment;
    private WidgetHeader mWidgetHeader;
    private String mTitleOne;
    private String mTitleTwo;
    private String mTitleThree;

    public WidgetControlTypeMusicPlayer(Context context) {
        super(context);
        init(context);
    }

    public WidgetControlTypeMusicPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetControlTypeMusicPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.widget_controltype_musicplayer, this);

        // The view itself receives the dialog's song choice and relays it in OnSongSelected.
        mOnPlaySongListener = this;

        mWidgetHeader = view.findViewById(R.id.edit_music_sound_header);
        mWidgetHeader.setIcon(R.drawable.ic_musicsound_icon);
        mWidgetHeader.setTitle(getResources().getString(R.string.widget_header_music_sound));

        mVolumeControl = view.findViewById(R.id.volumecontrol);
        mVolumeControl.setLowImage(R.drawable.ic_sound_low);
        mVolumeControl.setHighImage(R.drawable.ic_sound_high);
        mVolumeControl.setNoofDiscrete(6);

        mPrevious = view.findViewById(R.id.previous);
        mPlayPause = view.findViewById(R.id.pause);
        mNext = view.findViewById(R.id.next);
        mSongTitle = view.findViewById(R.id.songtitle);
        mPlaylistName = view.findViewById(R.id.playlistname);
        RelativeLayout layout_chooseSoundAndSong = view.findViewById(R.id.layout_choosesoundandsong);

        final Button btn_sound_edit = view.findViewById(R.id.btn_edit_music_two);

        btn_sound_edit.setOnClickListener(this);
        mPrevious.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        // Every tap, including one on the whole choose area, goes through onClick below.
        layout_chooseSoundAndSong.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int clickedId = view.getId();
        // With no listener registered, the four button taps do nothing, not even the play-state
        // flip; only the choose area still works.
        if(mMusicAndSoundListener !=null){
            if(clickedId == R.id.previous) {
                mMusicAndSoundListener.onPreviousSelected();
            }else if(clickedId == R.id.next){
                mMusicAndSoundListener.onNextSelected();
            }else if(clickedId == R.id.pause){
                // The flag flips before the call, so the listener gets the new state: from false,
                // a tap sends true. The icon is not changed here; only setMusicPlaying swaps it.
                mIsMusicPlaying = !mIsMusicPlaying;
                mMusicAndSoundListener.onPauseSelected(mIsMusicPlaying);
            }else if(clickedId == R.id.btn_edit_music_two ){
                mMusicAndSoundListener.onEditMusicList();
            }
        }

        // This check sits outside the listener check, so the dialog opens even when no listener is
        // set.
        if(clickedId == R.id.layout_choosesoundandsong){
            // A new dialog is built on each tap from the lists and titles as they stand at that
            // moment, so they must be set before the user taps.
            mMusicAndSoundSelectionFragment =
                    MusicAndSoundSelectionFragment.newInstance(mSettleList, mSoothList, mSoundList, mTitleOne, mTitleTwo, mTitleThree);
            mMusicAndSoundSelectionFragment.setOnPlaySongListener(mOnPlaySongListener);
            // The context must be an AppCompatActivity, or this cast throws ClassCastException.
            mMusicAndSoundSelectionFragment.show(((AppCompatActivity) getContext() ).getSupportFragmentManager(), mMusicAndSoundSelectionFragment.getTag());
        }
    }

    public void setMusicList(ArrayList<String> settle, ArrayList<String> sooth,
                              ArrayList<String> sounds){
        // The references are stored as given, so later changes the caller makes to these lists
        // appear in the next dialog; null replaces the empty defaults.
        mSettleList = settle;
        mSoothList = sooth;
        mSoundList = sounds;
    }

    public void setPageTitle(String titleOne, String titleTwo, String titleThree){
        mTitleOne = titleOne;
        mTitleTwo = titleTwo;
        mTitleThree = titleThree;
    }

    public void setSongTitle(String songTitle){
        mSongTitle.setText(songTitle);
    }

    public void setPlaylistTitle(String playListTitle){
        // Null or empty text is ignored, and the previous name stays on screen.
        if(!TextUtils.isEmpty(playListTitle)) {
            mPlaylistName.setText(playListTitle);
        }
    }

    public void setMusicAndSoundListener(MusicAndSoundListener listener){
        mMusicAndSoundListener = listener;
    }

    public void setMusicPlaying(Boolean isMusicPlaying){
        // The Boolean is unboxed, so null throws; true shows the pause icon and false the play
        // icon.
        mIsMusicPlaying = isMusicPlaying;
        if(!isMusicPlaying)
            mPlayPause.setImageResource(R.drawable.ic_play_icon);
        else
            mPlayPause.setImageResource(R.drawable.ic_pause_icon);
    }

    public String getPlayingSong(){
        // Returns what the label shows, which is the last setSongTitle value, not any player
        // state.
        return mSongTitle.getText().toString();
    }

    public String getPlayingPlaylist(){
        return mPlaylistName.getText().toString();
    }

    public boolean getIsMusicPlaying(){
        return mIsMusicPlaying;
    }

    @Override
    public void OnSongSelected(int selectedListIndex, String selectedSong) {
        // A choice that arrives while no listener is set is dropped.
        if(mMusicAndSoundListener !=null){
            mMusicAndSoundListener.onSongSelection(selectedListIndex, selectedSong);
        }
    }

    public interface MusicAndSoundListener{
        void onPreviousSelected();
        void onNextSelected();
        void onPauseSelected(Boolean isResume);
        void onSongSelection(int selectedListIndex, String name);
        void onEditMusicList();
    }

    public void enableNextAndPrevious(boolean enabled){
        mNext.setEnabled(enabled);
        mPrevious.setEnabled(enabled);
    }
}
