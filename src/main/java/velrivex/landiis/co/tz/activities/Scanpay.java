/*
 * Runs a QR-code payment flow: a camera scanner reads a code, the scanned fields plus the bill the
 * user already picked are posted to a payment endpoint, and the reply is shown on a result screen.
 * onResume sets this activity as the scanner's result handler and starts the camera; onPause and
 * onDestroy stop it. handleResult checks the scan, switches to the result layout, calls
 * initialization to bind views and build the payload, then calls SendData, whose Volley listeners
 * fill those views by matching keywords in the reply. On success the payment is added to a running
 * spending tally in a private file and written to the local log database.
 */
package velrivex.landiis.co.tz.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.Result;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Implementing ResultHandler is what lets onResume register this activity with the scanner, so
 * each decoded code arrives in handleResult.
 */
public class Scanpay extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Every POST from SendData goes to this one endpoint, whatever the outcome; the reply text
     * alone decides which result screen is shown.
     */
    public static final String URL ="https://payments.example/selfpay";
    /**
     * Requested together by acquireStoragePermissions whenever the camera permission is missing,
     * under request code REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Passed to requestPermissions by acquireStoragePermissions; onRequestPermissionsResult does
     * not compare request codes, so it reacts to this one and to 123 in the same way.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    // Shared Preferences
    private String LOGIN_PREF="loginPreference";
    public String MYPREFNAME ="USERDATA";
    /**
     * Set by initialization from the login preferences and sent as user_phone; it stays null when
     * no phone was saved.
     */
    public String PHONE_NUMBER = "";
    /**
     * Holds the same timestamp that initialization puts at the end of etContents, so request_time
     * and the payload always agree.
     */
    public String TIME_SHARED= "";

    private String username=null;

    private Activity activity = this;
    public Camera camera;
    public ZXingScannerView mScannerView;
    public int TRIAL = 0;
    // QR-code details
    public String services= "";
    public int price = 0;
    public String owner = "";
    public String cafe = "" ;
    /**
     * Built by initialization as seven values joined by "="; handleResult appends "=" and the
     * account number before passing it to SendData, so the server receives eight "="-separated
     * fields.
     */
    public String etContents;
    public String displayingServices = "";
    /**
     * Bound only in handleResult, not in initialization, so SendData's listeners depend on
     * handleResult having bound it first.
     */
    public TextView acountNumber;

    /**
     * These three are filled from one scan in handleResult: the first, second and third
     * space-separated token, in that order.
     */
    public String ACCOUNT_NUMER;
    public String OPERATOR_ID;
    public String TABLE_NUMBER;
    private LinearLayout scanFrame;
    private ImageView resultAction;
    /**
     * All of these stay null until handleResult switches to the result layout and binds them; the
     * Volley listeners in SendData write to them, so a reply can only be shown after that binding.
     */
    private TextView Vbalance,VservicePrice,Vstatus, VoperatorLocation,VperatorName,Vservicetype,VindexNumber, Vdate,orderResult;
    private TextView scanResult;
    public ImageView switchTouch;
    private ImageView infoData;
    /**
     * Tracks which flash icon is showing; the click handler flips it each time it toggles the
     * flash.
     */
    public boolean flashlightStatus = false;

    /**
     * Hold the most recently parsed success reply; inside the parsing loop a local jsonObject
     * hides this field.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObject;

    /**
     * Chunk size, in chars, for readFromFile; for example a 250-char file is read in three passes
     * of 100, 100 and 50.
     */
    static final int READ_BLOCK_SIZE = 100;
    /**
     * Both are derived in onCreate; TYPE is sent to the server as the type parameter.
     */
    public String BUDGETING_SIZE,TYPE;


    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
    }

    /**
     * Only shows the scanner layout and wires the flash button; the camera itself starts in
     * onResume, which runs right after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_scan_layout);
        // Scanner Transition effect
        Bungee.split(this);

        // The current time, formatted with DATE_FORMAT, is stored as lastUSE in the LOCK_PHONE
        // preferences; onResume and onDestroy repeat the same write, so the value follows the
        // latest of those events.
        String strDate = new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(new java.util.Date());
        final SharedPreferences save = getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, 0);
        SharedPreferences.Editor editor;
        editor = save .edit();
        editor.putString("lastUSE", strDate);
        // apply queues an asynchronous write and commit then writes the same value synchronously,
        // so the value is already on disk when onCreate carries on.
        editor.apply();
        editor.commit();
        //BUDGET SIZE
        SharedPreferences sharedPreferences = getSharedPreferences("BUDGETING", MODE_PRIVATE);
        // Defaults to 0 when no daily amount has been saved.
        int SIZE = sharedPreferences.getInt("amountPerday",0);
        BUDGETING_SIZE = String.valueOf(SIZE);
        // Comparing the string to "0" is the same as testing the int for zero: for example 0 gives
        // NORMAL and 5000 gives AI BUDGETING.
        if(BUDGETING_SIZE.equals("0")){
            TYPE = "NORMAL";
        }else{
            TYPE = "AI BUDGETING";
        }

        // initialize scanner
        mScannerView = (ZXingScannerView)findViewById(R.id.zxscan);
        switchTouch = (ImageView) findViewById(R.id.btn_flash);
        switchTouch.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // The flash is toggled from the scanner's own current state, while the icon
                // follows flashlightStatus, which this handler keeps separately.
                mScannerView.setFlash(!mScannerView.getFlash());
                // When the status says on, show the off icon and clear it; otherwise set it and
                // show the on icon.
                if(flashlightStatus){
                    switchTouch.setImageResource(R.mipmap.light_off);
                    flashlightStatus = false;
                }else{
                    flashlightStatus = true;
                    switchTouch.setImageResource(R.mipmap.light);
                }
            }
        });
    }

    //force back button from ZXING
    @Override
    public void onBackPressed(){
        // Back never closes the scanner directly; it only opens the exit confirmation, and leaving
        // happens through that dialog's Yes button.
        exitMe();
    }


    // check for network
    public boolean isNetworkAvailable(){
        // True only when there is an active network that reports itself connected; it says nothing
        // about whether the server answers, which the error listener in SendData deals with.
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo !=null && activeNetworkInfo.isConnected();
    }

    //send data to the service
    public void SendData(final String COMPLETED_DATA, final String fullInfo){
        // Shared Preferences implementation
        final SharedPreferences sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg = response.toString();
                        // Each failure branch follows the same steps: post the failure
                        // notification, hide the detail lines, put a centred message in Vbalance,
                        // show the x icon and turn the frame red.
                        if(msg.contains("AI_OVER")){
                            // Uses notification id 0, so it replaces any earlier scan notification
                            // instead of stacking.
                            failedNotification("Scan notification", "Your completed but process was not finished");
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY YOUR AI BALANCE IS OVER");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.mipmap.x);
                            scanFrame.setBackgroundColor(Color.RED);
                        }//not recognized
                        else if(msg.contains("UNRECOGNIZED")){
                            failedNotification("Scan notification", "Your completed but process was not finished");
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("SORRY UNRECOGNIZED CUSTOMER");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.mipmap.x);
                            scanFrame.setBackgroundColor(Color.RED);
                        }//FAKED
                        else if(msg.contains("FAKED REQUEST")){
                            failedNotification("Scan notification", "Your completed but process was not finished");
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("FAKED REQUEST");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.mipmap.x);
                            scanFrame.setBackgroundColor(Color.RED);
                        }//INCOMPLETE
                        else if(msg.contains("INCOMPLETE")){
                            failedNotification("Scan notification", "Your completed but process was not finished");
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("BROKEN CODE MAKE NEW BILL");
                            Vbalance.setGravity(Gravity.CENTER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.mipmap.x);
                            scanFrame.setBackgroundColor(Color.RED);
                        }//WRONG_PAYMENT
                        else if(msg.contains("WRONG_PAYMENT")){
                            failedNotification("Scan notification", "Your completed but process was not finished");
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            // Unlike the other failures, this branch also shows the account number
                            // read from the QR code, so the user can see which account was
                            // refused.
                            Vbalance.setText("ACCOUNT NUMBER MISMATCH \n PLEASE PAY WHERE YOU RECEIVED THIS SERVICE");
                            Vbalance.setGravity(Gravity.CENTER);
                            acountNumber.setVisibility(View.VISIBLE);
                            acountNumber.setText("A/C NO: "+ACCOUNT_NUMER);
                            VservicePrice.setVisibility(View.INVISIBLE);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.mipmap.x);
                            scanFrame.setBackgroundColor(Color.RED);
                        }
                        else if(msg.contains("success")){
                            //ALARM NOTIFICATION
                            successDone();
                            // These start as null and are filled from the report array; when it
                            // has several entries the last one's values are kept.
                            String amount = null;
                            String balance = null;
                            String owner = null;
                            String date = null;
                            String phone = null;
                            String service= null;
                            String status= null;
                            // retrieving results
                            try {
                                // A success reply must be a JSON object holding a report array; if
                                // it is not, or any entry lacks one of the seven keys, getString
                                // throws, the tally and display steps below are skipped, and
                                // control goes to the catch.
                                jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("report");

                                for (int i=0;i<jsonArray.length();i++){

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    phone = jsonObject.getString("phone");
                                    service = jsonObject.getString("service");
                                    amount = jsonObject.getString("price");
                                    balance  = jsonObject.getString("balance");
                                    status  = jsonObject.getString("status");
                                    owner  = jsonObject.getString("owner");
                                    date = jsonObject.getString("date");
                                }

                                //BUDGET APPROACHING
                                try {
                                    // The tally file holds total=date=count; readFromFile gives
                                    // back an empty string when the file is missing or cannot be
                                    // read.
                                    String fileData = readFromFile();
                                    // When the file held data, the existing tally is extended;
                                    // otherwise a new one is started from this payment alone.
                                    if(fileData !=""){
                                        // Split into parts[0] total spent, parts[1] date and
                                        // parts[2] number of earlier payments; parts[1] is not
                                        // read here.
                                        String parts []  = fileData.split("=");
                                        int amountSpend = Integer.parseInt(parts[0].toString());
                                        int currentTimes = Integer.parseInt(parts[2].toString());
                                        // Worked example: a file holding 12000=(date)=3 and a
                                        // payment amount of 5000 is rewritten as 17000=(today)=4.
                                        String newtTime = String.valueOf(currentTimes+1); //add one to number of previous transaction
                                        // current date of today
                                        DateFormat df = new SimpleDateFormat(velrivexStrings.DATE_FORMAT_TODAY);
                                        Date dateobj = new Date();
                                        // add previous amount with the new one
                                        int newTotal = amountSpend + Integer.parseInt(amount);
                                        //new data to 1st=TOTALAMOUNT(INT)=2ST=DATE=3nd=NUMBEROFDATE
                                        String writableData = newTotal + "=" + df.format(dateobj) + "=" + newtTime;
                                        writeToFile(writableData);
                                    }else{
                                        // A new tally records this amount with today's date and a
                                        // count of 0.
                                        String newContent = amount + "=" + new SimpleDateFormat(velrivexStrings.DATE_FORMAT_TODAY).format(new java.util.Date()) + "=" + "0";
                                        writeToFile(newContent);
                                    }

                                }catch (Exception e){
                                    Log.e("ERROR FILW",e.toString());
                                }

                                // The phone number is shown with a + in front; each displayed
                                // value is upper-cased.
                                VindexNumber.setText("PHONE: +"+phone.toUpperCase());
                                VindexNumber.setVisibility(View.VISIBLE);
                                Vservicetype.setText("SERVICES OFFERED\n"+service.toUpperCase());
                                Vservicetype.setGravity(Gravity.LEFT);
                                Vservicetype.setVisibility(View.VISIBLE);
                                VservicePrice.setText("TOTAL AMOUNT: "+amount+".00TZS");
                                VservicePrice.setGravity(Gravity.LEFT);
                                VservicePrice.setVisibility(View.VISIBLE);
                                // The confirmation ID is made here on the device by getSaltString
                                // rather than taken from the reply, and it is only displayed,
                                // never stored or sent.
                                Vbalance.setText("CONFIRMATION ID: "+getSaltString());
                                Vbalance.setVisibility(View.VISIBLE);
                                Vbalance.setGravity(Gravity.LEFT);
                                Vstatus.setText("BILL STATUS: "+status.toUpperCase());
                                Vstatus.setVisibility(View.VISIBLE);
                                // OPERATOR_ID comes from the scanned code, not from the reply.
                                VperatorName.setText("OPERATOR ID: "+OPERATOR_ID.toUpperCase());
                                VperatorName.setVisibility(View.VISIBLE);
                                Vdate.setText("DATE: "+date);
                                Vdate.setGravity(Gravity.LEFT);
                                Vdate.setVisibility(View.VISIBLE);
                                acountNumber.setVisibility(View.VISIBLE);
                                acountNumber.setText("A/C NO: "+ACCOUNT_NUMER);

                                Date today = new Date();
                                // The quoted 'EET' is literal text, so the zone label stays the
                                // same whatever the device time zone is.
                                SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy");
                                String DATE = format.format(today);

                                // Writes a payment entry to the local log table through DBLogs,
                                // after the views are filled.
                                new DBLogs(Scanpay.this).insertLogs("SERVICE PAYMENT","You paid for services(s) via scan-pay", DATE);

                            } catch (JSONException e) {
                                // malformed report: the result views are left as they are
                            }
                            // Runs even when parsing failed in the catch above, so the ok icon
                            // shows for any reply containing success; this path leaves the frame
                            // colour as it is.
                            resultAction.setImageResource(R.mipmap.ok);
                        }//INSUFFICIENT
                        else if(msg.contains("INSUFFICIENT")){
                            failedNotification("Scan notification", "Your completed but process was not finished");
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

                        }//INVALID_QR
                        else if(msg.contains("INVALID_QR")){
                            failedNotification("Scan notification", "Your completed but process was not finished");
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
                        else if(msg.contains("MULTIPLE_REQUEST")){
                            failedNotification("Scan notification", "Sorry you have initiated multiple request at time, Try some moment later.");
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            Vbalance.setText("MULTIPLE INITIALIZATION! \n REQUEST CANCELLED, TRY AFTER WHILE");
                            Vbalance.setGravity(Gravity.CENTER);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.mipmap.x);
                            scanFrame.setBackgroundColor(Color.RED);
                        }
                        else if(msg.contains("EXPIRED")){
                            failedNotification("Scan notification", "Your completed but process was not finished");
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
                        }
                        else{
                            failedNotification("Scan notification", "Your completed but process was not finished");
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
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        failedNotification("Scan notification", "Your completed but process was not finished");
                        String errorS = error.toString();
                        if(errorS.contains("NoConnectionError")){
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
                        }else{
                            failedNotification("Scan notification", "Your completed but process was not finished");
                            Vservicetype.setVisibility(View.INVISIBLE);
                            VindexNumber.setVisibility(View.INVISIBLE);
                            Vservicetype.setVisibility(View.INVISIBLE);
                            // Any other error is shown as its raw toString text.
                            Vbalance.setText(error.toString());
                            Vbalance.setGravity(Gravity.CENTER);
                            Vstatus.setVisibility(View.INVISIBLE);
                            VperatorName.setVisibility(View.INVISIBLE);
                            Vdate.setVisibility(View.INVISIBLE);
                            resultAction.setImageResource(R.mipmap.x);
                            scanFrame.setBackgroundColor(Color.RED);
                        }

                    }
                }
        )
        {

            // Volley calls this when it builds the POST body, so the fields are read at send time;
            // initialization and handleResult must therefore have set them before SendData runs.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("details", COMPLETED_DATA);
                params.put("cafename", cafe);
                params.put("accountnumber", ACCOUNT_NUMER);
                params.put("emailinfo",owner);
                params.put("operator_id",OPERATOR_ID);
                params.put("user_phone",PHONE_NUMBER);
                params.put("request_time",TIME_SHARED);
                params.put("table_id",TABLE_NUMBER);
                params.put("fullinfo",fullInfo);
                params.put("type",TYPE);
                // AUTH KEY
                params.put("auth", "YOUR_AUTH_KEY");
                return params;
            }
        };

        // One 20000 ms attempt and no retries, so Volley never sends the same payment twice; when
        // the wait runs out, the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adds the request to MySingleton's queue; the call returns at once and the listeners
        // above run later, when the reply or error arrives.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    // asks for confirmation before leaving the scanner
    public void exitMe(){
        // Shows a confirmation before leaving the scanner.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u24d8 Exit Bill Payment !");
        builder.setMessage
                ( Html.fromHtml
                        ("<p style='text-align:center;'>Are you sure that you want to exit? </p>" +
                                "<h3 style='text-align:center;'>Click Yes to Exit !</h4>")
                );
        // Not cancelable, so the back key or a touch outside cannot dismiss it and the user has to
        // press Yes or No.
        builder.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Starts ControllerMain without finishing this activity, so it stays on
                        // the back stack; onPause then stops its camera.
                        Intent menuActivity = new Intent(Scanpay.this,ControllerMain.class );
                        startActivity(menuActivity);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],@NonNull int[] grantResults) {
        // requestCode and the results are ignored. The camera permission is asked for again, with
        // code 123, while it is not granted and the user has not chosen never to be asked again.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
            // Request code 123 brings the result back into this same method, which checks again
            // from the current permission state.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},123);

        }
    }

    /**
     * Runs after onCreate and every time the activity comes back to the front, so the camera is
     * restarted here and lastUSE is refreshed on each return.
     */
    @Override
    public void onResume(){
        super.onResume();
        String strDate = new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(new java.util.Date());
        final SharedPreferences save = getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, 0);
        SharedPreferences.Editor editor;
        editor = save .edit();
        editor.putString("lastUSE", strDate);
        editor.apply();
        editor.commit();


        // runtime storage permission
        acquireStoragePermissions();

        // mScannerView is set in onCreate and never cleared in this class, so this re-inflation
        // runs only if the field is null.
        if(mScannerView == null){
            setContentView(R.layout.simple_scan_layout);
            mScannerView = (ZXingScannerView) findViewById(R.id.zxscan);
        }
        //camera attached
        mScannerView.setResultHandler(this);
        // start camera preview
        mScannerView.startCamera();
    }


    // release the camera while paused; onResume starts it again
    @Override
    public void onPause(){
        super.onPause();
        mScannerView.stopCamera();
    }

    //destroy scanner
    @Override
    public void onDestroy(){
        // Stops the camera and records lastUSE one last time as the activity is destroyed.
        super.onDestroy();
        //stop camera
        mScannerView.stopCamera();
        String strDate = new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(new java.util.Date());
        final SharedPreferences save = getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, 0);
        SharedPreferences.Editor editor;
        editor = save .edit();
        editor.putString("lastUSE", strDate);
        editor.apply();
        editor.commit();

    }

    // handling result
    @Override
    public void handleResult(Result rawResult) {
        // The code text must be exactly three tokens split on single spaces, for example "AC123
        // OP7 T4" gives account AC123, operator OP7 and table T4.
        String result = rawResult.getText();
        Log.d("QRCodeScanner", rawResult.getText());
        Log.d("QRCodeScanner", rawResult.getBarcodeFormat().toString());
        String str[] = result.toString().split(" ");

        // Any other count is rejected: "AC123 OP7" gives 2 tokens, and a double space adds an
        // empty token, so "AC123  OP7 T4" gives 4.
        if(str.length != 3){
            failedNotification("Scan notification", "Your completed but process was not finished");
            // Both branches stop the preview and swap in the result layout, so the scanner view is
            // no longer on screen after one scan.
            mScannerView.stopCameraPreview();
            setContentView(R.layout.activity_scanpay);
            // Must follow setContentView, because findViewById only searches the layout that is
            // currently set.
            initialization();
            scanFrame = (LinearLayout) findViewById(R.id.scanFrame);
            resultAction = (ImageView) findViewById(R.id.resultAction);
            Vbalance = (TextView) findViewById(R.id.balance);
            VservicePrice = (TextView) findViewById(R.id.price);
            Vstatus = (TextView) findViewById(R.id.status);
            Vservicetype = (TextView) findViewById(R.id.orderResult);
            VoperatorLocation = (TextView) findViewById(R.id.operatorLocation);
            VperatorName = (TextView) findViewById(R.id.operatorName);
            VindexNumber = (TextView) findViewById(R.id.index);
            Vdate = (TextView)findViewById(R.id.date);
            // Bound only here; initialization does not touch it.
            acountNumber = (TextView)findViewById(R.id.acountNumber);
            Vservicetype.setVisibility(View.INVISIBLE);
            VindexNumber.setVisibility(View.INVISIBLE);
            Vservicetype.setVisibility(View.INVISIBLE);
            Vbalance.setText("SORRY UNRECOGNIZED PAYMENT DETAILS DETAILS" +
                    "\nMake sure you scan valid velrivex QR-CODE, " +
                    "Too many trials might cause your account to bE disabled for a while.");
            Vbalance.setGravity(Gravity.CENTER);
            scanFrame.setBackgroundColor(Color.RED);
            acountNumber.setVisibility(View.VISIBLE);
            acountNumber.setText("A/C NO: UNPROCESSED");
            Vstatus.setVisibility(View.INVISIBLE);
            VperatorName.setVisibility(View.INVISIBLE);
            Vdate.setVisibility(View.INVISIBLE);
            resultAction.setImageResource(R.mipmap.x);
            scanFrame.setBackgroundColor(Color.RED);
        }
        else{
            // The three tokens are kept in fields so getParams and the reply handlers can use them
            // later.
            ACCOUNT_NUMER = str[0];
            OPERATOR_ID = str[1];
            TABLE_NUMBER = str[2];

            // stop camera when getting result
            mScannerView.stopCameraPreview();
            setContentView(R.layout.activity_scanpay);
            // Also takes a snapshot of the selected bill and builds etContents, which the SendData
            // call below needs.
            initialization();
            scanFrame = (LinearLayout) findViewById(R.id.scanFrame);
            resultAction = (ImageView) findViewById(R.id.resultAction);
            Vbalance = (TextView) findViewById(R.id.balance);
            VservicePrice = (TextView) findViewById(R.id.price);
            Vstatus = (TextView) findViewById(R.id.status);
            Vservicetype = (TextView) findViewById(R.id.orderResult);
            VoperatorLocation = (TextView) findViewById(R.id.operatorLocation);
            VperatorName = (TextView) findViewById(R.id.operatorName);
            VindexNumber = (TextView) findViewById(R.id.index);
            Vdate = (TextView)findViewById(R.id.date);
            acountNumber = (TextView)findViewById(R.id.acountNumber);

            // check network
            if(isNetworkAvailable()){
                // For example, if etContents is Tea=1500=o=c=p=n=(time) and the account is AC123,
                // the details parameter becomes Tea=1500=o=c=p=n=(time)=AC123.
                SendData(etContents+"="+ACCOUNT_NUMER,AppHomeMenuAdapter.servicesString);
                // Shown right away; because the reply arrives asynchronously, SendData's listener
                // replaces this text later.
                Vbalance.setText("Processing...");
            }else{
                // With no network nothing is sent; the user sees the offline message and the
                // account shows as UNPROCESSED.
                failedNotification("Scan notification", "Your completed but process was not finished");
                Vservicetype.setVisibility(View.INVISIBLE);
                VindexNumber.setVisibility(View.INVISIBLE);
                Vservicetype.setVisibility(View.INVISIBLE);
                Vbalance.setText("YOU DO NOT HAVE INTERNET ACCESS" +
                        "\nPlease process the bill and will be scanned by your chief operator.");
                Vbalance.setGravity(Gravity.CENTER);
                Vstatus.setVisibility(View.INVISIBLE);
                VperatorName.setVisibility(View.INVISIBLE);
                Vdate.setVisibility(View.INVISIBLE);
                resultAction.setImageResource(R.mipmap.x);
                scanFrame.setBackgroundColor(Color.RED);
                acountNumber.setVisibility(View.VISIBLE);
                acountNumber.setText("A/C NO: UNPROCESSED");
            }
        }


    }


    /**
     * Only the camera permission is checked; when it is missing, both camera and storage are
     * requested, and when it is already granted nothing is requested.
     */
    private void acquireStoragePermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // request for permission
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

        }
    }



    // generate salts for ID that is attached to the result text
    protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 11) { // length of the random string.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }

    //NOTIFIATIONS
    private void successNotification(String title,String text){
        //Notification
        Uri soundUri =null;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.logo_white_plane)
                        .setContentTitle(title)
                        .setContentText(text);
        mBuilder.setAutoCancel(true);


        // hides notification when clicked
        mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;


        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, ControllerMain.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // from this class and updates it in place.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try{
            // The sound URI is built from the package name and the raw resource id; if building it
            // throws, the default notification sound is used.
            soundUri = Uri.parse("android.resource://"+getPackageName()+"/" + R.raw.smspayment);
            mBuilder.setSound(soundUri);
        }catch (Exception e){
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(soundUri);
        }
        // mId allows you to update the notification later on.
        mNotificationManager.notify(0, mBuilder.build());

    }

    /**
     * Called on every failure path; it is the same as successNotification except that it plays the
     * smsfailed sound.
     */
    private void failedNotification(String title,String text){
        Uri soundUri =null;
        //Notification
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.logo_white_plane)
                        .setContentTitle(title)
                        .setContentText(text);
        mBuilder.setAutoCancel(true);


        // hides notification when clicked
        mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;


        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, ControllerMain.class);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try{
            soundUri = Uri.parse("android.resource://"+getPackageName()+"/" + R.raw.smsfailed);
            mBuilder.setSound(soundUri);
        }catch (Exception e){
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(soundUri);
        }

        // mId allows you to update the notification later on.
        mNotificationManager.notify(0, mBuilder.build());

    }
    // loads the selected bill details and binds the result views
    public void initialization(){
        scanResult = (TextView) findViewById(R.id.hello);
        scanResult = (TextView) findViewById(R.id.hello);
        services = AppHomeMenuAdapter.servicesString;
        price = AppHomeMenuAdapter.servicePrice;
        owner = AppHomeMenuAdapter.SELECTED_OWNER;
        cafe = AppHomeMenuAdapter.SELECTED_CAFE;
        displayingServices = AppHomeMenuAdapter.servicesStringDisplay;
        SharedPreferences sharedPreferences = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);
        String phone = sharedPreferences.getString("phone",null);
        String name = sharedPreferences.getString("name",null);

        PHONE_NUMBER= phone;
        // The time pattern uses colons only, so it never adds an extra = to the =-joined payload.
        String time_now = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").format(new java.util.Date());


        // For example, values Tea, 1500, o, c, p and n give Tea=1500=o=c=p=n=(time); an = inside
        // any value would shift every field after it.
        etContents =displayingServices+"="+ price+"="+owner+"="+cafe+"="+phone+"="+name+"="+time_now;
        TIME_SHARED = time_now;

        // handleResult binds these same views again right after calling this.
        scanFrame = (LinearLayout) findViewById(R.id.scanFrame);
        resultAction = (ImageView) findViewById(R.id.resultAction);
        Vbalance = (TextView) findViewById(R.id.balance);
        VservicePrice = (TextView) findViewById(R.id.price);
        Vstatus = (TextView) findViewById(R.id.status);
        Vservicetype = (TextView) findViewById(R.id.orderResult);
        VoperatorLocation = (TextView) findViewById(R.id.operatorLocation);
        VperatorName = (TextView) findViewById(R.id.operatorName);
        VindexNumber = (TextView) findViewById(R.id.index);
        Vdate = (TextView)findViewById(R.id.date);



    }

    /**
     * Plays the scansuccess sound once on the music stream and releases the player when playback
     * finishes; if MediaPlayer.create fails and returns null, the exception is caught and logged.
     */
    private void successDone() {

        try {
            MediaPlayer soundPlayer = MediaPlayer.create(this, R.raw.scansuccess);
            soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            soundPlayer.setLooping(false); // Set looping
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            soundPlayer.start();
        } catch (Exception e) {
            Log.e("Alerm error", e.toString());
        }
    }


    /**
     * Overwrites config.txt in app-private storage with the whole new tally; on failure the error
     * is only logged and the old file stays.
     */
    private void writeToFile(String data) {
        try {
            FileOutputStream fileout = openFileOutput("config.txt", MODE_PRIVATE);
            OutputStreamWriter outputWriter=new OutputStreamWriter(fileout);
            outputWriter.write(data);
            outputWriter.close();

        } catch (Exception e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
    }

    /**
     * Reads the whole config.txt in READ_BLOCK_SIZE chunks; a missing file is caught and gives an
     * empty string, and an error partway through returns whatever was already read.
     */
    private String readFromFile() {
        String data = "";
        try {
            FileInputStream fileInputStream = openFileInput("config.txt");
            InputStreamReader streamReader = new InputStreamReader(fileInputStream);
            char [] input = new char[READ_BLOCK_SIZE];
            int size;
            while ((size = streamReader.read(input)) > 0) {
                data += String.copyValueOf(input,0,size);
            }
            streamReader.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

}
