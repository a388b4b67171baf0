/*
 * Runs the account flows end to end under Robolectric, starting from the home screen's order menu,
 * in a fixed phone-sized configuration. It covers registration gated by the EULA, login with wrong
 * and right passwords, a password reset through a deep link, logout, and account deletion with the
 * service reachable and out of reach. Before each test, PrintService.use is given a bonus kit and
 * a fresh email is made. The helpers chain activities by hand, taking each started intent and
 * handing results back. Checks wait on PrintOrderMgr's login token and on the latest alert
 * dialog's message.
 */
package com.renvilix.projectlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;


import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.printui.EULAActivity;
import com.renvilix.projectlife.printui.LoginActivity;
import com.renvilix.projectlife.printui.PrintOptionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    private static int counter;
    private String email;

    @Before
    public void service() throws Exception {
        PrintService.use("--bonus-kits", "com.renvilix.projectlife.kit.sunshine");
        // The counter and nanoTime make every test register a new address, so no test meets an
        // account that another test made.
        email = "user" + (++counter) + System.nanoTime() + "@example.com";
    }

    private static PrintOrderMgr mgr() {
        return PrintOrderMgr.getInstance();
    }

    private static LoginActivity openOrder() {
        Intent i = AppHost.clickForIntent(AppHost.startHome(), R.id.menuOrderLinearLayout);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        return AppHost.start(LoginActivity.class, i);
    }

    private void fill(LoginActivity a, int startBtn, String pw) {
        AppHost.tap(a.findViewById(startBtn));
        AppHost.type(a.findViewById(R.id.usernameField), email);
        AppHost.type(a.findViewById(R.id.passwordField), pw);
        AppHost.tap(a.findViewById(R.id.printLoginLoginBtn));
    }

    /** Registers through the EULA screen; accept or decline. */
    private void register(LoginActivity a, boolean accept) {
        fill(a, R.id.printLoginStartRegBtn, "secret");
        // The EULA screen is opened for a result; since each activity here is built separately,
        // its result code is relayed back by hand below.
        Intent eulaIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        EULAActivity eula = AppHost.start(EULAActivity.class, eulaIntent);
        eula.findViewById(accept ? R.id.acceptBtn : R.id.declineBtn).performClick();
        assertTrue(eula.isFinishing());
        shadowOf(a).receiveResult(eulaIntent, shadowOf(eula).getResultCode(), null);
        AppHost.idle();
    }

    /**
     * Binds an ephemeral port and closes the socket on return, so nothing is listening on that
     * port and connections to it are refused.
     */
    private static int closedPort() throws java.io.IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String latestMessage() {
        // Throws if no alert dialog has been shown yet, which is why the waits check for a dialog
        // first.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static PrintOptionsActivity logOut(Activity from) {
        PrintOptionsActivity opts = AppHost.start(PrintOptionsActivity.class, new Intent(from, PrintOptionsActivity.class));
        // The options list only has rows after layout passes, and the row is picked by the email
        // it shows.
        AppHost.relayout(opts);
        AppHost.tapRow(opts.findViewById(R.id.printOptsRecycler), mgr().getLastLoginEmail());
        return opts;
    }

    @Test
    public void accountIsMadeOnlyAfterTheEulaAndAWrongPasswordIsRefused() {
        LoginActivity a = openOrder();
        // Declining must leave a cancelled message and no token; the same screen then registers
        // again and accepts.
        register(a, false);
        assertEquals("Account Creation Cancelled", latestMessage());
        assertNull(mgr().getLoginToken());

        register(a, true);
        AppHost.waitFor(() -> mgr().getLoginToken() != null);
        assertEquals(PrintOptionsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        logOut(a);
        // The positive button of the dialog opened from the email row logs out and clears the
        // token.
        AppHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(mgr().getLoginToken());

        LoginActivity again = openOrder();
        fill(again, R.id.printLoginStartLoginBtn, "wrong");
        // A wrong password sets no token and shows a message containing "not correct".
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && latestMessage().contains("not correct"));
        assertNull(mgr().getLoginToken());

        fill(again, R.id.printLoginStartLoginBtn, "secret");
        AppHost.waitFor(() -> mgr().getLoginToken() != null);
        // the account's bonus kit arrives after login
        AppHost.waitFor(() -> PageBuilder.getInstance().getOwnedCardKitNames().contains("sunshine"));
    }

    @Test
    public void passwordIsResetThroughTheDeepLinkAndTheAccountDeleted() throws Exception {
        LoginActivity a = openOrder();
        register(a, true);
        AppHost.waitFor(() -> mgr().getLoginToken() != null);
        logOut(a);
        AppHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        LoginActivity login = openOrder();
        AppHost.tap(login.findViewById(R.id.printLoginStartLoginBtn));
        AppHost.type(login.findViewById(R.id.usernameField), email);
        AppHost.tap(login.findViewById(R.id.forgotPWBtn));
        // Confirms the reset request; the service is then polled until a link has been issued for
        // this email.
        AppHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> PrintService.resetLink(email) != null);

        // Opening LoginActivity with the link as an ACTION_VIEW intent shows a dialog whose view
        // is the new-password field.
        LoginActivity link = AppHost.start(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(PrintService.resetLink(email))));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("newsecret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> latestMessage().equals("Your password was changed"));

        LoginActivity again = openOrder();
        fill(again, R.id.printLoginStartLoginBtn, "newsecret");
        AppHost.waitFor(() -> mgr().getLoginToken() != null);

        // with the service out of reach the account stays, the screen stays open and says why
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        String service = prefs.getString(PrintOrderMgr.PREF_SERVER_URL, null);
        // commit stores the value before returning, so it is in place when the logout that follows
        // starts.
        prefs.edit().putString(PrintOrderMgr.PREF_SERVER_URL, "http://localhost:" + closedPort()).commit();
        PrintOptionsActivity opts = logOut(again);
        // Neutral then positive is the delete path; against the closed port it must fail with a
        // message while the options screen stays open and the token is kept.
        AppHost.clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        AppHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> latestMessage().contains("can't be reached"));
        assertFalse(opts.isFinishing());
        assertNotNull(mgr().getLoginToken());

        // A null saved value makes putString remove the key, so the preferences return to their
        // state before the test.
        prefs.edit().putString(PrintOrderMgr.PREF_SERVER_URL, service).commit();
        logOut(again);
        AppHost.clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        AppHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> mgr().getLoginToken() == null);
        LoginActivity gone = openOrder();
        fill(gone, R.id.printLoginStartLoginBtn, "newsecret");
        // After deletion, the new password no longer logs in.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && latestMessage().contains("not correct"));
    }

    @Test
    public void privacyPolicyOpensFromTheLoginScreen() {
        LoginActivity a = openOrder();
        AppHost.tap(a.findViewById(R.id.privPolicyBtn));
        Intent next = shadowOf(a).getNextStartedActivity();
        com.renvilix.projectlife.printui.PrivacyPolicyActivity p = AppHost.start(com.renvilix.projectlife.printui.PrivacyPolicyActivity.class, next);
        // The policy is the bundled asset page, loaded into the screen's web view.
        assertEquals("file:///android_asset/files/privacy.html", shadowOf((android.webkit.WebView) p.findViewById(R.id.privwebview)).getLastLoadedUrl());
    }
}
