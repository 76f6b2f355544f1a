/*
 * Reply to a status change, holding only its message.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

public class OrderStatusChange {
    @SerializedName("message")
    String message;

    public String getMessage() {
        return message;
    }
}
