/*
 * Shows a grid of menu items read from local SQLite tables, and refreshes those tables from the
 * server when the user swipes. On open, loadPage reads the stored location and selected place from
 * shared preferences and picks one of three lists: a search, a single place's items or the full
 * offline list. Each of those loaders ends in setviewNow, which binds either the item adapter or
 * the empty adapter. A swipe runs a chain: UpdateAllMenu posts the region and parses the reply
 * into allMenu, AsyncInsertData writes that list into the all-menu table, and about two seconds
 * later updateMenu rewrites the place table and calls loadPage again. Steps hand results to each
 * other through static fields rather than return values, so the order of these calls matters.
 */
package velrivex.landiis.co.tz.goperafragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter;
import velrivex.landiis.co.tz.goperadapter.AppHomeMenuEmptyAdapter;
import velrivex.landiis.co.tz.goperalist.Allmenu;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Most list and selection state is static, so every instance of this fragment shares it and it
 * outlives a single view; each loader assigns a new menuListData instead of changing the old one.
 */
public class  AppHomeMenuFragment extends Fragment {
    public static View rootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the items parsed from an ALL_MENU reply, which AsyncInsertData reads on a background
     * thread; because it is static, the last parsed list is still there for a later insert.
     */
    public static List<Allmenu> allMenu;
    /**
     * Holds the list the grid shows. Every loader assigns a fresh list here, and loadallAsynTask
     * does so from its background thread before onPostExecute binds it.
     */
    public static List<AppHomeMenuList> menuListData;
    public RecyclerView myMenuRecyclerView;
    AppHomeMenuAdapter mAdapter;
    public TextView userLocationTextView, userOptionTextView;
    public LinearLayout showLinear,hideLinear,internetStatus;
    public View fragmentView;
    public Snackbar snackbar;
    /**
     * Region sent as myLocation in both server requests; onCreateView sets it from the "sregion"
     * preference.
     */
    public String MY_LOCATION;
    /**
     * Search term from the host activity's MENU_SEARCH extra, or null when isSelected is false.
     */
    public String SEARCH;
    /**
     * Static flag that makes loadPage read MENU_SEARCH; of the branches in loadPage, only the one
     * with a selected place clears it.
     */
    public static boolean isSelected = false;
    /**
     * These initializers run when the fragment is constructed; onCreateView reassigns both before
     * the view code uses them.
     */
    Activity activity = getActivity();
    Context context = getContext();
    public static String NAME = "Name";
    /**
     * Place name filter. loadPage sets it from the SELECTED_CAFE extra or the option preference,
     * and sorttedSearch overwrites it from the preference alone.
     */
    public static String CAFE;

    /**
     * OPTION names the preference file and SELECTED the key that hold the selected place name.
     */
    public static String OPTION = "option";
    public static String SELECTED = "selected";
    public static String LOCATION;
    public static String SERVICES = "Services";
    public static String YOUR_CURRENT_LOCATION = "Location ";
    public static String YOUUR_OPTION = "Provider ";

