/*
 * Gson mapping for one order in the processing list, read from the "acceptList" array that
 * ProcessingOrderList holds. Each annotated field takes the JSON key named in its annotation, all
 * values stay as raw strings, and the accessors only read or replace them.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

public class ProcessingOrderDetails {
    /**
     * Two identifiers arrive: "id" fills order_no and "orderId" fills orderID, so the getter names
     * do not follow the keys.
     */
    @SerializedName("id")
    String order_no;
    @SerializedName("orderId")
    String orderID;
    @SerializedName("username")
    String cusName;
    @SerializedName("phone")
    String custMobile;
    @SerializedName("date")
    String orderDat;
    /**
     * Unannotated, so Gson reads the key "deliverTime"; it is separate from timeSolt, which reads
     * "deliverytime".
     */
    String deliverTime;
    @SerializedName("deriverName")
    String deriverName;
    @SerializedName("deliverytime")
    String timeSolt;
    @SerializedName("orderType")
    String orderType;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    public String getOrderDat() {
        return orderDat;
    }

    public void setOrderDat(String orderDat) {
        this.orderDat = orderDat;
    }

    public String getDeriverName() {
        return deriverName;
    }

    public void setDeriverName(String deriverName) {
        this.deriverName = deriverName;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTimeSolt() {
        return timeSolt;
    }

    public void setTimeSolt(String timeSolt) {
        this.timeSolt = timeSolt;
    }
}
