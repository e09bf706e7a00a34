/*
 * Bottom-sheet color picker for one entry of the shared palette list, picked by the position
 * argument and drawn from the ds_fragment_color_picker layout with six color circles. onCreateView
 * copies that entry's colors into a working list and paints six preview slots. Color taps route
 * through onClick to fillcolor, which keeps the latest three picks and repaints. Done runs
 * saveandclose, writing picks into the shared list and storing it via ColorPalletList before
 * dismissing; Clear all resets the preview and the stored entry without closing. Any dismissal
 * calls the ColorCallbackListener with true.
 */
package com.selnotra.widgetlib.widgets.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.common.CommonConstant;
import com.selnotra.widgetlib.widgets.listners.ColorCallbackListener;
import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.ColorPaletteUnit;
import com.selnotra.widgetlib.widgets.model.ColorPalletList;
import com.ellalin.common.utils.LogUtil;

import java.util.ArrayList;

public class DSColorPickerFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = DSColorPickerFragment.class.getSimpleName();

    private View mView;
    /**
     * Shared list from ColorPalletList; saveandclose may swap in a new list when the fetched one
     * is empty.
     */
    private ArrayList<ColorPalette> mColorlist;
    /**
     * Palette under edit; the same object as mColorlist.get(mPosition) when that index exists,
     * else a fresh palette.
     */
    private ColorPalette mColorpallete;
    private ImageView mColorOne;
    private ImageView mColorTwo;
    private ImageView mColorThree;
    private ImageView mColorFour;
    private ImageView mColorFive;
    private ImageView mColorSix;
    /**
     * Preview slots one through six in order, indexed 0 to 5 by the paint loops.
     */
    private ArrayList<ImageView> mCircleViewList = new ArrayList<>();
    private int mPosition;
    private ImageView mCircleGreen;
    private ImageView mCircleLightblue;
    private ImageView mCircleBlue;
    private ImageView mCircleRed;
    private ImageView mCircleSandle;
    private ImageView mCircleYellow;
    private ColorCallbackListener mColorCallbackListener;
    /**
     * Working picks, capped at three by fillcolor; preview slot i shows entry i % size.
     */
    private ArrayList<ColorPaletteUnit> mColorunitList;
    private Button mButtonDone;
    private TextView mButtonClearAll;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog exists, hence onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ControlBottomDialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal path, including back or swipe, ends here and reports true.
        if (mColorCallbackListener != null) {
            mColorCallbackListener.onDoneClicked(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ds_fragment_color_picker,container, false);
        // A missing POSITION key reads as 0 from the Bundle.
        mPosition= getArguments().getInt(CommonConstant.POSITION);
        mColorOne = (ImageView) mView.findViewById(R.id.colorone);
        mColorTwo = (ImageView) mView.findViewById(R.id.colortwo);
        mColorThree = (ImageView) mView.findViewById(R.id.colorthree);
        mColorFour = (ImageView) mView.findViewById(R.id.colorfour);
        mColorFive = (ImageView) mView.findViewById(R.id.colorfive);
        mColorSix = (ImageView) mView.findViewById(R.id.colorsix);
        mCircleGreen = (ImageView) mView.findViewById(R.id.circlegreen);
        mCircleLightblue = (ImageView) mView.findViewById(R.id.circlelightblue);
        mCircleBlue = (ImageView) mView.findViewById(R.id.circleblue);
        mCircleRed = (ImageView) mView.findViewById(R.id.circlered);
        mCircleSandle = (ImageView) mView.findViewById(R.id.circlesandle);
        mCircleYellow = (ImageView) mView.findViewById(R.id.circleyellow);
        mButtonClearAll = (TextView) mView.findViewById(R.id.btn_clearall);
        mButtonDone = (Button) mView.findViewById(R.id.btn_done);
        mCircleViewList.add(mColorOne);
        mCircleViewList.add(mColorTwo);
        mCircleViewList.add(mColorThree);
        mCircleViewList.add(mColorFour);
        mCircleViewList.add(mColorFive);
        mCircleViewList.add(mColorSix);

        mColorlist = ColorPalletList.getColorPalletelist();
        // Only an index inside the list refers to a stored palette; anything else edits a new one.
        if (mColorlist.size() > mPosition) {
            mColorpallete = mColorlist.get(mPosition);
            // A copy of the stored units, so taps change nothing stored until Done.
            mColorunitList = new ArrayList<>(mColorlist.get(mPosition).getColorunits());
            if (mColorunitList.size() > 0) {
                int mColorSize = mColorunitList.size();
                for (int i = 0; i < 6; i++) {
                    // One stored unit fills all six slots; three units X, Y, Z give X, Y, Z, X, Y,
                    // Z.
                    mCircleViewList.get(i).setImageResource(CommonConstant.colors[mColorunitList.get(i % mColorSize).getColorcode()]);
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    mCircleViewList.get(i).setImageResource(CommonConstant.trans_color);
                }
            }
        } else {
            // A fresh palette starts unfilled and empty; the preview slots are left as the layout
            // draws them.
            mColorpallete = new ColorPalette();
            mColorpallete.setIsfilled(false);
            mColorunitList = new ArrayList<>();
            mColorpallete.setColorunits(mColorunitList);
        }

        mCircleGreen.setOnClickListener(this);
        mCircleYellow.setOnClickListener(this);
        mCircleBlue.setOnClickListener(this);
        mCircleLightblue.setOnClickListener(this);
        mCircleRed.setOnClickListener(this);
        mCircleSandle.setOnClickListener(this);
        mButtonDone.setOnClickListener(this);
        mButtonClearAll.setOnClickListener(this);

        return mView;

    }

    // Keeps at most three colors and repeats them across the six preview slots.
    private void fillcolor(int color) {
        // When full, the oldest pick goes: with X, Y, Z and a new W the list becomes Y, Z, W.
        if (mColorunitList.size() >= 3)
            mColorunitList.remove(0);
        ColorPaletteUnit mColorPaletUnit = new ColorPaletteUnit(color, true);
        mColorunitList.add(mColorPaletUnit);
        int mColorSize = mColorunitList.size();
        for (int i = 0; i < 6; i++) {
            mCircleViewList.get(i).setImageResource(CommonConstant.colors[mColorunitList.get(i % mColorSize).getColorcode()]);
        }
    }

    private void saveandclose() {
        // An empty pick list writes nothing and only closes.
        if (mColorunitList.size() > 0) {
            mColorpallete.setColorunits(mColorunitList);
            mColorpallete.setIsfilled(true);
            // Existing index: replace its units. Beyond the end of a non-empty list: append,
            // landing at index size(). Empty list: a new list with just this palette.
            if (mColorlist.size() > mPosition) {
                mColorlist.get(mPosition).setColorunits(mColorunitList);
            } else if (mColorlist.size() > 0) {
                mColorlist.add(mColorpallete);
            } else {
                mColorlist = new ArrayList<>();
                mColorlist.add(mColorpallete);
            }
            // Pushes the list back to ColorPalletList for later readers.
            ColorPalletList.setColorPalletelist(mColorlist);
        } else {
            LogUtil.debug(TAG, "no colors selected");
        }
        // Goes through onDismiss, so the listener fires after a save too.
        dismiss();
    }

    private void clearallColors() {
        for (int i = 0; i < 6; i++) {
            mCircleViewList.get(i).setImageResource(CommonConstant.trans_color);
        }
        // Applied at once without waiting for Done; a later Done with no picks leaves the palette
        // cleared.
        mColorpallete.setIsfilled(false);
        mColorunitList = new ArrayList<ColorPaletteUnit>();
        // A position with no stored entry has nothing to clear beyond the working state.
        if (mColorlist.size() > 0 && mColorlist.size() > mPosition) {
            mColorlist.get(mPosition).setColorunits(new ArrayList<ColorPaletteUnit>());
            mColorlist.get(mPosition).setIsfilled(false);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Arguments are indices into CommonConstant.colors.
        if (id == R.id.circlegreen) {
            fillcolor(0);
        } else if (id == R.id.circlered) {
            fillcolor(3);
        } else if (id == R.id.circleblue) {
            fillcolor(2);
        } else if (id == R.id.circlesandle) {
            fillcolor(4);
        } else if (id == R.id.circlelightblue) {
            fillcolor(1);
        } else if (id == R.id.circleyellow) {
            fillcolor(9);
        }

        // Checked apart from the color chain; Clear all keeps the sheet open.
        if (id == R.id.btn_done) {
            saveandclose();
        }
        if (id == R.id.btn_clearall) {
            clearallColors();
        }
    }

    /**
     * Needed before dismissal for onDismiss to report anything.
     */
    public void setColorChangeListner(ColorCallbackListener mColorChangeListener) {
        this.mColorCallbackListener = mColorChangeListener;
    }
}
