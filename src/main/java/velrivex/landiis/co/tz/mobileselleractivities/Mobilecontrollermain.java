/*
 * Runs the seller's main screen: a drawer and toolbar around one fragment container. The first
 * fragment is chosen from an optional "personBdl" bundle, and the notification icon and drawer
 * items switch it later. While the activity lives, a handler loop and three daemon timers poll
 * shared preferences: one opens a session-expired dialog while an "expired" flag is set, one shows
 * the unread badge and may start a menu refresh, and one re-registers a GPS listener each minute.
 * A menu refresh chains UpdateAllMenu, AsyncInsertData and updateMenu, which finally resets the
 * "menu" flag. Logout and session reset clear stored login data and local tables on a background
 * task, then open Choose after a short countdown.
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.ChangePin;
import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.activities.Condition;
import velrivex.landiis.co.tz.activities.Faq;
import velrivex.landiis.co.tz.activities.MpesaMainActivity;
import velrivex.landiis.co.tz.activities.Numberloadpay;
import velrivex.landiis.co.tz.activities.PetrolJob;
import velrivex.landiis.co.tz.activities.Profile;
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
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeAddProductFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeManagerFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeSellerNotificationsFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeWebmessagesFragment;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.otherfragments.MobileServiceFragment;
import velrivex.landiis.co.tz.perfomance.CircleTransform;
import velrivex.landiis.co.tz.services.LocationAddress;
import velrivex.landiis.co.tz.stringconstants.Ayoconstants;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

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

/**
 * Both SearchView query callbacks return false, and the touch listener is attached only to
 * search_view in onCreate.
 */
public class Mobilecontrollermain extends AppCompatActivity implements SearchView.OnQueryTextListener, View.OnTouchListener {

    private static final String TAG = "Mobilecontrollermain";
    /**
     * Flipped by the first timer on each tick while the session is expired, so the expiry dialog
     * appears only on every second tick. It starts true, so the first expired tick only flips it
     * to false.
     */
    private boolean isVisibeNow = true;
    public static AlertDialog alertBuil;
    public List<Allmenu> allMenu;
    public static JSONArray jsonArray;
    public static JSONObject jsonObject;
    public static List<String> ownerArray, cafeArray, categoryArray;
    public static List<String> locationArray, serviceArray;
    public static List<String> CoookieList, priceArray;
    public static String PROF_NAME;
    boolean notLocked = true;
    /**
     * The fragment last put into main_container_wrapper. It stays null after the bundle switch
     * unless a known TYPE was passed, which is how onCreate decides whether to add the default
     * manager fragment.
     */
    private Fragment fragment = null;
    /**
     * Name of the preferences file holding phone, password, name and balance. Both background
     * tasks clear those keys here, and it is a separate name from
     * velrivexStrings.LOGIN_PREFFERENCE.
     */
    public static String LOGIN_PREFFERENCE = "loginPrefeerencesData";
    boolean click = true;
    public RecyclerView notificationListRecycler;
    public LinearLayout containerLinear;
    /**
     * Preferences file where the two one-time tooltips record that they were seen, under keys
     * dialog1 and dialog2. onCreate schedules a tooltip only while its key is still null.
     */
    public static String INFODIALOGPREF = "InfodialogPref";
    public static String DIALOG_VALUE = "READ";
    public static String DIALOG_ONE = "firstDialog";
    public static String DIALOG_TWO = "secondDialog";
    /**
     * True while the notifications fragment is not open. The notification icon's click handler
     * uses it to toggle between opening that fragment and restarting the home screen.
     */
    boolean ISVISIBLE = true;

    public SearchView searchView;
    public BottomNavigationView bottomView;
    public LinearLayout linearLayout;
    private List<AppHomeMenuList> albumList;
    public TextView notificationTextView, notificationText, cafename, profileName;
    public RelativeLayout wrapperView;
    public WindowManager winManager;
    public ImageView notificationIconView;
    public static String info;

    /**
     * mContext, context and activity all refer to this activity. They are used inside anonymous
     * classes, where a bare this would mean the inner object.
     */
    public Context mContext = this;
    public Context context = this;
    public String LOCATION = "Dodoma";
    public Activity activity = this;
    /**
     * Shared by logout and resetApp, which create it, and by the tasks' countdowns, which change
     * its message and dismiss it. A task must only run after one of those two methods has created
     * the dialog.
     */
    public ProgressDialog progressDialog;
    private FragmentManager fragmentManager;
    private Handler mHandler;
    /**
     * Created in onCreate and cancelled in onDestroy. Their tasks switch to the UI thread with
     * runOnUiThread before they touch views or show dialogs.
     */
    private Timer myTimer, myTimerTwo, myTimerThree;
    /**
     * The GPS listener currently registered through this field. onStart and updateMyLocation
     * remove the old one from LocationManager before building a new one, so only one instance from
     * this field is registered at a time.
     */
    private LocationFInder mLocationFInder;
    boolean isEnabled = false;
    LinearLayout layout;
    /**
     * Holds whichever location-request or session-expired dialog was built last, because each
     * builder overwrites it. The button handlers read this field when tapped, so they dismiss the
     * dialog that was built last.
     */
    private AlertDialog alertDialog;