    //Passing intent
    public static String SELECTED_CAFE = "SELECTED_CAFE";
    AlertDialog alertDialog;
    /**
     * Both response handlers share these, and each reply overwrites them.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = getContext();
            fragmentView = inflater.inflate(R.layout.apphome_menu_fragment, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout)fragmentView.findViewById(R.id.swipe_container);
        myMenuRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.recycler_menu_list);
        internetStatus = (LinearLayout)fragmentView.findViewById(R.id.internetStatus);
        userLocationTextView = (TextView) fragmentView.findViewById(R.id.location);
        userOptionTextView = (TextView) fragmentView.findViewById(R.id.locationSelected);

        // Two columns here; setviewNow switches to one column for the empty adapter, and nothing
        // in this class switches back to two.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        myMenuRecyclerView.setLayoutManager(mLayoutManager);
        myMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        myMenuRecyclerView.setHasFixedSize(true);
        // Only the GPS provider is checked; when it is off, requestSettings shows its prompt and
        // loading continues anyway.
        LocationManager manager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            requestSettings();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,Context.MODE_PRIVATE);
         // Falls back to "Dar es salaam" when no "sregion" is stored; it is read once per view
         // creation, and a swipe refresh sends this value.
         MY_LOCATION = sharedPreferences.getString("sregion","Dar es salaam");
        //swipe Refresh
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 // The indicator stays on until setviewNow runs, which happens at the end of the
                 // refresh chain once loadPage reloads the list.
                 mSwipeRefreshLayout.setRefreshing(true);
                mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
                // Sends the region read at view creation, even if the preference has changed
                // since.
                refreshPage(MY_LOCATION);
            }
        });
        // Fills the grid from the local tables right away; no server request runs until the user
        // swipes.
        loadPage();
        //change Activity transition
        Bungee.split(getContext());

        //Check internet here
        if (isNetworkAvailable() != true) {
            internetStatus.setVisibility(View.VISIBLE);
            snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "No internet, But you can continue", Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.textColor)).setAction((Html.fromHtml("Go to settings")), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            // snackbar_text is the design library's message view inside the snackbar, restyled
            // here to white 12sp text.
            TextView mainTextView = (TextView) (snackbar.getView()).findViewById(R.id.snackbar_text);
            mainTextView.setTextColor(Color.WHITE);
            mainTextView.setTextSize(12);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
            snackbar.show();
        } else {
            // When connected, the status bar keeps the visibility set in the layout and only
            // changes color.
            internetStatus.setBackgroundColor(getResources().getColor(R.color.blue));
        }
        return  fragmentView;
    }
    /**
     * This metod will search for menu from database using given string (MenuName)
     * First it will check if user has selected option or has selected cafe then compare it with selected Name
     */
    public void  sorttedSearch(String menuName){
        // A new list is assigned, so an adapter bound earlier keeps the old list until setviewNow
        // binds a new one.
        menuListData = new ArrayList<>();
        menuListData.clear();

       DBManagerAllMenu databaseMenu = new DBManagerAllMenu(context);
        // The all-menu table is queried on the calling thread here, while loadallAsynTask reads
        // the same table in the background.
        Cursor cursor = databaseMenu.fetAll();
            // Re-reads the place from the option preference and replaces any value loadPage took
            // from the SELECTED_CAFE extra: with an extra of "A" and a stored "B", the filter uses
            // "B".
            CAFE=  context.getSharedPreferences(OPTION,Context.MODE_PRIVATE).getString(SELECTED,null);

            // An empty cursor fails moveToFirst, so the list stays empty and setviewNow shows the
            // empty adapter.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount()>0){
                // Place is a case-insensitive substring match and name a case-insensitive exact
                // match: with place "java" and search "tea", a row ("Java House", "Tea") matches
                // but ("Java House", "Green Tea") does not.
                do {
                    // Without a selected option every place matches
                    if ((CAFE == null || cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLPLACENAME)).toLowerCase().contains(CAFE.toLowerCase())) && cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLNAME)).toLowerCase().equals(menuName.toLowerCase())) {
                          Log.i("MENU",cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLNAME)));
                            // The all-menu location column fills both the third and fourth
                            // arguments; loadOffline fills those two with location and category.
                            AppHomeMenuList Menulist = new AppHomeMenuList(
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLPRICE)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLNAME)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLLOCATION)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLLOCATION)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLOWNER)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLPLACENAME)));
                            menuListData.add(Menulist);
                        }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // Binds whatever matched, including an empty list.
            setviewNow();

    }

    /**
     * The swipe listener calls this; it only starts the UpdateAllMenu chain, which ends with
     * updateMenu calling loadPage.
     */
    public void refreshPage(String location){
        UpdateAllMenu(location);

    }
    /**
     * Reads labels and selection state from three preference files, then starts exactly one
     * loader. It runs when the view is created and again at the end of each refresh chain.
     */
    public void  loadPage(){
        // Delayed network callbacks can call this after the fragment has been detached.
        if (getActivity() == null) {
            return;
        }
        try {
            // activity is the field set in onCreateView; if setting the title fails, the error is
            // only logged.
            activity.setTitle(SERVICES);
        } catch (Exception e) {
            Log.e("Eroor", e.toString());
        }
        // A page left before a reply returns above, so getActivity() is set below.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
            // Uses the key "region" with an empty default, not the "sregion" key used for
            // MY_LOCATION; with nothing stored, the label reads just "Location ".
            String myRegion = sharedPreferences.getString("region", "");

            SharedPreferences sharedPreferencesLocation = getActivity().getSharedPreferences("Location", Context.MODE_PRIVATE);
            String MyLocation = sharedPreferencesLocation.getString("location", null);
            String myLocalLocation = sharedPreferencesLocation.getString("locationlocal", null);
            // locationlocal wins over location, but only when location is also set: location "X"
            // with locationlocal "Y" shows "Location Y", while a missing location shows the region
            // even if locationlocal exists.
            if (MyLocation != null) {
                if (myLocalLocation != null) {
                    MyLocation = myLocalLocation;
                    userLocationTextView.setText(YOUR_CURRENT_LOCATION + MyLocation);
                } else {
                    userLocationTextView.setText(YOUR_CURRENT_LOCATION + MyLocation);
                }
            } else {
                userLocationTextView.setText(YOUR_CURRENT_LOCATION + myRegion);
            }

            //Getting Selected option start here
            SharedPreferences sharedPreferenceData = getActivity().getSharedPreferences(OPTION, Context.MODE_PRIVATE);
            String cafeName = sharedPreferenceData.getString(SELECTED, "No selected services");
            userOptionTextView.setText(YOUUR_OPTION + cafeName);
            // With isSelected set, the search comes from the host activity's MENU_SEARCH extra,
            // which may itself be null.
            if (isSelected != true) {
                SEARCH = null;
            } else {
                Intent startIntent = getActivity().getIntent();
                SEARCH = startIntent.getStringExtra("MENU_SEARCH");
            }

            // The SELECTED_CAFE extra on the activity's intent takes priority over the stored
            // place.
            if (getActivity().getIntent().getStringExtra(SELECTED_CAFE) != null) {
                Intent cafeChosen = getActivity().getIntent();
                CAFE = cafeChosen.getStringExtra(SELECTED_CAFE);
            } else {
                CAFE = context.getSharedPreferences(OPTION, Context.MODE_PRIVATE).getString(SELECTED, null);
            }
            // Four cases: place plus search goes to sorttedSearch; place alone lists that place in
            // the background; search alone runs sorttedSearch over all places; neither loads every
            // item from the offline table.
            if (CAFE != null) {
                if (SEARCH != null) {
                    sorttedSearch(SEARCH);
                    // Only this branch clears isSelected, so with no place selected the search
                    // repeats on each later loadPage, such as the one after a refresh.
                    isSelected = false;
                } else {
                    // The task receives a query but filters on the static CAFE itself.
                    new loadallAsynTask(CAFE).execute("");
                }
            } else {
                if (SEARCH != null) {
                    sorttedSearch(SEARCH);
                    // CAFE is null here only when the option preference is unset, so cafeName
                    // holds its default text.
                    userOptionTextView.setText("Results found for " + SEARCH + " at " + cafeName);
                } else {
                    String cafeName2 = getActivity().getSharedPreferences(OPTION, Context.MODE_PRIVATE).getString(SELECTED, "No selected services");
                    userOptionTextView.setText(YOUUR_OPTION + cafeName2);
                    // Reads the DatabaseHandler table, not the all-menu table that the refresh
                    // rewrites.
                    loadOffline();
                }
            }
    }
    /**
     * Walks the cursor from the last row to the first, so rows later in the cursor appear first in
     * the grid. An empty cursor counts as before-first, so the loop is skipped and the empty
     * adapter is shown.
     */
    public void loadOffline() {
                menuListData = new ArrayList<>();
                menuListData.clear();
                Cursor cursor;
                DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
                cursor = databaseHandler.retiveMenus();
                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) {
                    String price = cursor.getString(cursor.getColumnIndex("price"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String owner = cursor.getString(cursor.getColumnIndex("owner"));
                    String category = cursor.getString(cursor.getColumnIndex("category"));
                    String location = cursor.getString(cursor.getColumnIndex("location"));
                    String cafeName = cursor.getString(cursor.getColumnIndex("cafe"));
                    // Arguments are passed in the order price, name, location, category, owner,
                    // place.
                    AppHomeMenuList Menulist = new AppHomeMenuList(price, name, location, category, owner, cafeName);
                    menuListData.add(Menulist);
                    cursor.moveToPrevious();
                }
                cursor.close();
                setviewNow();
    }
    //Fetching data only from a databse
    public void loadFood() {
            // Same reverse walk as loadOffline, keeping only rows whose category equals "Food"
            // exactly, with case counting.
            menuListData = new ArrayList<>();
            menuListData.clear();
            Cursor cursor;
            DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
            cursor = databaseHandler.retiveMenus();
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                String price = cursor.getString(cursor.getColumnIndex("price"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String owner = cursor.getString(cursor.getColumnIndex("owner"));
                String category = cursor.getString(cursor.getColumnIndex("category"));
                String location = cursor.getString(cursor.getColumnIndex("location"));
                String cafeName = cursor.getString(cursor.getColumnIndex("cafe"));
                if (category.equals("Food")) {
                    AppHomeMenuList Menulist = new AppHomeMenuList(price, name, location, category, owner, cafeName);
                    menuListData.add(Menulist);
                }
                cursor.moveToPrevious();
            }
            setviewNow();
    }

    /**
     * Same reverse walk as loadOffline, keeping only rows whose category equals "Drinks" exactly,
     * with case counting.
     */
    public void loadDrinks() {
            menuListData = new ArrayList<>();
            menuListData.clear();
            Cursor cursor;
            DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
            cursor = databaseHandler.retiveMenus();
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                String price = cursor.getString(cursor.getColumnIndex("price"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String owner = cursor.getString(cursor.getColumnIndex("owner"));
                String category = cursor.getString(cursor.getColumnIndex("category"));
                String location = cursor.getString(cursor.getColumnIndex("location"));
                String cafeName = cursor.getString(cursor.getColumnIndex("cafe"));
                if (category.equals("Drinks")) {
                    AppHomeMenuList Menulist = new AppHomeMenuList(price, name, location, category, owner, cafeName);
                    menuListData.add(Menulist);
                }
                cursor.moveToPrevious();
            }
            setviewNow();
    }

    /**
     * Same reverse walk over the DatabaseHandler table as loadOffline.
     */
    public void loadfruits() {
            menuListData = new ArrayList<>();
            menuListData.clear();
            Cursor cursor;
            DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
            cursor = databaseHandler.retiveMenus();
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                String price = cursor.getString(cursor.getColumnIndex("price"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String owner = cursor.getString(cursor.getColumnIndex("owner"));
                String category = cursor.getString(cursor.getColumnIndex("category"));
                String location = cursor.getString(cursor.getColumnIndex("location"));
                String cafeName = cursor.getString(cursor.getColumnIndex("cafe"));
                // Keeps only "Fruits" rows, and the adapter is set directly rather than through
                // setviewNow. An empty result therefore shows an empty grid instead of the empty
                // adapter, and the refresh indicator is not cleared.
                if (category.equals("Fruits")) {
                    AppHomeMenuList Menulist = new AppHomeMenuList(price, name, location, category, owner, cafeName);
                    menuListData.add(Menulist);
                }
                cursor.moveToPrevious();
            }

            AppHomeMenuAdapter aAdpt = new AppHomeMenuAdapter(context, menuListData);
            myMenuRecyclerView.setAdapter(aAdpt);
            aAdpt.notifyDataSetChanged();
    }

    /**
     * Stops the swipe indicator and binds the current menuListData; every loader except loadfruits
     * ends here, so this is where the refresh spinner gets cleared.
     */
    public void setviewNow() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (menuListData != null){
            if (menuListData.size() > 0) {
                AppHomeMenuAdapter appHomeMenuAdapter = new AppHomeMenuAdapter(context, menuListData);
                myMenuRecyclerView.setAdapter(appHomeMenuAdapter);
            }else{
                // The empty adapter gets a one-column layout. The non-empty branch keeps whatever
                // layout manager is current, so a list shown after an empty result stays in one
                // column.
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
                myMenuRecyclerView.setLayoutManager(mLayoutManager);
                myMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
                myMenuRecyclerView.setHasFixedSize(true);


                AppHomeMenuEmptyAdapter  emptyAdapter = new AppHomeMenuEmptyAdapter(context);
                myMenuRecyclerView.setAdapter(emptyAdapter);
            }
        } else {
            // A null list gets the empty adapter like an empty one, but the layout manager is left
            // unchanged.
            AppHomeMenuEmptyAdapter  emptyAdapter = new AppHomeMenuEmptyAdapter(context);
            myMenuRecyclerView.setAdapter(emptyAdapter);
        }
    }
    /**
     * Keeps the all-menu rows whose place equals CAFE, ignoring case but not matching substrings:
     * "java" matches "Java" but not "Java House". The query runs in doInBackground, and binding
     * happens in onPostExecute on the main thread.
     */
    class loadallAsynTask extends AsyncTask<String, String, String> {
        String query;long timeElapsed;
        ProgressDialog progressDialog = new ProgressDialog(context);
        DBManagerAllMenu databaseMenu;
        protected loadallAsynTask(String query) {
            this.query = query;
            databaseMenu = new DBManagerAllMenu(context);
        }

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Assigned on the background thread; setviewNow reads it in onPostExecute after
                // this method returns.
                menuListData = new ArrayList<>();
                menuListData.clear();

                Cursor cursor = databaseMenu.fetAll();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Compares against the static CAFE at run time, not the query field. The
                        // two are the same when loadPage starts the task, but any change to CAFE
                        // made before this runs is seen here.
                        if (cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLPLACENAME)).toLowerCase().equals(CAFE.toLowerCase()) ) {
                            AppHomeMenuList Menulist = new AppHomeMenuList(
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLPRICE)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLNAME)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLLOCATION)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLLOCATION)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLOWNER)),
                                    cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLPLACENAME)));
                            menuListData.add(Menulist);
                        }
                    } while (cursor.moveToNext());

                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Any failure, such as a missing column, is logged, and the rows added so far are
                // still bound.
                Log.e("SQL DB ERROR", e.toString());
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // Also runs after an exception, so the grid updates, possibly to the empty adapter.
            setviewNow();
        }
    }

    //updating menu
    public void UpdateAllMenu( final String MY_LOCATION){
        // Posts the region as the form field myLocation to ALL_MENU. On success the reply is
        // parsed into allMenu and AsyncInsertData starts at once; on error the listener waits,
        // shows a snackbar and then starts it anyway.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                velrivexStrings.ALL_MENU,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // allMenu is replaced before parsing, so if parsing throws, it is left
                        // empty or partly filled.
                        allMenu = new ArrayList<>();
                        allMenu.clear();
                        try {
                            //Getting All information from server as a aray list
                            jsonObject = new JSONObject(s);
                            // The reply must be an object with an "allmenu" array whose items each
                            // carry name, price, owner, location, cafe and category strings; a
                            // missing key throws into the catch below.
                            jsonArray = jsonObject.getJSONArray("allmenu");
                            for(int i = 0; i < jsonArray.length(); i++){

                                JSONObject object = jsonArray.getJSONObject(i);
                                String name = object.getString("name");
                                String price = object.getString("price");
                                String owner = object.getString("owner");
                                String location = object.getString("location");
                                String cafe = object.getString("cafe");
                                String category = object.getString("category");

                                Allmenu allMenuList = new Allmenu(price,name,location,category,owner,cafe);

                                allMenu.add(allMenuList);

                            }
                            //Async to initialize Database
                            new AsyncInsertData().execute("");
                        } catch (Exception e) {
                            // Parse errors are only printed: no insert, updateMenu or loadPage
                            // follows, so this path does not clear a spinner started by the swipe.
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {

                        // On a failed request, waits about 2 s, shows a snackbar that stays until
                        // dismissed, then still runs AsyncInsertData. allMenu is static and is
                        // only replaced on a successful response, so a list from an earlier
                        // success may be written to the table again here. A page left by then
                        // does neither.
                        new CountDownTimer(2000,1000) {

                            @Override
                            public void onTick(long millisRemaining) {
                            }
                            @Override
                            public void onFinish() {
                                if (getActivity() == null) {
                                    return;
                                }
                                snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),"You do not have internet access"
                                        ,Snackbar.LENGTH_INDEFINITE).setActionTextColor(getResources().getColor(R.color.textColor))
                                        .setAction("OK", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                snackbar.dismiss();
                                            }
                                        });
                                TextView mainTextView = (TextView) (snackbar.getView()).findViewById(R.id.snackbar_text);
                                mainTextView.setTextColor(Color.WHITE);
                                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
                                snackbar.show();

                                new AsyncInsertData().execute("");
                            }

                        }.start();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> map = new HashMap<>();
                // Uses the method parameter, which shadows the field of the same name.
                map.put("myLocation", (MY_LOCATION));

                return map;
            }
        };

        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Writes allMenu into the all-menu table in the background, then schedules updateMenu.
     */
    class AsyncInsertData extends AsyncTask<String,String,String> {

        int  countRecods = 0;
        /**
         * Created with the context available at the moment the task object is built.
         */
        DBManagerAllMenu databaseMenu = new DBManagerAllMenu(getContext());

        protected AsyncInsertData() {
        }

        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // A null or empty allMenu leaves the existing table untouched; otherwise all rows
                // are deleted before the new list is stored, so the table is replaced by the last
                // non-empty list.
                if(allMenu != null && allMenu.size()>0) {
                    databaseMenu.deleteAllmenu();
                    databaseMenu.soreAllMenu(allMenu);
                    countRecods = databaseMenu.countRecords();
                }


            }catch (Exception e){

                Log.e("SQL DB ERROR",e.toString());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // updateMenu starts about 2 s after the insert finishes, whether or not anything was
            // stored, unless the page was left by then. The per-second ticks are ignored.
            new CountDownTimer(2000,1000) {

                @Override
                public void onTick(long millisRemaining) {
                }
                @Override
                public void onFinish() {
                    if (getActivity() == null) {
                        return;
                    }
                    updateMenu();
                }

            }.start();

        }
    }

    /**
     * Posts the field MY_LOCATION to UPDATE_MENU, rewrites the place table from the reply and
     * reloads the page; its error listener reloads without touching the table.
     */
    public void  updateMenu(){
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                velrivexStrings.UPDATE_MENU, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                DBManager databaseCafe = new DBManager(getContext());

                try {
                    //Getting All information from server as a aray list
                    jsonObject = new JSONObject(s);
                    // A reply without the DATA array throws before the delete, so the place table
                    // is kept and loadPage is skipped. A bad item later in the array throws after
                    // the delete, leaving only the items before it.
                    jsonArray = jsonObject.getJSONArray(velrivexStrings.DATA);

                    //Clear Data
                    databaseCafe.deleteAllCafelist();
                        // Each item needs string values under the velrivexStrings NAME and
                        // LOCATION keys.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String name = object.getString(velrivexStrings.NAME);
                            String location = object.getString(velrivexStrings.LOCATION);

                            //Adding cafe to its list
                            databaseCafe.insertCafe(name, location);
                        }

                        // Reloading happens on both success and error, so the page is rebuilt from
                        // the local tables either way, unless it was left by then.
                        loadPage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                // A failed request still rebuilds the page from the local tables, which clears the
                // swipe indicator through setviewNow.
                loadPage();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("myLocation",MY_LOCATION);
                return map;
            }
        };

        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);


    }
    /**
     * True only when an active network exists and reports itself connected; it needs an attached
     * activity, which onCreateView has.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Shown when GPS is off; its Enable action opens the location source settings through the
     * stored context. If the network check in onCreateView also fails, the snackbar field is
     * reassigned right after to the no-internet snackbar.
     */
    public void requestSettings(){
        snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),"Your location is disabled"
                ,Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.textColor))
                .setAction("Enable", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(i);
                    }
                });

        TextView mainTextView = (TextView) (snackbar.getView()).findViewById(R.id.snackbar_text);
        mainTextView.setTextColor(Color.WHITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
        snackbar.show();
    }
}
