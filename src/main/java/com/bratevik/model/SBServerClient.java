package com.bratevik.model;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL on a background thread and reports back on the thread it was made for (the main
 * thread, or the calling thread's looper).
 */
public class SBServerClient
{
   private final Handler mCallbackHandler;

   public interface SBServerClientDownloadFileHandler
   {
      /**
       * status is 0 when the whole body was written, else the HTTP status, or -1 when no answer came.
       */
      void onCompletion(int status);
   }

   public SBServerClient(Thread callbackThread)
   {
      mCallbackHandler = new Handler(callbackThread == Looper.getMainLooper().getThread() ? Looper.getMainLooper() : Looper.myLooper());
   }

   /**
    * Writes the body of urlString into outputStream, closes the stream, then calls the handler.
    */
   public void downloadFile(final String urlString, final OutputStream outputStream, final SBServerClientDownloadFileHandler handler)
   {
      new Thread(new Runnable()
      {
         @Override
         public void run()
         {
            int status = -1;
            try
            {
               HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
               try
               {
                  status = connection.getResponseCode();
                  if (status == HttpURLConnection.HTTP_OK)
                  {
                     InputStream inputStream = connection.getInputStream();
                     byte[] buffer = new byte[8192];
                     for (int count; (count = inputStream.read(buffer)) != -1; )
                     {
                        outputStream.write(buffer, 0, count);
                     }
                     status = 0;
                  }
               }
               finally
               {
                  connection.disconnect();
               }
            }
            catch (Exception e)
            {
               status = status == HttpURLConnection.HTTP_OK ? -1 : status;
            }
            try
            {
               outputStream.close();
            }
            catch (Exception e)
            {
               // nothing more to write
            }
            final int finalStatus = status;
            mCallbackHandler.post(new Runnable()
            {
               @Override
               public void run()
               {
                  handler.onCompletion(finalStatus);
               }
            });
         }
      }).start();
   }
}
