/*
 * Lists food and service places, refreshes their menus from a server, and lets the user pick a
 * Tanzanian region. On creation it picks a location from shared preferences and shows places from
 * the local database, or search hits when the host activity's intent carries a "Name" extra. The
 * database is only read from the network when the cursor is null. A swipe refresh or a region tap
 * runs a fixed chain: UpdateAllMenu posts the location and parses the menu list, AsyncInsertData
 * stores it off the main thread, and updateMenu refetches the place list and restarts
 * ControllerMain. The progress dialog, the parsed lists and the location strings are fields shared
 * by these asynchronous steps.
 */
package velrivex.landiis.co.tz.goperafragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.goperadapter.AppHomeServicesAdapter;
import velrivex.landiis.co.tz.goperadapter.AppHomeServicesEmptyAdapter;
import velrivex.landiis.co.tz.goperalist.Allmenu;
import velrivex.landiis.co.tz.goperalist.AppHomeServicesList;
import velrivex.landiis.co.tz.goperalist.Regions;
import velrivex.landiis.co.tz.httprequest.MySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;
import static velrivex.landiis.co.tz.stringconstants.Ayoconstants.CAFE_NAME;
import static velrivex.landiis.co.tz.stringconstants.velrivexStrings.ALL_MENU;
import static velrivex.landiis.co.tz.stringconstants.velrivexStrings.DATA;
import static velrivex.landiis.co.tz.stringconstants.velrivexStrings.LOCATION;
import static velrivex.landiis.co.tz.stringconstants.velrivexStrings.LOGIN_PREFFERENCE;
import static velrivex.landiis.co.tz.stringconstants.velrivexStrings.NAME;
import static velrivex.landiis.co.tz.stringconstants.velrivexStrings.PHONE_NAME;
import static velrivex.landiis.co.tz.stringconstants.velrivexStrings.UPDATE_MENU;

public class AppHomeServicesFragment extends Fragment{
    /**
     * Holds the region picker dialog so the list adapter's click handler can dismiss it after a
     * choice.
     */
    AlertDialog alertBuil;

