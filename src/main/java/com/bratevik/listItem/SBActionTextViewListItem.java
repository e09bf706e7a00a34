/*
 * Builds a tappable list row that shows a title and an optional subtitle, and sends taps to the
 * listener. The title and subtitle strings are kept in fields and written into the freshly
 * inflated row on every getView call. So setTitle and setSubtitle show up only when the row is
 * built again.
 */
package com.bratevik.listItem;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class SBActionTextViewListItem extends SBActionListItem {
	
	// member variables
	private int mTitleTextViewResourceID;
	private int mSubtitleTextViewResourceID;
	private String mTitle;
	private String mSubtitle;
	
	// instance variables
	private TextView mTitleTextView;
	private TextView mSubtitleTextView;
	
	// constructors
	public SBActionTextViewListItem(LayoutInflater layoutInflater, int resourceID, int titleTextViewResourceID, String title, int subtitleTextViewResourceID, String subtitle, SBActionListItemListener listener) {
		super(layoutInflater, resourceID, listener);
		
		mTitleTextViewResourceID = titleTextViewResourceID;
		mSubtitleTextViewResourceID = subtitleTextViewResourceID;
		mTitle = title;
		mSubtitle = subtitle;
	}
	
	/**
	 * Leaves the subtitle resource ID at its default of 0, which makes getView skip the subtitle
	 * view.
	 */
	public SBActionTextViewListItem(LayoutInflater layoutInflater, int resourceID, int titleTextViewResourceID, String title, SBActionListItemListener listener) {
		super(layoutInflater, resourceID, listener);
		
		mTitleTextViewResourceID = titleTextViewResourceID;
		mTitle = title;
	}
	
	
	// interface methods -------------------------
	// SBListItem ----------------
	@Override
	public View getView() {
		View view = super.getView();
		mTitleTextView = (TextView) view.findViewById(mTitleTextViewResourceID);
		mTitleTextView.setText(mTitle);
		
		// Any ID of 0 or below counts as no subtitle.
		if (mSubtitleTextViewResourceID > 0) {
			mSubtitleTextView = (TextView) view.findViewById(mSubtitleTextViewResourceID);
			mSubtitleTextView.setText(mSubtitle);
		}
		
		return view;
	}
    // end SBListItem ----------------
    // end interface methods -------------------------
    
    
    // helper methods -------------------------
    // public -------------------------
    public void setTitle( String title )
    {
        mTitle = title;
    }
    
    /**
     * Has no effect on rows built with the short constructor, because their subtitle ID stays 0
     * and getView skips it.
     */
    public void setSubtitle( String subtitle )
    {
        mSubtitle = subtitle;
    }
    // end public -------------------------
    // end helper methods -------------------------
}
