/*
 * Runs every screen that calls the server with no active network, and checks that each one shows
 * the connection toast and opens no dialog. open resets the recorded dialogs first, so
 * getLatestDialog sees only what the screen just opened.
 */
package com.meldemex;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.meldemex.model.complainItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** With no connection each call shows its toast and sends nothing. */
public class noConnectionTest extends testHelper {

    @Before
    public void disconnect() {
        // A null active network is what the screens treat as being offline.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static void assertNothingSent() {
        assertToast("Please check your internet connection.");
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ShadowDialog.reset();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void everyCallStopsAtTheConnectionCheck() {
        open(customerNotificationActivity.class, null);
        assertNothingSent();
        customerProfileActivity profile = open(customerProfileActivity.class, null);
        assertNothingSent();
        click(profile, R.id.btn_update_profile);
        assertNothingSent();
        open(registerCustomerActivity.class, null);
        assertNothingSent();
        open(adminBookComplainActivity.class, null);
        assertNothingSent();
        // The technician screens need their extras to start: a number for one and a complaint item
        // for the other.
        open(technicianHomeActivity.class, new Intent(app(), technicianHomeActivity.class).putExtra("number", "9800000007"));
        assertNothingSent();
        open(technicianComplainDetailActivity.class, new Intent(app(), technicianComplainDetailActivity.class)
                .putExtra("complainDetail", new complainItem()));
        assertNothingSent();

        // On the search screen, both the server search and opening the add form reach the
        // connection check.
        adminSearchCustomerActivity search = open(adminSearchCustomerActivity.class, null);
        type(search, R.id.edt_address, "Kothrud");
        click(search, R.id.btn_search_customer);
        assertNothingSent();
        click(search, R.id.ly_add_new);
        assertNothingSent();
    }
}
