/*
 * Drives the app's admin screen and its logger screen under Robolectric. The admin screen is
 * opened by seven logo taps followed by the info button. The test first stores a crash report
 * through the crash reporter's sender, then ends the process and calls the application's onCreate
 * again, so the logger later shows that crash as one from an earlier run. It then checks three
 * things: that the admin screen's log-level buttons filter FPLogFilter's output, that the logger's
 * preferences hide entries below the chosen level, and that its menu clears both entries and the
 * last crash.
 */
package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.ListPreference;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinoren.ACRAReport;
import com.brinoren.Logger;
import com.brinoren.LoggerActivity;
import com.brinoren.LoggerConstants;
import com.brinoren.LoggerPreferencesActivity;
import com.dalvilor.activity.AdminActivity;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.stubs.AndroidKeyStoreStandIn;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

/** Program B's admin screen (seven taps on the logo, then info) and its logger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class AdminTest {

    /**
     * Runs once before any test in the class, ahead of every app start the tests make.
     */
    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @Before
    public void setUp() throws Exception {
        // Drops singletons left by an earlier test, so each test builds its own.
        ProgramB.dropSingletons();
    }

    @After
    public void tearDown() throws Exception {
        // FPLogFilter.LOG_LEVEL is static, so the level the radio buttons leave behind would
        // otherwise carry into later tests in the same JVM.
        FPLogFilter.LOG_LEVEL = FPLogFilter.API_LOG_LEVEL.DEBUG;
        ProgramB.endProcess();
    }

    @Test
    public void theAdminsLogLevelFiltersTheSdksLogAndTheLoggerShowsFiltersAndClearsItsEntriesAndTheLastCrash() throws Exception {
        // a crash of an earlier run, kept by the crash reporter's sender with the log lines before it
        Logger.w("MainMenuActivity", "before the crash");
        // The report holds only a stack trace. The sender keeps it with the log lines written
        // before it, which is why the warning just above later appears under the crash.
        new ACRAReport(RuntimeEnvironment.getApplication()).send(RuntimeEnvironment.getApplication(), crash("java.lang.IllegalStateException: gone"));
        // Ending the process and running onCreate again acts as a new run, so the logger reads
        // this crash back as the last one.
        ProgramB.endProcess();
        RuntimeEnvironment.getApplication().onCreate();

        MainMenuActivity menu = StartProgramB.startMenu();
        // Without these seven taps, the info button opens the info screen instead, as ContentTest
        // shows.
        for (int i = 0; i < 7; i++) {
            menu.findViewById(R.id.mainMenu_logoImageView).performClick();
        }
        menu.findViewById(R.id.mainMenu_infoImageButton).performClick();
        AdminActivity admin = ProgramB.next(menu, AdminActivity.class);
        assertTrue(((TextView) admin.findViewById(R.id.admin_appVersionTextView)).getText().toString().endsWith(" v1.0 (1)"));

        // the SDK's log: warnings and errors only, then nothing
        RadioButton warnings = admin.findViewById(R.id.admin_brinorenLogLevelWarningsAndErrorsRadioButton);
        RadioButton off = admin.findViewById(R.id.admin_brinorenLogLevelOffRadioButton);
        // Picking warnings unchecks debug, so the level buttons act as one group.
        warnings.performClick();
        assertFalse(((RadioButton) admin.findViewById(R.id.admin_brinorenLogLevelDebugRadioButton)).isChecked());
        // Clearing the shadow log means the tag's messages are only the ones logged below.
        ShadowLog.clear();
        FPLogFilter.i("AdminTest", "info");
        FPLogFilter.w("AdminTest", "warning");
        FPLogFilter.e("AdminTest", "error");
        off.performClick();
        assertFalse(warnings.isChecked());
        FPLogFilter.e("AdminTest", "error when off");
        // Under warnings-and-errors the info line is dropped; under off even the error is dropped,
        // so only "warning, error" reaches the log.
        assertEquals("warning, error", logged("AdminTest"));

        // the logger: its header with the last crash, then the entries the app logged
        Logger.d("ModelNameEditText", "Changing name from A to B");
        Logger.w("BrivoNoActivity", "Received new peripheral broadcast without UUID!");
        admin.findViewById(R.id.admin_brinorenLogViewButton).performClick();
        LoggerActivity logger = ProgramB.next(admin, LoggerActivity.class);
        // The logger fills its text in the background, so the test waits for the last entry logged
        // before reading it.
        String shown = shown(logger, "without UUID");
        assertTrue(shown, shown.contains("Last Crash: "));
        // In the header, the crash's stack trace is followed by the "Previous logs ----" line and
        // a blank line.
        assertTrue(shown, shown.contains("java.lang.IllegalStateException: gone\nPrevious logs ----\n\n"));
        assertTrue(shown, shown.contains("before the crash"));
        // Each entry's message is preceded by a tab and followed by a blank line.
        assertTrue(shown, shown.contains("\tChanging name from A to B\n\n"));

        // its settings: warnings and above (the level's choice index 3)
        logger.onOptionsItemSelected(new RoboMenuItem(R.id.logger_preferences));
        LoggerPreferencesActivity preferences = ProgramB.next(logger, LoggerPreferencesActivity.class);
        @SuppressWarnings("deprecation")
        ListPreference level = (ListPreference) preferences.findPreference("log_level");
        // Calls the listener as a user's choice would, and stores "3" only if the listener accepts
        // it.
        if (level.getOnPreferenceChangeListener().onPreferenceChange(level, "3")) {
            level.setValue("3");
        }
        preferences.finish();
        ProgramB.back(logger);
        Logger.d("ModelNameEditText", "Changing name from B to C");
        Logger.e("BrivoNoActivity", "Receiver was not registered");
        // Waits for the error, which passes the warnings level; the debug line logged before it
        // must not appear.
        shown = shown(logger, "Receiver was not registered");
        assertFalse(shown, shown.contains("from B to C"));

        // clear the entries and the last crash
        logger.onOptionsItemSelected(new RoboMenuItem(R.id.clear_log));
        logger.onOptionsItemSelected(new RoboMenuItem(R.id.clear_last_crash));
        // Waits for LoggerConstants.SA_NO_STACK in the text after both clears, then checks that
        // the cleared error is gone.
        shown = shown(logger, LoggerConstants.SA_NO_STACK);
        assertFalse(shown, shown.contains("Receiver was not registered"));
    }

    private static CrashReportData crash(String stackTrace) {
        CrashReportData data = new CrashReportData();
        // STACK_TRACE is the only field the logger-header checks depend on.
        data.putString(ReportField.STACK_TRACE, stackTrace);
        return data;
    }

    private static String logged(String tag) {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Joins the tag's messages in logged order with ", ". The result is empty when nothing
            // was logged for the tag.
            messages.append(messages.length() > 0 ? ", " : "").append(item.msg);
        }
        return messages.toString();
    }

    /** The logger's text once its background refresh has shown the given text. */
    private static String shown(Activity logger, String awaited) throws InterruptedException {
        TextView text = logger.findViewById(R.id.logging_textview);
        // Polls at most 100 rounds of a 20 ms sleep plus StartProgramB.idle(10). If the awaited
        // text never shows, it returns whatever is there, so the caller's assertion prints it.
        for (int i = 0; i < 100 && !text.getText().toString().contains(awaited); i++) {
            Thread.sleep(20);
            StartProgramB.idle(10);
        }
        return text.getText().toString();
    }
}
