/*
 * Shows one order's details, fetched from the server by id, and lets the user accept it, mark a
 * collection order as delivered, or cancel it with a reason. onCreate reads the intent extras,
 * sends the orderView request and sets up the buttons. onSuccess then fills the views, or, after a
 * status change, deletes the local row, lowers the stored count and finishes with a result code.
 * The field orderStatusChange is set by the button handlers before orderStatusChange() reads it.
 * That value also decides the result code later on.
 */
package com.belnero.store.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnero.store.R;
import com.belnero.store.base.MainActivity;
import com.belnero.store.common.CountPreferences;
import com.belnero.store.common.LoginSession;
import com.belnero.store.common.Utility;
import com.belnero.store.database.DBHandle;
import com.belnero.store.model.AcceptOrderDetails;
import com.belnero.store.model.AcceptOrderList;
import com.belnero.store.model.CartDetails;
import com.belnero.store.model.OrderStatusChange;
import com.belnero.store.service.RequestID;
import com.belnero.store.service.ServerListener;
import com.belnero.store.service.ServerRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives both of its server replies through ServerListener. onSuccess and onFailure tell them
 * apart by RequestID, so one activity instance serves both the detail load and the status change.
 */
public class AcceptOrder extends MainActivity implements ServerListener {
    TextView orderNoTextView,customerNameTextView,customerEmailTextView,customerMobileTextView,customerAddressTextView;
    TextView subTotalTextView,taxPercentTextView,taxValueTextView,deliveryChargeTextView,grandTotalTextView;
    TextView voucherPercentageTextView,voucherValue,offerPercentageTextView,offerTextView;
    LinearLayout mapLayout,voucherLayout,offerLayout;
    LinearLayout DeliveryLayout,taxLayout;
    GoogleMap googleMap;
    GoogleMapOptions googleMapOptions;
    PolylineOptions polylineOptions;
    ListView menulistListView;
    CustomizeMenu customizeMenu;
    TextView deliveryTextView,distanceTextView,restaurantnameTextView;
    ImageView orderTypeImageView,backImageView,openMapImageView;
    Utility utility;
    LoginSession loginSession;
    ServerRequest serverRequest;
    ProgressDialog progressDialog;
    DBHandle dbHandle;
    LinearLayout tipsLayout;
    TextView tipsPercentageTV,tipsPriceTV;
    TextView paymentTypeTextView,orderDateTextView,paymentStatus;
    LinearLayout customerNumberLayout,instructionLayout;
    /**
     * orderid keys the detail request and orderno keys the status change and the local delete.
     * orderStatusChange holds "Accept", "Delivered" or "failed" once a button handler has set it,
     * and stays "" until then.
     */
    String orderid,buttonshowAndhide,orderno,orderType,orderStatusChange="";
    LinearLayout ButtonLayout;
    Button acceptButton,declineButton;
    RelativeLayout completeViewLayout;
    NotificationManager notificationManager = null;
    Dialog dialog;
    /**
     * Starts as "" and is sent as cancel_reason on every status change. An accept therefore sends
     * "" unless a cancel reason was entered earlier in this activity.
     */
    String cancelResaon="";
    String settext;
    TextView instructionTextView;
    CountPreferences countPreferences;
    /**
     * The count is read once in onCreate and never re-read. Both the badge and the later decrement
     * in onSuccess rely on this snapshot.
     */
    int count;

    TextView counTextView;

   String offer;

    TextView deliveryTimeTextView, orderPriceTextView;
    TextView deliveryDateTextView;
    TextView collDelSolt, collDelSoltTextView;

    String instructuons;

