/*
 * Runs a manager's payment-checking screen: the camera scanner reads a QR code, and the decoded
 * text is sent to a server so the result can be shown. onStart closes the activity unless a login
 * ID, email and password are stored. onResume asks for the camera permission, registers this class
 * as the scanner's result handler and starts the camera. handleResult (live camera) and
 * onActivityResult (the zxing IntentIntegrator flow) both swap to the result layout, check the
 * network and the stored email, then call SendData. SendData posts the code plus the user ID and
 * paints the verdict into the views that printResult binds.
 */
package velrivex.landiis.co.tz.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.ManagerMySingleton;
import velrivex.landiis.co.tz.otherfragments.ManagerScanFragment;
import velrivex.landiis.co.tz.otherfragments.ManagerSettingsFragment;
import velrivex.landiis.co.tz.otherfragments.ManagerTransactionsFragment;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import spencerstudios.com.bungeelib.Bungee;

public class ManagerMainActivity extends AppCompatActivity implements  ZXingScannerView.ResultHandler,ManagerScanFragment.OnFragmentInteractionListener, ManagerTransactionsFragment.OnFragmentInteractionListener , ManagerSettingsFragment.OnFragmentInteractionListener{
    /**
     * Live camera view from the scan layout; onResume, onPause and onDestroy start and stop its
     * camera, and the flash button toggles its flash.
     */
    public ZXingScannerView  mScannerView;
    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Permissions requested together by acquireStoragePermissions under REQUEST_EXTERNAL_STORAGE;
     * because that code is 1, not 123, onRequestPermissionsResult then follows up with a
     * READ_PHONE_STATE request.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final int ACTIVITY_RESULT_QR_DRDROID = 0;

    /**
     * These views exist only in the result layout and stay null until printResult binds them, so
     * every outcome display depends on printResult having run first.
     */
    private TextView          scanResult, orderResult, Vbalance,Vservicetype,Vdate,Vstatus,VoperatorLocation,VperatorName,VindexNumber,VservicePrice;
    private String            requestedQrcode;
    private ImageView         resultAction;
    private String username;
    /**
     * Name of the preferences file holding the login session keys "ID", "email" and "password",
     * read by onStart, SendData and both scan handlers.
     */
    private String LOGIN_PREF = "loginPreference";
    /**
     * Copied from the stored "ID" in onStart, and may be null when no session exists.
     */
    public String MY_ID;
    public String MYPREFNAME = "USERDATA";
    /**
     * Replaced on every successful response; jsonArray holds that response's "report" array.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Endpoint that SendData posts the form fields "details" and "auth" to.
     */
    public final String URL = "https://cafeteria-pay.example/pay";
    private String[] service_array;
    private String[] price_array;
    private String[] status_array;
    private String[] balance_array;
    private String[] name_array;
    private String[] studentIndex_array;
    private String[] operator_array;
    private LinearLayout scanFrame;
    private ImageView infoData;
    public ImageView switchTouch;
    /**
     * Tracks which flash icon is showing; it is flipped separately from the scanner's own flash
     * state.
     */
    public boolean flashlightStatus = false;
    /**
     * Timeout count used by SendData's error listener; it is a field, so the count carries across
     * scans for as long as this activity instance lives.
     */
    public int TRIAL = 0;

    @Override
    protected void onStart() {
        SharedPreferences USERDATA =getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
        String ID = USERDATA.getString("ID", null);
        String EMAIL  = USERDATA.getString("email",null);
        String PASSWORD = USERDATA.getString("password",null);
        MY_ID = ID;

        //check session
        if ((ID==null)||(EMAIL==null)||(PASSWORD==null)){
            // finish only schedules the close; the method keeps running, and super.onStart must
            // still be called, as Android requires.
            finish();
        }
        super.onStart();
    }

