/*
 * Registers a new customer for a phone number passed in the launching intent. On creation it
 * requests the city list, and when that response has been handled it requests the area list,
 * filling parallel id/name arrays that back two pick-from-list dialogs. Submit checks the name,
 * address and both selections, then posts the form to a save endpoint. A response with a usable Id
 * is stored in preferences as a logged-in customer session and the screen moves on to the next
 * activity. Each server listener reposts its work to the main looper before touching views, toasts
 * or the shared progress dialog field.
 */
package com.meldemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.manager.connectionManager;
import com.meldemex.server.serverKeyValue;
import com.meldemex.server.serverResponseParser;
import com.meldemex.server.serverResultListener;
import com.meldemex.server.serverThread;
import com.meldemex.util.PrefHelper;
import com.meldemex.util.fontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class registerCustomerActivity extends AppCompatActivity {

    private TextView txt_register_msg, txt_hi, txt_number;
    private EditText edt_name, edt_mobile_number, edt_city, edt_area, edt_address;
    private Button btn_submit;
    private Activity mContext;

    /**
     * sIntentNumber comes from the "number" extra and stays "" when the extra is absent;
     * sMobileNumber is copied from it at submit time, so the registered contact is always the
     * launching number.
     */
    private String sName = "", sAddress = "", sMobileNumber = "", sIntentNumber = "";
    /**
     * One progress dialog field is shared by all three requests: each request stores a new dialog
     * here, and each response handler dismisses it and sets it back to null.
     */
    private ProgressDialog mDialog;

    /**
     * Parallel arrays where index i of an id array belongs to index i of the matching name array;
     * they stay null until the matching list response has been parsed.
     */
    private String[] cityId = null, cityName = null, areaId = null, areaName = null;
    /**
     * An empty string means nothing has been picked yet; the submit checks test this by length.
     */
    private String sSelectedCityId = "", sSelectedAreaId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_customer);

        mContext = this;

        // getExtras() returns null when the activity was started without extras, so the number is
        // read only inside this check.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            sIntentNumber = mBundle.getString("number", "");
        }

        // initViews must run after the number is read, because it copies sIntentNumber into the
        // header and the mobile field.
        initViews();

        footerViews();

        // Starts the city-then-area loading chain; the area request is made from the city handler,
        // not from here.
        getCityThread();
    }

    private void initViews() {
        txt_register_msg = (TextView) findViewById(R.id.txt_register_msg);
        txt_hi = (TextView) findViewById(R.id.txt_hi);
        txt_number = (TextView) findViewById(R.id.txt_number);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_mobile_number = (EditText) findViewById(R.id.edt_mobile_number);
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_address = (EditText) findViewById(R.id.edt_address);

        txt_number.setText("" + sIntentNumber);
        // The mobile field only displays the number; submit reads sIntentNumber, so anything typed
        // here is not sent.
        edt_mobile_number.setText("" + sIntentNumber);

        edt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select City");
                // The dialog lists whatever cityName holds at the moment of the tap, so it
                // reflects the most recently parsed city response.
                builder.setItems(cityName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position tapped in cityName, and the same index in the
                        // parallel cityId array gives its id; for example, tapping the third entry
                        // stores cityId[2].
                        sSelectedCityId = cityId[which];
                        edt_city.setText(cityName[which]);
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        edt_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Area");
                // The area list is the complete list fetched from the server; picking a city does
                // not narrow it.
                builder.setItems(areaName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same index pairing as for cities: the tapped position in areaName
                        // selects the id at that position in areaId.
                        sSelectedAreaId = areaId[which];
                        edt_area.setText(areaName[which]);
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });


        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a name or address made only of spaces counts as empty.
                sName = edt_name.getText().toString().trim();
                sMobileNumber = sIntentNumber;
                sAddress = edt_address.getText().toString().trim();

                // Checks run in this order and only the first failing one shows a message;
                // registerThread is called only when all four pass.
                if (sName.length() == 0) {
                    Toast.makeText(mContext, "Please enter name", Toast.LENGTH_SHORT).show();
                    edt_name.requestFocus();
                } else if (sAddress.length() == 0) {
                    Toast.makeText(mContext, "Please enter address", Toast.LENGTH_SHORT).show();
                    edt_address.requestFocus();
                } else if (sSelectedCityId.length() == 0) {
                    Toast.makeText(mContext, "Please select city", Toast.LENGTH_SHORT).show();
                } else if (sSelectedAreaId.length() == 0) {
                    Toast.makeText(mContext, "Please select area", Toast.LENGTH_SHORT).show();
                } else {
                    registerThread();
                }
            }
        });

        // Fonts are applied last because setTypeface uses btn_submit, which is only looked up just
        // above.
        setTypeface();
    }

    private void setTypeface() {
        txt_register_msg.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_hi.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_number.setTypeface(fontManager.getTypeFaceComforttaBold());
        edt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile_number.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void footerViews() {
        ImageView img_call = (ImageView) findViewById(R.id.img_call);
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from a string resource, and an empty resource leaves the icon
                // doing nothing.
                String phoneNumber = getResources().getString(R.string.txt_call_center);
                if (phoneNumber.length() > 0) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call; the catch covers devices where no activity handles the
                        // intent.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //Register New Customer
    private void registerThread() {

        // Without a connection the user only sees a toast: no dialog is shown and no request is
        // started.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            String sUrl = "https://www.app-backend.example/ROAPP/ROService.svc/SaveCustomer";
            // The form is sent as name/value pairs, with city and area given as the selected ids
            // rather than the displayed names.
            ArrayList<serverKeyValue> mList = new ArrayList<serverKeyValue>();
            mList.add(new serverKeyValue("name", "" + sName));
            mList.add(new serverKeyValue("city", "" + sSelectedCityId));
            mList.add(new serverKeyValue("area", "" + sSelectedAreaId));
            mList.add(new serverKeyValue("address", "" + sAddress));
            mList.add(new serverKeyValue("contact", "" + sMobileNumber));

            // The dialog cannot be dismissed by tapping outside it; it is closed by
            // mRegisterListener once the response has been handled.
            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();

            // The save request passes true as the third argument, whereas both list requests pass
            // false.
            serverThread mThread = new serverThread(sUrl, mList, true, mRegisterListener);
            mThread.execute();
        }
    }

    //Register New Customer response
    serverResultListener mRegisterListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // The work is posted to the main looper because it shows toasts, starts an activity
            // and dismisses a dialog.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    // Only text wrapped in braces is parsed as a JSON object; null, empty or any
                    // other shape goes straight to the generic error toast.
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject contentObj = new JSONObject(result);

                            String sId = serverResponseParser.getkeyValue_Str(contentObj, "Id");
                            // The Id must be non-empty and must not be the literal text "null" in
                            // any letter case before the response counts as a successful
                            // registration.
                            if (sId.length() > 0 && !sId.equalsIgnoreCase("null")) {
                                String sName = serverResponseParser.getkeyValue_Str(contentObj, "Name");
                                String sMobile = serverResponseParser.getkeyValue_Str(contentObj, "Mobile");
                                String sAddress = serverResponseParser.getkeyValue_Str(contentObj, "Address");
                                String sCity = serverResponseParser.getkeyValue_Str(contentObj, "City");
                                String sArea = serverResponseParser.getkeyValue_Str(contentObj, "Area");
                                String sEMail = serverResponseParser.getkeyValue_Str(contentObj, "Email");

                                //remove prefix if +91
                                if (sMobile.startsWith("+91")) {
                                    sMobile = sMobile.substring(3, sMobile.length());
                                } else if (sMobile.startsWith("91") && sMobile.length() >= 12) {
                                    sMobile = sMobile.substring(2, sMobile.length());
                                }

                                // These preference entries mark the session as a logged-in
                                // customer and cache the profile exactly as the server returned
                                // it, apart from the trimmed mobile.
                                PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, true);
                                PrefHelper.setString(PrefHelper.PREF_KEY_ID, sId);
                                PrefHelper.setString(PrefHelper.PREF_USER_TYPE, "customer");
                                PrefHelper.setString(PrefHelper.PREF_KEY_MOBILE, sMobile);
                                PrefHelper.setString(PrefHelper.PREF_KEY_NAME, sName);
                                PrefHelper.setString(PrefHelper.PREF_KEY_ADDRESS, sAddress);
                                PrefHelper.setString(PrefHelper.PREF_KEY_CITY, sCity);
                                PrefHelper.setString(PrefHelper.PREF_KEY_AREA, sArea);
                                PrefHelper.setString(PrefHelper.PREF_KEY_EMAIL, sEMail);

                                Intent mInt = new Intent(mContext, letsStartNowActivity.class);
                                startActivity(mInt);

                                // finish removes the registration screen, so pressing back from
                                // the next screen does not return here.
                                finish();

                            } else {
                                Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                    // Runs after every branch, success or failure, so the dialog never stays on
                    // screen once a response has arrived.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };

    //Get Area
    private void getAreaThread() {

        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            // The area request sends no parameters.
            String sUrl = "https://www.app-backend.example/ROAPP/ROService.svc/GetAllarea";
            ArrayList<serverKeyValue> mList = new ArrayList<serverKeyValue>();

            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Fetching...");
            mDialog.show();

            serverThread mThread = new serverThread(sUrl, mList, false, mAreaListener);
            mThread.execute();
        }
    }


    //Get Area
    serverResultListener mAreaListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    // The list endpoints are expected to return a JSON array; any other text only
                    // produces the error toast and leaves the previous arrays untouched.
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray arrResult = new JSONArray(result);
                            int iSize = arrResult.length();
                            // The arrays are replaced by new ones sized to the response, so an
                            // empty array yields empty lists rather than null.
                            areaId = new String[iSize];
                            areaName = new String[iSize];
                            for (int i = 0; i < iSize; i++) {
                                JSONObject obj = arrResult.getJSONObject(i);
                                // The numeric Id is turned into text for storage; for example, 7
                                // becomes "7", which is later sent as the area value.
                                int iId = serverResponseParser.getkeyValue_Int(obj, "Id");
                                String sName = serverResponseParser.getkeyValue_Str(obj, "Name");
                                areaId[i] = "" + iId;
                                areaName[i] = sName + "";
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        // The dialog is cancelled and then dismissed, and the field is cleared so
                        // the next request can store its own dialog.
                        mDialog.cancel();
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };

    //Get City
    private void getCityThread() {

        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            String sUrl = "https://www.app-backend.example/ROAPP/ROService.svc/GetAllCity";
            ArrayList<serverKeyValue> mList = new ArrayList<serverKeyValue>();

            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Fetching...");
            mDialog.show();

            serverThread mThread = new serverThread(sUrl, mList, false, mCityListener);
            mThread.execute();
        }
    }

    //Get City
    serverResultListener mCityListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray arrResult = new JSONArray(result);
                            int iSize = arrResult.length();
                            // Same layout as the area arrays: each position in cityId pairs with
                            // the same position in cityName.
                            cityId = new String[iSize];
                            cityName = new String[iSize];
                            for (int i = 0; i < arrResult.length(); i++) {
                                JSONObject obj = arrResult.getJSONObject(i);
                                // City ids are read as integers and stored as text, so the value
                                // sent on registration is the decimal form of the server's Id.
                                int iId = serverResponseParser.getkeyValue_Int(obj, "Id");
                                String sName = serverResponseParser.getkeyValue_Str(obj, "Name");
                                cityId[i] = "" + iId;
                                cityName[i] = sName;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                    // The city dialog is cleared before the area request below, because that
                    // request stores its own dialog in the same field; in the reverse order this
                    // block would dismiss the new area dialog and leave the city dialog showing.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // The area list is requested after every city response, including failed ones,
                    // so areas still load when the city list could not be parsed.
                    getAreaThread();
                }
            });
        }
    };

}
