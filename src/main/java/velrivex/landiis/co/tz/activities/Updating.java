/*
 * Acts as the gate screen shown before Register. It checks connectivity, then either handles an
 * expired session with a dialog that logs the user out, or asks for runtime permissions and moves
 * on to executeData. executeData starts a GPS listener and compares the last refresh time with
 * now. It then either waits 1.5 s and opens Register, downloads the full menu (UpdateAllMenu, then
 * AsyncInsertData, then updateMenu for the cafe list), or, when offline, loads the stored cafe
 * list through databaseFile. The steps share the allMenu field and the static JSON, list and view
 * fields.
 */
package velrivex.landiis.co.tz.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.databasepackage.DBSales;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandlerCartlist;
import velrivex.landiis.co.tz.goperalist.Allmenu;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.services.LocationAddress;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Its normal paths end by starting Register, or Choose after logout, or by killing the process
 * when permissions are refused or the user confirms exit.
 */
public class Updating extends AppCompatActivity {
    /**
     * Reused by the offline warning in onCreate and by the download error message in
     * UpdateAllMenu, so the later one replaces the reference.
     */
    private Snackbar snackbar;
    private Activity activity = this;
    /**
     * LocationFInder sets this from the GPS state at registration and from its provider callbacks;
     * while it is false, incoming location fixes are ignored.
     */
    public boolean isEnabled=false;
    /**
     * mContext and context both hold this activity; mContext is the one passed to the address
     * lookup and the permission helpers.
     */
    Context mContext=this;
    private ProgressBar progressBar;
    public List<Allmenu> allMenu;
    /**
     * Made visible when there is no network at start or when the menu download fails, and hidden
     * when a network is present in onCreate.
     */
    public static LinearLayout noDta;
    private Context context = this;
    private AlertDialog alertDialog;
    /**
     * Created only in executeData, so it stays null on the expired-session path; onDestroy checks
     * for that before unregistering.
     */
    private LocationFInder finder;
    /**
     * Filled by databaseFile together with Locations in cafe-table row order, so index i in both
     * lists describes the same cafe.
     */
    public static List<String> Cafelist;
    public static List<String> Locations;
    /**
     * Overwritten by every parsed response in UpdateAllMenu and updateMenu; it only ever holds the
     * most recent body.
     */
    public static JSONObject jsonObject;
    public static final String MainPP_SP="MainPP_data";
    public static JSONArray jsonArray;


