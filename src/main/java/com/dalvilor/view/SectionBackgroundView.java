/*
 * Draws a rounded-rectangle section background, split horizontally into a top color and a bottom
 * color. The split height and paints come from the constructor defaults or from either setup
 * method. Both setups, and any size change, drop the cached paths so onDraw rebuilds them from the
 * current size. With topFraction at 1.0 a single path with four rounded corners is drawn;
 * otherwise the top path rounds only its upper corners and the bottom path only its lower ones.
 */
package com.dalvilor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SectionBackgroundView extends View
{
	// Private member variables

	private float topFraction;
	private Paint topPaint;
	private Paint bottomPaint;
	private Path topPath;
	private Path bottomPath;
	/**
	 * Radius in density-independent units; setupPaths multiplies it by the display density, so 12
	 * becomes 24 pixels at density 2.0.
	 */
	private float cornerRadius = 12;

	// Public methods

	public SectionBackgroundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// The defaults draw an even split, black on top and red below, until a setup call replaces
		// them.
		topFraction = 0.5f;
		topPaint = new Paint();
		topPaint.setARGB(255, 0, 0, 0);
		topPaint.setAntiAlias(true);
		bottomPaint = new Paint();
		bottomPaint.setARGB(255, 255, 0, 0);
		bottomPaint.setAntiAlias(true);
	}

	// Overridden methods

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		topPath = null;
		bottomPath = null;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Paths are built on the first draw, when the size is known. They are rebuilt after
		// setup or a resize nulls them.
		if (topPath == null)
			setupPaths();

		canvas.drawPath(topPath, topPaint);
		// Stays null in the single-color case, so only the top path is drawn.
		if (bottomPath != null)
			canvas.drawPath(bottomPath, bottomPaint);
	}

	public void setup(int a, int r, int g, int b)
	{
		// A fraction of 1.0 selects the single rounded path in setupPaths; both paints still get
		// the color.
		topFraction = 1.0f;
		topPaint.setARGB(a, r, g, b);
		bottomPaint.setARGB(a, r, g, b);

		topPath = null;
		bottomPath = null;

		invalidate();
	}

	public void setup(float topFraction, int ta, int tr, int tg, int tb, int ba, int br, int bg, int bb)
	{
		this.topFraction = topFraction;
		topPaint.setARGB(ta, tr, tg, tb);
		bottomPaint.setARGB(ba, br, bg, bb);

		topPath = null;
		bottomPath = null;

		invalidate();
	}

	// Private methods

	private void setupPaths()
	{
		// The split position in pixels from the top; for example, a height of 200 and a fraction
		// of 0.5 give 100.
		final float split = getHeight() * topFraction;
		// Corner radius scaled by the display density
		final float cornerRadius_scaled = cornerRadius * getContext().getResources().getDisplayMetrics().density;

		if (topFraction == 1.0)
		{
			topPath = new Path();
			topPath.moveTo(cornerRadius_scaled, 0);
			topPath.lineTo(getWidth() - cornerRadius_scaled, 0);
			topPath.quadTo(getWidth(), 0, getWidth(), cornerRadius_scaled);
			topPath.lineTo(getWidth(), getHeight() - cornerRadius_scaled);
			topPath.quadTo(getWidth(), getHeight(), getWidth() - cornerRadius_scaled, getHeight());
			topPath.lineTo(cornerRadius_scaled, getHeight());
			topPath.quadTo(0, getHeight(), 0, getHeight() - cornerRadius_scaled);
			topPath.lineTo(0, cornerRadius_scaled);
			topPath.quadTo(0, 0, cornerRadius_scaled, 0);
			topPath.close();
		}
		else
		{
			topPath = new Path();
			topPath.moveTo(cornerRadius_scaled, 0);
			topPath.lineTo(getWidth() - cornerRadius_scaled, 0);
			topPath.quadTo(getWidth(), 0, getWidth(), cornerRadius_scaled);
			topPath.lineTo(getWidth(), split);
			topPath.lineTo(0, split);
			topPath.lineTo(0, cornerRadius_scaled);
			topPath.quadTo(0, 0, cornerRadius_scaled, 0);
			topPath.close();

			bottomPath = new Path();
			bottomPath.moveTo(0, split);
			bottomPath.lineTo(getWidth(), split);
			bottomPath.lineTo(getWidth(), getHeight() - cornerRadius_scaled);
			bottomPath.quadTo(getWidth(), getHeight(), getWidth() - cornerRadius_scaled, getHeight());
			bottomPath.lineTo(cornerRadius_scaled, getHeight());
			bottomPath.quadTo(0, getHeight(), 0, getHeight() - cornerRadius_scaled);
			bottomPath.close();
		}
	}
}
