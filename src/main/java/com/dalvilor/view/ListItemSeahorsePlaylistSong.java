/*
 * Builds one row of a reorderable playlist: the base list item inflates the row layout, and
 * getView fills it by asking the listener for the song at the stored position and for that song's
 * display name. The same listener object is both the base item's action listener and this row's
 * data source, so it must implement both sides.
 */
package com.dalvilor.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.bratevik.listItem.SBActionListItem;

public class ListItemSeahorsePlaylistSong extends SBActionListItem
{
	// Private member variables

	// UI
	private ListItemSeahorsePlaylistSongListener mListener;

	// Data
	private int mPosition;

	// Public methods

	public ListItemSeahorsePlaylistSong(LayoutInflater layoutInflater, int position, ListItemSeahorsePlaylistSongListener listener)
	{
		super(layoutInflater, R.layout.list_item_seahorse_playlist_song, listener);

		// The position is kept rather than the song, so each getView call reads whatever song the
		// listener currently holds at that position.
		mPosition = position;
		mListener = listener;
	}

	// Overridden methods

	@Override
	public View getView()
	{
		View view = super.getView();

		FPSeahorseModel.FPSeahorsePlaylistSong playlistSong = mListener.getPlaylistSongForPosition(mPosition);

		// Set the checkmark image drawable
		ImageView imageView = (ImageView) view.findViewById(R.id.listItemSeahorsePlaylistSong_CheckmarkImageView);
		// An enabled song shows the "on" checkmark and a disabled one the "off" checkmark.
		imageView.setImageResource(playlistSong.isSongEnabled() ? R.drawable.music_checkmark_on : R.drawable.music_checkmark_off);

		// Set the song name
		TextView textView = (TextView) view.findViewById(R.id.listItemSeahorsePlaylistSong_NameTextView);
		textView.setText(mListener.getPlaylistSongName(playlistSong));

		return view;
	}

	// Public methods

	public static int getDragViewResourceID()
	{
		// Static, so callers can get the id of the reorder image in this row layout without an
		// instance.
		return R.id.listItemSeahorsePlaylistSong_ReorderImageView;
	}

	// Listener

	public interface ListItemSeahorsePlaylistSongListener extends SBActionListItem.SBActionListItemListener
	{
		// Data Source
		public FPSeahorseModel.FPSeahorsePlaylistSong getPlaylistSongForPosition(int position);
		public String getPlaylistSongName(FPSeahorseModel.FPSeahorsePlaylistSong playlistSong);
	}
}