    /**
     * The request that just finished is not checked. After any permission result this asks for
     * READ_PHONE_STATE if it is still missing. Its own result (code 123) is not asked again, so a
     * denial does not loop.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 123 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan layout supplies both the scanner view and the flash button looked up below.
        setContentView(R.layout.simple_scan_layout);
        Bungee.split(this);
        mScannerView = (ZXingScannerView ) findViewById(R.id.zxscan);
        switchTouch = (ImageView) findViewById(R.id.btn_flash);
        switchTouch.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // The new flash state is derived from the scanner's current state, not from
                // flashlightStatus, so the camera toggles even if the icon is out of step.
                mScannerView.setFlash(!mScannerView.getFlash());
                // When the flash was marked on, switch to the off icon and clear the flag;
                // otherwise set the flag and show the lit icon.
                if (flashlightStatus) {
                    switchTouch.setBackgroundResource(R.mipmap.light_off);
                    switchTouch.setBackgroundDrawable(getDrawable(R.mipmap.light_off));
                    flashlightStatus = false;
                }else{
                    flashlightStatus = true;
                    switchTouch.setBackgroundResource(R.mipmap.light);
                }
            }
        });

    }

    public void phoneManager(){
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The scan mode is read from the preferences file that ManagerControllerActivity names,
        // under its ACTION key; a missing value becomes "NOTIT", which falls into the non-PAY
        // branch.
        SharedPreferences scanSetOnce = getSharedPreferences(ManagerControllerActivity.SCAN_TYPE,Context.MODE_PRIVATE); //button action
        // Returns null when this result did not come from the IntentIntegrator scan, and then the
        // request is handed to super.onActivityResult.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        String inputScanType = scanSetOnce.getString(ManagerControllerActivity.ACTION,"NOTIT");
        // In PAY mode, the raw scanned text is shown in scanResult; in other modes, scanResult
        // only says "SCAN COMPLETED". Sending and rejection work the same way in both.
        if(inputScanType.equals(ManagerControllerActivity.PAY)) {

             /*PAY DESIGN*/

