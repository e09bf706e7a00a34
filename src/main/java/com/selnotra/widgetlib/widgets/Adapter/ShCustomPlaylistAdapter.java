/*
 * Backs a RecyclerView of playlist songs that the user can reorder by dragging, tick on or off,
 * and tap to preview. Each row binds a title, a checkbox and a preview icon. Ticking updates the
 * item in place, and dragging swaps entries in mItems through onItemMove; both set mIsModified and
 * call onSelectionChanged. Tapping a title asks the ShSongPreviewListener to play the song and
 * shows the icon on that row, tracked by mCurrentPlayingPosition, for five seconds. mItems and
 * mIsModified are static, so every instance and any outside reader share the values last set by a
 * constructor or an edit.
 */
package com.selnotra.widgetlib.widgets.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.itemtouchhelper.ItemTouchHelperListener;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItem;
import com.ellalin.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShCustomPlaylistAdapter extends RecyclerView.Adapter<ShCustomPlaylistAdapter.ItemViewHolder> implements ItemTouchHelperListener {

    private static String TAG = ShCustomPlaylistAdapter.class.getSimpleName();
    private ShCustomPlaylistItem mItem;
    private static Boolean mIsClickable = true;
    public static Boolean mIsModified;
    public static final int FIVE_SEC = 5000;
    private final ItemTouchHelperListener mDragStartListener;
    /**
     * Static, and replaced by each constructor call with the caller's list, so swaps and checkbox
     * edits change that caller's list.
     */
    public static List<ShCustomPlaylistItem> mItems = new ArrayList<>();
    private ShSongPreviewListener mShSongPreviewListener;
    private Handler mHandler = new Handler();
    /**
     * Adapter position of the row whose preview icon is shown; -1 means no row.
     */
    private int mCurrentPlayingPosition = -1;


    public ShCustomPlaylistAdapter(Context context, ItemTouchHelperListener dragStartListener, List<ShCustomPlaylistItem> items, Boolean isModified) {
        mDragStartListener = dragStartListener;
        mItems = items;
        mIsModified = isModified;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent
                .getContext()).inflate(R.layout.sh_custom_playlist_item, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        mItem = mItems.get(position);
        bindItemViewHolder(holder, mItem, position);
    }


    public void bindItemViewHolder(final ItemViewHolder holder, final ShCustomPlaylistItem items, final int position) {

        holder.mSongTitleView.setText(items.getmItemName());

        holder.mCheckBox.setChecked(items.ismIsSelected());
        holder.mCheckBox.setTag(items);
        // Every bind sets this tag to 1, so the title click handler always takes its value == 1
        // branch.
        holder.mSongTitleView.setTag(1);
        // Start a drag whenever the handle view is touched
        holder.mHandleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch event unconsumed after the drag has been
                // requested.
                mDragStartListener.onStartDrag(holder);
                return false;
            }
        });

        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsModified = true;
                CheckBox cb = (CheckBox) v;
                // The tag is the same object as items, set on this bind, so both setters update
                // one item.
                ShCustomPlaylistItem item = (ShCustomPlaylistItem) cb.getTag();
                item.setmIsSelected(cb.isChecked());
                items.setmIsSelected(cb.isChecked());
                if (mShSongPreviewListener != null)
                    mShSongPreviewListener.onSelectionChanged();

            }
        });


        holder.mSongTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = (int) holder.mSongTitleView.getTag();
                // The previous row is remembered so that notifyItemChanged can rebind it. On
                // rebind, the visibility check at the end of bindItemViewHolder hides its icon
                // because it no longer matches mCurrentPlayingPosition.
                int lastPosition = mCurrentPlayingPosition;
                if (value == 1) {
                    mCurrentPlayingPosition = holder.getAdapterPosition();
                    holder.mSongPreview.setVisibility(View.VISIBLE);

                }
                if (lastPosition != -1)
                    notifyItemChanged(lastPosition);

                holder.mSongPreview.setVisibility(View.VISIBLE);
                if (mShSongPreviewListener != null)
                    mShSongPreviewListener.playSongPreview(items.getmItemName());
                // After FIVE_SEC ms the icon is hidden only if this holder is still at the current
                // playing position. mCurrentPlayingPosition keeps its value, so a later rebind of
                // that row shows the icon again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.getAdapterPosition() == mCurrentPlayingPosition)
                            holder.mSongPreview.setVisibility(View.GONE);
                    }
                }, FIVE_SEC);

            }
        });

        LogUtil.debug(TAG, "song  " + mCurrentPlayingPosition);
        // A recycled holder may still show the icon from another row, so visibility is set on
        // every bind.
        if (mCurrentPlayingPosition == position) {
            holder.mSongPreview.setVisibility(View.VISIBLE);
        } else
            holder.mSongPreview.setVisibility(View.GONE);


    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mItems, fromPosition, toPosition);
        // Keeps the preview on the same song. With the preview at 2, moving 2 to 3 makes it 3, and
        // moving 3 to 2 also makes it 3.
        if (mCurrentPlayingPosition == fromPosition)
            mCurrentPlayingPosition = toPosition;
        else if (mCurrentPlayingPosition == toPosition)
            mCurrentPlayingPosition = fromPosition;
        notifyItemMoved(fromPosition, toPosition);
        mIsModified = true;
        if (mShSongPreviewListener != null)
            mShSongPreviewListener.onSelectionChanged();
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mSongTitleView;
        private ImageView mHandleView;
        private ImageView mSongPreview;
        private CheckBox mCheckBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.checkboxitem);
            mSongPreview = itemView.findViewById(R.id.song_preview);
            mHandleView = itemView.findViewById(R.id.handle);
            mSongTitleView = itemView.findViewById(R.id.song_title);
        }
    }

    /**
     * Returns the shared static list itself, in its current order.
     */
    public List<ShCustomPlaylistItem> getSongsList() {
        return mItems;
    }

    public void setSongPreviewListener(ShSongPreviewListener shSongPreviewListener) {
        this.mShSongPreviewListener = shSongPreviewListener;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

    }

    public interface ShSongPreviewListener {
        void playSongPreview(String songName);

        void onSelectionChanged();
    }
}
