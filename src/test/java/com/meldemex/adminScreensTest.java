/*
 * Drives the admin's complaint booking screen and the customer search screen with Robolectric
 * through clicks, typing and picker choices, then checks toasts, screen fields, started intents
 * and what the server returns. The search screen hands a chosen or newly saved customer back
 * through its static itemObj, which the booking screen reads when it comes back to the front.
 * Server data carries over between tests: booking adds a complaint to a technician's list, and
 * adding a customer stores a new one.
 */
package com.meldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The admin books a complaint, and finds or adds customers. */
public class adminScreensTest extends testHelper {

    /**
     * Setup returns before the screen's lists have arrived, so this waits until the areaName field
     * is filled before any picker is opened.
     */
    private static adminBookComplainActivity loaded(ActivityController<adminBookComplainActivity> controller) {
        adminBookComplainActivity activity = controller.setup().get();
        waitFor("complaint masters", () -> field(activity, "areaName") != null);
        return activity;
    }

    private static adminSearchCustomerActivity search(boolean isSearchDirect) {
        Intent intent = new Intent(app(), adminSearchCustomerActivity.class).putExtra("isSearchDirect", isSearchDirect);
        return Robolectric.buildActivity(adminSearchCustomerActivity.class, intent).setup().get();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // The condition is checked on every pass, so a hidden list or one without an adapter
        // yields an empty list. Each row is built afresh through getView with no recycled view,
        // and its txt_name text is read.
        for (int i = 0; list.getVisibility() == View.VISIBLE && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void booksAComplaintFromEveryPicker() throws Exception {
        adminBookComplainActivity book = loaded(Robolectric.buildActivity(adminBookComplainActivity.class));
        // Submit checks the customer before the problem, so each missing choice gets its own toast
        // in that order.
        click(book, R.id.btn_submit);
        assertToast("Please select customer");
        click(book, R.id.edt_customer_name);
        pick("Sunil Rao (9812345678)");
        click(book, R.id.btn_submit);
        assertToast("Please select problem");

        click(book, R.id.edt_comp_info);
        pick("Water leakage");
        click(book, R.id.edt_model);
        pick("RO Plus UV");
        click(book, R.id.edt_received_by);
        pick("Asha Patil");
        click(book, R.id.edt_alloted_to);
        pick("Ravi Kumar");
        click(book, R.id.edt_status);
        // The status picker offers exactly these three entries, in this order.
        assertEquals(Arrays.asList("Assigned", "Pre-Solved", "Closed"), items());
        pick("Assigned");
        click(book, R.id.edt_comp_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 11 is December. The field then shows
        // day-month-year, while sComplainDate keeps year-month-day.
        date.updateDate(2026, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("24-12-2026", text(book, R.id.edt_comp_date));
        assertEquals("2026-12-24", field(book, "sComplainDate"));
        type(book, R.id.edt_comp_by, "Sunil");
        type(book, R.id.edt_remarks, "Since Monday");

        click(book, R.id.btn_submit);
        waitForToast("Complain booked successfully");
        assertTrue(book.isFinishing());
        // The booking is read back from the complaint list of the technician picked above and
        // taken from the end, where the newest entry is expected. Remark and status are joined so
        // that one assertion reports both.
        JSONArray assigned = new JSONArray(call("GetTechnicianComplaints/9800000007", false));
        JSONObject booked = assigned.getJSONObject(assigned.length() - 1);
        assertEquals("Since Monday, Assigned", booked.getString("Remark") + ", " + booked.getString("Status"));
    }

    @Test
    public void customerComesBackFromTheSearchScreen() {
        ActivityController<adminBookComplainActivity> controller = Robolectric.buildActivity(adminBookComplainActivity.class);
        adminBookComplainActivity book = loaded(controller);
        click(book, R.id.img_search_customer);
        // Robolectric records the started intent instead of opening the screen, so the test builds
        // the search screen from that same intent.
        Intent searchIntent = nextStarted();
        assertFalse(searchIntent.getBooleanExtra("isSearchDirect", true));

        adminSearchCustomerActivity search = Robolectric.buildActivity(adminSearchCustomerActivity.class, searchIntent).setup().get();
        type(search, R.id.edt_address, "Kothrud");
        click(search, R.id.btn_search_customer);
        ListView list = search.findViewById(R.id.lv_customer);
        waitFor("server search", () -> names(list).contains("Sunil Rao"));
        // The row position comes from names, so the click lands on the expected customer wherever
        // the server placed it in the list.
        list.performItemClick(null, names(list).indexOf("Sunil Rao"), 0);
        assertTrue(search.isFinishing());

        // Cycling the booking screen through stop, restart and resume lets it read the customer
        // left in itemObj. itemObj is null afterwards, so the hand-off is used only once.
        controller.pause().stop().restart().start().resume();
        assertEquals("Sunil Rao", text(book, R.id.edt_customer_name));
        assertEquals("1", field(book, "sCustomerId"));
        assertEquals("1", field(book, "sSelectedCityId"));
        assertEquals("1", field(book, "sSelectedAreaId"));
        assertNull(adminSearchCustomerActivity.itemObj);

        // Choosing a customer from the picker instead clears the city and area ids that the search
        // result had set.
        click(book, R.id.edt_customer_name);
        pick("Kavita Desai (9812300000)");
        assertEquals("", field(book, "sSelectedCityId"));
        assertEquals("", field(book, "sSelectedAreaId"));
    }

    @Test
    public void serverSearchNeedsAKeyword() {
        adminSearchCustomerActivity search = search(true);
        // With every search field empty, the server search stops at the keyword check.
        click(search, R.id.btn_search_customer);
        assertToast("Please enter keyword");
    }

    @Test
    public void localSearchListsMatchingRowsAsFieldsAreTyped() {
        adminSearchCustomerActivity search = search(true);
        ListView list = search.findViewById(R.id.lv_customer);
        type(search, R.id.edt_address, "Kothrud");
        click(search, R.id.btn_search_customer);
        waitFor("server search", () -> names(list).contains("Sunil Rao"));

        // A second, fresh screen filters as fields are typed, without pressing search. The server
        // search on the first screen runs before it, and a lowercase name still matches the
        // capitalised row.
        adminSearchCustomerActivity local = search(true);
        ListView localList = local.findViewById(R.id.lv_customer);
        type(local, R.id.edt_customer_name, "sunil");
        assertEquals(Arrays.asList("Sunil Rao"), names(localList));
        // Adding a city that no matching row has narrows the list to nothing and shows the
        // no-result label, so the typed fields combine.
        type(local, R.id.edt_city, "Nashik");
        assertEquals(View.VISIBLE, local.findViewById(R.id.txt_no_result_found).getVisibility());
        assertEquals(Arrays.asList(), names(localList));
    }

    @Test
    public void addsACustomerAfterItsChecks() {
        adminSearchCustomerActivity search = search(false);
        // The add form is opened from the search layout, and the city and area lists load after it
        // opens, hence the wait.
        click(search, R.id.ly_add_new);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ly_new_customer).getVisibility());
        waitFor("cities and areas", () -> field(search, "areaName") != null);

        // Submit checks name, address, mobile, city and area in that order, with one toast for
        // each missing field.
        click(search, R.id.btn_submit);
        assertToast("Please enter name");
        type(search, R.id.edt_new_customer_name, "Neha Kulkarni");
        click(search, R.id.btn_submit);
        assertToast("Please enter address");
        type(search, R.id.edt_new_customer_address, "22 River Side");
        click(search, R.id.btn_submit);
        assertToast("Please enter mobile number");
        String mobile = randomMobile();
        type(search, R.id.edt_new_customer_mobile, mobile);
        click(search, R.id.btn_submit);
        assertToast("Please select city");
        click(search, R.id.edt_new_customer_city);
        pick("Nashik");
        click(search, R.id.btn_submit);
        assertToast("Please select area");
        click(search, R.id.edt_new_customer_area);
        pick("Gangapur Road");

        click(search, R.id.btn_submit);
        waitForToast("Customer saved successfully");
        assertTrue(search.isFinishing());
        // After saving, itemObj carries the new customer, with the city and area given as names.
        assertEquals("Neha Kulkarni", adminSearchCustomerActivity.itemObj.getName());
        assertEquals(mobile, adminSearchCustomerActivity.itemObj.getMobile());
        assertEquals("Nashik", adminSearchCustomerActivity.itemObj.getCity());
        assertEquals("Gangapur Road", adminSearchCustomerActivity.itemObj.getArea());
    }

    @Test
    public void backFromTheAddFormReturnsToTheSearch() {
        adminSearchCustomerActivity search = search(true);
        click(search, R.id.ly_add_new);
        // The first back only swaps the add form for the search layout. A second back finishes the
        // screen.
        click(search, R.id.ly_back);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ly_search_customer).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ly_new_customer).getVisibility());
        assertFalse(search.isFinishing());
        click(search, R.id.ly_back);
        assertTrue(search.isFinishing());
    }
}
