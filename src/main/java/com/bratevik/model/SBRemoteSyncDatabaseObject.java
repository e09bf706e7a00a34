/*
 * Adds server sync bookkeeping to a database-backed object. Each local setValue stores the value,
 * raises the local-modifications flag and reports the change to an optional listener as a
 * one-entry map keyed by the property's remote sync key. getInfo builds the full outgoing map from
 * the table's remote-sync properties. updateFromServer writes incoming values through the internal
 * setter, so it leaves the modification flag alone, and then notifies once at the end.
 */
package com.bratevik.model;

import android.database.Cursor;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SBRemoteSyncDatabaseObject extends SBDatabaseObject
{
	public interface RemoteSyncDatabaseObjectValueChangedListener
	{
		public void onChange(Map info);
	}

	public SBRemoteSyncDatabaseObject(Cursor cursor)
	{
		super(cursor);
	}

	/**
	 * Builds an object directly from a server map; only the keys present in the map are applied.
	 */
	public SBRemoteSyncDatabaseObject(Map info)
	{
		updateFromServer(info);
	}

	// Changed

	@Override
	public void setValue(SBDatabaseObjectProperty property, boolean booleanValue)
	{
		super.setValue(property, booleanValue);

		// Every local change marks the row as modified, even one that stores the same value again.
		setHasLocalModifications(true);

		if (mRemoteSyncDatabaseObjectValueChangedListener != null)
		{
			Map<String, Object> transportMap = new HashMap<String, Object>();
			transportMap.put(((SBRemoteSyncDatabaseObjectProperty) property).getRemoteSyncKey(), booleanValue);
			mRemoteSyncDatabaseObjectValueChangedListener.onChange(transportMap);
		}
	}

	@Override
	public void setValue(SBDatabaseObjectProperty property, Date dateValue)
	{
		super.setValue(property, dateValue);

		setHasLocalModifications(true);

		if (mRemoteSyncDatabaseObjectValueChangedListener != null)
		{
			Map<String, Object> transportMap = new HashMap<String, Object>();
			// Dates are sent to the listener as text formatted with the property's DateFormat.
			transportMap.put(((SBRemoteSyncDatabaseObjectProperty) property).getRemoteSyncKey(), property.getDateFormat().format(dateValue));
			mRemoteSyncDatabaseObjectValueChangedListener.onChange(transportMap);
		}
	}

	@Override
	public void setValue(SBDatabaseObjectProperty property, int intValue)
	{
		super.setValue(property, intValue);

		setHasLocalModifications(true);

		if (mRemoteSyncDatabaseObjectValueChangedListener != null)
		{
			Map<String, Object> transportMap = new HashMap<String, Object>();
			transportMap.put(((SBRemoteSyncDatabaseObjectProperty) property).getRemoteSyncKey(), intValue);
			mRemoteSyncDatabaseObjectValueChangedListener.onChange(transportMap);
		}
	}

	@Override
	public void setValue(SBDatabaseObjectProperty property, String stringValue)
	{
		super.setValue(property, stringValue);

		setHasLocalModifications(true);

		if (mRemoteSyncDatabaseObjectValueChangedListener != null)
		{
			Map<String, Object> transportMap = new HashMap<String, Object>();
			transportMap.put(((SBRemoteSyncDatabaseObjectProperty) property).getRemoteSyncKey(), stringValue);
			mRemoteSyncDatabaseObjectValueChangedListener.onChange(transportMap);
		}
	}

	// Sync

	public boolean getHasLocalModifications()
	{
		return super.getBooleanValue(SBRemoteSyncDatabaseTableInfo.eHasLocalModificationsProperty);
	}

	public void setHasLocalModifications(boolean newHasLocalModifications)
	{
		// Calls super.setValue directly because the override above would cast this plain property
		// to the remote-sync type, and would call setHasLocalModifications again and recurse.
		super.setValue(SBRemoteSyncDatabaseTableInfo.eHasLocalModificationsProperty, newHasLocalModifications);
	}

	public boolean getRequiresServerUpdate()
	{
		return super.getBooleanValue(SBRemoteSyncDatabaseTableInfo.eRequiresServerUpdateProperty);
	}

	public void setRequiresServerUpdate(boolean requiresServerUpdate)
	{
		super.setValue(SBRemoteSyncDatabaseTableInfo.eRequiresServerUpdateProperty, requiresServerUpdate);
	}

	private RemoteSyncDatabaseObjectValueChangedListener mRemoteSyncDatabaseObjectValueChangedListener;

	public void setRemoteSyncDatabaseObjectValueChangedListener(RemoteSyncDatabaseObjectValueChangedListener listener)
	{
		mRemoteSyncDatabaseObjectValueChangedListener = listener;
	}

	public Map getInfo()
	{
		Map<String, Object> map = new HashMap<String, Object>();

		SBRemoteSyncDatabaseTableInfo tableInfo = (SBRemoteSyncDatabaseTableInfo)getDatabaseTableInfo();
		List<SBRemoteSyncDatabaseObjectProperty> properties = tableInfo.getRemoteSyncDatabaseObjectProperties();
		// Type codes not handled below are left out, so the map holds only bool, int and text-like
		// values. The two bookkeeping flags never appear here because they are not in the
		// remote-sync list.
		for (Iterator<SBRemoteSyncDatabaseObjectProperty> it = properties.iterator(); it.hasNext();)
		{
			SBRemoteSyncDatabaseObjectProperty property = it.next();
			switch (property.getType())
			{
			// bool
			case 0:
				map.put(property.getRemoteSyncKey(), getBooleanValue(property));
				break;
			// int
			case 3:
				map.put(property.getRemoteSyncKey(), getIntValue(property));
				break;
			// text
			case 1:
			// date
			case 4:
			// date only
			case 2:
				// Both date kinds are sent in their stored string form and are not reformatted
				// here.
				map.put(property.getRemoteSyncKey(), getStringValue(property));
				break;
			default:
				break;
			}
		}

		return map;
	}

	public void updateFromServer(Map info)
	{
		SBRemoteSyncDatabaseTableInfo tableInfo = (SBRemoteSyncDatabaseTableInfo)getDatabaseTableInfo();
		List<SBRemoteSyncDatabaseObjectProperty> properties = tableInfo.getRemoteSyncDatabaseObjectProperties();
		for (Iterator<SBRemoteSyncDatabaseObjectProperty> it = properties.iterator(); it.hasNext();)
		{
			SBRemoteSyncDatabaseObjectProperty property = it.next();
			// Properties whose key is absent keep their current value, so a partial map updates
			// only what it names.
			if (info.containsKey(property.getRemoteSyncKey()))
			{
				// Booleans arrive as Integer and only 1 becomes true; for example, 0 or 2 gives
				// false. A value of another type, such as a Boolean or a String, throws
				// ClassCastException.
				switch (property.getType())
				{
				// bool
				case 0:
				{
					// use super since we don't want to trigger value changed listening for this case
					super.setValueInternal(property, ((Integer)info.get(property.getRemoteSyncKey())).intValue() == 1);
					break;
				}
				// int
				case 3:
					super.setValueInternal(property, ((Integer)info.get(property.getRemoteSyncKey())).intValue());
					break;
				// text
				case 1:
				// date
				case 4:
				// date only
				case 2:
					// Text and both date kinds are stored as the raw server string.
					super.setValueInternal(property, (String)info.get(property.getRemoteSyncKey()));
					break;
				default:
					break;
				}
			}
		}

		// notify the listener once, since the internal setter doesn't do that
		super.callValueChangedListener();
	}
}
