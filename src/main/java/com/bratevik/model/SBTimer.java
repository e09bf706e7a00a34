package com.bratevik.model;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * Fires once, after the given delay, on the main thread (the handler the application sets).
 */
public class SBTimer
{
   private static Handler sMainHandler = null;

   public interface Callbacks
   {
      void onTimerFired(SBTimer timer);
   }

   public static void setMainHandler(Handler handler)
   {
      sMainHandler = handler;
   }

   public SBTimer(long delay, TimeUnit unit, final Callbacks callbacks)
   {
      sMainHandler.postDelayed(new Runnable()
      {
         @Override
         public void run()
         {
            callbacks.onTimerFired(SBTimer.this);
         }
      }, unit.toMillis(delay));
   }
}
