/*
 * Scans QR-coded bills with a live camera view and checks that the decoded text holds the
 * logged-in operator's email. If it does, it posts the text to a payment server and shows the
 * server's reply as a coloured result card. The operator's ID, email and password come from the
 * "loginPreference" store, and the action mode comes from OperatorControllerActivity's scan-type
 * store. handleResult and onActivityResult both split the scanned text on "#" and pass it to
 * SendData, whose Volley callbacks fill the TextViews that printResult binds. onResume, onPause
 * and onDestroy start and stop the camera around the activity's lifecycle.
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.otherfragments.OperatorScanFragment;
import velrivex.landiis.co.tz.otherfragments.OperatorSettingsFragment;
import velrivex.landiis.co.tz.otherfragments.OperatorTransactionsFragment;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import spencerstudios.com.bungeelib.Bungee;

/**
 * Acts as the scanner's result handler and as the interaction listener for the three operator
 * fragments. The result-card views stay null until printResult has run.
 */
public class OperatorMainActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler, OperatorScanFragment.OnFragmentInteractionListener, OperatorTransactionsFragment.OnFragmentInteractionListener, OperatorSettingsFragment.OnFragmentInteractionListener {
    private static final int ACTIVITY_RESULT_QR_DRDROID = 0;
    /**
     * Operator ID copied from the login store on every onStart; it is null when no login is saved.
     */
    public String MY_ID;
    /**
     * Static and shared by every instance; SendData's timeout branch passes it to retrySend as the
     * request argument.
     */
    public static String DISPLAY;
    /**
     * Name of the SharedPreferences file that holds the "ID", "email" and "password" keys written
     * at login.
     */
    private String LOGIN_PREF = "loginPreference";

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together under code 1 whenever the camera permission is missing, so one system
     * prompt covers both the camera and storage reads.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Camera view that decodes QR codes; onResume inflates it again if it is null and registers
     * this activity to receive decoded results.
     */
    public ZXingScannerView mScannerView;
    private ImageView resultAction, infoData;
    public String MYPREFNAME = "USERDATA";
    private LinearLayout scanFrame;
    /**
     * Bound by printResult from the result layout; SendData's callbacks and the scan handlers show
     * or hide them to build the result card.
     */
    private TextView scanResult, Vstatus, Vdate, Vbalance, VservicePrice, Vservicetype, orderResult, VoperatorLocation, VperatorName, VindexNumber;
    public ImageView switchTouch;

    private String requestedQrcode;
    /**
     * POST endpoint that SendData sends every bill verification to.
     */
    public final String URL = "https://payments.example/pay";
    private String[] operator_array;
    private String[] name_array;
    private String[] studentIndex_array;
    private String[] service_array;
    private String[] price_array;
    private String[] balance_array;
    private String[] status_array;
    /**
     * Keeps the last parsed "report" array from a successful reply; it is overwritten on each
     * success.
     */
    private JSONArray jsonArray;
    private String username = null;
    /**
     * Keeps the last successful server reply parsed as JSON.
     */
    private JSONObject jsonObject;
    @Override
    protected void onStart() {
        // Runs before the activity becomes visible: a missing ID, email or password means there is
        // no usable login, so the activity finishes instead of scanning.
        SharedPreferences sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        String id = sharedPreferences.getString("ID", null);
        String email = sharedPreferences.getString("email", null);
        String pass = sharedPreferences.getString("password", null);
        MY_ID = id;

        if (id == null || email == null || pass == null) {
            finish();
        }
        super.onStart();
    }

    /**
     * After any permission result other than code 123, including the camera/storage request with
     * code 1, this asks separately for phone-state access if it is not yet granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result of this request itself (code 123) is not asked again, so a denial cannot loop.
        if (requestCode != 123 && ContextCompat.checkSelfPermission(OperatorMainActivity.this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(OperatorMainActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    123);
        }
    }

    /**
     * Tracks which icon the flash button shows; it is kept apart from the scanner's own flash
     * state, which the click handler reads directly.
     */
    public boolean flashlightStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner layout must be set before findViewById, or the zxscan view would not be
        // found.
        setContentView(R.layout.simple_scan_layout);
        // Applies the Bungee "split" transition animation to this activity.
        Bungee.split(this);

        mScannerView = (ZXingScannerView) findViewById(R.id.zxscan);

