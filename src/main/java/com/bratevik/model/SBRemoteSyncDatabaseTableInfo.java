/*
 * Describes a table whose rows sync with a server. It keeps the remote-sync properties in their
 * own list and registers them with the base table info together with two boolean bookkeeping
 * columns. It can also build a row object from a server map by reflection.
 */
package com.bratevik.model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SBRemoteSyncDatabaseTableInfo extends SBDatabaseTableInfo
{
	List<SBRemoteSyncDatabaseObjectProperty> mRemoteSyncPropertiesArrayList;
	public final static SBDatabaseObjectProperty eHasLocalModificationsProperty = new SBDatabaseObjectProperty(0, "hasLocalModifications", 0);
	public final static SBDatabaseObjectProperty eRequiresServerUpdateProperty = new SBDatabaseObjectProperty(0, "requiresServerUpdate", 0);

	public SBRemoteSyncDatabaseTableInfo(String tableName, Class<?> databaseObjectClass, List<SBRemoteSyncDatabaseObjectProperty> remoteSyncPropertiesList)
	{
		super(tableName, databaseObjectClass);
		mRemoteSyncPropertiesArrayList = remoteSyncPropertiesList;
		// Copying the list keeps the two bookkeeping columns out of the remote-sync list, so they
		// get database columns but never travel to the server.
		List<SBDatabaseObjectProperty> totalPropertiesList = new ArrayList<SBDatabaseObjectProperty>(mRemoteSyncPropertiesArrayList);
		totalPropertiesList.add(eHasLocalModificationsProperty);
		totalPropertiesList.add(eRequiresServerUpdateProperty);
		super.setDatabaseObjectProperties(totalPropertiesList);
	}

	public List<SBRemoteSyncDatabaseObjectProperty> getRemoteSyncDatabaseObjectProperties()
	{
		return mRemoteSyncPropertiesArrayList;
	}

	public SBRemoteSyncDatabaseObject makeNewDatabaseObject(Map info)
	{
		SBRemoteSyncDatabaseObject di = null;
		try
		{
			Class<?>[] paramObjects = {Map.class};
			Class<?> cls = this.mDatabaseObjectClass;
			// The object class must declare a constructor that takes a Map; any failure prints the
			// stack trace and returns null.
			Constructor<?> cons = cls.getDeclaredConstructor(paramObjects);
			Object object = cons.newInstance(info);

			di = (SBRemoteSyncDatabaseObject)object;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return di;
	}
}
