/*
 * Callback for a list item click that passes a peripheral connection type.
 */
package com.wellevex.selnotra.ui.activity.interfaces;

import com.norbeza.brivono.api.constants.FPBLEConstants;

public interface IListItemClickListener {
    void onItemClick(FPBLEConstants.CONNECT_PERIPHERAL_TYPE type);
}
