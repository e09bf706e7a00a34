package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellalin.api.EllalinApi;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.pojos.Child;
import com.ellalin.stubs.Server;
import com.wellevex.selnotra.ui.activity.interfaces.ICWAccountSetupView;
import com.wellevex.selnotra.ui.presenter.CWAccountSetupPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Account and child setup (CWAccountSetupPresenter) against the account service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SetupView view = new SetupView();

    /** Records what the presenter shows. */
    static class SetupView implements ICWAccountSetupView {
        String emailError, passwordError, childNameError, alert;
        Boolean accountFields;
        boolean onBoarding;

        @Override public void showLocationPermissionOnBoardingScreen() { onBoarding = true; }
        @Override public void showAccountFields(boolean show) { accountFields = show; }
        @Override public void showChildNameError(String error) { childNameError = error; }
        @Override public void showEmailError(String error) { emailError = error; }
        @Override public void showPasswordError(String error) { passwordError = error; }
        @Override public void showSignInError(String message) { alert = message; }
        @Override public void showProgressBar(boolean show) { }
    }

    @Before
    public void setUp() throws Exception {
        Server.start();
    }

    private List<Child> childrenOnServer() {
        List<Child> children = new ArrayList<>();
        boolean[] answered = {false};
        EllalinApi.getChildrenList(new Callback<ArrayList<Child>>() {
            @Override public void onResponse(Call<ArrayList<Child>> call, Response<ArrayList<Child>> response) {
                children.addAll(response.body());
                answered[0] = true;
            }
            @Override public void onFailure(Call<ArrayList<Child>> call, Throwable t) { }
        }, AccountManagement.getInstance(context).getUserAccount().getAccessToken());
        assertTrue(Server.await(() -> answered[0]));
        return children;
    }

    @Test
    public void newAccountAndChildAreCreatedThenOnboardingFollows() {
        CWAccountSetupPresenter presenter = new CWAccountSetupPresenter(view);
        presenter.onViewCreated();
        assertTrue(view.accountFields);

        presenter.setUp("parent@example.com", "secret1", " Mia ");
        assertTrue(Server.await(() -> view.onBoarding));

        assertEquals("Mia", AccountManagement.getInstance(context).getChild().getFirstName());
        List<Child> children = childrenOnServer();
        assertEquals(1, children.size());
        assertEquals("Mia", children.get(0).getFirstName());

        // Signed in now: a second setup only adds a child.
        SetupView again = new SetupView();
        CWAccountSetupPresenter childOnly = new CWAccountSetupPresenter(again);
        childOnly.onViewCreated();
        assertFalse(again.accountFields);
        childOnly.setUp("", "", "Leo");
        assertTrue(Server.await(() -> again.onBoarding));
        assertEquals(2, childrenOnServer().size());
    }

    @Test
    public void formChecksStopBeforeAnyCall() {
        CWAccountSetupPresenter presenter = new CWAccountSetupPresenter(view);
        presenter.setUp("", "", "  ");
        assertEquals(context.getString(R.string.sign_in_email_empty), view.emailError);
        assertEquals(context.getString(R.string.sign_in_password_empty), view.passwordError);
        assertEquals(context.getString(R.string.account_setup_child_name_empty), view.childNameError);

        presenter.setUp("not-an-email", "secret1", "Mia");
        assertEquals(context.getString(R.string.sign_in_email_invalid), view.emailError);
        assertNull(view.passwordError);
        assertNull(view.childNameError);
        assertNull(AccountManagement.getInstance(context).getUserAccount());
    }

    @Test
    public void takenEmailShowsItsMessage() {
        new CWAccountSetupPresenter(view).setUp("parent@example.com", "secret1", "Mia");
        assertTrue(Server.await(() -> view.onBoarding));
        AccountManagement.getInstance(context).setUserAccount(null);

        SetupView second = new SetupView();
        new CWAccountSetupPresenter(second).setUp("PARENT@example.com", "other22", "Leo");
        assertTrue(Server.await(() -> second.alert != null));
        assertEquals(context.getString(R.string.account_setup_email_registered), second.alert);
        assertFalse(second.onBoarding);
    }
}
