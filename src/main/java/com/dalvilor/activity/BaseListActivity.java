package com.dalvilor.activity;

import android.app.ListActivity;
import android.content.Context;

import com.dalvilor.model.ActivityLifecycleTracker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base for the app's list screens (their layouts hold a ListView with the id android:id/list). Like
 * BaseActivity, it wraps the context for Calligraphy fonts and reports start, stop and focus
 * changes to ActivityLifecycleTracker.
 */
public class BaseListActivity extends ListActivity
{
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onStart()
    {
        super.onStart();

        ActivityLifecycleTracker.onActivityStart(this);
    }


    @Override
    public void onStop()
    {
        super.onStop();

        ActivityLifecycleTracker.onActivityStop(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        ActivityLifecycleTracker.onActivityWindowFocusChanged(hasFocus);
    }
}
