/*
 * Shows a bottom sheet with a wheel of timer values, a title, a subtitle and an optional reset
 * button. It reports either the picked value or a reset to a listener, each tagged with the caller
 * string given to newInstance. Arguments are read in onCreate and applied to the views in
 * onCreateView. onClick tells the two buttons apart by id and closes the sheet. The listener lives
 * in a static field, so the one set last on any instance serves every instance.
 */
package com.selnotra.widgetlib.widgets.fragments;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.utils.Utils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TimerDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private WheelView<String>    mTimerPicker;
    private Button           mReset;
    private Button           mSave;
    /**
     * Static, because setOnTimerUpdateListener writes the class field. It therefore outlives a
     * recreated fragment, and a later call on another instance replaces it for all of them.
     */
    private static OnTimerUpdateListener mListener;
    private TextView mTitleview;
    private TextView mTimerForview;
    private ArrayList<String> mTimerList;
    private String            mTitle;
    private String            mTimerFor;
    /**
     * Passed back as the first argument of both callbacks, which lets one listener serve several
     * callers.
     */
    private String            mCallerName;
    private static final      String EXTRA_TIMERLIST = "extra_timerlist";
    private static final      String EXTRA_TITLE     = "extra_title";
    private static final      String EXTRA_TIMERFOR  = "extra_timerfor";
    private static final      String EXTRA_CALLER_TITLE = "extra_caller";
    private static final      String EXTRA_RESET_REQ = "extra_reset";


    private boolean mRestReq;


    public static TimerDialogFragment newInstance(String caller, String title, String timerFor, ArrayList<String> timerlist, boolean mrestreq) {
        TimerDialogFragment fragment = new TimerDialogFragment();
        Bundle                      args     = new Bundle();
        args.putStringArrayList(EXTRA_TIMERLIST, timerlist);
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_TIMERFOR, timerFor);
        args.putString(EXTRA_CALLER_TITLE, caller);
        args.putBoolean(EXTRA_RESET_REQ, mrestreq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        Bundle extras = getArguments();
        // Without arguments every field stays null or false. The wheel, title and subtitle then
        // get null, and the reset button is hidden.
        if (extras != null){
            mTimerList = extras.getStringArrayList(EXTRA_TIMERLIST);
            mTitle = extras.getString(EXTRA_TITLE);
            mTimerFor = extras.getString(EXTRA_TIMERFOR);
            mCallerName = extras.getString(EXTRA_CALLER_TITLE);
            mRestReq = extras.getBoolean(EXTRA_RESET_REQ);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settle, container, false);
        mTimerPicker = (WheelView<String>) view.findViewById(R.id.timer_picker);
        mTitleview = (TextView)view.findViewById(R.id.txt_settle);
        mTimerForview = (TextView)view.findViewById(R.id.set_for);
        mReset = (Button)view.findViewById(R.id.btn_reset);
        mSave = (Button) view.findViewById(R.id.btn_timer);

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter(getActivity());
        mTimerPicker.setWheelAdapter(adapter);
        mTimerPicker.setWheelData(mTimerList);
        mTimerPicker.setStyle(Utils.getWheelViewStyle1(getActivity()));
        mTimerPicker.setSkin(WheelView.Skin.Holo);
        mTimerPicker. setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mTitleview.setText(mTitle);
        mTimerForview.setText(mTimerFor);

        // INVISIBLE rather than GONE keeps the hidden reset button's space in the layout.
        if (mRestReq){
        mReset.setVisibility(View.VISIBLE);
        } else {
            mReset.setVisibility(View.INVISIBLE);
        }

        mReset.setOnClickListener(this);
        mSave.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // btn_timer sends the caller and the wheel's current item, and btn_reset sends only the
        // caller. Either way the sheet is dismissed, even when no listener is set.
        if (id == R.id.btn_timer) {
            if (mListener != null) {
                mListener.onUpdateClicked(mCallerName, mTimerPicker.getSelectionItem());
            }

        } else if (id == R.id.btn_reset) {
            if (mListener != null) {
                mListener.OnResetClicked(mCallerName);
            }

        }

        dismiss();
    }

    public void setOnTimerUpdateListener(OnTimerUpdateListener onSoothListener) {
        TimerDialogFragment.mListener = onSoothListener;
    }

    public interface OnTimerUpdateListener {

        void onUpdateClicked(String caller, String selectedTimer);

        void OnResetClicked(String caller);
    }
}
