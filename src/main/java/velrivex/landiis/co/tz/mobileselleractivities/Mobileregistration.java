/*
 * Registers a new mobile seller account. onCreate binds the form views, seeds the birth-date
 * pickers and attaches text watchers that switch each field's icon to a done mark once its input
 * passes a length or match test. The verify button copies every field into the MOBILE_* strings,
 * runs a fixed chain of checks and, when all pass, calls processLogin, which POSTs the form
 * through the shared Volley queue. Country and region come only from the list dialogs built by
 * loadCOuntry and loadRegions, whose row clicks write SELECTED_COUNTRY and SELECTED_REGION and
 * close the dialog held in alertBuil. A JSON reply is saved to the login preferences before the
 * main seller screen opens.
 */
package velrivex.landiis.co.tz.mobileselleractivities;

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
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.activities.Condition;
import velrivex.landiis.co.tz.activities.How;
import velrivex.landiis.co.tz.activities.Login;
import velrivex.landiis.co.tz.goperalist.Countries;
import velrivex.landiis.co.tz.goperalist.Regions;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Single-screen activity: all mutable form state lives in fields, so the anonymous listeners, the
 * two list adapters and the retry path in processLogin all read and overwrite the same values.
 */
public class Mobileregistration extends AppCompatActivity {


    /**
     * These inputs are read only when the verify button is tapped; processLogin empties the phone
     * field as it starts, so retries take the phone from MOBILE_PHONE rather than from this view.
     */
    private EditText username_phoneInput,businessNameInput,secondNameInput,firstNameInput,businessLocationInput;
    /**
     * The two spinners are always shown and hidden together: shown before a request is queued and
     * hidden by each reply branch and by the no-connection dialog's Ok button.
     */
    private ProgressBar progressBar,progressBar1;

    /**
     * CountrySpinner and selectedRegion show the chosen country and region, and the verify handler
     * reuses them to show a red prompt when nothing has been chosen.
     */
    private TextView registerLink,teachMeTextLink,total,resultMessage,termsConditionLink,pleaseRegitser,
            CountrySpinner,selectedRegion,selectedCountryCode,moveLogin,rechooseAgain,PRIO_PHONE;

    private ImageView countryIcon,regionIcon,businesslocationIcon,firstNameIcon,secondIcon,phoneIcon,businessNameIcon,
            passwordIcon,password2Icon,dobIcon;
    public LinearLayout countryLinear,regionLinear,emailLinear,firstQuestionLienar,secondNameInputLinear;
    private LinearLayout numberLienar;
    private CheckBox accepTermsCheckBox;
    private Button loginButtton,verificationButton,registerButton;
    private EditText password2Input,passwordInput;
    public RelativeLayout chooseCountry, chooseRegion;
    private ScrollView scroll_View;
    public Context context = this;
    private JSONObject jsonObject;
    private JSONArray jsonArray;

    public int INVESTED_AMOUNT = 0;
    public int AMOUNT_PERDAY = 0;
    public int accountAmountInvested;
    public int accountAmmountPerday;

    private String accountUserName;
    private String accountPassword;
    private String accountPhone;
    private String accountBudget;
    private String accountCountry;
    private String accountRegion;
    private String accountPasswordType;
    private String acountEmail;
    private String accountBalance;

    private String PROFILE_IMAGE;
    private String fisrtName;
    private String secondName;
    private String usernamePhoneEmail;
    private String businessName;
    private String businessLocationData;
    private String phoneNumber;

    /**
     * Both lists are rebuilt from scratch each time a picker dialog opens; each is sorted before
     * its adapter receives it, so the adapter shows the sorted order.
     */
    public List<Regions> regionsList;
    public List<Countries> countriesList;
    /**
     * Holds whichever list dialog was opened last, country or region; the adapters' row clicks
     * dismiss it through this field, so one picker dialog is expected to be open at a time.
     */
    public AlertDialog alertBuil;
    public NumberPicker numberPickerDate,numberPickerMonth,numberPickerYear;
    public CoordinatorLayout.LayoutParams params;
    private String MOBILE_PHONE = "";
    private String MOBILE_PASSWORD = "";
    private String MOBILE_FIRST_NAME = "";
    private String MOBILE_SECOND_NAME = "";
    private String MOBILE_BUSINESS_NAME = "";
    /**
     * Dial code of the chosen country, replaced by a country row click; the default 255 is the
     * code the country list gives Tanzania.
     */
    private String COUNTRY_CODE = "255";
    private String MOBILE_COUNTRY;
    /**
     * Filled in onCreate from the token preferences, empty when no token is stored, and sent as
     * the token parameter of every registration request, including retries.
     */
    private String TOKEN = "";
    public AppBarLayout.Behavior behavior;
    /**
     * Dialog built by requestchoose; its own yes and no buttons dismiss it through this field, so
     * it has to be assigned before either button can be tapped.
     */
    public AlertDialog alertDialogLoading;
    private String TOKEN_ ;
    private String MOBILE_EMAIL = "";
    private String MOBILE_LOCATION = "";
    private String MOBILE_REGION = "";
    private String MOBILE_BIRTHDATE = "";
    /**
     * Incremented once per automatic retry after a Volley error and not reset within this class,
     * so the limit of five retries applies across all submits made in this activity instance.
     */
    int COUNT_TRY = 0;
    private Context mContext = this ;
    private int DATE_INF0 = 0;
    private String  PHONE = "";
    private String  NAME = "";
    private String  BALANCE ="";
    private String  PASSWORD = "";
    private String  STATUS = "";
    private String  COUNTRY_CODE_ = "255";
    private String  SELECTED_REGION = "";
    private String  SELECTED_COUNTRY = "";
    private String  TYPEPASSWORD_ ;
    private String TYPEPASSWORD;
    /**
     * Birth date parts kept as strings and updated by the three picker listeners; the verify
     * handler joins them as day-month-year, so with the defaults the submitted value is 1-8-1993.
     */
    private String   BIRTH_DATE= "1";
    private String BIRTH_MONTH = "8";
    private String BIRTH_YEAR = "1993";

    /**
     * The toolbar's up arrow does not navigate to a parent screen: it moves the task to the
     * background, then kills this process and exits the VM.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        return true;
    }

    /**
     * Back does not finish the activity directly; exitMe asks first, and confirming there ends the
     * process the same way the up arrow does.
     */
    @Override
    public void onBackPressed()
    {
        exitMe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The same preference file processLogin writes after a successful registration, so a
        // stored phone and name mean an account was already registered on this device.
        final SharedPreferences sPref = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);

