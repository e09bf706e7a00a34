package com.bratevik.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratevik.listItem.SBListAdapter;
import com.bratevik.listItem.SBListItem;

import java.util.ArrayList;

/** Abstract derivative class for ListFragment with top text field to filter list items.
*/
abstract public class SBSearchableListFragment extends SBListFragment {
    // Member variables, in theory, set during constructor call
    private int mLayoutResourceID;
    private int mSearchEditTextResourceID;
    private LayoutInflater mLayoutInflater;

    // Search edit view
    private EditText mSearchEditText;

    // This constructor should always be called from the derivative class it's actually instantiating
    public SBSearchableListFragment(int layoutResourceID, int searchEditTextResourceID) {
        // Store the passed resourceID's
        mLayoutResourceID = layoutResourceID;
        mSearchEditTextResourceID = searchEditTextResourceID;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view
        View view = layoutInflater.inflate(mLayoutResourceID, container, false);

        // Kept for the watcher and onResume, which build list items outside onCreateView.
        mLayoutInflater = layoutInflater;

        // Configure search EditText
        mSearchEditText = (EditText)view.findViewById(mSearchEditTextResourceID);
        // Each keystroke replaces the whole adapter; any filtering is done by getListItems from
        // the current text.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) { }
            @Override
            public void onTextChanged(CharSequence sequence, int i, int i2, int i3) {
                // Load an adapter for the data values with the currently entered text
                setListAdapter(new SBListAdapter(getActivity(), getListItems(mLayoutInflater, mSearchEditText.getText())));

            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Fills the list on first display and on every return, using whatever text the search
        // field already holds.
        super.onResume();

        // Load an adapter for the data values with the currently entered text
        setListAdapter(new SBListAdapter(getActivity(), getListItems(mLayoutInflater, mSearchEditText.getText())));
    }

    /**
     * Default yields an empty list; subclasses override it to build items matching the search
     * text, which may be empty.
     */
    protected ArrayList<SBListItem> getListItems(LayoutInflater layoutInflater, CharSequence formattedSearchString) {
        // Empty array list of SBListItem for override
        return new ArrayList<SBListItem>();
    }
}
