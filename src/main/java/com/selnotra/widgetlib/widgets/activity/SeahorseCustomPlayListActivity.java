/*
 * Lets the user select, reorder and reset the songs of a single custom playlist in a RecyclerView,
 * and returns the result through a listener. openShCustomPlaylist stores the listener statically
 * and passes the items as an intent extra. onCreate reads the items, sets the select-all checkbox
 * from how many are selected, and attaches ShCustomPlaylistAdapter with an ItemTouchHelper for
 * dragging. The select-all box, the reset button and the adapter's selection callback each change
 * items and call saveOptionEnable, which enables the save menu item and rebuilds the menu. Saving
 * needs at least one selected song; it then sends the adapter's list to the listener and closes,
 * and otherwise shows a message dialog.
 */
package com.selnotra.widgetlib.widgets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.Adapter.ShCustomPlaylistAdapter;
import com.selnotra.widgetlib.widgets.fragments.MessageDialog;
import com.selnotra.widgetlib.widgets.fragments.ResetAllSettingsDialog;
import com.selnotra.widgetlib.widgets.itemtouchhelper.ItemTouchHelperListener;
import com.selnotra.widgetlib.widgets.itemtouchhelper.SongItemTouchHelperCallback;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItem;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItems;
import com.ellalin.common.ui.view.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SeahorseCustomPlayListActivity for editing seahorse customized playlist list
 */
public class SeahorseCustomPlayListActivity extends BaseView implements ItemTouchHelperListener {
    private static final String DIALOG = "dialog";
    /**
     * The selected count must equal this exactly for select-all to start checked: 15 selected
     * starts it checked, while 14 leaves it unchecked with its default text.
     */
    private static int TOTAL_SONGS = 15;
    /**
     * Records whether select-all is in its all-selected state. The select-all click handler
     * compares it with the checkbox's new state. Being static, its value is shared across
     * instances.
     */
    private static Boolean mIsChecked;
    /**
     * Static so openShCustomPlaylist can set it before the activity exists; both save and song
     * preview go through it.
     */
    private static ShCustomPlaylistListener mPlaylistListener;
    private static String SONGS_LIST = "songslist";
    private RecyclerView mRecyclerView;
    private ShCustomPlaylistAdapter mAdapter;
    private List<ShCustomPlaylistItem> mItem_list = new ArrayList<>();
    private Toolbar mToolbar;

    private CheckBox mCheckSelectAll;
    private TextView mBtn_reset;

    private ItemTouchHelper mItemTouchHelper;
    /**
     * save menu item, enabled once the playlist has been changed
     */
    private MenuItem mSave;
    /**
     * Set to true by saveOptionEnable and never set back to false in this class.
     */
    private Boolean mIsSaveButtonEnabled = false;
    private ResetAllSettingsDialog mResetAllSettingsDialog;
    private ResetAllSettingsDialog mUnSavedSettingsDialog;
    private int selectedSongsCount;

    @Override
    protected void onStart() {
        super.onStart();
        setToolBarTitle(getString(R.string.device_seahorse_bttn_edit_custom_playlist));
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seahorse_custom_play_list);

