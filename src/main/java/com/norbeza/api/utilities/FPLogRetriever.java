/*
 * Collects recent logcat output for this app into a zipped file in the external cache directory
 * and offers it through the system share chooser for emailing. sendLogs lazily creates the single
 * instance and calls buildLogFile. That method writes a header plus filtered logcat lines to a
 * .log file, zips it and deletes the plain copy. sendLogs then shares the zip, or shows a toast
 * when no file came back, and can clear the logcat buffer after starting the chooser.
 */
package com.norbeza.api.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FPLogRetriever {
    private static final String logTag = FPLogRetriever.class.getSimpleName();

    private static final String emailRecipients[] = { "logs@support.example" };

    /**
     * Each level carries the single letter that logcat accepts as a priority in a tag:priority
     * filter.
     */
    public enum LogLevel {
        VERBOSE('V'),
        DEBUG('D'),
        INFO('I'),
        WARNING('W'),
        ERROR('E');

        private final char code;
        LogLevel(char c) {
            this.code = c;
        }
    }

    /**
     * Any log line containing one of these substrings is dropped from the file.
     */
    private static final String ignoredLogPatterns[] = {
            "parseFromBytes",
            "first manudata for manu ID",
            "Starting a blocking GC Instrumentation",
            "android.widget.HwCustTextViewImpl",
            "ViewRootImpl@",
            "MotionRecognitionManager:",
            "SemDesktopModeManager:",
            "AbsListView:",
            "InputTransport:",
            "InputMethodManager:",
            "ScrollView:",
            "NetlinkEvent::FindParam()"
    };

    private static FPLogRetriever instance;
    /**
     * Fixed at 22 by the constructor; it appears in the file header as "v4 B22" and in the email
     * subject.
     */
    private int frameworkVersion;

    private FPLogRetriever() {
        FPLogRetriever.instance = this;
        this.frameworkVersion = 22;
    }

    public static void sendLogs(Context context, LogLevel logLevel, boolean clearLogs) {
        if(instance == null) {
            instance = new FPLogRetriever();
        }

        // A null level falls back to VERBOSE, the lowest priority, so no line is filtered out by
        // level.
        if(logLevel == null) {
            logLevel = LogLevel.VERBOSE;
        }
        // Get the log file to share
        File compressedLogFile = instance.buildLogFile(context, logLevel);

        if(compressedLogFile != null && compressedLogFile.exists()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            // Share the log with other apps so it can be emailed
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/zip");

            ApplicationInfo appInfo = context.getApplicationInfo();
            String appName;
            // When the label has no string resource, the literal label text is used instead.
            if (appInfo.labelRes == 0) {
                appName = appInfo.nonLocalizedLabel.toString();
            } else {
                appName = context.getString(appInfo.labelRes);
            }
            // With frameworkVersion 22 and an app labeled Foo, the subject reads "Foo V4 Build 22
            // logs".
            String emailSubject = String.format(Locale.ENGLISH, "%s V4 Build %d logs", appName, instance.frameworkVersion);

            shareIntent.putExtra(Intent.EXTRA_EMAIL, emailRecipients);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(compressedLogFile));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(Intent.createChooser(shareIntent, "Email Logs"));

            // Clearing runs after the zip is already written, so it only empties the device buffer
            // and does not touch the shared file.
            if (clearLogs) {
                // Clear the logs
                try {
                    String logcatClearCommand = String.format(Locale.ENGLISH, "logcat -c");
                    Runtime.getRuntime().exec(logcatClearCommand);
                } catch (IOException e) {
                    FPLogger.w(logTag, "Error clearing the logs. %s", e.getMessage());
                }
            }
        } else {
            Toast.makeText(context, "The logs couldn't be retrieved.", Toast.LENGTH_SHORT).show();
        }
    }

    private File buildLogFile(Context context, LogLevel logLevel) {

        File compressedLogFile = null;

        //Get the process name
        String appid = context.getApplicationInfo().processName;

        try {
            // getExternalCacheDir can return null when shared storage is unavailable; the
            // exception that follows is caught below, and null is returned.
            File logDirectory = context.getExternalCacheDir();

            if(!logDirectory.exists()){
                if (!logDirectory.mkdir()){
                    FPLogger.w(logTag, "Logs dir couldn't be created.");
                }
            }

            String datePattern = "MM-dd-yy_hh-mm-ss";
            CharSequence currentDate = DateFormat.format(datePattern, new Date());
            // The name is the process name, an underscore and month-day-year_hour-minute-second.
            // hh is the 12-hour clock with no AM/PM marker, so two runs exactly twelve hours apart
            // get the same name.
            String logFileName = String.format(Locale.ENGLISH, "%s_%s", appid, currentDate);
            String sFile = String.format(Locale.ENGLISH, "%s.%s", logFileName, "log");

            // Create the log file
            File file = new File(logDirectory.getAbsolutePath(), sFile);
            FileOutputStream fileStream = new FileOutputStream(file);

            String deviceInfo = String.format(Locale.ENGLISH, "%s %s", Build.MANUFACTURER, Build.MODEL);

            //Get the version of the SDK
            int sdkVersionNumber = Build.VERSION.SDK_INT;
            String sdkVersionName = "UNKNOWN";

            //Get the name of the SDK by comparing its number to the version code definitions
            Field[] sdkFields = Build.VERSION_CODES.class.getFields();

            // Scans the public fields of VERSION_CODES and takes the name of the first one whose
            // value equals the running API level; getInt ignores its object argument for static
            // fields. Without a match the name stays UNKNOWN.
            for(Field sdkField : sdkFields) {

                String name = sdkField.getName();
                int value = -1;

                try {
                    value = sdkField.getInt(new Object());
                } catch (Exception e) {
                    FPLogger.w(logTag, "Error getting Android version name. %s", e.getMessage());
                }

                if (value == sdkVersionNumber) {
                    sdkVersionName = name;
                    break;
                }
            }

            //Set the android version to a string formatted as " RELEASE (NAME : API_LEVEL)"
            String androidVersion = String.format(Locale.ENGLISH , " %s (%s : %d)",
                    Build.VERSION.RELEASE,
                    sdkVersionName,
                    Build.VERSION.SDK_INT);

            // Write the head information of the log file
            String headerSeparator = "****************************************************************************************\n";
            StringBuilder logBuilder = new StringBuilder().append(headerSeparator);
            logBuilder.append(String.format(Locale.ENGLISH, "Framework version : v4 B%d\n", this.frameworkVersion));
            logBuilder.append(String.format(Locale.ENGLISH, "Logs from ProcessId : %s\n", appid));
            logBuilder.append(String.format(Locale.ENGLISH, "Running on device : %s\n", deviceInfo));
            logBuilder.append(String.format(Locale.ENGLISH, "Android version : %s\n", androidVersion));
            logBuilder.append(headerSeparator);

            fileStream.write(logBuilder.toString().getBytes());

            //Get the logs filtered by the application's process name and the requested level
            String command = String.format(Locale.ENGLISH, "logcat -t %d -v threadtime \"%s:%c\"", 37500, appid, logLevel.code);

            Process process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while((line = reader.readLine()) != null) {
                // Ignore some misc log lines that are not so much useful
                boolean ignoreLine = false;
                for(String ignoredLine : ignoredLogPatterns) {
                    if(line.contains(ignoredLine)) {
                        ignoreLine = true;
                        break;
                    }
                }

                if(!ignoreLine) {
                    // Append the line to the log file
                    fileStream.write(String.format(Locale.ENGLISH , "%s\n", line).getBytes());
                }
            }

            // Close the file stream
            fileStream.close();

            // Compress the log in zip format
            if (file.exists() && file.length() > 0) {
                // Zips only when the .log file exists and has content. The zip holds one entry
                // named after the .log file, and the data is copied in 256 KiB chunks.
                FileInputStream fis = new FileInputStream(file);

                compressedLogFile = new File(logDirectory.getAbsolutePath(),
                        String.format(Locale.ENGLISH, "%s.%s", logFileName, "zip"));

                ZipOutputStream zipout = new ZipOutputStream(new FileOutputStream(compressedLogFile));

                ZipEntry ze= new ZipEntry(file.getName());
                zipout.putNextEntry(ze);

                final int BUFFER = 256 * 1024;
                byte[] buffer = new byte[BUFFER];

                int bytesRead;
                while ((bytesRead = fis.read(buffer)) > 0)
                    zipout.write(buffer, 0, bytesRead);

                zipout.closeEntry();
                zipout.close();
                fis.close();

                // After zipping, the plain .log file is deleted, leaving only the zip in the cache
                // directory.
                if (!file.delete()) {
                    FPLogger.w(logTag, "FPLogRetriever file %s couldn't be removed.");
                }
            }
        } catch(Exception e) {
            FPLogger.w(logTag, "Error getting the logs, %s.", e.getMessage());
            e.printStackTrace();
        }

        // Any failure is logged, and the method returns whatever compressedLogFile holds: null if
        // the zip file had not been created yet.
        return compressedLogFile;
    }

}
