package com.dalvilor.application;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.brivono.FPSConnectApplication;
import com.bratevik.model.SBTimer;
import com.brinoren.LoggerData;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.model.AnalyticsSession;
import com.dalvilor.model.FPResources;
import com.dalvilor.model.FPSCModelTracker;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BrivoNoApplication extends FPSConnectApplication {

    private static final String sTAG = BrivoNoApplication.class.getSimpleName();


    @Override
    public void onCreate() {
        super.onCreate();

        // The logger's data reads the app's preferences from the first log line on
        LoggerData.setContext(this);

        // Instantiate the shared FPSC model tracker
        FPSCModelTracker.shared(this);

        // Make sure any existing auto-update file is ignored
        MainMenuActivity.resetUpdateAPK(this);

        // Set the main-thread handler used by timers
        SBTimer.setMainHandler(new Handler(Looper.getMainLooper()));

        // Set custom typeface, if applicable
        switch ((FPResources.shared().getCurrentLocalization())) {
            case CHINESE_SIMPLIFIED:
                CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("MYuenPRC-SemiBold.otf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
                );
                break;
            default:
                // Nothing to do
        }


        // Set up to receive download completed notices, processing any APK update downloads
        registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);

                Cursor c = downloadManager.query(query);
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        // Launch the install activity, allowing the OS package installer to kick in
                        String uriFile = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                        promptInstall.setDataAndType(Uri.parse(uriFile), "application/vnd.android.package-archive");
                        promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(promptInstall);
                    }
                    else {
                        int failureReason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        Log.d(sTAG, "Update APK download failed with status [" + status + "], reason [" + failureReason + "]");
                    }

                    // Whether successful or not, stop trying to update after a download event
                    MainMenuActivity.resetUpdateAPK(BrivoNoApplication.this);
                }
                c.close();
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static boolean sDidSendLanguage = false;
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        // Send app language tracking event on first resume, for selected languages
        if (!sDidSendLanguage) {
            switch ((FPResources.shared().getCurrentLocalization())) {
                case ENGLISH:
                    AnalyticsSession.sharedInstance(this).logLevelEvent("localization", 1, "global", null, "Smart Connect Mobile App");
                    break;
                case CHINESE_SIMPLIFIED:
                    AnalyticsSession.sharedInstance(this).logLevelEvent("localization", 8, "global", null, "Smart Connect Mobile App");
                    break;
                default:
                    // Other localizations are not tracked
            }
            sDidSendLanguage = true;
        }
    }
}
