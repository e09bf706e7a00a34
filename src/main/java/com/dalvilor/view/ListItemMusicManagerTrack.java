package com.dalvilor.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.listItem.SBActionListItem;
import com.dalvilor.model.MusicManagerTrack;

/**
 * Row in a reorderable track list. Everything it shows comes from the listener by position each
 * time the view is built.
 */
public class ListItemMusicManagerTrack extends SBActionListItem {

    public interface ListItemMusicManagerTrackListener extends SBActionListItem.SBActionListItemListener {
        /**
         * Called by ListItemMusicManagerTrack to gather the information needed
         * to display the correct data in each reorder-able track list item.
         *
         * @param position Position in the list the view is for.
         * @return Track to use for the list item's display.
         */
        MusicManagerTrack getTrackForPosition(int position);

        /**
         * Called by ListItemMusicManagerTrack to determine if the list item's
         * checkmark is checked.
         * @param track Track that is being displayed in the list item.
         * @return True if the list item's checkmark is checked.
         */
        boolean getTrackIsSelected(MusicManagerTrack track);

        /**
         * Called by ListItemMusicManagerTrack to determine if the delete button
         * should be visible.
         *
         * @return True if the delete button should be visible. False otherwise.
         */
        boolean shouldShowDeleteButton();

        /**
         * Called by ListItemMusicManagerTrack to determine if the reorder image
         * view should be visible.
         *
         * @return True if the reorder image view should be visible. False otherwise.
         */
        boolean shouldShowReorderImage();

        /**
         * Called when the delete button is hit.
         */
        void onDelete();
    }

    private ListItemMusicManagerTrackListener mListener;
    private int mPosition;

    public ListItemMusicManagerTrack(LayoutInflater layoutInflater, int position, ListItemMusicManagerTrackListener listener) {
        super(layoutInflater, R.layout.list_item_music_manager_track, listener);

        mPosition = position;
        mListener = listener;
    }

    @Override
    public View getView() {
        View view = super.getView();

        // Fetched on every getView, so the row follows the listener's current order. The listener
        // must return a track for every position in the list.
        MusicManagerTrack track = mListener.getTrackForPosition(mPosition);

        ImageView checkmarkImageView = (ImageView) view.findViewById(R.id.listItemMusicManagerTrack_CheckmarkImageView);
        checkmarkImageView.setImageResource(mListener.getTrackIsSelected(track) ? R.drawable.music_checkmark_on : R.drawable.music_checkmark_off);

        TextView secondaryTextView = (TextView) view.findViewById(R.id.listItemMusicManagerTrack_NameTextView);
        secondaryTextView.setText(track.getName());

        TextView trackTypeTextView = (TextView) view.findViewById(R.id.listItemMusicManagerTrack_TrackTypeTextView);
        // getTypeStringID is passed to setText(int), so it must be a string resource ID.
        trackTypeTextView.setText(track.getTypeStringID());

        ImageButton imageButton = (ImageButton) view.findViewById(R.id.listItemMusicManagerTrack_DeleteImageButton);
        // INVISIBLE rather than GONE keeps the button's space, so names line up whether or not
        // delete is shown.
        imageButton.setVisibility(mListener.shouldShowDeleteButton() ? View.VISIBLE : View.INVISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No track or position is passed; the listener decides which track the delete
                // applies to.
                mListener.onDelete();
            }
        });

        // Hide the image view if the listener specifies it should be hidden.
        ImageView reorderImageView = (ImageView) view.findViewById(R.id.listItemMusicManagerTrack_ReorderImageView);
        // INVISIBLE keeps the handle's space in the layout, as for the delete button.
        reorderImageView.setVisibility(mListener.shouldShowReorderImage() ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    /**
     * ResourceID to use for the drag view when creating the ListView.
     * @return Desired drag view's resource ID.
     */
    public static int getDragViewResourceID() {
        // Same ID as the reorder image view in this row's layout, so drags start from that handle.
        return R.id.listItemMusicManagerTrack_ReorderImageView;
    }
}
