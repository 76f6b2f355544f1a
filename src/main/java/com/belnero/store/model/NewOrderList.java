/*
 * Gson target mapping the "pendinglist" array to NewOrderDetails entries.
 */
package com.belnero.store.model;

import java.util.ArrayList;

public class NewOrderList {
    public ArrayList<NewOrderDetails> pendinglist;
}
