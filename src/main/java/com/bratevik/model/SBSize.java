package com.bratevik.model;

/**
 * A width and a height, as SBBitmapUtils and the views that scale bitmaps use them.
 */
public class SBSize
{
	public float mWidth;
	public float mHeight;

	public SBSize(float width, float height)
	{
		mWidth = width;
		mHeight = height;
	}
}
