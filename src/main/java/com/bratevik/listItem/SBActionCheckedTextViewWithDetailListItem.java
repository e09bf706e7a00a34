/*
 * Builds a tappable list row with a checkable text line and a second detail text, each found by
 * its resource ID inside the layout the parent class inflates. The setters only store values.
 * Those values reach the screen on the next getView call, because each call inflates a new row.
 */
package com.bratevik.listItem;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

public class SBActionCheckedTextViewWithDetailListItem extends SBActionListItem {

	// member variables
	private int mCheckedTextViewResourceID;
	private String mCheckedTextViewText;
	/**
	 * Starts false because the constructor takes no checked state, and only setChecked changes it.
	 */
	private boolean mIsChecked;
	private int mDetailTextViewResourceID;
	private String mDetailTextViewText;
	
	private CheckedTextView mCheckedTextView;
	private TextView mDetailTextView;
	
	// constructor
	public SBActionCheckedTextViewWithDetailListItem(LayoutInflater layoutInflater, int resourceID, int checkedTextViewResourceID, String checkedTextViewText, int detailTextViewResourceID, String detailTextViewText, SBActionListItemListener listener) {
		super(layoutInflater, resourceID, listener);
		
		mCheckedTextViewResourceID = checkedTextViewResourceID;
		mCheckedTextViewText = checkedTextViewText;
		mDetailTextViewResourceID = detailTextViewResourceID;
		mDetailTextViewText = detailTextViewText;
	}
	
	@Override
	public View getView() {
		View view = super.getView();
		mCheckedTextView = (CheckedTextView) view.findViewById(mCheckedTextViewResourceID);
		mCheckedTextView.setText(mCheckedTextViewText);
		mCheckedTextView.setChecked(mIsChecked);
		mDetailTextView = (TextView) view.findViewById(mDetailTextViewResourceID);
		// Both IDs must exist in the inflated layout, or findViewById returns null and the setText
		// calls throw.
		mDetailTextView.setText(mDetailTextViewText);
		
		return view;
	}
	
	public void setCheckedTextViewText(String checkedTextViewText) {
		mCheckedTextViewText = checkedTextViewText;
	}
	
	public void setChecked(boolean checked) {
		mIsChecked = checked;
	}
	
	public void setDetailTextViewText(String detailTextViewText) {
		mDetailTextViewText = detailTextViewText;
	}
}
