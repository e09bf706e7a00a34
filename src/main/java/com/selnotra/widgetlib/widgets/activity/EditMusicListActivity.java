/*
 * Lets the user edit two song playlists, shown as the groups of an expandable list, and hands the
 * edited lists back through a listener. A caller starts it with openDSCustomPlaylist, which stores
 * the listener in a static field and passes the playlists as an intent extra; onCreate reads that
 * extra and gives it to MusicPlayListAdapter. Each song change reported by the adapter sets a
 * modified flag and runs saveOptionUpdate. That method enables the save menu item only when every
 * list from the adapter has a selected song, then rebuilds the menu so onCreateOptionsMenu applies
 * the flag. Saving, from the menu or from the unsaved-changes dialog shown on back, passes the
 * adapter's lists to the listener and closes.
 */
package com.selnotra.widgetlib.widgets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.Adapter.MusicPlayListAdapter;
import com.selnotra.widgetlib.widgets.fragments.ResetAllSettingsDialog;
import com.selnotra.widgetlib.widgets.model.DSCustomPlaylistItem;
import com.selnotra.widgetlib.widgets.model.DSCustomPlaylistList;
import com.selnotra.widgetlib.widgets.model.DSEditPlaylist;
import com.ellalin.common.ui.view.BaseView;

import java.util.ArrayList;

/**
 * EditMusicListActivity for editing dream sprout customized play list
 */
public class EditMusicListActivity extends BaseView {

    private static final String DIALOG = "dialog";
    /**
     * Static so that openDSCustomPlaylist can set it before any instance exists; every instance
     * shares it, and it keeps the last listener passed in even after finish.
     */
    private static DSCustomSongsListener mSonglistListener;
    /**
     * Extra key, which must be the same in openDSCustomPlaylist and onCreate.
     */
    private static String SONGS_LIST = "songslist";
    /**
     * save menu item, enabled only when every playlist has a selected song
     */
    private MenuItem mSave;

    private ExpandableListView mExpListView;
    private MusicPlayListAdapter mListAdapter;
    private ArrayList<String> mListDataHeader;
    private ArrayList<DSEditPlaylist> mListDataChild;
    private Toolbar mToolbar;
    private ResetAllSettingsDialog mUnSavedSettingsDialog;

    /**
     * Read by onCreateOptionsMenu on every menu rebuild; it starts false, so save stays disabled
     * until a song change passes saveOptionUpdate's check.
     */
    private Boolean mIsSaveButtonEnabled = false;
    /**
     * Set only by the adapter callback; together with mIsSaveButtonEnabled it decides whether back
     * asks about unsaved changes.
     */
    private boolean mIsSongModified = false;


