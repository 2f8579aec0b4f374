/*
 * Runs a six-digit keypad PIN gate. Subclasses supply the endpoint, the screens, extra parameters,
 * the queue and the error dialogs. onCreate wires the digit, clear and delete buttons, then reads
 * the stored ID. It either hands off to the sign-in screen or resets the keypad. The sixth digit
 * triggers processLogin, which shows a non-cancellable loader and posts the PIN. The reply leads
 * to a wrong-PIN report, to saving the returned fields and opening the dashboard, or to a
 * network-problem report.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * PIN gate for a staff member whose agent ID is already stored in loginPreference. The keypad takes
 * a 6-digit PIN, the login endpoint checks it against the stored ID, and on success the returned
 * details are saved again and the dashboard opens. The operator and manager gates differ only in
 * the methods left to them below.
 */
public abstract class PasswordAuthentication extends AppCompatActivity {
    private String LOGIN_PREF = "loginPreference";
    /**
     * Digits typed so far, from 0 to 6 characters; its length always equals the number of visible
     * stars.
     */
    private String PASSWORD = "";
    /**
     * Agent ID read in onCreate, shown in the prompt and sent as id.
     */
    private String USER_ID;
    /**
     * Loader from authenticating. Both response paths dismiss it, so it must exist before the
     * request is queued.
     */
    private AlertDialog alertBuil;
    TextView executeNow;
    ImageView[] stars;

    /** The login endpoint the PIN is checked at. */
    protected abstract String loginUrl();

    /** The full sign-in screen, opened when no agent ID is stored. */
    protected abstract Class<?> signInActivity();

    /** The dashboard opened once the PIN is accepted. */
    protected abstract Class<?> dashboardActivity();

    /** Adds the parameters the endpoint wants besides id and password. */
    protected abstract void putExtraParams(Map<String, String> params);

    /** Sends the login request on the app's Volley queue. */
    protected abstract void addToQueue(StringRequest request);

    /** Shows that the PIN was refused. */
    protected abstract void showDenied();

    /** Shows that the login endpoint could not be reached. */
    protected abstract void showNetworkProblem();

    /** The view shown while the PIN is checked. */
    protected View loadingView() {
        return getLayoutInflater().inflate(R.layout.operator_authenticating, null);
    }

    @Override
    public void onBackPressed() {
        areyouSure();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_activity_password_authentication);
        Bungee.split(this);

        executeNow = (TextView) findViewById(R.id.goNow);
        // Star i is shown once i+1 digits have been typed.
        stars = new ImageView[]{(ImageView) findViewById(R.id.myStar1), (ImageView) findViewById(R.id.myStar2),
                (ImageView) findViewById(R.id.myStar3), (ImageView) findViewById(R.id.myStar4),
                (ImageView) findViewById(R.id.myStar5), (ImageView) findViewById(R.id.myStar6)};
        int[] digits = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (int i = 0; i < digits.length; i++) {
            // The button at index i types digit i, so the id array must stay in 0-to-9 order.
            final String digit = String.valueOf(i);
            ((Button) findViewById(digits[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps beyond six digits are ignored, so a PIN already sent cannot grow a
                    // seventh digit.
                    if (PASSWORD.length() < 6) {
                        PASSWORD = PASSWORD + digit;
                        // For example, the third digit makes PASSWORD three long and shows
                        // stars[2].
                        stars[PASSWORD.length() - 1].setVisibility(View.VISIBLE);
                        /**check the PIN once it is complete*/
                        if (PASSWORD.length() == 6) {
                            // PASSWORD then stays at six digits until resetPin clears it after a
                            // refusal or failure, so digit taps do nothing while the request runs.
                            processLogin(USER_ID, PASSWORD);
                        }
                    }
                }
            });
        }
        ((Button) findViewById(R.id.buttonClear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPin();
            }
        });
        ((Button) findViewById(R.id.buttonDelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when empty. Otherwise the last star is hidden before the string
                // shrinks, because its index comes from the old length.
                if (PASSWORD.length() > 0) {
                    stars[PASSWORD.length() - 1].setVisibility(View.INVISIBLE);
                    PASSWORD = PASSWORD.substring(0, PASSWORD.length() - 1);
                }
            }
        });

        // The keypad listeners are already set, but with no ID the activity finishes before any
        // can be used.
        SharedPreferences sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        USER_ID = sharedPreferences.getString("ID", null);
        if (USER_ID == null) {
            // no stored agent ID: full sign-in instead
            finish();
            startActivity(new Intent(this, signInActivity()));
            // return skips resetPin, which would put "AGENT null" in the prompt.
            return;
        }
        resetPin();
    }

    public void resetPin() {
        PASSWORD = "";
        for (ImageView star : stars) {
            star.setVisibility(View.INVISIBLE);
        }
        // With ID 1234 the prompt reads "AGENT 1234" above "ENTER SECURITY PIN".
        executeNow.setText("AGENT " + USER_ID + "\nENTER SECURITY PIN");
        executeNow.setTextColor(Color.WHITE);
    }

    public void processLogin(final String receivedId, final String receivedPassword) {
        authenticating();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The loader is dismissed before any branch, so no outcome leaves it
                        // covering the screen.
                        alertBuil.dismiss();
                        // Any reply containing "failed" counts as a refused PIN; everything else
                        // is parsed as JSON.
                        if (response.contains("failed")) {
                            wrongPin();
                            return;
                        }
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("report");
                            SharedPreferences preferences = getApplicationContext().getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                            SharedPreferences.Editor edtr = preferences.edit();
                            // Each entry in report writes the same keys, so the last entry's
                            // values are kept. An empty report saves nothing and still opens the
                            // dashboard.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                edtr.putString("ID", object.getString("customer_id"));
                                edtr.putString("location", object.getString("location"));
                                edtr.putString("email", object.getString("email"));
                                edtr.putString("password", object.getString("password"));
                                edtr.putString("cafe", object.getString("cafe"));
                            }
                            // commit finishes writing before the dashboard starts and reads these
                            // values.
                            edtr.commit();
                            finish();
                            startActivity(new Intent(PasswordAuthentication.this, dashboardActivity()));
                        } catch (Exception e) {
                            networkProblems();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        alertBuil.dismiss();
                        networkProblems();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", receivedId);
                params.put("password", receivedPassword);
                // Subclass parameters go in last, so a subclass using the key id or password would
                // replace these values.
                putExtraParams(params);
                return params;
            }
        };
        addToQueue(stringRequest);
    }

    public void authenticating() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(loadingView());
        alertBuil = builder.create();
        // Non-cancellable, so back or an outside tap cannot close the loader while the request
        // runs.
        alertBuil.setCancelable(false);
        alertBuil.show();
    }

    public void wrongPin() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.operator_move);
        // The layout must contain mainLinear; the shake plays while the keypad is cleared.
        findViewById(R.id.mainLinear).startAnimation(animation);
        resetPin();
        showDenied();
    }

    public void networkProblems() {
        resetPin();
        showNetworkProblem();
    }

    @Override
    protected void onStop() {
        // The activity finishes whenever it stops being visible, so the gate does not stay on the
        // back stack behind another screen.
        finish();
        super.onStop();
    }

    public void areyouSure() {
        ForegroundColorSpan color = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("Warning !!");
        ssBuilder.setSpan(color, 0, "Warning !!".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(this)
                .setTitle(ssBuilder)
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Only yes closes the gate; no just dismisses the dialog.
                        finish();
                    }
                }).create().show();
    }
}
