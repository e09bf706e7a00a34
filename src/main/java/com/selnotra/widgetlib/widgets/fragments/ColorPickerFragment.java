/*
 * Shows a bottom-sheet color picker for one palette in the shared list from ColorPalletList,
 * chosen by the position argument. onCreateView copies that palette's colors into a working list
 * and paints six preview circles from it. Taps on the eight color circles go through onClick to
 * fillcolor, which keeps up to three picks and repaints the preview. Done runs saveandclose to
 * write the picks into the shared list and dismiss, while Clear all empties the preview and the
 * stored palette at once. Every dismissal, by Done or otherwise, reports to the registered
 * ColorCallbackListener.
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

public class ColorPickerFragment extends BottomSheetDialogFragment implements View.OnClickListener {


    private static final String TAG = ColorPickerFragment.class.getSimpleName();
    private View mView;
    /**
     * Palette being edited: the stored list entry when the position exists, otherwise a new
     * unfilled palette built in onCreateView.
     */
    private  ColorPalette mColorpallete;
    private ImageView mColorOne;
    private ImageView mColorTwo;
    private ImageView mColorThree;
    private ImageView mColorFour;
    private ImageView mColorFive;
    private ImageView mColorSix;
    /**
     * The six preview slots in order one to six; the fill loops index it 0 to 5 and rely on this
     * order.
     */
    private   ArrayList<ImageView> mCircleViewList=new ArrayList<>();
    /**
     * Index of the edited palette within the shared list, read from the fragment arguments.
     */
    private int mPosition;
    private ImageView mCircleWhite;
    private ImageView mCircleLightblue;
    private ImageView mCircleBlue;
    private ImageView mCircleRed;
    private ImageView mCircleSandle;
    private ImageView mCircleLightgreen;
    private ImageView mCirclePink;
    private ImageView mCircleYellow;
    /**
     * Shared palette list fetched from ColorPalletList; saveandclose may replace it with a new
     * list before storing it back.
     */
    private ArrayList<ColorPalette> mColorlist;
    private ColorCallbackListener mColorCallbackListener;
    /**
     * Working list of picked colors, at most three entries after fillcolor; preview slot i shows
     * entry i modulo its size.
     */
    private ArrayList<ColorPaletteUnit> mColorunitList;
    private Button mButtonDone;
    private TextView mButtonClearAll;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it belongs in onCreate rather than
        // onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ControlBottomDialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires on every dismissal, including a swipe or back press as well as Done, and always
        // passes true.
        if(mColorCallbackListener!=null){
            mColorCallbackListener.onDoneClicked(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_color_picker,container,false);
        // Bundle.getInt returns 0 when POSITION is absent, so the first palette is edited in that
        // case.
        mPosition= getArguments().getInt(CommonConstant.POSITION);
        mColorOne = (ImageView) mView.findViewById(R.id.colorone);
        mColorTwo = (ImageView) mView.findViewById(R.id.colortwo);
        mColorThree=(ImageView)mView.findViewById(R.id.colorthree);
        mColorFour=(ImageView)mView.findViewById(R.id.colorfour);
        mColorFive=(ImageView)mView.findViewById(R.id.colorfive);
        mColorSix=(ImageView)mView.findViewById(R.id.colorsix);
        mCircleWhite=(ImageView)mView.findViewById(R.id.circlewhite);
        mCircleLightblue=(ImageView)mView.findViewById(R.id.circlelightblue);
        mCircleBlue=(ImageView)mView.findViewById(R.id.circleblue);
        mCircleRed=(ImageView)mView.findViewById(R.id.circlered);
        mCircleSandle=(ImageView)mView.findViewById(R.id.circlesandle);
        mCircleLightgreen=(ImageView)mView.findViewById(R.id.circlelightgreen);
        mCirclePink=(ImageView)mView.findViewById(R.id.circlepink);
        mCircleYellow=(ImageView)mView.findViewById(R.id.circleyellow);
        mButtonClearAll=(TextView)mView.findViewById(R.id.btn_clearall);
        mButtonDone=(Button)mView.findViewById(R.id.btn_done);
        // Added in slot order so index i in the loops below maps to preview circle i+1.
        mCircleViewList.add(mColorOne);
        mCircleViewList.add(mColorTwo);
        mCircleViewList.add(mColorThree);
        mCircleViewList.add(mColorFour);
        mCircleViewList.add(mColorFive);
        mCircleViewList.add(mColorSix);

        mColorlist= ColorPalletList.getColorPalletelist();
        // A position inside the list edits that entry; otherwise a fresh palette is started that
        // saveandclose will add to the list.
        if(mColorlist.size()>mPosition){
            mColorpallete=mColorlist.get(mPosition);
            // Copies the stored units so picks do not reach the stored palette until Done writes
            // them back.
            mColorunitList=new ArrayList<>(mColorlist.get(mPosition).getColorunits());
            if(mColorunitList.size()>0){
                int mColorSize=mColorunitList.size();
                for(int i=0; i < 6; i++) {
                    // Repeats the stored colors across six slots; with two units the slots show
                    // units 0, 1, 0, 1, 0, 1.
                    mCircleViewList.get(i).setImageResource(CommonConstant.colors[mColorunitList.get(i%mColorSize).getColorcode()]);
                }
            }
            else{
                // An existing palette with no units shows six transparent slots.
                for(int i=0; i < 6; i++) {
                    mCircleViewList.get(i).setImageResource(CommonConstant.trans_color);
                }
            }
        }
        else{
            // No preview painting happens here, so the slots keep what the layout gives them until
            // a color is picked.
            mColorpallete=new ColorPalette();
            mColorpallete.setIsfilled(false);
            mColorunitList=new ArrayList<>();
            mColorpallete.setColorunits(mColorunitList);
        }

        mCircleWhite.setOnClickListener(this);
        mCircleLightgreen.setOnClickListener(this);
        mCircleYellow.setOnClickListener(this);
        mCircleBlue.setOnClickListener(this);
        mCircleLightblue.setOnClickListener(this);
        mCircleRed.setOnClickListener(this);
        mCircleSandle.setOnClickListener(this);
        mCirclePink.setOnClickListener(this);
        mButtonDone.setOnClickListener(this);
        mButtonClearAll.setOnClickListener(this);

        return mView;

    }
    // Keeps at most three colors and repeats them across the six preview slots.
    private void fillcolor(int color){
        // Drops the oldest pick first: picks A, B, C followed by D leave B, C, D.
        if (mColorunitList.size() >= 3)
            mColorunitList.remove(0);
        ColorPaletteUnit mColorPaletUnit=new ColorPaletteUnit(color,true);
        mColorunitList.add(mColorPaletUnit);
        int mColorSize=mColorunitList.size();
        for (int i=0;i<6;i++){
            // With three picks B, C, D the slots read B, C, D, B, C, D; with one pick all six show
            // it.
            mCircleViewList.get(i).setImageResource(CommonConstant.colors[mColorunitList.get(i%mColorSize).getColorcode()]);
        }
    }

    private void saveandclose(){
        // Nothing is written when no color is picked, but the sheet still closes below.
        if(mColorunitList.size()>0) {
            mColorpallete.setColorunits(mColorunitList);
            // When the position exists mColorpallete is that same list entry, so this marks the
            // stored palette filled.
            mColorpallete.setIsfilled(true);
            // Three cases: overwrite the units at mPosition, append the new palette to the end of
            // a non-empty list, or start a list holding only it. Appending puts it at index
            // size(), which equals mPosition only when the position was exactly one past the end.
            if(mColorlist.size()>mPosition){
                mColorlist.get(mPosition).setColorunits(mColorunitList);
            }else if(mColorlist.size()>0){
                mColorlist.add(mColorpallete);
            }
            else
            {
                mColorlist=new ArrayList<>();
                mColorlist.add(mColorpallete);
            }
            // Stores the list back so later reads of ColorPalletList see the change.
            ColorPalletList.setColorPalletelist(mColorlist);
        }else {
            LogUtil.debug(TAG, "no colors selected");
        }
        // Dismissing goes through onDismiss, which notifies the listener.
        dismiss();
    }

    private void clearallColors(){
        for (int i=0; i < 6; i++) {
            mCircleViewList.get(i).setImageResource(CommonConstant.trans_color);
        }
        // Clearing takes effect on the palette immediately, unlike picks, which wait for Done.
        mColorpallete.setIsfilled(false);
        // A fresh working list, so the next fillcolor starts from zero picks.
        mColorunitList=new ArrayList<ColorPaletteUnit>();
        // Also empties the stored entry when one exists at mPosition; a new unsaved palette has no
        // stored entry to clear.
        if(mColorlist.size()>0 && mColorlist.size()>mPosition){
            mColorlist.get(mPosition).setColorunits(new ArrayList<ColorPaletteUnit>());
            mColorlist.get(mPosition).setIsfilled(false);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Arguments are indices into CommonConstant.colors.
        if (id == R.id.circlewhite) {
            fillcolor(6);
        } else if (id == R.id.circlered) {
            fillcolor(7);
        } else if (id == R.id.circleblue) {
            fillcolor(2);
        } else if (id == R.id.circlesandle) {
            fillcolor(8);
        } else if (id == R.id.circlelightblue) {
            fillcolor(1);
        } else if (id == R.id.circlelightgreen) {
            fillcolor(0);
        } else if (id == R.id.circleyellow) {
            fillcolor(9);
        } else if (id == R.id.circlepink) {
            fillcolor(13);
        }

        // Checked apart from the color chain: Done saves and dismisses, while Clear all only
        // resets and leaves the sheet open.
        if(id ==  R.id.btn_done){
            saveandclose();
        }
        if(id ==  R.id.btn_clearall){
            clearallColors();
        }
    }

    /**
     * Set this before the sheet is dismissed so onDismiss has a listener to call; with none,
     * dismissal reports nothing.
     */
    public void setColorChangeListner(ColorCallbackListener mColorChangeListener) {
        this.mColorCallbackListener=mColorChangeListener;
    }
}
