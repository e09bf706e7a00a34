/*
 * Adds a Switch to the header's placeholder and reports user flips to one ToggleListener.
 * setToggleState changes the switch without notifying anyone. It raises mIsSetCalled just before
 * setChecked, and onCheckedChanged skips the listener while the flag is set and then clears it.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.selnotra.widgetlib.R;

public class WidgetHeaderToggle extends WidgetHeader implements CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned by init during the super constructor; because it has no initializer, that value is
     * kept.
     */
    private Switch mHeaderToggle;
    private ToggleListener mToggleListener;

    public WidgetHeaderToggle(Context context) {
        super(context);
    }

    public WidgetHeaderToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetHeaderToggle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WidgetHeaderToggle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        LinearLayout ll = findViewById(R.id.header_placeholder);
        mHeaderToggle = new Switch(context);
        ll.addView(mHeaderToggle);

        mHeaderToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void setIcon(int recid) {
        super.setIcon(recid);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
        if(mToggleListener!=null && !mIsSetCalled){
            mToggleListener.onSwitchToggleChanged(isOn);
        }
        // The flag is cleared on every change, so only the one programmatic change is hidden.
        mIsSetCalled = false;
    }

    public interface ToggleListener{
        void onSwitchToggleChanged(boolean isOn);
    }
    /*
    setter for toggle
     */
    public void setToggleListener(ToggleListener listener){
        mToggleListener = listener;
    }

    public void setToggleState(Boolean isOn){
        // Only a real change raises the flag, because setting the current state fires no callback
        // and would leave the flag up to swallow the next user flip.
        if(mHeaderToggle.isChecked() != isOn) {
            mIsSetCalled = true;
            mHeaderToggle.setChecked(isOn);
        }
    }

    public Boolean getToggleState(){
        return mHeaderToggle.isChecked();
    }
    private boolean mIsSetCalled = false;
}
