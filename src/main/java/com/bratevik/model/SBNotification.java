/*
 * Carries a notification name, the sender that posted it, and optional keyed extras in a map
 * created by the first putInfoObject call.
 */
package com.bratevik.model;

import java.util.HashMap;

public class SBNotification
{
    private String mName;
    private Object mSender;
    /**
     * Extras are held with strong keys, so an entry stays until the notification itself is
     * released.
     */
    private HashMap<String, Object> mInfoObjects;

    public SBNotification(String name, Object sender)
    {
        mName = name;
        mSender = sender;
    }

    public Object getSender()
    {
        return mSender;
    }

    public String getName()
    {
        return mName;
    }

    public void putInfoObject(String key, Object object)
    {
        if (mInfoObjects == null)
        {
            mInfoObjects = new HashMap<String, Object>();
        }

        mInfoObjects.put(key, object);
    }

    /**
     * Returns null alike for a missing key, for a key stored with null, and before any extra has
     * been put.
     */
    public Object getInfoObject(String key)
    {
        return (mInfoObjects == null) ? null : mInfoObjects.get(key);
    }
}
