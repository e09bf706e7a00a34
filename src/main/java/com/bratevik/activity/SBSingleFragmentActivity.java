package com.bratevik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

// Easy-to-use single fragment activity that handles initially adding the main fragment to the main FrameLayout
// of an app, as well as handling re-presentation of the fragment across activity lifecycle events.
public abstract class SBSingleFragmentActivity extends AppCompatActivity {

    // Derived class must return an integer of the resource layout which is to be set as the content view.
    protected abstract int getLayoutResId();
    // Derived class must return the container where the fragment view may be found.
    protected abstract int getFragmentContainerResId();
    // Derived class must return an instance of the fragment to present.
    protected abstract Fragment createFragment();

    // Add the fragment to the activity's frame layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so the container ID exists when the fragment is added.
        setContentView(getLayoutResId());

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(getFragmentContainerResId());

        // After recreation the fragment manager restores the earlier fragment into the container,
        // so a new one is created only on first launch.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(getFragmentContainerResId(), fragment).commit();
        }
    }
}
