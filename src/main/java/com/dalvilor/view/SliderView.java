package com.dalvilor.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.model.SBBitmapUtils;
import com.bratevik.model.SBSize;

/**
 * Horizontal slider built from a thumb bitmap and a track bitmap. Both must be set through
 * attributes, because sizing and drawing use them without null checks.
 */
public class SliderView extends View {
	public interface SliderViewListener {
		public void onCurrentValueChanged(int currentValue);
		public void onValueChangeFinished(int currentValue);
	}

	private SliderViewListener mListener ;
	private Paint mDrawPaint = new Paint() ;

	private Bitmap mThumbBitmap ;
	private SBSize mThumbScaledBitmapSize ;
	private float mThumbMinX ;
	private float mThumbMaxX ;

	private Bitmap mTrackBitmap ;
	private RectF mTrackDstRect ;
	
	private Bitmap mOffscreenBitmap ;
	private Canvas mOffscreenCanvas ;
	
	private int mMinValue ;
	private int mMaxValue ;
	private int mCurrentValue ;
	private float mCurrentValueFloat ;

	private boolean mDraggingThumb ;
	
	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources.Theme theme = context.getTheme() ;
		// Attributes are read by index: 0 is the thumb, 1 the track, 3 the minimum and 4 the
		// maximum.
		final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.SliderView, 0, 0) ;
		
		try {
			// A drawable that is not a BitmapDrawable throws here. The catch below then leaves
			// every later field at its default, so min and max stay 0.
			BitmapDrawable thumbBitmapDrawable = (BitmapDrawable) a.getDrawable(0);
			if (thumbBitmapDrawable != null) {
				mThumbBitmap = thumbBitmapDrawable.getBitmap() ;
			}

			BitmapDrawable trackBitmapDrawable = (BitmapDrawable) a.getDrawable(1);
			if (trackBitmapDrawable != null) {
				mTrackBitmap = trackBitmapDrawable.getBitmap() ;
			}
			
			mMinValue = a.getInteger(3, 0) ;
			mMaxValue = a.getInteger(4, 0) ;
			// Starts at the minimum without notifying any listener.
			mCurrentValue = mMinValue ;
			mCurrentValueFloat = (float)mMinValue ;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			a.recycle();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Everything is composited into this view-sized bitmap. It is rebuilt on every size change
		// so it always matches the view.
		mOffscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) ;
		mOffscreenCanvas = new Canvas(mOffscreenBitmap) ;

		// Thumb is drawn within a square, so thumbMinX and thumbMaxX are half the width of the thumb square from the left and right edges of View container
		SBSize sliderSize = new SBSize((float)getWidth(), (float)getHeight()) ;
		mThumbScaledBitmapSize = SBBitmapUtils.getAspectScaledSize(mThumbBitmap, sliderSize) ;
		// For example, a thumb scaled to 60 wide in a 300-wide view keeps the thumb centre between
		// 30 and 270, so the thumb never overhangs either edge.
		mThumbMinX = mThumbScaledBitmapSize.mWidth / 2.0f ;
		mThumbMaxX = getWidth() - (mThumbScaledBitmapSize.mWidth / 2.0f) ;
		
		// Track is aspect-scaled into the view width minus a margin on each side, and centered vertically
		float trackLeftX = getWidth() / 13.3875f ;
		SBSize trackAvailableSize = new SBSize(getWidth() - (trackLeftX * 2.0f), (float)getHeight()) ;
		SBSize trackScaledSize = SBBitmapUtils.getAspectScaledSize(mTrackBitmap, trackAvailableSize) ;
		float trackRightX = trackLeftX + trackScaledSize.mWidth ;
		float trackTopY = (getHeight() / 2.0f) - (trackScaledSize.mHeight / 2.0f) ;
		float trackBottomY = trackTopY + trackScaledSize.mHeight ;
		mTrackDstRect = new RectF(trackLeftX, trackTopY, trackRightX, trackBottomY) ;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Get thumb center x adjusted for valueMin, valueMax and currentValue
		float valueFactor = (mCurrentValueFloat - mMinValue) / (mMaxValue - mMinValue) ;
		// With min 0, max 10 and value 5, the factor is 0.5 and the centre is 30 + 240 * 0.5 =
		// 150.
		float drawnThumbCenterX = mThumbMinX + ((mThumbMaxX - mThumbMinX) * valueFactor) ;
		RectF thumbDstRect = new RectF(drawnThumbCenterX - (mThumbScaledBitmapSize.mWidth / 2.0f), 0, drawnThumbCenterX + (mThumbScaledBitmapSize.mWidth / 2.0f), getHeight()) ;

		// Draw the track and thumb bitmaps into their dst rects
		mOffscreenBitmap.eraseColor(Color.TRANSPARENT) ;
		mOffscreenCanvas.drawBitmap(mTrackBitmap, null, mTrackDstRect, null) ;
		mOffscreenCanvas.drawBitmap(mThumbBitmap, null, thumbDstRect, null) ;

		// Track and thumb are drawn offscreen and then faded as one image (166 of 255 when
		// disabled), so the track does not show through the thumb.
		int opacity = isEnabled() ? 255 : 166 ;
		mDrawPaint.setAlpha(opacity) ;
		canvas.drawBitmap(mOffscreenBitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), mDrawPaint) ;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		int action = motionEvent.getAction() ;
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			if (isEnabled()) {
				// Update the drawn thumb value
				mCurrentValueFloat = (((motionEvent.getX() - mThumbMinX) / (mThumbMaxX - mThumbMinX)) * (mMaxValue - mMinValue)) + mMinValue ;
				mCurrentValueFloat = Math.max(Math.min(mCurrentValueFloat, mMaxValue), mMinValue) ;
				// Set mCurrentValue and notify listener
				int nearestValue = (int)(mCurrentValueFloat + 0.5f) ; 	// Rounding
				if (nearestValue != mCurrentValue) { 
					mCurrentValue = nearestValue ;
					if (mListener != null) {
						mListener.onCurrentValueChanged(mCurrentValue) ;
					}
				}
				// Set only when enabled, so MOVE and UP events of a touch that began while
				// disabled are ignored.
				mDraggingThumb = true ;
				invalidate() ;
			}
			break ;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// This only notifies the end of a drag that started while enabled
			if (mDraggingThumb) {
				mDraggingThumb = false ;
				// Notify mListener value change finished
				if (mListener != null) {	
					// Reported at the end of every drag, even if the value never changed.
					mListener.onValueChangeFinished(mCurrentValue) ;
				}
			}
			break ;

		case MotionEvent.ACTION_MOVE:
			if (mDraggingThumb) {	// Ignore moves when no drag is in progress
				// Update the drawn thumb value
				mCurrentValueFloat = (((motionEvent.getX() - mThumbMinX) / (mThumbMaxX - mThumbMinX)) * (mMaxValue - mMinValue)) + mMinValue ;
				mCurrentValueFloat = Math.max(Math.min(mCurrentValueFloat, mMaxValue), mMinValue) ;
				// Set mCurrentValue and notify listener only if value has changed
				int nearestValue = (int)(mCurrentValueFloat + 0.5f) ; 	// Rounding
				if (nearestValue != mCurrentValue) { 
					mCurrentValue = nearestValue ;
					if (mListener != null) {
						mListener.onCurrentValueChanged(mCurrentValue) ;
					}
				}
				invalidate() ;
			}
			break ;
		}

		// Consuming ACTION_DOWN is what makes the view receive the MOVE and UP events that follow.
		return true ;	// Signal touch event has been consumed
	}

	public void setListener(SliderViewListener listener) {
		mListener = listener ;
	}
	
	public void setCurrentValue(int currentValue) {
		// External updates are dropped mid-drag so the thumb does not jump away from the finger.
		// The value is neither clamped nor reported to the listener.
		if (!mDraggingThumb) {
			mCurrentValue = currentValue ;
			mCurrentValueFloat = (float)currentValue ;
			invalidate() ;
		}
	}
}
