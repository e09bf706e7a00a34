/*
 * Keeps one table row as a map from column name to value, filled either from a Cursor through the
 * subclass's property list or by the setValue overloads. Each setter stores the value, also
 * records it in a pending ContentValues, and then hands that pending set, with a primary-key WHERE
 * clause, to the registered listener; the pending set is then cleared. getContentValues instead
 * rebuilds a full ContentValues from the map for every property that has a non-null value.
 * Subclasses supply the table description through getDatabaseTableInfo.
 */
package com.bratevik.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class SBDatabaseObject
{
   /**
    * Keyed by column name. Booleans and integers are stored boxed, and dates are stored as strings
    * already formatted with the property's DateFormat.
    */
   private HashMap<String, Object> mValuesMap = new  HashMap<String, Object>();
   private DatabaseObjectValueChangedListener mDatabaseObjectValueChangeListener;
   /**
    * Holds the changes made since the last notification. It is null when nothing is pending and is
    * created by the first setValueInternal call.
    */
   private ContentValues mUpdateContentValues;

   /**
    * Called from the Cursor constructor, so a subclass implementation runs before the subclass's
    * own field initializers and must not depend on them.
    */
   protected abstract SBDatabaseTableInfo getDatabaseTableInfo();

   /**
    * Adds nothing to the list. Because it is static, a subclass method with the same signature
    * hides it rather than overriding it.
    */
   public static void getUpdateSQL(int tableKey, ArrayList<String> migrationSQLStatements)
   {
      // No migration statements by default
   }

   public interface DatabaseObjectValueChangedListener
   {
       void onChange(String tableName, ContentValues contentValues, String constraintString, String[] constraintArgs);
   }

   public SBDatabaseObject()
   {
   }

    /**
     * Reads every column named in the property list from the cursor's current row. A property
     * whose type matches no case is still put in the map, with a null value.
     */
    public SBDatabaseObject(Cursor cursor)
   {
      List<SBDatabaseObjectProperty> properties = getDatabaseTableInfo().getDatabaseObjectProperties();
      for (SBDatabaseObjectProperty property : properties)
      {
         int columnIndex = cursor.getColumnIndex(property.getDBColumnName());
         Object value = null;

         switch (property.getType())
         {
            case SBDatabaseObjectProperty.ePropertyTypeBoolean:
               // Only a stored 1 reads as true, so 0 and 2 both give false.
               value = (cursor.getInt(columnIndex) == 1);
               break;
            case SBDatabaseObjectProperty.ePropertyTypeDateString:
               value = cursor.getString(columnIndex);
               break;
            case SBDatabaseObjectProperty.ePropertyTypeDateTimeString:
               value = cursor.getString(columnIndex);
               break;
            case SBDatabaseObjectProperty.ePropertyTypeInteger:
               value = cursor.getInt(columnIndex);
               break;
            case SBDatabaseObjectProperty.ePropertyTypeString:
               value = cursor.getString(columnIndex);
               break;
         }

         mValuesMap.put(property.getDBColumnName(), value);
      }
   }

   public void setDatabaseObjectValueChangedListener(DatabaseObjectValueChangedListener databaseObjectValueChangedListener)
   {
      mDatabaseObjectValueChangeListener = databaseObjectValueChangedListener;
   }

   /**
    * A column that was never set, or was read as null, gives false.
    */
   public boolean getBooleanValue(SBDatabaseObjectProperty property)
   {
      boolean value = false;
      Object valueObject = mValuesMap.get(property.getDBColumnName());
      if (valueObject != null)
      {
         value = (Boolean) valueObject;
      }

      return value;
   }

   /**
    * A column that was never set, or was read as null, gives 0.
    */
   public int getIntValue(SBDatabaseObjectProperty property)
   {
      int value = 0;
      Object valueObject = mValuesMap.get(property.getDBColumnName());
      if (valueObject != null)
      {
         value = ((Integer) valueObject).intValue();
      }

      return value;
   }

   /**
    * A column that was never set, or was read as null, gives the empty string rather than null.
    */
   public String getStringValue(SBDatabaseObjectProperty property)
   {
      String value = "";
      Object valueObject = mValuesMap.get(property.getDBColumnName());
      if (valueObject != null)
      {
         value = (String) valueObject;
      }

      return value;
   }

   /**
    * Parses the stored string with the property's DateFormat. It returns null when the column is
    * unset, when the text does not parse, or when the property has no DateFormat, because the
    * resulting exception is caught.
    */
   public Date getDateValue(SBDatabaseObjectProperty property)
   {
      Date date = null;
      Object object = mValuesMap.get(property.getDBColumnName());
      if (object != null)
      {
         try
         {
            date = property.getDateFormat().parse((String) object);
         }
         catch (Exception e)
         {
         }
      }

      return date;
   }

   /**
    * Columns whose value is null are left out entirely. Booleans become 1 or 0 to match the
    * INTEGER column that getCreateSQL declares for them.
    */
   public ContentValues getContentValues()
   {
      ContentValues cv = new ContentValues();

      List<SBDatabaseObjectProperty> properties = getDatabaseTableInfo().getDatabaseObjectProperties();
      for(SBDatabaseObjectProperty property : properties)
      {
         Object object = mValuesMap.get(property.getDBColumnName());
         if (object != null)
         {
            switch (property.getType())
            {
               case SBDatabaseObjectProperty.ePropertyTypeBoolean:
                  cv.put(property.getDBColumnName(), ((Boolean) object).booleanValue() ? 1 : 0);
                  break;
               case SBDatabaseObjectProperty.ePropertyTypeDateString:
                  cv.put(property.getDBColumnName(), (String) object);
                  break;
               case SBDatabaseObjectProperty.ePropertyTypeDateTimeString:
                  cv.put(property.getDBColumnName(), (String) object);
                  break;
               case SBDatabaseObjectProperty.ePropertyTypeInteger:
                  cv.put(property.getDBColumnName(), (Integer) object);
                  break;
               case SBDatabaseObjectProperty.ePropertyTypeString:
                  cv.put(property.getDBColumnName(), (String) object);
                  break;
            }
         }
      }

      return cv;
   }

    /**
     * Each setter notifies with the one column it changed, plus any changes queued earlier by
     * setValueInternal calls that were not yet sent.
     */
    public void setValue(SBDatabaseObjectProperty property, boolean value)
   {
      setValueInternal(property, value);
      callValueChangedListener();
   }

    public void setValue(SBDatabaseObjectProperty property, Date value)
   {
      setValueInternal(property, value);
      callValueChangedListener();
   }

    public void setValue(SBDatabaseObjectProperty property, int value)
   {
      setValueInternal(property, value);
      callValueChangedListener();
   }

    public void setValue(SBDatabaseObjectProperty property, String value)
   {
      setValueInternal(property, value);
      callValueChangedListener();
   }

   /**
    * Stores without notifying, so a subclass can queue several columns and send them together with
    * a single callValueChangedListener call.
    */
   protected void setValueInternal(SBDatabaseObjectProperty property, boolean value)
   {
      mValuesMap.put(property.getDBColumnName(), Boolean.valueOf(value));

      if (mUpdateContentValues == null)
      {
         mUpdateContentValues = new ContentValues();
      }

      mUpdateContentValues.put(property.getDBColumnName(), Boolean.valueOf(value));
   }

   protected void setValueInternal(SBDatabaseObjectProperty property, Date value)
   {
      // The Date is formatted once for the map and once for the pending set, and both hold the
      // same string. With a "yyyy-MM-dd" format, for example, only the day is kept and the time of
      // day is lost.
      mValuesMap.put(property.getDBColumnName(), property.getDateFormat().format(value));

      if (mUpdateContentValues == null)
      {
         mUpdateContentValues = new ContentValues();
      }

      mUpdateContentValues.put(property.getDBColumnName(), property.getDateFormat().format(value));
   }

   protected void setValueInternal(SBDatabaseObjectProperty property, int value)
   {
      mValuesMap.put(property.getDBColumnName(), value);

      if (mUpdateContentValues == null)
      {
         mUpdateContentValues = new ContentValues();
      }

      mUpdateContentValues.put(property.getDBColumnName(), value);
   }

   protected void setValueInternal(SBDatabaseObjectProperty property, String value)
   {
      mValuesMap.put(property.getDBColumnName(), value);

      if (mUpdateContentValues == null)
      {
         mUpdateContentValues = new ContentValues();
      }

      mUpdateContentValues.put(property.getDBColumnName(), value);
   }

   /**
    * The pending set is cleared even when no listener is registered, so changes made without a
    * listener are never delivered later.
    */
   protected void callValueChangedListener()
   {
      callValueChangedListenerInternal(mUpdateContentValues);
      mUpdateContentValues = null;
   }

   /**
    * The WHERE clause comes from the first property flagged as primary key: column "id" holding 7
    * gives "id = ?" with the argument "7". The primary-key value must already be in the map, since
    * toString is called on it. If no property is flagged, the listener gets a null clause and an
    * array holding one null.
    */
   protected void callValueChangedListenerInternal(final ContentValues contentValues)
   {
      if (mDatabaseObjectValueChangeListener != null)
      {
         SBDatabaseTableInfo tableInfo = getDatabaseTableInfo();

         String[] constraintArgs = new String[1];
         String constraintString = null;

         List<SBDatabaseObjectProperty> properties = tableInfo.getDatabaseObjectProperties();
         for(SBDatabaseObjectProperty property : properties)
         {
            if ((property.getOptions() & SBDatabaseObjectProperty.ePropertyOptionPrimaryKey) != 0)
            {
               constraintString = property.getDBColumnName() + " = ?";
               constraintArgs[0] = mValuesMap.get(property.getDBColumnName()).toString();
               break;
            }
         }

         mDatabaseObjectValueChangeListener.onChange(tableInfo.getTableName(), contentValues, constraintString, constraintArgs);
      }
   }
}
