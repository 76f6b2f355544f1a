/*
 * Robolectric tests of the order detail screen and driver list. They cover which charge layouts
 * and buttons show, and accept, decline and picked-up actions. Each action finishes the screen
 * with a result code; returnTo passes that result to home so home reloads the right tab. The tests
 * then confirm the reload and the backend state through post.
 */
package com.belnero.store.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belnero.store.R;
import com.belnero.store.common.CountPreferences;
import com.belnero.store.database.DBHandle;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends StoreTestBase {

    /** Which of the two processing rows is the Delivery order ORD1003. */
    static int deliveryRow(ListView processing) {
        // Processing rows come in no fixed order, so the delivery row is found by its number and
        // the other is 1 minus that index.
        return text(row(processing, 0), R.id.orderID).equals("ORD1003") ? 0 : 1;
    }

    /** Hands the finished screen's result back to home, as the system does. */
    static void returnTo(RestaurantDetailFragment home, Activity screen) {
        Intent request = screen.getIntent();
        // The screen's own starting intent serves as the request home matches on.
        shadowOf(home).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void orderDetailsShowTheOrderItemsAndOnlyTheChargesAboveZero() {
        RestaurantDetailFragment home = openHome();
        AcceptOrder order = openOrder(home, list(home, R.id.new_order_list), 0);
        assertEquals("ORD1001", text(order, R.id.orderID));
        assertEquals("Jane Smith", text(order, R.id.cusName));
        // Order 0 has every charge above zero, so tax, delivery, voucher, tips and offer all show,
        // with the 5 % tax rate in the label.
        assertEquals("$22.00", text(order, R.id.grand_total));
        assertEquals("Tax (5 %)", text(order, R.id.tax_percent));
        ListView items = list(order, R.id.menuList);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("$12.00", text(row(items, 0), R.id.total));
        for (int id : new int[] {R.id.taxLayout, R.id.DeliveryLayout, R.id.voucherLayout, R.id.tipsLayout, R.id.offer_layout, R.id.button_layout}) {
            assertEquals(View.VISIBLE, shown(order, id));
        }

        // Order 1 has no charge above zero, so each charge layout is hidden; as a collection, its
        // customer number is hidden too.
        AcceptOrder plain = openOrder(home, list(home, R.id.new_order_list), 1);
        for (int id : new int[] {R.id.taxLayout, R.id.DeliveryLayout, R.id.voucherLayout, R.id.tipsLayout, R.id.offer_layout, R.id.customerNumberLayout}) {
            assertEquals(View.GONE, shown(plain, id));
        }
    }

    @Test
    public void processingAndCompletedOrdersShowTheirOwnButtons() {
        RestaurantDetailFragment home = openHome();
        ListView processing = processingTab(home);
        // A processing delivery has no buttons, while a collection offers "Picked Up".
        assertEquals(View.GONE, shown(openOrder(home, processing, deliveryRow(processing)), R.id.button_layout));
        AcceptOrder collection = openOrder(home, processing, 1 - deliveryRow(processing));
        assertEquals(View.VISIBLE, shown(collection, R.id.button_layout));
        assertEquals("Picked Up", text(collection, R.id.accept));
    }

    @Test
    public void acceptMovesTheOrderToProcessingAndReloadsNewOrders() throws Exception {
        RestaurantDetailFragment home = openHome();
        AcceptOrder order = openOrder(home, list(home, R.id.new_order_list), 0);
        order.findViewById(R.id.accept).performClick();
        waitFor(order::isFinishing);
        // Accept finishes with result code 1, removes the local row and lowers the count from 2 to
        // 1.
        assertEquals(1, shadowOf(order).getResultCode());
        assertNull(new DBHandle(home).Get_openstatus("101"));
        assertEquals(1, new CountPreferences(home).Get_Count());
        // Returning the result makes home reload new orders: ORD1002 is left, and processing grows
        // to three.
        returnTo(home, order);
        waitFor(() -> rows(home, R.id.new_order_list) == 1);
        assertEquals("ORD1002", text(row(list(home, R.id.new_order_list), 0), R.id.orderNo));
        assertEquals("1", post("action", "orderCount", "resid", "1").getString("pendingCount"));
        assertEquals(3, processingTab(home).getAdapter().getCount());
    }

    @Test
    public void pickedUpCompletesACollectionAndReloadsProcessing() {
        RestaurantDetailFragment home = openHome();
        ListView processing = processingTab(home);
        AcceptOrder order = openOrder(home, processing, 1 - deliveryRow(processing));
        order.findViewById(R.id.accept).performClick();
        waitFor(order::isFinishing);
        // Picked Up finishes with result code 7, which makes home reload the processing tab,
        // leaving only ORD1003.
        assertEquals(7, shadowOf(order).getResultCode());
        returnTo(home, order);
        waitFor(() -> rows(home, R.id.orderlist) == 1);
        assertEquals("ORD1003", text(row(list(home, R.id.orderlist), 0), R.id.orderID));
    }

    @Test
    public void declineNeedsAReasonAndCancelsTheOrder() throws Exception {
        RestaurantDetailFragment home = openHome();
        AcceptOrder order = openOrder(home, list(home, R.id.new_order_list), 1);
        order.findViewById(R.id.decline).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        // An empty reason only shows a toast, and the dialog stays open.
        assertEquals("Please enter your cancel reason", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.reason)).setText("Out of stock");
        dialog.findViewById(R.id.submit).performClick();
        waitFor(order::isFinishing);
        // Decline uses result code 1, like accept, and only order 101 stays pending on the
        // backend.
        assertEquals(1, shadowOf(order).getResultCode());
        assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
        JSONArray pending = post("action", "pendingList", "user_id", "1").getJSONArray("pendinglist");
        assertEquals(1, pending.length());
        assertEquals("101", pending.getJSONObject(0).getString("id"));
    }

    @Test
    public void assigningAnAvailableDriverShowsHimOnTheProcessingTab() {
        RestaurantDetailFragment home = openHome();
        ListView processing = processingTab(home);
        row(processing, deliveryRow(processing)).findViewById(R.id.assignDriver).performClick();
        DriverList drivers = next(home, DriverList.class);
        ListView list = list(drivers, R.id.driverAssignListView);
        // Drivers load in the background, so the test waits for the adapter.
        waitFor(() -> list.getAdapter() != null);
        // Three drivers come back, and only the first can be assigned.
        assertEquals(3, list.getAdapter().getCount());
        View available = row(list, 0);
        assertTrue(available.findViewById(R.id.assign).isEnabled());
        assertFalse(row(list, 1).findViewById(R.id.assign).isEnabled());
        assertFalse(row(list, 2).findViewById(R.id.assign).isEnabled());

        available.findViewById(R.id.assign).performClick();
        // the progress dialog is an AlertDialog too: wait for the one with the driver's title
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("DriverAlex Carter has been assigned for this order",
                text(shadowOf(dialog).getCustomTitleView(), R.id.driverNameAssign));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(drivers::isFinishing);
        // Result code 7 makes home reload the processing tab.
        assertEquals(7, shadowOf(drivers).getResultCode());
        returnTo(home, drivers);
        // The reload replaces the ListView, so the test waits for a different instance with two
        // rows.
        waitFor(() -> list(home, R.id.orderlist) != processing && rows(home, R.id.orderlist) == 2);
        ListView reloaded = list(home, R.id.orderlist);
        View row = row(reloaded, deliveryRow(reloaded));
        // The delivery row now names the driver and can no longer be clicked.
        assertEquals("Assigned Driver : Alex Carter", text(row, R.id.assignDriver));
        assertFalse(row.findViewById(R.id.assignDriver).isEnabled());
    }
}
