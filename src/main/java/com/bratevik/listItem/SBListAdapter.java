/*
 * Feeds a list of items to an Android list view. Each item builds its own row and decides whether
 * that row can be selected.
 */
package com.bratevik.listItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class SBListAdapter extends ArrayAdapter<SBListItem> {
	
	public SBListAdapter(Context context, ArrayList<SBListItem> listItems) {
		super(context, 0, listItems);
	}
	
	// ArrayAdapter ----------------
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		SBListItem listItem = getItem(position);
		
		// Ignores convertView, so a new row is inflated for every position shown.
		return listItem.getView();
	}
	// end ArrayAdapter ----------------
	
	// ListAdapter ----------------
	@Override
	public boolean isEnabled(int position) {
		SBListItem listItem = getItem(position);
		
		return listItem.isEnabled();
	}
	// end ListAdapter ----------------

}
