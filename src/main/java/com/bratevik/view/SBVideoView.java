/*
 * Extends VideoView with a choice between fitting the video inside the view and filling the view,
 * plus a way to block until a drawing surface exists. onMeasure takes VideoView's own measurement
 * and corrects one side using the video size passed to setVideoSize. A SurfaceHolder callback
 * keeps a flag under a lock, and waitForSurface waits on that lock.
 */
package com.bratevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.VideoView;

/**
 * A customized VideoView with additional capabilities.
 *
 * The additional capabilities include the following:
 *
 * 1. The ability to set the view to be an "Aspect Fill" view rather than the default "Aspect Fit".
 * 2. The ability to wait until a surface has been created before returning.
 */
public class SBVideoView extends VideoView {
	public enum VIEW_MODE {
		ASPECT_FIT,
		ASPECT_FILL
	}
	
	private int mVideoWidth;
	private int mVideoHeight;
	private VIEW_MODE mViewMode;
	/**
	 * Guards mHasActiveSurface. waitForSurface waits on this lock and surfaceCreated notifies it.
	 */
	private final Object mHasActiveSurfaceLock = new Object();
	private boolean mHasActiveSurface;
	
	public SBVideoView(Context context) {
		super(context);
		mViewMode = VIEW_MODE.ASPECT_FIT;
		setup();
	}

	public SBVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewMode = VIEW_MODE.ASPECT_FIT;
		setup();
	}

	public SBVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mViewMode = VIEW_MODE.ASPECT_FIT;
		setup();
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        
        // Without a positive video size, VideoView's own measurement stands. Ratios are compared
        // by cross-multiplying in ints: mVideoWidth * height > width * mVideoHeight means the
        // video is wider than the view.
        if (mVideoWidth > 0 && mVideoHeight > 0) {	        
	        switch (mViewMode) {
				case ASPECT_FIT:
					// Fit shrinks one side. Example: with a 1000x1000 view and a 1920x1080 video,
					// height = 1000 * 1080 / 1920 = 562.
					if (mVideoWidth * height > width * mVideoHeight) {
						height = width * mVideoHeight / mVideoWidth;
					} else if (mVideoWidth * height < width * mVideoHeight) {
						width = height * mVideoWidth / mVideoHeight;
					}
					break;
				case ASPECT_FILL:
					// Fill grows one side instead, so the view extends past its measured space.
					// With the same example, width = 1000 * 1920 / 1080 = 1777.
					if (mVideoWidth * height > width * mVideoHeight) {
						width = height * mVideoWidth / mVideoHeight;
					} else if (mVideoWidth * height < width * mVideoHeight) {
						height = width * mVideoHeight / mVideoWidth;
					}
					break;
			}
        }
        
        setMeasuredDimension(width, height);
    }
    
    public void setVideoSize(int pVideoWidth, int pVideoHeight, VIEW_MODE pViewMode) {
    	mVideoWidth = pVideoWidth;
    	mVideoHeight = pVideoHeight;
        mViewMode = pViewMode;
        // A new size or mode takes effect only at the next measure, so a layout is requested.
        requestLayout();
    }
    
    public void waitForSurface() {
    	synchronized (mHasActiveSurfaceLock) {
			// The loop is needed because wait() can return before the flag is set. The calling
			// thread blocks until a surface exists, so this must run on a thread other than the
			// one that delivers SurfaceHolder callbacks.
			while (!mHasActiveSurface) {
				try {
					mHasActiveSurfaceLock.wait();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
    }

    
    private void setup() {
    	final SurfaceHolder holder = getHolder(); 
    	holder.addCallback(new SurfaceHolder.Callback() {			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				synchronized (mHasActiveSurfaceLock) {
				    // Cleared so that later waits block until a new surface is created.
				    mHasActiveSurface = false;
				}
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				synchronized (mHasActiveSurfaceLock) {
				    mHasActiveSurface = true;
				    // notify wakes one waiting thread.
				    mHasActiveSurfaceLock.notify();
				}
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
			}
		});
    }        
}
