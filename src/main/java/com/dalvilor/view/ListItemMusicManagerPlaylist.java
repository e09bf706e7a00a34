/*
 * Provides a playlist row for an action list. It shows the playlist name, a track count and a
 * checkmark that marks the current playlist. The base class inflates the layout. getView then
 * fills in the row's views from the playlist and the isCurrent flag fixed at construction.
 */
package com.dalvilor.view;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.listItem.SBActionListItem;
import com.dalvilor.model.MusicManagerPlaylist;

public class ListItemMusicManagerPlaylist extends SBActionListItem {

    public interface ListItemMusicManagerPlaylistListener extends SBActionListItemListener {
        void onSetCurrentPlaylist(MusicManagerPlaylist playlist);
    }

    /**
     * mListener is kept as the narrower interface so the checkmark can call onSetCurrentPlaylist,
     * which the base listener type lacks.
     */
    Resources mResources;
    MusicManagerPlaylist mPlaylist;
    boolean mIsCurrent;
    ListItemMusicManagerPlaylistListener mListener;

    public ListItemMusicManagerPlaylist(LayoutInflater layoutInflater, Resources resources, MusicManagerPlaylist playlist, boolean isCurrent, ListItemMusicManagerPlaylistListener listener) {
        // The same listener object goes to the base class as its generic listener.
        super(layoutInflater, R.layout.list_item_music_manager_playlist, listener);

        mResources = resources;
        mPlaylist = playlist;
        mIsCurrent = isCurrent;
        mListener = listener;
    }

    @Override
    public View getView() {
        View view = super.getView();

        ImageButton checkmarkImageButton = (ImageButton) view.findViewById(R.id.listItemMusicManagerPlaylist_checkmarkImageButton);
        checkmarkImageButton.setImageResource(mIsCurrent ? R.drawable.music_checkmark_on : R.drawable.music_checkmark_off);
        // Only a non-current row gets a click handler, so tapping the checkmark of the current
        // playlist does nothing here.
        if (!mIsCurrent) {
            checkmarkImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onSetCurrentPlaylist(mPlaylist);
                }
            });
        }

        TextView nameTextView = (TextView) view.findViewById(R.id.listItemMusicManagerPlaylist_nameTextView);
        nameTextView.setText(mPlaylist.getName());

        TextView itemsCountTextView = (TextView) view.findViewById(R.id.listItemMusicManagerPlaylist_itemsCountTextView);
        // Empty and single-track playlists use fixed strings. For larger counts the number fills
        // the format string, so 5 tracks formats with 5.
        if (mPlaylist.getAllTracksArrayList().size() == 0) {
            itemsCountTextView.setText(R.string.musicManagerPlaylists_NoTracks);
        } else if (mPlaylist.getAllTracksArrayList().size() == 1) {
            itemsCountTextView.setText(R.string.musicManagerPlaylists_1Track);
        } else {
            itemsCountTextView.setText(String.format(mResources.getString(R.string.musicManagerPlaylists_TracksFormat), mPlaylist.getAllTracksArrayList().size()));
        }

        return view;
    }
}
