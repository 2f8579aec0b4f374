/*
 * Collects a phone number, country, region, email and two answers, checks them in a fixed order,
 * and posts them with a stored token to a verification URL through Volley. A plain-text reply
 * reports a failure. A JSON reply carries a report array whose account fields are saved to login
 * and budgeting preferences. About three seconds later the chosen location is saved, log and
 * welcome rows are written to local databases, and Login opens. Country and region pickers are
 * full-screen dialogs built from hard-coded lists; inner BaseAdapter rows write the pick back into
 * fields the verify handler reads. Lifecycle callbacks leave for a login screen when saved
 * preferences show an account, and failed requests are resent automatically up to five times
 * before a dialog offers manual retries.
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
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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
import velrivex.landiis.co.tz.mobileselleractivities.Mobilelogin;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Form state is kept in fields rather than locals because click listeners, Volley callbacks,
 * countdown timers and adapter rows all read or write it after onCreate has returned.
 */
public class Register extends AppCompatActivity {

    //form objects
    private TextView CountrySpinner,selectedRegion,termsConditionLink,registerLink,selectedCountryCode,teachMeTextLink,pleaseRegitser;

    private EditText email,fistQuestion,secondQuestion,phone;
    private ImageView countryIcon,regionIcon,emailIcon,firstIcon,secondIcon,phoneIcon;
    private  TextView moveLogin,rechooseAgain,resultMessage,PRIO_PHONE,total;
    private NestedScrollView nestedScrollView;
    /**
     * Counts failed Volley attempts for automatic resending. Only the error listener in
     * processLogin increments it, and automatic resending stops once it reaches 5.
     */
    int  COUNT_TRY=0;
    private CheckBox accepTermsCheckBox;
    private Button verificationButton;
    private ProgressBar progressBar,progressBar1;
    private LinearLayout numberLienar;
    /**
     * Holds the full number sent to the server: COUNTRY_CODE followed by the typed digits, built
     * on each verify tap. It is kept in a field because processLogin clears the input box, and
     * resends still need the number.
     */
    private String phoneNumber;
    /**
     * mContext and context both refer to this activity. mContext is handed to MySingleton for the
     * request queue, and context is handed to the database helpers in the success timer.
     */
    private Context mContext = this;
    private String PHONE = "";
    private String NAME = "";
    private String BALANCE="";
    private String PASSWORD="";
    private String STATUS="";
    /**
     * Dial code placed before the typed digits. It starts as 255, so a number can pass the length
     * check before any country is picked. The country row click handler replaces it with the
     * picked country's code.
     */
    private String COUNTRY_CODE ="255";
    /**
     * Read in onCreate from the tokenPref preferences (empty string when absent) and posted with
     * every verification request.
     */
    private String TOKEN;
    private String TYPEPASSWORD;
    /**
     * alertDialogLoading holds the clear-choice dialog from requestchoose. alertBuil holds
     * whichever country or region picker was created last, and the picker rows dismiss their
     * dialog through this reference.
     */
    public AlertDialog alertDialogLoading,alertBuil;
    /**
     * SELECTED_COUNTRY stays null until a country row is clicked. While it is null, the region
     * picker shows a toast instead of opening and the verify handler stops at the country field.
     */
    private String SELECTED_COUNTRY=null;public LinearLayout countryLinear,regionLinear,emailLinear,firstQuestionLienar,secondQuestionLinear;
    public RelativeLayout chooseCountry,chooseRegion;
    /**
     * Null until a region row is clicked; only the region adapter's click handler assigns it.
     */
    private String SELECTED_REGION;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    public Context context = this;
    /**
     * Filled from amount_perday and amount in the server reply and saved as ints under BUDGETING.
     * They go through Integer.parseInt, so a non-numeric value sends the reply to the catch block.
     */
    public int INVESTED_AMOUNT=0,AMOUNT_PERDAY=0;
    /**
     * Both lists are created anew each time their picker dialog opens.
     */
    public List<Countries> countriesList;
    public List<Regions> regionsList;
    private String firstAnswer,secondAnswer;

    public AppBarLayout.Behavior behavior;
    public CoordinatorLayout.LayoutParams params;NestedScrollView scroll_View;



    /**
     * The toolbar's up arrow does not navigate back. It moves the task behind others and ends the
     * whole process, the same steps as confirming in exitMe but without asking first.
     */
    @Override
    public boolean onSupportNavigateUp() {
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        return true;
    }private String EMAIL;

    @Override
    protected void onStart() {
        super.onStart();
        // Once login preferences hold both phone and name, this screen is skipped in favour of
        // Login. processLogin writes those keys and opens Login without finishing this activity,
        // so checking here and again in onResume catches a return to this screen after a
        // successful verification.
        SharedPreferences sharedPreferences = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,MODE_PRIVATE);
        String phone = sharedPreferences.getString("phone",null);
        String name = sharedPreferences.getString("name",null);
        if(phone!= null && name!= null){
            //if true then move to login activity

            startActivity(new Intent(Register.this, Login.class));
            // finish() removes this screen, so pressing back from Login does not return to
            // registration.
            finish();

        }
    }

    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,MODE_PRIVATE);
        String phone = sharedPreferences.getString("phone",null);
        String name = sharedPreferences.getString("name",null);
        if(phone!= null && name!= null){
            //if true then move to login activity

            startActivity(new Intent(Register.this, Login.class));
            finish();

        }
    }

    //requesting to quiet the app
    @Override
    public void onBackPressed() {
        // Back does not close the activity directly; it opens the exit confirmation built in
        // exitMe.
        exitMe();
    }

    protected void onCreate(Bundle savedInstaneState) {
        super.onCreate(savedInstaneState);
        //move to login activity is the user has logged in
        SharedPreferences sharedPreferences = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,MODE_PRIVATE);
        // These checks differ from onStart's. Phone plus name leads to Simplelogin and closes this
        // screen. Otherwise a stored username opens Mobilelogin while this screen stays
        // underneath.
        String savedPhone = sharedPreferences.getString("phone",null);
        String savedName = sharedPreferences.getString("name",null);
        String mobLoginUsername = sharedPreferences.getString("username",null);

        if(savedPhone!= null && savedName!= null){
           //if true then move to login activity
            startActivity(new Intent(Register.this, Simplelogin.class));
            // finish() only marks the activity to close. The rest of onCreate still runs, so the
            // layout and all listeners below are set up either way.
            finish();
        }else {
            if(mobLoginUsername!= null){

                startActivity(new Intent(Register.this, Mobilelogin.class));

            }
        }

        setContentView(R.layout.activity_register);

        Bungee.fade(Register.this);



        //getting the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //getting the support action bar
        setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
