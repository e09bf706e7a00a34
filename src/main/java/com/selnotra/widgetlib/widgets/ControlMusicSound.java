/*
 * Builds a music and sound panel that shows a header with play and pause, a volume slider, the
 * chosen song's name and an edit button. Tapping the choose-sound area opens a selection dialog
 * fragment, which gets three song lists and three tab titles. This view registers itself as that
 * fragment's song listener. A chosen song comes back through OnSongSelected, which updates the
 * label and passes the choice on to the optional musicListner. The edit button only notifies that
 * listener. Lists and titles must be set before the choose area is tapped to take effect in the
 * dialog.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.fragments.MusicAndSoundSelectionFragment;

import java.util.ArrayList;

public class ControlMusicSound extends LinearLayout implements View.OnClickListener, MusicAndSoundSelectionFragment.OnPlaySongListener
{
    private WidgetHeaderPlayPause mMusicWidgetHeader;

    public static final int MUSIC_SOUND_VOLUME_MAX = 6;

    private Context mContext;
    private MusicAndSoundSelectionFragment.OnPlaySongListener mOnPlaySongListener;
    private TextView mChooseSong;
    private Button mEditMusicButton;

    /**
     * Start empty so the dialog can open before setMusicList is called, and are replaced by
     * setMusicList.
     */
    private ArrayList<String> mSettleList =  new ArrayList<String>();
    private ArrayList<String> mSoothList =  new ArrayList<String>();
    private ArrayList<String> mSoundList =  new ArrayList<String>();


    /**
     * Null until setpageTitle is called, and onClick fills any null title from resources. Once
     * filled, a title stays until setpageTitle replaces it.
     */
    private String mTitleone, mTitletwo, mTitlethree;

    /**
     * Optional, so every call on it is guarded by a null check.
     */
    private musicListner mMusicListner;

    public ControlMusicSound(Context context)
    {
        super(context);
        init(context);
    }

    public ControlMusicSound(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public ControlMusicSound(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.control_music_sound, this);
        View rootView           = this;
        mContext                = context;
        // Registering this view means a selection in the dialog first reaches OnSongSelected here,
        // before the outside listener is told.
        mOnPlaySongListener     = this;
        mMusicWidgetHeader      = (WidgetHeaderPlayPause) rootView.findViewById(R.id.music_sound_header);
        mMusicWidgetHeader.setIcon(R.drawable.ic_musicsound_icon);
        mMusicWidgetHeader.setTitle(getResources().getString(R.string.widget_header_music_sound));
        mChooseSong             = (TextView) rootView.findViewById(R.id.choose_song);
        mEditMusicButton        = (Button)rootView.findViewById(R.id.btn_edit_music);
        WidgetSliderControl voluControl = (WidgetSliderControl) rootView.findViewById(R.id.volume_control);
        RelativeLayout mSelectLayout = (RelativeLayout) rootView.findViewById(R.id.layout_choose_sound);
        voluControl.setLowImage(R.drawable.ic_sound_low);
        voluControl.setHighImage(R.drawable.ic_sound_high);
        voluControl.setNoofDiscrete(MUSIC_SOUND_VOLUME_MAX);

        mSelectLayout.setOnClickListener(this);
        mEditMusicButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // R.id values are not constant in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.layout_choose_sound) {

                // These titles are loaded from resources only when no value was set
                // through setpageTitle.
                if (mTitleone == null)
                    mTitleone =getResources().getString(R.string.soother_control_viewmodel_soother_tab_settle);
                if (mTitletwo == null)
                    mTitletwo =getResources().getString(R.string.soother_control_viewmodel_soother_tab_soothe);
                if (mTitlethree == null)
                    mTitlethree =getResources().getString(R.string.soother_control_viewmodel_soother_tab_sleep);

                MusicAndSoundSelectionFragment fragmentSelection = MusicAndSoundSelectionFragment.newInstance(mSettleList, mSoothList,mSoundList,
                        mTitleone, mTitletwo, mTitlethree);
                fragmentSelection.setOnPlaySongListener(mOnPlaySongListener);
                // The cast means this view must live in an AppCompatActivity, or opening the
                // dialog throws ClassCastException.
                fragmentSelection.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), fragmentSelection.getTag());

        } else if (id == R.id.btn_edit_music) {
                if(mMusicListner != null)
                    mMusicListner.onEditMusicList();
        }
    }

    public void setSelectedsong(String song)
    {
        mChooseSong.setText(song);
    }
    /**
     * The fields keep the same list objects the caller passed in, so changes the caller makes to
     * them later show up the next time the dialog opens.
     */
    public void setMusicList(ArrayList<String> SettleList, ArrayList<String> mSoothList,  ArrayList<String> mSoundList )
    {
        this.mSettleList = SettleList;
        this.mSoothList = mSoothList;
        this.mSoundList = mSoundList;
    }
    /**
     * Passing null for a title makes onClick fall back to that title's resource string.
     */
    public void setpageTitle(String titleoOne, String titleTwo, String titleThree)
    {
        mTitleone = titleoOne;
        mTitletwo = titleTwo;
        mTitlethree = titleThree;
    }


    /**
     * Called by the selection fragment and updates the visible song name even when no musicListner
     * is set.
     */
    @Override
    public void OnSongSelected(int position, String name)
    {
        mChooseSong.setText(name);
        if(mMusicListner != null)
            mMusicListner.OnSongSelected(position, name);
    }

    public void setMusicListner(musicListner listner)
    {
        mMusicListner = listner;
    }

    /**
     * Callbacks for the host: a chosen song with its position and name, a pause state change and a
     * request to edit the music list.
     */
    public interface musicListner
    {
        public void OnSongSelected(int position, String name);
        public void onPauseSelected(Boolean isPaused);
        public void onEditMusicList();
    }
}