        switchTouch = (ImageView) findViewById(R.id.btn_flash);
        switchTouch.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // The torch is toggled from the scanner's current flash state, so the light
                // follows the hardware even if flashlightStatus and the icon fall out of step.
                mScannerView.setFlash(!mScannerView.getFlash());
                if (flashlightStatus) {
                    switchTouch.setBackgroundResource(R.mipmap.light_off);
                    flashlightStatus = false;
                } else {
                    flashlightStatus = true;
                    switchTouch.setImageResource(R.mipmap.light);
                }
            }
        });
    }

    public void phoneManager() {
    }

    /**
     * Handles codes returned through zxing's IntentIntegrator. parseActivityResult returns null
     * for results that are not scan results, and those go to super. The stored action defaults to
     * "NOTIT" when unset, so any action other than PAY takes the second branch. A null content
     * means the scan was backed out of. This path writes to the result-card views, so printResult
     * must already have bound them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SharedPreferences actionshared = getSharedPreferences(OperatorControllerActivity.SCAN_TYPE, MODE_PRIVATE);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        String actionType = actionshared.getString(OperatorControllerActivity.ACTION, "NOTIT");
        if (actionType.equals(OperatorControllerActivity.PAY)) {
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(getBaseContext(), "You canceled the operation", Toast.LENGTH_LONG).show();
                } else {
                    // In PAY mode the raw scanned text is shown on the card; the other branch
                    // shows "SCAN COMPLETED" instead.
                    scanResult.setText(result.getContents());
                    if (isNetworkAvailable()) {
                        SharedPreferences preferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                        String operatoremail = preferences.getString("email", null);
                        Toast.makeText(getApplicationContext(), result.getContents().toString(), Toast.LENGTH_LONG).show();

                        // The bill must contain the operator's email somewhere in its text before
                        // anything is sent. This is a substring test, not an exact field match.
                        if (result.getContents().contains(operatoremail)) {
                            String[] details = result.getContents().split("#");
                            // The text must split into exactly two "#"-separated parts, and they
                            // are passed in swapped order. For example, "A#B" becomes
                            // SendData("B", "A"), so B is sent as details and A as fullinfo.
                            // "A#B#C" or text with no "#" falls to the incomplete-bill card.
                            if (details.length == 2) {
                                SendData(details[1], details[0]);
                            } else {
                                // Failure cards hide every detail line and reuse the balance line,
                                // centred, as the message, with a red frame and a wrong-mark icon.
                                Vservicetype.setVisibility(View.INVISIBLE);
                                VindexNumber.setVisibility(View.INVISIBLE);
                                Vservicetype.setVisibility(View.INVISIBLE);
                                Vbalance.setText("SORRY THIS BILL IS INCOMPLETE");
                                Vbalance.setGravity(Gravity.CENTER);
                                VservicePrice.setVisibility(View.INVISIBLE);
                                Vstatus.setVisibility(View.INVISIBLE);
                                VperatorName.setVisibility(View.INVISIBLE);
                                Vdate.setVisibility(View.INVISIBLE);
                                resultAction.setImageResource(R.drawable.delete);
                                resultAction.setImageResource(R.drawable.wrong);
                                scanFrame.setBackgroundColor(Color.RED);
                            }
                        } else {
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY THIS BILL WAS NOT INTENDED TO YOU");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.drawable.delete);
                            resultAction.setImageResource(R.drawable.wrong);
                            scanFrame.setBackgroundColor(Color.RED);
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Sorry no network can complete order ", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(getBaseContext(), "You canceled the operation", Toast.LENGTH_LONG).show();
                } else {
                    // The non-PAY path also toasts the scanned text and the stored email before
                    // checking whether the email appears in the text.
                    SharedPreferences preferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                    String email = preferences.getString("email", null);
                    Toast.makeText(getBaseContext(), result.getContents(), Toast.LENGTH_LONG).show();
                    Toast.makeText(getBaseContext(), email, Toast.LENGTH_LONG).show();
                    scanResult.setText("SCAN COMPLETED");
                    if (isNetworkAvailable()) {
                        if (result.getContents().contains(email)) {
                            String[] details = result.getContents().split("#");
                            if (details.length == 2) {
                                SendData(details[1], details[0]);
                            } else {
                                Vservicetype.setVisibility(View.INVISIBLE);
                                VindexNumber.setVisibility(View.INVISIBLE);
                                Vservicetype.setVisibility(View.INVISIBLE);
                                Vbalance.setText("SORRY THIS BILL IS INCOMPLETE");
                                Vbalance.setGravity(Gravity.CENTER);
                                VservicePrice.setVisibility(View.INVISIBLE);
                                Vstatus.setVisibility(View.INVISIBLE);
                                VperatorName.setVisibility(View.INVISIBLE);
                                Vdate.setVisibility(View.INVISIBLE);
                                resultAction.setImageResource(R.drawable.delete);
                                resultAction.setImageResource(R.drawable.wrong);
                                scanFrame.setBackgroundColor(Color.RED);
                            }
                        } else {
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY THIS BILL WAS NOT INTENDED TO YOU");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.drawable.delete);
                            resultAction.setImageResource(R.drawable.wrong);
                            scanFrame.setBackgroundColor(Color.RED);
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Sorry no network can complete order ", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        areyouSure();
    }

    /**
     * Returns true only when the system reports an active network that is connected. It says
     * nothing about whether the payment server can be reached; SendData's error listener handles
     * that.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Counts timeout errors for retrying; the error listener retries until it reaches 5. Being a
     * field, the count is shared by every SendData call on this activity instance.
     */
    public int TRIAL = 0;

    /**
     * Posts one bill for verification and updates the result card from the reply. The login ID is
     * appended to the details after "=", falling back to "0" if none is stored. For example,
     * details "X" with ID "7" gives "X=7". A progress dialog stays up until one of the callbacks
     * dismisses it.
     */
    public void SendData(String details, String request) {
        SharedPreferences shared = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        String loggedID = shared.getString("ID", "0");
        final String COMPLETED_DATA = details + "=" + loggedID;
        final ProgressDialog loading = new ProgressDialog(OperatorMainActivity.this);
        loading.setMessage("\tVerifying your order...");
        loading.show();
        scanResult.setText("SCAN COMPLETED");


        // Volley delivers both the success and the error callback on the main thread, which is why
        // they can change views directly.
        StringRequest sr = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Replies are classified by substring tests in this order, and the first match
                // wins. A reply containing both "INCOMPLETE" and "success" therefore shows the
                // broken-code card, and "success" is tested before "INSUFFICIENT", "INVALID_QR"
                // and "EXPIRED".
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
                } else if (response.contains("FAKED REQUEST")) {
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
                } else if (response.contains("INCOMPLETE")) {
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
                } else if (response.contains("success")) {
                    String phoneNumber = null,
                            serviceOffered = null,
                            servicePrice = null,
                            billBalance = null,
                            billStatus = null,
                            serviceProvider = null,
                            serviceDate = null;
                    try {
                        // Each entry of the "report" array overwrites the same seven variables, so
                        // only the last entry's values reach the card. For example, with two
                        // entries the second one's phone, price and date are displayed.
                        jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.getJSONArray("report");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonitem = jsonArray.getJSONObject(i);
                            phoneNumber = jsonitem.getString("phone");
                            serviceOffered = jsonitem.getString("service");
                            servicePrice = jsonitem.getString("price");
                            billBalance = jsonitem.getString("balance");
                            billStatus = jsonitem.getString("status");
                            serviceProvider = jsonitem.getString("owner");
                            serviceDate = jsonitem.getString("date");
                        }//end for
                        VindexNumber.setText("PHONE NUMBER: " + phoneNumber.toUpperCase());
                        VindexNumber.setVisibility(View.VISIBLE);
                        Vservicetype.setText("SERVICE OFFERED: " + serviceOffered.toLowerCase());
                        Vservicetype.setVisibility(View.VISIBLE);
                        VservicePrice.setText("SERVICE PRICE: " + servicePrice);
                        VservicePrice.setVisibility(View.VISIBLE);
                        Vbalance.setText("CURRENT BALANCE: " + billBalance);
                        // Success sets left alignment again, undoing the centring that the failure
                        // cards apply to the same balance line.
                        Vbalance.setGravity(Gravity.LEFT);
                        Vstatus.setText("BILL STATUS: " + billStatus.toUpperCase());
                        Vstatus.setVisibility(View.VISIBLE);
                        VperatorName.setText("SERVICE IN-CHARGE: " + serviceProvider.toUpperCase());
                        VperatorName.setVisibility(View.VISIBLE);
                        Vdate.setText("DATE: " + serviceDate);
                        Vdate.setVisibility(View.VISIBLE);
                    } catch (final JSONException e) {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                    // These two lines sit after the try block, so the grey frame and OK icon are
                    // set whether or not the JSON was parsed.
                    scanFrame.setBackgroundColor(Color.DKGRAY);
                    resultAction.setImageResource(R.mipmap.ok);
                } else if (response.contains("INSUFFICIENT")) {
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
                } else if (response.contains("INVALID_QR")) {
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
                } else if (response.contains("EXPIRED")) {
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

                loading.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are classified by the text of the VolleyError's toString, which contains
                // the error class name, such as NoConnectionError or TimeoutError.
                String error_response = error.toString();
                if (error_response.contains("NoConnectionError")) {
                    loading.dismiss();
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
                } else if (error_response.contains("Timeout")) {
                    // With TRIAL starting at 0, the first four timeouts each trigger a new send
                    // and the fifth shows the too-slow card. That is at most one original attempt
                    // plus four retries per activity instance.
                    TRIAL++;
                    if (TRIAL == 5) {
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
                        loading.dismiss();
                    } else {
                        retrySend(details, DISPLAY);
                    }
                } else {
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
                    loading.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("details", COMPLETED_DATA);
                params.put("fullinfo", request);
                params.put("auth", "YOUR_AUTH_TOKEN");

                return params;
            }
        };

        // A 20-second socket timeout with zero Volley retries means Volley never repeats the
        // request by itself; repeats happen only through the TRIAL counter in the error listener.
        int MY_SOCKET_TIMEOUT_MS = 20000;
        sr.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued through OperatorMySingleton rather than a queue created here.
        OperatorMySingleton.getInstance(OperatorMainActivity.this).addToRequestQueue(sr);
    }//end fun

    /**
     * Starts a whole new SendData call, with a fresh progress dialog and request, passing display
     * as the request argument.
     */
    public void retrySend(String details, String display) {
        SendData(details, display);
    }

    /**
     * Required by the three fragment listener interfaces; this activity ignores the URIs they
     * send.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Opens the controller activity without finishing this one, so this activity stays in the back
     * stack.
     */
    public void areyouSure() {
        startActivity(new Intent(OperatorMainActivity.this, OperatorControllerActivity.class));
    }

    /**
     * Makes the toolbar's up arrow behave like the back button, so it also leads to the controller
     * activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Called by ZXingScannerView with each decoded code. The preview is stopped first so no
     * further results arrive while the bill is handled. printResult then installs the result
     * layout and binds the views that the checks below and SendData update. The decoded text is
     * taken from result.toString() and goes through the same email, "#" split and two-part checks
     * as onActivityResult.
     */
    @Override
    public void handleResult(Result result) {
        mScannerView.stopCameraPreview();
        setContentView(R.layout.activity_scanpay);
        printResult();

        SharedPreferences actionshared = getSharedPreferences(OperatorControllerActivity.SCAN_TYPE, MODE_PRIVATE);
        String actionType = actionshared.getString(OperatorControllerActivity.ACTION, "NOTIT");
        if (actionType.equals(OperatorControllerActivity.PAY)) {
            if (result != null) {
                if (result.toString() == null) {
                    Toast.makeText(getBaseContext(), "You canceled the operation", Toast.LENGTH_LONG).show();
                } else {
                    scanResult.setText(result.toString());
                    if (isNetworkAvailable()) {


                        SharedPreferences preferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                        String operatorEmail = preferences.getString("email", null);
                        // Skips the send unless the stored operator email appears in the scanned
                        // text, and shows the not-for-you card instead.
                        if (result.toString().contains(operatorEmail)) {
                            String[] details = result.toString().split("#");
                            if (details.length == 2) {
                                // For example, "A#B" sends B as details and A as the request;
                                // three or more parts, or none, show the incomplete-bill card.
                                SendData(details[1], details[0]);
                            } else {
                                Vservicetype.setVisibility(View.INVISIBLE);
                                VindexNumber.setVisibility(View.INVISIBLE);
                                Vservicetype.setVisibility(View.INVISIBLE);
                                Vbalance.setText("SORRY THIS BILL IS INCOMPLETE");
                                Vbalance.setGravity(Gravity.CENTER);
                                VservicePrice.setVisibility(View.INVISIBLE);
                                Vstatus.setVisibility(View.INVISIBLE);
                                VperatorName.setVisibility(View.INVISIBLE);
                                Vdate.setVisibility(View.INVISIBLE);
                                resultAction.setImageResource(R.drawable.delete);
                                resultAction.setImageResource(R.drawable.wrong);
                                scanFrame.setBackgroundColor(Color.RED);
                            }
                        } else {
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY THIS BILL WAS NOT INTENDED TO YOU");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.drawable.delete);
                            resultAction.setImageResource(R.drawable.wrong);
                            scanFrame.setBackgroundColor(Color.RED);
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Sorry no network can complete order ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            if (result != null) {
                if (result.toString() == null) {
                    Toast.makeText(getBaseContext(), "You canceled the operation", Toast.LENGTH_LONG).show();
                } else {
                    SharedPreferences preferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                    String email = preferences.getString("email", null);
                    scanResult.setText("SCAN COMPLETED");
                    if (isNetworkAvailable()) {
                        if (result.toString().contains(email)) {
                            String[] details = result.toString().split("#");
                            if (details.length == 2) {
                                SendData(details[1], details[0]);
                            } else {
                                Vservicetype.setVisibility(View.INVISIBLE);
                                VindexNumber.setVisibility(View.INVISIBLE);
                                Vservicetype.setVisibility(View.INVISIBLE);
                                // This branch's incomplete-bill wording differs from the PAY
                                // branch's, so the two modes can be told apart on the card.
                                Vbalance.setText("SORRY IS BILL INFORMATION IS INCOMPLETE");
                                Vbalance.setGravity(Gravity.CENTER);
                                VservicePrice.setVisibility(View.INVISIBLE);
                                Vstatus.setVisibility(View.INVISIBLE);
                                VperatorName.setVisibility(View.INVISIBLE);
                                Vdate.setVisibility(View.INVISIBLE);
                                resultAction.setImageResource(R.drawable.delete);
                                resultAction.setImageResource(R.drawable.wrong);
                                scanFrame.setBackgroundColor(Color.RED);
                            }
                        } else {
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY THIS BILL WAS NOT INTENDED TO YOU");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.drawable.delete);
                            resultAction.setImageResource(R.drawable.wrong);
                            scanFrame.setBackgroundColor(Color.RED);
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Sorry no network can complete order ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // PREPARATIVE CHECK
        acquireStoragePermissions();
        if (mScannerView == null) {
            setContentView(R.layout.simple_scan_layout);
            mScannerView = (ZXingScannerView) findViewById(R.id.zxscan);
        }

        // REGISTER AS HANDLER
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }


    // release the camera while paused; onResume starts it again
    @Override
    public void onPause() {
        // Releases the camera so other apps can use it while this screen is hidden; onResume
        // starts it again.
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onDestroy() {
        // Stops the camera as the activity is torn down, in case onPause did not leave it stopped.
        super.onDestroy();
        mScannerView.stopCamera();// Stop camera on destroy
    }

    /**
     * Only the camera permission is checked, but both entries of PERMISSIONS_STORAGE are requested
     * under code 1. The answer arrives in onRequestPermissionsResult, which may then ask for
     * phone-state access.
     */
    private void acquireStoragePermissions() {
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission, so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Swaps in the result layout and binds every result-card view, so it must run before any
     * callback touches them. Each call rebinds the fields to the newly inflated views. The view
     * with id orderResult is stored as Vservicetype, the service-type line.
     */
    public void printResult() {
        setContentView(R.layout.operator_activity_main);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // The up arrow shown here sends the user to the controller activity through
        // onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myToolbar.setTitle("Payment scanning");
        scanResult = (TextView) findViewById(R.id.hello);
        scanFrame = (LinearLayout) findViewById(R.id.scanFrame);
        resultAction = (ImageView) findViewById(R.id.resultAction);
        Vbalance = (TextView) findViewById(R.id.balance);
        VservicePrice = (TextView) findViewById(R.id.price);
        Vstatus = (TextView) findViewById(R.id.status);
        // The orderResult view serves as the service-offered line on the result card.
        this.Vservicetype = (TextView) findViewById(R.id.orderResult);
        VoperatorLocation = (TextView) findViewById(R.id.operatorLocation);
        VperatorName = (TextView) findViewById(R.id.operatorName);
        VindexNumber = (TextView) findViewById(R.id.index);
        Vdate = (TextView) findViewById(R.id.date);

    }

}
