/*
 * Shows a row of four colour-palette slots plus an add image and an edit button, and keeps a list
 * of ColorPalette entries in step with what the row draws. setContolVisible renders the list; a
 * tap on a palette goes through editColorPosition, which rewrites the selected flags, notifies
 * ColorPalleteSelectListner and re-renders. The add image and edit button open
 * DSColorPickerFragment for position 3. The list goes to the picker through the static
 * ColorPalletList, and the picker reports back through onDoneClicked. That method reloads the list
 * from ColorPalletList, drops an empty fourth palette, and reports custom colours to the listener.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.common.CommonConstant;
import com.selnotra.widgetlib.widgets.fragments.DSColorPickerFragment;
import com.selnotra.widgetlib.widgets.listners.ColorCallbackListener;
import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.ColorPalletList;
import com.ellalin.common.utils.LogUtil;

import java.util.ArrayList;

public class WidgetAddColorPalette extends LinearLayout implements View.OnClickListener, ColorCallbackListener {


    /**
     * Slots 0 to 2 show six preset colours each; slot 3 shows the custom palette and swaps places
     * with mAddColorImg while it has no colours.
     */
    private WidgetColorPalette mColorPaletteOne, mColorPaletteTwo, mColorPaletteThree, mColorPaletteFour;
    private ImageView mAddColorImg;
    /**
     * Set by setContolVisible or reloaded in onDoneClicked; entry i maps to slot i, and its
     * selected flag decides that slot's circle.
     */
    private ArrayList<ColorPalette> mColorPaletteList;
    /**
     * Always this widget; it is handed to the picker fragment so that the picker's done callback
     * lands in onDoneClicked.
     */
    private ColorCallbackListener mColorCallbackListener;
    private DSColorPickerFragment mColorPickerFragment;
    public static int NO_OF_COLORS = 4;
    private String TAG = "ColorSelector";
    /**
     * Static, so the last position stored by editColorPosition is shared by every instance of this
     * class; getSelectedColorpalate reads it.
     */
    private static int mSelectedPallete;

    /**
     * Sent as the position to OnColorPalleteChanged when the selected custom palette is removed.
     */
    private static int CLEAR_COLOR = -1;
    private int selectedColor = 0;

    private Button mButtonEditColor;
    private ColorPalleteSelectListner mColorPalleteSelectListner;

    public WidgetAddColorPalette(Context context) {
        super(context);
        init(context);
    }

    public WidgetAddColorPalette(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }


    public WidgetAddColorPalette(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    /**
     * Inflates into this view itself, so rootView is this layout; every clickable child routes to
     * onClick.
     */
    public void init(Context context) {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_add_color_palette, this);
        mColorPaletteOne = (WidgetColorPalette) rootView.findViewById(R.id.widgetcolorpaletteone);
        mColorPaletteTwo = (WidgetColorPalette) rootView.findViewById(R.id.widgetcolorpalettetwo);
        mColorPaletteThree = (WidgetColorPalette) rootView.findViewById(R.id.widgetcolorpalettethree);
        mColorPaletteFour = (WidgetColorPalette) rootView.findViewById(R.id.widgetcolorpalettefour);
        mAddColorImg = (ImageView) rootView.findViewById(R.id.avatarcolorpalettefour);
        mButtonEditColor = (Button) rootView.findViewById(R.id.btn_edit_colors);
        mColorPaletteOne.setOnClickListener(this);
        mColorPaletteTwo.setOnClickListener(this);
        mColorPaletteThree.setOnClickListener(this);
        mColorPaletteFour.setOnClickListener(this);
        mAddColorImg.setOnClickListener(this);
        mButtonEditColor.setOnClickListener(this);
        mColorCallbackListener = this;
    }

    /**
     * Fills each slot by index, then shows the edit button only when a fourth palette exists and
     * has colours; otherwise the add image takes slot four. An empty list skips filling but still
     * reaches the else branch. Example: three palettes leave the add image shown and both slot
     * four and the edit button hidden.
     */
    public void setContolVisible(ArrayList<ColorPalette> colorPaletteList) {
        this.mColorPaletteList = colorPaletteList;

        if (colorPaletteList.size() > 0) {
            for (int i = 0; i < NO_OF_COLORS; i++)
                addColorToView(i, colorPaletteList);
        }

        // By short-circuit evaluation, get(3) is reached only when the size is exactly four.
        if (colorPaletteList.size() == NO_OF_COLORS && colorPaletteList.get(3).getColorunits().size() > 0) {
            mButtonEditColor.setVisibility(VISIBLE);

        } else {
            mButtonEditColor.setVisibility(View.GONE);
            mAddColorImg.setVisibility(VISIBLE);
            mColorPaletteFour.setVisibility(GONE);
        }

    }

    /**
     * Slots 0 to 2 are filled and shown only if their palette exists and has units; otherwise the
     * slot keeps its old state. Slot 3 uses setColors, which repeats one to three colours across
     * six circles.
     */
    void addColorToView(int position, ArrayList<ColorPalette> colorPaletteList) {
        switch (position) {
            case 0:

                if (colorPaletteList.size() > position && colorPaletteList.get(position).getColorunits().size() > 0) {
                    mColorPaletteOne.setDefaultColors(getContext(), colorPaletteList.get(position).getColorunits());
                    mColorPaletteOne.setVisibility(VISIBLE);

                    if (colorPaletteList.get(position).isSelected()) {
                        mColorPaletteOne.setCircle(true);
                    } else
                        mColorPaletteOne.setCircle(false);

                }
                break;

            case 1:

                if (colorPaletteList.size() > position && colorPaletteList.get(position).getColorunits().size() > 0) {
                    mColorPaletteTwo.setDefaultColors(getContext(), colorPaletteList.get(position).getColorunits());
                    mColorPaletteTwo.setVisibility(VISIBLE);
                    if (colorPaletteList.get(position).isSelected()) {
                        mColorPaletteTwo.setCircle(true);
                    } else
                        mColorPaletteTwo.setCircle(false);

                }
                break;
            case 2:
                if (colorPaletteList.size() > position && colorPaletteList.get(position).getColorunits().size() > 0) {
                    mColorPaletteThree.setDefaultColors(getContext(), colorPaletteList.get(position).getColorunits());
                    mColorPaletteThree.setVisibility(VISIBLE);
                    if (colorPaletteList.get(position).isSelected()) {
                        mColorPaletteThree.setCircle(true);
                    } else
                        mColorPaletteThree.setCircle(false);
                }
                break;

            case 3:
                // With no fourth palette at all nothing changes here, and the else branch of
                // setContolVisible hides slot four.
                if (colorPaletteList.size() > position) {

                    if (colorPaletteList.get(position).getColorunits().size() > 0) { //to display six color when user will add custom color
                        mColorPaletteFour.setColors(getContext(), colorPaletteList.get(position).getColorunits());
                        mAddColorImg.setVisibility(GONE);
                        mColorPaletteFour.setVisibility(VISIBLE);
                        if (colorPaletteList.get(position).isSelected()) {
                            mColorPaletteFour.setCircle(true);
                        } else
                            mColorPaletteFour.setCircle(false);

                    } else {            //to display Add color img when no color is present
                        mAddColorImg.setVisibility(VISIBLE);
                        mColorPaletteFour.setVisibility(GONE);
                    }

                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // A palette tap circles its slot at once, then editColorPosition rewrites the flags and
        // re-renders. The add image and the edit button both open the picker for position 3.
        int id = view.getId();
        if (id == R.id.widgetcolorpaletteone) {
            mColorPaletteOne.setCircle(true);
            editColorPosition(0);
        } else if (id == R.id.widgetcolorpalettetwo) {
            mColorPaletteTwo.setCircle(true);
            editColorPosition(1);
        } else if (id == R.id.widgetcolorpalettethree) {
            mColorPaletteThree.setCircle(true);
            editColorPosition(2);
        } else if (id == R.id.widgetcolorpalettefour) {
            mColorPaletteFour.setCircle(true);
            editColorPosition(3);
        } else if (id == R.id.avatarcolorpalettefour) {
            editColor(3);
        }

      // The edit button id matches none of the branches above, so this runs only for that button.
      if (id == R.id.btn_edit_colors) {
            editColor(3);
        }
    }

    /**
     * Only the palette at position is flagged, and the listener is called only for that index, so
     * a position past the list end clears every flag and sends nothing. Example: position 1 in a
     * three-entry list gives flags false, true, false and a single OnColorPalleteChanged(1, list).
     * The list must already have been set by setContolVisible.
     */
    private void editColorPosition(int position) {
        mSelectedPallete = position;

        for (int i = 0; i < mColorPaletteList.size(); i++) {
            ColorPalette colorPalette = mColorPaletteList.get(i);
            if (i != position) {
                colorPalette.setSelected(false);
            } else {
                colorPalette.setSelected(true);
                if (mColorPalleteSelectListner != null) {
                    mColorPalleteSelectListner.OnColorPalleteChanged(position, mColorPaletteList);
                }
            }
        }
        // Re-rendering resets every slot's circle from the updated flags, which clears the circles
        // of the slots that were not tapped.
        setContolVisible(mColorPaletteList);
    }

    /**
     * The list reaches the picker through the static ColorPalletList, not the Bundle, and the
     * picker reports back through onDoneClicked. The cast requires the view's context to be an
     * AppCompatActivity.
     */
    private void editColor(int position) {
        LogUtil.debug(TAG, "edit color");
        mColorPickerFragment = new DSColorPickerFragment();

        Bundle args = new Bundle();
        args.putInt(CommonConstant.POSITION, position);
        ColorPalletList.setColorPalletelist(mColorPaletteList);
        mColorPickerFragment.setArguments(args);
        mColorPickerFragment.setColorChangeListner(mColorCallbackListener);
        mColorPickerFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), mColorPickerFragment.getTag());


    }


    /**
     * OnColorPalleteChanged reports a tapped palette or CLEAR_COLOR; OnCustomColorAdded reports
     * the list after every picker done callback.
     */
    public interface ColorPalleteSelectListner {
        void OnColorPalleteChanged(int position, ArrayList<ColorPalette> palettes);

        void OnCustomColorAdded(ArrayList<ColorPalette> palettes);
    }

    public void setColorPalleteSelectListner(ColorPalleteSelectListner colorPalleteSelectListner) {
        this.mColorPalleteSelectListner = colorPalleteSelectListner;
    }

    /**
     * Sets the circles and flags directly, without notifying the listener and without changing
     * mSelectedPallete. Any position outside 0 to 3, such as CLEAR_COLOR, clears every circle and
     * every flag.
     */
    public void setSelectedColorPalette(int position) {
        switch (position) {
            case 0:
                updateSelection(true, false, false, false);
                break;
            case 1:
                updateSelection(false, true, false, false);
                break;
            case 2:
                updateSelection(false, false, true, false);
                break;
            case 3:
                updateSelection(false, false, false, true);

                break;
            default:
                updateSelection(false, false, false, false);
                break;
        }
        // The null check lets this run before setContolVisible has supplied a list.
        if (mColorPaletteList != null)
            for (int i = 0; i < mColorPaletteList.size(); i++) {
                ColorPalette colorPalette = mColorPaletteList.get(i);
                if (i != position) {
                    colorPalette.setSelected(false);
                } else {
                    colorPalette.setSelected(true);
                }
            }
    }


    private void updateSelection(boolean one, boolean two, boolean three, boolean four) {
        mColorPaletteOne.setCircle(one);
        mColorPaletteTwo.setCircle(two);
        mColorPaletteThree.setCircle(three);

        if (mColorPaletteFour != null)
            mColorPaletteFour.setCircle(four);
    }

    @Override
    public void onDoneClicked(Boolean b) {
        mColorPaletteList = ColorPalletList.getColorPalletelist();

        if (mColorPaletteList.size() == NO_OF_COLORS && mColorPaletteList.get(NO_OF_COLORS - 1).getColorunits().size() > 0) { //to check that color is added in position four
            editColorPosition(3);
        } else if (mColorPaletteList.size() == NO_OF_COLORS) {            //to check that color is not added in position four


            // selectedColor is reset to its initial value first, so it stays 0 when no palette
            // is flagged.
            selectedColor = 0;
            // Keeps the last flagged index. Example: flags false, false, false, true give 3, so
            // after the removal the listener hears CLEAR_COLOR along with the three remaining
            // palettes.
            for (int i = 0; i < mColorPaletteList.size(); i++) {
                if (mColorPaletteList.get(i).isSelected())
                    selectedColor = i;

            }
            mColorPaletteList.remove(NO_OF_COLORS - 1); // remove last element
            setContolVisible(mColorPaletteList); // set data

            if (mColorPalleteSelectListner != null && selectedColor == 3) { // color default selection
                mColorPalleteSelectListner.OnColorPalleteChanged(CLEAR_COLOR, mColorPaletteList);
            }

        }


        if (mColorPalleteSelectListner != null) {
            mColorPalleteSelectListner.OnCustomColorAdded(mColorPaletteList);
        }

    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * widget.
     */
    public ArrayList<ColorPalette> getColorPallete() {
        return mColorPaletteList;
    }

    public int getSelectedColorpalate() {
        return mSelectedPallete;
    }

}