        String varPhone = sPref.getString("phone", null);
        String varName = sPref.getString("name", null);

        // Both keys must be present. Login is started but this activity is not finished, so the
        // rest of onCreate still runs and the form stays on the back stack beneath Login.
        if (varPhone!=null && varName!=null)
        {
            startActivity(new Intent(this, Login.class));
        }


        setContentView(R.layout.activity_mobile_registration);


        // Applies the Bungee fade transition to this activity's entry.
        Bungee.fade(this);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // this will add the back arrow button to the menu



        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // this will add the back arrow button to the menu


        countryIcon = (ImageView)findViewById(R.id.countryFlag);
        regionIcon = (ImageView)findViewById(R.id.regionFlag);
        businesslocationIcon = (ImageView)findViewById(R.id.emailFlag);
        firstNameIcon = (ImageView)findViewById(R.id.firstFlag);
        secondIcon = (ImageView)findViewById(R.id.secondFlag);
        passwordIcon = (ImageView)findViewById(R.id.nywila);
        password2Icon = (ImageView)findViewById(R.id.nyila2);
        dobIcon = (ImageView)findViewById(R.id.dob);
        businessNameInput = (EditText) findViewById(R.id.business_name);
        businessNameIcon = (ImageView)findViewById(R.id.businessNameFlag);

        moveLogin = (TextView)findViewById(R.id.account);
        rechooseAgain = (TextView)findViewById(R.id.chooseagain);

