/*
 * Names each server call; ServerRequest switches on it to pick the URL, the response model and how
 * a successful result is delivered.
 */
package com.belnero.store.service;

public enum RequestID {
    REQ_NEW_ORDERS,
    REQ_PROCESSING_ORDERS,
    REQ_GET_COUNT,
    REQ_ORDER_STATUS_CHANGE,
    REQ_ACCEPT_ORDER,
    REQ_COMPLETED_ORDER_LIST,
    REQ_LOGIN,
    REQ_FORGOT_PASSWORD,
    REQ_LOGOUT,
    REQUEST_DRIVER_LIST,
    REQUEST_DRIVER_ASSIGN,
    REQ_CHANGE_PASSWORD,
    REQ_GET_PROFILE,
    REQ_UPDATE_PROFILE,
    REQ_REGISTER_GCM

}
