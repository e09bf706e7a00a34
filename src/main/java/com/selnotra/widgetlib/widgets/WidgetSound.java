/*
 * Music panel with a play/pause header, a song label whose row opens a SoundSelectionFragment when
 * tapped, and a volume slider with six steps. The picked song comes back through onSongSelected,
 * which passes it to the host's musicListner and then shows it in the label; getSelectedSong
 * returns that same label text. The song list either comes from setMusicList or, if it is null or
 * empty at tap time, is loaded from the rocker_music string array.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.fragments.SoundSelectionFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetSound extends LinearLayout implements View.OnClickListener, SoundSelectionFragment.OnSoundSelectListener {

    private static final int MUSIC_SOUND_VOLUME_MAX = 6;
    private ArrayList<String> mSongList = new ArrayList<>();
    private TextView choosesong;
    private musicListner mmusicListner;
    private WidgetHeaderPlayPause mMusicWidgetHeader;
    /**
     * Always this view; it is given to each selection dialog so that picks return to
     * onSongSelected.
     */
    private SoundSelectionFragment.OnSoundSelectListener msoundlistner;

    public WidgetSound(Context context) {
        super(context);
        init(context);
    }

    public WidgetSound(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    @RequiresApi(api = 11)
    public WidgetSound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.control_sound, this);

        mMusicWidgetHeader = (WidgetHeaderPlayPause) view.findViewById(R.id.music_sound_header);
        mMusicWidgetHeader.setIcon(R.drawable.ic_musicsound_icon);
        mMusicWidgetHeader.setTitle(getResources().getString(R.string.device_music_title));
        choosesong = (TextView) view.findViewById(R.id.choosesong);
        // volumecontrol stays a local variable: this class sets its icons and step count but
        // attaches no slide listener, so its position is not reported from here.
        WidgetSliderControl volumecontrol = (WidgetSliderControl) view.findViewById(R.id.volumecontrol);
        RelativeLayout soundchooser = (RelativeLayout) view.findViewById(R.id.layout_choosesound);
        volumecontrol.setLowImage(R.drawable.ic_sound_low);
        volumecontrol.setHighImage(R.drawable.ic_sound_high);
        // With a max of 6, the volume slider offers positions 0 to 6.
        volumecontrol.setNoofDiscrete(MUSIC_SOUND_VOLUME_MAX);
        soundchooser.setOnClickListener(this);
        msoundlistner = this;

    }


    /**
     * Only the choose-sound row is registered with this listener, and the id check ignores any
     * other view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_choosesound) {
            // let the user pick a song from the music list
            if (mSongList == null || mSongList.isEmpty()) {
                // A null or empty list, including one passed to setMusicList, is replaced by the
                // default array; a supplied non-empty list goes to the dialog as it is.
                mSongList = new ArrayList<>();
                mSongList.addAll(Arrays.asList(getResources().getStringArray(R.array.rocker_music)));
            }
            SoundSelectionFragment mSoundSelectionFragment = SoundSelectionFragment.newInstance(mSongList);
            mSoundSelectionFragment.setOnSoundListener(msoundlistner);
            // Requires an AppCompatActivity Context, because the dialog is shown through its
            // support fragment manager.
            mSoundSelectionFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), mSoundSelectionFragment.getTag());
        }
    }

    public void setSelectedSong(String msong) {
        choosesong.setText(msong);
    }

    /**
     * Puts the chooser prompt back, so getSelectedSong then returns the prompt text rather than a
     * song name.
     */
    public void setOnMusicReset() {
        choosesong.setText(getResources().getString(R.string.device_chooser_title));
    }


    public String getSelectedSong() {
        return choosesong.getText().toString();
    }



    public void setMusicList(ArrayList<String> mSongList) {
        this.mSongList = mSongList;
    }


    public void setMusicListner(musicListner mmusicListner) {
        this.mmusicListner = mmusicListner;
    }

    /**
     * The host is told before the label changes, so calling getSelectedSong inside that callback
     * still returns the previous text.
     */
    @Override
    public void onSongSelected(String songName) {
        if (mmusicListner != null)
            mmusicListner.onSongSelected(songName);

        setSelectedSong(songName);


    }

    public interface musicListner {
        void onSongSelected(String songName);

    }

}
