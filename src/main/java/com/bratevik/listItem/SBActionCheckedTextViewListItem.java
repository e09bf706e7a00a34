/*
 * Shows one line of text with a check mark in a tappable list row whose taps go to its listener.
 * The text and checked state are kept in fields and copied onto a newly inflated row each time
 * getView runs.
 */
package com.bratevik.listItem;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

public class SBActionCheckedTextViewListItem extends SBActionListItem {
	
	private int mCheckedTextViewResourceID;
	private String mText;
	private boolean mIsChecked;
	
	private CheckedTextView mCheckedTextView;
	
	public SBActionCheckedTextViewListItem(LayoutInflater layoutInflater, int resourceID, int checkedTextViewResourceID, String text, SBActionListItemListener listener) {
		super(layoutInflater, resourceID, listener);
		
		mCheckedTextViewResourceID = checkedTextViewResourceID;
		mText = text;
	}
	
	@Override
	public View getView() {
		View view = super.getView();
		mCheckedTextView = (CheckedTextView) view.findViewById(mCheckedTextViewResourceID);
		mCheckedTextView.setText(mText);
		mCheckedTextView.setChecked(mIsChecked);
		
		return view;
	}
	
	public void setText(String text) {
		mText = text;
	}
	
	public void setChecked(boolean checked) {
		// Only stores the flag, so a row that is already built keeps its old check mark until
		// getView runs again.
		mIsChecked = checked;
	}

}
