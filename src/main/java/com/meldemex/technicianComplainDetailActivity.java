/*
 * Shows one complaint or service job passed in through the intent and lets a technician pick a new
 * status, attach up to three photos and a customer signature, then submit these together with the
 * device's reverse-geocoded location. On start it fetches master lists from the server; these fill
 * the status choice and the names of the assigned technician and the receiving employee. It also
 * reads a GPS fix. Submitting runs a fixed chain: upload the signature, then upload each photo in
 * turn (indexed by imageCounter), then update the status. Each listener hops to the main looper
 * and starts the next step, and the last step closes the screen on success. The steps share
 * imageFiles, imageCounter and mDialog, which each request replaces and its listener dismisses.
 */
package com.meldemex;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.dialogs.imagePickerDialog;
import com.meldemex.manager.connectionManager;
import com.meldemex.model.complainItem;
import com.meldemex.server.serverKeyValue;
import com.meldemex.server.serverResponseParser;
import com.meldemex.server.serverResultListener;
import com.meldemex.server.serverThread;
import com.meldemex.util.PrefHelper;
import com.meldemex.util.fontManager;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so that a date picker can write a chosen date back into the
 * complaint date field through onDateSet.
 */
public class technicianComplainDetailActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private LinearLayout ly_back;
    private Activity mContext;
    private TextView txt_title,txt_customer_name,txt_mobile,txt_area,txt_address,txt_city,txt_complain_no,txt_complain_date,txt_complain_info,txt_complain_by,txt_received_by
            ,txt_status,txt_model,txt_alloted_to,txt_remarks,txt_work_desc,txt_google_address;
    private EditText edt_customer_name,edt_mobile,edt_area,edt_city,edt_address,edt_comp_no,edt_comp_date,edt_comp_info,edt_comp_by,edt_received_by,edt_status,edt_model,
            edt_alloted_to,edt_remarks,edt_work_desc,edt_google_address;
    /**
     * Of these arrays only statusName is assigned in this class, by statusJSON, and it backs the
     * status chooser; it stays null until the master response has been handled.
     */
    private String[] customerId = null,customerName = null,technicianId = null,technicianName = null,employeeId = null,employeeName = null,problemName = null,statusName = null;
    /**
     * sStatus, sRemark and sWorkDescription are read from their fields when submit is pressed and
     * are sent by updateStatusThread; sComplainDate is written by onDateSet.
     */
    private String sCustomerId  = "",sEmployeeId  = "",sTechnicianId  = "",sComplainInfo  = "",sStatus  = "",sComplainDate  = "",sScheduleDate  = "", sRemark  = ""
            ,sWorkDescription  = "",sModel = "",sComplaintBy = "",sComplainNumber = "";
    private ImageView img_call,img_view_on_map,img_view_on_map_google,img_1,img_2,img_3,img_del_1,img_del_2,img_del_3;
    private Button  btn_img_capture,btn_signature,btn_submit;
    /**
     * One progress dialog is shared by every request: each request step creates a fresh one, and
     * the matching listener dismisses it and sets it back to null.
     */
    private ProgressDialog mDialog;
    /**
     * Empty until onResume finds a path in preferences; submit refuses to go on while it is empty.
     */
    private String mSignatureDirPath =  "";
    /**
     * Built from mSignatureDirPath just before the upload, then read by signaturepost on the
     * background thread.
     */
    private File mSignatureFile = null;
    private boolean isSignatureUploaded = false;
    /**
     * The complaint from the intent. Every request sends its complaint number, and the master
     * lists are matched against its assigned-to and received-by ids.
     */
    private complainItem itemObj = null;
    /**
     * Compared with technicianHomeActivity.COMPLAINT and SERVICES to choose captions, and sent as
     * the type field in every upload and in the status update.
     */
    private int complainType = 0;


    /**
     * Folder under shared external storage that holds camera output below Android Q;
     * createDirectory makes it when a capture starts.
     */
    private String rootDir = Environment.getExternalStorageDirectory() + File.separator + "meldemex";
    File rootFile = null;
    /**
     * Photos queued for upload, at most three. A photo's list position decides which of img_1,
     * img_2 or img_3 shows it and when it is uploaded.
     */
    ArrayList<File> imageFiles = new ArrayList<>();
    /**
     * Index into imageFiles of the photo being uploaded. It is reset to 0 when the signature is
     * accepted and advanced by mImageUpdateListener after each photo post.
     */
    private int imageCounter = 0;
    /**
     * Where the camera app writes the capture, or the Uri the gallery returned for a pick.
     */
    private Uri fileUri;
    /**
     * Source of the latest capture or pick; compressImageFile compresses this file, and its error
     * path adds it unchanged.
     */
    private File file;
    /**
     * At most one picker dialog is kept; opening a new one dismisses the old one first.
     */
    private imagePickerDialog imagePickerDialogObj = null;
    private static String[] PERMISSIONS_READ_STORES = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    private static final int READ_STORES = 1;

    /**
     * Zero is the starting value and means no fix has been read yet; gpsEnabled overwrites both on
     * each read that succeeds.
     */
    private double currentLat = 0.0,currentLon = 0.0;
    /**
     * First address line from reverse geocoding. Submit is blocked while it is empty, and it is
     * sent as gaddr.
     */
    private String sCurrentLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_complain_detail);
        mContext = technicianComplainDetailActivity.this;
        imageFiles.clear();
        // Clears the stored signature path so that onResume does not pick up a signature taken for
        // an earlier complaint.
        PrefHelper.setString(PrefHelper.PREF_KEY_SIGNATURE_FILE_PATH,"");
        itemObj = (complainItem) getIntent().getSerializableExtra("complainDetail");
        complainType = getIntent().getIntExtra("complainType",0);

        // initViews dereferences itemObj throughout, so a missing or wrong extra ends the screen
        // before any view is bound.
        if(itemObj == null){
            Toast.makeText(mContext,"There is some problem.  Please refresh page.",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();
        // The master lists are requested first. Location is read at once if permission is held;
        // otherwise it is read once the grant arrives in onRequestPermissionsResult.
        bookCompalainMasterThread();
        if(isLocationPermissionGranted()){
            gpsEnabled();
        }else{
            requestLocationPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // path of the signature saved by SignatureActivity
        String path = PrefHelper.getString(PrefHelper.PREF_KEY_SIGNATURE_FILE_PATH,"");
        // Only a non-empty path replaces the current one, so coming back from any other screen
        // keeps a signature that was already taken.
        if (path.length() > 0) {
            mSignatureDirPath = path;
        }
    }

    /**
     * Binds the views, fills them from itemObj and wires every click handler; it needs itemObj to
     * be non-null.
     */
    private void initViews(){
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText("Detail");
        ly_back = (LinearLayout)findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_customer_name = (TextView)findViewById(R.id.txt_customer_name);
        txt_mobile = (TextView)findViewById(R.id.txt_mobile);
        txt_area = (TextView)findViewById(R.id.txt_area);
        txt_address = (TextView)findViewById(R.id.txt_address);
        txt_city = (TextView)findViewById(R.id.txt_city);
        txt_complain_no = (TextView)findViewById(R.id.txt_complain_no);
        txt_complain_date = (TextView)findViewById(R.id.txt_complain_date);
        txt_complain_info = (TextView)findViewById(R.id.txt_complain_info);
        txt_complain_by = (TextView)findViewById(R.id.txt_complain_by);
        txt_received_by = (TextView)findViewById(R.id.txt_received_by);
        txt_status = (TextView)findViewById(R.id.txt_status);
        txt_model = (TextView)findViewById(R.id.txt_model);
        txt_alloted_to = (TextView)findViewById(R.id.txt_alloted_to);
        txt_remarks = (TextView)findViewById(R.id.txt_remarks);
        txt_work_desc = (TextView)findViewById(R.id.txt_work_desc);
        edt_customer_name = (EditText) findViewById(R.id.edt_customer_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_area = (EditText)findViewById(R.id.edt_area);
        edt_city = (EditText)findViewById(R.id.edt_city);
        edt_address = (EditText)findViewById(R.id.edt_address);
        edt_comp_no = (EditText)findViewById(R.id.edt_comp_no);
        edt_comp_date = (EditText)findViewById(R.id.edt_comp_date);
        edt_comp_info = (EditText)findViewById(R.id.edt_comp_info);
        edt_comp_by = (EditText)findViewById(R.id.edt_comp_by);
        edt_received_by = (EditText)findViewById(R.id.edt_received_by);
        edt_status = (EditText)findViewById(R.id.edt_status);
        edt_model = (EditText)findViewById(R.id.edt_model);
        edt_alloted_to = (EditText)findViewById(R.id.edt_alloted_to);
        edt_remarks = (EditText)findViewById(R.id.edt_remarks);
        edt_work_desc = (EditText)findViewById(R.id.edt_work_desc);
        edt_google_address = (EditText)findViewById(R.id.edt_google_address);
        
        img_call = (ImageView)findViewById(R.id.img_call);
        img_view_on_map = (ImageView)findViewById(R.id.img_view_on_map);
        
        img_1 = (ImageView)findViewById(R.id.img_1);
        img_2 = (ImageView)findViewById(R.id.img_2);
        img_3 = (ImageView)findViewById(R.id.img_3);
        img_del_1 = (ImageView)findViewById(R.id.img_del_1);
        img_del_2 = (ImageView)findViewById(R.id.img_del_2);
        img_del_3 = (ImageView)findViewById(R.id.img_del_3);
        
        btn_img_capture = (Button)findViewById(R.id.btn_img_capture);
        btn_signature = (Button)findViewById(R.id.btn_signature);
        btn_submit = (Button)findViewById(R.id.btn_submit);

        // Any other complainType keeps the button text set in the layout.
        if(complainType == technicianHomeActivity.COMPLAINT){
            btn_submit.setText("Pre-Solve Complaint");
        }else if(complainType == technicianHomeActivity.SERVICES){
            btn_submit.setText("Pre-Solve Service");
        }




        // The service type switches the number and date captions to service wording. The stored values
        // shown below stay the same.
        if(complainType == technicianHomeActivity.SERVICES){
            txt_complain_no.setText("Service No.");
            txt_complain_date.setText("Service Date");
        }

        //set data
        if(itemObj.getCustomerItemObj() != null){
            edt_customer_name.setText(itemObj.getCustomerItemObj().getName());
            edt_mobile.setText(itemObj.getCustomerItemObj().getMobile());
            edt_area.setText(itemObj.getCustomerItemObj().getArea());
            edt_city.setText(itemObj.getCustomerItemObj().getCity());
            edt_address.setText(itemObj.getCustomerItemObj().getAddress());
        }
        // Received-by and allotted-to are not filled here; they are looked up by id when the
        // master response arrives, in employeeJSON and technicianJSON.
        edt_comp_no.setText(itemObj.getComplainNumber());
        edt_comp_date.setText(itemObj.getComplainDate());
        edt_comp_info.setText(itemObj.getComplainDesc());
        edt_comp_by.setText(itemObj.getComplainBy());
        edt_status.setText(itemObj.getStatus());
        edt_model.setText(itemObj.getModel());
        edt_remarks.setText(itemObj.getDescription());




        // Each thumbnail opens the full-screen viewer for the file in its slot, but only when the
        // list has that many entries and the file still exists on disk.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size() > 0) {
                    File file = imageFiles.get(0);
                    if (file.exists()) {
                        String path = file.getAbsolutePath();
                        Intent intent = new Intent(technicianComplainDetailActivity.this,fullImageActivity.class);
                        intent.putExtra("img",path);
                        intent.putExtra("isLocal",true);
                        startActivity(intent);
                    }
                }
            }
        });

        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size() > 1) {
                    File file = imageFiles.get(1);
                    if (file.exists()) {
                        String path = file.getAbsolutePath();
                        Intent intent = new Intent(technicianComplainDetailActivity.this,fullImageActivity.class);
                        intent.putExtra("img",path);
                        intent.putExtra("isLocal",true);
                        startActivity(intent);
                    }
                }
            }
        });

        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size() > 2) {
                    File file = imageFiles.get(2);
                    if (file.exists()) {
                        String path = file.getAbsolutePath();
                        Intent intent = new Intent(technicianComplainDetailActivity.this,fullImageActivity.class);
                        intent.putExtra("img",path);
                        intent.putExtra("isLocal",true);
                        startActivity(intent);
                    }
                }
            }
        });

        // Deleting removes the entry from the list but not the file from disk, and later entries
        // shift down one slot. For example, with three photos, deleting the first moves the second
        // into img_1, and showAllImages then hides img_del_3.
        img_del_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size() > 0){
                    imageFiles.remove(0);
                    showAllImages();
                }
            }
        });

        img_del_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size() > 1){
                    imageFiles.remove(1);
                    showAllImages();
                }
            }
        });

        img_del_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size() > 2){
                    imageFiles.remove(2);
                    showAllImages();
                }
            }
        });
        
        // The chooser offers statusName, which holds at most one entry. Tapping before the master
        // response has been handled does nothing, because statusName is still null.
        edt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(statusName != null){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Status");
                    builder.setItems(statusName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sStatus = statusName[which];
                            edt_status.setText(sStatus);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });


        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; if no app can handle it, the exception is caught here.
                String mobileNo = edt_mobile.getText().toString().trim();
                if(mobileNo.length() > 0){
                    try{
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobileNo));
                        startActivity(intent);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        });

        img_view_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A complaint without a customer has no address to show on the map.
                if(itemObj.getCustomerItemObj() == null){
                    return;
                }
                // Address, area and city are joined with commas into a navigation query that the
                // maps app resolves.
                String address = itemObj.getCustomerItemObj().getAddress() + ","+itemObj.getCustomerItemObj().getArea() +","+ itemObj.getCustomerItemObj().getCity();
                if(address.length() > 0){
                    try{
                        Intent navigation = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("google.navigation:q="+address));
                        startActivity(navigation);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        });

        btn_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPermission asks for any missing storage or camera permission and returns
                // false, so after granting the user taps the button again.
                if (!checkPermission()) {
                    return;
                }
                //create signature
                Intent intent = new Intent(mContext,SignatureActivity.class);
                startActivity(intent);
            }
        });



        btn_img_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size above 2 means all three slots are already taken.
                if(imageFiles.size() > 2){
                    Toast.makeText(mContext,"Max. 3 images can be uploaded",Toast.LENGTH_SHORT).show();
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (imagePickerDialogObj != null) {
                                imagePickerDialogObj.dismiss();
                                imagePickerDialogObj = null;
                            }

                            if (imagePickerDialogObj == null) {
                                imagePickerDialogObj = new imagePickerDialog(mContext,new imagePickerDialog.callbackListner(){

                                    @Override
                                    public void onCamera() {
                                        if (imagePickerDialogObj != null) {
                                            imagePickerDialogObj.dismiss();
                                            imagePickerDialogObj = null;
                                        }
                                        // Permission is checked after the dialog is closed; if a
                                        // request is raised, this pick is dropped and the user
                                        // starts it again.
                                        if (!checkPermission()) {
                                            return;
                                        }
                                        cameraOpen();
                                    }

                                    @Override
                                    public void onGallery() {
                                        if (imagePickerDialogObj != null) {
                                            imagePickerDialogObj.dismiss();
                                            imagePickerDialogObj = null;

                                        }

                                        if (!checkPermission()) {
                                            return;
                                        }
                                        galleryOpen();
                                    }

                                });
                                imagePickerDialogObj.setCanceledOnTouchOutside(true);
                                imagePickerDialogObj.show();
                            }
                        }
                    });
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location is read again on each submit. The checks then run in order: address
                // found, status changed, signature taken. The upload chain starts with the
                // signature only when all three pass.
                if(isLocationPermissionGranted()) {
                    gpsEnabled();
                    sStatus = edt_status.getText().toString().trim();
                    sRemark = edt_remarks.getText().toString().trim();
                    sWorkDescription = edt_work_desc.getText().toString().trim();

                    if(sCurrentLocation.length() == 0){
                        Toast.makeText(mContext,"Unable to track your current location. Please move your device.",Toast.LENGTH_LONG).show();

                    }else {
                        // The status must be non-empty and differ, ignoring case, from the
                        // complaint's current status; for example, a current Pending with pending
                        // chosen is rejected.
                        if (sStatus.length() == 0 || sStatus.equalsIgnoreCase(itemObj.getStatus() + "")) {
                            Toast.makeText(mContext, "Please change status", Toast.LENGTH_SHORT).show();
                        } else {
                            if (mSignatureDirPath.length() == 0) {
                                Toast.makeText(mContext, "Please take customer signature", Toast.LENGTH_SHORT).show();
                            } else {
                                signatureUpdateThread();
                            }
                        }
                    }
                }else{
                    // Without location permission, submit only raises the request; the user
                    // presses submit again after granting.
                    requestLocationPermission();
                }
            }
        });
        setTypeface();
    }

    /**
     * Applies the bold face to the title and the regular face to the labels, fields and buttons
     * listed.
     */
    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());

        btn_img_capture.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_signature.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }


    /**
     * Creates a time-stamped target file, turns it into a Uri the camera app can write to, and
     * starts capture with request code 100, which onActivityResult matches.
     */
    private void cameraOpen() {
        createDirectory();
        String fileName = "file_" + String.valueOf (System.currentTimeMillis()) + ".jpg";
        // From Q the app-specific pictures folder is used, which needs no storage permission;
        // below Q the shared folder from createDirectory is used.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String appName = Environment.DIRECTORY_PICTURES + File.separator + getResources().getString(R.string.app_name);
            File storageDirectory = this.getExternalFilesDir(appName);
            file = new File(storageDirectory, fileName);
        } else {
            file = new File(rootFile, fileName);
        }

        // From N, handing a file Uri to another app throws, so a FileProvider content Uri is used;
        // the authority string must match the app's declared provider.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(mContext,
                    "com.meldemex.provider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        System.out.println("fireURIOFCAMERA====" + fileUri);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(takePictureIntent, 100);
    }

    /**
     * Request code 200 tells onActivityResult that the result is a gallery pick.
     */
    private void galleryOpen(){
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 200);
    }

    /**
     * Sets rootFile and creates the folder if it is absent; mkdir creates only the last element of
     * the path.
     */
    private void createDirectory() {
        rootFile = new File(rootDir);
        System.out.println("directory exits=====" + rootFile.exists());
        if (!rootFile.exists()) {
            rootFile.mkdir();

            System.out.println("directory created=====");
        } else {
            System.out.println("videosd exists=====");
        }
        System.out.println("directory exits=====" + rootFile.exists());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result carries no data, since the photo is already in file, which cameraOpen
        // set before launching capture.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            compressImageFile();
        }else if (requestCode == 200 && resultCode == RESULT_OK &&   null != data){
            fileUri = data.getData();
            // For a gallery pick, file is pointed at the picked image's path on disk so it can be
            // compressed and uploaded as a File. A Uri with no path, as on newer Android, is
            // copied into a file of its own.
            String picturePath = getRealPathFromURI(mContext,fileUri);
            if (picturePath != null) {
                file = new File(picturePath);
            } else {
                file = new File(getCacheDir(), "file_" + System.currentTimeMillis() + ".jpg");
                // Copies the picked content into the cache file in 8192-byte blocks; if the copy
                // fails, the pick is dropped and nothing is added.
                try (InputStream in = getContentResolver().openInputStream(fileUri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            compressImageFile();
        }
    }

    /**
     * Compresses file asynchronously with Luban at gear 1. The compressed copy, or on failure the
     * uncompressed file, is appended to imageFiles and the slots are redrawn.
     */
    private void compressImageFile(){

        Luban.compress(mContext,file)
                .putGear(1)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File f) {
                        System.out.println("File Path onSuccess compress: ");
                        imageFiles.add(f);
                        showAllImages();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // fall back to the uncompressed file
                        System.out.println("File Path onSuccess error: ");
                        imageFiles.add(file);
                        showAllImages();
                    }
                });
    }

    /**
     * Resets all three slots to the default icon and hides their delete buttons, then fills the
     * slots in list order; the loop handles only the first three entries.
     */
    private void showAllImages(){
        img_del_1.setVisibility(View.GONE);
        img_del_2.setVisibility(View.GONE);
        img_del_3.setVisibility(View.GONE);

        img_1.setImageResource(R.drawable.default_gallery_icon);
        img_2.setImageResource(R.drawable.default_gallery_icon);
        img_3.setImageResource(R.drawable.default_gallery_icon);

        for(int i=0;i<imageFiles.size();i++){
            File f = imageFiles.get(i);
            if(i == 0) {
                loadFiles(f, img_1);
                img_del_1.setVisibility(View.VISIBLE);
            }else if(i == 1) {
                loadFiles(f, img_2);
                img_del_2.setVisibility(View.VISIBLE);
            }else if(i == 2) {
                loadFiles(f, img_3);
                img_del_3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picasso loads the file asynchronously and shows the default icon until it is ready; a null
     * file leaves the slot as it was reset.
     */
    private void loadFiles(File f, ImageView img) {
        if (f != null) {
            Picasso.with(mContext)
                    .load(f)
                    .placeholder(R.drawable.default_gallery_icon)
                    .into(img);
        }
    }

    /**
     * Queries the content resolver for the DATA column of the Uri. A null cursor, a missing column
     * or an empty result throws inside the try and returns null, and onActivityResult then copies
     * the stream instead. The cursor is closed in every case.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Below M, permissions come with install, so it returns true. From M it checks write storage
     * and then camera. It requests whatever is missing with code 100 and returns false, so the
     * caller stops and the user retries.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},100);
                return false;
            }

            int cameraPermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,new String[] { Manifest.permission.CAMERA },100);
                return false;
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * DatePicker months start at 0, like Calendar.MONTH, so Month 0 and Day 5 format as -01-05
     * within yyyy-MM-dd. The text goes to sComplainDate and to the date field.
     */
    @Override
    public void onDateSet(DatePicker view, int Year, int Month, int Day ) {
        try{
            Calendar calanderobj = Calendar.getInstance();
            calanderobj.set(Calendar.YEAR, Year);
            calanderobj.set(Calendar.MONTH, Month);
            calanderobj.set(Calendar.DAY_OF_MONTH, Day);
            DateFormat dateformatobj = new SimpleDateFormat("yyyy-MM-dd");
            sComplainDate = dateformatobj.format(calanderobj.getTime());
            edt_comp_date.setText(sComplainDate);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }




    /**
     * Handles the master lists. The callback may arrive off the main thread, so all work is posted
     * to the main looper before it touches the dialog or the views.
     */
    serverResultListener mResultListener = new serverResultListener() {

        @Override
        public void onComplete(String response) {

            android.os.Handler h = new android.os.Handler(getMainLooper());
            h.post(new Runnable() {

                @Override
                public void run() {

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("complain master result+++++"+response);

                    // Each reader catches its own JSONException, so a missing array leaves only
                    // its field untouched and does not stop the others. Only a body that does not
                    // parse as an object shows the error toast.
                    try {
                        JSONObject jObject = new JSONObject(response);
                        statusJSON(jObject);
                        technicianJSON(jObject);
                        employeeJSON(jObject);
                    }catch(JSONException e){
                        e.printStackTrace();
                        Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

        }
    };


    /**
     * Shows the name of the technician whose Id equals the complaint's assigned-to id as text,
     * ignoring case. For example, id 7 matches "7". The first match wins, and no match leaves the
     * field as it was.
     */
    private void technicianJSON(JSONObject jSONObject) {
        try {
            JSONArray jsonArray = jSONObject.getJSONArray("Technicians");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                String strId = serverResponseParser.getkeyValue_Str(js, "Id");
                String strName = serverResponseParser.getkeyValue_Str(js, "Name");

                if(strId.equalsIgnoreCase(itemObj.getAssignedToID()+"")) {
                    edt_alloted_to.setText(strName+"");
                    break;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same lookup as technicianJSON, over Employees and against the received-by id; it fills the
     * received-by field.
     */
    private void employeeJSON(JSONObject jSONObject) {
        try {
            JSONArray jsonArray = jSONObject.getJSONArray("Employees");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                String strId = serverResponseParser.getkeyValue_Str(js, "Id");
                String strName = serverResponseParser.getkeyValue_Str(js, "Name");

                if(strId.equalsIgnoreCase(itemObj.getReceivedByID()+"")) {
                    edt_received_by.setText(strName+"");
                    break;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }



    /**
     * The loop starts at index 1, so the first entry is never examined. If several entries have
     * key 3, the last one's value is kept; if none does, the single slot stays null.
     */
    private void statusJSON(JSONObject jSONObject) {
        System.out.println("category status");
        try {
            JSONArray jArray = jSONObject.getJSONArray("Status");
            // only the status with key "3" can be chosen
            statusName = new String[1];

            for (int i = 1; i < jArray.length(); i++) {
                JSONObject js = jArray.getJSONObject(i);
                String strKey = serverResponseParser.getkeyValue_Str(js, "Key");
                String strValue = serverResponseParser.getkeyValue_Str(js, "Value");

                if(strKey.equalsIgnoreCase("3")) {
                statusName[0] = strValue;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }




    /**
     * Last step of submit. Success needs Response equal to SUCCESS, ignoring case, and a non-empty
     * CompNo; the screen then closes. Anything else, including a body not wrapped in braces, shows
     * the error toast and leaves the screen open for another submit.
     */
    serverResultListener mStatusUpdateListener = new serverResultListener() {

        @Override
        public void onComplete(String response) {

            android.os.Handler h = new android.os.Handler(getMainLooper());
            h.post(new Runnable() {

                @Override
                public void run() {
                    System.out.println("result+++++"+response);

                    // Checking the braces first keeps non-JSON text, such as the string null
                    // produced by a failed request, away from the parser.
                    if((response != null) && (response.length() > 0) && response.startsWith("{") && response.endsWith("}")){
                        try{
                            JSONObject jObject = new JSONObject(response);
                            String res = serverResponseParser.getkeyValue_Str(jObject,"Response");
                            String compNo = serverResponseParser.getkeyValue_Str(jObject,"CompNo");
                            if(res.length() > 0 && res.equalsIgnoreCase("SUCCESS") && compNo.length() > 0){
                                Toast.makeText(mContext,"Status updated successfully!", Toast.LENGTH_LONG).show();
                                finish();
                            }else{
                                Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                        }catch(JSONException ex){
                            ex.printStackTrace();
                            Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }

                    }else{
                        Toast.makeText(mContext,"There is some problem. Please try again later!",Toast.LENGTH_LONG).show();
                    }
                    // Dismissed after the toast, on both outcomes.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                }
            });

        }
    };



    /**
     * Runs after each photo post. The counter advances whatever the server answered, so a failed
     * photo is passed over and not retried. With two photos: counter 0 posts and becomes 1, photo
     * 1 posts and the counter becomes 2, and then the status update starts.
     */
    serverResultListener mImageUpdateListener = new serverResultListener() {

        @Override
        public void onComplete(String response) {

            android.os.Handler h = new android.os.Handler(getMainLooper());
            h.post(new Runnable() {

                @Override
                public void run() {

                    // Any answer, including an unusable body, moves on to the counter step below.
                    if((response != null) && (response.length() > 0) && response.startsWith("{") && response.endsWith("}")){
                        try{
                            // the upload result does not change the flow
                            JSONObject jObject = new JSONObject(response);
                            serverResponseParser.getkeyValue_Str(jObject,"Response").equalsIgnoreCase("SUCCESS");

                        }catch(JSONException ex){
                            ex.printStackTrace();

                        }

                    }

                    imageCounter++;
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // upload the next image, then update the status
                    if (imageCounter < imageFiles.size()) {
                        imageUpdateThread();
                    }else{
                        updateStatusThread();
                    }

                }
            });

        }
    };


    /**
     * Posts an empty parameter list to the master endpoint and shows the shared dialog, which
     * mResultListener dismisses. When offline it only shows a toast, and the status chooser stays
     * inactive.
     */
    private void bookCompalainMasterThread(){
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(),"Please check your internet connection.",Toast.LENGTH_SHORT).show();
        }else {

            ArrayList<serverKeyValue> values = new ArrayList<serverKeyValue>();

            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();

            serverThread mThread = new serverThread("https://www.service-host.example/ROAPP/ROService.svc/GetComplaintMasters", values, false, mResultListener);
            mThread.execute();

        }
    }

    /**
     * Sends complaint number, chosen status, type, address line and coordinates; remark and desc
     * are added only when non-empty. If offline at this point, the chain stops after the uploads,
     * and pressing submit again restarts from the signature.
     */
    private void updateStatusThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            System.out.println("complain solved data compno====" + itemObj.getComplainNumber());
            System.out.println("complain solved data status====" + sStatus);
            System.out.println("complain solved data type====" + complainType);
            System.out.println("complain solved data gaddr====" + sCurrentLocation);
            System.out.println("complain solved data longi====" + currentLon);
            System.out.println("complain solved data lati====" + currentLat);
            ArrayList<serverKeyValue> values = new ArrayList<serverKeyValue>();
            values.add(new serverKeyValue("compno", itemObj.getComplainNumber() + ""));
            values.add(new serverKeyValue("status", sStatus + ""));
            values.add(new serverKeyValue("type", complainType + ""));
            values.add(new serverKeyValue("gaddr", sCurrentLocation + ""));
            values.add(new serverKeyValue("longi", currentLon + ""));
            values.add(new serverKeyValue("lati", currentLat + ""));

            if(sRemark.length() > 0) {
                values.add(new serverKeyValue("remark", sRemark + ""));
            }

            if(sWorkDescription.length() > 0) {
                values.add(new serverKeyValue("desc", sWorkDescription + ""));
            }

            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();

            serverThread mThread = new serverThread("https://www.service-host.example/ROAPP/ROService.svc/UpdateStatus", values, true, mStatusUpdateListener);
            mThread.execute();


        }
    }

    /**
     * Posts the photo at imageCounter through imageThread; callers keep imageCounter within the
     * list's size. When offline it stops the chain with a toast.
     */
    private void imageUpdateThread(){
        if(!connectionManager.checkInternetConnection(mContext)){
            Toast.makeText(mContext,"Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }else {
            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();

            imageThread thread  = new imageThread("https://www.service-host.example/ROAPP/ROService.svc/SaveImage", mImageUpdateListener);
            thread.execute();
        }
    }

    /**
     * Blocking multipart POST, run on imageThread's background thread. It sends the fields type
     * and compno, plus the photo at imageCounter as file1. The body is read line by line, joined
     * with newlines and trimmed; an IOException or a read failure returns null.
     */
    public String post(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        HttpPost httppost = new HttpPost(url);

        try {
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            System.out.println("complainType is=====" + complainType+"");
            System.out.println("compno is=====" + itemObj.getComplainNumber()+"");
            System.out.println("imageCounter is=====" + imageCounter);
            entity.addPart("type", new StringBody(complainType+"" ));
            entity.addPart("compno", new StringBody(itemObj.getComplainNumber()+""));

            if (file != null) {
                entity.addPart("file1", new FileBody(imageFiles.get(imageCounter)));
            }

            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost, localContext);

            InputStream is = response.getEntity().getContent();

            BufferedReader reader;
            try {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);

                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                String result = sb.toString();
                result = result.trim();
                return result;
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The client is shut down in every case, including after the return inside the try.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Wraps post in an AsyncTask; because doInBackground calls the listener itself, the listener
     * receives the result on the background thread.
     */
    public class imageThread extends AsyncTask<Object,String, Void> {

        private serverResultListener mResultListner = null;
        private String mUrl = "";
        private String server_result = null;
        public imageThread(String url, serverResultListener mResultListner) {
            this.mUrl = url;
            this.mResultListner = mResultListner;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Object... arg0) {
            // post blocks here until the server answers or the request fails.
            server_result = post(mUrl);
            onPostExecute();
            return null;
        }

        protected void onProgressUpdate(String value) {

        }

        // called from the background thread; the listener posts to the main thread
        protected void onPostExecute() {

            // Prefixing an empty string turns a null result into the text null, which the
            // listeners reject because it does not start with a brace.
            mResultListner.onComplete("" + server_result);

        }

    }


    /**
     * First step of submit. It checks that the signature file still exists on disk, then posts it
     * through signatureThread to the same save endpoint the photos use.
     */
    private void signatureUpdateThread(){
        if(!connectionManager.checkInternetConnection(mContext)){
            Toast.makeText(mContext,"Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }else {

            mSignatureFile = new File(mSignatureDirPath);

            if(!mSignatureFile.exists()){
                Toast.makeText(mContext,"Please take customer signature",Toast.LENGTH_SHORT).show();
                return;
            }

            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();

            signatureThread thread  = new signatureThread("https://www.service-host.example/ROAPP/ROService.svc/SaveImage", mSignatureUpdateListener);
            thread.execute();
        }
    }

    /**
     * Only a Response of SUCCESS continues the chain. Every other case shows the signature error
     * toast and stops, leaving the user to press submit again.
     */
    serverResultListener mSignatureUpdateListener = new serverResultListener() {

        @Override
        public void onComplete(String response) {

            android.os.Handler h = new android.os.Handler(getMainLooper());
            h.post(new Runnable() {

                @Override
                public void run() {
                    System.out.println("response signature is====="+response);


                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    if((response != null) && (response.length() > 0) ){
                        if(response.startsWith("{") && response.endsWith("}")){
                            try{
                                JSONObject jObject = new JSONObject(response);
                                String res = serverResponseParser.getkeyValue_Str(jObject,"Response");

                                if(res.equalsIgnoreCase("SUCCESS")){
                                    // signature stored, now upload the images
                                    imageCounter = 0;
                                    // Without photos, the chain goes straight to the status
                                    // update.
                                    if(imageFiles.size() > 0){
                                        imageUpdateThread();
                                    }else{
                                        updateStatusThread();
                                    }
                                }else{
                                    Toast.makeText(mContext,"There is some problem uploading signature!",Toast.LENGTH_SHORT).show();
                                }
                            }catch(JSONException ex){
                                ex.printStackTrace();
                                Toast.makeText(mContext,"There is some problem uploading signature!",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(mContext,"There is some problem uploading signature!",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(mContext,"There is some problem uploading signature!",Toast.LENGTH_SHORT).show();
                    }

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                }
            });

        }
    };




    /**
     * Same pattern as imageThread, but it posts the signature file instead of a photo.
     */
    public class signatureThread extends AsyncTask<Object,String, Void> {

        private serverResultListener mResultListner = null;
        private String mUrl = "";
        private String server_result = null;
        public signatureThread(String url, serverResultListener mResultListner) {
            this.mUrl = url;
            this.mResultListner = mResultListner;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Object... arg0) {
            // signaturepost blocks here until the server answers or the request fails.
            server_result = signaturepost(mUrl);
            onPostExecute();
            return null;
        }

        protected void onProgressUpdate(String value) {

        }

        // called from the background thread; the listener posts to the main thread
        protected void onPostExecute() {

            // As in imageThread, a null result reaches the listener as the text null and fails its
            // brace check.
            mResultListner.onComplete("" + server_result);

        }

    }


    /**
     * Same multipart layout and reading as post, but file1 carries mSignatureFile, with the same
     * type and compno fields. It returns the trimmed body, or null on failure.
     */
    public String signaturepost(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        HttpPost httppost = new HttpPost(url);

        try {
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            System.out.println("complainType is=====" + complainType+"");
            System.out.println("compno is=====" + itemObj.getComplainNumber()+"");
            System.out.println("imageCounter is=====" + imageCounter);
            entity.addPart("type", new StringBody(complainType+"" ));
            entity.addPart("compno", new StringBody(itemObj.getComplainNumber()+""));

            if (mSignatureFile != null) {
                entity.addPart("file1", new FileBody(mSignatureFile));
            }

            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost, localContext);

            InputStream is = response.getEntity().getContent();

            BufferedReader reader;
            try {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);

                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                String result = sb.toString();
                result = result.trim();
                return result;
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }


    /**
     * Checks fine location without asking for it; below M the permission comes with install, so it
     * returns true.
     */
    private boolean isLocationPermissionGranted(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationPermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        }else{
            return true;
        }
    }

    /**
     * Asks for fine location with code 100 when it is missing and returns false; the answer
     * arrives in onRequestPermissionsResult.
     */
    public boolean requestLocationPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationPermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},100);
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Storage, camera and location requests all use code 100, so any answer whose first permission
     * was granted triggers a location read; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gpsEnabled();
            }
        }
    }

    /**
     * Reads one fix from GpsTracker, stops the tracker, and reverse-geocodes the point to its
     * first address line. That line fills sCurrentLocation and the address field.
     */
    private void gpsEnabled() {

        // check if GPS enabled
        GpsTracker gpsTracker = new GpsTracker(mContext);

        if (gpsTracker.canGetLocation()) {

            currentLat = gpsTracker.getLatitude();
            currentLon = gpsTracker.getLongitude();

            System.out.println("currentLat===" + currentLat);
            System.out.println("currentLon===" + currentLon);

            gpsTracker.stopUsingGPS();
            // Only positive latitude and longitude count as a fix; the starting 0.0, for example,
            // shows the move-your-device toast. A failed read keeps the earlier sCurrentLocation,
            // so a submit can still go ahead with an address from a previous read.
            if(currentLat <= 0 || currentLon <= 0){
                Toast.makeText(mContext,"Unable to track your current location. Please move your device.",Toast.LENGTH_LONG).show();
            }else{
                try {
                    Geocoder gcd = new Geocoder(mContext, Locale.getDefault());

                    // Asks for at most one address; a geocoder failure throws and is caught below,
                    // leaving the address unchanged.
                    List<Address> addresses = gcd.getFromLocation(currentLat, currentLon, 1);

                    if (addresses.isEmpty()) {
                        Toast.makeText(mContext,"Unable to track your current location. Please move your device.",Toast.LENGTH_LONG).show();
                    } else {
                        if (addresses.size() > 0){
                            sCurrentLocation = addresses.get(0).getAddressLine(0)+"";
                            edt_google_address.setText(sCurrentLocation);
                        }
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gpsTracker.showSettingsAlert();
        }
    }

}
