/*
 * Feeds an ExpandableListView whose groups are header strings and whose children are checkbox
 * rows, one for each DSCustomPlaylistItem of the DSEditPlaylist at the same index. getGroupCount
 * and getChildrenCount size the view from the header list and from each playlist's item list.
 * getGroupView and getChildView inflate rows or reuse them through view holders stored in the row
 * tags. Ticking a checkbox replaces the matching item in the playlist at index 1 or 0, chosen by
 * comparing the group header with the soothing-music title, and then calls the registered
 * OnSongSelectionListener. getSelectedSongLists hands that same edited list back to the caller.
 */
package com.selnotra.widgetlib.widgets.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.model.DSCustomPlaylistItem;
import com.selnotra.widgetlib.widgets.model.DSEditPlaylist;

import java.util.ArrayList;

public class MusicPlayListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<String> mListDataHeader;
    private ArrayList<DSEditPlaylist> mListDataChild;
    /**
     * Holds the same list object as mListDataChild, so edits made through mSongLists in the click
     * handler are also what getChild and getChildrenCount read.
     */
    private ArrayList<DSEditPlaylist> mSongLists;
    /**
     * Index in mSongLists of the soothing playlist; SETTLING at 0 is the other one. The header
     * list has to line up with these indexes, because the click handler picks between them only by
     * header title.
     */
    private static int SOOTHING = 1;
    private static int SETTLING = 0;
    /**
     * Reassigned on every getGroupView call, so it holds only the holder of the row bound last,
     * not one per row; mChildViewHolder works the same way for child rows.
     */
    private GroupViewHolder mGroupViewHolder;
    private ChildViewHolder mChildViewHolder;
    private OnSongSelectionListener mSongChangedListener;

    public MusicPlayListAdapter(Context context, ArrayList<String> listDataHeader, ArrayList<DSEditPlaylist> listDataChild) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listDataChild;
        this.mSongLists = listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.mListDataChild.get(groupPosition).
                getPlayListItem().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        // A new row stores its holder as the view tag, so a recycled convertView skips inflation
        // and findViewById.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.edit_music_list_item, null);
            mChildViewHolder = new ChildViewHolder();
            mChildViewHolder.mCheckBox = convertView.findViewById(R.id.checkboxitem);
            convertView.setTag(mChildViewHolder);
        } else {
            mChildViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final DSCustomPlaylistItem item = (DSCustomPlaylistItem) getChild(groupPosition, childPosition);
        mChildViewHolder.mCheckBox.setText(item.getSongName());
        mChildViewHolder.mCheckBox.setChecked(item.isIsSelected());
        // The checkbox tag carries the group header and the item because the click listener runs
        // later, after the row may have been rebound. The listener reads the pair from the clicked
        // view instead of using the positions captured here.
        Pair<String, DSCustomPlaylistItem> stringDSCustomPlaylistItemPair =
                new Pair<>((String) getGroup(groupPosition), (DSCustomPlaylistItem) getChild(groupPosition, childPosition));
        mChildViewHolder.mCheckBox.setTag(stringDSCustomPlaylistItemPair);

        mChildViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                Pair<String, DSCustomPlaylistItem> stringDSCustomPlaylistItemPair = (Pair<String, DSCustomPlaylistItem>) v.getTag();
                // The header text decides which playlist is edited: the soothing title sends the
                // edit to index 1, and any other header sends it to index 0.
                if (mContext.getString(R.string.soother_header_title_soothing_music).contentEquals(stringDSCustomPlaylistItemPair.first)) {
                    ArrayList<DSCustomPlaylistItem> list = mSongLists.get(SOOTHING).getPlayListItem();
                    DSCustomPlaylistItem modifiedItem = new DSCustomPlaylistItem(stringDSCustomPlaylistItemPair.second.getSongName(),
                            cb.isChecked(), stringDSCustomPlaylistItemPair.second.getmSongPosition());
                    // The index replaced is the item's own mSongPosition, not childPosition. For
                    // example, an item with position 3 that is ticked is rebuilt as (name, true,
                    // 3) and overwrites slot 3 of that playlist's list.
                    list.set(stringDSCustomPlaylistItemPair.second.getmSongPosition(), modifiedItem);

                    // A fresh DSEditPlaylist wrapping the same item list, named with the soothing
                    // title, is written back into the slot.
                    DSEditPlaylist prevPlaylist = new DSEditPlaylist();
                    prevPlaylist.setSongListName(mContext.getString(R.string.soother_header_title_soothing_music));
                    prevPlaylist.setPlayListItem(list);
                    mSongLists.set(SOOTHING, prevPlaylist);

                } else {
                    ArrayList<DSCustomPlaylistItem> list = mSongLists.get(SETTLING).getPlayListItem();
                    DSCustomPlaylistItem modifiedItem = new DSCustomPlaylistItem(stringDSCustomPlaylistItemPair.second.getSongName(),
                            cb.isChecked(), stringDSCustomPlaylistItemPair.second.getmSongPosition());
                    list.set(stringDSCustomPlaylistItemPair.second.getmSongPosition(), modifiedItem);

                    DSEditPlaylist prevPlaylist = new DSEditPlaylist();
                    prevPlaylist.setSongListName(mContext.getString(R.string.soother_header_title_settling_music));
                    prevPlaylist.setPlayListItem(list);
                    mSongLists.set(SETTLING, prevPlaylist);
                }
                // The listener is optional and is told only that something changed, not which song
                // changed.
                if (mSongChangedListener != null)
                    mSongChangedListener.onSongModified();
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.mListDataChild.get(groupPosition).
                getPlayListItem().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.edit_music_list_group, null);
            mGroupViewHolder = new GroupViewHolder();
            mGroupViewHolder.mGroupText = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
            convertView.setTag(mGroupViewHolder);
        } else {
            mGroupViewHolder = (GroupViewHolder) convertView.getTag();

        }
        mGroupViewHolder.mGroupText.setTypeface(null, Typeface.BOLD);
        mGroupViewHolder.mGroupText.setText(headerTitle);
        return convertView;
    }

    /**
     * false because the ids are only positions (see getGroupId and getChildId), and positions
     * shift when the lists change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the live list, including any checkbox edits, not a copy.
     */
    public ArrayList<DSEditPlaylist> getSelectedSongLists() {
        return mSongLists;
    }

    public final class GroupViewHolder {
        TextView mGroupText;
    }

    public final class ChildViewHolder {
        CheckBox mCheckBox;
    }

    public void setSongChangedListener(OnSongSelectionListener songChangedListener) {
        this.mSongChangedListener = songChangedListener;
    }

    public interface OnSongSelectionListener {
        void onSongModified();

    }

}
