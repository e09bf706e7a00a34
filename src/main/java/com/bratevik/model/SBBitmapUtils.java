/*
 * Computes a bitmap's size, or the largest size that fits a given box while keeping the bitmap's
 * aspect ratio.
 */
package com.bratevik.model;

import android.graphics.Bitmap;

public class SBBitmapUtils
{
	public static SBSize getSize(Bitmap bitmap)
	{
		return new SBSize(bitmap.getWidth(), bitmap.getHeight());
	}
	
	public static SBSize getAspectScaledSize(Bitmap bitmap, SBSize size)
	{
		float heightRatio, widthRatio;
		
		widthRatio = (float)size.mWidth / (float)bitmap.getWidth();
		heightRatio = (float)size.mHeight / (float)bitmap.getHeight();
		
		// The smaller ratio wins so both sides fit: 200x100 into 100x100 gives 0.5 versus 1.0,
		// hence 100x50.
		if (widthRatio < heightRatio)
		{
			size = new SBSize(size.mWidth, widthRatio * bitmap.getHeight());
		}
		else
		{
			size = new SBSize(heightRatio * bitmap.getWidth(), size.mHeight);
		}
		
		return size;
	}
}
