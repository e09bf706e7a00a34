package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;

import com.norbeza.stubs.HostStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Steps of program B's tests: the screen a screen opens, a list's rows, and the end of B's process. */
public class ProgramB {
    private static final HashMap<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** The activity the screen asked to start, started with that intent and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        StartProgramB.idle(100);
        return controller.get();
    }

    /** The user comes back to a screen that next started (the one above it has finished). */
    public static void back(Activity to) {
        CONTROLLERS.get(to).pause().resume();
        StartProgramB.idle(100);
    }

    /** The rows a list shows, each laid out. */
    public static List<View> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The visible text of a view and its children, joined by " | ". */
    public static String text(View view) {
        return String.join(" | ", StartProgramB.visibleText(view, new ArrayList<String>()));
    }

    /** The user reads the baby gate's three digits (as words) and taps them; it unlocks a second later. */
    public static void passBabyGate(Activity activity) {
        String[] words = {
                activity.getString(R.string.babyGate_Zero), activity.getString(R.string.babyGate_One), activity.getString(R.string.babyGate_Two),
                activity.getString(R.string.babyGate_Three), activity.getString(R.string.babyGate_Four), activity.getString(R.string.babyGate_Five),
                activity.getString(R.string.babyGate_Six), activity.getString(R.string.babyGate_Seven), activity.getString(R.string.babyGate_Eight),
                activity.getString(R.string.babyGate_Nine)};
        int[] buttons = {R.id.babyGate_0ImageButton, R.id.babyGate_1ImageButton, R.id.babyGate_2ImageButton, R.id.babyGate_3ImageButton,
                R.id.babyGate_4ImageButton, R.id.babyGate_5ImageButton, R.id.babyGate_6ImageButton, R.id.babyGate_7ImageButton,
                R.id.babyGate_8ImageButton, R.id.babyGate_9ImageButton};
        assertEquals(View.VISIBLE, activity.findViewById(R.id.babyGate_view).getVisibility());
        String target = ((TextView) activity.findViewById(R.id.babyGate_targetTextTextView)).getText().toString();
        for (String word : target.split(", ")) {
            activity.findViewById(buttons[Arrays.asList(words).indexOf(word)]).performClick();
        }
        StartProgramB.idle(1100);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.babyGate_view).getVisibility());
    }

    /** Background work (downloads, refreshes) runs until the condition holds. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            StartProgramB.idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The process ends: the SDK's services and singletons, and program B's. */
    public static void endProcess() throws ReflectiveOperationException {
        HostStandIn.endProcess();
        dropSingletons();
    }

    /** Program B's singletons and controllers go (also those an earlier test of the same sandbox left). */
    public static void dropSingletons() throws ReflectiveOperationException {
        CONTROLLERS.clear();
        clear("com.dalvilor.model.MusicManager", "sSharedInstance");
        clear("com.dalvilor.model.AnimationManager", "sSharedInstance");
        clear("com.dalvilor.model.AnalyticsSession", "sAnalyticsSession");
        clear("com.dalvilor.model.DynamicContentManager", "sDynamicContentManager");
        clear("com.dalvilor.model.SmartMessagesManager", "sSmartMessagesManager");
        // its receiver is on the local broadcast manager of the process that made it
        clear("com.dalvilor.model.FPSCModelTracker", "sFPSCModelTracker");
        clear("com.bratevik.model.SBNotificationCenter", "sDefaultCenter");
        clear("com.brinoren.Logger", "obLogger");
        clear("com.brinoren.LoggerData", "sSALoggerData");
        java.lang.reflect.Field background = Class.forName("com.dalvilor.model.ActivityLifecycleTracker").getDeclaredField("sAppWentToBackground");
        background.setAccessible(true);
        background.set(null, true);
    }

    private static void clear(String className, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
