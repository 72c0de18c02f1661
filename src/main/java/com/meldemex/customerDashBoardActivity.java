package com.meldemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldemex.dialogs.rateUSDialog;
import com.meldemex.util.fontManager;

/**
 * The customer's home: Profile and Alerts. Back asks for a rating before the app closes.
 */
public class customerDashBoardActivity extends AppCompatActivity {

    /**
     * The dashboard created last, so that logout can finish it. It is never cleared, so it may
     * name a dashboard that has already finished.
     */
    public static Activity mContext;

    private TextView txt_title;
    private Button btn_profile,btn_alerts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_dashboard);
        mContext = this;
        initViews();
    }

    private void initViews(){
        txt_title = (TextView)findViewById(R.id.txt_title);
        btn_profile = (Button)findViewById(R.id.btn_profile);
        btn_alerts = (Button)findViewById(R.id.btn_alerts);
        btn_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, customerProfileActivity.class));
            }
        });
        btn_alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, customerNotificationActivity.class));
            }
        });
        setTypeface();
    }

    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        btn_profile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_alerts.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    @Override
    public void onBackPressed() {
        new rateUSDialog(this, true).show();
    }
}
