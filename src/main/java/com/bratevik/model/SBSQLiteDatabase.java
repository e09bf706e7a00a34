/*
 * Wraps SQLiteOpenHelper to map table rows to database objects described by table info. Each
 * object that is read or inserted gets a listener that writes its later changes back with an
 * update, using the table name, values and where clause the object supplies. Subclasses fill in
 * the create, upgrade and open hooks and resetInstance. reset closes the helper and deletes the
 * database file.
 */
package com.bratevik.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SBSQLiteDatabase extends SQLiteOpenHelper
{
	protected Context mContext;

	private String mDatabaseName;

	public SBSQLiteDatabase(Context cx, String dbName, int dbVersion)
	{
		super(cx, dbName, null, dbVersion);

		mContext = cx;

		mDatabaseName = dbName;

		// Opening here runs onCreate or onUpgrade as needed, then onOpen, all before the
		// constructor returns. mContext and mDatabaseName are already set at that point, but
		// fields declared in subclasses are not yet initialized.
		getReadableDatabase();
	}

	public void resetInstance()
	{
		// noop base class
	}

	/**
	 * These hooks are empty; a subclass overrides them to create or migrate its tables.
	 */
	public void onCreate(SQLiteDatabase sqLiteDatabase)
	{
		// subclass should do
	}

	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
		// subclass should do
	}

	public void onOpen(SQLiteDatabase sqLiteDatabase)
	{
		// subclass should do
	}

	public ArrayList<? extends SBDatabaseObject> getDatabaseObjects(SBDatabaseTableInfo di)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// Selects every column named by the table info, with no filter or order, so rows come back
		// in SQLite's own order.
		Cursor cursor = db.query(di.getTableName(), di.getAllTableColumnNames(), null, null, null, null, null);

		ArrayList<SBDatabaseObject> dis = new ArrayList<SBDatabaseObject>();
		// moveToFirst returns false for an empty result, which gives an empty list.
		if (cursor.moveToFirst())
		{
			do
			{
				SBDatabaseObject sbDatabaseObject = di.makeNewDatabaseObject(cursor);
				// The writable database is fetched for each change inside the listener rather than
				// held from this query.
				sbDatabaseObject.setDatabaseObjectValueChangedListener(new SBDatabaseObject.DatabaseObjectValueChangedListener()
				{
					@Override
					public void onChange(String tableName, ContentValues contentValues, String where, String[] whereArgs)
					{
						SQLiteDatabase db = getWritableDatabase();
						db.update(tableName, contentValues, where, whereArgs);
					}
				});
				dis.add(sbDatabaseObject);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return dis;
	}

	public ArrayList<? extends SBDatabaseObject> getDatabaseObjects(SBDatabaseTableInfo di, SBDatabaseObjectProperty di2, String where)
	{
		// Builds a "column = ?" clause and binds the value as its only argument instead of pasting
		// it into the SQL.
		return getDatabaseObjects(di, di2.getDBColumnName() + " = ?", new String[] {where});
	}

	public ArrayList<? extends SBDatabaseObject> getDatabaseObjects(SBDatabaseTableInfo di, String where, String[] whereArgs)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// A null where clause returns every row, as in the overload above.
		Cursor cursor = db.query(di.getTableName(), di.getAllTableColumnNames(), where, whereArgs, null, null, null);

		ArrayList<SBDatabaseObject> dis = new ArrayList<SBDatabaseObject>();
		if (cursor.moveToFirst())
		{
			do
			{
				SBDatabaseObject sbDatabaseObject = di.makeNewDatabaseObject(cursor);
				sbDatabaseObject.setDatabaseObjectValueChangedListener(new SBDatabaseObject.DatabaseObjectValueChangedListener()
				{
					@Override
					public void onChange(String tableName, ContentValues contentValues, String where, String[] whereArgs)
					{
						SQLiteDatabase db = getWritableDatabase();
						db.update(tableName, contentValues, where, whereArgs);
					}
				});
				dis.add(sbDatabaseObject);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return dis;
	}

	public SBDatabaseObject getFirstDatabaseObject(SBDatabaseTableInfo di)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(di.getTableName(), di.getAllTableColumnNames(), null, null, null, null, null);

		SBDatabaseObject sbDatabaseObject = null;

		// Only the first row is used; with no rows the result is null and no listener is attached.
		if (cursor.moveToFirst())
		{
			sbDatabaseObject = di.makeNewDatabaseObject(cursor);
			sbDatabaseObject.setDatabaseObjectValueChangedListener(new SBDatabaseObject.DatabaseObjectValueChangedListener()
			{
				@Override
				public void onChange(String tableName, ContentValues contentValues, String where, String[] whereArgs)
				{
					SQLiteDatabase db = getWritableDatabase();
					db.update(tableName, contentValues, where, whereArgs);
				}
			});
		}
		cursor.close();

		return sbDatabaseObject;
	}

	public SBDatabaseObject getFirstDatabaseObject(SBDatabaseTableInfo di, SBDatabaseObjectProperty keyDI, String value)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String where = keyDI.getDBColumnName() + " = ?";
		String whereArgs[] = {value};
		Cursor cursor = db.query(di.getTableName(), di.getAllTableColumnNames(), where, whereArgs, null, null, null);

		SBDatabaseObject sbDatabaseObject = null;

		if (cursor.moveToFirst())
		{
			sbDatabaseObject = di.makeNewDatabaseObject(cursor);
			sbDatabaseObject.setDatabaseObjectValueChangedListener(new SBDatabaseObject.DatabaseObjectValueChangedListener()
			{
				@Override
				public void onChange(String tableName, ContentValues contentValues, String where, String[] whereArgs)
				{
					SQLiteDatabase db = getWritableDatabase();
					db.update(tableName, contentValues, where, whereArgs);
				}
			});
		}
		cursor.close();

		return sbDatabaseObject;
	}

	public void insertDatabaseObject(SBDatabaseTableInfo di, SBDatabaseObject dataObj)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		// The insert result is not checked, and the listener is attached only after the insert, so
		// the insert itself is not reported through it.
		db.insert(di.getTableName(), null, dataObj.getContentValues());
		dataObj.setDatabaseObjectValueChangedListener(new SBDatabaseObject.DatabaseObjectValueChangedListener()
		{
			@Override
			public void onChange(String tableName, ContentValues contentValues, String where, String[] whereArgs)
			{
				SQLiteDatabase db = getWritableDatabase();
				db.update(tableName, contentValues, where, whereArgs);
			}
		});
	}

	public void deleteDatabaseObject(SBDatabaseTableInfo di, SBDatabaseObjectProperty keyDI, String value)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String where = keyDI.getDBColumnName() + " = ?";
		String whereArgs[] = {value};

		// Removes every row whose key column matches, not only the first one.
		db.delete(di.getTableName(), where, whereArgs);
	}

	public void reset()
	{
		// The subclass hook runs first, then the helper is closed before the file is deleted.
		resetInstance();

		close();

		mContext.deleteDatabase(mDatabaseName);
	}
}
