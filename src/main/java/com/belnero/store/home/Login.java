/*
 * Signs a store user in and handles forgot-password requests, both through ServerRequest with this
 * activity as listener. A push registration id is read from LoginSession. While it is empty, a
 * GetGCMId task registers with Google Cloud Messaging in the background and saves the result, and
 * no login is sent until an id exists. A successful login saves the user id and name, starts
 * LocationTrack and moves to RestaurantDetailFragment. The forgot-password path shows a dialog
 * whose submit sends the email and whose success closes it.
 */
package com.belnero.store.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnero.store.R;
import com.belnero.store.common.LoginSession;
import com.belnero.store.common.Utility;
import com.belnero.store.model.LoginDetails;
import com.belnero.store.service.RequestID;
import com.belnero.store.service.ServerListener;
import com.belnero.store.service.ServerRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.rampo.updatechecker.UpdateChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Login extends Activity implements ServerListener {

    EditText emailEditText,passwordEditText;
    /**
     * Hold the trimmed inputs captured at the moment the login button is tapped.
     */
    String getEmail,getPassword;
    Button loginButton;
    UpdateChecker updateChecker;
    LoginSession loginSession;
    Utility utility;
    ServerRequest serverRequest;
    GoogleCloudMessaging gcm;
    /**
     * Starts as the stored id and is replaced by the background registration; the login button and
     * onResume check whether it is empty.
     */
    String regid;
    Dialog dialog;
    TextView forgotPasswordButton;
    /**
     * Holds the forgot-password field text exactly as typed, without trimming.
     */
    String getForgotmail;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        emailEditText = (EditText) findViewById(R.id.email);
        passwordEditText = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login);
        forgotPasswordButton = (TextView) findViewById(R.id.forgot);
        loginSession = LoginSession.getInstance(this);
        utility = Utility.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);
        gcm = GoogleCloudMessaging.getInstance(this);
        // UpdateChecker is started once for each creation of this activity.
        updateChecker = new UpdateChecker(this);
        updateChecker.start();

        regid = loginSession.getGcmId();
        Log.e("GCm Registration id", "Your Registration id is :" + regid);

        // An empty stored id starts registration straight away so the id can be ready before the
        // user taps login.
        if (regid.isEmpty()) {
            new GetGCMId().execute();
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getEmail = emailEditText.getText().toString().trim();
                getPassword = passwordEditText.getText().toString().trim();
                // The device id sent to the server is read again from the session at tap time, so
                // it is the value GetGCMId saved rather than the regid field itself.
                String gcmid = loginSession.getGcmId();

                // Checks run in order and the first failure stops the rest. A missing registration
                // id hands off to utility.Connect_playstore. An empty email, an invalid email or
                // an empty password each give a toast. With valid input but no connection, only an
                // alert is shown.
                if (regid.isEmpty()) {
                    utility.Connect_playstore();
                }
                else if (getEmail.isEmpty()) {
                    utility.toast("Please enter your email");
                } else if (!utility.validEmail(getEmail)) {
                    utility.toast("Please enter valid email");
                } else if (getPassword.equals("")) {
                    utility.toast("Please enter your password");
                } else {
                    if (utility.CheckInternet()) {
                        Map<String,String> params = new HashMap<>();
                        params.put("action","StoreLogin");
                        params.put("username",getEmail);
                        params.put("password",getPassword);
                        params.put("device_id",gcmid);
                        params.put("device_name","android");
                        utility.showProgressDialog();
                        serverRequest.createRequest(Login.this,params, RequestID.REQ_LOGIN);
                    }else {
                        utility.showAlertDialog("No Internet Connection!!!");
                    }
                }
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh dialog is built on every tap and kept in the field so onSuccess can
                // close it after the server answers.
                dialog = new Dialog(Login.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.forgot_password);
                dialog.show();

                final EditText forgotmail = (EditText) dialog.findViewById(R.id.forgotmail);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                Button submitButton = (Button) dialog.findViewById(R.id.submit);

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the login fields this value is not trimmed, so surrounding spaces
                        // reach validEmail and the server.
                        getForgotmail = forgotmail.getText().toString();
                        Log.e("forgot mail is :", getForgotmail);

                        if (getForgotmail.isEmpty()) {
                            utility.toast("Please enter your email");
                        } else if (!utility.validEmail(getForgotmail)) {
                            utility.toast("Please enter valid email");
                        } else {

                            if (utility.CheckInternet()) {
                                Map<String,String> params = new HashMap<>();
                                params.put("action","forgotmail");
                                params.put("forgetemail",getForgotmail);
                                utility.showProgressDialog();
                                serverRequest.createRequest(Login.this,params, RequestID.REQ_FORGOT_PASSWORD);
                            }else {
                                utility.showAlertDialog("No Internet Connection!!!");
                            }
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
        });
    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        utility.hideProgressDialog();
        switch (requestID){
            case REQ_LOGIN:
                // The cast relies on ServerRequest delivering a LoginDetails object for REQ_LOGIN.
                LoginDetails loginDetails = (LoginDetails) result;
                utility.toast(loginDetails.getMessage());
                Log.e("owner id",""+loginDetails.getUserid());
                // The user id saved here is what DriverList and Profile later read back through
                // LoginSession.getuserid.
                loginSession.Save_userid(loginDetails.getUserid(),loginDetails.getResName());
                startService(new Intent(this,LocationTrack.class));
                Intent intent = new Intent(this,RestaurantDetailFragment.class);
                startActivity(intent);
                // finish removes the login screen, so pressing back on the next screen does not
                // return to it.
                finish();
                break;
            case REQ_FORGOT_PASSWORD:
                utility.toast(result.toString());
                // The forgot-password dialog closes only on success; on failure it stays open and
                // only a toast is shown.
                dialog.cancel();
                break;
        }
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(error);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and each time the screen returns. While no id is
        // stored, registration is tried again on each of those occasions.
        if (regid.isEmpty()) {
            new GetGCMId().execute();
        }
    }

    public class GetGCMId extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(Login.this);
            }
            try {
                // The blocking GCM register call runs here, off the main thread. On IOException
                // the regid field and the stored id stay as they were, so a later onResume tries
                // again.
                regid = gcm.register(getResources().getString(R.string.Sender_Id));
                Log.e("GCm Registration id", "Your Registration id is :" + regid);
                loginSession.SaveGcmId(regid);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null because the id is passed back through the regid field and LoginSession,
            // not through the task result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

        }
    }
}
