/*
 * Keeps the user's chosen background animation in default shared preferences and maps it to a
 * video filename. A single shared instance keeps the first context it is given. The choice is
 * saved as the enum ordinal and defaults to NONE, for which no filename is returned.
 */
package com.dalvilor.model;

import android.content.Context;
import android.preference.PreferenceManager;

public class AnimationManager
{
  public enum AnimationType
  {
    NONE,
    BW,
    GIRL,
    RAINFOREST,
    SWING,
    WOODLAND;
  }
  
  private static AnimationManager sSharedInstance = null;
  public static AnimationManager sharedInstance(Context context)
  {
    if (sSharedInstance == null)
    {
      sSharedInstance = new AnimationManager(context);
    }
    return sSharedInstance;
  }
  
  private Context mContext;
  
  private static final String sCurrentAnimationTypeKey = "currentAnimationType";
  
  private AnimationManager(Context context)
  {
    mContext = context;
  }
  
  public AnimationType getCurrentAnimationType()
  {
    // The saved ordinal indexes values(), so reordering or removing constants changes or breaks
    // the meaning of choices already saved.
    return AnimationType.values()[PreferenceManager.getDefaultSharedPreferences(mContext).getInt(sCurrentAnimationTypeKey, AnimationType.NONE.ordinal())];
  }
  
  public void setCurrentAnimationType(AnimationType animationType)
  {
    // commit writes synchronously before returning.
    PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(sCurrentAnimationTypeKey, animationType.ordinal()).commit();
  }
  
  public String getFilenameForCurrentAnimationType()
  {
    String filename = null;
    
    switch (getCurrentAnimationType())
    {
      case BW:
      {
        filename = "BlackAndWhite.mp4";
      } break;
      case GIRL:
      {
        filename = "PinkGray.mp4";
      } break;
      case RAINFOREST:
      {
        filename = "Rainforest.mp4";
      } break;
      case SWING:
      {
        filename = "Leaves.mp4";
      } break;
      case WOODLAND:
      {
        filename = "Woodland.mp4";
      } break;
      default:
      {
        
      } break;
    }
    
    return filename;
  }
}
