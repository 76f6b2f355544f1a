/*
 * Sends POST requests through one static Volley queue and turns each JSON reply into a result for
 * a ServerListener. A caller passes a listener, form parameters and a RequestID to createRequest.
 * The ID picks the URL, and on a reply whose "success" is 1 it decides whether the listener gets
 * the "message" string or the whole body parsed by Gson into the class getModel chooses. A
 * "success" other than 1, unreadable JSON and network errors all go to onFailure. The queue is
 * built once from the first Context given, and getInstance hands out a single shared instance.
 */
package com.belnero.store.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnero.store.common.Contents;
import com.belnero.store.model.AcceptOrderList;
import com.belnero.store.model.AssignDriverList;
import com.belnero.store.model.CompleteOrderList;
import com.belnero.store.model.GetCountDetails;
import com.belnero.store.model.LoginDetails;
import com.belnero.store.model.NewOrderList;
import com.belnero.store.model.OrderStatusChange;
import com.belnero.store.model.ProcessingOrderList;
import com.belnero.store.model.ProfileDetails;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequest {

    /**
     * Static, so every instance shares it; only the first constructor call creates it, and later
     * contexts are not used for it.
     */
    private static RequestQueue queue = null;
    Context context = null;
    public static ServerRequest serverRequest = null;
    /**
     * Static, so it is shared with every other instance, and each createRequest call replaces it.
     */
    public static ServerListener serverListener = null;
    Map<String, String> param = null;
    RequestID requestID = null;

    public ServerRequest(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        this.context = context;
    }

    public static ServerRequest getInstance(Context context) {
        // The first context passed here is the one the shared instance keeps; later arguments are
        // ignored once it exists.
        if (serverRequest == null) {
            serverRequest = new ServerRequest(context);
        }
        return serverRequest;
    }

    /**
     * The listener, params and ID are stored in fields shared by all requests, and each call
     * overwrites them. The response callbacks put this request's listener and ID back first, and
     * the body is built from its own params.
     */
    public void createRequest(final ServerListener listener, final Map<String, String> params, final RequestID requestid) {
        param = params;
        serverListener = listener;
        // requestID must be set before the request is built, because getURL switches on this field
        // rather than on a parameter; a null ID makes that switch throw NullPointerException
        // before anything is queued.
        requestID = requestid;

        StringRequest postRequest = new StringRequest(Request.Method.POST, getURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // getModel also reads the requestID field, so it has to hold this
                        // request's ID again before parsing, since a later createRequest may have
                        // replaced it.
                        serverListener = listener;
                        requestID = requestid;
                        Log.e("response", response + "");
                        // A null body calls neither listener method.
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws JSONException if "success" is missing or not
                                // numeric, which also goes to onFailure, as does any value other
                                // than 1.
                                int success = jsonObject.getInt("success");
                                if (success == 1) {
                                    switch (requestID) {

                                        // For these IDs the listener gets only the "message" text;
                                        // if that key is missing, getString throws and the catch
                                        // below reports the exception instead.
                                        case REQUEST_DRIVER_ASSIGN:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQ_FORGOT_PASSWORD:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQ_CHANGE_PASSWORD:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQ_UPDATE_PROFILE:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQ_REGISTER_GCM:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        default:

                                            // Other IDs are parsed whole into getModel's class; if
                                            // Gson throws, getJsonModelType returns null and
                                            // onSuccess still runs with that null.
                                            serverListener.onSuccess(getJsonModelType(response), requestID);
                                            break;
                                    }
                                } else {
                                    // If the reply has no "message", getString throws before
                                    // onFailure is called here, and the catch reports the
                                    // exception text instead.
                                    serverListener.onFailure(jsonObject.getString("message"), requestID);
                                    Log.e("Error", jsonObject.getString("message") + requestID);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Covers unparsable bodies and missing or non-numeric "success" or
                                // "message" keys, all reported as failures with the exception
                                // text.
                                serverListener.onFailure(e.toString(), requestID);
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        serverListener = listener;
                        requestID = requestid;
                        error.printStackTrace();
                        // Timeouts, connection errors and HTTP error statuses arrive here as a
                        // VolleyError, whose text is passed on as the error.
                        serverListener.onFailure(error.toString(), requestID);
                    }
                }
        ) {
            // Returns the map captured for this call, not the shared param field, so a later
            // createRequest cannot change this body; Volley sends it form-encoded.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };
        // Each attempt waits up to 120000 ms; on a timeout the policy retries and grows the
        // timeout by the backoff multiplier, so with Volley's default multiplier of 1 a retry
        // waits 240000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * Every RequestID maps to Contents.Login_url, so requests differ only in their posted params;
     * it reads the requestID field, which createRequest sets first.
     */
    public String getURL() {
        String URL = null;
        switch (requestID) {

            case REQ_LOGIN:
                URL = Contents.Login_url;
                break;
            case REQ_NEW_ORDERS:
                URL = Contents.Login_url;
                break;
            case REQ_PROCESSING_ORDERS:
                URL = Contents.Login_url;
                break;
            case REQ_ORDER_STATUS_CHANGE:
                URL = Contents.Login_url;
                break;
            case REQ_ACCEPT_ORDER:
                URL = Contents.Login_url;
                break;
            case REQ_COMPLETED_ORDER_LIST:
                URL = Contents.Login_url;
                break;
            case REQ_FORGOT_PASSWORD:
                URL = Contents.Login_url;
                break;
            case REQ_LOGOUT:
                URL = Contents.Login_url;
                break;
            case REQ_CHANGE_PASSWORD:
                URL = Contents.Login_url;
                break;
            case REQ_GET_PROFILE:
                URL = Contents.Login_url;
                break;
            case REQ_UPDATE_PROFILE:
                URL = Contents.Login_url;
                break;
            case REQUEST_DRIVER_LIST:
                URL = Contents.Login_url;
                break;
            case REQUEST_DRIVER_ASSIGN:
                URL = Contents.Login_url;
                break;
            case REQ_GET_COUNT:
                URL = Contents.Login_url;
                break;
            case REQ_REGISTER_GCM:
                URL = Contents.Login_url;
                break;


        }
        return URL;
    }

    /**
     * Chooses the Gson target class from the requestID field; any ID without its own model gets
     * String.class.
     */
    private Class getModel() {
        Class model;
        switch (requestID) {

            case REQ_LOGIN:
                model = LoginDetails.class;
                break;
            case REQ_NEW_ORDERS:
                model = NewOrderList.class;
                break;
            case REQ_PROCESSING_ORDERS:
                model = ProcessingOrderList.class;
                break;
            case REQ_GET_COUNT:
                model = GetCountDetails.class;
                break;
            case REQ_ORDER_STATUS_CHANGE:
                model = OrderStatusChange.class;
                break;
            case REQ_ACCEPT_ORDER:
                model = AcceptOrderList.class;
                break;
            case REQ_COMPLETED_ORDER_LIST:
                model = CompleteOrderList.class;
                break;
            case REQUEST_DRIVER_LIST:
                model = AssignDriverList.class;
                break;
            case REQ_FORGOT_PASSWORD:
                model = String.class;
                break;
            case REQ_LOGOUT:
                model = String.class;
                break;
            case REQ_CHANGE_PASSWORD:
                model = String.class;
                break;
            case REQ_GET_PROFILE:
                model = ProfileDetails.class;
                break;
            case REQ_UPDATE_PROFILE:
                model = String.class;
                break;
            case REQUEST_DRIVER_ASSIGN:
                model = String.class;
                break;
            default:
                model = String.class;
                break;
        }
        return model;
    }

    private Object getJsonModelType(String data) {
        Object result = null;
        try {

            // Any parsing exception is logged and swallowed, so the result is null rather than an
            // error when the body does not fit the model.
            Gson gson = new Gson();
            result = gson.fromJson(data, getModel());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ServerRequestHandler ", "" + e);
        }

        return result;
    }

}
