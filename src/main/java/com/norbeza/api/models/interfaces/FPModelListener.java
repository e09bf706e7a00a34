/*
 * Callbacks a model makes as its state changes: firmware offer, connection, characteristics,
 * active preset and feature changes, and expiring or expired alerts typed by
 * FPUIConstants.ISMART_MESSAGE.
 */
package com.norbeza.api.models.interfaces;

import com.norbeza.api.constants.FPUIConstants;

/**
 * Receives a model's changes; registered with FPModel.registerAsListener.
 */
public interface FPModelListener {
    void notifyFirmwareUpdateAvailable();

    void notifyConnectionChanged(String uuid);

    void notifyCharacteristicsChanged();

    void notifyExpiring(FPUIConstants.ISMART_MESSAGE messageType);

    void notifyExpired(FPUIConstants.ISMART_MESSAGE messageType);

    void notifyActivePresetChanged(String activePreset);

    void notifyActiveFeaturesStateChanged();
}
