/*
 * Runs the store owner's main screen: an activity whose frame shows one of two nested list
 * fragments, New Orders or Processing Orders, picked by a radio-button tab bar, with a side drawer
 * for profile, password and logout. Each fragment requests its list through ServerRequest in
 * onCreateView, gets the reply in its ServerListener callbacks and fills a ListView through its
 * own BaseAdapter. Tapping a row opens another screen for a result, and result codes 1 and 7 that
 * reach the activity rebuild the matching fragment. The activity and both fragments reload on
 * local "com.update.ui" broadcasts. Tab counts come from a Volley POST on every resume, while the
 * action-bar badge shows the count the New Orders fragment saves in CountPreferences and then
 * reads back after invalidateOptionsMenu.
 */
package com.belnero.store.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnero.store.R;
import com.belnero.store.common.Contents;
import com.belnero.store.common.CountPreferences;
import com.belnero.store.common.LoginSession;
import com.belnero.store.common.Utility;
import com.belnero.store.database.DBHandle;
import com.belnero.store.model.NewOrderDetails;
import com.belnero.store.model.NewOrderList;
import com.belnero.store.model.OrderStatusChange;
import com.belnero.store.model.ProcessingOrderDetails;
import com.belnero.store.model.ProcessingOrderList;
import com.belnero.store.service.RequestID;
import com.belnero.store.service.ServerListener;
import com.belnero.store.service.ServerRequest;
import com.rampo.updatechecker.UpdateChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Despite its name this is an activity, and it is the ServerListener only for the logout request;
 * the list requests report to the nested fragments instead. It is also the click listener for the
 * three drawer entries, which onClick tells apart by view id.
 */
public class RestaurantDetailFragment extends ActionBarActivity implements ServerListener,View.OnClickListener {

