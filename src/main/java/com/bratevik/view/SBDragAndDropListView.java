/*
 * Lets the user drag a list row by a handle view and drop it on another row, reporting the start
 * and drop positions to a listener. On ACTION_DOWN, onInterceptTouchEvent decides whether the
 * touch lies inside the row's handle, named by the adapter's getDragViewResourceID. If it does, it
 * claims the gesture so that onTouchEvent receives it. onTouchEvent then drives startDrag,
 * continueDrag and finishDrag: a bitmap of the row is shown in a separate WindowManager window
 * that follows the finger, while the real row is hidden. Shared fields carry the dragged row, its
 * snapshot view and the touch offset between these calls, and finishDrag restores the row and
 * clears them.
 */
package com.bratevik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Displays a list whose rows the user can touch and drag from one row to another.
 *
 * While dragging, the row is shown as an ImageView placed in its own window.
 */
public class SBDragAndDropListView extends ListView {
    /**
     * Defines a protocol for communicating with a delegate
     */
    public interface SBDragAndDropListViewListener {
        /**
         * This method is called when the user starts to drag a row in the list
         */
        public void onItemDrag(SBDragAndDropListView pListView, View pListItemView, int pStartingRowIndex, long pStartingRowID);

        /**
         * This method is called when the user drops a row that was being dragged
         */
        public void onItemDrop(SBDragAndDropListView pListView, View pListItemView, int pStartingRowIndex, int pEndingRowIndex, long pStartingRowID);
    }

    /**
     * Obtained in each constructor; it adds, moves and removes the floating snapshot window.
     */
    WindowManager mWindowManager;
    SBDragAndDropListViewListener mListener;
    /**
     * Adapter position of the row being dragged, passed to both listener callbacks.
     */
    int mDragListItemStartRowIndex;
    View mDragListItemView;
    ImageView mDragListItemImageView;
    /**
     * Combines the touch point within the row with the list's screen offset, so that pY minus this
     * value is the row's top in screen coordinates (see onTouchEvent).
     */
    float mDragListItemTouchOffset;
    /**
     * Set in onInterceptTouchEvent when ACTION_DOWN lands on a visible handle, and cleared by
     * finishDrag. While it is true, this view handles move and up events itself instead of passing
     * them to ListView.
     */
    boolean mIsCurrentlyDragging;

    public SBDragAndDropListView(Context pContext) {
        super(pContext);
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public SBDragAndDropListView(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs);
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public SBDragAndDropListView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean action_did_happen = true;

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:        
        		int start_row_index = pointToPosition((int)x, (int)y);
        		
        		if (start_row_index != ListView.INVALID_POSITION) {
        			// pointToPosition gives an adapter position; subtracting the first visible
        			// position turns it into a child index for getChildAt. The adapter position
        			// is what the listener later receives as the starting row.
        			mDragListItemStartRowIndex = start_row_index;
        			mDragListItemView = getChildAt(start_row_index - getFirstVisiblePosition());
        			
                    if (mDragListItemView != null) {
                    	// When header or footer views are added, ListView wraps the adapter in a
                    	// HeaderViewListAdapter, so it is unwrapped here to reach the adapter that
                    	// was set. That adapter must implement SBDragAndDropAdapter or the cast
                    	// throws.
                    	ListAdapter list_adapter = getAdapter();
                    	if (list_adapter instanceof HeaderViewListAdapter) {
                    		list_adapter = ((HeaderViewListAdapter)list_adapter).getWrappedAdapter();
                    	}
                    	SBDragAndDropAdapter adapter = (SBDragAndDropAdapter)list_adapter;  
                    	
                    	int drag_view_resource_id = adapter.getDragViewResourceID();                    	
                    	// A resource ID of 0 means the adapter has no handle, so no drag can
                    	// start.
                    	if (drag_view_resource_id != 0)
                    	{
                    		View drag_view = mDragListItemView.findViewById(drag_view_resource_id);
                    		
                    		if (drag_view.getVisibility() == View.VISIBLE) {                    		
                    			// The handle's bounds are relative to its parent, so adding the
                    			// row's left and top gives a rectangle in list coordinates, the
                    			// same space as x and y.
                    			int left = (int)(mDragListItemView.getLeft() + drag_view.getLeft());
                                int top = (int)(mDragListItemView.getTop() + drag_view.getTop());
                                int right = (int)(mDragListItemView.getLeft() + drag_view.getRight());
                                int bottom = (int)(mDragListItemView.getTop() + drag_view.getBottom());
                                
                                Rect drag_view_rect = new Rect(left, top, right, bottom);
                                mIsCurrentlyDragging = drag_view_rect.contains((int)x, (int)y);
                    		}
                    	}
                    }                           
        		}
        		
                // Returning true claims the gesture, so this event and the ones that follow go to
                // this view's onTouchEvent instead of the child rows.
                if (mIsCurrentlyDragging) {
                    action_did_happen = true;
                } else {
        			action_did_happen = super.onInterceptTouchEvent(ev);        		
                }
				break;            
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				if (mIsCurrentlyDragging) {
					action_did_happen = true;
        		} else {
        			action_did_happen = super.onInterceptTouchEvent(ev);            		
        		}
				break;
			// action_did_happen keeps its initial true, so a cancel is reported as handled here.
			case MotionEvent.ACTION_CANCEL:
				break;
			default:
				action_did_happen = super.onInterceptTouchEvent(ev);
				break;
		}

