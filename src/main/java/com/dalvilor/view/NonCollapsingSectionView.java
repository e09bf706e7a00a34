/*
 * A FrameLayout subclass that adds no behavior and only passes layout construction through.
 */
package com.dalvilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NonCollapsingSectionView extends FrameLayout
{
	public NonCollapsingSectionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
