package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.ellalin.common.utils.AccountManagement;
import com.ellalin.stubs.Server;
import com.google.gson.JsonParser;
import com.wellevex.selnotra.ui.activity.CWAccountSetupView;
import com.wellevex.selnotra.ui.activity.PermissionsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account and child setup (CWAccountSetupView) against the account service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before each test; the tests that reach the service depend on it running.
        Server.start();
    }

    /**
     * Fills all three fields even when the account fields are hidden, then taps create.
     */
    private static void submit(Activity setup, String email, String password, String childName) {
        ((EditText) setup.findViewById(com.ellalin.common.R.id.email)).setText(email);
        ((EditText) setup.findViewById(com.ellalin.common.R.id.password)).setText(password);
        ((EditText) setup.findViewById(com.ellalin.common.R.id.child_name)).setText(childName);
        setup.findViewById(com.ellalin.common.R.id.btn_create).performClick();
    }

    private static CharSequence error(Activity setup, int layout) {
        // Null when the layout shows no error.
        return ((TextInputLayout) setup.findViewById(layout)).getError();
    }

    private int childrenOnServer() throws Exception {
        // Needs a stored user account; before sign-up getUserAccount is null, so this is only
        // called after a sign-up.
        String token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
        return JsonParser.parseString(Server.call("GET", "children", token, null)).getAsJsonArray().size();
    }

    @Test
    public void newAccountAndChildAreCreatedThenThePermissionsFollow() throws Exception {
        Activity setup = Robolectric.buildActivity(CWAccountSetupView.class).setup().get();
        assertTrue(setup.findViewById(com.ellalin.common.R.id.account_fields).isShown());
        // The child name has surrounding spaces, and the kept first name is trimmed to Mia.
        submit(setup, Screens.EMAIL, Screens.PASSWORD, " Mia ");
        assertTrue(Server.await(setup::isFinishing));
        assertEquals(PermissionsView.class.getName(), Screens.next(setup));
        assertEquals("Mia", AccountManagement.getInstance(context).getChild().getFirstName());
        // One child at the service after sign-up.
        assertEquals(1, childrenOnServer());

        // Signed in now: the screen asks only for another child.
        Activity childOnly = Robolectric.buildActivity(CWAccountSetupView.class).setup().get();
        assertFalse(childOnly.findViewById(com.ellalin.common.R.id.account_fields).isShown());
        // Empty email and password pass because only the child name is asked for; the second child
        // brings the count to two.
        submit(childOnly, "", "", "Leo");
        assertTrue(Server.await(childOnly::isFinishing));
        assertEquals(2, childrenOnServer());
    }

    @Test
    public void formChecksStopBeforeAnyCall() {
        Activity setup = Robolectric.buildActivity(CWAccountSetupView.class).setup().get();
        // All three fields empty or blank, so each gets its own empty error at once.
        submit(setup, "", "", "  ");
        assertEquals(context.getString(R.string.sign_in_email_empty), error(setup, com.ellalin.common.R.id.email_layout));
        assertEquals(context.getString(R.string.sign_in_password_empty), error(setup, com.ellalin.common.R.id.password_layout));
        assertEquals(context.getString(R.string.account_setup_child_name_empty), error(setup, com.ellalin.common.R.id.child_name_layout));

        // A malformed email with valid password and name: only the email error remains, so earlier
        // errors are cleared on resubmit.
        submit(setup, "not-an-email", Screens.PASSWORD, "Mia");
        assertEquals(context.getString(R.string.sign_in_email_invalid), error(setup, com.ellalin.common.R.id.email_layout));
        assertNull(error(setup, com.ellalin.common.R.id.password_layout));
        assertNull(error(setup, com.ellalin.common.R.id.child_name_layout));
        // No user account was stored, so no sign-up completed.
        assertNull(AccountManagement.getInstance(context).getUserAccount());
    }

    @Test
    public void takenEmailShowsItsMessage() throws Exception {
        // An account exists before this setup submits the upper-case email.
        Screens.account();
        Activity setup = Robolectric.buildActivity(CWAccountSetupView.class).setup().get();
        submit(setup, "PARENT@example.com", "other22", "Leo");
        // The registered-email dialog appears only after the service replies, so the check waits
        // on its text, and the screen stays open.
        assertTrue(Server.await(() -> Screens.dialogTexts().contains(context.getString(R.string.account_setup_email_registered))));
        assertFalse(setup.isFinishing());
    }
}
