package com.wellevex.selnotra.ui.fragments.interfaces;

/**
 * Callbacks for the premium sleeper control screen: the sleeper's, plus the light projection and
 * its timer.
 */
public interface IPremiumRockNPlayControlFragmentView extends IRockNPlayControlFragmentView {

    void setProjectionStatus(Boolean on);

    void setProjectionTimer(String time);

    void enableProjectionTimer(Boolean enable);

    void setProjectionTimerReset();
}
