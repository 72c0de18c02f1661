/*
 * Lets a user find customers and add a new one, using a search panel and an add panel that the
 * header buttons switch between. The search button sends the address-field keyword to the server.
 * The reply is parsed into customerArr, written to the local table and shown in the list. Typing
 * in the other search fields instead re-queries that local table and refills the same customerArr.
 * Opening the add panel loads cities and then areas into parallel id/name arrays for the picker
 * dialogs, and a valid form is posted as a new customer. When the screen is opened with
 * isSearchDirect false, a tapped row or a saved customer is put in the static itemObj before the
 * activity finishes, so the caller can read it back.
 */
package com.meldemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.manager.connectionManager;
import com.meldemex.model.customerItem;
import com.meldemex.server.serverKeyValue;
import com.meldemex.server.serverResponseParser;
import com.meldemex.server.serverResultListener;
import com.meldemex.server.serverThread;
import com.meldemex.util.fontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class adminSearchCustomerActivity extends AppCompatActivity {
    /**
     * Holds this activity so the anonymous listeners below can use it for toasts, dialogs and the
     * adapter, where the keyword this would mean the listener.
     */
    private Activity mContext;
    /**
     * One progress dialog is shared by all four requests. Each request start replaces it, and each
     * response dismisses it and sets it to null if it is still showing.
     */
    private ProgressDialog mDialog;
    private TextView txt_title;
    private LinearLayout ly_back,ly_add_new;
    private LinearLayout ly_search_customer,ly_new_customer;
    private ListView lv_customer;
    private EditText edt_customer_name,edt_mobile,edt_city,edt_area,edt_address;
    private TextView txt_new_customer_name,txt_new_customer_address,txt_new_customer_mobile,txt_new_customer_city,txt_new_customer_area;
    private EditText edt_new_customer_name,edt_new_customer_address,edt_new_customer_mobile,edt_new_customer_city,edt_new_customer_area;
    private Button btn_search_customer,btn_submit;
    private TextView txt_no_result_found;
    /**
     * Form values are captured when Submit is pressed. The two ids start empty and are set only by
     * the picker dialogs, so submit is refused until both pickers have been used.
     */
    private String sNewCustomerName="",sNewCustomerAddress="",sNewCustomerNumber="",sSelectedCityId="",sSelectedAreaId="";
    /**
     * Built at field initialisation with this activity; it is opened and closed around each use in
     * searchCustomer and in the remote search response.
     */
    private DBAdapter db = new DBAdapter(this);
    /**
     * When true, the screen is only for browsing and row taps do nothing. When false, a tapped row
     * or a saved customer is returned through itemObj and the screen closes.
     */
    private boolean isSearchDirect = true;
    /**
     * The single list behind the adapter. Both the remote search and the local filter clear and
     * refill it, and the adapter reads it by index each time a row is drawn.
     */
    private ArrayList<customerItem> customerArr = new ArrayList<customerItem>();
    /**
     * Parallel arrays: cityId[i] is the id for cityName[i]. Both stay null until a city response
     * fills them in the same loop.
     */
    private String[] cityId = null,cityName = null;
    private String[] areaId = null,areaName = null;
    /**
     * Static return slot for the chosen customer. onCreate resets it to null, so a caller that
     * finds it null after this screen closes knows nothing was picked.
     */
    public static customerItem itemObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_search_customer);
        mContext = this;
        // If the intent carries no such extra, the default is true, which means browse-only mode.
        isSearchDirect = getIntent().getBooleanExtra("isSearchDirect",true);
        itemObj = null;
        initViews();
    }

    //=========================== Init ==========================//
    private void initViews() {
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText("Search Customer");
        ly_back = (LinearLayout)findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        // Back works in two steps. From the add panel it first returns to the search panel and
        // title, and it finishes the activity only when the search panel is already showing.
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ly_new_customer.getVisibility() == View.VISIBLE){
                    ly_new_customer.setVisibility(View.GONE);
                    ly_search_customer.setVisibility(View.VISIBLE);
                    ly_add_new.setVisibility(View.VISIBLE);
                    txt_title.setText("Search Customer");
                }else{
                    finish();
                }
            }
        });
        ly_add_new = (LinearLayout)findViewById(R.id.ly_add_new);
        ly_add_new.setVisibility(View.VISIBLE);
        // Opening the add panel hides the add button itself, so it can't be pressed twice while
        // the panel is open. It also starts the city load, which chains the area load. Each time
        // the panel is reopened, both lists are fetched again.
        ly_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_new_customer.setVisibility(View.VISIBLE);
                ly_search_customer.setVisibility(View.GONE);
                ly_add_new.setVisibility(View.GONE);
                txt_title.setText("Add New Customer");
                getCityThread();
            }
        });
        ly_search_customer = (LinearLayout)findViewById(R.id.ly_search_customer);
        ly_search_customer.setVisibility(View.VISIBLE);
        ly_new_customer = (LinearLayout)findViewById(R.id.ly_new_customer);
        ly_new_customer.setVisibility(View.GONE);
        edt_customer_name = (EditText)findViewById(R.id.edt_customer_name);
        edt_mobile = (EditText)findViewById(R.id.edt_mobile);
        edt_city = (EditText)findViewById(R.id.edt_city);
        edt_area = (EditText)findViewById(R.id.edt_area);
        edt_address = (EditText)findViewById(R.id.edt_address);
        // Each of the four fields gets its own watcher, and any edit re-runs the local search. The
        // address field has no watcher, but searchCustomer still reads it, so its text filters
        // results as soon as one of these four fields changes.
        edt_customer_name.addTextChangedListener(watcher());
        edt_mobile.addTextChangedListener(watcher());
        edt_city.addTextChangedListener(watcher());
        edt_area.addTextChangedListener(watcher());
        txt_new_customer_name = (TextView) findViewById(R.id.txt_new_customer_name);
        txt_new_customer_address = (TextView) findViewById(R.id.txt_new_customer_address);
        txt_new_customer_mobile = (TextView) findViewById(R.id.txt_new_customer_mobile);
        txt_new_customer_city = (TextView) findViewById(R.id.txt_new_customer_city);
        txt_new_customer_area = (TextView) findViewById(R.id.txt_new_customer_area);
        edt_new_customer_name = (EditText)findViewById(R.id.edt_new_customer_name);
        edt_new_customer_address = (EditText)findViewById(R.id.edt_new_customer_address);
        edt_new_customer_mobile = (EditText)findViewById(R.id.edt_new_customer_mobile);
        edt_new_customer_city = (EditText)findViewById(R.id.edt_new_customer_city);
        edt_new_customer_area = (EditText)findViewById(R.id.edt_new_customer_area);
        edt_new_customer_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
                builder.setTitle("Select City");
                // The dialog lists the names, and the tapped index is looked up in cityId. This is
                // correct because both arrays were filled at the same positions.
                builder.setItems(cityName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is stored for the request, while the field shows only the name.
                        // Submit validates the id, not the visible text.
                        sSelectedCityId = cityId[which];
                        edt_new_customer_city.setText(cityName[which]);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        edt_new_customer_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
                builder.setTitle("Select Area");
                // Works the same way as the city picker: the tapped index selects from both
                // areaName and areaId, which were filled together in the area response.
                builder.setItems(areaName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sSelectedAreaId = areaId[which];
                        edt_new_customer_area.setText(areaName[which]);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        btn_search_customer = (Button)findViewById(R.id.btn_search_customer);
        btn_search_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remote search sends only the trimmed address-field text as its keyword. For
                // example, "   " trims to an empty string, so a toast is shown, focus moves to the
                // field and no request is made.
                String text = edt_address.getText().toString().trim();
                if(text.length()==0){
                    Toast.makeText(mContext,"Please enter keyword",Toast.LENGTH_SHORT).show();
                    edt_address.requestFocus();
                    return;
                }
                searchCustomerThread(text);
            }
        });
        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three texts are trimmed before the checks. The checks run in this order:
                // name, address, mobile, city, area. The first one that fails shows its toast and
                // stops, so the user sees one message at a time; for example, an empty name with
                // an empty mobile reports only the name.
                sNewCustomerName = edt_new_customer_name.getText().toString().trim();
                sNewCustomerAddress = edt_new_customer_address.getText().toString().trim();
                sNewCustomerNumber = edt_new_customer_mobile.getText().toString().trim();

                if(sNewCustomerName.length()==0){
                    Toast.makeText(mContext,"Please enter name",Toast.LENGTH_SHORT).show();
                    edt_new_customer_name.requestFocus();
                    return;
                }
                if(sNewCustomerAddress.length()==0){
                    Toast.makeText(mContext,"Please enter address",Toast.LENGTH_SHORT).show();
                    edt_new_customer_address.requestFocus();
                    return;
                }
                if(sNewCustomerNumber.length()==0){
                    Toast.makeText(mContext,"Please enter mobile number",Toast.LENGTH_SHORT).show();
                    edt_new_customer_mobile.requestFocus();
                    return;
                }
                // City and area are checked through the stored ids. No focus is requested here
                // because those fields work as dialog triggers, not typed inputs.
                if(sSelectedCityId.length()==0){
                    Toast.makeText(mContext,"Please select city",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(sSelectedAreaId.length()==0){
                    Toast.makeText(mContext,"Please select area",Toast.LENGTH_SHORT).show();
                    return;
                }
                registerThread();
            }
        });
        lv_customer = (ListView)findViewById(R.id.lv_customer);
        lv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only in picker mode is a tap acted on. Position indexes customerArr directly,
                // which is valid because the adapter draws row i from the same list.
                if(!isSearchDirect){
                    itemObj = customerArr.get(position);
                    finish();
                }
            }
        });
        txt_no_result_found = (TextView)findViewById(R.id.txt_no_result_found);
        setTypeface();
    }
    /**
     * Applies the bold face to the title and the regular face to every input, label and the submit
     * button. The search button is left with its default face.
     */
    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        edt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_new_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_new_customer_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_new_customer_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_new_customer_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_new_customer_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_new_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_new_customer_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_new_customer_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_new_customer_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_new_customer_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    //========================== Search ===========================//
    private TextWatcher watcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                searchCustomer();
            }
        };
    }

    //=========================== Thread =========================//
    private void searchCustomerThread(String keyword) {
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(),"Please check your internet connection.",Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<serverKeyValue> data = new ArrayList<serverKeyValue>();
        data.add(new serverKeyValue("searchby",""+keyword));
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        new serverThread("https://www.roservice.example/ROAPP/ROService.svc/SeachCustomersLike",data,true,mResultListener).execute();
    }
    /**
     * Sends the five validated form values, using the chosen city and area ids rather than their
     * names, and routes the reply to mRegisterListener. The same connectivity check and dialog
     * setup as the search are used.
     */
    private void registerThread() {
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(),"Please check your internet connection.",Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<serverKeyValue> data = new ArrayList<serverKeyValue>();
        data.add(new serverKeyValue("name",""+sNewCustomerName));
        data.add(new serverKeyValue("city",""+sSelectedCityId));
        data.add(new serverKeyValue("area",""+sSelectedAreaId));
        data.add(new serverKeyValue("address",""+sNewCustomerAddress));
        data.add(new serverKeyValue("contact",""+sNewCustomerNumber));
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        new serverThread("https://www.roservice.example/ROAPP/ROService.svc/SaveCustomer",data,true,mRegisterListener).execute();
    }
    /**
     * Sends an empty parameter list. It is started only from the city response, after that
     * response's dialog has been dismissed.
     */
    private void getAreaThread() {
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(),"Please check your internet connection.",Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<serverKeyValue> data = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Fetching...");
        mDialog.show();
        new serverThread("https://www.roservice.example/ROAPP/ROService.svc/GetAllarea",data,false,mAreaListener).execute();
    }
    /**
     * Sends an empty parameter list and routes the reply to mCityListener. That listener starts
     * the area fetch next, so cities always load before areas.
     */
    private void getCityThread() {
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(),"Please check your internet connection.",Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<serverKeyValue> data = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Fetching...");
        mDialog.show();
        new serverThread("https://www.roservice.example/ROAPP/ROService.svc/GetAllCity",data,false,mCityListener).execute();
    }

    //============================ Response =============================//
    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    // The list is cleared before parsing, so a reply that fails to parse shows the
                    // no-result text instead of the previous results.
                    customerArr.clear();
                    // Any exception ends the loop, and items parsed before it are kept. For
                    // example, if element 2 is not an object, elements 0 and 1 are still shown and
                    // stored.
                    try {
                        JSONArray mainArray = new JSONArray(result);
                        for(int i=0;i<mainArray.length();i++){
                            JSONObject json = mainArray.getJSONObject(i);
                            String id = serverResponseParser.getkeyValue_Str(json,"Id");
                            String code = serverResponseParser.getkeyValue_Str(json,"Code");
                            String name = serverResponseParser.getkeyValue_Str(json,"Name");
                            String mobile = serverResponseParser.getkeyValue_Str(json,"Mobile");
                            String address = serverResponseParser.getkeyValue_Str(json,"Address");
                            String area = serverResponseParser.getkeyValue_Str(json,"Area");
                            String city = serverResponseParser.getkeyValue_Str(json,"City");
                            serverResponseParser.getkeyValue_Str(json,"State");

                            customerItem item = new customerItem();
                            item.setId(id);
                            item.setCode(code);
                            item.setName(name);
                            item.setMobile(mobile);
                            item.setAddress(address);
                            item.setArea(area);
                            item.setCity(city);
                            customerArr.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kept in the local table, which the typed search fields look through.
                    db.open();
                    // Runs after the parse even when the parse failed, so whatever items were
                    // parsed are added to the table that the typed filters query.
                    for(customerItem item : customerArr){
                        db.addCustomer(item);
                    }
                    db.close();

                    // A new adapter is created on each refresh. It reads customerArr directly, so
                    // no data is passed to it.
                    customerAdapter adapter = new customerAdapter(mContext);
                    lv_customer.setAdapter(adapter);
                    if(customerArr.size()>0){
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_customer.setVisibility(View.VISIBLE);
                    }else{
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_customer.setVisibility(View.GONE);
                    }
                }
            });
        }
    };
    /**
     * Handles the save reply. Only a reply that starts with { and ends with } is parsed; anything
     * else, including null or an empty string, shows the generic error. An optional server message
     * is shown first. In browse mode, the add panel stays open with its fields unchanged.
     */
    serverResultListener mRegisterListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++"+result);
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    if(result!=null && result.length()>0 && result.startsWith("{") && result.endsWith("}")){
                        try {
                            JSONObject json = new JSONObject(result);
                            String id = serverResponseParser.getkeyValue_Str(json,"Id");
                            String code = serverResponseParser.getkeyValue_Str(json,"Code");
                            String name = serverResponseParser.getkeyValue_Str(json,"Name");
                            String address = serverResponseParser.getkeyValue_Str(json,"Address");
                            String city = serverResponseParser.getkeyValue_Str(json,"City");
                            String area = serverResponseParser.getkeyValue_Str(json,"Area");
                            String mobile = serverResponseParser.getkeyValue_Str(json,"Mobile");

                            // MessageData is optional. Its message is shown only when it is
                            // non-empty, and the customer fields are read whether or not it is
                            // present.
                            if(json.has("MessageData")){
                                JSONObject messageObj = json.getJSONObject("MessageData");
                                String message = serverResponseParser.getkeyValue_Str(messageObj,"Message");
                                if(message.length()>0){
                                    Toast.makeText(mContext,""+message,Toast.LENGTH_LONG).show();
                                }
                            }
                            customerItem item = new customerItem();
                            item.setId(id);
                            item.setCode(code);
                            item.setName(name);
                            item.setAddress(address);
                            item.setCity(city);
                            item.setArea(area);
                            item.setMobile(mobile);
                            // In picker mode, the customer the server sent back is returned to the
                            // caller the same way a tapped search row is.
                            if(!isSearchDirect){
                                itemObj = item;
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext,"There is some problem. Please try again later!",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(mContext,"There is some problem. Please try again later!",Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };
    /**
     * Accepts only a reply shaped like a JSON array. The area arrays are replaced rather than
     * extended. The dialog is dismissed after parsing whatever the outcome, so it stays up until
     * this last fetch of the chain is done.
     */
    serverResultListener mAreaListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++"+result);
                    if(result!=null && result.length()>0 && result.startsWith("[") && result.endsWith("]")){
                        try {
                            JSONArray mainArray = new JSONArray(result);
                            // Both arrays are sized from the reply. An empty "[]" therefore gives
                            // zero-length arrays and an empty area picker, while no area id can be
                            // chosen.
                            areaId = new String[mainArray.length()];
                            areaName = new String[mainArray.length()];
                            for(int i=0;i<mainArray.length();i++){
                                JSONObject json = mainArray.getJSONObject(i);
                                int id = serverResponseParser.getkeyValue_Int(json,"Id");
                                String name = serverResponseParser.getkeyValue_Str(json,"Name");
                                // The integer id is turned into a String so that sSelectedAreaId
                                // and the request values stay strings.
                                areaId[i] = ""+id;
                                areaName[i] = ""+name;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext,"There is some problem. Please try again later!",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(mContext,"There is some problem. Please try again later!",Toast.LENGTH_LONG).show();
                    }
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };
    /**
     * Fills the city arrays the same way the area listener fills its arrays. After that it always
     * calls getAreaThread, even after an error, so the area load follows every city attempt.
     */
    serverResultListener mCityListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++"+result);
                    if(result!=null && result.length()>0 && result.startsWith("[") && result.endsWith("]")){
                        try {
                            JSONArray mainArray = new JSONArray(result);
                            cityId = new String[mainArray.length()];
                            cityName = new String[mainArray.length()];
                            for(int i=0;i<mainArray.length();i++){
                                JSONObject json = mainArray.getJSONObject(i);
                                int id = serverResponseParser.getkeyValue_Int(json,"Id");
                                String name = serverResponseParser.getkeyValue_Str(json,"Name");
                                cityId[i] = ""+id;
                                cityName[i] = name;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext,"There is some problem. Please try again later!",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(mContext,"There is some problem. Please try again later!",Toast.LENGTH_LONG).show();
                    }
                    // The dialog must be dismissed before getAreaThread runs, because that call
                    // puts a new dialog into mDialog. Dismissing it afterwards would close the
                    // area dialog early and leave the city dialog showing.
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    getAreaThread();
                }
            });
        }
    };
    /**
     * Filters the local table with all five trimmed search fields, including the unwatched
     * address. It copies each row by column name into customerArr, replacing what was there, then
     * closes the cursor and the database before rebuilding the list and toggling the no-result
     * text.
     */
    private void searchCustomer() {
        String name = edt_customer_name.getText().toString().trim();
        String mobile = edt_mobile.getText().toString().trim();
        String city = edt_city.getText().toString().trim();
        String area = edt_area.getText().toString().trim();
        String address = edt_address.getText().toString().trim();

        db.open();
        customerArr.clear();
        Cursor results = db.getCustomer(name,mobile,city,area,address);
        int num_records = results.getCount();
        // Rows are visited by explicit position from zero up to getCount. A count of zero skips
        // the loop and leads to the no-result text.
        for(int i=0;i<num_records;i++) {
            results.moveToPosition(i);
            String id = results.getString(results.getColumnIndex("customer_id"));
            String code = results.getString(results.getColumnIndex("customer_code"));
            String itemName = results.getString(results.getColumnIndex("name"));
            String itemMobile = results.getString(results.getColumnIndex("mobile"));
            String itemAddress = results.getString(results.getColumnIndex("address"));
            String itemArea = results.getString(results.getColumnIndex("area"));
            String itemCity = results.getString(results.getColumnIndex("city"));

            customerItem item = new customerItem();
            item.setId(id);
            item.setCode(code);
            item.setName(itemName);
            item.setMobile(itemMobile);
            item.setAddress(itemAddress);
            item.setArea(itemArea);
            item.setCity(itemCity);
            customerArr.add(item);
        }
        results.close();
        db.close();
        customerAdapter adapter = new customerAdapter(mContext);
        lv_customer.setAdapter(adapter);
        if(customerArr.size()>0){
            txt_no_result_found.setVisibility(View.GONE);
            lv_customer.setVisibility(View.VISIBLE);
        }else{
            txt_no_result_found.setVisibility(View.VISIBLE);
            lv_customer.setVisibility(View.GONE);
        }
    }

    //========================= Adapter =========================//
    public class customerAdapter extends BaseAdapter {
        private Activity activity;
        public customerAdapter(Activity activity) {
            this.activity = activity;
        }
        @Override
        public int getCount() {
            return customerArr.size();
        }
        @Override
        public Object getItem(int i) {
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row layout is inflated and its four text views are looked up only when no recycled
            // view is given. Reused rows take the holder from their tag and skip that cost.
            if(view==null) {
                LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.view_customer, null);
                holder = new ViewHolder();
                holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
                holder.txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
                holder.txt_city = (TextView) view.findViewById(R.id.txt_city);
                holder.txt_address = (TextView) view.findViewById(R.id.txt_address);
                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
                holder.txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            holder.txt_name.setText(""+customerArr.get(i).getName());
            holder.txt_mobile.setText(""+customerArr.get(i).getMobile());
            // Area and city share one line, area first. For example, area "East" and city
            // "Springfield" are shown as "East, Springfield".
            holder.txt_city.setText(""+customerArr.get(i).getArea()+", "+customerArr.get(i).getCity());
            holder.txt_address.setText(""+customerArr.get(i).getAddress());
            return view;
        }
        /**
         * Caches the four text views of one row so that getView avoids repeated findViewById calls
         * on reuse.
         */
        public class ViewHolder {
            public TextView txt_name,txt_mobile,txt_city,txt_address;
        }
    }
}
