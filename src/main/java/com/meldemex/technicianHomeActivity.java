/*
 * Lists the jobs assigned to a technician's mobile number and opens one in detail. Each onResume
 * shows a progress dialog and starts a serverThread GET with the number appended to the path. The
 * listener moves onto the main looper, rebuilds complainArr from the JSON array reply, installs a
 * fresh complaintAdapter and switches between the list and the no-result text. complainArr is
 * shared by the reply handler, the adapter and the row click, all of which run on the main thread.
 * onPause dismisses the dialog, and the reply handler dismisses it only if it is still showing.
 */
package com.meldemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.manager.connectionManager;
import com.meldemex.model.complainItem;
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

/**
 * The technician's list of complaints and services, fetched for the mobile number in the extra
 * "number". A tapped row opens technicianComplainDetailActivity with the job and its type.
 */
public class technicianHomeActivity extends AppCompatActivity {

    /**
     * COMPLAINT and SERVICES are the values sent in the complainType extra, one per opened job.
     */
    public static final int COMPLAINT = 1;
    public static final int SERVICES = 2;

    private Activity mContext;
    private ProgressDialog mDialog;
    private TextView txt_title,txt_no_result_found;
    private ListView lv_complaint;
    /**
     * getStringExtra gives null when the extra is absent, and concatenation then puts the text
     * null into the request path.
     */
    private String sNumber = "";
    /**
     * Refilled in place on each reply. The adapter and the row click read it by position, and they
     * stay in step because a new adapter is set after each refill.
     */
    private ArrayList<complainItem> complainArr = new ArrayList<complainItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_home);
        mContext = this;
        sNumber = getIntent().getStringExtra("number");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so a job just updated on the detail screen shows its new status.
        getComplaintThread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the window. A reply that arrives later
        // finds mDialog null and skips its own dismiss.
        if(mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void initViews(){
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText("My Complaints");
        txt_no_result_found = (TextView)findViewById(R.id.txt_no_result_found);
        lv_complaint = (ListView)findViewById(R.id.lv_complaint);
        lv_complaint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list has no header rows, so i indexes complainArr directly.
                complainItem item = complainArr.get(i);
                Intent intent = new Intent(mContext, technicianComplainDetailActivity.class);
                // The whole job, including its customerItem, travels in the extra.
                intent.putExtra("complainDetail", item);
                // A Type of "Service" in any letter case maps to SERVICES (2). Every other value,
                // including "" for a missing Type, maps to COMPLAINT (1).
                intent.putExtra("complainType", "Service".equalsIgnoreCase(item.getType()) ? SERVICES : COMPLAINT);
                startActivity(intent);
            }
        });
        setTypeface();
    }

    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void getComplaintThread(){
        // Without a connection only the toast appears, and the list keeps whatever the previous
        // reply showed.
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The GET sends no pairs. The empty list is passed anyway, and serverThread reads it only
        // for POST.
        ArrayList<serverKeyValue> data = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        // The number is appended without URL encoding, so it must hold only path-safe characters
        // such as digits.
        new serverThread("https://www.roservice.example/ROAPP/ROService.svc/GetTechnicianComplaints/"+sNumber,data,false,mResultListener).execute();
    }

    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // serverThread calls onComplete on its worker thread, so all list and view work is
            // posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // mDialog is already null if onPause ran first, and this check skips the
                    // dismiss in that case.
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    // The list is cleared before parsing. A failed request delivers the text
                    // "null", new JSONArray("null") throws, the list stays empty and the no-result
                    // text is shown.
                    complainArr.clear();
                    try {
                        JSONArray mainArray = new JSONArray(result);
                        for(int i=0;i<mainArray.length();i++){
                            // getJSONObject throws for an element that is not an object. That
                            // stops the loop but keeps the jobs parsed before it.
                            JSONObject json = mainArray.getJSONObject(i);
                            // optJSONObject gives null when Customer is missing or is not an
                            // object. getkeyValue_Str then returns "", so the job still appears
                            // with a blank customer.
                            JSONObject customer = json.optJSONObject("Customer");
                            customerItem customerObj = new customerItem();
                            customerObj.setId(serverResponseParser.getkeyValue_Str(customer,"Id"));
                            customerObj.setName(serverResponseParser.getkeyValue_Str(customer,"Name"));
                            customerObj.setMobile(serverResponseParser.getkeyValue_Str(customer,"Mobile"));
                            customerObj.setAddress(serverResponseParser.getkeyValue_Str(customer,"Address"));
                            customerObj.setArea(serverResponseParser.getkeyValue_Str(customer,"Area"));
                            customerObj.setCity(serverResponseParser.getkeyValue_Str(customer,"City"));

                            complainItem item = new complainItem();
                            item.setComplainNumber(serverResponseParser.getkeyValue_Str(json,"CompNo"));
                            item.setComplainDate(serverResponseParser.getkeyValue_Str(json,"CompDate"));
                            item.setComplainDesc(serverResponseParser.getkeyValue_Str(json,"Problems"));
                            item.setComplainBy(serverResponseParser.getkeyValue_Str(json,"CompBy"));
                            item.setStatus(serverResponseParser.getkeyValue_Str(json,"Status"));
                            item.setModel(serverResponseParser.getkeyValue_Str(json,"Model"));
                            item.setDescription(serverResponseParser.getkeyValue_Str(json,"Remark"));
                            // AssignTo and RcvdBy are read as ints and are 0 when missing or null.
                            // A numeric string such as "12" becomes 12, and any other text becomes
                            // 0.
                            item.setAssignedToID(serverResponseParser.getkeyValue_Int(json,"AssignTo"));
                            item.setReceivedByID(serverResponseParser.getkeyValue_Int(json,"RcvdBy"));
                            // Type sets both the row heading and the complainType extra chosen on
                            // tap.
                            item.setType(serverResponseParser.getkeyValue_Str(json,"Type"));
                            item.setCustomerItemObj(customerObj);
                            complainArr.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A new adapter on each reply makes the list pick up the new size without a
                    // notifyDataSetChanged call.
                    lv_complaint.setAdapter(new complaintAdapter(mContext));
                    if(complainArr.size()>0){
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_complaint.setVisibility(View.VISIBLE);
                    }else{
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_complaint.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * An inner class, so it reads the activity's complainArr directly and getCount follows its
     * current size.
     */
    public class complaintAdapter extends BaseAdapter {
        private Activity activity;
        public complaintAdapter(Activity activity) {
            this.activity = activity;
        }
        @Override
        public int getCount() {
            return complainArr.size();
        }
        @Override
        public Object getItem(int i) {
            // Returns the position, not the complainItem, so callers read complainArr themselves.
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so the lookups and font setup run
            // only when a row is first inflated.
            if(view==null) {
                LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.view_technician_complaint, null);
                holder = new ViewHolder();
                holder.txt_comp_no = (TextView) view.findViewById(R.id.txt_comp_no);
                holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
                holder.txt_problem = (TextView) view.findViewById(R.id.txt_problem);
                holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
                holder.txt_comp_no.setTypeface(fontManager.getTypeFaceComforttaBold());
                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            complainItem item = complainArr.get(i);
            // For example, Type "Service" with CompNo "105" gives "Service No. 105". A missing
            // Type gives " No. 105".
            holder.txt_comp_no.setText(item.getType()+" No. "+item.getComplainNumber());
            // Every parsed item has a customerItem set, possibly with blank fields, so this call
            // has an object to read.
            holder.txt_name.setText(item.getCustomerItemObj().getName());
            holder.txt_problem.setText(item.getComplainDesc());
            holder.txt_status.setText(item.getStatus());
            return view;
        }
        public class ViewHolder {
            public TextView txt_comp_no,txt_name,txt_problem,txt_status;
        }
    }
}
