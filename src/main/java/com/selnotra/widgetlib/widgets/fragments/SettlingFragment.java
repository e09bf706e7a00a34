/*
 * Shows one list of strings in a wheel picker as a page of the pager in
 * MusicAndSoundSelectionFragment, and gives that dialog's play button the current wheel item.
 * newInstance stores the list in the arguments. onCreateView loads it into the wheel, and
 * getSelectedMusic reads the wheel directly.
 */
package com.selnotra.widgetlib.widgets.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.utils.Utils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class SettlingFragment extends Fragment {
    public final static        String EXTRA_SONGSLIST      = "extra_songslist";
    private                     WheelView<String> mSongPicker;
    /**
     * Static, so it is overwritten by whichever page's wheel last fired a selection, across all
     * pages. getSelectedMusic ignores it and asks the wheel instead.
     */
    public static               String mSelectedsong;
    private                     ArrayList<String> mSongsList;

    public static SettlingFragment newInstance(ArrayList<String> songList) {
        SettlingFragment fragment = new SettlingFragment();
        Bundle           args     = new Bundle();
        args.putStringArrayList(EXTRA_SONGSLIST, songList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settling, container, false);
        mSongPicker = (WheelView<String>) view.findViewById(R.id.song_picker);

        Bundle extras = getArguments();
        if (extras != null) {
            mSongsList = extras.getStringArrayList(EXTRA_SONGSLIST);
        }

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter(getActivity());
        mSongPicker.setWheelAdapter(adapter);
        mSongPicker.setWheelData(mSongsList);
        mSongPicker.setStyle(Utils.getWheelViewStyle1(getActivity()));
        mSongPicker.setSkin(WheelView.Skin.Holo);
        // FOCUS_BLOCK_DESCENDANTS keeps the wheel's child views from taking focus.
        mSongPicker. setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);


        mSongPicker.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String s) {
                mSelectedsong = s;
            }
        });

        return view;
    }
    /**
     * Reads the wheel's current item, so it only works after onCreateView has built the picker.
     * The parent dialog calls it on the page of the selected tab.
     */
    public String getSelectedMusic(){
        String selectedSong= mSongPicker.getSelectionItem();
        return selectedSong;
    }
}
