/*
 * Static flags detect when the app comes back from the background, so analytics and dynamic
 * content restart only once per return. A stop counts as going to the background only while the
 * window is unfocused; the next start then resumes both.
 */
package com.dalvilor.model;

import android.content.Context;

public class ActivityLifecycleTracker
{
  private static boolean sAppWentToBackground = true;
  private static boolean sWindowIsFocused = false;
  
  public static void onActivityStart(Context context)
  {
    //App was launched from background, send initial data
    if (sAppWentToBackground)
    {
      //Reset the flag
      sAppWentToBackground = false;
      
      AnalyticsSession.sharedInstance(context).onResume(context);
      DynamicContentManager.sharedInstance(context).appDidEnterForeground();
    }
  }
  
  public static void onActivityStop(Context context)
  {
    // A stop while the window still has focus leaves the flag unchanged, so the next start
    // triggers nothing.
    if (sWindowIsFocused == false)
    {
      sAppWentToBackground = true;
      
      AnalyticsSession.sharedInstance(context).onPause();
    }
  }
  
  public static void onActivityWindowFocusChanged(boolean isFocused)
  {
    sWindowIsFocused = isFocused;
  }
}
