package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ellalin.common.utils.AccountManagement;
import com.ellalin.common.utils.SharedPrefManager;
import com.ellalin.events.ServiceNetworkEvent;
import com.ellalin.stubs.Server;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbeza.api.ble.FPBLECentralService;
import com.wellevex.selnotra.ui.activity.interfaces.ISignInview;
import com.wellevex.selnotra.ui.presenter.SignInPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Sign-in (SignInPresenterImpl) against the account service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SignInView view = new SignInView();

    /** Records what the presenter shows. */
    static class SignInView implements ISignInview {
        String emailError, passwordError, alert;
        boolean home, childCreation;

        @Override public void showChildCreationView() { childCreation = true; }
        @Override public void showHomeView() { home = true; }
        @Override public void showEmailError(String error) { emailError = error; }
        @Override public void showPasswordError(String error) { passwordError = error; }
        @Override public void showSignInError(String message) { alert = message; }
        @Override public void showProgressBar(boolean show) { }
    }

    @Before
    public void setUp() throws Exception {
        Server.start();
        Server.call("POST", "accounts", null, "{\"email\":\"parent@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
    }

    /** Gives the account a child (with a photo when photo is not null) as another phone would. */
    private void addChild(byte[] photo) throws Exception {
        String session = Server.call("POST", "sessions", null, "{\"email\":\"parent@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
        String token = JsonParser.parseString(session).getAsJsonObject().get("accessToken").getAsString();
        JsonObject child = JsonParser.parseString(Server.call("POST", "children", token, "{\"firstName\":\"Mia\"}".getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
        if (photo != null) Server.call("PUT", "children/" + child.get("id").getAsString() + "/photo", token, photo);
    }

    @Test
    public void signInKeepsTheTokenAndGoesHomeWithTheChildPhoto() throws Exception {
        addChild(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        new SignInPresenterImpl(view).signIn("parent@example.com", "secret1");
        assertTrue(Server.await(() -> view.home));

        assertNotNull(AccountManagement.getInstance(context).getUserAccount().getAccessToken());
        assertNotNull(SharedPrefManager.getHandHeldId(context));
        assertEquals("Mia", AccountManagement.getInstance(context).getChild().getFirstName());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FPBLECentralService.class.getName(), service.getComponent().getClassName());
        assertFalse(view.childCreation);
    }

    @Test
    public void accountWithoutChildGoesToChildCreation() {
        new SignInPresenterImpl(view).signIn("parent@example.com", "secret1");
        assertTrue(Server.await(() -> view.childCreation));
        assertFalse(view.home);
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirMessages() {
        SignInPresenterImpl presenter = new SignInPresenterImpl(view);
        presenter.signIn("", "");
        assertEquals(context.getString(R.string.sign_in_email_empty), view.emailError);
        assertEquals(context.getString(R.string.sign_in_password_empty), view.passwordError);

        presenter.signIn("parent@example.com", "wrong-password");
        assertNull(view.emailError);
        assertNull(view.passwordError);
        assertTrue(Server.await(() -> view.alert != null));
        assertEquals(context.getString(R.string.sign_in_wrong_credentials), view.alert);
        assertNull(AccountManagement.getInstance(context).getUserAccount());
    }

    public static class NetworkEvents {
        ServiceNetworkEvent event;

        @Subscribe
        public void onEvent(ServiceNetworkEvent event) { this.event = event; }
    }

    @Test
    public void noConnectivityPostsTheNetworkEvent() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkEvents events = new NetworkEvents();
        EventBus.getDefault().register(events);
        try {
            new SignInPresenterImpl(view).signIn("parent@example.com", "secret1");
            assertTrue(Server.await(() -> events.event != null));
            assertTrue(events.event.isNoConnectivity());
            assertNull(view.alert);
            assertFalse(view.home);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
