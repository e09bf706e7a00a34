/*
 * Shows one playlist's tracks in a drag-and-drop list where the user can toggle each track's
 * active flag, delete tracks in edit mode, reorder by dragging, clear the playlist, or open the
 * media picker to add songs. The playlist is resolved from an index extra in onCreate and every
 * edit goes straight to that shared MusicManagerPlaylist object. Clear, Add Songs and Edit are
 * enabled only for playlists of type 1. The list is rebuilt in onResume, after Clear and after a
 * delete, while toggles and moves only notify the existing adapter. mIsEditing is read by each
 * row's listener to decide whether its delete button shows.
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
import com.bratevik.view.SBDragAndDropAdapter;
import com.bratevik.view.SBDragAndDropListView;
import com.dalvilor.model.MusicManager;
import com.dalvilor.model.MusicManagerPlaylist;
import com.dalvilor.model.MusicManagerTrack;
import com.dalvilor.view.ListItemMusicManagerTrack;

import java.util.ArrayList;

public class MusicManagerPlaylistActivity extends BaseActivity implements SBDragAndDropListView.SBDragAndDropListViewListener
{
    private static final String sTAG = MusicManagerPlaylistActivity.class.getSimpleName();

    private MusicManagerPlaylist mPlaylist;
    /**
     * Edit mode; flipped by the Edit/Done button, reset to false by Clear, and read by every row
     * through shouldShowDeleteButton.
     */
    private boolean              mIsEditing;

    /**
     * Single button that toggles edit mode; its label is set by updateUI from mIsEditing.
     */
    private Button                 mEditDoneButton;
    private SBDragAndDropListView  mListView;

    private static final String sMusicManagerPlaylistIndexKey = "musicManagerPlaylistIndex";

    public static Intent getLaunchIntent(final Context context, final MusicManagerPlaylist playlist)
    {
        Intent intent = new Intent(context, MusicManagerPlaylistActivity.class);
        // The playlist must be one of the shared playlists, since the index found here is passed
        // by onCreate straight to get.
        intent.putExtra(sMusicManagerPlaylistIndexKey, MusicManager.sharedInstance(context).getPlaylists().indexOf(playlist));

        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra falls back to 0, the first shared playlist.
        int musicManagerPlaylistIndex = intent.getIntExtra(sMusicManagerPlaylistIndexKey, 0);
        mPlaylist = MusicManager.sharedInstance(this).getPlaylists().get(musicManagerPlaylistIndex);

        setContentView(R.layout.activity_music_manager_playlist);

        Button clearButton = (Button)findViewById(R.id.musicManagerPlaylist_ClearButton);
        // Only type 1 playlists can be cleared; the same test gates Add Songs and Edit below.
        clearButton.setEnabled(mPlaylist.getType() == 1);
        clearButton.setOnClickListener
                (

                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View v)
                            {
                                // Clearing also leaves edit mode, then rebuilds the now empty list
                                // and resets the button label.
                                mIsEditing = false;

                                mPlaylist.clear();

                                updateListView();
                                updateUI();
                            }
                        }

                );

        Button addSongsButton = (Button)findViewById(R.id.musicManagerPlaylist_AddSongsButton);
        addSongsButton.setEnabled(mPlaylist.getType() == 1);
        addSongsButton.setOnClickListener
                (

                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View v)
                            {
                                // The picker appends straight to this playlist object; the new
                                // tracks appear because onResume rebuilds the list on return.
                                startActivity(MediaStorePickerActivity.getLaunchIntent(MusicManagerPlaylistActivity.this, mPlaylist));
                            }
                        }

                );

        mEditDoneButton = (Button)findViewById(R.id.musicManagerPlaylist_EditButton);
        mEditDoneButton.setEnabled(mPlaylist.getType() == 1);
        mEditDoneButton.setOnClickListener
                (

                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View v)
                            {
                                // Rows re-query shouldShowDeleteButton when the adapter is
                                // notified, so no rebuild is needed to show or hide delete
                                // buttons.
                                mIsEditing = !mIsEditing;

                                ((SBListAdapter)mListView.getAdapter()).notifyDataSetChanged();

                                updateUI();
                            }
                        }

                );

        mListView = (SBDragAndDropListView)findViewById(R.id.musicManagerPlaylist_DragAndDropListView);
        // The listener is set here, but the adapter is only attached by updateListView, which
        // onResume runs after onCreate.
        mListView.setListener(this);

        // Sets the Edit label only; the list is filled in onResume.
        updateUI();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Rebuilding on every resume picks up tracks added in the picker.
        updateListView();
    }

    /**
     * Drag start needs no action; only the drop changes the playlist.
     */
    @Override
    public void onItemDrag(SBDragAndDropListView parent, View view, int position, long id)
    {
    }

    @Override
    public void onItemDrop(SBDragAndDropListView parent, View view, int startPosition, int endPosition, long id)
    {
        // For example dropping the row at 0 onto 2 moves the first track to the third slot. Rows
        // fetch tracks by position from the live playlist, so notifying the adapter is enough to
        // redraw them.
        mPlaylist.moveTrack(startPosition, endPosition);

        ((SBListAdapter)mListView.getAdapter()).notifyDataSetChanged();
    }

    private void updateListView()
    {
        ArrayList<SBListItem> tracksListItems = new ArrayList<SBListItem>();
        for (int index = 0; index < mPlaylist.getAllTracksArrayList().size(); ++index)
        {
            // Final copy of the index, captured by onDelete and onSelect to find this row's track.
            final int position = index;
            tracksListItems.add
            (

                    new ListItemMusicManagerTrack(getLayoutInflater(),
                                                  index,
                                                  new ListItemMusicManagerTrack.ListItemMusicManagerTrackListener() {
                                                      @Override
                                                      public MusicManagerTrack getTrackForPosition(int position)
                                                      {
                                                          // Reads the live playlist, so after a move this row
                                                          // shows whichever track now sits at its position.
                                                          return mPlaylist.getAllTracksArrayList().get(position);
                                                      }

                                                      @Override
                                                      public boolean getTrackIsSelected(MusicManagerTrack track)
                                                      {
                                                          // On this screen a row counts as selected when its
                                                          // track's active flag is set, not by a separate
                                                          // selection list.
                                                          return track.getIsActive();
                                                      }

                                                      @Override
                                                      public boolean shouldShowDeleteButton()
                                                      {
                                                          // Delete buttons show only in edit mode.
                                                          return mIsEditing;
                                                      }

                                                      @Override
                                                      public boolean shouldShowReorderImage()
                                                      {
                                                          // The reorder image shows on every row, edit mode or
                                                          // not.
                                                          return true;
                                                      }

                                                      @Override
                                                      public void onDelete()
                                                      {
                                                          // Removing shifts every later track down one place,
                                                          // so the list is rebuilt to give each row a captured
                                                          // position that matches again.
                                                          mPlaylist.removeTrack(position);

                                                          updateListView();
                                                      }

                                                      @Override
                                                      public void onSelect(SBActionListItem actionListItem)
                                                      {
                                                          MusicManagerTrack track = mPlaylist.getAllTracksArrayList().get(position);

                                                          // Flips the flag on the shared track object itself,
                                                          // then redraws the rows.
                                                          track.setIsActive(!track.getIsActive());

                                                          ((SBListAdapter)mListView.getAdapter()).notifyDataSetChanged();
                                                      }
                                                  }
                    )

            );
        }

        // A fresh adapter on each rebuild, of the subclass that the drag-and-drop list view needs.
        MusicManagerPlaylistActivityListAdapter adapter = new MusicManagerPlaylistActivityListAdapter(this, tracksListItems);
        mListView.setDragAndDropAdapter(adapter);
    }

    private void updateUI()
    {
        // The button reads Done while editing and Edit otherwise.
        mEditDoneButton.setText(mIsEditing ? R.string.musicManagerPlaylist_Done : R.string.musicManagerPlaylist_Edit);
    }

    /**
     * Adds the SBDragAndDropAdapter contract to SBListAdapter so the drag-and-drop list view can
     * ask which view resource to drag, taken from the track list item.
     */
    private class MusicManagerPlaylistActivityListAdapter extends SBListAdapter implements SBDragAndDropAdapter
    {
        MusicManagerPlaylistActivityListAdapter(final Context context, final ArrayList<SBListItem> listItems)
        {
            super(context, listItems);
        }

        @Override
        public int getDragViewResourceID()
        {
            return ListItemMusicManagerTrack.getDragViewResourceID();
        }
    }
}
