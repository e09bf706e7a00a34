/*
 * A mobile control that shows a toggle header and a radio group with two spin options. Each change
 * in the group maps to SPINANDPROJECT, SPIN or BOTH_INACTIVE. That value is stored in the static
 * mSelectedbutton and handed to the registered MobileSpinButtonListener. setSelectedSpinType moves
 * the group to a given type, and that change takes the same path, so the listener hears changes
 * made from code as well as taps.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selnotra.widgetlib.R;

public class WidgetMobile extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {
    public static final int SPINANDPROJECT = 1;
    public static final int SPIN = 2;
    /* no spin button is shown as selected */
    public static final int BOTH_INACTIVE = SPIN+SPINANDPROJECT;
    private RadioGroup mspinButtonRadioGroup;
    private MobileSpinButtonListener mMobileSpinButtonListener;
    /**
     * Static, so shared by all instances. The radio callback stores SPINANDPROJECT, SPIN or
     * BOTH_INACTIVE here.
     */
    public static int mSelectedbutton;
    private WidgetHeaderToggle mMobileWidgetHeaderToggle;

    public WidgetMobile(Context context) {
        super(context);
        init(context);
    }

    public WidgetMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetMobile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WidgetMobile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.widget_mobile,this );

        // Only the icon and title are set here; no toggle listener is registered on this header.
        mMobileWidgetHeaderToggle = view.findViewById(R.id.mobile_header);
        mMobileWidgetHeaderToggle.setIcon(R.drawable.ic_mobile_icon);
        mMobileWidgetHeaderToggle.setTitle(getResources().getString(R.string.widget_header_mobile_title));

        mspinButtonRadioGroup = view.findViewById(R.id.mobile_radio_group);
        mspinButtonRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // -1, which RadioGroup passes after clearCheck, maps to BOTH_INACTIVE; any other id maps to SPIN.
        if(i == R.id.btn_spin_project){
            mSelectedbutton = SPINANDPROJECT;
        }else if(i == View.NO_ID){
            mSelectedbutton = BOTH_INACTIVE;
        }else{
            mSelectedbutton = SPIN;
        }
        // The value is stored even when no listener is set.
        if(mMobileSpinButtonListener != null){
            mMobileSpinButtonListener.onMobileSpinButtonSelected(mSelectedbutton);
        }
    }

    public interface MobileSpinButtonListener{
        void onMobileSpinButtonSelected(int pressedbutton);
    }

    public void setMobileSpinButtonListner(MobileSpinButtonListener listener){
        mMobileSpinButtonListener = listener;
    }

    /**
     * Values other than the three constants are ignored. Unlike WidgetPreset, nothing here holds
     * back the callback: with the project button checked, setSelectedSpinType(SPIN) ends in
     * onMobileSpinButtonSelected(SPIN).
     */
    public void setSelectedSpinType(int spintype){
        if(spintype == SPINANDPROJECT){
            mspinButtonRadioGroup.check(R.id.btn_spin_project);
        }else if(spintype == SPIN){
            mspinButtonRadioGroup.check(R.id.btn_spin);
        }else if(spintype == BOTH_INACTIVE){
            mspinButtonRadioGroup.clearCheck();
        }
    }
}
