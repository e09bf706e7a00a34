package com.bratevik.listItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row with a label and month and day spinners. Month runs 1–12 and day runs 1 to the month's
 * length.
 */
public class SBMonthDayListItem extends SBListItem {

	// member variables
	private Context mContext;
	private int mLabelTextViewResourceID;
	private String mLabelTextViewText;
	private int mMonthSpinnerResourceID;
	/**
	 * mMonth must be 1–12. Any other value gives the day spinner no entries.
	 */
	private int mMonth;
	private int mDaySpinnerResourceID;
	private int mDay;
	private int mDropDownViewResourceID;
	
	private SBMonthDayListItemListener mListener;
	
	// constructor
	public SBMonthDayListItem(Context context, LayoutInflater layoutInflater, int resourceID, int labelTextViewResourceID, String labelTextViewText, int monthSpinnerResourceID, int month, int daySpinnerResourceID, int day, int dropDownViewResourceID, SBMonthDayListItemListener listener) {
		super(layoutInflater, resourceID);

		mContext = context;
		mLabelTextViewResourceID = labelTextViewResourceID;
		mLabelTextViewText = labelTextViewText;
		mMonthSpinnerResourceID = monthSpinnerResourceID;
		mMonth = month;
		mDaySpinnerResourceID = daySpinnerResourceID;
		mDay = day;
		mDropDownViewResourceID = dropDownViewResourceID;
		mListener = listener;
	}
	
	
	// interface methods -------------------------
	// SBListItem -------------------------
	@Override
	public View getView() {
		
		// inflate the layout
		View view = super.getView();
		
		// set label
		TextView labelTextView = (TextView) view.findViewById(mLabelTextViewResourceID);
		labelTextView.setText(mLabelTextViewText);
		
		// set up month spinner (textView + dropdown arrow)
			// create an array of spinner items (month names)
			// create an ArrayAdapter from this array of spinner items
			// use ArrayAdapter setDropDownViewResource to set the dropdown arrow view
			// use spinner findViewById to get the Spinner from the view
			// use Spinner setAdapter to set the ArrayAdapter
			// use Spinner setSelection to set selected Item
			// use Spinner setOnItemSelectedListener to get notified when user selects an item
		List<String> spinnerItems = Arrays.asList("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December");
		ArrayAdapter<String> monthSpinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinnerItems );
		monthSpinnerArrayAdapter.setDropDownViewResource(mDropDownViewResourceID);
		Spinner monthSpinner = (Spinner) view.findViewById(mMonthSpinnerResourceID);
		monthSpinner.setAdapter(monthSpinnerArrayAdapter);
		// Months are 1-based and spinner positions are 0-based. For example, month 3 selects
		// position 2. Passing false turns off the animation.
		monthSpinner.setSelection(mMonth - 1, false);
		monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinnerItemsView, View view, int position, long spinnerItemID) {
				// For an ArrayAdapter the item ID equals the position, so ID 0 gives month 1. The
				// day list is rebuilt only when getView runs again.
				mMonth = (int) spinnerItemID + 1;
				mListener.onChooseMonth(SBMonthDayListItem.this, mMonth);
			}

			@Override
			public void onNothingSelected(AdapterView<?> spinnerItems) {
				
			}
		});
		
		
		// set up day spinner
		// determine number of days in month (February allows 29 for leap years)
		int monthLength = 0;
		switch (mMonth) {
		case 1: case 3: case 5: case 7: case 8: case 10: case 12:
			monthLength = 31;
			break;
		case 4: case 6: case 9: case 11:
			monthLength = 30;
			break;
		case 2:
			// No year is known, so February always offers 29 days.
			monthLength = 29;
			break;
		}
		
		// if daySpinner item was selected previously (before the month spinner had been clicked again), the day spinner item selection must change
		if (mDay > monthLength) {
			mDay = monthLength;
			// notify the listener that day has changed
			mListener.onChooseDay(this, mDay);
		}
		
		// populate the array of day-values
		ArrayList<String> arrayListSpinnerItems = new ArrayList<String>();
		for (int day = 1; day <= monthLength; day++) {
			arrayListSpinnerItems.add(Integer.toString(day));
		}
		ArrayAdapter<String> dayArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, arrayListSpinnerItems);
		dayArrayAdapter.setDropDownViewResource(mDropDownViewResourceID);
		// retrieve day spinner (textView + dropdown arrow)
		Spinner daySpinner = (Spinner) view.findViewById(mDaySpinnerResourceID);
		daySpinner.setAdapter(dayArrayAdapter);
		// mDay is 1-based, so day 30 selects position 29.
		daySpinner.setSelection(mDay - 1, false);
		daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinnerItemsView, View view, int position, long spinnerItemID) {
				// update local member variable
				mDay = (int) spinnerItemID + 1;
				mListener.onChooseDay(SBMonthDayListItem.this, mDay);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> spinnerItems) {
				
			}
		});
		
		return view;
	}
	// end SBListItem ----------------
	// end interface methods -------------------------
	
	// inner classes -------------------------
	// public -------------------------
	public interface SBMonthDayListItemListener {
		
		/**
		 * Both values are 1-based. onChooseDay can also fire from getView when a day is clamped.
		 */
		public void onChooseMonth(SBMonthDayListItem monthDayListItem, int month);
		public void onChooseDay(SBMonthDayListItem monthDayListItem, int day);
	}
	// end public -------------------------
	// end inner classes -------------------------
}
