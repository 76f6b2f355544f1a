package com.belnero.store.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.belnero.store.R;
import com.belnero.store.database.DBHandle;
import com.belnero.store.gcm.GcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

public class PushAndLocationTest extends StoreTestBase {

    /** GCM's delivery: the broadcast reaches the manifest's receiver, whose service then runs. */
    void deliver(Intent message) {
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        waitFor(() -> true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
    }

    Notification push(Intent message) {
        deliver(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    static String sound(Notification notification) {
        return notification.sound.toString();
    }

    @Test
    public void aPushNotifiesWithTheNewOrderSoundAndOpensHome() {
        Notification notification = push(new Intent().putExtra("message", "New order ORD1007"));
        assertEquals("android.resource://com.belnero.store/" + R.raw.new_order_tone, sound(notification));
        assertEquals("New order ORD1007", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Courier Store", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(RestaurantDetailFragment.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("update", false));
    }

    @Test
    public void aPushWhileTheListShowsReloadsItWithTheOtherSound() {
        RestaurantDetailFragment home = openHome();
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        int stored = new DBHandle(home).GetCount();
        Notification notification = push(new Intent().putExtra("message", "Order ORD1003 updated"));
        assertEquals("android.resource://com.belnero.store/" + R.raw.order_update_tone, sound(notification));
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) != before);
        assertNotSame(before, home.getSupportFragmentManager().findFragmentById(R.id.frame_layout));
        // the old list and the new one each fetch the two pending orders and store them again:
        // both replies must arrive before this test's backend stops
        waitFor(() -> new DBHandle(home).GetCount() == stored + 4);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPushWhileProcessingOrdersShowChecksTheNewOrdersTab() {
        RestaurantDetailFragment home = openHome();
        processingTab(home);
        // the user leaves the app and comes back to the processing list
        lastBuilt().pause().stop().restart().start().resume();
        int stored = new DBHandle(home).GetCount();
        push(new Intent().putExtra("message", "New order ORD1007"));
        // the processing list reloads too, and each reply reaches its own list
        waitFor(() -> new DBHandle(home).GetCount() == stored + 4);
        assertTrue(((RadioButton) home.findViewById(R.id.new_order_button)).isChecked());
        assertEquals(2, rows(home, R.id.new_order_list));
    }

    @Test
    public void aPushWithoutAMessageNotifiesNothing() {
        deliver(new Intent().putExtra("from", "1234"));
        // the service lets the receiver's wake lock go once it has handled the message
        waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aSendErrorPostsItsOwnText() {
        Notification notification = push(new Intent().putExtra("message_type", "send_error"));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().startsWith("Send error :"));
    }

    @Test
    public void locationTrackListensOnlyWhileItRuns() {
        startLogin();
        Intent start = new Intent(app, LocationTrack.class);
        ServiceController<LocationTrack> controller = Robolectric.buildService(LocationTrack.class, start).create().startCommand(0, 1);
        LocationTrack service = controller.get();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
        waitFor(() -> service.location != null);
        assertEquals(51.5, service.location.getLatitude(), 0);

        controller.destroy();
        Location later = new Location(here);
        later.setLatitude(40.0);
        shadowOf(manager).simulateLocation(later);
        waitFor(() -> true);
        assertEquals(51.5, service.location.getLatitude(), 0);
    }
}
