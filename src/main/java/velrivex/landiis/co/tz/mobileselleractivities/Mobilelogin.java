/*
 * Runs the login screen: it checks the phone and password the user typed, posts them with a stored
 * push token to the login endpoint through a shared Volley queue, and handles the reply. A plain
 * rejection string shows an error, while a JSON reply is copied into shared preferences before the
 * main controller screen opens. `onCreate` wires every listener. `processLogin` is re-entered by
 * the error listener and by the retry dialog, so the typed credentials are kept in fields rather
 * than read back from the cleared inputs. Both exit paths end the whole process.
 */
package velrivex.landiis.co.tz.mobileselleractivities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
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
import velrivex.landiis.co.tz.activities.How;
import velrivex.landiis.co.tz.activities.PasswordMainActivity;
import velrivex.landiis.co.tz.goperalist.Countries;
import velrivex.landiis.co.tz.goperalist.Regions;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class Mobilelogin extends AppCompatActivity {
    private EditText phone, password;
    private Button loginButtton, registerButton;
    /**
     * These are filled from the last entry of the server's "data" array in `processLogin`, then
     * written to the login preferences; until then they hold their initial values.
     */
    private String MOBILE_PHONE = "", MOBILE_PASSWORD = "";
    private String MOBILE_FIRST_NAME = "", MOBILE_SECOND_NAME = "", MOBILE_BUSINESS_NAME = "";
    private String COUNTRY_CODE = "255", TOKEN = "", MOBILE_EMAIL = "", MOBILE_LOCATION = "",
            MOBILE_REGION = "", MOBILE_BIRTHDATE = "";
    private ProgressBar progressBar, progressBar1;
    private TextView resultMessage, totalPhone, totalPassword, teachMeTextLink, resetPassword;
    /**
     * Copied from the inputs on each login click. They are the only copy left once `processLogin`
     * blanks the EditTexts, and every automatic or dialog-driven retry re-sends them.
     */
    private String accountPhone;
    private String accountPassword;
    private String accountBalance;
    private String accountCountry;
    private String accountRegion;
    private String acountEmail;
    private String accountBudget;
    private String accountUserName;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private String TYPEPASSWORD;

    private String accountPasswordType;
    private ImageView accountPasswordIcon;
    private ImageView accountPhoneIcon;
    /**
     * Counts automatic retries after Volley errors and is kept across login attempts. Once it
     * reaches 5, later errors go straight to the connection dialog.
     */
    int COUNT_TRY = 0;
    /**
     * This and `context` both refer to this activity. This one is handed to the request-queue
     * singleton; the other is used for colour lookups.
     */
    private Context mContext = this;
    /**
     * `BIRTH_DATE` starts as "1" and keeps that value in preferences if the reply's data array is
     * empty.
     */
    private String BIRTH_DATE = "1", STATUS = "", PROFILE_IMAGE = "";
    private String NAME = "";
    LinearLayout linearMain;
    public Context context = this;
    public List<Regions> regionsList;
    public List<Countries> countriesList;
    public int accountAmmountPerday;
    public int accountAmountInvested;
    public AlertDialog alertBuil;
    public NumberPicker numberPickerDate;
    public NumberPicker numberPickerMonth;
    public NumberPicker numberPickerYear;
    private String MOBILE_COUNTRY;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow ends the app instead of navigating: it sends the task to the
        // background, kills this process and exits the VM, so the return is effectively never
        // used.
        Mobilelogin.this.moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation in `exitMe`.
        exitMe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enabling the up arrow is what makes `onSupportNavigateUp` reachable.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bungee.fade(Mobilelogin.this);
        accountPasswordIcon = (ImageView) findViewById(R.id.passwordIcon);
        accountPhoneIcon = (ImageView) findViewById(R.id.phoneIcon);
        registerButton = (Button) findViewById(R.id.registerButton);
        totalPassword = (TextView) findViewById(R.id.passwordCount);
        linearMain = (LinearLayout) findViewById(R.id.linearMain);
        resetPassword = (TextView) findViewById(R.id.reset);
        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the password reset screen on top of this one; this activity is not
                // finished.
                Intent loadMain = new Intent(Mobilelogin.this, PasswordMainActivity.class);
                startActivity(loadMain);
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Before registration starts, the eight login keys are cleared; putting null
                // removes a key in SharedPreferences. The keys "region", "name", "phone" and
                // "password_size" written by a login are not touched here. `apply` queues an
                // asynchronous write and `commit` then writes synchronously.
                SharedPreferences.Editor spe = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0).edit();
                spe.putString("username", null);
                spe.putString("password", null);
                spe.putString("fname", null);
                spe.putString("sname", null);
                spe.putString("bname", null);
                spe.putString("email", null);
                spe.putString("bdate", null);
                spe.putString("location", null);
                spe.apply();
                spe.commit();
                Intent registerPage = new Intent(Mobilelogin.this, Mobileregistration.class);
                startActivity(registerPage);
            }
        });


        // Only on versions below Android 6.0, Google Play services updates the security provider
        // and a TLSv1.2 context is initialised with default managers. Every failure is only
        // logged, so the screen still loads and requests proceed with whatever provider exists.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            try {
                ProviderInstaller.installIfNeeded(this.getApplicationContext());
                // Building SSL context
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (NoSuchAlgorithmException nsae) {
                Log.e("ERROR", nsae.toString());
            } catch (KeyManagementException kme) {
                Log.e("ERROR", kme.toString());
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
        }
        // The push token is read once here, defaulting to "" when absent, and is sent with every
        // login request made from this instance.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("tokenPref", 0);
        TOKEN = preferences.getString("token", "");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        loginButtton = (Button) findViewById(R.id.loginButton);
        totalPhone = (TextView) findViewById(R.id.phoneTotal);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        resultMessage = (TextView) findViewById(R.id.hintInformation);
        teachMeTextLink = (TextView) findViewById(R.id.teachMe);
        accountPhoneIcon = (ImageView) findViewById(R.id.phoneIcon);
        teachMeTextLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "teach me" link asks first; only "Yes" opens the How screen. The span
                // colours the whole title green.
                AlertDialog.Builder builder = new AlertDialog.Builder(Mobilelogin.this);
                ForegroundColorSpan fcsGreen = new ForegroundColorSpan(Color.GREEN);
                String textTiltle = "INFO!";
                Spannable spannableText = new SpannableStringBuilder(textTiltle);
                spannableText.setSpan(fcsGreen, 0, textTiltle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setTitle(spannableText);
                builder.setMessage("Dear customer you are about to learn how to use our services, Are you real sure that you do not know anything and you real want to learn or get more information??.");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent pageHow = new Intent(Mobilelogin.this, How.class);
                        startActivity(pageHow);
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
        resultMessage.setText(R.string.welcome);
        resultMessage.setTextSize(20);

        loginButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPhone = phone.getText().toString();
                accountPassword = password.getText().toString();

                // Connectivity is checked before the fields are. When offline, nothing is
                // validated and only the no-network message is shown.
                if (isNetworkAvailable()) {
                    Animation shake = AnimationUtils.loadAnimation(Mobilelogin.this, R.anim.shake);
                    //check if phone number is given
                    if (phone.getText().toString().equals("")) {
                        phone.startAnimation(shake);
                        phone.requestFocus();
                        resultMessage.setText("Tafadhali jaza namba au barua pepe...");
                        resultMessage.setTextColor(Color.WHITE);
                    }
                    //check if password is given
                    else if (password.getText().toString().equals("")) {
                        resultMessage.setText("Tafadhali jaza nywila");
                        resultMessage.setTextColor(Color.WHITE);
                        password.startAnimation(shake);
                        password.requestFocus();
                    } else if (accountPhone != null && accountPassword != null) {
                        phone.setHintTextColor(getResources().getColor(R.color.colorFullGreen));
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.VISIBLE);
                        resultMessage.setText("Inahakiki taarifa...");
                        resultMessage.setTextColor(Color.WHITE);
                        // The request is queued before the button is disabled. Volley delivers its
                        // callbacks on the main thread after this handler returns, so the button
                        // is always disabled before any response can re-enable it.
                        processLogin(accountPhone, accountPassword, "", TOKEN);
                        loginButtton.setEnabled(false);
                        loginButtton.setBackgroundResource(R.drawable.button_disable);
                        loginButtton.setText("Tafadhali subiri...");
                        loginButtton.setTextColor(getResources().getColor(R.color.colorFullOrange));
                    } else {
                        resultMessage.setText("Jaza nafasi zote!");
                        resultMessage.setTextColor(Color.RED);
                    }
                } else {
                    resultMessage.setText("HAUNA MTANDAO");
                    resultMessage.setTextColor(Color.RED);
                }
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {    //Numbers total count
                // Any edit, including the blanking done by `processLogin`, updates the counter,
                // turns the background orange and replaces the status message, which clears the
                // red background from a failed login. Above 3 characters, the count turns grey and
                // the tick icon is shown.
                totalPhone.setText(s.length() + "");
                linearMain.setBackgroundColor(getResources().getColor(R.color.colorFullOrange));
                resultMessage.setText("INGIA!");
                resultMessage.setTextColor(Color.WHITE);
                if (s.length() > 3) {
                    totalPhone.setTextColor(Color.DKGRAY);
                    phone.setTextColor(Color.DKGRAY);
                    accountPhoneIcon.setImageResource(R.mipmap.ok_done);
                } else {
                    totalPhone.setTextColor(getResources().getColor(R.color.colorFullOrange));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Numbers total count
                totalPassword.setText(s.length() + "");
                // These checks run in sequence, so a later match overrides an earlier one. At 20
                // characters, >15 sets 15 and then >18 sets 12, giving 12. At 13 to 15 characters,
                // no branch matches and the previous size stays.
                if (s.length() > 15) {
                    password.setTextSize(15);
                }
                if (s.length() > 18) {
                    password.setTextSize(12);
                }
                if (s.length() > 25) {
                    password.setTextSize(10);
                }
                if (s.length() > 30) {
                    password.setTextSize(8);
                }
                if (s.length() < 13) {
                    password.setTextSize(20);
                }
                // Once `isValid` accepts the text (six or more characters), the password icon
                // becomes a green-tinted tick.
                if (isValid(password.getText().toString())) {
                    accountPasswordIcon.setColorFilter(ContextCompat.getColor(context, R.color.mygreen), android.graphics.PorterDuff.Mode.MULTIPLY);
                    accountPasswordIcon.setImageResource(R.mipmap.ok_done);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Blanks both inputs before sending, so callers must pass the credentials they want sent; the
     * retry paths pass `accountPhone` and `accountPassword`. `location` and `token` go into the
     * form body unchanged.
     */
    public void processLogin(final String phoneValue, final String passwordValue, final String location, final String token) {
        phone.setText("");
        password.setText("");
        // POSTs form fields built in `getParams` to the login URL. The body is either an exact
        // rejection string or a JSON object.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.MOBILE_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String server_response) {
                        // Only this exact string counts as rejected credentials. The error UI
                        // appears after a 3-second `CountDownTimer` whose ticks do nothing, then
                        // the button is re-enabled and both fields get error marks.
                        if (server_response.equals("wrong_details_password")) {
                            new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    progressBar.setVisibility(View.GONE);
                                    progressBar1.setVisibility(View.GONE);
                                    resultMessage.setText("Taarifa zako hazikulingana!");
                                    phone.setError("Taarifa siyo sahihi");
                                    password.setError("Taarifa hazikulingana");
                                    linearMain.setBackgroundColor(Color.RED);
                                    resultMessage.setTextColor(Color.WHITE);
                                    loginButtton.setEnabled(true);
                                    loginButtton.setBackgroundResource(R.color.colorFullOrange);
                                    loginButtton.setText("Ingia");
                                    loginButtton.setTextColor(getResources().getColor(R.color.PrimaryWhite));
                                }
                            }.start();
                        }
                        else {
                            try {
                                // Any other body must be a JSON object with a "data" array whose
                                // entries carry all ten keys. A missing key or a non-JSON body
                                // throws into the catch below. With several entries, each
                                // overwrites the fields, so the last one is saved.
                                jsonObject = new JSONObject(server_response);
                                jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject usersList = jsonArray.getJSONObject(i);
                                    MOBILE_PHONE = usersList.getString("username");
                                    NAME = usersList.getString("businessname");
                                    MOBILE_LOCATION = usersList.getString("location");
                                    MOBILE_PASSWORD = usersList.getString("password");
                                    STATUS = usersList.getString("status");
                                    BIRTH_DATE = usersList.getString("birth_date");
                                    MOBILE_FIRST_NAME = usersList.getString("first_name");
                                    MOBILE_SECOND_NAME = usersList.getString("second_name");
                                    MOBILE_EMAIL = usersList.getString("email");
                                    PROFILE_IMAGE = usersList.getString("profile");
                                }
                                // The server's password is stored under "password", and "region"
                                // receives the location value. "password_size" is the length of
                                // the typed password, e.g. 8 for an 8-character entry.
                                SharedPreferences.Editor spe = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0).edit();
                                spe.putString("username", MOBILE_PHONE);
                                spe.putString("password", MOBILE_PASSWORD);
                                spe.putString("fname", MOBILE_FIRST_NAME);
                                spe.putString("sname", MOBILE_SECOND_NAME);
                                spe.putString("bname", NAME);
                                spe.putString("email", MOBILE_EMAIL);
                                spe.putString("bdate", BIRTH_DATE);
                                spe.putString("location", MOBILE_LOCATION);
                                spe.putString("region", MOBILE_LOCATION);
                                spe.putString("name", NAME);
                                spe.putString("phone", MOBILE_PHONE);
                                spe.putInt("password_size", passwordValue.length());
                                spe.apply();
                                spe.commit();
                                // After the same 3-second delay, the button is restored and the
                                // controller screen opens; this activity stays on the back stack.
                                new CountDownTimer(3000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        progressBar.setVisibility(View.GONE);
                                        progressBar1.setVisibility(View.GONE);
                                        loginButtton.setEnabled(true);
                                        loginButtton.setEnabled(true);
                                        loginButtton.setBackgroundResource(R.drawable.button);
                                        loginButtton.setText("Ingia");
                                        loginButtton.setTextColor(getResources().getColor(R.color.PrimaryWhite));
                                        Intent controllerIntent = new Intent(Mobilelogin.this, Mobilecontrollermain.class);
                                        startActivity(controllerIntent);
                                    }
                                }.start();


                            } catch (Exception e) {
                                // Any parsing failure restores the button and hides the spinners,
                                // and the exception text is shown to the user in a toast.
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                progressBar1.setVisibility(View.GONE);
                                loginButtton.setEnabled(true);
                                loginButtton.setBackgroundResource(R.color.colorFullOrange);
                                loginButtton.setText("Ingia");
                                loginButtton.setTextColor(getResources().getColor(R.color.PrimaryWhite));
                                Toast.makeText(Mobilelogin.this, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Each network error re-sends with the saved credentials until `COUNT_TRY`
                        // reaches 5. For example, an initial attempt plus five retries makes six
                        // requests; the sixth error shows the exception toast and the connection
                        // dialog, and re-enables the button.
                        if (COUNT_TRY < 5) {
                            COUNT_TRY++;
                            Toast.makeText(Mobilelogin.this, "Matandao wako uko taratibu, Itajaribu tena", Toast.LENGTH_LONG).show();
                            processLogin(accountPhone, accountPassword, "", TOKEN);
                            loginButtton.setEnabled(false);
                        } else {
                            Toast.makeText(Mobilelogin.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                            noConnection();
                            loginButtton.setEnabled(true);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phoneValue);
                params.put("password", passwordValue);
                params.put("location", location);
                params.put("token", token);
                return params;
            }
        };
        // A 20-second timeout with zero Volley retries means each failed request reaches the error
        // listener once, so retrying is done only by that listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the queue held by the singleton, which is obtained with this
        // activity as context.
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Shown when automatic retries are exhausted. "Retry" re-sends once without resetting
     * `COUNT_TRY`, so another failure returns here straight away. "Ok" only hides the spinners.
     */
    public void noConnection() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Mobilelogin.this);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        String title = "WARNING!";
        Spannable spannableText = new SpannableStringBuilder(title);
        spannableText.setSpan(fcsRed, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannableText);
        builder.setMessage("Internet connection problems please check  the following first \n" +
                " 1. Data connection \n " +
                "2. Internet connection. \n" +
                " 3. Any other configuration related to internet. ");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.VISIBLE);
                // Passes a single space as location, unlike the empty string used by the login
                // button.
                processLogin(accountPhone, accountPassword, " ", TOKEN);
            }
        });
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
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
     * True only when an active network exists and reports connected; `getActiveNetworkInfo`
     * returns null when there is none.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Only a length check: 6 characters returns true and 5 returns false. A null argument would
     * throw, but the caller passes `toString()` of the field text.
     */
    public static boolean isValid(String passwordLengthCheck) {
        String password;
        password = passwordLengthCheck;
        if (password.length() > 5) {
            return true;
        }
        return false;
    }

    /**
     * The confirmation cannot be dismissed by tapping outside or pressing back. "Yes" backgrounds
     * the task and ends the process the same way the up arrow does; "No" just closes the dialog.
     */
    public void exitMe() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Mobilelogin.this);
        builder.setTitle("\u24D8 Exit ! " + getString(R.string.app_name));
        builder.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to exit? </p><h3 style='text-align:center;'>Click Yes to Exit !</h4>"))
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                Mobilelogin.this.moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Sets the text colour of a NumberPicker, including its selector wheel paint, via reflection.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // Looks for the first EditText child, then recolours both that child's text and the
        // private selector-wheel paint read by reflection, and invalidates to redraw. If the field
        // lookup fails, the error is logged and the scan continues; false means no child
        // succeeded.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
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
