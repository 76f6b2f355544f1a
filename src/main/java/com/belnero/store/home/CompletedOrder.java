/*
 * Shows the restaurant's completed orders as a list with a summed grand total, filtered either by
 * a period chosen in the spinner or by a from/to range picked in a dialog. Both paths set the
 * action field and call getCompletedOrder, which builds a "completedOrderFillter" request with
 * either "sortby" or "from"/"to" parameters and shows a progress dialog. The reply arrives in
 * onSuccess, which sums the order totals, formats them to two decimals and binds the orders to
 * Custom_completed_list. onFailure empties the list and shows a zero total. Tapping a row opens
 * AcceptOrder for that order.
 */
package com.belnero.store.home;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnero.store.R;
import com.belnero.store.base.MainActivity;
import com.belnero.store.common.CountPreferences;
import com.belnero.store.common.LoginSession;
import com.belnero.store.common.Utility;
import com.belnero.store.model.CompleteOrderList;
import com.belnero.store.model.CompleteOrders;
import com.belnero.store.service.RequestID;
import com.belnero.store.service.ServerListener;
import com.belnero.store.service.ServerRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CompletedOrder extends MainActivity implements ServerListener {
    /**
     * action holds "DayReport" or "DateReport" and decides which filter parameters
     * getCompletedOrder sends, and filter_option holds the spinner's current text.
     */
    String res_name, resid, action,filter_option;
    TextView res_nametv, counttv,total_price;
    ListView completedlist;
    ServerRequest serverRequest;
    Utility utility;
    Custom_completed_list custom_completed_list;
    LoginSession login_session;
    CountPreferences count_preferences;
    Spinner filter_spinner;
    ImageView back, date_filter;
    String[] Report_array;
    Calendar calendar;
    Dialog dialog;
    EditText from, to;
    LinearLayout all_layout;
    /**
     * Today's day, month and year are captured once in onCreate and seed both date pickers, and
     * month stays zero-based as Calendar returns it.
     */
    int date, month, year, fromDate, fromMonth, fromYear, toDate, toMonth, toYear;
    /**
     * FromDate and ToDate hold the year-first strings that the date pickers set and the request
     * sends, while From_Date and To_Date hold the day-first text read from the dialog fields when
     * OK is pressed.
     */
    String FromDate = "", ToDate = "", From_Date, To_Date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completed_order);
        back = (ImageView) findViewById(R.id.back);
        res_nametv = (TextView) findViewById(R.id.resname);
        counttv = (TextView) findViewById(R.id.count);
        completedlist = (ListView) findViewById(R.id.orderlist);
        filter_spinner = (Spinner) findViewById(R.id.weeks);
        date_filter = (ImageView) findViewById(R.id.calender);
        total_price= (TextView) findViewById(R.id.Total_price_report);
        all_layout= (LinearLayout) findViewById(R.id.All_layout);

        calendar = Calendar.getInstance();
        date = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        login_session = LoginSession.getInstance(this);
        utility = Utility.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>" + login_session.Get_Resname() + "</font>"));
        showBackArrow();
        res_nametv.setText(login_session.Get_Resname());
        count_preferences = new CountPreferences(this);
        count_preferences.Get_Count();
        Report_array = getResources().getStringArray(R.array.Report_array);
        ArrayAdapter<String> filteradapter = new ArrayAdapter<String>(this, R.layout.weekly_spinner_textview, Report_array);
        filteradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filter_spinner.setAdapter(filteradapter);

        // Android also reports the spinner's initial selection, so the report for the first option
        // is requested as soon as the screen opens, without any tap.
        filter_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The option's display text is sent unchanged as the "sortby" value.
                filter_option = parent.getItemAtPosition(position).toString();
                action = "DayReport";
                if (utility.CheckInternet()) {
                    getCompletedOrder();
                } else {
                    utility.showAlertDialog("No internet connection!!!");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        date_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_dialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a fresh dialog without a title on each call, and from and to are pointed at this
     * dialog's fields, which the date picker listeners then write into.
     */
    public void Show_dialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        ImageView from_date = (ImageView) dialog.findViewById(R.id.datepicker);
        ImageView to_date = (ImageView) dialog.findViewById(R.id.datepicker1);
        from = (EditText) dialog.findViewById(R.id.from_date);
        to = (EditText) dialog.findViewById(R.id.to_date);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the date captured in onCreate, not on any earlier choice.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CompletedOrder.this, new From_datepicker_class(), year, month, date);

                // Capping the picker at the current time stops the user from choosing a future
                // date.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(CompletedOrder.this, new To_datepicker_class(), year, month, date);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                From_Date = from.getText().toString().trim();
                To_Date = to.getText().toString().trim();

                if (utility.CheckInternet()) {
                    if (!From_Date.equals("")) {
                        if (!To_Date.equals("")) {

                            // Both dates are compared by parsing the day-first field text, and
                            // equal dates pass, so a one-day range is allowed. For example, a from
                            // day of 5 and a to day of 4 in the same month gives the larger from
                            // timestamp, so the toast shows and the dialog stays open.
                            if (Convert_Timestamp(From_Date) <= Convert_Timestamp(To_Date)) {
                                dialog.cancel();
                                // action must be set before getCompletedOrder runs, because that
                                // method branches on it.
                                action = "DateReport";
                                // The dialog closes before the request, and the server receives
                                // FromDate and ToDate, the year-first strings, not the text that
                                // was just checked.
                                getCompletedOrder();
                            } else {
                                utility.toast("To date is invalid");
                            }

                        } else {
                            utility.toast("Please enter To date");
                        }

                    } else {
                        utility.toast("Please enter From date");

                    }

                } else {
                    utility.showAlertDialog("No Internet Please check Internet!!!");
                }
            }
        });

    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        utility.hideProgressDialog();
        switch (requestID) {

            case REQ_COMPLETED_ORDER_LIST:
                // The cast relies on ServerRequest delivering a CompleteOrderList for this request
                // id.
                CompleteOrderList completeOrderList= (CompleteOrderList) result;
                ArrayList<CompleteOrders> completeOrderses = completeOrderList.orderDetail;

                Log.e("completeOrderses ",""+completeOrderses);
                all_layout.setVisibility(View.VISIBLE);
                // Totals arrive as strings and are parsed and added. A value that fails to parse
                // ends the loop, and the sum reached so far is kept. For example, totals "120.5"
                // and "79.5" give 200.0, which shows as "200.00" after the rupee symbol.
                double Grand_Total = 0;
                try {
                    for (CompleteOrders completeOrders : completeOrderses
                            ) {
                        Grand_Total = Grand_Total + Double.parseDouble(completeOrders.getGrandTotal());
                        Log.e("Grand Total price is ", "" + Grand_Total);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String total = String.format("%.2f", Grand_Total);
                total_price.setText("Total = "+getResources().getString(R.string.RupeeSymbol)+total);
                Log.w("Converted values ", total);


                // A new adapter is built for each reply instead of updating the old one, so the
                // list shows only the latest report.
                custom_completed_list = new Custom_completed_list(this, completeOrderses);
                completedlist.setAdapter(custom_completed_list);
                custom_completed_list.notifyDataSetChanged();
                completedlist.refreshDrawableState();
                break;
        }
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        utility.hideProgressDialog();
       // Removing the adapter clears the rows of any earlier report, and resetting the total stops
       // a failed request from leaving old figures on screen.
       completedlist.setAdapter(null);
        total_price.setText("Total = "+getResources().getString(R.string.RupeeSymbol)+"0.00");
        utility.toast(error);
    }

    /**
     * Adapter that shows each order's number, rupee-prefixed grand total and delivery date,
     * reading them from the list passed to its constructor.
     */
    public class Custom_completed_list extends BaseAdapter {
        Activity activity;
        TextView orderno, order_price, order_date;
        ArrayList<CompleteOrders> CompletedList=null;
        ArrayList<CompleteOrders> Completed_OrderList;

        public Custom_completed_list(Activity activity, ArrayList<CompleteOrders> completedList) {
            this.activity = activity;
            CompletedList = completedList;
            this.Completed_OrderList = new ArrayList<CompleteOrders>();
            this.Completed_OrderList.addAll(CompletedList);
        }

        @Override
        public int getCount() {
            return CompletedList.size();
        }

        @Override
        public CompleteOrders getItem(int position) {
            return CompletedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A recycled row view is reused, and its texts and click listener are overwritten so
            // that they match the new position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.completed_order_custom, null);
            }
            orderno = (TextView) convertView.findViewById(R.id.orderid);
            order_price = (TextView) convertView.findViewById(R.id.order_price);
            order_date = (TextView) convertView.findViewById(R.id.order_date);
            orderno.setText(CompletedList.get(position).getOrderNo());
            order_price.setText(activity.getResources().getString(R.string.RupeeSymbol)+CompletedList.get(position).getGrandTotal());
            order_date.setText(CompletedList.get(position).getDeliveryDate());

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row's order number goes as "orderid", and the other extras are fixed
                    // values that are the same for every row.
                    Intent intent = new Intent(activity, AcceptOrder.class);
                    intent.putExtra("orderid", CompletedList.get(position).getOrderNo());
                    intent.putExtra("Button", "Hide");
                    intent.putExtra("process", "settext");
                    intent.putExtra("orderno", "");
                    intent.putExtra("orderType", "");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }


    /**
     * Every request carries the action and the owner id. "DayReport" adds the spinner text as
     * "sortby" and "DateReport" adds from and to, while any other value sends neither.
     */
    public void getCompletedOrder() {
        String owner_id = login_session.getuserid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "completedOrderFillter");
        params.put("user_id", owner_id);
        if (action.equalsIgnoreCase("DayReport")) {

            params.put("sortby", filter_option);

        } else if (action.equalsIgnoreCase("DateReport")) {
            params.put("from", FromDate);
            params.put("to", ToDate);

        }
        Log.e("test date", "" + params);
        utility.showProgressDialog();
        serverRequest.createRequest(this, params, RequestID.REQ_COMPLETED_ORDER_LIST);
    }

    /**
     * Receives the picked end date, and one is added because monthOfYear is zero-based. For
     * example, month index 2 becomes 3, so day 9 shows as 9-3-year in the field and is stored as
     * year-3-9 for the request.
     */
    class To_datepicker_class implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            toDate = dayOfMonth;
            toMonth = monthOfYear + 1;
            toYear = year;
            to.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            ToDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        }
    }

    /**
     * Mirrors the end-date listener for the start date, filling the from field and FromDate.
     */
    class From_datepicker_class implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            fromDate = dayOfMonth;
            fromMonth = monthOfYear + 1;
            fromYear = year;
            from.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            FromDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        }
    }

    // Parses a dd-MM-yyyy date into epoch milliseconds
    public long Convert_Timestamp(String dateText) {
        // This pattern still parses the pickers' single-digit day and month text, because
        // SimpleDateFormat does not require the padded width when a delimiter separates the
        // numbers.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy");
        Date parsedDate = null;
        try {
            parsedDate = dateFormat.parse(dateText);
            Log.e("String timestamp value", "" + parsedDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate.getTime();
    }
}
