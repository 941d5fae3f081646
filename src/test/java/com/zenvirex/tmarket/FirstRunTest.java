/*
 * Tests the first screens a user meets after the ads. skipAds launches the ads screen, taps skip
 * and follows the screen it starts, and loginScreen stores English first so that screen is the
 * login. Each test then checks one flow against the server's seed: choosing a language, logging
 * in, the login's refusals, requesting a password reset, and leaving the reset screen. The tests
 * check UserAuth after login and store.resetRequests after a reset request.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zenvirex.tmarket.Activity.AdsActivity;
import com.zenvirex.tmarket.Activity.ForgotPasswordActivity;
import com.zenvirex.tmarket.Activity.LoginActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.ResetPasswordActivity;
import com.zenvirex.tmarket.Activity.SelectLangActivity;
import com.zenvirex.tmarket.Class.UserAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Choosing the language, logging in, the forgotten password, the reset screen's way to the login. */
public class FirstRunTest extends AppTestBase {

    /** Launches the ads screen and follows its skip to the screen it routes to. */
    private Activity skipAds() {
        AdsActivity ads = launch(AdsActivity.class);
        click(ads, R.id.skip_txt);
        return followStarted();
    }

    private LoginActivity loginScreen() {
        UserAuth.setLang("en");
        // The stored language makes skip route past the language screen, which the cast to
        // LoginActivity depends on.
        return (LoginActivity) skipAds();
    }

    @Test
    public void theChosenLanguageIsStoredAndTheLoginOpensInIt() {
        // With no language stored, skip leads to the language screen, so the cast holds.
        SelectLangActivity select = (SelectLangActivity) skipAds();
        click(select, R.id.language_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<android.view.View> rows = rows(dialog.findViewById(R.id.rv));
        assertEquals("English\n", texts(rows.get(0)));
        assertEquals("Arabic\n", texts(rows.get(1)));

        // Row 1 is Arabic, as asserted above; tapping it should close the dialog, store "ar" and
        // restart at the login.
        rows.get(1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("ar", UserAuth.getLang());
        assertTrue(select.isFinishing());
        Activity login = followStarted();
        assertEquals(LoginActivity.class, login.getClass());
        // The login's resource locale shows that it applied the stored language, not the device
        // default.
        assertEquals("ar", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void aSeededUserLogsInAndLandsOnTheMainScreen() {
        LoginActivity login = loginScreen();
        type(login, R.id.mobile_edit, DEALER);
        type(login, R.id.password_edit, "dealer123");
        click(login, R.id.login_btn);
        // The login finishes only once the server's answer arrives on another thread, so the test
        // polls instead of asserting at once.
        waitFor(login::isFinishing);
        assertEquals("token-dealer-1", UserAuth.getUser().accessToken);
        assertEquals("1", UserAuth.getUser().type);

        MainActivity main = (MainActivity) followStarted();
        assertEquals("Sam Dealer", ((TextView) main.findViewById(R.id.usernameTV)).getText().toString());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheLoginScreen() {
        LoginActivity login = loginScreen();
        // The fields are checked in order, so with both empty the mobile's message shows first,
        // and only a filled mobile reveals the password's.
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.enter_mobile), latestToast());
        type(login, R.id.mobile_edit, DEALER);
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.enter_password), latestToast());

        type(login, R.id.password_edit, "dealer999");
        click(login, R.id.login_btn);
        // The wrong-password text comes from the server's reply, so the test waits for that toast;
        // afterwards no user may be stored.
        waitFor(() -> "Wrong password".equals(latestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserAuth.getUser());
    }

    @Test
    public void aResetIsRequestedForAKnownAddressAfterEachCheck() {
        LoginActivity login = loginScreen();
        click(login, R.id.forgot_password_txt);
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) followStarted();

        click(forgot, R.id.send_btn);
        assertEquals(forgot.getString(R.string.enter_email), latestToast());
        type(forgot, R.id.mobile_edit, "dealer-at-example");
        click(forgot, R.id.send_btn);
        // A malformed address is reported in an alert dialog, not a toast.
        assertEquals(forgot.getString(R.string.not_vaild), latestAlert());
        type(forgot, R.id.mobile_edit, "nobody@example.com");
        click(forgot, R.id.send_btn);
        // An unknown address passes the local checks but is refused by the server; the screen
        // stays open and the store records no request.
        waitFor(() -> "This e-mail is not registered".equals(latestToast()));
        assertFalse(forgot.isFinishing());
        assertTrue(store.resetRequests.isEmpty());

        type(forgot, R.id.mobile_edit, "dealer@example.com");
        click(forgot, R.id.send_btn);
        waitFor(forgot::isFinishing);
        assertEquals(1, store.resetRequests.size());
        Map<String, Object> request = store.resetRequests.get(0);
        assertEquals("dealer@example.com", request.get("email"));
        // user_id 1 is the seed dealer's id, the same id the dealer's orders carry.
        assertEquals(1, request.get("user_id"));
    }

    @Test
    public void theResetScreenLeadsToTheLogin() {
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class);
        click(reset, R.id.send_btn);
        assertEquals(LoginActivity.class, followStarted().getClass());
    }
}
