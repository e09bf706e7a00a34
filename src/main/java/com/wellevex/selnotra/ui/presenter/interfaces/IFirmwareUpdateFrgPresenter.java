/*
 * Adds firmware-update calls to IBaseControlFrgPresenter: an int progress value, cancel and
 * completion notices, a pair-again call taking the peripheral type, and the trigger.
 */
package com.wellevex.selnotra.ui.presenter.interfaces;

import com.norbeza.brivono.api.constants.FPBLEConstants;

public interface IFirmwareUpdateFrgPresenter extends IBaseControlFrgPresenter {

    void loadFirmwareProgress(int progress);

    void loadFirmwareCancelled();

    void loadFirmwareCompleted();

    void showPairAgain(FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType);

    void updateFirmware();
}
