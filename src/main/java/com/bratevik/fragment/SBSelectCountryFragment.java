/*
 * Builds a list of countries the user can pick from. The caller first passes layout IDs, the
 * preselected entry and a callback to setup. onCreateView then inflates the layout and turns each
 * entry reported by SBCountryDatabase into a checkable row, and an SBListAdapter shows the rows.
 * Selecting a row hands its CountryInfo to the listener.
 */
package com.bratevik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevik.listItem.SBActionCheckedTextViewListItem;
import com.bratevik.listItem.SBActionListItem;
import com.bratevik.listItem.SBListAdapter;
import com.bratevik.listItem.SBListItem;
import com.bratevik.model.SBCountryDatabase;

import java.util.ArrayList;

/** Fragment listing the countries to select from */
public class SBSelectCountryFragment extends SBListFragment {
    // Member variables, in theory, set during setup call
    private int mFragmentResourceID;
    /**
     * Row layout, and the ID of the checked text view inside it that shows the name; both go to
     * every SBActionCheckedTextViewListItem.
     */
    private int mListItemResourceID;
    private int mCheckedTextViewResourceID;

    /**
     * Compared by reference, so only the very same CountryInfo object marks a row checked; null
     * leaves every row unchecked.
     */
    private SBCountryDatabase.CountryInfo mInitialCountryInfo;
    /**
     * Read only when a row is selected, not while the rows are built.
     */
    private SBSelectCountryFragmentListener mListener;

    // This setup function must be called before the fragment view is created.
    public void setup(int fragmentResourceID, int listItemResourceID, int checkedTextViewResourceID, SBCountryDatabase.CountryInfo initialCountryInfo, SBSelectCountryFragmentListener listener) {
        mFragmentResourceID = fragmentResourceID;
        mListItemResourceID = listItemResourceID;
        mCheckedTextViewResourceID = checkedTextViewResourceID;

        mInitialCountryInfo = initialCountryInfo;
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mFragmentResourceID, container, false);

        // Configure the list view
        ArrayList<SBListItem> listItems = new ArrayList<SBListItem>();
        final SBCountryDatabase countryDatabase = SBCountryDatabase.sharedInstance();

        // One row per index from 0 to getCountryInfosCount() - 1, in the order
        // getCountryInfoSortedByName returns; an empty database gives an empty list.
        for (int i = 0; i < countryDatabase.getCountryInfosCount(); i++) {
            final SBCountryDatabase.CountryInfo countryInfo = countryDatabase.getCountryInfoSortedByName(i);
            // countryInfo is final so the anonymous listener captures this row's own entry;
            // selecting the row at index 2 reports the entry fetched for i = 2.
            SBActionCheckedTextViewListItem listItem = new SBActionCheckedTextViewListItem(inflater, mListItemResourceID, mCheckedTextViewResourceID, countryInfo.getName(), new SBActionListItem.SBActionListItemListener() {
                public void onSelect(SBActionListItem listItem) {
                    mListener.onCountrySelected(countryInfo);
                }
            });

            if (countryInfo == mInitialCountryInfo)
                listItem.setChecked(true);

            listItems.add(listItem);
        }

        // A new adapter is built on each view creation, so the checked row reflects whatever
        // initial entry setup last stored.
        setListAdapter(new SBListAdapter(getActivity(), listItems));

        return view;
    }

    // Define the listener to be implemented by the consuming class
    public interface SBSelectCountryFragmentListener {
        public void onCountrySelected(SBCountryDatabase.CountryInfo countryInfo);
    }
}
