/*
 * One completed order from the report reply, filled by Gson. The grand total and delivery date
 * stay strings.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

public class CompleteOrders {
    @SerializedName("orderId")
    String orderNo;
    @SerializedName("grand_tot")
    String grandTotal;
    @SerializedName("delivery_date")
    String deliveryDate;

    public String getOrderNo() {
        return orderNo;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }
}
