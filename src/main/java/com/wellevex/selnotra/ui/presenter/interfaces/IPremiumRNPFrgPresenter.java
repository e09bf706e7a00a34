package com.wellevex.selnotra.ui.presenter.interfaces;

/**
 * The premium sleeper's controls: the sleeper's, plus the light projection and its timer.
 */
public interface IPremiumRNPFrgPresenter extends IRNPFrgPresenter {

    void handleLightProjectionToggleChanged(Boolean status);

    void handleLightTimer(int timerValue);

    void handleLightTimerReset();
}