        // Lets the user go back and pick another role; requestchoose asks for confirmation before
        // clearing the remembered choice.
        rechooseAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                requestchoose();
            }
        });

        // Opens the mobile login screen without finishing this one, so back returns to the form.
        moveLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(Mobileregistration.this,Mobilelogin.class));
            }
        });



        // Below API 23 the security provider is updated through Play Services and a TLSv1.2
        // context is created; the context is not kept. Each failure is only logged or printed, so
        // startup continues with whatever provider the device already has.
        if (Build.VERSION.SDK_INT < 23) {
            try
            {
                ProviderInstaller.installIfNeeded(getApplicationContext());
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            }
            catch (NoSuchAlgorithmException e)
            {
                Log.e("ERROR",e.toString());
            }
            catch (KeyManagementException e)
            {
                Log.e("ERROR",e.toString());
            }
            catch (GooglePlayServicesNotAvailableException ignored)
            {

                ignored.printStackTrace();
            }
            catch (GooglePlayServicesRepairableException ignored)
            {
                ignored.printStackTrace();
            }
        }
        //DATE PICKER
        numberPickerDate = (NumberPicker)findViewById(R.id.date);
        // The day range is a fixed 1..31 and is not tied to the month picker; the picker opens
        // showing 15.
        numberPickerDate.setMaxValue(31);
        numberPickerDate.setMinValue(1);
        numberPickerDate.setEnabled(true);
        numberPickerDate.setValue(15);
        numberPickerDate.setSelected(true);
        numberPickerDate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // Each change stores the new value as text, ready for concatenation into the
                // birth-date string, and recolours this picker through a helper on Mobilelogin.
                BIRTH_DATE = newVal+"";
                Mobilelogin.setNumberPickerTextColor(numberPickerDate,getResources().getColor(R.color.colorFullOrange));
            }
        });

        //MONTH PICKER
        numberPickerMonth = (NumberPicker)findViewById(R.id.month);
        numberPickerMonth.setMaxValue(12);
        numberPickerMonth.setMinValue(1);
        numberPickerMonth.setEnabled(true);
        numberPickerMonth.setValue(8);
        numberPickerMonth.setSelected(true);
        numberPickerMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                BIRTH_MONTH = newVal+"";
                Mobilelogin.setNumberPickerTextColor(numberPickerMonth,getResources().getColor(R.color.colorFullOrange));
            }
        });


        //YEAR PICKER
        numberPickerYear = (NumberPicker)findViewById(R.id.year);
        // Years run from 1900 to 2019, and the picker opens at 1993 to match BIRTH_YEAR's default.
        numberPickerYear.setMaxValue(2019);
        numberPickerYear.setMinValue(1900);
        numberPickerYear.setEnabled(true);
        numberPickerYear.setValue(1993);
        numberPickerYear.setSelected(true);
        numberPickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                BIRTH_YEAR = newVal+"";
                Mobilelogin.setNumberPickerTextColor(numberPickerYear,getResources().getColor(R.color.colorFullOrange));

            }
        });

        // Any scroll state change on any of the three pickers, even the start of a fling, turns
        // the date-of-birth icon to done; no code here turns it back.
        numberPickerDate.setOnScrollListener(new NumberPicker.OnScrollListener()
        {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState)
            {
                dobIcon.setImageResource(R.mipmap.ok_done);
            }
        });

        numberPickerMonth.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState)
            {
                dobIcon.setImageResource(R.mipmap.ok_done);
            }
        });
        numberPickerYear.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState)
            {
                dobIcon.setImageResource(R.mipmap.ok_done);
            }
        });

        // An absent token gives an empty string, which is still sent as the token parameter.
        TOKEN = getApplicationContext().getSharedPreferences("tokenPref", Context.MODE_PRIVATE)
                .getString("token", "");




        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
        numberLienar = (LinearLayout) findViewById(R.id.linearBg);
        verificationButton = (Button)findViewById(R.id.verifyButton);
        total = (TextView)findViewById(R.id.totalInput);
        username_phoneInput = (EditText) findViewById(R.id.phoneInput);
        resultMessage = (TextView)findViewById(R.id.hintInformation);
        scroll_View = (ScrollView)findViewById(R.id.scroll_View);
        CountrySpinner = (TextView)findViewById(R.id.country);
        selectedRegion = (TextView)findViewById(R.id.region);
        termsConditionLink = (TextView)findViewById(R.id.readTerms);
        teachMeTextLink = (TextView)findViewById(R.id.teachMe);
        registerLink = (TextView)findViewById(R.id.loginPlease);
        accepTermsCheckBox = (CheckBox)findViewById(R.id.termsAccept);
        chooseCountry = (RelativeLayout) findViewById(R.id.chooseCountry);
        chooseRegion = (RelativeLayout) findViewById(R.id.chooseRegion);
        phoneIcon=(ImageView)findViewById(R.id.phoneicon);
        countryLinear = (LinearLayout) findViewById(R.id.linearBgCountry);
        regionLinear = (LinearLayout) findViewById(R.id.linearBgRegion);
        emailLinear = (LinearLayout) findViewById(R.id.linearBgEmail);
        firstQuestionLienar = (LinearLayout)findViewById(R.id.linearBgFirst);
        secondNameInputLinear = (LinearLayout) findViewById(R.id.linearBgSecond);
        businessLocationInput = (EditText)findViewById(R.id.businesplace);
        firstNameInput = (EditText) findViewById(R.id.inputFirst);
        secondNameInput = (EditText) findViewById(R.id.inputSecond);

        passwordInput = (EditText) findViewById(R.id.password);
        password2Input = (EditText) findViewById(R.id.password2);

        // Confirms before opening the How screen; No only closes the dialog.
        teachMeTextLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                AlertDialog.Builder builder=new AlertDialog.Builder(Mobileregistration.this);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GREEN);
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder("INFO!");

                // The span runs from 0 to the title's length, so the whole title is green.
                ssBuilder.setSpan(
                        foregroundColorSpan,
                        0,
                        "INFO!".length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );

                builder.setTitle(ssBuilder);

                builder.setMessage("Dear customer you are about to learn how to use our services, Are you real sure that you do not know anything and you real want to learn or get more information??.");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Mobileregistration.this,How.class));
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                // The value returned by create() is discarded; show() builds and shows its own
                // dialog, so one dialog appears.
                builder.create();
                builder.show();

            }
        });




        // Same confirmation pattern as the help link, opening the Condition screen when accepted.
        termsConditionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                AlertDialog.Builder builder=new AlertDialog.Builder(Mobileregistration.this);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GREEN);
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder("INFO!");

                ssBuilder.setSpan(
                        foregroundColorSpan,
                        0,
                        "INFO!".length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );

                builder.setTitle(ssBuilder);

                builder.setMessage("Dear customer you are about to read the terms and condition of using the services, Are you sure that you want real to read?.");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Mobileregistration.this,Condition.class));
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                builder.create();
                builder.show();


            }
        });

        // Starting banner text; the same view later shows the network message, the progress text,
        // the server outcome and the password mismatch message.
        resultMessage.setText("STREET WALKER BUSINESS");
        resultMessage.setTextSize(20);



        // Validates the form and starts registration; at most one request is started per tap, and
        // only when every check passes.
        verificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All inputs are copied first, so processLogin and its retries use the values as
                // they stood at this tap, not later edits.
                MOBILE_PHONE = username_phoneInput.getText().toString();
                MOBILE_PASSWORD = passwordInput.getText().toString();
                MOBILE_FIRST_NAME = firstNameInput.getText().toString();
                MOBILE_SECOND_NAME = secondNameInput.getText().toString();
                MOBILE_BUSINESS_NAME = businessNameInput.getText().toString();
                MOBILE_LOCATION = businessLocationInput.getText().toString();
                // The assembled date always contains its two dashes, e.g. 1-8-1993, so the
                // emptiness guard on it further down never stops the chain of checks.
                MOBILE_BIRTHDATE = BIRTH_DATE+"-"+BIRTH_MONTH+"-"+BIRTH_YEAR;
                MOBILE_COUNTRY = SELECTED_COUNTRY;
                MOBILE_REGION = SELECTED_REGION;


                //CHECK NETWORK SESSIONS
                if (!isNetworkAvailable())
                {
                    // With no active connected network nothing is validated or sent; the view
                    // scrolls to the top and the banner turns red.
                    scroll_View.smoothScrollTo(resultMessage.getScrollX(),0);
                    resultMessage.setText("HAUNA MTANDAO");
                    resultMessage.requestFocus();
                    resultMessage.setTextColor(Color.RED);
                }
                else
                {
                    //SHAKING ANIMAATION
                    final Animation myAnim = AnimationUtils.loadAnimation(Mobileregistration.this, R.anim.shake);
                    //DATE INFORMATION

                    if (!MOBILE_BIRTHDATE.equals(""))
                        //COUNTRY INFORMATION
                        if (SELECTED_COUNTRY.equals(""))
                        {
                            // The checks run in a fixed order and stop at the first failure, so
                            // each tap shows a single prompt: country, region, phone, password,
                            // first name, second name, business name, location, then password
                            // match and terms.
                            CountrySpinner.setText("Chagua mchi");
                            CountrySpinner.setTextColor(Color.RED);
                            scroll_View.smoothScrollTo(CountrySpinner.getScrollX(), 0);
                        }

                            //REGION INFORMATION
                            else if (MOBILE_REGION.equals(""))
                            {
                                // A region can only be set through the region list, which needs a
                                // country first, so this prompt appears when a country was chosen
                                // but no region was.
                                selectedRegion.setText("Changua mkoa");
                                scroll_View.smoothScrollTo(selectedRegion.getScrollX(), 0);
                                selectedRegion.setTextColor(Color.RED);

                            }
                                //COUNTRY SELECTED
                                else if (SELECTED_COUNTRY.equals(""))
                                {
                                    selectedCountryCode.setText("Chagua nchi");
                                    scroll_View.smoothScrollTo(selectedCountryCode.getScrollX()-50,0);
                                }
                                //PHONE NUMBER
                                else if (username_phoneInput.getText().toString().equals("")) {
                                    // An empty phone field shows a red prompt in the length
                                    // counter and shakes the phone row with the animation loaded
                                    // for this tap.
                                    total.setText("Jaza namba au barua pepe");
                                    numberLienar.startAnimation(myAnim);
                                    scroll_View.smoothScrollTo(username_phoneInput.getScrollX()-50,0);
                                    total.setTextColor(Color.RED);
                                }
                                //PASSWORD
                                else if (passwordInput.getText().toString().equals(""))
                                {
                                    // For the remaining empty fields only the hint text changes
                                    // and the view scrolls up; a hint is visible only while its
                                    // field is empty, which is exactly this case.
                                    scroll_View.smoothScrollTo(passwordInput.getScrollX() - 50,0);
                                    passwordInput.setHint("Ingiza nywila");
                                }
                                //FIRST NAME
                                else if (firstNameInput.getText().toString().equals(""))
                                {
                                    scroll_View.smoothScrollTo(firstNameInput.getScrollX(),0);
                                    firstNameInput.setHint("Ingiza jina la kwanza");

                                }
                                // SECOND NAME
                                else if (secondNameInput.getText().toString().equals(""))
                                {
                                    scroll_View.smoothScrollTo(secondNameInput.getScrollX(),0);
                                    secondNameInput.setHint("Ingiza jina la pili");

                                }
                                //BUSINESS NAME
                                else if (businessNameInput.getText().toString().equals(""))
                                {
                                    scroll_View.smoothScrollTo(businessNameInput.getScrollX(),0);
                                    businessNameInput.setHint("Ingiza jina la biashara");

                                }
                                //BUSINESS LOCATION
                                else if (businessLocationInput.getText().toString().equals(""))
                                {
                                    scroll_View.smoothScrollTo(businessLocationInput.getScrollX(),0);
                                    businessLocationInput.setHint("Ingiza eneo la biashara");

                                }
                                //FINALIZE WITH DATA
                                else if (username_phoneInput.getText().toString().equals("") || MOBILE_REGION.equals("") || SELECTED_COUNTRY.equals("") || businessLocationInput.getText().toString().equals("") || MOBILE_SECOND_NAME.equals("")
                                        || MOBILE_PHONE.equals("") || MOBILE_BIRTHDATE.equals("") || MOBILE_BUSINESS_NAME.equals("") || MOBILE_LOCATION.equals(""))
                                {
                                    scroll_View.smoothScrollTo(resultMessage.getScrollX(),0);
                                    accepTermsCheckBox.requestFocus();
                                    resultMessage.setText("Jaza nafasi zote!");
                                    resultMessage.setTextColor(Color.RED);
                                }
                                //SUCCESS PASSWORD
                                else if (passwordInput.getText().toString().equals(password2Input.getText().toString()))
                                {
                                    //TERMS AND CONDITIONS
                                    if (!accepTermsCheckBox.isChecked())
                                    {
                                        // With the terms box unticked, its label is replaced by a
                                        // red prompt and the box shakes; no code here restores the
                                        // original label after the box is ticked.
                                        scroll_View.smoothScrollTo(accepTermsCheckBox.getScrollX(),0);
                                        accepTermsCheckBox.requestFocus();
                                        accepTermsCheckBox.setText("Mpaka ukubali");
                                        accepTermsCheckBox.setTextColor(Color.RED);
                                        accepTermsCheckBox.requestFocus();
                                        accepTermsCheckBox.requestLayout();
                                        accepTermsCheckBox.startAnimation(myAnim);

                                    }
                                    else
                                    {
                                        //SHOWING PROGRESS BAR
                                        progressBar.setVisibility(View.VISIBLE);
                                        // Progress is shown before the request is queued;
                                        // processLogin returns at once and every reply branch
                                        // later hides both spinners.
                                        progressBar1.setVisibility(View.VISIBLE);
                                        resultMessage.setText("Inachakata tafadhali subiri...");
                                        resultMessage.setTextColor(Color.WHITE);

                                        // The arguments are the values copied at the top of this
                                        // handler, plus TOKEN read in onCreate.
                                        processLogin(MOBILE_BIRTHDATE,SELECTED_COUNTRY,SELECTED_REGION,MOBILE_PHONE,MOBILE_LOCATION,MOBILE_FIRST_NAME,MOBILE_SECOND_NAME,MOBILE_BUSINESS_NAME,MOBILE_PASSWORD,TOKEN);

                                        // Disabling the button stops a second tap from queueing
                                        // another registration while one is pending; each reply
                                        // branch turns it back on.
                                        verificationButton.setEnabled(false);
                                        verificationButton.setBackgroundResource(R.drawable.button_disable);
                                        verificationButton.setText("Tafadhali subiri...");
                                        verificationButton.setTextColor(getResources().getColor(R.color.colorFullOrange));
                                    }


                                }
                                else
                                {
                                    // Reached when every field is filled but the two password
                                    // fields differ in any character, including case.
                                    scroll_View.smoothScrollTo(resultMessage.getScrollX(),0);
                                    resultMessage.setText("Nywila zako hazikufanana");
                                    resultMessage.setTextColor(Color.WHITE);
                                }
                }
            }
        });

        //DEFINE ALERT FOR COUNTRY
        chooseCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the country list; a row click there sets SELECTED_COUNTRY and COUNTRY_CODE
                // and closes the list.
                loadCOuntry();
            }
        });


        //DEFINE ALERT FOR REPGIONS
        chooseRegion.setOnClickListener(new View.OnClickListener() {
            // Only the loadRegions branch can fill SELECTED_REGION, which the verify handler
            // requires; with no country chosen a toast asks for one first.
            @Override
            public void onClick(View v) {
                if (SELECTED_COUNTRY == "")
                {
                    Toast.makeText(Mobileregistration.this, "Changua nchi kwanza", Toast.LENGTH_LONG).show();
                }

                else if (SELECTED_COUNTRY != "Tanzania")
                {
                    selectedRegion.setText("Nchi haijafikiwa");
                    selectedRegion.setTextColor(Color.DKGRAY);
                }
                else
                    loadRegions();
            }
        });


        // Runs in beforeTextChanged, so s is the text before the current edit; once that text is
        // longer than two characters the business name icon turns to done, and no branch here
        // turns it back.
        businessNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String typedText = s.toString();
                if (isEmailValid(typedText)) {
                    businessNameIcon.setImageResource(R.mipmap.ok_done);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });






        // Shows the live length of the phone field and marks the phone icon done once the text has
        // more than one character.
        username_phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The counter is red above one character and blue otherwise, e.g. length 1 shows
                // in blue and length 2 in red.
                total.setText("Length "+s.length());

                if (s.length()> 1)
                {
                    total.setTextColor(Color.RED);
                    phoneIcon.setImageResource(R.mipmap.ok_done);

                }
                else
                {
                    total.setTextColor(Color.BLUE);

                }

                if(s.length() > 1)
                {
                    username_phoneInput.setTextColor(Color.DKGRAY);
                }
                else
                {
                    username_phoneInput.setTextColor(Color.DKGRAY);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) 
            {

            }

            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });


        // The business location font shrinks as the text grows, so long place names stay visible
        // in the field.
        businessLocationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



                // The ifs run in sequence and later ones override earlier ones: 16 chars gives
                // 16sp, 20 gives 13sp, 25 gives 12sp, 30 gives 10sp, and under 15 gives 20sp.
                // Exactly 15 matches no branch and keeps the previous size.
                if (s.length() > 15)
                {
                    businessLocationInput.setTextSize(16);
                }

                if (s.length() > 18)
                {
                    businessLocationInput.setTextSize(13);
                }

                if (s.length() > 22)
                {
                    businessLocationInput.setTextSize(12);
                }

                if (s.length() > 26)
                {
                    businessLocationInput.setTextSize(10);
                }

                if (s.length() < 15)
                {
                    businessLocationInput.setTextSize(20);
                }

                // Reads the field, which holds the same text as s here; more than two characters
                // shows the done icon, otherwise the profile icon returns.
                String typedText = businessLocationInput.getText().toString();
                if (isEmailValid(typedText)) {
                    businesslocationIcon.setImageResource(R.mipmap.ok_done);
                }
                else {
                    businesslocationIcon.setImageResource(R.mipmap.icons_user_profile);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });





        // Trimmed length above two marks the first name icon done, e.g. a field holding two
        // letters padded with spaces trims to two characters and keeps the profile icon.
        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (firstNameInput.getText().toString().trim().length() > 2)
                {
                    firstNameIcon.setImageResource(R.mipmap.ok_done);
                }
                else
                    {
                    firstNameIcon.setImageResource(R.mipmap.icons_user_profile);
                    }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        secondNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same trimmed three-character rule as the first name, driving the second name
                // icon.
                if (secondNameInput.getText().toString().trim().length() > 2)
                {
                    secondIcon.setImageResource(R.mipmap.ok_done);
                }
                else
                {
                    secondIcon.setImageResource(R.mipmap.icons_user_profile);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // More than two characters turns the lock icon to done; this watcher does not compare
        // against the confirm field.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String typedText = passwordInput.getText().toString();
                if (isEmailValiPasss(typedText)) {
                    passwordIcon.setImageResource(R.mipmap.ok_done);
                }
                else {
                    passwordIcon.setImageResource(R.mipmap.locklock);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




        // Only edits to the confirm field re-run the match, so changing the first password
        // afterwards leaves this icon as it was.
        password2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String typedText = password2Input.getText().toString();
                // isMatched compares the two fields directly rather than using the text passed in.
                if (isMatched(typedText)) {
                    password2Icon.setImageResource(R.mipmap.ok_done);
                }
                else {
                    password2Icon.setImageResource(R.mipmap.locklock);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




    }


    /**
     * Queues the registration as a POST and returns; all later UI changes happen in the listeners.
     * The reply is first matched against two fixed error strings, then parsed as JSON, so any
     * other non-JSON body lands in the catch branch. On a Volley error it calls itself again with
     * the current field values until COUNT_TRY reaches five.
     */
    public void processLogin(final String birthdate, final String country, final String region, final String phone, final String location, final String first_name, final String second_name, final String businessname, final String password, final String token)
    {
        // Emptying the phone field here means that a later tap on verify stops at the empty-phone
        // check until a phone is typed again.
        username_phoneInput.setText("");

        // The URL comes from the constants class; the form body is supplied by getParams below.
        StringRequest request = new StringRequest(Request.Method.POST, velrivexStrings.MOBILE_REGISTER, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // An exact whole-body match, so any extra characters around the word send the
                // reply on to the JSON branch instead.
                if (response.equals("wrong_details"))
                {
                    // The 3000 ms timer with 1000 ms ticks only delays the outcome by three
                    // seconds; onTick does nothing, and the spinners stay up until onFinish
                    // restores the button and shows the message.
                    new CountDownTimer(3000, 1000)
                    {

                        public void onTick(long millisUntilFinished)
                        {
                        }

                        public void onFinish()
                        {
                            progressBar.setVisibility(View.GONE);
                            progressBar1.setVisibility(View.GONE);
                            resultMessage.setText("Angalia vizuri taarifa zako kisha ujaribu tena");
                            resultMessage.setTextSize(15);
                            resultMessage.setTextColor(Color.RED);
                            verificationButton.setEnabled(true);
                            verificationButton.setBackgroundResource(R.drawable.button);
                            verificationButton.setText("Jisajili");
                            verificationButton.setTextColor(getResources().getColor(R.color.PrimaryWhite));
                        }
                    }.start();
                }
                else if (response.equals("sorry_account_exists"))
                {
                    // Same three-second delay and button restore as the wrong-details branch, with
                    // a different red message.
                    new CountDownTimer(3000, 1000)
                    {

                        public void onTick(long millisUntilFinished)
                        {
                        }

                        public void onFinish()
                        {
                        progressBar.setVisibility(View.GONE);
                        progressBar1.setVisibility(View.GONE);
                        resultMessage.setText("Samahani hii akaunti inatumika!");
                        resultMessage.setTextColor(Color.RED);
                        verificationButton.setEnabled(true);
                        verificationButton.setBackgroundResource(R.drawable.button);
                        verificationButton.setText("Jisajili");
                        verificationButton.setTextColor(getResources().getColor(R.color.PrimaryWhite));
                        }
                    }.start();
                }
                else
                {
                    try {
                            // Expects an object whose data array holds the account record; a
                            // missing key or a non-JSON body throws and is handled by the catch
                            // below.
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray("data");
                            JSONObject jsonobject;

                        // Each element overwrites the same fields, so with several elements the
                        // last one wins; an empty array leaves the values copied from the form in
                        // place.
                        for(int i = 0; i < jsonArray.length(); i++)
                        {
                            jsonobject = jsonArray.getJSONObject(i);

                            // username fills MOBILE_PHONE and businessname fills NAME; both are
                            // later saved under the phone and name keys that onCreate checks.
                            MOBILE_PHONE = jsonobject.getString("username");
                            NAME = jsonobject.getString("businessname");
                            MOBILE_LOCATION = jsonobject.getString("location");
                            MOBILE_PASSWORD = jsonobject.getString("password");
                            STATUS = jsonobject.getString("status");
                            BIRTH_DATE = jsonobject.getString("birth_date");
                            MOBILE_FIRST_NAME = jsonobject.getString("first_name");
                            MOBILE_SECOND_NAME = jsonobject.getString("second_name");
                            MOBILE_EMAIL = jsonobject.getString("email");
                            PROFILE_IMAGE = jsonobject.getString("profile");
                        }

                        // Writes to the same preference file onCreate reads, so the next launch of
                        // this screen starts Login straight away.
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE).edit();


                        editor.putString("username", MOBILE_PHONE);
                        editor.putString("password", MOBILE_PASSWORD);
                        editor.putString("fname", MOBILE_FIRST_NAME);
                        editor.putString("sname", MOBILE_SECOND_NAME);
                        editor.putString("bname", NAME);
                        editor.putString("email", MOBILE_EMAIL);
                        editor.putString("bdate", BIRTH_DATE);
                        editor.putString("location", MOBILE_LOCATION);
                        // region comes from the request argument, not from the reply, since the
                        // parsed record has no region key read here.
                        editor.putString("region", region);
                        editor.putString("name", NAME);
                        editor.putString("phone", MOBILE_PHONE);
                        // password_size is the length of the password that was sent, which may
                        // differ from the stored password value read from the reply.
                        editor.putInt("password_size", password.length());

                        // apply writes asynchronously and commit then writes synchronously;
                        // commit's boolean result is not checked.
                        editor.apply();
                        editor.commit();

                        // After three seconds the spinners are hidden, the button restored and the
                        // main seller screen opened; this activity is not finished, so it stays on
                        // the back stack.
                        new CountDownTimer(3000, 1000)
                        {

                            public void onTick(long millisUntilFinished)
                            {
                            }

                            public void onFinish()
                            {
                                progressBar.setVisibility(View.GONE);
                                progressBar1.setVisibility(View.GONE);

                                verificationButton.setEnabled(true);
                                verificationButton.setEnabled(true);
                                verificationButton.setBackgroundResource(R.drawable.button);
                                verificationButton.setText("Jisajili");
                                verificationButton.setTextColor(getResources().getColor(R.color.PrimaryWhite));

                                //TAKING MAIN_ZONE
                                startActivity(new Intent(Mobileregistration.this,Mobilecontrollermain.class));

                            }
                        }.start();


                    } catch (Exception e) {
                        // Any parse or missing-key failure lands here; unlike the timed branches,
                        // the UI is restored at once, showing the same message as the
                        // wrong-details reply.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        progressBar1.setVisibility(View.GONE);
                        resultMessage.setText("Angalia vizuri taarifa zako kisha ujaribu tena");
                        resultMessage.setTextColor(Color.RED);
                        verificationButton.setEnabled(true);
                        verificationButton.setBackgroundResource(R.drawable.button);
                        verificationButton.setText("Jisajili");
                        verificationButton.setTextColor(getResources().getColor(R.color.PrimaryWhite));
                    }
                 }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The raw Volley error text is shown on every failure, including ones that will be
                // retried automatically.
                Toast.makeText(Mobileregistration.this,error.toString(),Toast.LENGTH_LONG).show();

                // COUNT_TRY values 0 to 4 each trigger one retry, so five retries follow the first
                // failure and the sixth consecutive error opens the no-connection dialog.
                if(COUNT_TRY < 5)
                {
                    COUNT_TRY++;
                    Toast.makeText(Mobileregistration.this, "Low network detected, Retrying", Toast.LENGTH_LONG).show();
                    // The retry passes MOBILE_PHONE because the phone view was emptied when the
                    // first attempt started; the other values are those copied at the last verify
                    // tap.
                    processLogin(MOBILE_BIRTHDATE,SELECTED_COUNTRY,SELECTED_REGION,MOBILE_PHONE,MOBILE_LOCATION,MOBILE_FIRST_NAME,MOBILE_SECOND_NAME,MOBILE_BUSINESS_NAME,MOBILE_PASSWORD,TOKEN);
                    verificationButton.setEnabled(false);
                }
                else
                {

                    Toast.makeText(Mobileregistration.this,error.toString(),Toast.LENGTH_LONG).show();

                    noConnection();
                    verificationButton.setEnabled(true);
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Form fields sent to the server; every key is always present, with whatever
                // strings the caller passed.
                Map<String,String> map=new HashMap<>();
                map.put("phone",phone);
                map.put("password",password);
                map.put("fname",first_name);
                map.put("sname",second_name);
                map.put("bname",businessname);
                map.put("country",country);
                // email carries the same value as phone, since the form has a single
                // phone-or-email field.
                map.put("email",phone);
                map.put("bdate",birthdate);
                map.put("region",region);
                map.put("location",location);
                map.put("token",token);
                return map;
            }
        };


        // A 20-second timeout with zero Volley retries, so resending is left entirely to the error
        // listener above.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        // Queued on the request queue held by MySingleton, with this activity passed as the
        // context.
        MySingleton.getInstance(mContext).addToRequestQueue(request);

    }


    /**
     * Shown once automatic retries are used up; the title is coloured red through a span covering
     * the whole word.
     */
    public void noConnection()
    {
        //JUST SHOW ALERT DIALOGUE
        android.app.AlertDialog.Builder  builder=new android.app.AlertDialog.Builder(this);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("WARNING!");

        ssBuilder.setSpan(
                foregroundColorSpan,
                0,
                "WARNING!".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        builder.setTitle(ssBuilder);

        builder.setMessage("Internet connection problems please check  the following first \n 1. Data connection \n 2. Internet connection. \n 3. Any other configuration related to internet. ");
        // Retry resends the last copied values without resetting COUNT_TRY, so any further failure
        // returns straight to this dialog.
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                progressBar.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.VISIBLE);
                processLogin(MOBILE_BIRTHDATE,SELECTED_COUNTRY,SELECTED_REGION,MOBILE_PHONE,MOBILE_LOCATION,MOBILE_FIRST_NAME,MOBILE_SECOND_NAME,MOBILE_BUSINESS_NAME,MOBILE_PASSWORD,TOKEN);

            }
        });



        // Ok only hides the spinners; the error listener has already turned the verify button back
        // on.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressBar.setVisibility(View.GONE);
                progressBar1.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }




    /**
     * True only when an active network exists and reports itself connected; it does not test
     * whether the server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which the first operand
        // handles before isConnected is called.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Asks before opening the Condition screen; the null listener on No just closes the dialog.
     */
    public void shiftingPage() {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GREEN);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("Info!!");

        ssBuilder.setSpan(
                foregroundColorSpan,
                0,
                "Info!!".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        new AlertDialog.Builder(this)
                .setTitle(ssBuilder)
                .setMessage("Are you sure that you want to move to registration?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Mobileregistration.this, Condition.class));

                    }
                })
                .setNegativeButton("No", null)
                .create().show();

    }

    /**
     * Builds a fresh list of thirty region names on each call, sorts it and shows it in a
     * full-screen dialog kept in alertBuil; a row click in regionlistAdapter sets SELECTED_REGION
     * and dismisses it.
     */
    public void loadRegions()
    {
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.region_list, null);

        regionsList = new ArrayList<>();
        regionsList.clear();
        //region list
        Regions mod = new Regions("Arusha");
        regionsList.add(mod);
        Regions mod1 = new Regions("Dodoma");
        regionsList.add(mod1);
        Regions mod2 = new Regions("Dar es salaam");
        regionsList.add(mod2);
        Regions mod3 = new Regions("Mbeya");
        regionsList.add(mod3);
        Regions mod4 = new Regions("Kilimanjaro");
        regionsList.add(mod4);
        Regions mod5 = new Regions("Tanga");
        regionsList.add(mod5);
        Regions mod6 = new Regions("Mwanza");
        regionsList.add(mod6);
        Regions mod7 = new Regions("Morogoro");
        regionsList.add(mod7);
        Regions mod8 = new Regions("Iringa");
        regionsList.add(mod8);
        Regions mod9 = new Regions("Tabora");
        regionsList.add(mod9);
        Regions mod10 = new Regions("Manyara");
        regionsList.add(mod10);
        Regions mod11 = new Regions("Singida");
        regionsList.add(mod11);
        Regions mod12 = new Regions("Simiyu");
        regionsList.add(mod12);
        Regions mod13 = new Regions("Mtwara");
        regionsList.add(mod13);
        Regions mod14 = new Regions("Shinyanga");
        regionsList.add(mod14);
        Regions mod15 = new Regions("Kigoma");
        regionsList.add(mod15);
        Regions mod16 = new Regions("Ruvuma");
        regionsList.add(mod16);
        Regions mod17 = new Regions("Pwani");
        regionsList.add(mod17);
        Regions mod18 = new Regions("Songwe");
        regionsList.add(mod18);
        Regions mod19 = new Regions("Katavi");
        regionsList.add(mod19);
        Regions mod20 = new Regions("Geita");
        regionsList.add(mod20);
        Regions mod21 = new Regions("Lindi");
        regionsList.add(mod21);
        Regions mod22 = new Regions("Kagera");
        regionsList.add(mod22);
        Regions mod23 = new Regions("Mara");
        regionsList.add(mod23);
        Regions mod24 = new Regions("Njombe");
        regionsList.add(mod24);
        Regions mod25 = new Regions("Unguja Kaskazini");
        regionsList.add(mod25);
        Regions mod26 = new Regions("Unguja Kusini");
        regionsList.add(mod26);
        Regions mod27 = new Regions("Pemba Kaskazini");
        regionsList.add(mod27);
        Regions mod28 = new Regions("Pemba Kusini");
        regionsList.add(mod28);
        Regions mod29 = new Regions("Unguja Mjini Magharibi");
        regionsList.add(mod29);


        // sortRegions uses String.compareTo, so the order is case-sensitive by character code: Dar
        // es salaam comes before Dodoma because a is less than o.
        Collections.sort(regionsList,new sortRegions());

        Mobileregistration.regionlistAdapter adapter=new Mobileregistration.regionlistAdapter(this,regionsList);

        ListView list= (ListView) dialogView.findViewById(R.id.serviceListView);

        list.setAdapter(adapter);

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setView(dialogView);

        // Stored in alertBuil so the adapter's row click can dismiss this dialog.
        alertBuil = builder2.create();

        // The current window attributes are copied, widened to MATCH_PARENT and set on the window
        // after show(), so the dialog fills the screen in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertBuil.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        alertBuil.show();

        alertBuil.getWindow().setAttributes(lp);
    }
    /**
     * Orders regions alphabetically by name for the region dialog.
     */
    public class sortRegions implements Comparator<Regions> {
        @Override
        public int compare(Regions lhs, Regions rhs)
        {
            return lhs.getRegionName().compareTo(rhs.getRegionName());
        }
    }

    /**
     * Builds twelve countries, each with a name, a dial code and a flag drawable, sorts them and
     * shows them in a full-screen dialog kept in alertBuil, which the country row click later
     * dismisses.
     */
    public void loadCOuntry()
    {
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.country_list_layout, null);

        countriesList = new ArrayList<>();
        countriesList.clear();
        //country list
        Countries mod = new Countries("Tanzania","255",R.drawable.flag_tz);

        // Tanzania is the only country whose selection lets the region branch reach loadRegions.
        countriesList.add(mod);

        Countries mod1 = new Countries("Kenya","254",R.drawable.flag_ke);
        countriesList.add(mod1);
         Countries mod2 = new Countries("Burundi","257",R.drawable.flag_bi);
        countriesList.add(mod2);
         Countries mod3 = new Countries("Rwanda","250",R.drawable.flag_rw);
        countriesList.add(mod3);
         Countries mod4 = new Countries("Uganda","256",R.drawable.flag_ug);
        countriesList.add(mod4);
         Countries mod5 = new Countries("United States","1",R.drawable.flag_us);
        countriesList.add(mod5);
         Countries mod6 = new Countries("United Kingdom","44",R.drawable.flag_ac);
        countriesList.add(mod6);
         Countries mod7 = new Countries("South Africa","27",R.drawable.flag_ss);
        countriesList.add(mod7);
         Countries mod8 = new Countries("Malawi","265",R.drawable.flag_ml);
        countriesList.add(mod8);
         Countries mod9 = new Countries("North Sudan","249",R.drawable.flag_sr);
        countriesList.add(mod9);
         Countries mod10 = new Countries("South Sudan","249",R.drawable.flag_ss);
        countriesList.add(mod10);
        Countries mod11 = new Countries("India","91",R.drawable.flag_in);
        countriesList.add(mod11);

        // Dial codes are compared as strings, so the order is 1, 249, 249, 250, 254, 255, 256,
        // 257, 265, 27, 44, 91; 265 precedes 27 because 6 is less than 7. The two 249 entries keep
        // list order because Collections.sort is stable.
        Collections.sort(countriesList,new sortCountries());

        Mobileregistration.countrylistAdapter adapter=new Mobileregistration.countrylistAdapter(this,countriesList);

        ListView list= (ListView) dialogView.findViewById(R.id.serviceListView);

        list.setAdapter(adapter);


        final Button yes= (Button)dialogView.findViewById(R.id.closePop);
        final Button no= (Button)dialogView.findViewById(R.id.morePop);

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setView(dialogView);

        alertBuil = builder2.create();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertBuil.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        alertBuil.show();

        alertBuil.getWindow().setAttributes(lp);
    }
    /**
     * Orders countries by dial code text, not by name or numeric value.
     */
    public class sortCountries implements Comparator<Countries> {
        @Override
        public int compare(Countries lhs, Countries rhs)
        {
            return lhs.getCountryCode().compareTo(rhs.getCountryCode());
        }
    }


    //MINIMUM LENGTH CHECK
    public boolean isEmailValid(String email) {
        // Length test only: true for three or more characters, e.g. abc passes and ab fails. Used
        // by the business name and location watchers, which always pass non-null text.
        int len = email.length();

        if (len > 2) {
            return (true);
        } else {
            return (false);
        }
    }

    //FOR PASSWORD
    public boolean isEmailValiPasss(String email) {
        // Same three-character threshold, used by the first password field's watcher.
        int len = email.length();

        if (len > 2) {
            return (true);
        } else {
            return (false);
        }
    }

    //FOR MATCH
    public boolean isMatched(String email) {
        // The parameter is not read; the result compares both password fields as they stand now,
        // so two empty fields count as matched.
        String mainPassword = passwordInput.getText().toString();
        String mainPassword1 = password2Input.getText().toString();

        if (mainPassword.equals(mainPassword1)) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Adapter over the sorted country list; getItem and getItemId return placeholders, so getView
     * reads each row's data from the list by position.
     */
    class countrylistAdapter extends BaseAdapter
    {

        Context context;
        List<Countries> countriesList;

        public countrylistAdapter(Context context, List<Countries> countriesList)
        {
            this.context=context;
            this.countriesList=countriesList;
        }
        @Override
        public int getCount()
        {
            return countriesList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is not reused.
            View v= getLayoutInflater().inflate(R.layout.country_model,null);

            TextView model_name= (TextView) v.findViewById(R.id.servicename);
            TextView model_location= (TextView) v.findViewById(R.id.location);
            ImageView image_icon= (ImageView)v.findViewById(R.id.image_icon);
            final LinearLayout optionLinear= (LinearLayout)v.findViewById(R.id.linearOption);

            final Countries avalableSericeObj=countriesList.get(position);

            model_name.setText(avalableSericeObj.getCountryName());
            model_location.setText("DIAL CODE: "+avalableSericeObj.getCountryCode());
            // The row shows the name, the dial code after a fixed label, and the flag drawable
            // taken from the flag field.
            image_icon.setImageResource(avalableSericeObj.flag);

            // Closes whichever dialog alertBuil holds, which is the country dialog because
            // loadCOuntry stored it there, then records the name and dial code and marks the
            // country icon done.
            optionLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertBuil.dismiss();
                    // Picking another country does not clear SELECTED_REGION, so a region chosen
                    // earlier stays selected.
                    SELECTED_COUNTRY = avalableSericeObj.getCountryName();

                    CountrySpinner.setText(SELECTED_COUNTRY);
                    CountrySpinner.setTextColor(Color.DKGRAY);

                    countryIcon.setImageResource(R.mipmap.ok_done);
                    // The dial code is kept in COUNTRY_CODE; processLogin sends the country name,
                    // not this code.
                    COUNTRY_CODE = avalableSericeObj.getCountryCode();
                }
            });



            return v;
        }
    }



    /**
     * Adapter over the sorted region list with the same placeholder getItem and getItemId as the
     * country adapter.
     */
    class regionlistAdapter extends BaseAdapter
    {

        Context context;
        List<Regions> regionList;

        public regionlistAdapter(Context context, List<Regions> regionList)
        {
            this.context=context;
            this.regionList=regionList;
        }
        @Override
        public int getCount()
        {
            return regionList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated for every position, as in the country adapter.
            View v= getLayoutInflater().inflate(R.layout.regions,null);

            TextView model_name= (TextView) v.findViewById(R.id.regionName);
            TextView image_icon= (TextView) v.findViewById(R.id.image_icon);
            final LinearLayout optionLinear= (LinearLayout)v.findViewById(R.id.linearOptionRegion);

            final Regions sortedRegions=regionList.get(position);

            model_name.setText(sortedRegions.getRegionName());
            // The badge shows the first letter uppercased; substring(0,1) needs a non-empty name,
            // and every name in the fixed list has one.
            image_icon.setText(sortedRegions.getRegionName().substring(0,1).toUpperCase());

            // Closes the region dialog held in alertBuil, stores the name in SELECTED_REGION and
            // marks the region icon done.
            optionLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertBuil.dismiss();
                    SELECTED_REGION = sortedRegions.getRegionName();

                    regionIcon.setImageResource(R.mipmap.ok_done);
                    selectedRegion.setText(SELECTED_REGION);
                    selectedRegion.setTextColor(Color.DKGRAY);

                }
            });



            return v;
        }
    }

    /**
     * setCancelable(false) forces a choice: Yes ends the process the same way the up arrow does,
     * and No only closes the dialog.
     */
    public void exitMe()
    {
        AlertDialog.Builder exit = new AlertDialog.Builder(this);
        exit.setTitle("\u24d8 Exit ! " + getString(R.string.app_name));
        // The message is an HTML string turned into styled text by Html.fromHtml.
        exit.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to exit? </p><h3 style='text-align:center;'>Click Yes to Exit !</h4>"))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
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
        AlertDialog alert = exit.create();
        alert.show();
    }

    /**
     * A custom yes/no dialog with its own buttons; it is not cancelable, so only these buttons can
     * close it.
     */
    public void requestchoose()
    {
        AlertDialog.Builder mBuilder= new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View mView = inflater.inflate(R.layout.clear_choose_swahili,null);
        mBuilder.setView(mView);
        Button no = (Button)mView.findViewById(R.id.no);
        Button yes = (Button)mView.findViewById(R.id.yes);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // No only closes the dialog and leaves the remembered role as it was.
                alertDialogLoading.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                alertDialogLoading.dismiss();
                // CLEARN ROLEs

                SharedPreferences helpsp = getSharedPreferences(Choose.SHAREDPREFNAME,Context.MODE_PRIVATE);
                SharedPreferences.Editor helpedit = helpsp.edit();
                // In SharedPreferences, putString with a null value removes the key, so Choose
                // finds no remembered type after this.
                helpedit.putString(Choose.REMEMBERED_TYPE,null);
                helpedit.apply();
                helpedit.commit();



                // Choose is started without finishing this activity.
                startActivity(new Intent(Mobileregistration.this,Choose.class));
            }
        });


        // Assigned before show(), so alertDialogLoading already refers to this dialog when either
        // button can first be tapped.
        alertDialogLoading=mBuilder.create();
        alertDialogLoading.setCancelable(false);
        alertDialogLoading.show();
    }
}
