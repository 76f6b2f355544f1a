/*
 * Shows the drivers a store can assign to one order and sends the chosen assignment to the server.
 * onCreate reads the order id and order number from the launching intent and asks ServerRequest
 * for the available drivers. onSuccess wraps the returned list in CustomDriverAdapter. Tapping a
 * row's assign control stores that driver's name and id in activity fields and calls
 * getAssignDriver, which posts through a Volley queue. On a success flag of 1, a confirmation
 * dialog appears whose OK button returns result code 7 to the caller and closes the screen.
 */
package com.belnero.store.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnero.store.R;
import com.belnero.store.base.MainActivity;
import com.belnero.store.common.Contents;
import com.belnero.store.common.LoginSession;
import com.belnero.store.common.Utility;
import com.belnero.store.database.DBHandle;
import com.belnero.store.model.AssignDriverDetails;
import com.belnero.store.model.AssignDriverList;
import com.belnero.store.service.RequestID;
import com.belnero.store.service.ServerListener;
import com.belnero.store.service.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServerListener so ServerRequest can report the driver-list result back through
 * onSuccess or onFailure.
 */
public class DriverList extends MainActivity implements ServerListener {

    ListView driverAssingListView;
    LoginSession loginSession;
    Utility utility;
    ServerRequest serverRequest;
    DBHandle dbHandle;
    /**
     * orderid is only handed back in the result intent, while orderNo is the value both server
     * calls send as order_id.
     */
    String orderid,orderNo;
    /**
     * Set by the row click handler and read when the confirmation dialog and the result intent are
     * built.
     */
    String driverNames;
    /**
     * Written by getView for each row it draws, and written again by the click handler just before
     * getAssignDriver sends it.
     */
    String driverID;

