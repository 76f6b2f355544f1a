/*
 * Loads the signed-in store's name, email and mobile number from the server and lets the user edit
 * and resend them. onCreate sends StoreDetail with the session user id, and onSuccess fills the
 * three fields. The update button checks the fields and sends EditStoreDetail, after which the
 * screen closes. Both requests go through ServerRequest with this activity as listener.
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
import com.belnero.store.model.ProfileDetails;
import com.belnero.store.service.RequestID;
import com.belnero.store.service.ServerListener;
import com.belnero.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class Profile extends ActionBarActivity implements ServerListener {

    EditText nameET, emailET, mobileNumberET;
    Button updateProfile;
    Utility utility;
    ServerRequest serverRequest;
    LoginSession loginSession;
    /**
     * Hold the trimmed field values taken when update is tapped.
     */
    String name, email, mobileNumber;
    ImageView back;
    /**
     * Read once in onCreate and reused for both the load request and the update request.
     */
    String userid;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_update);

        nameET = (EditText) findViewById(R.id.firstname);
        // The email input is the view with id lastname.
        emailET = (EditText) findViewById(R.id.lastname);
        mobileNumberET = (EditText) findViewById(R.id.mobile);
        updateProfile = (Button) findViewById(R.id.update);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // Enables the up arrow, whose tap arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Profile </font>"));

        utility = Utility.getInstance(this);
        loginSession = LoginSession.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);

        userid = loginSession.getuserid();

        // Without a connection only an alert is shown; the fields stay empty but can still be
        // filled and submitted.
        if(utility.CheckInternet()){
            Map<String,String> params = new HashMap<>();
            params.put("action","StoreDetail");
            params.put("user_id",userid);
            utility.showProgressDialog();
            serverRequest.createRequest(this,params,RequestID.REQ_GET_PROFILE);
        }else{
            utility.showAlertDialog("No internet connection!!!");
        }

        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameET.getText().toString().trim();
                email = emailET.getText().toString().trim();
                mobileNumber = mobileNumberET.getText().toString().trim();

                // Checks run in order: name present, email present, email valid, mobile present,
                // then connection. The first failing check gives its message and nothing is sent.
                if (!name.equals("")) {
                    if (!email.equals("")) {
                        if (utility.validEmail(email)) {
                            if (!mobileNumber.equals("")) {
                                if (utility.CheckInternet()) {
                                    Map<String,String> params = new HashMap<>();
                                    params.put("action", "EditStoreDetail");
                                    params.put("user_id",userid);
                                    params.put("name", name);
                                    params.put("email", email);
                                    params.put("phone", mobileNumber);
                                    utility.showProgressDialog();
                                    // All three values are sent together, so untouched fields are
                                    // resent as they were loaded.
                                    serverRequest.createRequest(Profile.this,params,RequestID.REQ_UPDATE_PROFILE);
                                } else {
                                    utility.showAlertDialog("No internet connection!!!");
                                }
                            } else {
                                utility.toast("Please enter your mobile number");
                            }
                        } else {
                            utility.toast("Please enter valid EmailAddress");
                        }
                    } else {
                        utility.toast("Please enter your EmailAddress");
                    }
                } else {
                    utility.toast("Please enter your Username");
                }
            }
        });

    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        utility.hideProgressDialog();
        switch (requestID){
            case REQ_UPDATE_PROFILE:
                // The server's reply is shown through toString, then finish closes the screen
                // after a successful update.
                utility.toast(result.toString());
                finish();
                break;
            case REQ_GET_PROFILE:
                ProfileDetails profileDetails = (ProfileDetails) result;
                // Filling the fields here overwrites anything the user typed before the load
                // answered.
                nameET.setText(profileDetails.getCusName());
                emailET.setText(profileDetails.getCusEmail());
                mobileNumberET.setText(profileDetails.getCusMoblie());
                break;
        }
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(error);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The slide animation is set after finish so closing from the up arrow uses the same
            // transition as the back key.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Applies the same slide-out animation as the up arrow.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
