/*
 * One pending order from the new-order reply, filled by Gson. The record key and the displayed
 * order number arrive as separate JSON keys.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

public class NewOrderDetails {
    /**
     * Holds the "id" key, the value that status changes and the local table use, such as 101.
     */
    @SerializedName("id")
    String order_no;
    /**
     * Holds the displayed order number, such as ORD1001.
     */
    @SerializedName("orderId")
    String orderID;
    @SerializedName("username")
    String cusName;
    @SerializedName("date")
    String orderDate;
    @SerializedName("phone")
    String cusMoblie;
    @SerializedName("orderType")
    String orderType;
    @SerializedName("deliverytime")
    String timeSolt;

    public String getOrder_no() {
        return order_no;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getCusName() {
        return cusName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getCusMoblie() {
        return cusMoblie;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getTimeSolt() {
        return timeSolt;
    }
}
