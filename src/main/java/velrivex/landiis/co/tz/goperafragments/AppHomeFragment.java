/*
 * Shows a two-column grid of cafeteria menu items and lets the user switch cafeteria, fetching
 * data over HTTP with Volley and keeping copies in local databases. onCreateView picks a source: a
 * one-item sample menu when offline, or when the last fetch stamp in shared preferences is 1 to 10
 * minutes old, and otherwise getMenu. getMenu posts the current CAFE and LOCATION, rebuilds the
 * grid from the JSON reply and hands the parsed items to AsyncInsertData for storage.
 * updateWithInternet fetches the cafeteria list, replaces the cached cafe table and shows it in a
 * full-screen picker, falling back to updateWithoutInternet on a network error. Picking a row sets
 * CAFE and LOCATION and calls getMenu again, and many results sit in static fields shared by every
 * instance.
 */
package velrivex.landiis.co.tz.goperafragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.goperalist.Availableservices;
import velrivex.landiis.co.tz.goperalist.NotificationList;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.otherfragments.FirstFragement;
import velrivex.landiis.co.tz.stringconstants.Ayoconstants;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//This class is the Home Android App Fragment, which will load the menus for the selected Cafeteria by updating the new menus via the backend network API call

public class AppHomeFragment extends Fragment {
    /**
     * Host activity callback, set in onAttach and cleared in onDetach, so onButtonPressed reaches
     * the host only while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    //Constant variables URLS containing RESRTFull API
    public static String COOKIE_URL = "https://api.example/aplogin";
    public static String LOGIN_PREFFERENCE = "loginPrefeerencesData";
    public static String MENU_URL = "https://api.example/menu";
    /**
     * Static, so the last value written by AsyncInsertData (first the record count, then the
     * insertNormal result) is shared by every instance and outlives this fragment.
     */
    public static String info = "";

    //Drawer items
    private MenuItem MenuItemNotifiication;
    private FloatingActionButton fab;
    private Toolbar toolbar;

    //Layout Views
    public TextView profileName;
    public LinearLayout searchLinearHolder;
    private View notificationIcon;
    private View headerView;
    public BottomNavigationView bottomView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View rootView;
    public SearchView searchView;
    public LinearLayout linearLayout;
    public TextView notificationText;
    public View v;
    public LayoutInflater mLayoutInflater;

    public TextView userNameView;
    /**
     * Hold the most recently parsed reply from either getMenu or updateWithInternet; both
     * callbacks overwrite these shared static fields.
     */
    static public JSONObject jsonObject;
    static public JSONArray jsonArray;

    //Menu lists
    public List<AppHomeMenuList> menuData;
    public static List<String> CoookieList;
    /**
     * Rebuilt by updateWithInternet with one cafe name and one location per reply entry, at
     * matching indexes.
     */
    public static List<String> Cafelist;
    static public List<String> Locations;
    private List<AppHomeMenuList> albumList;
    private String mParam1;
    private String mParam2;

    //Containing Menu Array Lists
    static public List<String> cafeArray;
    /**
     * Parallel lists for the sample menu: entry i of each list together makes menu item i. The
     * building loops run to priceArray.size(), so every other list must be at least that long or
     * get(i) throws IndexOutOfBoundsException.
     */
    static public List<String> priceArray;
    static public List<String> ownerArray;
    static public List<String> locationArray;
    static public List<String> categoryArray;
    static public List<String> serviceArray;
    private int TRIAL = 0;

    private Toast mToastToShow;
    public AlertDialog.Builder popingDialog;
    /**
     * Static handle to the cafe-list dialog created last; the close buttons and row clicks dismiss
     * it through this field.
     */
    public static AlertDialog alertBuil;
    public TextView cafename;
    public List<Availableservices> availableservices;
    public LinearLayout containerLinear;

    public String MY_PHONE;
    public String MY_NAME;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder progressDialogPop;

    /**
     * Dismissed 700 ms after each cafe-list dialog appears. It is not assigned in this class, so
     * it must already hold a dialog when updateWithInternet or updateWithoutInternet runs.
     */
    public static AlertDialog alertBuilProgress;
    public ProgressDialog nextProgress;

    public List<NotificationList> myNotifications;
    public RecyclerView notificationListRecycler;
    public boolean notificationIsVisible = false;

