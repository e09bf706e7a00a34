/*
 * Keeps one app-wide music player that holds a list of playlists, saves them as JSON in the
 * default shared preferences, and plays tracks through a single MediaPlayer. The constructor
 * restores the saved playlists or builds a default one, refreshes every type-0 playlist with the
 * bundled asset tracks, and attaches listeners so that playlist and track updates re-save state
 * and rebuild the play queue. The queue is a copy of the current playlist's active tracks,
 * randomly reordered when shuffle is on. mCurrentTrackIndex points into that queue, and previous
 * and next wrap around its ends. setupPlayerAndStart loads the track at that index from assets or
 * from a media-store URI and broadcasts through SBNotificationCenter so observers can refresh.
 */
package com.dalvilor.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.model.SBNotification;
import com.bratevik.model.SBNotificationCenter;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicManager {
	/**
	 * Broadcast whenever the current track is reloaded or replaced, with this manager as the
	 * notification object, so observers read the new state back from it.
	 */
	public static String eCurrentMusicManagerTrackUpdatedNotificationName = "currentMusicManagerTrackUpdated";
	/**
	 * Broadcast only from setupPlayerAndStart, when playback was requested but the queue is empty.
	 */
	public static String eNoTracksAvailableNotificationName = "noTracksAvailable";
	
	/**
	 * Created lazily by sharedInstance and then reused for the life of the process.
	 */
	private static MusicManager sSharedInstance = null;
	private Context mContext;
	private ArrayList<MusicManagerPlaylist> mPlaylistsArrayList;
	private MusicManagerPlaylist mCurrentPlaylist;
	/**
	 * Play order built from the current playlist's active tracks by updateQueuedTracks; it is
	 * derived state and is never written to storage.
	 */
	private ArrayList<MusicManagerTrack> mQueuedTracksArrayList;
	/**
	 * Created on the first setupPlayerAndStart and then reused; setCurrentTrack stops and resets
	 * it before each new data source is set.
	 */
	private MediaPlayer mMediaPlayer;
	private boolean mIsPlaying;
	/**
	 * Wall-clock time of the last play() that found a selected track; pause() subtracts it to log
	 * the seconds played.
	 */
	private long mMusicPlayMillis;
	/**
	 * Index into mQueuedTracksArrayList, not into the playlist; it can drift out of range after
	 * the queue shrinks, so setupPlayerAndStart clamps it back to 0.
	 */
	private int mCurrentTrackIndex;
	/**
	 * Null when nothing is selected, for example after the queue becomes empty while stopped.
	 */
	private MusicManagerTrack mCurrentTrack;
	private boolean mIsShuffleOn;
	
	
	/**
	 * Reads every external media-store audio row, sorted by title, and turns each into a track
	 * whose content URI is built from the row's _ID. A null cursor returns an empty list, and the
	 * cursor is closed once all rows are read.
	 */
	public static ArrayList<MusicManagerTrack> getMediaStoreTracks(Context pContext) {
		ArrayList<MusicManagerTrack>theTracksArrayList = new ArrayList<MusicManagerTrack>();
		ContentResolver theContentResolver = pContext.getContentResolver();
		Cursor theCursor = theContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " ASC");
		if (theCursor != null) {
			while (theCursor.moveToNext()) {
				String theTitle = theCursor.getString(theCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
				long theId = theCursor.getInt(theCursor.getColumnIndex(MediaStore.Audio.Media._ID));
				Uri theUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, theId);
				MusicManagerTrack theTrack = new MusicManagerTrack(theTitle, theUri);
				theTracksArrayList.add(theTrack);
			}
			theCursor.close();
		}
		return theTracksArrayList;
	}	
	
	/**
	 * The first call fixes the context; later calls ignore pContext and return the same instance.
	 */
	public static MusicManager sharedInstance(Context pContext) {
	    if(sSharedInstance == null)  
	    {  
	    	sSharedInstance = new MusicManager(pContext);  
	    }  
	    return sSharedInstance;  
	}
	
	private MusicManager(Context pContext) {
		this.mContext = pContext;
		JSONObject theInfo = null;
		try {
			SharedPreferences theSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			// A missing key falls back to "{}", which parses to an empty object and sends the code
			// into the defaults branch below.
			theInfo = new JSONObject(theSharedPreferences.getString("musicManagerPlaylistsInfo", "{}"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		this.mPlaylistsArrayList = new ArrayList<MusicManagerPlaylist>();
		if (theInfo != null && theInfo.length() > 0) {
			this.mIsShuffleOn = theInfo.optBoolean("isShuffleOn");
			JSONArray thePlaylistsJSONArray = theInfo.optJSONArray("playlistsArray");
			for (int i = 0 ; i < thePlaylistsJSONArray.length() ; i++) {
				JSONObject theJSONObject = thePlaylistsJSONArray.optJSONObject(i);
				this.mPlaylistsArrayList.add(new MusicManagerPlaylist(theJSONObject));
			}
			// Restores the current playlist by the position that saveToStorage wrote as
			// currentPlaylistIndex.
			this.mCurrentPlaylist = this.mPlaylistsArrayList.get(theInfo.optInt("currentPlaylistIndex"));
		}
		else {
			//setup defaults
			String theName = mContext.getString(R.string.musicManagerPlaylist_NorbeZaName);
			// The default playlist has type 0, so updatePlaylists fills it with the bundled tracks
			// right after this.
			this.mPlaylistsArrayList.add(new MusicManagerPlaylist(theName, 0, new ArrayList<MusicManagerTrack>()));
			this.mCurrentPlaylist = this.mPlaylistsArrayList.get(0);
		}
		
		// Playlists must be refreshed and have their listeners attached before the queue is built
		// from the current playlist; false keeps construction from broadcasting.
		this.updatePlaylists();
		this.updateQueuedTracks(false);
	}
	
	
	public boolean getIsShuffleOn() {
		return this.mIsShuffleOn;
	}
	
	/**
	 * Saves the flag, then rebuilds the queue. With shuffle on, each call draws a new random
	 * order, and the current track keeps its place through the indexOf lookup in
	 * updateQueuedTracks.
	 */
	public void setIsShuffleOn(boolean pIsShuffleOn) {
		this.mIsShuffleOn = pIsShuffleOn;
		this.saveToStorage();
		this.updateQueuedTracks(true);
	}
	
	
	public ArrayList<MusicManagerPlaylist> getPlaylists() {
		return this.mPlaylistsArrayList;
	}
	
	
	public MusicManagerPlaylist getCurrentPlaylist() {
		return this.mCurrentPlaylist;
	}
	
	
	/**
	 * Resets the index to 0, but updateQueuedTracks moves it to the current track's position if
	 * that track is in the new queue. For example, if the playing track sits third in the new
	 * queue, the index becomes 2 and that same track is reloaded. The player is then reloaded,
	 * starting only if it was already playing.
	 */
	public void setCurrentPlaylist(MusicManagerPlaylist pPlaylist) {
		this.mCurrentPlaylist = pPlaylist;
		this.mCurrentTrackIndex = 0;
		this.saveToStorage();
		this.updateQueuedTracks(true);
		this.setupPlayerAndStart(this.mIsPlaying);
		SBNotificationCenter theNC = SBNotificationCenter.defaultCenter();
		theNC.broadcast(new SBNotification(MusicManager.eCurrentMusicManagerTrackUpdatedNotificationName, this));
	}
	
	
	public MusicManagerTrack getCurrentTrack() {
		return this.mCurrentTrack;
	}
	
	
	/**
	 * Wires the same listeners that updatePlaylists attaches and saves, but does not touch the
	 * queue, because the current playlist is unchanged.
	 */
	public void addPlaylist(MusicManagerPlaylist pPlaylist) {
		this.mPlaylistsArrayList.add(pPlaylist);
		pPlaylist.setListener(new MusicManagerPlaylist.MusicManagerPlaylistListener() {
			public void onUpdated(MusicManagerPlaylist pPlaylist) {
				musicManagerPlaylistUpdated(pPlaylist);
			}
		});
		for (MusicManagerTrack theTrack : pPlaylist.getAllTracksArrayList()) {
			theTrack.setListener(new MusicManagerTrack.MusicManagerTrackListener() {
				public void onUpdated(MusicManagerTrack pTrack) {
					musicManagerTrackUpdated(pTrack);
				}
			});
		}
		this.saveToStorage();
	}

	
	public boolean getIsPlaying() {
		return this.mIsPlaying;
	}
	

	/**
	 * With a selected track and an existing player, this resumes the paused player. Otherwise it
	 * loads the track at the current index. The play timestamp is recorded only in the first
	 * branch.
	 */
	public void play() {
		if (this.mCurrentTrack != null) {
			if (this.mMediaPlayer == null) {
				this.setupPlayerAndStart(true);
			}
			else {
				this.mMediaPlayer.start();
				this.mIsPlaying = true;
			}
			this.mMusicPlayMillis = System.currentTimeMillis();
		}
		else {
			this.setupPlayerAndStart(true);
		}
	}
	
	
	/**
	 * Marks playback stopped before rebuilding the queue, so updateQueuedTracks may replace a
	 * current track that is no longer queued and broadcast the change.
	 */
	public void pause() {
		if (this.mMediaPlayer != null) {
			this.mMediaPlayer.pause();
		}
		this.mIsPlaying = false;
		this.updateQueuedTracks(true);
		
		long theMusicPlayedMillis = System.currentTimeMillis() - this.mMusicPlayMillis;
		// Elapsed milliseconds are cast to int and then divided, so 95,400 ms is logged as 95
		// seconds.
		AnalyticsSession.sharedInstance(mContext).logValueEvent("music_played_seconds", (int)(theMusicPlayedMillis) / 1000, "music_on_the_go", null, "Smart Connect Mobile App");
	}
	
	
	/**
	 * Clears the current track first, which stops and resets the player, then wraps from the first
	 * entry to the last. With 5 queued tracks, index 0 becomes 4; with an empty queue, it stays 0.
	 * Playback resumes only if it was active.
	 */
	public void previousTrack() {
		this.setCurrentTrack(null);
		if (this.mCurrentTrackIndex == 0) {
			this.mCurrentTrackIndex = Math.max(0, this.mQueuedTracksArrayList.size() - 1);
		}
		else {
			this.mCurrentTrackIndex--;
		}
		this.setupPlayerAndStart(this.mIsPlaying);
	}
	
	
	/**
	 * Wraps past the end, so with 5 queued tracks index 4 becomes 5 and then 0. Also called by the
	 * player's completion listener to advance automatically.
	 */
	public void nextTrack() {
		this.setCurrentTrack(null);
		this.mCurrentTrackIndex++;
		if (this.mCurrentTrackIndex >= this.mQueuedTracksArrayList.size()) {
			this.mCurrentTrackIndex = 0;
		}
		this.setupPlayerAndStart(this.mIsPlaying);
	}
	
	
	/**
	 * Refreshes each type-0 playlist's bundled tracks and then attaches playlist and track
	 * listeners to every playlist, so later edits reach musicManagerPlaylistUpdated and
	 * musicManagerTrackUpdated.
	 */
	private void updatePlaylists() {
		for (MusicManagerPlaylist thePlaylist : this.mPlaylistsArrayList) {
			if (thePlaylist.getType() == 0) {
				this.updateNorbeZaAllPlaylist(thePlaylist);
			}
			thePlaylist.setListener(new MusicManagerPlaylist.MusicManagerPlaylistListener() {
				public void onUpdated(MusicManagerPlaylist pPlaylist) {
					musicManagerPlaylistUpdated(pPlaylist);
				}
			});
			for (MusicManagerTrack theTrack : thePlaylist.getAllTracksArrayList()) {
				theTrack.setListener(new MusicManagerTrack.MusicManagerTrackListener() {
					public void onUpdated(MusicManagerTrack pTrack) {
						musicManagerTrackUpdated(pTrack);
					}
				});
			}
		}
		
	}
	
	
	/**
	 * Registers 48 bundled asset tracks, 16 each of types 1, 2 and 3. Tracks already in the
	 * playlist keep their position and are renamed in place, so calling this on every launch adds
	 * no duplicates.
	 */
	private void updateNorbeZaAllPlaylist(MusicManagerPlaylist pPlaylist) {
		//track names come from string resources, so existing tracks get their names refreshed for the current locale
		//rainforest
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_NappingOnLeaves), "RF Mobile 01 Napping on Leaves.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_SpringtimeRepose), "RF Mobile 02 -Springtime Repose.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_HushLittleBaby), "RF Mobile 03 - Hush Lil Baby.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_TheGentleBreeze), "RF Mobile 04 - The Gentle Breeze.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_TheUnfinishedLullabye), "RF Mobile 05 - Unfinished Lullaby.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_RememberTheLittleThings), "RF Mobile 06 - Remember the little Things.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_BachJesuJoyOfMansDesire), "RF Mobile 07 - Bach Jesu.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_MozartPianoSonataInA1stMovement), "RF Mobile 08 - Mozart Sonata in A.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_ChopinNocturneOp9No2), "RF Mobile 09 - Chpin Nocturne.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_MendelssohnSpringSong), "RF Mobile 10 - Mendolsson Spring.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_PachelbelCannonInD), "RF Mobile 11 - Pachelbel Cannon D.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_TheBearWentOverTheMountain), "RF Mobile 12 - Bear Mountain.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_PopGoesTheWeasel), "RF Mobile 13 - Pop GOes the Weasel.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_RockAByeBaby), "RF Mobile 14 - Rock a Bye Baby.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_HeyDiddleDiddle), "RF Mobile 15 - Hey Diddle Diddle.m4a", 1);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Rainforest_AndThenISlept), "RF Mobile 16 - And Then I Slept.m4a", 1);
		
		//swing
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_Brahms), "SC Swing App-L1 Brahms.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_NorbeZaOriginal3), "SC Swing App-L2 Original 03.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_FrereJacques), "SC Swing App-L3 Frere Jacques.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_NorbeZaOriginal5), "SC Swing App-L4 Original 05.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_RockAByeBaby), "SC Swing App-L5 Rock a Bye Baby.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_WinterWalks), "SC Swing App-L6 Winter Walks.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_RowRowYourBoat), "SC Swing App-L7 Row Row Your Boat.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_ManOnTheFlyingTrapeze), "SC Swing App-L8 Man on the FlyingTrapeeze.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_LondonBridges), "SC Swing App-S1 London Bridges.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_NorbeZaOriginal1), "SC Swing App-S2 Original 01.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_SkipToMyLou), "SC Swing App-S3 Skip to my Lou.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_NorbeZaOriginal4), "SC Swing App-S4 Original 04.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_MaryHadALittleLamb), "SC Swing App-S5 Mary Had a Little Lamb.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_NorbeZaOriginal2), "SC Swing App-S6 Original 02.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_Sunshine), "SC Swing App-S7 Sunshine.m4a", 2);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Swing_Snowflakes), "SC Swing App-S8 Snowflakes.m4a", 2);
		
		//woodland
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_NappingOnLeaves), "WdLnd Mobile 01- Napping on Leaves.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_SpringtimeRepose), "WdLnd Mobile 02 -Springtime Repose.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_HushLittleBaby), "WdLnd Mobile 03 - Hush Lil Baby.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_TheGentleBreeze), "WdLnd Mobile 04 - The Gentle Breeze.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_TheUnfinishedLullabye), "WdLnd Mobile 05 - Unfinished Lullaby.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_RememberTheLittleThings), "WdLnd Mobile 06 - Remember the little Things.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_BachJesuJoyOfMansDesire), "WdLnd Mobile 07 - Bach Jesu.logic.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_MozartPianoSonataInA1stMovement), "WdLnd Mobile 08 - Mozart Sonata in A.logic.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_ChopinNocturneOp9No2), "WdLnd Mobile 09 - Chpin Nocturne.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_MendelssohnSpringSong), "WdLnd Mobile 10 - Mendolsson Spring.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_PachelbelCannonInD), "WdLnd Mobile 11 - Pachelbel Cannon D.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_TheBearWentOverTheMountain), "WdLnd Mobile 12 - Bear Mountain.logic.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_PopGoesTheWeasel), "WdLnd Mobile 13 - Pop Goes the Weasel.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_RockAByeBaby), "WdLnd Mobile 14 - Rock a Bye Baby.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_HeyDiddleDiddle), "WdLnd Mobile 15 - Hey Diddle Diddle.m4a", 3);
		this.updateOrAddMusicManagerTrack(pPlaylist, mContext.getString(R.string.musicTrackTitle_Woodland_AndThenISlept), "WdLnd Mobile 16 - And Then I Slept.m4a", 3);
	}
	
	
	/**
	 * Matches by resource filename, not by name. Only the first match is renamed and retyped, and
	 * the loop stops there; if there is no match, a new asset track is appended.
	 */
	private void updateOrAddMusicManagerTrack(MusicManagerPlaylist pPlaylist, String pName, String pResourceFilename, int pType) {
		boolean theUpdatedTrack = false;
		for (MusicManagerTrack theTrack : pPlaylist.getAllTracksArrayList()) {
			if (theTrack.getResourceFilename().equals(pResourceFilename)) {
				theTrack.setName(pName);
				theTrack.setType(pType);
				theUpdatedTrack = true;
				break;
			}
		}
		if (!theUpdatedTrack) {
			pPlaylist.addTrack(new MusicManagerTrack(pName, pResourceFilename, pType));
		}
	}
	
	
	/**
	 * Re-attaches listeners to every track, because the update may have added tracks that have
	 * none yet. The queue is rebuilt only when the changed playlist is the current one.
	 */
	private void musicManagerPlaylistUpdated(MusicManagerPlaylist pPlaylist) {
		for (MusicManagerTrack theTrack : pPlaylist.getAllTracksArrayList()) {
			theTrack.setListener(new MusicManagerTrack.MusicManagerTrackListener() {
				public void onUpdated(MusicManagerTrack pTrack) {
					musicManagerTrackUpdated(pTrack);
				}
			});
		}
		this.saveToStorage();
		if (pPlaylist == this.mCurrentPlaylist) {
			this.updateQueuedTracks(true);
		}
	}
	
	
	/**
	 * Every track change is saved, but the queue is rebuilt only if the track belongs to the
	 * current playlist.
	 */
	private void musicManagerTrackUpdated(MusicManagerTrack pTrack) {
		this.saveToStorage();
		if (this.mCurrentPlaylist.getAllTracksArrayList().contains(pTrack)) {
			this.updateQueuedTracks(true);
		}
	}
	
	
	private void updateQueuedTracks(boolean pBroadcastChange) {
		if (this.mIsShuffleOn) {
			// Shuffling works by inserting each track at a random slot among size+1 positions. For
			// example, with A, B and C: A gives [A], B lands before or after A, and C picks one of
			// 3 slots, so every order is possible.
			Random theRandom = new Random();
			this.mQueuedTracksArrayList = new ArrayList<MusicManagerTrack>();
			for (MusicManagerTrack theTrack : this.mCurrentPlaylist.getActiveTracksArrayList()) {
				int theInsertIndex = 0;
				if (this.mQueuedTracksArrayList.size() > 0) {
					// The insert index is drawn from 0 to the size of the queue so far; the
					// first track always goes in at index 0 of the empty list.
					theInsertIndex = theRandom.nextInt(this.mQueuedTracksArrayList.size() + 1);
				}
				this.mQueuedTracksArrayList.add(theInsertIndex, theTrack);
				
			}
		}
		else {
			this.mQueuedTracksArrayList = new ArrayList<MusicManagerTrack>(this.mCurrentPlaylist.getActiveTracksArrayList());
		}
		// Keeps the index pointing at the current track in the new order; if the track is not in
		// the queue, the old index is left as is.
		int theCurrentIndex = this.mQueuedTracksArrayList.indexOf(this.mCurrentTrack);
		if (theCurrentIndex >= 0) {
			this.mCurrentTrackIndex = theCurrentIndex;
		}
		// While playing, the current track is never replaced here, even if it was removed from the
		// queue; it keeps playing until the next track change.
		if (!this.mIsPlaying) {
			if (this.mQueuedTracksArrayList.size() > 0) {
				if (this.mCurrentTrack == null || !this.mQueuedTracksArrayList.contains(this.mCurrentTrack)) {
					this.setCurrentTrack(this.mQueuedTracksArrayList.get(0));
					this.mCurrentTrackIndex = 0;
					// Reloads the new first track without starting it, but only if a player
					// already exists; otherwise loading waits for play().
					if (this.mMediaPlayer != null) {
						this.setupPlayerAndStart(false);
					}
					if (pBroadcastChange) {
						SBNotificationCenter.defaultCenter().broadcast(new SBNotification(MusicManager.eCurrentMusicManagerTrackUpdatedNotificationName, this));
					}
				}
			}
			else if (this.mCurrentTrack != null) {
				this.setCurrentTrack(null);
				if (pBroadcastChange) {
					SBNotificationCenter.defaultCenter().broadcast(new SBNotification(MusicManager.eCurrentMusicManagerTrackUpdatedNotificationName, this));
				}
			}
		}
	}
	
	
	/**
	 * stop followed by reset returns the player to its idle state, which setDataSource requires
	 * before it can be called again.
	 */
	private void setCurrentTrack(MusicManagerTrack pTrack) {
		if (this.mMediaPlayer != null) {
			this.mMediaPlayer.stop();
			this.mMediaPlayer.reset();
		}
		this.mCurrentTrack = pTrack;
	}
	
	
	/**
	 * Loads the queued track at mCurrentTrackIndex into the player, starting it only if pStart is
	 * true. An empty queue loads nothing.
	 */
	private void setupPlayerAndStart(boolean pStart) {
		if (this.mQueuedTracksArrayList.size() > 0) {
			if (this.mCurrentTrackIndex >= this.mQueuedTracksArrayList.size()) {
				this.mCurrentTrackIndex = 0;
			}
			
			this.setCurrentTrack(this.mQueuedTracksArrayList.get(this.mCurrentTrackIndex));
			
			if (this.mMediaPlayer == null) {
				this.mMediaPlayer = new MediaPlayer();
				// Completion calls nextTrack while mIsPlaying is still true, so the next queued
				// track starts on its own, and the queue loops back to the first track after the
				// last.
				this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {	
					@Override
					public void onCompletion(MediaPlayer mp) {
						//next track
						MusicManager.this.nextTrack();
					}
				});
			}
			
			// Stays false if opening or preparing either source throws, so a track that fails to
			// load is never started.
			boolean thePrepared = false;
			if (this.mCurrentTrack.getType() != 4) { // bundled asset track
				try {
					AssetFileDescriptor theAssetFileDescriptor = this.mContext.getAssets().openFd(this.mCurrentTrack.getResourceFilename());
					this.mMediaPlayer.setDataSource(theAssetFileDescriptor.getFileDescriptor(), theAssetFileDescriptor.getStartOffset(), theAssetFileDescriptor.getLength());
					this.mMediaPlayer.prepare();
					thePrepared = true;
					// The asset descriptor is closed only after prepare, once the player has read
					// what it needs from it.
					theAssetFileDescriptor.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else { // user track from the media store
				try {
					// Type-4 tracks come from getMediaStoreTracks and carry a content URI instead
					// of an asset filename.
					this.mMediaPlayer.setDataSource(mContext, this.mCurrentTrack.getUri());
				    this.mMediaPlayer.prepare();	        
				    thePrepared = true;
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// When pStart is false, mIsPlaying is left unchanged. When it is true, a failed
			// prepare leaves mIsPlaying false even though playback was requested.
			if (pStart) {
				if (thePrepared) {
					this.mMediaPlayer.start();
				}
				this.mIsPlaying = thePrepared;
			}
			// Broadcast on every load, whether or not playback started or the prepare succeeded.
			SBNotificationCenter theNC = SBNotificationCenter.defaultCenter();
			theNC.broadcast(new SBNotification(MusicManager.eCurrentMusicManagerTrackUpdatedNotificationName, this));
		}
		else {
			// With an empty queue, nothing is broadcast unless playback was requested.
			if (pStart) {
				this.mIsPlaying = false;
				SBNotificationCenter theNC = SBNotificationCenter.defaultCenter();
				theNC.broadcast(new SBNotification(MusicManager.eNoTracksAvailableNotificationName, this));
			}
		}
	}
	
	
	/**
	 * Writes shuffle state, every playlist's info and the current playlist's position. The
	 * position is -1 if the current playlist is not in the list. If building the JSON throws,
	 * whatever keys were already put are still saved.
	 */
	private void saveToStorage() {
		JSONObject theInfo = new JSONObject();
		try {
			JSONArray thePlaylistsArray = new JSONArray();
			for (MusicManagerPlaylist thePlaylist : this.mPlaylistsArrayList) {
				thePlaylistsArray.put(thePlaylist.getInfo());
			}
			theInfo.put("isShuffleOn", this.mIsShuffleOn);
			theInfo.put("playlistsArray", thePlaylistsArray);
			theInfo.put("currentPlaylistIndex", this.mPlaylistsArrayList.indexOf(this.mCurrentPlaylist) );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences theSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
		// commit writes synchronously, so the saved state is on disk before this method returns.
		theSharedPreferences.edit().putString("musicManagerPlaylistsInfo", theInfo.toString()).commit();
	}
	

}