    /**
     * Binds every view, then reads the intent extras and starts the detail request. It then sets
     * the badge, the button labels and their visibility, and the click handlers. The views are
     * filled only later, when the request answers in onSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accept_order);
        completeViewLayout = (RelativeLayout)findViewById(R.id.complete_view);
        counTextView = (TextView)findViewById(R.id.count);
        orderNoTextView=(TextView)findViewById(R.id.orderID);
        customerNameTextView=(TextView)findViewById(R.id.cusName);
        customerEmailTextView=(TextView)findViewById(R.id.cusEmail);
        customerMobileTextView=(TextView)findViewById(R.id.cusMobile);
        customerAddressTextView=(TextView)findViewById(R.id.cusAddress);
        paymentTypeTextView=(TextView)findViewById(R.id.PaymentType);
        distanceTextView=(TextView)findViewById(R.id.distance);
        deliveryTextView=(TextView)findViewById(R.id.deliveryTime);
        paymentStatus = (TextView)findViewById(R.id.paymentStatus);

        collDelSoltTextView = (TextView)findViewById(R.id.timeslotType);
        collDelSolt = (TextView)findViewById(R.id.slotTime);

        customerNumberLayout=(LinearLayout)findViewById(R.id.customerNumberLayout);
        menulistListView=(ListView)findViewById(R.id.menuList);
        subTotalTextView=(TextView)findViewById(R.id.subtotal);
        taxPercentTextView=(TextView)findViewById(R.id.tax_percent);
        taxValueTextView=(TextView)findViewById(R.id.tax_value);
        DeliveryLayout=(LinearLayout)findViewById(R.id.DeliveryLayout);
        deliveryChargeTextView=(TextView)findViewById(R.id.delivery_charge);
        offerLayout=(LinearLayout)findViewById(R.id.offer_layout);
        offerPercentageTextView=(TextView)findViewById(R.id.offerPercentageTextView);
        taxLayout=(LinearLayout)findViewById(R.id.taxLayout);
        offerTextView=(TextView)findViewById(R.id.offer);
        grandTotalTextView=(TextView)findViewById(R.id.grand_total);
        instructionLayout=(LinearLayout)findViewById(R.id.instruction_layout);
        instructionTextView=(TextView)findViewById(R.id.instruction);
        voucherPercentageTextView=(TextView)findViewById(R.id.voucherPercent);
        voucherValue=(TextView)findViewById(R.id.voucherValue);
        voucherLayout=(LinearLayout)findViewById(R.id.voucherLayout);
        tipsLayout=(LinearLayout)findViewById(R.id.tipsLayout);
        tipsPercentageTV =(TextView)findViewById(R.id.tipspercentage);
        tipsPriceTV=(TextView)findViewById(R.id.tipsPrice);
        backImageView=(ImageView)findViewById(R.id.back);
        openMapImageView=(ImageView)findViewById(R.id.open_google_map);
        ButtonLayout=(LinearLayout)findViewById(R.id.button_layout);
        acceptButton=(Button)findViewById(R.id.accept);
        declineButton=(Button)findViewById(R.id.decline);
        polylineOptions = new PolylineOptions();
        googleMapOptions=new GoogleMapOptions();



        // These helpers must exist before the request below. createRequest takes this activity as
        // its listener, and the progress and alert dialogs come from utility.
        utility = Utility.getInstance(this);
        loginSession = LoginSession.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);
        dbHandle =new DBHandle(this);

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Order Details</font>"));
        showBackArrow();

        googleMapOptions.mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(true)
                .rotateGesturesEnabled(true)
                .tiltGesturesEnabled(true);

        // Without internet no request is sent, so onSuccess never runs. completeViewLayout then
        // never gets the VISIBLE set in the success path.
        Intent intent = getIntent();
        if(intent!=null){
            orderid=intent.getStringExtra("orderid");
            buttonshowAndhide=intent.getStringExtra("Button");
            orderno=intent.getStringExtra("orderno");
            orderType=intent.getStringExtra("orderType");
            settext=intent.getStringExtra("process");
            Log.e("orderType",""+orderType);
            if (utility.CheckInternet()){
                Map<String,String> params =new HashMap<String, String>();
                params.put("action","orderView");
                params.put("order_id",orderid);
                Log.e("Accepter",""+params);
                utility.showProgressDialog();
                serverRequest.createRequest(this,params,RequestID.REQ_ACCEPT_ORDER);
            }else{
                utility.showAlertDialog("No internet connection!!!");
            }
        }

        // The badge shows the stored count only when it is above zero. For example, 0 hides the
        // view but keeps its space, because it uses INVISIBLE and not GONE.
        countPreferences=new CountPreferences(this);
        count=countPreferences.Get_Count();
        if(count > 0){
            counTextView.setVisibility(View.VISIBLE);
            counTextView.setText(String.valueOf(count));
        }else {
            counTextView.setVisibility(View.INVISIBLE);
        }

        // The relabelling needs both a Collection order and the extra "process" equal to
        // "settext", ignoring case. A Collection order opened without that extra keeps the
        // layout's own labels.
        if(orderType.equalsIgnoreCase("Collection") && "settext".equalsIgnoreCase(settext)){
            acceptButton.setText("Picked Up");
            declineButton.setText("Cancel");
        }

        // Delivery orders never show the buttons. Collection orders always do. Any other type
        // shows them only when the "Button" extra equals "Show", ignoring case. For example, type
        // "Dine" with Button "Hide" ends up GONE.
        if(orderType.equalsIgnoreCase("Delivery")){
            ButtonLayout.setVisibility(View.GONE);
        }else if (orderType.equalsIgnoreCase("Collection") || buttonshowAndhide.equalsIgnoreCase("Show")) {
            ButtonLayout.setVisibility(View.VISIBLE);
        }else {
            ButtonLayout.setVisibility(View.GONE);
        }

        // Accept is checked for internet before the status is chosen. orderStatusChange() checks
        // again, so with no connection the same alert can only come from this first check.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (utility.CheckInternet()){
                    // Collection orders go straight to "Delivered", which later yields result code
                    // 7. Every other type sends "Accept" and also clears all of this app's
                    // notifications.
                    if(orderType.equalsIgnoreCase("Collection")){
                        orderStatusChange ="Delivered";
                        orderStatusChange();
                    }else{
                        orderStatusChange = "Accept";
                        orderStatusChange();
                        Log.e("Clear all notification","Working Notification");
                        notificationManager = (NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE );
                        notificationManager.cancelAll();
                    }
                }else{
                    utility.showAlertDialog("No internet connection!!!");
                }
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCancelDialog();
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This ProgressDialog is set up here and dismissed in onStop. The request spinners are
        // shown and hidden through utility instead.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Hides the shared progress dialog first, whichever request answered. It then handles the
     * reply by its RequestID.
     */
    @Override
    public void onSuccess(Object result, RequestID requestID) {
        utility.hideProgressDialog();
        switch (requestID){
            case REQ_ACCEPT_ORDER:
                AcceptOrderList acceptOrderList=(AcceptOrderList)result;
                if(acceptOrderList!=null){
                    Log.e("acceptOrderList",""+acceptOrderList);
                    ArrayList<AcceptOrderDetails> acceptOrderDetailses=acceptOrderList.orderdetail;
                    ArrayList<CartDetails> CartDetail=null;
                    // Every entry in orderdetail overwrites the same views. With several entries
                    // the last one wins, and CartDetail also ends up holding the last entry's
                    // product list.
                    for(AcceptOrderDetails acceptOrderDetails: acceptOrderDetailses){
                        orderNoTextView.setText(acceptOrderDetails.getOrderNo());

                        customerNameTextView.setText(acceptOrderDetails.getCusName());
                        customerEmailTextView.setText(acceptOrderDetails.getCusEmail());
                        if(!acceptOrderDetails.getCusMobile().isEmpty()){
                            customerNumberLayout.setVisibility(View.VISIBLE);
                            customerMobileTextView.setText(acceptOrderDetails.getCusMobile());
                        }else{
                            customerNumberLayout.setVisibility(View.GONE);
                        }

                        customerAddressTextView.setText(acceptOrderDetails.getCusAddress());
                        distanceTextView.setText(acceptOrderDetails.getDeliveryDistance());
                        CartDetail= acceptOrderDetails.getProductdetail();
                        subTotalTextView.setText(getResources().getString(R.string.RupeeSymbol)+acceptOrderDetails.getSubTotal());
                        // Each optional money row follows the same rule. It appears only when its
                        // string is non-empty and parses to more than zero. For example, "0.00"
                        // hides the row, and "5" shows the currency symbol followed by 5.
                        if(!acceptOrderDetails.getTaxValue().isEmpty() && Double.parseDouble(acceptOrderDetails.getTaxValue())>0){
                            taxValueTextView.setText(getResources().getString(R.string.RupeeSymbol)+acceptOrderDetails.getTaxValue());
                            taxPercentTextView.setText("Tax ("+acceptOrderDetails.getTax_percentage()+" %)");
                            taxLayout.setVisibility(View.VISIBLE);
                        }else{
                            taxLayout.setVisibility(View.GONE);
                        }
                        if(!acceptOrderDetails.getDeliveryCharge().isEmpty() && Double.parseDouble(acceptOrderDetails.getDeliveryCharge())>0){
                            deliveryChargeTextView.setText(getResources().getString(R.string.RupeeSymbol)+acceptOrderDetails.getDeliveryCharge());
                            DeliveryLayout.setVisibility(View.VISIBLE);
                        }else{
                            DeliveryLayout.setVisibility(View.GONE);
                        }
                        // A voucher row appears whenever the amount is positive. The percentage is
                        // added to the label only when it is also positive. For example, amount
                        // "3" with percentage "" shows the plain "Voucher Discount " label.
                        if(!acceptOrderDetails.getVoucherAmount().isEmpty() && Double.parseDouble(acceptOrderDetails.getVoucherAmount())>0){
                            if(!acceptOrderDetails.getVoucherPercentage().isEmpty() && Double.parseDouble(acceptOrderDetails.getVoucherPercentage())>0){
                                voucherValue.setText("-"+getResources().getString(R.string.RupeeSymbol)+acceptOrderDetails.getVoucherAmount());
                                voucherPercentageTextView.setText("Voucher Discount("+acceptOrderDetails.getVoucherPercentage()+"% )");
                                voucherLayout.setVisibility(View.VISIBLE);
                            }else{
                                voucherValue.setText("-"+getResources().getString(R.string.RupeeSymbol)+acceptOrderDetails.getVoucherAmount());
                                voucherPercentageTextView.setText("Voucher Discount ");
                                voucherLayout.setVisibility(View.VISIBLE);
                            }

                        }else{
                            voucherLayout.setVisibility(View.GONE);
                        }
                        // The tip row uses CurrencySymbol, while the other totals use RupeeSymbol.
                        // tipsPercentageTV is not set here, so it keeps the layout's text.
                        if(!acceptOrderDetails.getTipAmount().isEmpty() && Double.parseDouble(acceptOrderDetails.getTipAmount())>0){
                            tipsPriceTV.setText(getResources().getString(R.string.CurrencySymbol)+acceptOrderDetails.getTipAmount());
                            tipsLayout.setVisibility(View.VISIBLE);
                        }else{
                            tipsLayout.setVisibility(View.GONE);
                        }
                        if(!acceptOrderDetails.getOfferAmount().isEmpty() && Double.parseDouble(acceptOrderDetails.getOfferAmount())>0){
                            offerTextView.setText("-"+getResources().getString(R.string.RupeeSymbol)+acceptOrderDetails.getOfferAmount());
                            offerPercentageTextView.setText("Offer("+acceptOrderDetails.getOfferPercentage()+")");
                            offerLayout.setVisibility(View.VISIBLE);
                        }else{
                            offerLayout.setVisibility(View.GONE);
                        }

                        // Only "Delivery", ignoring case, gets the Delivery label. Every other
                        // order type is labelled "Pick Up", with the same time slot text below.
                        if(acceptOrderDetails.getOrderType().equalsIgnoreCase("Delivery")){
                            collDelSoltTextView.setText("Delivery");
                            collDelSolt.setText(acceptOrderDetails.getTimeSolt());
                        }else{
                            collDelSoltTextView.setText("Pick Up");
                            collDelSolt.setText(acceptOrderDetails.getTimeSolt());

                            Log.e("accepgetTimeSolt()","time "+acceptOrderDetails.getTimeSolt());
                        }

                        // Only cod, card and Wallet, ignoring case, update the payment views. Any
                        // other payment type leaves both the type and the status text as the
                        // layout defines them.
                        if(acceptOrderDetails.getPaymentType().equalsIgnoreCase("cod")){
                            paymentTypeTextView.setText("Cod");
                            paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                        }else if(acceptOrderDetails.getPaymentType().equalsIgnoreCase("card")){
                            paymentTypeTextView.setText("Card");
                            paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                        }else if(acceptOrderDetails.getPaymentType().equalsIgnoreCase("Wallet")){
                            paymentTypeTextView.setText("Wallet");
                            paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                        }
                        Log.e("insterdsr",""+acceptOrderDetails.getInstuction());
                        if(!acceptOrderDetails.getInstuction().isEmpty()){
                            instructionLayout.setVisibility(View.VISIBLE);
                            instructionTextView.setText(acceptOrderDetails.getInstuction());
                        }else{
                            instructionLayout.setVisibility(View.GONE);
                        }
                        grandTotalTextView.setText(getResources().getString(R.string.RupeeSymbol)+acceptOrderDetails.getGrandTotal());

                    }
                    // The adapter is built only when at least one entry supplied a product list.
                    // With an empty orderdetail the list keeps no adapter.
                    if(CartDetail!=null) {
                        customizeMenu = new CustomizeMenu(this, CartDetail);
                        menulistListView.setAdapter(customizeMenu);
                    }
                }
                // This runs even when the reply was null. The list is then resized with whatever
                // adapter it has, and the whole view is shown.
                Utility.setListViewHeightBasedOnChildren(menulistListView);
                completeViewLayout.setVisibility(View.VISIBLE);

                break;

            // Used for all three actions: accept, delivered and cancel. Each one ends with the
            // same local cleanup and a finish.
            case REQ_ORDER_STATUS_CHANGE:
                OrderStatusChange statusReply=(OrderStatusChange)result;
                utility.ToastUI(statusReply.getMessage());
                // A successful status change removes the order's local row by orderno. It then
                // saves one less than the count read in onCreate, without re-reading the stored
                // value. For example, 3 at creation becomes 2.
                dbHandle.Delete(orderno);
                countPreferences.SaveCount(count - 1);
                Log.e("orderType status",""+orderStatusChange);

                // The caller can tell a completed collection (7) apart from an accept or a cancel
                // (1). The comparison ignores case.
                if(orderStatusChange.equalsIgnoreCase("Delivered")){
                    setResult(7);
                    Log.e("setResult status","7");
                }else {
                    setResult(1);
                }

                finish();
                break;

        }
    }

