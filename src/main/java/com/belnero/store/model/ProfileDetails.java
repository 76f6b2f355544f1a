/*
 * Store profile reply, filled by Gson: name, email and phone.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

public class ProfileDetails {
    @SerializedName("name")
    String cusName;
    @SerializedName("email")
    String cusEmail;
    @SerializedName("phone")
    String cusMoblie;

    public String getCusName() {
        return cusName;
    }

    public String getCusEmail() {
        return cusEmail;
    }

    public String getCusMoblie() {
        return cusMoblie;
    }
}
