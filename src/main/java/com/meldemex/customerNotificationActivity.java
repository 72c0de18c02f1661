/*
 * Shows the logged-in customer's alerts. onCreate sets up the shared header and footer, binds the
 * title, the empty-state text and the list, and then requests alerts behind a modal progress
 * dialog. mResultListener takes the raw reply and moves to the main thread. It dismisses the
 * dialog and parses a JSON array into two parallel arrays of messages and record times. The inner
 * notificationAdapter reads those shared arrays by position, so they are filled before the adapter
 * is attached. A reply that is not a JSON array, or an empty array, shows the no-result text
 * instead of the list.
 */
package com.meldemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class customerNotificationActivity extends AppCompatActivity{

    /**
     * Holds this activity typed as Activity, so the listener can build the progress dialog and the
     * adapter can reach the inflater service.
     */
    private Activity mContext;

    private TextView txt_title,txt_no_result_found;
    private ListView lv_notification;
    private ProgressDialog mDialog;
    /**
     * Parallel arrays filled by mResultListener, where index i of each comes from the i-th object
     * of the reply. They stay null until a reply parses, and the listener's visibility check
     * relies on that.
     */
    private String[] notificationArr = null, notificationTimeArr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_customer_notification_list);
        mContext = this;
        topBarViews();
        footerViews();
        initViews();
        // The request runs last because its listener writes to the views that initViews has just
        // looked up.
        getNotificationThread();
    }

    /**
     * Dismisses and drops the dialog when the screen leaves the foreground. With the field nulled,
     * the listener's later dismiss check skips it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Fills the header with the stored name and mobile and with today's date as day, short month
     * and four-digit year joined by hyphens. The home icon only finishes this activity, returning
     * to whatever started it.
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
        // header keeps the text its layout gave it.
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
     * txt_call_center string. ACTION_DIAL only fills in the number and does not place the call.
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
                // An empty resource string means there is no number, so the tap does nothing.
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
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_no_result_found = (TextView)findViewById(R.id.txt_no_result_found);
        lv_notification = (ListView)findViewById(R.id.lv_notification);
        setTypeface();
    }

    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Without a connection it shows a toast and returns before any dialog exists, so nothing loads
     * and the views keep their layout visibility. Otherwise it shows a dialog that outside touches
     * cannot cancel. It then starts serverThread with an empty parameter list and the flag false,
     * and the reply arrives through mResultListener.
     */
    private void getNotificationThread(){
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        String mThreadUrl = "https://www.roservice.example/ROAPP/ROService.svc/GetAlerts";
        ArrayList<serverKeyValue> mInputList = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        serverThread mThread = new serverThread(mThreadUrl, mInputList, false, mResultListener);
        mThread.execute();
    }

    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // Posting to a Handler on the main looper makes the dialog and view work below run on
            // the main thread, whichever thread calls onComplete.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    try{
                        // Expects an array of objects, each read for Message and RecordTime. For
                        // example, a reply holding two objects yields two arrays of length 2, with
                        // entry 0 of each taken from the first object.
                        JSONArray jsonArray = new JSONArray(result);
                        notificationArr = new String[jsonArray.length()];
                        notificationTimeArr = new String[jsonArray.length()];

                        for (int i = 0; i< jsonArray.length(); i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            String mMessage = serverResponseParser.getkeyValue_Str(object, "Message");
                            String mRecordTime = serverResponseParser.getkeyValue_Str(object, "RecordTime");
                            notificationArr[i] = mMessage;
                            notificationTimeArr[i] = mRecordTime;
                        }
                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The list shows only when at least one entry was allocated. A null array (no
                    // reply ever parsed) or a zero-length array shows the no-result text instead.
                    if(notificationArr!=null && notificationArr.length>0){
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_notification.setVisibility(View.VISIBLE);
                        notificationAdapter mAdapter = new notificationAdapter(mContext);
                        lv_notification.setAdapter(mAdapter);
                    }else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_notification.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Keeps no copy of the data and reads the outer parallel arrays directly. getCount therefore
     * needs notificationArr to be non-null, which the listener checks before attaching the
     * adapter.
     */
    public class notificationAdapter extends BaseAdapter {
        private Activity activity;

        public notificationAdapter(Activity a) {
            activity = a;
        }

        public int getCount() {
            return notificationArr.length;
        }

        /**
         * Returns the position itself and not the row's text, so code wanting the message has to
         * index the arrays.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * When the list hands back a recycled convertView, its ViewHolder is reused, so inflation,
         * view lookup and font setup run only for new rows. Both texts are set on every call
         * because a recycled row still shows its previous entry.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vholder;
            View vi = convertView;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.view_customer_notification, null);
                vholder = new ViewHolder();
                vholder.txt_message = (TextView)vi.findViewById(R.id.txt_message);
                vholder.txt_date = (TextView)vi.findViewById(R.id.txt_date);
                vholder.txt_message.setTypeface(fontManager.getTypeFaceComforttaBold());
                vholder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                vi.setTag(vholder);
            } else {
                vholder = (ViewHolder) vi.getTag();
            }

            vholder.txt_message.setText(notificationArr[position]);
            vholder.txt_date.setText(notificationTimeArr[position]);
            return vi;
        }

        public class ViewHolder {
            public TextView txt_message,txt_date;
        }
    }
}
