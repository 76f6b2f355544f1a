/*
 * Lets the signed-in user change their password. The button handler checks the three fields in
 * order, and it sends a "changePassword" request with the stored user id and a progress dialog
 * only when old, new and confirmation are all filled, new equals confirmation and the device is
 * online. The server's answer comes back through onSuccess or onFailure, and both hide that
 * dialog. Success shows the returned message and closes the screen, while failure shows the error
 * and leaves the form for another try.
 */
package com.belnero.store.home;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnero.store.R;
import com.belnero.store.common.LoginSession;
import com.belnero.store.common.Utility;
import com.belnero.store.service.RequestID;
import com.belnero.store.service.ServerListener;
import com.belnero.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangePassword extends ActionBarActivity implements ServerListener {
    EditText currentPasswordET, newPasswordET, confirmPasswordET;
 Button Change_password;
    ServerRequest serverRequest;
    Utility utility;
    LoginSession loginSession;
    String userid, oldPassword, newPassword, confirmPassword;

    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        currentPasswordET = (EditText) findViewById(R.id.oldpassword);
        newPasswordET = (EditText) findViewById(R.id.new_password);
        confirmPasswordET = (EditText) findViewById(R.id.confirm_password);
        Change_password = (Button) findViewById(R.id.change_password);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Change Password</font>"));
        utility = Utility.getInstance(this);
        loginSession = LoginSession.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);
        // The user id is read once here, so every request from this screen uses the id that was
        // stored when it opened.
        userid = loginSession.getuserid();


        Change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed before checking, so a field holding only spaces counts as
                // empty, "abc " matches "abc" below, and the trimmed text is what gets sent.
                oldPassword = currentPasswordET.getText().toString().trim();
                newPassword = newPasswordET.getText().toString().trim();
                confirmPassword = confirmPasswordET.getText().toString().trim();
                // Checks run in this fixed order and stop at the first failure, so the user sees
                // one message at a time: old, new, confirmation, then mismatch.
                if (!oldPassword.equals("")) {
                    if (!newPassword.equals("")) {
                        if (!confirmPassword.equals("")) {
                            if (newPassword.equals(confirmPassword)) {
                                // Connectivity is checked only after all input passes, so an
                                // offline user still gets the validation messages first.
                                if (utility.CheckInternet()){
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("action", "changePassword");
                                params.put("userid", userid);
                                params.put("oldpassword", oldPassword);
                                params.put("newpassword", newPassword);
                                // The dialog is shown before the request so that whichever of
                                // onSuccess or onFailure runs has one to hide.
                                utility.showProgressDialog();
                                serverRequest.createRequest(ChangePassword.this, params, RequestID.REQ_CHANGE_PASSWORD);
                            }
                                else {
                                    utility.showAlertDialog("No internet connection!!!");
                                }
                            } else {
                                utility.toast("New password and confirm password doesn't match");
                            }
                        } else {
                            utility.toast("Please enter your confirm password");
                        }
                    } else {
                        utility.toast("Please enter your new password");
                    }
                } else {
                    utility.toast("Please enter your old password");
                }
            }
        });
    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        utility.hideProgressDialog();
        switch (requestID) {
            case REQ_CHANGE_PASSWORD:
                // The server's result is shown as it is through toString, and then the activity
                // closes because the change is complete.
                utility.toast(result.toString());
                finish();
                break;

        }
    }

    /**
     * The screen stays open with the typed values, so the user can correct them and send again.
     */
    @Override
    public void onFailure(String error, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(error);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                // The slide animation is set right after finish so the screen leaves to the right,
                // the same way the back button below does.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


}
