/*
 * Compound view holding three mutually exclusive speed buttons, exchanging speeds as codes 1, 2
 * and 3 with -1 meaning none. The constructors inflate the layout and hook the group's change
 * callback. setSelectedLightSpeed drives the buttons, onCheckedChanged reports codes to a
 * registered listener, and getSelectedLightSpeed reads the state back.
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

public class ThreeSpeed extends LinearLayout  implements RadioGroup.OnCheckedChangeListener{

	// Set before clearCheck() so the resulting change is not reported to the listener
	private boolean mIsClearCheckCalled = false;
	
	private RadioGroup mThreeSpeedGroup;
	
	private RadioButton mSlow,mNormal,mFast;
	
	/**
	 * Called with 1, 2 or 3 whenever a button becomes checked while a listener is set.
	 */
	public static interface ThreeSpeedListner {
		public void onSpeedButtonSelected(int pSpeed);
	}
	
	private ThreeSpeedListner mThreeSpeedListner;
	
	public ThreeSpeed(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
        init(pContext);
	}

	public ThreeSpeed(Context pContext) {
        super(pContext);
        init(pContext);
    }

    public ThreeSpeed(Context pContext, AttributeSet pAttrs, int pDefaultStyle) {
        super(pContext, pAttrs, pDefaultStyle);
        init(pContext);
    }

  
    
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		
	}
    
    public void init(Context pContext) {
    	LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// With attachToRoot true the layout becomes this view's children and this view is
    	// returned, so the lookups below search its own subtree.
    	View rootView = inflater.inflate(R.layout.radio_group_threespeed, this, true);
        mThreeSpeedGroup =((RadioGroup)rootView.findViewById(R.id.speed_radio_group));
        mSlow = ((RadioButton)rootView.findViewById(R.id.btnslow));
        mNormal = ((RadioButton)rootView.findViewById(R.id.btnnormal));
        mFast = ((RadioButton)rootView.findViewById(R.id.btnfast));
        mThreeSpeedGroup.setOnCheckedChangeListener(this);

    }
    
    /**
     * Codes 1 to 3 check a button, which the group then reports to the listener like a tap; -1
     * clears without reporting; other values change nothing.
     */
    public void setSelectedLightSpeed(int pSpeed) {
    	switch (pSpeed) {
		case -1:
			mIsClearCheckCalled  = true;
			mThreeSpeedGroup.clearCheck();
			break;
		case 1:
			mSlow.setChecked(true);
			break;
		case 2:
			mNormal.setChecked(true);
			break;
		case 3:
			mFast.setChecked(true);
			break;
		default:
		
		}
    }
    
    /**
     * Returns -1 when no button is checked, so its result can be passed straight back to
     * setSelectedLightSpeed.
     */
    public int getSelectedLightSpeed() {
    	if(mSlow.isChecked())
    		return 1;
    	else if(mNormal.isChecked())
    		return 2;
    	else if(mFast.isChecked())
    		return 3;
    	else
    		return -1;
    }

	public void setThreeSpeedListner(ThreeSpeedListner mThreeSpeedListner) {
		this.mThreeSpeedListner = mThreeSpeedListner;
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedid) {
		if(mThreeSpeedListner!=null) {
			if (checkedid == R.id.btnnormal) {
				if(!mIsClearCheckCalled)
					mThreeSpeedListner.onSpeedButtonSelected(2);
			} else if (checkedid == R.id.btnfast) {
				if(!mIsClearCheckCalled)
					mThreeSpeedListner.onSpeedButtonSelected(3);
			} else if (checkedid == R.id.btnslow) {
				if(!mIsClearCheckCalled)
					mThreeSpeedListner.onSpeedButtonSelected(1);
			}
		}
		// Reset outside the null check so that a clear made with no listener set cannot suppress a
		// later real selection.
		mIsClearCheckCalled = false;
	
	}
}
