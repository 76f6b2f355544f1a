/*
 * Receives each request's parsed result or error text, tagged with its RequestID.
 */
package com.belnero.store.service;

public interface ServerListener {
    void onSuccess(Object result, RequestID cmdId);


    void onFailure(String error, RequestID cmd);
}
