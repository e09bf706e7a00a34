package com.selnotra.widgetlib.widgets.listners;

/**
 * The interface Color callback listener.
 */
public interface ColorCallbackListener {
    /**
     * On done clicked.
     *
     * @param isColrChanged the isColrChanged
     */
     void onDoneClicked(Boolean isColrChanged);
}