    /**
     * Delay in milliseconds between runs of mStatusChecker: 10000 ms gives one check every 10
     * seconds.
     */
    private int mInterval = 10000;
    /**
     * Repeats itself on mHandler. Each run calls processLockSreen and then posts itself again
     * mInterval ms later, until stopRepeatingTask removes the pending post.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            // Any exception is dropped so that the re-post below still happens and the loop keeps
            // going.
            try {
                processLockSreen();
            } catch (Exception e) {
            }
            // The next run is posted only after this run finishes, so the 10-second gap is
            // measured from the end of each check.
            mHandler.postDelayed(mStatusChecker, mInterval);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen transition animation
        Bungee.split(mContext);

        setContentView(R.layout.activity_mobile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The badge TextView. displayNotification shows the count here or hides it, and the click
        // handler below hides it with GONE.
        notificationTextView = (TextView) findViewById(R.id.notificationText);
        notificationIconView = (ImageView) findViewById(R.id.notificationIcon);
        // A touch on the search field opens SearchActivity through onTouch instead of letting the
        // user type in place.
        findViewById(R.id.search_view).setOnTouchListener(this);
        mHandler = new Handler();
        // mHandler must be created before this call, because the first run posts the next run on
        // it.
        startRepeatingTask();


        notificationIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // ISVISIBLE makes the icon a toggle. The first tap clears the badge and the stored
                // count and opens the notifications fragment with a back-arrow icon. The next tap
                // starts a fresh Mobilecontrollermain in place of this one.
                if (ISVISIBLE) {
                    Start.setBadge(context, 0);
                    ISVISIBLE = false;
                    notificationTextView.setVisibility(View.GONE);
                    notificationIconView.setImageResource(R.mipmap.back_arrow);
                    // Resetting "notify" to "0" stops the second timer from calling
                    // displayNotification until a new count is stored.
                    SharedPreferences.Editor editor = getSharedPreferences("readNotification", 0).edit();
                    editor.putString("notify", "0");
                    editor.apply();
                    // apply queues an asynchronous write, and commit then writes the same change
                    // synchronously on this thread. The same pair is used for most editors in this
                    // class.
                    editor.commit();

                    Toast.makeText(getApplicationContext(), "Location restricted", Toast.LENGTH_LONG).show();


                    // Opening the notifications fragment replaces whatever fragment the container
                    // held. The replace is not added to the back stack, so Back does not return to
                    // the previous fragment.
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransactionNot = fragmentManager.beginTransaction();

                    fragment = new MobileAppHomeSellerNotificationsFragment();
                    fragmentTransactionNot.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransactionNot.commit();
                } else {
                    ISVISIBLE = true;
                    // The new instance starts with ISVISIBLE true and the default fragment, so the
                    // back-arrow icon leads home. finish removes this instance from the stack.
                    startActivity(new Intent(activity, Mobilecontrollermain.class));
                    finish();
                }

            }
        });


        // Callers may pass a "personBdl" bundle whose int TYPE picks the first fragment: 0
        // manager, 1 service, 2 add product, 3 web messages.
        Bundle bundle = getIntent().getBundleExtra("personBdl");
        if (bundle != null) {
            // getInt yields 0 when TYPE is absent, so a bundle without it opens the manager
            // fragment. A value outside 0 to 3 matches no case and leaves fragment null, and the
            // default replace below handles that case.
            int passedActivityName = bundle.getInt("TYPE");

            switch (passedActivityName) {
                case 0:
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragment = new MobileAppHomeManagerFragment();
                    fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransaction.commit();
                    break;
                case 1:
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransactionSer = fragmentManager.beginTransaction();
                    fragment = new MobileServiceFragment();
                    fragmentTransactionSer.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransactionSer.commit();
                    break;

                case 2:
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentProduct = fragmentManager.beginTransaction();
                    fragment = new MobileAppHomeAddProductFragment();
                    fragmentProduct.replace(R.id.main_container_wrapper, fragment);
                    fragmentProduct.commit();
                    break;
                case 3:
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransactionMessages = fragmentManager.beginTransaction();
                    fragment = new MobileAppHomeWebmessagesFragment();
                    fragmentTransactionMessages.replace(R.id.main_container_wrapper, fragment);
                    fragmentTransactionMessages.commit();
                    break;
            }


        }


        // dialog1 and dialog2 stay null until one of the matching tooltip's buttons stores a
        // value.
        SharedPreferences sharedPrefInfo = getSharedPreferences(INFODIALOGPREF, 0);
        String infoDialogOne = sharedPrefInfo.getString("dialog1", null);

        if (infoDialogOne == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 10000);
        }

        String infoDialogTwo = sharedPrefInfo.getString("dialog2", null);

        if (infoDialogTwo == null) {
            // Show the welcome message once
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The welcome tooltip is anchored to the notification icon 5 seconds after
                    // creation. dialog2 is stored only when one of its buttons is tapped, so if
                    // the user leaves it open it is scheduled again on the next onCreate.
                    message(notificationIconView, getString(R.string.welcoming));
                }
            }, 5000);
        }


        // Daemon timer, so it never keeps the process alive. Its first run is after 1 s, then
        // every 5 s.
        myTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isActive is false while the "expired" flag is set. Trace with
                        // isVisibeNow starting true: tick one sets it false, tick two sets it true
                        // and shows expirationInfo, tick three sets it false, tick four shows
                        // another dialog. While the session is expired, a new dialog therefore
                        // appears every 10 seconds.
                        if (!isActive()) {
                            if (!isVisibeNow) {
                                isVisibeNow = true;
                                expirationInfo();
                            } else {
                                isVisibeNow = false;
                            }
                        }
                    }
                });
            }
        };
        myTimer.schedule(task, 1000, 5000);


        // Second daemon timer: it polls the unread count every 5 s after a 1 s delay.
        myTimerTwo = new Timer(true);
        TimerTask taskTwo = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        SharedPreferences prefNotificationData = getSharedPreferences("readNotification", 0);

                        if (prefNotificationData.getString("notify", "0") != null) {
                            // "notify" and "menu" must hold decimal integer strings. parseInt
                            // throws NumberFormatException on anything else, and nothing in this
                            // runnable catches it.
                            int notificationData = Integer.parseInt(prefNotificationData.getString("notify", "0"));
                            int updateMenu = Integer.parseInt(prefNotificationData.getString("menu", "0"));

                            if (notificationData > 0) {
                                //runs only when there is change in product or any data notification
                                displayNotification();
                            }
                        }


                    }
                });
            }
        };
        myTimerTwo.schedule(taskTwo, 1000, 5000);


        //This is for location detection, refreshed every minute

        myTimerThree = new Timer(true);
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        updateMyLocation();

                    }
                });
            }
        };
        myTimerThree.schedule(t, 1000, 60000);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's hamburger icon to the drawer, so tapping it opens and
        // closes the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The icon is coloured and allowed to spin into an arrow as the drawer slides.
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorFullOrange));
        toggle.getDrawerArrowDrawable().setSpinEnabled(true);
        drawer.setDrawerListener(toggle);
        // syncState makes the icon match the drawer's current open or closed state after the
        // listener is set.
        toggle.syncState();
        // This replace runs only when the "personBdl" bundle chose no fragment, so a requested
        // screen is kept in the container.
        fragmentManager = getSupportFragmentManager();
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment = new MobileAppHomeManagerFragment();
            fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
            fragmentTransaction.commit();
        }

        // The drawer header name comes from the fname and sname keys in
        // velrivexStrings.LOGIN_PREFFERENCE. Each has a fixed fallback that is used when the key
        // is absent, for example after logout removes it.
        SharedPreferences mLogIn = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
        String userNm = mLogIn.getString("fname", "Jane");
        String lastNm = mLogIn.getString("sname", "Doe");

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        View header = navigationView.inflateHeaderView(R.layout.nav_header_mobileseller);
        TextView profileNameText = (TextView) header.findViewById(R.id.profile_name);
        ImageView profileImage = (ImageView) header.findViewById(R.id.profileImage);
        ImageView logoutMe = (ImageView) header.findViewById(R.id.logoutMe);


        // With NO_CACHE, Picasso skips its disk-cache lookup and fetches the image again each
        // time. The placeholder shows while loading, the sad image shows on failure, and
        // CircleTransform is applied to the loaded bitmap.
        Picasso.with(mContext).load("http://www.app-host.example/images/testimonail_4.jpeg")
                .error(R.mipmap.sad)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.mipmap.newload)
                .transform(new CircleTransform())
                .into(profileImage);


        SharedPreferences pref = getSharedPreferences(Ayoconstants.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);

        // PROF_NAME is static, so it keeps the last name built here for as long as the class stays
        // loaded.
        PROF_NAME = userNm + " " + lastNm;
        profileNameText.setText(PROF_NAME);


        // The drawer closes before the logout confirmation dialog opens.
        logoutMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);

                prompLogout();

            }
        });


        // Most items start another activity on top of this one. The cafe item instead sets the
        // services fragment, which the replace below puts into the container.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                int id = item.getItemId();
                if (id == R.id.nav_camera) {

                    startActivity(new Intent(Mobilecontrollermain.this, Profile.class));


                } else if (id == R.id.nav_gallery) {

                    startActivity(new Intent(Mobilecontrollermain.this, Transactions.class));

                } else if (id == R.id.nav_transfer) {


                    startActivity(new Intent(Mobilecontrollermain.this, Transfer.class));

                } else if (id == R.id.nav_slideshow) {


                    startActivity(new Intent(Mobilecontrollermain.this, Viewbalance.class));

                } else if (id == R.id.nav_refund) {


                    startActivity(new Intent(Mobilecontrollermain.this, MpesaMainActivity.class));

                } else if (id == R.id.nav_share) {

                    shareApp();

                } else if (id == R.id.nav_send) {

                    startActivity(new Intent(Mobilecontrollermain.this, PetrolJob.class));

                } else if (id == R.id.nav_pay) {

                    startActivity(new Intent(Mobilecontrollermain.this, Numberloadpay.class));

                } else if (id == R.id.nav_terms) {

                    startActivity(new Intent(Mobilecontrollermain.this, Condition.class));

                } else if (id == R.id.cafe) {
                    fragment = new AppHomeServicesFragment();

                } else if (id == R.id.nav_settings) {

                    startActivity(new Intent(Mobilecontrollermain.this, Settings.class));

                } else if (id == R.id.asked) {

                    startActivity(new Intent(Mobilecontrollermain.this, Faq.class));

                } else if (id == R.id.nav_budget) {

                    startActivity(new Intent(Mobilecontrollermain.this, Viewbudgeting.class));

                } else if (id == R.id.nav_change) {

                    startActivity(new Intent(Mobilecontrollermain.this, ChangePin.class));

                }

                // Runs after every item and replaces the container with whatever fragment now
                // holds. For items that only start an activity, this is the fragment already
                // shown.
                FragmentTransaction fragmentMenu = fragmentManager.beginTransaction();
                fragmentMenu.replace(R.id.main_container_wrapper, fragment);
                fragmentMenu.commit();


                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                // Returning true marks the tapped item as selected in the drawer.
                return true;


            }
        });

        // Local broadcasts on "custom-event-main" refresh the badge through mMessageReceiver. This
        // registration lasts until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-main"));


    }

    /**
     * Both query callbacks return false, which leaves query handling to the SearchView's default
     * behaviour.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only a press with the drawer closed asks whether to
        // exit.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            exitMe();
        }
    }

    public void exitMe() {


        // The exit dialog is not cancelable, so the user must answer Yes or No. No only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(Mobilecontrollermain.this);
        builder.setTitle("\u24D8 Exit ! " + this.getString(R.string.app_name));
        builder.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to exit? </p><h3 style='text-align:center;'>Click Yes to Exit !</h4>"))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // Yes finishes the activity, sends the task to the back, then kills this
                        // process and exits the VM. Cleanup in onDestroy is not guaranteed to run
                        // after this point.
                        Mobilecontrollermain.this.finish();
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


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * A down event on search_view starts SearchActivity once per touch. Returning
     * false leaves the event to the view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();
        switch (id) {
            case R.id.search_view: {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent searchData = new Intent(Mobilecontrollermain.this, SearchActivity.class);
                    startActivity(searchData);
                }
                break;
            }

        }
        return false;
    }

    /**
     * Runs the first check at once on the calling thread. Later runs come from mHandler every
     * mInterval ms.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    /**
     * Removes the pending re-post so the 10-second loop stops. onDestroy calls this.
     */
    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * Shows the unread count from "readNotification" on the badge, or hides the badge when the
     * count is zero or below. When "menu" is also above zero, it picks a location and starts
     * UpdateAllMenu, whose chain ends with updateMenu setting "menu" back to "0".
     */
    public void displayNotification() {
        SharedPreferences prefNotificationData = getSharedPreferences("readNotification", 0);

        if (prefNotificationData.getString("notify", "0") != null) {
            int notificationData = Integer.parseInt(prefNotificationData.getString("notify", "0"));
            int updateMenu = Integer.parseInt(prefNotificationData.getString("menu", "0"));
            //Getting location form shared referenced
            String defaultRegionLocation = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0).getString("region", "");


            if (notificationData > 0) {
                notificationTextView.setVisibility(View.VISIBLE);
                // Example: "notify" holding "3" shows 3 on the badge and makes it visible.
                notificationTextView.setText(Integer.toString(notificationData));

                //If data is sent to update menu

                if (updateMenu > 0) {
                    SharedPreferences pref = getSharedPreferences("Location", 0);

                    // "location" in the Location file takes priority over the login region when
                    // choosing what to send to the server.
                    String locationUpdated = pref.getString("location", null);
                    String countryLocation = pref.getString("locationlocal", null);

                    if (countryLocation != null) {
                        // This toast appears on every refresh that is triggered while
                        // "locationlocal" is set.
                        Toast.makeText(getApplicationContext(), "We detected you at " + countryLocation, Toast.LENGTH_LONG).show();
                    }
                    // With "location" set, that string is sent. Otherwise the login region, which
                    // may be an empty string, is sent.
                    if (locationUpdated != null) {

                        UpdateAllMenu(locationUpdated);

                    } else if (defaultRegionLocation != null) {

                        UpdateAllMenu(defaultRegionLocation);

                    } else {

                        //Update all regions
                        UpdateAllMenu("");

                    }
                }
            } else {
                // INVISIBLE keeps the badge's space in the layout, unlike the GONE used when the
                // icon is tapped.
                notificationTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        processLockSreen();

        // Registers mMessageReceiver on this context for "notification" broadcasts. Priority 1
        // affects only the delivery order of ordered broadcasts.
        IntentFilter iff = new IntentFilter("notification");
        iff.setPriority(1);
        registerReceiver(mMessageReceiver, iff);

        // Data notifications with the same action also arrive through LocalBroadcastManager and
        // show a tooltip. onStop unregisters this receiver and the reset receiver, so both act
        // only while the activity is started.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiverDataNotification,
                new IntentFilter("notification"));
        // Local "accountReset" broadcasts open the session-expired dialog.
        LocalBroadcastManager.getInstance(this).registerReceiver(resetmMessageReceiver,
                new IntentFilter("accountReset"));

        //This is about handling locations

        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        // With GPS on, the listener is replaced the same way updateMyLocation does it. With GPS
        // off, the user is asked to open location settings unless "isgiven" is already stored.
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (enabled) {
            if (mLocationFInder != null) {
                service.removeUpdates(mLocationFInder);
            }
            mLocationFInder = new LocationFInder();

            String sRegion = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0).getString("region", null);

            SharedPreferences sharedPreferences = context.getSharedPreferences("Location", 0);
            String previousLocation = sharedPreferences.getString("location", null);
            String countryDetected = sharedPreferences.getString("locationlocal", null);
        } else {

            SharedPreferences sharedPreferencesUpdate = context.getSharedPreferences("updatelocation", 0);
            String isgiven = sharedPreferencesUpdate.getString("isgiven", null);

            // requestSettings stores "isgiven" on either button. logout and resetApp remove it,
            // which lets this prompt return later.
            if (isgiven == null) {

                requestSettings();
            }

        }


    }


    @Override
    protected void onStop() {
        super.onStop();
        // The two local receivers registered in onStart are removed here, so each onStart and
        // onStop pair stays balanced. mMessageReceiver stays registered until onDestroy.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiverDataNotification);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetmMessageReceiver);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the handler loop and all three timers, so no further runs are scheduled after
        // destruction.
        stopRepeatingTask();
        myTimer.cancel();
        myTimerTwo.cancel();
        myTimerThree.cancel();
        if (mLocationFInder != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(mLocationFInder);
        }
        // Unregister since the activity is about to be closed.
        unregisterReceiver(mMessageReceiver);
        // mMessageReceiver was registered both on the activity and with LocalBroadcastManager, so
        // it is unregistered from both.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Moves the stored last-use time two minutes back as the activity closes.
        returHourseBack();
        Toast.makeText(getApplicationContext(), "Destroyed", Toast.LENGTH_LONG).show();
    }


    /**
     * Asks for confirmation in a non-cancelable dialog with HTML-styled button labels. Only the
     * positive button calls logout.
     */
    public void prompLogout() {

        final String yesLabelHtml = "<h3 style='text-align:center; color: green;'>Ndiyo</h3>";

        final String noLabelHtml = "<h3 style='text-align:center; color: red;'>Hapana</h3>";

        AlertDialog.Builder builder1 = new AlertDialog.Builder(Mobilecontrollermain.this);
        builder1.setTitle("\u24D8 Logout ! " + this.getString(R.string.app_name));
        builder1.setMessage(Html.fromHtml("<p style='text-align:center;'>Je, Unauhakika kuwa unataka kuondoka?</p>"));
        builder1.setCancelable(false);

        builder1.setPositiveButton(
                Html.fromHtml(yesLabelHtml),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        logout();

                    }
                });

        builder1.setNegativeButton(
                Html.fromHtml(noLabelHtml),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // This local variable shadows the static alertBuil field, which this method leaves
        // unchanged.
        AlertDialog alertBuil = builder1.create();
        alertBuil.show();
    }

    /**
     * Removes "isgiven" so the location prompt can return after the next login. It then shows a
     * progress dialog and runs logotUser, whose countdown dismisses that dialog.
     */
    public void logout() {


        SharedPreferences sharedPreferencesUpdate = context.getSharedPreferences("updatelocation", 0);
        SharedPreferences.Editor prefUpdateEditor = sharedPreferencesUpdate.edit();
        // Storing null under a key removes that key from SharedPreferences, so later getString
        // calls return their defaults.
        prefUpdateEditor.putString("isgiven", null);
        prefUpdateEditor.apply();
        prefUpdateEditor.commit();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Inakuondoa...");
        progressDialog.show();


        // The task does not read its argument string.
        new logotUser().execute("");



    }

