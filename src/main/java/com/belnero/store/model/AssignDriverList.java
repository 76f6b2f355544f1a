/*
 * Gson target mapping the "driverDetail" array to AssignDriverDetails entries.
 */
package com.belnero.store.model;

import java.util.ArrayList;

public class AssignDriverList {
    public ArrayList<AssignDriverDetails> driverDetail;
}
