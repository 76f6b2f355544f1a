/*
 * One cart line of an order, filled by Gson from JSON keys such as menu_name and total_price.
 * Quantity and price stay strings and are not parsed here.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

public class CartDetails {
    @SerializedName("menu_name")
    String menuName;
    /**
     * All add-ons arrive as one string.
     */
    @SerializedName("addons")
    String subaddonsName;
    @SerializedName("instruction")
    String instruction;
    @SerializedName("quantity")
    String quantity;
    @SerializedName("total_price")
    String totalPrice;

    public String getMenuName() {
        return menuName;
    }

    public String getSubaddonsName() {
        return subaddonsName;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
