/*
 * Runs the phone-and-password sign-in screen. It builds the phone number from a country code
 * picked on a number picker plus the typed digits, checks connectivity and length, then posts the
 * credentials to the login URL through a shared Volley queue. A failure string or an unparsable
 * reply shows an error and restores the login button. A JSON reply is unpacked into the account
 * fields and saved into several SharedPreferences files, and after a three-second delay it is
 * logged in two local stores and the Login screen opens. Network errors resend the request up to
 * five times, counted in COUNT_TRY, before a retry dialog appears.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.goperalist.Countries;
import velrivex.landiis.co.tz.goperalist.Regions;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class Simplelogin extends AppCompatActivity {
    /**
     * Counts resends made after Volley errors. It is only ever incremented in this class, so the
     * five-resend allowance is shared by every login attempt made while this activity instance
     * lives.
     */
    int COUNT_TRY = 0;
    private Button loginButtton;
    public AlertDialog alertBuil;
    private EditText phone, password;
    private TextView totalPhone, totalPassword;
    private TextView teachMeTextLink;
    private ProgressBar progressBar, progressBar1;
    private JSONArray jsonArray;
    private ImageView accountPasswordIcon;
    private JSONObject jsonObject;
    private Button registerButton;
    private TextView resetPassword;
    /**
     * These and the other account fields below are filled from the server's report array in
     * processLogin and then written to SharedPreferences.
     */
    private String accountUserName,acountEmail;
    private String accountCountry;
    private String accountRegion;
    /**
     * accountPhone and accountPassword are set from the form on each login tap. The error handler
     * reuses them when it resends, because processLogin clears the input fields.
     */
    private String accountPhone;
    private String accountPassword;
    private String accountBalance;
    private String accountPasswordType;
    private String accountBudget;
    private Context mContext = this;
    //Country code  by default!
    private String COUNTRY_CODE = "255";
    /**
     * Offers codes 230 to 280. Its change listener overwrites COUNTRY_CODE with the picked value
     * as a string, so the code is always three digits long.
     */
    public NumberPicker numberPicker;
    private TextView resultMessage;
    private ImageView accountPhoneIcon;
    /**
     * Read from the tokenPref preferences in onCreate and sent as the token parameter of every
     * login request. It falls back to the empty default when no token is stored.
     */
    private String TOKEN = "";
    public List<Countries> countriesList;
    public List<Regions> regionsList;
    /**
     * Parsed with Integer.parseInt from the amount_perday and amount strings of the reply. A
     * non-numeric value throws NumberFormatException, which the catch in onResponse turns into the
     * generic failure message.
     */
    public int accountAmmountPerday;
    public int accountAmountInvested;
    /**
     * Both context and mContext point at this activity. mContext feeds the request queue
     * singleton, and context feeds the colour lookup and the database helpers.
     */
    public Context context = this;
    @Override
    public boolean onSupportNavigateUp() {
        // Navigating up closes the whole app
        moveTaskToBack(true);
        // Moving the task to the back before killing its own process leaves no screen of the app
        // to return to. Unlike the back key, no confirmation is asked here.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        return true;
    }
    @Override
    public void onBackPressed(){
        // The back key does not finish the activity. exitMe asks first and kills the process only
        // on Yes.
        exitMe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplelogin);
        // Plays the Bungee library's fade transition as this screen opens.
        Bungee.fade(Simplelogin.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose tap is routed to onSupportNavigateUp above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //images for password and phone
        accountPasswordIcon = (ImageView) findViewById(R.id.passwordIcon);
        accountPhoneIcon = (ImageView) findViewById(R.id.phoneIcon);
        //here i now finally i place register button,
        registerButton = (Button)findViewById(R.id.registerButton);
        totalPassword = (TextView) findViewById(R.id.passwordCount);
        resetPassword = (TextView)findViewById(R.id.reset);
        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Simplelogin.this,PasswordMainActivity.class));
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Simplelogin.this,Register.class));
            }
        });
        // Below API 23, Google Play services' ProviderInstaller is asked to update the security
        // provider, and a TLSv1.2 context is initialised with the default key managers, trust
        // managers and random source. All four exceptions are only logged, so the screen still
        // loads and requests use whatever provider is present.
        if (Build.VERSION.SDK_INT < 23) {
            try {
                ProviderInstaller.installIfNeeded(getApplicationContext());
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null,null,null);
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
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // scrollRange is read lazily on the first callback, once layout has given the bar its
        // size. When scrollRange + verticalOffset is 0 the bar is fully collapsed (for example,
        // range 400 and offset -400) and the title is shown. The first offset away from that
        // blanks the title once, and isShow stops repeated setTitle calls.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Welcome, Customer Login");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        numberPicker = (NumberPicker) findViewById(R.id.numberpicker);
        numberPicker.setMaxValue(280);
        numberPicker.setMinValue(230);
        numberPicker.setEnabled(true);
        // The value is set after the min and max because NumberPicker clamps it to the current
        // range. COUNTRY_CODE starts at "255" to match, since setValue does not fire the change
        // listener.
        numberPicker.setValue(255);
        numberPicker.setSelected(true);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                COUNTRY_CODE = "" + newVal;
            }
        });
        //shared prefences for token
        SharedPreferences sharedPreferences_token = getApplicationContext().getSharedPreferences("tokenPref", Context.MODE_PRIVATE);
        // Keeps the stored push token for processLogin. The same value is reused by the retry
        // paths.
        TOKEN = sharedPreferences_token.getString("token", "");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        loginButtton = (Button) findViewById(R.id.loginButton);

        //this are the textviews for the phone and the passwords
        totalPhone = (TextView) findViewById(R.id.phoneTotal);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        //for TextViews
        resultMessage = (TextView) findViewById(R.id.hintInformation);
        teachMeTextLink = (TextView) findViewById(R.id.teachMe);
        accountPhoneIcon = (ImageView) findViewById(R.id.phoneIcon);

        // Asks for confirmation before opening the How screen. No only dismisses the dialog.
        teachMeTextLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Alert building Section!!!
                final AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(Simplelogin.this);
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.GREEN);
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder("INFO!");
                // The span runs from 0 to the length of "INFO!", so the whole title is green.
                ssbuilder.setSpan(fgcspan, 0, "INFO!".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setTitle(ssbuilder);
                builder.setMessage("Dear customer you are about to learn how to use our services, Are you real sure that you do not know anything and you real want to learn or get more information??.");
                builder.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //open the how-to screen
                        startActivity(new Intent(Simplelogin.this, How.class));

                    }
                });
                builder.setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create();
                builder.show();
            }
        });

        resultMessage.setText(R.string.welcome);
        resultMessage.setTextSize(20);
        loginButtton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // The phone field holds only the local digits, and the picker's three-digit code
                // is prefixed. For example, "255" plus nine typed digits gives the 12 characters
                // the check below wants.
                accountPhone = COUNTRY_CODE + phone.getText().toString();
                accountPassword = password.getText().toString();

                //check first if there is a network connection

                if(!isNetworkAvailable()){
                    // Offline taps stop here, before any field check and without disabling the
                    // login button.
                    resultMessage.setText("NO INTERNET ACCESS");
                    resultMessage.setTextColor(Color.RED);
                }else{
                    final Animation animation = AnimationUtils.loadAnimation(Simplelogin.this, R.anim.shake);
                    // Only exactly 12 characters go on. Eight or ten typed digits give 11 or 13
                    // and land in the Invalid Phone branch.
                    if (accountPhone.length() == 12) {
                        if (COUNTRY_CODE == null) {
                            numberPicker.requestFocus();
                            numberPicker.startAnimation(animation);
                        } else if (accountPhone == null) {
                            phone.requestFocus();
                            phone.startAnimation(animation);
                        } else if (accountPassword.isEmpty()) {
                            password.requestFocus();
                            password.startAnimation(animation);
                            resultMessage.setText("ALL FIELDS REQUIRED!");
                            resultMessage.setTextColor(Color.RED);
                        } else if (accountPhone != null && accountPassword != null) {

                            phone.setHintTextColor(getResources().getColor(R.color.colorFullGreen));
                            // The progress bars and the disabled, relabelled button stay until
                            // processLogin's response or error handler restores them.
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar1.setVisibility(View.VISIBLE);
                            resultMessage.setText("Verifying Please wait...");
                            resultMessage.setTextColor(Color.WHITE);
                            // The location argument is sent empty on this path. The no-connection
                            // dialog's retry sends a single space instead.
                            processLogin(accountPhone, accountPassword, "", TOKEN);
                            // Disabling after queueing still blocks a second tap, because Volley
                            // delivers the result in a later main-thread callback.
                            loginButtton.setEnabled(false);
                            loginButtton.setBackgroundResource(R.drawable.button_disable);
                            loginButtton.setText("Please wait...");
                            loginButtton.setTextColor(getResources().getColor(R.color.colorFullOrange));

                        } else {
                            resultMessage.setText("ALL FIELDS REQUIRED!");
                            resultMessage.setTextColor(Color.RED);
                        }
                    } else {
                        // The counter text is replaced with a warning and the phone field is
                        // shaken and focused. No request is made.
                        totalPhone.setText("Invalid Phone");
                        phone.startAnimation(animation);
                        phone.requestFocus();
                        totalPhone.setTextColor(Color.RED);
                    }

                }
            }
        });

        //Phone Text Listener
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Assumes a three-digit country code: remain = 12 - (typed + 3). Nine typed digits
                // give 0, and ten give -1. The label keeps /12 as the total.
                int remain = 12 - (s.length() + 3);
                totalPhone.setText("Left " + remain + "/12");
                // At zero remaining, the counter turns red, the phone text turns green and the
                // icon shows a tick.
                if (remain == 0) {
                    totalPhone.setTextColor(Color.RED);
                    phone.setTextColor(Color.GREEN);
                    accountPhoneIcon.setImageResource(R.mipmap.ok_done);

                } else {
                    totalPhone.setTextColor(getResources().getColor(R.color.colorFullOrange));
                }
                // At exactly nine digits, the phone text is then set to orange, overriding the
                // green set above in the same call. The picker is tinted orange as well.
                if (s.length() == 9) {
                    phone.setTextColor(getResources().getColor(R.color.colorFullOrange));
                    setNumberPickerTextColor(numberPicker, getResources().getColor(R.color.colorFullOrange));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the live character count of the password under the field.
                int typedLength = s.length();
                totalPassword.setText("Length " + typedLength);

                // The size checks run in rising order, so the last match wins. Twenty characters
                // give 12, and 31 give 8. Lengths 13 to 15 match none, so the previous size stays.
                if (s.length() > 15)
                {
                    password.setTextSize(15);
                }
                if (s.length() > 18)
                {
                    password.setTextSize(12);
                }
                if (s.length() > 25)
                {
                    password.setTextSize(10);
                }
                if (s.length() > 30)
                {
                    password.setTextSize(8);
                }
                if ( s.length() < 13){
                    password.setTextSize(20);
                }

                // Only the valid case touches the icon. It swaps in the tick, tinted green through
                // a multiply colour filter.
                if(isValid(password.getText().toString())){

                    accountPasswordIcon.setColorFilter(ContextCompat.getColor(context, R.color.mygreen), PorterDuff.Mode.MULTIPLY);
                    accountPasswordIcon.setImageResource(R.mipmap.ok_done);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears both input fields, then queues a POST to FIRST_LOGIN_URL carrying the phone,
     * password, location, token and a fixed type of login. Callers pass the already prefixed
     * phone, and resends rely on the account fields rather than the cleared form.
     */
    public void processLogin(final String phoneValue, final String passwordValue, final String location, final String token) {
        phone.setText("");
        password.setText("");
        StringRequest string_request = new StringRequest(Request.Method.POST, velrivexStrings.FIRST_LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Bad credentials come back as this exact plain string, and any other body
                        // is parsed as JSON. The error is shown only when the three-second timer
                        // finishes; its ticks do nothing.
                        if (response.equals("login_failed_sorry_login")) {
                            new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    progressBar.setVisibility(View.GONE);
                                    progressBar1.setVisibility(View.GONE);
                                    //reset error message for message error
                                    resultMessage.setText("Wrong Details Login Error!");
                                    // Opaque red in ARGB, the same colour as Color.RED.
                                    resultMessage.setTextColor(0xFFFF0000);

                                    loginButtton.setEnabled(true);
                                    loginButtton.setBackgroundResource(R.color.colorFullOrange);
                                    loginButtton.setText("Login");
                                    loginButtton.setTextColor(getResources().getColor(R.color.PrimaryWhite));
                                }
                            }.start();

                        } else {
                            try {
                                jsonObject = new JSONObject(response);
                                // Expects a report array. A missing key or field throws
                                // JSONException, which is caught below.
                                jsonArray = jsonObject.getJSONArray("report");
                                //extract json items
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    accountUserName = object.getString("name");
                                    accountCountry = object.getString("country");
                                    acountEmail = object.getString("email");
                                    accountRegion = object.getString("region");
                                    accountPhone = object.getString("phone");
                                    accountPassword = object.getString("password");
                                    accountBalance = object.getString("balance");
                                    accountPasswordType = object.getString("type");
                                    accountAmmountPerday = Integer.parseInt(object.getString("amount_perday"));
                                    accountAmountInvested = Integer.parseInt(object.getString("amount"));
                                }

                                //save to prefferences(1) Simple Login
                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                editor1.putString("phone", accountPhone);
                                editor1.putString("password", accountPassword);
                                editor1.putString("name", accountUserName);
                                editor1.putString("balance", accountBalance);
                                editor1.putString("country", accountCountry);
                                editor1.putString("email", acountEmail);
                                editor1.putString("region", accountRegion);
                                editor1.putString("type", "not-default");
                                editor1.putString("sregion", accountRegion);
                                editor1.apply();
                                editor1.commit();
                                //SAVING BUDGET INFORMATION INTO SHARED PREFFERENCES!! (2)
                                SharedPreferences sharedPreferences1 =getSharedPreferences("BUDGETING", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences1.edit();
                                //SETTING INTEGRER VALUES TO THE BUDGETING APP
                                editor.putInt("amountPerday",accountAmmountPerday);
                                editor.putInt("amountInvested",accountAmountInvested);
                                editor.apply();
                                editor.commit();

                                //(SAVE THE PASSWORD LENGTH)
                                SharedPreferences both2 = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                                SharedPreferences.Editor passwordLength = both2.edit();
                                // Only the length of the password as sent is kept here, in the
                                // same LOGIN_PREFFERENCE file as above.
                                passwordLength.putInt("password_size",passwordValue.length());
                                passwordLength.apply();
                                // Success also waits three seconds before the UI is restored and
                                // the next screen opens.
                                new CountDownTimer(3000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        progressBar.setVisibility(View.GONE);
                                        progressBar1.setVisibility(View.GONE);
                                        loginButtton.setEnabled(true);

                                        //Getting Timestamp
                                        Date d = new Date();
                                        // The quoted EAT is literal text in the pattern, so it
                                        // appears in every stamp whatever the device time zone is.
                                        // The hour itself comes from the default zone.
                                        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EAT' yyyy");
                                        String cd = sdf.format(d);
                                        // Each success adds a log entry through DBLogs and a
                                        // welcome entry through DBManager, both stamped with cd.
                                        new DBLogs(context).insertLogs("ACCOUNT ACCESS", "You successfully logged into your account", cd);
                                        new DBManager(context).insert("WELCOME TO VELRIVEX", getResources().getString(R.string.introduction_information), cd);
                                        loginButtton.setEnabled(true);
                                        loginButtton.setBackgroundResource(R.color.colorFullOrange);
                                        loginButtton.setText("Login");
                                        loginButtton.setTextColor(getResources().getColor(R.color.PrimaryWhite));

                                        // Putting null through SharedPreferences.Editor acts like
                                        // remove, clearing passwordlogin in LOGIN_SECURITY. The
                                        // Login screen is then started, and this activity is not
                                        // finished.
                                        SharedPreferences.Editor editor = getSharedPreferences(velrivexStrings.LOGIN_SECURITY, Context.MODE_PRIVATE).edit();
                                        editor.putString("passwordlogin", null);
                                        editor.apply();
                                        editor.commit();

                                        //intent  to the login page
                                        startActivity(new Intent(Simplelogin.this, Login.class));
                                    }
                                }.start();
                            } catch (Exception e) {
                                // Any exception while parsing or saving ends here, including a bad
                                // amount number. It restores the button at once, without the
                                // three-second delay.
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                progressBar1.setVisibility(View.GONE);
                                resultMessage.setText("Login failed, please try again");
                                resultMessage.setTextColor(0xFFFF0000);
                                loginButtton.setEnabled(true);
                                loginButtton.setBackgroundResource(R.color.colorFullOrange);
                                loginButtton.setText("Login");
                                loginButtton.setTextColor(getResources().getColor(R.color.PrimaryWhite));
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // While COUNT_TRY is below 5, each error increments it and calls processLogin
                // again with the stored phone and password. A first attempt plus five resends
                // gives at most six requests before the dialog appears.
                if (COUNT_TRY < 5) {
                    COUNT_TRY++;
                    Toast.makeText(Simplelogin.this, "Low network detected, Retrying", Toast.LENGTH_LONG).show();
                    processLogin(accountPhone, accountPassword, "", TOKEN);
                    loginButtton.setEnabled(false);
                } else {
                    Toast.makeText(Simplelogin.this, error.toString(), Toast.LENGTH_LONG).show();
                    // After the allowance is used up, the raw Volley error is toasted and the
                    // retry dialog is offered.
                    noConnection();
                    loginButtton.setEnabled(true);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body. The values are the arguments
                // captured when this processLogin call was made.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("phone", phoneValue);
                parameters.put("password", passwordValue);
                parameters.put("location", location);
                parameters.put("token", token);
                parameters.put("type", "login");
                return parameters;
            }
        };
        //request timeout, no automatic retries by volley
        int socketTimeout = 20000;// 20 seconds
        // A 20000 ms timeout with zero retries, so Volley itself never resends and every failure
        // reaches onErrorResponse, where the manual count takes over. The backoff multiplier has
        // no effect without retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        string_request.setRetryPolicy(policy);

        // Volley delivers both listeners on the main thread, which their direct view updates
        // depend on.
        MySingleton.getInstance(mContext).addToRequestQueue(string_request);
    }

    //Alert no_Connection
    public void noConnection() {

        //Alert building Section!!!
        final android.app.AlertDialog.Builder builder;
        // Uses the platform AlertDialog here, unlike the support dialogs elsewhere in this class.
        // The title is coloured red by a span over "WARNING!".
        builder = new android.app.AlertDialog.Builder(this);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder("WARNING!");
        ssbuilder.setSpan(fgcspan, 0, "WARNING!".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssbuilder);
        builder.setMessage("Internet connection problems please check  the following first \n 1. Data connection \n 2. Internet connection. \n 3. Any other configuration related to internet. ");
        // Retry shows the bars and resends with location " ". It does not disable the button or
        // reset COUNT_TRY, so a further error goes straight back to this dialog.
        builder.setPositiveButton("Retry", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.VISIBLE);
                processLogin(accountPhone, accountPassword, " ", TOKEN);
            }
        });
        // Ok only hides the bars, because the error handler has already re-enabled the login
        // button.
        builder.setNegativeButton("Ok", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                progressBar.setVisibility(View.GONE);
                progressBar1.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline. A connected network without internet
        // reachability still returns true.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Checks length only. "abcdef" gives true and "abcde" gives false. Callers pass
     * getText().toString(), which is never null.
     */
    public static boolean isValid(String password) {
        boolean state = false;
        // A password is valid when it is longer than 5 characters
        if (password.length() > 5) {
            state = true;
        }
        return state;
    }

    public void exitMe(){
        // setCancelable(false) means neither the back key nor an outside tap can dismiss the
        // dialog; only Yes or No can.
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("ⓘ Exit ! " + getString(R.string.app_name));
        build.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to exit? </p>"
                + "<h3 style='text-align:center;'>Click Yes to Exit !</h4>")).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Yes moves the task back and kills the process, the same exit used by up
                        // navigation.
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = build.create();
        alert.show();
    }

    //CODE FOR nUMBER picker
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // Finds the picker's inner EditText, then reaches the private mSelectorWheelPaint field by
        // reflection so the unselected wheel values change colour too. It returns true after the
        // first EditText child is updated, or false if there is none or every reflective access
        // throws.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    // Lifts the private access check so the Paint can be read from the picker.
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Forces a redraw so the new Paint colour shows without waiting for a scroll.
                    numberPicker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    Log.i("setNuerTextColor", e.toString());
                } catch (IllegalAccessException e) {
                    Log.i("iii", e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i("iiii", e.toString());
                }
            }
        }
        return false;
    }


}
