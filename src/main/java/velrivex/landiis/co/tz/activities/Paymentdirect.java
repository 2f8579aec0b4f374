/*
 * Runs a two-step payment screen: the user enters an amount, sees a summary naming the agent and
 * operator IDs read from shared preferences, and then types a PIN. The PIN is MD5-hashed and
 * compared with the stored password hash, and a match opens Payeqrmakerdirect. The amount and the
 * two IDs are copied into public static fields, so they stay readable after this activity is gone.
 * A separate path, transfaringMoney, posts a transfer through the shared Volley queue behind a
 * non-cancelable dialog and turns the server's text reply into an inline message or a dialog.
 */
package velrivex.landiis.co.tz.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import spencerstudios.com.bungeelib.Bungee;

public class Paymentdirect extends AppCompatActivity {
    public TextView firstHint, confirmText, INFORMATION_HANDLER, messageInfo;
    public EditText amountMoney;
    public Button confirm,confirmButton;
    private AlertDialog alertBuil;
    public String LOGIN_PREF = velrivexStrings.LOGIN_PREFFERENCE;
    /**
     * Holds the same preferences file name as LOGIN_PREF, taken from velrivexStrings, so both
     * fields name the same file.
     */
    private String LOGIN_PREFFERENCE = LOGIN_PREF;
    /**
     * Placeholder shown in the success dialog until a successful server reply replaces it with the
     * whole response body.
     */
    private String BALANCE = "0.00TZS";
    /**
     * Captured as the activity itself when the object is constructed, and handed to MySingleton to
     * get the request queue.
     */
    private Context mContext = this;
    private TextView securintypinLable, length, agent_payment_number, operator_number;
    private EditText typedPhoneNumber;
    private LinearLayout linearLayout,linearLayoutData;
    public ProgressDialog myAlert1;
    public NestedScrollView scrollView;
    public EditText firstPassword;
    /**
     * Stored hash of the user's password, or null when none is saved; a null value makes the
     * equals check in updatePassword fail.
     */
    public String MY_PASSWORD;
    /**
     * Label text that the phone field's watcher restores on every edit.
     */
    public String SECURITY_PIN = "MONEY TRANSFER";
    /**
     * Sent to the server as the "phone" form field in transfaringMoney.
     */
    public String TO_PHONE;
    public String MY_PHONE;
    public String AMOUNT;
    /**
     * These fields are static so that other classes can read the agent, operator and amount
     * without intent extras; their values change whenever this screen is created or confirmed.
     */
    public static String AGENT_ID;
    public static String OPERATOR_ID;
    public static  String SERVICE_AMOUNT;

