/*
 * Holds one cross-sell item: an id, the filename of a full-screen image, a URL, and two factors
 * giving the center point of the URL button. Every value is set in the constructor and only read
 * afterwards through getters, since the class has no setters.
 */
package com.dalvilor.model;

public class CrossSell
{
  /**
   * Returned by getUniqueID exactly as passed to the constructor; the class itself does not check
   * that it is unique.
   */
  private int mUniqueID;
  public int getUniqueID()
  {
    return mUniqueID;
  }
  
  private String mFullscreenImageEncodedFilename;
  public String getFullscreenImageEncodedFilename()
  {
    return mFullscreenImageEncodedFilename;
  }
  
  private float mFullscreenURLButtonCenterPointXFactor;
  public float getFullscreenURLButtonCenterPointXFactor()
  {
    return mFullscreenURLButtonCenterPointXFactor;
  }
  
  private float mFullscreenURLButtonCenterPointYFactor;
  public float getFullscreenURLButtonCenterPointYFactor()
  {
    return mFullscreenURLButtonCenterPointYFactor;
  }
  
  private String mURLString;
  public String getURLString()
  {
    return mURLString;
  }
  
  public CrossSell(int uniqueId, String fullscreenImageEncodedFilename, float fullscreenURLButtonCenterPointXFactor, float fullscreenURLButtonCenterPointYFactor, String urlString)
  {
    mUniqueID = uniqueId;
    mFullscreenImageEncodedFilename = fullscreenImageEncodedFilename;
    mFullscreenURLButtonCenterPointXFactor = fullscreenURLButtonCenterPointXFactor;
    mFullscreenURLButtonCenterPointYFactor = fullscreenURLButtonCenterPointYFactor;
    mURLString = urlString;
  }
}
