/*
 * Gson target mapping the "orderDetail" array to CompleteOrders entries.
 */
package com.belnero.store.model;

import java.util.ArrayList;

public class CompleteOrderList {
    public ArrayList<CompleteOrders> orderDetail;
}