    /**
     * Endpoint that receives the POST request built in transfaringMoney.
     */
    public final String LOGIN_URL = "https://payments.example/transfer";


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentdirect);
        // Plays the bungee library's split transition on entry.
        Bungee.split(Paymentdirect.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was installed one line earlier.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        securintypinLable = (TextView) findViewById(R.id.pin);
        confirm = findViewById(R.id.verifyButton);
        typedPhoneNumber = (EditText) findViewById(R.id.phoneNumber);
        length = (TextView) findViewById(R.id.datainput);
        linearLayout = findViewById(R.id.changeLayout);
        linearLayoutData = findViewById(R.id.firstLayout);
        // This field points at the same R.id.pin view as securintypinLable.
        INFORMATION_HANDLER = (TextView) findViewById(R.id.pin);
        amountMoney = (EditText) findViewById(R.id.amount);
        confirmText = findViewById(R.id.confirmView);
        firstPassword = findViewById(R.id.firstPass);
        confirmButton = findViewById(R.id.confirmPass);
        messageInfo = findViewById(R.id.messagePass);
        firstHint = findViewById(R.id.numberTotal);
        scrollView = findViewById(R.id.scroll_View);
        agent_payment_number = findViewById(R.id.agent_number);
        operator_number = findViewById(R.id.operator_number);

        SharedPreferences user_data = getSharedPreferences(LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        // Defaults to the literal "PHONE" when no phone number was saved at login.
        MY_PHONE = user_data.getString("phone", "PHONE");

        // The agent data lives in a separate preferences file named "AGENT_ID"; its default
        // strings go straight into the labels below.
        SharedPreferences agentOb = getSharedPreferences("AGENT_ID", Context.MODE_PRIVATE);
        AGENT_ID  = agentOb.getString("agent_id", "Invalid Agent Id");
        OPERATOR_ID = agentOb.getString("operator_number", "Invalid Operator Id");

        agent_payment_number.setText("AGENT ID: " + AGENT_ID);
        operator_number.setText("OP ID: " + OPERATOR_ID);
        MY_PASSWORD = user_data.getString("password", null);
        typedPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                securintypinLable.setText(SECURITY_PIN);
                securintypinLable.setTextColor(Color.rgb(115, 115, 115));
                // Counts down toward six characters, so four typed characters show "Left 2/6".
                // Only exactly six turns the text red; seven characters show "Left -1/6" in grey.
                int my_length = 6 - s.length();
                length.setText("Left " + my_length + "/6");
                length.setTextColor(Color.rgb(115, 115, 115));
                if (my_length == 0) {
                    length.setTextColor(Color.RED);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is kept as raw text with no parsing, so an empty field passes through
                // as an empty string.
                AMOUNT = amountMoney.getText().toString();
                SERVICE_AMOUNT = AMOUNT;
                linearLayoutData.setVisibility(View.GONE);
               linearLayout.setVisibility(View.VISIBLE);
                // For example, amount "5000" and agent "12" produce "YOU PAYING 5000TZS", then
                // "To", then "+12Through Agent Number" followed by the operator ID, each on its
                // own line.
                confirmText.setText("YOU PAYING " + AMOUNT + "TZS \n To \n +"+AGENT_ID+"Through Agent Number " + OPERATOR_ID);
                confirmText.setGravity(Gravity.CENTER);
                // The slideway animation moves the amount panel out, and the slideback animation
                // brings the confirmation panel in.
                Animation animation = AnimationUtils.loadAnimation(Paymentdirect.this, R.anim.slideway);
                Animation animation1 = AnimationUtils.loadAnimation(Paymentdirect.this, R.anim.slideback);
                findViewById(R.id.firstLayout).startAnimation(animation);
                findViewById(R.id.changeLayout).startAnimation(animation1);
                // Each confirm click adds one more TextWatcher to the PIN field, though all of
                // them write the same hint. The click listener is replaced each time, not stacked.
                updatePassword();
            }
        });
    }

    /**
     * The dialog is stored in alertBuil so the network callbacks can dismiss it, so this must run
     * before any request is queued.
     */
    public void sending() {
        AlertDialog.Builder myAlert = new AlertDialog.Builder(Paymentdirect.this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View loginView = inflater.inflate(R.layout.sending, null);
        myAlert.setView(loginView);
        alertBuil = myAlert.create();
        alertBuil.show();
        // Because the dialog cannot be cancelled, back presses cannot close it and it stays up
        // until a response callback dismisses it.
        alertBuil.setCancelable(false);
    }

    public void wrongPhone() {
        messageInfo.setText(velrivexStrings.SECURITY_PIN_FAILED);
        messageInfo.setTextColor(Color.RED);
    }

    public void updatePassword() {
        firstPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down toward four digits, so one typed digit shows "Left 3/4". The colour
                // stays blue even at zero.
                int my_length = 4 - s.length();
                firstHint.setText("Left " + my_length + "/4");
                firstHint.setTextColor(Color.BLUE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PASS = firstPassword.getText().toString();
                // The hash is 32 lowercase hex characters, and equals is case-sensitive, so a
                // stored hash only matches if it uses the same lowercase form.
                String hash = makehashMd5(PASS);
                if (hash.equals(MY_PASSWORD)) {
                    // The intent carries no extras.
                    Intent intent = new Intent(Paymentdirect.this, Payeqrmakerdirect.class);
                    startActivity(intent);
                } else {
                    wrongPhone();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the screen is destroyed, not kept, once the next activity covers
        // it or the app goes to the background.
        finish();
    }

    /**
     * The input is hashed from its bytes in the platform default charset. BigInteger with signum 1
     * reads the digest as positive, so no minus sign appears. toString(16) drops leading zeros, so
     * the loop pads the result back to 32 characters; a digest starting with byte 0x0A gives 31
     * characters and gets one "0". If MD5 is unavailable, the error is printed and the starting
     * value is returned.
     */
    public String makehashMd5(String send) {
        String hashh = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(send.getBytes());
            BigInteger bigInt = new BigInteger(1, digest);
            hashh = bigInt.toString(16);
            while (hashh.length() < 32) {
                hashh = "0" + hashh;
            }
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return hashh;
    }

    public void updatingPass() {
        // The dialog is kept in myAlert1 so it can be dismissed later. No cancelable flag is set,
        // so ProgressDialog's default applies.
        myAlert1 = new ProgressDialog(Paymentdirect.this);
        ForegroundColorSpan forblue = new ForegroundColorSpan(Color.BLUE);
        SpannableStringBuilder mess = new SpannableStringBuilder("Updating password");
        // The blue span covers the whole title string.
        mess.setSpan(forblue, 0, "Updating password".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        myAlert1.setTitle(mess);
        myAlert1.setMessage("Please wait while updating your password.");
        myAlert1.show();
    }

    public void updatedSuccessfullyInfo() {

        android.app.AlertDialog.Builder confirmWindow = new android.app.AlertDialog.Builder(this);
        ForegroundColorSpan forgreen = new ForegroundColorSpan(Color.GREEN);
        SpannableStringBuilder gree = new SpannableStringBuilder("Successfully !");
        gree.setSpan(forgreen, 0, "Successfully !".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        confirmWindow.setTitle(gree);
        // BALANCE holds whatever body the successful response returned.
        confirmWindow.setMessage("Congratulation Payment completed successfully \n" + BALANCE);
        confirmWindow.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Pressing OK leaves the screen through the normal back handling.
                onBackPressed();
            }
        });
        // Builder.show() builds and shows its own dialog, so the dialog returned by create() here
        // is not the one on screen.
        confirmWindow.create();
        confirmWindow.show();
    }

    public void updateFailedInfo() {
        android.app.AlertDialog.Builder confirmWindow = new android.app.AlertDialog.Builder(this);
        ForegroundColorSpan forred = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder mess = new SpannableStringBuilder("Failed !");
        mess.setSpan(forred, 0, "Failed !".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        confirmWindow.setTitle(mess);
        confirmWindow.setMessage("No Amount was transferred, Please check the following. \n" +
                " 1. Your not connected to internet. \n" +
                " 2. Extremely slow internet connection. \n" +
                " 3. No data connection.");
        confirmWindow.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        confirmWindow.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Retry sends the request again. getParams reads the fields at send time, so it
                // uses their current values.
                transfaringMoney();
            }
        });
        confirmWindow.create();
        confirmWindow.show();
    }

    public void sameNumber(){
        // Shown when the server reply contains "SAME_NUMBER".
        android.app.AlertDialog.Builder confirmWindow = new android.app.AlertDialog.Builder(this);
        ForegroundColorSpan forred = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder mess = new SpannableStringBuilder("Invalid operation !");
        mess.setSpan(forred, 0, "Invalid operation !".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        confirmWindow.setTitle(mess);
        confirmWindow.setMessage("Dear customer sorry, You can not send money to your own VelriVex account. This services is only permitted to other running account. \n" +
                "Thank you for choosing VelriVex.");
        confirmWindow.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        confirmWindow.create();
        confirmWindow.show();
    }
    public void transfaringMoney() {
        // The sending dialog must exist before the request is queued, because both callbacks
        // dismiss alertBuil.
        sending();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        alertBuil.dismiss();
                        // Replies are matched by substring in this order, so a body containing
                        // both "UNKNOWN" and "INSUFFICIENT" takes the first branch. Any body that
                        // matches none of the three markers counts as success.
                        if (response.contains("UNKNOWN")) {
                            messageInfo.setTextColor(Color.RED);
                            messageInfo.setText("PHONE NUMBER HAS NO ACCOUNT");
                        } else if (response.contains("INSUFFICIENT")) {
                            messageInfo.setTextColor(Color.RED);
                            messageInfo.setText("INSUFFICIENT BALANCE");
                        }else if (response.contains("SAME_NUMBER")) {
                            sameNumber();
                        }
                        else {
                            // Calling dismiss on an already dismissed dialog has no effect.
                            alertBuil.dismiss();
                            BALANCE = response;
                            updatedSuccessfullyInfo();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors open the Retry/Exit dialog and then close the
                        // sending dialog.
                        updateFailedInfo();
                        alertBuil.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as form-encoded POST fields when it builds the request
                // body.
                Map<String, String> pass = new HashMap<>();
                pass.put("phone", TO_PHONE);
                pass.put("myphone", MY_PHONE);
                pass.put("amount", AMOUNT);
                return pass;
            }
        };
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }
}
