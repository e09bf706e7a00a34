/*
 * Supplies the concrete paints for the color indicator: an outline paint and a solid paint for
 * each palette value. Each call returns a new Paint. The base class calls these from its
 * constructors and color setters, and their results feed straight into its onDraw.
 */
package com.dalvilor.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Draws an indicator that shows the color contents of a CustomColor.
 */
public class LampSootherCustomColorSelectionIndicatorView extends CustomColorSelectionIndicatorView {
    public LampSootherCustomColorSelectionIndicatorView(Context context) {
        super(context);
    }

    public LampSootherCustomColorSelectionIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Paint borderPaintForColor(COLOR color) {
        Paint paint = new Paint();
        // The stroke style makes this paint draw only the dot outline, on top of the fill drawn
        // first. The stroke width is not set, so the Paint default is used.
        paint.setStyle(Paint.Style.STROKE);
        switch (color) {
            case GRAY:
                paint.setARGB(255, 128, 128, 128);
                break;
            case RED:
                paint.setARGB(255, 206, 33, 42);
                break;
            case ORANGE:
                paint.setARGB(255, 250, 167, 26);
                break;
            case YELLOW:
                paint.setARGB(255, 250, 217, 54);
                break;
            case GREEN:
                paint.setARGB(255, 191, 218, 101);
                break;
            case BLUE:
                paint.setARGB(255, 18, 188, 193);
                break;
            case PURPLE:
                paint.setARGB(255, 110, 91, 167);
                break;
            case WHITE:
                // For WHITE the border uses a different RGB value from the fill below, so the
                // outline stays visible against the white disk. Every other color uses the same
                // value for both.
                paint.setARGB(255, 00, 161, 156);
                break;
            case PINK:
                paint.setARGB(255, 221, 127, 180);
                break;
        }
        return paint;
    }

    @Override
    protected Paint fillPaintForColor(COLOR color) {
        // The style is not set here, so the Paint default fill style draws solid dots.
        Paint paint = new Paint();
        switch (color) {
            case GRAY:
                paint.setARGB(255, 128, 128, 128);
                break;
            case RED:
                paint.setARGB(255, 206, 33, 42);
                break;
            case ORANGE:
                paint.setARGB(255, 250, 167, 26);
                break;
            case YELLOW:
                paint.setARGB(255, 250, 217, 54);
                break;
            case GREEN:
                paint.setARGB(255, 191, 218, 101);
                break;
            case BLUE:
                paint.setARGB(255, 18, 188, 193);
                break;
            case PURPLE:
                paint.setARGB(255, 110, 91, 167);
                break;
            case WHITE:
                paint.setARGB(255, 214, 254, 255);
                break;
            case PINK:
                paint.setARGB(255, 221, 127, 180);
                break;
        }
        return paint;
    }
}
