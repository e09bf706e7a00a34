/*
 * Delivers named notifications to registered handlers through a shared center created on first
 * use. Handlers are grouped into records by notification name, each keeping its handlers in
 * registration order without duplicates, and a record is dropped once its last handler is removed.
 * broadcast runs the handlers at once when called on the main thread and otherwise posts the same
 * work to the Handler given to setMainHandler. setMainHandler must therefore be called before any
 * broadcast from another thread.
 */
package com.bratevik.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SBNotificationCenter
{
   private static SBNotificationCenter sDefaultCenter = null;
   private static Handler sMainHandler = null;

   /**
    * Created by the first addHandler call. It stays null until then, which removeHandler and
    * broadcast both check for.
    */
   ArrayList<SBNotificationRecord> mNotificationRecordsArray;

   public static void setMainHandler(Handler handler)
   {
      sMainHandler = handler;
   }

   /**
    * Every caller gets the same instance, created on the first call.
    */
   public static SBNotificationCenter defaultCenter()
   {
      if (sDefaultCenter == null)
      {
         sDefaultCenter = new SBNotificationCenter();
      }
      return sDefaultCenter;
   }

   public interface SBNotificationHandler
   {
      void onHandleNotification(SBNotification notification);
   }

   public void addHandler(String notificationName, SBNotificationHandler handlerObject)
   {
      if (mNotificationRecordsArray == null)
      {
         mNotificationRecordsArray = new ArrayList<SBNotificationRecord>();
      }

      boolean handlerAdded = false;
      // Reuses the existing record for this name. A handler already registered under it is ignored
      // by the record's contains check, which uses equals.
      for (SBNotificationRecord notificationRecord : mNotificationRecordsArray)
      {
         if (notificationRecord.getNotificationName().equals(notificationName))
         {
            notificationRecord.addHandler(handlerObject);
            handlerAdded = true;
            break;
         }
      }

      if (!handlerAdded)
      {
         SBNotificationRecord record = new SBNotificationRecord(notificationName);
         record.addHandler(handlerObject);
         mNotificationRecordsArray.add(record);
      }
   }

   public void removeHandler(String notificationName, SBNotificationHandler handlerObject)
   {
      if (mNotificationRecordsArray != null)
      {
         for (SBNotificationRecord notificationRecord : mNotificationRecordsArray)
         {
            if (notificationRecord.getNotificationName().equals(notificationName))
            {
               notificationRecord.removeHandler(handlerObject);
               if (notificationRecord.getHandlers().isEmpty())
               {
                  mNotificationRecordsArray.remove(notificationRecord);
               }
               // The loop must end right after removing from the list it is iterating, or the next
               // step would throw ConcurrentModificationException.
               break;
            }
         }
      }
   }

   public void removeHandler(SBNotificationCenter.SBNotificationHandler handlerObject)
   {
      if (mNotificationRecordsArray != null)
      {
         // Iterates a copy because records are removed from the live list inside the loop.
         ArrayList<SBNotificationRecord> tempRecordsArray = new ArrayList<SBNotificationRecord>(mNotificationRecordsArray);
         for (SBNotificationRecord notificationRecord : tempRecordsArray)
         {
            notificationRecord.removeHandler(handlerObject);
            if (notificationRecord.getHandlers().isEmpty())
            {
               mNotificationRecordsArray.remove(notificationRecord);
            }
         }
      }
   }

   /**
    * On the main thread, handlers run synchronously in registration order, and only the first
    * record with a matching name is used. They run from a copy of the record's list, so a handler
    * may add or remove handlers from its callback.
    */
   public void broadcast(final SBNotification notification)
   {
      // Looper.myLooper() is null on a thread without a looper; that differs from the main looper,
      // so such a call takes the posting path.
      Looper looper = Looper.myLooper();
      if (looper == Looper.getMainLooper())
      {
         if (mNotificationRecordsArray != null)
         {
            for (SBNotificationRecord notificationRecord : mNotificationRecordsArray)
            {
               if (notificationRecord.getNotificationName().equals(notification.getName()))
               {
                  ArrayList<SBNotificationHandler> handlers = notificationRecord.getHandlers();
                  for (SBNotificationHandler notificationHandler : new ArrayList<SBNotificationHandler>(handlers))
                  {
                     notificationHandler.onHandleNotification(notification);
                  }
                  break;
               }
            }
         }
      }
      else
      {
         // Records are looked up when the runnable runs, not when broadcast is called, so handlers
         // added or removed in between are taken into account.
         sMainHandler.post(new Runnable()
         {
             @Override
             public void run()
             {
                if (mNotificationRecordsArray != null)
                {
                   for (SBNotificationRecord notificationRecord : mNotificationRecordsArray)
                   {
                      if (notificationRecord.getNotificationName().equals(notification.getName()))
                      {
                         ArrayList<SBNotificationHandler> handlers = notificationRecord.getHandlers();
                         for (SBNotificationHandler notificationHandler : new ArrayList<SBNotificationHandler>(handlers))
                         {
                            notificationHandler.onHandleNotification(notification);
                         }
                         break;
                      }
                   }
                }
            }
         });
      }
   }

   /**
    * Handlers are compared with equals, so addHandler keeps at most one equal entry and
    * removeHandler removes the first equal one.
    */
   private class SBNotificationRecord
   {
      private String mNotificationName;
      private ArrayList<SBNotificationHandler> mHandlersArray = new ArrayList<SBNotificationHandler>();

      private SBNotificationRecord(String notificationName)
      {
         mNotificationName = notificationName;
      }

      private ArrayList<SBNotificationHandler> getHandlers()
      {
         return mHandlersArray;
      }

      private String getNotificationName()
      {
         return mNotificationName;
      }

      private void addHandler(SBNotificationHandler handlerObject)
      {
         if (!mHandlersArray.contains(handlerObject))
         {
            mHandlersArray.add(handlerObject);
         }
      }

      private void removeHandler(SBNotificationHandler handlerObject)
      {
         mHandlersArray.remove(handlerObject);
      }
   }
}
