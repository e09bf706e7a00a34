/*
 * Compound view with a header toggle and two mutually exclusive speed buttons, exchanging speeds
 * as codes 1 and 2, with 0 clearing the choice. init inflates the layout, sets the header's icon
 * and title, and hooks the group's change callback. setRockingSpeed drives the buttons, and
 * onCheckedChanged reports codes to the registered listener; a shared flag keeps a programmatic
 * clear silent.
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

public class TwoSpeed extends LinearLayout implements RadioGroup.OnCheckedChangeListener{

	// Set before clearCheck() so the resulting change is not reported to the listener
	private boolean mIsClearCheckCalled = false;
	
	private RadioGroup mTwoSpeedGroup;
	
	private RadioButton mSlow,mNormal;
	

	
	private WidgetHeaderToggle mSpeedWidgetHeaderToggle;
	
	public static interface TwoSpeedListner {
		public void onTwoSpeedButtonSelected(int pSpeed);
	}
	
	private TwoSpeedListner mTwoSpeedListner;
	
	
	public TwoSpeed(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
        init(pContext);
	}

	public TwoSpeed(Context pContext) {
        super(pContext);
        init(pContext);
    }

    public TwoSpeed(Context pContext, AttributeSet pAttrs, int pDefaultStyle) {
        super(pContext, pAttrs, pDefaultStyle);
        init(pContext);
    }
    
  
    
    public void init(Context pContext) {
    	LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View rootView=inflater.inflate(R.layout.radio_group_twospeed, this, true);
    	mSpeedWidgetHeaderToggle = ((WidgetHeaderToggle)rootView.findViewById(R.id.rockingspeed_header));
    	mSpeedWidgetHeaderToggle.setIcon(R.drawable.ic_rocking_icon);
    	mSpeedWidgetHeaderToggle.setTitle(getResources().getString(R.string.device_rock_speed_title));
        // findViewById on this view works because the inflate above attached the layout as its
        // children.
        mTwoSpeedGroup =((RadioGroup)findViewById(R.id.twospeed_radio_group));
        mSlow = ((RadioButton)findViewById(R.id.btnnormalspeed));
        mNormal = ((RadioButton)findViewById(R.id.btnslowspeed));
        mTwoSpeedGroup.setOnCheckedChangeListener(this);

    }
    
    public void setTWopeedListner(TwoSpeedListner mTwoSpeedListner) {
		this.mTwoSpeedListner = mTwoSpeedListner;
	}

	/**
	 * Code 1 comes from the btnnormalspeed button and 2 from btnslowspeed, the same pairing
	 * setRockingSpeed uses through mSlow and mNormal, so a tap and setRockingSpeed(1) both yield
	 * 1.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedid) {
		if(mTwoSpeedListner!=null) {
			if (checkedid == R.id.btnnormalspeed) {
				if(!mIsClearCheckCalled)
					mTwoSpeedListner.onTwoSpeedButtonSelected(1);
			} else if (checkedid == R.id.btnslowspeed) {
				if(!mIsClearCheckCalled)
					mTwoSpeedListner.onTwoSpeedButtonSelected(2);
			}
		}
		// Cleared even with no listener so the flag never outlives the clear it was set for.
		mIsClearCheckCalled = false;
		
	}
	
	/**
	 * 0 clears the group with the suppression flag set, 1 and 2 check a button, and other values
	 * change nothing.
	 */
	public void setRockingSpeed(int pSpeed) {
		switch (pSpeed) {
		case 0:
			mIsClearCheckCalled = true;
			mTwoSpeedGroup.clearCheck();
			break;
		case 1:
			mSlow.setChecked(true);
			break;
		case 2:
			mNormal.setChecked(true);
			break;
			
		

		}
	}
	
   
}
