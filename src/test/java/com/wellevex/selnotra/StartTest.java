/*
 * Builds MainView under different stored-account and service states and checks the screen it leads
 * to, starting a fresh service before each test. The main looper is advanced by hand, so the
 * splash's timing is checked in milliseconds. Whether a screen was started is read with
 * Screens.next.
 */
package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ellalin.common.utils.AccountManagement;
import com.ellalin.stubs.Server;
import com.wellevex.selnotra.ui.activity.CWAccountSetupView;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.LegalView;
import com.wellevex.selnotra.ui.activity.MainView;
import com.wellevex.selnotra.ui.activity.SignInView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start screen (MainView): splash, landing and welcome pages, or straight on for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Server.start();
    }

    @Test
    public void newUserSeesTheSplashThenTheLandingAndTheWelcomePagesOnce() {
        Activity main = Robolectric.buildActivity(MainView.class).setup().get();
        View splash = main.findViewById(com.ellalin.common.R.id.splash_layout);
        // The splash must still show at 1900 ms and be gone after 100 ms more, so it hides between
        // 1900 and 2000 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(splash.isShown());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(splash.isShown());
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains(context.getString(R.string.first_launch_title)));
        // Once the splash is gone, the landing title shows and the welcome dialog's got-it button
        // is visible.
        assertTrue(Screens.dialogTexts().contains(context.getString(R.string.welcome_popover_got_it)));

        main.findViewById(com.ellalin.common.R.id.btn_sign_in).performClick();
        assertEquals(SignInView.class.getName(), Screens.next(main));
        main.findViewById(com.ellalin.common.R.id.btn_create_account).performClick();
        assertEquals(LegalView.class.getName(), Screens.next(main));

        // Dialogs are reset and a second MainView is run past its splash; no dialog means the
        // welcome page isn't shown again.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainView.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signedInUserGoesToChildSetupUntilTheAccountHasAChild() throws Exception {
        Screens.signedIn();
        Activity main = Robolectric.buildActivity(MainView.class).setup().get();
        // A stored account without a child finishes the start screen toward child setup. After a
        // child is added with the stored token, a new start screen goes home.
        assertTrue(Server.await(main::isFinishing));
        assertEquals(CWAccountSetupView.class.getName(), Screens.next(main));

        Screens.addChild(AccountManagement.getInstance(context).getUserAccount().getAccessToken(), "Mia");
        Activity again = Robolectric.buildActivity(MainView.class).setup().get();
        assertTrue(Server.await(again::isFinishing));
        assertEquals(HomeView.class.getName(), Screens.next(again));
    }

    @Test
    public void tokenTheServiceNoLongerKnowsStartsOver() throws Exception {
        Screens.signedIn();
        Server.start(); // a fresh service: the saved token is unknown
        Activity main = Robolectric.buildActivity(MainView.class).setup().get();
        View splash = main.findViewById(com.ellalin.common.R.id.splash_layout);
        // Once the splash hides, the start screen stays, starts nothing and has cleared the stored
        // account.
        assertTrue(Server.await(() -> !splash.isShown()));
        assertFalse(main.isFinishing());
        assertNull(Screens.next(main));
        assertNull(AccountManagement.getInstance(context).getUserAccount());
    }
}
