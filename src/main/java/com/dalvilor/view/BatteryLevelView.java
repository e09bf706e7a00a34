package com.dalvilor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BatteryLevelView extends View {
	private int mBatteryLevel = 100;
	private Paint mPaint;
	private static final int sLowBatteryLevelThreshold = 10;
	
	public BatteryLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		// only a level strictly above 10 draws green; 10 and below draws red.
		if (mBatteryLevel > sLowBatteryLevelThreshold)
			mPaint.setARGB(255, 0, 255, 0);
		else
			mPaint.setARGB(255, 255, 0, 0);

		// right edge scales with the level between the paddings, the left one mirrored on the
		// right as the top one is at the bottom: level 50, width 220 and left padding 10 give
		// 10 + 50 * 200 / 100 = 110.
		canvas.drawRect(getPaddingLeft(),
						getPaddingTop(),
						getPaddingLeft() + mBatteryLevel * (getWidth() - 2 * getPaddingLeft()) / 100,
						getHeight() - getPaddingTop(),
						mPaint);
	}
	
	public void update(int nextBatteryLevel)
	{
		mBatteryLevel = nextBatteryLevel;
		invalidate();   
	}
}
