package com.bratevik.listItem;

import android.view.LayoutInflater;
import android.view.View;

public abstract class SBListItem {
	
	// member variables
	private LayoutInflater mLayoutInflater;
	private int mResourceID;
	
	public SBListItem(LayoutInflater layoutInflater, int resourceID) {
		
		mLayoutInflater = layoutInflater;
		mResourceID = resourceID;
	}
	
	
	// helper methods -------------------------
	public View getView() {
		
		// use layout inflater to get view from resource id
		View view = mLayoutInflater.inflate(mResourceID, null);
		
		return view;
	}
	
	/**
	 * Rows are selectable unless a subclass overrides this.
	 */
	public boolean isEnabled() {
		
		return true;
	}
	// end helper methods -------------------------
}
