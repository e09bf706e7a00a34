/*
 * Builds a plain list row with a single title string. The title is copied from the constructor
 * into the text view with the given resource ID each time getView inflates a row.
 */
package com.bratevik.listItem;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class SBTextViewListItem extends SBListItem {
	
	// member variables
	private int mTitleTextViewResourceID;
	private String mTitle;
	
	// constructors
	public SBTextViewListItem(LayoutInflater layoutInflater, int resourceID, int titleTextViewResourceID, String title) {
		super(layoutInflater, resourceID);
		
		mTitleTextViewResourceID = titleTextViewResourceID;
		mTitle = title;
	}
	
	// interface methods -------------------------
	// SBListItem -------------------------
	@Override
	public View getView() {
		View view = super.getView();
		TextView titleTextView = (TextView) view.findViewById(mTitleTextViewResourceID);
		titleTextView.setText(mTitle);
		
		return view;
	}
	
	/**
	 * Returning false makes the adapter report this row as disabled, so the list does not let it
	 * be selected or clicked.
	 */
	@Override
	public boolean isEnabled() {
		
		// not selectable
		return false;
	}
	// end SBListItem -------------------------
	// end interface methods -------------------------
}