// tool tips in here


    public void displayMessage(View anchorView, String info) {

        // Builds a tooltip with yes, no and close actions under anchorView. Because touches inside
        // and outside it are ignored, it closes only through its own buttons.
        final SimpleTooltip tooltip = new SimpleTooltip.Builder(Mobilecontrollermain.this)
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
                .build();


        //Dismissing tool tip

        TextView systemMessage = (TextView) tooltip.findViewById(R.id.systemMessage);
        final TextView yesAccept = (TextView) tooltip.findViewById(R.id.yesPlease);
        final TextView noKnow = (TextView) tooltip.findViewById(R.id.noThankyou);
        final TextView closeMessage = (TextView) tooltip.findViewById(R.id.closeDialog);
        closeMessage.setText("X");
        systemMessage.setText(info);
        yesAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three actions store dialog1, so onCreate treats this tooltip as seen.
                SharedPreferences sharedPrefInfo = getSharedPreferences(INFODIALOGPREF, 0);
                SharedPreferences.Editor prefEditor = sharedPrefInfo.edit();
                prefEditor.putString("dialog1", "dialog2");
                prefEditor.apply();
                prefEditor.commit();



                // Yes opens Viewbudgeting without dismissing the tooltip.
                startActivity(new Intent(Mobilecontrollermain.this, Viewbudgeting.class));

            }
        });
        noKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences sharedPrefInfo = getSharedPreferences(INFODIALOGPREF, 0);
                SharedPreferences.Editor prefEditor = sharedPrefInfo.edit();
                prefEditor.putString("dialog1", "dialog2");
                prefEditor.apply();
                prefEditor.commit();


                // No and close both dismiss the tooltip after storing the flag.
                tooltip.dismiss();

            }
        });

        closeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPrefInfo = getSharedPreferences(INFODIALOGPREF, 0);
                SharedPreferences.Editor prefEditor = sharedPrefInfo.edit();
                prefEditor.putString("dialog1", "dialog2");
                prefEditor.apply();
                prefEditor.commit();


                tooltip.dismiss();
            }
        });


        //end tooltip dismiss

        tooltip.show();

    }


    //Open only once


    public void message(View anchorView, String info) {

        // Builds the one-time welcome tooltip. It closes only through its two buttons, and both
        // store dialog2 so onCreate stops scheduling it.
        final SimpleTooltip tooltip = new SimpleTooltip.Builder(Mobilecontrollermain.this)
                .anchorView(anchorView)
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


        //Dismissing tool tip

        final TextView closeMessage = (TextView) tooltip.findViewById(R.id.closeDialog);
        final TextView accept = (TextView) tooltip.findViewById(R.id.okFine);
        TextView systemMessage = (TextView) tooltip.findViewById(R.id.systemMessage);

        // The message text comes from the caller; onCreate passes the welcoming string resource.
        systemMessage.setText(info);

        closeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPrefInfo = getSharedPreferences(INFODIALOGPREF, 0);
                SharedPreferences.Editor prefEditor = sharedPrefInfo.edit();
                prefEditor.putString("dialog2", "dialog2");
                prefEditor.apply();
                prefEditor.commit();
                tooltip.dismiss();
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPrefInfo = getSharedPreferences(INFODIALOGPREF, 0);
                SharedPreferences.Editor prefEditor = sharedPrefInfo.edit();
                prefEditor.putString("dialog2", "dialog2");
                prefEditor.apply();
                prefEditor.commit();

                tooltip.dismiss();
            }
        });


        //end tooltip dismiss

        tooltip.show();

    }


    /**
     * POSTs myLocation to ALL_MENU. On success, it rebuilds allMenu from the "allmenu" array and
     * hands it to AsyncInsertData. On a network error, it skips the full menu and goes straight to
     * updateMenu.
     */
    public void UpdateAllMenu(final String myLocation) {

        StringRequest stringrequest = new StringRequest(Request.Method.POST, velrivexStrings.ALL_MENU,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The list is replaced on each response. AsyncInsertData reads this field,
                        // not a copy, when it runs.
                        allMenu = new ArrayList<Allmenu>();
                        allMenu.clear();

                        try {
                            // jsonObject and jsonArray are static and shared with updateMenu, so
                            // each response from either request overwrites them.
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray("allmenu");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject info = jsonArray.getJSONObject(i);

                                // getString throws JSONException when any of the six keys is
                                // missing. That abandons the whole response in the catch below: no
                                // rows are stored and updateMenu is not called.
                                String name = info.getString("name");

                                String price = info.getString("price");

                                String owner = info.getString("owner");

                                String location = info.getString("location");


                                String cafe = info.getString("cafe");

                                String category = info.getString("category");

                                //MAKE RECORD OBJECTS
                                Allmenu allMenuz = new Allmenu(price, name, location, category, owner, cafe);
                                // Each record is built from price, name, location, category, owner
                                // and cafe, in that argument order.
                                allMenu.add(allMenuz);
                            }
                            // The database work runs off the UI thread, and the task's completion
                            // continues the chain with updateMenu.
                            new AsyncInsertData().execute("");


                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // The error path leaves the stored menu as it is and only refreshes the cafe list.
                updateMenu();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mapp = new HashMap<>();
                // The location chosen by displayNotification is sent as the only POST parameter.
                // An empty string is sent as an empty value.
                mapp.put("myLocation", myLocation);
                return mapp;
            }
        };


        // The request goes to the shared Volley queue that MySingleton provides for the
        // application context.
        MySingleton.getInstance(Mobilecontrollermain.this.getApplicationContext()).addToRequestQueue(stringrequest);
    }


    /**
     * Refreshes the cafe list stored in the database from the server
     */

    public void updateMenu() {

        // POSTs velrivexStrings.PHONE_NAME as myLocation to UPDATE_MENU. It then replaces the
        // local cafe list with the name and location pairs from the DATA array.
        StringRequest stringrequest = new StringRequest(Request.Method.POST, velrivexStrings.UPDATE_MENU,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A new DBManager is created for each response.
                        DBManager databaseListMenu = new DBManager(Mobilecontrollermain.this);


                        try {
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray(velrivexStrings.DATA);
                            // The old list is deleted only after the reply has parsed and the
                            // array was found, so a malformed reply leaves it intact. A key
                            // missing partway through the loop leaves only the rows inserted so
                            // far.
                            databaseListMenu.deleteAllCafelist();


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject info = jsonArray.getJSONObject(i);

                                String name = info.getString(
                                        velrivexStrings.NAME);

                                String location = info.getString(
                                        velrivexStrings.LOCATION);


                                databaseListMenu.insertCafe(
                                        name,
                                        location


                                );


                            }

                            SharedPreferences notifyReadMenu = getSharedPreferences("readNotification", 0);
                            SharedPreferences.Editor proEditorMenu = notifyReadMenu.edit();

                            // "menu" returns to "0" only after success, so displayNotification
                            // stops starting refreshes. After an error it stays set, and the next
                            // notification tries again.
                            proEditorMenu.putString("menu", "0");
                            proEditorMenu.apply();
                            proEditorMenu.commit();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mapp = new HashMap<>();
                mapp.put("myLocation", velrivexStrings.PHONE_NAME);

                return mapp;
            }
        };


        MySingleton.getInstance(Mobilecontrollermain.this.getApplicationContext()).addToRequestQueue(stringrequest);

    }


    /**
     * Every touch or key event on this activity stores the current time and this activity's TAG
     * under velrivexStrings.LOCK_PHONE. returHourseBack later rewinds that time by 2 minutes.
     */
    @Override
    public void onUserInteraction() {
        //Records the time and screen of the last user activity

        SimpleDateFormat sdf = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        // Uses the same velrivexStrings.DATE_FORMAT pattern as returHourseBack, so both writers of
        // lastUSE store the same format.
        String dateCurrent = sdf.format(new java.util.Date());


        SharedPreferences sharedPreferencesUpdate = getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, 0);
        SharedPreferences.Editor editorManager = sharedPreferencesUpdate.edit();

        editorManager.putString("lastUSE", dateCurrent);
        // lastActivity records TAG, which identifies this screen as the one used last.
        editorManager.putString("lastActivity", TAG);
        editorManager.apply();
        editorManager.commit();
    }

    /**
     * mMessageReceiver is registered on two channels: in onCreate through LocalBroadcastManager
     * for "custom-event-main", and in onStart on the activity context for "notification".
     * onDestroy unregisters it from both.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Any exception, such as a non-numeric stored count, is logged and dropped so the
                // receiver does not crash.
                displayNotification();
            } catch (Exception e) {
                Log.e("Notification error", e.toString());

            }
        }
    };

    /**
     * Acts on "accountReset" local broadcasts between onStart and onStop.
     */
    private BroadcastReceiver resetmMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // inactivity event done in here
                expirationInfo();

            } catch (Exception e) {
                Log.e("Notification error", e.toString());
            }
        }
    };

    // Shows a tooltip for data notifications, chosen by their title
    private BroadcastReceiver mMessageReceiverDataNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // A missing title gives null, so equals throws NullPointerException. The empty
                // catch then skips the tooltip entirely.
                String title = intent.getStringExtra("title");

                // Titles are matched exactly and case-sensitively. Any other title gets the
                // generic tooltip in the final branch.
                if (title.equals("UMEONGEZA BIDHAA")) {
                    notofiymessage(notificationIconView, "Umeongeza bidhaa sokoni");
                } else if (title.equals("UMEONDOA BIDHAA")) {
                    notofiymessage(notificationIconView, "Umeondoa bidhaa sokoni");
                } else if (title.equals("UMEBADILI BIDHAA")) {
                    notofiymessage(notificationIconView, "Umebadili taarida za bidhaa");
                } else if (title.equals("OMBI LA KUONANA")) {
                    notofiymessage(notificationIconView, "Umepokea ombi la kuonana");
                } else if (title.equals("UMELIPWA")) {
                    notofiymessage(notificationIconView, "Umelipwa fedha kwa kuuza...");
                } else {
                    notofiymessage(notificationIconView, "Kuna taarifa mpya");
                }

            } catch (Exception e) {
            }
        }
    };


    public void processLockSreen() {
    }

    public void lockScreen() {
    }

    private void lockUnlock() {
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared. The call on
            // that null is caught and logged below.
            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.lock);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(false);
            // Plays the sound once on the music stream, because looping is turned off.
            mMediaPlayer.start();

        } catch (Exception e) {
            Log.e("Alerm error", e.toString());
        }

    }


    /**
     * Sends a fixed plain-text invitation through the system chooser, which lists the apps that
     * accept ACTION_SEND.
     */
    public void shareApp() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "VelriVex App");

        String textMessage = "Check out VelriVex App, " +
                "I use to pay and budget my daily expenses. " +
                "Get it for free at " + "https://app-host.example/dl.gp/" + ".\n" +
                "Thank you for starting with us, 'Let's go smart'";

        share.putExtra(Intent.EXTRA_TEXT, textMessage);

        startActivity(Intent.createChooser(share, "Share via"));
    }


    /**
     * Shows the request_location layout as a dialog. Either button stores "isgiven" so onStart
     * stops asking, and the update button also opens the system location settings.
     */
    public void requestSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Mobilecontrollermain.this);
        View myView = getLayoutInflater().inflate(R.layout.request_location,null);

        builder.setView(myView);
        alertDialog = builder.create();

        alertDialog.show();

        Button updateMe = (Button) myView.findViewById(R.id.updateLocation);
        Button dontUpdate = (Button) myView.findViewById(R.id.dontUpdate);
        //Message appear only once
        updateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences sharedPreferencesUpdate = context.getSharedPreferences("updatelocation", 0);
                SharedPreferences.Editor pref = sharedPreferencesUpdate.edit();
                pref.putString("isgiven", "given");
                pref.apply();
                pref.commit();

                alertDialog.dismiss();

                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // context is this activity, so the settings screen opens on top of it.
                context.startActivity(intent);

            }
        });
        dontUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences sharedPreferencesUpdate = context.getSharedPreferences("updatelocation", 0);
                SharedPreferences.Editor pref = sharedPreferencesUpdate.edit();
                pref.putString("isgiven", "given");
                pref.apply();
                pref.commit();

                alertDialog.dismiss();

            }
        });
    }


    /**
     * This returns back the last activity time to two minutes before this
     */

    public void returHourseBack() {
        // The last-use time is pushed 2 minutes into the past. For example, if this runs at 14:05,
        // "lastUSE" becomes 14:03 in velrivexStrings.DATE_FORMAT.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, -2);
        Date minus2Minutes = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        String minus2Minutes_ = sdf.format(minus2Minutes);

        SharedPreferences sharedPreferencesUpdate = getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, 0);
        SharedPreferences.Editor editorManager = sharedPreferencesUpdate.edit();
        editorManager.putString("lastUSE", minus2Minutes_);
        editorManager.apply();

        // The toast shows the rewound time string as stored.
        Toast.makeText(getApplicationContext(), "Time is" + minus2Minutes_, Toast.LENGTH_LONG).show();


    }


    public void updateMyLocation() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Each call with GPS on removes the previous LocationFInder's updates and constructs a new
        // one, whose constructor registers it for GPS updates. With the 60 s timer this runs once a minute.
        if (enabled) {
            //Location settings set on...
            if (mLocationFInder != null) {
                service.removeUpdates(mLocationFInder);
            }
            mLocationFInder = new LocationFInder();

            SharedPreferences sharedPrefr = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
            String intialRegion = sharedPrefr.getString("region", null);
            String normalRegion = sharedPrefr.getString("sregion", null);

            SharedPreferences sharedPrefLocation = getSharedPreferences("Location", 0);
            String detectedLocation = sharedPrefLocation.getString("location", null);
            String detectedCountryLocation = sharedPrefLocation.getString("locationlocal", null);
        }
    }


    /**
     * Returns true while GP_XT_RMV has no "expired" value. clearAppsession removes that value,
     * after which the first timer stops opening expiry dialogs.
     */
    public boolean isActive() {

        SharedPreferences rememberMe = context.getSharedPreferences("GP_XT_RMV", 0);
        String expired = rememberMe.getString("expired", null);
        boolean done;

        if (expired != null) {
            done = false;
        } else {
            done = true;
        }

        return done;
    }


    /**
     * The dialog is non-cancelable, so Back cannot close it. Both buttons dismiss it and call
     * resetApp; the report button also shows a toast first.
     */
    public void expirationInfo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Mobilecontrollermain.this);
        View myView = getLayoutInflater().inflate(R.layout.session_expired, null);

        builder.setView(myView);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        Button reportMe = (Button) myView.findViewById(R.id.report);
        Button dontReport = (Button) myView.findViewById(R.id.understand);
        reportMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
                Toast.makeText(context, "Reported", Toast.LENGTH_SHORT).show();

                resetApp();

            }
        });
        dontReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
                resetApp();

            }
        });


    }


    /**
     * Starts like logout: it removes "isgiven", shows a progress dialog that cannot be cancelled,
     * then clears the session on clearAppsession.
     */
    public void resetApp() {

        SharedPreferences sharedPreferencesUpdate = getSharedPreferences("updatelocation", 0);
        SharedPreferences.Editor prefUpdateEditor = sharedPreferencesUpdate.edit();
        prefUpdateEditor.putString("isgiven", null);
        prefUpdateEditor.apply();
        prefUpdateEditor.commit();

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        new clearAppsession().execute("");

    }


    /**
     * A GPS listener tied to this activity. Constructing one registers it for updates, so callers
     * remove the previous instance first.
     */
    public class LocationFInder implements LocationListener {
        /**
         * Field initializers run before the constructor body, so this manager already exists when
         * requestLocationUpdates is called.
         */
        protected LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        protected Context context;
        String provider;

        public LocationFInder() {
            // Without either location permission, only a toast is shown. The request below still
            // runs and its SecurityException is swallowed, so no updates arrive.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Location restricted", Toast.LENGTH_LONG).show();
            }
            try {
                // Asks for updates at most every 10 ms and only after moving 100 m. They are
                // delivered on the calling thread's looper, which here is the UI thread.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 100, this);

            } catch (Exception p) {

            }
        }


        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                SharedPreferences sharedPreferences = getSharedPreferences("latlong", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // Save latitude and longitude in shared prefs
                editor.putString("lat", latitude + "");
                editor.putString("long", longitude + "");

                editor.apply();
                // The coordinates are stored as decimal strings under "lat" and "long", for
                // example "-6.17" rather than a double.
                editor.commit();

                // Broadcasts the same coordinates locally under the "latilong" action.
                speedExceedMessageToActivity(Mobilecontrollermain.this, latitude, longitude);

                LocationAddress locationAddress = new LocationAddress();
                // Hands the coordinates and mContext to LocationAddress to look up an address.
                locationAddress.getAddressFromLocation(latitude,
                        longitude, mContext);

            }

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {


        }

        @Override
        public void onProviderEnabled(String s) {


        }

        @Override
        public void onProviderDisabled(String s) {


            // Turning GPS off while this listener is registered opens the settings prompt without
            // checking "isgiven".
            requestSettings();

        }

    }


    /**
     * Replaces the stored menu with allMenu in the background, then continues the refresh chain
     * with updateMenu on the UI thread.
     */
    class AsyncInsertData extends AsyncTask<String, String, String> {
        /**
         * The database helper is created when the task object is built, which happens on the UI
         * thread in UpdateAllMenu.
         */
        DBManagerAllMenu databaseMenu = new DBManagerAllMenu(Mobilecontrollermain.this);
        int countRecods = 0;

        protected AsyncInsertData() {

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // Deletes first, then stores. If storing fails, the table can be left empty or
                // partial. The exception is logged, and onPostExecute still runs because
                // doInBackground returns normally.
                databaseMenu.deleteAllmenu();
                databaseMenu.soreAllMenu(allMenu);

                //Count records for insertion
                countRecods = databaseMenu.countRecords();


            } catch (Exception e) {
                Log.e("SQL DB ERROR", e.toString());
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // updateMenu runs whether or not the insert succeeded.
            updateMenu();

        }

    }


    /**
     * Sends the new coordinates as a local broadcast
     */
    private void speedExceedMessageToActivity(Context context, double latitude, double longitude) {

        // Every location change goes out under the "latilong" action.
        Intent intent = new Intent("latilong");
        sendLocationBroadcast(context, intent, latitude, longitude);

    }

    private void sendLocationBroadcast(Context context, Intent intent, double latitude, double longitude) {

        // The later double extras use the same keys as the string extras, so receivers read
        // latitude and longitude as doubles. currentSpeed stays a string.
        intent.putExtra("currentSpeed", "kjhkhkjgkj");
        intent.putExtra("latitude", "OJJL");
        intent.putExtra("longitude", "hgfhfhf");
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);


        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * In the background, clears the login keys in this class's LOGIN_PREFFERENCE file, the
     * remembered category, the local database tables and Choose's remembered type. It then shows a
     * short countdown and opens Choose.
     */
    class clearAppsession extends AsyncTask<String, String, String> {

        protected clearAppsession() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // LOGIN_PREFFERENCE here is this class's static field ("loginPrefeerencesData"),
                // not velrivexStrings.LOGIN_PREFFERENCE. This task leaves the velrivexStrings login
                // keys in place, while logotUser clears both stores.
                SharedPreferences rememberMeSafe = getSharedPreferences(LOGIN_PREFFERENCE, 0);
                SharedPreferences.Editor editor = rememberMeSafe.edit();

                editor.putString("phone", null);
                editor.putString("password", null);
                editor.putString("name", null);
                editor.putString("balance", null);
                editor.apply();
                editor.commit();


                SharedPreferences rememberCategory = getSharedPreferences("rememberCategory", 0);
                SharedPreferences.Editor editorCategory = rememberCategory.edit();
                editorCategory.putString("category", null);
                editorCategory.apply();
                editorCategory.commit();


                //clear cafelist in sqlite

                DBManager db = new DBManager(context);

                // Clears the cafe list and the rest of DBManager's data, then records, menu, cart,
                // logs and sales. An exception stops at the failing step and is dropped, so the
                // later steps are skipped.
                db.deleteAllCafelist();
                db.deleteAll();
                new DatabaseHandler(context).deleteRecords();
                new DBManagerAllMenu(context).deleteAllmenu();

                new DatabaseHandlerCartlist(context).clearCartList();
                new DBLogs(context).deleteAllLogs();

                //clear sales list

                new DBSales(context).clearSaleslist();


                //This one above remember choice page
                SharedPreferences rememberChoose = getSharedPreferences(Choose.SHAREDPREFNAME, 0);
                SharedPreferences.Editor editorRefine = rememberChoose.edit();
                editorRefine.putString(Choose.REMEMBERED_TYPE, null);
                editorRefine.apply();
                editorRefine.commit();


            } catch (Exception e) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Six seconds with a tick each second, the first tick coming at once. count is 1 on
            // the first tick and 4 on the fourth, when the message changes to Done.
            new CountDownTimer(6000, 1000) {
                int count = 0;

                @Override
                public void onTick(long l) {
                    count++;

                    if (count == 1) {
                        progressDialog.setMessage("Please wait..");
                    }
                    if (count == 4) {
                        progressDialog.setMessage("Done");
                    }

                }

                @Override
                public void onFinish() {


                    // Removing "expired" makes isActive true again, so the first timer stops
                    // opening the expiry dialog.
                    SharedPreferences appLockNotified = context.getSharedPreferences("GP_XT_RMV", 0);
                    SharedPreferences.Editor editorLockRemoved = appLockNotified.edit();
                    editorLockRemoved.putString("expired", null);
                    editorLockRemoved.apply();
                    editorLockRemoved.commit();


                    // Choose opens above this activity, which is not finished here.
                    startActivity(new Intent(Mobilecontrollermain.this, Choose.class));
                    progressDialog.dismiss();

                }
            }.start();
        }

    }


    /**
     * Clears what clearAppsession clears plus the profile keys in
     * velrivexStrings.LOGIN_PREFFERENCE, then opens Choose after four seconds. It leaves the
     * "expired" flag as it is.
     */
    class logotUser extends AsyncTask<String, String, String> {

        protected logotUser() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                SharedPreferences rememberMeSafe = getSharedPreferences(LOGIN_PREFFERENCE, 0);
                SharedPreferences.Editor editorRemem = rememberMeSafe.edit();

                editorRemem.putString("phone", null);
                editorRemem.putString("password", null);
                editorRemem.putString("name", null);
                editorRemem.putString("balance", null);
                editorRemem.apply();
                editorRemem.commit();

                SharedPreferences rememberCategor = getSharedPreferences("rememberCategory", 0);
                SharedPreferences.Editor editorCateg = rememberCategor.edit();
                editorCateg.putString("category", null);
                editorCateg.apply();
                editorCateg.commit();


                // Removes the profile keys from the velrivexStrings login file, including fname
                // and sname, which onCreate reads for the drawer header.
                SharedPreferences appLogIn = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
                SharedPreferences.Editor appEdit = appLogIn.edit();
                appEdit.putString("username", null);
                appEdit.putString("password", null);
                appEdit.putString("fname", null);
                appEdit.putString("sname", null);
                appEdit.putString("bname", null);
                appEdit.putString("email", null);
                appEdit.putString("bdate", null);
                appEdit.putString("location", null);
                appEdit.apply();
                appEdit.commit();


                SharedPreferences rememberMe = getSharedPreferences(LOGIN_PREFFERENCE, 0);
                SharedPreferences.Editor editor = rememberMe.edit();

                editor.putString("phone", null);
                editor.putString("password", null);
                editor.putString("name", null);
                editor.putString("balance", null);
                editor.apply();
                editor.commit();

                SharedPreferences rememberCategory = getSharedPreferences("rememberCategory", 0);
                SharedPreferences.Editor editorCategory = rememberCategory.edit();
                editorCategory.putString("category", null);
                editorCategory.apply();
                editorCategory.commit();


                SharedPreferences logIn = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
                SharedPreferences.Editor velrivexEdit = logIn.edit();
                velrivexEdit.putString("username", null);
                velrivexEdit.putString("password", null);
                velrivexEdit.putString("fname", null);
                velrivexEdit.putString("sname", null);
                velrivexEdit.putString("bname", null);
                velrivexEdit.putString("email", null);
                velrivexEdit.putString("bdate", null);
                velrivexEdit.putString("location", null);
                velrivexEdit.apply();
                velrivexEdit.commit();


                // The same table clearing as clearAppsession. An exception at any step skips the
                // remaining steps without a log.
                DBManager db = new DBManager(context);

                db.deleteAllCafelist();
                db.deleteAll();
                new DatabaseHandler(context).deleteRecords();
                new DBManagerAllMenu(context).deleteAllmenu();

                new DatabaseHandlerCartlist(context).clearCartList();
                new DBLogs(context).deleteAllLogs();

                //clear sales list

                new DBSales(context).clearSaleslist();


                //This one above remember choice page
                SharedPreferences rememberChoose = getSharedPreferences(Choose.SHAREDPREFNAME, 0);
                SharedPreferences.Editor editorRefine = rememberChoose.edit();
                editorRefine.putString(Choose.REMEMBERED_TYPE, null);
                editorRefine.apply();
                editorRefine.commit();


            } catch (Exception e) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Four seconds with a tick each second. The message changes on the first tick, which
            // fires at once, and on the third.
            new CountDownTimer(4000, 1000) {
                int count = 0;

                @Override
                public void onTick(long l) {
                    count++;

                    if (count == 1) {
                        progressDialog.setMessage("Tafadhali subiri..");
                    }
                    if (count == 3) {
                        progressDialog.setMessage("Inamaliza...");
                    }

                }

                @Override
                public void onFinish() {

                    // The progress dialog created in logout is dismissed only after Choose has
                    // been started.
                    startActivity(new Intent(Mobilecontrollermain.this, Choose.class));
                    progressDialog.dismiss();

                }
            }.start();
        }

    }


    /**
     * Shows a short orange tooltip beside anchorView that closes on any touch inside or outside
     * it. It is built with the application context rather than the activity.
     */
    public void notofiymessage(View anchorView, String info) {

        new SimpleTooltip.Builder(getApplicationContext())
                .anchorView(anchorView)
                .text(info)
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
                .animationPadding(SimpleTooltipUtils.pxFromDp(10))
                .build()
                .show();

    }

}
