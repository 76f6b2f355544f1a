/*
 * Gson target for the order counts: "pendingCount" goes to newOrderCount and "processCount" to
 * processingOrderCount. Both are kept as strings, so callers must parse them and allow null when a
 * key is absent.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

public class GetCountDetails {
    @SerializedName("pendingCount")
    String newOrderCount;

    @SerializedName("processCount")
    String processingOrderCount;

    public String getNewOrderCount() {
        return newOrderCount;
    }

    public void setNewOrderCount(String newOrderCount) {
        this.newOrderCount = newOrderCount;
    }

    public String getProcessingOrderCount() {
        return processingOrderCount;
    }

    public void setProcessingOrderCount(String processingOrderCount) {
        this.processingOrderCount = processingOrderCount;
    }
}