        mToolbar = (Toolbar) findViewById(R.id.back_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mCheckSelectAll = (CheckBox) findViewById(R.id.chck_selectall);
        mBtn_reset = (TextView) findViewById(R.id.btn_playlist_reset);
        Intent starterIntent = getIntent();
        if (starterIntent != null) {
            // The parcelable-list extra is cast to ShCustomPlaylistItems; its list becomes
            // mItem_list, replacing the empty initial list.
            ShCustomPlaylistItems items = (ShCustomPlaylistItems) starterIntent.getParcelableArrayListExtra(SONGS_LIST);
            mItem_list = items.getmShCustomPlaylists();
        }
        // check for select all option based on song selection

        if (mItem_list != null) {
            // Counts the songs that arrive already selected, to decide the checkbox's starting
            // state.
            selectedSongsCount = 0;
            for (ShCustomPlaylistItem tempmItem_list : mItem_list) {
                if (tempmItem_list.ismIsSelected()) {
                    selectedSongsCount += 1;
                }
            }
            if (selectedSongsCount == TOTAL_SONGS) {
                mCheckSelectAll.setChecked(true);
                mCheckSelectAll.setText(getString(R.string.seahorse_playlist_deselect_all));
                mIsChecked = true;
            } else {
                mIsChecked = false;
            }

        }

        mCheckSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click marks the adapter modified and enables save, even when the click
                // leaves the selection as it was.
                mAdapter.mIsModified = true;
                saveOptionEnable();
                // The new checked state is compared with mIsChecked. Becoming checked while not in
                // the all-selected state selects every item. Every other case, including
                // unchecking, deselects every item and clears mIsChecked.
                if (mCheckSelectAll.isChecked() && !mIsChecked) {
                    mIsChecked = true;
                    mCheckSelectAll.setText(getString(R.string.seahorse_playlist_deselect_all));
                    for (ShCustomPlaylistItem mItem : mItem_list) {
                        mItem.setmIsSelected(true);
                    }

                } else {
                    mCheckSelectAll.setText(getString(R.string.seahorse_playlist_select_all));
                    mIsChecked = false;
                    for (ShCustomPlaylistItem mItem : mItem_list) {
                        mItem.setmIsSelected(false);
                    }
                }
                // (re)display the list data.
                mAdapter.notifyDataSetChanged();
            }
        });

        // Created after the checkbox listener is registered; that listener runs only on a later
        // click, by which time mAdapter is set.
        mAdapter = new ShCustomPlaylistAdapter(this, this, mItem_list, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The drag callback wraps the adapter; onStartDrag forwards drag requests to the helper
        // attached here.
        ItemTouchHelper.Callback callback = new SongItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);


        mAdapter.setSongPreviewListener(new ShCustomPlaylistAdapter.ShSongPreviewListener() {
            @Override
            public void playSongPreview(String message) {
                // Previews are forwarded to the caller, and nothing happens when no listener is
                // set.
                if (mPlaylistListener != null) {
                    mPlaylistListener.playShPreviewSong(message);
                }

            }

            @Override
            public void onSelectionChanged() {
                // A selection change enables save; mAdapter.mIsModified is not set here.
                saveOptionEnable();
            }
        });


        mBtn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first asks for confirmation; only a true answer from the dialog changes
                // the list.
                mResetAllSettingsDialog = ResetAllSettingsDialog.newInstance(getResources().getString(R.string.seahorse_playlist_title),
                        getResources().getString(R.string.seahorse_playlist_message),
                        getResources().getString(R.string.seahorse_playlist_message_confirm),
                        getResources().getString(R.string.seahorse_playlist_message_cancel)
                );
                mResetAllSettingsDialog.show(getSupportFragmentManager(), DIALOG);
                mResetAllSettingsDialog.setResetAllListner(new ResetAllSettingsDialog.ResetAllListner() {
                    @Override
                    public void OnRestClicked(Boolean value) {
                        if (value) {
                            // Marks the adapter modified so that back will prompt about the reset
                            // list.
                            mAdapter.mIsModified = true;
                            loadDeafaultSongs();
                            saveOptionEnable();
                        }
                    }
                });
            }
        });

    }

    /**
     * Open seahorseCustomPlayListActivity
     */
    public static void openShCustomPlaylist(Context context, ShCustomPlaylistItems songlist, ShCustomPlaylistListener shCustomPlaylistListener) {
        mPlaylistListener = shCustomPlaylistListener;
        Intent intent = new Intent(context, SeahorseCustomPlayListActivity.class);
        intent.putParcelableArrayListExtra(SONGS_LIST, songlist);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_one_action, menu);
        mSave = menu.getItem(0);
        mSave.setTitle(this.getString(R.string.my_information_save_button_title));
        mSave.setEnabled(mIsSaveButtonEnabled);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuItemBtn) {
            saveCustomPlaylistItems();
            return true;
        }
        if (id == R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag on the given row through the helper created in onCreate.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returns true without changing mItem_list here.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The prompt depends only on the adapter's mIsModified flag. Select-all clicks and a
        // confirmed reset set it.
        if (mAdapter.mIsModified) {
            mUnSavedSettingsDialog = ResetAllSettingsDialog.newInstance(getResources().getString(R.string.unsaved_changes_title),
                    getResources().getString(R.string.unsaved_changes_message),
                    getResources().getString(R.string.unsaved_changes_dontSaveButton),
                    getResources().getString(R.string.unsaved_changes_saveButton)
            );
            mUnSavedSettingsDialog.show(getSupportFragmentManager(), DIALOG);
            mUnSavedSettingsDialog.setResetAllListner(new ResetAllSettingsDialog.ResetAllListner() {
                @Override
                public void OnRestClicked(Boolean value) {
                    // True closes without saving. False saves, which may instead show the no-song
                    // dialog and keep the screen open.
                    if (value) {
                        finish();
                    } else {
                        saveCustomPlaylistItems();
                    }
                }
            });

        } else {
            finish();
        }
    }

    /**
     * reload the default list
     */
    public void loadDeafaultSongs() {

        // Replaces the adapter's items in place with every entry of custom_playlist_list, each
        // selected, and sets select-all to checked to match.
        mAdapter.mItems.clear();
        mCheckSelectAll.setChecked(true);
        mCheckSelectAll.setText(getString(R.string.seahorse_playlist_deselect_all));
        mIsChecked = true;
        List<String> songList = new ArrayList<>();
        songList.addAll(Arrays.asList(getResources().getStringArray(R.array.custom_playlist_list)));
        for (int currentPos = 0; currentPos < songList.size(); currentPos++) {
            mAdapter.mItems.add(new ShCustomPlaylistItem(songList.get(currentPos), true));
        }
        mAdapter.notifyDataSetChanged();


    }

    /**
     * save the seahorse customized play list
     */
    public void saveCustomPlaylistItems() {
        ShCustomPlaylistItems shCustomPlaylistItems = new ShCustomPlaylistItems();
        int songSelected = 0;

        // Counts the selected songs in the adapter's list, which reflects any reordering and
        // selection changes.
        List<ShCustomPlaylistItem> customShPlaylist = mAdapter.getSongsList();
        for (ShCustomPlaylistItem consShPlaylist : customShPlaylist) {
            if (consShPlaylist.ismIsSelected()) {
                songSelected += 1;
            }
        }

        // For example, with every song deselected the count is 0, so the message dialog shows and
        // the activity stays open; with one song selected the list is saved.
        if (songSelected > 0) {
            // The raw cast requires getSongsList to return an ArrayList instance.
            shCustomPlaylistItems.setmShCustomPlaylists((ArrayList) customShPlaylist);
            if (mPlaylistListener != null) {
                mPlaylistListener.saveShCustomPlaylist(shCustomPlaylistItems);
            }
            // Closes after a valid selection even when no listener is set, in which case nothing
            // is delivered.
            finish();
        } else {
            MessageDialog messageDialog = MessageDialog.newInstance(getString(R.string.no_song_selected), getString(R.string.no_song_selected_msg), getString(R.string.no_song_selected_got_it));
            messageDialog.show(getSupportFragmentManager(), DIALOG);
        }
    }

    /**
     * interface for customize seahorse song list
     */
    public interface ShCustomPlaylistListener {
        void saveShCustomPlaylist(ShCustomPlaylistItems shCustomPlaylistItems);

        /**
         * Receives the string that the adapter's preview callback passes in.
         */
        void playShPreviewSong(String message);

    }

    public void saveOptionEnable() {
        // Enables save unconditionally; nothing in this class disables it again, so it stays
        // enabled until the activity finishes.
        mIsSaveButtonEnabled = true;
        invalidateOptionsMenu();
    }

}
