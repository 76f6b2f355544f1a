/*
 * Gson target mapping the "acceptList" array to ProcessingOrderDetails entries.
 */
package com.belnero.store.model;

import java.util.ArrayList;

public class ProcessingOrderList {
    public ArrayList<ProcessingOrderDetails> acceptList;
}
