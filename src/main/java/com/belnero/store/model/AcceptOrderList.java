/*
 * Gson target whose "orderdetail" array becomes a list of AcceptOrderDetails.
 */
package com.belnero.store.model;

import java.util.ArrayList;

public class AcceptOrderList {
    public ArrayList<AcceptOrderDetails> orderdetail;
}
