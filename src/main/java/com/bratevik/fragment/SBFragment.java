package com.bratevik.fragment;

import android.support.v4.app.Fragment;

// Derivative abstract class for Fragment super class
public abstract class SBFragment extends Fragment {

    // Helper function to limit verbose calls to Resources instance
    protected String getStringResource(int resourceID) {
        // Only usable while attached; getResources() throws IllegalStateException otherwise.
        return getResources().getString(resourceID);
    }
}
