package com.brinoren;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shows the header lines followed by the log list, rebuilt on a background HandlerThread while the
 * activity is resumed. onCreate sets the LoggerData context before the first Logger.get(), which
 * needs it for the last-crash line.
 */
public class LoggerActivity extends FragmentActivity {

	/* UI Objects */
	/**
	 * TextView used to display the text which comes from the Logger.
	 */
	private TextView obLoggingTextView;
	/**
	 * Scroll view for obLoggingTextView, so its easy to navigate throw the logs.
	 */
	private ScrollView obLoggerScrollView;
	/**
	 * Button used to scroll the text log up.
	 */
	private Button obUpButton;
	/**
	 * Button used to scroll the text log down.
	 */
	private Button obDownButton;
	
	/** 
	 * Tag used to display all the logs which are being used in Android.
	 */
	public static final String TAG = "Prodigy";
	/**
	 * Handler on a background thread used to refresh the displayed logs.
	 */
	private Handler obUpdateHandler;
	/**
	 * Guards obRefreshActive, which is true while the activity is resumed.
	 */
	private final Object obRefreshLock = new Object();
	private boolean obRefreshActive;
	
	/**
	 * This runnable will access the logs stored in the Logger class
	 * to set them in the TextView in order to be displayed as a list of logs.
	 */
    private Runnable obRefreshLogsRunnable = new Runnable() {

        @Override
        public void run() {
        	// Iterates a snapshot so logging on other threads does not change the list during the
        	// loop.
        	ArrayList<SpannableString> loLogs = new ArrayList<SpannableString>(Logger.get().getLogList());
        	StringBuilder loStringBuilder = new StringBuilder();
        	
        	// Header order is UUID, OS version, build number, last crash, then the entries. The
        	// build number line is filled in by onCreate before the first refresh.
        	loStringBuilder.append(Logger.get().getDeviceInfo()); // Device UUID.
        	loStringBuilder.append(Logger.get().getOSVersion()); // Android version.
        	loStringBuilder.append(Logger.get().getBuildNumber());//App build number.
        	loStringBuilder.append(Logger.get().getLastCrash()); // Last crash reported.
        	
        	for (SpannableString obLog : loLogs) {
    			loStringBuilder.append(obLog);
    		}
        	
        	// This runs on the handler thread, so the text is handed to the UI thread to be set.
        	updateText(loStringBuilder);
        	
            // Removing first keeps a single pending refresh, even when clearLogs or clearLastCrash
            // post an extra one.
            synchronized (obRefreshLock) {
                if (obRefreshActive) {
                    obUpdateHandler.removeCallbacks(obRefreshLogsRunnable);
                    obUpdateHandler.postDelayed(obRefreshLogsRunnable, LoggerData.getLoggerData().getUpdateInterval());
                }
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logger);
		
		//Passes the current context to the LoggerData class in order to be used anywhere.
		LoggerData.setContext(getApplicationContext());
		//Refresh the build number log line.
		Logger.get().setBuildNumber(this);
		
		// Refreshes run on this thread's looper, so building the text stays off the main thread.
		HandlerThread handlerThread = new HandlerThread("Logger");
		handlerThread.start();
		obUpdateHandler = new Handler(handlerThread.getLooper());
		
		obLoggingTextView = (TextView) findViewById(R.id.logging_textview);
		obLoggerScrollView = (ScrollView) findViewById(R.id.logger_scroll_layout);
		obUpButton = (Button) findViewById(R.id.logger_up_btn);
		obDownButton = (Button) findViewById(R.id.logger_down_btn);
		
		//Attach listener to the scroll up button which will scroll the list to the top.
		obUpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 (obLoggerScrollView).fullScroll(ScrollView.FOCUS_UP);
			}
		});
		
		//Attach listener to the scroll down button which will scroll the list to the bottom.
		obDownButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 (obLoggerScrollView).fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the refresh loop; onPause removes the pending run so refreshing stops while
		// hidden.
		synchronized (obRefreshLock) {
			obRefreshActive = true;
		}
		obUpdateHandler.post(obRefreshLogsRunnable);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		synchronized (obRefreshLock) {
			obRefreshActive = false;
			obUpdateHandler.removeCallbacks(obRefreshLogsRunnable);
		}
	}

	@Override
	protected void onDestroy() {
		obUpdateHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//In case the Clear Logs button is selected we call the Clear method, which will clean all the logs.
		if (item.getItemId() == R.id.clear_log) {
			clearLogs();
		//In case the Send Logs button is selected we call the Email method, which open up a message dialog in order to send the logs.
		} else if (item.getItemId() == R.id.email_logs) {
			showEmailWindow();
		//In case the Clear Crash Logs button is selected we call the Clear Crash method, which will clean all the crash report logs.
		} else if (item.getItemId() == R.id.clear_last_crash) {
			clearLastCrash();
		} else if (item.getItemId() == R.id.logger_preferences) {
			showPreferences();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	//Where the menu is created and inflated. This is where the options menu is.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//The layout menu that we want to inflate.
		MenuInflater inflater = getMenuInflater();
		//Inflate the menu with the wanted layout.
		inflater.inflate(R.menu.logger_menu, menu);
		
		return true;
	}
	
	/**
	 * Method that deletes all the previous written entries in the list of logs.
	 */
	private void clearLogs() {
		Logger.get().getLogList().clear();
		// Shows the cleared list at once instead of waiting for the next interval.
		obUpdateHandler.post(obRefreshLogsRunnable);
	}
	
	/**
	 * Creates an email message dialog in order to send logs by mail client.
	 */
	private void showEmailWindow() {
				
		// get the email popup view
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.logger_email_popup, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        
        //The email and subject from which we wanted to email are set up.
        String toEmail = LoggerData.getLoggerData().getEmail();
        String subject = LoggerData.getLoggerData().getSubject();
 
        final EditText loEmailInput = (EditText) promptView.findViewById(R.id.email_text_field);
        loEmailInput.setText(toEmail);
        final EditText loSubjectInput = (EditText) promptView.findViewById(R.id.subject_text_field);
        loSubjectInput.setText(subject);
 
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Send",
                  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                      // Send email.
                    	sendEmail(new String[]{loEmailInput.getText().toString()}, loSubjectInput.getText().toString());
                    }
                  })
                .setNegativeButton("Cancel",
                  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                      dialog.cancel();
                    }
                  });
 
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
	}
	
	private void showPreferences() {
		Intent loIntent = new Intent(LoggerActivity.this, LoggerPreferencesActivity.class);
		startActivity(loIntent);
	}
	
	/**
	 * Method which creates and send an email which contains all the logs and its being opens in different mail clients installed in the device.
	 * @param aEmailArray
	 * 		Array which has all the emails addresses to send the email.
	 * @param aSubject
	 * 		Email subject.
	 */
	private void sendEmail(String[] aEmailArray, String aSubject) {
		
		Logger.v("Logger", "Sending email: " +aEmailArray[0] + aSubject);
			
		Intent loSendIntent = new Intent(Intent.ACTION_SEND);
		loSendIntent.setType("text/html");
		loSendIntent.putExtra(Intent.EXTRA_EMAIL, aEmailArray);
		loSendIntent.putExtra(Intent.EXTRA_SUBJECT, aSubject);
		
		// The body is the text last shown on screen, as of the most recent refresh, not the live
		// list.
		loSendIntent.putExtra(Intent.EXTRA_TEXT, obLoggingTextView.getText());
		
        try {
        	// The chooser lets the user pick a mail app; a toast is shown if no activity can be
        	// started.
        	startActivity(Intent.createChooser(loSendIntent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(LoggerActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Update text view with the most recent updates of logs.
	 * @param obText
	 */
	private void updateText(final StringBuilder obText) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				obLoggingTextView.setText(obText);
			}
		});
	}
	
	private void clearLastCrash() {
		ACRAReport.clearLastCrashLog(getApplicationContext());
		// Reloads the header from preferences so it now shows SA_NO_STACK, then refreshes the view
		// at once.
		Logger.get().setLastCrash();
		obUpdateHandler.post(obRefreshLogsRunnable);
	}
}
