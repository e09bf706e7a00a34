package com.bratevik.view;

import android.widget.ListAdapter;

/**
 * Defines a custom adapter to provide an interface for drag items.
 */
public interface SBDragAndDropAdapter extends ListAdapter {
    /**
     * Gets the drag view resource ID from the adapter.
     * @return the drag view resource ID from the adapter
     */
    public int getDragViewResourceID();
}
