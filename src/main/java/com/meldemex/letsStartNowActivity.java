/*
 * A welcome screen whose single button starts customerDashBoardActivity and finishes itself. The
 * title and button use fonts from fontManager.
 */
package com.meldemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldemex.util.fontManager;

/**
 * The welcome after registration; its one button opens the dashboard.
 */
public class letsStartNowActivity extends AppCompatActivity {

    private Activity mContext;
    private TextView txt_title;
    private Button btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lets_start_now);
        mContext = this;
        initViews();
    }

    private void initViews(){
        txt_title = (TextView)findViewById(R.id.txt_title);
        btn_start = (Button)findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, customerDashBoardActivity.class));
                // Finishing removes this screen from the back stack. Without it, leaving the
                // dashboard would bring the welcome back.
                finish();
            }
        });
        setTypeface();
    }

    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        btn_start.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }
}
