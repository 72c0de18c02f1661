/*
 * Tests customer registration with Robolectric: filling the form, the order of its checks, how the
 * mobile number is stored, and the hand-off to the welcome screen and the dashboard. open passes
 * the number extra and waits for the city and area lists. fillAndSubmit completes a valid form and
 * waits until the screen finishes.
 */
package com.meldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meldemex.util.PrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A customer registers, and lands on the welcome and then the dashboard. */
public class customerRegistrationTest extends testHelper {

    private registerCustomerActivity open(String number) {
        Intent intent = new Intent(app(), registerCustomerActivity.class).putExtra("number", number);
        registerCustomerActivity activity = Robolectric.buildActivity(registerCustomerActivity.class, intent).setup().get();
        waitFor("cities and areas", () -> field(activity, "areaName") != null);
        return activity;
    }

    private void fillAndSubmit(registerCustomerActivity activity) {
        type(activity, R.id.edt_name, "Kiran Desai");
        type(activity, R.id.edt_address, "4 Lake View");
        click(activity, R.id.edt_city);
        pick("Pune");
        click(activity, R.id.edt_area);
        pick("Kothrud");
        click(activity, R.id.btn_submit);
        waitFor("registration", activity::isFinishing);
    }

    @Test
    public void registersAndStarts() {
        String mobile = randomMobile();
        // The number is shown exactly as passed, but the stored mobile drops the leading +91.
        registerCustomerActivity activity = open("+91" + mobile);
        assertEquals("+91" + mobile, text(activity, R.id.txt_number));
        fillAndSubmit(activity);

        // A successful registration starts the welcome screen and saves the login state, id, user
        // type and profile fields in PrefHelper.
        assertEquals(letsStartNowActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, false));
        assertTrue(PrefHelper.getString(PrefHelper.PREF_KEY_ID, "").length() > 0);
        assertEquals("customer", PrefHelper.getString(PrefHelper.PREF_USER_TYPE, ""));
        assertEquals("Kiran Desai", PrefHelper.getString(PrefHelper.PREF_KEY_NAME, ""));
        assertEquals("Pune", PrefHelper.getString(PrefHelper.PREF_KEY_CITY, ""));
        assertEquals("Kothrud", PrefHelper.getString(PrefHelper.PREF_KEY_AREA, ""));
        assertEquals(mobile, PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, ""));

        // The welcome screen's start button opens the dashboard and finishes itself.
        letsStartNowActivity welcome = Robolectric.buildActivity(letsStartNowActivity.class).setup().get();
        click(welcome, R.id.btn_start);
        assertEquals(customerDashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void checksRunInScreenOrder() {
        registerCustomerActivity activity = open(randomMobile());
        // Each submit stops at the first missing field, in this order: name, address, city, area.
        // The screen stays open throughout.
        click(activity, R.id.btn_submit);
        assertToast("Please enter name");
        type(activity, R.id.edt_name, "Kiran Desai");
        click(activity, R.id.btn_submit);
        assertToast("Please enter address");
        type(activity, R.id.edt_address, "4 Lake View");
        click(activity, R.id.btn_submit);
        assertToast("Please select city");
        click(activity, R.id.edt_city);
        pick("Mumbai");
        click(activity, R.id.btn_submit);
        assertToast("Please select area");
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void countryPrefixIsStrippedOnlyFromTwelveDigitNumbers() {
        String mobile = randomMobile();
        fillAndSubmit(open("91" + mobile));
        assertEquals(mobile, PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, ""));

        // If randomMobile gives ten digits, 91 plus it makes twelve digits and loses the prefix.
        // 91 plus its last eight digits makes ten digits and is kept whole, even though it also
        // starts with 91.
        String local = "91" + randomMobile().substring(2);
        fillAndSubmit(open(local));
        assertEquals(local, PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, ""));
    }
}
