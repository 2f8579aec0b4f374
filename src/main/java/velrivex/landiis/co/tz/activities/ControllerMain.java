/*
 * Runs the app's main screen. It picks the fragment for main_container_wrapper from a TYPE number
 * in the "personBdl" intent bundle, and wires up the drawer, the search box and the notification
 * icon. Background Timers and a main-thread Handler poll shared preference files on a schedule:
 * the "readNotification" counters drive the badge and a menu refresh, the LOCK_PHONE "lastUSE"
 * stamp written by onUserInteraction drives the idle lock, and the "GP_XT_RMV" flag drives the
 * expiry dialog. A menu refresh chains UpdateAllMenu, then AsyncInsertData, then updateMenu, and
 * the last two write local databases. Logout and account reset clear preferences and databases in
 * an AsyncTask, then open Choose after a short countdown.
 */
package velrivex.landiis.co.tz.activities;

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
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.databasepackage.DBSales;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandlerCartlist;
import velrivex.landiis.co.tz.goperafragments.AppHomeLogsFragment;
import velrivex.landiis.co.tz.goperafragments.AppHomeManagerFragment;
import velrivex.landiis.co.tz.goperafragments.AppHomeNotifFragment;
import velrivex.landiis.co.tz.goperafragments.AppHomeServicesFragment;
import velrivex.landiis.co.tz.goperalist.Allmenu;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.mobileselleractivities.Mobilebuyercontrollermain;
import velrivex.landiis.co.tz.otherfragments.FragCafe;
import velrivex.landiis.co.tz.otherfragments.FragFuel;
import velrivex.landiis.co.tz.otherfragments.FragTransport;
import velrivex.landiis.co.tz.otherfragments.ServicesFragment;
import velrivex.landiis.co.tz.services.LocationAddress;
import velrivex.landiis.co.tz.stringconstants.Ayoconstants;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Of the interfaces implemented here, the SearchView query callbacks return false and
 * onFragmentInteraction does nothing. The real work of this activity is in its lifecycle methods,
 * timers, receivers and dialogs.
 */
