// Stand-in for Google Cloud Messaging's client (play-services-gcm), which no registry serves:
// Google's push service can't be had here. It hands out a local registration id and reads the
// message type of a delivered intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** A new registration id for this app and sender. */
    public String register(String... senderIds) throws IOException {
        return context.getPackageName() + ":" + senderIds[0] + ":" + UUID.randomUUID();
    }

    /** The "message_type" extra of a delivered intent; a plain message carries none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
