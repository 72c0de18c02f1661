/*
 * The entry screen for choosing a role. The customer and technician buttons both go through
 * openWithNumber, which reads and trims the shared mobile field and refuses to continue while it
 * is empty. The two admin buttons ignore the field and open their screens directly. This screen is
 * never finished here, so it stays beneath whichever screen it opens.
 */
package com.meldemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.util.fontManager;

/**
 * Chooses who uses the app: a customer registers with a mobile number, a technician opens the
 * jobs assigned to that number, an admin books complaints or searches customers.
 */
public class userTypeSelectActivity extends AppCompatActivity {

    private Activity mContext;
    private TextView txt_title;
    private EditText edt_mobile_number;
    private Button btn_customer,btn_technician,btn_admin,btn_search_customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_select);
        mContext = this;
        initViews();
    }

    private void initViews(){
        txt_title = (TextView)findViewById(R.id.txt_title);
        edt_mobile_number = (EditText)findViewById(R.id.edt_mobile_number);
        btn_customer = (Button)findViewById(R.id.btn_customer);
        btn_technician = (Button)findViewById(R.id.btn_technician);
        btn_admin = (Button)findViewById(R.id.btn_admin);
        btn_search_customer = (Button)findViewById(R.id.btn_search_customer);

        btn_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer and technician share the same check and the same extra name, so both
                // screens read the number from "number".
                openWithNumber(registerCustomerActivity.class);
            }
        });
        btn_technician.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithNumber(technicianHomeActivity.class);
            }
        });
        btn_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin screens receive no number, and whatever is typed in the field is
                // ignored.
                startActivity(new Intent(mContext, adminBookComplainActivity.class));
            }
        });
        btn_search_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, adminSearchCustomerActivity.class));
            }
        });
        setTypeface();
    }

    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        edt_mobile_number.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_customer.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_technician.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_admin.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_search_customer.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Opens the screen with the typed mobile number as its "number" extra, or asks for the number.
     */
    private void openWithNumber(Class<? extends Activity> screen){
        // Trimming first means a field of only spaces counts as empty, and " 12345 " is passed on
        // as "12345".
        String sNumber = edt_mobile_number.getText().toString().trim();
        // Nothing beyond being non-empty is checked, so any text reaches the next screen as the
        // number. technicianHomeActivity puts it straight into its request path.
        if (sNumber.length() == 0) {
            Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_SHORT).show();
            // Focus moves to the field so the user can type the missing number there.
            edt_mobile_number.requestFocus();
            return;
        }
        Intent intent = new Intent(mContext, screen);
        intent.putExtra("number", sNumber);
        // This screen is not finished, so Back from the next screen returns here with the number
        // still typed.
        startActivity(intent);
    }
}
