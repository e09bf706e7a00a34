/*
 * Builds a settings screen whose widgets read and write shared state elsewhere in the app. Each
 * control writes straight to its store when changed: the test-server switch to
 * DynamicContentManager, the firmware switch to a static flag here, and the three log-level radio
 * buttons to the static FPLogFilter.LOG_LEVEL. After any log-level change, updateUI re-checks
 * every radio button from that one static value, so the buttons always match it. Two buttons open
 * the log viewer or share the log text, and one clears the stored EULA acceptance through
 * MainMenuActivity.
 */
package com.dalvilor.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.utilities.FPLogFilter;
import com.brinoren.Logger;
import com.brinoren.LoggerActivity;
import com.dalvilor.model.DynamicContentManager;

public class AdminActivity extends BaseActivity {
    private static final String sTAG = AdminActivity.class.getSimpleName();

    /**
     * Static and package-visible, so the value outlives this screen and can be read elsewhere in
     * the package, but nothing here saves it, so it returns to false when the process restarts.
     */
    static Boolean sAlwaysShowFirmwareUpdatesAvailable = false;

    /**
     * Kept as fields rather than locals because updateUI must reach all three buttons to re-check
     * them after any one of them changes.
     */
    private RadioButton mBrinorenLogLevelOffRadioButton;
    private RadioButton mBrinorenLogLevelWarningsAndErrorsRadioButton;
    private RadioButton mBrinorenLogLevelDebugRadioButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin);

        TextView appVersionTextView = (TextView) findViewById(R.id.admin_appVersionTextView);

        try {
            // Flag 0 asks for no extra package details; only the label resource, versionName and
            // versionCode are used.
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);

            // labelRes is only a resource ID; if the manifest label is a literal string it is 0,
            // getString throws, and the catch below leaves the layout's default text.
            String appName = getString(info.applicationInfo.labelRes);
            String versionName = info.versionName;
            int versionCode = info.versionCode;

            // For example, label "App", versionName "1.2.0" and versionCode 34 display as "App
            // v1.2.0 (34)".
            appVersionTextView.setText(appName + " v" + versionName + " (" + versionCode + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Switch useTestServerSwitch = (Switch) findViewById(R.id.admin_useTestServerSwitch);
        // The switch opens showing the manager's current value, and each toggle below writes back
        // at once with no confirm step.
        useTestServerSwitch.setChecked(DynamicContentManager.sharedInstance(this).getUseTestServerEndpoints());
        useTestServerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DynamicContentManager.sharedInstance(AdminActivity.this).setUseTestServerEndpoints(isChecked);
            }
        });

        Button resetHasAcceptedEULAButton = (Button) findViewById(R.id.admin_resetHasAcceptedEULAButton);
        resetHasAcceptedEULAButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Takes effect immediately with no prompt; the EULA state lives in
                // MainMenuActivity, not in this screen.
                MainMenuActivity.resetHasAcceptedEULA(AdminActivity.this);
            }
        });

        Switch alwaysShowFirmwareUpdatesAvailableSwitch = (Switch) findViewById(R.id.admin_alwaysShowFirmwareUpdatesAvailableSwitch);
        // Seeded from the static flag so reopening this screen shows the value chosen earlier in
        // the same process.
        alwaysShowFirmwareUpdatesAvailableSwitch.setChecked(sAlwaysShowFirmwareUpdatesAvailable);
        alwaysShowFirmwareUpdatesAvailableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sAlwaysShowFirmwareUpdatesAvailable = isChecked;
            }
        });

        mBrinorenLogLevelOffRadioButton = (RadioButton) findViewById(R.id.admin_brinorenLogLevelOffRadioButton);
        mBrinorenLogLevelOffRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The guard matters because updateUI calls setChecked(false) on the other buttons,
                // which fires their listeners with isChecked false; without it the level would be
                // overwritten and updateUI would run again in a loop.
                if (isChecked) {
                    FPLogFilter.LOG_LEVEL = FPLogFilter.API_LOG_LEVEL.NONE;
                    updateUI();
                }
            }
        });

        mBrinorenLogLevelWarningsAndErrorsRadioButton = (RadioButton) findViewById(R.id.admin_brinorenLogLevelWarningsAndErrorsRadioButton);
        mBrinorenLogLevelWarningsAndErrorsRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FPLogFilter.LOG_LEVEL = FPLogFilter.API_LOG_LEVEL.WARN_ERRORS;
                    updateUI();
                }
            }
        });

        mBrinorenLogLevelDebugRadioButton = (RadioButton) findViewById(R.id.admin_brinorenLogLevelDebugRadioButton);
        mBrinorenLogLevelDebugRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FPLogFilter.LOG_LEVEL = FPLogFilter.API_LOG_LEVEL.DEBUG;
                    updateUI();
                }
            }
        });

        Button brinorenLogViewButton = (Button) findViewById(R.id.admin_brinorenLogViewButton);
        brinorenLogViewButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the log library's own viewer screen on top of this one.
                startActivity(new Intent(AdminActivity.this, LoggerActivity.class));
            }
        });

        Button brinorenLogShareButton = (Button) findViewById(R.id.admin_brinorenLogShareButton);
        brinorenLogShareButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // join with an empty separator concatenates the entries as they are, so ["a\n",
                // "b\n"] becomes "a\nb\n"; any line breaks have to be inside the entries
                // themselves.
                String log = TextUtils.join("", Logger.get().getLogList());

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, log);
                sendIntent.setType("text/plain");

                // Wrapping the intent in a chooser makes the system ask for a target app on every
                // share instead of reusing a default.
                startActivity(Intent.createChooser(sendIntent, "Share log to..."));
            }
        });

        // Runs after all three buttons are assigned, because updateUI dereferences each of them;
        // it puts the checks in line with whatever level FPLogFilter already holds.
        updateUI();
    }

    /**
     * Sets each button from one comparison against the static level, so exactly one is checked for
     * NONE, WARN_ERRORS or DEBUG, and none for any other value.
     */
    private void updateUI() {
        mBrinorenLogLevelOffRadioButton.setChecked(FPLogFilter.LOG_LEVEL == FPLogFilter.API_LOG_LEVEL.NONE);
        mBrinorenLogLevelWarningsAndErrorsRadioButton.setChecked(FPLogFilter.LOG_LEVEL == FPLogFilter.API_LOG_LEVEL.WARN_ERRORS);
        mBrinorenLogLevelDebugRadioButton.setChecked(FPLogFilter.LOG_LEVEL == FPLogFilter.API_LOG_LEVEL.DEBUG);
    }
}