		return action_did_happen;
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		boolean action_did_happen = false;

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
   				if (mIsCurrentlyDragging) {
   					// Example: the list's top is at screen y 200, the row's top at 50, and the
   					// touch at y 70, so rawY is 270. The offset is (70 - 50) + (70 - 270) = -180,
   					// and the window's y becomes 70 + 180 = 250, the row's top on screen.
   					mDragListItemTouchOffset = (y - mDragListItemView.getTop()) + (y - ev.getRawY());
   					startDrag(y);
   					action_did_happen = true;
				} else {
					action_did_happen = super.onTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsCurrentlyDragging) {
					// pointToPosition returns INVALID_POSITION when off any row. Positions past
					// the last non-footer item also count as no drop; with 10 items of which one
					// is a footer, anything above 8 is rejected.
					int drop_row_index = pointToPosition((int)x, (int)y);
					if (drop_row_index > (getCount() - getFooterViewsCount() - 1)) {
						drop_row_index = ListView.INVALID_POSITION;
					}
					finishDrag(drop_row_index);
					action_did_happen = true;
				} else {
				    action_did_happen = super.onTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsCurrentlyDragging) {
					continueDrag(y);
					action_did_happen = true;
        		} else {
        			action_did_happen = super.onTouchEvent(ev);            		
        		}				
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture still cleans up the drag, but passes INVALID_POSITION so no
				// drop is reported.
				finishDrag(ListView.INVALID_POSITION);
				action_did_happen = super.onTouchEvent(ev);
				break;
			default:
				action_did_happen = super.onTouchEvent(ev);
				break;
		}

		return action_did_happen;
    }

    public void setListener(SBDragAndDropListViewListener pListener) {
        this.mListener = pListener;
    }

    public void setDragAndDropAdapter(SBDragAndDropAdapter pAdapter) {
    	setAdapter(pAdapter);
    }

    /**
     * The listener is notified before the row is hidden, so it receives the row view while that
     * view is still visible.
     */
    private void startDrag(float pY) {
        if (mListener != null)
        {
            mListener.onItemDrag(this, mDragListItemView, mDragListItemStartRowIndex, getItemIdAtPosition(mDragListItemStartRowIndex));
        }

        mDragListItemView.setDrawingCacheEnabled(true);
        Context context = getContext();
        
        mDragListItemImageView = new ImageView(context);
        // The image view shows a bitmap made from the row's drawing cache, which is enabled just
        // above.
        mDragListItemImageView.setImageBitmap(Bitmap.createBitmap(mDragListItemView.getDrawingCache()));

        WindowManager.LayoutParams wm_layout_params = new WindowManager.LayoutParams();
        wm_layout_params.gravity = Gravity.TOP;
        wm_layout_params.x = 0;
        wm_layout_params.y = (int)(pY - mDragListItemTouchOffset);
        wm_layout_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm_layout_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The floating window is not focusable or touchable, so it never takes input, and move and
        // up events keep reaching the list beneath it. FLAG_LAYOUT_IN_SCREEN lets y be measured
        // from the top of the screen.
        wm_layout_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        wm_layout_params.format = PixelFormat.TRANSLUCENT;
        wm_layout_params.windowAnimations = 0;
        mWindowManager.addView(mDragListItemImageView, wm_layout_params);

        // The real row is hidden so that only the floating copy appears to move.
        mDragListItemView.setVisibility(View.INVISIBLE);
        mDragListItemView.invalidate();
    }

    private void continueDrag(float pY) {
        if (mDragListItemImageView != null) {
        	// Reuses the params the window was added with and changes only y, so the snapshot
        	// tracks the finger vertically while staying at x 0.
        	WindowManager.LayoutParams wm_layout_params = (WindowManager.LayoutParams)mDragListItemImageView.getLayoutParams();
            wm_layout_params.x = 0;
            wm_layout_params.y = (int)(pY - mDragListItemTouchOffset);
            mWindowManager.updateViewLayout(mDragListItemImageView, wm_layout_params);
        }
    }
    
    private void finishDrag (int pDropRowIndex) {
        // Runs only during an active drag, so a cancel with no drag in progress does nothing.
        if (mDragListItemImageView != null) {
			// The listener receives onItemDrop only for a valid drop row; an invalid one ends the
			// drag without a callback.
			if (pDropRowIndex != ListView.INVALID_POSITION)
			{
				if (mListener != null)
				{
					mListener.onItemDrop(this, mDragListItemView, mDragListItemStartRowIndex, pDropRowIndex, this.getItemIdAtPosition(mDragListItemStartRowIndex));	    				
				}            	
			}
            // Teardown undoes startDrag: it removes the window, drops the bitmap, disables and
            // destroys the row's cache, and shows the row again.
            mDragListItemImageView.setVisibility(View.GONE);    
            mWindowManager.removeView(mDragListItemImageView);
            mDragListItemImageView.setImageDrawable(null);
            mDragListItemImageView = null;
            mDragListItemView.setDrawingCacheEnabled(false);
            mDragListItemView.destroyDrawingCache();
            mDragListItemView.setVisibility(View.VISIBLE);
			// Resets the drag state so the next ACTION_DOWN starts fresh; invalidateViews then
			// redraws every row.
			mDragListItemStartRowIndex = ListView.INVALID_POSITION;
            mIsCurrentlyDragging = false;
			invalidateViews();
        }
    }
}
