/*
 * Runs the main menu screen. It shows a one-at-a-time carousel of lamp soother, seahorse and
 * sleeper peripherals, and uses a placeholder entry for any of those types the manager has not
 * found. It also gates the app behind an EULA overlay. onCreate registers this activity as
 * listener on every known model, builds the carousel list and wires the buttons; model callbacks
 * rebuild the list. Once the EULA is accepted (on agree, or on each resume afterwards), a chain of
 * dialogs runs in a fixed order: eulaAccepted, checkBLEStatus, showPairingInstructionsRequest,
 * checkForUpdate. Each step continues only when its dialog is answered or skipped. Default shared
 * preferences hold the EULA flag, the pairing-prompt flag and the queued update download ID.
 */
package com.dalvilor.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.interfaces.FPModelListener;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.brivono.api.models.FPLampSootherModel;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.norbeza.brivono.api.models.FPSleeperModel;
import com.dalvilor.model.AnalyticsSession;
import com.dalvilor.model.DynamicContentManager;
import com.dalvilor.model.SmartMessagesManager;

import java.util.ArrayList;

public class MainMenuActivity extends BrivoNoActivity implements FPModelListener {

    /**
     * Writes false rather than removing the key. The next updateUI shows the EULA overlay again,
     * and onResume stops starting the startup chain until the user agrees again.
     */
    public static void resetHasAcceptedEULA(Context context)
    	{ PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(MainMenuActivity.sHasAcceptedEULAKey, false).apply(); }
    /**
     * checkForUpdate offers an update only while this key is absent, so removing the stored
     * download ID lets the update prompt appear again.
     */
    public static void resetUpdateAPK(Context context)
    	{ PreferenceManager.getDefaultSharedPreferences(context).edit().remove("updateAPKDownloadID").apply(); }

