/*
 * Draws a round indicator for a custom color made of three palette colors, as a button. A white
 * disk is drawn inside an optional colored selection ring, and colored dots sit on a circle around
 * the center. In THREE mode each color gets one dot. In SIX mode each color gets two adjacent
 * dots. Subclasses supply the actual paints through borderPaintForColor and fillPaintForColor. The
 * setters swap paints or flags and call invalidate, and onDraw reads that state on every redraw.
 */
package com.dalvilor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Draws an indicator that shows the color contents of a CustomColor.
 */
public abstract class CustomColorSelectionIndicatorView extends AppCompatButton {
    /**
     * Palette names with nine values. Subclasses turn each value into paints, so a new value needs
     * a case in both subclass switches, or it gets a Paint whose color was never set.
     */
    public enum COLOR {
        GRAY,
        RED,
        ORANGE,
        YELLOW,
        GREEN,
        BLUE,
        PURPLE,
        WHITE,
        PINK
    }

    /**
     * THREE draws one dot per color slot. SIX draws two neighboring dots per slot, still using
     * only the three colors.
     */
    public enum COLORINDICATORCOUNT {
        THREE,
        SIX
    }

    /**
     * Each of the three color slots holds a fill paint and a border paint, and setColor1/2/3
     * replace both together. Position 1 is the top dot, 2 is lower right and 3 is lower left.
     */
    private Paint mColor1FillPaint;
    private Paint mColor1BorderPaint;
    private Paint mColor2FillPaint;
    private Paint mColor2BorderPaint;
    private Paint mColor3FillPaint;
    private Paint mColor3BorderPaint;
    /**
     * mSelectedPaint fills the full-width circle that shows as a ring around the white disk.
     * mWhitePaint fills that disk.
     */
    private Paint mSelectedPaint;
    private Paint mWhitePaint;
    /**
     * mIsSelected is set only through setSelected and decides whether the selection ring is drawn.
     */
    private boolean mIsSelected = false;
    private COLORINDICATORCOUNT mColorIndicatorCount = COLORINDICATORCOUNT.THREE;

    /**
     * The abstract paint methods are called here, from the superclass constructor, so a subclass
     * implementation runs before the subclass's own field initializers. It must not rely on those
     * fields. All three slots start as GRAY.
     */
    public CustomColorSelectionIndicatorView(Context context) {
        super(context);

        mSelectedPaint = new Paint();
        mSelectedPaint.setARGB(255, 191, 215, 100);
        mWhitePaint = new Paint();
        mWhitePaint.setARGB(255, 252, 254, 255);

        mColor1BorderPaint = borderPaintForColor(COLOR.GRAY);
        mColor1FillPaint = fillPaintForColor(COLOR.GRAY);
        mColor2BorderPaint = borderPaintForColor(COLOR.GRAY);
        mColor2FillPaint = fillPaintForColor(COLOR.GRAY);
        mColor3BorderPaint = borderPaintForColor(COLOR.GRAY);
        mColor3FillPaint = fillPaintForColor(COLOR.GRAY);
    }

    /**
     * Does the same setup as the one-argument constructor, so changes to one need to be copied to
     * the other.
     */
    public CustomColorSelectionIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSelectedPaint = new Paint();
        mSelectedPaint.setARGB(255, 191, 215, 100);
        mWhitePaint = new Paint();
        mWhitePaint.setARGB(255, 252, 254, 255);

