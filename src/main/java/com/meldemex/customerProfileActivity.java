/*
 * Shows and edits the logged-in customer's profile. onCreate reads the stored customer id, sets up
 * the header, footer and field views, and then fetches that customer's details. mResultListener
 * copies the returned fields into the sCustomer* strings and the views. The change-email link
 * swaps the email label for an editor, and the update button sends the edited email with the id.
 * mUpdateProfileListener then stores the returned email and swaps the label back. Both requests
 * share one progress dialog field. Logout closes the dashboard, deletes the stored login keys and
 * opens the user-type screen.
 */
package com.meldemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.manager.connectionManager;
import com.meldemex.server.serverKeyValue;
import com.meldemex.server.serverResponseParser;
import com.meldemex.server.serverResultListener;
import com.meldemex.server.serverThread;
import com.meldemex.util.PrefHelper;
import com.meldemex.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class customerProfileActivity extends AppCompatActivity {

    /**
     * Holds this activity typed as Activity for building dialogs, showing toasts and starting the
     * login screen intent.
     */
    private Activity mContext;
    private LinearLayout ly_back,ly_logout;
    private TextView txt_customer_name,txt_mobile_no,txt_mobile_no_value,txt_email_id,txt_email_id_value,txt_change_email_id,
            txt_city,txt_city_value,txt_area,txt_area_value,txt_address,txt_address_value,txt_back,txt_logout;
    private EditText edt_change_email;
    private Button btn_update_profile;
    /**
     * These start empty, so initViews shows blank fields until mResultListener fills them.
     * sCustomerEmail is also overwritten by the update button just before it is sent.
     */
    private String sCustomerId = "", sCustomerName = "", sCustomerMobile = "", sCustomerEmail = "", sCustomerCity = "", sCustomerAddress = "", sCustomerArea = "";
    /**
     * Shared by the detail and update requests, and whichever listener runs dismisses it and
     * clears the reference.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_profile);
        mContext = this;
        // The id is read before any request because the detail URL and the update parameters both
        // use it. An unset id reads as the empty string.
        sCustomerId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");
        topBarViews();
        footerViews();
        initViews();
        // The fetch runs last because its listener fills the views that initViews has just looked
        // up.
        getProfileDetailThread();
    }

    /**
     * Fills the header with the stored name and mobile and with today's date as day, short month
     * and four-digit year joined by hyphens. The home icon finishes this screen.
     */
    private void topBarViews(){
        TextView txt_name = (TextView)findViewById(R.id.txt_name);
        TextView txt_mobile = (TextView)findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView)findViewById(R.id.txt_date);
        ImageView img_home = (ImageView)findViewById(R.id.img_home);
        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        // A failure while reading preferences or formatting the date is only logged, and the
        // header keeps its layout text.
        try{
            String mName = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String mMobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "");
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            String date = df.format(Calendar.getInstance().getTime());

            System.out.println("today Date is===="+date);
            txt_name.setText(mName);
            txt_mobile.setText(mMobile);
            txt_date.setText(""+date);
        }catch (Exception e){
            e.printStackTrace();
        }

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the footer fonts and makes the call icon open the dialer prefilled with the
     * txt_call_center string, without placing the call.
     */
    private void footerViews(){
        TextView txt_facing_problem = (TextView) findViewById(R.id.txt_facing_problem);
        TextView txt_company_name = (TextView)findViewById(R.id.txt_company_name);
        txt_facing_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_company_name.setTypeface(fontManager.getTypeFaceComforttaRegular());

        ImageView img_call = (ImageView)findViewById(R.id.img_call);
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mCallNo = getResources().getString(R.string.txt_call_center);
                // An empty number string makes the tap do nothing, and a failure to start the
                // dialer is only logged.
                if(mCallNo.length()>0){
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCallNo));
                        startActivity(callIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initViews(){
        ly_back = (LinearLayout)findViewById(R.id.ly_back);
        ly_logout = (LinearLayout)findViewById(R.id.ly_logout);
        btn_update_profile = (Button)findViewById(R.id.btn_update_profile);

        txt_back = (TextView)findViewById(R.id.txt_back);
        txt_logout = (TextView)findViewById(R.id.txt_logout);
        txt_customer_name = (TextView)findViewById(R.id.txt_customer_name);
        txt_mobile_no = (TextView)findViewById(R.id.txt_mobile_no);
        txt_mobile_no_value = (TextView)findViewById(R.id.txt_mobile_no_value);
        txt_email_id = (TextView)findViewById(R.id.txt_email_id);
        txt_email_id_value = (TextView)findViewById(R.id.txt_email_id_value);
        txt_change_email_id = (TextView)findViewById(R.id.txt_change_email_id);
        txt_city = (TextView)findViewById(R.id.txt_city);
        txt_city_value = (TextView)findViewById(R.id.txt_city_value);
        txt_area = (TextView)findViewById(R.id.txt_area);
        txt_area_value = (TextView)findViewById(R.id.txt_area_value);
        txt_address = (TextView)findViewById(R.id.txt_address);
        txt_address_value = (TextView)findViewById(R.id.txt_address_value);

        edt_change_email = (EditText)findViewById(R.id.edt_change_email);

        // At this point the sCustomer* strings are still empty, so these calls clear the fields.
        // The real values arrive later in mResultListener.
        txt_customer_name.setText(sCustomerName);
        txt_mobile_no_value.setText(sCustomerMobile);
        txt_email_id_value.setText(sCustomerEmail);
        txt_city_value.setText(sCustomerCity);
        txt_area_value.setText(sCustomerArea);
        txt_address_value.setText(sCustomerAddress);
        edt_change_email.setText(sCustomerEmail);

        // Back only finishes this screen and sends nothing, so an unsent email edit is lost.
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Finishes the dashboard through its static mContext when that is set, so that screen
        // closes too. It then removes each stored login key, opens userTypeSelectActivity and
        // finishes this screen.
        ly_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customerDashBoardActivity.mContext!=null){
                    customerDashBoardActivity.mContext.finish();
                }
                PrefHelper.deletePreference(PrefHelper.PREF_KEY_IS_LOGGED_IN);
                PrefHelper.deletePreference(PrefHelper.PREF_KEY_ID);
                PrefHelper.deletePreference(PrefHelper.PREF_KEY_NAME);
                PrefHelper.deletePreference(PrefHelper.PREF_USER_TYPE);
                PrefHelper.deletePreference(PrefHelper.PREF_KEY_MOBILE);
                PrefHelper.deletePreference(PrefHelper.PREF_KEY_ADDRESS);
                PrefHelper.deletePreference(PrefHelper.PREF_KEY_CITY);
                PrefHelper.deletePreference(PrefHelper.PREF_KEY_AREA);
                PrefHelper.deletePreference(PrefHelper.PREF_KEY_EMAIL);
                Intent mLoginIntent = new Intent(mContext,userTypeSelectActivity.class);
                startActivity(mLoginIntent);
                finish();
            }
        });

        // Switches to edit mode: it hides the email label and this link and shows the editor,
        // which holds the current email, with focus. The update button does not depend on this
        // mode and sends whatever the editor holds.
        txt_change_email_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_change_email.setVisibility(View.VISIBLE);
                txt_change_email_id.setVisibility(View.GONE);
                txt_email_id_value.setVisibility(View.GONE);
                edt_change_email.requestFocus();
            }
        });

        btn_update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed editor text replaces sCustomerEmail before sending. The request goes
                // out even when that text is empty, and the field keeps the new value even if the
                // update does not succeed.
                sCustomerEmail = edt_change_email.getText().toString().trim();
                profileUpdateThread();
            }
        });
        // Fonts are applied after every view above has been looked up, because setupFont touches
        // most of them.
        setupFont();
    }

    private void setupFont(){
        txt_back.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_logout.setTypeface(fontManager.getTypeFaceComforttaRegular());

        txt_customer_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_mobile_no_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_email_id.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_email_id_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_change_email_id.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_city_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_area_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_address_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_change_email.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_update_profile.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Sends email and custid as key/value pairs with the flag true, unlike the false used for
     * loads. Without a connection it only shows a toast and leaves the editor open.
     */
    private void profileUpdateThread(){
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        String mThreadUrl = "https://www.roservice.example/ROAPP/ROService.svc/UpdateCustomer";
        System.out.println("profileupdate url is===="+mThreadUrl);
        ArrayList<serverKeyValue> mInputList = new ArrayList<serverKeyValue>();
        mInputList.add(new serverKeyValue("email",""+sCustomerEmail));
        mInputList.add(new serverKeyValue("custid",""+sCustomerId));
        System.out.println("profileupdate email is===="+sCustomerEmail);
        System.out.println("profileupdate sCustomerId is===="+sCustomerId);
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        // The reply goes to mUpdateProfileListener, not mResultListener, so an update never
        // reloads the other profile fields.
        serverThread mThread = new serverThread(mThreadUrl, mInputList, true, mUpdateProfileListener);
        mThread.execute();
    }

    /**
     * Appends the customer id as the last path segment and sends no parameters. For example, id 42
     * makes the path end in GetCustomerDetail/42, and an empty id ends it at the trailing slash.
     */
    private void getProfileDetailThread(){
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        String mThreadUrl = "https://www.roservice.example/ROAPP/ROService.svc/GetCustomerDetail/"+ sCustomerId;
        ArrayList<serverKeyValue> mInputList = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        serverThread mThread = new serverThread(mThreadUrl, mInputList, false, mResultListener);
        mThread.execute();
    }

    serverResultListener mUpdateProfileListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // Posts the work to the main looper, so the dialog, toast and view changes run on the
            // main thread whichever thread calls onComplete.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++"+result);
                    // Only a non-empty reply that starts with { and ends with } is parsed.
                    // Anything else, including null, shows the generic error toast.
                    if(result!=null && result.length()>0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String sId = serverResponseParser.getkeyValue_Str(object, "Id");
                            // A non-empty Id marks success. With an empty Id nothing changes and
                            // no message appears, so the editor stays open.
                            if (sId.length() > 0) {
                                String mEmail = serverResponseParser.getkeyValue_Str(object, "Email");
                                // The email the server returns, not the typed text, is what gets
                                // stored in preferences and shown in the label.
                                PrefHelper.setString(PrefHelper.PREF_KEY_EMAIL, mEmail);
                                Toast.makeText(mContext,"Profile Updated Successfully!", Toast.LENGTH_SHORT).show();
                                txt_email_id_value.setText(mEmail);
                                // Leaves edit mode by hiding the editor and showing the label and
                                // change link again, the reverse of the change-email click.
                                edt_change_email.setVisibility(View.GONE);
                                txt_change_email_id.setVisibility(View.VISIBLE);
                                txt_email_id_value.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    };

    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // Posts to the main looper for the same reason as the update listener: every view and
            // dialog change below must run on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("profile result+++++"+result);
                    // Uses the same brace check as the update reply. Anything that does not look
                    // like a single JSON object, including null, shows the error toast and leaves
                    // the fields blank.
                    if(result!=null && result.length()>0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String sId = serverResponseParser.getkeyValue_Str(object, "Id");
                            // Each field is copied into its sCustomer* string, so the editor and
                            // any later update start from the server's values and not the empty
                            // defaults.
                            sCustomerName = serverResponseParser.getkeyValue_Str(object,"Name");
                            sCustomerMobile = serverResponseParser.getkeyValue_Str(object,"Mobile");
                            sCustomerEmail = serverResponseParser.getkeyValue_Str(object,"Email");
                            sCustomerArea = serverResponseParser.getkeyValue_Str(object,"Area");
                            sCustomerAddress = serverResponseParser.getkeyValue_Str(object,"Address");
                            sCustomerCity = serverResponseParser.getkeyValue_Str(object,"City");
                            txt_customer_name.setText(sCustomerName);
                            txt_mobile_no_value.setText(sCustomerMobile);
                            txt_email_id_value.setText(sCustomerEmail);
                            txt_city_value.setText(sCustomerCity);
                            txt_area_value.setText(sCustomerArea);
                            txt_address_value.setText(sCustomerAddress);
                            // The editor is refilled with the loaded email, so an update sent
                            // without any edit resubmits the current address.
                            edt_change_email.setText(sCustomerEmail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    };
}
