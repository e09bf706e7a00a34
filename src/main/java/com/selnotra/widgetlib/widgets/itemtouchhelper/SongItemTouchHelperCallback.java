/*
 * Sets up RecyclerView's ItemTouchHelper so that items are reordered by long-press drag, and
 * passes each accepted move to the ItemTouchHelperListener given to the constructor.
 * getMovementFlags chooses the drag directions from the layout manager type. onMove rejects moves
 * between different view types before delegating. onChildDraw fades a row while it is swiped, and
 * clearView restores full opacity when the interaction ends.
 */
package com.selnotra.widgetlib.widgets.itemtouchhelper;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SongItemTouchHelperCallback extends ItemTouchHelper.Callback{

    // Opacity of a fully visible row; onChildDraw subtracts the swipe fraction from it and
    // clearView resets the row to it.
    public static final float ALPHA_FULL = 1.0f;
    private final ItemTouchHelperListener mListener;

    public SongItemTouchHelperCallback(ItemTouchHelperListener listener){
        this.mListener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Grid cells can move into neighbours on any side, so all four drag directions are
        // allowed; other layouts get vertical drag plus start/end swipe flags.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap, so the listener is only asked about same-type
        // pairs, and its return value becomes the helper's result.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        return mListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with swipe distance: a dX of -150 on a row 300 px wide gives
            // 1.0 - 150/300 = 0.5.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            if (viewHolder instanceof ItemTouchHelperListener){
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Alpha is reset after the superclass call because a swipe drawn in onChildDraw may have
        // left the row partly transparent.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperListener){
        }
    }


}