    /**
     * Called for a newly discovered peripheral. It subscribes to that model if the manager has one
     * for the UUID, then rebuilds the carousel so the real device replaces its placeholder.
     */
    @Override
    protected void foundNewPeripheral(String connUUID)
    	{
    	FPModel model = FPManager.instance().getModel(connUUID);
    	if (model != null)
    		{ model.registerAsListener(this); }
    	updateModels();
    	}
    /**
     * Required by FPModelListener; this screen ignores firmware, smart message, characteristic,
     * preset and feature callbacks.
     */
    @Override
    public void notifyFirmwareUpdateAvailable()
    	{ }
    @Override
    public void notifyConnectionChanged(String UUID)
    	{
    	// The callback's thread is not assumed, so the list rebuild is moved onto the UI thread,
    	// where the click handlers read mModelsArrayList.
    	runOnUiThread(new Runnable()
    		{
    		@Override
    		public void run()
    			{ updateModels(); }
    		});
    	}
    @Override
    public void notifyExpiring(FPUIConstants.ISMART_MESSAGE message)
    	{ }
    @Override
    public void notifyExpired(FPUIConstants.ISMART_MESSAGE message)
    	{ }
	@Override
	public void notifyCharacteristicsChanged()
		{ }
	@Override
	public void notifyActivePresetChanged(String newPresetString)
		{ }
	@Override
	public void notifyActiveFeaturesStateChanged()
		{ }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    	{
    	super.onCreate(savedInstanceState);

		SmartMessagesManager.sharedInstance(this);

    	// updateModels posts updatePeripheralUI to the main looper rather than calling it, so it
    	// runs after onCreate returns, by which time the views below have been looked up.
    	updateModels();

    	// Registration here is undone by the matching loop in onDestroy.
    	ArrayList<FPModel> models = FPManager.instance().getModelsArray();
    	for (FPModel model : models)
    		{ model.registerAsListener(this); }

	    registerReceiver();

        setContentView(R.layout.activity_main_menu);

		setupBabyGate();

		((ImageView) findViewById(R.id.mainMenu_logoImageView)).setOnClickListener(new View.OnClickListener()
			{
			// Counts logo taps since the last reset; the info button, the smart messages button
			// and onResume reset it.
			@Override
			public void onClick(View v)
				{ mLogoSelectedCount++; }
			});

		((ImageButton) findViewById(R.id.mainMenu_infoImageButton)).setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				// Hidden entry: exactly seven logo taps followed by the info button opens the
				// admin screen. Eight taps, or any other count, opens the normal info screen
				// instead.
				if (mLogoSelectedCount == 7)
					{
					Intent i = new Intent(MainMenuActivity.this, AdminActivity.class);
					startActivity(i);
					}
					else
					{ startActivity(InfoActivity.getLaunchIntent(MainMenuActivity.this, false)); }
				mLogoSelectedCount = 0;
				}
			});

		mPeripheralImageButton = (ImageButton) findViewById(R.id.mainMenu_peripheralImageButton);
		mPeripheralImageButton.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				// Acts on the entry currently shown. Placeholder entries all carry
				// sPlaceholderUUID, so the check chooses between opening the type's control screen
				// (with the UUID as the "UUID" extra) and a dialog for a device not yet found. The
				// types are mutually exclusive, so at most one branch runs.
				FPModel model = mModelsArrayList.get(mCurrentModelIndex);
				if (model.getBasePeripheralType() == CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER)
					{
					if (model.getUUID().equals(MainMenuActivity.sPlaceholderUUID) == false)
			            {
		                Intent i = new Intent(MainMenuActivity.this, LampSootherControlActivity.class);
						i.putExtra("UUID", model.getUUID());
		                startActivity(i);
						}
						else
						{
						new AlertDialog.Builder(MainMenuActivity.this).setTitle(R.string.mainMenu_PlaceholderLampSootherAlertDialogTitle)
							.setMessage(R.string.mainMenu_PlaceholderLampSootherAlertDialogMessage)
							.setNegativeButton(R.string.mainMenu_PlaceholderLampSootherAlertDialogNegativeButtonTitle, null).show();
						}
					}
					else if (model.getBasePeripheralType() == CONNECT_PERIPHERAL_TYPE.SEAHORSE)
					{
					if (model.getUUID().equals(MainMenuActivity.sPlaceholderUUID) == false)
			            {
		                Intent i = new Intent(MainMenuActivity.this, SeahorseControlActivity.class);
						i.putExtra("UUID", model.getUUID());
		                startActivity(i);
						}
						else
						{
						new AlertDialog.Builder(MainMenuActivity.this).setTitle(R.string.mainMenu_PlaceholderSeahorseAlertDialogTitle)
							.setMessage(R.string.mainMenu_PlaceholderSeahorseAlertDialogMessage)
							.setNegativeButton(R.string.mainMenu_PlaceholderSeahorseAlertDialogNegativeButtonTitle, null).show();
						}
					}
				if (model.getBasePeripheralType() == CONNECT_PERIPHERAL_TYPE.SLEEPER)
					{
					if (model.getUUID().equals(MainMenuActivity.sPlaceholderUUID) == false) {
						Intent i = new Intent(MainMenuActivity.this, SleeperControlActivity.class);
						i.putExtra("UUID", model.getUUID());
						startActivity(i);
					} else {
						new AlertDialog.Builder(MainMenuActivity.this).setTitle(R.string.mainMenu_PlaceholderSleeperAlertDialogTitle)
								.setMessage(R.string.mainMenu_PlaceholderSleeperAlertDialogMessage)
								.setNegativeButton(R.string.mainMenu_PlaceholderSleeperAlertDialogNegativeButtonTitle, null).show();
					}
				}
				}
			});

		mPeripheralLeftImageButton = (ImageButton) findViewById(R.id.mainMenu_peripheralLeftImageButton);
		mPeripheralLeftImageButton.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
                // Keeps the index within 0 and size − 1. With three entries, left moves 2→1→0 and
                // then does nothing.
                if (mCurrentModelIndex > 0)
	                {
                	--mCurrentModelIndex;
	                updatePeripheralUI();
                	}
				}
			});
		mPeripheralRightImageButton = (ImageButton) findViewById(R.id.mainMenu_peripheralRightImageButton);
		mPeripheralRightImageButton.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
                // With three entries, right moves 0→1→2 and then stops at the last index.
                if (mCurrentModelIndex < (mModelsArrayList.size() - 1))
	                {
                	++mCurrentModelIndex;
	                updatePeripheralUI();
	               	}
				}
			});
		mPeripheralNameTextView = (TextView) findViewById(R.id.mainMenu_peripheralNameTextView);

		mSmartMessagesImageButton = (ImageButton) findViewById(R.id.mainMenu_smartMessagesImageButton);
		mSmartMessagesImageButton.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				// Any other tap breaks the logo-tap sequence for the admin screen.
				mLogoSelectedCount = 0;

				// Toggle smart messages between on (1) and off (0)
				SmartMessagesManager.sharedInstance(MainMenuActivity.this).setSmartMessagesState(SmartMessagesManager.sharedInstance(MainMenuActivity.this).getSmartMessagesState() != 1 ? 1 : 0);
				// Only switching on is logged; switching off logs nothing.
				if (SmartMessagesManager.sharedInstance(MainMenuActivity.this).getSmartMessagesState() == 1)
					{ AnalyticsSession.sharedInstance(MainMenuActivity.this).logEvent("smart_messages_on", "smart_messages", null, "Smart Connect Mobile App"); }

				updateUI();
				}
			});

		((ImageButton) findViewById(R.id.mainMenu_onTheGoImageButton)).setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				AnalyticsSession.sharedInstance(MainMenuActivity.this).logEvent("music_on_the_go", "menu", null, "Smart Connect Mobile App");
	            Intent launch = new Intent(MainMenuActivity.this, MusicOnTheGoActivity.class);
	            MainMenuActivity.this.startActivity(launch);
				}
			});

		ImageButton crossSellImageButton = (ImageButton) findViewById(R.id.mainMenu_crossSellImageButton);
		crossSellImageButton.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				AnalyticsSession.sharedInstance(MainMenuActivity.this).logEvent("crosssell_tapped", "menu", null, "Smart Connect Mobile App");
				startActivity(new Intent(MainMenuActivity.this, CrossSellActivity.class));
				}
			});
		// Evaluated once in onCreate. INVISIBLE keeps the button's layout space when there is no
		// current cross-sell content.
		crossSellImageButton.setVisibility(DynamicContentManager.sharedInstance(this).getCurrentCrossSell() != null ? View.VISIBLE : View.INVISIBLE);

		mEULAView = findViewById(R.id.mainMenu_eulaView);
		WebView eulaWebView = (WebView) findViewById(R.id.mainMenu_eulaWebView);
		eulaWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The EULA HTML comes from dynamic content and is loaded as inline data, not from a URL.
		eulaWebView.loadData(DynamicContentManager.sharedInstance(this).getEULAHTML(), "text/html; charset=utf-8", "UTF-8");
		eulaWebView.setWebViewClient(new WebViewClient()
			{
			@Override
			public void onPageFinished(WebView view, String url)
				{ mEULAWebViewPageFinished = true; }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
				boolean handled = false;

				// Before the first page finishes, returning false lets the WebView perform its own
				// initial load. After that, every tapped link goes to openURLString and the
				// WebView stays on the EULA text.
				if (mEULAWebViewPageFinished == true)
					{
					openURLString(url, null, 0, "");
					handled = true;
					}

				return handled;
				}
			});
		WebView eulaWarrantyWebView = (WebView) findViewById(R.id.mainMenu_eulaWarrantyWebView);
		eulaWarrantyWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		eulaWarrantyWebView.loadData(getString(R.string.mainMenu_EULAWarranty), "text/html; charset=utf-8", "UTF-8");
		eulaWarrantyWebView.setWebViewClient(new WebViewClient()
			{
			@Override
			public void onPageFinished(WebView view, String url)
				{ mEULAWarrantyWebViewPageFinished = true; }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
				boolean handled = false;

				// Same rule as the EULA view: links are intercepted only after this view's first
				// load has finished.
				if (mEULAWarrantyWebViewPageFinished == true)
					{
					openURLString(url, null, 0, "");
					handled = true;
					}

				return handled;
				}
			});
		((Button) findViewById(R.id.mainMenu_declineButton)).setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				// Declining only shows a dialog. The flag stays false, so the overlay remains and
				// the startup chain never starts.
				new AlertDialog.Builder(MainMenuActivity.this).setTitle(R.string.mainMenu_EULADeclinedAlertDialogTitle)
					.setMessage(R.string.mainMenu_EULADeclinedAlertDialogMessage)
					.setNegativeButton(R.string.mainMenu_EULADeclinedAlertDialogNegativeButtonTitle, null).show();
				}
			});
		((Button) findViewById(R.id.mainMenu_agreeButton)).setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				// The flag is saved before updateUI so the overlay is hidden in the same tap;
				// eulaAccepted then starts the startup chain.
				PreferenceManager.getDefaultSharedPreferences(MainMenuActivity.this).edit()
					.putBoolean(MainMenuActivity.sHasAcceptedEULAKey, true).apply();
				updateUI();
				eulaAccepted();
				}
			});
    	}
    @Override
    protected void onResume()
    	{
    	super.onResume();

    	// The chain reruns on every resume once the EULA is accepted. The Bluetooth checks repeat
    	// each time, the pairing prompt is skipped after its first showing, and the update prompt
    	// is skipped while a download ID is stored.
    	mLogoSelectedCount = 0;
    	updatePeripheralUI();
		updateUI();

		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(MainMenuActivity.sHasAcceptedEULAKey, false) == true)
			{ eulaAccepted(); }
    	}
    @Override
    protected void onPause()
    	{
    	super.onPause();

    	// Only the Bluetooth-status dialog is tracked here. Clearing the field lets the next
    	// checkBLEStatus build a fresh one; pairing and update dialogs are not cancelled.
    	if (mAlertDialog != null)
    		{
    		mAlertDialog.cancel();
    		mAlertDialog = null;
    		}
    	}
    @Override
    protected void onDestroy()
    	{
        super.onDestroy();

        // Iterates the manager's current models, which also covers models subscribed later in
        // foundNewPeripheral if they are still held by the manager.
        ArrayList<FPModel> models = FPManager.instance().getModelsArray();
        for (FPModel model : models)
        	{ model.unregisterAsListener(this); }
    	}

    private void eulaAccepted()
    	{ checkBLEStatus(); }
    /**
     * Three cases. With no BLE hardware, a non-cancelable dialog continues the chain from its only
     * button. With Bluetooth off, Cancel continues the chain, while the settings button opens
     * system settings without continuing; the chain restarts on the next resume. Otherwise it
     * broadcasts and continues. The mAlertDialog null checks keep repeated resumes from stacking a
     * second dialog.
     */
    private void checkBLEStatus()
    	{
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) == false)
        	{
		    if (mAlertDialog == null)
				{
				mAlertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.alert_BLENotSupportedTitle))
					.setMessage(getString(R.string.alert_BLENotSupportedMessage)).setCancelable(false)
					.setPositiveButton(getString(R.string.alert_BLENotSupportedActionButtonTitle), new DialogInterface.OnClickListener()
					{
					public void onClick(DialogInterface dialog, int id)
						{
						mAlertDialog = null;
						checkBLEStatusContinue();
						}
					}).create();
				runOnUiThread(new Runnable()
					{
					@Override
					public void run()
						{ mAlertDialog.show(); }
					});
				}
        	}
    		else if (FPUtilities.isBTEnabled() == false)
    			{
    			if (mAlertDialog == null)
					{
					mAlertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.alert_BluetoothDisabledTitle))
						.setMessage(getString(R.string.alert_BluetoothDisabledMessage)).setCancelable(true)
						.setNegativeButton(getString(R.string.alert_BluetoothDisabledCancelButtonTitle), new DialogInterface.OnClickListener()
						{
						public void onClick(DialogInterface dialog, int id)
							{
							mAlertDialog = null;
							checkBLEStatusContinue();
							}
						}).setPositiveButton(getString(R.string.alert_BluetoothDisabledActionButtonTitle), new DialogInterface.OnClickListener()
						{
						public void onClick(DialogInterface dialog, int id)
							{
							mAlertDialog = null;
							startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
							}
						}).create();
					runOnUiThread(new Runnable()
						{
						@Override
						public void run()
							{ mAlertDialog.show(); }
						});
					}
    			}
    			else
    			{
    			// Sent only when BLE is supported and Bluetooth is on; the action string is this
    			// class's simple name.
    			sendBroadcast(new Intent(MainMenuActivity.sTAG));
	      		checkBLEStatusContinue();
    			}
    	}
    private void checkBLEStatusContinue()
    	{ showPairingInstructionsRequest(); }
    private void showPairingInstructionsRequest()
    	{
		// The flag is saved before the dialog is shown, so the prompt appears at most once even if
		// dismissed without a button. Declining continues to the update check. Opening the
		// instructions does not continue; the next resume reruns the chain and skips straight to
		// the update check.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(MainMenuActivity.sHasSeenPairingInstructionsRequestKey, false) == false)
			{
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(MainMenuActivity.sHasSeenPairingInstructionsRequestKey, true).apply();
			new AlertDialog.Builder(this).setTitle(R.string.mainMenu_PairingInstructionsRequestAlertDialogTitle)
				.setMessage(R.string.mainMenu_PairingInstructionsRequestAlertDialogMessage)
				.setNegativeButton(R.string.mainMenu_PairingInstructionsRequestAlertDialogNegativeButtonTitle, new DialogInterface.OnClickListener()
					{
					@Override
					public void onClick(DialogInterface dialog, int which)
						{ showPairingInstructionsRequestContinue(); }
					})
				.setPositiveButton(R.string.mainMenu_PairingInstructionsRequestAlertDialogPositiveButtonTitle, new DialogInterface.OnClickListener()
					{
					@Override
					public void onClick(DialogInterface dialog, int which)
						{
						AnalyticsSession.sharedInstance(MainMenuActivity.this).logEvent("pairing_instructions", "menu", null, "Smart Connect Mobile App");
			            startActivity(InfoActivity.getLaunchIntent(MainMenuActivity.this, true));
						}
					}).show();
			}
			else
			{ showPairingInstructionsRequestContinue(); }
    	}
    private void showPairingInstructionsRequestContinue()
    	{ checkForUpdate(); }
    /**
     * Prompts only when no download is already queued and the installed versionCode is below the
     * advertised one. For example, installed 12 and advertised 13 prompts, while 13 and 13 does
     * not. Accepting queues the APK download into the public Downloads folder with a completion
     * notification and stores its ID, which suppresses later prompts until resetUpdateAPK. Any
     * exception, such as a failed package lookup or a bad URL, skips to the end of the chain.
     */
    private void checkForUpdate()
    	{
		try
			{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

			if (PreferenceManager.getDefaultSharedPreferences(this).contains("updateAPKDownloadID") == false)
				{
				if (packageInfo.versionCode < DynamicContentManager.sharedInstance(this).getAndroidAPKVersionCode())
					{
					new AlertDialog.Builder(this).setTitle(DynamicContentManager.sharedInstance(this).getAndroidAPKUpdateAvailableTitle())
						.setMessage(DynamicContentManager.sharedInstance(this).getAndroidAPKUpdateAvailableMessage())
						.setNegativeButton(DynamicContentManager.sharedInstance(this).getAndroidAPKUpdateAvailableNegativeButton(), new DialogInterface.OnClickListener()
							{
							@Override
							public void onClick(DialogInterface dialog, int which)
								{ checkForUpdateContinue(); }
							})
						.setPositiveButton(DynamicContentManager.sharedInstance(this).getAndroidAPKUpdateAvailablePositiveButton(), new DialogInterface.OnClickListener()
							{
							@Override
							public void onClick(DialogInterface dialog, int which)
								{
								String APKURLString = DynamicContentManager.sharedInstance(MainMenuActivity.this).getAndroidAPKURLString();
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(APKURLString));
								request.setTitle(DynamicContentManager.sharedInstance(MainMenuActivity.this).getAndroidAPKDownloadingTitle());
								request.setDescription(DynamicContentManager.sharedInstance(MainMenuActivity.this).getAndroidAPKDownloadingMessage());
								request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
								request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "com.fisher_price.smart_connect_china.apk");

								long downloadID = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
								PreferenceManager.getDefaultSharedPreferences(MainMenuActivity.this).edit().putLong("updateAPKDownloadID", downloadID).apply();

								checkForUpdateContinue();
								}
							}).show();
					}
				}
			}
			catch (Exception e)
			{ checkForUpdateContinue(); }
    	}
    /**
     * Last step of the startup chain; it does nothing.
     */
    private void checkForUpdateContinue()
    	{ }

	/**
	 * Builds a new list: real models of the three supported types in manager order, then one
	 * placeholder for each missing type in the order lamp soother, seahorse, sleeper. One real
	 * seahorse gives [seahorse, lamp placeholder, sleeper placeholder]. Every type is present
	 * either as a real model or a placeholder, so the list always has at least three entries and
	 * index 0 is valid. mCurrentModelIndex is not reset, so after a rebuild the same position may
	 * hold a different device.
	 */
	private void updateModels()
		{
		mModelsArrayList = new ArrayList<FPModel>();

		boolean reachedSeahorse = false;
		boolean reachedLampSoother = false;
		boolean reachedSleeper = false;
		ArrayList<FPModel> models = FPManager.instance().getModelsArray();
		for (FPModel model : models)
			{
			com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE basePeripheralType = model.getBasePeripheralType();
			if ((basePeripheralType == CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER) || (basePeripheralType == CONNECT_PERIPHERAL_TYPE.SEAHORSE) || (basePeripheralType == CONNECT_PERIPHERAL_TYPE.SLEEPER))
				{
				mModelsArrayList.add(model);

				reachedLampSoother |= (basePeripheralType == CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER);
				reachedSeahorse |= (basePeripheralType == CONNECT_PERIPHERAL_TYPE.SEAHORSE);
				reachedSleeper |= (basePeripheralType == CONNECT_PERIPHERAL_TYPE.SLEEPER);
				}
			}

		// Add a placeholder for each peripheral type that has no real model yet
		if (reachedLampSoother == false)
			{ mModelsArrayList.add(new FPLampSootherModel(MainMenuActivity.sPlaceholderUUID, "Lamp Soother", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_NOT_REQUESTED.getValue())); }
		if (reachedSeahorse == false)
			{ mModelsArrayList.add(new FPSeahorseModel(MainMenuActivity.sPlaceholderUUID, "Seahorse", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_NOT_REQUESTED.getValue())); }
		if (reachedSleeper == false)
			{ mModelsArrayList.add(new FPSleeperModel(MainMenuActivity.sPlaceholderUUID, "Sleeper")); }

		// Posted to the main looper so the views are touched only on the UI thread, and only after
		// any onCreate in progress has found them.
		new Handler(Looper.getMainLooper()).post(new Runnable()
			{
			@Override
			public void run()
				{ updatePeripheralUI(); }
			});
		}
	/**
	 * For a real device, the connection status picks the colour. CONNECTED gives green. Peripheral
	 * not found, Bluetooth off or Bluetooth reset requested give red. The listed in-between states
	 * give yellow, and any unlisted state keeps the initial red. The colour and type then pick the
	 * drawable. Placeholders get their type's placeholder image and default name. The arrows are
	 * hidden at either end of the list.
	 */
	private void updatePeripheralUI()
		{
        FPModel model = mModelsArrayList.get(mCurrentModelIndex);
        if (model.getUUID().equals(MainMenuActivity.sPlaceholderUUID) == false)
            {
	        PeripheralConnectionColor status = PeripheralConnectionColor.Red;
	        switch (model.getPeripheralConnStatus()) {
				case CONNECTED:
					status = PeripheralConnectionColor.Green; break;

				case NOT_CONNECTED_PERIPHERAL_NOT_FOUND:
				case NOT_CONNECTED_BT_TURNED_OFF:
				case NOT_CONNECTED_BT_RESET_REQUESTED:
					status = PeripheralConnectionColor.Red; break;

				case NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER:
				case NOT_CONNECTED_ANOTHER_MASTER_UPGRADING_FW:
				case NOT_CONNECTED_PAIRED_NOT_IN_RANGE:
				case NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE:
				case NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE:
				case NOT_CONNECTED_READY_TO_PAIR:
				case NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT:
				case NOT_CONNECTED_DISCONNECTING:
				case CONNECTING:
				case CONNECTED_DISCONNECTING:
				case NOT_CONNECTED_APP_VERSION_OUT_OF_DATE:
				case NOT_CONNECTED:
					status = PeripheralConnectionColor.Yellow; break;

				default:
					break;
				}

	        String peripheralString = "";
	        String peripheralDescription = "";
	        String peripheralDefaultString = "";
            if (model.getBasePeripheralType() == CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER)
                {
                switch (status)
	                {
	                case Green:
	                    mPeripheralImageButton.setImageResource(R.drawable.main_menu_lamp_soother_green_china); break;
	                case Yellow:
	                    mPeripheralImageButton.setImageResource(R.drawable.main_menu_lamp_soother_yellow_china); break;
	                case Red:
	                    mPeripheralImageButton.setImageResource(R.drawable.main_menu_lamp_soother_red_china); break;
					default: break;
	                }
	            peripheralString = getString(R.string.lamp_soother_DefaultName);
	            peripheralDescription = getString(R.string.lamp_soother_Description);
	            }
	            else if (model.getBasePeripheralType() == CONNECT_PERIPHERAL_TYPE.SEAHORSE)
	            {
                switch (status)
	                {
	                case Green:
	                    mPeripheralImageButton.setImageResource(R.drawable.main_menu_seahorse_green_china); break;
	                case Yellow:
	                    mPeripheralImageButton.setImageResource(R.drawable.main_menu_seahorse_yellow_china); break;
	                case Red:
	                    mPeripheralImageButton.setImageResource(R.drawable.main_menu_seahorse_red_china); break;
					default: break;
	                }
	            peripheralString = getString(R.string.seahorse_DefaultName);
	            peripheralDescription = getString(R.string.seahorse_Description);
	            }
                else if (model.getBasePeripheralType() == CONNECT_PERIPHERAL_TYPE.SLEEPER)
                {
                    switch (status)
                    {
                        case Green:
                            mPeripheralImageButton.setImageResource(R.drawable.main_menu_sleeper_green_china); break;
                        case Yellow:
                            mPeripheralImageButton.setImageResource(R.drawable.main_menu_sleeper_yellow_china); break;
                        case Red:
                            mPeripheralImageButton.setImageResource(R.drawable.main_menu_sleeper_red_china); break;
                        default: break;
                    }
                    peripheralString = getString(R.string.sleeper_DefaultName);
                    peripheralDescription = getString(R.string.sleeper_Description);
                }

	        peripheralDefaultString = peripheralString;

	        // Show the user's custom name if set, otherwise the type description
	        String currentPeripheralName = model.getUserName();
	        // The user name is compared with the localized default-name resource. A user name
	        // equal to that resource therefore shows the type description, not the name.
	        if (currentPeripheralName.equals(peripheralDefaultString) == false)
               { peripheralDescription = currentPeripheralName; }
            mPeripheralNameTextView.setText(peripheralDescription);
            }
            else
            {
            if (model.getBasePeripheralType() == CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER)
                {
                mPeripheralImageButton.setImageResource(R.drawable.main_menu_lamp_soother_placeholder_china);
                mPeripheralNameTextView.setText(R.string.lamp_soother_DefaultName);
                }
                else if (model.getBasePeripheralType() == CONNECT_PERIPHERAL_TYPE.SEAHORSE)
                {
                mPeripheralImageButton.setImageResource(R.drawable.main_menu_seahorse_placeholder_china);
                mPeripheralNameTextView.setText(R.string.seahorse_DefaultName);
                }
                else if (model.getBasePeripheralType() == CONNECT_PERIPHERAL_TYPE.SLEEPER)
                {
                    mPeripheralImageButton.setImageResource(R.drawable.main_menu_sleeper_placeholder_china);
                    mPeripheralNameTextView.setText(R.string.sleeper_DefaultName);
                }
            }
		mPeripheralLeftImageButton.setVisibility((mCurrentModelIndex == 0) ? View.INVISIBLE : View.VISIBLE);
		mPeripheralRightImageButton.setVisibility((mCurrentModelIndex == (mModelsArrayList.size() - 1)) ? View.INVISIBLE : View.VISIBLE);
		}
	private void updateUI()
		{
		// State 1 means on and selects the on image; any other value shows off.
		mSmartMessagesImageButton.setImageResource((SmartMessagesManager.sharedInstance(this).getSmartMessagesState() == 1) ? R.drawable.main_menu_smart_messages_button_on_china : R.drawable.main_menu_smart_messages_button_off_china);
		// The overlay stays visible until the accepted flag is true in preferences.
		mEULAView.setVisibility(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(MainMenuActivity.sHasAcceptedEULAKey, false) == false ? View.VISIBLE : View.INVISIBLE);
		}

	/**
	 * Indicator colours used only by updatePeripheralUI to choose a device image.
	 */
	private enum PeripheralConnectionColor
		{
		Green,
		Yellow,
		Red,
		}
    
    /**
     * Also serves as the action of the broadcast sent when Bluetooth is available.
     */
    private static final String sTAG = MainMenuActivity.class.getSimpleName();

    /**
     * Shared by every placeholder entry; the click handler and updatePeripheralUI compare against
     * it to tell placeholders from real devices.
     */
    private static final String sPlaceholderUUID = "PLACEHOLDER";

    private static final String sHasSeenPairingInstructionsRequestKey = "hasSeenPairingInstructionsRequest";
    private static final String sHasAcceptedEULAKey = "hasAcceptedEULA";

    /**
     * Holds only the Bluetooth-status dialog so that one is shown at a time and onPause can cancel
     * it; button handlers clear it before continuing.
     */
    private AlertDialog mAlertDialog;

	private int mLogoSelectedCount;

	private ImageButton mSmartMessagesImageButton;
	private View mEULAView;
	/**
	 * Set on each view's first page finish and never reset; they switch link handling from the
	 * WebView to openURLString.
	 */
	private boolean mEULAWebViewPageFinished;
	private boolean mEULAWarrantyWebViewPageFinished;

    /**
     * Carousel contents, replaced as a whole by updateModels rather than edited.
     */
    private ArrayList<FPModel> mModelsArrayList = new ArrayList<FPModel>();
    /**
     * Position in mModelsArrayList; it starts at 0 and only the arrow buttons move it.
     */
    private int mCurrentModelIndex;

    private ImageButton mPeripheralImageButton;
    private ImageButton mPeripheralLeftImageButton;
    private ImageButton mPeripheralRightImageButton;
    private TextView mPeripheralNameTextView;
	}
