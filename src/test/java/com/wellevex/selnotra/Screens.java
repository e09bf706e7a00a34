package com.wellevex.selnotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.common.utils.AccountManagement;
import com.ellalin.pojos.UserAccount;
import com.ellalin.stubs.Server;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the screen tests share: the account on the service stand-in, the texts a screen shows. */
final class Screens {
    static final String EMAIL = "parent@example.com";
    static final String PASSWORD = "secret1";

    private Screens() {
    }

    static byte[] json(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    /** Creates the account on the service and returns a session token, as another phone would. */
    static String account() throws Exception {
        String credentials = "{\"email\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\"}";
        Server.call("POST", "accounts", null, json(credentials));
        String session = Server.call("POST", "sessions", null, json(credentials));
        return JsonParser.parseString(session).getAsJsonObject().get("accessToken").getAsString();
    }

    /** The account as this phone keeps it after an earlier sign-in. */
    static void signedIn() throws Exception {
        String credentials = "{\"email\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\"}";
        account();
        UserAccount user = new Gson().fromJson(Server.call("POST", "sessions", null, json(credentials)), UserAccount.class);
        AccountManagement.getInstance(RuntimeEnvironment.getApplication()).setUserAccount(user);
    }

    static void addChild(String token, String name) throws Exception {
        Server.call("POST", "children", token, json("{\"firstName\":\"" + name + "\"}"));
    }

    /** The texts shown under view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The texts of the dialog shown last, or an empty list. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** The screen that activity started last, or null. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent.getComponent().getClassName() : null;
    }

    /** The screen that activity started last, created and shown. */
    static Activity open(Activity activity, Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("not started: " + screen.getName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Taps the shown view whose text is text. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown());
        if (found.isEmpty()) throw new AssertionError("no view shows " + text);
        found.get(0).performClick();
    }
}
