/*
 * Holds a fixed table of state entries, each a postal code and a name, kept in code order, and
 * hands them out by index in name order. Callers get the one shared instance, read the count, then
 * ask for each index from 0 to count minus 1. The first indexed read copies the table into a list
 * and sorts it by name. Later reads reuse that list. The count comes from the table, and the list
 * holds every entry of it, so each index below the count is valid.
 */
package com.bratevik.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fixed table of the US states (and the District of Columbia) by postal code, with a list sorted by
 * name that is built on demand, as SBCountryDatabase does for countries.
 */
public class SBUSStateDatabase
{
	/**
	 * Created on the first call to sharedInstance and returned by every later call.
	 */
	private static SBUSStateDatabase sSharedInstance = null;

	public static SBUSStateDatabase sharedInstance()
	{
		if (sSharedInstance == null)
			sSharedInstance = new SBUSStateDatabase();

		return sSharedInstance;
	}

	public int getUSStateInfosCount()
	{
		// The count of the static table (51 entries), which equals the size of the sorted list
		// because the list copies all of them.
		return sUSStateInfos.length;
	}

	public USStateInfo getUSStateInfoSortedByName(int index)
	{
		// The sort runs once per instance, on the first read; later reads only index the finished
		// list.
		if (mUSStateInfosSortedByNameArrayList == null)
		{
			// Arrays.asList is backed by the array, so sorting it directly would reorder
			// sUSStateInfos itself. The ArrayList copy leaves the static table in code order.
			mUSStateInfosSortedByNameArrayList = new ArrayList<USStateInfo>(Arrays.asList(sUSStateInfos));
			Collections.sort(mUSStateInfosSortedByNameArrayList, new Comparator<USStateInfo>()
			{
				public int compare(USStateInfo usStateInfo, USStateInfo anotherUSStateInfo)
				{
					// String.compareTo is case-sensitive and compares character by character. So
					// "Alabama" comes before "Alaska" ('b' before 's'), and index 0 is Alabama
					// even though AK is first in the table. "District of Columbia" falls between
					// Delaware and Florida.
					return usStateInfo.getName().compareTo(anotherUSStateInfo.getName());
				}
			});
		}

		// An index outside 0 to count minus 1 throws IndexOutOfBoundsException.
		return mUSStateInfosSortedByNameArrayList.get(index);
	}

	public static class USStateInfo
	{
		String mCode, mName;

		/**
		 * Private, so the only entries are those the table below builds.
		 */
		private USStateInfo(String code, String name)
		{
			mCode = code;
			mName = name;
		}

		public String getName()
		{
			return mName;
		}
	}

	private ArrayList<USStateInfo> mUSStateInfosSortedByNameArrayList;

	/**
	 * Ordered by postal code, not by name; the indices of getUSStateInfoSortedByName follow name
	 * order instead.
	 */
	static USStateInfo sUSStateInfos[] = new USStateInfo[]
	{
		new USStateInfo("AK", "Alaska"),
		new USStateInfo("AL", "Alabama"),
		new USStateInfo("AR", "Arkansas"),
		new USStateInfo("AZ", "Arizona"),
		new USStateInfo("CA", "California"),
		new USStateInfo("CO", "Colorado"),
		new USStateInfo("CT", "Connecticut"),
		new USStateInfo("DC", "District of Columbia"),
		new USStateInfo("DE", "Delaware"),
		new USStateInfo("FL", "Florida"),
		new USStateInfo("GA", "Georgia"),
		new USStateInfo("HI", "Hawaii"),
		new USStateInfo("IA", "Iowa"),
		new USStateInfo("ID", "Idaho"),
		new USStateInfo("IL", "Illinois"),
		new USStateInfo("IN", "Indiana"),
		new USStateInfo("KS", "Kansas"),
		new USStateInfo("KY", "Kentucky"),
		new USStateInfo("LA", "Louisiana"),
		new USStateInfo("MA", "Massachusetts"),
		new USStateInfo("MD", "Maryland"),
		new USStateInfo("ME", "Maine"),
		new USStateInfo("MI", "Michigan"),
		new USStateInfo("MN", "Minnesota"),
		new USStateInfo("MO", "Missouri"),
		new USStateInfo("MS", "Mississippi"),
		new USStateInfo("MT", "Montana"),
		new USStateInfo("NC", "North Carolina"),
		new USStateInfo("ND", "North Dakota"),
		new USStateInfo("NE", "Nebraska"),
		new USStateInfo("NH", "New Hampshire"),
		new USStateInfo("NJ", "New Jersey"),
		new USStateInfo("NM", "New Mexico"),
		new USStateInfo("NV", "Nevada"),
		new USStateInfo("NY", "New York"),
		new USStateInfo("OH", "Ohio"),
		new USStateInfo("OK", "Oklahoma"),
		new USStateInfo("OR", "Oregon"),
		new USStateInfo("PA", "Pennsylvania"),
		new USStateInfo("RI", "Rhode Island"),
		new USStateInfo("SC", "South Carolina"),
		new USStateInfo("SD", "South Dakota"),
		new USStateInfo("TN", "Tennessee"),
		new USStateInfo("TX", "Texas"),
		new USStateInfo("UT", "Utah"),
		new USStateInfo("VA", "Virginia"),
		new USStateInfo("VT", "Vermont"),
		new USStateInfo("WA", "Washington"),
		new USStateInfo("WI", "Wisconsin"),
		new USStateInfo("WV", "West Virginia"),
		new USStateInfo("WY", "Wyoming"),
	};
}