    /**
     * Any failure only hides the dialog and toasts the error. orderStatusChange keeps its value,
     * so pressing a button again resends the request.
     */
    @Override
    public void onFailure(String error, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(error);
    }

    /**
     * Builds a new Dialog on each call and keeps it in the field dialog. The click handlers cancel
     * it through that field.
     */
    public void ShowCancelDialog(){
        dialog =new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order);
        dialog.show();

        Button cancel = (Button)dialog.findViewById(R.id.cancel);
        Button submit = (Button)dialog.findViewById(R.id.submit);
        final EditText reason = (EditText)dialog.findViewById(R.id.reason);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The status is set to "failed" before the reason is checked. After an empty reason it
        // stays "failed", but nothing is sent until a reason is given.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusChange = "failed";

                cancelResaon = reason.getText().toString().trim();
                // The reason is trimmed first, so input of only spaces counts as empty and is
                // refused with a toast.
                if(cancelResaon.equals("")){
                    utility.toast("Please enter your cancel reason");
                }else {
                    if (utility.CheckInternet()) {
                        dialog.cancel();
                        orderStatusChange();
                    }else{
                        utility.showAlertDialog("No internet connection!!!");
                    }
                }
            }
        });
    }

    /**
     * Dismisses the activity's own ProgressDialog each time the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }

    /**
     * Lists the order's cart lines. getCount, getItem and getView all read menus, the list handed
     * in. menuList is a separate copy of it.
     */
    public class  CustomizeMenu extends BaseAdapter {

        Activity activity;
        ArrayList<CartDetails> menus = null;
        ArrayList<CartDetails> menuList;
        TextView menuNameTextView,addonsTextView,menuPriceTextView,quantityTextView,totalTextView;
        TextView menuInstructionTextView;

        /**
         * menus keeps the caller's list itself, while menuList gets a new ArrayList with the same
         * elements.
         */
        public CustomizeMenu(Activity a,ArrayList<CartDetails> cartDetails) {

            activity = a;
            menus = cartDetails;
            menuList = new ArrayList<>();
            menuList.addAll(cartDetails);
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public CartDetails getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list supplies one. The view lookups still run on every call,
         * and the row fields end up pointing at the last row bound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = activity.getLayoutInflater();

            if (convertView == null)
                convertView = inflater.inflate(R.layout.accept_menulist_custom, null);

            menuNameTextView=(TextView)convertView.findViewById(R.id.menu_name);
            addonsTextView=(TextView)convertView.findViewById(R.id.addons);
            menuInstructionTextView = (TextView)convertView.findViewById(R.id.MenuInstructions);
            menuPriceTextView=(TextView)convertView.findViewById(R.id.menu_price);
            quantityTextView=(TextView)convertView.findViewById(R.id.quantity);
            totalTextView=(TextView)convertView.findViewById(R.id.total);
            // The menu name goes through Html.fromHtml, so markup in it is rendered and not shown
            // as raw text.
            menuNameTextView.setText(Html.fromHtml(menus.get(position).getMenuName()));
            if(!menus.get(position).getSubaddonsName().isEmpty()){
                addonsTextView.setVisibility(View.VISIBLE);
                addonsTextView.setText(menus.get(position).getSubaddonsName());
            }else{
                addonsTextView.setVisibility(View.GONE);
            }

            // The add-ons and instruction lines are hidden when their strings are empty. This
            // matters with reused rows, which could otherwise still show text from an earlier
            // line.
            if(!menus.get(position).getInstruction().isEmpty()){
                menuInstructionTextView.setVisibility(View.VISIBLE);
                menuInstructionTextView.setText(menus.get(position).getInstruction());
            }else{
                menuInstructionTextView.setVisibility(View.GONE);
            }


            // The quantity string is shown as received. The total is parsed and formatted to two
            // decimals. For example, "12.5" becomes the rupee symbol followed by 12.50.
            quantityTextView.setText(menus.get(position).getQuantity());
            double total=Double.parseDouble(menus.get(position).getTotalPrice());
            totalTextView.setText(activity.getResources().getString(R.string.RupeeSymbol)+String.format("%.2f", total));

            return convertView;

        }

    }

    /**
     * Sends the current orderStatusChange and cancelResaon for the order. The reply arrives in
     * onSuccess under REQ_ORDER_STATUS_CHANGE. Callers must set orderStatusChange first.
     */
    public void orderStatusChange(){
        if(utility.CheckInternet()){
            Map<String,String> params =new HashMap<>();
            params.put("action","orderStatusChange");
            // The status change is keyed by orderno, the "orderno" extra, while the detail request
            // used orderid. Both extras must be present for the screen to work end to end.
            params.put("order_id",orderno);
            params.put("status",orderStatusChange);
            params.put("cancel_reason",cancelResaon);
            utility.showProgressDialog();
            Log.e("Accept order",""+params);
            serverRequest.createRequest(this,params,RequestID.REQ_ORDER_STATUS_CHANGE);
        }else{
            utility.showAlertDialog("No internet connection!!!");
        }
    }
}
