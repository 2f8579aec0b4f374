/*
 * Runs the app's home screen: on launch it decides whether to refresh a cafeteria menu from the
 * server or rely on rows already stored through DatabaseHandler, and it moves on to the
 * Distributer screen. The time of the last fetch is saved under "hr" in the TIME_PRIF preferences,
 * and onCreate compares it with the current time to pick a path. getMenu, hidenMenu and
 * getMenuSilence each post a form request through the MySingleton queue. Each parses the "data"
 * array into menuList and then starts AsyncInsertData, which replaces the stored records with that
 * list on a background thread. The static jsonObject, jsonArray and info fields, plus menuList and
 * TRIAL, are shared state that these callbacks overwrite.
 */
package velrivex.landiis.co.tz.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.generaladapter.HomeActivityAdapter;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class HomeActivity extends AppCompatActivity{

    /**
     * Counts failed requests in the error branches of hidenMenu and getMenuSilence. getMenuSilence
     * stops retrying once it reaches exactly 5. It is never reset in this class.
     */
    private int TRIAL = 0;
    /**
     * Sent as the "cafe" form value by getMenu and hidenMenu. onCreate replaces it with the
     * "selected" entry of the "option" preferences when that entry exists.
     */
    public String CAFE="Info";
    /**
     * Sent as the "location" form value by getMenu and hidenMenu. getMenuSilence sends its own
     * literal values instead.
     */
    public String LOCATION="Dododoma";

    private ViewPager viewPager;
    public static TabLayout tabLayout;
    public static String LOGIN_PREFFERENCE =velrivexStrings.LOGIN_PREFFERENCE;

    public static AlertDialog alertBuil;
    /**
     * Holds the string returned by DatabaseHandler.countRecords, and then by insertNormal, as the
     * insert task runs.
     */
    public static String info="";

    //data url
    public static String MENU_URL="https://menu-service.example/menu";

    /**
     * The most recently parsed response and its "data" array. Each of the three response handlers
     * overwrites these.
     */
    public static JSONObject jsonObject;
    public static JSONArray jsonArray;
    /**
     * A new list is built for each successful response. AsyncInsertData reads it on a background
     * thread, so it must be filled before execute is called, as each handler does.
     */
    public List<AppHomeMenuList> menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Bungee.split(HomeActivity.this);
        // The warning dialog does not block the rest of onCreate. The cached-data branch below
        // still runs, and the dialog's Continue button opens Distributer.
        if (!isNetworkAvailable()) {
            noConnection();
        }
//////////options for cafe////////
        SharedPreferences options = getSharedPreferences("option", Context.MODE_PRIVATE);
        // The same key is read twice. The first read only tests for presence, so a stored value
        // replaces CAFE and a missing one leaves "Info".
        if(options.getString("selected", null) != null){
            CAFE = options.getString("selected", "Info");
        }else{
            CAFE ="Info";
        }
        countRecords();

        if(!isNetworkAvailable()){

            // Offline, the menu can only come from rows saved by an earlier AsyncInsertData run.
            DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
            databaseHandler.countRecords();
            databaseHandler.retriveData();
        }else {
            // Both the current time and the saved time are formatted and parsed with the same
            // pattern, so their difference only reflects what that pattern keeps.
            SimpleDateFormat df2 = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
            String dateTime = df2.format(new Date());
            Date d1 = null;
            Date d2 = null;

            SharedPreferences timeSaved = getSharedPreferences(velrivexStrings.TIME_PRIF, Context.MODE_PRIVATE);
            String savedDateTime = timeSaved.getString("hr",dateTime);
            try{
                d1 = df2.parse(dateTime);
                d2 = df2.parse(savedDateTime);
            }catch (ParseException e){
            }
            // The gap in whole minutes. A gap of 75 minutes gives 75.
            long diff = d1.getTime() - d2.getTime();
            long diffm = 0l;
            diffm = diff / (60 * 1000);
            // A gap of 0 also covers the first launch, because the saved time then defaults
            // to now. That case fetches from the network. Any other gap up to 10 takes the
            // cached branch.
            if(diffm>10 ||diffm==0) {
                // getMenu only queues the request, so retriveData on the next lines reads the
                // cache as it stands before the response arrives. getMenu already saves the time,
                // and the lines below save it again.
                getMenu();
                DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                databaseHandler.retriveData();
                String timer = df2.format(new Date());
                SharedPreferences.Editor timeEditor = HomeActivity.this.getApplicationContext().getSharedPreferences(velrivexStrings.TIME_PRIF, MODE_PRIVATE).edit();
                timeEditor.putString("hr", timer);
                timeEditor.apply();
                timeEditor.commit();
            }else{
                DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                databaseHandler.retriveData();
                // Distributer starts at once from cached rows while hidenMenu refreshes the table
                // in the background. No dialog is shown on this path.
                hidenMenu();
                startActivity(new Intent(HomeActivity.this,Distributer.class));
            }
        }
    }
    /**
     * Replaces the default back behaviour with a confirmation dialog built from the confirm
     * layout. The activity finishes only when yesDo is tapped, and noDont just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivity.this);
        View view = getLayoutInflater().inflate(R.layout.confirm, null);

        alert.setView(view);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();

        final Button yesDo = view.findViewById(R.id.yesDo);
        final Button noDont = view.findViewById(R.id.noDont);

        noDont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        yesDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                HomeActivity.this.finish();
            }
        });
    }

    /**
     * Adds four tabs and gives HomeActivityAdapter the resulting tab count (4). It links the pager
     * and tabs both ways: page swipes move the tab indicator, and tab taps set the pager item.
     * Both viewPager and tabLayout must be assigned before this is called.
     */
    public void processPage(){
        tabLayout.setTabGravity(1);
        tabLayout.addTab(tabLayout.newTab().setText("Home"));
        tabLayout.addTab(tabLayout.newTab().setText("App Services"));
        tabLayout.addTab(tabLayout.newTab().setText("App Settings"));
        tabLayout.addTab(tabLayout.newTab().setText("Service Menu"));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        final HomeActivityAdapter adapter = new HomeActivityAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                switch(tab.getPosition()){
                    case 1:break;
                    case 2:break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * getActiveNetworkInfo returns null when no network is active. The null check therefore makes
     * "no network" and "network present but not connected" both return false.
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * The foreground fetch used by onCreate: it writes the fetch time, posts cafe and location,
     * and on success opens Distributer after a delay.
     */
    public void getMenu(){
        dialogLoading();

        SimpleDateFormat df2 = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        String dateTime = df2.format(new Date());
        // The time is saved before the request is sent, so a failed request still restarts the
        // 10-minute window checked in onCreate.
        SharedPreferences.Editor editor = HomeActivity.this.getApplicationContext().getSharedPreferences(velrivexStrings.TIME_PRIF, MODE_PRIVATE).edit();
        editor.putString("hr", dateTime);
        editor.apply();
        editor.commit();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, MENU_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be an object with a "data" array of objects holding six
                    // string keys. A missing key throws JSONException, which is only printed, so
                    // that whole response is dropped and no insert or navigation happens.
                    jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("data");

                    menuList = new ArrayList<AppHomeMenuList>();
                    menuList.clear();

                    for (int i=0; i<jsonArray.length(); i++) {
                        JSONObject order = jsonArray.getJSONObject(i);
                        String food = order.getString("name");
                        String price = order.getString("price");
                        String owner = order.getString("owner");
                        String location = order.getString("location");
                        String cafe = order.getString("cafe");
                        String category = order.getString("category");
                        // The constructor takes price, food, location, category, owner, cafe, an
                        // order that differs from the order the keys are read in.
                        AppHomeMenuList homeMenu = new AppHomeMenuList( price,food,location,category,owner,cafe);
                        menuList.add(homeMenu);
                    }
                    // The 3-second timer and the insert task start independently, and neither
                    // waits for the other.
                    new CountDownTimer(3000, 1000) {
                        public void onTick(long millisUntilFinished) { }
                        public void onFinish() {
                            startActivity(new Intent(HomeActivity.this,Distributer.class));
                        }
                    }.start();
                    AsyncInsertData asyncInsertData = new AsyncInsertData("fast");
                    asyncInsertData.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error on this path shows the Informating dialog, which lets the user
                // continue with cached data or exit.
                Informating();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form-encoded POST body.
                Map<String,String> data = new HashMap<>();

                data.put("cafe",CAFE);
                data.put("location",LOCATION);
                return data;
            }
        };
        MySingleton.getInstance(HomeActivity.this).addToRequestQueue(stringRequest);
    }
    /**
     * The background refresh used when the last fetch is recent. It parses and stores the menu
     * like getMenu but shows nothing and starts no activity.
     */
    public void hidenMenu(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MENU_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("data");
                    menuList = new ArrayList<AppHomeMenuList>();
                    menuList.clear();
                    for (int i=0; i<jsonArray.length(); i++) {
                        JSONObject order = jsonArray.getJSONObject(i);
                        String food = order.getString("name");
                        String price = order.getString("price");
                        String owner = order.getString("owner");
                        String location = order.getString("location");
                        String cafe = order.getString("cafe");
                        String category = order.getString("category");
                        AppHomeMenuList homeMenu = new AppHomeMenuList( price,food,location,category,owner,cafe);
                        menuList.add(homeMenu);
                    }
                    AsyncInsertData asyncInsertData = new AsyncInsertData("fast");
                    asyncInsertData.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors are classified by the text of VolleyError.toString(). The two checks are
                // separate, so an error containing "NoConnectionError" but not "Timeout" also
                // reaches the else branch and increments TRIAL. Every branch ends by reading the
                // cached rows.
                if(error.toString().contains("NoConnectionError")){
                    DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                    databaseHandler.retriveData();
                }
                if (error.toString().contains("Timeout")){

                    DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                    databaseHandler.retriveData();
                }
                else{
                    TRIAL++;
                    if (TRIAL ==5){

                        DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                        databaseHandler.retriveData();
                    } else {

                        DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                        databaseHandler.retriveData();

                    }
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> data = new HashMap<>();

                data.put("location",LOCATION);
                data.put("cafe",CAFE);
                return data;
            }
        };
        MySingleton.getInstance(HomeActivity.this).addToRequestQueue(stringRequest);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This requests READ_PHONE_STATE with code 123 when a result of another request arrives and
        // the permission is still not granted; the result of its own request is not re-asked.
        if (requestCode != 123 && ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
        }
    }
    /**
     * Shows Build.SERIAL in a long toast.
     */
    public void myphone(){
        String name = (Build.SERIAL);
        Toast toast = Toast.makeText(this,name,Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Replaces the stored menu with menuList off the UI thread. It creates its own DatabaseHandler
     * when constructed and stores the given type string.
     */
    class AsyncInsertData extends AsyncTask<String, String, String> {

        DatabaseHandler databaseHandler ;
        String type;
        long timeElapsed ;

        protected AsyncInsertData(String type) {
            this.type=type;
            databaseHandler = new DatabaseHandler(HomeActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // The order is count, then delete, then insert, so info ends up holding
                // insertNormal's result. Any exception is printed and swallowed, and onPostExecute
                // still runs.
                info = databaseHandler.countRecords();
                databaseHandler.deleteRecords();
                // timeElapsed covers only insertNormal, measured in nanoseconds.
                long startTime = System.nanoTime();
                info = databaseHandler.insertNormal(menuList);
                long endTime = System.nanoTime();
                timeElapsed =endTime-startTime;
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String aVoid) {
            new CountDownTimer(3000, 1000) {

                public void onTick(long millisUntilFinished) {

                }
                public void onFinish() {
                }
            }.start();
        }
    }

    public void countRecords(){
        DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
    }
    public void dialogLoading(){

        AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivity.this);
        View view = getLayoutInflater().inflate(R.layout.updating, null);
        ImageView gifLoader = view.findViewById(R.id.gifLoader);

    }
    /**
     * After 10 seconds (ten 1-second ticks with no work), this starts getMenuSilence.
     */
    public void updating(){

        new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                getMenuSilence();
            }
        }.start();

    }
    /**
     * Like getMenu, but with no loading step. It sends the fixed values "dodoma" and "Info" rather
     * than the LOCATION and CAFE fields, and it opens Distributer on success or after giving up.
     */
    public void getMenuSilence(){
        SimpleDateFormat df2 = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        String dateTime = df2.format(new Date());
        SharedPreferences.Editor editor = HomeActivity.this.getApplicationContext().getSharedPreferences(velrivexStrings.TIME_PRIF, MODE_PRIVATE).edit();
        editor.putString("hr", dateTime);
        editor.apply();
        editor.commit();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MENU_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("data");
                    menuList = new ArrayList<AppHomeMenuList>();
                    menuList.clear();
                    for (int i=0; i<jsonArray.length(); i++) {
                        JSONObject order = jsonArray.getJSONObject(i);
                        String food = order.getString("name");
                        String price = order.getString("price");
                        String owner = order.getString("owner");
                        String location = order.getString("location");
                        String cafe = order.getString("cafe");
                        String category = order.getString("category");
                        AppHomeMenuList homeMenu = new AppHomeMenuList( price,food,location,category,owner,cafe);
                        menuList.add(homeMenu);
                    }
                    AsyncInsertData asyncInsertData = new AsyncInsertData("fast");
                    asyncInsertData.execute();
                    // Distributer is started right after the insert task is queued, so it may open
                    // before the new rows are written.
                    startActivity(new Intent(HomeActivity.this,Distributer.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in hidenMenu, an error without "Timeout" in its text always reaches the else
                // branch. A NoConnectionError can therefore open Distributer here and then also
                // retry or open it again below.
                if(error.toString().contains("NoConnectionError")){
                    DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                    databaseHandler.retriveData();
                    startActivity(new Intent(HomeActivity.this,Distributer.class));
                }
                if (error.toString().contains("Timeout")){
                    DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                    databaseHandler.retriveData();
                    startActivity(new Intent(HomeActivity.this,Distributer.class));
                }
                else{
                    // Each other error raises TRIAL and queues a fresh request by calling this
                    // method again. Starting from 0, four failures retry, and the fifth falls back
                    // to cached data and Distributer.
                    TRIAL++;
                    if (TRIAL ==5){
                        DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                        databaseHandler.retriveData();
                        startActivity(new Intent(HomeActivity.this,Distributer.class));
                    } else {
                        getMenuSilence();
                    }
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> data = new HashMap<>();
                data.put("location","dodoma");
                data.put("cafe","Info");
                return data;
            }
        };
        MySingleton.getInstance(HomeActivity.this).addToRequestQueue(stringRequest);
    }
    /**
     * Built with the framework AlertDialog rather than the support one. Continue opens Distributer
     * without finishing this activity, while Exit closes the dialog and finishes it.
     */
    public void noConnection() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        ForegroundColorSpan foregroundSpanRed = new ForegroundColorSpan(Color.RED);

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("WARNING!");
        // The span runs from 0 to the length of "WARNING!" (8), so the whole title is red.
        ssBuilder.setSpan(foregroundSpanRed,0,"WARNING!".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssBuilder);

        builder.setMessage("Dear customer, Sorry it seems you don't have data connection currently, Please check your connections" +
                " and re-try to connect your mobile phone to LAN or INTERNET to get the latest Cafeteria updates with their respective latest menu updates." +
                " You can continue with this operation but you will not be able to see the latest menu updates, for better performance we recommend you to enable your data plan first.");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(HomeActivity.this,Distributer.class));
            }
        });

        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                HomeActivity.this.finish();
            }
        });

        // The dialog returned by create() is discarded. show() builds its own dialog and displays
        // it.
        builder.create();
        builder.show();

    }
    /**
     * Shown when getMenu's request fails. Unlike noConnection, its Continue button loads the
     * cached rows before opening Distributer.
     */
    public void Informating() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        ForegroundColorSpan foregroundSpanRed = new ForegroundColorSpan(Color.RED);

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("WARNING!");
        ssBuilder.setSpan(foregroundSpanRed,0,"WARNING!".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssBuilder);

        builder.setMessage("Dear customer, Sorry it seems you don't have data connection currently, Please check your connections" +
                " and re-try to connect your mobile phone to LAN or INTERNET to get the latest Cafeteria updates with their respective latest menu updates." +
                " You can continue with this operation but you will not be able to see the latest menu updates, for better performance we recommend you to enable your data plan first. " +
                "Please check the following probably might be the reasons for failed. \n 1. Your not connected to internet. \n 2. Extremely slow internet connection. \n" +
                " 3. No data connection.\n  \nBut you can those the following  options.");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                DatabaseHandler databaseHandler = new DatabaseHandler(HomeActivity.this);
                databaseHandler.retriveData();
                startActivity(new Intent(HomeActivity.this,Distributer.class));
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                HomeActivity.this.finish();
            }
        });

        builder.create();
        builder.show();
    }
}
