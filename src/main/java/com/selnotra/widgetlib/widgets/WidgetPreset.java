/*
 * A preset selector: a radio group with two preset buttons inside a layout that setPresetUI shows,
 * hides or trims to one button. A tap on a button reports PRESET_ONE or PRESET_TWO to one
 * SelectPresetListner. setPreset checks a button from code without reporting it. It compares the
 * request with the current check and, when a check change will follow, raises mIsSetPresetCalled
 * so that the next onCheckedChanged skips the listener and clears the flag.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnotra.widgetlib.R;
import com.ellalin.common.utils.LogUtil;

public class WidgetPreset extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mPresetgroup;
    public static String TAG = "WidgetPreset";
    /**
     * Values run from 0 to 3; setPreset acts on NONE, ONE and TWO, and setPresetUI also on
     * ONE_AND_TWO.
     */
    public static final int PRESET_NONE = 0;
    public static final int PRESET_ONE = PRESET_NONE+1;
    public static final int PRESET_TWO = PRESET_ONE+1;
    public static final int PRESET_ONE_AND_TWO = PRESET_TWO+1;
    private SelectPresetListner mSelectPresetListner;
    private RadioButton mButtonOne;
    private RadioButton mButtonTwo;
    private LinearLayout mPresetlayout;

    /**
     * True only between a setPreset call that will change the check and the callback that change
     * produces.
     */
    private boolean mIsSetPresetCalled = false;

    public WidgetPreset(Context context) {
        super(context);
        init(context);
    }

    public WidgetPreset(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetPreset(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view  = layoutInflater.inflate(R.layout.widget_preset, this, true);

        mPresetlayout= view.findViewById(R.id.presetlayout);
        mPresetgroup = view.findViewById(R.id.preset_header_radiogroup);

        mButtonOne = view.findViewById(R.id.headpreset_one_btn);
        mButtonTwo = view.findViewById(R.id.headpreset_two_btn);

        mPresetgroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        LogUtil.debug(TAG, " isSetpresetcalled onCheckedChanged "+mIsSetPresetCalled);
        // The id -1 that clearCheck passes matches neither branch, so clearing is never reported.
        if(mSelectPresetListner != null) {
            if (i == R.id.headpreset_one_btn) {
                if(!mIsSetPresetCalled) {
                    mSelectPresetListner.OnPresetSelect(PRESET_ONE);
                }
            } else if (i == R.id.headpreset_two_btn) {
                if(!mIsSetPresetCalled) {
                    mSelectPresetListner.OnPresetSelect(PRESET_TWO);
                }
            }
        }
        // Reset whether or not a listener is set, so one suppressed callback never leaks into the
        // next tap.
        mIsSetPresetCalled = false;
    }

    public void setPreset(int presetselected){
        /* to detect if setPreset is called programatically set flag to block callback */
        if(mPresetgroup.getCheckedRadioButtonId() == R.id.headpreset_one_btn){
            if(presetselected != PRESET_ONE){
                mIsSetPresetCalled = true;
            }
        }else if(mPresetgroup.getCheckedRadioButtonId() == R.id.headpreset_two_btn){
            if(presetselected != PRESET_TWO){
                mIsSetPresetCalled = true;
            }
        }else if((mPresetgroup.getCheckedRadioButtonId() != R.id.headpreset_one_btn)
                    && (mPresetgroup.getCheckedRadioButtonId() != R.id.headpreset_two_btn)){
            if(presetselected != PRESET_NONE){
                mIsSetPresetCalled = true;
            }
        }
        LogUtil.debug(TAG, "preset select value "+presetselected +" isSetpresetcalled "+mIsSetPresetCalled);
        if(presetselected == PRESET_ONE){
            mButtonOne.setChecked(true);
        }else if(presetselected == PRESET_TWO){
            mButtonTwo.setChecked(true);
        }else if(presetselected == PRESET_NONE){
            // clearCheck runs only while the layout is visible. When it is hidden nothing fires,
            // so the flag raised above is dropped here; otherwise it would swallow the user's next
            // tap.
            if(mPresetlayout.getVisibility() == View.VISIBLE){
                mPresetgroup.clearCheck();
            }else{
                mIsSetPresetCalled = false;
            }
        }
    }

    public void setPresetUI(int presetbutton){
        LogUtil.debug(TAG, "preset UI "+presetbutton);
        if(presetbutton == PRESET_ONE){
            // Single-button modes hide the other button with GONE, so the remaining one takes its
            // place.
            mPresetlayout.setVisibility(View.VISIBLE);
            mButtonOne.setVisibility(View.VISIBLE);
            mButtonTwo.setVisibility(View.GONE);
        }else if(presetbutton == PRESET_TWO){
            mPresetlayout.setVisibility(View.VISIBLE);
            mButtonTwo.setVisibility(View.VISIBLE);
            mButtonOne.setVisibility(View.GONE);
        }else if(presetbutton == PRESET_ONE_AND_TWO){
            mPresetlayout.setVisibility(View.VISIBLE);
            mButtonTwo.setVisibility(View.VISIBLE);
            mButtonOne.setVisibility(View.VISIBLE);
        }else if(presetbutton == PRESET_NONE){
            // INVISIBLE keeps the layout's space, and the buttons' own visibility is left as it
            // was.
            mPresetlayout.setVisibility(View.INVISIBLE);
        }
    }

    public interface SelectPresetListner {
        void OnPresetSelect(int preset);
    }

    public void setPresetListner(SelectPresetListner listner){
        mSelectPresetListner = listner;
    }

}
