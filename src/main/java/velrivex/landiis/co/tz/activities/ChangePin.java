/*
 * A two-stage screen for changing the account password. The user first types the current password;
 * after a three-second authenticating dialog its MD5 hex digest is compared with the hash in the
 * login preferences, and on a match the first layout slides out and the password form slides in.
 * That form checks the new password, builds a location string from stored preferences and posts
 * phone, password and location through Volley. A reply containing "success" replaces the stored
 * hash, length and phone, writes a log row and offers a way to ControllerMain. If GPS is off, the
 * settings prompt can set the updating flag, so onStart or onBackPressed send the saved values
 * again.
 */
package velrivex.landiis.co.tz.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.services.LocationAddress;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import spencerstudios.com.bungeelib.Bungee;

public class ChangePin extends AppCompatActivity {
    private TextView securintypinLable;
    /**
     * Text put back on the PIN label at each keystroke, replacing any failure message that
     * wrongPhone showed there.
     */
    public static String SECURITY_PIN = "SECURITY PIN";

    public TextView firstHint;
    public TextView secondtHint;

    public Button confirmButton;
    public EditText firstPassword;
    public EditText secondPassword;
    public TextView messageInfo;
    /**
     * Dialog created by authenticating() and dismissed in the confirm timer's onFinish, so
     * authenticating() has to run before that timer starts.
     */
    private AlertDialog alertBuil;
    /**
     * Read again on each confirm tap from the "password" entry of the login preferences, which the
     * success branch of updatingUserPass fills with a 32-character hex digest.
     */
    private String storedpassword;

    public Button confirm;
    private EditText typedPassword;
    private TextView length;
    private LinearLayout linearLayout;
    private LinearLayout linearLayoutData;
    /**
     * Bound to the same view id as securintypinLable, so the failure text set through this field
     * is replaced by SECURITY_PIN as soon as the user types again.
     */
    public TextView INFOMATION_HANDLER;
    private AlertDialog alertDialog2;
    public ProgressDialog myAlert1;


