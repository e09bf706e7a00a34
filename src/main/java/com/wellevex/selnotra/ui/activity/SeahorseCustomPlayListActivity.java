/*
 * Lets the user edit a song playlist: choose which songs are selected, drag to reorder, reset to
 * defaults, and save. A caller launches it through openShCustomPlaylist, which stores the callback
 * listener in a static field and puts the items in the launch intent. onCreate reads those items
 * and wires up the select-all checkbox, the adapter, the drag helper and the reset button. Edits
 * set the adapter's static mIsModified flag and enable the Save menu item through saveOptionEnable
 * and a menu rebuild. Saving hands the list to the listener only when at least one song is
 * selected, and leaving with unsaved changes asks first.
 */
package com.wellevex.selnotra.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnotra.widgetlib.widgets.Adapter.ShCustomPlaylistAdapter;
import com.selnotra.widgetlib.widgets.fragments.MessageDialog;
import com.selnotra.widgetlib.widgets.fragments.ResetAllSettingsDialog;
import com.selnotra.widgetlib.widgets.itemtouchhelper.ItemTouchHelperListener;
import com.selnotra.widgetlib.widgets.itemtouchhelper.SongItemTouchHelperCallback;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItem;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItems;
import com.wellevex.selnotra.R;
import com.ellalin.common.ui.view.BaseView;
import com.ellalin.common.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SeahorseCustomPlayListActivity extends BaseView implements ItemTouchHelperListener {

    private RecyclerView mRecyclerView;
    private TextView mBtn_reset;
    private Toolbar mToolbar;
    private CheckBox mCheckSelectAll;
    private MenuItem mSave;
    /**
     * Song count at which the select-all checkbox starts checked; onCreate compares the selected
     * count to it exactly, so 15 selected starts it checked and 14 leaves it unchecked.
     */
    private static int TOTAL_SONGS = 15;
    /**
     * Static, so every instance of this screen shares it; it records select-all state apart from
     * the checkbox's own checked state and is unboxed in comparisons.
     */
    private static Boolean mIsChecked;
    private ShCustomPlaylistAdapter mAdapter;
    private int selectedSongsCount;
    /**
     * Held statically because it cannot travel in the intent; openShCustomPlaylist sets it before
     * launch, and the preview and save paths null-check it before use.
     */
    private static ShCustomPlaylistListener mPlaylistListener;
    private ResetAllSettingsDialog mResetAllSettingsDialog;
    private static final String DIALOG = "dialog";
    private ResetAllSettingsDialog mUnSavedSettingsDialog;
    private List<ShCustomPlaylistItem> mItem_list = new ArrayList<>();
    /**
     * Starts false so Save is disabled until an edit; onCreateOptionsMenu reads it each time the
     * menu is rebuilt.
     */
    private Boolean mIsSaveButtonEnabled = false;
    private ItemTouchHelper mItemTouchHelper;
    private static String SONGS_LIST = "songslist";

    public interface ShCustomPlaylistListener {
         void playShPreviewSong(String songName);
         void saveShCustomPlaylist(ShCustomPlaylistItems customPlaylistItems);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setToolBarTitle(getString(R.string.device_seahorse_bttn_edit_custom_playlist));
        // Rebuilding the menu here makes Save reflect mIsSaveButtonEnabled whenever the screen
        // becomes visible.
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
        Intent intent = getIntent();
        if (intent != null) {
           // Read back under SONGS_LIST and cast to ShCustomPlaylistItems, matching how
           // openShCustomPlaylist stores it.
           ShCustomPlaylistItems items = (ShCustomPlaylistItems) intent.getParcelableArrayListExtra(SONGS_LIST);
            mItem_list = items.getmShCustomPlaylists();
        }
        if (mItem_list != null) {
                selectedSongsCount = 0;
                // Counts selected songs, e.g. 15 of 15 selected gives the checked "deselect all"
                // state, while any other count sets mIsChecked false and leaves the checkbox as
                // laid out.
                for (ShCustomPlaylistItem item : mItem_list) {
                    if (item.ismIsSelected())
                        selectedSongsCount = selectedSongsCount + 1;
                }
                if(selectedSongsCount==TOTAL_SONGS) {
                    mCheckSelectAll.setChecked(true);
                    mCheckSelectAll.setText(getString(R.string.seahorse_playlist_deselect_all));
                    mIsChecked = true;
                }
                else {
                    mIsChecked = false;
                }
        }
        mCheckSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap counts as a modification, even one that leaves the selections unchanged,
                // so back press will then prompt.
                ShCustomPlaylistAdapter.mIsModified = true;
                saveOptionEnable();
                // Selects all only when the box is now checked and the stored state was unchecked;
                // every other case clears all selections, keeping the stored flag and the items in
                // step.
                if(mCheckSelectAll.isChecked() && mIsChecked == false) {
                    mIsChecked = true;
                    mCheckSelectAll.setText(getString(R.string.seahorse_playlist_deselect_all));
                    for (ShCustomPlaylistItem item : mItem_list) {
                        item.setmIsSelected(true);
                    }
                }else {
                    mCheckSelectAll.setText(getString(R.string.seahorse_playlist_select_all));
                    mIsChecked = false;
                    for (ShCustomPlaylistItem item : mItem_list) {
                        item.setmIsSelected(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Created after the select-all listener is registered, but before any tap can run it, so
        // mAdapter is set by the time the listener uses it.
        mAdapter = new ShCustomPlaylistAdapter(this, this, mItem_list, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Attaching the helper enables drag gestures on the list; onStartDrag forwards drag starts
        // to this same helper.
        SongItemTouchHelperCallback callback = new SongItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        mAdapter.setSongPreviewListener(new ShCustomPlaylistAdapter.ShSongPreviewListener() {
            @Override
            public void playSongPreview(String songName) {
                // Preview requests are forwarded only when a caller supplied a listener.
                if (mPlaylistListener != null)
                    mPlaylistListener.playShPreviewSong(songName);
            }

            @Override
            public void onSelectionChanged() {
                // Each selection change reported by the adapter enables Save.
                saveOptionEnable();
            }
        });

        mBtn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mResetAllSettingsDialog = new ResetAllSettingsDialog(SeahorseCustomPlayListActivity.this);
                mResetAllSettingsDialog.setDialogValues(getResources().getString(R.string.seahorse_playlist_title), getResources().getString(R.string.seahorse_playlist_message), getResources().getString(R.string.seahorse_playlist_message_confirm), getResources().getString(R.string.seahorse_playlist_message_cancel));
                mResetAllSettingsDialog.setResetAllListner(new ResetAllSettingsDialog.ResetAllListner() {
                    @Override
                    public void OnRestClicked(Boolean isOk) {
                        // Only a confirmed reset marks the list modified, loads the defaults and
                        // enables Save; cancelling leaves everything unchanged.
                        if(isOk) {
                            ShCustomPlaylistAdapter.mIsModified = true;
                            loadDeafaultSongs();
                            saveOptionEnable();
                        }
                    }
                });
                mResetAllSettingsDialog.show();
            }
        });

    }

    /**
     * Launch the screen through this method, since it sets the static listener that saving and
     * previews rely on; a later call replaces the listener for any open instance.
     */
    public static void openShCustomPlaylist(Context context, ShCustomPlaylistItems customPlaylistItems, SeahorseCustomPlayListActivity.ShCustomPlaylistListener playlistListener) {
            mPlaylistListener = playlistListener;
            Intent shCustomPlaylistIntent = new Intent(context, SeahorseCustomPlayListActivity.class);
            shCustomPlaylistIntent.putParcelableArrayListExtra(SONGS_LIST, customPlaylistItems);
            context.startActivity(shCustomPlaylistIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_action, menu);
        // Treats the first inflated item as Save and applies the current enabled flag; each
        // invalidateOptionsMenu call re-runs this method.
        mSave = menu.getItem(0);
        mSave.setTitle(getString(R.string.my_information_save_button_title));
        mSave.setEnabled(mIsSaveButtonEnabled);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuItemBtn) {
           // Save uses the same selection check as the back-press dialog, so it may show a message
           // instead of finishing.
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
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Accepts every move and does nothing else here.
        return true;
    }

    @Override
    public void onBackPressed() {
        // With the adapter's static flag unset, the screen closes at once without asking.
        if (ShCustomPlaylistAdapter.mIsModified) {
            mUnSavedSettingsDialog = new ResetAllSettingsDialog(SeahorseCustomPlayListActivity.this);
            mUnSavedSettingsDialog.setDialogValues(getResources().getString(R.string.unsaved_changes_title), getResources().getString(R.string.unsaved_changes_message), getResources().getString(R.string.unsaved_changes_dontSaveButton), getResources().getString(R.string.unsaved_changes_saveButton));
            mUnSavedSettingsDialog.setResetAllListner(new ResetAllSettingsDialog.ResetAllListner() {
                @Override
                public void OnRestClicked(Boolean isOk) {
                    // A true result closes without saving; false tries to save, which closes only
                    // if at least one song is selected.
                    if (isOk) {
                        finish();
                    } else {
                        saveCustomPlaylistItems();
                    }
                }
            });
            mUnSavedSettingsDialog.show();
        }else
            finish();
    }

    /**
     * To load default songs while resetting.
     */
    public void loadDeafaultSongs() {
        // Works on the adapter's static mItems list; every name in the custom_playlist_list array
        // is added as selected, which is why select-all is set to checked.
        ShCustomPlaylistAdapter.mItems.clear();
        mCheckSelectAll.setChecked(true);
        mCheckSelectAll.setText(getString(R.string.seahorse_playlist_deselect_all));
        mIsChecked = true;
        ArrayList<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(getResources().getStringArray(R.array.custom_playlist_list)));
        for (int i = 0; i < data.size(); i++) {
            ShCustomPlaylistAdapter.mItems.add(new ShCustomPlaylistItem(data.get(i), true));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     *To save the custom playlist songs
     */
    public void saveCustomPlaylistItems(){
        ShCustomPlaylistItems customPlaylistItems= new ShCustomPlaylistItems();
        // Reads the list back from the adapter, so its current order and selections are what gets
        // saved.
        List<ShCustomPlaylistItem> shCustomPlaylistItems = mAdapter.getSongsList();
        int selectedCount = 0;
        for (ShCustomPlaylistItem item : shCustomPlaylistItems) {
            if(item.ismIsSelected()){
                selectedCount = selectedCount+1;
            }
        }
        // An empty selection never reaches the listener, e.g. 0 of 15 selected logs an event and
        // shows a message while the screen stays open.
        if(selectedCount>0) {
            customPlaylistItems.setmShCustomPlaylists((ArrayList<ShCustomPlaylistItem>) shCustomPlaylistItems);
            if (mPlaylistListener != null)
                mPlaylistListener.saveShCustomPlaylist(customPlaylistItems);
            finish();
        }else{
            Utils.logEvents("popoverNoSongSelectedShown");
            MessageDialog dialog = new MessageDialog(SeahorseCustomPlayListActivity.this);
            dialog.setDialogValues(getString(R.string.no_song_selected), getString(R.string.no_song_selected_msg), getString(R.string.no_song_selected_got_it), "");
            dialog.show();
        }
    }

    /**
     * To enable save button if there is any change
     */
    public void saveOptionEnable(){
        // Only ever turns the flag on; invalidateOptionsMenu makes onCreateOptionsMenu read it
        // again.
        mIsSaveButtonEnabled = true;
        invalidateOptionsMenu();
    }
}
