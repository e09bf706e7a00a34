/*
 * Lets the user pick tracks from the device media library and either appends them to an existing
 * playlist or creates a new playlist from them. The target playlist arrives as an index into the
 * shared MusicManager playlist list and is resolved once in onCreate; no index means a new
 * playlist. Every row's listener reads the same loaded track list and toggles membership in one
 * shared selection list, which drives both the rows' selected state and whether Done is enabled.
 * Done writes the selection and finishes; Cancel finishes without changing anything.
 */
package com.dalvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.listItem.SBActionListItem;
import com.bratevik.listItem.SBListAdapter;
import com.bratevik.listItem.SBListItem;
import com.dalvilor.model.MusicManager;
import com.dalvilor.model.MusicManagerPlaylist;
import com.dalvilor.model.MusicManagerTrack;
import com.dalvilor.view.ListItemMusicManagerTrack;

import java.util.ArrayList;

public class MediaStorePickerActivity extends BaseListActivity
{
    private static final String sTAG = MediaStorePickerActivity.class.getSimpleName();

    /**
     * Target playlist, null when launched without one; on Done it is either extended or replaced
     * by the newly created playlist.
     */
    private MusicManagerPlaylist mPlaylist;
    private Button mDoneButton;
    /**
     * Tracks chosen so far, in tap order; toggled by each row's onSelect and handed whole to the
     * playlist on Done. Membership is tested with contains and remove, so MusicManagerTrack
     * equality decides what counts as the same track.
     */
    private ArrayList<MusicManagerTrack> mSelectedTracksArrayList = new ArrayList<MusicManagerTrack>();

    /**
     * Extra key shared by getLaunchIntent and onCreate; the activity receives a list position, not
     * the playlist object itself.
     */
    private static final String sMusicManagerPlaylistIndexKey = "musicManagerPlaylistIndex";

    public static Intent getLaunchIntent(final Context context, final MusicManagerPlaylist playlist)
    {
        Intent intent = new Intent(context, MediaStorePickerActivity.class);

        if (playlist != null)
        {
            // indexOf gives -1 for a playlist not in the shared list, which onCreate treats the
            // same as a missing extra. With a null playlist the extra is left out entirely.
            intent.putExtra(sMusicManagerPlaylistIndexKey, MusicManager.sharedInstance(context).getPlaylists().indexOf(playlist));
        }

        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A -1 default marks "no target playlist"; any index of 0 or more is looked up again, so
        // the shared list must not have shrunk since the intent was built.
        int musicManagerPlaylistIndex = intent.getIntExtra(sMusicManagerPlaylistIndexKey, -1);
        if (musicManagerPlaylistIndex >= 0)
        {
            // For example an extra of 2 selects the third shared playlist.
            mPlaylist = MusicManager.sharedInstance(this).getPlaylists().get(musicManagerPlaylistIndex);
        }

        setContentView(R.layout.activity_media_store_picker);

        Button cancelButton = (Button)findViewById(R.id.mediaStorePicker_CancelButton);
        cancelButton.setOnClickListener
                (

                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View v)
                            {
                                finish();
                            }
                        }

                );

        mDoneButton = (Button)findViewById(R.id.mediaStorePicker_DoneButton);
        mDoneButton.setOnClickListener
                (

                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View v)
                            {
                                // With a target, the selection is appended; otherwise a new
                                // playlist is created from it and registered with MusicManager.
                                if (mPlaylist != null)
                                {
                                    mPlaylist.addTracks(mSelectedTracksArrayList);
                                }
                                else
                                {
                                    // Type 1 is the same value MusicManagerPlaylistActivity
                                    // requires before enabling Clear, Add Songs and Edit, so
                                    // playlists made here stay editable.
                                    mPlaylist = new MusicManagerPlaylist(getString(R.string.musicManagerPlaylist_MusicLibraryDefaultName), 1, mSelectedTracksArrayList);
                                    MusicManager.sharedInstance(MediaStorePickerActivity.this).addPlaylist(mPlaylist);
                                }

                                finish();
                            }
                        }

                );

        // Loaded once; rows refer to tracks by position in this list, so its order must stay fixed
        // while the screen is open.
        final ArrayList<MusicManagerTrack> tracksArrayList = MusicManager.getMediaStoreTracks(this);

        ArrayList<SBListItem> listItems = new ArrayList<SBListItem>();
        for (int index = 0; index < tracksArrayList.size(); ++index)
        {
            // Final copy of the loop index for onSelect, since the loop variable itself cannot be
            // captured; getTrackForPosition instead uses the position the list item passes in.
            final int position = index;
            listItems.add
            (

                new ListItemMusicManagerTrack(getLayoutInflater(),
                                              index,
                                              new ListItemMusicManagerTrack.ListItemMusicManagerTrackListener()
                {
                    @Override
                    public MusicManagerTrack getTrackForPosition(int position)
                    {
                        return tracksArrayList.get(position);
                    }

                    @Override
                    public boolean getTrackIsSelected(MusicManagerTrack track)
                    {
                        return mSelectedTracksArrayList.contains(track);
                    }

                    @Override
                    public boolean shouldShowDeleteButton()
                    {
                        return false;
                    }

                    @Override
                    public boolean shouldShowReorderImage()
                    {
                        return false;
                    }

                    @Override
                    public void onDelete()
                    {
                    }

                    @Override
                    public void onSelect(SBActionListItem actionListItem)
                    {
                        MusicManagerTrack track = tracksArrayList.get(position);

                        if (mSelectedTracksArrayList.contains(track))
                        {
                            // Passing the track object selects the remove(Object) overload,
                            // dropping the first equal entry rather than an index.
                            mSelectedTracksArrayList.remove(track);
                        }
                        else
                        {
                            mSelectedTracksArrayList.add(track);
                        }

                        ((SBListAdapter)getListAdapter()).notifyDataSetChanged();

                        // Refreshing after every toggle keeps Done enabled only while at least one
                        // track is selected.
                        updateUI();
                    }
                }
                )

            );
        }

        SBListAdapter adapter = new SBListAdapter(this, listItems);
        setListAdapter(adapter);

        // The selection starts empty, so this first call disables Done.
        updateUI();
    }

    /**
     * Done is enabled exactly when the selection holds one or more tracks.
     */
    private void updateUI()
    {
        mDoneButton.setEnabled(mSelectedTracksArrayList.size() > 0);
    }
}
