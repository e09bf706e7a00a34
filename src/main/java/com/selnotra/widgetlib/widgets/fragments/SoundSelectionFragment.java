/*
 * Shows a bottom sheet with a single wheel of strings and reports the wheel's item when the select
 * button is pressed. The list travels through the arguments set in newInstance and is read in
 * onCreate, before onCreateView hands it to the picker. The listener is optional and is set on the
 * instance through setOnSoundListener.
 */
package com.selnotra.widgetlib.widgets.fragments;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.utils.Utils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class SoundSelectionFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private WheelView<String> soundPicker;
    private ArrayList<String> msongsList;
    private Button mSave;
    private final static String EXTRA_SONGLIST = "extra_songlist";
    private OnSoundSelectListener mListener;

    public static SoundSelectionFragment newInstance(ArrayList<String> songList) {
        SoundSelectionFragment fragment = new SoundSelectionFragment();
        Bundle                         args     = new Bundle();
        args.putStringArrayList(EXTRA_SONGLIST, songList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Reading the arguments in onCreate means the list is ready before onCreateView runs.
        // Without arguments the list stays null.
        Bundle extras = getArguments();
        if (extras != null){
            msongsList = extras.getStringArrayList(EXTRA_SONGLIST);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sound, container, false);
        soundPicker = (WheelView<String>) view.findViewById(R.id.timer_picker);
        mSave = (Button) view.findViewById(R.id.btn_selectsong);

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter(getActivity());
        soundPicker.setWheelAdapter(adapter);
        soundPicker.setWheelData(msongsList);
        soundPicker.setStyle(Utils.getWheelViewStyle1(getActivity()));
        soundPicker.setSkin(WheelView.Skin.Holo);
        // FOCUS_BLOCK_DESCENDANTS keeps the wheel's child views from taking focus.
        soundPicker. setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mSave.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_selectsong) {
            if (mListener != null) {
                mListener.onSongSelected(soundPicker.getSelectionItem());
            }
        }
        dismiss();
    }

    public void setOnSoundListener(OnSoundSelectListener onSoundListener) {
        this.mListener = onSoundListener;
    }

    public interface OnSoundSelectListener {
        void onSongSelected(String selectedsong);
    }
}
