/*
 * Validates receiver, amount and PIN in the button handler, then hands off to transfaringMoney.
 * That method posts a form request through the shared Volley queue and reports the outcome in
 * transferStatus. The button stays disabled while a request is in flight; both the success and the
 * error listener re-enable it. A successful transfer is logged to DBLogs and confirmed in a dialog
 * showing the new balance.
 */
package velrivex.landiis.co.tz.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Sends money from the user's wallet to another phone. After the PIN check (md5 of the typed PIN
 * against the stored password hash, as Payments does) it posts phone, myphone and amount to
 * TRANSFER_URL. The reply is UNKNOWN, INSUFFICIENT or SAME_NUMBER, or else the sender's new
 * balance.
 */
public class Transfer extends AppCompatActivity {

    public final String TRANSFER_URL = "https://payments.example/transfer";
    /**
     * Both are read once in onCreate from the login prefs. MY_PASSWORD is the stored hash that
     * makehashMd5 output is compared with. MY_PHONE is the sender sent to the server and also the
     * source of the country code.
     */
    private String MY_PHONE, MY_PASSWORD;
    private EditText receiverPhone, transferAmount, transferPin;
    private TextView transferStatus;
    private ProgressBar transferProgress;
    private Button sendMoney;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        receiverPhone = (EditText) findViewById(R.id.receiverPhone);
        transferAmount = (EditText) findViewById(R.id.transferAmount);
        transferPin = (EditText) findViewById(R.id.transferPin);
        transferStatus = (TextView) findViewById(R.id.transferStatus);
        transferProgress = (ProgressBar) findViewById(R.id.transferProgress);
        sendMoney = (Button) findViewById(R.id.sendMoney);

        SharedPreferences user = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);
        MY_PHONE = user.getString("phone", null);
        MY_PASSWORD = user.getString("password", null);

        sendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = toAccountPhone(receiverPhone.getText().toString());
                String amount = transferAmount.getText().toString().trim();
                // Checks run in order and stop at the first failure, so the PIN is hashed only
                // once phone and amount are valid.
                if (MY_PHONE == null) {
                    showStatus("PLEASE LOGIN FIRST", Color.RED);
                } else if (phone.length() < 10) {
                    showStatus("ENTER A VALID PHONE NUMBER", Color.RED);
                } else if (!amount.matches("[0-9]+") || new BigInteger(amount).compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0 || Integer.parseInt(amount) <= 0) {
                    showStatus("ENTER A VALID AMOUNT", Color.RED);
                } else if (!makehashMd5(transferPin.getText().toString()).equals(MY_PASSWORD)) {
                    showStatus("WRONG PIN", Color.RED);
                } else {
                    // The PIN field is cleared before sending, so a retry needs the PIN typed
                    // again.
                    transferPin.setText("");
                    transfaringMoney(phone, amount);
                }
            }
        });
    }

    /**
     * Account phones are the country code plus the number, without "+" (e.g. 255712345678). A
     * local number typed with a leading 0 takes the country code of the user's own phone.
     */
    private String toAccountPhone(String typed) {
        // Strips spaces, dashes and "+" first, so "+255 712-345-678" comes out as 255712345678 and
        // is not changed further.
        String digits = typed.replaceAll("[^0-9]", "");
        if (digits.startsWith("0") && MY_PHONE != null && MY_PHONE.length() > 3) {
            digits = MY_PHONE.substring(0, 3) + digits.substring(1);
        }
        return digits;
    }

    private void showStatus(String text, int color) {
        transferStatus.setText(text);
        transferStatus.setTextColor(color);
    }

    public void transfaringMoney(final String toPhone, final String amount) {
        // Disabling the button stops a second tap from queuing a duplicate transfer while this one
        // is pending.
        sendMoney.setEnabled(false);
        transferProgress.setVisibility(View.VISIBLE);
        showStatus("SENDING...", Color.GRAY);
        StringRequest sr = new StringRequest(Request.Method.POST, TRANSFER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                sendMoney.setEnabled(true);
                transferProgress.setVisibility(View.GONE);
                // The reply is matched by substring in this order, and any other reply counts as
                // success.
                if (response.contains("UNKNOWN")) {
                    showStatus("PHONE NUMBER HAS NO ACCOUNT", Color.RED);
                } else if (response.contains("INSUFFICIENT")) {
                    showStatus("INSUFFICIENT BALANCE", Color.RED);
                } else if (response.contains("SAME_NUMBER")) {
                    showStatus("YOU CAN NOT SEND MONEY TO YOUR OWN ACCOUNT", Color.RED);
                } else {
                    String balance = response.trim();
                    try {
                        // A numeric balance such as "12500" becomes "12,500.00TZS". If parsing
                        // fails, the trimmed reply text is shown unchanged.
                        balance = String.format("%,d", Integer.parseInt(balance)) + ".00TZS";
                    } catch (NumberFormatException e) {
                        // shown as sent
                    }
                    showStatus("SENT " + amount + ".00TZS TO +" + toPhone, getResources().getColor(R.color.mygreen));
                    transferAmount.setText("");
                    // The log time uses its own fixed pattern with a literal EET label rather than
                    // the device's zone name.
                    String time = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy").format(new Date());
                    new DBLogs(Transfer.this).insertLogs("MONEY TRANSFER",
                            "You sent " + amount + ".00TZS to +" + toPhone, time);
                    new AlertDialog.Builder(Transfer.this)
                            .setTitle("Money sent")
                            .setMessage("You sent " + amount + ".00TZS to +" + toPhone + "\nNew balance: " + balance)
                            .setPositiveButton("OK", null)
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMoney.setEnabled(true);
                transferProgress.setVisibility(View.GONE);
                showStatus("NO AMOUNT WAS SENT, CHECK YOUR INTERNET CONNECTION AND TRY AGAIN", Color.RED);
            }
        }) {
            // Volley sends these entries as a form-encoded POST body.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", toPhone);
                params.put("myphone", MY_PHONE);
                params.put("amount", amount);
                return params;
            }
        };
        // Money moves on the server: a timed-out request is not sent a second time.
        sr.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(sr);
    }

    public String makehashMd5(String LINK) {
        String encrypted_password = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] data = LINK.getBytes();
            m.update(data, 0, data.length);
            // The digest is read as a positive BigInteger and zero-padded to 32 lowercase hex
            // digits. A hash with leading zero bytes therefore keeps its full length and can still
            // match the stored value.
            encrypted_password = String.format("%1$032x", new BigInteger(1, m.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the empty string is returned.
        return encrypted_password;
    }
}
