/*
 * Checks the customer's dashboard, profile and alerts screens with Robolectric. registeredCustomer
 * saves a new customer through the server and stores it as the device's login, so the profile
 * screen has real details to load. The dashboard tests cover the rating dialog shown on back,
 * including the web fallback when nothing can open the market Uri. The profile tests cover
 * loading, the email change, logout and a reply that is not JSON.
 */
package com.meldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.meldemex.util.PrefHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The customer's dashboard, profile and alerts. */
public class customerScreensTest extends testHelper {

    /** A new customer on the server, logged in on the device; its id. */
    private String registeredCustomer(String name) throws Exception {
        String mobile = randomMobile();
        // The profile test expects city and area ids 2 to come back as their names. The reply's Id
        // field is the new customer's id.
        JSONObject saved = new JSONObject(call("SaveCustomer", true, "name", name, "city", "2", "area", "2",
                "address", "7 Hill Road", "contact", mobile));
        loginCustomer(saved.getString("Id"), name, mobile);
        return saved.getString("Id");
    }

    @Test
    public void dashboardOpensProfileAndAlertsAndAsksForRatingOnBack() {
        customerDashBoardActivity dashboard = Robolectric.buildActivity(customerDashBoardActivity.class).setup().get();
        click(dashboard, R.id.btn_profile);
        assertEquals(customerProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(dashboard, R.id.btn_alerts);
        assertEquals(customerNotificationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Back does not leave at once: it shows a rating dialog, and Rate now closes the dialog
        // and opens the store page for the app's package.
        dashboard.onBackPressed();
        idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.txt_rate_now).performClick();
        assertFalse(rate.isShowing());
        assertEquals(Uri.parse("market://details?id=com.meldemex"), nextStarted().getData());

        // A second back followed by Later closes the dialog and finishes the dashboard.
        dashboard.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_later).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void rateNowFallsBackToTheWebPageWithoutAStore() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.meldemex");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the web Uri gets a handler, and checkActivities makes starting an unresolved intent
        // throw. The market Uri therefore fails, and the screen opens the web page instead.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app()).checkActivities(true);

        customerDashBoardActivity dashboard = Robolectric.buildActivity(customerDashBoardActivity.class).setup().get();
        dashboard.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_rate_now).performClick();
        assertEquals(web, nextStarted().getData());
    }

    @Test
    public void profileShowsDetailsChangesEmailAndLogsOut() throws Exception {
        registeredCustomer("Leena Gupta");
        // The dashboard is kept running so the test can see that logout finishes it as well.
        ActivityController<customerDashBoardActivity> dashboard = Robolectric.buildActivity(customerDashBoardActivity.class).setup();
        customerProfileActivity profile = Robolectric.buildActivity(customerProfileActivity.class).setup().get();
        waitFor("profile details", () -> text(profile, R.id.txt_customer_name).equals("Leena Gupta"));
        assertEquals("Mumbai", text(profile, R.id.txt_city_value));
        assertEquals("Andheri", text(profile, R.id.txt_area_value));
        assertEquals("7 Hill Road", text(profile, R.id.txt_address_value));
        assertEquals("Leena Gupta", text(profile, R.id.txt_name));

        click(profile, R.id.txt_change_email_id);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edt_change_email).getVisibility());
        type(profile, R.id.edt_change_email, "leena@example.com");
        click(profile, R.id.btn_update_profile);
        waitForToast("Profile Updated Successfully!");
        assertEquals("leena@example.com", text(profile, R.id.txt_email_id_value));
        assertEquals("leena@example.com", PrefHelper.getString(PrefHelper.PREF_KEY_EMAIL, ""));
        assertEquals(View.GONE, profile.findViewById(R.id.edt_change_email).getVisibility());

        // Drains any intent already recorded, so the next read is the one that logout starts.
        nextStarted();
        click(profile, R.id.ly_logout);
        // Logout finishes both screens, opens the user type screen and clears the login state, id
        // and email.
        assertTrue(dashboard.get().isFinishing());
        assertTrue(profile.isFinishing());
        assertEquals(userTypeSelectActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, false));
        assertEquals("", PrefHelper.getString(PrefHelper.PREF_KEY_ID, ""));
        assertEquals("", PrefHelper.getString(PrefHelper.PREF_KEY_EMAIL, ""));
    }

    @Test
    public void replyThatIsNotJsonShowsTheError() {
        // This id makes the server answer with something that is not JSON. The screen then shows
        // the general error toast and leaves the name empty.
        loginCustomer("%zz", "Nobody", "");
        customerProfileActivity profile = Robolectric.buildActivity(customerProfileActivity.class).setup().get();
        waitForToast("There is some problem. Please try again later!");
        assertEquals("", text(profile, R.id.txt_customer_name));
    }

    @Test
    public void alertsAreListed() {
        customerNotificationActivity alerts = Robolectric.buildActivity(customerNotificationActivity.class).setup().get();
        ListView list = alerts.findViewById(R.id.lv_notification);
        waitFor("alerts", () -> list.getAdapter() != null);
        assertEquals(View.GONE, alerts.findViewById(R.id.txt_no_result_found).getVisibility());
        // The alerts list holds two entries, and each date shows the day first, followed by hours
        // and minutes.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Filter change is due this month.", ((android.widget.TextView) row.findViewById(R.id.txt_message)).getText().toString());
        assertEquals("01-12-2026 10:00", ((android.widget.TextView) row.findViewById(R.id.txt_date)).getText().toString());
    }
}
