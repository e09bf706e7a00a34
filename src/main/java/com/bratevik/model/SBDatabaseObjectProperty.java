/*
 * Describes one column of a mapped table: its value type code, its column name, a bit set of
 * options and, for date columns, the DateFormat used to turn Dates into stored text and back.
 */
package com.bratevik.model;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class SBDatabaseObjectProperty
{
   public static final int ePropertyTypeBoolean = 0;
   public static final int ePropertyTypeDateString = 1;
   public static final int ePropertyTypeDateTimeString = 2;
   public static final int ePropertyTypeInteger = 3;
   public static final int ePropertyTypeString = 4;

   /**
    * Options are bit flags tested with &, so any further flag must use its own bit.
    */
   public static final int ePropertyOptionsNone = 0;
   public static final int ePropertyOptionPrimaryKey = 1;

   private int mType;
   private String mDBColumnName;
   private int mOptions;
   private DateFormat mDateFormat;

   /**
    * Returns the same value as date.getTime(), reached by way of a default Calendar.
    */
   public static long getMillisForDate(Date date)
   {
      Calendar target = Calendar.getInstance();
      target.setTime(date);
      return target.getTimeInMillis();
   }

   /**
    * Leaves the DateFormat null, so getDateValue on such a property returns null.
    */
   public SBDatabaseObjectProperty(int type, String dbColumnName, int options)
   {
      mType = type;
      mDBColumnName = dbColumnName;
      mOptions = options;
   }

   public SBDatabaseObjectProperty(int type, String dbColumnName, int options, DateFormat dateFormat)
   {
      mType = type;
      mDBColumnName = dbColumnName;
      mOptions = options;
      mDateFormat = dateFormat;
   }

   public int getType()
   {
      return mType;
   }

   public int getOptions()
   {
      return mOptions;
   }

   public String getDBColumnName()
   {
      return mDBColumnName;
   }

   public DateFormat getDateFormat()
   {
      return mDateFormat;
   }
}
