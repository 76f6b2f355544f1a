/*
 * Login reply, filled by Gson: a message, the user id and the restaurant name.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

public class LoginDetails {
    @SerializedName("message")
    String message;
    @SerializedName("userid")
    String userid;
    @SerializedName("res_name")
    String resName;

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getResName() {
        return resName;
    }
}
