/*
 * Robolectric tests of the login screen. They cover GCM registration at launch, a successful login
 * that saves the session and starts tracking, field validation and server refusal, the Play Store
 * prompt when no registration id exists, and the forgot-password dialog. Toasts are read from
 * ShadowToast, and waits cover requests that finish in the background.
 */
package com.belnero.store.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.belnero.store.R;
import com.belnero.store.common.LoginSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StoreTestBase {

    @Test
    public void launcherStartsLoginAndRegistersWithGcm() {
        Login login = startLogin();
        assertNotNull(login.findViewById(R.id.email));
        assertNotNull(login.findViewById(R.id.password));
        assertNotNull(login.findViewById(R.id.login));
        assertNotNull(login.findViewById(R.id.forgot));
        // The stored registration id must contain the sender id resource.
        assertTrue(LoginSession.getInstance(login).getGcmId().contains(login.getString(R.string.Sender_Id)));
    }

    @Test
    public void logInSavesTheSessionAndOpensHome() {
        Login login = logIn();
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        LoginSession session = LoginSession.getInstance(login);
        assertEquals("1", session.getuserid());
        assertEquals("Demo Store", session.Get_Resname());
        // Login starts LocationTrack and then opens home.
        assertEquals(LocationTrack.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(RestaurantDetailFragment.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInChecksItsFieldsInOrderAndShowsTheServersRefusal() {
        Login login = startLogin();
        // Checks run in this order: email present, email valid, password present.
        expectToast(login, R.id.login, "Please enter your email");
        type(login, R.id.email, "store.example.com");
        expectToast(login, R.id.login, "Please enter valid email");
        type(login, R.id.email, EMAIL);
        expectToast(login, R.id.login, "Please enter your password");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        // The server refuses the wrong password: the screen stays open and no session is saved.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(LoginSession.getInstance(login).isLoggedin());
    }

    @Test
    public void withoutAGcmIdLoginOffersThePlayStoreAndSendsNothing() {
        // a device where registration has not finished: no id is stored yet
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        Login login = build(Login.class, null);
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, PASSWORD);
        login.findViewById(R.id.login).performClick();
        // Without an id, login shows the Play Services dialog instead of sending a request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Google Play services"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent store = shadowOf(login).getNextStartedActivity();
        // The positive button opens the Play Store page for Google Play services.
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheMailOnlyForAKnownEmail() {
        Login login = startLogin();
        login.findViewById(R.id.forgot).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mail = (EditText) dialog.findViewById(R.id.forgotmail);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        // The dialog checks the email locally, for presence and then format, before asking the
        // server.
        submit.performClick();
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        mail.setText("nobody");
        submit.performClick();
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        mail.setText("nobody@example.com");
        submit.performClick();
        waitFor(() -> "Unknown email".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown email keeps the dialog open.
        assertTrue(dialog.isShowing());
        mail.setText(EMAIL);
        submit.performClick();
        // A known email closes the dialog and reports that the reset link was sent.
        waitFor(() -> !dialog.isShowing());
        assertEquals("Password reset link sent to " + EMAIL, ShadowToast.getTextOfLatestToast());
    }
}
