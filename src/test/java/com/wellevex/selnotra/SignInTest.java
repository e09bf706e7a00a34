/*
 * Each test starts a fresh service and creates the account there through Screens.account. It keeps
 * that token for calls made as another phone and builds a new SignInView. submit fills both fields
 * and taps sign in, and error reads the message a field's TextInputLayout shows, null when there
 * is none. The tests check where sign-in leads: field messages, a wrong-credentials dialog, home,
 * child setup or the offline alert, and whether the account was stored.
 */
package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.ellalin.common.ui.dialogfragment.BaseNetworkDialogFragment;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.common.utils.SharedPrefManager;
import com.ellalin.stubs.Server;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbeza.api.ble.FPBLECentralService;
import com.wellevex.selnotra.ui.activity.CWAccountSetupView;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.SignInView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in (SignInView) against the account service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String token;
    private Activity signIn;

    @Before
    public void setUp() throws Exception {
        Server.start();
        token = Screens.account();
        signIn = Robolectric.buildActivity(SignInView.class).setup().get();
    }

    private void submit(String email, String password) {
        ((EditText) signIn.findViewById(com.ellalin.common.R.id.email)).setText(email);
        ((EditText) signIn.findViewById(com.ellalin.common.R.id.password)).setText(password);
        signIn.findViewById(com.ellalin.common.R.id.btn_sign_in).performClick();
    }

    private CharSequence error(int layout) {
        return ((TextInputLayout) signIn.findViewById(layout)).getError();
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirMessages() {
        submit("", "");
        assertEquals(context.getString(R.string.sign_in_email_empty), error(com.ellalin.common.R.id.email_layout));
        assertEquals(context.getString(R.string.sign_in_password_empty), error(com.ellalin.common.R.id.password_layout));

        // With both fields filled, the empty-field messages must be cleared to null; the wrong
        // password is then reported in a dialog, which is waited for.
        submit(Screens.EMAIL, "wrong-password");
        assertNull(error(com.ellalin.common.R.id.email_layout));
        assertNull(error(com.ellalin.common.R.id.password_layout));
        assertTrue(Server.await(() -> Screens.dialogTexts().contains(context.getString(R.string.sign_in_wrong_credentials))));
        // A refused sign-in stores no account and starts no screen.
        assertNull(AccountManagement.getInstance(context).getUserAccount());
        assertNull(Screens.next(signIn));
    }

    @Test
    public void signInKeepsTheTokenAndReachesHomeWithTheChildPhoto() throws Exception {
        // The child is created and given a photo with the test's token before sign-in, so the
        // account already has one when the phone signs in.
        JsonObject child = JsonParser.parseString(Server.call("POST", "children", token, Screens.json("{\"firstName\":\"Mia\"}"))).getAsJsonObject();
        Server.call("PUT", "children/" + child.get("id").getAsString() + "/photo", token, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        submit(Screens.EMAIL, Screens.PASSWORD);
        assertTrue(Server.await(signIn::isFinishing));

        // Success must start HomeView, store the access token, a handheld ID and the child's first
        // name, and start the BLE central service.
        Intent home = shadowOf(signIn).getNextStartedActivity();
        assertEquals(HomeView.class.getName(), home.getComponent().getClassName());
        assertNotNull(AccountManagement.getInstance(context).getUserAccount().getAccessToken());
        assertNotNull(SharedPrefManager.getHandHeldId(context));
        assertEquals("Mia", AccountManagement.getInstance(context).getChild().getFirstName());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FPBLECentralService.class.getName(), service.getComponent().getClassName());

        // A home built from that intent must not finish at once now that the account is stored.
        Activity homeView = Robolectric.buildActivity(HomeView.class, home).setup().get();
        assertFalse(homeView.isFinishing());
    }

    @Test
    public void accountWithoutChildGoesToChildSetup() {
        // The account from setUp has no child, so sign-in leads to child setup instead of home.
        submit(Screens.EMAIL, Screens.PASSWORD);
        assertTrue(Server.await(signIn::isFinishing));
        assertEquals(CWAccountSetupView.class.getName(), Screens.next(signIn));
    }

    @Test
    public void noConnectivityShowsTheOfflineAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the offline dialog must show, the screen stays and no account is
        // stored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit(Screens.EMAIL, Screens.PASSWORD);
        assertTrue(Server.await(() -> ShadowDialog.getLatestDialog() instanceof BaseNetworkDialogFragment));
        assertFalse(signIn.isFinishing());
        assertNull(AccountManagement.getInstance(context).getUserAccount());
    }
}
