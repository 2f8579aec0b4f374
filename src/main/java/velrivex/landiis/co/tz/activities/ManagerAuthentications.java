/*
 * Runs a two-stage keypad login. Six digits are first gathered as an agent ID, then the same
 * buttons are rewired to gather a six-digit PIN, with one row of star images per stage showing how
 * many digits have been typed. When the PIN reaches six digits, loginThen posts both values with a
 * manager type through Volley and shows a loading dialog. The reply is handled after a one-second
 * timer: a body containing "failed" shows an access-denied dialog, usable JSON is saved to shared
 * preferences and opens ManagerPasswordAuthentication, and a parse error or request error shows a
 * network dialog. Every outcome clears both buffers and their stars, and the active phase depends
 * on which method last set the keypad listeners.
 */
package velrivex.landiis.co.tz.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.ManagerMySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Back presses go to a confirmation dialog, and onStop finishes the activity, so it is not resumed
 * once another screen covers it.
 */
public class ManagerAuthentications extends AppCompatActivity {
    LinearLayout mainLinearLayout;
    /**
     * These are the twelve keypad buttons. AuthenticateID and AuthenticatePassword each replace
     * all of their listeners, so the same button edits either the agent ID or the PIN, depending
     * on which method ran last.
     */
    Button button0,button1,button2,button3,button4,button5,button6,button7,button8,button9, buttonClear, buttonDelete;
    /**
     * star1 to star6 mark PIN digits and star11 to star66 mark agent ID digits. The Nth star of a
     * row is shown when its buffer reaches length N and hidden when Delete brings it back below N.
     */
    ImageView star1,star2,star3,star4,star5,star6,star11,star22,star33,star44,star55,star66;
    /**
     * Prompt label: grey text while digits are being typed, and blue with the PIN prompt right
     * after the agent ID is complete. It is cleared to empty text on a successful login.
     */
    TextView executeNow;

    /**
     * These hold the most recently parsed login reply. They are reassigned on each successful
     * parse and are not cleared afterwards.
     */
    public JSONArray jsonArray;
    public JSONObject jsonObject;

    /**
     * Name of the shared preferences file that a successful login writes the returned account
     * fields into.
     */
    private String LOGIN_PREF = "loginPreference";
    /**
     * Buffer of PIN digits typed so far. Reaching length 6 triggers the login, and during a
     * successful reply it briefly holds the server's "password" value before being reset to empty.
     */
    private String PASSWORD = "";
    /**
     * Buffer of agent ID digits typed so far. Reaching length 6 switches the keypad to PIN entry,
     * and its value is what processLogin sends as "id".
     */
    private String USER_ID = "";
    /**
     * LOCATION, EMAIL and CAFE are filled only from the login reply and are not reset by any clear
     * path, so they keep earlier values until the next reply overwrites them.
     */
    private String LOCATION = "";
    private String EMAIL = "";
    private String CAFE = "";

    private String LOGIN_PREFFERENCE = "userloginPref";

    /**
     * Endpoint that processLogin posts the form parameters to.
     */
    private String LOGIN_URL = "https://portal.example/applogin";

    /**
     * Loading dialog created by authenticating. Both Volley callbacks dismiss it, so it must
     * already have been assigned when either one runs.
     */
    private AlertDialog alertBuil;

    private String STATUS ="";

    /**
     * super is not called here, so Back never closes the screen directly; it can only close
     * through the Yes button of areyouSure.
     */
    @Override
    public void onBackPressed() {
        areyouSure();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_activity_authentications);
        // Applies the Bungee library's split transition animation to this activity.
        Bungee.split(this);

        mainLinearLayout = (LinearLayout) findViewById(R.id.mainLinear);
        // This second lookup overwrites the first, so the field ends up referring to the
        // fistLinearMain view. The animation code later looks views up by id again instead of
        // reading this field.
        mainLinearLayout = (LinearLayout) findViewById(R.id.fistLinearMain);

