/*
 * Serves as the shared base for a peripheral's control screen. It resolves the model from a saved
 * or launch UUID, connects to it, and keeps the name, connection-status, play-all and day/night
 * preset views in step with model callbacks. It also runs the firmware update flow: a server check
 * made when the model loads decides whether an options-menu item appears, and a five-screen state
 * machine in prepareNextFirmwareUpdateDialog moves between query, transferring, processing,
 * completed and failed dialogs as transfer broadcasts arrive through a local receiver. Subclasses
 * call the setup methods before updateUI runs and override the protected hooks for message IDs,
 * the analytics subfolder and timer handling. Dialogs built while the app is in the background are
 * kept and shown on the next onResume.
 */
package com.dalvilor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.ble.file_transfer.FPUIFirmwareUpgradeListener;
import com.norbeza.api.constants.FPBLEFileTransferConstants;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.fw.FPFirmwareContent;
import com.norbeza.api.fw.FPFirmwareManager;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.file_transfer.FPFileTransferInfo;
import com.norbeza.api.models.interfaces.FPModelListener;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.models.FPConnectBaseModel;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.dalvilor.fragment.FirmwareUpdateCompletedDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateFailedDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateProcessingDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateQueryUserDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateTransferringDialogFragment;
import com.dalvilor.model.AnalyticsSession;
import com.dalvilor.model.SmartMessagesManager;
import com.dalvilor.view.ControlImageButton;
import com.dalvilor.view.ModelNameEditText;
import com.dalvilor.view.SaveSettingsButton;

import org.json.JSONObject;

/**
 * Abstract so each peripheral's screen supplies its own layout and overrides the hooks. It
 * registers itself both as the model's listener and as the firmware upgrade listener, and the
 * callbacks that touch views are posted to the UI thread.
 */
public abstract class ControlActivity extends BrivoNoActivity implements FPUIFirmwareUpgradeListener, FPModelListener {

    /**
     * Simple class name, also used as the action of the broadcast sent from onResume with the
     * model UUID.
     */
    private final static String sTAG = ControlActivity.class.getSimpleName();
    /**
     * Resolved lazily by getModel and null until a UUID from saved state or the launch intent
     * matches a model; the handlers wired by the setup methods expect it to be set.
     */
    private FPConnectBaseModel mModel;
    private ModelNameEditText mModelNameEditText;
    /**
     * Dialog built for the current firmware screen. It is null when none is pending, after
     * onPause, or after a cancel or completion resets the flow.
     */
    private FirmwareUpdateDialogFragment mFirmwareUpdateDialogFragment;
    /**
     * Makes the automatic firmware dialog appear at most once per activity instance, even though
     * the menu is rebuilt on every connection change and update notice.
     */
    private boolean mWasFirmwareUpdateDialogAutomaticallyShownPreviously;
    /**
     * Current step of the firmware state machine; prepareNextFirmwareUpdateDialog reads it to pick
     * the dialog, while the transfer callbacks and the dialog buttons change it.
     */
    private FIRMWARE_SCREEN mFirmwareScreen = FIRMWARE_SCREEN.QUERYING_USER;
    /**
     * Set when a dialog is built while the app is in the background. onResume then shows it, and
     * the flag also stops prepareNextFirmwareUpdateDialog from quietly dismissing a dialog that
     * was never shown.
     */
    private boolean mWasTransferDialogScheduled;
    /**
     * The firmware server's answer for this model (FPFirmwareManager's check), asked when the model
     * loads; the SDK's transfer broadcasts for it reach the FPUIFirmwareUpgradeListener methods.
     */
    private FPFirmwareManager.FPFirmwareInfo mFirmwareInfo;
    /**
     * Local receiver for the firmware transfer broadcasts, created in checkFirmwareUpdate when the
     * model first loads and unregistered in onDestroy.
     */
    private BroadcastReceiver mFirmwareTransferReceiver;
    /**
     * Null until a transfer callback or a failed download supplies info; reused when the menu item
     * re-opens the firmware dialog.
     */
    private FPFileTransferInfo mLastFileTransferInfo;

    // Connection status
    private ImageView mConnectionStatusImageView;
    /**
     * Set by setupConnectionStatusUI. updateConnectionStatusUI writes into these views without
     * null checks, so that setup must run before updateUI.
     */
    private TextView mConnectionStatusTextView;

    // Save settings
    private SaveSettingsButton mPresetsDaySaveSettingsButton;
    /**
     * Optional: they stay null unless a subclass calls setupPresetsUI, which is why
     * updatePresetsUI checks each one.
     */
    private SaveSettingsButton mPresetsNightSaveSettingsButton;

    // Play all settings.
    private ControlImageButton mPlayAllSettingsButton;
    /**
     * Set in setupConnectionStatusUI together with the status views and redrawn with them.
     */
    private TextView mPlayAllSettingsTextView;

