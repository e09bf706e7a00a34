/*
 * Draws an outlined battery body with a small terminal at its right end and fills the body from
 * the left in proportion to a 0–100 level.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery icon filled to the device's battery level (percent); red at 20% and below.
 */
public class BatteryDisplay extends View {
    private static final int LOW_LEVEL = 20;
    private final Paint mOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLevel;

    public BatteryDisplay(Context context) {
        this(context, null);
    }

    public BatteryDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutline.setStyle(Paint.Style.STROKE);
        // Outline width is 2 dp converted to pixels, for example 6 px at density 3; every other
        // coordinate is measured in multiples of it.
        mOutline.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mOutline.setColor(Color.DKGRAY);
    }

    public void setBatteryDisplay(int level) {
        // Clamps to 0..100, so 150 draws full and -5 draws empty; invalidate() asks for onDraw
        // again.
        mLevel = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mOutline.getStrokeWidth();
        float right = getWidth() - 2 * stroke;
        canvas.drawRect(stroke, stroke, right, getHeight() - stroke, mOutline);
        canvas.drawRect(right, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, mOutline);
        mFill.setColor(mLevel <= LOW_LEVEL ? Color.RED : Color.rgb(0x2e, 0x9d, 0x4f));
        // The fill starts inside the outline at 2·stroke; with width 100 and stroke 2, right is
        // 96, and 50% fills from 4 to 4 + 90·0.5 = 49.
        canvas.drawRect(2 * stroke, 2 * stroke, 2 * stroke + (right - 3 * stroke) * mLevel / 100f, getHeight() - 2 * stroke, mFill);
    }
}
