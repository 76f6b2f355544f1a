/*
 * Handles incoming push intents on the IntentService worker thread, branching on
 * GoogleCloudMessaging's message type. Send errors and server deletions become notifications
 * showing the extras text. An ordinary message waits about 2.5 seconds and then posts a
 * notification. After that it either broadcasts a local "com.update.ui" intent, when MyApplication
 * reports the activity visible, or starts RestaurantDetailFragment with the message. Update_UI
 * depends on the broadcast manager that onHandleIntent assigns.
 */
package com.belnero.store.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.belnero.store.R;
import com.belnero.store.common.MyApplication;
import com.belnero.store.home.RestaurantDetailFragment;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

	/**
	 * This id is fixed, so each notification replaces the previous one still shown.
	 */
	int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	NotificationManager notificationManager;
	Context context;
	LocalBroadcastManager localBroadcastManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Only logs the sender and message text; it posts nothing.
	 */
	public void onMessageReceived(String from, Bundle data) {
		String message = data.getString("message");
		Log.e("Harlow", "From: " + from);
		Log.e("", "Message: " + message);
	};

	@Override
	protected void onHandleIntent(Intent intent) {

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		Bundle extras = intent.getExtras();
		String message = intent.getStringExtra("message");
		Log.e("notification", "" + message);

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messagetype = gcm.getMessageType(intent);

		// Intents without extras skip all handling but still reach completeWakefulIntent.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messagetype)) {
				SendNotification("Send error :" + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messagetype)) {
				SendNotification("Deleted messages on server :"
						+ extras.toString());

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messagetype)) {
				// Five 500 ms sleeps delay handling by about 2.5 seconds; an interrupt only ends
				// one sleep early.
				for (int i = 0; i < 5; i++) {
					Log.d("GCM",
							"message came" + SystemClock.elapsedRealtime());
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Null or empty message text produces no notification and no UI update.
				if (message != null && !message.isEmpty()) {
					SendNotification(message);
					if (MyApplication.isActivityVisible()) {
						Log.e("App is open", "App in open");
						Update_UI();

					} else {
						Log.e("App is Closed", "App in Closed");
						Intent homeIntent = new Intent(getBaseContext(),
								RestaurantDetailFragment.class);
						// NEW_TASK is required to start an activity from the application context.
						homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						homeIntent.putExtra("update", true);
						homeIntent.putExtra("message", message);

						getApplication().startActivity(homeIntent);

					}
				}
				Log.d("Received: ", extras.toString() + "");

			}
		}
		// Runs on every path, including empty extras and unknown message types.
		GcmBroadcastReceiver.completeWakefulIntent(intent);

	}

	public void SendNotification(String message) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, RestaurantDetailFragment.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent for every
		// notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.mipmap.ic_launcher)
				                .setContentTitle("Courier Store")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))                                              
				.setContentText(message).setContentIntent(pendingIntent);

		// Lollipop and later replace the launcher icon with the notification drawable and add an
		// orange tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(R.drawable.notification);
			builder.setColor(getResources().getColor(R.color.orange));
		} else {
			builder.setSmallIcon(R.mipmap.ic_launcher);
		}
		 Uri path;
	   // This check is case-sensitive: text containing "New" plays new_order_tone, and anything
	   // else plays order_update_tone.
	   if(message.contains("New")){
		   path = Uri.parse("android.resource://"
					+ getPackageName() + "/" + R.raw.new_order_tone);
			builder.setSound(path);	  
		  }
	   else{
		   path = Uri.parse("android.resource://"
					+ getPackageName() + "/" + R.raw.order_update_tone);
			builder.setSound(path);
	   }
	
		notificationManager.notify((NOTIFICATION_ID), builder.build());
	}

	public void Update_UI() {
		// Relies on localBroadcastManager having been set by onHandleIntent first.
		Intent intent = new Intent("com.update.ui");
		intent.putExtra("update", true);
		localBroadcastManager.sendBroadcast(intent);
	}
}