        executeNow = (TextView) findViewById(R.id.goNow);
        button0 = (Button) findViewById(R.id.button0);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);
        button8 = (Button) findViewById(R.id.button8);
        button9 = (Button) findViewById(R.id.button9);
        buttonClear = (Button) findViewById(R.id.buttonClear);
        buttonDelete = (Button) findViewById(R.id.buttonDelete);

        star1 = (ImageView) findViewById(R.id.myStar1);
        star2 = (ImageView) findViewById(R.id.myStar2);
        star3 = (ImageView) findViewById(R.id.myStar3);
        star4 = (ImageView) findViewById(R.id.myStar4);
        star5 = (ImageView) findViewById(R.id.myStar5);
        star6 = (ImageView) findViewById(R.id.myStar6);
        star11 = (ImageView) findViewById(R.id.myStar11);
        star22 = (ImageView) findViewById(R.id.myStar22);
        star33 = (ImageView) findViewById(R.id.myStar33);
        star44 = (ImageView) findViewById(R.id.myStar44);
        star55 = (ImageView) findViewById(R.id.myStar55);
        star66 = (ImageView) findViewById(R.id.myStar66);

        // All twelve stars are hidden at start so both rows begin empty, whatever visibility the
        // layout declares.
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

        // PASSWORD is still empty at this point, so this sets the agent ID prompt on every
        // creation.
        if (PASSWORD.length() < 6) {
            executeNow.setText("ENTER AGENT ID");
        }

        // Entry starts in the agent ID phase. PIN listeners are only installed once six ID digits
        // are in.
        AuthenticateID();
    }

    // Keypad first collects the 6-digit agent ID, then switches to PIN entry
    public void AuthenticateID() {
        // Each digit is appended as text, so leading zeros are kept. The length check runs before
        // the star update: typing 0 after "12345" gives "123450", whose length of 6 calls
        // AuthenticatePassword to swap every listener, and then star66 is shown.
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"0";

                // The equality test fires once per ID. From that tap on, digit presses reach the
                // PIN listeners instead, so USER_ID cannot grow past six digits through this
                // keypad.
                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1: star11.setVisibility(View.VISIBLE); break;
                    case 2: star22.setVisibility(View.VISIBLE); break;
                    case 3: star33.setVisibility(View.VISIBLE); break;
                    case 4: star44.setVisibility(View.VISIBLE); break;
                    case 5: star55.setVisibility(View.VISIBLE); break;
                    case 6: star66.setVisibility(View.VISIBLE); break;
                }
                // Keeps the grey ID prompt while fewer than six digits are in. At exactly six,
                // this is skipped, so the blue PIN prompt set by AuthenticatePassword stays.
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        // Buttons 1 to 9 repeat the button0 logic, each appending its own digit.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"1";

                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1: star11.setVisibility(View.VISIBLE); break;
                    case 2: star22.setVisibility(View.VISIBLE); break;
                    case 3: star33.setVisibility(View.VISIBLE); break;
                    case 4: star44.setVisibility(View.VISIBLE); break;
                    case 5: star55.setVisibility(View.VISIBLE); break;
                    case 6: star66.setVisibility(View.VISIBLE); break;
                }
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"2";

                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1: star11.setVisibility(View.VISIBLE); break;
                    case 2: star22.setVisibility(View.VISIBLE); break;
                    case 3: star33.setVisibility(View.VISIBLE); break;
                    case 4: star44.setVisibility(View.VISIBLE); break;
                    case 5: star55.setVisibility(View.VISIBLE); break;
                    case 6: star66.setVisibility(View.VISIBLE); break;
                }
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"3";

                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1: star11.setVisibility(View.VISIBLE); break;
                    case 2: star22.setVisibility(View.VISIBLE); break;
                    case 3: star33.setVisibility(View.VISIBLE); break;
                    case 4: star44.setVisibility(View.VISIBLE); break;
                    case 5: star55.setVisibility(View.VISIBLE); break;
                    case 6: star66.setVisibility(View.VISIBLE); break;
                }
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"4";
                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                // This listener sets the grey prompt before the star update as well as after it.
                // Both checks read the same length, so the visible result matches the other
                // digits.
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
                 switch (USER_ID.length()){
                     case 1: star11.setVisibility(View.VISIBLE); break;
                     case 2: star22.setVisibility(View.VISIBLE); break;
                     case 3: star33.setVisibility(View.VISIBLE); break;
                     case 4: star44.setVisibility(View.VISIBLE); break;
                     case 5: star55.setVisibility(View.VISIBLE); break;
                     case 6: star66.setVisibility(View.VISIBLE); break;
                }
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"5";

                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1: star11.setVisibility(View.VISIBLE); break;
                    case 2: star22.setVisibility(View.VISIBLE); break;
                    case 3: star33.setVisibility(View.VISIBLE); break;
                    case 4: star44.setVisibility(View.VISIBLE); break;
                    case 5: star55.setVisibility(View.VISIBLE); break;
                    case 6: star66.setVisibility(View.VISIBLE); break;
                }
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"6";

                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                 switch (USER_ID.length()){
                     case 1: star11.setVisibility(View.VISIBLE); break;
                     case 2: star22.setVisibility(View.VISIBLE); break;
                     case 3: star33.setVisibility(View.VISIBLE); break;
                     case 4: star44.setVisibility(View.VISIBLE); break;
                     case 5: star55.setVisibility(View.VISIBLE); break;
                     case 6: star66.setVisibility(View.VISIBLE); break;
                }
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"7";

                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1: star11.setVisibility(View.VISIBLE); break;
                    case 2: star22.setVisibility(View.VISIBLE); break;
                    case 3: star33.setVisibility(View.VISIBLE); break;
                    case 4: star44.setVisibility(View.VISIBLE); break;
                    case 5: star55.setVisibility(View.VISIBLE); break;
                    case 6: star66.setVisibility(View.VISIBLE); break;
                }
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"8";

                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                switch (USER_ID.length()){
                    case 1: star11.setVisibility(View.VISIBLE); break;
                    case 2: star22.setVisibility(View.VISIBLE); break;
                    case 3: star33.setVisibility(View.VISIBLE); break;
                    case 4: star44.setVisibility(View.VISIBLE); break;
                    case 5: star55.setVisibility(View.VISIBLE); break;
                    case 6: star66.setVisibility(View.VISIBLE); break;
                }
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USER_ID = USER_ID+"9";

                if (USER_ID.length() == 6) {
                    AuthenticatePassword();
                }
                 switch (USER_ID.length()){
                     case 1: star11.setVisibility(View.VISIBLE); break;
                     case 2: star22.setVisibility(View.VISIBLE); break;
                     case 3: star33.setVisibility(View.VISIBLE); break;
                     case 4: star44.setVisibility(View.VISIBLE); break;
                     case 5: star55.setVisibility(View.VISIBLE); break;
                     case 6: star66.setVisibility(View.VISIBLE); break;
                }
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        // Clear empties both buffers but hides only the agent ID stars. The prompt check reads the
        // length before the reset.
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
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
                // Removes the last digit and hides the star for the old length. For example, "123"
                // becomes "12" and star33 is hidden. There is no case for length 0, so Delete on
                // an empty buffer does nothing.
                switch (USER_ID.length()) {
                    case 1: USER_ID = USER_ID.substring(0, USER_ID.length() - 1);
                        star11.setVisibility(View.INVISIBLE); break;
                    case 2: USER_ID = USER_ID.substring(0, USER_ID.length() - 1);
                        star22.setVisibility(View.INVISIBLE); break;
                    case 3: USER_ID = USER_ID.substring(0, USER_ID.length() - 1);
                        star33.setVisibility(View.INVISIBLE); break;
                    case 4: USER_ID = USER_ID.substring(0, USER_ID.length() - 1);
                        star44.setVisibility(View.INVISIBLE); break;
                    case 5: USER_ID = USER_ID.substring(0, USER_ID.length() - 1);
                        star55.setVisibility(View.INVISIBLE); break;
                    case 6: star66.setVisibility(View.INVISIBLE);
                        USER_ID = USER_ID.substring(0, USER_ID.length() - 1);
                        break;
                }
                // After deleting, the ID is below six digits again, so the grey ID prompt is
                // restored.
                if (USER_ID.length()<6) {
                    executeNow.setText("ENTER AGENT ID");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

    }

    /**
     * Plays the slide animation on fistLinearMain, shows a blue PIN prompt, and replaces all
     * twelve listeners. After this, Clear and Delete act on the PIN only, and the agent ID cannot
     * be edited until AuthenticateID is called again.
     */
    public void AuthenticatePassword() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.operator_slideway);
        findViewById(R.id.fistLinearMain).startAnimation(animation);
        executeNow.setText("ENTER SECURITY PIN");
        executeNow.setTextColor(Color.BLUE);

        // Appends a PIN digit. At exactly six digits, loginThen runs before star6 is shown, so the
        // request is queued and the loading dialog opened in the same tap. For example, typing 0
        // after "98765" sends "987650".
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"0";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                // The first PIN digit turns the prompt grey, so the blue colour lasts only until
                // the PIN entry starts.
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        // Digits 1 to 9 follow the button0 PIN logic with their own digit.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"1";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"2";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"3";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"4";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                // As with the agent ID keypad, this digit sets the grey prompt both before and
                // after the star update.
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"5";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"6";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"7";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"8";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD = PASSWORD+"9";
                if (PASSWORD.length() == 6) {
                        loginThen(PASSWORD);
                }
                switch (PASSWORD.length()){
                    case 1: star1.setVisibility(View.VISIBLE); break;
                    case 2: star2.setVisibility(View.VISIBLE); break;
                    case 3: star3.setVisibility(View.VISIBLE); break;
                    case 4: star4.setVisibility(View.VISIBLE); break;
                    case 5: star5.setVisibility(View.VISIBLE); break;
                    case 6: star6.setVisibility(View.VISIBLE); break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

        // Clears only the PIN and its stars. USER_ID and the PIN listeners are kept, so the next
        // six digits log in with the same agent ID.
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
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
                // Same trimming as the agent ID Delete, applied to PASSWORD and star1 to star6.
                // For example, "4821" becomes "482" and star4 is hidden, while an empty PIN is
                // left unchanged.
                switch (PASSWORD.length()) {
                    case 1: PASSWORD = PASSWORD.substring(0, PASSWORD.length() - 1);
                        star1.setVisibility(View.INVISIBLE); break;
                    case 2: PASSWORD = PASSWORD.substring(0, PASSWORD.length() - 1);
                        star2.setVisibility(View.INVISIBLE); break;
                    case 3: PASSWORD = PASSWORD.substring(0, PASSWORD.length() - 1);
                        star3.setVisibility(View.INVISIBLE); break;
                    case 4: PASSWORD = PASSWORD.substring(0, PASSWORD.length() - 1);
                        star4.setVisibility(View.INVISIBLE); break;
                    case 5: PASSWORD = PASSWORD.substring(0, PASSWORD.length() - 1);
                        star5.setVisibility(View.INVISIBLE); break;
                    case 6: star6.setVisibility(View.INVISIBLE);
                        PASSWORD = PASSWORD.substring(0, PASSWORD.length() - 1);
                        break;
                }
                if (PASSWORD.length() < 6) {
                    executeNow.setText("ENTER SECURITY PIN");
                    executeNow.setTextColor(Color.GRAY);
                }
            }
        });

    }

    /**
     * Uses the agent ID typed in the first phase. The request is queued before the loading dialog
     * is created, so alertBuil is assigned in the same call that starts the login, before the
     * reply callbacks dismiss it.
     */
    public void loginThen(String password){
        processLogin(USER_ID, password);
        authenticating();
    }

    /**
     * Shown after a rejected login. It empties both buffers again, although processLogin has
     * already reset them before calling this.
     */
    public void wrongPhone() {
        PASSWORD ="";
        USER_ID = "";
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbd = new SpannableStringBuilder("Access denied!");
        // The red span covers the whole title text, from index 0 to its length.
        ssbd.setSpan(fcs, 0, "Access denied!".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        new AlertDialog.Builder(this)
                .setTitle(ssbd)
                .setMessage("Wrong credentials \n" +
                        "Sorry it seems you have typed invalid credentials kindly check them well and retype again")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // Rewires the keypad for agent ID entry. processLogin already called
                    // AuthenticateID before showing this dialog, so pressing OK installs the same
                    // listeners a second time.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AuthenticateID();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown after a request error or an unusable reply. By the time it appears, the callers have
     * already cleared both buffers and restored the agent ID keypad.
     */
    public void networkProblems() {
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Network problems!");
        ssbuilder.setSpan(fcsRed, 0, "Network problems!".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(this)
                .setTitle(ssbuilder)
                .setMessage("Details \n" +
                        "Sorry it seems you have an extreme slow internet access, Please make sure its well configured then retry again." +
                        "\n" + "Try the following options.\n1. Check your internet connection.\n2. Check your radio connection.\n3. Check out with your data plan provider.\n" +
                        " \nYou can also choose options bellow.")
                .setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            // Plays the back animation on both layouts and reinstalls the agent ID
                            // listeners before closing the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                                Animation animation = AnimationUtils.loadAnimation(ManagerAuthentications.this, R.anim.operator_back);
                                findViewById(R.id.mainLinear).startAnimation(animation);
                                findViewById(R.id.fistLinearMain).startAnimation(animation);
                                AuthenticateID();
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("`Retry",
                        new DialogInterface.OnClickListener() {
                            // Retry only closes the dialog. It does not resend the request, and
                            // the keypad stays in the agent ID phase set by the caller.
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create()
                .show();
    }


    /**
     * Builds a POST StringRequest whose body comes from getParams, then hands it to the request
     * queue obtained from ManagerMySingleton. Both callbacks reset the keypad to the agent ID
     * phase, except on success, where this screen is left for ManagerPasswordAuthentication.
     */
    public void processLogin(final String receivedId, final String ReceivedPassword){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // With a 1000 ms duration and an empty onTick, this only delays handling of the
                // reply by about one second, and the 4000 ms interval has no visible effect. The
                // response text is captured as a final variable for use in onFinish.
                new CountDownTimer(1000, 4000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        // The delayed handler can run after onStop has called finish. In that
                        // case, it returns without touching views or dialogs.
                        if (isFinishing()) {
                            return;
                        }
                        // Closes the loading dialog opened by authenticating before any result
                        // dialog or screen change.
                        alertBuil.dismiss();

                        // This is a case-sensitive substring test over the whole body. Any reply
                        // containing "failed" anywhere, even inside a JSON value, takes the
                        // rejection path and skips parsing.
                        if(response.contains("failed")) {
                            executeNow.setText("ENTER AGENT ID");
                            executeNow.setTextColor(Color.GRAY);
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
                            Animation animation = AnimationUtils.loadAnimation(ManagerAuthentications.this, R.anim.operator_back);
                            findViewById(R.id.mainLinear).startAnimation(animation);
                            findViewById(R.id.fistLinearMain).startAnimation(animation);
                            // Reinstalls the agent ID listeners first, then shows the
                            // access-denied dialog, whose OK button reinstalls them again.
                            AuthenticateID();
                            wrongPhone();
                        }else{
                            try {
                                // Throws if the body is not a JSON object or has no "report"
                                // array, which sends control to the catch block below.
                                jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("report");
                                // Each element overwrites the same fields, so the last element
                                // wins. If "report" is empty, nothing is overwritten: the typed ID
                                // and PIN are saved as "ID" and "password", and location, email
                                // and cafe keep their previous values, which are empty on a first
                                // attempt.
                                for(int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    USER_ID = object.getString("customer_id");
                                    LOCATION = object.getString("location");
                                    EMAIL = object.getString("email");
                                    PASSWORD = object.getString("password");
                                    CAFE = object.getString("cafe");
                                }
                                // Mode 0 is Context.MODE_PRIVATE. The keys written here are email,
                                // password, location, cafe and ID.
                                SharedPreferences savePref = getApplicationContext().getSharedPreferences(LOGIN_PREF, 0);
                                SharedPreferences.Editor editor = savePref.edit();
                                editor.putString("email", EMAIL);
                                editor.putString("password", PASSWORD);
                                editor.putString("location", LOCATION);
                                editor.putString("cafe", CAFE);
                                editor.putString("ID", USER_ID);
                                editor.apply();
                                editor.commit();
                                executeNow.setText("");
                                executeNow.setTextColor(Color.GRAY);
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
                                // Both buffers are emptied after saving, so the typed ID and PIN
                                // do not stay in memory on this screen.
                                PASSWORD = "";
                                USER_ID = "";
                                Animation animation = AnimationUtils.loadAnimation(ManagerAuthentications.this, R.anim.operator_back);
                                findViewById(R.id.mainLinear).startAnimation(animation);
                                findViewById(R.id.fistLinearMain).startAnimation(animation);
                                // Opening the next screen stops this one, and onStop then finishes
                                // it.
                                startActivity(new Intent(ManagerAuthentications.this, ManagerPasswordAuthentication.class));
                            } catch (Exception ignore) {
                                executeNow.setText("ENTER AGENT ID");
                                executeNow.setTextColor(Color.GRAY);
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
                                AuthenticateID();
                                networkProblems();
                            }
                        }
                    }
                }.start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This guard matches the one in onResponse, so nothing runs if the activity is
                // already finishing.
                if (isFinishing()) {
                    return;
                }
                alertBuil.dismiss();
                // The loading dialog closes and the ID prompt returns at once, while the star
                // reset and the dialog come later through the timers below.
                executeNow.setText("ENTER AGENT ID");
                executeNow.setTextColor(Color.GRAY);
                // These two chained timers run about 400 ms and then about 1200 ms, so the move
                // animation starts roughly 0.4 s after the error, and the reset with its dialog
                // follows roughly 1.6 s after it. The inner callbacks do not check isFinishing.
                new CountDownTimer(400, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        Animation animation = AnimationUtils.loadAnimation(ManagerAuthentications.this, R.anim.operator_move);
                        findViewById(R.id.mainLinear).startAnimation(animation);
                        new CountDownTimer(1200, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                            @Override
                            public void onFinish() {
                                // Clears both buffers and all twelve stars, plays the back
                                // animation, reinstalls the agent ID listeners, then shows the
                                // network dialog.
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
                                Animation animation = AnimationUtils.loadAnimation(ManagerAuthentications.this, R.anim.operator_back);
                                findViewById(R.id.mainLinear).startAnimation(animation);
                                findViewById(R.id.fistLinearMain).startAnimation(animation);
                                AuthenticateID();
                                networkProblems();
                            }
                        }.start();
                    }
                }.start();
            }
        }){
            // Volley sends these as a form-encoded POST body: the typed agent ID as id, the PIN as
            // password, and type fixed to manager.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", receivedId);
                params.put("password",ReceivedPassword);
                params.put("type", "manager");
                return params;
            }
        };

        // Queuing does not block. The response or error listener runs later, after loginThen has
        // created the loading dialog.
        ManagerMySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onStop() {
        finish();
        super.onStop();
    }


    /**
     * Each call builds and shows a new loading dialog and stores it in alertBuil, replacing the
     * previous reference. Only the most recent dialog is dismissed by the callbacks.
     */
    public void authenticating() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View modifiedView = getLayoutInflater().inflate(R.layout.operator_authenticating,null);
        ImageView gifImageView = (ImageView) modifiedView.findViewById(R.id.gifLoader);
        // Glide loads the newload mipmap resource into the dialog's gifLoader image view.
        Glide.with(this).load(R.mipmap.newload).into(gifImageView);
        builder.setView(modifiedView);
        alertBuil = builder.create();
        alertBuil.show();
    }

    /**
     * Confirmation dialog used by onBackPressed. No passes a null listener, so it just closes the
     * dialog and keeps the current entry.
     */
    public void areyouSure() {
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Warning !!");
        ssbuilder.setSpan(fcsRed, 0, "Warning !!".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        new AlertDialog.Builder(this)
                .setTitle(ssbuilder)
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    // Yes finishes the activity, which is the only way Back can close this screen.
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).create().show();
    }
}