public class ControllerMain extends AppCompatActivity
        implements SearchView.OnQueryTextListener, View.OnTouchListener, FragCafe.OnFragmentInteractionListener,
        FragFuel.OnFragmentInteractionListener, FragTransport.OnFragmentInteractionListener {
    private List<AppHomeMenuList> albumList;
    /**
     * requestSettings, expirationInfo, sokoFirst and prompSokoni share this single slot, and each
     * of them overwrites it. Their button listeners read the field at click time, so they act on
     * whichever dialog was stored last.
     */
    private AlertDialog alertDialog;
    public TextView cafename;
    /**
     * context, mContext and activity all point at this activity. Inner classes and listeners use
     * them in place of ControllerMain.this.
     */
    public Context context = this;
    public TextView profileName;
    public ProgressDialog progressDialog;
    public ImageView notificationIconView;
    /**
     * notificationTextView is the count badge beside the bell icon. displayNotification fills it
     * in and shows it, and the icon click hides it with GONE.
     */
    public TextView notificationText, notificationTextView;
    public RecyclerView notificationListRecycler;
    private static final String TAG = "ControllerMain";
    public SearchView searchView;
    private FragmentManager fragmentManager;
    public LinearLayout linearLayout;
    LinearLayout layout;
    /**
     * Half-step flag for the 5-second timer. While the account is inactive it flips on every tick,
     * and the expiry dialog is shown only on ticks that flip it from false to true.
     */
    private boolean isVisibeNow = true;
    /**
     * Gates three things: the geocoding in onLocationChanged, the one-time finder start in onStart
     * and the restart in updateMyLocation. LocationFInder sets and clears it as the GPS provider
     * is enabled or disabled.
     */
    private boolean locationEnabled = false;
    boolean notLocked = true;
    boolean isEnabled = false;
    /**
     * Holds the last fragment placed in main_container_wrapper. The drawer listener commits it
     * again after every item.
     */
    private Fragment fragment = null;

    /**
     * Static, so the last parsed menu response stays reachable after this activity instance is
     * gone. UpdateAllMenu and updateMenu both overwrite these two fields.
     */
    public static JSONArray jsonArray;
    public static JSONObject jsonObject;
    public static String info;
    public static AlertDialog alertBuil;
    boolean click = true;
    boolean ISVISIBLE =  true;
    public Context mContext = this;
    public List<Allmenu> allMenu;
    public Activity activity = this;


    /**
     * INFODIALOGPREF names the preference file whose "dialog1" and "dialog2" keys record that a
     * tooltip was dismissed. A null value means it has not been read yet.
     */
    public static String
            INFODIALOGPREF = "InfodialogPref",
            DIALOG_ONE= "firstDialog",
            DIALOG_TWO = "secondDialog",
            DIALOG_VALUE = "READ";
    /**
     * This is the file that logotUser and clearAppsession clear. The login data that onStart
     * checks comes from velrivexStrings.LOGIN_PREFFERENCE instead.
     */
    public static String LOGIN_PREFFERENCE = "loginPrefeerencesData";
    /**
     * Created on the main thread in onCreate before startRepeatingTask is called, because
     * mStatusChecker reschedules itself through it.
     */
    private Handler mHandler;
    /**
     * Four daemon Timers, started in onCreate with periods of 5, 20, 5 and 60 seconds in
     * declaration order. Their tasks switch to the UI thread before touching views, and onDestroy
     * cancels all four.
     */
    private Timer timer, timer4, timer3, timer2;
    /**
     * The LocationFInder currently registered for GPS updates, or null before the first start.
     * startLocationFinder and onDestroy remove its updates before it is dropped.
     */
    private LocationFInder locationFInder;
    public LinearLayout containerLinear;
    public EditText typedMessage;
    public RelativeLayout wrapperView;
    /**
     * Static, so the profile name stays set for the life of the process once onCreate has read it.
     */
    public static String PROF_NAME;
    public static List<String>
            CoookieList,
            locationArray,
            serviceArray,
            cafeArray,
            priceArray,
            ownerArray,
            categoryArray;
    public BottomNavigationView bottomView;



    //=======================LOCATION PARAMETER
    public String LOCATION = "Dodoma";



    /**
     * The order of steps matters here. The Handler is made before the first lock check. The TYPE
     * bundle picks the first fragment before the fallback further down tests whether the bundle
     * was null. The local receiver registered last is removed again in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bungee.zoom(mContext);
        setContentView(R.layout.activity_music);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        notificationTextView = (TextView)findViewById(R.id.notificationText);
        notificationIconView = (ImageView)findViewById(R.id.notificationIcon);
        // This local EditText shadows the searchView field of type SearchView, which is not
        // assigned here. A click on it opens SearchActivity rather than filtering in place.
        final EditText searchView = (EditText) findViewById(R.id.editSearch);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ControllerMain.this, SearchActivity.class));
            }
        });

        // mHandler must exist before startRepeatingTask, since the first run of mStatusChecker
        // calls mHandler.postDelayed. That first lock check runs synchronously inside onCreate.
        mHandler = new Handler();
        startRepeatingTask();

        notificationIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ISVISIBLE toggles between two states. On the first tap the badge and the stored
                // notify count are zeroed, the notifications fragment is shown and the icon
                // becomes a back arrow. On the next tap the activity is started again in place of
                // this one to return home.
                if(ISVISIBLE){
                    Start.setBadge(context, 0);
                    ISVISIBLE = false;
                    notificationTextView.setVisibility(View.GONE);
                    notificationIconView.setImageResource(R.mipmap.back_arrow);
                    // The "notify" value in "readNotification" is the pending notification count,
                    // stored as a decimal string. Resetting it to "0" stops timer3 from showing
                    // the badge again on its next 5-second tick.
                    SharedPreferences preferences = getSharedPreferences("readNotification",0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("notify", "0");
                    // apply queues the write, and commit then writes it synchronously, so the
                    // reset is stored before the fragment swap below. The same pair follows each
                    // preference edit in this class.
                    editor.apply();editor.commit();


                    //GO to the notifications page
                    fragmentManager = getSupportFragmentManager();
                    // replace rather than add keeps a single fragment in main_container_wrapper,
                    // so the notifications list takes the place of whatever home tab was showing.
                    FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
                    fragment = new AppHomeNotifFragment();
                    fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransaction.commit();


                }else {
                    ISVISIBLE = true;
                    // Returns home by opening a fresh ControllerMain with no "personBdl" extra,
                    // which loads the manager fragment, and then finishing this one. The old
                    // instance's timers and receivers are torn down in its onDestroy.
                    Intent intent = new Intent(activity, ControllerMain.class);
                    startActivity(intent);
                    finish();
                }
            }
        });





        // =========================THE VELRIVEX MENU==========

        Bundle bundle = getIntent().getBundleExtra("personBdl");

        // TYPE selects the first fragment: 0 is the manager home, 1 services, 2 notifications and
        // 3 logs. getInt returns 0 when the key is missing, so a bundle without TYPE opens the
        // manager home. Any other value, such as 7, leaves the container empty, because the
        // fallback below runs only when bundle is null.
        if(bundle != null){
           int type = bundle.getInt("TYPE");
           switch (type){
               case 0:
                   fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
                    fragment = new AppHomeManagerFragment();
                    fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransaction.commit();
                   break;

               case 1:
                   fragmentManager = getSupportFragmentManager();
                   FragmentTransaction fragmentTransaction1 =  fragmentManager.beginTransaction();
                   fragment = new ServicesFragment();
                   fragmentTransaction1.replace(R.id.main_container_wrapper, fragment);
                   fragmentTransaction1.commit();
                   break;

               case 2:
                   fragmentManager = getSupportFragmentManager();
                   FragmentTransaction fragmentTransaction2 =  fragmentManager.beginTransaction();
                   fragment = new AppHomeNotifFragment();
                   fragmentTransaction2.replace(R.id.main_container_wrapper, fragment);
                   fragmentTransaction2.commit();

                   break;

               case 3:
                   fragmentManager = getSupportFragmentManager();
                   FragmentTransaction fragmentTransaction3 =  fragmentManager.beginTransaction();
                   fragment = new AppHomeLogsFragment();
                   fragmentTransaction3.replace(R.id.main_container_wrapper, fragment);
                   fragmentTransaction3.commit();

                   break;
           }
        }



        //===================SHOW THE INFO TOOLTIPS IF NOT YET READ
        SharedPreferences gotIt = getSharedPreferences(INFODIALOGPREF, Context.MODE_PRIVATE);
        String dialog1 = gotIt.getString("dialog1",null);
        if(dialog1 == null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 10000);
        }

        // The welcome tooltip under the bell icon is posted 5000 ms after onCreate while "dialog2"
        // is unset. message stores "dialog2" when either of its buttons is tapped, so it stops
        // appearing on later launches.
        SharedPreferences gotIt2 = getSharedPreferences(INFODIALOGPREF, Context.MODE_PRIVATE);
        String dialog2 =  gotIt2.getString("dialog2", null);
        if(dialog2 == null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    message(notificationIconView, getString(R.string.welcoming));
                }
            }, 5000);
        }



        //ASYNC

        timer = new Timer(true);
        // First run after 1000 ms, then every 5000 ms, on the Timer's background thread. The body
        // is posted with runOnUiThread because it may build and show a dialog.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                        // update activity UI
                        ControllerMain.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isEnabled){
                                    startLocationFinder();
                                }
                                // Trace while the expired flag is set. isVisibeNow starts true, so
                                // the tick at 1 s sets it false. The tick at 6 s sets it true and
                                // calls expirationInfo, and the tick at 11 s sets it false again.
                                // The dialog therefore returns every 10 seconds until
                                // clearAppsession removes the flag.
                                if(!isActive()){
                                    if(!isVisibeNow){
                                        isVisibeNow = true;
                                        expirationInfo();
                                    }else {
                                        isVisibeNow = false;
                                    }
                                }
                        }
                    });
            }
        }, 1000, 5000);



        //ASYNC READ LOCATION AND AUTO RELOAD
        timer4 = new Timer(true);
        // Every 20 seconds after a 1-second delay. Its only step is the same isEnabled check that
        // the 5-second timer makes.
        timer4.schedule(new TimerTask() {
            @Override
            public void run() {
                // update activity UI
                ControllerMain.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isEnabled){
                            startLocationFinder();
                        }
                    }
                });
            }
        }, 1000, 20000);




        //REFRESH THE NOTIFICATION BADGE ===============================================
        timer3 = new Timer(true);
        // Polls every 5 seconds whether or not a broadcast arrives. A count written to
        // "readNotification" while the receivers were unregistered therefore still reaches the
        // badge within one period.
        timer3.schedule(new TimerTask() {
            @Override
            public void run() {
                // update activity UI
                ControllerMain.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    SharedPreferences preferences = getSharedPreferences("readNotification",0);
                    if(preferences.getString("notify","0") != null ) {
                        // Both keys must hold integer strings. A non-numeric value makes parseInt
                        // throw NumberFormatException on the UI thread, where nothing here catches
                        // it. The "0" defaults cover keys that are missing.
                        int notify = Integer.parseInt(preferences.getString("notify","0"));
                        int menu = Integer.parseInt(preferences.getString("menu","0"));
                        Start.setBadge(context, notify);
                        // displayNotification parses the same keys again and also handles the menu
                        // counter. With notify at 2 and menu at 1, every tick starts another
                        // UpdateAllMenu request until updateMenu writes "menu" back to "0".
                        if (notify > 0) {
                            displayNotification();
                            }
                        }
                    }
                });
            }
        }, 1000, 5000);



        //==============================UPDATE MY LOCATION==========================================//
        timer2 = new Timer(true);
        // Every 60 seconds after a 1-second delay, updateMyLocation re-creates the GPS listener if
        // GPS and locationEnabled are both on.
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                // update activity UI
                ControllerMain.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMyLocation();
                    }
                });
            }
        }, 1000, 60000);




        //=========================DRAWER MENU
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon in the toolbar and animates it as the drawer slides.
        // syncState matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorFullOrange));
        toggle.getDrawerArrowDrawable().setSpinEnabled(true);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The home tabs, unless the TYPE switch above has already put its fragment in.
        fragmentManager = getSupportFragmentManager();
        if (bundle == null) {
        FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
        fragment = new AppHomeManagerFragment();
        fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
        fragmentTransaction.commit();
        }


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is inflated at runtime, so its views are looked up from headView rather than
        // from the activity.
        View headView = navigationView.inflateHeaderView(R.layout.nav_header_music);

        TextView profileName = (TextView) headView.findViewById(R.id.profile_name);
        ImageView profileImage = (ImageView)headView.findViewById(R.id.profileImage);
        ImageView logomeOut = (ImageView)headView.findViewById(R.id.logoutMe);


        //======GET THE DATA OF USER
        PROF_NAME = getSharedPreferences(Ayoconstants.LOGIN_PREFFERENCE, 0).getString("name", "VelriVex User");
        // The name comes from the Ayoconstants.LOGIN_PREFFERENCE file, with a fixed default label
        // when no name is stored.
        profileName.setText(PROF_NAME);

        //LOGOUT
        logomeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer, then asks for confirmation through prompLogout; no data is
                // cleared until the user confirms.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                prompLogout();
            }
        });



        // Every branch falls through to the replace at the end. Items that only start an activity
        // or open a dialog therefore also recommit the fragment held in the fragment field. Only
        // cafe and nav_services change that field.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Handle navigation view item clicks here.
                int id = item.getItemId();
                if (id == R.id.nav_camera) {
                    Intent pro = new Intent(ControllerMain.this, Profile.class);
                    startActivity(pro);
                } else if (id == R.id.nav_gallery) {

                    Intent credit = new Intent(ControllerMain.this, Transactions.class);
                    startActivity(credit);


                } else if (id == R.id.nav_transfer) {
                    Intent transfer = new Intent(ControllerMain.this, Transfer.class);
                    startActivity(transfer);

                } else if (id == R.id.nav_slideshow) {
                    Intent credit = new Intent(ControllerMain.this, Viewbalance.class);
                    startActivity(credit);
                }else if (id == R.id.nav_refund) {
                    Intent credit = new Intent(ControllerMain.this, MpesaMainActivity.class);
                    startActivity(credit);
                }  else if (id == R.id.nav_share) {
                    // Opens the system share chooser with a plain-text message instead of a screen
                    // of this app.
                    shareApp();
                }else if (id == R.id.nav_send) {
                    Intent gass = new Intent(ControllerMain.this, PetrolJob.class);
                    startActivity(gass);
                }else if(id == R.id.nav_pay){
                    Intent lipa = new Intent(ControllerMain.this, Numberloadpay.class);
                    startActivity(lipa);
                }else if (id == R.id.nav_terms) {
                        Intent member = new Intent(ControllerMain.this, Condition.class);
                        startActivity(member);
                    }
                    else if (id == R.id.cafe) {
                        fragment = new AppHomeServicesFragment();
                }
                else if (id == R.id.nav_services) {
                    // the services hub that the TYPE switch shows for 1
                    fragment = new ServicesFragment();
                }
                else if (id == R.id.nav_settings) {
                    Intent settings = new Intent(ControllerMain.this, Settings.class);
                    startActivity(settings);
                }
                else if (id == R.id.asked) {
                    Intent faq = new Intent(ControllerMain.this, Faq.class);
                    startActivity(faq);
                } else if (id == R.id.nav_mobile) {
                    // Shows either the terms dialog or the confirmation dialog, depending on
                    // whether the terms were accepted earlier.
                    initiateMobile();
                }
                else if (id == R.id.nav_budget) {
                    Intent budget = new Intent(ControllerMain.this, Viewbudgeting.class);
                    startActivity(budget);

                }else if (id == R.id.nav_change) {
                    Intent change = new Intent(ControllerMain.this, ChangePin.class);
                    startActivity(change);

                }


                // fragmentManager was set in onCreate before this listener could ever run.
                FragmentTransaction fragmentTransaction1 =  fragmentManager.beginTransaction();
                fragmentTransaction1.replace(R.id.main_container_wrapper, fragment);
                fragmentTransaction1.commit();


                // Returning true marks the tapped item as selected in the NavigationView.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;

            }
        });



        // Register to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-main"));

    }


    /**
     * Back closes an open drawer first. Only with the drawer closed does it ask about leaving, and
     * the default back behaviour is not called.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else{
            exitMe();
        }
    }






    //EXIT THE APP
    public void exitMe(){
        // The dialog is not cancelable, so only Yes or No closes it. Yes finishes the activity,
        // sends the task to the back and then ends the whole process, so the cleanup in onDestroy
        // may not get to run.
        final AlertDialog.Builder alertDialogge = new AlertDialog.Builder(ControllerMain.this);
        alertDialogge.setTitle("ⓘ Exit ! "+getString(R.string.app_name));
        alertDialogge.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to exit? </p><h3 style='text-align:center;'>Click Yes to Exit !</h4>"))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDial = alertDialogge.create();
        alertDial.show();
    }






    /** The service pickers (FragCafe, FragFuel, FragTransport in ServicesFragment) report nothing here. */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Returning false from both query callbacks leaves the SearchView to its default handling. The
     * search screen is reached through the EditText click and onTouch instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }




    @Override
    protected void onPostResume() {
        super.onPostResume();
    }






    //ENABLE SEARCH FEATURE ON VIEW TOUCH
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the view with id search_view start SearchActivity. Returning false
        // leaves the touch unconsumed, so the view still gets its normal handling.
        if(v.getId() == R.id.search_view){
            Intent search = new Intent(ControllerMain.this, SearchActivity.class);
            startActivity(search);
        }
        return false;
    }



    /**
     * Lock poll on the main thread. Each run checks idle time, then posts itself again after
     * mInterval ms. The resulting 1-second loop lasts until stopRepeatingTask removes it, and
     * exceptions from processLockSreen are swallowed here.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
               //CHECK THE DEVICE IF LOCK NOW
               processLockSreen();
            } catch (Exception e) {}
            // reschedule even if the check failed
            mHandler.postDelayed(mStatusChecker, mInterval);
        }
    };

    /**
     * mInterval is read each time a run executes, after field initialization is complete, so
     * declaring it below mStatusChecker does not affect the delay.
     */
    private int mInterval = 1000; // 1 second





    /**
     * Calls run directly, so the first lock check happens at once on the caller's thread. Later
     * runs come from mHandler.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    /**
     * Removes the pending post. onDestroy calls it so the loop does not keep running against the
     * destroyed activity.
     */
    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }





    /**
     * One receiver with two registrations. LocalBroadcastManager delivers "custom-event-main" to
     * it from onCreate until onDestroy. The context delivers "notification" from onStart until
     * onStop. Either broadcast refreshes the badge from preferences.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                displayNotification();
            }catch (Exception e){
                Log.e("Notification error", e.toString());
            }
        }
    };




    /**
     * Reads the counters from "readNotification", not from the broadcast, so it gives the same
     * result whether a receiver or timer3 calls it. Worked example: notify "3" and menu "1" put
     * "3" on the badge and start a menu refresh. notify "0" hides the badge and skips the menu
     * check, whatever menu holds.
     */
    public void displayNotification(){
        SharedPreferences preferences = getSharedPreferences("readNotification",0);
        String notification ;
        String menu ;
        if(preferences.getString("notify","0") != null ){
            notification = preferences.getString("notify","0");
            menu = preferences.getString("menu","0");


            int notif = Integer.parseInt(notification);
            int menuOut = Integer.parseInt(menu);



            // region is read from the velrivexStrings login file, with "" when the key is absent.
            SharedPreferences locationPref = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
            String region = locationPref.getString("region", "");

            if(notif > 0){
                notificationTextView.setVisibility(View.VISIBLE);
                notificationTextView.setText(Integer.toString(notif));



                //IF -UPDATE ALL MENU
                if(menuOut > 0){
                    // The "Location" file holds "location" and "locationlocal". The first chooses
                    // the region sent with the menu request, and the second only appears in the
                    // toast. The stored location takes precedence over the login region.
                    SharedPreferences location = getSharedPreferences("Location", Context.MODE_PRIVATE);
                    String locate = location.getString("location", null);
                    String locale = location.getString("locationlocal", null);

                    if(locale != null){
                        Toast.makeText(getApplicationContext(),"We detected you at "+locale,Toast.LENGTH_LONG).show();
                    }

                    if(locate != null){
                        UpdateAllMenu(locate);
                    }else if(region != null){
                        UpdateAllMenu(region);
                    }else{
                        UpdateAllMenu("");
                    }
                }

            }else{
                // INVISIBLE keeps the badge's layout space, unlike the GONE used by the icon
                // click.
                notificationTextView.setVisibility(View.INVISIBLE);
            }

        }

    }


    /**
     * Runs on every return to the foreground. It makes an immediate lock check, registers the
     * receivers, checks the login data and checks GPS.
     */
    @Override
    protected void onStart() {
        super.onStart();
        processLockSreen();
        // Priority 1 places this receiver ahead of default-priority receivers when "notification"
        // is sent as an ordered broadcast.
        IntentFilter intentFilter = new IntentFilter("notification");
        intentFilter.setPriority(1);
        registerReceiver(mMessageReceiver, intentFilter);

        SharedPreferences userData = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        String myType = userData.getString("type", null);
        String myCountry = userData.getString("country", null);

        // A missing "type" or "country" in the velrivexStrings login file logs the user out. The
        // rest of onStart still runs while the logout task works.
        if(myType == null || myCountry == null){
            logout();
        }


        LocalBroadcastManager.getInstance(this).registerReceiver(resetmMessageReceiver,
                new IntentFilter("accountReset"));

        //===========CHECK LOCATION
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // GPS is on, so the finder starts listening here once; its fixes are geocoded.
            if(!locationEnabled){
                locationEnabled = true;
                startLocationFinder();
            }
        } else{
            //CHECK IF THE LOCATION DIALOG WAS ALREADY SHOWN TO USER
            SharedPreferences loged = getSharedPreferences("updatelocation", 0);
            // "isgiven" is set by either button of the location dialog and cleared by logout and
            // resetApp. With GPS off, the prompt from here therefore appears once per login.
            String given = loged.getString("isgiven", null);
            if (given == null) {
                requestSettings();
            }
        }

    }





    /**
     * Undoes exactly the two registrations made in onStart, so each start and stop pair stays
     * balanced. The "custom-event-main" registration from onCreate remains until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetmMessageReceiver);
    }

    /**
     * Cancels the four Timers and the lock loop so no more ticks reach this activity, and stops
     * GPS updates to the last listener. Timer.cancel lets a task already running finish but
     * schedules no more.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        stopRepeatingTask();
        timer.cancel();
        timer4.cancel();
        timer3.cancel();
        timer2.cancel();
        if (locationFInder != null) {
            locationFInder.locationManager.removeUpdates(locationFInder);
        }
        returHourseBack();
    }





    public void returHourseBack(){
    }



    //=================================SHARE THE APP
    public void shareApp(){
        // Builds an ACTION_SEND intent of type text/plain with a subject and body, and wraps it in
        // a chooser so the user picks the target app.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "VelriVex App");
        share.putExtra(Intent.EXTRA_TEXT,
                "Check out VelriVex App, I use to pay,find market and budget my daily expenses. Get it for free at https://app-download.example/dl.gp/.\nThank you for starting with us, 'Let's go smart'");
        startActivity(Intent.createChooser(share, "Share via"));
    }



    //=================================ASK USER TO ENABLE LOCATION
    public void requestSettings(){
        // Both buttons set "isgiven" before dismissing, so onStart does not offer the dialog
        // again. Only updateLocation opens the system location settings, using the action string
        // of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        AlertDialog.Builder builder = new AlertDialog.Builder(ControllerMain.this);
        LayoutInflater li = getLayoutInflater();
        View vwe = li.inflate(R.layout.request_location, null);
        builder.setView(vwe);
        alertDialog = builder.create();
        alertDialog.show();


        //GET THE LAYOUT VIEWS
        Button update = (Button)vwe.findViewById(R.id.updateLocation);
        Button dontUpdate = (Button)vwe.findViewById(R.id.dontUpdate);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences incept = getSharedPreferences("updatelocation", 0);
                SharedPreferences.Editor editor = incept.edit();
                editor.putString("isgiven", "given");
                editor.apply();editor.commit();
                alertDialog.dismiss();

                Intent locationSettings = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                context.startActivity(locationSettings);
            }
        });

        dontUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences incept = getSharedPreferences("updatelocation", 0);
                SharedPreferences.Editor editor = incept.edit();
                editor.putString("isgiven", "given");
                editor.apply();editor.commit();
                alertDialog.dismiss();
            }
        });
    }



    /**
     * Removes the previous listener's updates before replacing it. Without this step, each restart
     * from updateMyLocation would leave one more listener registered with the LocationManager.
     */
    private void startLocationFinder(){
        if (locationFInder != null) {
            locationFInder.locationManager.removeUpdates(locationFInder);
        }
        locationFInder = new LocationFInder();
    }

    //=================================REQUIRE LOCATION
    public void updateMyLocation() {

        // Called by timer2 every 60 seconds. It re-registers only when GPS is on and
        // locationEnabled is true, so it does nothing until onStart or onProviderEnabled sets the
        // flag.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if(locationEnabled){
                startLocationFinder();
            }
        }
    }




    /**
     * An inner class rather than a static one, so it reads the activity's locationEnabled and
     * mContext and calls requestSettings directly. Registration happens in the constructor.
     */
    public class LocationFInder implements LocationListener{


        protected Context context;
        String provider;
        /**
         * Fetched from the outer activity when the instance is built. startLocationFinder and
         * onDestroy use this same reference to remove updates.
         */
        protected LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        public LocationFInder() {
            // If neither fine nor coarse location is granted, the constructor shows a toast and
            // returns. The instance then exists but receives no fixes, and permission is not
            // requested from here.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
               Toast.makeText(getApplicationContext(),"Location Restricted", Toast.LENGTH_LONG).show();
               return;
            }
            // Asks the GPS provider for fixes at least 10 ms apart and at least 100 metres apart,
            // so a device that stays put gets few callbacks.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 100, this
            );
        }


        @Override
        public void onLocationChanged(Location location) {
            if(location!=null){
                // locationEnabled is set by onStart with GPS on and by onProviderEnabled.
                if(locationEnabled){
                    double latitide = location.getLatitude();
                    double longitude = location.getLongitude();
                    LocationAddress locAddr = new LocationAddress();
                    // Each fix is passed with the activity context to LocationAddress, and this
                    // class does not read a result back from it.
                    locAddr.getAddressFromLocation(latitide, longitude, mContext);


                }

            }
        }

        /**
         * The flag is cleared just before the check, so the branch is taken on every disable. This
         * path ignores "isgiven" and shows the dialog each time.
         */
        @Override
        public void onProviderDisabled(String provider) {
            locationEnabled  =  false;
            // ASK THE USER TO ENABLE LOCATION
            if(!locationEnabled){
                requestSettings();
            }

        }

        @Override
        public void onProviderEnabled(String provider) {
            // Enabling GPS only sets the flag. updateMyLocation registers a new listener on its
            // next 60-second tick.
            locationEnabled = true;


        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }






    /**
     * Clears "isgiven" so the location prompt can show again in the next session. It then shows
     * the progress dialog and hands the slow clearing to logotUser, whose onPostExecute later
     * dismisses that dialog through the progressDialog field.
     */
    public void logout(){
        //Clear all user data in the app and go to login screen
        SharedPreferences incept = getSharedPreferences("updatelocation", 0);
        SharedPreferences.Editor editor = incept.edit();
        editor.putString("isgiven", null);
        editor.apply();editor.commit();


        //SHOW THE PROGRESS DIALOG
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Logging out..");
        progressDialog.show();



        new logotUser().execute("");
    }


    /**
     * Clears data in doInBackground, off the UI thread. onPostExecute then keeps the progress
     * dialog up for a countdown before opening Choose.
     */
    class logotUser extends AsyncTask<String, String, String>{


        protected logotUser() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            //FIRST CLEAR A NORMAL DATA FROM SHARED PREFERENCE
            try {
                // This uses this class's LOGIN_PREFFERENCE field. onStart reads
                // velrivexStrings.LOGIN_PREFFERENCE and the profile name comes from
                // Ayoconstants.LOGIN_PREFFERENCE; these are three separate constants.
                SharedPreferences loginPReff = getSharedPreferences(LOGIN_PREFFERENCE,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = loginPReff.edit();
                // Putting null for a key removes it, so later reads of these keys get their
                // defaults.
                editor.putString("phone",null);
                editor.putString("password",null);
                editor.putString("name",null);
                editor.putString("balance",null);
                editor.apply();editor.commit();


                SharedPreferences rememberCategory = getSharedPreferences("rememberCategory",Context.MODE_PRIVATE);
                SharedPreferences.Editor editorCategory = rememberCategory.edit();
                editorCategory.putString("category",null);
                editorCategory.apply();editorCategory.commit();




                //=============CLEAR DATABASE=========================
                DBManager databaseHelper = new DBManager(context);
                // Empties every local table this class fills, including the cafe list written by
                // updateMenu and the menu written by AsyncInsertData.
                databaseHelper.deleteAllCafelist();
                databaseHelper.deleteAll();
                DatabaseHandler handler = new DatabaseHandler(context);
                handler.deleteRecords();

                DBManagerAllMenu databaseHElper = new DBManagerAllMenu(context);
                databaseHElper.deleteAllmenu();

                DatabaseHandlerCartlist doatabaseHandler =  new DatabaseHandlerCartlist(context);
                doatabaseHandler.clearCartList();
                DBLogs logsDatabase = new DBLogs(context);
                logsDatabase.deleteAllLogs();
                DBSales salesDatabase = new DBSales(context);
                salesDatabase.clearSaleslist();

                SharedPreferences category =  getSharedPreferences(Choose.SHAREDPREFNAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editr = category.edit();
                editr.putString(Choose.REMEMBERED_TYPE, null);
                editr.apply(); editr.commit();


            }catch (Exception e){}


            // Reached whether or not a step threw, since the catch above swallows everything. A
            // failing step silently skips all the steps after it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            //SET THE COUNT DOWN TIME TO PAUSE BEFORE OPENING NEXT FORM
            new CountDownTimer(4000, 1000) {
                // CountDownTimer(4000, 1000) ticks first right at start, so count 1 sets "Clearing
                // your data.." at once. Count 3 shows "Finalizing..." about two seconds later.
                // After four seconds onFinish opens Choose and dismisses the dialog, and this
                // activity is not finished here.
                int count =  0;
                @Override
                public void onTick(long l) {
                    count++;
                    if(count == 1){
                        progressDialog.setMessage("Clearing your data..");
                    }
                    if(count == 3){
                        progressDialog.setMessage("Finalizing...");
                    }
                }
                @Override
                public void onFinish() {
                    Intent logs = new Intent(ControllerMain.this, Choose.class);
                    startActivity(logs);
                    progressDialog.dismiss();
                }
            }.start();
        }
    }








    /**
     * Confirmation before logout. The dialog is not cancelable, and only Yes calls logout, which
     * is where data gets cleared.
     */
    public void prompLogout(){

        final AlertDialog.Builder alertDialogge = new AlertDialog.Builder(ControllerMain.this);
        alertDialogge.setTitle("ⓘ Logout ! "+getString(R.string.app_name));
        alertDialogge.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to logout?</p>"))
                .setCancelable(false)
                .setPositiveButton(Html.fromHtml("<h3 style='text-align:center; color: green;'>Yes</h3>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                       logout();
                    }
                }).setNegativeButton(Html.fromHtml("<h3 style='text-align:center; color: red;'>No</h3>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
            }
        });
        AlertDialog alertDial = alertDialogge.create();
        alertDial.show();

    }








    //display a ToolTip on different screen
    public void displayMessage(View anchorView, String messageText){


        //Creating a tooltip
        final SimpleTooltip[] tooltip = {new SimpleTooltip.Builder(this)
                .anchorView(anchorView)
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
                .build()};

        // displayMessage builds a yes/no tooltip below anchorView from tooltip_custom; contentView
        // puts the builder text "Yes" into yesPlease. The tooltip sits in a one-element final
        // array so the anonymous listeners below can reach it. All three buttons store "dialog1".
        final TextView message = (TextView)tooltip[0].findViewById(R.id.systemMessage);

        TextView yesTxt = (TextView) tooltip[0].findViewById(R.id.yesPlease);
        TextView noTxt =  (TextView)tooltip[0].findViewById(R.id.noThankyou);
        TextView buttCut = (TextView)tooltip[0].findViewById(R.id.closeDialog);
        buttCut.setText("X");
        message.setText(messageText);


        // Yes records the read flag and opens Viewbudgeting without dismissing the tooltip.
        yesTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences gotIt = getSharedPreferences(INFODIALOGPREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = gotIt.edit();
                editor.putString("dialog1",  "dialog2");
                editor.apply();editor.commit();

                Intent set = new Intent(ControllerMain.this, Viewbudgeting.class);
                startActivity(set);
            }
        });





        noTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences gotIt = getSharedPreferences(INFODIALOGPREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = gotIt.edit();
                editor.putString("dialog1",  "dialog2");
                editor.apply();editor.commit();

              tooltip[0].dismiss();
            }
        });


        buttCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences gotIt = getSharedPreferences(INFODIALOGPREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = gotIt.edit();
                editor.putString("dialog1",  "dialog2");
                editor.apply();editor.commit();

                tooltip[0].dismiss();
            }
        });



        // showing the tooltip
        tooltip[0].show();
    }




    /**
     * Single-button info tooltip from message_info. The builder text "X" goes into closeDialog,
     * the view named in contentView. closeDialog and okFine both store "dialog2", which onCreate
     * checks before scheduling the welcome message.
     */
    public void message(View view, String messageBox){
        final SimpleTooltip toolTpp = new SimpleTooltip.Builder(this)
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


        TextView closeDialog = (TextView) toolTpp.findViewById(R.id.closeDialog);
        TextView okFine = (TextView) toolTpp.findViewById(R.id.okFine);
        TextView message = (TextView)toolTpp.findViewById(R.id.systemMessage);
        message.setText(messageBox);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences gotIt = getSharedPreferences(INFODIALOGPREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = gotIt.edit();
                editor.putString("dialog2",  "dialog2");
                editor.apply();editor.commit();
                toolTpp.dismiss();
            }
        });

        okFine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences gotIt = getSharedPreferences(INFODIALOGPREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = gotIt.edit();
                editor.putString("dialog2",  "dialog2");
                editor.apply();editor.commit();
                toolTpp.dismiss();
            }
        });

        toolTpp.show();
    }





    /*
     * FETCH ALL MENU ITEMS FOR THE GIVEN LOCATION,
     * STORE THEM IN THE DATABASE AND THEN UPDATE THE CAFE LIST
     */


    public void UpdateAllMenu(final String myLocation){
            // Posts myLocation to velrivexStrings.ALL_MENU. On success the "allmenu" array becomes
            // a fresh allMenu list, and AsyncInsertData replaces the stored menu and then calls
            // updateMenu. A JSON error, such as one object missing "price", is only printed, and
            // then neither the insert nor updateMenu runs.
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.ALL_MENU,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            allMenu = new ArrayList<>();
                            allMenu.clear();

                            try{
                                jsonObject = new JSONObject(s);
                                jsonArray = jsonObject.getJSONArray("allmenu");

                                // Each element must carry name, price, owner, location, cafe and
                                // category. getString throws on a missing key, which aborts the
                                // whole loop.
                                for(int i = 0; i < jsonArray.length(); i++){
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String productName = object.getString("name");
                                    String price = object.getString("price");
                                    String owner = object.getString("owner");
                                    String location = object.getString("location");
                                    String cafe = object.getString("cafe");
                                    String category = object.getString("category");

                                    // The constructor takes price first and the product name
                                    // second, which is a different order from the reads above.
                                    Allmenu allmenu = new Allmenu(price, productName, location, category, owner, cafe);
                                    allMenu.add(allmenu);
                                }
                                // Started only after every element has parsed, so a malformed
                                // response leaves the stored menu as it was.
                                new AsyncInsertData().execute("");

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            // On a failed request the stored menu is kept, and updateMenu runs as
                            // usual.
                            updateMenu();

                        }
                    }
            ){
                // getParams supplies the form body of the POST. Volley calls it when the request
                // is sent.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("myLocation",myLocation);
                    return params;
                }
            };

            // The request goes onto the queue held by MySingleton for the application context, not
            // this activity's context.
            MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

        }




    /**
     * Replaces the stored menu off the UI thread, then chains to updateMenu on the UI thread from
     * onPostExecute.
     */
    class AsyncInsertData extends AsyncTask<String, String, String>{

        int countRecods = 0;
        protected AsyncInsertData() {
        }


        /**
         * Opened when the task object is built on the UI thread, before doInBackground uses it.
         */
        DBManagerAllMenu databaseMenu = new DBManagerAllMenu(ControllerMain.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                // The delete comes before the store, so the table ends up holding only this
                // response's items. If soreAllMenu throws, the error is logged and the table may
                // be empty or partly filled.
                databaseMenu.deleteAllmenu();
                databaseMenu.soreAllMenu(allMenu);
                countRecods = databaseMenu.countRecords();
            }catch (Exception e){
                Log.e("SQL DB ERROR", e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
           // Runs even when the database work threw, since doInBackground catches the exception.
           updateMenu();
        }

    }




  /**
   * Posts to velrivexStrings.UPDATE_MENU and rebuilds the cafe list from the velrivexStrings.DATA
   * array, reading name and location under the velrivexStrings key constants. After a full pass it
   * writes "menu" back to "0", which stops timer3 and the receivers from starting further
   * refreshes.
   */
  public void updateMenu(){

      StringRequest submitRequest = new StringRequest(Request.Method.POST, velrivexStrings.UPDATE_MENU,
              new Response.Listener<String>() {
                  @Override
                  public void onResponse(String responseData) {

                      DBManager databaseHelper = new DBManager(ControllerMain.this);
                      try {
                          jsonObject = new JSONObject(responseData);
                          jsonArray = jsonObject.getJSONArray(velrivexStrings.DATA);

                          //==================DELETE THE INITIAL LIST BEFORE INSERTING A NEW ONE
                          databaseHelper.deleteAllCafelist();

                          // The old list is deleted before this loop. A response that fails
                          // partway therefore leaves only the cafes inserted so far, and "menu"
                          // stays nonzero, so the next displayNotification call tries again.
                          for(int i = 0; i < jsonArray.length(); i++){
                              JSONObject object = jsonArray.getJSONObject(i);
                              String
                                      name = object.getString(velrivexStrings.NAME),
                                      location = object.getString(velrivexStrings.LOCATION);
                              databaseHelper.insertCafe(name,location);
                          }


                          SharedPreferences preferences = ControllerMain.this.getSharedPreferences("readNotification",0);
                          SharedPreferences.Editor editor = preferences.edit();
                          editor.putString("menu", "0");
                          editor.apply();editor.commit();

                      }catch (Exception e){e.printStackTrace();}



                  }
              },
              new Response.ErrorListener() {

                  // Errors are ignored. The cafe list and the "menu" counter stay as they were, so
                  // a later notification check retries the refresh.
                  @Override
                  public void onErrorResponse(VolleyError volleyError) {
                  }
              }
      ){
          @Override
          protected Map<String, String> getParams() {
              Map<String, String> params = new HashMap<>();
              params.put("myLocation", velrivexStrings.PHONE_NAME);
              return params;
          }


      };

      MySingleton.getInstance(getApplicationContext()).addToRequestQueue(submitRequest);

  }






    //BROADCAST RECEIVER TO RECEIVE ACCOUNT RESET
    private BroadcastReceiver resetmMessageReceiver = new BroadcastReceiver() {
        // A local receiver for "accountReset", live between onStart and onStop. It shows the
        // expiry dialog at once instead of waiting for the 5-second timer cycle.
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                expirationInfo();

            }catch (Exception e){
                Log.e("Notification error", e.toString());
            }
        }
    };


    /**
     * Android calls this on each key, touch or trackball event sent to the activity. It stamps the
     * time in velrivexStrings.DATE_FORMAT under "lastUSE", which processLockSreen compares with
     * the clock to measure idle time, and records this activity's name under "lastActivity".
     */
    @Override
    public void onUserInteraction(){
        SimpleDateFormat prsentDated = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        String dateNow = prsentDated.format(new Date());
        SharedPreferences session = getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, getApplicationContext().MODE_PRIVATE);
        SharedPreferences.Editor sessionedit = session.edit();
        sessionedit.putString("lastUSE", dateNow);
        sessionedit.putString("lastActivity", "ControllerMain");
        sessionedit.apply();
        sessionedit.commit();
    }




    /**
     * Both the current time and the "lastUSE" stamp are formatted and parsed through the same
     * DATE_FORMAT. Any precision the format lacks is lost on both sides alike.
     */
    public void processLockSreen(){
        Date lastActive, currentActive;
        String lastUSedTime;
        DateFormat sdf = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        String dateNow = sdf.format(new Date());
        lastActive = currentActive = null;

        //get the reference on last activity
        SharedPreferences pref = getSharedPreferences(velrivexStrings.LOCK_PHONE, Context.MODE_PRIVATE);
        // With no stamp stored yet, the default is the current time, so the difference is zero and
        // a first run is not locked.
        lastUSedTime = pref.getString("lastUSE", dateNow);
        try {
            currentActive = sdf.parse(dateNow);
            lastActive = sdf.parse(lastUSedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If either parse fails, a date stays null and the subtraction throws. The exception is
        // caught and differences stays 0, so a bad stamp does not cause a lock.
        long differences = 0;
        try{
            differences =(currentActive.getTime() - lastActive.getTime());
        }catch (Exception e){e.printStackTrace();}

        // Whole idle minutes. For example, a difference of 150000 ms gives 150000
        // / 60000 = 2, and 119000 ms gives 1.
        long min = differences / (60*1000);

        // min > 1 means two whole minutes, at least 120000 ms, before lockScreen runs. With the
        // 1-second poll, the lock follows within about a second of that point.
        if(min > 1){
            //LOCK SCREEN ONCE THE IDLE MINUTES EXCEED ONE
            lockScreen();
            return;
        }


    }







    /**
     * Plays R.raw.lock once on the music stream and releases the player when playback ends.
     * MediaPlayer.create returns null when the resource cannot be prepared, and the exception that
     * follows is only logged.
     */
    private void lockUnlock(){
        try{
            MediaPlayer mp = MediaPlayer.create(ControllerMain.this, R.raw.lock);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setLooping(false);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }catch (Exception e){
            Log.e("Alerm error", e.toString());
        }
    }

    public void lockScreen(){
        // restarts the idle count, so the check in onStart does not open a second lock
        onUserInteraction();
        // LockScreen starts on top without finishing this activity, so the home screen, its timers
        // and its lock loop stay alive underneath.
        startActivity(new Intent(ControllerMain.this, LockScreen.class));
    }




    /**
     * Returns true while the "expired" key in "GP_XT_RMV" is absent, whatever else that file
     * holds. clearAppsession removes the key at the end of a reset.
     */
    public boolean isActive(){
        SharedPreferences userData = context.getSharedPreferences("GP_XT_RMV", Context.MODE_PRIVATE);
        String errorType = userData.getString("expired", null);
        if(errorType == null){
            return true;
        }
        return false;
    }

    /**
     * Non-cancelable expiry dialog from session_expired. Both buttons dismiss it and call
     * resetApp, and Report only adds a toast. The 5-second timer cycle and the "accountReset"
     * broadcast can both open it, and each call stores its dialog in alertDialog.
     */
    public void expirationInfo(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ControllerMain.this);
        LayoutInflater li = getLayoutInflater();
        View vwe = li.inflate(R.layout.session_expired, null);
        builder.setView(vwe);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();



        //GET THE LAYOUT VIEWS
        Button report = (Button)vwe.findViewById(R.id.report);
        Button close = (Button)vwe.findViewById(R.id.understand);


        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Toast.makeText(context, "Reported", Toast.LENGTH_SHORT).show();
                resetApp();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                resetApp();
            }
        });
    }

    /**
     * Like logout, it clears "isgiven" and shows a progress dialog before starting the background
     * task. clearAppsession's onPostExecute dismisses that dialog at the end.
     */
    public void resetApp(){
        SharedPreferences incept = getSharedPreferences("updatelocation", 0);
        SharedPreferences.Editor editor = incept.edit();
        editor.putString("isgiven", null);
        editor.apply();editor.commit();

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);//this dialog cannot be dismissed by the user
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        new clearAppsession().execute("");
    }



    /**
     * Does everything logotUser does, and also clears velrivexStrings.LOAD_FIRST in the first-load
     * file and the password in velrivexStrings.LOGIN_SECURITY.
     */
    class clearAppsession extends AsyncTask<String, String, String>{


        protected clearAppsession() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                //FIRST CLEAR ALL CREDENTIAL DATA FROM PREFERENCE
                SharedPreferences firstLoadPrefs = getSharedPreferences(velrivexStrings.FIRSTLOADERD, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = firstLoadPrefs.edit();
                editor.putString(velrivexStrings.LOAD_FIRST,null);
                editor.apply();editor.commit();


                SharedPreferences loginPreffeerencesSecurity = getSharedPreferences(velrivexStrings.LOGIN_SECURITY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorSecurity = loginPreffeerencesSecurity.edit();
                editorSecurity.putString("password",null);
                editorSecurity.apply();editorSecurity.commit();


                SharedPreferences loginPReffr = getSharedPreferences(LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorr = loginPReffr.edit();
                editorr.putString("phone",null);
                editorr.putString("password",null);
                editorr.putString("name",null);
                editorr.putString("balance",null);
                editorr.apply();editorr.commit();

                //=====================CLEAR CATEGORY REMEMBERED FROM THE SEARCH
                SharedPreferences lastSearch = getSharedPreferences("rememberCategory",Context.MODE_PRIVATE);
                SharedPreferences.Editor editorNow = lastSearch.edit();
                editorNow.putString("category",null);
                editorNow.apply();editorNow.commit();


                //=============CLEAR DATABASE=========================
                DBManager databaseHelper = new DBManager(context);
                databaseHelper.deleteAllCafelist();
                databaseHelper.deleteAll();
                DatabaseHandler handler = new DatabaseHandler(context);
                handler.deleteRecords();

                DBManagerAllMenu databaseHElper = new DBManagerAllMenu(context);
                databaseHElper.deleteAllmenu();

                DatabaseHandlerCartlist doatabaseHandler =  new DatabaseHandlerCartlist(context);
                doatabaseHandler.clearCartList();
                DBLogs logsDatabase = new DBLogs(context);
                logsDatabase.deleteAllLogs();
                DBSales salesDatabase = new DBSales(context);
                salesDatabase.clearSaleslist();



                SharedPreferences categoryChoose =  getSharedPreferences(Choose.SHAREDPREFNAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorChoosed = categoryChoose.edit();
                editorChoosed.putString(Choose.REMEMBERED_TYPE, null);
                editorChoosed.apply();editorChoosed.commit();



            }catch (Exception e){}
            // Reached whether or not a step threw. As in logotUser, one failing step silently
            // skips all the steps after it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            //SET THE COUNT DOWN TIME TO PAUSE BEFORE OPENING NEXT FORM
            new CountDownTimer(6000, 1000) {
                // CountDownTimer(6000, 1000) ticks first at once, so count 1 sets "Please wait..".
                // Count 4 sets "Done" about three seconds later, and onFinish runs after six
                // seconds.
                int count =  0;
                @Override
                public void onTick(long l) {
                    count++;
                    if(count == 1){
                        progressDialog.setMessage("Please wait..");
                    }
                    if(count == 4){
                        progressDialog.setMessage("Done");
                    }
                }
                @Override
                public void onFinish() {

                    // The "expired" key is removed only here, at the very end, so until then the
                    // 5-second timer still treats the account as inactive.
                    SharedPreferences userDetails = context.getSharedPreferences("GP_XT_RMV", Context.MODE_PRIVATE);
                    SharedPreferences.Editor usreDetail = userDetails.edit();
                    usreDetail.putString("expired", null);
                    usreDetail.apply();usreDetail.commit();

                    Intent launch = new Intent(ControllerMain.this, Choose.class);
                    startActivity(launch);
                    progressDialog.dismiss();
                }
            }.start();

        }
    }






    //=====================MOBILE MARKET TERMS
    public void sokoFirst(){
        // Terms dialog from request_soko_first. Accept stores a marker in the "sokotaarifa" file
        // and opens prompSokoni, but only when acceptBox is ticked. Unticked, the checkbox text
        // changes to a red warning and the dialog stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(ControllerMain.this);
        LayoutInflater li = getLayoutInflater();
        View vwe = li.inflate(R.layout.request_soko_first, null);
        builder.setView(vwe);
        alertDialog = builder.create();
        alertDialog.show();


        //GET THE LAYOUT VIEWS
        Button close = (Button)vwe.findViewById(R.id.yesAccept);
        Button dontAm = (Button)vwe.findViewById(R.id.noIdont);
        final CheckBox acceptCheck = (CheckBox)vwe.findViewById(R.id.acceptBox);



        //THE ACCEPT CHECKBOX MUST BE CHECKED FIRST
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(acceptCheck.isChecked()){
                    SharedPreferences cllosed  =  getSharedPreferences("sokotaarifa", 0);
                    SharedPreferences.Editor editor =  cllosed.edit();
                    editor.putString("sokotaarifa", "sokotaarifa");
                    editor.apply();editor.commit();

                    prompSokoni();
                }else{
                    acceptCheck.setText("Tafadhali kubali mashari na vigezo kwanza");
                    acceptCheck.setTextColor(Color.RED);
                }
            }
        });

        dontAm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }



    /**
     * A stored marker means the terms were accepted earlier, so this goes straight to the
     * confirmation. Without the marker, the terms dialog comes first.
     */
    public void initiateMobile(){
        SharedPreferences cllosed  =  getSharedPreferences("sokotaarifa", 0);
        String accepted = cllosed.getString("sokotaarifa",null);
        if(accepted != null){
            prompSokoni();
        }else{
            sokoFirst();
        }
    }




    /**
     * Confirmation dialog from request_sokoni. yesAccept dismisses the dialog held in alertDialog
     * and starts Mobilebuyercontrollermain, while noIdont only dismisses.
     */
    public void prompSokoni(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ControllerMain.this);
        LayoutInflater li = getLayoutInflater();
        View vwe = li.inflate(R.layout.request_sokoni, null);
        builder.setView(vwe);
        alertDialog = builder.create();
        alertDialog.show();


        //GET THE LAYOUT VIEWS
        Button close = (Button)vwe.findViewById(R.id.yesAccept);
        Button dontAm = (Button)vwe.findViewById(R.id.noIdont);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                Intent gosoko = new Intent(ControllerMain.this, Mobilebuyercontrollermain.class);
                context.startActivity(gosoko);
            }
        });

        dontAm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

}
