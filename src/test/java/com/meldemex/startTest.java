/*
 * Checks where the launcher sends users. A new user goes from the splash screen to the user type
 * screen, whose three buttons open registration, the booking screen and the customer search. A
 * logged-in customer goes straight to the dashboard, and a push tap also opens the alerts.
 */
package com.meldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher routes a new user to the user type screen, a customer to the dashboard. */
public class startTest extends testHelper {

    @Test
    public void newUserChoosesWhoTheyAre() {
        splashActivity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(userTypeSelectActivity.class.getName(), nextStarted().getComponent().getClassName());

        userTypeSelectActivity select = Robolectric.buildActivity(userTypeSelectActivity.class).setup().get();
        // The customer button needs a mobile number: with none, only a toast appears and nothing
        // starts.
        click(select, R.id.btn_customer);
        assertToast("Please enter mobile number");
        assertNull(nextStarted());
        type(select, R.id.edt_mobile_number, "9876543210");
        click(select, R.id.btn_customer);
        Intent register = nextStarted();
        assertEquals(registerCustomerActivity.class.getName(), register.getComponent().getClassName());
        // The typed number travels to registration in the number extra.
        assertEquals("9876543210", register.getStringExtra("number"));
        click(select, R.id.btn_admin);
        assertEquals(adminBookComplainActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(select, R.id.btn_search_customer);
        assertEquals(adminSearchCustomerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void customerStartsOnDashboardAndPushOpensAlerts() {
        loginCustomer("1", "Sunil Rao", "9812345678");
        Robolectric.buildActivity(splashActivity.class).setup();
        assertEquals(customerDashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A plain start opens no second screen.
        assertNull(nextStarted());

        Intent push = new Intent(app(), splashActivity.class).putExtra("isPush", true);
        Robolectric.buildActivity(splashActivity.class, push).setup();
        // With isPush set, two screens start. Their order is not checked, so both names go into a
        // set.
        Set<String> started = new HashSet<>(Arrays.asList(nextStarted().getComponent().getClassName(),
                nextStarted().getComponent().getClassName()));
        assertEquals(new HashSet<>(Arrays.asList(customerDashBoardActivity.class.getName(),
                customerNotificationActivity.class.getName())), started);
    }
}