    private TextView userLocation,chooseRegions;
    private ImageView chooseRegionsIcon;
    public ProgressDialog progressDialog;
    /**
     * Places shown on the main grid; rebuilt by the database read and by the network reload before
     * loadView renders it.
     */
    public List<AppHomeServicesList> loadDedService;
    /**
     * Scratch JSON state shared by all three response handlers; each overwrites it, so it is only
     * valid inside the callback that set it.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    private Snackbar snackbar;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout internetStatus;
    public RecyclerView servicesRecylerView;

    public View fragmentView;
    public ProgressDialog progressBarDialog;
    /**
     * Menu items parsed by UpdateAllMenu and read later by AsyncInsertData on a worker thread; it
     * keeps its last value between calls.
     */
    public List<Allmenu> allMenu;
    /**
     * Search hits built by dosomeSearch; never null once a search has run, even when nothing
     * matched.
     */
    public List<AppHomeServicesList> searChedServices;
    public List<Regions> regionsList;
    public LinearLayout showLinear, hideLinear;
    /**
     * Location used for swipe-refresh requests, chosen in onCreateView from the stored manual
     * choice or detected values.
     */
    public String gpsLocation;
    /**
     * Location that updateMenu posts; set from gpsLocation on creation and replaced by a region
     * tap.
     */
    public String MY_LOCATION;
    public String selectedLocation;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.apphome_services_fragment, container, false);

        showLinear = (LinearLayout) fragmentView.findViewById(R.id.showLinear);
        hideLinear = (LinearLayout) fragmentView.findViewById(R.id.hideLinear);
        mSwipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_container);
        servicesRecylerView = (RecyclerView) fragmentView.findViewById(R.id.recycler_service_list_list);
        // Two-column grid at start; loadView and loadSearchedView later switch to one column for
        // the empty-state adapter.
        GridLayoutManager grpLayoutManager = new GridLayoutManager(getActivity(),2);
        servicesRecylerView.setLayoutManager(grpLayoutManager);
        servicesRecylerView.setHasFixedSize(true);
        internetStatus = (LinearLayout) fragmentView.findViewById(R.id.internetStatus);

        userLocation = (TextView) fragmentView.findViewById(R.id.userlocation);
        chooseRegions = (TextView)fragmentView.findViewById(R.id.choose);
        chooseRegionsIcon = (ImageView) fragmentView.findViewById(R.id.chooseIcon);
        progressBarDialog = new ProgressDialog(getContext());

        // A region picked by hand is stored under "place" in "manualOption" and overrides any
        // detected location.
        SharedPreferences preferences = getActivity().getSharedPreferences("manualOption",MODE_PRIVATE);
        String isPlaceSet = preferences.getString("place",null);


        if(isPlaceSet != null){
            userLocation.setText(isPlaceSet);
            gpsLocation = isPlaceSet;

        }else {
            SharedPreferences defaultRegion = getActivity().getSharedPreferences(LOGIN_PREFFERENCE, MODE_PRIVATE);
            // The region saved at login is the last fallback when no IP-based location is stored.
            String regionlocation = defaultRegion.getString("region", "");

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Location", MODE_PRIVATE);
            String fromIpAddress = sharedPreferences.getString("location", null);
            String locationlocal = sharedPreferences.getString("locationlocal", "");

            // getString returns its default instead of null when the key is missing, so this check
            // passes whenever the key is absent and the text is set to an empty string.
            if (locationlocal != null) {
                userLocation.setText(locationlocal);
                gpsLocation = locationlocal;
            }

            // The IP-based value only changes the label, not gpsLocation. For example, with
            // locationlocal "Arusha" and location "Dodoma", the label reads Dodoma but refreshes
            // post Arusha.
            if (fromIpAddress != null) {
                userLocation.setText(fromIpAddress);

            } else {
                // With no IP-based value, the login region replaces both the label and gpsLocation
                // set just above.
                userLocation.setText(regionlocation);
                gpsLocation = regionlocation;

            }

        }//end if

        // On a new fragment instance this field is always null here, so it starts as gpsLocation;
        // only a region tap gives it a different value.
        if (MY_LOCATION == null){
            MY_LOCATION = gpsLocation;
        }

         SharedPreferences getSerlectedRegion = getContext().getSharedPreferences(LOGIN_PREFFERENCE, MODE_PRIVATE);
         // Falls back to the location worked out above when no region has been saved under
         // "sregion".
         selectedLocation = getSerlectedRegion.getString("sregion", gpsLocation);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The progress dialog is shown before the request starts. The chain ends in
                // updateMenu, which stops this spinner and dismisses the dialog.
                mSwipeRefreshLayout.setRefreshing(true);
                mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                        android.R.color.holo_green_dark,
                        android.R.color.holo_orange_dark,
                        android.R.color.holo_blue_dark);

                progressbar();
                refreshPage(gpsLocation);

            }
        });



        // Offline is only a warning; the list still loads from the local database below.
        if (!isNetworkAvailable()) {
            internetStatus.setVisibility(View.VISIBLE);

            snackbar = Snackbar
                    .make(getActivity().findViewById(android.R.id.content), "No internet, But you can continue", Snackbar.LENGTH_LONG)
                    .setActionTextColor(getResources().getColor(R.color.textColor))
                    .setAction(Html.fromHtml("Go to settings"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the system settings screen so the user can turn on a
                            // connection; request code 0 is passed with it.
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            // Colours the snackbar red so the offline warning stands out from normal snackbars.
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
            snackbar.show();



        } else {
            internetStatus.setBackgroundColor(getResources().getColor(R.color.blue));

        }

        chooseRegions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRegions();
            }
        });

        // The search term comes from the host activity's intent, not from fragment arguments, so a
        // search screen reusing this fragment shows filtered results instead of the full list.
        String searchQuery = getActivity().getIntent().getStringExtra("Name");
        if (searchQuery != null) {
            dosomeSearch(searchQuery);
        }else {
            getServiceListWithoutInternet();
        }
        return fragmentView;
    }

    public void refreshPage(String gps){
        // First progress step; random(4,12) gives a value from 4 to 11.
        progressBarDialog.setProgress(random(4,12));
        UpdateAllMenu(gps);


    }//end refresh;

    /**
     * Downloads the full place list and replaces the local table with it before showing it. The
     * params send PHONE_NAME as both key and value.
     */
    public void updateWithInternet() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPDATE_MENU,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DBManager dbManager = new DBManager(getActivity());
                        try {
                            // A fresh list is made on every response, so an earlier list held by
                            // the adapter is not changed in place.
                            loadDedService = new ArrayList<>();
                            loadDedService.clear();
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray(DATA);
                            // Old rows are deleted only after the response parses as JSON with a
                            // DATA array. If a later row fails, the table keeps only the rows
                            // inserted before the failure.
                            dbManager.deleteAllCafelist();
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject jsonObjectData = jsonArray.getJSONObject(x);
                                String serviceName = jsonObjectData.getString(NAME);
                                String serviceLocation = jsonObjectData.getString(LOCATION);
                                dbManager.insertCafe(serviceName ,serviceLocation);
                                AppHomeServicesList appHomeServicesList = new AppHomeServicesList(serviceName,
                                        serviceLocation,"");
                                loadDedService.add(appHomeServicesList);

                            } //end for

                            loadView();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse failure the view still renders whatever was collected,
                            // possibly an empty list that shows the empty adapter.
                            loadView();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error it falls back to the local table.
                getServiceListWithoutInternet();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(PHONE_NAME, PHONE_NAME);
                return params;
            }
        };

        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);



    } //end update view

    /**
     * Builds the grid list from the local place table, reading rows from last to first so the
     * newest appear first. Only a null cursor sends the call on to the network.
     */
    public void getServiceListWithoutInternet() {
        loadDedService = new ArrayList<>();
        loadDedService.clear();
        DBManager dbManager = new DBManager(getActivity());
        Cursor cursor  = dbManager.fetchCafe();

        if (cursor != null) {
            // On an empty cursor moveToLast fails and isBeforeFirst is true, so the loop is
            // skipped and an empty list is shown.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                String cafeName  = cursor.getString(cursor.getColumnIndex(CAFE_NAME));
                String cafeLocation  = cursor.getString(cursor.getColumnIndex(LOCATION));

                // A row named "404" empties the list collected so far. Because rows are read
                // backwards, places stored after that row are dropped, while earlier ones are
                // still added. With rows A, 404, B, only A is shown.
                if(cafeName.equals("404")){
                    loadDedService  = new ArrayList<>();
                    loadDedService.clear();
                }else {

                    // Each row is tagged with the fixed third value "Dodoma" whatever its stored
                    // location.
                    AppHomeServicesList appHomeServicesList = new AppHomeServicesList(cafeName, cafeLocation,"Dodoma");
                    loadDedService.add(appHomeServicesList);

                    Log.i("ERROR DB", cafeName);
                }

                cursor.moveToPrevious();

            }

            cursor.close();
            // Rendering happens after the cursor is closed because the list items are copies of
            // its strings.
            loadView();
        }else{
            updateWithInternet();

        }

    } //end get services

    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // True only when there is an active network and it reports a connection; a network that is
        // still connecting counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();

    } //end check network connection

    /*
    * method to load cafeview
     */

    public void loadView() {
        // A list with items gets the two-column item grid; a null or empty list gets a one-column
        // grid with the empty-state adapter.
        if (loadDedService != null) {
            if (loadDedService.size() > 0) {
                // A new layout manager and adapter are set on every call, so the whole grid is
                // rebuilt rather than updated.
                GridLayoutManager grpLayoutManager = new GridLayoutManager(getContext(),2);
                servicesRecylerView.setLayoutManager(grpLayoutManager);
                servicesRecylerView.setItemAnimator(new DefaultItemAnimator());
                servicesRecylerView.setHasFixedSize(true);
                AppHomeServicesAdapter appHomeServicesAdapter = new AppHomeServicesAdapter(getActivity(), loadDedService);
                servicesRecylerView.setAdapter(appHomeServicesAdapter);

            }else {
                GridLayoutManager grpLayoutManager = new GridLayoutManager(getContext(),1);
                servicesRecylerView.setLayoutManager(grpLayoutManager);
                servicesRecylerView.setItemAnimator(new DefaultItemAnimator());
                servicesRecylerView.setHasFixedSize(true);
                AppHomeServicesEmptyAdapter appHomeServicesEmptyAdapter = new AppHomeServicesEmptyAdapter(getContext());
                servicesRecylerView.setAdapter(appHomeServicesEmptyAdapter);
            }

        }else {
            GridLayoutManager grpLayoutManager = new GridLayoutManager(getContext(),1);
            servicesRecylerView.setLayoutManager(grpLayoutManager);
            servicesRecylerView.setItemAnimator(new DefaultItemAnimator());
            servicesRecylerView.setHasFixedSize(true);
            AppHomeServicesEmptyAdapter appHomeServicesEmptyAdapter = new AppHomeServicesEmptyAdapter(getContext());
            servicesRecylerView.setAdapter(appHomeServicesEmptyAdapter);

        } //end load services


    } //end loadview

    public void loadSearchedView(){
        // dosomeSearch always sets the list first, so this branch runs even with zero matches and
        // shows an empty two-column grid rather than the empty-state adapter.
        if (searChedServices != null) {
            GridLayoutManager grpLayoutManager = new GridLayoutManager(getContext(),2);
            servicesRecylerView.setLayoutManager(grpLayoutManager);
            servicesRecylerView.setItemAnimator(new DefaultItemAnimator());
            servicesRecylerView.setHasFixedSize(true);
            AppHomeServicesAdapter appHomeServicesSeachedAdapter = new AppHomeServicesAdapter(getActivity(),searChedServices);
            servicesRecylerView.setAdapter(appHomeServicesSeachedAdapter);

        }else {
            GridLayoutManager grpLayoutManager = new GridLayoutManager(getContext(),1);
            servicesRecylerView.setLayoutManager(grpLayoutManager);
            servicesRecylerView.setItemAnimator(new DefaultItemAnimator());
            servicesRecylerView.setHasFixedSize(true);
            AppHomeServicesEmptyAdapter appHomeServicesEmptyAdapter = new AppHomeServicesEmptyAdapter(getContext());
            servicesRecylerView.setAdapter(appHomeServicesEmptyAdapter);

        } //end load services
    }


    /*
    * method to dosearch
     */

    public void dosomeSearch(String searchQuestion) {
        // Filters the local place table in memory, newest row first, and shows the hits with
        // loadSearchedView.
        DBManager search = new DBManager(getContext());
        String myResult;
        searChedServices = new ArrayList<>();

        Cursor cursor = search.fetchCafe();

        if (cursor != null) {
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                myResult = cursor.getString(cursor.getColumnIndex("cafename"));
                // Case-sensitive substring match. For example, "Cafe" matches "Cafe Mambo" but not
                // "cafe mambo".
                if (myResult.contains(searchQuestion)) {
                    // Matches are tagged with the fixed third value "Ayo", unlike the database
                    // list's "Dodoma".
                    AppHomeServicesList appHomeServicesList = new AppHomeServicesList(cursor.getString(cursor.getColumnIndex("cafename")),
                            cursor.getString(cursor.getColumnIndex("location")),"Ayo");

                    searChedServices.add(appHomeServicesList);

                } //end check empty


                cursor.moveToPrevious();
            }
            cursor.close();

        }

        loadSearchedView();


    } //end search


    /**
     * Builds a fixed list of 30 regions, sorts it, and shows it in a full-screen dialog. Tapping
     * one stores it and starts a menu refresh for it.
     */
    public void loadRegions(){
        View alertView = getLayoutInflater().inflate(R.layout.region_list,null);
        // A new list is built on every call, so opening the picker twice never duplicates entries.
        regionsList = new ArrayList<>();
        regionsList.clear();

        // The label string passed to each Regions, not the local variable name, is what the list
        // shows and stores. Several variable names differ from their labels.
        Regions arusha = new Regions("Arusha");
        regionsList.add(arusha);

        Regions dodoma = new Regions("Dodoma");
        regionsList.add(dodoma);

        Regions dsm = new Regions("Dar es salaam");
        regionsList.add(dsm);

        Regions mbeya = new Regions("Mbeya");
        regionsList.add(mbeya);

        Regions kihm = new Regions("Kilimanjaro");
        regionsList.add(kihm);

        Regions tanga = new Regions("Tanga");
        regionsList.add(tanga);

        Regions mwanza = new Regions("Mwanza");
        regionsList.add(mwanza);

        Regions mro = new Regions("Morogoro");
        regionsList.add(mro);

        Regions ruvuma = new Regions("Iringa");
        regionsList.add(ruvuma);

        Regions kagera = new Regions("Tabora");
        regionsList.add(kagera);

        Regions manyara = new Regions("Manyara");
        regionsList.add(manyara);

        Regions sungu = new Regions("Singida");
        regionsList.add(sungu);

        Regions irg = new Regions("Simiyu");
        regionsList.add(irg);

        Regions tabora = new Regions("Mtwara");
        regionsList.add(tabora);

        Regions shy = new Regions("Shinyanga");
        regionsList.add(shy);

        Regions geha = new Regions("Kigoma");
        regionsList.add(geha);

        Regions rvm = new Regions("Ruvuma");
        regionsList.add(rvm);

        Regions rk = new Regions("Pwani");
        regionsList.add(rk);

        Regions lindi = new Regions("Songwe");
        regionsList.add(lindi);

        Regions katavi = new Regions("Katavi");
        regionsList.add(katavi);

        Regions kage = new Regions("Geita");
        regionsList.add(kage);

        Regions lind = new Regions("Lindi");
        regionsList.add(lind);

        Regions kagera2 = new Regions("Kagera");
        regionsList.add(kagera2);

        Regions mra = new Regions("Mara");
        regionsList.add(mra);

        Regions njm = new Regions("Njombe");
        regionsList.add(njm);


        Regions znzkn = new Regions("Unguja Kaskazini");
        regionsList.add(znzkn);

        Regions znzKs = new Regions("Unguja Kusini");
        regionsList.add(znzKs);

        Regions PmbknSt = new Regions("Pemba Kaskazini");
        regionsList.add(PmbknSt);

        Regions PmbKs = new Regions("Pemba Kusini");
        regionsList.add(PmbKs);

        Regions UnjMagh = new Regions("Unguja Mjini Magharibi");
        regionsList.add(UnjMagh);


        // Sorts by String.compareTo, so order is case-sensitive by character code. For example,
        // "Dar es salaam" comes before "Dodoma" because 'a' sorts before 'o'.
        Collections.sort(regionsList, new sortRegions());
        regionlistAdapter regionlistAdapter = new regionlistAdapter(getActivity(),regionsList);
        ListView listView = alertView.findViewById(R.id.serviceListView);
        listView.setAdapter(regionlistAdapter);


        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(alertView);
        alertBuil = alert.create();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the dialog window's current attributes so only width and height change when they
        // are applied.
        params.copyFrom(alertBuil.getWindow().getAttributes());

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        alertBuil.show();
        // The full-screen size is set on the window after show().
        alertBuil.getWindow().setAttributes(params);


    }

    /**
     * Orders regions alphabetically by name for the picker list.
     */
    public class sortRegions implements Comparator<Regions>{
        public int compare(Regions a, Regions b)
        {
            return a.getRegionName().compareTo(b.getRegionName());
        }
    }

     /**
      * Adapter for the region picker. Each row shows the name with its first letter as an icon,
      * and a tap saves the choice and refreshes menus for that region.
      */
     class regionlistAdapter extends BaseAdapter {
        Context context;
        List<Regions> regionList;

        public regionlistAdapter(Context context, List<Regions> regionList){
            this.context = context;
            this.regionList = regionList;

        }

        @Override
        public int getCount() {
            // Row count follows the list passed in; the adapter keeps a reference to it, not a
            // copy.
            return regionList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row for every position instead of reusing the recycled view; with 30
            // rows this stays small.
            View layoutView = getLayoutInflater().inflate(R.layout.regions,null);
            TextView name = layoutView.findViewById(R.id.regionName);
            TextView icon = layoutView.findViewById(R.id.image_icon);
            LinearLayout buttonClick = layoutView.findViewById(R.id.linearOptionRegion);

            final Regions regions = regionList.get(i);
            name.setText(regions.getRegionName());
            // Takes the first character in upper case, so "Kagera" shows "K". An empty name would
            // throw here, but every label in loadRegions is non-empty.
            String iconName = regions.getRegionName().substring(0, 1).toUpperCase();
            icon.setText(iconName);


            buttonClick.setOnClickListener(  new View.OnClickListener() {



                @Override
                public void onClick(View view) {
                    // The dialog is dismissed first, so the picker closes even while the refresh
                    // request is still pending.
                    alertBuil.dismiss();
                    SharedPreferences preferences = getActivity().getSharedPreferences("manualOption", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Saving under "manualOption"/"place" makes onCreateView use this region ahead
                    // of any detected location next time.
                    editor.putString("place", regions.getRegionName());
                    editor.apply();
                    editor.commit();


                    SharedPreferences getSerlectedRegion = context.getSharedPreferences(LOGIN_PREFFERENCE, MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = getSerlectedRegion.edit();
                    // Also saved as "sregion", which onCreateView reads into selectedLocation.
                    editor1.putString("sregion", regions.getRegionName());
                    editor1.apply();
                    editor.commit();

                    // updateMenu posts MY_LOCATION, so this assignment must come before
                    // UpdateAllMenu for the place list to match the chosen region.
                    MY_LOCATION = regions.getRegionName();
                    // Unlike a swipe refresh, this path does not call progressbar(), so the
                    // progress steps go to a dialog that is not on screen.
                    UpdateAllMenu(regions.getRegionName());


                }



            });


            return layoutView;
        }
    }


    /**
     * First step of the refresh chain. It posts the location as "myLocation", parses the "allmenu"
     * array into allMenu, and then always starts AsyncInsertData, whether parsing worked or the
     * request failed.
     */
    public void UpdateAllMenu(final String location){

        StringRequest stringRequestMenu = new StringRequest(Request.Method.POST, ALL_MENU,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A new list is made before parsing, so a failed parse leaves allMenu
                        // empty rather than holding the previous response.
                        allMenu = new ArrayList<>();
                        allMenu.clear();
                        try {
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray("allmenu");
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject jsonObjectData = jsonArray.getJSONObject(x);
                                String name = jsonObjectData.getString("name");
                                String price = jsonObjectData.getString("price");
                                String owner = jsonObjectData.getString("owner");
                                String itemLocation = jsonObjectData.getString("location");
                                String cafe = jsonObjectData.getString("cafe");
                                // Every field is read with getString, so an item missing any of
                                // these keys throws and sends control to the catch block.
                                String category = jsonObjectData.getString("category");


                                // Argument order is price before name, which differs from the
                                // order they are read in.
                                Allmenu cafemenu = new Allmenu(price, name, itemLocation, category, owner, cafe);
                                allMenu.add(cafemenu);
                            } //end for class


                            progressBarDialog.setProgress(random(18,34));
                            new AsyncInsertData().execute("");

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Clearing the list makes AsyncInsertData skip the database write, so
                            // the stored menu stays as it was.
                            allMenu.clear();
                            new AsyncInsertData().execute("");
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network error it waits two seconds and continues the chain. allMenu is
                // not reset on this path, so a list left by an earlier success would be stored
                // again; on a first call it is null and nothing is written.
                new CountDownTimer(2000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        new AsyncInsertData().execute("");
                    }
                }.start();



            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("myLocation", location);
                return params;
            }
        };

        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequestMenu);




    }

    /**
     * Replaces the stored menu on a worker thread, then waits two seconds on the main thread
     * before calling updateMenu.
     */
    class AsyncInsertData extends AsyncTask<String, String, String> {


        int countRecods = 0;
        /**
         * Created when the task object is built, which happens on the main thread before execute.
         */
        DBManagerAllMenu databaseMenu = new DBManagerAllMenu(getContext());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarDialog.setProgress(random(40,56));
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The delete and store run only for a non-empty list, so an empty or failed
                // download never wipes the existing menu.
                if (allMenu != null && allMenu.size() > 0) {
                    databaseMenu.deleteAllmenu();
                    databaseMenu.soreAllMenu(allMenu);
                    countRecods = databaseMenu.countRecords();


                }


            } catch (Exception e) {
                // Database errors are only logged; onPostExecute still runs and the chain carries
                // on to updateMenu.
                Log.e("SQL DB ERROR", e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog only moves up: 60–75 here, then 78–94 after the delay, then 100 in
            // updateMenu.
            progressBarDialog.setProgress(random(60,76));

            new CountDownTimer(2000, 1000) {

                public void onFinish() {

                    progressBarDialog.setProgress(random(78,95));

                    updateMenu();


                }

                @Override
                public void onTick(long l) {

                }
            }.start();
        }


    }

    /**
     * Last step of the refresh chain. It re-downloads the place list for MY_LOCATION into the
     * local table, then finishes the progress UI and starts ControllerMain. Success, parse failure
     * and network error all end by starting that activity.
     */
    public void updateMenu(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPDATE_MENU,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DBManager dbManager = new DBManager(getContext());

                        try {


                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray(DATA);
                            // As in updateWithInternet, the old rows are deleted only after the
                            // response parses and has a DATA array.
                            dbManager.deleteAllCafelist();
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject jsonObjectData = jsonArray.getJSONObject(x);
                                String serviceName = jsonObjectData.getString(NAME);
                                String serviceLocation = jsonObjectData.getString(LOCATION);
                                dbManager.insertCafe(serviceName, serviceLocation);

                            }




                            // CountDownTimer fires onTick at start and about once a second, so t
                            // reaches 2 on the second tick. The spinner stops and the bar shows
                            // 100 before the dialog closes in onFinish.
                            new CountDownTimer(3000, 1000) {
                                int t =0;
                                public void onTick(long millisUntilFinished) {

                                    t++;
                                    if(t == 2){
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        progressBarDialog.setProgress(100);

                                    } // end if

                                }

                                public void onFinish() {
                                    progressBarDialog.dismiss();
                                    // Starts ControllerMain so the main screen is rebuilt from the
                                    // tables just written.
                                    startActivity(new Intent(getContext(),ControllerMain.class));
                                }
                            }.start();


                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse failure the UI is finished at once with no three-second
                            // delay.
                            mSwipeRefreshLayout.setRefreshing(false);
                            progressBarDialog.dismiss();
                            startActivity(new Intent(getContext(),ControllerMain.class));
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               // After a network error it still waits three seconds before closing the UI and
               // restarting ControllerMain, so the error path ends in the same screen.
               new CountDownTimer(3000, 1000) {
                    int tt =0;
                    public void onTick(long millisUntilFinished) {
                        tt++;
                        if(tt != 1){

                        } // end if
                    }

                    public void onFinish() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        progressBarDialog.dismiss();
                        startActivity(new Intent(getContext(),ControllerMain.class));
                    }
                }.start();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Reads MY_LOCATION when the request is built for sending, so it uses the value
                // set before this call.
                params.put("myLocation", MY_LOCATION);
                return params;
            }
        };

        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);



    } //end load services

    /**
     * Prepares and shows the horizontal progress dialog that the refresh chain advances; only the
     * swipe-refresh path calls it.
     */
    public void progressbar() {
        progressBarDialog.setIcon(R.mipmap.icon);
        progressBarDialog.setTitle("Loading services...");
        progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBarDialog.setProgress(0);
        progressBarDialog.show();

    }

    public int random(int min, int max) {

        Random r = new Random();
        // nextInt(max - min) returns 0 to max-min-1, so the result runs from min to max-1. For
        // example, random(18,34) gives 18 to 33; min equal to max makes nextInt throw.
        return r.nextInt(max - min) + min;

    }



}
