package com.meldemex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meldemex.util.PrefHelper;

/**
 * The launcher. A logged-in customer goes to the dashboard, and on to the alerts when a tapped
 * push opened the app (extra isPush); anyone else chooses who they are first.
 */
public class splashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, false)) {
            Intent mDashboard = new Intent(this, customerDashBoardActivity.class);
            if (getIntent().getBooleanExtra("isPush", false)) {
                startActivities(new Intent[]{mDashboard, new Intent(this, customerNotificationActivity.class)});
            } else {
                startActivity(mDashboard);
            }
        } else {
            startActivity(new Intent(this, userTypeSelectActivity.class));
        }
        finish();
    }
}