    /**
     * Created in logout and then updated and dismissed by the timer in logotUser.onPostExecute.
     */
    public ProgressDialog progressDialog;
    private String USER_LOCATION;
    public static final int R_PERM=2822;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the permission dialog
     * started in onCreate.
     */
    private static final int REQUEST=1122;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updating);
        // Applies the Bungee fade transition to this screen.
        Bungee.fade(mContext);


        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        noDta=(LinearLayout)findViewById(R.id.noData);
        // A non-null "expired" value under GP_XT_RMV marks an expired session; logotUser's timer
        // writes null back, which removes it.
        SharedPreferences getExpiredkey = getSharedPreferences("GP_XT_RMV", 0);
        String expired = getExpiredkey.getString("expired", null);

        // Being offline only shows the warning. The flow below still runs, and executeData later
        // falls back to stored data.
        if(!isNetworkAvailable()){
            noDta.setVisibility(View.VISIBLE);

            snackbar=Snackbar.make(findViewById(android.R.id.content),"No internet, But you can continue",Snackbar.LENGTH_LONG)
                    .setActionTextColor(getResources().getColor(R.color.textColor))
                    .setAction(Html.fromHtml("Go to settings"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system settings screen so the user can turn on a
                            // connection.
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS),0);
                        }
                    });
            // Restyles the snackbar's own message view: white 12sp text on a red background.
            View s=snackbar.getView();
            TextView formMessage=(TextView)s.findViewById(R.id.snackbar_text);
            formMessage.setTextColor(Color.WHITE);
            formMessage.setTextSize(12);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.red));
            snackbar.show();

        }else {
            noDta.setVisibility(View.GONE);
        }
        // The expired path shows only the session dialog, so permissions, the GPS listener and
        // data loading are all skipped.
        if (expired!=null){
            expirationInfo();
        }else {

          // Below API 23, updates the security provider through Google Play services and then
          // builds a TLSv1.2 context; any failure is only logged and the flow continues.
          if (Build.VERSION.SDK_INT < 23) {
              try {
                  ProviderInstaller.installIfNeeded(getApplicationContext());
                  SSLContext sslContext;
                  sslContext = SSLContext.getInstance("TLSv1.2");
                  // Null arguments make the context use the default key managers, trust managers
                  // and random source.
                  sslContext.init(null, null, null);
                  sslContext.createSSLEngine();
                  Log.e("ERROR","Done well");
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
            // From API 23 on, data loading starts only once every permission below is held;
            // otherwise it waits for onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23 ) {
                Log.d("TAG","@@@ IN IF Build.VERSION.SDK_INT >= 23");
                // Eight permissions are requested together in one system dialog.
                String PERMISSIONS[]={Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.SEND_SMS};
                // When any of them is missing, the request is made and callNextActivity is left to
                // the result callback.
                if (!hasPermissions(mContext, PERMISSIONS)) {
                    Log.d("TAG","@@@ IN IF hasPermissions");
                    ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS, REQUEST);

                } else {
                    Log.d("TAG","@@@ IN ELSE hasPermissions");
                    callNextActivity();
                }

            } else {
                Log.d("TAG","@@@ IN ELSE  Build.VERSION.SDK_INT >= 23");
                callNextActivity();
            }


        }

    }

    /**
     * Only the first entry in grantResults, which is CAMERA in the requested order, decides
     * whether loading continues.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as when the request is cancelled, goes to the denied branch.
        switch (requestCode) {
            case REQUEST: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    Log.d("TAG","@@@ PERMISSIONS grant");
                    callNextActivity();

                } else {
                    // A refusal ends the app outright: the activity finishes, the task moves back
                    // and the process is killed.
                    Log.d("TAG","@@@ PERMISSIONS Denied");
                    Toast.makeText(mContext, "PERMISSIONS Denied", Toast.LENGTH_LONG).show();
                    finish();
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                return;
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted. Example: CAMERA granted but
     * READ_SMS denied gives false. Below API 23, or with a null context or array, it returns true
     * without checking.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * A single hop into executeData, shared by the granted, already-held and pre-23 paths.
     */
    public void callNextActivity(){
        executeData();

    }


    /**
     * Back does not close the screen directly; it opens the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        exitMe();
    }

    /**
     * Removing the listener here keeps GPS updates from reaching LocationFInder after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        if (finder != null && finder.locationManager != null) {
            finder.locationManager.removeUpdates(finder);
        }
        super.onDestroy();
    }

    /**
     * True only when an active network exists and reports itself connected. A null NetworkInfo or
     * any exception from the lookup counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        NetworkInfo networkInfo = null;
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            networkInfo = null;
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }


    //update the menu in back server

    public void updateMenu(final String myLocation ){

        // POSTs the chosen location to UPDATE_MENU. Both the error marker and a normal body
        // rewrite the local cafe table before Register opens.
        StringRequest request=new StringRequest(Request.Method.POST, velrivexStrings.UPDATE_MENU, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DBManager db=new DBManager(Updating.this);
                // The marker is searched anywhere in the body, so a body that contains it is never
                // parsed as JSON.
                if (response.contains("404ERROR")) {
                    // After this error the cafe table holds exactly one placeholder row instead of
                    // being left empty.
                    db.deleteAllCafelist();
                    db.insertCafe("404", "Failed");

                    // Stores "viewed" under "balance" in INFO_PRIF on this path and on the success
                    // path alike.
                    SharedPreferences saveInfoPriferences = getApplicationContext().getSharedPreferences(velrivexStrings.INFO_PRIF, getApplicationContext().MODE_PRIVATE);
                    SharedPreferences.Editor viedWelcome = saveInfoPriferences.edit();
                    viedWelcome.putString("balance", "viewed");
                    viedWelcome.apply();
                    viedWelcome.commit();

                    // Both branches start Register the same way. NEW_TASK with CLEAR_TASK clears
                    // the existing task, so back from Register cannot return here.
                    SharedPreferences priferences = getSharedPreferences(velrivexStrings.FIRSTLOADERD , 0);
                    Intent ToStart = new Intent(Updating.this, Register.class);
                    String IF_IT_ISFIRST_TIME = priferences.getString(velrivexStrings.LOAD_FIRST , null);
                    if (IF_IT_ISFIRST_TIME != null) {

                        ToStart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(ToStart);
                        finish();
                    }else {

                        ToStart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(ToStart);
                        finish();
                    }

                }else {

                    try {
                        jsonObject = new JSONObject(response);

                        jsonArray = jsonObject.getJSONArray(velrivexStrings.DATA);
                        // The old rows are deleted only after the DATA array was found. A body
                        // without it leaves the table untouched, but a failure at element i leaves
                        // elements 0 to i-1 stored.
                        db.deleteAllCafelist();
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject ob = jsonArray.getJSONObject(i);

                            // Each element must have the NAME and LOCATION keys; getString throws
                            // for a missing one, which lands in the catch below.
                            db.insertCafe(
                                    ob.getString(velrivexStrings.NAME),
                                    ob.getString(velrivexStrings.LOCATION)
                            );
                        }



                        SharedPreferences saveInfoPriferences = getApplicationContext().getSharedPreferences(velrivexStrings.INFO_PRIF, getApplicationContext().MODE_PRIVATE);
                        SharedPreferences.Editor viedWelcome = saveInfoPriferences.edit();
                        viedWelcome.putString("balance", "viewed");
                        viedWelcome.apply();
                        viedWelcome.commit();

                        SharedPreferences priferences = getSharedPreferences(velrivexStrings.FIRSTLOADERD , 0);
                        Intent ToStart = new Intent(Updating.this, Register.class);
                        String IF_IT_ISFIRST_TIME = priferences.getString(velrivexStrings.LOAD_FIRST , null);
                        if (IF_IT_ISFIRST_TIME != null) {

                            ToStart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            ToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ToStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(ToStart);
                            finish();
                        }else {

                            ToStart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            ToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ToStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(ToStart);
                            finish();
                        }
                    } catch (final Exception e) {
                        // After a parse error, Register opens 1.5 s later; without the
                        // first-load flag it opens through databaseFile.
                        SharedPreferences priferences = getSharedPreferences(velrivexStrings.FIRSTLOADERD , 0);
                        final Intent ToStart = new Intent(Updating.this, Register.class);
                        String IF_IT_ISFIRST_TIME = priferences.getString(velrivexStrings.LOAD_FIRST , null);
                        if (IF_IT_ISFIRST_TIME != null) {
                            // A 1.5 s timer with 1 s ticks; onTick does nothing and only onFinish
                            // acts.
                            CountDownTimer down=new CountDownTimer(1500, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    ToStart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    ToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    ToStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(ToStart);
                                    finish();
                                }
                            }.start();

                        } else {
                            // databaseFile loads the stored list and applies the same 1.5 s delay
                            // before opening Register.
                            databaseFile();
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure here opens Register at once, with no delay and no intent
                // flags, in both branches.
                SharedPreferences priferences = getSharedPreferences(velrivexStrings.FIRSTLOADERD , 0);
                String IF_IT_ISFIRST_TIME = priferences.getString(velrivexStrings.LOAD_FIRST , null);
                if (IF_IT_ISFIRST_TIME != null) {
                    startActivity(new Intent(Updating.this, Register.class));
                    finish();
                }else {
                    startActivity(new Intent(Updating.this, Register.class));
                    finish();
                }
            }
        })
        {
            // Volley sends this map as the form body of the POST, with the single field
            // myLocation.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params=new HashMap<>();
                params.put("myLocation", myLocation);
                return params;
            }
        };


        // Requests go on the shared queue from MySingleton; Volley delivers the listeners above on
        // the main thread, which is why they can start activities directly.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);


    }

    /**
     * Reads the stored cafe table into the static Cafelist and Locations lists, closes the cursor
     * and then opens Register after 1.5 s. It is the offline path and the fallback after parse
     * errors.
     */
    public void databaseFile(){


        DBManager dbShow=new DBManager(this);
        Cursor ALLList=dbShow.fetchCafe();
        Cafelist = new ArrayList<>();
        Locations = new ArrayList<>();
        Cafelist.clear();
        Locations.clear();
        // A null cursor or an empty table leaves both lists empty, and Register still opens.
        if (ALLList != null && ALLList.moveToFirst()) {
            do {
                String cafe = ALLList.getString(ALLList.getColumnIndex(velrivexStrings.CAFE_NAME));
                String loc = ALLList.getString(ALLList.getColumnIndex(velrivexStrings.LOCATION));
                Cafelist.add(cafe);
                Locations.add(loc);

            } while (ALLList.moveToNext());
        }
        if (ALLList != null) {
            ALLList.close();
        }



        SharedPreferences priferences = getSharedPreferences(velrivexStrings.FIRSTLOADERD , 0);
        final Intent ToStart = new Intent(Updating.this, Register.class);
        String IF_IT_ISFIRST_TIME = priferences.getString(velrivexStrings.LOAD_FIRST , null);
        // Both branches use the same delay and flags, so the first-load flag does not change the
        // result here.
        if (IF_IT_ISFIRST_TIME != null) {
            CountDownTimer cts=new CountDownTimer(1500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    ToStart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ToStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(ToStart);
                    finish();
                }
            }.start();

        }else {

            CountDownTimer cts=new CountDownTimer(1500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    ToStart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ToStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(ToStart);
                    finish();
                }
            }.start();

        }
    }




    /**
     * The dialog cannot be dismissed by back or by an outside tap, so only Yes or No closes it;
     * Yes kills the whole process.
     */
    public void exitMe(){
        android.support.v7.app.AlertDialog.Builder exit=new android.support.v7.app.AlertDialog.Builder(this);
        exit.setTitle("\u24d8 Exit ! "+getString(R.string.app_name));
        exit.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to exit? </p><h3 style='text-align:center;'>Click Yes to Exit !</h4>"))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        android.support.v7.app.AlertDialog dialog1=exit.create();
        dialog1.show();

    }

    /**
     * Tapping this notification opens Start. It is posted with id 0, the same id
     * failedNotification uses, so each one replaces the other.
     */
    private void successNotification(String title,String contex){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.logo_white_plane)
                        .setContentTitle(title)
                        .setContentText(contex);
        mBuilder.setAutoCancel(true);
        Notification noti = mBuilder.getNotification();
        noti.flags = noti.flags | Notification.FLAG_AUTO_CANCEL;
        Intent resultIntent = new Intent(this, Start.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes both notification kinds share one
        // PendingIntent and update it in place.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,  resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Uri sound =Uri.parse("android.resource://" + getPackageName() +"/2131558404"); // audio from the raw folder

            mBuilder.setSound(sound);
        } catch (Exception e) {
            mBuilder.setSound( RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) );
        }
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Built the same way as successNotification; only the sound resource differs.
     */
    private void failedNotification(String title, String contex){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.logo_white_plane)
                        .setContentTitle(title)
                        .setContentText(contex);
        mBuilder.setAutoCancel(true);
        Notification noti = mBuilder.getNotification();
        noti.flags = noti.flags | Notification.FLAG_AUTO_CANCEL;
        Intent resultIntent = new Intent(this, Start.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,  resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Uri sound =Uri.parse("android.resource://" + getPackageName() +"/2131558401"); // audio from the raw folder

            mBuilder.setSound(sound);
        } catch (Exception e) {
            mBuilder.setSound( RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) );
        }
        mNotificationManager.notify(0, mBuilder.build());
    }



    /**
     * Decides between skipping the download and refreshing, using the time stored under "hr" in
     * TIME_PRIF.
     */
    public void executeData(){


        // Construction alone registers for GPS fixes; onDestroy removes the listener.
        finder = new LocationFInder();
        //lets get time


        String fmt = velrivexStrings.DATE_FORMAT;
        // The current time is formatted and parsed back so that it has the same precision as the
        // stored string before the two are compared.
        DateFormat df = new SimpleDateFormat(fmt);
        String  now = df.format(new Date());
        //time of the last update
        SharedPreferences retreveTime = getSharedPreferences(velrivexStrings.TIME_PRIF, 0);
        // If nothing is stored yet, the default is now, which gives a difference of 0 and
        // therefore the refresh path on the first run.
        String time = retreveTime.getString("hr", now);
        //lets convert string to date for the incoming time
        Date date1 = null;
        Date date2 = null;

        try {
            // A parse failure leaves a date null. The subtraction below then throws, the catch
            // swallows it, and diff stays 0, which also means refresh.
            date1 = df.parse(now);
            date2 = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = 0;

        try {
            diff = date1.getTime() - date2.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whole minutes since the last refresh. 7 minutes (420000 ms) gives 7, and 67
        // minutes (4020000 ms) gives 67. A stored time later than now gives a
        // negative value, which takes the skip path too.
        long diffMinutes = diff / (60 * 1000);

        // updated a few minutes ago: skip the loading part
        if (diffMinutes <= 10 && diffMinutes != 0) {
            // Only 1 to 10 whole minutes skips the download. Example: 59000 ms gives 0 and
            // refreshes, 600000 ms gives 10 and skips, and 660000 ms gives 11 and refreshes.
            CountDownTimer t = new CountDownTimer(1500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    SharedPreferences priferences = getSharedPreferences(velrivexStrings.FIRSTLOADERD , 0);
                    final Intent ToStart = new Intent(Updating.this, Register.class);
                    String IF_IT_ISFIRST_TIME = priferences.getString(velrivexStrings.LOAD_FIRST , null);
                    if (IF_IT_ISFIRST_TIME != null) {

                        ToStart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(ToStart);
                        finish();
                    }else {
                        ToStart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ToStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(ToStart);
                        finish();
                    }
                }
            }.start();
        } else {

            // The new time is stored before the download starts, so even a failed download counts
            // as a refresh for the next 10 minutes. Offline, nothing is stored and databaseFile
            // runs.
            if (isNetworkAvailable()){
                DateFormat df1 = new SimpleDateFormat(fmt);
                //here we are now witting it for shared preference like normal
                String newTime = df1.format(new Date());

                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(velrivexStrings.TIME_PRIF, getApplicationContext().MODE_PRIVATE).edit();
                editor.putString("hr", newTime);
                editor.apply();
                editor.commit();
                UpdateAllMenu();

            }else {
                databaseFile();
            }
        }

    }
    //get all menu
    public void UpdateAllMenu(){
        // Downloads the full menu from the "allmenu" array. AsyncInsertData then stores it and
        // chains updateMenu. A parse error falls back to databaseFile, which opens Register.
        StringRequest request=new StringRequest(Request.Method.POST, velrivexStrings.ALL_MENU, new Response.Listener<String>() {
            // Runs on the main thread. It rebuilds allMenu, which AsyncInsertData later reads on
            // its background thread.
            @Override
            public void onResponse(String response) {


                allMenu=new ArrayList<>();
                allMenu.clear();
                // On the error marker the insert task still runs with an empty list, so it deletes
                // the stored menu, stores nothing, and still chains updateMenu.
                if(response.contains("404ERROR")){
                    new AsyncInsertData().execute("");

                }else {

                    try {
                        jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.getJSONArray("allmenu");


                        // Each element needs all six keys. One missing key throws, and the catch
                        // goes to databaseFile without starting the insert task, which leaves
                        // allMenu partly filled.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject ob = jsonArray.getJSONObject(i);
                            String name = ob.getString("name");
                            String price = ob.getString("price");
                            String owner = ob.getString("owner");
                            String location = ob.getString("location");
                            String cafe = ob.getString("cafe");
                            String category = ob.getString("category");

                            // The constructor takes price first and then name, which is not the
                            // order in which the fields are read above.
                            Allmenu menu = new Allmenu(price, name, location, category, owner, cafe);
                            allMenu.add(menu);
                        }

                        AsyncInsertData insertData=new AsyncInsertData();
                        insertData.execute("");


                    } catch (Exception e) {
                        e.printStackTrace();
                        databaseFile();
                    }
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure shows the error view and a snackbar, then opens Register after 3
                // s whatever the user does with the snackbar.
                noDta.setVisibility(View.VISIBLE);
                snackbar=Snackbar.make(activity.findViewById(android.R.id.content),"Poor nwtwork connection",Snackbar.LENGTH_LONG)
                        .setActionTextColor(getResources().getColor(R.color.textColor))
                        .setAction(Html.fromHtml("Retry"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent(Updating.this, Updating.class),0);
                            }
                        }).setAction(Html.fromHtml("Continue"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent(Updating.this, Register.class),0);
                            }
                        });
                View s=snackbar.getView();
                TextView formMessage=(TextView)s.findViewById(R.id.snackbar_text);
                formMessage.setTextColor(Color.WHITE);
                formMessage.setTextSize(12);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
                snackbar.show();


                // A 3 s timer; the first-load flag does not change the outcome because both
                // branches start Register and finish.
                CountDownTimer ts=new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        SharedPreferences priferences = getSharedPreferences(velrivexStrings.FIRSTLOADERD , 0);
                        String IF_IT_ISFIRST_TIME = priferences.getString(velrivexStrings.LOAD_FIRST , null);
                        if (IF_IT_ISFIRST_TIME != null) {
                            startActivity(new Intent(Updating.this, Register.class));
                            finish();
                        }else {
                            startActivity(new Intent(Updating.this, Register.class));
                            finish();
                        }
                    }
                }.start();

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params=new HashMap<>();

                // The PHONE_NAME constant is sent as both the field name and its value.
                params.put(velrivexStrings.PHONE_NAME, velrivexStrings.PHONE_NAME);
                return params;
            }
        };


        // Uses the same shared Volley queue as updateMenu.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);


    }
    //stores the downloaded menu, then updates the cafe list
    class AsyncInsertData extends AsyncTask<String,String,String>{

        /**
         * Created when the task object is built on the main thread; only doInBackground uses it.
         */
        DBManagerAllMenu databaseMenu=new DBManagerAllMenu(Updating.this);
        /**
         * Holds the row count read back after storing; it stays 0 if storing throws.
         */
        int CountRecods=0;
        long timeElapsed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // Order matters: delete first, then store, then count. Any exception is only logged,
            // and onPostExecute still runs, so updateMenu is reached even after a database error.
            try {

                databaseMenu.deleteAllmenu();
                databaseMenu.soreAllMenu(allMenu);
                CountRecods = databaseMenu.countRecords();
                Cursor ALLList=databaseMenu.fetAll();
                if (ALLList != null) {
                    ALLList.moveToFirst();
                    ALLList.close();
                }
            }catch (Exception e){
                Log.e("SQL DB ERROR",e.toString());
                e.printStackTrace();
            }
            return null;
        }




        @Override
        protected void onPostExecute(String s) {
            // Location priority: the saved "location" string, then the saved login region, then
            // the fixed default name. Example: an empty saved location with a non-empty region
            // sends the region.
            super.onPostExecute(s);


            SharedPreferences getLocationname = getSharedPreferences("Location", 0);
            String saveLOcation = getLocationname.getString("location", "");

            //fall back to the saved region
            SharedPreferences getRegion = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
            String region = getRegion.getString("region", "");
            if (saveLOcation!=null && !saveLOcation.isEmpty()){
                updateMenu(saveLOcation);
            }else if (region!=null && !region.isEmpty()){
                updateMenu(region);
            } else
                updateMenu("Dar es salaam");

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Removes "isgiven", shows the progress dialog and runs the clean-up task; the dialog must
     * exist before the task's timer updates it.
     */
    public void logout(){
        SharedPreferences updateaddress = getSharedPreferences("updatelocation" , Context.MODE_PRIVATE);
        SharedPreferences.Editor changeTostore = updateaddress.edit();
        // Putting a null string into SharedPreferences removes the key.
        changeTostore.putString("isgiven", null);
        changeTostore.apply();
        changeTostore.commit();

        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        logotUser lo= new logotUser();
        lo.execute("");
    }

    //asynchronous task to log out the user

    class logotUser extends AsyncTask<String,String,String>{

        public logotUser(){
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Wipes the login fields, the remembered category and the remembered order type, and
         * empties every local table it touches. One exception stops the remaining steps silently,
         * so the wipe can be partial.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                SharedPreferences updateLogin = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
                SharedPreferences.Editor changeTostore = updateLogin.edit();

                changeTostore.putString("phone", null);
                changeTostore.putString("password", null);
                changeTostore.putString("name", null);
                changeTostore.putString("balance", null);
                changeTostore.apply();
                changeTostore.commit();

                SharedPreferences rememberCategory = getSharedPreferences("rememberCategory" , 0);
                SharedPreferences.Editor changeremember = rememberCategory.edit();
                changeremember.putString("category", null);
                changeremember.apply();
                changeremember.commit();

                DBManager db=new DBManager(context);
                db.deleteAllCafelist();
                db.deleteAll();
                //delete database
                new DatabaseHandler(context).deleteRecords();
                new DBManagerAllMenu(context).deleteAllmenu();
                //delete CartList
                new DatabaseHandlerCartlist(context).clearCartList();
                new DBLogs(context).deleteAllLogs();
                new DBSales(context).clearSaleslist();
                SharedPreferences showOrder = getSharedPreferences(Choose.SHAREDPREFNAME, 0);
                SharedPreferences.Editor editorgettingKey = showOrder.edit();
                editorgettingKey.putString(Choose.REMEMBERED_TYPE, null);
                editorgettingKey.apply();
                editorgettingKey.commit();

            }catch (Exception c){

            }



            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            // A 6 s timer with 1 s ticks. The first tick changes the message to the apology and
            // the fourth tick to "Done"; onFinish then clears the expired flag and opens Choose.
            CountDownTimer timer=new CountDownTimer(6000, 1000) {
                int count=0;
                @Override
                public void onTick(long millisUntilFinished) {

                    count++;

                    if (count==1)
                        progressDialog.setMessage("Sorry for the interruption");
                    if (count==4)
                        progressDialog.setMessage("Done");

                }

                @Override
                public void onFinish() {
                    // With the flag removed, the next start of Updating goes past the session
                    // dialog and into the normal loading path.
                    SharedPreferences getExpiredkey = context.getSharedPreferences("GP_XT_RMV", 0);
                    SharedPreferences.Editor eraseExpiredkey = getExpiredkey.edit();
                    eraseExpiredkey.putString("expired", null);
                    eraseExpiredkey.apply();
                    eraseExpiredkey.commit();
                    startActivity(new Intent(Updating.this, Choose.class));
                    // The dialog is dismissed after Choose has been started.
                    progressDialog.dismiss();

                }
            }.start();

        }
    }

    /**
     * Shows the session-expired layout. Both buttons dismiss it and log out; Report also shows a
     * "Reported" toast first.
     */
    public void expirationInfo(){

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View expiration=getLayoutInflater().inflate(R.layout.session_expired, null);
        builder.setView(expiration);
        alertDialog=builder.create();
        alertDialog.show();
        Button Report=(Button) expiration.findViewById(R.id.report);
        Button Understand=(Button) expiration.findViewById(R.id.understand);

        Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Toast.makeText(context,"Reported",Toast.LENGTH_SHORT).show();
                logout();
            }
        });

        Understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                logout();

            }
        });

    }

    /**
     * Looks up an address for each GPS fix, but only while isEnabled is true; it is set at
     * registration and by onProviderEnabled.
     */
    public class LocationFInder implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

            // A null fix is ignored; otherwise an address lookup starts for each fix while
            // isEnabled holds.
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                if (isEnabled) {
                    LocationAddress locationAddress = new LocationAddress();
                    locationAddress.getAddressFromLocation(latitude,
                            longitude, mContext);
                }
            }

        }

        @Override
        public void onProviderDisabled(String provider) {

            // Disabling GPS stops lookups until onProviderEnabled sets the flag again.
            isEnabled=false;
        }

        @Override
        public void onProviderEnabled(String provider) {

            isEnabled=true;

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }


        String lat;
        String provider;
        protected String latitude,longitude;
        protected boolean gps_enabled,network_enabled;

        /**
         * Read by onDestroy to unregister this listener; it stays null if getSystemService throws.
         */
        protected LocationManager locationManager;
        public LocationFInder(){

            try {
                // Registers for GPS with a minimum time of 0 and a minimum distance of 0, so every
                // fix is delivered to onLocationChanged.
                locationManager = (LocationManager)
                        getSystemService(LOCATION_SERVICE);
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                // a missing permission ends up in the catch below
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f,this);
                // Runs only when registration succeeded; if it threw, isEnabled keeps its previous
                // value, false at the start.
                isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            }catch (Exception f){
            }
        }
    }

}
