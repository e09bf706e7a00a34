/*
 * Gives each of its seven FPModelListener callbacks an empty body. A test can then subclass it
 * anonymously and override only the callback it counts, as the tests do with
 * notifyCharacteristicsChanged.
 */
package com.norbeza.brivono;

import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.interfaces.FPModelListener;

/** A model listener that ignores everything; tests override what they count. */
class Listener implements FPModelListener {
    @Override public void notifyFirmwareUpdateAvailable() { }
    @Override public void notifyConnectionChanged(String uuid) { }
    @Override public void notifyCharacteristicsChanged() { }
    @Override public void notifyExpiring(FPUIConstants.ISMART_MESSAGE messageType) { }
    @Override public void notifyExpired(FPUIConstants.ISMART_MESSAGE messageType) { }
    @Override public void notifyActivePresetChanged(String activePreset) { }
    @Override public void notifyActiveFeaturesStateChanged() { }
}
