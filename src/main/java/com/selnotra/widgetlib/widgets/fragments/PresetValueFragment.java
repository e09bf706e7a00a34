/*
 * Shows a bottom-sheet radio choice between two presets and reports the chosen preset number to a
 * listener when the button is pressed. onCreateView reads the arguments, swaps in play wording
 * when a title is given, checks the radio button for the passed preset and, when opened from home,
 * greys out one choice based on the saved preset. Each checked radio button writes 1 or 2 into a
 * static field, and onClick passes that field on, so the reported value is the last one checked in
 * any instance.
 */
package com.selnotra.widgetlib.widgets.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnotra.widgetlib.R;

public class PresetValueFragment extends BottomSheetDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public final static        String PRESET_SAVED_EXTRA   = "extra_savedpreset";
    public final static        String PRESET_ISHOME_EXTRA  = "extra_ishomepreset";
    public final static        String PRESET_EXTRA         = "extra_selectedpreset";
    public final static        String PRESET_EXTRA_TITLE   = "extra_selectedpreset_title";
    /**
     * Any value other than PRESET_ONE or PRESET_TWO, these two included, leaves no radio button
     * checked in setBottomDialogPreset.
     */
    public final static        int    PRESET_NONE          = 0;
    private final static       int    PRESET_ONE           = 1;
    private final static       int    PRESET_TWO           = 2;
    public final static        int    PRESET_ONE_AND_TWO   = 3;
    private                    int    mSelectedPreset;
    private                    int    mEnabledPreset;
    int    mSavedPreset;
    boolean mHomeCalled;

    private       RadioGroup      mPresetRadiogroup;
    /**
     * Static, so it outlives the dialog and is shared by all instances. It holds 0 until a button
     * is first checked, and clearing the group leaves it unchanged because the cleared id matches
     * neither branch.
     */
    private static int            sCurrentPreset;
    private        SavePresetListner msavePresetListner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ControlBottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preset_value, container, false);
        Button savePreset = (Button) view.findViewById(R.id.btn_save_preset);
        mPresetRadiogroup = (RadioGroup) view.findViewById(R.id.preset_radio_group);
        TextView mChoosePreset = (TextView) view.findViewById(R.id.txt_choose_preset);

        Bundle extras = getArguments();
        // Arguments must be set before the view is created. Absent int keys read as 0
        // (PRESET_NONE), and an absent flag reads as false.
        mSelectedPreset = extras.getInt(PRESET_EXTRA);
        String mtitle = extras.getString(PRESET_EXTRA_TITLE);
        mSavedPreset = extras.getInt(PRESET_SAVED_EXTRA);
        mHomeCalled = extras.getBoolean(PRESET_ISHOME_EXTRA);

        // A title in the arguments switches the button and the prompt from save wording to play
        // wording.
        if (mtitle != null) {
            TextView title = (TextView) view.findViewById(R.id.txt_savepreset);
            title.setText(mtitle);
            savePreset.setText(getString(R.string.play_preset));
            mChoosePreset.setText(getString(R.string.select_one));
        }
        // The listener is attached before setBottomDialogPreset checks a button, so that first
        // check also sets sCurrentPreset. For example, arguments with preset 2 make onClick report
        // 2 even if the user never taps.
        mPresetRadiogroup.setOnCheckedChangeListener(this);
        savePreset.setOnClickListener(this);
        setBottomDialogPreset(mSelectedPreset);
        setBottonDialogUI();

        return view;
    }

    public void setSavePresetListner(SavePresetListner msavePresetListner) {
        this.msavePresetListner = msavePresetListner;
    }

    /**
     * Uses the radio group found in onCreateView, so it only works once the view exists.
     */
    public void setBottomDialogPreset(int mSelectedPreset) {
        mPresetRadiogroup.setEnabled(true);
        if (mSelectedPreset == PRESET_ONE) {
            mPresetRadiogroup.check(R.id.preset_one_btn);
        } else if (mSelectedPreset == PRESET_TWO) {
            mPresetRadiogroup.check(R.id.preset_two_btn);
        } else {
            mPresetRadiogroup.clearCheck();
        }
    }

    public void setBottonDialogUI() {
        // Only a sheet opened from home locks a choice. A saved 1 disables and greys the child at
        // index 1, and a saved 2 does the same to the child at index 0.
        if (mHomeCalled) {
        if (mSavedPreset == PRESET_ONE) {
           if (mPresetRadiogroup.getChildAt(1) != null) {
               mPresetRadiogroup.getChildAt(1).setEnabled(false);
               mPresetRadiogroup.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected_grey));
           }
 }
        if (mSavedPreset == PRESET_TWO) {
            if (mPresetRadiogroup.getChildAt(0) != null){
                mPresetRadiogroup.getChildAt(0).setEnabled(false);
            }
            mPresetRadiogroup.getChildAt(0).setBackground(getResources().getDrawable(R.drawable.radiobutton_unselected_grey));
        }
   }
    }

    /**
     * Reports the shared last-checked preset if a listener is set, then dismisses in every case.
     */
    @Override
    public void onClick(View v) {
        if (msavePresetListner != null) {
            msavePresetListner.OnPresetUpadteupdate(sCurrentPreset);
        }
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.preset_one_btn) {
            sCurrentPreset = PRESET_ONE;
        } else if (checkedId == R.id.preset_two_btn) {
            sCurrentPreset = PRESET_TWO;
        }
    }
    public interface SavePresetListner {
        void OnPresetUpadteupdate(int selectedPreset);
    }
}
