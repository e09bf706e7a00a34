/*
 * Static helpers for copying data between streams and files, and for splitting a SQL script into
 * statements. The stream and path versions of copyFile end in the FileChannel version, and each
 * copy closes what it was given when done. Every parseSqlFile overload wraps its input in a
 * BufferedReader and ends in the BufferedReader version, which drops comment and blank lines
 * before splitting on semicolons.
 */
package com.bratevik.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.channels.FileChannel;

public class SBFileHelper
{
   /**
    * Copies in 1 KB chunks until read returns -1 or 0, then flushes and closes the output and
    * closes the input. The nested finally blocks make each close run even when the copy, the flush
    * or an earlier close throws.
    */
   public static void copyStream(InputStream is, OutputStream os) throws IOException
   {
      try
      {
         byte[] buf = new byte[1024];
         int got;
         while ((got = is.read(buf)) > 0)
         {
            os.write(buf, 0, got);
         }
      }
      finally
      {
         try
         {
            if (os != null)
            {
               try
               {
                  os.flush();
               }
               finally
               {
                  os.close();
               }
            }
         }
         finally
         {
            if (is != null)
            {
               is.close();
            }
         }
      }
   }

   public static void copyFile(String src, String dst) throws IOException
   {
      FileInputStream in = new FileInputStream(src);
      FileOutputStream out;
      try
      {
         // If the destination cannot be opened, the source already opened is closed before the
         // exception is rethrown.
         out = new FileOutputStream(dst);
      }
      catch (IOException e)
      {
         in.close();
         throw e;
      }
      copyFile(in, out);
   }

   public static void copyFile(File src, File dst) throws IOException
   {
      copyFile(src.getPath(), dst.getPath());
   }

   public static void copyFile(FileInputStream src, FileOutputStream dst) throws IOException
   {
      FileChannel inChannel = src.getChannel();
      FileChannel outChannel = dst.getChannel();

      try
      {
         long pos = 0;
         long size = inChannel.size();
         while (pos < size)
         {
            // transferTo may move fewer bytes than asked, so pos advances by what was actually
            // moved. A zero result ends the loop instead of spinning forever.
            long n = inChannel.transferTo(pos, size - pos, outChannel);
            if (n <= 0)
            {
               break;
            }
            pos += n;
         }
      }
      finally
      {
         try
         {
            if (inChannel != null)
            {
               inChannel.close();
            }
         }
         finally
         {
            if (outChannel != null)
            {
               outChannel.close();
            }
         }
      }
   }

   public static String[] parseSqlFile(String file) throws IOException
   {
      return parseSqlFile(new BufferedReader(new FileReader(file)));
   }

   public static String[] parseSqlFile(InputStream is) throws IOException
   {
      return parseSqlFile(new BufferedReader(new InputStreamReader(is)));
   }

   public static String[] parseSqlFile(Reader reader) throws IOException
   {
      return parseSqlFile(new BufferedReader(reader));
   }

   public static String[] parseSqlFile(BufferedReader reader) throws IOException
   {
      String line;
      StringBuilder sql = new StringBuilder();
      String multiLineCommentType = null;

      while ((line = reader.readLine()) != null)
      {
         line = line.trim();

         if (multiLineCommentType == null)
         {
            if (line.startsWith("/*"))
            {
               if (!line.endsWith("*/"))
               {
                  multiLineCommentType = "/*";
               }
            }
            else if (line.startsWith("{"))
            {
               if (!line.endsWith("}"))
               {
                  multiLineCommentType = "{";
               }
            }
            else if (!line.startsWith("--") && !line.equals(""))
            {
               // Kept lines of one statement are joined with a newline between them.
               if (sql.length() > 0 && sql.charAt(sql.length() - 1) != ';')
               {
                  sql.append('\n');
               }
               sql.append(line);
            }
         }
         else if (multiLineCommentType.equals("/*"))
         {
            if (line.endsWith("*/"))
            {
               multiLineCommentType = null;
            }
         }
         else if (multiLineCommentType.equals("{"))
         {
            if (line.endsWith("}"))
            {
               multiLineCommentType = null;
            }
         }
      }

      reader.close();

      // The lines "CREATE TABLE a (x INTEGER);", "INSERT INTO a" and "VALUES (1);" build "CREATE
      // TABLE a (x INTEGER);INSERT INTO a\nVALUES (1);". That splits into two statements, since
      // String.split drops the trailing empty string.
      return sql.toString().split(";");
   }
}