            if (scanningResult != null) {
                // Null contents mean the scanner returned without a code, so only a toast is
                // shown.
                if (scanningResult.getContents() == null) {
                    Toast.makeText(getBaseContext(), "You canceled the operation", Toast.LENGTH_LONG).show();

                }else{scanResult.setText(scanningResult.getContents());
                    // Without an active connection, nothing is sent and the user only gets a
                    // toast.
                    if (!isNetworkAvailable()) {
                        {

                            Toast.makeText(getBaseContext(), "Sorry no network can complete order ", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        SharedPreferences LOGINDATA = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                        String email  = LOGINDATA.getString("email",null);
                        String contentText = scanningResult.getContents().toString();
                        Toast.makeText(getApplicationContext(), scanningResult.getContents().toString(), Toast.LENGTH_LONG).show();

                        // The code is sent to the server only if its text contains this manager's
                        // stored email; otherwise the rejection below is shown locally and no
                        // request is made.
                        if (contentText.contains(email)){
                            SendData(scanningResult.getContents().toString());
                        }else{
                            // Rejection display: hide the detail rows, put the message in the
                            // balance row centred, set the wrong icon (the second setImageResource
                            // replaces the first) and turn the frame red.
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY THIS REQUEST IS NOT FROM YOUR CAFETERIA");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.drawable.delete);
                            resultAction.setImageResource(R.drawable.wrong);
                            scanFrame.setBackgroundColor(Color.RED);

                        }

                    }
                }}else {super.onActivityResult(requestCode, resultCode, intent);}}else{

            /*OTHER SCAN TYPES*/
            if (scanningResult != null) {
                // Same cancel check as the PAY branch.
                if (scanningResult.getContents() == null) {
                    Toast.makeText(getBaseContext(), "You canceled the operation", Toast.LENGTH_LONG).show();

                }else{
                    SharedPreferences LOGINDATA = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                    String email  = LOGINDATA.getString("email",null);
                    String contentText = scanningResult.getContents();
                    Toast.makeText(getBaseContext(), scanningResult.getContents(), Toast.LENGTH_LONG).show();
                    Toast.makeText(getBaseContext(), email, Toast.LENGTH_LONG).show();
                    // In non-PAY modes, the scanned text itself is only toasted, and the label
                    // shows a fixed message.
                    scanResult.setText("SCAN COMPLETED");
                    if (!isNetworkAvailable()) {
                        {

                            Toast.makeText(getBaseContext(), "Sorry no network can complete order ", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Same email gate as the PAY branch, deciding between a server request and
                        // a local rejection.
                        if (contentText.contains(email)){
                            SendData(scanningResult.getContents().toString());
                        }else{
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY THIS REQUEST IS NOT FROM YOUR CAFETERIA");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.drawable.delete);
                            resultAction.setImageResource(R.drawable.wrong);
                            scanFrame.setBackgroundColor(Color.RED);

                        }
                    }
                }

            }
            else{super.onActivityResult(requestCode, resultCode, intent);}}

    }



    @Override
    public void onBackPressed() // back navigation opens the controller activity instead
    {areyouSure();
    }


    /**
     * True only when there is an active network and it reports connected; a null active network,
     * for example in airplane mode, gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Posts the scanned code to URL and turns the server's reply into one visible verdict. The
     * reply is plain text matched by substring in a fixed order, so an earlier keyword wins when a
     * body holds several. Timeouts call this method again through retrySend, each time with a new
     * dialog and request.
     */
    public void SendData(final String SCAN_QR_CODE) {
        SharedPreferences LOGINDATA = getSharedPreferences(LOGIN_PREF,Context.MODE_PRIVATE);
        StringBuilder compile = new StringBuilder();
        // The user ID falls back to "0" when no session ID is stored.
        final String ID = LOGINDATA.getString("ID","0"); //ID of the logged-in user
        // The payload is the scanned text, a dash, then the user ID; for example, a code "QRTEXT"
        // with ID "17" is sent as "QRTEXT-17".
        final String COMPLETED_DATA = compile.append(SCAN_QR_CODE).append("-").append(ID).toString();
        // The dialog is final so the listeners below can dismiss it when the reply or error
        // arrives.
        final ProgressDialog progressDialog = new ProgressDialog(ManagerMainActivity.this);
        progressDialog.setMessage("\tChecking order...");
        progressDialog.show();
        scanResult.setText("SCAN COMPLETED");
        // Volley delivers both listeners on the main thread, which is why they can update views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                // Error keywords are checked before "success", so a body with both "UNRECOGNIZED"
                // and "success" is shown as unrecognized.
                if (response.contains("UNRECOGNIZED")) {
                    Vservicetype.setVisibility(View.INVISIBLE);
                    VindexNumber.setVisibility(View.INVISIBLE);
                    Vservicetype.setVisibility(View.INVISIBLE);
                    Vbalance.setText("SORRY UNRECOGNIZED CUSTOMER");
                    Vbalance.setGravity(Gravity.CENTER);
                    VservicePrice.setVisibility(View.INVISIBLE);
                    Vstatus.setVisibility(View.INVISIBLE);
                    VperatorName.setVisibility(View.INVISIBLE);
                    Vdate.setVisibility(View.INVISIBLE);
                    resultAction.setImageResource(R.drawable.delete);
                    resultAction.setImageResource(R.drawable.wrong);
                    scanFrame.setBackgroundColor(Color.RED);
                }
                else if (response.contains("FAKED REQUEST")) {
                    Vservicetype.setVisibility(View.INVISIBLE);
                    VindexNumber.setVisibility(View.INVISIBLE);
                    Vservicetype.setVisibility(View.INVISIBLE);
                    Vbalance.setText("FAKED REQUEST");
                    Vbalance.setGravity(Gravity.CENTER);
                    VservicePrice.setVisibility(View.INVISIBLE);
                    Vstatus.setVisibility(View.INVISIBLE);
                    VperatorName.setVisibility(View.INVISIBLE);
                    Vdate.setVisibility(View.INVISIBLE);
                    resultAction.setImageResource(R.drawable.delete);
                    resultAction.setImageResource(R.drawable.wrong);
                    scanFrame.setBackgroundColor(Color.RED);
                }
                else if (response.contains("INCOMPLETE")) {
                    Vservicetype.setVisibility(View.INVISIBLE);
                    VindexNumber.setVisibility(View.INVISIBLE);
                    Vservicetype.setVisibility(View.INVISIBLE);
                    Vbalance.setText("BROKEN CODE MAKE NEW BILL");
                    Vbalance.setGravity(Gravity.CENTER);
                    VservicePrice.setVisibility(View.INVISIBLE);
                    Vstatus.setVisibility(View.INVISIBLE);
                    VperatorName.setVisibility(View.INVISIBLE);
                    Vdate.setVisibility(View.INVISIBLE);
                    resultAction.setImageResource(R.drawable.delete);
                    resultAction.setImageResource(R.drawable.wrong);
                    scanFrame.setBackgroundColor(Color.RED);
                }
                else if (response.contains("success")) {
                    try{
                        jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.getJSONArray("report");
                        String phone1 = null;
                        String service1 = null;
                        String price2 = null;
                        String owner1 = null;
                        String balance1 = null;
                        String date1 = null;
                        String status1 = null;

                        // Each element overwrites the same locals, so only the last entry in
                        // "report" is displayed; with three entries, the third one's phone,
                        // service and so on are shown.
                        for (int loop = 0 ; loop<jsonArray.length();loop++){

                            JSONObject jo = jsonArray.getJSONObject(loop);
                            phone1 = jo.getString("phone");
                            service1 = jo.getString("service");
                            price2 = jo.getString("price");
                            balance1 = jo.getString("balance");
                            status1 = jo.getString("status");
                            owner1 = jo.getString("owner");
                            date1 = jo.getString("date");

                        }

                        // Phone, status and operator are upper-cased and the service is
                        // lower-cased only for display, and the balance row is moved back to left
                        // gravity after the error layouts centre it.
                        VindexNumber.setText("PHONE NUMBER: " + phone1.toUpperCase());
                        VindexNumber.setVisibility(View.VISIBLE);
                        Vservicetype.setText("SERVICE OFFERED: " + service1.toLowerCase());
                        Vservicetype.setVisibility(View.VISIBLE);
                        VservicePrice.setText("SERVICE PRICE: " + price2);
                        VservicePrice.setVisibility(View.VISIBLE);
                        Vbalance.setText("CURRENT BALANCE: " + balance1);
                        Vbalance.setGravity(Gravity.LEFT);
                        Vstatus.setText("BILL STATUS: " + status1.toUpperCase());
                        Vstatus.setVisibility(View.VISIBLE);
                        VperatorName.setText("SERVICE IN-CHARGE: " + owner1.toUpperCase());
                        VperatorName.setVisibility(View.VISIBLE);
                        Vdate.setText("DATE: " + date1);
                        Vdate.setVisibility(View.VISIBLE);
                    }catch(JSONException e){
                        // A malformed success body shows the exception text as a toast instead of
                        // crashing.
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                    // These two lines sit outside the try block, so the dark frame and ok icon are
                    // set whether or not parsing succeeded.
                    scanFrame.setBackgroundColor(Color.DKGRAY);
                    resultAction.setImageResource(R.mipmap.ok);
                }
                else if (response.contains("INSUFFICIENT")) {
                    Vservicetype.setVisibility(View.INVISIBLE);
                    VindexNumber.setVisibility(View.INVISIBLE);
                    Vservicetype.setVisibility(View.INVISIBLE);
                    Vbalance.setText("SORRY INSUFFICIENT BALANCE");
                    VservicePrice.setVisibility(View.INVISIBLE);
                    Vbalance.setGravity(Gravity.CENTER);
                    Vstatus.setVisibility(View.INVISIBLE);
                    VperatorName.setVisibility(View.INVISIBLE);
                    Vdate.setVisibility(View.INVISIBLE);
                    resultAction.setImageResource(R.mipmap.x);
                    scanFrame.setBackgroundColor(Color.RED);
                }
                else if (response.contains("INVALID_QR")) {
                    Vservicetype.setVisibility(View.INVISIBLE);
                    VindexNumber.setVisibility(View.INVISIBLE);
                    Vservicetype.setVisibility(View.INVISIBLE);
                    Vbalance.setText("SORRY UNRECOGNIZED QR-CODE");
                    Vbalance.setGravity(Gravity.CENTER);
                    Vstatus.setVisibility(View.INVISIBLE);
                    VperatorName.setVisibility(View.INVISIBLE);
                    Vdate.setVisibility(View.INVISIBLE);
                    resultAction.setImageResource(R.mipmap.x);
                    scanFrame.setBackgroundColor(Color.RED);
                }
                else if (response.contains("EXPIRED")) {
                    Vservicetype.setVisibility(View.INVISIBLE);
                    VservicePrice.setVisibility(View.INVISIBLE);
                    VindexNumber.setVisibility(View.INVISIBLE);
                    Vbalance.setText("SORRY QR-CODE ALREADY USED");
                    Vbalance.setGravity(Gravity.CENTER);
                    Vstatus.setVisibility(View.INVISIBLE);
                    VperatorName.setVisibility(View.INVISIBLE);
                    Vdate.setVisibility(View.INVISIBLE);
                    resultAction.setImageResource(R.mipmap.x);
                    scanFrame.setBackgroundColor(Color.RED);
                } else {
                    // Any reply matching none of the keywords is shown as an unrecognized QR code.
                    VindexNumber.setVisibility(View.INVISIBLE);
                    Vservicetype.setVisibility(View.INVISIBLE);
                    Vbalance.setText("SORRY UNRECOGNIZED QR-CODE");
                    Vbalance.setGravity(Gravity.CENTER);
                    Vstatus.setVisibility(View.INVISIBLE);
                    VperatorName.setVisibility(View.INVISIBLE);
                    Vdate.setVisibility(View.INVISIBLE);
                    resultAction.setImageResource(R.mipmap.x);
                    scanFrame.setBackgroundColor(Color.RED);
                }
                // The success path already dismissed the dialog at the top of this listener;
                // dismissing a dialog that is not showing has no effect.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                            /* Information shown when the request fails. */
                if (error.toString().contains("NoConnectionError")){
                    // No connection ends the attempt at once, with no retry.
                    progressDialog.dismiss();

                    Vservicetype.setVisibility(View.INVISIBLE);
                    VindexNumber.setVisibility(View.INVISIBLE);
                    Vservicetype.setVisibility(View.INVISIBLE);
                    Vbalance.setText("NETWORK CONNECTION PROBLEMS");
                    Vbalance.setGravity(Gravity.CENTER);
                    Vstatus.setVisibility(View.INVISIBLE);
                    VperatorName.setVisibility(View.INVISIBLE);
                    Vdate.setVisibility(View.INVISIBLE);
                    resultAction.setImageResource(R.mipmap.x);
                    scanFrame.setBackgroundColor(Color.RED);
                }
                else if (error.toString().contains("Timeout")){
                    // Timeouts are retried silently while the dialog is left up. For example, the
                    // first four timeouts raise TRIAL to 1 through 4 and resend, and the fifth
                    // makes TRIAL exactly 5 and shows the message.
                    TRIAL ++ ;
                    if(TRIAL == 5){
                        Vservicetype.setVisibility(View.INVISIBLE);
                        VindexNumber.setVisibility(View.INVISIBLE);
                        Vservicetype.setVisibility(View.INVISIBLE);
                        Vbalance.setText("TAKING TOO LONG TO RESPOND");
                        Vbalance.setGravity(Gravity.CENTER);
                        Vstatus.setVisibility(View.INVISIBLE);
                        VperatorName.setVisibility(View.INVISIBLE);
                        Vdate.setVisibility(View.INVISIBLE);
                        resultAction.setImageResource(R.mipmap.x);
                        scanFrame.setBackgroundColor(Color.RED);
                        progressDialog.dismiss();
                    }else{
                        // retrySend calls SendData with the same code, so the payload and the user
                        // ID are rebuilt from preferences.
                        retrySend(SCAN_QR_CODE);
                    }



                }
                else{
                    // Any other Volley error gets a generic failure message and no retry.
                    progressDialog.dismiss();
                    Vservicetype.setVisibility(View.INVISIBLE);
                    VindexNumber.setVisibility(View.INVISIBLE);
                    Vservicetype.setVisibility(View.INVISIBLE);
                    Vbalance.setText("SOMETHING WRONG HAPPENED PLEASE TRY AGAIN");
                    Vbalance.setGravity(Gravity.CENTER);
                    Vstatus.setVisibility(View.INVISIBLE);
                    VperatorName.setVisibility(View.INVISIBLE);
                    Vdate.setVisibility(View.INVISIBLE);
                    resultAction.setImageResource(R.mipmap.x);
                    scanFrame.setBackgroundColor(Color.RED);
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields: "details" carries the code and ID built above, and "auth"
                // carries the token string.
                Map<String, String> params = new HashMap<>();
                params.put("details",COMPLETED_DATA);
                params.put("auth", "AUTH_TOKEN_PLACEHOLDER"); //authentication token expected by the server
                return params;
            }
        };

        // The shared queue from ManagerMySingleton runs the request asynchronously, so this method
        // returns before any listener fires.
        ManagerMySingleton.getInstance(ManagerMainActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * A separate entry point used by the timeout handler to resend the same scanned code.
     */
    public void retrySend(String QRCODE){
        SendData(QRCODE);
    }


    /**
     * Opens ManagerControllerActivity without finishing this one, so this activity stays on the
     * back stack beneath it.
     */
    public void areyouSure(){
        Intent sendI = new Intent(ManagerMainActivity.this,ManagerControllerActivity.class);
        startActivity(sendI);
       }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true; // return true if you have handled it, else this function must return false
    }



    /**
     * Called by the scanner with each decoded code. The camera preview is frozen, the result views
     * are bound, and then the same mode, network and email checks as onActivityResult decide
     * whether SendData runs.
     */
    @Override
    public void handleResult(Result rawResult) {
        // The preview is stopped before the layout is replaced, so no further decodes arrive while
        // this result is handled.
        mScannerView.stopCameraPreview();
        // This layout is replaced immediately by printResult's setContentView, so
        // operator_activity_main is the one left on screen.
        setContentView(R.layout.activity_scanpay);
        // This must come before any V* field or scanResult is touched below, because printResult
        // is where they are assigned.
        printResult();
        SharedPreferences scanSetOnce = getSharedPreferences(ManagerControllerActivity.SCAN_TYPE, Context.MODE_PRIVATE); //button action
        String inputScanType = scanSetOnce.getString(ManagerControllerActivity.ACTION,"NOTIT");
        // The mode comes from the same preferences file and key as in onActivityResult; only PAY
        // shows the raw code text.
        if(inputScanType.equals(ManagerControllerActivity.PAY)) {

                 /*PAY DESIGN*/

            if (rawResult != null) {
                if (rawResult.toString() == null) {
                    Toast.makeText(getBaseContext(), "You canceled the operation", Toast.LENGTH_LONG).show();

                }else{scanResult.setText(rawResult.toString());
                    if (!isNetworkAvailable()) {
                        {

                            Toast.makeText(getBaseContext(), "Sorry no network can complete order ", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        SharedPreferences LOGINDATA = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                        String email  = LOGINDATA.getString("email",null);
                        String contentText = rawResult.toString();

                        // The string form of the scan result must contain the stored email before
                        // anything is sent; otherwise the local rejection is shown.
                        if (contentText.contains(email)){
                            SendData(rawResult.toString());
                        }else{
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY THIS REQUEST IS NOT FROM YOUR CAFETERIA");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.drawable.delete);
                            resultAction.setImageResource(R.drawable.wrong);
                            scanFrame.setBackgroundColor(Color.RED);

                        }

                    }
                }}
        }else{

            /*OTHER SCAN TYPES*/
            if (rawResult != null) {
                if (rawResult.toString() == null) {
                    Toast.makeText(getBaseContext(), "You canceled the operation", Toast.LENGTH_LONG).show();

                }else{
                    SharedPreferences LOGINDATA = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                    String email  = LOGINDATA.getString("email",null);
                    // In non-PAY modes, only the fixed completion label is shown, not the code.
                    scanResult.setText("SCAN COMPLETED");
                    if (!isNetworkAvailable()) {
                        {

                            Toast.makeText(getBaseContext(), "Sorry no network can complete order ", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        String contentText = rawResult.toString();

                        // Same email gate as the PAY branch; on a match, the result's string form
                        // is posted.
                        if (contentText.contains(email)){
                            SendData(rawResult.toString().toString());
                        }else{
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY THIS REQUEST IS NOT FROM YOUR CAFETERIA");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.drawable.delete);
                            resultAction.setImageResource(R.drawable.wrong);
                            scanFrame.setBackgroundColor(Color.RED);

                        }
                    }
                }

            }
        }
    }


    /**
     * Runs on every return to the foreground; it requests the camera permission if needed and
     * restarts the camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        acquireStoragePermissions();
        // The scan layout is inflated again only when the field is null; otherwise the existing
        // view is reused, and its handler and camera are set up again.
        if(mScannerView == null){
            setContentView(R.layout.simple_scan_layout);
            mScannerView = (ZXingScannerView)findViewById(R.id.zxscan);
        }
        // Register ourselves as a handler for scan results.
        mScannerView.setResultHandler(this);
        // Start camera on resume
        mScannerView.startCamera();

    }


    // release the camera while paused; onResume starts it again
    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    /**
     * The camera is stopped here as well as in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop camera on destroy
        mScannerView.stopCamera();

    }

    /**
     * Checks only CAMERA, but when that is missing it requests both entries of PERMISSIONS_STORAGE
     * in one prompt.
     */
    private void acquireStoragePermissions() {
        // Check if we have camera permission
        int assesData = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // When the camera is already granted, nothing is requested, so onRequestPermissionsResult,
        // and with it the phone-state follow-up, is not triggered from here.
        if (assesData != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }




    /** Switches to the result layout and binds the views used to show the scan outcome. */
    public void printResult(){
        // This replaces whatever layout is showing, including the scanner, so after it runs the V*
        // fields point at this layout's views until it is inflated again.
        setContentView(R.layout.operator_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; onSupportNavigateUp routes it through onBackPressed to the
        // controller screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle("Payment scanning");
        scanResult = (TextView) findViewById(R.id.hello);
        scanFrame = (LinearLayout) findViewById(R.id.scanFrame);
        resultAction = (ImageView) findViewById(R.id.resultAction);
        Vbalance = (TextView) findViewById(R.id.balance);
        VservicePrice = (TextView) findViewById(R.id.price);
        Vstatus = (TextView) findViewById(R.id.status);
        Vservicetype = (TextView) findViewById(R.id.orderResult);
        VoperatorLocation = (TextView) findViewById(R.id.operatorLocation);
        VperatorName = (TextView) findViewById(R.id.operatorName);
        VindexNumber = (TextView) findViewById(R.id.index);
        Vdate = (TextView) findViewById(R.id.date);

    }


    /**
     * Required by the fragment interaction listener interfaces the class declares; the Uri is
     * ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