    @Override
    protected void onResume() {
        super.onResume();

        // Log the connection state the control panel was opened in.
        if (mModel != null) {
            // Buckets the status into analytics levels: 1 for connected; 2 for transient, pairing
            // or range states; 3 for Bluetooth-off, Bluetooth-reset or app-version states; 4 for
            // peripheral not found. A status not listed here, such as low-battery lockout, logs no
            // connection-state level.
            switch (mModel.getPeripheralConnStatus()) {
                case CONNECTED:
                    AnalyticsSession.sharedInstance(this).logLevelEvent("control_panel_opened_conxn_state", 1, getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
                    break;
                case NOT_CONNECTED:
                case NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER:
                case NOT_CONNECTED_ANOTHER_MASTER_UPGRADING_FW:
                case CONNECTING:
                case CONNECTED_DISCONNECTING:
                case NOT_CONNECTED_PAIRED_NOT_IN_RANGE:
                case NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE:
                case NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE:
                case NOT_CONNECTED_READY_TO_PAIR:
                case NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT:
                case NOT_CONNECTED_DISCONNECTING:
                    AnalyticsSession.sharedInstance(this).logLevelEvent("control_panel_opened_conxn_state", 2, getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
                    break;
                case NOT_CONNECTED_APP_VERSION_OUT_OF_DATE:
                case NOT_CONNECTED_BT_TURNED_OFF:
                case NOT_CONNECTED_BT_RESET_REQUESTED:
                    AnalyticsSession.sharedInstance(this).logLevelEvent("control_panel_opened_conxn_state", 3, getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
                    break;
                case NOT_CONNECTED_PERIPHERAL_NOT_FOUND:
                    AnalyticsSession.sharedInstance(this).logLevelEvent("control_panel_opened_conxn_state", 4, getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
                    break;
            }
            // Log the smart messages state.
            AnalyticsSession.sharedInstance(this).logLevelEvent("control_panel_opened_sm_state", SmartMessagesManager.sharedInstance(this).getSmartMessagesState() == 0 ? 0 : 1, getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
        }

        // If we don't have a uuid, there's nothing to do.
        if (mModel == null || mModel.getUUID() == null) {
            return;
        }

        // Broadcasts the class's simple name as the action, with the model UUID as an extra. It is
        // sent on every resume once a UUID exists.
        sendBroadcast(new Intent(sTAG).putExtra(FPModel.UUID_KEY, mModel.getUUID()));

        // A dialog built while in the background is shown now; showFragment clears the flag.
        if (mWasTransferDialogScheduled) {
            showFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // After this, transferProgress finds no dialog until a later callback or a menu tap builds
        // a new one.
        if (mFirmwareUpdateDialogFragment != null) {
            mFirmwareUpdateDialogFragment.dismiss();
            mFirmwareUpdateDialogFragment = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mModel != null) {
            // Read back by getModel when the activity is recreated, under the same "UUID" key that
            // the launch intent uses.
            outState.putString("UUID", mModel.getUUID());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in getModel only once a model is found, so a screen that never
        // resolved a model has nothing to undo.
        if (mModel != null) {
            mModel.unregisterAsListener(this);
            if (mFirmwareTransferReceiver != null) {
                FPApiApplication.instance().unregisterLocalReceiver(mFirmwareTransferReceiver);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt when the firmware check returns or the connection changes, so the
        // item appears once the server reports an optional or mandatory update, or at any time
        // when AdminActivity's always-show flag is set.
        if (mModel != null && (AdminActivity.sAlwaysShowFirmwareUpdatesAvailable || isFirmwareUpdateAvailable())) {
            menu.add(R.string.controlActivity_UpdateFirmware).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (mModel != null) {
                        // Re-opens the dialog for the current firmware screen, for example the
                        // transferring view after onPause dismissed it.
                        showNextFirmwareUpdateDialog();
                    }
                    return true;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            // Show the firmware update dialog automatically once, when no file transfer is pending.
            if (!mWasFirmwareUpdateDialogAutomaticallyShownPreviously && mModel.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.NO_PENDING_FT) {
                // Set before showing, so later menu rebuilds, which happen on every connection
                // change, skip this branch.
                mWasFirmwareUpdateDialogAutomaticallyShownPreviously = true;
                showNextFirmwareUpdateDialog();
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void foundNewPeripheral(String modelUUID) {
        // No need to take action in this sub-class of BrivoNoActivity.
    }

    // FPUIFirmwareUpgradeListener methods

    @Override
    public void notifyFirmwareUpdateAvailable() {
        // Rebuilding the menu reruns onCreateOptionsMenu, which decides both the update item and
        // the one-time automatic dialog; the rebuild is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                supportInvalidateOptionsMenu();
            }
        });
    }

    // FPModelListener methods

    @Override
    public void notifyConnectionChanged(String uuid) {
        // Rebuilds the menu so that the automatic-dialog check in onCreateOptionsMenu is evaluated
        // again against the current file transfer state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void notifyCharacteristicsChanged() {
        // Not currently used in this sub-class.
    }

    @Override
    public void notifyExpiring(FPUIConstants.ISMART_MESSAGE smartMessage) {
        // Not currently used in this sub-class.
    }

    @Override
    public void notifyExpired(FPUIConstants.ISMART_MESSAGE smartMessage) {
        // Not currently used in this sub-class.
    }

    @Override
    public void notifyActivePresetChanged(String presetName) {
        // Not currently used in this sub-class.
    }

    @Override
    public void notifyActiveFeaturesStateChanged() {
        // These callbacks may come from another thread; UI work has to run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUI();
            }
        });
    }

    @Override
    public void transferProgress(FPFileTransferInfo info, int progressValue) {
        // Progress reaches only a transferring dialog. When there is no dialog (for example after
        // onPause) or another screen is showing, the value is dropped, and the bar shows the right
        // value again only on the next progress callback.
        if (mFirmwareUpdateDialogFragment != null) {
            if (mFirmwareUpdateDialogFragment instanceof FirmwareUpdateTransferringDialogFragment) {
                ((FirmwareUpdateTransferringDialogFragment) mFirmwareUpdateDialogFragment).updateProgress(info, progressValue);
            }
        }
    }

    /**
     * A null info means the image was sent successfully and the device is now checking it, so
     * PROCESSING is shown until transferResultReady. Any non-null info counts as a failure, and
     * its bundle becomes the arguments of the failed dialog.
     */
    @Override
    public void transferFinished(FPFileTransferInfo info) {
        if (info != null) {
            // Transfer failed.
            mFirmwareScreen = FIRMWARE_SCREEN.FAILED;
        } else {
            mFirmwareScreen = FIRMWARE_SCREEN.PROCESSING;
        }

        prepareNextFirmwareUpdateDialog(info);
    }

    @Override
    public void transferResultReady(FPFileTransferInfo info) {
        // Reached from the complete broadcast; its info carries the arguments that the completed
        // dialog reads.
        mFirmwareScreen = FIRMWARE_SCREEN.COMPLETED;

        prepareNextFirmwareUpdateDialog(info);
    }

    // Protected Methods - Helpers

    protected boolean havePeripheralAndConnected() {
        // False when no model has resolved. getModel(null) returns the cached model, or else tries
        // the launch intent's UUID.
        return getModel(null) != null && getModel(null).getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED;
    }

    protected void playVideoFromAssets(String videoPath) {
        // Delegates to the player activity's asset launch intent.
        startActivity(VideoPlayerActivity.getLaunchIntentForAssets(this, videoPath));
    }

    // Protected Methods - UI updates

    protected void updateUI() {
        // setupModelNameUI and setupConnectionStatusUI must have run, because the name and status
        // updates use their views without null checks; the preset update tolerates missing
        // buttons.
        updateNameUI();
        updateConnectionStatusUI();
        updatePresetsUI();
    }

    // Protected Methods - UI setups

    protected FPConnectBaseModel getModel(Bundle savedInstanceState) {
        // Only the first successful lookup performs the side effects below. Once mModel is set,
        // the bundle argument is ignored, which is why callers elsewhere pass null.
        if (mModel == null) {
            String uuid = null;
            // Saved state wins over the launch intent: after recreation, the bundle's "UUID" is
            // used even if the intent also carries one.
            if (savedInstanceState != null) {
                uuid = savedInstanceState.getString("UUID");
            } else {
                uuid = getIntent().getStringExtra("UUID");
            }
            if (uuid != null) {
                // A null result leaves mModel null, so the next call retries both the lookup and
                // the registration steps.
                mModel = (FPConnectBaseModel) FPManager.instance().getModel(uuid);
                if (mModel != null) {
                    // Registered first, so this screen is already a listener before the connect
                    // request starts changing the connection status.
                    mModel.registerAsListener(this);
                    // Connect to peripheral when control panel loads.
                    FPManager.instance().connectToPeripheral(mModel.getUUID());
                    registerReceiver();
                    // Needs mModel set, because its receiver compares UUIDs against it and its
                    // download is made for that model.
                    checkFirmwareUpdate();
                }
            }
        }
        return mModel;
    }

    protected void setupModelNameUI() {
        mModelNameEditText = (ModelNameEditText) findViewById(R.id.control_modelNameEditText);
        // getModel(null) returns the cached model, or resolves it from the launch intent if
        // nothing has resolved yet.
        mModelNameEditText.setup(getModel(null));
        // Log the start of a rename when the name field gains focus.
        mModelNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Logged each time the field gains focus, so focus returning to the field logs
                    // another begin event.
                    AnalyticsSession.sharedInstance(ControlActivity.this).logEvent("rename_did_begin", getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
                }
            }
        });
    }

    protected void setupConnectionStatusUI() {
        // Image.
        mConnectionStatusImageView = ((ImageView) findViewById(R.id.control_connectionStatusImageView));
        // Tapping either the status image or the status text toggles the connection.
        mConnectionStatusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleConnectivity();
            }
        });

        // Text.
        mConnectionStatusTextView = ((TextView) findViewById(R.id.control_connectionStatusTextView));
        mConnectionStatusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleConnectivity();
            }
        });

        // Play all settings.
        mPlayAllSettingsButton = (ControlImageButton) findViewById(R.id.control_playAllSettingsImageButton);
        // Set up here because updateConnectionStatusUI redraws the play-all button from the same
        // model state as the status views.
        mPlayAllSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAllSettings();
            }
        });
        mPlayAllSettingsTextView = (TextView) findViewById(R.id.control_playAllSettingsTextView);
    }

    /**
     * The subclass passes its own resource IDs, so each layout can place its day and night buttons
     * where it likes.
     */
    protected void setupPresetsUI(int daySaveSettingsButtonResID, int nightSaveSettingsButtonResID) {
        // Day.
        mPresetsDaySaveSettingsButton = (SaveSettingsButton) findViewById(daySaveSettingsButtonResID);
        mPresetsDaySaveSettingsButton.setListener(new SaveSettingsButton.SaveSettingsButtonListener() {
            @Override
            public void onPerformAction() {
                // A successful send restores the stored day preset and runs timer handling for it.
                // If the send returns false, the current settings are saved as the day preset
                // instead, so the tap stores settings rather than restoring them.
                boolean isDayPresetSent = mModel.sendPreset("presetDay");
                if (isDayPresetSent) {
                    onSettingsChanged(mModel.getPreset("presetDay"));
                    AnalyticsSession.sharedInstance(ControlActivity.this).logEvent("preset_day_restore_settings", getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
                } else {
                    mModel.savePreset("presetDay");
                    updatePresetsUI();
                    AnalyticsSession.sharedInstance(ControlActivity.this).logEvent("preset_day_save_settings", getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
                }
            }

            @Override
            public void onSaveSettings() {
                // Always overwrites the day preset, then redraws so the button shows the preset as
                // available.
                mModel.savePreset("presetDay");
                updatePresetsUI();
                AnalyticsSession.sharedInstance(ControlActivity.this).logEvent("preset_day_save_settings", getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
            }
        });
        // Night.
        mPresetsNightSaveSettingsButton = (SaveSettingsButton) findViewById(nightSaveSettingsButtonResID);
        mPresetsNightSaveSettingsButton.setListener(new SaveSettingsButton.SaveSettingsButtonListener() {
            @Override
            public void onPerformAction() {
                // Same restore-or-save logic as the day button, keyed to "presetNight".
                boolean isNightPresetSent = mModel.sendPreset("presetNight");
                if (isNightPresetSent) {
                    onSettingsChanged(mModel.getPreset("presetNight"));
                    AnalyticsSession.sharedInstance(ControlActivity.this).logEvent("preset_night_restore_settings", getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
                } else {
                    mModel.savePreset("presetNight");
                    updatePresetsUI();
                    AnalyticsSession.sharedInstance(ControlActivity.this).logEvent("preset_night_save_settings", getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
                }
            }

            @Override
            public void onSaveSettings() {
                // Same unconditional save as the day button, for the night preset.
                mModel.savePreset("presetNight");
                updatePresetsUI();
                AnalyticsSession.sharedInstance(ControlActivity.this).logEvent("preset_night_save_settings", getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
            }
        });
    }

    // Protected Methods - Common handling when FPModel settings (ie. preset or active settings) change
    protected void onSettingsChanged(FPModel model) {
        // Deal with timer status that might have changed.
        onTimersMayHaveRestarted(model);
    }

    /**
     * Receives the preset model whose settings were just applied, from onSettingsChanged or from
     * playAllSettings.
     */
    protected void onTimersMayHaveRestarted(FPModel model) {
        // Overridden by derived classes for each option that has a timer
    }

    // Protected Methods - For derived classes to customize.
    // These are used in base classes for:
    // - connection status/play all messages/images, and
    // - instructions

    protected String getInstructionsEncodedFilename() {
        // Base defaults return null strings and zero IDs; subclasses override the ones their
        // screens use.
        return null;
    }

    protected String getInstructionsEventName() {
        return null;
    }

    protected String getHowToVideoURLString() {
        return null;
    }

    protected String getHowToVideoEventName() {
        return null;
    }

    /**
     * Passed as the subfolder argument of every analytics event here, except the disconnect event,
     * which uses "global".
     */
    protected String getUpsightManagerSubFolder() {
        return null;
    }

    /**
     * Each message-ID hook feeds setText in updateConnectionStatusUI for one status, so a subclass
     * whose peripheral can reach that status supplies a string resource here.
     */
    protected int getBLEConnectionStatusConnectedDisconnectingMessageID() {
        return 0;
    }

    protected int getBLEConnectionStatusNotConnectedPairedNotInRangeMessageID() {
        return 0;
    }

    protected int getBLEConnectionStatusNotConnectedNotPairedNotInRangeMessageID() {
        return 0;
    }

    protected int getBLEConnectionStatusNotConnectedNotPairedPeripheralNotInPairingModeMessageID() {
        return 0;
    }

    protected int getBLEConnectionStatusNotConnectedInPairingButtonTimeoutMessageID() {
        return 0;
    }

    protected int getBLEConnectionStatusNotConnectedDisconnectingMessageID() {
        return 0;
    }

    protected int getBLEConnectionStatusPeripheralNotFoundMessageID() {
        return 0;
    }

    protected int getBLEConnectionStatusNotConnectedAppVersionOutOfDateMessageID() {
        return 0;
    }

    /**
     * Gates only the pause image on the play-all button; the text below the button follows
     * isAnyFeatureActive alone.
     */
    protected Boolean getBLEConnectionStatusPlayAllSettingsButtonCanBeActive() {
        return true;
    }

    protected void playAllSettings() {
        // Send the play all / pause all message.
        boolean isAnyFeatureActive = mModel.isAnyFeatureActive();
        mModel.sendPlayPausePresetModel();

        // Analytics: log event for play all or pause all
        if (isAnyFeatureActive) {
            AnalyticsSession.sharedInstance(this).logEvent("pause_all_settings", getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
        } else {
            AnalyticsSession.sharedInstance(this).logEvent("play_all_settings", getUpsightManagerSubFolder(), mModel.getUUID(), "Smart Connect Mobile App");
            // May have started one or more timers
            // Deal with timer status that might have changed.
            onTimersMayHaveRestarted(mModel.getPreset(FPConnectBaseModel.PRESETS_PLAY_KEY));
        }
    }

    /**
     * Called when the completed dialog is accepted, when a retry from the failed dialog cannot
     * start, and when the failed dialog's negative button is pressed.
     */
    protected void updateFirmwareCompleted() {
        // Not needed for this activity
    }

    // Private Methods - Helpers

    private void toggleConnectivity() {
        // Disconnect when connected, otherwise connect.
        if (mModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            // The disconnect event is logged under "global" rather than the subclass subfolder;
            // the connect branch logs nothing.
            FPManager.instance().disconnectFromPeripheral(mModel.getUUID());
            AnalyticsSession.sharedInstance(this).logEvent("peripheral_disconnect", "global", mModel.getUUID(), "Smart Connect Mobile App");
        } else {
            // Request the playlist from a Seahorse peripheral
            if (mModel.getBasePeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE) {
                ((FPSeahorseModel)mModel).requestPlaylist();
            }
            FPManager.instance().connectToPeripheral(mModel.getUUID());
        }
    }

    // Private Methods - UI updates

    private void updateNameUI() {
        // Renaming is allowed only while connected.
        mModelNameEditText.setEnabled(havePeripheralAndConnected());
        mModelNameEditText.updateName();
    }

    private void updateConnectionStatusUI() {
        boolean isAnyFeatureActive;
        // Green for connected; yellow for connecting, disconnecting, pairing, range and
        // other-master states; red for app-version, Bluetooth-off, low-battery, Bluetooth-reset
        // and not-found states.
        switch (getModel(null).getPeripheralConnStatus()) {
            case CONNECTED:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_green_china);
                mConnectionStatusTextView.setText(R.string.BLEConnectionStatus_CONNECTED);
                break;
            case CONNECTED_DISCONNECTING:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                // States whose wording depends on the peripheral take their text from the subclass
                // hooks; the others use shared string resources.
                mConnectionStatusTextView.setText(getBLEConnectionStatusConnectedDisconnectingMessageID());
                break;
            case CONNECTING:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(R.string.BLEConnectionStatus_CONNECTING);
                break;
            case NOT_CONNECTED:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(R.string.BLEConnectionStatus_NOT_CONNECTED);
                break;
            case NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(R.string.BLEConnectionStatus_NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER);
                break;
            case NOT_CONNECTED_ANOTHER_MASTER_UPGRADING_FW:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(R.string.BLEConnectionStatus_PERIPHERAL_CONN_STATUS_NOT_CONNECTED_ANOTHER_MASTER_UPGRADING_FW);
                break;
            case NOT_CONNECTED_PAIRED_NOT_IN_RANGE:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(getBLEConnectionStatusNotConnectedPairedNotInRangeMessageID());
                break;
            case NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(getBLEConnectionStatusNotConnectedNotPairedNotInRangeMessageID());
                break;
            case NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(getBLEConnectionStatusNotConnectedNotPairedPeripheralNotInPairingModeMessageID());
                break;
            case NOT_CONNECTED_READY_TO_PAIR:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(R.string.BLEConnectionStatus_NOT_CONNECTED_READY_TO_PAIR);
                break;
            case NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(getBLEConnectionStatusNotConnectedInPairingButtonTimeoutMessageID());
                break;
            case NOT_CONNECTED_DISCONNECTING:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_yellow_china);
                mConnectionStatusTextView.setText(getBLEConnectionStatusNotConnectedDisconnectingMessageID());
                break;
            case NOT_CONNECTED_APP_VERSION_OUT_OF_DATE:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_red_china);
                mConnectionStatusTextView.setText(getBLEConnectionStatusNotConnectedAppVersionOutOfDateMessageID());
                break;
            case NOT_CONNECTED_BT_TURNED_OFF:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_red_china);
                mConnectionStatusTextView.setText(R.string.BLEConnectionStatus_NOT_CONNECTED_BT_TURNED_OFF);
                break;
            case NOT_CONNECTED_LOW_BATTERY_LOCKOUT:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_red_china);
                mConnectionStatusTextView.setText(R.string.BLEConnectionStatus_NOT_CONNECTED_LOW_BATTERY_LOCKOUT);
                break;
            case NOT_CONNECTED_BT_RESET_REQUESTED:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_red_china);
                mConnectionStatusTextView.setText(R.string.BLEConnectionStatus_NOT_CONNECTED_BT_RESET_REQUESTED);
                break;
            case NOT_CONNECTED_PERIPHERAL_NOT_FOUND:
                mConnectionStatusImageView.setImageResource(R.drawable.connection_status_red_china);
                mConnectionStatusTextView.setText(getBLEConnectionStatusPeripheralNotFoundMessageID());
                break;
        }

        // Play all settings button.
        mPlayAllSettingsButton.setEnabled(havePeripheralAndConnected());
        // The pause image shows only when something is active and the subclass allows it. For
        // example, with a feature active and the hook returning false, the play image stays.
        isAnyFeatureActive = getModel(null).isAnyFeatureActive();
        if (isAnyFeatureActive && getBLEConnectionStatusPlayAllSettingsButtonCanBeActive()) {
            mPlayAllSettingsButton.setImageResource(R.drawable.control_pause_all_settings_button_active);
        } else {
            mPlayAllSettingsButton.setImageResource(R.drawable.control_play_all_settings_button_active);
        }

        // Play all settings text.
        mPlayAllSettingsTextView.setText(getModel(null).isAnyFeatureActive() ? R.string.BLEPauseAllSettings : R.string.BLEPlayAllSettings);
    }

    private void updatePresetsUI() {
        // Read once so both buttons compare against the same name; a null name selects neither
        // button.
        String activePresetName = getModel(null).getActivePresetName();

        // Day.
        if (mPresetsDaySaveSettingsButton != null) {
            // Enabled.
            mPresetsDaySaveSettingsButton.setEnabled(havePeripheralAndConnected());
            // Selected.
            mPresetsDaySaveSettingsButton.setSelected(activePresetName != null && activePresetName.equals("presetDay"));
            // Preset available.
            mPresetsDaySaveSettingsButton.setPresetAvailable(getModel(null).hasPreset("presetDay"));
        }

        // Night.
        if (mPresetsNightSaveSettingsButton != null) {
            // Enabled.
            mPresetsNightSaveSettingsButton.setEnabled(havePeripheralAndConnected());
            // Selected.
            mPresetsNightSaveSettingsButton.setSelected(activePresetName != null && activePresetName.equals("presetNight"));
            // Preset available.
            mPresetsNightSaveSettingsButton.setPresetAvailable(getModel(null).hasPreset("presetNight"));
        }
    }

    private boolean isFirmwareUpdateAvailable() {
        // Any other update type, or no answer yet from the server check, counts as no update.
        return mFirmwareInfo != null && (mFirmwareInfo.getUpdateType() == FPFirmwareManager.FirmwareUpdateType.FW_UPDATE_OPTIONAL
                || mFirmwareInfo.getUpdateType() == FPFirmwareManager.FirmwareUpdateType.FW_UPDATE_MANDATORY);
    }

    private void checkFirmwareUpdate() {
        mFirmwareTransferReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One receiver hears broadcasts for every model, so those carrying another UUID
                // are ignored.
                if (!mModel.getUUID().equals(intent.getStringExtra(FPModel.UUID_KEY))) {
                    return;
                }
                // Built before the action is checked, because every branch passes it on.
                FPFileTransferInfo info = new FPFileTransferInfo(intent.getBundleExtra(FPFileTransferInfo.FP_FILE_TRANSFER_BUNDLE_KEY));
                // Progress goes to transferProgress, complete goes to transferResultReady, and a
                // cancel the user did not ask for becomes a failure. The finished and
                // disconnection actions both fall to the last branch, where only a SUCCESS result
                // counts as success.
                if (FPFileTransferInfo.FP_FIRMWARE_UPDATE_TRANSFER_PROGRESS_NOTIF.equals(intent.getAction())) {
                    // The progress value comes from the interval extra and defaults to 0 when the
                    // extra is missing.
                    transferProgress(info, intent.getIntExtra(FPFileTransferInfo.FP_FILE_TRANSFER_INTERVAL_KEY, 0));
                } else if (FPFileTransferInfo.FP_FIRMWARE_UPDATE_COMPLETE_NOTIF.equals(intent.getAction())) {
                    transferResultReady(info);
                } else if (FPFileTransferInfo.FP_FIRMWARE_UPDATE_CANCELLING.equals(intent.getAction())) {
                    // A cancel the user didn't ask for (the device's check of the image failed) fails the transfer.
                    if (!info.isUserTriggered()) {
                        transferFinished(info);
                    }
                } else {
                    // A finished transfer that succeeded is null: the device now checks the image.
                    transferFinished(info.getTransferResult() == FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.SUCCESS ? null : info);
                }
            }
        };
        IntentFilter filter = new IntentFilter(FPFileTransferInfo.FP_FIRMWARE_UPDATE_TRANSFER_PROGRESS_NOTIF);
        filter.addAction(FPFileTransferInfo.FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF);
        filter.addAction(FPFileTransferInfo.FP_FIRMWARE_UPDATE_TRANSFER_DISCONNECTION);
        filter.addAction(FPFileTransferInfo.FP_FIRMWARE_UPDATE_COMPLETE_NOTIF);
        filter.addAction(FPFileTransferInfo.FP_FIRMWARE_UPDATE_CANCELLING);
        FPApiApplication.instance().registerLocalReceiver(mFirmwareTransferReceiver, filter);

        // Captured in a final local for the anonymous listener, so the check result is tied to the
        // model that was current when the check began.
        final FPConnectBaseModel model = mModel;
        FPFirmwareManager.getInstance().downloadAvailableFirmwareJSON(model, new FirmwareEventListener() {
            @Override
            public void onJSONDownloadEventWithState(FPFirmwareManager.FPFirmwareStatus state, JSONObject jsonObject) {
                // A null JSON leaves mFirmwareInfo unchanged, so a failed download adds no menu
                // item.
                if (jsonObject != null) {
                    mFirmwareInfo = FPFirmwareManager.getInstance().checkForAvailableUpdates(model, jsonObject);
                    // Posts a menu rebuild to the UI thread; onCreateOptionsMenu then reads
                    // mFirmwareInfo.
                    notifyFirmwareUpdateAvailable();
                }
            }
        });
    }

    /**
     * Downloads the image the check found, prepares it and hands it to the SDK; false when no update
     * is available.
     */
    private boolean startFirmwareUpgrade() {
        // Guards both the query dialog's accept and the failed dialog's retry. A false result
        // keeps the caller off the TRANSFERRING screen.
        if (!isFirmwareUpdateAvailable()) {
            return false;
        }
        final FPConnectBaseModel model = mModel;
        FPFirmwareManager.getInstance().downloadFirmwareForModel(model, mFirmwareInfo, new FirmwareEventListener() {
            @Override
            public void onFirmwareDownloadEventWithState(FPFirmwareManager.FPFirmwareStatus state, FPFirmwareManager.FPFirmwareInfo info, final byte[] fdData) {
                // Moved to the UI thread because both outcomes lead into SDK calls or dialog
                // building.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When no data arrived, preparation is skipped. Missing data and a null
                        // result from preparation both end in the failure path.
                        FPFirmwareContent content = fdData == null ? null : FPFirmwareManager.getInstance().prepareFirmwareUpdateForModel(model, mFirmwareInfo, fdData);
                        if (content != null) {
                            model.startFirmwareUpdate(content);
                        } else {
                            // The synthesized failure info drives the FAILED screen, and its
                            // bundle supplies that dialog's arguments.
                            transferFinished(new FPFileTransferInfo(FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.FAILURE));
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * Empty defaults for both callbacks, so each anonymous use overrides only the callback it
     * waits for.
     */
    private abstract static class FirmwareEventListener implements FPFirmwareManager.FPOnFirmwareEventListener {
        @Override
        public void onJSONDownloadEventWithState(FPFirmwareManager.FPFirmwareStatus state, JSONObject jsonObject) {
        }

        @Override
        public void onFirmwareDownloadEventWithState(FPFirmwareManager.FPFirmwareStatus state, FPFirmwareManager.FPFirmwareInfo info, byte[] fdData) {
        }
    }

    private void showNextFirmwareUpdateDialog() {
        prepareNextFirmwareUpdateDialog(mLastFileTransferInfo);
    }

    /**
     * Builds the dialog for the current mFirmwareScreen and shows it, or defers it while the app
     * is in the background. QUERYING_USER and TRANSFERRING ignore fileTransferInfo. COMPLETED and
     * FAILED read their arguments from it, so they are reached through transferResultReady or
     * transferFinished with the info those callbacks carry, or through
     * showNextFirmwareUpdateDialog, which passes the info last received.
     */
    private void prepareNextFirmwareUpdateDialog(FPFileTransferInfo fileTransferInfo) {
        // Stored first, so any later re-open, including one from a button handler below, rebuilds
        // with the same info.
        mLastFileTransferInfo = fileTransferInfo;
        // Reference to current dialog will be overwritten, so make sure the current dialog is
        // informed that the cancel button was not pressed.
        if (mFirmwareUpdateDialogFragment != null && !mWasTransferDialogScheduled) {
            // A scheduled dialog was never shown, so it is simply replaced. A shown one is
            // dismissed this way so that its negative handler, such as the transfer cancel, does
            // not fire.
            mFirmwareUpdateDialogFragment.dismissButDontTriggerNegativeResponse();
        }

        // Calculate the next dialog to show.
        if (mFirmwareScreen == FIRMWARE_SCREEN.QUERYING_USER) {
            // Transitions: query accept leads to TRANSFERRING; transferring cancel returns to
            // QUERYING_USER; the transfer callbacks lead to PROCESSING, COMPLETED or FAILED;
            // completed accept returns to QUERYING_USER; failed accept retries, and failed cancel
            // resets.
            mFirmwareUpdateDialogFragment = new FirmwareUpdateQueryUserDialogFragment();
            // Arguments for this screen come from the model rather than from transfer info.
            mFirmwareUpdateDialogFragment.setArguments(FirmwareUpdateQueryUserDialogFragment.getBundleFromModel(mModel));
            mFirmwareUpdateDialogFragment.setListener(new FirmwareUpdateDialogFragment.FirmwareUpdateDialogFragmentListener() {
                @Override
                public void onPositiveResponse() {
                    boolean transferStarted = startFirmwareUpgrade();
                    if (transferStarted) {
                        // The screen changes only after the download has started. The nested call
                        // then builds the transferring dialog and quietly dismisses this one.
                        mFirmwareScreen = FIRMWARE_SCREEN.TRANSFERRING;
                        showNextFirmwareUpdateDialog();
                    }
                }

                @Override
                public void onNegativeResponse() {
                    // Nothing to do.
                }
            });
        } else if (mFirmwareScreen == FIRMWARE_SCREEN.TRANSFERRING) {
            mFirmwareUpdateDialogFragment = new FirmwareUpdateTransferringDialogFragment();
            mFirmwareUpdateDialogFragment.setListener(new FirmwareUpdateDialogFragment.FirmwareUpdateDialogFragmentListener() {
                public void onPositiveResponse() {
                }

                public void onNegativeResponse() {
                    // Cancels in the SDK and resets to the start. The reference is cleared so
                    // transferProgress and the next build see no current dialog.
                    FPManager.instance().cancelFirmwareUpgrade(mModel.getUUID());
                    mFirmwareScreen = FIRMWARE_SCREEN.QUERYING_USER;
                    mFirmwareUpdateDialogFragment = null;
                }
            });
        } else if (mFirmwareScreen == FIRMWARE_SCREEN.PROCESSING) {
            // No listener or arguments: this dialog waits for transferResultReady or
            // transferFinished to replace it.
            mFirmwareUpdateDialogFragment = new FirmwareUpdateProcessingDialogFragment();
        } else if (mFirmwareScreen == FIRMWARE_SCREEN.COMPLETED) {
            mFirmwareUpdateDialogFragment = new FirmwareUpdateCompletedDialogFragment();
            // fileTransferInfo must be non-null here; it comes from transferResultReady or from
            // the stored last info.
            mFirmwareUpdateDialogFragment.setArguments(fileTransferInfo.getBundle());
            mFirmwareUpdateDialogFragment.setListener(new FirmwareUpdateDialogFragment.FirmwareUpdateDialogFragmentListener() {
                public void onPositiveResponse() {
                    // Accepting resets the flow, so the next menu tap starts again with the query
                    // dialog.
                    mFirmwareScreen = FIRMWARE_SCREEN.QUERYING_USER;
                    mFirmwareUpdateDialogFragment = null;
                    updateFirmwareCompleted();
                }

                public void onNegativeResponse() {
                }
            });
        } else if (mFirmwareScreen == FIRMWARE_SCREEN.FAILED) {
            mFirmwareUpdateDialogFragment = new FirmwareUpdateFailedDialogFragment();
            // Arguments come from the failing info, which is either a broadcast's info or the
            // synthesized failure from startFirmwareUpgrade.
            mFirmwareUpdateDialogFragment.setArguments(fileTransferInfo.getBundle());
            mFirmwareUpdateDialogFragment.setListener(new FirmwareUpdateDialogFragment.FirmwareUpdateDialogFragmentListener() {
                public void onPositiveResponse() {
                    // Retrying reuses the stored update check. If mFirmwareInfo no longer reports
                    // an update, the screen stays FAILED and the completion hook runs.
                    boolean transferStarted = startFirmwareUpgrade();
                    if (transferStarted) {
                        mFirmwareScreen = FIRMWARE_SCREEN.TRANSFERRING;
                        showNextFirmwareUpdateDialog();
                    } else {
                        // No transfer started.
                        updateFirmwareCompleted();
                    }

                }

                public void onNegativeResponse() {
                    // User canceled transfer.
                    mFirmwareScreen = FIRMWARE_SCREEN.QUERYING_USER;
                    mFirmwareUpdateDialogFragment = null;
                    updateFirmwareCompleted();
                }
            });
        } else {
            mFirmwareUpdateDialogFragment = null;
            supportInvalidateOptionsMenu();
            return;
        }

        // Show now, or once the app is back in the foreground.
        if (FPApiApplication.instance().foreground()) {
            showFragment();
        } else {
            // Kept until onResume, which checks this flag and then calls showFragment.
            mWasTransferDialogScheduled = true;
        }
    }

    private void showFragment() {
        // Handle late callbacks from FPApi
        if (mFirmwareUpdateDialogFragment != null) {
            // Cleared before showing so that onResume does not show the same dialog again.
            mWasTransferDialogScheduled = false;
            // Shown through the platform fragment manager under the tag "firmware".
            mFirmwareUpdateDialogFragment.show(getFragmentManager(), "firmware");
        }
    }

    /**
     * The order of the values has no effect; each transition is set explicitly in a callback or a
     * button handler.
     */
    private enum FIRMWARE_SCREEN {
        QUERYING_USER, TRANSFERRING, PROCESSING, COMPLETED, FAILED
    }
}
