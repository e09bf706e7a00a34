/*
 * Draws a step indicator. Each label gets an equal-width slot, with a circle at the slot's centre
 * on a bar one third of the way down, a segment from the previous circle, and the label text at
 * the bottom. The setters only store values and return the view for chaining. Nothing is redrawn
 * until drawView() calls invalidate(), which schedules onDraw. Colours are 0, which is
 * transparent, until they are set.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of steps, one per label, on a bar: the bar and labels up to the completed position in the
 * progress and label colours, the rest in the bar colour. Set up by the chained setters, then
 * drawView().
 */
public class StepsView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mLabels = new String[0];
    /**
     * Defaults to 0, so the first step counts as done until this is changed; -1 would mark none of
     * the steps.
     */
    private int mCompletedPosition;
    private int mBarColor;
    private int mProgressColor;
    private int mLabelColor;

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre alignment makes the x given to drawText the middle of the label, lined up with
        // the circle.
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 12sp to pixels, so the labels follow the user's font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public StepsView setCompletedPosition(int completedPosition) {
        mCompletedPosition = completedPosition;
        return this;
    }

    public StepsView setBarColorIndicator(int barColor) {
        mBarColor = barColor;
        return this;
    }

    public StepsView setLabels(String[] labels) {
        mLabels = labels;
        return this;
    }

    public StepsView setProgressColorIndicator(int progressColor) {
        mProgressColor = progressColor;
        return this;
    }

    public StepsView setLabelColorIndicator(int labelColor) {
        mLabelColor = labelColor;
        return this;
    }

    public void drawView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLabels.length == 0) {
            return;
        }
        // Example: width 300 and 3 labels give a step of 100 and centres at 50, 150 and 250.
        // Height 90 puts the bar at y 30, with circles of radius 15 and a stroke of 7.5.
        float step = getWidth() / (float) mLabels.length;
        float barY = getHeight() / 3f;
        float radius = barY / 2;
        mPaint.setStrokeWidth(radius / 2);
        for (int i = 0; i < mLabels.length; i++) {
            float x = step * i + step / 2;
            boolean done = i <= mCompletedPosition;
            mPaint.setColor(done ? mProgressColor : mBarColor);
            if (i > 0) {
                // The segment into step i runs from the previous centre to this one and takes step
                // i's colour, so the bar is filled up to and including the completed step.
                canvas.drawLine(x - step, barY, x, barY, mPaint);
            }
            canvas.drawCircle(x, barY, radius, mPaint);
            mPaint.setColor(done ? mLabelColor : mBarColor);
            // Raising the baseline by the descent keeps letters with descenders inside the view.
            canvas.drawText(mLabels[i], x, getHeight() - mPaint.descent(), mPaint);
        }
    }
}