    RadioGroup tabRadioGroup;
    RadioButton newOrderTab;
    RadioButton processingOrderTab;
    TextView counttv;
    /**
     * Static, so one Volley queue is built by the first instance and reused by later instances in
     * the same process; getTotalCount is its only user here.
     */
    private static  RequestQueue queue = null;
    LoginSession loginsession;
    String resid, resname;
    /**
     * True between onResume and onPause, and reset again in onDestroy.
     */
    boolean isinFG = false;
    Utility utility;
    ServerRequest serverRequest;
    UpdateChecker updateChecker;
    BroadcastReceiver broadcastReceiver;
    /**
     * Assigned anew by CheckCount and onPrepareOptionsMenu. onBackPressed and the logout success
     * path call ClearCount on whatever instance it holds at that moment.
     */
    CountPreferences countPreferences;
    /**
     * The last badge count read from CountPreferences; the badge is set from this value in
     * CheckCount.
     */
    int newOrderCount;
    Fragment fragment = null;
    RelativeLayout cart_layout;
    DrawerLayout drawerLayout;
    LinearLayout leftDrawerMenu,loginLayout;
    TextView profileButton,changePasswordButton,logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restaurant_detail_fragment);

        tabRadioGroup=(RadioGroup)findViewById(R.id.tab_radio);
        newOrderTab=(RadioButton)findViewById(R.id.new_order_button);
        processingOrderTab=(RadioButton)findViewById(R.id.processing_order_button);


        //DrawerLayout Section
        drawerLayout=(DrawerLayout)findViewById(R.id.drawerLayout);
        leftDrawerMenu=(LinearLayout)findViewById(R.id.leftDrawer);
        loginLayout=(LinearLayout)findViewById(R.id.loginLayout);
        profileButton=(TextView)findViewById(R.id.profileButton);
        changePasswordButton=(TextView)findViewById(R.id.changePasswordButton);
        logoutButton=(TextView)findViewById(R.id.logoutButton);

        // Session, utility and request helpers are obtained through getInstance here, whereas the
        // nested fragments build their own LoginSession and Utility with constructors.
        loginsession=LoginSession.getInstance(this);
        utility=Utility.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);

        // The update checker is started on every creation of this activity, including re-creation
        // after a configuration change.
        updateChecker = new UpdateChecker(this);
        updateChecker.start();

        profileButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Creates the shared queue only when no earlier instance has already done so.
        if (queue == null) {
                queue = Volley.newRequestQueue(this);
        }

        // The tracking service is started on every creation; it is stopped only by the drawer's
        // logout OK path in Logout_Dialog.
        startService(new Intent(this,LocationTrack.class));
        Log.e("GCM id",loginsession.getGcmId());

        // Swaps the standard action bar for a custom view: DISPLAY_SHOW_CUSTOM as the only option
        // hides the title and home icon, so the drawer is toggled by the btn_slide image in the
        // custom layout.
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        // Enable custom view
        View mActionBarView = getLayoutInflater().inflate(R.layout.actionbar_icon_custom, null);
        actionBar.setCustomView(mActionBarView);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ImageView ic_drawer=(ImageView)mActionBarView.findViewById(R.id.btn_slide);
        ImageView appicon=(ImageView)mActionBarView.findViewById(R.id.app_icon);
        TextView actionbarTitle=(TextView)mActionBarView.findViewById(R.id.actionbarTitle);
        // The badge view that CheckCount shows or hides; it lives inside the custom action bar
        // view rather than in the menu.
        counttv=(TextView)mActionBarView.findViewById(R.id.count);

        appicon.setVisibility(View.GONE);
        actionbarTitle.setText(loginsession.Get_Resname());

        // Acts as a toggle: one tap opens a closed drawer, the next tap on the same icon closes
        // it.
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawerLayout.isDrawerOpen(leftDrawerMenu)){

                    drawerLayout.closeDrawer(leftDrawerMenu);

                }else{

                    drawerLayout.openDrawer(leftDrawerMenu);

                }

            }
        });

        Log.e("", loginsession.Get_Resname());
        // this is the default fragment when Application is started
        if(utility.CheckInternet()) {
            if (fragment == null) {

                NewOrderFragments new_Order_Fragment = new NewOrderFragments();
                // invalidateOptionsMenu after a New Orders swap leads to onPrepareOptionsMenu,
                // which redraws the badge from the stored count.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new_Order_Fragment).commit();
                invalidateOptionsMenu();
            }
        }else{

            utility.showAlertDialog("No internet connection!!!");

        }

        // This is triggered by a "com.update.ui" broadcast whose "update" extra is true. It
        // rebuilds the New Orders fragment; while Processing Orders is checked, it checks the New
        // Orders tab, whose listener does that. A broadcast without the extra, or with false,
        // does nothing.
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("update", false)) {
                    if (processingOrderTab.isChecked()) {
                        newOrderTab.setChecked(true);
                    } else if(utility.CheckInternet()) {
                        NewOrderFragments new_Order_Fragment = new NewOrderFragments();
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                                .replace(R.id.frame_layout, new_Order_Fragment).commit();
                        invalidateOptionsMenu();
                    }else{
                        utility.showAlertDialog("No internet connection!!!");
                    }
                }


            }
        };



        // Every tab change builds a fresh fragment, so its onCreateView requests the list from the
        // server again; no fragment instance is reused.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The enter and exit animations mirror each other: New Orders slides in from the
                // left, Processing Orders from the right.
                switch (checkedId) {
                    case R.id.new_order_button:
                        if(utility.CheckInternet()) {
                            NewOrderFragments new_Order_Fragment = new NewOrderFragments();
                            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                                    .replace(R.id.frame_layout, new_Order_Fragment).commit();
                            invalidateOptionsMenu();
                        }else{

                            utility.showAlertDialog("No internet connection!!!");

                        }

                        break;
                    // Unlike the New Orders case, this branch does not invalidate the options
                    // menu, so the badge keeps its last value.
                    case R.id.processing_order_button:
                        if(utility.CheckInternet()) {
                            ProcessingOrderFragments processing_Order_fragment = new ProcessingOrderFragments();
                            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.frame_layout, processing_Order_fragment).commit();
                        }else{

                            utility.showAlertDialog("No internet connection!!!");

                        }

                        break;

                }
            }
        });


    }

    @Override
    public void onClick(View view) {

        // Profile and password screens need a connection; when it is missing only a toast is shown
        // and the drawer stays open.
        switch (view.getId()) {

            case R.id.profileButton:
                if(utility.CheckInternet()){
                    drawerLayout.closeDrawer(leftDrawerMenu);
                    // The application context is used to start these screens; they are started
                    // without a request code, so no result comes back here.
                    Intent profile=new Intent(getApplicationContext(),Profile.class);
                    startActivity(profile);
                }else{
                    utility.toast("No internet Connection!!!");
                }
                break;

            case R.id.changePasswordButton:
                if(utility.CheckInternet()){
                    drawerLayout.closeDrawer(leftDrawerMenu);
                    Intent changePassword=new Intent(getApplicationContext(),ChangePassword.class);
                    startActivity(changePassword);
                }else{
                    utility.toast("No internet Connection!!!");
                }
                break;
            // The dialog is not modal in code: show() returns at once, so tracking stops only
            // when the user picks OK.
            case R.id.logoutButton:
                drawerLayout.closeDrawer(leftDrawerMenu);
                Logout_Dialog(true);

                break;

        }

    }

    /**
     * Reads the stored new-order count and drives the badge: 5 shows the badge with "5", while 0
     * or a negative value hides it with INVISIBLE, which keeps its space in the layout.
     */
    public void CheckCount() {

        countPreferences = new CountPreferences(this);
        newOrderCount = countPreferences.Get_Count();
        if(newOrderCount > 0) {

            counttv.setVisibility(View.VISIBLE);
            counttv.setText(String.valueOf(newOrderCount));

        }else{

            counttv.setVisibility(View.INVISIBLE);

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isinFG=false;
    }

    /**
     * Registers the activity's update receiver and asks the server for both tab counts on every
     * return to the foreground, so the labels are refreshed after any other screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isinFG=true;
        // LocalBroadcastManager only delivers broadcasts sent through it inside this app, so
        // "com.update.ui" must be sent locally to reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.update.ui"));
        getTotalCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver is removed here, on stop, not in onPause, so broadcasts are still handled
        // while the activity is paused but visible.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isinFG=false;
    }

    /**
     * Runs after each invalidateOptionsMenu call, which is how the New Orders fragment's saved
     * count reaches the badge; CheckCount reads the count again on its own.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        countPreferences = new CountPreferences(this);

        newOrderCount = countPreferences.Get_Count();
        CheckCount();
        return super.onPrepareOptionsMenu(menu);


    }

    /**
     * Item ids handled in onOptionsItemSelected (Refresh, completed_order, Logout) come from this
     * logout_menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                drawerLayout.openDrawer(leftDrawerMenu);
                break;

            // Refresh rebuilds whichever tab is checked, with the same code as the tab listener;
            // if no tab is checked the inner switch matches nothing.
            case R.id.Refresh:
                switch (tabRadioGroup.getCheckedRadioButtonId()) {
                    case R.id.new_order_button:
                        if(utility.CheckInternet()) {
                            NewOrderFragments new_Order_Fragment = new NewOrderFragments();
                            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                                    .replace(R.id.frame_layout, new_Order_Fragment).commit();
                            invalidateOptionsMenu();
                        }else{

                            utility.showAlertDialog("No internet connection!!!");

                        }

                        break;
                    case R.id.processing_order_button:
                        if(utility.CheckInternet()) {
                            ProcessingOrderFragments processing_Order_fragment = new ProcessingOrderFragments();
                            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.frame_layout, processing_Order_fragment).commit();
                        }else{

                            utility.showAlertDialog("No internet connection!!!");

                        }

                        break;

                }
                break;

            // Passes the resid and resname fields as extras, holding whatever values they have at
            // that moment.
            case R.id.completed_order:
                Intent intent = new Intent(this, CompletedOrder.class);
                intent.putExtra("resid",resid);
                intent.putExtra("resname",resname);
                startActivity(intent);
                break;

            // Logout from the menu passes false, so the tracking service keeps running and
            // loginLayout is left as it is; only the drawer entry passes true.
            case R.id.Logout:
                Log.e("Checking button", "Checking button is working");
                Logout_Dialog(false);
                break;


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches both tab counts with a form POST to Contents.Login_url, using action "orderCount"
     * and the logged-in user's id under the key "resid". A reply such as
     * {"success":1,"pendingCount":"3","processCount":"2"} relabels the tabs "New Orders(3)" and
     * "Processing Orders(2)".
     */
    public void getTotalCount() {

        // The dialog is hidden at the start of onResponse, before the JSON is parsed, so a reply
        // that fails to parse still clears it.
        utility.showProgressDialog();
        String owner_id = loginsession.getuserid();

        // Local variable captured by the anonymous request below; getParams returns this same map
        // when Volley builds the body.
        Map<String,String> getCountParam=new HashMap<String, String>();
        getCountParam.put("action","orderCount");
        getCountParam.put("resid",owner_id);
        Log.e("",""+getCountParam);
        StringRequest postRequest=new StringRequest(Request.Method.POST, Contents.Login_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Get Count orders", "" + response);
                utility.hideProgressDialog();
                try {

                    JSONObject jsonObject=new JSONObject(response);
                    int success=jsonObject.getInt("success");

                    // Only success == 1 changes the labels; any other value leaves the previous
                    // counts on the tabs.
                    if(success==1){
                        utility.hideProgressDialog();
                        String New_order_count=jsonObject.getString("pendingCount");
                        String Processing_order_count=jsonObject.getString("processCount");

                        // getString also accepts numeric JSON values and returns them as text, so
                        // the counts are shown as the server sends them.
                        newOrderTab.setText("New Orders("+New_order_count+")");
                        processingOrderTab.setText("Processing Orders("+Processing_order_count+")");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network or server error the stack trace is printed and the tab labels are left
            // unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }){

            // Volley calls getParams for POST requests and form-encodes the returned map into the
            // request body.
            @Override
            protected Map<String, String> getParams() {
                return getCountParam;
            }
        };

            // Adding the request to the queue starts it asynchronously; the labels change later,
            // on the main thread, in onResponse.
            queue.add(postRequest);
    }

    //Logout Dialog
    public void Logout_Dialog(final boolean stopTracking) {
        // Only the OK button calls Logout, and stops tracking when the drawer asked for it.
        // Cancel just closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("Are you sure want to logout?");
        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.caution);
        // Setting OK Button

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // The dialog is dismissed before anything else runs, so the logout request's progress
            // dialog is the next thing shown.
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                // Tracking stops and loginLayout is shown as soon as OK is picked, before Logout()
                // checks the connection, so with no connection the service stays stopped while the
                // session remains.
                if (stopTracking) {
                    loginLayout.setVisibility(View.VISIBLE);
                    stopService(new Intent(RestaurantDetailFragment.this,LocationTrack.class));
                }
                // Logout() only sends the request; the session is cleared in onSuccess once the
                // server answers.
                Logout();

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });

        alertDialog.show();

    }

    /**
     * Looks only at the result code, not the request code. The support library passes results of
     * fragment-started activities through here first, then on to the fragment. Code 1 rebuilds New
     * Orders, 7 rebuilds Processing Orders, any other code changes nothing. The checked tab is not
     * changed in either case.
     */
    @Override
    protected void onActivityResult(int resquest, int result, Intent intent) {
        super.onActivityResult(resquest, result, intent);
        Log.e("result status", ""+result);
        // A rebuild here skips the connection check that the tab listener makes; the new
        // fragment's own request does that check.
        if(result == 1) {
            NewOrderFragments newOrderFragment = new NewOrderFragments();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, newOrderFragment).commit();
            invalidateOptionsMenu();
        }else if(result == 7){

            // The new fragment fetches the list again in its onCreateView, so a driver assignment
            // or order change shows up without a manual refresh.
            ProcessingOrderFragments processing_Order_fragment = new ProcessingOrderFragments();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.frame_layout, processing_Order_fragment).commit();
            invalidateOptionsMenu();
        }


    }

    /**
     * Sends action "StoreLogout" with the user id through ServerRequest, tagged REQ_LOGOUT so
     * onSuccess knows what to do with the reply. With no connection only an alert is shown and the
     * session is kept.
     */
    public void Logout() {

        String owner_id = loginsession.getuserid();
        loginsession.getGcmId();
        if(utility.CheckInternet()){

            Map<String,String> params=new HashMap<>();
            params.put("action","StoreLogout");
            params.put("user_id",owner_id);
            Log.e("Logout Response", "" + params);
            utility.showProgressDialog();
            // The reply arrives in this activity's onSuccess or onFailure, and both hide the
            // progress dialog shown just above.
            serverRequest.createRequest(this,params,RequestID.REQ_LOGOUT);

        }else{

            utility.showAlertDialog("No internet connection!!!");

        }


    }

    /**
     * Only REQ_LOGOUT is handled; a success for any other request id just hides the progress
     * dialog.
     */
    @Override
    public void onSuccess(Object result, RequestID requestID) {
        utility.hideProgressDialog();
        switch (requestID){

            case REQ_LOGOUT:
                // The Login screen is started before the session and stored count are cleared, and
                // finish() then removes this activity from the back stack.
                startActivity(new Intent(this, Login.class));
                loginsession.logout();
                countPreferences.ClearCount();
                finish();
                break;

        }

    }

    /**
     * Any failed request, logout included, hides the dialog and toasts the error text, leaving the
     * session as it was.
     */
    @Override
    public void onFailure(String error, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(error);
    }

    /**
     * Clears the stored new-order count before the default back handling closes the activity, so
     * the badge starts from nothing on the next launch.
     */
    @Override
    public void onBackPressed() {
        countPreferences.ClearCount();
        super.onBackPressed();



    }



    /**
     * A static nested class with the default constructor, so the framework can re-create it from
     * saved state, as after a rotation.
     */
    public static class NewOrderFragments extends Fragment implements ServerListener {

        /**
         * The ListView whose adapter is replaced with a new CustomNewOrder on every successful
         * fetch.
         */
        ListView neworders;
        TextView neworder_count;
        Activity activity;
        String resid;
        CustomNewOrder customNewOrder;
        DBHandle dbHandle;
        BroadcastReceiver broadcastReceiver;
        CountPreferences countpreferences;
        LoginSession login_session;
        ServerRequest serverRequestNewOrderFragment;
        Utility utility;

        /**
         * Starts empty; the onResume refresh below runs only when this list has entries.
         */
        ArrayList<NewOrderDetails> neworder=new ArrayList<>();

        /**
         * Builds all helpers for every new view, starts the first fetch right away, and only
         * creates the update receiver here; it is registered in onResume and removed in onStop.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.new_order, container, false);
            activity = getActivity();
            neworders = (ListView) view.findViewById(R.id.new_order_list);
            neworder_count = (TextView) view.findViewById(R.id.neworder_count);
            login_session = new LoginSession(activity);
            utility = new Utility(activity);
            countpreferences = new CountPreferences(activity);
            dbHandle = new DBHandle(activity);
            // Shared request helper; the reply is routed back to this fragment because it passes
            // itself as the listener.
            serverRequestNewOrderFragment = ServerRequest.getInstance(getActivity());
            // Runs alongside the activity's receiver for the same "com.update.ui" action, so one
            // broadcast can make this fragment fetch while the activity is also swapping in a new
            // one.
            broadcastReceiver=new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getBooleanExtra("update",false)){

                        getNeworders();
                        Log.e("new order 1","new order call");
                    }
                }
            };


                // The fetch starts before the view is attached, so the list stays empty until
                // onSuccess sets the adapter.
                getNeworders();


            Log.e("new order 2", "new order call");

            return view;
        }


        /**
         * Requests the pending orders with action "pendingList" and the user id, tagged
         * REQ_NEW_ORDERS. With no connection only an alert is shown and the current list is left
         * as it was.
         */
        public void getNeworders() {

            String owner_id = login_session.getuserid();
            Log.e("new order","" +owner_id);
            if(utility.CheckInternet()){

                Map<String,String> params=new HashMap<>();
                params.put("action","pendingList");
                params.put("user_id",owner_id);
                utility.showProgressDialog();
                serverRequestNewOrderFragment.createRequest(this,params,RequestID.REQ_NEW_ORDERS);
                Log.e("new order","" +params);

            }else{
                utility.showAlertDialog("No internet connection!!!");
            }

        }

        /**
         * Same as getNeworders; it exists as a public entry point for callers outside this
         * fragment.
         */
        public void Refresh_list() {
            getNeworders();
        }

        @Override
        public void onActivityCreated( Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Shared static flag on Utility, set while either list fragment is resumed and cleared
            // when one stops or is destroyed.
            Utility.update_check = true;
            // getActivity() is stored in activity during onCreateView, so onResume depends on
            // onCreateView having run first, which the fragment lifecycle guarantees.
            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter("com.update.ui"));

            if(neworder.size()>0) {
                customNewOrder.notifyDataSetChanged();
                neworders.refreshDrawableState();
            }
        }

        @Override
        public void onStop() {
            super.onStop();

            Utility.update_check =false;
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Utility.update_check =false;
        }

        /**
         * Handles only REQ_NEW_ORDERS; a null result leaves the current adapter and the saved
         * count untouched.
         */
        @Override
        public void onSuccess(Object result, RequestID requestID) {
            utility.hideProgressDialog();
            switch(requestID){

                case REQ_NEW_ORDERS:
                    NewOrderList newOrderList=(NewOrderList)result;

                    if(newOrderList != null){
                        ArrayList<NewOrderDetails> detailsArrayList=newOrderList.pendinglist;
                        // Each order number is written to DBHandle with "No"; the adapter later
                        // reads that value back with Get_openstatus for each row.
                        for (NewOrderDetails newOrderDetails : detailsArrayList){

                            dbHandle.Insert(newOrderDetails.getOrder_no(), "No");
                            Log.e("fopen status checking", "" + newOrderDetails);

                        }


                        // Saves the list size as the badge count, then invalidates the activity's
                        // menu so its onPrepareOptionsMenu shows it: 4 pending orders give a badge
                        // of "4", none hides it.
                        countpreferences.SaveCount(detailsArrayList.size());
                        activity.invalidateOptionsMenu();
                        // A new adapter is built for each reply rather than updating the old one,
                        // so the list always matches the latest fetch in full.
                        CustomNewOrder custom_newOrder=new CustomNewOrder(activity,detailsArrayList);
                        neworders.setAdapter(custom_newOrder);
                    }
                    break;


            }

        }

        /**
         * Any failure hides the dialog and toasts the error, but the list keeps its previous
         * adapter and contents.
         */
        @Override
        public void onFailure(String error, RequestID requestID) {
            utility.hideProgressDialog();
            utility.toast(error);

        }


        /**
         * An inner class, not static, so it uses the enclosing fragment's utility and its
         * startActivityForResult, which sends row results through the activity's onActivityResult.
         */
        public  class CustomNewOrder extends BaseAdapter {
            Activity activity;
            /**
             * The list passed in; getCount and getItem read this list.
             */
            ArrayList<NewOrderDetails> neworders = null;
            /**
             * A separate ArrayList filled from the same orders at construction; getView's order id
             * lookup and the row click use it by the same position.
             */
            ArrayList<NewOrderDetails> neworder_list;
            TextView cus_name, order_no, order_date, order_time, order_price,order_type,collDelSoltTextView,collDelSolt,custMobile;
            ImageView order_type_image;
            LinearLayout Listview_background,customerNumberLayout;
            /**
             * These lists get one date and one time added for every getView call.
             */
            ArrayList<String> OrderDate = new ArrayList<>();
            ArrayList<String> OrderTime = new ArrayList<>();
            DBHandle dbHandle1;

            TextView paymentStatus;

            /**
             * addAll copies the element references, so adding to or removing from the passed list
             * later does not change neworder_list.
             */
            public CustomNewOrder(Activity activity, ArrayList<NewOrderDetails> orders){

                this.activity = activity;
                this.neworders = orders;
                this.neworder_list=new ArrayList<>();
                this.neworder_list.addAll(orders);
                dbHandle1 = new DBHandle(activity);

            }

            @Override
            public int getCount() {

                return neworders.size();

            }

            @Override
            public NewOrderDetails getItem(int position) {
                return neworders.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Rows are recycled through convertView, so every visible field is set again on each
             * call, and the click listener is replaced with one bound to the current position.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = activity.getLayoutInflater();

                // Inflating with a null parent means layout params from the row's root are not
                // applied from a parent; the view is only created when no recycled one is offered.
                if(convertView==null)
                {
                    convertView=inflater.inflate(R.layout.new_order_custom,null);
                }

                // Background and text views are looked up on every call because no view holder is
                // kept.
                Listview_background=(LinearLayout)convertView.findViewById(R.id.new_order_background);

                customerNumberLayout=(LinearLayout)convertView.findViewById(R.id.customerNumberLayout);

                cus_name=(TextView)convertView.findViewById(R.id.custName);
                order_no=(TextView)convertView.findViewById(R.id.orderNo);
                custMobile=(TextView)convertView.findViewById(R.id.custMobile) ;
                order_date=(TextView)convertView.findViewById(R.id.orderDate);
                order_time=(TextView)convertView.findViewById(R.id.orderReceiveTime);
                collDelSoltTextView=(TextView)convertView.findViewById(R.id.timeslotType);
                collDelSolt=(TextView)convertView.findViewById(R.id.slotTime);

                cus_name.setText(neworders.get(position).getCusName());
                order_no.setText(neworders.get(position).getOrderID());
                // order date is "date time"; split into the two parts
                String[] array = neworders.get(position).getOrderDate().split(" ");
                // split(" ") makes the first two space-separated parts the date and time; any
                // parts after the second are dropped.
                OrderDate.add(array[0]);
                OrderTime.add(array[1]);
                order_date.setText(array[0]);
                // The customer number row is hidden when the mobile value is empty, so recycled
                // rows never show an earlier customer's number.
                if(!neworders.get(position).getCusMoblie().isEmpty()) {
                    customerNumberLayout.setVisibility(View.VISIBLE);
                    custMobile.setText(neworders.get(position).getCusMoblie());
                }else{
                    customerNumberLayout.setVisibility(View.GONE);
                }
                order_time.setText(array[1]);
                // Order types are matched ignoring case; a type that is neither "Delivery" nor
                // "Collection" sets neither the slot label nor the slot time.
                if(neworders.get(position).getOrderType().equalsIgnoreCase("Delivery")){
                    collDelSoltTextView.setText("Delivery");
                    collDelSolt.setText(neworders.get(position).getTimeSolt());
                }else if (neworders.get(position).getOrderType().equalsIgnoreCase("Collection")){
                    collDelSoltTextView.setText("Collection");
                    collDelSolt.setText(neworders.get(position).getTimeSolt());
                }
                Log.e("Date Size", "" + neworders.get(position).getOrderDate().length());
                // The open status read from DBHandle for this order number is only logged; the row
                // looks the same whatever it holds.
                String oderid = neworder_list.get(position).getOrder_no();
                Log.e("Order id", oderid);
                String list_open = dbHandle1.Get_openstatus(oderid);
                Log.e("Open status ", "" + list_open);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens AcceptOrder with "Button" set to "Show" and an empty order
                            // type, whereas Processing rows pass "Hide" and the real type.
                            if(utility.CheckInternet()) {
                                Intent intent = new Intent(activity, AcceptOrder.class);
                                intent.putExtra("orderid", neworder_list.get(position).getOrderID());
                                intent.putExtra("orderno", neworder_list.get(position).getOrder_no());
                                Log.e("order", "121" + neworder_list.get(position).getOrder_no());
                                Log.e("order", "121" + neworder_list.get(position).getOrderID());
                                intent.putExtra("Button", "Show");
                                intent.putExtra("orderType", "");
                                // Request code 1 here; when the accept screen returns result code
                                // 1 the activity rebuilds New Orders.
                                startActivityForResult(intent, 1);
                            }else{

                                utility.showAlertDialog("No internet connection!!!");
                            }

                        }catch(Exception e){
                            // Any exception while building or starting the intent is reported with
                            // a generic toast instead of ending the app.
                            e.printStackTrace();
                            utility.toast("Un expected error please try again");
                        }
                    }
                });

                return convertView;

            }

        }

    }

    /**
     * A static nested fragment like NewOrderFragments, so it can be re-created from saved state.
     */
    public static class ProcessingOrderFragments extends Fragment implements ServerListener {

        /**
         * The ListView whose adapter is replaced on each successful fetch and cleared on any
         * failure.
         */
        ListView processing_orderlist;
        String resid;
        Activity activity;
        CustomProcessingOrder customProcessingOrder;
        DBHandle dbHandle;
        LoginSession login_session;
        ServerRequest serverRequestProcessOrderFragment;
        Utility utility;
        BroadcastReceiver broadcastReceiver;

        /**
         * Replaced by the server's acceptList on each successful fetch; onResume refreshes the
         * adapter only when this list is not empty.
         */
        ArrayList<ProcessingOrderDetails> processingOrderDetailses=new ArrayList<>();

        /**
         * Builds its helpers and update receiver like the New Orders fragment, then starts the
         * processing list fetch at once; the receiver is registered in onResume.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.processing_order, container, false);
            activity=getActivity();
            processing_orderlist = (ListView) view.findViewById(R.id.orderlist);
            login_session = new LoginSession(getActivity());
            utility = new Utility(getActivity());
            serverRequestProcessOrderFragment = ServerRequest.getInstance(getActivity());
            dbHandle = new DBHandle(getActivity());
            // Reloads the processing list when a "com.update.ui" broadcast carries update=true;
            // without that extra nothing happens.
            broadcastReceiver=new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getBooleanExtra("update",false)){

                        getProcessingOrder();
                        Log.e("new order 1","new order call");
                    }
                }
            };


                getProcessingOrder();


            return view;
        }

        /**
         * Registering here and removing in onStop keeps the receiver active only while the
         * fragment is started.
         */
        @Override
        public void onResume() {
            super.onResume();
            Utility.update_check = true;
            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter("com.update.ui"));
            // Once a list has arrived, the existing adapter is told to redraw its rows when the
            // fragment comes back to the front.
            if(processingOrderDetailses.size()>0) {
                customProcessingOrder.notifyDataSetChanged();
                processing_orderlist.refreshDrawableState();
            }
        }

        @Override
        public void onStop() {
            super.onStop();

            Utility.update_check =false;
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Utility.update_check =false;
        }

        /**
         * Handles two reply kinds through the same listener: the processing list, and the outcome
         * of a status change sent by the adapter's statuschange.
         */
        @Override
        public void onSuccess(Object result, RequestID requestID) {
            utility.hideProgressDialog();
            switch (requestID){

                case REQ_PROCESSING_ORDERS:
                    ProcessingOrderList processingOrderList=(ProcessingOrderList)result;

                   if(processingOrderList != null){

                       // The field now refers to the server's list, and the new adapter's count
                       // reads that same list.
                       processingOrderDetailses = processingOrderList.acceptList;
                       for (ProcessingOrderDetails newOrderDetails : processingOrderDetailses){

                           // Each processing order number is stored in DBHandle with "No", the
                           // same way the New Orders fragment stores pending ones.
                           dbHandle.Insert(newOrderDetails.getOrder_no(), "No");
                           Log.e("fopen status checking", "" + newOrderDetails);

                       }
                       customProcessingOrder=new CustomProcessingOrder(getActivity(),processingOrderDetailses);
                       processing_orderlist.setAdapter(customProcessingOrder);
                   }
                    break;

                // After a status change the server message is shown and the list is fetched again,
                // so the changed order's new state is picked up from the server.
                case REQ_ORDER_STATUS_CHANGE:

                    OrderStatusChange orderStatusChange=(OrderStatusChange)result;
                    if(orderStatusChange != null){

                        utility.ToastUI(orderStatusChange.getMessage());
                        getProcessingOrder();

                    }
                    break;

            }

        }

        /**
         * Any failure, for the list or for a status change, removes the adapter, so the list shows
         * no rows until the next successful fetch.
         */
        @Override
        public void onFailure(String error, RequestID requestID) {
            utility.hideProgressDialog();
            utility.toast(error);
            processing_orderlist.setAdapter(null);

        }

        /**
         * Requests the accepted orders with action "acceptList" and the user id, tagged
         * REQ_PROCESSING_ORDERS. With no connection only an alert is shown and the current list
         * stays.
         */
        public void getProcessingOrder() {
            String owner_id = login_session.getuserid();
            if (utility.CheckInternet()) {
                Map<String, String> params = new HashMap<>();
                params.put("action", "acceptList");
                params.put("user_id", owner_id);
                Log.e("values to server",""+params);
                utility.showProgressDialog();
                serverRequestProcessOrderFragment.createRequest(ProcessingOrderFragments.this, params, RequestID.REQ_PROCESSING_ORDERS);
            } else {
                utility.showAlertDialog("No internet connection!!!");
            }

        }

        /**
         * An inner class of the fragment, so its startActivityForResult calls and its status
         * request go through the fragment and reach the fragment's callbacks.
         */
        public class CustomProcessingOrder extends BaseAdapter {

            Activity activity;
            /**
             * Processingorders is the passed list and serves getCount and getItem;
             * Processingorder_list is a copy made at construction and serves getView and the click
             * handlers.
             */
            ArrayList<ProcessingOrderDetails> Processingorders = null, Processingorder_list;
            TextView cus_name, order_no, order_date, order_time, order_price, assignDriver,deliverydistance,assignedDriver, paymentStatus,
                    order_status,collDelSolt,collDelSoltTextView,custMobile;
            RadioButton deliverd_radion, cancel_radion;

            LinearLayout listViewBackground,customerNumberLayout;
            Button cancel, submit;
            EditText reason;
            /**
             * Set only by the two click listeners in getView, so it holds the order id of the row
             * tapped last; statuschange sends this value.
             */
            String orderid;
            /**
             * Start as empty strings; showdialog fills both before it calls statuschange.
             */
            String cancel_reason = "",Order_Status_change = "";
            Dialog dialog;

            /**
             * The copy is made with addAll, so later changes to the passed list do not reach
             * Processingorder_list.
             */
            public CustomProcessingOrder(Activity activity, ArrayList<ProcessingOrderDetails> Processingorders) {

                this.activity = activity;
                this.Processingorders = Processingorders;
                Processingorder_list=new ArrayList<>();
                Processingorder_list.addAll(Processingorders);

            }

            @Override
            public int getCount() {

                return Processingorders.size();

            }

            @Override
            public ProcessingOrderDetails getItem(int position) {
                return Processingorders.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * As with New Orders, every field and listener is set again on each call because rows
             * are recycled.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = activity.getLayoutInflater();

                if(convertView==null)
                {
                    convertView=inflater.inflate(R.layout.processing_order_custom,null);
                }

                // Views are looked up on every call; order_time and deliverydistance both point to
                // R.id.deliveryTime, and only deliverydistance is given text below.
                cus_name=(TextView)convertView.findViewById(R.id.cusName);
                order_no=(TextView)convertView.findViewById(R.id.orderID);
                order_date=(TextView)convertView.findViewById(R.id.orderDate);
                order_time=(TextView)convertView.findViewById(R.id.deliveryTime);
                custMobile=(TextView)convertView.findViewById(R.id.cusMobile);
                assignDriver=(TextView)convertView.findViewById(R.id.assignDriver);
                deliverydistance=(TextView)convertView.findViewById(R.id.deliveryTime);
                collDelSoltTextView=(TextView)convertView.findViewById(R.id.timeslotType);
                collDelSolt=(TextView)convertView.findViewById(R.id.slotTime);
                listViewBackground=(LinearLayout)convertView.findViewById(R.id.processingOrder);
                customerNumberLayout=(LinearLayout)convertView.findViewById(R.id.customerNumberLayout);

                cus_name.setText(Processingorder_list.get(position).getCusName());
                order_no.setText(Processingorder_list.get(position).getOrderID());
                order_date.setText(Processingorder_list.get(position).getOrderDat());
                // An empty mobile value hides the number row, so recycled rows never show a number
                // from another order.
                if(!Processingorder_list.get(position).getCustMobile().isEmpty()) {
                    customerNumberLayout.setVisibility(View.VISIBLE);
                    custMobile.setText(Processingorder_list.get(position).getCustMobile());
                }else{
                    customerNumberLayout.setVisibility(View.GONE);
                }
                deliverydistance.setText(Processingorder_list.get(position).getDeliverTime());
                String oderid= Processingorder_list.get(position).getOrder_no();
                Log.e("Order id", oderid);
                String list_open= dbHandle.Get_openstatus(oderid);
                Log.e("Processing Open status ", "" + list_open);
                Log.e("Order Type","test"+Processingorder_list.get(position).getOrderType());

                // A delivery row shows whether a driver is set: a non-empty driver name gives
                // "Assigned Driver : <name>", a disabled link and the new_order_color background;
                // an empty name gives an enabled "Assign Driver" link on white.
                if(Processingorder_list.get(position).getOrderType().equalsIgnoreCase("Delivery")){
                    collDelSoltTextView.setText("Delivery");
                    collDelSolt.setText(Processingorder_list.get(position).getTimeSolt());
                    // equalsIgnoreCase("") is true only for an empty string, so a blank name made
                    // of spaces still counts as an assigned driver.
                    if(!Processingorder_list.get(position).getDeriverName().equalsIgnoreCase("")) {
                        assignDriver.setText("Assigned Driver : "+Processingorder_list.get(position).getDeriverName());
                        assignDriver.setEnabled(false);
                        listViewBackground.setBackgroundColor(getResources().getColor(R.color.new_order_color));
                    }else{
                        assignDriver.setText("Assign Driver");
                        assignDriver.setEnabled(true);
                        listViewBackground.setBackgroundColor(getResources().getColor(R.color.white));
                    }


                }else if (Processingorder_list.get(position).getOrderType().equalsIgnoreCase("Collection")){
                    // Collection orders are labelled "Pickup", and the driver link is disabled, so
                    // its click listener does not fire on these rows.
                    collDelSoltTextView.setText("Pickup");
                    collDelSolt.setText(Processingorder_list.get(position).getTimeSolt());
                    assignDriver.setText("Pickup");
                    assignDriver.setEnabled(false);
                    listViewBackground.setBackgroundColor(getResources().getColor(R.color.white));
                }

                // A disabled view ignores clicks, so this listener only runs for delivery rows
                // that have no driver yet.
                assignDriver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the order id in the shared field before opening the driver list,
                        // so statuschange would use this row's id afterwards.
                        orderid = Processingorder_list.get(position).getOrderID();
                        Intent intent = new Intent(activity, DriverList.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("order_no", Processingorder_list.get(position).getOrder_no());
                        // Request code 7; a result code of 7 from the driver screen makes the
                        // activity rebuild Processing Orders.
                        startActivityForResult(intent, 7);
                    }
                });


                // Tapping anywhere on the row opens AcceptOrder in its processing form, whatever
                // the order type.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(Processingorder_list.get(position).getOrderType().equalsIgnoreCase("Collection")){

                        }
                        if(Processingorder_list.get(position).getOrderType().equalsIgnoreCase("Delivery")){

                        }
                        // The row click also updates the shared orderid field used by
                        // statuschange.
                        orderid = Processingorder_list.get(position).getOrderID();
                        Intent intent = new Intent(activity, AcceptOrder.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("Button", "Hide");
                        intent.putExtra("process", "settext");
                        intent.putExtra("orderno", Processingorder_list.get(position).getOrder_no());
                        intent.putExtra("orderType", Processingorder_list.get(position).getOrderType());
                        // Result code 7 coming back from this screen reloads the processing list
                        // through the activity.
                        startActivityForResult(intent, 7);
                    }
                });


                return convertView;
            }

            /**
             * Shows a small untitled dialog to cancel the last tapped order. Submit needs a
             * non-empty reason after trimming: "  " only toasts "Please enter cancel reason" and
             * keeps the dialog open, while "late" closes it and sends status "failed" with that
             * reason.
             */
            public void showdialog() {

                // A new Dialog is built on each call and stored in the field, so the buttons'
                // listeners close the dialog from the latest call.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.cancel_order);
                dialog.show();

                // The buttons are looked up after setContentView, which is what makes
                // dialog.findViewById find them.
                cancel = (Button) dialog.findViewById(R.id.cancel);
                submit = (Button) dialog.findViewById(R.id.submit);
                reason = (EditText) dialog.findViewById(R.id.reason);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();

                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The trimmed text is kept in the field so that statuschange sends the
                        // same reason that passed this check.
                        cancel_reason = reason.getText().toString().trim();
                        if (!cancel_reason.equals("")) {

                            dialog.cancel();
                            // "failed" is the status value sent together with the reason.
                            Order_Status_change = "failed";
                            statuschange();

                        } else {

                            utility.toast("Please enter cancel reason");

                        }

                    }
                });

            }
            /**
             * Sends action "changeStatus" with the stored orderid, status and cancel_reason,
             * tagged REQ_ORDER_STATUS_CHANGE. The fragment's onSuccess then shows the server
             * message and reloads the list; with no connection only an alert appears.
             */
            public void statuschange() {

                if (utility.CheckInternet()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "changeStatus");
                    params.put("orderid",orderid);
                    params.put("status", Order_Status_change);
                    params.put("cancel_reason",cancel_reason);
                    Log.e("values to server",""+params);
                    utility.showProgressDialog();
                    // The fragment, not the adapter, is the listener, since only the fragment
                    // implements ServerListener and owns the list that must be reloaded.
                    serverRequestProcessOrderFragment.createRequest(ProcessingOrderFragments.this, params, RequestID.REQ_ORDER_STATUS_CHANGE);
                } else {
                    utility.showAlertDialog("No internet connection!!!");
                }

            }


        }

    }

}