    @Override
    protected void onStart() {
        super.onStart();
        setToolBarTitle(getString(R.string.soother_edit_music_playlist_lbl));
        // Rebuilds the menu so the save item picks up the current value of mIsSaveButtonEnabled.
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_music_list);
        mExpListView = (ExpandableListView) findViewById(R.id.Expandable_musicList);
        mListDataHeader = new ArrayList<String>();
        mToolbar = (Toolbar) findViewById(R.id.back_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        if (this.getIntent() != null) {
            // The parcelable-list extra is cast to DSCustomPlaylistList, and its playlists become
            // the child data for the groups.
            DSCustomPlaylistList dsCustomPlaylist = (DSCustomPlaylistList) getIntent().getParcelableArrayListExtra(SONGS_LIST);
            mListDataChild = dsCustomPlaylist.getCustomPlaylists();
        }

        // preparing list data
        mListDataHeader = new ArrayList<>();

        // Adding header data
        mListDataHeader.add(this.getString(R.string.soother_header_title_settling_music));
        // Two headers, in this order; the expandGroup calls for positions 0 and 1 below depend on
        // exactly these two groups.
        mListDataHeader.add(this.getString(R.string.soother_header_title_soothing_music));

        mListAdapter = new MusicPlayListAdapter(this, mListDataHeader, mListDataChild);
        // Each song change marks the screen modified and re-runs the save check, so the save
        // item's state follows the current selection.
        mListAdapter.setSongChangedListener(new MusicPlayListAdapter.OnSongSelectionListener() {
            @Override
            public void onSongModified() {
                mIsSongModified = true;
                saveOptionUpdate();
            }
        });
        // setting list adapter
        mExpListView.setAdapter(mListAdapter);
        //expand every playlist

        mExpListView.expandGroup(0);
        // Both groups start expanded, and the group click handler below keeps them open.
        mExpListView.expandGroup(1);

        // Listview Group click listener
        mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                mExpListView.expandGroup(groupPosition);
                return true;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_one_action, menu);
        // Takes the first item of menu_one_action as the save action; its title and enabled state
        // are set again on every rebuild.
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
        // The up action goes through the same unsaved-changes check as the back key.
        if (id == R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true at the first selected item; a playlist with no items gives false.
     */
    public Boolean songSelected(DSEditPlaylist dsEditPlaylist) {
        for (DSCustomPlaylistItem item : dsEditPlaylist.getPlayListItem()) {
            if (item.isIsSelected()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Open EditMusicListActivity
     */
    public static void openDSCustomPlaylist(Context context, DSCustomPlaylistList songlist, DSCustomSongsListener songslistener) {
        // The Intent carries only the song list, so the listener is kept in the static field for
        // the started activity to use.
        mSonglistListener = songslistener;
        Intent intent = new Intent(context, EditMusicListActivity.class);
        intent.putParcelableArrayListExtra(SONGS_LIST, songlist);
        context.startActivity(intent);
    }

    /**
     * One playlist without a selected song disables save: if the first list has a selection but
     * the second has none, the result is false. If the adapter returns no lists, isSelected stays
     * true and save is enabled.
     */
    public void saveOptionUpdate() {
        Boolean isSelected = true;
        for (DSEditPlaylist dsEditPlaylist : mListAdapter.getSelectedSongLists()) {
            if (!songSelected(dsEditPlaylist)) {
                isSelected = false;
            }

        }

        if (isSelected) {
            mIsSaveButtonEnabled = true;
            invalidateOptionsMenu();

        } else {
            mIsSaveButtonEnabled = false;
            invalidateOptionsMenu();
        }

    }

    /**
     * save the dream sprout customized play list
     */
    public void saveCustomPlaylistItems() {
        // With no listener set, nothing is saved and the activity stays open.
        if (mSonglistListener != null) {
            mSonglistListener.saveDSCustomSonglist(mListAdapter.getSelectedSongLists());
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Asks only when a song was changed and the current selection still passes the save check;
        // otherwise back closes without saving.
        if (mIsSongModified && mIsSaveButtonEnabled) {
            mUnSavedSettingsDialog = new ResetAllSettingsDialog(EditMusicListActivity.this);
            mUnSavedSettingsDialog.setDialogValues(getResources().getString(R.string.unsaved_changes_title),
                    getResources().getString(R.string.unsaved_changes_message),
                    getResources().getString(R.string.unsaved_changes_dontSaveButton),
                    getResources().getString(R.string.unsaved_changes_saveButton)
            );
            mUnSavedSettingsDialog.show();
            mUnSavedSettingsDialog.setResetAllListner(new ResetAllSettingsDialog.ResetAllListner() {
                @Override
                public void OnRestClicked(Boolean value) {
                    // True closes without saving; false saves through saveCustomPlaylistItems,
                    // which closes only when a listener is set.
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
     * Save dream sprout current customized song list
     */
    public interface DSCustomSongsListener {
        /**
         * Receives the adapter's getSelectedSongLists result, one entry per playlist group.
         */
        void saveDSCustomSonglist(ArrayList<DSEditPlaylist> dsEditPlaylist);

    }

}
