/*
 * The seller home screen: a navigation drawer whose items open other activities, and a one-column
 * list of products fetched from a server. onCreate sets the layout and calls priojob, which wires
 * the list and pull-to-refresh and then calls UpdateAllMenu, which posts a Volley request and
 * installs a new adapter when the reply parses. One receiver for the "notification" action is
 * registered with LocalBroadcastManager in priojob and with the system in onStart. Either delivery
 * shows a tooltip over the list. onStop removes the system registration and onDestroy removes the
 * local one.
 */
package velrivex.landiis.co.tz.mobileselleractivities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.ChangePin;
import velrivex.landiis.co.tz.activities.Condition;
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.activities.Faq;
import velrivex.landiis.co.tz.activities.MpesaMainActivity;
import velrivex.landiis.co.tz.activities.Numberloadpay;
import velrivex.landiis.co.tz.activities.PetrolJob;
import velrivex.landiis.co.tz.activities.Profile;
import velrivex.landiis.co.tz.activities.Settings;
import velrivex.landiis.co.tz.activities.Transactions;
import velrivex.landiis.co.tz.activities.Transfer;
import velrivex.landiis.co.tz.activities.Viewbalance;
import velrivex.landiis.co.tz.activities.Viewbudgeting;
import velrivex.landiis.co.tz.goperafragments.AppHomeServicesFragment;
import velrivex.landiis.co.tz.goperalist.Allmenu;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.goperalist.MobileservicesMenuList;
import velrivex.landiis.co.tz.gosokoadapter.MobileAppHomeMyProductAdapterCustomers;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.perfomance.CircleTransform;
import velrivex.landiis.co.tz.services.SimpleDividerItemDecoration;
import velrivex.landiis.co.tz.stringconstants.Ayoconstants;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Both OnQueryTextListener methods return false, so search text is not handled here. Search is
 * reached through onTouch instead, which starts MobileSearchActivity when the search view is
 * pressed.
 */
public class Mobileseller extends AppCompatActivity implements SearchView.OnQueryTextListener,View.OnTouchListener {
    public static String LOGIN_PREFFERENCE = "loginPrefeerencesData";
    public static AlertDialog alertBuil;
    public static String INFODIALOGPREF = "InfodialogPref";
    public static String DIALOG_VALUE = "READ";
    public static String DIALOG_ONE = "firstDialog";
    public static String DIALOG_TWO = "secondDialog";
    public LinearLayout linearLayout;
    public RelativeLayout wrapperView;
    public Context context = this;
    private String CURRENT_LOCATION;
    private boolean isVisibeNow = true;
    boolean notLocked = true;
    boolean isEnabled = false;
    private static final String TAG = "Mobileseller";
    boolean click = true;
    boolean ISVISIBLE = true;
    public LinearLayout containerLinear;
    public WindowManager winManager;
    public SearchView searchView;
    private FragmentManager fragmentManager;
    public Context mContext = this;
    public ImageView notificationIconView;
    public TextView notificationTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the rows for the current adapter. Each server reply builds a fresh list, so an adapter
     * already on screen keeps the list it was given.
     */
    private List<MobileservicesMenuList> menuListData;
    public ProgressDialog progressDialog;
    public TextView profileName;
    public static String PROF_NAME;
    public static List<String> locationArray;
    public static List<String> serviceArray;
    public static List<String> ownerArray;
    public static List<String> priceArray;
    public static List<String> categoryArray;
    public  static List<String> cafeArray;
    public static List<String> CoookieList;
    public TextView cafename;
    /**
     * Static, so it is shared by every instance. Each successful reply in UpdateAllMenu overwrites
     * it, together with jsonArray below.
     */
    public static JSONObject jsonObject;
    public TextView notificationText;
    public Activity activity = this;
    private Handler mHandler;
    public RecyclerView notificationListRecycler;
    public String LOCATION = "Dodoma";
    private AlertDialog alertDialog;
    public static JSONArray jsonArray;
    /**
     * Assigned in priojob and used as the tooltip anchor by the notification receiver, so the
     * receiver depends on priojob having run.
     */
    private RecyclerView servicesOfferedRecyclerView;
    private int mInterval= 10000;
    private Fragment fragment = null;
    LinearLayout layout;
    public static String info;
    public List<Allmenu> allMenu;
    public BottomNavigationView bottomView;

