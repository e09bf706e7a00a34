/*
 * Adds support, FAQ and call click handlers to IBaseFrgPresenter; handleCallClick overrides its
 * inherited declaration.
 */
package com.wellevex.selnotra.ui.presenter.interfaces;

import com.ellalin.common.ui.presenter.interfaces.IBaseFrgPresenter;

public interface IAddDevicePresenter extends IBaseFrgPresenter {
    void handleContactSupportClick();

    void handleFAQClick();

    @Override
    void handleCallClick();

}
