/*
 * A FrameLayout section reads its collapsed height, expanded height and the ids of an up-arrow
 * child and a content child from styled attributes once, in the constructor. Touches starting
 * within the collapsed height from the top are reported to the registered listener. setMaxHeight
 * caps the expanded height and applies it to the content child, and setIsCurrent toggles the
 * arrow.
 */
package com.dalvilor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvilor.R;

// a section with a collapsed (header) height and an expanded height;
// shows an up arrow when it is the 'current' section
public class CollapsingSectionView extends FrameLayout {

	private float mCollapsedHeight;
	private float mExpandedHeight;
	private int mUpArrowImageViewID;
	private int mContentViewID;
	
	public CollapsingSectionView(Context context, AttributeSet attrs) {
		super (context, attrs);
		
		TypedArray styleAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CollapsingSectionView, 0, 0);
		
		// attribute indices: collapsed height, expanded height, up arrow view id, content view id
		mCollapsedHeight = styleAttributes.getDimension(0, 0.0f);
		mExpandedHeight = styleAttributes.getDimension(1, 0.0f);
		mUpArrowImageViewID = styleAttributes.getResourceId(2, 0);
		mContentViewID = styleAttributes.getResourceId(3, 0);
		// Recycled only after all four values are read, since a recycled TypedArray must not be
		// read again.
		styleAttributes.recycle();
		
		setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (event.getY() < mCollapsedHeight)
						mListener.onMotionEventActionDownInSectionHeader();
					break;
				}
				
				// Returning false leaves the touch unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
	}
	
	private CollapsingSectionViewListener mListener;
	
	public void setListener(CollapsingSectionViewListener listener)
	{
		mListener = listener;
	}
	
	public float getCollapsedHeight()
	{
		return mCollapsedHeight;
	}
	
	public float getExpandedHeight()
	{
		return mExpandedHeight;
	}
	
	public void setMaxHeight(float maxHeight)
	{
		// Only ever lowers the height: expanded 300 with max 200 gives 200, while max 400 keeps
		// 300.
		mExpandedHeight = Math.min(mExpandedHeight,  maxHeight);
		
		// set height of content view as well
		
		View view = findViewById (mContentViewID);
		
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// The cast truncates the pixel dimension, so 199.7 becomes 199.
		params.height = (int)mExpandedHeight;
		view.setLayoutParams(params);			
	}
	
	public void setIsCurrent(Boolean isCurrent)
	{
		ImageView imageView = (ImageView)findViewById(mUpArrowImageViewID);
		
		// INVISIBLE keeps the arrow's layout space, so the header keeps its layout whether or not
		// the section is current.
		imageView.setVisibility(isCurrent ? View.VISIBLE : View.INVISIBLE);
	}

	public interface CollapsingSectionViewListener {
		void onMotionEventActionDownInSectionHeader();
	}		
}
