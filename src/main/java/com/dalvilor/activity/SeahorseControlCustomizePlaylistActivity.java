/*
 * Shows a seahorse model's custom song playlist as a drag-and-drop list. Dropping a row asks the
 * model to move that song, and tapping a row toggles whether the song is enabled; both send an
 * update request to the model. The model is found by a UUID that getLaunchIntent puts in the
 * launch intent. The list is rebuilt on every onResume. A model-updated broadcast, received from
 * onCreate until onDestroy, only tells the existing adapter to redraw. Rows get their songs
 * through a listener that reads the model's current list on each call.
 */
package com.dalvilor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.models.FPModel;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.norbeza.brivono.api.models.FPSeahorseModel.FPSeahorsePlaylistSong;
import com.bratevik.listItem.SBActionListItem;
import com.bratevik.listItem.SBListAdapter;
import com.bratevik.listItem.SBListItem;
import com.bratevik.view.SBDragAndDropAdapter;
import com.bratevik.view.SBDragAndDropListView;
import com.dalvilor.view.ListItemSeahorsePlaylistSong;

import java.util.ArrayList;
import java.util.List;

public class SeahorseControlCustomizePlaylistActivity extends BaseActivity implements SBDragAndDropListView.SBDragAndDropListViewListener {

    private static final String sTAG = SeahorseControlCustomizePlaylistActivity.class.getSimpleName();
    /**
     * Extra key shared by getLaunchIntent, which writes it, and onCreate, which reads it.
     */
    private static final String sSeahorseModelUUIDKey = "seahorseModelUUIDKey";

    private SBDragAndDropListView mListView;
    private FPSeahorseModel mSeahorseModel;
    private Receiver mReceiver;

    /**
     * Only the UUID goes into the intent. The new activity fetches the model again from FPManager.
     */
    public static Intent getLaunchIntent(Context context, FPSeahorseModel seahorseModel) {
        Intent intent = new Intent(context, SeahorseControlCustomizePlaylistActivity.class);
        intent.putExtra(sSeahorseModelUUIDKey, seahorseModel.getUUID());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String seahorseModelUUID = getIntent().getStringExtra(sSeahorseModelUUIDKey);
        // The cast requires that the UUID names a seahorse model.
        mSeahorseModel = (FPSeahorseModel)FPManager.instance().getModel(seahorseModelUUID);

        // Register to receive notifications when model updates occur
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FPModel.FP_MODEL_UPDATED_NOTIF);
        mReceiver = new Receiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
        
