/*
 * Runs a payment screen in which an agent's details and the last amount are loaded from shared
 * preferences, the user types an amount and a four-character PIN, and a Volley POST then sends a
 * dash-joined payment string to the payment endpoint. onCreate fills the static AGENT_ID,
 * OPERATOR_ID and SERVICE_AMOUNT fields and builds PAYMENT_DETAILS. The confirm button rebuilds
 * that string, saves the amount, swaps the two layouts and only then calls updatePassword, so the
 * PIN buttons have no listeners before that first click. SendData and transfaringMoney match
 * keywords in the response body to choose messages, notifications and dialogs, and responses
 * update the shared BALANCE shown in the success dialog.
 */
package velrivex.landiis.co.tz.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class Payments extends AppCompatActivity {

    /**
     * Name of the preference file holding the logged-in phone and the stored password hash;
     * LOGIN_PREFFERENCE below copies it when the instance is created, so both name the same file.
     */
    public String LOGIN_PREF = velrivexStrings.LOGIN_PREFFERENCE;
    public String SECURITY_PIN = "MONEY TRANSFER";
    public static String AGENT_ID;
    public static String OPERATOR_ID;
    public String MY_PHONE;
    public static String SERVICE_AMOUNT;
    public Context context = this;
    public String TIME_SHARED;
    private AlertDialog alertBuil;
    private LinearLayout linearLayout, linearLayoutData;
    public String AMOUNT;

    private String LOGIN_PREFFERENCE = LOGIN_PREF;
    public Button confirm;
    private TextView securintypinLable;
    public ProgressDialog myAlert1;
    public EditText amountMoney;
    private TextView length;
    /**
     * Shown at the end of the success dialog; it stays at this default until a response replaces
     * it.
     */
    private String BALANCE = "0.00TZS";
    public TextView confirmText;
    public String MY_PASSWORD;
    private String OWNER_NAME;
    public EditText firstPassword;
    public TextView firstHint;
    private String PAYMENT_DETAILS;

    public final String LOGIN_URL = "https://payments.example/transfer";
    public final String PAY_URL = "https://payments.example/servicepay";
    public ProgressBar progressBar;
    public TextView returnInfo;
    public NestedScrollView scrollView;
    private EditText typedPhoneNumber;
    private TextView agent_payment_number;
    private TextView operator_number;

    private TextView agent_name;

    /**
     * The call to onBackPressed already starts the layout animations, and they are started once
     * more here before returning true to mark the up navigation as handled.
     */
    public boolean onSupportNavigateUp() {

        onBackPressed();
        // Load the animations
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slideway);
        Animation slideupnext = AnimationUtils.loadAnimation(this, R.anim.slideback);
        //Assing the animations
        findViewById(R.id.firstLayout).startAnimation(slideupnext);
        findViewById(R.id.changeLayout).startAnimation(slide);
        return true;

    }

    /**
     * Slides the password layer out and the first layer back in while the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Load the animations
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slideway);
        Animation slideupnext = AnimationUtils.loadAnimation(this, R.anim.slideback);
        //Assing the animations
        findViewById(R.id.firstLayout).startAnimation(slideupnext);
        findViewById(R.id.changeLayout).startAnimation(slide);
    }

    public void onUserInteraction() {
        super.onUserInteraction();
    }

    public LinearLayout linearProgress;
    public Button confirmButton;
    public Button selfPayButton;
    public TextView messageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);
        // Applies the Bungee library's split transition for this activity's entry.
        Bungee.split(Payments.this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        securintypinLable = (TextView) findViewById(R.id.pin);
        confirm = (Button) findViewById(R.id.verifyButton);
        selfPayButton = (Button) findViewById(R.id.selfpay);
        typedPhoneNumber = (EditText) findViewById(R.id.phoneNumber);
        length = (TextView) findViewById(R.id.datainput);
        linearLayout = (LinearLayout) findViewById(R.id.changeLayout);
        linearLayoutData = (LinearLayout) findViewById(R.id.firstLayout);
        // Points at the same view as securintypinLable, so text set through either field shows in
        // one place.
        INFORMATION_HANDLER = (TextView) findViewById(R.id.pin);
        amountMoney = (EditText) findViewById(R.id.amount);
        confirmText = (TextView) findViewById(R.id.confirmView);
        returnInfo = (TextView) findViewById(R.id.returnInfo);


        firstPassword = (EditText) findViewById(R.id.firstPass);
        confirmButton = (Button) findViewById(R.id.confirmPass);
        messageInfo = (TextView) findViewById(R.id.messagePass);
        firstHint = (TextView) findViewById(R.id.numberTotal);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_View);

        agent_payment_number = (TextView) findViewById(R.id.agent_number);
        operator_number = (TextView) findViewById(R.id.operator_number);

        agent_name = (TextView) findViewById(R.id.agent_name);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        linearProgress = (LinearLayout) findViewById(R.id.LinearPogress);


        // Missing keys fall back to fixed placeholder texts, so the labels still render when no
        // agent has been stored.
        SharedPreferences settings = getSharedPreferences(LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        MY_PHONE = settings.getString("phone", "PHONE");

        SharedPreferences agentID = getSharedPreferences("AGENT_ID", Context.MODE_PRIVATE);

        AGENT_ID = agentID.getString("agent_id", "Invalid Agent Id");
        OPERATOR_ID = agentID.getString("operator_number", "Invalid Operator Id");
        OWNER_NAME = agentID.getString("registered_name", "Invalid Name");

        agent_payment_number.setText("AGENT ID: " + AGENT_ID);
        operator_number.setText("OP ID: " + OPERATOR_ID);
        agent_name.setText("AGENT NAME: " + OWNER_NAME);

        // With no stored password this stays null, so the PIN checks in updatePassword always fail
        // and show the PIN error.
        MY_PASSWORD = settings.getString("password", null);

        // Colon-separated timestamp; DATE_TIME and TIME_SHARED come from the same Date and are
        // equal, and TIME_SHARED keeps the time the screen was opened, not the time of payment.
        SimpleDateFormat formatterTime = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");

        Date now = new Date();

        String DATE_TIME = formatterTime.format(now);
        TIME_SHARED = formatterTime.format(now);


        SharedPreferences amount = getSharedPreferences("amount", Context.MODE_PRIVATE);
        // Last amount saved by the confirm button, or "0.00" the first time.
        SERVICE_AMOUNT = amount.getString("storedAmount", "0.00");

        // Fields are joined by dashes with AGENT_ID repeated three times; for amount 5000, agent
        // A1, operator OP9, phone 0712 and time T it yields "MULTIPLE
        // SERVICES-5000-A1-OP9-0712-A1-T-A1".
        PAYMENT_DETAILS = "MULTIPLE SERVICES-" + SERVICE_AMOUNT + "-" + AGENT_ID + "-" + OPERATOR_ID + "-" + MY_PHONE +
                "-" + AGENT_ID + "-" + DATE_TIME + "-" + AGENT_ID;

        typedPhoneNumber.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Any edit resets the label to its neutral text and grey, clearing an earlier
                // message.
                securintypinLable.setText(SECURITY_PIN);
                securintypinLable.setTextColor(Color.rgb(115, 115, 115));

                // Remaining characters out of six
                int l = 6 - s.length();
                // With four characters typed this reads "Left 2/6"; exactly six turns it red, and
                // more than six gives a negative count in grey, because only l equal to zero is
                // checked.
                length.setText("Left " + l + "/6");
                length.setTextColor(Color.rgb(115, 115, 115));
                if (l == 0) {
                    length.setTextColor(Color.RED);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount text is taken as typed, with no check that it is empty or numeric.
                AMOUNT = amountMoney.getText().toString();
                // Overwrites the static amount so the success text in SendData shows what was just
                // entered.
                SERVICE_AMOUNT = AMOUNT;
                // Rebuilt here so the string carries the typed amount, while the time part is
                // still the one captured in onCreate.
                PAYMENT_DETAILS = "MULTIPLE SERVICES-" + SERVICE_AMOUNT + "-" + AGENT_ID + "-" + OPERATOR_ID + "-" + MY_PHONE +
                        "-" + AGENT_ID + "-" + TIME_SHARED + "-" + AGENT_ID;

//Dismiss the main layer and show the password layer
                linearLayoutData.setVisibility(View.GONE);

                linearLayout.setVisibility(View.VISIBLE);
                // Assumes a whole number; an entry of 5000 shows "DUE AMOUNT : 5000.00TZS".
                confirmText.setText("DUE AMOUNT : " + AMOUNT + ".00TZS \n " + "AGENT NUMBER: " + AGENT_ID + "\n " + "SERVICE PROVIDER NUMBER: " + OPERATOR_ID);

                SharedPreferences amount = getSharedPreferences("amount", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = amount.edit();
                // Saved so the next onCreate starts with this amount as SERVICE_AMOUNT.
                editor.putString("storedAmount", AMOUNT);
                editor.apply();
                editor.commit();

                confirmText.setGravity(Gravity.LEFT);
                // Load the animations
                Animation slide = AnimationUtils.loadAnimation(Payments.this, R.anim.slideway);
                Animation slideupnext = AnimationUtils.loadAnimation(Payments.this, R.anim.slideback);

                //Assing the animations
                findViewById(R.id.firstLayout).startAnimation(slide);
                findViewById(R.id.changeLayout).startAnimation(slideupnext);
//start updating
                updatePassword();

            }
        });

    }

    /**
     * Shows a non-cancelable dialog built from the sending layout and keeps it in alertBuil, so
     * transfaringMoney's response and error handlers can dismiss it later.
     */
    public void sending() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Payments.this);

        View view = getLayoutInflater().inflate(R.layout.sending, null);

        builder.setView(view);

        alertBuil = builder.create();
        alertBuil.show();


        // Set after show, but it still applies to the dialog on screen, so back presses cannot
        // close it while the request runs.
        alertBuil.setCancelable(false);

    }

    /**
     * Reports a PIN that does not match the stored hash by writing the failure text in red into
     * the message view.
     */
    public void wrongPhone() {


        messageInfo.setText(velrivexStrings.SECURITY_PIN_FAILED);
        messageInfo.setTextColor(Color.RED);
    }

    /**
     * Attaches the PIN countdown and the two PIN-checked actions; both buttons hash the typed PIN
     * and compare it with MY_PASSWORD before they act.
     */
    public void updatePassword() {


        firstPassword.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // After three characters this shows "Left 1/4"; the colour stays blue at every
                // length.
                int l = 4 - s.length();
                firstHint.setText("Left " + l + "/4");
                firstHint.setTextColor(Color.BLUE);

            }

            public void afterTextChanged(Editable s) {

            }
        });


        selfPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String FIRST_PASSWORD = firstPassword.getText().toString();
                // The typed PIN is hashed the same way as the stored password, so equal PINs give
                // equal 32-digit hex strings.
                String md5_temporary = makehashMd5(FIRST_PASSWORD);


                // String equality on the hex text; a null MY_PASSWORD makes equals return false.
                if (md5_temporary.equals(MY_PASSWORD)) {


                    // The PIN field is emptied before the request goes out, so it cannot be sent
                    // again without being retyped.
                    firstPassword.setText("");

                    // Sends the details string built by the last confirm click.
                    SendData(PAYMENT_DETAILS);
                } else {

                    wrongPhone();
                }

            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String FIRST_PASSWORD = firstPassword.getText().toString();
                String md5_temporary = makehashMd5(FIRST_PASSWORD);


                if (md5_temporary.equals(MY_PASSWORD)) {


                    // Opening another activity stops this one, and onStop then finishes it, so the
                    // user does not come back to this screen.
                    startActivity(new Intent(Payments.this, Payeqrmakerdirect.class));


                } else {

                    wrongPhone();
                }


            }
        });
    }

    /**
     * Finishes the activity whenever it stops, whether the user leaves the app or another activity
     * covers it, so the amount and PIN entered here are lost.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Returns the MD5 digest of the string's bytes as lowercase hex, or an empty string if the
     * platform has no MD5 provider.
     */
    public String makehashMd5(String LINK) {

        MessageDigest m;
        String encrypted_password = "";
        try {
            m = MessageDigest.getInstance("MD5");
            // getBytes with no argument uses the platform's default charset, so non-ASCII text
            // hashes according to that charset.
            byte[] data = LINK.getBytes();
            m.update(data, 0, data.length);
            // Signum 1 makes the digest read as a positive number, so the hex output never carries
            // a minus sign.
            BigInteger i = new BigInteger(1, m.digest());


            // Hex digest padded to 32 characters
            encrypted_password = String.format("%1$032x", i);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return encrypted_password;

    }

    /**
     * Shows a progress dialog with a blue title and keeps it in myAlert1.
     */
    public void updatingPass() {

        myAlert1 = new ProgressDialog(this);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        SpannableStringBuilder SS = new SpannableStringBuilder("Updating password");

        // The span covers the whole title, from index 0 up to its length, so every character is
        // blue.
        SS.setSpan(
                foregroundColorSpan, 0, "Updating password".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        myAlert1.setTitle(SS);

        myAlert1.setMessage("Please wait while updating your password.");
        myAlert1.show();

    }

    /**
     * Writes a payment entry to the local DBLogs table and then shows a success dialog that ends
     * with the current BALANCE text.
     */
    public void updatedSuccessfullyInfo() {
        Date d = new Date();
        // The zone text is the quoted literal EET, not a computed zone, so the logged time is
        // device-local time labelled EET.
        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy");
        String s1 = sdf1.format(d);
        new DBLogs(context).insertLogs("PAYMENT INFO", "You performed a payment from your account", s1);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Payments.this);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GREEN);
        SpannableStringBuilder SS = new SpannableStringBuilder("Successfully !");
        SS.setSpan(
                foregroundColorSpan, 0, "Successfully !".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setTitle(SS);
        builder.setMessage("Congratulation Payment completed successfully \n" + BALANCE);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Calls the base back handling directly, which closes the screen without the slide
                // animations in this class's onBackPressed.
                Payments.super.onBackPressed();
            }
        });

        builder.create();

        // display dialog
        builder.show();

    }

    /**
     * Failure dialog for transfaringMoney; Retry sends the whole transfer request again, and Exit
     * only closes the dialog.
     */
    public void updateFailedInfo() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Payments.this);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder SS = new SpannableStringBuilder("Failed !");
        SS.setSpan(
                foregroundColorSpan, 0, "Failed !".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitle(SS);
        builder.setMessage("No Amount was transferred, Please check the following. \n 1. Your not connected to internet. \n 2. Extremely slow internet connection. \n 3. No data connection.");
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                transfaringMoney();

            }
        });

        builder.create();

        // display dialog
        builder.show();

    }

    private Context mContext = this;

    /**
     * Warns that money cannot be sent to one's own account and offers a single button that closes
     * the dialog.
     */
    public void sameNumber() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Payments.this);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder SS = new SpannableStringBuilder("Invalid operation !");
        SS.setSpan(
                foregroundColorSpan, 0, "Invalid operation !".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitle(SS);
        builder.setMessage("Dear customer sorry, You can not send money to your own VelriVex account. This services is only permitted to other running account. \nThank you for choosing VelriVex.");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.create();

        // display dialog
        builder.show();

    }

    //transfer money method
    public String TO_PHONE;

    /**
     * Shows the sending dialog and posts a transfer to LOGIN_URL; the response is read as plain
     * text and matched by keyword.
     */
    public void transfaringMoney() {
        sending();
        StringRequest sr = new StringRequest(Request.Method.POST, LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                alertBuil.dismiss();
                // The checks run in order, so a body containing both UNKNOWN and INSUFFICIENT is
                // reported as a missing account.
                if (response.contains("UNKNOWN")) {

                    messageInfo.setTextColor(Color.RED);
                    messageInfo.setText("PHONE NUMBER HAS NO ACCOUNT");
                } else if (response.contains("INSUFFICIENT")) {

                    messageInfo.setTextColor(Color.RED);
                    messageInfo.setText("INSUFFICIENT BALANCE");
                } else if (response.contains("SAME_NUMBER")) {
                    sameNumber();
                } else {
                    alertBuil.dismiss();
                    // Any other body counts as success and is kept whole as BALANCE, which the
                    // success dialog then shows as is.
                    BALANCE = response;

                    updatedSuccessfullyInfo();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The sending dialog is dismissed after the failure dialog opens; the Retry button
                // there calls this method again.
                updateFailedInfo();
                alertBuil.dismiss();
            }
        }) {
            // Volley reads this map when it builds the request body, so the fields are read at
            // send time, not when the request is created.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", TO_PHONE);
                params.put("myphone", MY_PHONE);
                params.put("amount", AMOUNT);


                return params;
            }
        };
        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(mContext).addToRequestQueue(sr);

    }


    /**
     * Shows the progress row and posts the payment string with the agent and operator fields to
     * PAY_URL; each case-sensitive keyword check sets the message, the row colour and usually a
     * notification.
     */
    public void SendData(final String COMPLETED_DATA) {
        linearProgress.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);


        getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);


        StringRequest sr = new StringRequest(Request.Method.POST, PAY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                String SUCAN_RETURNED_VALUE;

                SUCAN_RETURNED_VALUE = response.toString();

                // The order of checks matters: the error keywords are tested before "success", so
                // a body holding both "INCOMPLETE" and "success" is treated as incomplete.
                if (SUCAN_RETURNED_VALUE.contains("UNRECOGNIZED")) {

                    linearProgress.setBackgroundResource(R.drawable.redbutton);

                    messageInfo.setTextColor(Color.RED);
                    failedNotification("Scan notification", "Your completed but process was not finished");
                    messageInfo.setText("UNKNOWN PAYMENT DETAILS");
                    linearProgress.setBackgroundResource(R.drawable.button_red);


                } else if (SUCAN_RETURNED_VALUE.contains("FAKED REQUEST")) {

                    linearProgress.setBackgroundResource(R.drawable.button_red);

                    messageInfo.setTextColor(Color.RED);
                    failedNotification("Scan notification", "Your completed but process was not finished");
                    messageInfo.setText("UNKNOWN REQUEST!");
                    linearProgress.setBackgroundResource(R.drawable.button_red);

                } else if (SUCAN_RETURNED_VALUE.contains("INCOMPLETE")) {

                    messageInfo.setTextColor(Color.RED);
                    linearProgress.setBackgroundResource(R.drawable.button_red);

                    failedNotification("Scan notification", "Your completed but process was not finished");
                    messageInfo.setText("INVALID PAYMENT DETAILS");
                    messageInfo.setTextColor(Color.RED);
                    linearProgress.setBackgroundResource(R.drawable.button_red);

                } else if (SUCAN_RETURNED_VALUE.contains("WRONG_PAYMENT")) {

                    linearProgress.setBackgroundResource(R.drawable.button_red);


                    messageInfo.setTextColor(Color.RED);
                    failedNotification("Scan notification", "Your completed but process was not finished");
                    messageInfo.setText("ACCOUNT NUMBER MISMATCH");
                    messageInfo.setTextColor(Color.RED);
                    linearProgress.setBackgroundResource(R.drawable.button_red);

                } else if (SUCAN_RETURNED_VALUE.contains("success")) {


                    // Only this branch hides the progress bar, and the row stays visible with its
                    // normal background.
                    successNotification("Sucan action", "Your scan was completed successfully");

                    returnInfo.setText(SERVICE_AMOUNT + ".00 was successfully sent to " + AGENT_ID + " on " + TIME_SHARED);
                    returnInfo.setGravity(Gravity.LEFT);
                    progressBar.setVisibility(View.INVISIBLE);
                    messageInfo.setText("PAYMENT COMPLETED SUCCESSFULLY");
                    messageInfo.setTextColor(Color.GRAY);
                    linearProgress.setBackgroundResource(R.drawable.button);

                    try {

                        // The whole body is parsed as JSON; a body that contains "success" but is
                        // not valid JSON goes to the catch below.
                        jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.getJSONArray("report");

                        String SERVICE_NAME = null;

                        // Each element overwrites BALANCE, so after the loop it holds the balance
                        // of the last entry in "report"; the other values are read into locals and
                        // not used.
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject job = jsonArray.getJSONObject(j);

                            String agent_phone = job.getString("phone");

                            SERVICE_NAME = job.getString("service");

                            String TAMOUNT = job.getString("price");

                            BALANCE = job.getString("balance");

                            String ServerData = job.getString("status");

                            String AGENTNAME = job.getString("owner");

                            String TABDATE = job.getString("date");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clears the balance so the success dialog shows no leftover value after a
                        // parse failure.
                        BALANCE = "";
                    }
                    // Shown whether or not parsing worked, because the server has already reported
                    // success.
                    updatedSuccessfullyInfo();
                } else if (SUCAN_RETURNED_VALUE.contains("INSUFFICIENT")) {

                    failedNotification("Scan notification", "Your completed but process was not finished");
                    messageInfo.setText("INSUFFICIENT BALANCE");
                    linearProgress.setBackgroundResource(R.drawable.button_red);
                    messageInfo.setTextColor(Color.RED);


                } else if (SUCAN_RETURNED_VALUE.contains("INVALID_QR")) {


                    // No notification is raised for this case, only the on-screen message.
                    messageInfo.setText("INVALID PAYMENT DETAILS");
                    linearProgress.setBackgroundResource(R.drawable.button_red);
                    messageInfo.setTextColor(Color.RED);

                } else if (SUCAN_RETURNED_VALUE.contains("MANYXYREQZ")) {

                    // Only the text and a notification change; the row background and text colour
                    // stay as they were before.
                    failedNotification("Scan notification", "Sorry you have initiated multiple request at time, Try some moment later.");
                    messageInfo.setText("OPERATION CANCELLED WAIT FOR A MOMENT");

                } else if (SUCAN_RETURNED_VALUE.contains("EXPIRED")) {

                    linearProgress.setBackgroundResource(R.drawable.button_red);

                    // Yellow text with a red row and no notification.
                    messageInfo.setText("REQUEST ALREADY PENDING");
                    messageInfo.setTextColor(Color.YELLOW);

                } else {

                    failedNotification("Scan notification", "Your completed but process was not finished");
                    messageInfo.setText("FAILED TO PAY");
                    linearProgress.setBackgroundResource(R.drawable.button_red);
                    messageInfo.setTextColor(Color.RED);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the progress row is hidden before the text is set, so the red
                // background applied below is not visible until the row is shown again.
                linearProgress.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                failedNotification("Scan notification", "Your completed but process was not finished");

                // Tells a missing connection from other errors by the error's class name in its
                // toString output.
                if (error.toString().contains("NoConnectionError")) {
                    messageInfo.setText("NETWORK CONNECTION PROBLEMS");
                    messageInfo.setTextColor(Color.RED);
                    linearProgress.setBackgroundResource(R.drawable.button_red);

                } else {

                    messageInfo.setText("PAYMENT FAILED");

                    linearProgress.setBackgroundResource(R.drawable.button_red);
                    messageInfo.setTextColor(Color.RED);

                }

            }
        }) {

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsSX = new HashMap<String, String>();
                // The dash-joined details string goes in one field, and the same values are also
                // sent separately below.
                paramsSX.put("details", COMPLETED_DATA);
                paramsSX.put("cafename", OWNER_NAME);
                // AGENT_ID fills both accountnumber and emailinfo, and OPERATOR_ID fills both
                // operator_id and table_id.
                paramsSX.put("accountnumber", AGENT_ID);
                paramsSX.put("emailinfo", AGENT_ID);
                paramsSX.put("operator_id", OPERATOR_ID);
                paramsSX.put("user_phone", MY_PHONE);
                paramsSX.put("request_time", TIME_SHARED);
                paramsSX.put("table_id", OPERATOR_ID);

                // The same fixed auth value is sent with every payment request.
                paramsSX.put("auth", "AUTH_TOKEN_PLACEHOLDER");

                return paramsSX;
            }

        };

        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(Payments.this).addToRequestQueue(sr);

    }


    public JSONObject jsonObject;
    public JSONArray jsonArray;
   public TextView INFORMATION_HANDLER;

    /**
     * Builds an 11-character string from 36 upper-case letters and digits; nextFloat is in [0, 1),
     * so the index runs from 0 to 35, and 0.5 gives index 18, the letter S.
     */
    protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new SecureRandom();
        while (salt.length() < 11) { // length of the random string.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }


    /**
     * Posts an auto-cancelling notification that opens ControllerMain and plays a bundled sound;
     * id 0 means it replaces any earlier notification from this screen.
     */
    private void successNotification(String title, String text) {


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)


                        .setSmallIcon(R.mipmap.logo_white_plane)
                        .setContentTitle(title)
                        .setContentText(text);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, ControllerMain.class);

        mBuilder.setAutoCancel(true);
        // Sets the auto-cancel flag a second time through the notification the builder returns, on
        // top of setAutoCancel above.
        mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // The sound is addressed as an android.resource URI built from the package name and
            // the raw resource id; if building it throws, the default notification sound is used.
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + getPackageName() + "/" + R.raw.magnumopushoring);
            mBuilder.setSound(alarmSound);
        } catch (Exception e) {
            Uri alarmSound1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(alarmSound1);
        }

        mNotificationManager.notify(0, mBuilder.build());

    }

    /**
     * Same as successNotification but with the error sound; both use id 0 and the request code 0
     * with FLAG_UPDATE_CURRENT, so a new notification replaces the last one and they share one
     * pending intent.
     */
    private void failedNotification(String title, String text) {


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)

                        .setSmallIcon(R.mipmap.logo_white_plane)
                        .setContentTitle(title)
                        .setContentText(text);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, ControllerMain.class);

        mBuilder.setAutoCancel(true);
        mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        try {

            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + getPackageName() + "/" + R.raw.error);
            mBuilder.setSound(alarmSound);

        } catch (Exception e) {
            Uri alarmSound1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(alarmSound1);
        }

        mNotificationManager.notify(0, mBuilder.build());

    }


}