//getting the info from share preference

        SharedPreferences sharedPreferencenotLogin = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,MODE_PRIVATE);
        // These four login values are read before the views are bound. When all four are present,
        // Login is opened further down, after the title listener and token read.
        String notLogPhone = sharedPreferencenotLogin.getString("phone",null);
        String notLognAME = sharedPreferencenotLogin.getString("name",null);
        String notLognBalance = sharedPreferencenotLogin.getString("balance",null);
        String notLognPassword = sharedPreferencenotLogin.getString("password",null);


        countryIcon=(ImageView) findViewById(R.id.countryFlag);
        regionIcon=(ImageView) findViewById(R.id.regionFlag);
        emailIcon=(ImageView) findViewById(R.id.emailFlag);
        firstIcon=(ImageView) findViewById(R.id.firstFlag);
        secondIcon=(ImageView) findViewById(R.id.secondFlag);

        moveLogin = (TextView)findViewById(R.id.account);


        rechooseAgain = findViewById(R.id.chooseagain);

        // Opens the clear-choice dialog built in requestchoose.
        rechooseAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                requestchoose();

            }
        });

        // Opens Simplelogin without finishing this screen, so back returns here.
        moveLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Register.this, Simplelogin.class));

            }
        });



        // Below API 23, the security provider is updated through Google Play services before any
        // request leaves this screen. A TLSv1.2 context is then initialised with default key
        // managers, trust managers and random source (the null arguments). Each failure is only
        // logged, and the rest of setup continues.
        if (Build.VERSION.SDK_INT<23) {
            try {
                ProviderInstaller.installIfNeeded(getApplicationContext());
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLSv1.2");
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

        // INIT COLLAPSING
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // The scroll range is taken on the first callback, after the bar has been laid out. The
        // title appears only when the bar is fully collapsed: with a range of 300, an offset of
        // -300 sums to 0. Any other offset blanks the title, and isShow makes that happen only
        // once per collapse rather than on every scroll step.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean  isShow = true;
            int scrollRrange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int vertivalOffset) {
                if(scrollRrange == -1)
                {
                    scrollRrange = appBarLayout.getTotalScrollRange();
                }
                if(scrollRrange + vertivalOffset == 0)
                {
                    collapsingToolbarLayout.setTitle("Welcome, Customer registration");

                    isShow = true;
                }
                else if (isShow)
                {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow=false;
                }
            }
        });

        // Defaults to an empty string when no token has been stored, and that empty value is then
        // posted as is.
        TOKEN = getApplicationContext().getSharedPreferences("tokenPref",MODE_PRIVATE).getString("token","");

        //if the user already logged in we will start the login activity
        if(notLogPhone!= null && notLognAME!= null && notLognBalance!= null && notLognPassword!= null){
           //if true then move to login activity
            startActivity(new Intent(Register.this, Login.class));
        }
        nestedScrollView = (NestedScrollView)findViewById(R.id.nestedScrollView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        progressBar1 = (ProgressBar)  findViewById(R.id.progressBar1);
        numberLienar = (LinearLayout) findViewById(R.id.linearBg);
        verificationButton = (Button)findViewById(R.id.verifyButton);
        total = (TextView) findViewById(R.id.totalInput);
        phone = (EditText) findViewById(R.id.phoneInput);

        PRIO_PHONE =(TextView) findViewById(R.id.tanzania);
        resultMessage = (TextView)findViewById(R.id.hintInformation);
        CountrySpinner = (TextView)findViewById(R.id.country);
        selectedRegion = (TextView)findViewById(R.id.region);

        termsConditionLink = (TextView) findViewById(R.id.readTerms);
        registerLink = (TextView) findViewById(R.id.loginPlease);
        accepTermsCheckBox = (CheckBox) findViewById(R.id.termsAccept);

        // PRIO_PHONE and selectedCountryCode are bound to the same view, the dial-code label; only
        // PRIO_PHONE is changed in this class.
        selectedCountryCode = (TextView)findViewById(R.id.tanzania);

        chooseCountry = (RelativeLayout)findViewById(R.id.chooseCountry);
        chooseRegion = (RelativeLayout)findViewById(R.id.chooseRegion);


        phoneIcon = (ImageView)findViewById(R.id.phoneicon);

        countryLinear = (LinearLayout) findViewById(R.id.linearBgCountry);
        regionLinear = (LinearLayout) findViewById(R.id.linearBgRegion);
        emailLinear = (LinearLayout) findViewById(R.id.linearBgEmail);
        firstQuestionLienar = (LinearLayout) findViewById(R.id.linearBgFirst);
        secondQuestionLinear = (LinearLayout) findViewById(R.id.linearBgSecond);





        email = (EditText) findViewById(R.id.emailInput);
        fistQuestion = (EditText) findViewById(R.id.inputFirst);
        secondQuestion = (EditText) findViewById(R.id.inputSecond);


        //reading more for beginners
        teachMeTextLink = (TextView) findViewById(R.id.teachMe);


        // Only the INFO! title is coloured green, by spanning its whole length. Yes dismisses the
        // dialog and opens How; No only dismisses it.
        teachMeTextLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GREEN);

                // Initialize a new spannable string builder instance
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder("INFO!");
                ssBuilder.setSpan(
                        foregroundColorSpan, // Span to add
                        0, // Start of the span (inclusive)
                        "INFO!".length(),// End of the span (exclusive)
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE // Span flags
                );
                builder.setTitle(ssBuilder);

                builder.setMessage("Dear customer you are about to learn how to use our services, Are you real sure that you do not know anything and you real want to learn or get more information??.");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Register.this, How.class));
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog levelUpAlert = builder.create();
                levelUpAlert.show();
            }
        });



        //terms and condition activity
        termsConditionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same dialog pattern as the learn link, but Yes opens Condition.
                AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GREEN);

                // Initialize a new spannable string builder instance
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder("INFO!");
                ssBuilder.setSpan(
                        foregroundColorSpan, // Span to add
                        0, // Start of the span (inclusive)
                        "INFO!".length(),// End of the span (exclusive)
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE // Span flags
                );
                builder.setTitle(ssBuilder);

                builder.setMessage("Dear customer you are about to read the terms and condition of using the services, Are you sure that you want real to read?.");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Register.this, Condition.class));
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog levelUpAlert = builder.create();
                levelUpAlert.show();
            }
        });

        // The welcome text also serves as the status line; the verify handler and the server
        // callbacks overwrite it later with progress and error messages.
        resultMessage.setText(R.string.welcome);
        resultMessage.setTextSize(20);


        //when the button for verifying a number clicked
        verificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //checking the length of the phone number
                phoneNumber = COUNTRY_CODE+phone.getText().toString();
                // Email and answers are trimmed and copied into fields so that noConnection's
                // Retry can resend them later. The phone digits are not trimmed before the length
                // check.
                EMAIL = email.getText().toString().trim();
                firstAnswer = fistQuestion.getText().toString().trim();
                secondAnswer = secondQuestion.getText().toString().trim();


                // Checks run in a fixed order and stop at the first problem: network, total number
                // length, country, region, email, first answer, second answer, then the terms box.
                // Only the failing field is shaken and given the wrong-input background; the
                // others keep whatever background they already had.
                if (isNetworkAvailable()) {
                    Animation shake = AnimationUtils.loadAnimation(Register.this, R.anim.shake);




                    // The prefix and digits together must be exactly 12 characters: 255 plus
                    // 712345678 gives 12 and passes. The test counts characters only, so with the
                    // one-digit code 1 the box must hold 11 characters to pass.
                    if ( phoneNumber.length() == 12 )
                    {
                        if (SELECTED_COUNTRY==null){

                            countryLinear.setBackgroundResource(R.drawable.bg_input_wrong);
                            countryLinear.requestFocus();
                            countryLinear.startAnimation(shake);
                            // smoothScrollTo gets the field's own horizontal scroll and a y of 0,
                            // so each of these branches scrolls the form back to its top rather
                            // than to the field.
                            nestedScrollView.smoothScrollTo(countryLinear.getScrollX(), 0);

                        }else {
                            //region
                            if (SELECTED_REGION==null){

                                nestedScrollView.smoothScrollTo(regionLinear.getScrollX(),0);

                                regionLinear.setBackgroundResource(R.drawable.bg_input_wrong);
                                regionLinear.requestFocus();
                                regionLinear.startAnimation(shake);

                            }else {


                                //email
                                if (EMAIL.isEmpty()){

                                    // Reached only for an empty email. isEmailValid drives just
                                    // the email icon and is not part of this gate.
                                    nestedScrollView.smoothScrollTo(emailLinear.getScrollX(),0);

                                    emailLinear.setBackgroundResource(R.drawable.bg_input_wrong);
                                    emailLinear.requestFocus();
                                    emailLinear.startAnimation(shake);

                                }else {

                                    //first
                                    if (firstAnswer.isEmpty()){
                                        nestedScrollView.smoothScrollTo(firstQuestionLienar.getScrollX(),0);

                                        firstQuestionLienar.setBackgroundResource(R.drawable.bg_input_wrong);
                                        firstQuestionLienar.requestFocus();
                                        firstQuestionLienar.startAnimation(shake);

                                    }else {
                                        //second
                                        if (secondAnswer.isEmpty()){
                                            nestedScrollView.smoothScrollTo(secondQuestionLinear.getScrollX(),0);

                                            secondQuestionLinear.setBackgroundResource(R.drawable.bg_input_wrong);
                                            secondQuestionLinear.requestFocus();
                                            secondQuestionLinear.startAnimation(shake);

                                        }else {

                                            if (SELECTED_COUNTRY!=null && SELECTED_REGION!=null  && EMAIL!=null ){


                                                // Nothing is sent until the terms box is ticked. The
                                                // button is disabled in the same click, right after
                                                // the request is queued, so a second tap cannot
                                                // queue another request; the server callbacks
                                                // re-enable it.
                                                if (accepTermsCheckBox.isChecked()) {

                                                    nestedScrollView.smoothScrollTo(resultMessage.getScrollX(), 0);
                                                    phone.setHintTextColor(getResources().getColor(R.color.colorAccent));
                                                    PRIO_PHONE.setTextColor(getResources().getColor(R.color.colorAccent));
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    progressBar1.setVisibility(View.VISIBLE);
                                                    resultMessage.setText("Verifying Please wait...");
                                                    resultMessage.setTextColor(Color.WHITE);
                                                    // processLogin first clears the phone box, which
                                                    // fires the phone watcher and resets its counter to
                                                    // Left 9/12. phoneNumber already holds the full
                                                    // number at this point.
                                                    processLogin(phoneNumber, TOKEN,  SELECTED_COUNTRY,SELECTED_REGION,EMAIL,firstAnswer,secondAnswer);
                                                    verificationButton.setEnabled(false);
                                                    verificationButton.setText("Verifying please wait..");
                                                    verificationButton.setTextColor(getResources().getColor(R.color.colorFullOrange));
                                                    verificationButton.setBackgroundResource(R.drawable.button_disable);


                                                } else {
                                                    // The checkbox label is replaced by the warning text
                                                    // in red, and the box is shaken to draw attention to
                                                    // it.
                                                    nestedScrollView.smoothScrollTo(accepTermsCheckBox.getScrollX(), 0);
                                                    accepTermsCheckBox.requestFocus();
                                                    accepTermsCheckBox.setText("You must accept");
                                                    accepTermsCheckBox.setTextColor(Color.RED);
                                                    accepTermsCheckBox.requestFocus();
                                                    accepTermsCheckBox.requestLayout();
                                                    accepTermsCheckBox.startAnimation(shake);


                                                }

                                            }else{

                                                nestedScrollView.smoothScrollTo(resultMessage.getScrollX(),0);

                                                resultMessage.setText("ALL FIELDS REQUIRED!");
                                                resultMessage.setTextColor(Color.RED);
                                            }

                                        }

                                    }

                                }


                            }
                        }



                    }else{

                        // Wrong length: the counter label shows the error instead of the digits
                        // left. The next edit in the phone box makes the watcher overwrite it
                        // again.
                        total.setText("Invalid Phone");
                        numberLienar.startAnimation(shake);
                        numberLienar.requestFocus();
                        total.setTextColor(Color.RED);
                    }




                }else {

                    // The status line is reused for the no-network message, and the form is
                    // scrolled back to its top.
                    nestedScrollView.smoothScrollTo(resultMessage.getScrollX(),0);

                    resultMessage.setText("NO INTERNET ACCESS");
                    resultMessage.setTextColor(Color.RED);
                }






            }
        });

        // Opens the country picker. Picking a row sets both the country name and the dial code
        // used by the next verify tap.
        chooseCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCOuntry();
            }
        });


        chooseRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen country, a toast asks for one and no picker opens.
                if (SELECTED_COUNTRY==null){
                    Toast.makeText(Register.this,"Choose country first",Toast.LENGTH_LONG).show();
                }else {

                    if (SELECTED_COUNTRY!="Tanzania"){
                        selectedRegion.setText("Not supported");
                        selectedRegion.setTextColor(Color.DKGRAY);
                    }else {
                        loadRegions();
                    }

                }

            }
        });



        //showing how many digits of the phone number are left
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
           }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Digits left assumes a three-character prefix whatever code is chosen. With 9
                // digits typed, 12 - (9 + 3) = 0, and the counter turns red with the ok icon. With
                // 10 digits it shows Left -1/12 in blue.
                int length = 12;
                int left = length - (s.length()+3);



                total.setText("Left "+left+"/12");
                if (left==0){

                    total.setTextColor(Color.RED);
                    // The phone icon is only ever set to ok here; no code in this class sets it
                    // back.
                    phoneIcon.setImageResource(R.mipmap.ok_done);
                }else {

                    total.setTextColor(Color.BLUE);

                }




                if (s.length()==9){

                    phone.setTextColor(Color.DKGRAY);
                    PRIO_PHONE.setTextColor(Color.DKGRAY);


                }else {

                    phone.setTextColor(Color.DKGRAY);
                    PRIO_PHONE.setTextColor(Color.DKGRAY);
                }

            }



            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The email icon switches to ok as soon as the trimmed text matches isEmailValid.
                // No code in this class switches it back if the address stops matching.
                if (isEmailValid(email.getText().toString().trim())){
                    emailIcon.setImageResource(R.mipmap.ok_done);
                }




            }



            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fistQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // More than two non-blank characters, for example abc, mark the first answer as
                // filled. The verify handler itself only requires the answer to be non-empty.
                if (fistQuestion.getText().toString().trim().length()>2){
                    firstIcon.setImageResource(R.mipmap.ok_done);
                }




            }



            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        secondQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Same rule as the first answer: three or more non-blank characters show the ok
                // icon.
                if (secondQuestion.getText().toString().trim().length()>2){
                    secondIcon.setImageResource(R.mipmap.ok_done);
                }




            }



            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    //function that is doing the login ob the users
    public void processLogin(final String receivePhoneNumber, final String tokendata, final String country,final String region, final String email ,final String FirstAnswer,final String SecondAnswer){
        //we have to reset the phone number text
        phone.setText("");
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                velrivexStrings.FIRST_LOGIN_URL,
                new Response.Listener<String>() {


                    // The server replies with plain text for two failures and with JSON otherwise.
                    // Each branch waits 3 seconds on a CountDownTimer before changing the screen,
                    // so the progress bars stay up at least that long after the reply arrives.
                    @Override
                    public void onResponse(String response) {

                        // The email did not match. After the delay, the bars are hidden, the
                        // message turns red, and the button is re-enabled with its normal
                        // background.
                        if (response.equals("login_failed_sorry_email_wrong")){


                            CountDownTimer count = new CountDownTimer(3000, 1000) {

                                public void onTick(long millisUntilFinished) {}

                                public void onFinish() {
                                    progressBar.setVisibility(View.GONE);
                                    progressBar1.setVisibility(View.GONE);
                                    resultMessage.setText("Invalid Email!");
                                    resultMessage.setTextColor(Color.RED);
                                    verificationButton.setEnabled(true);
                                    verificationButton.setBackgroundResource(R.drawable.button);

                                }
                            };

                            count.start();


                        }else if (response.equals("login_faild_sorry")){


                            // The reply must equal this literal exactly, spelling included; it is
                            // shown as no account being associated with the number.
                            CountDownTimer count = new CountDownTimer(3000, 1000) {

                                public void onTick(long millisUntilFinished) {}

                                public void onFinish() {
                                    progressBar.setVisibility(View.GONE);
                                    progressBar1.setVisibility(View.GONE);
                                    resultMessage.setText("No Account associated!");
                                    resultMessage.setTextColor(Color.RED);
                                    verificationButton.setEnabled(true);
                                    verificationButton.setBackgroundResource(R.drawable.button);

                                }
                            };

                            count.start();


                        }else {
                            try {
                                // Any other reply is parsed as JSON with a report array. A reply
                                // that is not JSON, or has no report key, throws and lands in the
                                // catch block below.
                                jsonObject = new JSONObject(response);
                                jsonArray  = jsonObject.getJSONArray("report");

                                //reading the account details
                                for (int n=0;n<jsonArray.length();n++){
                                    // Each element overwrites the same fields, so with several
                                    // elements the last one wins. With an empty array the fields
                                    // keep earlier values: empty strings, 0, and a null
                                    // TYPEPASSWORD on first use. Those values are still saved
                                    // below.
                                    JSONObject object = jsonArray.getJSONObject(n);
                                    STATUS=object.getString("status");
                                    NAME=object.getString("name");
                                    PHONE=object.getString("phone");
                                    PASSWORD=object.getString("password");
                                    BALANCE=object.getString("balance");
                                    TYPEPASSWORD=object.getString("type");


                                    // Integer.parseInt accepts whole numbers only: 1500 gives
                                    // 1500, but 1500.00 throws NumberFormatException and ends in
                                    // the failure message. Parsing happens before any preference
                                    // is written, so such a reply saves nothing.
                                    AMOUNT_PERDAY=Integer.parseInt(object.getString("amount_perday"));
                                    INVESTED_AMOUNT=Integer.parseInt(object.getString("amount"));

                                }

                                //storing the information into share preference
                                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,MODE_PRIVATE).edit();
                                // Account fields come from the reply, while country, email, region
                                // and answers come from this call's arguments; region is stored
                                // twice, as region and sregion. Writing phone and name is what
                                // makes onStart, onResume and onCreate skip this screen next time.
                                editor.putString("phone",PHONE);
                                editor.putString("password",PASSWORD);
                                editor.putString("name",NAME);
                                editor.putString("balance",BALANCE);
                                editor.putString("country",country);
                                editor.putString("email",email);
                                editor.putString("region",region);
                                editor.putString("type",TYPEPASSWORD);
                                editor.putString("sregion",region);
                                editor.putString("first_ans",FirstAnswer);
                                editor.putString("second_ans",SecondAnswer);


                                //applying the changes
                                editor.apply();
                                // apply() already queues the write; commit() then also writes
                                // synchronously on the main thread.
                                editor.commit();


                              //BUDGETING AMOUNT HERE

                                SharedPreferences.Editor editorBudgeting = getSharedPreferences("BUDGETING",MODE_PRIVATE).edit();
                                // Budget figures go to their own BUDGETING preferences as ints,
                                // separate from the login preferences.
                                editorBudgeting.putInt("amountPerday",AMOUNT_PERDAY);
                                editorBudgeting.putInt("amountInvested",INVESTED_AMOUNT);

                                //applying the changes
                                editorBudgeting.apply();
                                editorBudgeting.commit();






                                    // On success, after 3 seconds, the spinners stop and the
                                    // button is re-enabled. Login is then started without
                                    // finishing this activity, and onStart or onResume redirects
                                    // if the user comes back here.
                                    CountDownTimer count1 = new CountDownTimer(3000, 1000) {

                                        public void onTick(long millisUntilFinished) {}

                                        public void onFinish() {
                                            progressBar.setVisibility(View.GONE);
                                            progressBar1.setVisibility(View.GONE);
                                            verificationButton.setEnabled(true);

                                            //storing the location into share preference
                                            SharedPreferences.Editor editorLocation = getSharedPreferences(velrivexStrings.LOCATION_PREFS,MODE_PRIVATE).edit();
                                            // The location is stored from the fields, not from
                                            // this call's arguments. They differ only if a new
                                            // country or region was picked during the request or
                                            // the 3-second wait.
                                            editorLocation.putString("country",SELECTED_COUNTRY);
                                            editorLocation.putString("region",SELECTED_REGION);

                                            //applying the changes
                                            editorLocation.apply();
                                            editorLocation.commit();

                                            Date currentTime = new Date();

                                            //adding logs to database
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss" +
                                                    " 'EAT' yyyy");
                                            // The pattern prints weekday, month, day, time, the
                                            // text EAT and the year. EAT is quoted, so it is
                                            // literal text, and the time itself is formatted in
                                            // the formatter's default zone.
                                            String format = simpleDateFormat.format(currentTime);
                                            DBLogs mydb = new DBLogs(context);
                                            // Each run of this timer adds one access-log row and
                                            // one welcome row, both stamped with the same
                                            // formatted time.
                                            mydb.insertLogs("ACCOUNT ACCESS","You successfully logged into your account",format);


                                            DBManager dbManager = new DBManager(context);
                                            dbManager.insert("WELCOME TO VELRIVEX", getResources().getString(R.string.introduction_information), format);


                                            startActivity(new Intent(Register.this, Login.class));



                                        }
                                    };

                                    count1.start();





                            } catch (Exception e) {
                                // Catches any exception thrown in the try block, including JSON
                                // errors and number parsing. The screen returns to an editable
                                // state with a generic failure message, and no timer is started.
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                progressBar1.setVisibility(View.GONE);
                                resultMessage.setText("Verification failed, please try again");
                                resultMessage.setTextColor(Color.RED);
                                verificationButton.setEnabled(true);
                                verificationButton.setBackgroundResource(R.drawable.button);
                            }




                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //called when volley fails to reach the server, e.g. with no internet access

                        //toast
                        Toast.makeText(Register.this, error.toString(), Toast.LENGTH_LONG).show();


                        // The first five errors each resend automatically as COUNT_TRY goes from 0
                        // up to 5; from then on every error opens noConnection instead. Only this
                        // listener changes COUNT_TRY, so the count carries over to later taps of
                        // verify.
                        if (COUNT_TRY < 5){
                            COUNT_TRY++;
                            Toast.makeText(Register.this, "Low network detected, Retrying", Toast.LENGTH_LONG).show();
                            // The resend takes phoneNumber, TOKEN, SELECTED_COUNTRY,
                            // SELECTED_REGION and EMAIL from the fields, so picks made since the
                            // tap are what gets sent. The two answers come from this call's
                            // captured parameters.
                            processLogin(phoneNumber,  TOKEN, SELECTED_COUNTRY,SELECTED_REGION,EMAIL,FirstAnswer,SecondAnswer);
                            verificationButton.setEnabled(true);

                        }else {

                            Toast.makeText(Register.this, error.toString(), Toast.LENGTH_LONG).show();

                            noConnection();
                            verificationButton.setEnabled(true);
                        }


                    }
                }
        ){


            // Volley calls this when it builds the request body and sends the seven values
            // form-encoded.
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                //creating a map and posting it to the server
                Map<String,String> param = new HashMap<>();
                param.put("phone", receivePhoneNumber);
                param.put("token",tokendata);
                param.put("country",country);
                param.put("email",email);
                param.put("region",region);
                param.put("first_ans",FirstAnswer);
                param.put("second_ans",SecondAnswer);
                return param;
            }
        };

        // A 20-second timeout with 0 Volley retries means each attempt fails once and all
        // resending goes through the error listener. The backoff multiplier has no effect when
        // there are no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
               0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        //calling a singleton class
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * Uses the framework android.app.AlertDialog, unlike the support-library dialogs elsewhere in
     * this class; its WARNING! title is coloured red with a span.
     */
    public void noConnection(){


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);

        // Initialize a new spannable string builder instance
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("WARNING!");

        ssBuilder.setSpan(
                foregroundColorSpan, // Span to add
                0, // Start of the span (inclusive)
                "WARNING!".length(),// End of the span (exclusive)
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE // Span flags
        );




        builder.setTitle(ssBuilder );
        builder.setMessage("Internet connection problems please check  the following first \n 1. Data connection \n 2. Internet connection. \n 3. Any other configuration related to internet. ");

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                        // Retry shows the spinners and resends with the current field values,
                        // including the firstAnswer and secondAnswer fields. COUNT_TRY is already
                        // 5 here, so another error brings this dialog straight back.
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.VISIBLE);
                        processLogin(phoneNumber,  TOKEN, SELECTED_COUNTRY,SELECTED_REGION,EMAIL,firstAnswer,secondAnswer);


            }
        });



        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                    // Ok only hides the spinners and closes the dialog; the button was already
                    // re-enabled by the error listener.
                    progressBar.setVisibility(View.GONE);
                    progressBar1.setVisibility(View.GONE);

                dialog.dismiss();

            }
        });



        android.app.AlertDialog levelUpAlert = builder.create();


        levelUpAlert.show();






    }

    public boolean isNetworkAvailable() {
        // Reports whether the active network is connected. A connected network can still lack
        // internet access, so this only screens out the no-network case before validation.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }




    //asking the user before moving to the terms and condition page
    public void shiftingPage(){



        // Asks for confirmation and opens Condition on Yes. The No button has no listener and
        // relies on the dialog dismissing itself when a button is pressed.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GREEN);
        // Initialize a new spannable string builder instance
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("Info!!");

        ssBuilder.setSpan(
                foregroundColorSpan, // Span to add
                0, // Start of the span (inclusive)
                "Info!!".length(),// End of the span (exclusive)
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE // Span flags
        );

        //alert asking the user whether to proceed or not
        AlertDialog alertDialog = new AlertDialog.Builder(Register.this)
                .setTitle(ssBuilder)
                .setMessage("Are you sure that you want to move to registration?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Register.this, Condition.class));

                    }
                })
                .setNegativeButton("No", null)
                .create();
        alertDialog.show();



    }

    public void loadRegions(){


        //inflating a view

        View dialogView = getLayoutInflater().inflate(R.layout.region_list,null);

        // Region names are hard-coded, and the picked name is posted and saved as is, so changing
        // a spelling here changes what the server receives.
        regionsList = new ArrayList<>();
        regionsList.clear();


       Regions regionsModalRepono = new Regions("Arusha");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Dodoma");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Dar es salaam");
        regionsList.add(regionsModalRepono);


        regionsModalRepono = new Regions("Mbeya");
        regionsList.add(regionsModalRepono);


        regionsModalRepono = new Regions("Kilimanjaro");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Tanga");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Mwanza");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Morogoro");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Iringa");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Tabora");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Manyara");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Singida");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Simiyu");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Mtwara");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Shinyanga");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Kigoma");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Ruvuma");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Pwani");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Songwe");
        regionsList.add(regionsModalRepono);


        regionsModalRepono = new Regions("Katavi");
        regionsList.add(regionsModalRepono);


        regionsModalRepono = new Regions("Geita");
        regionsList.add(regionsModalRepono);


        regionsModalRepono = new Regions("Lindi");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Kagera");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Mara");
        regionsList.add(regionsModalRepono);




        regionsModalRepono = new Regions("Njombe");
        regionsList.add(regionsModalRepono);




        regionsModalRepono = new Regions("Unguja Kaskazini");
        regionsList.add(regionsModalRepono);


        regionsModalRepono = new Regions("Unguja Kusini");
        regionsList.add(regionsModalRepono);


        regionsModalRepono = new Regions("Pemba Kaskazini");
        regionsList.add(regionsModalRepono);

        regionsModalRepono = new Regions("Pemba Kusini");
        regionsList.add(regionsModalRepono);




        regionsModalRepono = new Regions("Unguja Mjini Magharibi");
        regionsList.add(regionsModalRepono);



        //sorting the list

        Collections.sort(regionsList,new sortRegions());






        // The list was sorted with String.compareTo, which is case-sensitive and goes by character
        // code. So Dar es salaam comes before Dodoma, because a precedes o.
        regionlistAdapter serviceListAdapter = new regionlistAdapter(this,regionsList);
        ListView list = (ListView)dialogView.findViewById(R.id.serviceListView);
        list.setAdapter(serviceListAdapter);


        //setting the dialog view
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(dialogView);


        // alertBuil is replaced here, and the region rows dismiss through this field. Rows can
        // only be clicked after show(), by which time it points at this dialog.
        alertBuil = builder.create();



        //making the dialog fill the screen

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertBuil.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;




        alertBuil.show();
        // Width and height are applied after show(). The copied attributes keep the rest of the
        // window settings, and MATCH_PARENT makes the picker fill the screen.
        alertBuil.getWindow().setAttributes(layoutParams);



    }

    /**
     * Row adapter for the region picker. getItem returns null and getItemId returns 0, so a pick
     * is handled only by each row's own click listener.
     */
    class regionlistAdapter extends BaseAdapter{
        Context context;
        List<Regions> regionList;

        public regionlistAdapter(Context context, List<Regions> regionList) {
            this.context = context;
            this.regionList = regionList;
        }

        @Override
        public int getCount() {
            return regionList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            //inflating the view
            view = getLayoutInflater().inflate(R.layout.regions,null);
            //init the texts
            TextView servicename = view.findViewById(R.id.regionName);
            // R.id.image_icon in the regions layout is used as a TextView showing the name's first
            // letter in upper case; for example, Mbeya shows M. Every name in loadRegions is
            // non-empty, so substring(0, 1) always has a character to take.
            TextView location = view.findViewById(R.id.image_icon);
            LinearLayout OptionHolder = view.findViewById(R.id.linearOptionRegion);
            //getting the region at this position
            final Regions sortedRegions = regionList.get(i);
            servicename.setText(sortedRegions.getRegionName());
            location.setText(sortedRegions.getRegionName().substring(0,1).toUpperCase());



            OptionHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //getting the option selected

                    alertBuil.dismiss();

                    // Stores the picked name in the field read later by the verify handler, the
                    // automatic resends and the success timer.
                    SELECTED_REGION=sortedRegions.getRegionName();
                    regionIcon.setImageResource(R.mipmap.ok_done);
                    selectedRegion.setText(SELECTED_REGION);
                    selectedRegion.setTextColor(Color.DKGRAY);





                }
            });
            return view;
        }
    }
    public void loadCOuntry(){


        //inflating a view

        View dialogView = getLayoutInflater().inflate(R.layout.country_list_layout,null);

        countriesList = new ArrayList<>();
        countriesList.clear();


        // Each entry holds a name, a dial code and a flag drawable. The code string becomes
        // COUNTRY_CODE and goes straight in front of the typed digits, so it must be digits only,
        // without a plus sign.
        Countries countriesRepono = new Countries("Tanzania","255",R.drawable.flag_tz);
        countriesList.add(countriesRepono);

        countriesRepono = new Countries("Kenya","254",R.drawable.flag_ke);
        countriesList.add(countriesRepono);


        countriesRepono = new Countries("Burundi","257",R.drawable.flag_bi);
        countriesList.add(countriesRepono);

        countriesRepono = new Countries("Rwanda","250",R.drawable.flag_rw);
        countriesList.add(countriesRepono);

        countriesRepono = new Countries("Uganda","256",R.drawable.flag_ug);
        countriesList.add(countriesRepono);

        countriesRepono = new Countries("United States","1",R.drawable.flag_us);
        countriesList.add(countriesRepono);


        countriesRepono = new Countries("United Kingdom","44",R.drawable.flag_ac);
        countriesList.add(countriesRepono);

        countriesRepono = new Countries("South Africa","27",R.drawable.flag_ss);
        countriesList.add(countriesRepono);

        countriesRepono = new Countries("Malawi","265",R.drawable.flag_ml);
        countriesList.add(countriesRepono);

        countriesRepono = new Countries("North Sudan","249",R.drawable.flag_sr);
        countriesList.add(countriesRepono);
        // North and South Sudan share 249. Collections.sort is stable, so after sorting they keep
        // this relative order.
        countriesRepono = new Countries("South Sudan","249",R.drawable.flag_ss);
        countriesList.add(countriesRepono);


        countriesRepono = new Countries("India","91",R.drawable.flag_in);
        countriesList.add(countriesRepono);

        //sorting the list

        Collections.sort(countriesList,new sortCountries());






        // Codes were compared as strings, not numbers: 1, 249, 249, 250, 254, 255, 256, 257, 265,
        // 27, 44, 91. So South Africa (27) lands after Malawi (265).
        countrylistAdapter countrySeriviceListAdapter = new countrylistAdapter(this,countriesList);
        ListView list = (ListView)dialogView.findViewById(R.id.serviceListView);
        list.setAdapter(countrySeriviceListAdapter);


        final Button requestButton = (Button) dialogView.findViewById(R.id.closePop);
        final Button fees = (Button) dialogView.findViewById(R.id.morePop);

        //setting the dialog view
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(dialogView);


        // As in loadRegions, alertBuil now refers to this dialog, and the country rows dismiss
        // through it.
        alertBuil = builder.create();



        //making the dialog fill the screen

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertBuil.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;




        alertBuil.show();
        alertBuil.getWindow().setAttributes(layoutParams);




    }




    public static boolean isEmailValid(String email) {
        String regExpn ="^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(regExpn,Pattern. CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        return matcher.matches();
    }



    public void exitMe(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u24D8 Exit !"+" "+ getString(R.string.app_name));
        // setCancelable(false) means back and outside taps do nothing, so only Yes or No closes
        // the dialog.
        builder.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to exit? </p><h3 style='text-align:center;'>Click Yes to Exit !</h4>"))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes cancels the dialog, moves the task behind others, then kills the
                        // process and exits the VM.
                        dialog.cancel();
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);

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


    //sorting countries by dial code
    public class sortCountries implements Comparator<Countries> {

        /**
         * Returns a negative value when a's code sorts first as a string; equal codes such as the
         * two 249 entries give 0.
         */
        public int compare(Countries a, Countries b) {
            return a.getCountryCode().compareTo(b.getCountryCode());
        }
    }

    //sorting regions by name
    public class sortRegions implements Comparator<Regions> {

        /**
         * Case-sensitive comparison: a name with a lower-case initial would sort after every
         * upper-case one, since Z comes before a.
         */
        public int compare(Regions a, Regions b) {
            return a.getRegionName().compareTo(b.getRegionName());
        }
    }

    class countrylistAdapter extends BaseAdapter{
        Context context;
        List<Countries> countriesList;

        public countrylistAdapter(Context context, List<Countries> countriesList) {
            this.context = context;
            this.countriesList = countriesList;
        }

        @Override
        public int getCount() {
            return countriesList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            //inflating the view
            view = getLayoutInflater().inflate(R.layout.country_model,null);
            //init the texts
            TextView servicename = view.findViewById(R.id.servicename);
            TextView location = view.findViewById(R.id.location);
            ImageView imageIcon = (ImageView)view.findViewById(R.id.image_icon);
            LinearLayout OptionHolder = view.findViewById(R.id.linearOption);
            //getting the country at this position
            final Countries avalableSericeObj = countriesList.get(i);
            servicename.setText(avalableSericeObj.getCountryName());
            // Each row shows the dial code under the name, for example DIAL CODE: 255.
            location.setText("DIAL CODE: "+avalableSericeObj.getCountryCode());
            imageIcon.setImageResource(avalableSericeObj.flag);



            OptionHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //getting the option selected

                    alertBuil.dismiss();

                    // A pick sets the name, the dial code for the next verify tap and the label
                    // CODE: +255 for Tanzania. SELECTED_REGION is left as it was.
                    SELECTED_COUNTRY=avalableSericeObj.getCountryName();
                    CountrySpinner.setText(SELECTED_COUNTRY);
                    CountrySpinner.setTextColor(Color.DKGRAY);

                    countryIcon.setImageResource(R.mipmap.ok_done);

                    COUNTRY_CODE=avalableSericeObj.getCountryCode();

                    PRIO_PHONE.setTextColor(Color.DKGRAY);
                    PRIO_PHONE.setText("CODE: +"+COUNTRY_CODE);
                }
            });
            return view;
        }
    }


    //clearing choose alert

    public void requestchoose() {
        // The buttons' listeners read alertDialogLoading at click time. Assigning it after they
        // are attached works because it is set before show(), the earliest point a button can be
        // pressed.
        AlertDialog.Builder requestbuilder = new AlertDialog.Builder(this);
        View requestViewLayout = getLayoutInflater().inflate(R.layout.clear_choose,null);


        requestbuilder.setView(requestViewLayout);
        final Button no =(Button) requestViewLayout.findViewById(R.id.no);
        final Button yes =(Button) requestViewLayout.findViewById(R.id.yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogLoading.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogLoading.dismiss();

                //clearing inside
                SharedPreferences.Editor editor =getSharedPreferences(Choose.SHAREDPREFNAME,MODE_PRIVATE).edit();
                // Putting null removes the REMEMBERED_TYPE key, as SharedPreferences treats a null
                // value like remove(). Choose is then opened without finishing this activity.
                editor.putString(Choose.REMEMBERED_TYPE,null);
                editor.apply();
                editor.commit();

                startActivity(new Intent(Register.this, Choose.class));

            }
        });



        alertDialogLoading = requestbuilder.create();
        // Not cancelable, so back or outside taps cannot dismiss it; only No or Yes closes it.
        alertDialogLoading.setCancelable(false);


        alertDialogLoading.show();



    }

    /**
     * Empty override; changes in pointer capture are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }




}