        mColor1BorderPaint = borderPaintForColor(COLOR.GRAY);
        mColor1FillPaint = fillPaintForColor(COLOR.GRAY);
        mColor2BorderPaint = borderPaintForColor(COLOR.GRAY);
        mColor2FillPaint = fillPaintForColor(COLOR.GRAY);
        mColor3BorderPaint = borderPaintForColor(COLOR.GRAY);
        mColor3FillPaint = fillPaintForColor(COLOR.GRAY);
    }

    /**
     * Disabled indicators are dimmed to 65% opacity.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        this.setAlpha(isEnabled ? 1.0f : 0.65f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final double CIRCLE_PI = Math.PI;

        // Sizes scale with the view width. At a width of 184 the ring is 38 pixels, the halved
        // inset is 19, and actualWidth becomes 184 - 38 = 146.
        float selectedBorderWidth = (float) (38.0 * this.getWidth() / 184.0);
        // Half of the selection ring width is used as the inset.
        selectedBorderWidth = selectedBorderWidth / 2;
        float actualWidth = (float) (this.getWidth() - selectedBorderWidth * 2);

        // Radius of each color circle.
        float radiusInset;
        if (mColorIndicatorCount == COLORINDICATORCOUNT.THREE) {
            // At actualWidth 146, THREE gives a radius of 60*146/142/2 ≈ 30.8 and SIX gives
            // 45*146/146/2 = 22.5. SIX uses smaller dots so six of them fit.
            radiusInset = (float) (60.0 * actualWidth / 142.0 / 2.0);
        } else {
            radiusInset = (float) (45.0 * actualWidth / 146.0 / 2.0);
        }

        float centerOffsetMultiplier;
        if (mColorIndicatorCount == COLORINDICATORCOUNT.THREE) {
            // At actualWidth 146, dot centers sit 36.5 from the middle for THREE and about 45.3
            // for SIX.
            centerOffsetMultiplier = 0.25f;
        } else {
            centerOffsetMultiplier = 0.31f;
        }
        float centerOffset = (float) (actualWidth * centerOffsetMultiplier);
        float centerX = (float) (this.getWidth() / 2.0);
        float centerY = (float) (this.getHeight() / 2.0);

        // Draw the background the selection color.
        if (mIsSelected) {
            // The white disk drawn next has a radius that is smaller by selectedBorderWidth, so
            // only an outer band of the selection color stays visible. The integer divisions here
            // round odd sizes down.
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2, mSelectedPaint);
        }

        // Inset white circle within selection background circle.
        canvas.drawCircle(this.getWidth() / 2 , this.getHeight() / 2, this.getWidth() / 2 - selectedBorderWidth, mWhitePaint);

        // Start Position 0 / First Color in CustomColor.
        // Fill color circle.
        float colorCircleX = (float) (centerX + centerOffset * Math.cos(-CIRCLE_PI / 2.0));
        // An angle of -π/2 puts the dot straight above the center, because screen y grows
        // downward.
        float colorCircleY = (float) (centerY + centerOffset * Math.sin(-CIRCLE_PI / 2.0));
        if (mColorIndicatorCount == COLORINDICATORCOUNT.THREE) {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor1FillPaint);
        } else {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor1FillPaint);
            // In SIX mode the second dot for color 1 sits at -π/6, which is upper right.
            colorCircleX = (float) (centerX + centerOffset * Math.cos(-CIRCLE_PI / 6.0));
            colorCircleY = (float) (centerY + centerOffset * Math.sin(-CIRCLE_PI / 6.0));
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor1FillPaint);
        }
        // Color circle border.
        colorCircleX = (float) (centerX + centerOffset * Math.cos(-CIRCLE_PI / 2.0));
        colorCircleY = (float) (centerY + centerOffset * Math.sin(-CIRCLE_PI / 2.0));
        // Borders are drawn after fills so the outline stays on top. The position is recomputed
        // because colorCircleX/Y were moved in SIX mode.
        if (mColorIndicatorCount == COLORINDICATORCOUNT.THREE) {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor1BorderPaint);
        } else {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor1BorderPaint);
            colorCircleX = (float) (centerX + centerOffset * Math.cos(-CIRCLE_PI / 6.0));
            colorCircleY = (float) (centerY + centerOffset * Math.sin(-CIRCLE_PI / 6.0));
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor1BorderPaint);
        }

        // Start Position 1 / Second Color in CustomColor.
        // Fill color circle.
        colorCircleX = (float) (centerX + centerOffset * Math.cos(CIRCLE_PI / 6.0));
        // An angle of π/6 is lower right. In SIX mode color 2 also gets the dot at π/2, straight
        // below the center.
        colorCircleY = (float) (centerY + centerOffset * Math.sin(CIRCLE_PI / 6.0));
        if (mColorIndicatorCount == COLORINDICATORCOUNT.THREE) {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor2FillPaint);
        } else {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor2FillPaint);
            colorCircleX = (float)(centerX + centerOffset * Math.cos(CIRCLE_PI / 2.0));
            colorCircleY = (float)(centerY + centerOffset * Math.sin(CIRCLE_PI / 2.0));
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor2FillPaint);
        }
        // Color circle border.
        colorCircleX = (float) (centerX + centerOffset * Math.cos(CIRCLE_PI / 6.0));
        colorCircleY = (float) (centerY + centerOffset * Math.sin(CIRCLE_PI / 6.0));
        if (mColorIndicatorCount == COLORINDICATORCOUNT.THREE) {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor2BorderPaint);
        } else {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor2BorderPaint);
            colorCircleX = (float) (centerX + centerOffset * Math.cos(CIRCLE_PI / 2.0));
            colorCircleY = (float) (centerY + centerOffset * Math.sin(CIRCLE_PI / 2.0));
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor2BorderPaint);
        }

        // Start Position 2 / Third Color in CustomColor.
        // Fill color circle.
        colorCircleX = (float) (centerX + centerOffset * Math.cos(5.0 * CIRCLE_PI / 6.0));
        // An angle of 5π/6 is lower left. In SIX mode color 3 also gets 7π/6, upper left, which
        // closes the ring of six dots.
        colorCircleY = (float) (centerY + centerOffset * Math.sin(5.0 * CIRCLE_PI / 6.0));
        if (mColorIndicatorCount == COLORINDICATORCOUNT.THREE) {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor3FillPaint);
        } else {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor3FillPaint);
            colorCircleX = (float)(centerX + centerOffset * Math.cos(7.0 * CIRCLE_PI / 6.0));
            colorCircleY = (float)(centerY + centerOffset * Math.sin(7.0 * CIRCLE_PI / 6.0));
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor3FillPaint);
        }
        // Color circle border.
        colorCircleX = (float) (centerX + centerOffset * Math.cos(5.0 * CIRCLE_PI / 6.0));
        colorCircleY = (float) (centerY + centerOffset * Math.sin(5.0 * CIRCLE_PI / 6.0));
        if (mColorIndicatorCount == COLORINDICATORCOUNT.THREE) {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor3BorderPaint);
        } else {
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor3BorderPaint);
            colorCircleX = (float)(centerX + centerOffset * Math.cos(7.0 * CIRCLE_PI / 6.0));
            colorCircleY = (float)(centerY + centerOffset * Math.sin(7.0 * CIRCLE_PI / 6.0));
            canvas.drawCircle(colorCircleX, colorCircleY, radiusInset, mColor3BorderPaint);
        }

    }

    /**
     * Like the color setters this invalidates, so the new count appears on the next redraw.
     */
    public void setColorIndicatorCount(COLORINDICATORCOUNT colorIndicatorCount) {
        mColorIndicatorCount = colorIndicatorCount;

        invalidate();
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Only stores the flag that onDraw uses for the ring, then redraws. The superclass's
        // selected state is not updated here.
        mIsSelected = isSelected;

        invalidate();
    }

    /**
     * Asks the subclass for fresh paints on each call and redraws. The same replace-and-invalidate
     * pattern holds for setColor2 and setColor3.
     */
    public void setColor1(COLOR color) {
        mColor1BorderPaint = borderPaintForColor(color);
        mColor1FillPaint = fillPaintForColor(color);

        invalidate();
    }

    public void setColor2(COLOR color) {
        mColor2BorderPaint = borderPaintForColor(color);
        mColor2FillPaint = fillPaintForColor(color);

        invalidate();
    }

    public void setColor3(COLOR color) {
        mColor3BorderPaint = borderPaintForColor(color);
        mColor3FillPaint = fillPaintForColor(color);

        invalidate();
    }

    /**
     * The returned paint is passed directly to drawCircle with the same radius as the fill. A
     * stroke style makes it an outline, while a fill style would cover the fill dot.
     */
    protected abstract Paint borderPaintForColor(COLOR color);

    protected abstract Paint fillPaintForColor(COLOR color);
}
