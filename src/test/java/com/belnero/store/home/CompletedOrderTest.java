/*
 * Robolectric tests of the completed-orders report opened from the home menu. openReport marks
 * order 104 delivered so today's period has exactly one order. The tests then change the period
 * spinner or pick a date range in the calendar dialog, and wait for the total label to update.
 * pick drives the date picker behind an image, and waitForTotal polls the total text.
 */
package com.belnero.store.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.belnero.store.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CompletedOrderTest extends StoreTestBase {

    /**
     * The total loads in the background, so this polls until the label equals the expected text.
     */
    static void waitForTotal(CompletedOrder report, String total) {
        waitFor(() -> total.equals(text(report, R.id.Total_price_report)));
    }

    /** Picks a date in the picker that the given image opens. */
    static void pick(Dialog dateDialog, int image, int year, int month, int day) {
        dateDialog.findViewById(image).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0, so month 11 becomes 10, which is November.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    CompletedOrder openReport() throws Exception {
        RestaurantDetailFragment home = openHome();
        // picked up during the test, so completed today
        post("action", "orderStatusChange", "order_id", "104", "status", "Delivered", "cancel_reason", "");
        // Opens the report through the home menu item.
        shadowOf(home).clickMenuItem(R.id.completed_order);
        return next(home, CompletedOrder.class);
    }

    @Test
    public void eachPeriodSendsItsLabelAndTotalsTheOrders() throws Exception {
        CompletedOrder report = openReport();
        // The default period holds only today's delivery, ORD1004, at $11.00.
        waitForTotal(report, "Total = $11.00");
        ListView list = list(report, R.id.orderlist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("ORD1004", text(row(list, 0), R.id.orderid));
        AcceptOrder order = openOrder(report, list, 0);
        assertEquals("ORD1004", text(order, R.id.orderID));
        // A completed order's detail screen hides the action buttons.
        assertEquals(View.GONE, shown(order, R.id.button_layout));
        Spinner periods = (Spinner) report.findViewById(R.id.weeks);
        // Spinner position 4 lists three orders totalling $49.75.
        periods.setSelection(4);
        waitForTotal(report, "Total = $49.75");
        assertEquals(3, list.getAdapter().getCount());
        periods.setSelection(1);
        waitForTotal(report, "Total = $0.00");
        // Position 1 has no orders: the total is $0.00 and the adapter is cleared, not left empty.
        assertNull(list.getAdapter());
    }

    @Test
    public void theDateRangeIsCheckedThenSentWithBothDaysIncluded() throws Exception {
        CompletedOrder report = openReport();
        waitForTotal(report, "Total = $11.00");
        report.findViewById(R.id.calender).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // only the pickers fill the dates: typed keys don't reach them
        for (int field : new int[] {R.id.from_date, R.id.to_date}) {
            dialog.findViewById(field).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        }
        // With both dates empty, the From date is checked first.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please enter From date", ShadowToast.getTextOfLatestToast());
        pick(dialog, R.id.datepicker, 2026, 11, 19);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please enter To date", ShadowToast.getTextOfLatestToast());
        // A To date before the From date is rejected, and the dialog stays open.
        pick(dialog, R.id.datepicker1, 2026, 11, 18);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("To date is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // From and To on the same day are accepted, and that day's order ORD1005 is included.
        pick(dialog, R.id.datepicker, 2026, 11, 18);
        dialog.findViewById(R.id.ok).performClick();
        waitForTotal(report, "Total = $30.75");
        ListView list = list(report, R.id.orderlist);
        assertEquals("ORD1005", text(row(list, 0), R.id.orderid));
        // Dates are shown as year-month-day.
        assertEquals("2026-11-18", text(row(list, 0), R.id.order_date));
    }
}