    /**
     * Static, so the first instance builds one Volley queue and every later instance in the same
     * process reuses it.
     */
    private static RequestQueue queue = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_assign);

        driverAssingListView = (ListView) findViewById(R.id.driverAssignListView);
        serverRequest = ServerRequest.getInstance(this);
        utility = Utility.getInstance(this);
        dbHandle = new DBHandle(this);
        loginSession = LoginSession.getInstance(this);
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
   // The title is passed as HTML so a font tag can colour it black.
   getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Assign Driver</font>"));
        showBackArrow();
        Intent intent = getIntent();
        // Without a connection only an alert is shown and the list stays empty; no retry is
        // scheduled.
        if (intent!=null){
            orderid = intent.getStringExtra("orderid");
            orderNo = intent.getStringExtra("order_no");
            Log.e("order nim", "" + orderNo);
            Log.e("new order",""+orderid);
            if(utility.CheckInternet()){
                Map<String , String> params = new HashMap<>();
                params.put("action","availableDriver");
                // The order number, not the order id, goes in the order_id field of the
                // availableDriver request.
                params.put("order_id",orderNo);
                params.put("store_id",loginSession.getuserid());
                // The progress dialog opened here is closed in onSuccess or onFailure, whichever
                // ServerRequest calls.
                utility.showProgressDialog();
                serverRequest.createRequest(this,params, RequestID.REQUEST_DRIVER_LIST);
                Log.e("new order",""+params);
            }else {
                utility.showAlertDialog("No internet connection!!!");
            }

        }

    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        utility.hideProgressDialog();
        // Only REQUEST_DRIVER_LIST is handled; any other request id just closes the progress
        // dialog.
        switch (requestID){
            case REQUEST_DRIVER_LIST:
                Log.e("TEst", "CASER");
                AssignDriverList assignDriverList = (AssignDriverList) result;
                // A null list leaves the ListView without an adapter, so no rows are shown.
                if (assignDriverList!=null) {
                    ArrayList<AssignDriverDetails> assignDriverDetailsArrayList = assignDriverList.driverDetail;
                    Log.e("detailsArrayList",""+assignDriverDetailsArrayList);
                    // A new adapter is built for each result, so a repeated request replaces the
                    // whole list rather than adding to it.
                    CustomDriverAdapter adapter = new CustomDriverAdapter(this, assignDriverDetailsArrayList);
                    driverAssingListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(error);
    }
    /**
     * Posts the assignOrder request for the driver in driverID with the fixed status "Driver
     * Accepted", using the Volley queue directly rather than ServerRequest. Without a connection
     * it returns with no request and no message. A reply with success 1 shows the confirmation
     * dialog; any other value toasts the server message and finishes the screen.
     */
    public void getAssignDriver() {

        if (utility.CheckInternet()) {
            utility.showProgressDialog();

            // Final so the anonymous StringRequest below can return it from getParams as the POST
            // body.
            final Map<String, String> params = new HashMap<>();
            params.put("action", "assignOrder");
            params.put("status", "Driver Accepted");
            params.put("order_id", orderNo);
            params.put("driver_id",driverID);
            Log.e("Driver Assign",""+params);
            // Posted to Contents.Login_url, with the action field choosing the operation on the
            // server.
            StringRequest postRequest = new StringRequest(Request.Method.POST, Contents.Login_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Get Count orders", "" + response);
                            utility.hideProgressDialog();
                            // A reply that is not JSON or lacks "success" lands in the catch,
                            // which only prints the trace, so the screen stays open with the
                            // progress dialog already hidden.
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                int success = jsonObject.getInt("success");
                                if (success == 1) {
                                    utility.hideProgressDialog();
                                    final AlertDialog.Builder alert = new AlertDialog.Builder(DriverList.this);
                                    View promptView = getLayoutInflater().inflate(R.layout.driver_assigned_dialogue, null);

                                    final TextView driverName = (TextView) promptView.findViewById(R.id.driverName);
                                    final TextView driverNameAssign = (TextView) promptView.findViewById(R.id.driverNameAssign);



                                    driverName.setText(driverNames);
                                    driverNameAssign.setText("Driver"+driverNames+ " has been assigned for this order");

                                    // The inflated layout is used as the dialog's custom title, so
                                    // the dialog has no separate message body.
                                    alert.setCustomTitle(promptView);

                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {

                                            Intent intent = new Intent();
                                            intent.putExtra("orderid",orderid);
                                            // The driver name travels under the key
                                            // "SelectedCuisine", so the caller must read that key
                                            // to get it.
                                            intent.putExtra("SelectedCuisine",driverNames);
                                            // Result code 7 is what the calling activity receives
                                            // in onActivityResult for a successful assignment.
                                            setResult(7, intent);
                                            finish();

                                            dialogInterface.cancel();
                                        }
                                    });

                                    alert.show();

                                } else {

                                    utility.toast(jsonObject.getString("message"));
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP errors only close the progress dialog and print the trace;
                    // the user gets no toast here.
                    utility.hideProgressDialog();
                    error.printStackTrace();
                }
            }
            ) {
                // Volley calls getParams to form-encode the POST body from this map.
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            queue.add(postRequest);
        }
    }

    /**
     * A non-static inner class, so it can write the activity's driverNames and driverID fields and
     * call getAssignDriver directly.
     */
    class CustomDriverAdapter extends BaseAdapter {
        Activity activity;
        ArrayList<AssignDriverDetails> assignDriverDetailsArrayList;
        /**
         * These view references are shared fields overwritten on every getView call, so each one
         * only points at the row being bound at that moment.
         */
        TextView driverName, driverStatus, driverDistance, assign;
        ImageView driverStatusImage;

        public CustomDriverAdapter(Activity activity, ArrayList<AssignDriverDetails> assignDriverDetailsArrayList) {
            this.activity = activity;
            this.assignDriverDetailsArrayList = assignDriverDetailsArrayList;
            Log.e("detailsArrayList",""+assignDriverDetailsArrayList);

        }

        @Override
        public int getCount() {
            Log.e("detailsArrayList",""+assignDriverDetailsArrayList.size());

            // The row count is the list size, so an empty list shows no rows.
            return assignDriverDetailsArrayList.size();
        }


        @Override
        public Object getItem(int position) {
            Log.e("detailsArrayList",""+assignDriverDetailsArrayList.get(position));


            return assignDriverDetailsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an item's id changes if its place in the list
            // changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = activity.getLayoutInflater();
            // Views are recycled: a non-null convertView still carries the text, background and
            // enabled state of the row it showed before, which is why each branch below sets them
            // again.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.assign_driver, null);

            driverName = (TextView) convertView.findViewById(R.id.driverName);
            driverStatus = (TextView) convertView.findViewById(R.id.driverStatus);
            driverStatusImage = (ImageView) convertView.findViewById(R.id.statusIcon);
            assign = (TextView) convertView.findViewById(R.id.assign);
            driverDistance = (TextView) convertView.findViewById(R.id.distance);

            driverName.setText(assignDriverDetailsArrayList.get(position).getDriverName());
            driverDistance.setText(assignDriverDetailsArrayList.get(position).getDriverDistance());
            driverID= assignDriverDetailsArrayList.get(position).getDriverID();

            // The status is matched, ignoring case, against Available, Offline and EndofShift. Any
            // other status leaves the status text, icon, background and enabled state as the
            // recycled view had them.
            if(assignDriverDetailsArrayList.get(position).getDriverStatus().equalsIgnoreCase("Available")){
                driverStatus.setText("Available");
                driverStatusImage.setImageResource(R.drawable.available);
                assign.setBackground(getResources().getDrawable(R.drawable.assign_driver_border));
                // recycled rows may have been disabled for an unavailable driver
                assign.setEnabled(true);
            }
            else if(assignDriverDetailsArrayList.get(position).getDriverStatus().equalsIgnoreCase("Offline")){
                driverStatus.setText("Offline");
                driverStatusImage.setImageResource(R.drawable.offline);
                assign.setBackground(getResources().getDrawable(R.drawable.assign_driver_not));
                // Disabling the assign view stops its click listener from firing, so an offline
                // driver cannot be chosen.
                assign.setEnabled(false);
            }
            else if(assignDriverDetailsArrayList.get(position).getDriverStatus().equalsIgnoreCase("EndofShift")){
                driverStatus.setText("End of Shift");
                driverStatusImage.setImageResource(R.drawable.alert);
                assign.setBackground(getResources().getDrawable(R.drawable.assign_driver_not));
                assign.setEnabled(false);
            }
            // The listener captures the final position and reads the row from the list at click
            // time. The tapped driver's name and id therefore replace whatever getView last wrote
            // into the fields.
            assign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        driverNames=assignDriverDetailsArrayList.get(position).getDriverName();
                        driverID= assignDriverDetailsArrayList.get(position).getDriverID();
                        Log.e("DRIVER ",""+assignDriverDetailsArrayList.get(position).getDriverStatus());
                        getAssignDriver();
                }
            });
            return convertView;
        }
    }
}