        setContentView(R.layout.activity_seahorse_control_customize_playlist);
        mListView = (SBDragAndDropListView)findViewById(R.id.seahorseControlCustomizePlaylist_DragAndDropListView);
        // Registering this activity as listener routes drag and drop events to onItemDrag and
        // onItemDrop.
        mListView.setListener(this);
    }

    @Override
    public void onResume() {
        // Rebuilding here picks up the playlist as it is now, including a change in its length.
        // Broadcast updates only redraw the rows that already exist.
        super.onResume();
        
        // Setup the list
        updateListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregister ourselves from receiving notifications
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // SBDragAndDropListView.SBDragAndDropListViewListener
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public void onItemDrag(SBDragAndDropListView list, View view, int position, long id) {
    }
    
    /**
     * Takes the song at the drag's starting row from the model's current list and asks the model
     * to put it at the drop row. For example, dragging row 0 to row 3 sends the first song with
     * position 3. Nothing is redrawn here; the rows change only when Receiver or onResume
     * refreshes them.
     */
    public void onItemDrop(SBDragAndDropListView list, View view, int startPosition, int endPosition, long id) {
        FPSeahorsePlaylistSong playlistSong = mSeahorseModel.getCustomSongPlaylistSelectionList().get(startPosition);
        mSeahorseModel.sendPlaylistUpdateRequest(playlistSong, endPosition);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void updateListView() {
        // Create the list items
        ArrayList<SBListItem> listItems = new ArrayList<SBListItem>();
        // Creates one row per song, passing the loop index as the row's position.
        List<FPSeahorsePlaylistSong> customSongPlaylistSelectionList = mSeahorseModel.getCustomSongPlaylistSelectionList();
        for (int i = 0; i < customSongPlaylistSelectionList.size(); i++) {
            // A final copy of the index, for onSelect to use later. Java anonymous classes cannot
            // capture the changing loop variable.
            final int position = i;
            listItems.add(new ListItemSeahorsePlaylistSong(getLayoutInflater(), i, new ListItemSeahorsePlaylistSong.ListItemSeahorsePlaylistSongListener() {

                // This parameter hides the outer position. It reads the model's list each time, so
                // a redraw shows the song's current state.
                public FPSeahorsePlaylistSong getPlaylistSongForPosition(int position) {
                    return mSeahorseModel.getCustomSongPlaylistSelectionList().get(position);
                }

                public String getPlaylistSongName(FPSeahorsePlaylistSong playlistSong) {
                    // Stays empty for any sound mode not listed below, so such a song gets a blank
                    // title.
                    String song = "";
                    // Fifteen sound modes, in three groups of five, map one to one to title string
                    // resources.
                    switch (playlistSong.getSoundMode()) {
                        case QUARTER_NOTE_1:
                            song = getResources().getString(R.string.seahorseActivity_MusicQuarterNoteSong1Title);
                            break;
                        case QUARTER_NOTE_2:
                            song = getResources().getString(R.string.seahorseActivity_MusicQuarterNoteSong2Title);
                            break;
                        case QUARTER_NOTE_3:
                            song = getResources().getString(R.string.seahorseActivity_MusicQuarterNoteSong3Title);
                            break;
                        case QUARTER_NOTE_4:
                            song = getResources().getString(R.string.seahorseActivity_MusicQuarterNoteSong4Title);
                            break;
                        case QUARTER_NOTE_5:
                            song = getResources().getString(R.string.seahorseActivity_MusicQuarterNoteSong5Title);
                            break;
                        case HARP_1:
                            song = getResources().getString(R.string.seahorseActivity_MusicHarpSong1Title);
                            break;
                        case HARP_2:
                            song = getResources().getString(R.string.seahorseActivity_MusicHarpSong2Title);
                            break;
                        case HARP_3:
                            song = getResources().getString(R.string.seahorseActivity_MusicHarpSong3Title);
                            break;
                        case HARP_4:
                            song = getResources().getString(R.string.seahorseActivity_MusicHarpSong4Title);
                            break;
                        case HARP_5:
                            song = getResources().getString(R.string.seahorseActivity_MusicHarpSong5Title);
                            break;
                        case MOON_1:
                            song = getResources().getString(R.string.seahorseActivity_MusicMoonSong1Title);
                            break;
                        case MOON_2:
                            song = getResources().getString(R.string.seahorseActivity_MusicMoonSong2Title);
                            break;
                        case MOON_3:
                            song = getResources().getString(R.string.seahorseActivity_MusicMoonSong3Title);
                            break;
                        case MOON_4:
                            song = getResources().getString(R.string.seahorseActivity_MusicMoonSong4Title);
                            break;
                        case MOON_5:
                            song = getResources().getString(R.string.seahorseActivity_MusicMoonSong5Title);
                            break;
                        default:
                            break;
                    }

                    return song;
                }

                // Flips the enabled flag on the model's song object, then sends that song with its
                // own row index, so the order is unchanged. For example, an enabled song at row 2
                // becomes disabled and is sent with position 2.
                public void onSelect(SBActionListItem selectedListItem) {
                    FPSeahorsePlaylistSong playlistSong = mSeahorseModel.getCustomSongPlaylistSelectionList().get(position);
                    playlistSong.setSongEnabled(!playlistSong.isSongEnabled());
                    mSeahorseModel.sendPlaylistUpdateRequest(playlistSong, position);

                    // Update the list view
                    ((SBListAdapter)mListView.getAdapter()).notifyDataSetChanged();
                }
            }));
        }
        // Each rebuild installs a new adapter, which replaces the old rows in the list view.
        SeahorseControlCustomizePlaylistActivityListAdapter listAdapter = new SeahorseControlCustomizePlaylistActivityListAdapter(this, listItems);
        mListView.setDragAndDropAdapter(listAdapter);
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Local classes
    ////////////////////////////////////////////////////////////////////////////////////////////////
    
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null != action) {
	            // Only this action is registered. Existing rows redraw from the model, but the row
	            // count stays as updateListView built it.
	            if (action.equals(FPModel.FP_MODEL_UPDATED_NOTIF)) {
                    // Update the list view
                    ((SBListAdapter)mListView.getAdapter()).notifyDataSetChanged();
	            }
            }
		}
	}
    
    /**
     * Adds the drag-view resource id that the drag-and-drop list needs on top of the plain list
     * adapter.
     */
    private class SeahorseControlCustomizePlaylistActivityListAdapter extends SBListAdapter implements SBDragAndDropAdapter {

        SeahorseControlCustomizePlaylistActivityListAdapter(Context context, ArrayList<SBListItem> listItems) {
            super(context, listItems);
        }

        /**
         * Uses the same drag view as the song row class, so the dragged image matches a row.
         */
        public int getDragViewResourceID() {
            return ListItemSeahorsePlaylistSong.getDragViewResourceID();
        }
    }
}