    public int VISIBILITY = 0;
    public int DIALOG_VISIBILITY = 0;
    public TextView tv;
    public String receivedDate;
    public final String BALANCE_URL = "https://api.example/balance";

    //Default cafe and location name tips
    public String CAFE = "Info";
    /**
     * CAFE and LOCATION are the form values getMenu posts as service_name and location; a row
     * click in the cafe picker replaces both before fetching again.
     */
    public String LOCATION = "Dododoma";

//Default constructor of the fragment
    public AppHomeFragment() {
    }
//fragment declaration
    public static FirstFragement newInstance(int sectionNumber, String info) {
        // Builds a FirstFragement, not an AppHomeFragment; the section number is stored as a
        // string under param1 and info under param2.
        FirstFragement fragment = new FirstFragement();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sectionNumber + "");
        args.putString(ARG_PARAM2, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Runs each time the view is created, so coming back to this fragment checks the 10-minute
     * rule again against the stored stamp.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept in a field; every menu display replaces the children of
        // LinearDataExchange inside it.
        rootView = inflater.inflate(R.layout.fragment_app_home, container, false);
        linearLayout = rootView.findViewById(R.id.LinearDataExchange);
//If the device has no data connection then the menu from these line will load.
        if (!isNetworkAvailable()) {

            // countRecords and retriveData run first; the grid shown below is built from the
            // sample lists alone.
            DatabaseHandler insertData = new DatabaseHandler(getContext());
            insertData.countRecords();
            insertData.retriveData();

            albumList = new ArrayList<>();
            albumList.clear();
            priceArray = new ArrayList<String>();
            locationArray = new ArrayList<String>();
            categoryArray = new ArrayList<String>();
            ownerArray = new ArrayList<String>();
            serviceArray = new ArrayList<String>();
            cafeArray = new ArrayList<String>();
            priceArray.clear();
            locationArray.clear();
            categoryArray.clear();
            ownerArray.clear();
            serviceArray.clear();
            cafeArray.clear();

            //Adding test data for cafeteria option when offline

            ownerArray.add("owner@mail.example");
            cafeArray.add("Demo Cafe");
            priceArray.add("5000");
            locationArray.add("Dodoma");
            categoryArray.add("Food");
            serviceArray.add("Wali nyama");

            // Builds one AppHomeMenuList per index; with the single sample entry this gives
            // exactly one grid cell.
            for (int i = 0; i < priceArray.size(); i++) {
                AppHomeMenuList a = new AppHomeMenuList(priceArray.get(i), serviceArray.get(i), locationArray.get(i), categoryArray.get(i), ownerArray.get(i), cafeArray.get(i));
                albumList.add(a);
            }
            //Setting up recyclerview menu-holder
            linearLayout.removeAllViews();
            // Inflated with a null parent and then added to linearLayout, which was emptied first,
            // so repeated calls replace the grid and never stack a second one.
            View view1 = getLayoutInflater().inflate(R.layout.menu_linearlayout, null);
            RecyclerView recyclerView = view1.findViewById(R.id.recycler_view);
            linearLayout.addView(view1);
            //setting up the RecyclerAdapter adapter to populate content into recyclerview main-holder
            AppHomeMenuAdapter adapter = new AppHomeMenuAdapter(getContext(), albumList);
            // Two columns: n items fill ceil(n/2) rows, e.g. 5 items give 3 rows.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            //Time initilization for offline menu updates
            SimpleDateFormat sdf = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
            String currentDateTimeString = sdf.format(new Date());
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(velrivexStrings.TIME_PRIF, Context.MODE_PRIVATE);
            // The key hr holds the last fetch time. When it is absent it defaults to now, which
            // makes the difference 0 minutes and forces a fetch on first run.
            String timedefault = sharedPreferences.getString("hr", currentDateTimeString);
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = sdf.parse(currentDateTimeString);
                // Both values pass through the same pattern, so the comparison has whole-second
                // precision. For example, a last fetch at 10:00:00 and now 10:07:30 give 450000 ms
                // / 60000 = 7 minutes, so the sample menu is shown. After 75 minutes the result is
                // 75, so a fetch runs. After 62 minutes it is 62, which also fetches.
                d2 = sdf.parse(timedefault);
            } catch (Exception e) {
                // A parse failure sets both dates to now, giving 0 minutes and so a fetch.
                d1 = new Date();
                d2 = d1;
            }
            //Minutes since the last fetch
            long minutesSinceFetch = (d1.getTime() - d2.getTime()) / 60000L;

            //Within 10 minutes of the last fetch the local sample menu is shown instead of calling the API
            if (minutesSinceFetch <= 10 && minutesSinceFetch != 0.00) {
                // Sample branch, taken when 1 to 10 whole minutes have passed, or when the stored
                // stamp lies in the future and the difference is negative. Integer division means
                // 59 seconds gives 0 and fetches, while 61 seconds gives 1 and shows the sample.
                albumList = new ArrayList<>();
                albumList.clear();
                priceArray = new ArrayList<String>();
                locationArray = new ArrayList<String>();
                categoryArray = new ArrayList<String>();
                ownerArray = new ArrayList<String>();
                serviceArray = new ArrayList<String>();
                cafeArray = new ArrayList<String>();

                cafeArray.clear();
                priceArray.clear();
                locationArray.clear();
                categoryArray.clear();
                ownerArray.clear();
                serviceArray.clear();

                ownerArray.add("owner@mail.example");
                cafeArray.add("Demo Cafe");
                priceArray.add("5000");
                locationArray.add("Dodoma");
                categoryArray.add("Food");
                serviceArray.add("Wali nyama");

                for (int i = 0; i < priceArray.size(); i++) {


                    AppHomeMenuList a = new AppHomeMenuList(priceArray.get(i), serviceArray.get(i), locationArray.get(i), categoryArray.get(i), ownerArray.get(i), cafeArray.get(i));
                    albumList.add(a);
                }
                //If return empty then get again from back-end API
                if (priceArray.isEmpty()) {
                    getMenu();
                }

                // Same grid setup as the offline path: old children are removed first, then a
                // fresh two-column RecyclerView is attached.
                linearLayout.removeAllViews();
                View view1 = getLayoutInflater().inflate(R.layout.menu_linearlayout, null);
                RecyclerView recyclerView = view1.findViewById(R.id.recycler_view);

                linearLayout.addView(view1);
                AppHomeMenuAdapter adapter = new AppHomeMenuAdapter(getContext(), albumList);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else {
                //Menu fetch happens when the last fetch is more than 10 minutes old
                getMenu();
                //Reading stored data and saving the fetch time
                DatabaseHandler insertData = new DatabaseHandler(getContext());
                insertData.retriveData();

                // Restamps hr with the current time; getMenu has already stamped it the same way
                // before queueing its request.
                sdf = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
                currentDateTimeString = sdf.format(new Date());
                sharedPreferences = getContext().getSharedPreferences(velrivexStrings.TIME_PRIF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("hr", currentDateTimeString);
                editor.apply();
                editor.commit();
            }
        }

        return rootView;
    }


    /**
     * Forwards a Uri to the host only while attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener throws at
        // once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }


    /**
     * True only when there is an active network and it reports connected; no active network gives
     * false. getContext() is dereferenced, so the fragment must be attached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Stamps hr before sending, so the stamp records the attempt, not a success. A request that
     * fails at 10:00 still makes onCreateView at 10:05 see 5 minutes and show the sample menu
     * instead of retrying.
     */
    public void getMenu() {

        SimpleDateFormat sdf = new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        String currentDateTimeString = sdf.format(new Date());
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(velrivexStrings.TIME_PRIF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("hr", currentDateTimeString);
        editor.apply();
        editor.commit();
        //API call to get the menus.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, MENU_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // The reply must be a JSON object whose data array holds objects with
                            // name, price, owner, location, cafe and category. A missing key
                            // throws JSONException, which drops the whole reply and shows the
                            // warning, and leaves the grid as it was, because the views are
                            // replaced only after parsing finishes.
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray("data");
                            menuData = new ArrayList<AppHomeMenuList>();
                            menuData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject datamenuobject = jsonArray.getJSONObject(i);
                                String mService = datamenuobject.getString("name");
                                String mPrice = datamenuobject.getString("price");
                                String mOwner = datamenuobject.getString("owner");
                                String mLocation = datamenuobject.getString("location");
                                String mCafe = datamenuobject.getString("cafe");
                                String mCategory = datamenuobject.getString("category");

                                // The constructor takes price, service, location, category, owner,
                                // cafe, an order unlike the key reads above; the arguments follow
                                // the constructor.
                                AppHomeMenuList singleMenu = new AppHomeMenuList(mPrice, mService, mLocation, mCategory, mOwner, mCafe);
                                menuData.add(singleMenu);
                            }
                            // albumList gets new AppHomeMenuList objects with the same values. The
                            // adapter's list and menuData, which AsyncInsertData later saves, are
                            // therefore separate lists.
                            albumList = new ArrayList<>();
                            albumList.clear();
                            for (int j = 0; j < menuData.size(); j++) {
                                AppHomeMenuList amenu = menuData.get(j);

                                String mPrice = amenu.getPriceInfo();
                                String mService = amenu.getServiceInfo();
                                String mLocation = amenu.getLocationInfo();
                                String mCategory = amenu.getCategoryInfo();
                                String mOwner = amenu.getOwnerInfo();
                                String mCafe = amenu.getCafeInfo();

                                AppHomeMenuList a = new AppHomeMenuList(mPrice, mService, mLocation, mCategory, mOwner, mCafe);
                                albumList.add(a);
                            }

                            // Volley delivers this callback on the main thread, so the grid can be
                            // rebuilt here directly.
                            linearLayout.removeAllViews();
                            //First inflating a linear layout and fetching to it
                            View view1 = getLayoutInflater().inflate(R.layout.menu_linearlayout, null);
                            RecyclerView recyclerView = view1.findViewById(R.id.recycler_view);
                            linearLayout.addView(view1);
                            //Attaching the updated data to the linear containers
                            AppHomeMenuAdapter adapter = new AppHomeMenuAdapter(getContext(), albumList);
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);

                            // Saving runs off the main thread and reads menuData, the list just
                            // parsed; the "fast" argument is only stored in the task.
                            AsyncInsertData asyncInsertData = new AsyncInsertData("fast");
                            asyncInsertData.execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply is reported with the same no-connection warning as
                            // a network error.
                            Informating();
                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout or an error status, shows the warning;
                // nothing here retries.
                Informating();
            }
        }) {
            // Form fields are read when Volley builds the request body, so a row click that
            // changes CAFE and LOCATION before calling getMenu sends the new values.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> valueParams = new HashMap<String, String>();
                valueParams.put("service_name", CAFE);
                valueParams.put("location", LOCATION);
                return valueParams;
            }
        };
        // Queued through MySingleton; the call returns before the reply, and the listeners above
        // run later.
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);

    }


    /**
     * Warns that fresh menus could not be loaded. It returns early when the fragment has no
     * context, since a reply can arrive after detach.
     */
    public void Informating() {
        if (getContext() == null) {
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

        // Colours the whole title red: the span covers index 0 to the length of WARNING!,
        // inclusive at the start only.
        ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder SpanString
                = new SpannableStringBuilder(
                "WARNING!");
        SpanString.setSpan(spanColor, 0, "WARNING!".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitle(SpanString);
        builder.setMessage("Dear customer, Sorry it seems you don't have data connection currently, Please check your connections and re-try to connect your mobile phone to LAN or INTERNET to get the latest Cafeteria updates with their respective latest menu updates. You can continue with this operation but you will not be able to see the latest menu updates, for better performance we recommend you to enable your data plan first. Please check the following probably might be the reasons for failed. \n 1. Your not connected to internet. \n 2. Extremely slow internet connection. \n 3. No data connection.\n  \nBut you can those the following  options.");
        // Both buttons just close the dialog. AlertDialog dismisses itself on a button press, so
        // the empty Continue listener is enough.
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }

        });
        // Builder.show() creates and shows its own dialog, so the dialog from create() here is not
        // the one displayed.
        builder.create();
        builder.show();
    }


    /**
     * Fetches the cafeteria list, replaces the cached copy and opens it as a full-screen picker. A
     * network failure falls back to updateWithoutInternet; a parse failure is only logged and
     * shows nothing.
     */
    public void updateWithInternet() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.UPDATE_MENU,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // deleteAllCafelist runs before the loop, so a reply that fails partway
                        // leaves only the cafes inserted before the bad entry.
                        DBManager insertData = new DBManager(getContext());

                        try {
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray(velrivexStrings.DATA);
                            Cafelist = new ArrayList<>();
                            Locations = new ArrayList<>();
                            availableservices = new ArrayList<Availableservices>();
                            availableservices.clear();
                            insertData.deleteAllCafelist();
                            // Each entry goes to four places at the same index: the static
                            // Cafelist and Locations, the database table, and the list shown in
                            // the picker.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject datamenuobject = jsonArray.getJSONObject(i);
                                String mCafe = datamenuobject.getString(velrivexStrings.NAME);
                                String mLocation = datamenuobject.getString(velrivexStrings.LOCATION);
                                Cafelist.add(mCafe);
                                Locations.add(mLocation);
                                insertData.insertCafe(mCafe, mLocation);
                                Availableservices allServices = new Availableservices(mCafe, mLocation);
                                availableservices.add(allServices);
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            View view1 = getLayoutInflater().inflate(R.layout.service_list_layout, null);
                            ListView serviceListView = view1.findViewById(R.id.serviceListView);

                            // The adapter reads availableservices when rows are drawn, one row per
                            // entry.
                            serviceListView.setAdapter(new serviceslistAdapter(getContext(), availableservices));
                            Button close = view1.findViewById(R.id.closePop);
                            Button getMore = view1.findViewById(R.id.morePop);
                            // The view is set and a dialog created twice; alertBuil keeps the
                            // second dialog, which is the one shown and later dismissed.
                            popingDialog = new AlertDialog.Builder(getContext());
                            popingDialog.setView(view1);
                            alertBuil = popingDialog.create();
                            popingDialog.setView(view1);
                            alertBuil = popingDialog.create();
                            // Attributes are copied from the dialog's window so that only width
                            // and height change to MATCH_PARENT. They are applied after show() so
                            // the displayed window fills the screen.
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(alertBuil.getWindow().getAttributes());
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                            alertBuil.show();
                            alertBuil.getWindow().setAttributes(layoutParams);
                            Handler handler = new Handler();

                            // 700 ms after the list opens, the static progress dialog is closed.
                            // alertBuilProgress must be non-null by then, or the runnable throws
                            // on the main thread outside the try block.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    alertBuilProgress.dismiss();
                                }
                            }, 700);


                            // Close only dismisses the picker; CAFE, LOCATION and the grid stay
                            // unchanged.
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertBuil.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure of this request falls back to the cached cafe list.
                updateWithoutInternet();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> valueParams = new HashMap<String, String>();
                // Sends the constant's own value as both the key and the value.
                valueParams.put(velrivexStrings.PHONE_NAME, velrivexStrings.PHONE_NAME);
                return valueParams;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }


    //Loads the cafeteria list with locations from the device cache when the online update fails

    public void updateWithoutInternet() {
        // Builds the same picker from the local cafe table instead of the network.
        View view1 = getLayoutInflater().inflate(R.layout.service_list_layout, null);
        ListView serviceListView = view1.findViewById(R.id.serviceListView);
        DBManager dbManager = new DBManager(getActivity());
        Cursor cursor1 = dbManager.fetchCafe();
        availableservices = new ArrayList<Availableservices>();
        availableservices.clear();
        if (cursor1 != null) {
            // Walks the cursor from the last row to the first, so rows A, B, C are listed as C, B,
            // A. An empty cursor makes moveToLast fail and isBeforeFirst true, so nothing is added
            // and an empty list dialog is shown.
            for (cursor1.moveToLast(); !cursor1.isBeforeFirst(); cursor1.moveToPrevious()) {
                String cafe = cursor1.getString(cursor1.getColumnIndex(Ayoconstants.CAFE_NAME));
                String location = cursor1.getString(cursor1.getColumnIndex(velrivexStrings.LOCATION));
                Availableservices availableservices1 = new Availableservices(cafe, location);
                availableservices.add(availableservices1);
            }
            // Closed right after reading; only the Availableservices copies are used afterwards.
            cursor1.close();

            serviceListView.setAdapter(new serviceslistAdapter(getContext(), availableservices));
            Button close = view1.findViewById(R.id.closePop);
            popingDialog = new AlertDialog.Builder(getContext());
            popingDialog.setView(view1);
            alertBuil = popingDialog.create();
            popingDialog.setView(view1);
            alertBuil = popingDialog.create();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertBuil.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            alertBuil.show();
            alertBuil.getWindow().setAttributes(layoutParams);
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertBuilProgress.dismiss();
                }
            }, 700);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertBuil.dismiss();
                }
            });
        } else {
            // Only a null cursor selects this empty-state layout, not a cursor with zero rows. Its
            // close button dismisses the dialog the same way.
            View view2 = getLayoutInflater().inflate(R.layout.serviceslist_mode_empty, null);
            Button close = view2.findViewById(R.id.closePop);
            popingDialog = new AlertDialog.Builder(getContext());
            popingDialog.setView(view2);
            alertBuil = popingDialog.create();
            popingDialog.setView(view2);
            alertBuil = popingDialog.create();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertBuil.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            alertBuil.show();
            alertBuil.getWindow().setAttributes(layoutParams);
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertBuilProgress.dismiss();
                }
            }, 700);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertBuil.dismiss();
                }
            });
        }
    }


    /**
     * ListView adapter for the cafe picker: each row shows a cafe name and location, and tapping
     * it loads that cafe's menu into the grid.
     */
    class serviceslistAdapter extends BaseAdapter {
        Context context;
        List<Availableservices> availableservices1;

        public serviceslistAdapter(Context context, List<Availableservices> availableservices1) {
            this.context = context;
            this.availableservices1 = availableservices1;
        }

        @Override
        public int getCount() {
            return availableservices1.size();
        }

        /**
         * getItem and getItemId return fixed values; rows are resolved by position in getView
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Inflates a new row on every call and ignores the recycled view passed in, so each
            // row drawn gets a new view.
            View view1 = getLayoutInflater().inflate(R.layout.serviceslist_mode, null);

            TextView servicename = view1.findViewById(R.id.servicename);
            TextView location = view1.findViewById(R.id.location);

            ImageView more = view1.findViewById(R.id.more);
            LinearLayout linearOption = view1.findViewById(R.id.linearOption);

            final Availableservices avalableSericeObj = availableservices1.get(position);
            servicename.setText(avalableSericeObj.getService_name());
            location.setText(avalableSericeObj.getService_location());

            linearOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses through the static alertBuil, which closes whichever picker was
                    // created last.
                    alertBuil.dismiss();
                    if (toolbar != null) {
                        toolbar.setTitle(avalableSericeObj.getService_name());
                    }
                    // CAFE and LOCATION must be set before getMenu, because its getParams reads
                    // them when the request is sent.
                    CAFE = avalableSericeObj.getService_name();
                    LOCATION = avalableSericeObj.getService_location();
                    getMenu();
                }

            });

            return view1;
        }
    }

    /**
     * Replaces the stored menu with the items from the latest getMenu reply, on a background
     * thread.
     */
    class AsyncInsertData extends AsyncTask<String, String, String> {
        DatabaseHandler databaseHandler;
        /**
         * Nanoseconds spent in insertNormal; e.g. a start of 1000000 and an end of 4000000 give
         * 3000000 ns, which is 3 ms.
         */
        long timeElapsed;

        String type;

        /**
         * The DatabaseHandler is built on the calling thread from getContext(), so the task must
         * be created while the fragment is attached.
         */
        protected AsyncInsertData(String ty) {
            this.type = ty;
            databaseHandler = new DatabaseHandler(getContext());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {

            try {
                // info first holds the count, then the insert result overwrites it, so only the
                // insert result remains after a normal run.
                info = databaseHandler.countRecords();
                // Delete runs before insert, so a failure inside insertNormal leaves the table
                // without the old rows; the exception is only logged.
                databaseHandler.deleteRecords();

                long startTime = System.nanoTime();
                // Inserts every parsed item held in menuData.
                info = databaseHandler.insertNormal(menuData);
                long endTime = System.nanoTime();
                timeElapsed = endTime - startTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Starts a 3-second countdown that ticks each second; both callbacks have empty
            // bodies.
            new CountDownTimer(3000, 1000) {
                public void onFinish() {
                }

                public void onTick(long millisUntilFinished) {
                }
            }.start();
        }
    }

    /**
     * Shows a long toast with fixed text; the argument is not used.
     */
    public void doSomething(String i) {
        Toast.makeText(getContext(), "SHowme", Toast.LENGTH_LONG).show();

    }

    public void toast() {

    }

    /**
     * Contract the host activity must implement; onAttach enforces it, and onButtonPressed is its
     * only caller here.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
