/*
 * Books a service complaint from one form. On start it fetches a set of master lists from a web
 * service: problems, models, statuses, technicians, employees, customers, cities and areas. Those
 * lists fill the pick dialogs, and each pick is stored in a string field. Submit sends the stored
 * picks and typed text as a second request and closes the screen when the reply reports success.
 * The city and area ids are found by name from the loaded lists, so a customer picked before the
 * lists arrive gets empty ids. Both requests share one progress dialog, which each reply handler
 * dismisses and clears.
 */
package com.meldemex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.manager.connectionManager;
import com.meldemex.model.customerItem;
import com.meldemex.server.serverKeyValue;
import com.meldemex.server.serverResponseParser;
import com.meldemex.server.serverResultListener;
import com.meldemex.server.serverThread;
import com.meldemex.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the complaint-date field can pass this activity straight to the
 * DatePickerDialog as its callback.
 */
public class adminBookComplainActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private TextView txt_title, txt_customer_name, txt_complain_date, txt_complain_info, txt_complain_by, txt_received_by, txt_status, txt_model, txt_alloted_to, txt_remarks;
    private EditText edt_customer_name, edt_comp_date, edt_comp_info, edt_comp_by, edt_received_by, edt_status, edt_model, edt_alloted_to, edt_remarks;
    private LinearLayout ly_back;
    private Button btn_submit;

    private ImageView img_search_customer;

    private Activity mContext;

    /**
     * Request code for the customer-search screen; the pick itself is read back in onRestart, not
     * from the result Intent.
     */
    private int CUSTOMER_SEARCH = 1000;

    /**
     * Parallel arrays: index i in every customer array describes the same customer, and the same
     * holds for the technician, employee, city and area pairs. They stay null until the master
     * reply has been parsed.
     */
    private String[] customerId = null, customerName = null, customerAddress = null, customerArea = null, customerCity = null;
    private String[] technicianId = null, technicianName = null;
    private String[] employeeId = null, employeeName = null;
    private String[] problemName = null;
    private String[] productName = null;
    private String[] statusName = null;
    private String[] cityId = null, cityName = null;
    private String[] areaId = null, areaName = null;

    /**
     * Current form selections, all starting empty rather than null so the length checks in submit
     * and in bookComplainThread can run without null tests. The customer fields hold the id plus
     * the raw address, area name and city name, not the ids sent to the server.
     */
    private String sCustomerId = "", sEmployeeId = "", sTechnicianId = "",
            sComplainInfo = "", sStatus = "", sComplainDate = "", sScheduleDate = "", sRemark = "", sModel = "", sComplaintBy = "", sAddress = "", sArea = "", sCity = "";

    /**
     * Area and city ids looked up by name from the areaName/cityName lists; these, not
     * sArea/sCity, are what the booking request sends.
     */
    private String sSelectedAreaId = "", sSelectedCityId = "";

    /**
     * Set just before the search screen is opened so onRestart reads the search result only after
     * that screen, not after any other return to this activity.
     */
    private boolean isCustomerSearch = false;

    /**
     * Shared by both requests: each thread method creates and shows it, and the matching listener
     * dismisses it and sets it to null.
     */
    private ProgressDialog mDialog;

    /**
     * Handles the master-list reply. The reply arrives through onComplete, which posts the work to
     * the main looper so the arrays are written and Toasts shown on the UI thread, where the pick
     * dialogs also read them.
     */
    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Dismissed before parsing, so the spinner goes away even when the reply
                    // cannot be read.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("place result+++++" + result);
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        // Each parser catches a JSONException from its own missing or bad array,
                        // so one absent list leaves only that list unchanged (null on first load)
                        // and the parsers after it still run. The order matters only for which
                        // lists are filled if a non-JSON exception stops the chain early.
                        problemJSON(resultObj);
                        ProductNameJSON(resultObj);
                        statusJSON(resultObj);
                        technicianJSON(resultObj);
                        employeeJSON(resultObj);
                        customerJSON(resultObj);
                        cityJSON(resultObj);
                        areaJSON(resultObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Handles the booking reply, again posted to the main looper because it shows Toasts and may
     * call finish.
     */
    serverResultListener mBookComplainListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    // A cheap shape check before parsing: a null, empty or non-object reply goes
                    // straight to the failure Toast without building a JSONObject.
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            String compNo = serverResponseParser.getkeyValue_Str(resultObj, "CompNo");
                            String message = serverResponseParser.getkeyValue_Str(resultObj, "Response");

                            // Success needs both a non-empty complaint number and a Response of
                            // SUCCESS in any case. For example, CompNo "" with Response "Success"
                            // still shows the failure Toast and keeps the form open for another
                            // try.
                            if (compNo.length() > 0 && message.equalsIgnoreCase("SUCCESS")) {
                                Toast.makeText(mContext, "Complain booked successfully", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                    // The dialog is closed after the outcome is handled, on both the success and
                    // failure paths.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };

    /**
     * Order matters: views must be bound before setDate writes into the date field, and the master
     * request starts last so its progress dialog shows over a ready form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_book_complain);

        mContext = this;

        initViews();
        setDate();
        bookCompalainMasterThread();
    }

    /**
     * Picks up the customer chosen on the search screen, which hands it over through the static
     * adminSearchCustomerActivity.itemObj. onRestart runs when this activity comes back to the
     * front after that screen closes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isCustomerSearch) {
            // Copies the same fields as the in-screen customer dialog, so both ways of choosing a
            // customer leave identical state for submit.
            customerItem newCustomer = adminSearchCustomerActivity.itemObj;
            if (newCustomer != null) {
                edt_customer_name.setText("" + newCustomer.getName());
                sCustomerId = newCustomer.getId();
                sAddress = newCustomer.getAddress();
                sArea = newCustomer.getArea();
                sCity = newCustomer.getCity();

                // City and area ids are resolved here by name. If the master lists have not loaded
                // yet, both ids stay empty.
                cityFind(sCity);
                areaFind(sArea);

                // Cleared after use so a later restart cannot apply the same pick twice.
                adminSearchCustomerActivity.itemObj = null;
            }
            // Reset even when nothing was chosen, e.g. the user backed out of the search, so later
            // restarts skip this block.
            isCustomerSearch = false;
        }
    }

    /**
     * Sets sSelectedAreaId to the id whose name matches the customer's area text. Any exception,
     * such as areaName being shorter than areaId, is caught and leaves whatever id was set so far.
     */
    private void areaFind(String location) {
        // Cleared first, so an earlier customer's area id is never sent: until the area list has
        // loaded, or with no match, no area id is chosen.
        sSelectedAreaId = "";
        try {
            if (areaId != null && areaId.length > 0) {
                for (int i = 0; i < areaId.length; i++) {
                    // Matched by name, ignoring case, and the first match wins. A null location is
                    // compared as the text "null".
                    if (areaName[i].equalsIgnoreCase("" + location)) {
                        sSelectedAreaId = areaId[i];
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the customer's city name to sSelectedCityId from the loaded city list. It is
     * cleared first, so a customer whose city is not in the list sends an empty city id instead of
     * the previous customer's.
     */
    private void cityFind(String location) {
        sSelectedCityId = "";
        try {
            if (cityId != null && cityId.length > 0) {
                for (int i = 0; i < cityId.length; i++) {
                    // Same rule as areaFind: cleared first, match by name ignoring case, first
                    // match wins.
                    if (cityName[i].equalsIgnoreCase("" + location)) {
                        sSelectedCityId = cityId[i];
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view and wires each field's click to a picker, then applies fonts. The pick
     * fields open dialogs on click instead of taking typed text; only the complaint-by and remarks
     * fields are read as typed text at submit time.
     */
    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Book Complain");
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_search_customer = (ImageView) findViewById(R.id.img_search_customer);
        img_search_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the search screen starts, because onRestart checks
                // it on return.
                isCustomerSearch = true;
                Intent i = new Intent(mContext, adminSearchCustomerActivity.class);
                i.putExtra("isSearchDirect", false);
                startActivityForResult(i, CUSTOMER_SEARCH);
            }
        });

        txt_customer_name = (TextView) findViewById(R.id.txt_customer_name);
        txt_complain_date = (TextView) findViewById(R.id.txt_complain_date);
        txt_complain_info = (TextView) findViewById(R.id.txt_complain_info);
        txt_complain_by = (TextView) findViewById(R.id.txt_complain_by);
        txt_received_by = (TextView) findViewById(R.id.txt_received_by);
        txt_status = (TextView) findViewById(R.id.txt_status);
        txt_model = (TextView) findViewById(R.id.txt_model);
        txt_alloted_to = (TextView) findViewById(R.id.txt_alloted_to);
        txt_remarks = (TextView) findViewById(R.id.txt_remarks);

        edt_customer_name = (EditText) findViewById(R.id.edt_customer_name);
        edt_comp_date = (EditText) findViewById(R.id.edt_comp_date);
        edt_comp_info = (EditText) findViewById(R.id.edt_comp_info);
        edt_comp_by = (EditText) findViewById(R.id.edt_comp_by);
        edt_received_by = (EditText) findViewById(R.id.edt_received_by);
        edt_status = (EditText) findViewById(R.id.edt_status);
        edt_model = (EditText) findViewById(R.id.edt_model);
        edt_alloted_to = (EditText) findViewById(R.id.edt_alloted_to);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        edt_customer_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once the customer list has loaded and is not empty; before
                // that a tap does nothing.
                if (customerId != null && customerId.length > 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("Select Customer");
                    dialog.setItems(customerName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is an index into customerName, and the parallel arrays share
                            // that index, so id, address, area and city all come from the same
                            // customer. The shown name includes the mobile number, but only the id
                            // is sent.
                            sCustomerId = customerId[which];
                            sAddress = customerAddress[which];
                            sArea = customerArea[which];
                            sCity = customerCity[which];

                            edt_customer_name.setText(customerName[which]);

                            // Same lookup as onRestart, so a customer chosen from this list also
                            // gets city and area ids when those lists are loaded.
                            cityFind(sCity);
                            areaFind(sArea);

                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }
        });

        edt_comp_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date already chosen.
                // Calendar months are zero-based, and DatePickerDialog takes them the same way.
                Calendar mCal = Calendar.getInstance(TimeZone.getDefault());
                int year = mCal.get(Calendar.YEAR);
                int month = mCal.get(Calendar.MONTH);
                int day = mCal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(
                        mContext, adminBookComplainActivity.this,
                        year, month, day);
                dialog.show();
            }
        });

        edt_comp_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("Select Problem");
                // The stored value is the problem's display name itself, and it is sent as the
                // problems parameter. Ids parsed alongside the names are not kept.
                dialog.setItems(problemName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sComplainInfo = problemName[which];
                        edt_comp_info.setText(sComplainInfo);
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        });

        edt_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("Select Product");
                // Like problems, the model is stored and sent by its name.
                dialog.setItems(productName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sModel = productName[which];
                        edt_model.setText(sModel);
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        });

        edt_received_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver is sent by employee id, so the name and id arrays must stay
                // index-aligned. With no employees loaded a tap does nothing.
                if (employeeId != null && employeeId.length > 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("Select Receiver");
                    dialog.setItems(employeeName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sEmployeeId = employeeId[which];
                            edt_received_by.setText(employeeName[which]);
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }
        });

        edt_alloted_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard and index pairing as the receiver picker, using the technician lists.
                if (technicianId != null && technicianId.length > 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("Select Technician");
                    dialog.setItems(technicianName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sTechnicianId = technicianId[which];
                            edt_alloted_to.setText(technicianName[which]);
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }
        });

        edt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("Select Status");
                // statusName omits the first status entry from the reply, so the choices shown
                // here and the sStatus value sent are always from the second entry onward.
                dialog.setItems(statusName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sStatus = statusName[which];
                        edt_status.setText(sStatus);
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed fields are read only at submit time, while the picked fields were
                // stored when chosen.
                sComplaintBy = edt_comp_by.getText().toString().trim();
                sRemark = edt_remarks.getText().toString().trim();
                // Customer and problem are the only required choices. Every other field may be
                // empty, and bookComplainThread leaves empty optional values out of the request.
                if (sCustomerId.length() == 0) {
                    Toast.makeText(mContext, "Please select customer", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (sComplainInfo.length() == 0) {
                    Toast.makeText(mContext, "Please select problem", Toast.LENGTH_SHORT).show();
                    return;
                }

                bookComplainThread();
            }
        });

        // Runs last because it styles every view bound above; calling it earlier would hit
        // unbound, null views.
        setTypeface();
    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());

        edt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());

        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Only calls super: the search result is taken in onRestart from the static field, not from
     * the returned Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Fills the date field with today so a complaint can be booked without opening the picker. Two
     * formats are kept: day-month-year for display and year-month-day in sComplainDate for the
     * request.
     */
    private void setDate() {
        try {
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf_service = new SimpleDateFormat("yyyy-MM-dd");

            String sToday = sdf.format(cal.getTime());
            // sComplainDate is the value sent as cmpdate, so it must stay in the year-month-day
            // pattern. On an exception it stays empty and cmpdate is left out of the request.
            sComplainDate = sdf_service.format(cal.getTime());

            edt_comp_date.setText(sToday);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the date picker. The chosen day is written into a current Calendar, so its time of
     * day stays the current time, which neither format prints.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            // Example: day 5 with month index 2 shows as 05-03-… in the field and is sent as
            // …-03-05, because month index 2 prints as 03.
            cal.set(Calendar.DATE, day);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf_service = new SimpleDateFormat("yyyy-MM-dd");

            String sDate = sdf.format(cal.getTime());
            sComplainDate = sdf_service.format(cal.getTime());

            edt_comp_date.setText(sDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests every master list in one call with no parameters; the reply goes to
     * mResultListener. Without a connection it only shows a Toast, and the lists stay null until
     * the screen is opened again.
     */
    private void bookCompalainMasterThread() {
        boolean isNetConnected = connectionManager.checkInternetConnection(getApplicationContext());

        if (!isNetConnected) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> paramsList = new ArrayList<serverKeyValue>();
        String URL = "https://service.example/ROAPP/ROService.svc/GetComplaintMasters";
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        new serverThread(URL, paramsList, false, mResultListener).execute();
    }

    /**
     * Fills problemName from the Problems array, keeping names only. The array is replaced only
     * after getJSONArray succeeds, so a missing key leaves the earlier list in place.
     */
    private void problemJSON(JSONObject resultObj) {
        System.out.println("category problem");
        try {
            JSONArray problems = resultObj.getJSONArray("Problems");
            problemName = new String[problems.length()];
            for (int i = 0; i < problems.length(); i++) {
                JSONObject obj = problems.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(obj, "Id");
                String name = serverResponseParser.getkeyValue_Str(obj, "Name");

                problemName[i] = name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills productName from the Models array, keeping only each entry's Name for the model picker
     * and the model parameter.
     */
    private void ProductNameJSON(JSONObject resultObj) {
        System.out.println("category product");
        try {
            JSONArray models = resultObj.getJSONArray("Models");
            productName = new String[models.length()];
            for (int i = 0; i < models.length(); i++) {
                JSONObject obj = models.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(obj, "Id");
                String name = serverResponseParser.getkeyValue_Str(obj, "Name");

                productName[i] = name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the technician id and name arrays with matching lengths and indexes. The other parsed
     * fields are read per entry but not stored.
     */
    private void technicianJSON(JSONObject resultObj) {
        System.out.println("category technician");
        try {
            JSONArray technicians = resultObj.getJSONArray("Technicians");
            technicianId = new String[technicians.length()];
            technicianName = new String[technicians.length()];
            for (int i = 0; i < technicians.length(); i++) {
                JSONObject obj = technicians.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(obj, "Id");
                String code = serverResponseParser.getkeyValue_Str(obj, "Code");
                String name = serverResponseParser.getkeyValue_Str(obj, "Name");
                String mobile = serverResponseParser.getkeyValue_Str(obj, "Mobile");
                String address = serverResponseParser.getkeyValue_Str(obj, "Address");
                String area = serverResponseParser.getkeyValue_Str(obj, "Area");
                String city = serverResponseParser.getkeyValue_Str(obj, "City");
                String type = serverResponseParser.getkeyValue_Str(obj, "Type");

                technicianId[i] = id;
                technicianName[i] = name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a Status array of four entries gives a statusName of length three, with entry 1 at
     * index 0 through entry 3 at index 2, keeping only each Value.
     */
    private void statusJSON(JSONObject resultObj) {
        System.out.println("category status");
        try {
            JSONArray statuses = resultObj.getJSONArray("Status");
            // the first status entry is left out of the list
            statusName = new String[statuses.length() - 1];
            for (int i = 1; i < statuses.length(); i++) {
                JSONObject obj = statuses.getJSONObject(i);
                String key = serverResponseParser.getkeyValue_Str(obj, "Key");
                String value = serverResponseParser.getkeyValue_Str(obj, "Value");

                statusName[i - 1] = value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the employee id and name arrays, index-aligned, for the receiver picker. The rest of
     * each entry is read but not kept.
     */
    private void employeeJSON(JSONObject resultObj) {
        System.out.println("category employee");
        try {
            JSONArray employees = resultObj.getJSONArray("Employees");
            employeeId = new String[employees.length()];
            employeeName = new String[employees.length()];
            for (int i = 0; i < employees.length(); i++) {
                JSONObject obj = employees.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(obj, "Id");
                String code = serverResponseParser.getkeyValue_Str(obj, "Code");
                String name = serverResponseParser.getkeyValue_Str(obj, "Name");
                String mobile = serverResponseParser.getkeyValue_Str(obj, "Mobile");
                String address = serverResponseParser.getkeyValue_Str(obj, "Address");
                String area = serverResponseParser.getkeyValue_Str(obj, "Area");
                String city = serverResponseParser.getkeyValue_Str(obj, "City");
                String type = serverResponseParser.getkeyValue_Str(obj, "Type");

                employeeId[i] = id;
                employeeName[i] = name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the five customer arrays from one loop, so every index refers to one customer across
     * all of them.
     */
    private void customerJSON(JSONObject resultObj) {
        System.out.println("category customer");
        try {
            JSONArray customers = resultObj.getJSONArray("Customers");
            customerId = new String[customers.length()];
            customerName = new String[customers.length()];
            customerAddress = new String[customers.length()];
            customerCity = new String[customers.length()];
            customerArea = new String[customers.length()];
            for (int i = 0; i < customers.length(); i++) {
                JSONObject obj = customers.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(obj, "Id");
                String code = serverResponseParser.getkeyValue_Str(obj, "Code");
                String name = serverResponseParser.getkeyValue_Str(obj, "Name");
                String mobile = serverResponseParser.getkeyValue_Str(obj, "Mobile");
                String address = serverResponseParser.getkeyValue_Str(obj, "Address");
                String area = serverResponseParser.getkeyValue_Str(obj, "Area");
                String city = serverResponseParser.getkeyValue_Str(obj, "City");
                String type = serverResponseParser.getkeyValue_Str(obj, "Type");

                customerId[i] = id;
                // Example: Name "A" with Mobile "123" is shown as "A (123)". This label is display
                // only, and the id at the same index is what gets submitted.
                customerName[i] = name + " (" + mobile + ")";
                customerAddress[i] = address;
                customerCity[i] = city;
                customerArea[i] = area;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills cityId and cityName, read by cityFind to map a customer's city text to an id.
     */
    private void cityJSON(JSONObject resultObj) {
        System.out.println("category city");
        try {
            JSONArray cities = resultObj.getJSONArray("City");
            cityId = new String[cities.length()];
            cityName = new String[cities.length()];
            for (int i = 0; i < cities.length(); i++) {
                JSONObject obj = cities.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(obj, "Id");
                String name = serverResponseParser.getkeyValue_Str(obj, "Name");

                cityId[i] = id;
                cityName[i] = name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills areaId and areaName, read by areaFind to map a customer's area text to an id.
     */
    private void areaJSON(JSONObject resultObj) {
        System.out.println("category area");
        try {
            JSONArray areas = resultObj.getJSONArray("Area");
            areaId = new String[areas.length()];
            areaName = new String[areas.length()];
            for (int i = 0; i < areas.length(); i++) {
                JSONObject obj = areas.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(obj, "Id");
                String name = serverResponseParser.getkeyValue_Str(obj, "Name");

                areaId[i] = id;
                areaName[i] = name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the booking. Submit has already checked that a customer and a problem are
     * set, and this method checks the connection before anything is sent.
     */
    private void bookComplainThread() {
        boolean isNetConnected = connectionManager.checkInternetConnection(getApplicationContext());

        if (!isNetConnected) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> paramsList = new ArrayList<>();
        // The first five parameters are sent even when empty: address, area and city can be blank
        // if the customer had none or no id matched.
        paramsList.add(new serverKeyValue("custid", sCustomerId));
        paramsList.add(new serverKeyValue("problems", sComplainInfo));
        paramsList.add(new serverKeyValue("address", sAddress));
        paramsList.add(new serverKeyValue("area", sSelectedAreaId));
        paramsList.add(new serverKeyValue("city", sSelectedCityId));
        // Each optional value is added only when non-empty, so unset picks and blank typed fields
        // are left out entirely instead of sent as empty strings.
        if (sComplainDate.length() > 0) {
            paramsList.add(new serverKeyValue("cmpdate", sComplainDate));
        }
        if (sModel.length() > 0) {
            paramsList.add(new serverKeyValue("model", sModel));
        }
        if (sStatus.length() > 0) {
            paramsList.add(new serverKeyValue("status", sStatus));
        }
        if (sEmployeeId.length() > 0) {
            paramsList.add(new serverKeyValue("rcvdby", sEmployeeId));
        }
        if (sTechnicianId.length() > 0) {
            paramsList.add(new serverKeyValue("assignto", sTechnicianId));
        }
        if (sComplaintBy.length() > 0) {
            paramsList.add(new serverKeyValue("compby", sComplaintBy));
        }
        if (sRemark.length() > 0) {
            paramsList.add(new serverKeyValue("remark", sRemark));
        }

        String URL = "https://service.example/ROAPP/ROService.svc/BookComplaint";
        // mDialog is replaced here. The master-list reply handler dismisses whatever mDialog holds
        // when it runs, so the two requests rely on not overlapping.
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        // The reply goes to mBookComplainListener, which closes this screen on success.
        new serverThread(URL, paramsList, true, mBookComplainListener).execute();
    }
}
