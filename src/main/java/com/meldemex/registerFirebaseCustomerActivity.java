/*
 * Registers a customer whose phone number comes in the launching intent: Firebase phone
 * authentication checks the number, and then a name, address, city and area form is posted to a
 * remote service. onCreate wires the views, starts a city fetch that chains into an area fetch to
 * fill the two pickers, and asks Firebase to send an SMS code to "+91" plus the number. Until a
 * typed code signs in, the submit button and the name field are used for that code; a successful
 * sign-in reruns initViews, which puts the form's own submit back. A saved registration stores the
 * returned profile in PrefHelper and opens letsStartNowActivity. The three server listeners handle
 * replies on the main thread and share one progress dialog field.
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
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.meldemex.manager.connectionManager;
import com.meldemex.server.serverKeyValue;
import com.meldemex.server.serverResponseParser;
import com.meldemex.server.serverResultListener;
import com.meldemex.server.serverThread;
import com.meldemex.util.PrefHelper;
import com.meldemex.util.fontManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class used to register for customer.
 */

public class registerFirebaseCustomerActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used as the context for toasts, dialogs, intents and the picker
     * builders.
     */
    private Activity mContext = null;
    private TextView txt_register_msg = null, txt_hi = null, txt_number = null;
    /**
     * edt_name does two jobs: it holds the SMS code before sign-in and the customer name after it.
     */
    private EditText edt_name = null, edt_mobile_number = null, edt_city = null, edt_area = null, edt_address = null;
    private Button btn_submit = null;

    /**
     * sIntentNumber comes from the "number" extra and stays empty when there are no extras; it,
     * not the text in edt_mobile_number, is what gets sent as the contact.
     */
    private String sName = "", sAddress = "", sMobileNumber = "", sIntentNumber = "";
    /**
     * Parallel arrays: index i of cityId and cityName describe one city, and the same holds for
     * the area pair. They stay null until a fetch reply parses.
     */
    private String[] cityId = null, cityName = null, areaId = null, areaName =null;
    /**
     * An empty value means nothing has been picked yet; the registration submit refuses until both
     * are set.
     */
    private String sSelectedCityId = "", sSelectedAreaId = "";

    /**
     * The city, area and register requests all share this dialog. Each reply dismisses it and sets
     * it to null, and the city reply closes its dialog before getAreaThread opens the next, so
     * only one dialog lives here at a time.
     */
    private ProgressDialog mDialog = null;
    private FirebaseAuth mAuth = null;
    /**
     * Empty until onCodeSent runs; the code button uses this to tell whether a code has been sent.
     */
    private String mVerificationId = "";
    /**
     * Holds the token delivered with the last onCodeSent.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken= null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_customer);
        mContext = this;

        // getExtras returns null when the intent carries no extras; sIntentNumber then stays "".
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            sIntentNumber = mBundle.getString("number", "");
        }

        // initViews must run first: it finds btn_submit and the other views that the following
        // steps and listeners use.
        initViews();

        footerViews();

        // Starts the city fetch; the area fetch begins only from the city reply.
        getCityThread();

        // mAuth must be set before signInWithCredential; that call happens only after a user taps,
        // so it is set by then.
        firebaseAuthWorking();

        // This replaces the registration listener that initViews just attached, so the button
        // first submits the SMS code.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code typed into edt_name is taken as the SMS code. Until the code is typed
                // and onCodeSent has stored mVerificationId, there is nothing to verify yet.
                String sOtp = edt_name.getText().toString().trim();
                if (sOtp.length() == 0 || mVerificationId.length() == 0) {
                    Toast.makeText(mContext,"Please enter the code sent to your mobile", Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(mContext,"OTP===" + sOtp, Toast.LENGTH_SHORT).show();
                // The id from onCodeSent and the typed code go on to sign-in.
                verifyOTP(mVerificationId,sOtp);
            }
        });
        // The country code is prefixed, so "9876543210" becomes "+919876543210". The button is
        // already in code mode when this request goes out.
        verifyPhoneNumber("+91" + sIntentNumber);


    }

    private void firebaseAuthWorking(){
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
    }


    /**
     * Receives the results of verifyPhoneNumber. Only onCodeSent feeds later steps, by storing the
     * id the code button needs. onVerificationCompleted only logs and shows a toast without
     * signing in, so the button stays in code mode until a typed code succeeds.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            Log.d("firebasePhoneAuth", "onVerificationCompleted:" + credential);
            Toast.makeText(mContext, "firebaseAuth mcallback on completed====",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Only a toast is shown and mVerificationId keeps its value, so if no code was ever
            // sent the button keeps asking for one.
            Log.w("firebasePhoneAuth", "onVerificationFailed", e);
            Toast.makeText(mContext, "firebaseAuth verification failed",Toast.LENGTH_SHORT).show();

            if (e instanceof FirebaseAuthInvalidCredentialsException) {
            } else if (e instanceof FirebaseTooManyRequestsException) {
            }
        }

        @Override
        public void onCodeSent(String verificationId,
                               PhoneAuthProvider.ForceResendingToken token) {
            Log.d("firebasePhoneAuth", "onCodeSent:" + verificationId);
            // Each later onCodeSent overwrites the id, so the code is checked against the most
            // recent send.
            mVerificationId = verificationId;
            mResendToken = token;
            Toast.makeText(mContext, "firebaseAuth mVerificationId====" + mVerificationId,Toast.LENGTH_SHORT).show();

        }
    };

    private void verifyPhoneNumber(String mobileNumber) {

        // Firebase sends the SMS and reports back through mCallbacks, waiting up to 60 seconds;
        // passing the activity binds the callbacks to it.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobileNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);
    }

    private void verifyOTP(String verificationId,String otp) {
        // getCredential only pairs the id with the typed code; whether the code is right is
        // decided by signInWithCredential.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
        signInWithPhoneAuthCredential(credential);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Passing this activity ties the completion listener to it, and the result is handled on
        // the main thread.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("firebasephoneauth", "signInWithCredential:success");

                            FirebaseUser user = task.getResult().getUser();
                            Toast.makeText(mContext,"firebaseAuth registration phoneauth is successful",Toast.LENGTH_SHORT).show();
                            // The number is verified: the form's own submit takes over, and the
                            // field that held the code is the name field again.
                            edt_name.setText("");
                            // Rerunning initViews swaps the code listener for the registration
                            // one. It also looks up the views again, re-attaches the pickers and
                            // reapplies fonts; cities and areas already loaded are kept.
                            initViews();
                        } else {
                            // The code listener stays attached, so the user can type the code
                            // again.
                            Log.w("firebasephoneauth", "signInWithCredential:failure", task.getException());
                            Toast.makeText(mContext,"Verification failed. Please try again.",Toast.LENGTH_SHORT).show();
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                            }
                        }
                    }
                });
    }



    /**
     * Shows and prints the profile fields of a signed-in user; with null, only the first toast
     * appears.
     */
    private void updateUI(FirebaseUser user) {
        Toast.makeText(mContext,"firebase user is=====" + user,Toast.LENGTH_SHORT).show();

        if (user != null) {
            Toast.makeText(mContext,"Signed Successfully",Toast.LENGTH_SHORT).show();
            String name  = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();
            boolean emailVerified = user.isEmailVerified();
            String uid = user.getUid();
            System.out.println("firebase auth==name==" + name);
            System.out.println("firebase auth==email==" + email);
            System.out.println("firebase auth==photoUrl==" + photoUrl);
            System.out.println("firebase auth==emailVerified==" + emailVerified);
            System.out.println("firebase auth==uid==" + uid);

        }
    }

    /**
     * Creates an email and password account and passes the current user to updateUI on success, or
     * null on failure.
     */
    private void signUpUser(String email,String password){
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("Firebase auth working", "createUserWithEmail:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("Firebase auth working", "createUserWithEmail:failure", task.getException());
                            Toast.makeText(mContext, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            updateUI(null);
                        }
                    }
                });
    }



    /**
     * Called from onCreate and again after phone sign-in. Each call finds the views, shows the
     * intent number, wires the two pickers and the registration submit, and applies fonts.
     */
    private void initViews() {
        txt_register_msg = (TextView)findViewById(R.id.txt_register_msg);
        txt_hi = (TextView)findViewById(R.id.txt_hi);
        txt_number = (TextView)findViewById(R.id.txt_number);

        edt_name = (EditText)findViewById(R.id.edt_name);
        edt_mobile_number = (EditText)findViewById(R.id.edt_mobile_number);
        edt_city = (EditText)findViewById(R.id.edt_city);
        edt_area = (EditText)findViewById(R.id.edt_area);
        edt_address = (EditText)findViewById(R.id.edt_address);

        // The intent number fills both the heading text and the mobile field.
        txt_number.setText("" + sIntentNumber);
        edt_mobile_number.setText("" + sIntentNumber);

        edt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select City");

                // The tapped index selects from both parallel arrays; for example, which = 2
                // stores cityId[2] and shows cityName[2].
                builder.setItems(cityName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sSelectedCityId = cityId[which];
                        edt_city.setText(cityName[which]);

                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });



        edt_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Area");

                // The area list does not depend on the chosen city: getAreaThread sends no
                // parameters and fetches every area.
                builder.setItems(areaName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sSelectedAreaId = areaId[which];
                        edt_area.setText(areaName[which]);

                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (name, address, city, area) and the first failure shows a
                // toast and stops. Name and address are trimmed, so text made only of spaces
                // counts as empty.
                sName = edt_name.getText().toString().trim();
                // The contact is always the intent number, not what is typed in edt_mobile_number.
                sMobileNumber = sIntentNumber;
                sAddress = edt_address.getText().toString().trim();

                if(sName.length() == 0){
                    Toast.makeText(mContext,"Please enter name", Toast.LENGTH_SHORT).show();
                    edt_name.requestFocus();
                }else if(sAddress.length() == 0){
                    Toast.makeText(mContext,"Please enter address", Toast.LENGTH_SHORT).show();
                    edt_address.requestFocus();
                }else if(sSelectedCityId.length() == 0){
                    Toast.makeText(mContext,"Please select city", Toast.LENGTH_SHORT).show();
                }else if(sSelectedAreaId.length() == 0){
                    Toast.makeText(mContext,"Please select area", Toast.LENGTH_SHORT).show();
                }else{
                    registerThread();
                }

            }
        });


        // Runs last because it needs every view found above.
        setTypeface();
    }


    /**
     * Handles the SaveCustomer reply. A reply whose Id is present starts the signed-in customer
     * session and leaves this screen.
     */
    serverResultListener mRegisterListener = new serverResultListener() {
        @Override
        public void onComplete(String result) {

            // Posting to the main looper lets toasts, preference writes and the activity start run
            // on the UI thread, whatever thread calls onComplete.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    // Only text wrapped in braces is parsed; anything else, including null or
                    // empty, shows the error toast.
                    if(result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")){
                        try{
                            JSONObject contentObj = new JSONObject(result);
                            String sId = serverResponseParser.getkeyValue_Str(contentObj,"Id");
                            // An empty Id and the literal text "null" both count as a failed save.
                            if(sId.length() > 0 && !sId.equalsIgnoreCase("null")){
                                String sName = serverResponseParser.getkeyValue_Str(contentObj,"Name");
                                String sMobile = serverResponseParser.getkeyValue_Str(contentObj,"Mobile");
                                String sAddress = serverResponseParser.getkeyValue_Str(contentObj,"Address");
                                String sCity = serverResponseParser.getkeyValue_Str(contentObj,"City");
                                String sArea = serverResponseParser.getkeyValue_Str(contentObj,"Area");
                                String sEmail = serverResponseParser.getkeyValue_Str(contentObj,"Email");

                                // Strips the country code: "+919876543210" gives "9876543210",
                                // "919876543210" (12 characters) gives "9876543210", and "91234"
                                // stays as it is because it is shorter than 12.
                                if (sMobile.startsWith("+91")) {
                                    sMobile = sMobile.substring(3, sMobile.length());
                                } else if (sMobile.startsWith("91")) {
                                    if (sMobile.length() >= 12) {
                                        sMobile = sMobile.substring(2, sMobile.length());
                                    }
                                }

                                // The login flag and user type are written together with the
                                // profile, so later screens see a customer session.
                                PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN,true);

                                PrefHelper.setString(PrefHelper.PREF_KEY_ID,sId);
                                PrefHelper.setString(PrefHelper.PREF_USER_TYPE,"customer");

                                PrefHelper.setString(PrefHelper.PREF_KEY_MOBILE, sMobile);
                                PrefHelper.setString(PrefHelper.PREF_KEY_NAME, sName);
                                PrefHelper.setString(PrefHelper.PREF_KEY_ADDRESS, sAddress);
                                PrefHelper.setString(PrefHelper.PREF_KEY_CITY, sCity);
                                PrefHelper.setString(PrefHelper.PREF_KEY_AREA, sArea);
                                PrefHelper.setString(PrefHelper.PREF_KEY_EMAIL, sEmail);

                                Intent intent = new Intent(mContext,letsStartNowActivity.class);
                                startActivity(intent);
                                // finish removes this screen, so going back from the next screen
                                // does not return here.
                                finish();

                            }else{
                                Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                            }

                        }catch (JSONException jsonExp){
                            jsonExp.printStackTrace();
                            Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                    // The dialog is closed on every path, including after finish.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };


    /**
     * Handles the GetAllarea reply. A JSON array is turned into the area arrays, with each numeric
     * Id stored as text.
     */
    serverResultListener mAreaListener = new serverResultListener() {
        @Override
        public void onComplete(String result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    if(result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")){
                        try{
                            JSONArray arrResult = new JSONArray(result);

                            int iSize = arrResult.length();
                            // New arrays replace the old ones before the loop, so if an element
                            // fails to parse, the slots after it stay null.
                            areaId = new String[iSize];
                            areaName = new String[iSize];


                            for(int i = 0; i < iSize;i++){
                                JSONObject contentObj = arrResult.getJSONObject(i);

                                int iId = serverResponseParser.getkeyValue_Int(contentObj,"Id");
                                String sArea = serverResponseParser.getkeyValue_Str(contentObj,"Name");

                                areaId[i] = "" + iId;
                                areaName[i] = "" + sArea;

                            }

                        }catch(JSONException jsonExp){
                            jsonExp.printStackTrace();
                            Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                    // Closing and clearing the shared field lets a later request create its own
                    // dialog.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                        mDialog.dismiss();
                        mDialog = null;
                    }

                }
            });
        }
    };

    /**
     * Handles the GetAllCity reply the same way as areas, then starts the area fetch.
     */
    serverResultListener mCityListener = new serverResultListener() {
        @Override
        public void onComplete(String result) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    if(result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")){
                        try{

                            JSONArray arrResult = new JSONArray(result);

                            int iSize = arrResult.length();
                            // The arrays are sized to the reply, so an empty array gives an empty
                            // picker.
                            cityId = new String[iSize];
                            cityName = new String[iSize];


                            for(int i = 0;i < arrResult.length();i++){
                                JSONObject contentObj = arrResult.getJSONObject(i);

                                int iId = serverResponseParser.getkeyValue_Int(contentObj,"Id");
                                String sCity = serverResponseParser.getkeyValue_Str(contentObj,"Name");

                                cityId[i] = "" + iId;
                                cityName[i] = sCity;

                            }


                        }catch(JSONException jsonExp){
                            jsonExp.printStackTrace();
                            Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }

                    }else{
                        Toast.makeText(mContext,"There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                        mDialog.dismiss();
                        mDialog = null;
                    }


                    // The area fetch starts after every city reply, failed or not, and only after
                    // the city dialog has been cleared from mDialog.
                    getAreaThread();
                }
            });
        }
    };

    /**
     * Bold is applied to the three headings and regular to the inputs and the button.
     */
    private void setTypeface(){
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

    /**
     * Wires the footer call icon.
     */
    private void footerViews() {
        // Call
        final ImageView img_call = (ImageView)findViewById(R.id.img_call);
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                String sCallNo = getResources().getString(R.string.txt_call_center);
                // An empty call-centre string means nothing happens on tap.
                if(sCallNo.length() > 0){
                    try{
                        // ACTION_DIAL opens the dialer with the number filled in, and the user
                        // still places the call. Any failure to start it, such as no dialer app,
                        // is caught and printed.
                        Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sCallNo));
                        startActivity(callintent);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }



    /**
     * Posts the validated form to SaveCustomer. Without a connection it shows a toast and returns
     * before any dialog is created.
     */
    private void registerThread(){
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),"Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // City and area are sent as the selected ids, not the displayed names.
        ArrayList<serverKeyValue> mDataSet = new ArrayList<>();
        mDataSet.add(new serverKeyValue("name", "" + sName));
        mDataSet.add(new serverKeyValue("city", "" + sSelectedCityId));
        mDataSet.add(new serverKeyValue("area", "" + sSelectedAreaId));
        mDataSet.add(new serverKeyValue("address", "" + sAddress));
        mDataSet.add(new serverKeyValue("contact", "" + sMobileNumber));
        String sURL = "https://service.example/ROAPP/ROService.svc/SaveCustomer";

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // The reply goes to mRegisterListener, which closes the dialog.
        serverThread mServerThread = new serverThread(sURL, mDataSet, true, mRegisterListener);
        mServerThread.execute();
    }


    /**
     * Fetches every area with no parameters; without a connection the area picker stays unfilled.
     */
    private void getAreaThread(){
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),"Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> mDataSet = new ArrayList<>();
        String sURL = "https://service.example/ROAPP/ROService.svc/GetAllarea";

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Fetching...");
        mDialog.show();

        // The reply goes to mAreaListener, which fills the area arrays and closes this dialog.
        serverThread mServerThread = new serverThread(sURL, mDataSet, false, mAreaListener);
        mServerThread.execute();
    }


    /**
     * Fetches every city. Without a connection it returns early, and the area fetch is skipped as
     * well, because only the city reply starts it.
     */
    private void getCityThread(){
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),"Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> mDataSet = new ArrayList<>();
        String sURL = "https://service.example/ROAPP/ROService.svc/GetAllCity";

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Fetching...");
        mDialog.show();

        // mCityListener fills the city arrays, closes this dialog and then starts the area fetch.
        serverThread mServerThread = new serverThread(sURL, mDataSet, false, mCityListener);
        mServerThread.execute();
    }

}
