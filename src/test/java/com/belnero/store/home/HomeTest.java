/*
 * Robolectric tests of the home screen with its new-order and processing tabs. They check how rows
 * are filled from the backend, the local order table, the count preference and action-bar badge,
 * tab labels, refresh, rotation and logout. Several tests change order status through post and
 * then refresh or wait for lists to reload, because loading is asynchronous.
 */
package com.belnero.store.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnero.store.R;
import com.belnero.store.common.CountPreferences;
import com.belnero.store.common.LoginSession;
import com.belnero.store.database.DBHandle;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends StoreTestBase {

    @Test
    public void newOrdersAreListedStoredAndCountedOnTheBadge() throws Exception {
        RestaurantDetailFragment home = openHome();
        ListView list = list(home, R.id.new_order_list);
        // The backend starts with two pending orders.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("ORD1001", text(first, R.id.orderNo));
        // The backend date is "date time", and the row shows the two parts in separate views.
        String[] date = post("action", "pendingList", "user_id", "1").getJSONArray("pendinglist")
                .getJSONObject(0).getString("date").split(" ");
        assertEquals(date[0], text(first, R.id.orderDate));
        assertEquals(date[1], text(first, R.id.orderReceiveTime));
        // Delivery rows show the customer number layout; collection rows hide it.
        assertEquals("Delivery", text(first, R.id.timeslotType));
        assertEquals(View.VISIBLE, first.findViewById(R.id.customerNumberLayout).getVisibility());
        View second = row(list, 1);
        assertEquals("Collection", text(second, R.id.timeslotType));
        assertEquals(View.GONE, second.findViewById(R.id.customerNumberLayout).getVisibility());
        // Each listed order is stored locally with open status "No".
        assertEquals("No", new DBHandle(home).Get_openstatus("101"));
        // The count preference holds the number of new orders, and the action-bar badge shows it
        // once loading ends.
        assertEquals(2, new CountPreferences(home).Get_Count());
        TextView badge = (TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void theOrderListComesBackAfterARotation() {
        // Records the stored row count before recreating the activity to mimic a rotation.
        int stored = new DBHandle(openHome()).GetCount();
        RestaurantDetailFragment rotated = (RestaurantDetailFragment) lastBuilt().recreate().get();
        // the restored list and the new one each fetch the two pending orders
        waitFor(() -> new DBHandle(rotated).GetCount() == stored + 4);
        // The table grows by four, but the list still shows only the two current orders.
        assertEquals(2, rows(rotated, R.id.new_order_list));
    }

    @Test
    public void tabLabelsShowTheCounts() {
        RestaurantDetailFragment home = openHome();
        // Tab labels append the count in parentheses after loading.
        waitFor(() -> text(home, R.id.new_order_button).equals("New Orders(2)"));
        assertEquals("Processing Orders(2)", text(home, R.id.processing_order_button));
    }

    @Test
    public void processingOrdersOfferADriverOnlyForUnassignedDeliveries() {
        // Only ORD1003, the delivery with no driver, gets an enabled "Assign Driver"; the other
        // shows a disabled "Pickup".
        ListView list = processingTab(openHome());
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            TextView assign = (TextView) row.findViewById(R.id.assignDriver);
            if (text(row, R.id.orderID).equals("ORD1003")) {
                assertEquals("Assign Driver", assign.getText().toString());
                assertTrue(assign.isEnabled());
            } else {
                assertEquals("Pickup", assign.getText().toString());
                assertFalse(assign.isEnabled());
            }
        }
    }

    @Test
    public void refreshFetchesTheCheckedTabAgain() throws Exception {
        RestaurantDetailFragment home = openHome();
        // The order is accepted on the backend directly, so only Refresh can show the change.
        // Refresh then drops new orders to one and raises processing to three.
        post("action", "orderStatusChange", "order_id", "101", "status", "Accept", "cancel_reason", "");
        shadowOf(home).clickMenuItem(R.id.Refresh);
        waitFor(() -> rows(home, R.id.new_order_list) == 1);
        ListView processing = processingTab(home);
        assertEquals(3, processing.getAdapter().getCount());
        // With the processing tab checked, Refresh reloads it, and delivering 104 leaves two rows.
        post("action", "orderStatusChange", "order_id", "104", "status", "Delivered", "cancel_reason", "");
        shadowOf(home).clickMenuItem(R.id.Refresh);
        waitFor(() -> rows(home, R.id.orderlist) == 2);
    }

    @Test
    public void logoutAsksFirstThenEndsTheSession() {
        RestaurantDetailFragment home = openHome();
        LoginSession session = LoginSession.getInstance(home);
        // Logout from the menu first asks for confirmation; Cancel keeps the session and the
        // screen.
        shadowOf(home).clickMenuItem(R.id.Logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertTrue(session.isLoggedin());
        assertFalse(home.isFinishing());

        // The drawer's logout button asks the same question, and cancelling stops no service.
        home.findViewById(R.id.logoutButton).performClick();
        AlertDialog fromDrawer = ShadowAlertDialog.getLatestAlertDialog();
        fromDrawer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !fromDrawer.isShowing());
        assertNull(shadowOf(app).getNextStoppedService());
        home.findViewById(R.id.logoutButton).performClick();
        // Confirming stops LocationTrack, opens Login, ends the session and resets the count to 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
        assertEquals(LocationTrack.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(session.isLoggedin());
        assertEquals(0, new CountPreferences(home).Get_Count());
    }
}
