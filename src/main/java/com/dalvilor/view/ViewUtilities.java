/*
 * Animates a view's size, its FrameLayout margins, or both, by building an anonymous Animation
 * whose applyTransformation writes interpolated values into the view's layout params and requests
 * a layout on each frame. Each method reads the start values and deltas once, at call time, and
 * does nothing when every delta is zero. The two margin methods set the target values at once
 * instead of animating when the duration is zero or negative. Both cast the view's layout params
 * to FrameLayout.LayoutParams, so the view must sit in a FrameLayout.
 */
package com.dalvilor.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class ViewUtilities {

	/**
	 * The start size is the view's last laid-out size from getWidth and getHeight, not the width
	 * and height in its layout params.
	 */
	public static void animateSizeChange(final View view, final float newWidth, final float newHeight, long duration, Interpolator interpolator) {
		final float curWidth = view.getWidth() ;
		final float curHeight = view.getHeight() ;
		final float dWidth = newWidth - curWidth ;
		final float dHeight = newHeight - curHeight ;

		if (dWidth != 0 || dHeight != 0) {
			Animation anim = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					ViewGroup.LayoutParams lp = view.getLayoutParams() ;
					// Width 100 to 300: at interpolatedTime 0.5 this gives (int)(100 + 200 * 0.5)
					// = 200; the int cast truncates any fractional pixel.
					lp.width = (int)(curWidth + (dWidth * interpolatedTime)) ;
					lp.height = (int)(curHeight + (dHeight * interpolatedTime)) ;
					view.setLayoutParams(lp) ;
					view.requestLayout() ;
				}

				@Override
				public boolean willChangeBounds() {
					return true ;
				}
				
			} ;

			anim.setDuration(duration) ;
			
			if (interpolator != null) {
				anim.setInterpolator(interpolator) ;
			}

			view.startAnimation(anim) ;
		}
	}

	public static void animateMarginChangeInFrameLayout(final View view, final float newMarginLeft, final float newMarginTop, final float newMarginRight, final float newMarginBottom, final long duration, final Interpolator interpolator) {
		// This cast throws ClassCastException if the view's layout params are not
		// FrameLayout.LayoutParams.
		final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams() ;
		final float curMarginLeft = lp.leftMargin ;
		final float curMarginTop = lp.topMargin ;
		final float curMarginRight = lp.rightMargin ;
		final float curMarginBottom = lp.bottomMargin ;
		final float dMarginLeft = newMarginLeft - curMarginLeft ;
		final float dMarginTop = newMarginTop - curMarginTop ;
		final float dMarginRight = newMarginRight - curMarginRight ;
		final float dMarginBottom = newMarginBottom - curMarginBottom ;

		if (dMarginLeft != 0 || dMarginTop != 0 || dMarginRight != 0 || dMarginBottom != 0) {
			// With no duration the margins jump straight to their targets and no Animation is
			// created.
			if (duration > 0) {
				Animation anim = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						// The same captured lp instance is changed on every frame, so the values
						// stay on the view's params after the animation ends.
						lp.setMargins(
							(int)(curMarginLeft + (dMarginLeft * interpolatedTime)), 
							(int)(curMarginTop + (dMarginTop * interpolatedTime)), 
							(int)(curMarginRight + (dMarginRight * interpolatedTime)), 
							(int)(curMarginBottom + (dMarginBottom * interpolatedTime))) ;
						
						view.setLayoutParams(lp) ;
						view.requestLayout() ;
					}

					@Override
					public boolean willChangeBounds() {
						return true ;
					}

				} ;
				
				anim.setDuration(duration) ;
				
				if (interpolator != null) {
					anim.setInterpolator(interpolator) ;
				}

				view.startAnimation(anim) ;
			}
			else {
				// Fractional margins are truncated here, the same as in the animated frames.
				lp.setMargins((int)newMarginLeft, (int)newMarginTop, (int)newMarginRight, (int)newMarginBottom) ;
				view.setLayoutParams(lp) ;
			}
		}
	}

	/**
	 * Margins come from the layout params, but the start size comes from getWidth and getHeight,
	 * so both must reflect a finished layout.
	 */
	public static void animateLayoutChangeInFrameLayout(final View view, float newMarginLeft, float newMarginTop, float newMarginRight, float newMarginBottom, float newWidth, float newHeight, final long duration, final Interpolator interpolator) {
		final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams() ;
		final float curMarginLeft = lp.leftMargin ;
		final float curMarginTop = lp.topMargin ;
		final float curMarginRight = lp.rightMargin ;
		final float curMarginBottom = lp.bottomMargin ;
		final float curWidth = view.getWidth() ;
		final float curHeight = view.getHeight() ;
		final float dMarginLeft = newMarginLeft - curMarginLeft ;
		final float dMarginTop = newMarginTop - curMarginTop ;
		final float dMarginRight = newMarginRight - curMarginRight ;
		final float dMarginBottom = newMarginBottom - curMarginBottom ;
		final float dWidth = newWidth - curWidth ;
		final float dHeight = newHeight - curHeight ;

		// A change in any one of the six values is enough to animate all of them together.
		if (dMarginLeft != 0 || dMarginTop != 0 || dMarginRight != 0 || dMarginBottom != 0 || dWidth != 0 || dHeight != 0) {
			if (duration > 0) {
				Animation anim = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						lp.setMargins(
							(int)(curMarginLeft + (dMarginLeft * interpolatedTime)), 
							(int)(curMarginTop + (dMarginTop * interpolatedTime)), 
							(int)(curMarginRight + (dMarginRight * interpolatedTime)), 
							(int)(curMarginBottom + (dMarginBottom * interpolatedTime))) ;
						// Width and height follow the same linear interpolation as the margins,
						// driven by the same interpolatedTime.
						lp.width = (int)(curWidth + (dWidth * interpolatedTime)) ;
						lp.height = (int)(curHeight + (dHeight * interpolatedTime)) ;
						
						view.setLayoutParams(lp) ;
						view.requestLayout() ;
					}

					@Override
					public boolean willChangeBounds() {
						return true ;
					}

				} ;
				
				anim.setDuration(duration) ;
				
				if (interpolator != null) {
					anim.setInterpolator(interpolator) ;
				}

				view.startAnimation(anim) ;
			}
			else {
				// This immediate path writes the size into the layout params as well as the
				// margins.
				lp.setMargins((int)newMarginLeft, (int)newMarginTop, (int)newMarginRight, (int)newMarginBottom) ;
				lp.width = (int)newWidth ;
				lp.height = (int)newHeight ;
				view.setLayoutParams(lp) ;
			}
		}
	}

}
