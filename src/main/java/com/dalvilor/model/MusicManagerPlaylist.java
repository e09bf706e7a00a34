/*
 * Holds a named, typed list of tracks and tells one optional listener after each change to that
 * list. A playlist is built either from a caller-supplied list or from JSON. getInfo writes the
 * same name, type and allTracksArray keys that the JSON constructor reads back, so a playlist can
 * be saved and restored. Active tracks are not stored separately; they are filtered from the full
 * list on each request.
 */
package com.dalvilor.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicManagerPlaylist
{
	private MusicManagerPlaylistListener mListener;

    public static final int eTypeNorbeZaAll = 0;
    public static final int eTypeMusicLibrary = 1;

	private String mName;
	private int mType;
	private ArrayList<MusicManagerTrack> mAllTracksArrayList;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes made through either
     * reference are seen by both.
     */
    public MusicManagerPlaylist(String name, int type, ArrayList<MusicManagerTrack> allTracksArrayList)
    {
        mName = name;
        mType = type;
        mAllTracksArrayList = allTracksArrayList;
    }

    /**
     * Expects an "allTracksArray" entry, which getInfo always writes. A missing "name" reads as an
     * empty string and a missing "type" as 0 (eTypeNorbeZaAll).
     */
    public MusicManagerPlaylist(JSONObject json)
    {
        mName = json.optString("name");
        mType = json.optInt("type");

        JSONArray allTracksJSONArray = json.optJSONArray("allTracksArray");
        mAllTracksArrayList = new ArrayList<MusicManagerTrack>();

        // The order of the JSON array becomes the order of the playlist.
        for (int i=0; i < allTracksJSONArray.length(); i++)
        {
            JSONObject trackJSON = allTracksJSONArray.optJSONObject(i);
            mAllTracksArrayList.add(new MusicManagerTrack(trackJSON));
        }
    }

    public void setListener(MusicManagerPlaylistListener listener)
    {
        mListener = listener;
    }

    public String getName()
    {
        return mName;
    }

    public int getType()
    {
        return mType;
    }

    /**
     * Returns the live backing list, so edits made through it skip the listener notification that
     * the mutators below send.
     */
    public ArrayList<MusicManagerTrack> getAllTracksArrayList()
	{
		return mAllTracksArrayList;
	}

    /**
     * Builds a new list on each call and keeps playlist order, so removing tracks from the result
     * leaves the playlist unchanged.
     */
    public ArrayList<MusicManagerTrack> getActiveTracksArrayList()
    {
        ArrayList<MusicManagerTrack> activeTrackList = new ArrayList<MusicManagerTrack>();

        for (MusicManagerTrack track : mAllTracksArrayList)
        {
            if (track.getIsActive())
            {
                activeTrackList.add(track);
            }
        }

        return activeTrackList;
    }

    public void clear()
    {
        mAllTracksArrayList.clear();

        // Each mutator notifies only after the list has changed, so the listener always sees the
        // new contents. With no listener set, the change is silent.
        if (mListener != null)
        {
            mListener.onUpdated(this);
        }
    }

    public void addTrack(MusicManagerTrack track)
    {
        mAllTracksArrayList.add(track);

        if (mListener != null)
        {
            mListener.onUpdated(this);
        }
    }

    public void addTracks(ArrayList<MusicManagerTrack> trackList)
    {
        mAllTracksArrayList.addAll(trackList);

        if (mListener != null)
        {
            // Sends one notification for the whole batch, however many tracks were added,
            // including none.
            mListener.onUpdated(this);
        }
    }

    /**
     * toIndex counts positions after the removal. With [A, B, C, D], moveTrack(0, 2) removes A to
     * give [B, C, D], then inserts it at 2 to give [B, C, A, D]. Both indices must be in
     * 0..size-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public void moveTrack(int fromIndex, int toIndex)
    {
        MusicManagerTrack track = mAllTracksArrayList.remove(fromIndex);
        mAllTracksArrayList.add(toIndex, track);

        if (mListener != null)
        {
            mListener.onUpdated(this);
        }
    }

    public void removeTrack(int index)
    {
        mAllTracksArrayList.remove(index);

        if (mListener != null)
        {
            mListener.onUpdated(this);
        }
    }

    public JSONObject getInfo()
    {
        JSONObject json = new JSONObject();
        JSONArray allTracksJSONArray;

        try
        {
            allTracksJSONArray = new JSONArray();

            for (MusicManagerTrack track : mAllTracksArrayList)
            {
                allTracksJSONArray.put(track.getInfo());
            }

            json.put("name", mName);
            json.put("type", mType);
            json.put("allTracksArray", allTracksJSONArray);
        }
        catch (Exception ex)
        {
            // A failure while building leaves a partly filled object, and that object is still
            // returned rather than null.
            ex.printStackTrace();
        }

        return json;
    }

    public interface MusicManagerPlaylistListener
    {
        public void onUpdated(MusicManagerPlaylist playlist);
    }
}
