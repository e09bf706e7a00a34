/*
 * Adds nothing to the plain title row: it passes every constructor argument through and keeps the
 * row disabled.
 */
package com.bratevik.listItem;

import android.view.LayoutInflater;

public class SBTextWithIndeterminateProgressListItem extends SBTextViewListItem {
	
	public SBTextWithIndeterminateProgressListItem(LayoutInflater layoutInflater, int resourceID, int titleTextViewResourceID, String title) {
		super(layoutInflater, resourceID, titleTextViewResourceID, title);
	}
}
