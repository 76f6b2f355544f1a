/*
 * One driver from the driver-list reply, filled by Gson. SerializedName maps the JSON keys onto
 * fields with different names, and every value stays a string.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

public class AssignDriverDetails {
    @SerializedName("driverName")
    String driverName;
    @SerializedName("distance")
    String driverDistance;
    @SerializedName("driverId")
    String driverID;
    @SerializedName("status")
    String driverStatus;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverDistance() {
        return driverDistance;
    }

    public String getDriverID() {
        return driverID;
    }

    public String getDriverStatus() {
        return driverStatus;
    }
}
