/*
 * Drives a two-stage keypad login. The same ten digit buttons first collect a six-digit agent ID
 * into USER_ID; AuthenticatePassword then rebinds every listener so the digits build a six-digit
 * PIN in PASSWORD, while two rows of star images show how many digits each holds. The sixth PIN
 * digit calls loginThen, which reads a saved token, posts ID, PIN and token through Volley and
 * shows a waiting dialog. About a second after a response arrives, a body containing "failed"
 * resets everything and shows an error dialog; otherwise a "report" array is parsed, its fields
 * are stored in shared preferences and OperatorPasswordAuthentication is opened. A parse exception
 * or a Volley error also resets the state and shows a network dialog whose OK button returns the
 * keypad to ID entry.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import velrivex.landiis.co.tz.R;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * All login progress lives in instance fields. onStop finishes the activity, so every visit starts
 * with an empty ID and PIN.
 */
public class OperatorAuthentications extends AppCompatActivity {
    /**
     * Prompt label that shows the keypad's current stage: "ENTER AGENT ID", "ENTER SECURITY PIN",
     * or empty after a successful login.
     */
    TextView executeNow;
    /**
     * Name of the private preferences file that receives email, password, location, cafe and ID
     * after a successful login.
     */
    private String LOGIN_PREF = "loginPreference";
    /**
     * PIN digits typed so far; login fires when it reaches exactly six characters. After a
     * successful parse it briefly holds the response's "password" value before being cleared.
     */
    private String PASSWORD = "";
    /**
     * Agent ID digits typed so far; reaching six characters switches the keypad to PIN entry.
     * loginThen sends it with the PIN, so it must stay intact during the PIN stage.
     */
    private String USER_ID = "";
    /**
     * These three are filled from each "report" entry in the response and written to preferences
     * on success.
     */
    private String LOCATION = "";
    private String EMAIL = "";
    private String CAFE = "";
    private String LOGIN_PREFFERENCE = "userloginPref";
    /**
     * Endpoint that processLogin posts the id, password and token form fields to.
     */
    private String LOGIN_URL = "https://operator-login.example/applogin";
    /**
     * Token read from the "tokenPref" preferences in loginThen, or an empty string when none has
     * been saved.
     */
    public String TOKEN;
    private String STATUS = "";
    /**
     * Dialog built by wrongPhone; its OK handler dismisses it through this field.
     */
    private  AlertDialog alertDialogLoadingLogin;
    /**
     * Waiting dialog from authenticating. Both Volley callbacks dismiss it through this field, so
     * it must be assigned before either callback runs.
     */
    private AlertDialog alertBuil;
    /**
     * Dialog built by networkProblems; its OK handler dismisses it through this field.
     */
    private AlertDialog alertDialogLoadingNetwork;
    /**
     * Last parsed response body and its "report" array, replaced on each successful parse.
     */
    public JSONObject jsonObject ;
    public JSONArray jsonArray ;
    /**
     * After onCreate this refers to fistLinearMain. The animation code looks both panels up by id
     * instead of using this field.
     */
    LinearLayout mainLinearLayout;

    /**
     * Keypad buttons. Their listeners are replaced when the stage changes, so each press depends
     * on whether AuthenticateID or AuthenticatePassword ran last.
     */
    Button button0, button1, button2,button3,button4,button5,button6,button7,button8,button9,buttonClear,
            buttonDelete;
    /**
     * star1–star6 track PIN length and star11–star66 track ID length. Star n becomes visible when
     * its string reaches n characters and is hidden again when delete shrinks it below n.
     */
    ImageView
            star1,star2,star3,star4,star5,star6,star11,star22,star33,star44,star55,star66;

