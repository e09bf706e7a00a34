/*
 * Contract through which a drag helper reports item moves and the start of a drag.
 */
package com.selnotra.widgetlib.widgets.itemtouchhelper;

import android.support.v7.widget.RecyclerView;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface ItemTouchHelperListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onStartDrag(RecyclerView.ViewHolder holder);
}
