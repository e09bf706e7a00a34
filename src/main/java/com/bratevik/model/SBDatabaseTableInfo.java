/*
 * Holds a table name, the SBDatabaseObject subclass mapped to it and that table's property list.
 * From these it derives the SQL to create the table or add a column, the column names for queries,
 * and new row objects built by reflection. getCreateSQL and getAllTableColumnNames iterate the
 * property list, so a table built with the protected constructor needs setDatabaseObjectProperties
 * called first.
 */
package com.bratevik.model;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class SBDatabaseTableInfo
{
    String mTableName;
    Class<?> mDatabaseObjectClass;
    List<SBDatabaseObjectProperty> mPropertiesList;

    protected SBDatabaseTableInfo(String tableName, Class<?> databaseObjectClass)
    {
        mTableName = tableName;
        mDatabaseObjectClass = databaseObjectClass;
    }

    public SBDatabaseTableInfo(String tableName, Class<?> databaseObjectClass, List<SBDatabaseObjectProperty> propertiesList)
    {
        mTableName = tableName;
        mDatabaseObjectClass = databaseObjectClass;
        mPropertiesList = propertiesList;
    }

    public String getTableName()
    {
        return mTableName;
    }

    public List<SBDatabaseObjectProperty> getDatabaseObjectProperties()
    {
        return mPropertiesList;
    }

    protected void setDatabaseObjectProperties(List<SBDatabaseObjectProperty> propertiesList)
    {
        mPropertiesList = propertiesList;
    }

    /**
     * Table "notes" with an integer primary key "id" and a string "title" gives "CREATE TABLE
     * notes (id INTEGER PRIMARY KEY, title TEXT)". The first property opens the statement, and
     * each later one is preceded by a comma.
     */
    public String getCreateSQL()
    {
        String sql = null;

        for(SBDatabaseObjectProperty property : mPropertiesList)
        {
            sql = (sql == null) ? "CREATE TABLE " + mTableName + " (" : sql + ", ";

            // Add column name
            sql += property.getDBColumnName();

            // Add column object-type option
            switch (property.getType())
            {
                case SBDatabaseObjectProperty.ePropertyTypeBoolean:
                    sql += " INTEGER";
                    break;
                case SBDatabaseObjectProperty.ePropertyTypeDateString:
                    sql += " TEXT";
                    break;
                case SBDatabaseObjectProperty.ePropertyTypeInteger:
                    sql += " INTEGER";
                    break;
                case SBDatabaseObjectProperty.ePropertyTypeString:
                    sql += " TEXT";
                    break;
            }

            // Add options
            if ((property.getOptions() & SBDatabaseObjectProperty.ePropertyOptionPrimaryKey) == SBDatabaseObjectProperty.ePropertyOptionPrimaryKey)
            {
                sql += " PRIMARY KEY";
            }
        }

        // Close parentheses
        sql += ")";

        return sql;
    }

    /**
     * A boolean property "done" gives "ALTER TABLE notes ADD COLUMN done INTEGER"; the primary-key
     * option is not written here.
     */
    public String getAddColumnSQL(SBDatabaseObjectProperty property)
    {
        String sql = null;

        sql = "ALTER TABLE " + mTableName + " ADD COLUMN ";

        // Add column name
        sql += property.getDBColumnName();

        // Add column object-type option
        switch (property.getType())
        {
            case SBDatabaseObjectProperty.ePropertyTypeBoolean:
                sql += " INTEGER";
                break;
            case SBDatabaseObjectProperty.ePropertyTypeDateString:
                sql += " TEXT";
                break;
            case SBDatabaseObjectProperty.ePropertyTypeInteger:
                sql += " INTEGER";
                break;
            case SBDatabaseObjectProperty.ePropertyTypeString:
                sql += " TEXT";
                break;
        }

        return sql;
    }

    /**
     * Names come in property-list order, the same order in which getCreateSQL declares the
     * columns.
     */
    public String[] getAllTableColumnNames()
    {
        ArrayList<String> columnNamesList = new ArrayList<String>();
        for(SBDatabaseObjectProperty property : mPropertiesList)
        {
            columnNamesList.add(property.getDBColumnName());
        }

        return columnNamesList.toArray(new String[columnNamesList.size()]);
    }

    /**
     * Needs an accessible no-argument constructor. Any failure is printed and null is returned, so
     * callers must check for null.
     */
    public SBDatabaseObject makeNewDatabaseObject()
    {
        SBDatabaseObject databaseObject = null;

        try
        {
            databaseObject = (SBDatabaseObject) mDatabaseObjectClass.newInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return databaseObject;
    }

    /**
     * getDeclaredConstructor only sees constructors declared by the mapped class itself, so each
     * subclass must declare its own accessible (Cursor) constructor, usually one that passes the
     * cursor to super. Otherwise the stack trace is printed and null is returned.
     */
    public SBDatabaseObject makeNewDatabaseObject(Cursor cursor)
    {
        SBDatabaseObject databaseObject = null;

        try
        {
            Class<?>[] types = new Class[] {Cursor.class};
            Constructor<?> constructor = mDatabaseObjectClass.getDeclaredConstructor(types);

            databaseObject = (SBDatabaseObject) constructor.newInstance(cursor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return databaseObject;
    }
}
