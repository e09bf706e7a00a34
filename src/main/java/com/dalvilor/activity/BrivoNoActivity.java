/*
 * Base activity that listens for app-local broadcasts about Bluetooth peripherals and reacts to
 * them, mostly only while the activity is on screen. Subclasses must call registerReceiver to
 * start listening, and onDestroy unregisters. mActivityIsShowing is true between onResume and
 * onPause, and it gates every alert dialog and the smart-message popup. New-peripheral broadcasts
 * ignore that flag and always reach foundNewPeripheral. A smart message hides itself after 5
 * seconds: a Timer task posts the hide back to the UI thread. onPause also hides it at once.
 */
package com.dalvilor.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.models.FPModel;
import com.brinoren.Logger;
import com.dalvilor.model.AnalyticsSession;
import com.dalvilor.view.SmartMessagesDialog;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BrivoNoActivity extends BaseActivity {

    private final static String sTAG = BrivoNoActivity.class.getSimpleName();

    /**
     * True only between onResume and onPause. The alert and smart-message branches check it, so
     * broadcasts that arrive while paused show nothing and are not queued.
     */
    private boolean mActivityIsShowing = false;
    /**
     * Stays null unless a subclass calls registerReceiver, which is why onDestroy checks it before
     * unregistering.
     */
    private Receiver mReceiver;
    /**
     * Called for each NEW_PERIPHERAL broadcast that carries a UUID, whether or not the activity is
     * showing, and before the analytics session is told.
     */
    protected abstract void foundNewPeripheral(String deviceUUID);

    /**
     * Created lazily and set back to null by hideSmartMessage, so the first message after a hide
     * builds a fresh dialog.
     */
    private SmartMessagesDialog mSmartMessagesDialog;
    /**
     * Timer for the message now on screen. Replacing it on each show lets only the latest
     * message's countdown hide the dialog.
     */
    private Timer mSmartMessagesTimer;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Overrides
    ////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
    protected void onResume() {
        super.onResume();
        mActivityIsShowing = true;
	}

	@Override
    protected void onPause() {
        super.onPause();
        mActivityIsShowing = false;
        // A message still visible is dismissed and its timer cancelled, because no further hide
        // would run usefully while paused.
        hideSmartMessage();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mReceiver) {
            try {
                // An IllegalArgumentException here is logged and not rethrown, so destruction
                // carries on.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            }
            catch (IllegalArgumentException e) {
                Logger.e(sTAG, "Receiver was not registered");
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////////////////////
	protected void registerReceiver() {
        // A broadcast whose action is not one of these five strings never reaches Receiver. The
        // senders must use exactly these values.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NEW_PERIPHERAL");
        intentFilter.addAction("BT_FAILURE");
        intentFilter.addAction("EXCESSIVE_CONNECTS");
        intentFilter.addAction("SHOW_SMART_MESSAGES");
        intentFilter.addAction("APP_OUT_OF_DATE");

		// The field keeps this receiver so onDestroy can unregister it.
		mReceiver = new Receiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
	}

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private methods
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void showSmartMessage(int drawableId, String messageText) {
        // While paused the message is dropped, not deferred.
        if (mActivityIsShowing) {
            // An open dialog is reused, so a second message replaces the first one's image and
            // text instead of stacking a new window.
            if (mSmartMessagesDialog == null) {
                mSmartMessagesDialog = new SmartMessagesDialog(this);
            }
            mSmartMessagesDialog.setup(drawableId, messageText);
            mSmartMessagesDialog.show();

            // Start our auto hide timer
            if (null != mSmartMessagesTimer ) {
                mSmartMessagesTimer.cancel();
            }
            // Kept in a final local so the posted runnable can later check whether this timer is
            // still the current one.
            final Timer timer = new Timer();
            mSmartMessagesTimer = timer;
            mSmartMessagesTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, so the hide is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only hide if this timer still belongs to the message being shown.
                            if (mSmartMessagesTimer == timer) {
                                hideSmartMessage();
                            }
                        }
                    });
                }
            }, 5000);
        }
    }

    /**
     * Checks each part separately and nulls it. It can therefore run from onPause, from a timer
     * callback or with nothing shown, in any order.
     */
    private void hideSmartMessage() {
        if (null != mSmartMessagesDialog) {
            mSmartMessagesDialog.dismiss();
            // Dropping the reference makes the next showSmartMessage build a new dialog rather
            // than reuse a dismissed one.
            mSmartMessagesDialog = null;
        }

        if (null != mSmartMessagesTimer ) {
            mSmartMessagesTimer.cancel();
            // With the field null, any hide already posted by this timer fails its identity check
            // and does nothing.
            mSmartMessagesTimer = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Local classes
    ////////////////////////////////////////////////////////////////////////////////////////////////
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null != action) {
                if (action.equals("NEW_PERIPHERAL")) {
                    String deviceUUID = intent.getStringExtra(FPModel.UUID_KEY);
					// A broadcast with no UUID is only logged: neither the subclass nor analytics
					// hears about it.
					if (null != deviceUUID) {
                        foundNewPeripheral(deviceUUID);
						AnalyticsSession.sharedInstance(BrivoNoActivity.this).foundNewPeripheral(deviceUUID);

					}
					else {
						Logger.w(sTAG, "Received new peripheral broadcast without UUID!");
					}
				}
                else if (action.equals("SHOW_SMART_MESSAGES")) {
                    // The drawable id defaults to 0 when the extra is missing. The text may be
                    // null. Both go to the dialog unchanged.
                    int drawable = intent.getIntExtra("SMART_CONNECT_MESSAGE_DRAWABLE", 0);
                    String messageText = intent.getStringExtra("SMART_CONNECT_MESSAGE_TEXT");
                    showSmartMessage(drawable, messageText);
                }
                else if (action.equals("BT_FAILURE")) {

                    if (mActivityIsShowing) {

                        String deviceUUID = intent.getStringExtra(FPModel.UUID_KEY);

                        if (null != deviceUUID) {
                            // This type string fills the format placeholder in the failure message
                            // text.
                            String name = FPManager.instance().getModelTypeString(deviceUUID);

                            // This alert can be cancelled, and its negative button only closes it.
                            // The positive button opens the system Settings screen.
                            AlertDialog alert = new AlertDialog.Builder(BrivoNoActivity.this)
                                    .setTitle(getString(R.string.alert_BluetoothFailureTitle))
                                    .setMessage(String.format(getString(R.string.alert_BluetoothFailureMessage), name))
                                    .setCancelable(true)
                                    .setNegativeButton(getString(R.string.alert_BluetoothFailureCancelButtonTitle), null)
                                    .setPositiveButton(getString(R.string.alert_BluetoothFailureActionButtonTitle), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Open the system settings
                                            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                                        }
                                    }).create();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert.show();
                                }
                            });
                        }
                    }
                }
                else if (action.equals("EXCESSIVE_CONNECTS")) {

                    if (mActivityIsShowing) {

                        String deviceUUID = intent.getStringExtra(FPModel.UUID_KEY);

                        if (null != deviceUUID) {
                            String name = FPManager.instance().getModelTypeString(deviceUUID);

                            // This alert cannot be cancelled, so the user must press its single
                            // button, which only closes it.
                            AlertDialog alert = new AlertDialog.Builder(BrivoNoActivity.this)
                                    .setTitle(getString(R.string.alert_BluetoothExcessiveConnectionFailuresTitle))
                                    .setMessage(String.format(getString(R.string.alert_BluetoothExcessiveConnectionFailuresMessage), name))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.alert_BluetoothExcessiveConnectionFailuresActionButtonTitle), null).create();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert.show();
                                }
                            });
                        }
                    }
                }
                else if (action.equals("APP_OUT_OF_DATE")) {

                    if (mActivityIsShowing) {

                        // ONLY alert if the intent has an associated UUID
                        String deviceUUID = intent.getStringExtra(FPModel.UUID_KEY);

                        // The UUID does not appear in the dialog. It only decides whether the
                        // alert is shown at all.
                        if (null != deviceUUID) {
                            AlertDialog alert = new AlertDialog.Builder(BrivoNoActivity.this)
                                    .setTitle(getString(R.string.alert_AppOutOfDateTitle))
                                    .setMessage(getString(R.string.alert_AppOutOfDateMessage))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.alert_AppOutOfDateActionButtonTitle), null).create();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert.show();
                                }
                            });
                        }
                    }
                }
			}
		}
	}
}
