/*
 * Runs the buyer-side main screen. It is a drawer-driven activity that hosts list fragments in
 * main_container_wrapper, shows an unread badge and tooltips, and keeps background chores running.
 * A Handler loop checks for idle lock every 10 s, while three daemon timers check the expiry flag,
 * the unread count and the GPS listener, each handing its work to the UI thread. Shared preference
 * keys tie these together: "notify" and "menu" start the refresh chain UpdateAllMenu, then
 * AsyncInsertData, then updateMenu, and "lastUSE" drives the lock. Logout and expiry reset clear
 * preferences and local tables in background tasks, then open Choose after a timed progress
 * dialog.
 */
package velrivex.landiis.co.tz.mobileselleractivities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.ChangePin;
import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.activities.Condition;
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.activities.Faq;
import velrivex.landiis.co.tz.activities.LockScreen;
import velrivex.landiis.co.tz.activities.MpesaMainActivity;
import velrivex.landiis.co.tz.activities.Numberloadpay;
import velrivex.landiis.co.tz.activities.PetrolJob;
import velrivex.landiis.co.tz.activities.SearchActivity;
import velrivex.landiis.co.tz.activities.Settings;
import velrivex.landiis.co.tz.activities.Start;
import velrivex.landiis.co.tz.activities.Transactions;
import velrivex.landiis.co.tz.activities.Transfer;
import velrivex.landiis.co.tz.activities.Viewbalance;
import velrivex.landiis.co.tz.activities.Viewbudgeting;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.databasepackage.DBSales;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandlerCartlist;
import velrivex.landiis.co.tz.goperafragments.AppHomeServicesFragment;
import velrivex.landiis.co.tz.goperalist.Allmenu;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeAllServicesFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeNearServicesFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeNewServicesFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeWebmessagesFragment;
import velrivex.landiis.co.tz.gosokofragment.MobilebuyerAppHomeManagerFragment;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.services.LocationAddress;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class Mobilebuyercontrollermain extends AppCompatActivity
        implements SearchView.OnQueryTextListener, View.OnTouchListener {
    public SearchView searchView;

    /**
     * Badge views found in onCreate; the lock loop, timers, receivers and tooltips all use them,
     * so they must be assigned before any of those start.
     */
    public ImageView notificationIconView;
    public TextView notificationTextView;
    private FragmentManager fragmentManager;

    public List<Allmenu>allMenu;
    private List<AppHomeMenuList> albumList;

    /**
     * Holds the fragment most recently chosen for main_container_wrapper; the drawer listener
     * commits whatever it holds after every item tap.
     */
    private Fragment fragment = null;

    private AlertDialog alertDialog;

    public ProgressDialog progressDialog;
    boolean click=true;
    /**
     * True while the notification icon opens the messages fragment, false once it has switched to
     * the back arrow; the icon's click listener reads and flips it.
     */
    boolean ISVISIBLE = true;
    boolean isEnabled = false;
    public LinearLayout linearLayout,containerLinear;

    public WindowManager winManager;
    public RelativeLayout wrapperView;
    public Context mContext = this;
    public Context context = this;
    public String LOCATION = "Dodoma";
    private String CURRENT_LOCATION;

    public TextView profileName,cafename;

    private static final String TAG = "Mobilebuyercontrollermain";

    public Activity activity =this;
    public RecyclerView notificationListRecycler;

    public TextView notificationText;

    private Handler mHandler;

    /**
     * Daemon timers created in onCreate: expiry every 5 s, unread count every 5 s, location every
     * 60 s, each first firing after 1 s. Their tasks run on timer threads and post to the UI
     * thread through runOnUiThread. All three are cancelled in onDestroy.
     */
    private Timer timer1, timerRead, timerMyLocation;

    private LocationFInder locationFInder;

    /**
     * Delay in milliseconds between the lock checks that mStatusChecker posts to mHandler.
     */
    private int mInterval = 10000; // 10 seconds


    public static AlertDialog alertBuil;

    public static String LOGIN_PREFFERENCE = "loginPrefeerencesData";

    public static String PROF_NAME;

    public BottomNavigationView bottomView;

    /**
     * Written by both the UpdateAllMenu and updateMenu replies, each overwriting the other. They
     * are static, so every instance of this activity sees the last parsed reply.
     */
    public static JSONObject jsonObject;
    public static JSONArray jsonArray;

    public static String DIALOG_ONE = "firstDialog";
    public static String DIALOG_TWO = "secondDialog";

    public static String INFODIALOGPREF = "InfodialogPref";

    public static String DIALOG_VALUE = "READ";

    public static List<String> serviceArray;
    public static List<String> categoryArray;
    public static List<String> ownerArray;
    public static List<String> locationArray;
    public static List<String> priceArray;
    public static List<String> CoookieList;
    public static List<String> cafeArray;


    public static String info;

    /**
     * Flipped by the expiry timer so that the expired dialog appears on every second tick instead
     * of every tick.
     */
    private boolean isVisibeNow = true;

    LinearLayout layout;


    /**
     * Self-rescheduling lock check. Each run calls processLockSreen and posts itself again
     * mInterval ms later, so after startRepeatingTask it repeats every 10 s until
     * stopRepeatingTask removes the pending post. Exceptions are swallowed so that one failed
     * check does not end the loop.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                processLockSreen();
            } catch (Exception e) {
            }
            // Reschedule the check even if it failed
            mHandler.postDelayed(mStatusChecker, mInterval);
        }
    };
    /**
     * Refreshes the badge from stored counts. onCreate registers it for the local
     * "custom-event-main" action and onStart for the global "notification" action; onDestroy
     * unregisters it from both.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
               displayNotification();
            } catch (Exception e) {
                Log.e("Notification error",e.toString());
            }
        }
    };

    /**
     * Opens the expiry dialog on a local "accountReset" broadcast; it is registered in onStart and
     * unregistered in onStop.
     */
    private BroadcastReceiver resetmMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                expirationInfo();
            } catch (Exception e) {
                Log.e("Notification error",e.toString());
            }
        }
    };

    // Receive data notification messages
    private BroadcastReceiver mMessageReceiverDataNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Get extra data included in the Intent
                String action = intent.getAction();
                String title = intent.getStringExtra("title");
                String body = intent.getStringExtra("body");

                // The title extra picks which tooltip text appears beside the notification icon,
                // and any unlisted title gets the generic text. A missing title makes equals
                // throw, the empty catch absorbs it, and no tooltip shows.
                if (title.equals("UMEONGEZA BIDHAA")){
                    notofiymessage(notificationIconView,"Umeongeza bidhaa sokoni");
                }else if (title.equals("UMEONDOA BIDHAA")){
                    notofiymessage(notificationIconView,"Umeondoa bidhaa sokoni");
                }else if (title.equals("UMEBADILI BIDHAA")){
                    notofiymessage(notificationIconView,"Umebadili taarida za bidhaa");
                }else if (title.equals("OMBI LA KUONANA")){
                    notofiymessage(notificationIconView,"Umepokea ombi la kuonana");
                }else if (title.equals("UMELIPWA")){
                    notofiymessage(notificationIconView,"Umelipwa fedha kwa kuuza...");
                }else {
                    notofiymessage(notificationIconView,"Kuna taarifa mpya");
                }
            }catch (Exception e){}

        }
    };

    /**
     * Builds the screen and starts the background work in a fixed order. Views come first, because
     * the lock loop, timers and tooltips use the badge views. Then it handles the optional
     * fragment from the launch bundle, the delayed welcome tooltip, the three timers, the drawer
     * toggle, the home manager fragment and the navigation listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bungee.split(mContext);
        setContentView(R.layout.activity_mobile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        notificationTextView = (TextView)findViewById(R.id.notificationText);
        notificationIconView = (ImageView)findViewById(R.id.notificationIcon);
        // Touches on the search view are routed to onTouch, which opens SearchActivity.
        findViewById(R.id.search_view).setOnTouchListener(this);

        // mHandler must exist before startRepeatingTask, because the first lock check runs at once
        // and then posts the next one to it.
        mHandler = new Handler();
        startRepeatingTask();
        notificationIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap opens the messages fragment, hides the badge and marks messages
                // read by setting "notify" to "0", and the icon turns into a back arrow. A second
                // tap starts a fresh instance of this activity in place of this one rather than
                // restoring the previous fragment.
                if (ISVISIBLE){
                    Start.setBadge(context,0);
                    ISVISIBLE=false;
                    notificationTextView.setVisibility(View.GONE);
                    notificationIconView.setImageResource(R.mipmap.back_arrow);


                    // Mark notifications as read
                    SharedPreferences.Editor editor = getSharedPreferences("readNotification", MODE_PRIVATE).edit();
                    editor.putString("notify","0");
                    editor.apply();
                    editor.commit();
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragment = new MobileAppHomeWebmessagesFragment();
                    fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransaction.commit();
                }else{
                    ISVISIBLE=true;
                    startActivity(new Intent(activity,Mobilebuyercontrollermain.class));
                    finish();
                }
            }
        });


        //Getting Bundle
        Bundle bundle =getIntent().getBundleExtra("personBdl");
            // The launch intent may carry a "personBdl" bundle whose TYPE int picks one of four
            // fragments: 0 MobileAppHomeAllServicesFragment, 1 MobileAppHomeNearServicesFragment,
            // 2 MobileAppHomeNewServicesFragment, 3 MobileAppHomeWebmessagesFragment. getInt gives
            // 0 when TYPE is absent, and values above 3 match no case.
            if(bundle!=null){
                switch (bundle.getInt("TYPE")){
                case 0:
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragment = new MobileAppHomeAllServicesFragment();
                    fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransaction.commit();
                    break;
                case 1:
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
                    fragment = new MobileAppHomeNearServicesFragment();
                    fragmentTransaction1.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransaction1.commit();
                    break;
                case 2:
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                    fragment = new MobileAppHomeNewServicesFragment();
                    fragmentTransaction2.replace(R.id.main_container_wrapper,  fragment);
                    fragmentTransaction2.commit();
                    break;
                case 3:
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction3 = fragmentManager.beginTransaction();
                    fragment = new MobileAppHomeWebmessagesFragment();
                    fragmentTransaction3.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransaction3.commit();
                    break;
            }
        }


        // Restore preferences
        SharedPreferences settings = getSharedPreferences(INFODIALOGPREF, 0);
        String dialog1 = settings.getString("dialog1", null);
        if (dialog1 == null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            },10000);
        }


        // Restore preferences
        SharedPreferences setting = getSharedPreferences(INFODIALOGPREF, 0);
        // The welcome tooltip appears 5 s after creation until message() has stored "dialog2" in
        // INFODIALOGPREF, which happens when either of its buttons is pressed.
        String dialog2 = setting.getString("dialog2", null);
        if (dialog2 == null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    message(notificationIconView,getString(R.string.welcoming));
                }
            },5000);
        }


        //Scheduler for account expiration check
        timer1 = new Timer(true);
        // Expiry check. While isActive() is false, isVisibeNow flips on each 5 s tick, and
        // expirationInfo runs on every second tick. For example, with the flag already set, the
        // tick at 1 s sets isVisibeNow false, the tick at 6 s sets it true and shows the dialog,
        // and the tick at 16 s shows it again.
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        boolean state =isActive();
                        if (!state){
                            if (isVisibeNow){
                                isVisibeNow = false;
                            }else {
                                isVisibeNow = true;
                                expirationInfo();
                            }
                        }
                    }
                });
            }
        }, 1000, 5000);


        //Scheduler for notifications
        timerRead = new Timer(true);
        // Polls the "notify" count every 5 s and refreshes the badge only when the count is
        // positive. Hiding the badge happens only in displayNotification or the icon click. Both
        // "notify" and "menu" must hold integer strings, because Integer.parseInt throws on
        // anything else.
        timerRead.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        //Notifications
                        android.content.SharedPreferences sharedPreferences = getSharedPreferences("readNotification", MODE_PRIVATE);
                        String readCount = sharedPreferences.getString("notify", "0");
                        if (readCount != null){
                            int newMessage = Integer.parseInt(sharedPreferences.getString("notify", "0"));
                            int refreshMenu = Integer.parseInt(sharedPreferences.getString("menu", "0"));
                            if (newMessage >0){
                                displayNotification();
                            }
                        }
                    }
                });
            }
        }, 1000, 5000);


        //Scheduler for location updates
        timerMyLocation = new Timer(true);
        // Every 60 s, after a 1 s delay, re-registers the GPS listener through updateMyLocation
        // when GPS is on.
        timerMyLocation.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        //Update my location
                        updateMyLocation();
                    }
                });
            }
        }, 1000, 60000);

        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match whether the drawer is open now.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.specialgreen));
        toggle.getDrawerArrowDrawable().setSpinEnabled(true);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        // Commits MobilebuyerAppHomeManagerFragment into main_container_wrapper and keeps it in
        // the fragment field, which the drawer listener commits again on each item tap.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new MobilebuyerAppHomeManagerFragment();
        fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
        fragmentTransaction.commit();

        // When logout has removed the profile names, these reads fall back to the two literal
        // defaults.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        final String fname =preferences.getString("fname","Velrivex");
        final String sname = preferences.getString("sname","User");


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.inflateHeaderView(R.layout.nav_header_mobile);

        // Each drawer item opens an activity, starts the share chooser, or, for the cafe item,
        // sets fragment to AppHomeServicesFragment. In every case the code then commits fragment
        // into the container and closes the drawer. Returning true marks the tapped item as
        // selected.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Handle navigation view item clicks here.
                        int id = menuItem.getItemId();


                        if (id == R.id.nav_nyuma) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,ControllerMain.class));
                        } else if (id == R.id.nav_ramani) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,Transactions.class));
                        } else if (id == R.id.nav_transfer) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,Transfer.class));
                        } else if (id == R.id.nav_slideshow) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,Viewbalance.class));
                        } else if (id == R.id.nav_refund) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,MpesaMainActivity.class));
                        }else if (id == R.id.nav_share) {
                            shareApp();
                        } else if (id == R.id.nav_send) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,PetrolJob.class));
                        } else if (id == R.id.nav_pay) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,Numberloadpay.class));
                        } else if (id == R.id.nav_terms) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,Condition.class));
                        } else if (id == R.id.cafe) {
                            fragment = new AppHomeServicesFragment();
                        } else if (id == R.id.nav_settings) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,Settings.class));
                        } else if (id == R.id.asked) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,Faq.class));
                        }else if (id == R.id.nav_budget) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,Viewbudgeting.class));
                        }else if (id == R.id.nav_change) {
                            startActivity(new Intent(Mobilebuyercontrollermain.this,ChangePin.class));
                        }

                        //Binding fragment
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
                        fragmentTransaction.commit();

                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);

                        return true;
                    }
                });

        //Listening if there is update
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event-main"));

    }

    /**
     * Back first closes an open drawer; only when the drawer is closed does it ask whether to
     * exit.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            exitMe();
        }
    }

    /**
     * Non-cancelable confirmation. Yes finishes the activity, moves the task to the back and then
     * ends the whole process; No only closes the dialog.
     */
    public void exitMe(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u24D8 Exit ! "+getString(R.string.app_name));
        builder.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to exit? </p>"+
                "<h3 style='text-align:center;'>Click Yes to Exit !</h4>")).setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * A down event on search_view starts SearchActivity once per touch. Returning false lets the
     * touch continue to the view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (v.getId()) {
            case R.id.search_view:
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    startActivity(new Intent(Mobilebuyercontrollermain.this,SearchActivity.class));
                }
                break;
        }
        return false;
    }

    /**
     * Runs the first lock check on the calling thread; from then on mStatusChecker reposts itself
     * through mHandler.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    /**
     * Removes the pending mStatusChecker post, which ends the 10 s lock loop; onDestroy calls it.
     */
    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }


    /**
     * Shows the unread count from "notify" in notificationTextView, or hides the badge when the
     * count is 0. When "menu" is also positive, it starts the menu refresh chain with a location
     * key. "menu" goes back to "0" only after updateMenu succeeds, so until then each call starts
     * another refresh, every 5 s from the timer while "notify" is positive.
     */
    public void displayNotification(){
        android.content.SharedPreferences sharedPreferences = getSharedPreferences("readNotification", MODE_PRIVATE);
        String readCount = sharedPreferences.getString("notify", "0");
        if (readCount != null){
            int newMessage = Integer.parseInt(sharedPreferences.getString("notify", "0"));
            int refreshMenu = Integer.parseInt(sharedPreferences.getString("menu", "0"));

            //Getting region
            SharedPreferences sp3 = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);
            String REGION = sp3.getString("region", "");

            if (newMessage >0){
                notificationTextView.setVisibility(View.VISIBLE);
                notificationTextView.setText(Integer.toString(newMessage));

                if (refreshMenu >0){
                    SharedPreferences prefCurrent = getSharedPreferences("Location", MODE_PRIVATE);
                    String currentLocation = prefCurrent.getString("location",null);

                    //Get lcoation Name
                    String LOCATION_NAME = prefCurrent.getString("locationlocal",null);
                    // The stored "location" from the "Location" preferences wins; otherwise the
                    // user's "region" is sent. For example, with "location" unset and no region
                    // stored, the region default "" is posted as myLocation.
                    if (currentLocation != null){
                        UpdateAllMenu(currentLocation);
                    }else {
                        if (REGION != null){
                            UpdateAllMenu(REGION);
                        }else {
                            UpdateAllMenu("");
                        }
                    }
                }

            }else {
                notificationTextView.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * Checks the idle lock first, so that coming back after a long gap goes straight to
     * LockScreen. It then registers the receivers and handles location: with GPS off it prompts
     * until "isgiven" is stored, and with GPS on it registers the location listener again.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //Process lock screen
        processLockSreen();

        // Register to receive notification broadcasts
        IntentFilter iff = new IntentFilter("notification");
        // The priority only affects ordered broadcasts of the global "notification" action.
        iff.setPriority(1);
        this.registerReceiver(mMessageReceiver, iff);

        // Register to receive local data notifications
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiverDataNotification,
                new IntentFilter("notification"));

        // Register reset receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(resetmMessageReceiver,
                new IntentFilter("accountReset"));

        //Trying to find location
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // The prompt shows only while "isgiven" is absent. Either button in requestSettings stores
        // it, and logout and resetApp remove it again.
        if (!isGPSEnabled){
            SharedPreferences prefs = getSharedPreferences("updatelocation", MODE_PRIVATE);
            String isgiven = prefs.getString("isgiven",null);
            if (isgiven == null){
                requestSettings();
            }

        }else {
            //Finding location
            startLocationFinder();

            //Getting region
            SharedPreferences sp3 = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);
            String REGION = sp3.getString("region", null);

            SharedPreferences prefCurrent = getSharedPreferences("Location", MODE_PRIVATE);
            String currentLocation = prefCurrent.getString("location",null);
            //Get lcoation Name
            String LOCATION_NAME = prefCurrent.getString("locationlocal",null);
        }

    }

    /**
     * Unregisters only the two local receivers registered in onStart; mMessageReceiver stays
     * registered until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiverDataNotification);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetmMessageReceiver);
    }

    /**
     * Undoes the setup from onCreate and onStart: both registrations of mMessageReceiver, the lock
     * loop, the three timers and the GPS listener. It then backdates "lastUSE" so that
     * processLockSreen locks on the next start.
     */
    @Override
    protected void onDestroy() {

        // Unregister since the activity is about to be closed.
        super.onDestroy();
        this.unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        stopRepeatingTask();
        timer1.cancel();
        timerRead.cancel();
        timerMyLocation.cancel();
        // locationFInder stays null unless startLocationFinder ran, which happens only when GPS
        // was on in onStart or on a location timer tick.
        if (locationFInder != null) {
            locationFInder.locationManager.removeUpdates(locationFInder);
        }

        // Push last use back so the lock screen shows on return
        returHourseBack();


        Toast.makeText(getApplicationContext(),"Destroyed",Toast.LENGTH_LONG).show();
    }


    /**
     * Asks before logging out. Only the positive button calls logout, and setCancelable(false)
     * stops back or an outside touch from closing the dialog.
     */
    public void prompLogout(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u24D8 Logout ! "+getString(R.string.app_name));
        builder.setMessage(Html.fromHtml("<p style='text-align:center;'>Je, Unauhakika kuwa unataka kuondoka?</p>"))
                .setCancelable(false).setPositiveButton(Html.fromHtml("<h3 style='text-align:center; color: green;'>Ndiyo</h3>" ),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                logout();
            }
        }).setNegativeButton(Html.fromHtml("<h3 style='text-align:center; color: red;'>Hapana</h3>"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Clears the location prompt flag so the GPS prompt can appear again, shows a progress dialog,
     * and hands the rest to logotUser. That task later dismisses this same progressDialog when its
     * timer ends.
     */
    public void logout(){

        //Reset location prompt flag
        SharedPreferences prefs = getSharedPreferences("updatelocation", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("isgiven",null);
        editor.apply();
        editor.commit();

        progressDialog= new ProgressDialog(context);
        progressDialog.setMessage("Inakuondoa...");
        progressDialog.show();
        new logotUser().execute("");
    }

    /**
     * Three-choice tooltip anchored below view; every choice stores "dialog1" in INFODIALOGPREF.
     * The yes choice opens Viewbudgeting without dismissing the tooltip, while the no and close
     * choices dismiss it.
     */
    public void displayMessage(View view,final String infor){
        final SimpleTooltip tooltip = new SimpleTooltip.Builder(this)
                .anchorView(view)
                .text("Yes")
                .gravity(Gravity.BOTTOM)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .modal(false)
                .animated(true)
                .transparentOverlay(false)
                .animationDuration(1000)
                .animationPadding(SimpleTooltipUtils.pxFromDp(5))
                .contentView(R.layout.tooltip_custom, R.id.yesPlease)
                .focusable(true)
                .build();

        TextView systemMessage = (TextView) tooltip.findViewById(R.id.systemMessage);
        TextView yesPlease = (TextView) tooltip.findViewById(R.id.yesPlease);
        TextView noThankyou = (TextView) tooltip.findViewById(R.id.noThankyou);
        TextView closeDialog = (TextView) tooltip.findViewById(R.id.closeDialog);
        closeDialog.setText("X");
        systemMessage.setText(infor);

        yesPlease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark dialog as read
                SharedPreferences.Editor editor = getSharedPreferences(INFODIALOGPREF, 0).edit();
                editor.putString("dialog1","dialog2");
                editor.apply();
                editor.commit();
                startActivity(new Intent(Mobilebuyercontrollermain.this,Viewbudgeting.class));
            }
        });
        noThankyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark dialog as read
                SharedPreferences.Editor editor = getSharedPreferences(INFODIALOGPREF, 0).edit();
                editor.putString("dialog1","dialog2");
                editor.apply();
                editor.commit();
                tooltip.dismiss();
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark dialog as read
                SharedPreferences.Editor editor = getSharedPreferences(INFODIALOGPREF, 0).edit();
                editor.putString("dialog1","dialog2");
                editor.apply();
                editor.commit();
                tooltip.dismiss();
            }
        });
        tooltip.show();
    }

    /**
     * Information tooltip with a close label and an OK label. Both store "dialog2" in
     * INFODIALOGPREF and dismiss, which stops the welcome tooltip in onCreate from appearing on
     * later launches.
     */
    public void message(View view,String infor){
        final SimpleTooltip tooltip = new SimpleTooltip.Builder(this)
                .anchorView(view)
                .text("X")
                .gravity(Gravity.BOTTOM)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .modal(false)
                .animated(true)
                .transparentOverlay(false)
                .animated(true)
                .animationDuration(1000)
                .animationPadding(SimpleTooltipUtils.pxFromDp(5))
                .contentView(R.layout.message_info, R.id.closeDialog)
                .focusable(true)
                .build();


        // These IDs are looked up in the message_info layout passed to contentView, so that layout
        // has to contain all three.
        TextView closeDialog = (TextView) tooltip.findViewById(R.id.closeDialog);
        TextView okFine = (TextView) tooltip.findViewById(R.id.okFine);
        TextView systemMessage = (TextView) tooltip.findViewById(R.id.systemMessage);
        systemMessage.setText(infor);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark dialog as read
                SharedPreferences.Editor editor = getSharedPreferences(INFODIALOGPREF, 0).edit();
                editor.putString("dialog2","dialog2");
                editor.apply();
                editor.commit();
                tooltip.dismiss();
            }
        });

        okFine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark dialog as read
                SharedPreferences.Editor editor = getSharedPreferences(INFODIALOGPREF, 0).edit();
                editor.putString("dialog2","dialog2");
                editor.apply();
                editor.commit();
                tooltip.dismiss();
            }
        });

        tooltip.show();

    }



    /**
     * First step of the menu refresh. It POSTs myLocation to ALL_MENU and parses the "allmenu"
     * array into allMenu; AsyncInsertData then replaces the local all-menu table, and its
     * onPostExecute calls updateMenu. A parse error stops the chain before AsyncInsertData starts.
     * A network error still runs AsyncInsertData, which skips the database work while allMenu is
     * null but still calls updateMenu.
     */
    public void UpdateAllMenu(final String myLocation) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, velrivexStrings.ALL_MENU,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // Each reply gets a fresh list, and rows are only stored when every item
                        // parses, because the insert starts after the loop has finished.
                        allMenu = new ArrayList<>();
                        allMenu.clear();

                        try {
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray("allmenu");

                            for (int i = 0; i<jsonArray.length(); i++){

                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                String name = jsonObject2.getString("name");
                                String price = jsonObject2.getString("price");
                                String owner = jsonObject2.getString("owner");
                                String location = jsonObject2.getString("location");
                                String cafe = jsonObject2.getString("cafe");
                                String category = jsonObject2.getString("category");
                                Allmenu menulist = new Allmenu(price,name,location,category,owner,cafe);
                                //set object in the list
                                allMenu.add(menulist);

                            }
                            //Load data record to all menu database
                            new AsyncInsertData().execute("");
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure AsyncInsertData still runs with the list from the last reply,
                        // or skips the tables while allMenu is null, so the chain still reaches
                        // updateMenu.
                        new AsyncInsertData().execute("");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                // the POST parameters:
                params.put("myLocation", myLocation);
                return params;
            }
        };
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(postRequest);
    }

    /**
     * Second step of the refresh. It POSTs PHONE_NAME to UPDATE_MENU, rebuilds the cafe table from
     * the DATA array, and then sets "menu" back to "0", which stops displayNotification from
     * starting more refreshes. A failed request or a parse error leaves "menu" as it was, so the 5
     * s notification timer repeats the whole chain while "notify" is positive.
     */
    public void updateMenu() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, velrivexStrings.UPDATE_MENU,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        DBManager db = new DBManager(Mobilebuyercontrollermain.this);

                        try {
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray(velrivexStrings.DATA);

                            // The table is emptied only after the reply parses to an object with a
                            // DATA array. A row that fails later leaves the rows inserted so far
                            // and skips the "menu" reset.
                            db.deleteAllCafelist();
                            for (int i = 0; i<jsonArray.length(); i++){

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String name = jsonObject.getString(velrivexStrings.NAME);
                                String location = jsonObject.getString(velrivexStrings.LOCATION);
                                db.insertCafe(name,location);
                            }
                            //Clear notifier message
                            SharedPreferences.Editor editor = getSharedPreferences("readNotification", MODE_PRIVATE).edit();
                            editor.putString("menu","0");
                            editor.apply();
                            editor.commit();


                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                // the POST parameters:
                params.put("myLocation", velrivexStrings.PHONE_NAME);
                return params;
            }
        };
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(postRequest);
    }

    /**
     * Returning false lets the SearchView run its default handling for a submitted query.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }


    //Async Task for data insertion
    class AsyncInsertData extends AsyncTask<String,String,String> {


        /**
         * Created on the UI thread when the task object is built, with the activity as context,
         * and used on the worker thread in doInBackground.
         */
        DBManagerAllMenu databaseMenu = new DBManagerAllMenu(Mobilebuyercontrollermain.this);
        /**
         * Row count read back after the insert; it stays 0 when allMenu is null or the database
         * calls throw.
         */
        int countRecods=0;

        protected AsyncInsertData()
        {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            try{
                // allMenu is null until the first reply reaches onResponse in this instance. In
                // that case nothing is deleted, so the stored menu survives an early network
                // failure.
                if (allMenu == null) return null;
                //Clear all menu
                databaseMenu.deleteAllmenu();

                //Load into all menu database
                databaseMenu.soreAllMenu(allMenu);

                //Count records
                countRecods = databaseMenu.countRecords();
            }catch (Exception e){
                Log.e("SQL DB ERROR",e.toString());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground whether or not the database work succeeded,
         * and moves on to updateMenu.
         */
        @Override
        protected void onPostExecute(String confirm) {
            super.onPostExecute(confirm);
            //Update Menu
            updateMenu();
        }
    }

    /**
     * All clearing shares one try block, so a failure silently stops the remaining steps, while
     * onPostExecute still runs and moves to Choose. Once the profile keys are removed, onCreate
     * falls back to "Velrivex" and "User".
     */
    class logotUser extends AsyncTask<String, String, String> {

        protected logotUser()
        {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String...args){

            // Clears the login keys in LOGIN_PREFFERENCE, the remembered category, and the profile
            // keys in velrivexStrings.LOGIN_PREFFERENCE. It also empties the local cafe, service,
            // favourites, all-menu, cart, log and sales tables, and removes the remembered type in
            // Choose's preferences. putString with null removes a key, so later reads return their
            // defaults.
            if(true)
            {
                try {
                    // Clear login preferences
                    SharedPreferences.Editor editor = getSharedPreferences(LOGIN_PREFFERENCE, MODE_PRIVATE).edit();
                    editor.putString("phone",null);
                    editor.putString("password",null);
                    editor.putString("name",null);
                    editor.putString("balance",null);

                    // Commit the edits
                    editor.apply();
                    editor.commit();

                    // remember category
                    SharedPreferences.Editor editor4 = getSharedPreferences("rememberCategory", MODE_PRIVATE).edit();
                    editor4.putString("category",null);
                    editor4.apply();
                    editor4.commit();

                    //Clear user profile preferences
                    SharedPreferences.Editor velrivexPref = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE).edit();
                    velrivexPref.putString("username",null);
                    velrivexPref.putString("password",null);
                    velrivexPref.putString("fname",null);
                    velrivexPref.putString("sname",null);
                    velrivexPref.putString("bname",null);
                    velrivexPref.putString("email",null);
                    velrivexPref.putString("bdate",null);
                    velrivexPref.putString("location",null);
                    velrivexPref.apply();
                    velrivexPref.commit();


                    //Clear cafelist
                    DBManager db = new DBManager(context);
                    db.deleteAllCafelist();

                    //Clear Servicelist
                    db.deleteAll();

                    //Clear buylist fav recycler
                    DatabaseHandler handler = new DatabaseHandler(context);
                    handler.deleteRecords();

                    //Clear allmenu
                    DBManagerAllMenu dbManagerAllMenu = new DBManagerAllMenu(context);
                    dbManagerAllMenu.deleteAllmenu();

                    //Cleat cartlist
                    DatabaseHandlerCartlist dbCartlist = new DatabaseHandlerCartlist(context);
                    dbCartlist.clearCartList();

                    //Clear my logs
                    new DBLogs(context).deleteAllLogs();

                    //Clear sales list
                    new DBSales(context).clearSaleslist();

                    SharedPreferences.Editor editor2 = getSharedPreferences(Choose.SHAREDPREFNAME, MODE_PRIVATE).edit();
                    editor2.putString(Choose.REMEMBERED_TYPE,null);
                    editor2.apply();
                    editor2.commit();


                } catch (Exception e) {
                    //error
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String confirm) {
            // Keeps the progress dialog up for 4 s after clearing. CountDownTimer calls onTick
            // right after start and then about once a second, so count 1 changes the text at once
            // and count 3 about 2 s later. onFinish opens Choose and dismisses the dialog.
            super.onPostExecute(confirm);
            // Starting the new Activity Again
            new CountDownTimer(4000,1000){
                // Counts onTick calls so that each text change is tied to a tick rather than to
                // millisUntilFinished.
                int count=0;
                @Override
                public void onTick(long millisUntilFinished) {
                    count++;
                    if (count == 1){
                        progressDialog.setMessage("Tafadhali subiri..");
                    }
                    if (count == 3){
                        progressDialog.setMessage("Inamaliza...");
                    }
                }

                @Override
                public void onFinish() {
                    startActivity(new Intent(Mobilebuyercontrollermain.this,Choose.class));
                    progressDialog.dismiss();
                }
            }.start();

        }
    }

    /**
     * Opens LockScreen over this activity; processLockSreen calls it at most once per instance.
     */
    public void lockScreen(){
        Intent intent1 = new Intent(Mobilebuyercontrollermain.this,LockScreen.class);
        startActivity(intent1);
    }


    // Lock the screen when the app has been idle too long
    public void processLockSreen(){
        // Compares the current time with the stored "lastUSE", formatting and parsing both with
        // the same DATE_FORMAT. With no stored value, the default is the current time, so the gap
        // is 0 and nothing locks.
        String date_ = new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        String last_used=null;
        Date d1 = null;
        Date d2 = null;

        //Last use date
        SharedPreferences prefs = getSharedPreferences(velrivexStrings.LOCK_PHONE, MODE_PRIVATE);


        last_used = prefs.getString("lastUSE", date_);

        try {
            // If either parse fails, that Date stays null, the subtraction below throws, and diff
            // keeps 0, so an unparsable stored value does not lock.
            d1 = sdf.parse(date_);
            d2 = sdf.parse(last_used);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = 0;
        try {
            diff = d1.getTime() - d2.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The divisor is 60 * 2000 = 120000 ms. For example, a gap of 300000 ms between the two
        // parsed times gives 300000 / 120000 = 2, which passes the check below.
        // The gap is only as fine as velrivexStrings.DATE_FORMAT keeps it.
        long twoMinuteSpans = diff / (60 * 2000);

        // Integer division means the lock needs a gap of at least 240000 ms (4 minutes). A gap of
        // 239999 ms gives 1 and does not lock.
        if (twoMinuteSpans > 1){
            // notLocked starts true in each new instance and is set false only here. So the sound
            // and LockScreen fire at most once per instance, even though the check runs every 10
            // s.
            if (notLocked){
                notLocked = false;
                lockUnlock();
                lockScreen();
            }
        }

    }

    /**
     * Guard read and cleared by processLockSreen; no code shown here sets it back to true.
     */
    boolean notLocked=true;
    private void lockUnlock(){
        try {
            // MediaPlayer.create returns a prepared player, so start can follow directly, and the
            // completion listener releases it after one play. A null return makes the next call
            // throw, which is caught and logged.
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.lock);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }catch (Exception e){
            //Log error
            Log.e("Alerm error",e.toString());
        }

    }


    /**
     * Each key, touch or trackball event on this activity stores the current time as "lastUSE" and
     * TAG as "lastActivity". This keeps the gap in processLockSreen near zero while the user is
     * active.
     */
    @Override
    public void onUserInteraction() {
        String date_ = new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(new Date());
        //last Use
        SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, MODE_PRIVATE).edit();
        editor1.putString("lastUSE",date_);
        editor1.putString("lastActivity",TAG);
        editor1.apply();
        editor1.commit();
    }


    /**
     * Opens the system chooser for a plain-text share with a fixed subject and message.
     */
    public void shareApp(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "VelriVex App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out VelriVex App, I use to pay and budget my daily expenses. Get it for free at https://app-download.example/dl.gp/.\nThank you for starting with us, 'Let's go smart'");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    /**
     * Location prompt built from request_location. Both buttons store "isgiven" so that onStart
     * stops asking, and only updateLocation opens the system location settings. The dialog goes
     * into the shared alertDialog field, which expirationInfo also writes.
     */
    public void requestSettings(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.request_location, null);
        builder.setView(v);
        alertDialog = builder.create();
        alertDialog.show();

        Button updateLocation = (Button)v.findViewById(R.id.updateLocation);
        updateLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Remember that the location prompt was answered
                SharedPreferences prefs = getSharedPreferences("updatelocation", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("isgiven","given");
                editor.apply();
                editor.commit();

                alertDialog.dismiss();
                Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(myIntent);
            }
        });

        Button dontUpdate = (Button)v.findViewById(R.id.dontUpdate);
        dontUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Remember that the location prompt was answered
                SharedPreferences prefs = getSharedPreferences("updatelocation", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("isgiven","given");
                editor.apply();
                editor.commit();

                alertDialog.dismiss();
            }
        });
    }

    //Background Location finder
    public class LocationFInder implements LocationListener {
        protected LocationManager locationManager;
        protected Context context;
        String provider;

        /**
         * Registers itself for GPS updates as soon as it is built, so startLocationFinder removes
         * the previous instance's registration first. The permission check only shows a warning:
         * the request is still attempted, and any exception it raises is swallowed.
         */
        public LocationFInder()
        {
            //get the reference of LocationManager class
            locationManager =(LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // Warn when location permission is missing
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(),"Location restricted",Toast.LENGTH_LONG).show();
            }
            // The arguments ask for updates at least 10 ms and 100 m apart.
            try {
                // Register the listener with the Location Manager to receive location updates
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 100, this);
            }catch (Exception e){

            }

        }


        /**
         * Each fix is stored as strings under "lat" and "long" in the "latlong" preferences, sent
         * within the app as a "latilong" broadcast, and passed with this activity's context to
         * LocationAddress.getAddressFromLocation.
         */
        @Override
        public void onLocationChanged(Location location) {
            // Called when a new location is found by the GPS provider.
            if (location != null) {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                //Add lat and lon
                SharedPreferences.Editor editor = getSharedPreferences("latlong", MODE_PRIVATE).edit();
                editor.putString("lat", ""+lat);
                editor.putString("long", ""+lon);
                editor.apply();
                editor.commit();
                speedExceedMessageToActivity(Mobilebuyercontrollermain.this, lat, lon);
                double LATITUDE = lat;
                double LONGITUDE = lon;

                new LocationAddress();
                LocationAddress.getAddressFromLocation(LATITUDE, LONGITUDE,mContext);

            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }
        /**
         * Turning GPS off while this listener is registered shows the settings prompt again,
         * whatever "isgiven" holds.
         */
        @Override
        public void onProviderDisabled(String provider) {
            requestSettings();
        }
    }


    /**
     * Builds the "latilong" intent, which sendLocationBroadcast fills and sends through
     * LocalBroadcastManager.
     */
    private void speedExceedMessageToActivity(Context context, double lat, double lon) {

        Intent intent1 = new Intent("latilong");
        sendLocationBroadcast(context, intent1, lat, lon);
    }

    /**
     * Extras are keyed by name, so the doubles put last replace the earlier strings under
     * "latitude" and "longitude". Receivers get doubles for those two keys and a string under
     * "currentSpeed".
     */
    private void sendLocationBroadcast(Context context, Intent intent, double lat, double lon) {
        intent.putExtra("currentSpeed", "kjhkhkjgkj");
        intent.putExtra("latitude", "OJJL");
        intent.putExtra("longitude", "hgfhfhf");
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lon);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Writes lastUSE as now minus four minutes (240000 ms), so the next lock check starts from a
     * gap of at least that size. Only apply is used, so the write completes asynchronously.
     */
    public void returHourseBack(){
        // Backdates by four minutes: for example, at 10:30 the value stored is 10:26, formatted
        // with DATE_FORMAT. That is exactly the 240000 ms gap processLockSreen needs to lock.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, -4);
        Date minus4Minutes = cal.getTime();
        //format the date
        String minus4Minutes_ = new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(minus4Minutes);

        //last Use
        SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, MODE_PRIVATE).edit();
        editor1.putString("lastUSE",minus4Minutes_);
        editor1.apply();

        Toast.makeText(getApplicationContext(),"Time is"+minus4Minutes_,Toast.LENGTH_LONG).show();

    }

    /**
     * Keeps at most one listener registered: the old one's updates are removed before a new
     * LocationFInder registers itself in its constructor.
     */
    private void startLocationFinder(){
        if (locationFInder != null) {
            locationFInder.locationManager.removeUpdates(locationFInder);
        }
        locationFInder = new LocationFInder();
    }

    /**
     * Runs from the 60 s timer. With GPS on it registers the listener again; with GPS off it does
     * nothing, unlike onStart, which may prompt.
     */
    public void updateMyLocation(){
        //Going to check if location is enable then update information
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled){
            //Finding location
            startLocationFinder();

            //Getting region
            SharedPreferences sp3 = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);
            String REGION = sp3.getString("region", null);
            String REGION_SUB = sp3.getString("sregion", null);

            //Getting lcoations
            SharedPreferences prefCurrent = getSharedPreferences("Location", MODE_PRIVATE);
            String currentLocation = prefCurrent.getString("location",null);
            String LOCATION_NAME = prefCurrent.getString("locationlocal",null);
        }
    }

    /**
     * True while the "expired" key is absent from the "GP_XT_RMV" preferences; any stored value,
     * even an empty one, counts as expired. clearAppsession removes the key at the end of a reset.
     */
    public boolean isActive(){
        boolean state = false;
        String type = null;

        SharedPreferences sharedPreferences = context.getSharedPreferences("GP_XT_RMV", MODE_PRIVATE);
        type = sharedPreferences.getString("expired",null);
        if (type == null){
            state=true;
        }else {
            state = false;
        }
        return state;
    }

    /**
     * Non-cancelable expiry dialog built from session_expired. Both buttons dismiss it and call
     * resetApp, and the report button also shows a toast. The expiry timer shows it again on every
     * second tick until clearAppsession removes the flag.
     */
    public void expirationInfo(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.session_expired, null);
        builder.setView(v);
        alertDialog = builder.create();

        // With setCancelable(false), back and outside touches cannot close the dialog, so one of
        // the two buttons has to be pressed.
        alertDialog.setCancelable(false);
        alertDialog.show();

        Button reportMe = (Button)v.findViewById(R.id.report);
        reportMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Toast.makeText(context,"Reported",Toast.LENGTH_SHORT).show();
                resetApp();
            }
        });

        Button dontReport = (Button)v.findViewById(R.id.understand);
        dontReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                resetApp();
            }
        });
    }

    /**
     * Starts the same way as logout but with a non-cancelable progress dialog. clearAppsession
     * then does the clearing and, last of all, removes the expired flag.
     */
    public void resetApp(){

        //Reset location prompt flag
        SharedPreferences prefs = getSharedPreferences("updatelocation", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("isgiven",null);
        editor.apply();
        editor.commit();

        // clearAppsession later updates and dismisses this dialog through the same field.
        progressDialog= new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        new clearAppsession().execute("");
    }


    /**
     * Short-lived tooltip built on the application context that any touch inside or outside
     * dismisses. It is used for the data-notification messages.
     */
    public void notofiymessage(View view,String message){
        // The gravity places the tooltip at the start side of the anchor, and the arrow matches
        // the orange background.
        SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getApplicationContext())
                .anchorView(view)
                .text(message)
                .gravity(Gravity.START)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(true)
                .transparentOverlay(false)
                .textColor(getResources().getColor(R.color.PrimaryWhite))
                .backgroundColor(getResources().getColor(R.color.colorFullOrange))
                .arrowColor(getResources().getColor(R.color.colorFullOrange))
                .modal(false)
                .animated(true)
                .animationDuration(1000)
                .animationPadding(SimpleTooltipUtils.pxFromDp(10));
        builder.build().show();
    }


    /**
     * Does the same clearing as logotUser, except that the profile keys in
     * velrivexStrings.LOGIN_PREFFERENCE are kept. All steps share one try block, so a failure
     * silently skips the rest.
     */
    class clearAppsession extends AsyncTask<String, String, String> {

        protected clearAppsession()
        {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String...args){

            if(true)
            {
                try {

                    // Clear login preferences
                    SharedPreferences.Editor editor = getSharedPreferences(LOGIN_PREFFERENCE, MODE_PRIVATE).edit();
                    editor.putString("phone",null);
                    editor.putString("password",null);
                    editor.putString("name",null);
                    editor.putString("balance",null);

                    // Commit the edits
                    editor.apply();
                    editor.commit();

                    // remember category
                    SharedPreferences.Editor editor4 = getSharedPreferences("rememberCategory", MODE_PRIVATE).edit();
                    editor4.putString("category",null);
                    editor4.apply();
                    editor4.commit();




                    //Clear cafelist
                    DBManager db = new DBManager(context);
                    db.deleteAllCafelist();

                    //Clea Servicelist
                    db.deleteAll();

                    //Clear buylist fav recycler
                    DatabaseHandler handler = new DatabaseHandler(context);
                    handler.deleteRecords();

                    //Clear allmenu
                    DBManagerAllMenu dbManagerAllMenu = new DBManagerAllMenu(context);
                    dbManagerAllMenu.deleteAllmenu();

                    //Cleat cartlist
                    DatabaseHandlerCartlist dbCartlist = new DatabaseHandlerCartlist(context);
                    dbCartlist.clearCartList();

                    //Clear my logs
                    new DBLogs(context).deleteAllLogs();

                    //Clear sales list
                    new DBSales(context).clearSaleslist();


                    SharedPreferences.Editor editor2 = getSharedPreferences(Choose.SHAREDPREFNAME, MODE_PRIVATE).edit();
                    editor2.putString(Choose.REMEMBERED_TYPE,null);
                    editor2.apply();
                    editor2.commit();

                } catch (Exception e) {
                    //error
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String confirm) {
            // Holds the progress dialog for 6 s: count 1 sets the first text at once and count 4
            // about 3 s later. Only onFinish removes the expired flag, so isActive stays false,
            // and the expiry timer keeps firing until then.
            super.onPostExecute(confirm);
            // Starting the new Activity Again
            new CountDownTimer(6000,1000){
                // Counts onTick calls to decide when each progress text appears.
                int count=0;
                @Override
                public void onTick(long millisUntilFinished) {
                    count++;
                    if (count == 1){
                        progressDialog.setMessage("Please wait..");
                    }
                    if (count == 4){
                        progressDialog.setMessage("Done");
                    }
                }

                @Override
                public void onFinish() {

                    // Clear the expired flag
                    SharedPreferences.Editor editor12 = context.getSharedPreferences("GP_XT_RMV", MODE_PRIVATE).edit();
                    // Removing "expired" makes isActive return true again, which stops the expiry
                    // timer from showing the dialog.
                    editor12.putString("expired",null);
                    editor12.apply();
                    editor12.commit();

                    // Opens Choose once the session is cleared; progressDialog here is the one
                    // resetApp created.
                    startActivity(new Intent(Mobilebuyercontrollermain.this,Choose.class));
                    progressDialog.dismiss();
                }
            }.start();

        }
    }

}