    private List<AppHomeMenuList> albumList;
    public Mobileseller() {
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bungee.split(mContext);
        setContentView(R.layout.activity_mobilesellerview);
        // Sends touches on the search view to onTouch, which opens the search screen.
        findViewById(R.id.search_view).setOnTouchListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run after setContentView because it looks up views. It also needs to come before
        // anything uses mSwipeRefreshLayout, since it assigns that field. The first fetch and the
        // first tooltip therefore start inside onCreate, before the drawer is set up.
        priojob();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorFullOrange));
        toggle.getDrawerArrowDrawable().setSpinEnabled(true);
        drawer.setDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The name and photo views are looked up inside this newly inflated header, not in the
        // activity layout.
        View hView = navigationView.inflateHeaderView(R.layout.nav_header_music);
        TextView nav_user = (TextView)hView.findViewById(R.id.profile_name);

        ImageView imageView = (ImageView)hView.findViewById(R.id.profileImage);
        ImageView logOutbutton = (ImageView) hView.findViewById(R.id.logoutMe);

        // The profile photo is fetched without using Picasso's cache and shows a loading image
        // meanwhile. The user icon is shown if the load fails, and the photo is cropped to a
        // circle by CircleTransform.
        Picasso.with(mContext).load("http://www.shop.example/images/testimonail_4.jpeg").error(R.mipmap.icons_user_profile).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.mipmap.loading).transform(new CircleTransform()).into(imageView);

        SharedPreferences sharedPreferences =  getSharedPreferences(Ayoconstants.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        // Falls back to "VelriVex User" when no name is stored. PROF_NAME is static, so every
        // instance of this class sees the last value read.
        PROF_NAME = sharedPreferences.getString("name","VelriVex User");
        nav_user.setText(PROF_NAME);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Handle navigation view item clicks here.
                int id = item.getItemId();

                 // Each matched id starts one activity, except two: share does nothing, and cafe
                 // only stores a new AppHomeServicesFragment in the fragment field. Whatever the
                 // id, even an unmatched one, the code below closes the drawer and returns true.
                 if (id == R.id.nav_camera) {
                    startActivity(new Intent(Mobileseller.this, Profile.class));
                } else if (id == R.id.nav_gallery) {
                    startActivity(new Intent(Mobileseller.this, Transactions.class));
                } else if (id == R.id.nav_transfer) {
                     startActivity(new Intent(Mobileseller.this, Transfer.class));
                } else if (id == R.id.nav_slideshow) {
                     startActivity(new Intent(Mobileseller.this, Viewbalance.class));
                }   else if (id == R.id.nav_refund) {
                    startActivity(new Intent(Mobileseller.this, MpesaMainActivity.class));
                } else if (id == R.id.nav_share) {
                     // Share has no action here
                } else if (id == R.id.nav_send) {
                    startActivity(new Intent(Mobileseller.this, PetrolJob.class));
                } else if (id == R.id.nav_pay) {
                    startActivity(new Intent(Mobileseller.this, Numberloadpay.class));
                } else if (id == R.id.nav_terms) {
                    startActivity(new Intent(Mobileseller.this, Condition.class));
                } else if (id == R.id.cafe) {
                    fragment = new AppHomeServicesFragment();
                }  else if (id == R.id.nav_settings) {
                    startActivity(new Intent(Mobileseller.this, Settings.class));
                } else if (id == R.id.asked) {
                    startActivity(new Intent(Mobileseller.this, Faq.class));
                } else if (id == R.id.nav_mobile) {
                    startActivity(new Intent(Mobileseller.this, ControllerMain.class));
                } else if (id == R.id.nav_budget) {
                    startActivity(new Intent(Mobileseller.this, Viewbudgeting.class));
                } else if (id == R.id.nav_change) {
                    startActivity(new Intent(Mobileseller.this, ChangePin.class));
                }

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                // Closing the drawer after every pick means that coming back from a started
                // activity shows this screen with the drawer shut.
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });



    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // An open drawer takes Back first. With the drawer closed, ControllerMain is started
        // instead of calling super, so this activity is not finished and stays on the back stack.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

        startActivity(new Intent(Mobileseller.this,ControllerMain.class));

        }
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the search view is handled. Any other view falls through to the shared return
        // false.
        switch (v.getId()){
         case R.id.search_view:
                // Returning false below lets the touch also reach the view's own handling. Only the
                // down event starts the search, so one touch opens it once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startActivity(new Intent(Mobileseller.this,MobileSearchActivity.class));
                }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Add intent filters
        IntentFilter filter = new IntentFilter("notification");
        // Priority only affects ordered broadcasts. This registration is made on every onStart and
        // removed in onStop, so the two stay paired across each visible period.
        filter.setPriority(1);
        registerReceiver(mMessageReceiverData, filter);

    }

    /**
     * The same receiver instance is used for both the local registration in priojob and the system
     * one in onStart, so a broadcast sent both ways shows the tooltip twice.
     */
    private BroadcastReceiver mMessageReceiverData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception thrown while showing the tooltip, for example from a missing anchor,
            // is caught and ignored, so a notification never crashes the screen.
            try {
                clearMessage(servicesOfferedRecyclerView,"New notification");
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mMessageReceiverData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the LocalBroadcastManager registration made in priojob. The system registration
        // was already removed in onStop.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiverData);
    }


    public void priojob(){
        // The local registration is made once per onCreate and lasts until onDestroy, while the
        // screen is in the background too.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiverData, new IntentFilter("notification"));
        servicesOfferedRecyclerView = (RecyclerView) findViewById(R.id.recycler_service_list_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);

        // A grid with a span count of 1 lays the products out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        servicesOfferedRecyclerView.setLayoutManager(mLayoutManager);
        servicesOfferedRecyclerView.setHasFixedSize(true);
        // Adds the project's divider decoration between rows. It is added once here, because
        // priojob runs once per onCreate.
        servicesOfferedRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        // Starts the first fetch. This relies on mSwipeRefreshLayout having been assigned just
        // above.
        UpdateAllMenu();
        // Shows a tooltip over the list as soon as the screen is built, whether or not any
        // notification has arrived.
        this.clearMessage(servicesOfferedRecyclerView,"Kuna taarifa mpya");
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        // Each pull sets the spinner colours, shows a toast and calls UpdateAllMenu again. Every
        // pull therefore sends a new request, and a successful reply replaces the adapter.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Configure the refreshing colors
                        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                                android.R.color.holo_green_dark,
                                android.R.color.holo_orange_dark,
                                android.R.color.holo_blue_dark);

                        Toast.makeText(getApplicationContext(), "refreshing", Toast.LENGTH_LONG).show();
                        mSwipeRefreshLayout.setRefreshing(true);
                        // This method performs the actual data-refresh operation.
                        UpdateAllMenu();

                    }
                }
        );
    }
    public void UpdateAllMenu(){
        // The spinner stays on until one of the response paths below turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        // The request is a POST to velrivexStrings.ALL with an empty "phone" parameter. Volley
        // delivers both listeners on the main thread, so they may touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.ALL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        menuListData = new ArrayList<>();
                        menuListData.clear();
                        // The raw server reply is shown as a long toast before it is parsed.
                        Toast.makeText(getApplicationContext(),response,Toast.LENGTH_LONG).show();
                        //Now we need to make sure we're not doing it when server returned failure message
                        if (!response.equals("no_products")){
                            try {
                                //Parsing the fetched Json String to JSON Object
                                jsonObject = new JSONObject(response);

                                //Storing the Array of JSON String to our JSON Array
                                jsonArray = jsonObject.getJSONArray("data");


                                //Reading each product from the JSON Array
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    String pName = obj.getString("product_name");
                                    String pPrice = obj.getString("product_price");
                                    String pCategory = obj.getString("product_category");
                                    String pDesc = obj.getString("product_desc");
                                    String pLocation = obj.getString("product_location");
                                    String pOwner = obj.getString("username");
                                    String pSeller = obj.getString("product_seller");


                                    // The constructor takes its arguments in a different order
                                    // from the reads above: name, price, description, category,
                                    // owner, seller, location. Keep this order when adding fields.
                                    MobileservicesMenuList m = new MobileservicesMenuList(pName, pPrice,pDesc,pCategory,pOwner,pSeller,pLocation);
                                    menuListData.add(m);
                                }


                                //Finally initializing our adapter
                                MobileAppHomeMyProductAdapterCustomers appAdapter = new MobileAppHomeMyProductAdapterCustomers(Mobileseller.this, Mobileseller.this, menuListData);
                                servicesOfferedRecyclerView.setAdapter(appAdapter);
                                appAdapter.notifyDataSetChanged();

                                Toast.makeText(getApplicationContext(), "done", Toast.LENGTH_LONG).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                                // Scrolls the swipe layout view back to its origin once the list
                                // is replaced.
                                mSwipeRefreshLayout.scrollTo(0,0);
                            } catch (Exception eos) {
                                eos.printStackTrace();
                            }
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only stops the spinner. The list keeps the
                        // rows from the last successful reply, or stays empty.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The two-second timer ticks once a second, and both of its callbacks are
                        // empty.
                        new CountDownTimer(2000, 1000) {
                            public void onTick(long millisUntilFinished) {

                            }
                            public void onFinish() {

                            }
                        }.start();
                    }


                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("phone","");
                return params;
            }
        };

        // The request is added to the queue held by MySingleton. This method returns at once, and
        // the listeners above run later when the reply or the error arrives.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }










    //Shows the given text as a tooltip anchored at the view

    public void clearMessage(View view,String TEXT){
        //SimpleTooltip to show the tooltip if invoked
        new SimpleTooltip.Builder(getApplicationContext())
                .anchorView(view)
                .text(TEXT)
                .gravity(Gravity.TOP)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(true)
                .transparentOverlay(true)
                .textColor(getResources().getColor(R.color.PrimaryWhite))
                .backgroundColor(getResources().getColor(R.color.silver))
                .modal(true)
                .animated(true)
                .animationDuration(1000)
                .animationPadding(SimpleTooltipUtils.pxFromDp(1))
                .build()
                .show();

    }



}
