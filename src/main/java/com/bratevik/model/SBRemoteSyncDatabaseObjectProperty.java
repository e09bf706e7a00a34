/*
 * Adds a remote sync key to a database property: the name under which its value is sent to the
 * server and read back from it. Both constructors pass everything else to the base property.
 */
package com.bratevik.model;

import java.text.DateFormat;

public class SBRemoteSyncDatabaseObjectProperty extends SBDatabaseObjectProperty
{
	private String mRemoteSyncKey;

	public SBRemoteSyncDatabaseObjectProperty(int type, String columnName, String remoteSyncKey, int columnOptions)
	{
		super(type, columnName, columnOptions);
		mRemoteSyncKey = remoteSyncKey;
	}

	public SBRemoteSyncDatabaseObjectProperty(int type, String columnName, String remoteSyncKey, int columnOptions, DateFormat dateFormat)
	{
		super (type, columnName, columnOptions, dateFormat);
		mRemoteSyncKey = remoteSyncKey;
	}

	public String getRemoteSyncKey()
	{
		return mRemoteSyncKey;
	}

}