    /**
     * Back is overridden without calling super, so a back press only opens the exit confirmation.
     * The activity ends only if the user picks Yes.
     */
    @Override
    public void onBackPressed() {
        areyouSure();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null and the visibility calls throw.
        setContentView(R.layout.operator_activity_authentications);

        // Plays the Bungee library's split transition as this screen appears.
        Bungee.split(OperatorAuthentications.this);

        /**Make sure an up-to-date security provider with TLS 1.2 is available on older Android versions*/
        if (Build.VERSION.SDK_INT < 23) {
            // On API levels below 23, the Play Services provider installer updates the security
            // provider and a TLSv1.2 SSLContext is initialised with default key managers, trust
            // managers and random source. Every listed exception is only logged or printed, so the
            // screen still loads when Play Services is missing or needs repair.
            try {
                // installIfNeeded runs synchronously here on the main thread, so it must finish or
                // throw before the views below are looked up.
                ProviderInstaller.installIfNeeded(getApplicationContext());
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (NoSuchAlgorithmException e) {
                Log.e("ERROR",e.toString());
            } catch (KeyManagementException e) {
                Log.e("ERROR",e.toString());
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
        }
        mainLinearLayout = (LinearLayout)findViewById(R.id.mainLinear);
        // This second lookup replaces the first, so mainLinearLayout ends up holding the
        // fistLinearMain panel.
        mainLinearLayout = (LinearLayout)findViewById(R.id.fistLinearMain);
        executeNow = (TextView)findViewById(R.id.goNow);
        // Buttons are only looked up here; they do nothing until AuthenticateID attaches listeners
        // at the end of onCreate.
        button0 = (Button)findViewById(R.id.button0);
        button1 = (Button)findViewById(R.id.button1);
        button2 = (Button)findViewById(R.id.button2);
        button3 = (Button)findViewById(R.id.button3);
        button4 = (Button)findViewById(R.id.button4);
        button5 = (Button)findViewById(R.id.button5);
        button6 = (Button)findViewById(R.id.button6);
        button7 = (Button)findViewById(R.id.button7);
        button8 = (Button)findViewById(R.id.button8);
        button9 = (Button)findViewById(R.id.button9);
        buttonClear = (Button)findViewById(R.id.buttonClear);
        buttonDelete = (Button)findViewById(R.id.buttonDelete);

        // star1–star6 form the PIN row.
        star1 = (ImageView)findViewById(R.id.myStar1);
        star2 = (ImageView)findViewById(R.id.myStar2);
        star3 = (ImageView)findViewById(R.id.myStar3);
        star4 = (ImageView)findViewById(R.id.myStar4);
        star5 = (ImageView)findViewById(R.id.myStar5);
        star6 = (ImageView)findViewById(R.id.myStar6);

        // star11–star66 form the ID row.
        star11 = (ImageView)findViewById(R.id.myStar11);
        star22 = (ImageView)findViewById(R.id.myStar22);
        star33 = (ImageView)findViewById(R.id.myStar33);
        star44 = (ImageView)findViewById(R.id.myStar44);
        star55 = (ImageView)findViewById(R.id.myStar55);
        star66 = (ImageView)findViewById(R.id.myStar66);
        // erase the stars
        star1.setVisibility(View.INVISIBLE);
        star2.setVisibility(View.INVISIBLE);
        star3.setVisibility(View.INVISIBLE);
        star4.setVisibility(View.INVISIBLE);
        star5.setVisibility(View.INVISIBLE);
        star6.setVisibility(View.INVISIBLE);

        // Both rows start hidden, so zero typed digits show zero stars.
        star11.setVisibility(View.INVISIBLE);
        star22.setVisibility(View.INVISIBLE);
        star33.setVisibility(View.INVISIBLE);
        star44.setVisibility(View.INVISIBLE);
        star55.setVisibility(View.INVISIBLE);
        star66.setVisibility(View.INVISIBLE);

        // PASSWORD is still empty on creation, so this condition holds and the prompt starts as
        // the ID request.
        if (PASSWORD.length() <6){
            executeNow.setText("ENTER AGENT ID");
        }



        // Binds the ID-stage listeners; this is the entry point of the two-stage flow.
        AuthenticateID();
    }

    /**
     * Attaches ID-entry listeners to all twelve keypad buttons, replacing any earlier ones. It
     * runs from onCreate and again from each reset path (wrong-login dialog, network dialog and
     * the response and error handlers) to put the keypad back into ID mode. It does not clear
     * USER_ID itself; callers do that first.
     */
    public void AuthenticateID(){
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit handler appends its digit, so the ID grows left to right. For
                // example, pressing 4, 0, 7 gives "407" and lights star11, star22 and star33, one
                // per press.
                USER_ID = USER_ID +"0";
                // The stage switch happens before the star update. AuthenticatePassword replaces
                // this listener, but the running onClick continues, so star66 still appears. The
                // length check below then fails, leaving the "ENTER SECURITY PIN" prompt that
                // AuthenticatePassword just set.
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }
                // Only the star for the new length is shown; lower stars were lit by earlier
                // presses. After an append the length is at least 1, and a sixth digit hands the
                // keypad to the PIN stage, so the ID never exceeds six here.
                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }
                // Keeps the ID prompt, in white, while fewer than six digits are held.
                if (USER_ID.length() <6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the 0 key with "1" appended. For example, "12345" plus this press
                // gives "123451", which switches to PIN entry.
                USER_ID = USER_ID +"1";
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }

                if (USER_ID.length() <6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "2" appended. A first press gives "2" and lights only star11.
                USER_ID = USER_ID +"2";
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }


                if (USER_ID.length() < 6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "3" appended. "33" becomes "333" and lights star33.
                USER_ID = USER_ID +"3";
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }


                if (USER_ID.length() < 6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "4" appended. The prompt is refreshed both before and after the
                // star update; with six digits both checks are skipped.
                USER_ID = USER_ID +"4";
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }
                if (USER_ID.length() < 6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }


                if (USER_ID.length() < 6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "5" appended. "5555" becomes "55555" and lights star55.
                USER_ID = USER_ID +"5";
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }

                if (USER_ID.length() < 6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "6" appended.
                USER_ID = USER_ID +"6";
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }

                if (USER_ID.length() < 6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "7" appended.
                USER_ID = USER_ID +"7";
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }
                if (USER_ID.length() < 6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });


        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "8" appended. At six digits the PIN stage takes over before the
                // stars update.
                USER_ID = USER_ID +"8";
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }

                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }
                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "9" appended.
                USER_ID = USER_ID +"9";
                if (USER_ID.length() == 6){
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1:
                        star11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star22.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star33.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star44.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star55.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star66.setVisibility(View.VISIBLE);
                        break;
                }

                if (USER_ID.length() < 6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });

        // Clear in this stage empties both USER_ID and PASSWORD but hides only the ID-row stars.
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is reset before the strings are emptied, while the old length is
                // still visible to the check.
                if (USER_ID.length() <6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
                USER_ID = "";
                PASSWORD = "";
                star11.setVisibility(View.INVISIBLE);
                star22.setVisibility(View.INVISIBLE);
                star33.setVisibility(View.INVISIBLE);
                star44.setVisibility(View.INVISIBLE);
                star55.setVisibility(View.INVISIBLE);
                star66.setVisibility(View.INVISIBLE);
            }
        });
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete drops the last character and hides the star for the length before
                // trimming. For example, "4071" hides star44 and leaves "407". With an empty ID no
                // case matches, so nothing changes.
                switch (USER_ID.length()){
                    case 1:
                        USER_ID = USER_ID.substring(0,USER_ID.length()-1);
                        star11.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        USER_ID = USER_ID.substring(0,USER_ID.length()-1);
                        star22.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        USER_ID = USER_ID.substring(0,USER_ID.length()-1);
                        star33.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        USER_ID = USER_ID.substring(0,USER_ID.length()-1);
                        star44.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        USER_ID = USER_ID.substring(0,USER_ID.length()-1);
                        star55.setVisibility(View.INVISIBLE);
                        break;
                    // For six digits the star is hidden before trimming. The order inside a case
                    // does not matter because the star is chosen from the length before trimming.
                    case 6:
                        star66.setVisibility(View.INVISIBLE);
                        USER_ID = USER_ID.substring(0,USER_ID.length()-1);
                        break;
                }
                // After any delete the length is below six, so the ID prompt is restored.
                if (USER_ID.length() <6){
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
    }


    /**
     * Switches the keypad to PIN entry. It slides the ID panel away, changes the prompt and
     * rebinds all twelve buttons so digits build PASSWORD and light star1–star6. USER_ID is not
     * touched, so loginThen can still read it.
     */
    public void AuthenticatePassword() {
        // Plays operator_slideway on fistLinearMain. The reset paths later play operator_back on
        // the same panel to bring it back.
        final Animation animationWay = AnimationUtils.loadAnimation(OperatorAuthentications.this, R.anim.operator_slideway);
        findViewById(R.id.fistLinearMain).startAnimation(animationWay);

        executeNow.setText("ENTER SECURITY PIN");
        executeNow.setTextColor(Color.WHITE);

        /**Capture values from the keypad*/
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each PIN digit is appended. On the sixth digit loginThen fires before the star
                // update, so the request is queued and the waiting dialog is shown while star6 is
                // still being lit.
                PASSWORD = PASSWORD+"0";
                /**log in once the PIN is complete*/
                if (PASSWORD.length() == 6){
                   // Only the PIN is passed; the ID comes from the USER_ID field, which the first
                   // stage left at six digits.
                   loginThen(PASSWORD);
                }
                // If the keypad is reached again before a response, another press makes the length
                // 7. That matches no star case and not the equality check, so no second request is
                // sent.
                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }
                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "1" appended. "12345" plus this press sends the login with PIN
                // "123451".
                PASSWORD = PASSWORD+"1";
                if (PASSWORD.length() == 6){
                    loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }


                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "2" appended.
                PASSWORD = PASSWORD+"2";
                if (PASSWORD.length() == 6){
                    loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }



                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "3" appended. "33" becomes "333" and lights star3.
                PASSWORD = PASSWORD+"3";
                if (PASSWORD.length() == 6){
                    loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }


                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "4" appended. Like the ID-stage 4 key, the prompt check runs both
                // before and after the star update.
                PASSWORD = PASSWORD+"4";
                if (PASSWORD.length() == 6){
                    loginThen(PASSWORD);
                }
                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }


                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "5" appended.
                PASSWORD = PASSWORD+"5";
                if (PASSWORD.length() == 6){
                    loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }

                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "6" appended.
                PASSWORD = PASSWORD+"6";
                if (PASSWORD.length() == 6){
                    loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }

                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "7" appended.
                PASSWORD = PASSWORD+"7";
                if (PASSWORD.length() == 6){
                    loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }

                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });


        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "8" appended. At six digits loginThen runs before star6 is shown.
                PASSWORD = PASSWORD+"8";
                if (PASSWORD.length() == 6){
                    loginThen(PASSWORD);
                }

                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }
                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with "9" appended.
                PASSWORD = PASSWORD+"9";
                if (PASSWORD.length() == 6){
                    loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        star4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.VISIBLE);
                        break;
                }

                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });

        // PIN clear empties only PASSWORD and star1–star6. The agent ID is kept, so the PIN can be
        // retyped without repeating the ID.
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PASSWORD.length() <6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
                PASSWORD = "";
                star1.setVisibility(View.INVISIBLE);
                star2.setVisibility(View.INVISIBLE);
                star3.setVisibility(View.INVISIBLE);
                star4.setVisibility(View.INVISIBLE);
                star5.setVisibility(View.INVISIBLE);
                star6.setVisibility(View.INVISIBLE);
            }
        });
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete trims PASSWORD by one character and hides the star for the old length.
                // For example, "5821" hides star4 and leaves "582". An empty PIN leaves nothing to
                // do, and the agent ID cannot be edited from this stage.
                switch (PASSWORD.length()){
                    case 1:
                        PASSWORD = PASSWORD.substring(0,PASSWORD.length()-1);
                        star1.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        PASSWORD = PASSWORD.substring(0,PASSWORD.length()-1);
                        star2.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        PASSWORD = PASSWORD.substring(0,PASSWORD.length()-1);
                        star3.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        PASSWORD = PASSWORD.substring(0,PASSWORD.length()-1);
                        star4.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        PASSWORD = PASSWORD.substring(0,PASSWORD.length()-1);
                        star5.setVisibility(View.INVISIBLE);
                        break;
                    case 6:
                        star6.setVisibility(View.INVISIBLE);
                        PASSWORD = PASSWORD.substring(0,PASSWORD.length()-1);
                        break;
                }
                // After a delete the length is below six, so the PIN prompt is restored.
                if (PASSWORD.length() < 6){
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.WHITE);
                }
            }
        });
    }

    /**
     * Reads the saved token from the private "tokenPref" file, defaulting to "". It then queues
     * the login with the current USER_ID and the given PIN and shows the waiting dialog. Both
     * response callbacks dismiss alertBuil, which authenticating assigns right after the request
     * is queued.
     */
    public void loginThen(String password){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "tokenPref", Context.MODE_PRIVATE);
        // A missing token is sent as an empty "token" form value rather than leaving the field
        // out.
        TOKEN = (prefs.getString("token", ""));
        processLogin(USER_ID,password,TOKEN);
        authenticating();
    }

    /**
     * Handles a rejected login. It clears both strings, then shows a non-cancelable dialog whose
     * OK dismisses it and rebinds the ID listeners. It neither hides stars nor resets the prompt;
     * the failure branch in processLogin does that before calling here.
     */
    public void wrongPhone(){
        PASSWORD = "";
        USER_ID = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(OperatorAuthentications.this);
        View rowView = getLayoutInflater().inflate(R.layout.no_login_error, null);
        builder.setView(rowView);

        Button ok = (Button) rowView.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alertDialogLoadingLogin is assigned below before show(), so the field is set by
                // the time OK can be tapped.
                alertDialogLoadingLogin.dismiss();
                AuthenticateID();
            }
        });

        alertDialogLoadingLogin = builder.create();
        // Back and outside touches cannot close this dialog, so OK is the only exit, which ensures
        // AuthenticateID runs.
        alertDialogLoadingLogin.setCancelable(false);
        alertDialogLoadingLogin.show();
    }



    /**
     * Shows the network-problem dialog from no_internet_op. It does not touch USER_ID, PASSWORD or
     * the stars; its callers clear those first.
     */
    public void networkProblems(){

        AlertDialog.Builder builder = new AlertDialog.Builder(OperatorAuthentications.this);
        View rowView = getLayoutInflater().inflate(R.layout.no_internet_op, null);
        builder.setView(rowView);

        Button ok = (Button) rowView.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** animate the background */
                final Animation animationBack = AnimationUtils.loadAnimation(OperatorAuthentications.this, R.anim.operator_back);
                // OK plays operator_back on both panels, bringing back the ID panel that
                // AuthenticatePassword slid away, then rebinds ID entry and closes the dialog.
                findViewById(R.id.mainLinear).startAnimation(animationBack);
                 findViewById(R.id.fistLinearMain).startAnimation(animationBack);
                AuthenticateID();
                alertDialogLoadingNetwork.dismiss();
                AuthenticateID();
            }
        });

        alertDialogLoadingNetwork = builder.create();
        // Not cancelable, so OK is the only way back to the keypad.
        alertDialogLoadingNetwork.setCancelable(false);
        alertDialogLoadingNetwork.show();
    }

    /**
     * Returns true only when the system reports an active network that is also connected. A null
     * active network, for example with no connection at all, gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a Volley POST to LOGIN_URL whose form body comes from getParams, and queues it.
     * Success and error are handled in the listeners below, and each path ends by resetting the
     * keypad or leaving the screen. The parameters are final so the anonymous request subclass can
     * read them when Volley builds the body.
     */
    public void processLogin(final String receivedId,final String ReceivedPassword,final String receivedToken){


        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {


                        // Result handling runs in onFinish once the 1000 ms span has passed. The
                        // 4000 ms tick interval is longer than the span and onTick is empty, so
                        // only onFinish matters.
                        new CountDownTimer(1000, 4000) {

                            public void onTick(long millisUntilFinished) {
                            }
                            public void onFinish() {
                                // The activity may have finished during the wait, for example
                                // through onStop. Returning here avoids touching dialogs and views
                                // of a finished activity.
                                if (isFinishing()) {
                                    return;
                                }
                                // Dismisses the waiting dialog before either branch changes the
                                // screen.
                                alertBuil.dismiss();

                                // A body containing "failed" anywhere counts as a rejection. This
                                // is checked before JSON parsing, so a failure message never
                                // reaches the parser.
                                if (response.contains("failed")){
                                    // Rejection path: the prompt returns to the ID request, both
                                    // strings and all twelve stars are cleared, both panels
                                    // animate back, ID listeners are rebound and the wrong-login
                                    // dialog is shown.
                                    executeNow.setText("ENTER AGENT ID");
                                    executeNow.setTextColor(Color.WHITE);
                                    PASSWORD = "";
                                    USER_ID = "";
                                    star1.setVisibility(View.INVISIBLE);
                                    star2.setVisibility(View.INVISIBLE);
                                    star3.setVisibility(View.INVISIBLE);
                                    star4.setVisibility(View.INVISIBLE);
                                    star5.setVisibility(View.INVISIBLE);
                                    star6.setVisibility(View.INVISIBLE);
                                    star11.setVisibility(View.INVISIBLE);
                                    star22.setVisibility(View.INVISIBLE);
                                    star33.setVisibility(View.INVISIBLE);
                                    star44.setVisibility(View.INVISIBLE);
                                    star55.setVisibility(View.INVISIBLE);
                                    star66.setVisibility(View.INVISIBLE);
                                    PASSWORD = "";
                                    USER_ID = "";
                                    final Animation animationBack = AnimationUtils.loadAnimation(OperatorAuthentications.this, R.anim.operator_back);
                                    findViewById(R.id.mainLinear).startAnimation(animationBack);
                                    findViewById(R.id.fistLinearMain).startAnimation(animationBack);
                                    // AuthenticateID runs here and again from wrongPhone's OK, so
                                    // the keypad is in ID mode either way.
                                    AuthenticateID();
                                    wrongPhone();
                                }else{
                                    try {
                                        // Expects a JSON object holding a "report" array. A
                                        // non-JSON body or a missing key throws JSONException,
                                        // which the catch below reports as a network problem.
                                        jsonObject = new JSONObject(response);
                                        jsonArray = jsonObject.getJSONArray("report");

                                        // Each entry overwrites the five fields, so with several
                                        // entries the last one wins. An empty array leaves USER_ID
                                        // and PASSWORD holding the typed values and the other
                                        // three at their previous values, all of which are then
                                        // stored. A missing key such as "cafe" throws and jumps to
                                        // the catch.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            USER_ID = object.getString("customer_id");
                                            LOCATION = object.getString("location");
                                            EMAIL= object.getString("email");
                                            PASSWORD = object.getString("password");
                                            CAFE = object.getString("cafe");

                                        }

                                        /**put informations in the shared prefference*/
                                        SharedPreferences preferences = getApplicationContext().getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                                        // Writes go to the LOGIN_PREF file under the keys email,
                                        // password, location, cafe and ID.
                                        SharedPreferences.Editor edtr = preferences.edit();

                                        edtr.putString("email", EMAIL);
                                        edtr.putString("password", PASSWORD);
                                        edtr.putString("location",LOCATION);
                                        edtr.putString("cafe",CAFE);
                                        edtr.putString("ID", USER_ID);
                                        // apply() queues the write to disk asynchronously. The
                                        // following commit() on the same editor then writes
                                        // synchronously on the main thread and returns a success
                                        // flag, which is ignored here.
                                        edtr.apply();
                                        edtr.commit();



                                        // Clears the prompt and all stars and empties both
                                        // strings, so no typed digits remain on screen once the
                                        // next activity opens.
                                        executeNow.setText("");
                                        executeNow.setTextColor(Color.WHITE);
                                        star1.setVisibility(View.INVISIBLE);
                                        star2.setVisibility(View.INVISIBLE);
                                        star3.setVisibility(View.INVISIBLE);
                                        star4.setVisibility(View.INVISIBLE);
                                        star5.setVisibility(View.INVISIBLE);
                                        star6.setVisibility(View.INVISIBLE);
                                        star11.setVisibility(View.INVISIBLE);
                                        star22.setVisibility(View.INVISIBLE);
                                        star33.setVisibility(View.INVISIBLE);
                                        star44.setVisibility(View.INVISIBLE);
                                        star55.setVisibility(View.INVISIBLE);
                                        star66.setVisibility(View.INVISIBLE);
                                        PASSWORD = "";
                                        USER_ID = "";
                                        // The back animation returns both panels to their starting
                                        // place before this screen is covered.
                                        final Animation animationBack = AnimationUtils.loadAnimation(OperatorAuthentications.this, R.anim.operator_back);
                                        findViewById(R.id.mainLinear).startAnimation(animationBack);
                                        findViewById(R.id.fistLinearMain).startAnimation(animationBack);
                                        // Opening OperatorPasswordAuthentication stops this
                                        // activity, and onStop then finishes it, so this screen is
                                        // removed when the next one takes over.
                                        startActivity(new Intent(OperatorAuthentications.this,OperatorPasswordAuthentication.class));
                                    }catch (Exception e){
                                        executeNow.setText("ENTER AGENT ID");
                                        executeNow.setTextColor(Color.WHITE);
                                        PASSWORD = "";
                                        USER_ID = "";
                                        star1.setVisibility(View.INVISIBLE);
                                        star2.setVisibility(View.INVISIBLE);
                                        star3.setVisibility(View.INVISIBLE);
                                        star4.setVisibility(View.INVISIBLE);
                                        star5.setVisibility(View.INVISIBLE);
                                        star6.setVisibility(View.INVISIBLE);
                                        star11.setVisibility(View.INVISIBLE);
                                        star22.setVisibility(View.INVISIBLE);
                                        star33.setVisibility(View.INVISIBLE);
                                        star44.setVisibility(View.INVISIBLE);
                                        star55.setVisibility(View.INVISIBLE);
                                        star66.setVisibility(View.INVISIBLE);
                                        // ID entry is rebound first; networkProblems then shows
                                        // its dialog, whose OK rebinds again and plays the back
                                        // animation.
                                        AuthenticateID();
                                        networkProblems();
                                    }
                                }
                            }
                        }.start();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The same guard: after finishing, no dialog or view is touched.
                        if (isFinishing()) {
                            return;
                        }
                        // Shows the VolleyError's toString text as a long toast before the waiting
                        // dialog is dismissed.
                        Toast.makeText(OperatorAuthentications.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                        alertBuil.dismiss();
                        // The prompt switches back to the ID request at once, even though the
                        // digits and stars are reset only after the timers.
                        executeNow.setText("ENTER AGENT ID");
                        executeNow.setTextColor(Color.WHITE);

                        // Two chained timers: after 400 ms the main panel plays operator_move, and
                        // 1200 ms later the state is reset and the network dialog shown. The
                        // dialog therefore appears about 1.6 s after the error.
                        new CountDownTimer(400, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }
                            public void onFinish() {

                                final Animation animation = AnimationUtils.loadAnimation(OperatorAuthentications.this, R.anim.operator_move);
                                // Only mainLinear plays the move animation; both panels get
                                // operator_back later in the inner timer.
                                findViewById(R.id.mainLinear).startAnimation(animation);


                                new CountDownTimer(1200,1000){
                                    public void onTick(long millisUntilFinished) {
                                    }
                                    public void onFinish() {

                                        /**reset the password and login id*/
                                        PASSWORD = "";
                                        // Both strings and all twelve stars are cleared here,
                                        // because networkProblems does not reset them.
                                        USER_ID = "";
                                        star1.setVisibility(View.INVISIBLE);
                                        star2.setVisibility(View.INVISIBLE);
                                        star3.setVisibility(View.INVISIBLE);
                                        star4.setVisibility(View.INVISIBLE);
                                        star5.setVisibility(View.INVISIBLE);
                                        star6.setVisibility(View.INVISIBLE);
                                        star11.setVisibility(View.INVISIBLE);
                                        star22.setVisibility(View.INVISIBLE);
                                        star33.setVisibility(View.INVISIBLE);
                                        star44.setVisibility(View.INVISIBLE);
                                        star55.setVisibility(View.INVISIBLE);
                                        star66.setVisibility(View.INVISIBLE);


                                        /**animate the background*/
                                        final Animation animationBack = AnimationUtils.loadAnimation(OperatorAuthentications.this, R.anim.operator_back);
                                        findViewById(R.id.mainLinear).startAnimation(animationBack);
                                        findViewById(R.id.fistLinearMain).startAnimation(animationBack);
                                        // Rebinds ID entry before the dialog, matching the other
                                        // failure paths.
                                        AuthenticateID();

                                        //dialog a box that shows the networks problems
                                        networkProblems();

                                    }
                                }.start();
                            }
                        }.start();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body and form-encodes the returned
                // map. The keys id, password and token are the names LOGIN_URL receives; a token
                // that was never saved goes out as "".
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("id",receivedId);
                params.put("password",ReceivedPassword);
                params.put("token",receivedToken);
                return params;
            }
        };
        // Hands the request to the queue obtained from OperatorMySingleton. The call returns
        // immediately and the result arrives later through the listeners above.
        OperatorMySingleton.getInstance(OperatorAuthentications.this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onStop() {
        // Finishing in onStop ends the activity whenever it stops being visible, including when
        // the next activity opens or the app goes to the background. Returning recreates it with
        // an empty ID and PIN.
        finish();
        super.onStop();
    }

    /**
     * Creates and shows the waiting dialog and keeps it in alertBuil, which the success and error
     * callbacks dismiss. Each login attempt builds a fresh dialog and replaces the reference.
     */
    public void authenticating(){
        AlertDialog.Builder builder = new AlertDialog.Builder(OperatorAuthentications.this);
        View rowView = getLayoutInflater().inflate(R.layout.operator_authenticating, null);
        builder.setView(rowView);

        alertBuil = builder.create();

        alertBuil.show();
    }

    public void areyouSure(){
        // Colours the whole title red: the span runs from 0 to 10, the length of "Warning !!".
        ForegroundColorSpan color = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("Warning !!");
        ssBuilder.setSpan(
                color, // the span to add
                0, // the start of the span (inclusive)
                "Warning !!".length(), // the end of the span (exclusive)
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE // behavior when text is later inserted into the Spanned via SpannableStringBuilder insert() or append()
        );
        // "No" has a null listener, so tapping it only closes the dialog. "Yes" finishes the
        // activity, which is the only exit that onBackPressed allows.
        new AlertDialog.Builder(this)
                .setTitle(ssBuilder)
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).create().show();
    }
}
