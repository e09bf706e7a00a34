/*
 * Control-view callbacks for a firmware update screen: start the update, report progress,
 * cancellation and completion, and set which peripheral type is being updated.
 */
package com.wellevex.selnotra.ui.fragments.interfaces;

import com.norbeza.brivono.api.constants.FPBLEConstants;

public interface IOTAUpdateFragmentView extends IBaseControlFragmentView {
    void startFirmwareUpdatw();

    void setFirmwareUpdateProgress(int progress);

    void setFirmwareUpdateCancelled();

    void setFirmWareUpdateCompleted();

    void setPeripheralType(FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType);
}