    @Override
    protected void onStart() {
        // The updating check runs on every start, including the return from the location settings
        // screen opened by requestSettings, so a pending password change is posted then.
        super.onStart();
        //updating user data
        if (updating) {
            updatingUserPass(UPDATED_PHONE, UPDATED_PASS, USER_LOCATION);
        }


        //locations
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is checked again on each start, so the settings prompt reappears for as long as the
        // provider stays off.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            requestSettings();
        } else {
            // The instance is not kept in a field; it stays reachable as the listener its
            // constructor registers with LocationManager.
            new LocationFInder();
        }


    }

    @Override
    public void onUserInteraction() {
        // Each touch or key event stamps the current time, in the DATE_FORMAT pattern, into the
        // LOCK_PHONE preferences under "lastUSE".
        SimpleDateFormat formamatedDate = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        String cureDate = formamatedDate.format(new Date());
        SharedPreferences SET_LOCK = getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, Context.MODE_PRIVATE);
        SharedPreferences.Editor STORE_LOCKER = SET_LOCK.edit();
        //store user lock
        STORE_LOCKER.putString("lastUSE", cureDate);
        STORE_LOCKER.apply();
        STORE_LOCKER.commit();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first, then any pending update is posted, using the values
        // already held in the UPDATED_ fields and USER_LOCATION.
        super.onBackPressed();
        if (updating) {
            updatingUserPass(UPDATED_PHONE, UPDATED_PASS, USER_LOCATION);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through onBackPressed, so it also posts a pending update.
        onBackPressed();
        return true;
    }

    /**
     * Kept in fields so that Retry, onStart and onBackPressed can post the same values again; both
     * stay null until the confirm button's checks pass.
     */
    private String UPDATED_PASS;
    private String UPDATED_PHONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        // Applies the Bungee library's split transition to this screen's entry.
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        securintypinLable = (TextView) findViewById(R.id.pin);
        confirm = (Button) findViewById(R.id.verifyButton);
        typedPassword = (EditText) findViewById(R.id.passwordConfirm);
        length = (TextView) findViewById(R.id.datainput);
        linearLayout = (LinearLayout) findViewById(R.id.changeLayout);
        linearLayoutData = (LinearLayout) findViewById(R.id.firstLayout);
        INFOMATION_HANDLER = (TextView) findViewById(R.id.pin);

        firstPassword = (EditText) findViewById(R.id.firstPass);
        secondPassword = (EditText) findViewById(R.id.secondPass);
        confirmButton = (Button) findViewById(R.id.confirmPass);
        messageInfo = (TextView) findViewById(R.id.messagePass);

        firstHint = (TextView) findViewById(R.id.numberTotal);
        secondtHint = (TextView) findViewById(R.id.numberTotal2);

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // The title shows only when the app bar is fully collapsed. With a total scroll range of
        // 300, an offset of -300 gives 0 and sets the title, and an offset of -120 blanks it.
        // isShow makes the blanking happen once per expansion instead of on every offset change.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read once on the first callback and reused after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Account Password Update");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });


        typedPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing resets the label from any failure message and shows the current length.
                securintypinLable.setText(SECURITY_PIN);
                securintypinLable.setTextColor(Color.WHITE);
                int len = charSequence.length();
                length.setText("Length " + len);
                length.setTextColor(Color.WHITE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The typed text is captured at the tap, but the hash comparison waits three seconds for
        // the timer to finish. onTick does nothing, so the one-second interval has no effect.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authenticating();
                SharedPreferences shared = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                storedpassword = shared.getString("password", null);

                final String password = typedPassword.getText().toString();
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The dialog is closed before the result is shown, on both the match and
                        // the mismatch path.
                        alertBuil.dismiss();
                        // The digest from makehashMd5 is zero-padded lowercase hex, so it matches
                        // only a stored value written in that same form.
                        if (storedpassword.equals(makehashMd5(password))) {
                            linearLayoutData.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                            //layout slide animation
                            Animation slideway = AnimationUtils.loadAnimation(ChangePin.this, R.anim.slideway);
                            AnimationUtils.loadAnimation(ChangePin.this, R.anim.slideway);
                            Animation slideback = AnimationUtils.loadAnimation(ChangePin.this, R.anim.slideback);
                            findViewById(R.id.firstLayout).startAnimation(slideway);
                            findViewById(R.id.changeLayout).startAnimation(slideback);

                            // setOnClickListener replaces any earlier handler, while
                            // addTextChangedListener adds another watcher on each call. Every
                            // successful match therefore stacks one more length watcher on each
                            // field.
                            updatePassword();
                        } else {
                            wrongPhone();
                        }
                    }

                }.start();
            }
        });
    }

    /**
     * Becomes true only when the user chooses to open the location settings. The "don't update"
     * button clears it, and so does every response or error from updatingUserPass.
     */
    boolean updating = false;
    public AlertDialog alertDialog;
    /**
     * Starts false and is changed only by the provider enable and disable callbacks, so address
     * lookups begin only after GPS has been switched on while the listener was registered.
     */
    boolean isEnabled = false;
    /**
     * This holds the preference key "phone", not a phone number.
     */
    private String user_phone = "phone";
    /**
     * Set only in the GPS-on branch of the confirm handler. When GPS was off at confirm time it
     * keeps its earlier value, empty at first, and a resend from onStart or onBackPressed posts
     * that value.
     */
    private String USER_LOCATION = "";
    private Context context = this;

    /**
     * Each call builds a new dialog and overwrites alertBuil with it.
     */
    public void authenticating() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.authenticating, null);
        builder.setView(view);
        alertBuil = builder.create();
        alertBuil.show();

    }

    public void wrongPhone() {
        // Shown on the PIN label; the next keystroke in the current-password field replaces it.
        INFOMATION_HANDLER.setText(velrivexStrings.SECURITY_PIN_FAILED);
        INFOMATION_HANDLER.setTextColor(Color.WHITE);

    }


    public void updatePassword() {
        firstPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int typedLength = charSequence.length();
                firstHint.setText("Length " + typedLength);
                firstHint.setTextColor(Color.BLUE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        secondPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int typedLength = charSequence.length();
                secondtHint.setText("Length " + typedLength);
                secondtHint.setTextColor(Color.BLUE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: "12345" fails on length, "123456" passes length but fails
                // the default check, and only then are the two fields compared. Only the first
                // field's length is checked, because the second must equal it.
                if (firstPassword.getText().length() < 6) {
                    messageInfo.setText("PASSWORD IS TOO SHOT");
                } else if (firstPassword.getText().toString().equals("123456")) {
                    messageInfo.setText("PASSWORD CAN'T BE DEFAULT");
                } else if (firstPassword.getText().toString().equals(secondPassword.getText().toString())) {
                    SharedPreferences shared = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                    // Null if the login preferences have no "phone" entry.
                    UPDATED_PHONE = shared.getString(user_phone, null);
                    UPDATED_PASS = firstPassword.getText().toString();

                    //go with password update
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // With GPS off nothing is sent now. The request goes out later from onStart or
                    // onBackPressed, and only if the user picked the settings button so that
                    // updating is true.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        requestSettings();
                    } else {
                        // The preference values below are read at once, so they reflect whatever
                        // was stored before this tap, not a fix from the listener just created.
                        new LocationFInder();
                        SharedPreferences sharedPreferences = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                        String INITIAL_LOCATION = sharedPreferences.getString("region", "");
                        String LIVE_COORDINATE, LOCALCOORDINATES;

                        SharedPreferences sharedPreferences2 = getSharedPreferences("Location", Context.MODE_PRIVATE);
                        LIVE_COORDINATE = sharedPreferences2.getString("location", null);
                        LOCALCOORDINATES = sharedPreferences2.getString("locationlocal", null);

                        // Both stored values give local text, a space, then the live value. A live
                        // value alone is used as it is. With no live value the region from the
                        // login preferences is used, or an empty string if there is none.
                        if (LIVE_COORDINATE != null) {
                            if (LOCALCOORDINATES != null) {
                                USER_LOCATION = LOCALCOORDINATES + " " + LIVE_COORDINATE;
                            } else {
                                USER_LOCATION = LIVE_COORDINATE;
                            }

                        } else {
                            USER_LOCATION = INITIAL_LOCATION;
                        }
                        updatingUserPass(UPDATED_PHONE, UPDATED_PASS, USER_LOCATION);
                    }


                } else {
                    messageInfo.setText("PASSWORD MISMATCH");
                }
            }
        });

    }

    private Context mContext = this;
    /**
     * Hashes the bytes of text in the platform default charset. BigInteger with signum 1 keeps the
     * value positive, and toString(16) drops leading zeros. A digest starting with byte 0x0a
     * therefore gives 31 hex digits, and the loop pads it back to 32. The result is an empty
     * string if MD5 is unavailable. The argument must not be null.
     */
    public String makehashMd5(String text) {
        String sendmd5 = "";
        try {
            java.security.MessageDigest d = java.security.MessageDigest.getInstance("MD5");
            d.reset();
            d.update(text.getBytes());
            byte[] digest = d.digest();
            BigInteger bigInt = new BigInteger(1, digest);
            sendmd5 = bigInt.toString(16);
            while (sendmd5.length() < 32)
                sendmd5 = "0" + sendmd5;

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return sendmd5;
    }


    /**
     * Non-cancelable progress dialog kept in alertDialog, which the response and error handlers of
     * updatingUserPass dismiss.
     */
    public void updatingPass() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.updating, null);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
    }


    /**
     * Reassigns alertDialog, which is why the success branch dismisses the progress dialog before
     * calling this. Done opens ControllerMain without finishing this activity.
     */
    public void updatedSuccessfullyInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePin.this);
        View view2 = getLayoutInflater().inflate(R.layout.updatedsuccessfully_info, null);
        builder.setView(view2);
        alertDialog = builder.create();
        alertDialog.show();
        Button done = (Button) view2.findViewById(R.id.updated);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startActivity(new Intent(ChangePin.this, ControllerMain.class));

            }
        });
    }

    public void updateFailedInfo() {
        android.app.AlertDialog.Builder updateFailedInfon = new android.app.AlertDialog.Builder(ChangePin.this);
        // Red covers the whole "Information!" title, from index 0 to its length.
        ForegroundColorSpan ForegroundColorSpan = new ForegroundColorSpan(Color.rgb(255, 0, 0));
        SpannableStringBuilder informationSender = new SpannableStringBuilder("Information!");
        informationSender.setSpan(ForegroundColorSpan, 0, "Information!".length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        updateFailedInfon.setTitle(informationSender);
        updateFailedInfon.setMessage("Dear customer, Your password was not successfully updated. Please check the following probably might be the reasons for failed. \n 1. Your not connected to internet. \n 2. Extremely slow internet connection. \n 3. No data connection.");

        updateFailedInfon.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Exit starts a fresh ChangePin on top of this one.
                startActivity(new Intent(ChangePin.this, ChangePin.class));
            }
        });
        updateFailedInfon.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Retry posts the same phone, password and location again, showing a new progress
                // dialog.
                updatingUserPass(UPDATED_PHONE, UPDATED_PASS, USER_LOCATION);
            }
        });
        updateFailedInfon.create();
        updateFailedInfon.show();
    }

    /**
     * Shows the progress dialog, then queues a form POST. Volley calls the listeners on the main
     * thread, so they can touch the views directly.
     */
    public void updatingUserPass(final String receivePhoneNumber, final String Myuserpassword, final String location) {
        updatingPass();
        StringRequest ExecuteUserData = new StringRequest(Request.Method.POST, velrivexStrings.UPDATING_PASS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // The interval is longer than the one-second total, so onTick never runs and
                // onFinish fires about one second after the reply arrives.
                new CountDownTimer(1000, 5000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        updating = false;
                        // Any reply body that contains "success" anywhere counts as success.
                        if (response.contains("success")) {
                            alertDialog.dismiss();
                            SharedPreferences sharedPreference = getSharedPreferences("prev", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreference.edit();
                            editor.putString("done", "done");
                            editor.apply();
                            editor.commit();

                            //store the current password
                            SharedPreferences SET_LOGIN = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                            SharedPreferences.Editor STORE_LOGIN = SET_LOGIN.edit();
                            // The hash of the new password replaces the old one, so the next
                            // confirm tap compares against it. password_size keeps the plain-text
                            // length, and phone is written back as it was sent.
                            STORE_LOGIN.putString("password", makehashMd5(UPDATED_PASS));
                            STORE_LOGIN.putInt("password_size", UPDATED_PASS.length());
                            STORE_LOGIN.putString("phone",UPDATED_PHONE);
                            STORE_LOGIN.apply();
                            STORE_LOGIN.commit();
                            //end of storage
                            updatedSuccessfullyInfo();
                            Date date = new Date();
                            // 'EET' is quoted literal text in the pattern, so every log entry
                            // shows it regardless of the device's time zone.
                            SimpleDateFormat dateformat = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy");
                            String datestring = dateformat.format(date);
                            DBLogs dbLogs= new DBLogs(context);
                            dbLogs.insertLogs("PASSWORD UPDATE","You successfully updated your account password",datestring);
                            firstPassword.setText("");
                            secondPassword.setText("");
                        } else {
                            // A reply without "success" clears both fields and offers Retry or
                            // Exit through updateFailedInfo.
                            updating = false;
                            alertDialog.dismiss();
                            firstPassword.setText("");
                            secondPassword.setText("");
                            updateFailedInfo();

                        }
                    }

                }.start();


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only clears the fields and shows a toast; unlike a failed reply,
                // it offers no retry dialog.
                updating = false;
                alertDialog.dismiss();
                firstPassword.setText("");
                secondPassword.setText("");
                Toast.makeText(ChangePin.this, "Poor network connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> ALL_USER_DATA = new HashMap<String, String>();
                ALL_USER_DATA.put("phone", receivePhoneNumber);
                ALL_USER_DATA.put("password", Myuserpassword);
                ALL_USER_DATA.put("location", location);
                return ALL_USER_DATA;

            }
        };
        // Queued on the shared request queue obtained through MySingleton, using this activity as
        // the context.
        MySingleton.getInstance(mContext).addToRequestQueue(ExecuteUserData);

    }

    /**
     * Shows the location prompt. The local alertDialog hides the field of the same name, so the
     * progress dialog stored in that field is not touched here.
     */
    public void requestSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.request_location_update, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Button updateLocation = (Button) view.findViewById(R.id.updateLocation);
        Button dontUpdate = (Button) view.findViewById(R.id.dontUpdate);
        updateLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the settings screen opens, so onStart posts the pending
                // update when the user comes back.
                updating = true;
                alertDialog.dismiss();
                Intent callGPSSettingIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(callGPSSettingIntent);
            }
        });
        dontUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updating = false;
                alertDialog.dismiss();

            }
        });
    }


    /**
     * Inner listener that shares isEnabled, mContext and requestSettings with the activity, so its
     * callbacks change what the activity does next.
     */
    public class LocationFInder implements LocationListener {

        protected LocationManager locationManager;
        protected Context context;

        TextView txtLat;
        String lat;
        String provider;
        protected boolean gps_enabled, network_enabled;
        protected String latitude, longitude;
        protected LocationListener locationListener;


        public LocationFInder() {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // If neither location permission is granted, the constructor returns without
            // registering, and no fixes or provider callbacks reach this object.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A minimum time and distance of 0 request every GPS fix. The listener is created on
            // the main thread, so its callbacks also run there.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }

        @Override
        public void onLocationChanged(Location location) {

            if (location != null) {
                double lat = location.getLatitude();
                double longi = location.getLongitude();

                // An address is looked up only after onProviderEnabled has set the flag. Fixes
                // that arrive before that only read the coordinates.
                if (isEnabled) {
                    LocationAddress locationAddress = new LocationAddress();
                    locationAddress.getAddressFromLocation(lat, longi, mContext);
                }

            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
            isEnabled = true;
        }

        @Override
        public void onProviderDisabled(String s) {
            // Turning GPS off clears the flag and shows the settings prompt again.
            isEnabled = false;
            requestSettings();
        }
    }

}
