/*
 * Robolectric tests of the profile and change-password screens opened from home. Each one fills
 * fields, checks that the validation toasts come in a fixed order, then submits. It then queries
 * the backend through post to confirm that the change was stored and not only displayed.
 */
package com.belnero.store.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belnero.store.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends StoreTestBase {

    @Test
    public void profileIsFilledAndItsUpdateIsKept() throws Exception {
        RestaurantDetailFragment home = openHome();
        home.findViewById(R.id.profileButton).performClick();
        Profile profile = next(home, Profile.class);
        // The profile loads in the background, so the test waits until the name field has text.
        waitFor(() -> text(profile, R.id.firstname).length() > 0);
        // The field with id lastname holds the email, and mobile holds the phone.
        assertEquals(EMAIL, text(profile, R.id.lastname));
        assertEquals("5550100", text(profile, R.id.mobile));

        // Checks run in this order: name, email present, email valid, mobile. Each step fills the
        // earlier fields so only the next check fails.
        type(profile, R.id.firstname, "");
        expectToast(profile, R.id.update, "Please enter your Username");
        type(profile, R.id.firstname, "Corner Shop");
        type(profile, R.id.lastname, "");
        expectToast(profile, R.id.update, "Please enter your EmailAddress");
        type(profile, R.id.lastname, "shop");
        expectToast(profile, R.id.update, "Please enter valid EmailAddress");
        type(profile, R.id.lastname, "shop@example.com");
        type(profile, R.id.mobile, "");
        expectToast(profile, R.id.update, "Please enter your mobile number");
        type(profile, R.id.mobile, "5550999");
        profile.findViewById(R.id.update).performClick();
        // A successful update finishes the screen.
        waitFor(profile::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        // Reads the store details back from the backend.
        JSONObject stored = post("action", "StoreDetail", "user_id", "1");
        assertEquals("Corner Shop", stored.getString("name"));
        assertEquals("shop@example.com", stored.getString("email"));
        assertEquals("5550999", stored.getString("phone"));
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() throws Exception {
        // Change password checks old, new and confirm for being present, then that new matches
        // confirm, before calling the server.
        RestaurantDetailFragment home = openHome();
        home.findViewById(R.id.changePasswordButton).performClick();
        ChangePassword screen = next(home, ChangePassword.class);
        expectToast(screen, R.id.change_password, "Please enter your old password");
        type(screen, R.id.oldpassword, "wrong");
        expectToast(screen, R.id.change_password, "Please enter your new password");
        type(screen, R.id.new_password, "fresh456");
        expectToast(screen, R.id.change_password, "Please enter your confirm password");
        type(screen, R.id.confirm_password, "fresh457");
        expectToast(screen, R.id.change_password, "New password and confirm password doesn't match");
        type(screen, R.id.confirm_password, "fresh456");
        screen.findViewById(R.id.change_password).performClick();
        // The server rejects the wrong old password, and the screen stays open.
        waitFor(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        type(screen, R.id.oldpassword, PASSWORD);
        screen.findViewById(R.id.change_password).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // After the change, login succeeds with the new password (success 1) and fails with the
        // old one (success 0).
        assertEquals(1, post("action", "StoreLogin", "username", EMAIL, "password", "fresh456",
                "device_id", "x", "device_name", "android").getInt("success"));
        assertEquals(0, post("action", "StoreLogin", "username", EMAIL, "password", PASSWORD,
                "device_id", "x", "device_name", "android").getInt("success"));
    }
}
