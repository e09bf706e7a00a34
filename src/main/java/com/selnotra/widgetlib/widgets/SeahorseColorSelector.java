/*
 * Builds a horizontal row of palette views from a list of ColorPalette, one view per entry, and
 * keeps track of one selected index. setContolVisible rebuilds every child and then applies the
 * stored index again, so a selection made before a rebuild carries over. setSelectedColorPalette
 * marks both the view (setCircle) and the model (setSelected), which keeps the two lists in step.
 * A tap selects its own index, then passes that index and the whole current list to the listener
 * if one is set.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.widgets.model.ColorPalette;

import java.util.ArrayList;

/**
 * The seahorse's light colour palettes in a row: NO_OF_COLORS palettes, the last one the custom
 * palette. A tap on a palette selects it and reports it to the ColorPalleteSelectListner.
 */
public class SeahorseColorSelector extends LinearLayout {
    public static final int NO_OF_COLORS = 5;

    private final ArrayList<WidgetColorPalette> mPaletteViews = new ArrayList<>();
    private ArrayList<ColorPalette> mColorPalettes = new ArrayList<>();
    private ColorPalleteSelectListner mListener;
    /**
     * -1 means nothing is selected: no loop index equals it in setSelectedColorPalette, so every
     * palette is drawn unselected.
     */
    private int mSelected = -1;

    public interface ColorPalleteSelectListner {
        void OnColorPalleteChanged(int selectedPalette, ArrayList<ColorPalette> colorPalette);

        void OnCustomColorAdded(ArrayList<ColorPalette> colorPalette);
    }

    public SeahorseColorSelector(Context context) {
        super(context);
    }

    public SeahorseColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorPalleteSelectListner(ColorPalleteSelectListner listener) {
        mListener = listener;
    }

    /**
     * Shows these palettes, each filled with its colours.
     */
    public void setContolVisible(ArrayList<ColorPalette> colorPalettes) {
        // The list itself is kept, not a copy, and this same object gets its setSelected flags
        // changed and is handed to the listener.
        mColorPalettes = colorPalettes;
        removeAllViews();
        mPaletteViews.clear();
        for (int i = 0; i < colorPalettes.size(); i++) {
            // A per-iteration copy of i for the click lambda, which can only capture an
            // effectively final value.
            final int position = i;
            WidgetColorPalette paletteView = new WidgetColorPalette(getContext());
            paletteView.setColors(getContext(), colorPalettes.get(i).getColorunits());
            paletteView.setOnClickListener(v -> {
                setSelectedColorPalette(position);
                if (mListener != null) {
                    mListener.OnColorPalleteChanged(position, mColorPalettes);
                }
            });
            // Width 0 with weight 1 splits the row evenly, so five palettes each take a fifth of
            // the width.
            addView(paletteView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mPaletteViews.add(paletteView);
        }
        // Applies the previous index to the new views; if the new list is shorter than that index,
        // no palette is marked.
        setSelectedColorPalette(mSelected);
    }

    public void setSelectedColorPalette(int position) {
        mSelected = position;
        // Loops over the views and indexes mColorPalettes with the same i, so the two lists must
        // have the same length, as setContolVisible builds them. Before any palettes are set, this
        // only stores the index.
        for (int i = 0; i < mPaletteViews.size(); i++) {
            mPaletteViews.get(i).setCircle(i == position);
            mColorPalettes.get(i).setSelected(i == position);
        }
    }
}
