package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellalin.common.utils.AccountManagement;
import com.ellalin.stubs.Server;
import com.wellevex.selnotra.ui.activity.interfaces.IMainView;
import com.wellevex.selnotra.ui.presenter.MainPresenterImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The start (MainPresenterImpl): new user, signed-in user with and without a child, stale token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what the presenter shows. */
    static class MainView implements IMainView {
        int splashDismissed, welcome;
        boolean home, childCreation;

        @Override public void showChildCreationView() { childCreation = true; }
        @Override public void showHomeView() { home = true; }
        @Override public void dismissSplashScreen() { splashDismissed++; }
        @Override public void showWelcomeModalDialog() { welcome++; }
        @Override public void showLegalUI() { }
        @Override public void showProgressBar(boolean show) { }
    }

    @Before
    public void setUp() throws Exception {
        Server.start();
    }

    private void signIn() {
        byte[] account = "{\"email\":\"parent@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8);
        SignInTest.SignInView view = new SignInTest.SignInView();
        try {
            Server.call("POST", "accounts", null, account);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        new com.wellevex.selnotra.ui.presenter.SignInPresenterImpl(view).signIn("parent@example.com", "secret1");
        assertTrue(Server.await(() -> view.childCreation || view.home));
    }

    @Test
    public void newUserSeesTheLandingAfterTheSplashAndTheWelcomeOnce() {
        MainView view = new MainView();
        new MainPresenterImpl(view).checkUserSession();
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(0, view.splashDismissed);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, view.splashDismissed);
        assertEquals(1, view.welcome);

        MainView again = new MainView();
        new MainPresenterImpl(again).checkUserSession();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, again.splashDismissed);
        assertEquals(0, again.welcome);
        assertFalse(again.home || again.childCreation);
    }

    @Test
    public void signedInUserGoesToChildCreationThenHome() throws Exception {
        signIn();
        MainView view = new MainView();
        new MainPresenterImpl(view).checkUserSession();
        assertTrue(Server.await(() -> view.childCreation));

        String token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
        Server.call("POST", "children", token, "{\"firstName\":\"Mia\"}".getBytes(StandardCharsets.UTF_8));
        MainView withChild = new MainView();
        new MainPresenterImpl(withChild).checkUserSession();
        assertTrue(Server.await(() -> withChild.home));
        assertFalse(withChild.childCreation);
    }

    @Test
    public void tokenTheServiceNoLongerKnowsStartsOver() throws Exception {
        signIn();
        Server.start(); // a fresh service: the saved token is unknown
        MainView view = new MainView();
        new MainPresenterImpl(view).checkUserSession();
        assertTrue(Server.await(() -> view.splashDismissed == 1));
        assertFalse(view.home || view.childCreation);
        assertNull(AccountManagement.getInstance(context).getUserAccount());
    }
}
