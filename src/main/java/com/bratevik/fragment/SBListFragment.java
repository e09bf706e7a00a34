package com.bratevik.fragment;

import android.support.v4.app.ListFragment;

/** Abstract derivative class for ListFragment so that there is a central
 place to accept overrides and additional functionality should SBListFragment
 need to be expanded in scope.
 */
public abstract class SBListFragment extends ListFragment {

    // Helper function to limit verbose calls to Resources instance
    protected String getStringResource(int resourceID) {
        // Only usable while the fragment is attached; getResources() throws IllegalStateException
        // otherwise.
        return getResources().getString(resourceID);
    }
}
