/*
 * Draws one palette as six colour circles inside a background layout that can show a selection
 * ring. The views are inflated lazily by initViews on the first call to either colour setter, not
 * in the constructors. setColors spreads one to three colour units across the six circles by
 * repeating them, while setDefaultColors maps six units one to one. Each unit's colour code
 * indexes CommonConstant.colors to pick the drawable. An empty unit list sets every circle to the
 * transparent drawable.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.common.CommonConstant;
import com.selnotra.widgetlib.widgets.model.ColorPaletteUnit;

import java.util.ArrayList;

public class WidgetColorPalette extends LinearLayout {
    /**
     * Both colour setters assign all six circles.
     */
    private ImageView mCircleOne, mCircleTwo, mCircleThree, mCircleFour, mCircleFive, mCircleSix;
    private ConstraintLayout mColorlayout;
    /**
     * The list sizes that the switch in setColors handles.
     */
    private static final int ONE_COLOR_SELECTED = 1;
    private static final int TWO_COLOR_SELECTED = 2;
    private static final int THREE_COLOR_SELECTED = 3;

    public WidgetColorPalette(Context context) {
        super(context);
    }

    public WidgetColorPalette(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WidgetColorPalette(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

    }

    /**
     * Inflates only once: once mCircleOne is set, repeat calls from the setters return at once.
     * The constructors don't call this, so the child views exist only after the first setColors or
     * setDefaultColors.
     */
    public void initViews(Context context) {
        if (mCircleOne != null) {
            return;
        }
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_color_palette, this);
        mCircleOne = (ImageView) rootView.findViewById(R.id.colorone);
        mCircleTwo = (ImageView) rootView.findViewById(R.id.colortwo);
        mCircleThree = (ImageView) rootView.findViewById(R.id.colorthree);
        mCircleFour = (ImageView) rootView.findViewById(R.id.colorfour);
        mCircleFive = (ImageView) rootView.findViewById(R.id.colorfive);
        mCircleSix = (ImageView) rootView.findViewById(R.id.colorsix);
        mColorlayout = (ConstraintLayout) rootView.findViewById(R.id.colorpalletlayout);
    }

    /**
     * Has no effect until initViews has run, because mColorlayout stays null until then. Selected
     * shows the blue-bordered background; otherwise the transparent one.
     */
    public void setCircle(Boolean isSelected) {
        if (mColorlayout != null) {
            if (isSelected) {
                mColorlayout.setBackground(getResources().getDrawable(R.drawable.bg_colorpallete_bluebordered_circle));

            } else {

                mColorlayout.setBackground(getResources().getDrawable(R.drawable.transperantcircle_20dp));

            }
        }
    }

    /**
     * Cycles the units over the six circles, so unit indexes run 0 to n-1 and then repeat.
     * Example: two units A and B give A, B, A, B, A, B; three give A, B, C, A, B, C. With more
     * than three units no case matches and the circles keep their previous images.
     */
    public void setColors(Context context, ArrayList<ColorPaletteUnit> colorList) {
        initViews(context);

        if (colorList.size() > 0) {//to check that color is present
            switch (colorList.size()) {

                case ONE_COLOR_SELECTED: { // to provide color to all view when only one color present

                    mCircleOne.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleTwo.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleThree.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleFour.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleFive.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleSix.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);

                    break;
                }
                case TWO_COLOR_SELECTED: { // to provide color to all view when two color present
                    mCircleOne.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleTwo.setImageResource(CommonConstant.colors[colorList.get(1).getColorcode()]);
                    mCircleThree.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleFour.setImageResource(CommonConstant.colors[colorList.get(1).getColorcode()]);
                    mCircleFive.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleSix.setImageResource(CommonConstant.colors[colorList.get(1).getColorcode()]);


                    break;
                }

                case THREE_COLOR_SELECTED: { //to provide color to all view when three color present
                    mCircleOne.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleTwo.setImageResource(CommonConstant.colors[colorList.get(1).getColorcode()]);
                    mCircleThree.setImageResource(CommonConstant.colors[colorList.get(2).getColorcode()]);
                    mCircleFour.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
                    mCircleFive.setImageResource(CommonConstant.colors[colorList.get(1).getColorcode()]);
                    mCircleSix.setImageResource(CommonConstant.colors[colorList.get(2).getColorcode()]);

                    break;
                }

            }
        } else {    //to set default image when color is not present
            mCircleOne.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleTwo.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleThree.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleFour.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleFive.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleSix.setImageResource(R.drawable.transperantcircle_20dp);
        }
    }

    /**
     * Maps the first six units one to one onto the circles. A non-empty list must hold at least
     * six units, since indexes 0 to 5 are read; units past the sixth are ignored.
     */
    public void setDefaultColors(Context context, ArrayList<ColorPaletteUnit> colorList) {
        initViews(context);

        if (colorList.size() > 0) {

            mCircleOne.setImageResource(CommonConstant.colors[colorList.get(0).getColorcode()]);
            mCircleTwo.setImageResource(CommonConstant.colors[colorList.get(1).getColorcode()]);
            mCircleThree.setImageResource(CommonConstant.colors[colorList.get(2).getColorcode()]);
            mCircleFour.setImageResource(CommonConstant.colors[colorList.get(3).getColorcode()]);
            mCircleFive.setImageResource(CommonConstant.colors[colorList.get(4).getColorcode()]);
            mCircleSix.setImageResource(CommonConstant.colors[colorList.get(5).getColorcode()]);

        } else {    //to set default image when color is not present
            mCircleOne.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleTwo.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleThree.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleFour.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleFive.setImageResource(R.drawable.transperantcircle_20dp);
            mCircleSix.setImageResource(R.drawable.transperantcircle_20dp);
        }
    }

}
