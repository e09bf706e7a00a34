/*
 * Shows a preset button, or a text view in its place when the presetValue attribute is true, that
 * opens a PresetValueFragment dialog seeded from the values given to setSelectedPreset and
 * setSelectedDeviceTitle. The dialog reports a choice back through OnPresetUpadteupdate, which
 * forwards preset 1 or 2 to the PresetButtonListener. A separate path, setOverridePreset, stores a
 * preset number and opens a confirmation dialog; a positive answer is reported as onPresetOverride
 * with that number. The host context must be an AppCompatActivity, because onClick casts it to
 * reach the support fragment manager.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.fragments.PresetValueFragment;
import com.selnotra.widgetlib.widgets.fragments.ResetAllSettingsDialog;

public class WidgetPresetButton extends RelativeLayout implements View.OnClickListener,
        PresetValueFragment.SavePresetListner, ResetAllSettingsDialog.ResetAllListner {

    private Button mPresetbutton;
    /**
     * Each instance keeps its own values. setSelectedPreset sets them, and inflating the instance
     * clears mDashbordPreset.
     */
    private int mSelectedPreset;
    private boolean mDashbordPreset = false;
    private int mOverridePreset;
    private PresetButtonListener mPresetButtonListner;
    private PresetValueFragment.SavePresetListner mListner;
    private String mSelectedTitle;
    private static final String DIALOG = "dialog";
    private int mPresetSavedData;
    private TextView mPresettext;
    ResetAllSettingsDialog.ResetAllListner mResetAllListner;

    /**
     * Takes no attributes, so presetValue is never read and the button, not the text, stays
     * visible.
     */
    public WidgetPresetButton(Context context) {
        super(context);
        init(context);
    }

    public WidgetPresetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WidgetPresetButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public interface PresetButtonListener {

        void onPresetSelected(int PresetNumber);

        void onPresetOverride(int PresetNumber);
    }

    /**
     * Inflates first and then reads presetValue; the order matters because setPresetTxtVisibility
     * works on the views that init(Context) looks up. The TypedArray is recycled in finally even
     * if reading it throws.
     */
    private void init(Context context, AttributeSet attrs) {
        init(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidgetPresetButton, 0, 0);
        try {
            // Show Preset value if needed
            final boolean showPresetValue = a.getBoolean(R.styleable.WidgetPresetButton_presetValue, false);
            if (showPresetValue) {
                setPresetTxtVisibility();
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Both the button and the text view send clicks to onClick, so whichever one is visible opens
     * the same dialog. mListner is this view, so the dialog's save callback lands in
     * OnPresetUpadteupdate.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_preset_button, this, true);
        mPresetbutton = (Button) view.findViewById(R.id.presetbutton);
        mPresetbutton.setOnClickListener(this);
        mPresettext = (TextView) view.findViewById(R.id.widget_select_preset);
        mPresettext.setOnClickListener(this);
        mDashbordPreset = false;
        mListner = this;
    }

    @Override
    public void onClick(View v) {
        // This view also listens to the reset dialog that setOverridePreset opens.
        mResetAllListner = this;
        // Create and show the dialog.
        PresetValueFragment selectPresetDialog = new PresetValueFragment();
        // The dialog gets a snapshot of the current fields, so a later setSelectedPreset call does
        // not change a dialog that is already built.
        Bundle args = new Bundle();
        args.putInt("extra_selectedpreset", mSelectedPreset);
        args.putString("extra_selectedpreset_title", mSelectedTitle);
        args.putInt("extra_savedpreset", mPresetSavedData);
        args.putBoolean("extra_ishomepreset", mDashbordPreset);
        selectPresetDialog.setArguments(args);
        selectPresetDialog.setSavePresetListner(mListner);
        // Throws ClassCastException if the view's context is not an AppCompatActivity.
        selectPresetDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                selectPresetDialog.getTag());
    }

    public void setPresetButtonListner(PresetButtonListener presetButtonListner) {
        mPresetButtonListner = presetButtonListner;
    }

    /**
     * dashbordPreset is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setSelectedPreset(int Preset, Boolean dashbordPreset, int savedPreset) {
        mSelectedPreset = Preset;
        mDashbordPreset = dashbordPreset;
        mPresetSavedData = savedPreset;
    }

    public void setSelectedDeviceTitle(String selectedDeviceTitle) {
        // Joins the title and a resource suffix with one space: "Nursery" gives "Nursery "
        // followed by the suffix. A null title becomes the text "null".
        mSelectedTitle = selectedDeviceTitle + " " + getResources().getString(R.string.product_card_preset_title);
    }

    public void setOverridePreset(final int presetNumber) {
        // Stored before the dialog is shown because OnRestClicked reads it when the user answers;
        // a second call before that answer replaces the number that gets reported.
        mOverridePreset = presetNumber;
        ResetAllSettingsDialog resetpresetValueDialog = new ResetAllSettingsDialog(getContext());
        resetpresetValueDialog.setDialogValues(getResources().getString(R.string
                .save_preset_title), getResources().getString(R.string.save_preset_msg), getResources().getString(R
                .string.save_preset_yes_bttn_title), getResources().getString(R.string.save_preset_cancel_bttn_title));
        resetpresetValueDialog.setResetAllListner(this);
        resetpresetValueDialog.show();
    }

    @Override
    public void OnPresetUpadteupdate(int presetNumber) {
        // Only 1 and 2 are forwarded; any other number, or a missing listener, is dropped
        // silently.
        if (mPresetButtonListner != null) {
            if (presetNumber == 1) {
                mPresetButtonListner.onPresetSelected(1);
            } else if (presetNumber == 2) {
                mPresetButtonListner.onPresetSelected(2);
            }
        }
    }

    @Override
    public void OnRestClicked(Boolean reset) {
        // A false result is ignored, and a null one throws on unboxing. The override reports the
        // number passed to setOverridePreset.
        if (reset) {
            if (mPresetButtonListner != null) {
                mPresetButtonListner.onPresetOverride(mOverridePreset);
            }
        }
    }

    public void setPresetTxtVisibility() {
        // Hides the button and shows the text. Both share the click handler, so the dialog still
        // opens from the text.
        mPresetbutton.setVisibility(View.GONE);
        mPresettext.setVisibility(View.VISIBLE);
    }
}
