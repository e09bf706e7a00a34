/*
 * Lists every playlist held by the shared MusicManager, marks the current one, and offers a
 * shuffle switch. Tapping a row opens that playlist's detail screen, while making a playlist
 * current updates MusicManager, logs an analytics event chosen by playlist type, and rebuilds the
 * list so the marker moves. The list is rebuilt on each resume so playlists added or changed in
 * other screens show. An add menu item appears only while exactly one playlist exists and opens
 * the media picker with no target, which creates a new playlist.
 */
package com.dalvilor.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.listItem.SBActionListItem;
import com.bratevik.listItem.SBListAdapter;
import com.bratevik.listItem.SBListItem;
import com.dalvilor.model.AnalyticsSession;
import com.dalvilor.model.MusicManager;
import com.dalvilor.model.MusicManagerPlaylist;
import com.dalvilor.view.ListItemMusicManagerPlaylist;

import java.util.ArrayList;

public class MusicManagerPlaylistsActivity extends BaseListActivity
{
    private static final String sTAG = MusicManagerPlaylistsActivity.class.getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_manager_playlists);

        Switch shuffleSwitch = (Switch)findViewById(R.id.musicManagerPlaylists_shuffleSwitch);
        // The stored state is applied before the listener is attached, so setting it here logs no
        // event and writes nothing back.
        shuffleSwitch.setChecked(MusicManager.sharedInstance(this).getIsShuffleOn() == true);
        shuffleSwitch.setOnCheckedChangeListener
                (

                        new CompoundButton.OnCheckedChangeListener()
                        {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                            {
                                // Every toggle stores the new state, then logs one event naming on
                                // or off.
                                MusicManager.sharedInstance(MusicManagerPlaylistsActivity.this).setIsShuffleOn(isChecked);

                                if (isChecked == true)
                                {
                                    AnalyticsSession.sharedInstance(MusicManagerPlaylistsActivity.this).logEvent("shuffle_on", "music_on_the_go", null, "Smart Connect Mobile App");
                                }
                                else
                                {
                                    AnalyticsSession.sharedInstance(MusicManagerPlaylistsActivity.this).logEvent("shuffle_off", "music_on_the_go", null, "Smart Connect Mobile App");
                                }
                            }
                        }

                );
    }

    @Override
    public void onResume()
    {
        super.onResume();

        updateUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The add item appears only when the playlist count is exactly 1; with 2 playlists, for
        // example, no item is added. The count is read when the menu is built, not on each resume.
        int addMusicMenuItemNumMusicManagerPlaylists = 1;
        if (MusicManager.sharedInstance(this).getPlaylists().size() == addMusicMenuItemNumMusicManagerPlaylists)
        {
            menu.add(R.string.musicManagerPlaylists_Add).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem)
                {
                    // A null playlist makes the picker create a new playlist on Done instead of
                    // extending one.
                    startActivity(MediaStorePickerActivity.getLaunchIntent(MusicManagerPlaylistsActivity.this, null));

                    AnalyticsSession.sharedInstance(MusicManagerPlaylistsActivity.this).logEvent("custom_playlist_added", "music_on_the_go", null, "Smart Connect Mobile App");

                    return true;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void updateUI()
    {
        ArrayList<SBListItem> listItems = new ArrayList<SBListItem>();

        ArrayList<MusicManagerPlaylist> playlists = MusicManager.sharedInstance(this).getPlaylists();
        // One row per shared playlist, in the shared list's order.
        for (int i = 0; i < playlists.size(); ++i)
        {
            final MusicManagerPlaylist playlist = playlists.get(i);
            listItems.add(new ListItemMusicManagerPlaylist(getLayoutInflater(),
                                                           getResources(),
                                                           playlist,
                                                           playlist == MusicManager.sharedInstance(MusicManagerPlaylistsActivity.this).getCurrentPlaylist(),
                                                           new ListItemMusicManagerPlaylist.ListItemMusicManagerPlaylistListener()
            {
                @Override
                public void onSelect(SBActionListItem actionListItem)
                {
                    // getLaunchIntent looks this playlist's index up again in the shared list.
                    startActivity(MusicManagerPlaylistActivity.getLaunchIntent(MusicManagerPlaylistsActivity.this, playlist));
                }

                @Override
                public void onSetCurrentPlaylist(MusicManagerPlaylist playlist)
                {
                    MusicManager.sharedInstance(MusicManagerPlaylistsActivity.this).setCurrentPlaylist(playlist);

                    // Type 0 playlists log a different event from all other types.
                    if (playlist.getType() == 0)
                    {
                        AnalyticsSession.sharedInstance(MusicManagerPlaylistsActivity.this).logEvent("fp_playlist_selected", "music_on_the_go", null, "Smart Connect Mobile App");
                    }
                    else
                    {
                        AnalyticsSession.sharedInstance(MusicManagerPlaylistsActivity.this).logEvent("custom_playlist_selected", "music_on_the_go", null, "Smart Connect Mobile App");
                    }

                    // Rebuilding moves the current-playlist marker to the row just chosen.
                    updateUI();
                }
            }
            )) ;
        }

        SBListAdapter adapter = new SBListAdapter(this, listItems);
        setListAdapter(adapter);
    }
}
