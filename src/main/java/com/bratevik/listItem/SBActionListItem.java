package com.bratevik.listItem;

import android.view.LayoutInflater;
import android.view.View;

public abstract class SBActionListItem extends SBListItem {

	private SBActionListItemListener mListener;
	
	public SBActionListItem(LayoutInflater layoutInflater, int resourceID, SBActionListItemListener listener) {
		super(layoutInflater, resourceID);
		
		mListener = listener;
	}
	
	
	// interface methods -------------------------
	// SBListItem -------------------------
	@Override
	public View getView() {
		// The click listener goes on the root of each newly inflated row, so the whole row is
		// tappable.
		View view = super.getView();
		
		// make view clickable
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callListenerOnSelect();
			}
		});
		
		return view;
	}
	// end SBListItem -------------------------
	// end interface methods -------------------------
	
	
	// helper methods -------------------------
	protected void callListenerOnSelect() {
		// The listener is not checked for null, so a null listener throws on the first tap.
		mListener.onSelect(this);
	}
	// end helper methods -------------------------
	
	
	// inner classes -------------------------
	// public listener -------------------------
	public interface SBActionListItemListener {
		public abstract void onSelect(SBActionListItem actionListItem);
	}
	// end public listener -------------------------
	// end inner classes -------------------------
}
