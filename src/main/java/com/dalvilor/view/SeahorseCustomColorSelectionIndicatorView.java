/*
 * Supplies the Seahorse color palette for the color selection indicator: the parent asks for a
 * border paint and a fill paint per COLOR, and each switch maps the color to a fixed opaque RGB
 * value. Both tables match except WHITE, whose border uses a darker value than its fill.
 */
package com.dalvilor.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

public class SeahorseCustomColorSelectionIndicatorView extends CustomColorSelectionIndicatorView
{
	// Public methods

	public SeahorseCustomColorSelectionIndicatorView(Context context)
	{
		super(context);
	}

	public SeahorseCustomColorSelectionIndicatorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// Overridden methods

	@Override
	protected Paint borderPaintForColor(COLOR color)
	{
		Paint paint = new Paint();
		// The border paint is stroked only; the fill paint keeps Paint's default fill style.
		paint.setStyle(Paint.Style.STROKE);

		// A color not listed in the switch leaves the new Paint's default color.
		switch (color)
		{
			case GRAY:
			{
				paint.setARGB(255, 128, 128, 128);
				break;
			}
			case RED:
			{
				paint.setARGB(255, 206, 33, 42);
				break;
			}
			case ORANGE:
			{
				paint.setARGB(255,250,167,26);
				break;
			}
			case YELLOW:
			{
				paint.setARGB(255, 232, 218, 47);
				break;
			}
			case GREEN:
			{
				paint.setARGB(255, 15, 203, 91);
				break;
			}
			case BLUE:
			{
				paint.setARGB(255, 21, 168, 237);
				break;
			}
			case PURPLE:
			{
				paint.setARGB(255, 127, 105, 188);
				break;
			}
			case WHITE:
			{
				paint.setARGB(255, 0, 161, 156);
				break;
			}
			case PINK:
			{
				paint.setARGB(255, 199, 176, 218);
				break;
			}
		}

		return paint;
	}

	@Override
	protected Paint fillPaintForColor(COLOR color)
	{
		Paint paint = new Paint();

		switch (color)
		{
			case GRAY:
			{
				paint.setARGB(255, 128, 128, 128);
				break;
			}
			case RED:
			{
				paint.setARGB(255, 206, 33, 42);
				break;
			}
			case ORANGE:
			{
				paint.setARGB(255, 250, 167, 26);
				break;
			}
			case YELLOW:
			{
				paint.setARGB(255, 232, 218, 47);
				break;
			}
			case GREEN:
			{
				paint.setARGB(255, 15, 203, 91);
				break;
			}
			case BLUE:
			{
				paint.setARGB(255, 21, 168, 237);
				break;
			}
			case PURPLE:
			{
				paint.setARGB(255, 127, 105, 188);
				break;
			}
			case WHITE:
			{
				paint.setARGB(255, 214, 254, 255);
				break;
			}
			case PINK:
			{
				paint.setARGB(255, 199, 176, 218);
				break;
			}
		}

		return paint;
	}
}
