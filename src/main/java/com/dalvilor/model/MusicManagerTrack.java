/*
 * Describes one playable track, along with a display name, a type code and an active flag. A track
 * is either a bundled resource named by filename or an item from the device music library named by
 * Uri. Only changes to the active flag are reported to the optional listener; renaming or retyping
 * a track is silent. getInfo and the JSON constructor form a save-and-restore pair.
 */
package com.dalvilor.model;

import android.net.Uri;

import com.fisher_price.smart_connect_china.R;

import org.json.JSONObject;

public class MusicManagerTrack
{
    /**
     * getTypeStringID maps each of these type codes to a display string. eTypeMusicLibrary is 4
     * here, which is separate from the playlist's own type numbering, where the library is 1.
     */
    public static final int eTypeBlackAndWhite = 0;
    public static final int eTypeRainforest = 1;
    public static final int eTypeSwing = 2;
    public static final int eTypeWoodland = 3;
    public static final int eTypeMusicLibrary = 4;

    private MusicManagerTrackListener mListener;

	private boolean mIsActive;
	private String mName;
	private int mType;
    private String mResourceFilename;
	private Uri mUri;

	/**
	 * Creates a bundled-resource track that starts active and leaves the Uri null.
	 */
	public MusicManagerTrack(String name, String resourceFilename, int type)
	{
        mIsActive = true;
		mName = name;
		mType = type;
        mResourceFilename = resourceFilename;
	}

	/**
	 * Creates a library track that is always typed eTypeMusicLibrary, starts active, and leaves
	 * the resource filename null.
	 */
	public MusicManagerTrack(String name, Uri uri)
	{
        mIsActive = true;
		mName = name;
		mType = eTypeMusicLibrary;
		mUri = uri;
	}

	public MusicManagerTrack(JSONObject json)
    {
        // An absent isActive defaults to true, matching the other constructors, so JSON without
        // the flag loads the track as active.
        mIsActive = json.optBoolean("isActive", true);
        mName = json.optString("name");
        mType = json.optInt("type");
        mResourceFilename = json.optString("resourceFilename");
        mUri = Uri.parse(json.optString("uri"));
    }

    public boolean getIsActive()
    {
        return mIsActive;
    }

    public void setIsActive(boolean isActive)
    {
        mIsActive = isActive;

        if (mListener != null)
        {
            mListener.onUpdated(this);
        }
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int type)
    {
        mType = type;
    }

    public String getResourceFilename()
    {
        return mResourceFilename;
    }

    public Uri getUri()
    {
        return mUri;
    }

    public int getTypeStringID()
    {
        // Any type code outside the five cases returns 0, which is not a string resource id.
        int stringID = 0;

        switch (mType)
        {
            case eTypeBlackAndWhite:
                stringID = R.string.musicManagerTrack_TypeBlackAndWhite;
                break;

            case eTypeRainforest:
                stringID = R.string.musicManagerTrack_TypeRainforest;
                break;

            case eTypeSwing:
                stringID = R.string.musicManagerTrack_TypeSwing;
                break;

            case eTypeWoodland:
                stringID = R.string.musicManagerTrack_TypeWoodland;
                break;

            case eTypeMusicLibrary:
                stringID = R.string.musicManagerTrack_TypeMusicLibrary;
                break;
        }

        return stringID;
    }

    public void setListener(MusicManagerTrackListener listener)
    {
        mListener = listener;
    }

    public JSONObject getInfo()
    {
        JSONObject json = new JSONObject();

        try
        {
            json.put("isActive", mIsActive);
            json.put("name", mName);
            json.put("type", mType);

            // Null fields are left out of the JSON rather than written, so only the source a track
            // actually has is saved.
            if (mResourceFilename != null)
            {
                json.put("resourceFilename", mResourceFilename);
            }

            if (mUri != null)
            {
                json.put("uri", mUri.toString());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return json;
    }

    public interface MusicManagerTrackListener
    {
        public void onUpdated(MusicManagerTrack track);
    }
}
