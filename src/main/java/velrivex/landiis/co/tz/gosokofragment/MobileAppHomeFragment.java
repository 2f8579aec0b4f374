/*
 * A home-screen fragment that loads a cafe menu and a list of cafes from a server with Volley POST
 * requests. getMenu posts the selected cafe and location, turns the JSON "data" array into menu
 * entries, rebuilds a two-column grid inside the container found in onCreateView, and then starts
 * a background task that counts and clears local database records. updateWithInternet fetches the
 * cafe list, replaces the stored cafe table, and shows the cafes in a full-screen dialog. On any
 * request or handler failure it falls back to updateWithoutInternet, which shows the stored cafes
 * instead. The static dialog alertBuil is shared by both dialog builders and by the list rows, and
 * the static JSON fields are overwritten by each response.
 */
package velrivex.landiis.co.tz.gosokofragment;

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
import velrivex.landiis.co.tz.goperalist.Availableservices;
import velrivex.landiis.co.tz.goperalist.MobileAppHomeMenuList;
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

public class MobileAppHomeFragment extends Fragment {

    public View v;
    public TextView tv;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView notificationText;
    public View rootView;
    public boolean notificationIsVisible = false;
    public AlertDialog.Builder popingDialog;
    public ProgressDialog progressDialog;
    /**
     * Holds the most recently created list dialog; close buttons and row taps in
     * serviceslistAdapter dismiss whichever dialog was assigned last.
     */
    public static AlertDialog alertBuil;
    /**
     * Both getMenu and updateWithInternet overwrite these static fields with their latest parsed
     * response, so they reflect whichever request answered last.
     */
    public static JSONObject jsonObject;
    public static JSONArray jsonArray;
    public String MY_PHONE, receivedDate, MY_NAME;
    public LayoutInflater mLayoutInflater;
    public List<NotificationList> myNotifications;
    public List<MobileAppHomeMenuList> menuData;
    public List<Availableservices> availableservices;
    /**
     * Filled in lockstep with Locations, so index i of both lists describes the same cafe when the
     * table is rewritten.
     */
    public static List<String> Cafelist;
    public static List<String> Locations;
    private List<MobileAppHomeMenuList> albumList;
    public RecyclerView notificationListRecycler;
    public LinearLayout containerLinear, searchLinearHolder, linearLayout;
    private OnFragmentInteractionListener mListener;
    public TextView profileName, userNameView;
    public TextView cafename;
    public BottomNavigationView bottomView;
    private MenuItem MenuItemNotifiication;
    private FloatingActionButton fab;
    private View notificationIcon;
    private View headerView;
    private Toast mToastToShow;
    private Toolbar toolbar;
    private int TRIAL = 0;
    public SearchView searchView;
    /**
     * CAFE and LOCATION are posted by getMenu as the "service_name" and "location" form fields.
     */
    public String CAFE = "Info";
    public String LOCATION = "Dododoma";
    private String mParam1;
    private String mParam2;
    public static AlertDialog alertBuilProgress;
    public AlertDialog.Builder progressDialogPop;
    public final String BALANCE_URL = "https://cafeapp.example/balance";
    public ProgressDialog nextProgress;
    public int VISIBILITY = 0, DIALOG_VISIBILITY = 0;
    public static String LOGIN_PREFFERENCE = "loginPrefeerencesData";
    public static List<String> cafeArray;
    public static List<String> categoryArray;
    public static List<String> locationArray;
    public static List<String> priceArray;
    public static List<String> ownerArray;
    public static List<String> serviceArray;
    public static List<String> CoookieList;
    /**
     * Receives the record count read by AsyncInsertData just before it deletes the records.
     */
    public static String info = "";
    public static String MENU_URL = "https://cafeapp.example/menu";
    public static String COOKIE_URL = "https://cafeapp.example/aplogin";

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public MobileAppHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a FirstFragement, not this class, and passes the page and title as string arguments.
     */
    public static FirstFragement newInstance(int page, String title){
        FirstFragement fragmentFirst = new FirstFragement();
        Bundle args = new Bundle();
        // The page number is stored as text, e.g. page 3 becomes "3".
        args.putString(ARG_PARAM1, "" + page);
        args.putString(ARG_PARAM2, title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.mobile_fragment_app_home, container, false);
        // getMenu replaces the contents of this container, so it must not run before onCreateView
        // has set linearLayout.
        linearLayout = (LinearLayout) rootView.findViewById(R.id.LinearDataExchange);
        return rootView;
    }

    /**
     * Forwards to the host only while attached; after onDetach clears mListener this does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener fails
        // immediately with a RuntimeException.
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
        mListener = null;
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null.
     * It needs an attached context.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void getMenu() {
        // The current time is saved under "hr" before the request is queued, so it records when a
        // refresh was attempted whether or not it succeeds.
        final String date = new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(new Date());
        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences(velrivexStrings.TIME_PRIF, getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("hr", date);
        editor.apply();
        editor.commit();
        // The response must be a JSON object whose "data" array holds objects with name, price,
        // owner, location, cafe and category. A missing key raises JSONException, which is caught,
        // so the old grid stays and no background task starts.
        StringRequest request = new StringRequest(Request.Method.POST, MENU_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("data");
                    // A new list is made for each response, so repeated calls do not accumulate
                    // entries.
                    menuData = new ArrayList<>();
                    menuData.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String serviceName = object.getString("name");
                        // "price" goes in as the first constructor argument and "category" as
                        // the fourth, so keep the argument order when changing this.
                        String price = object.getString("price");
                        String serviceOwner = object.getString("owner");
                        String serviceLocation = object.getString("location");
                        String cafe = object.getString("cafe");
                        String category = object.getString("category");
                        MobileAppHomeMenuList model = new MobileAppHomeMenuList(price,serviceName, serviceLocation, category, serviceOwner, cafe);
                        menuData.add(model);
                    }

                    // albumList copies each menuData entry through its getters, keeping the same
                    // order and size.
                    albumList = new ArrayList<>();
                    albumList.clear();

                    for (int i = 0; i < menuData.size(); i++) {
                        MobileAppHomeMenuList service = menuData.get(i);
                        MobileAppHomeMenuList list = new MobileAppHomeMenuList(service.getPriceInfo(), service.getServiceInfo(), service.getLocationInfo(), service.getCategoryInfo(), service.getOwnerInfo(), service.getCafeInfo());
                        albumList.add(list);
                    }

                    // Clearing the container first keeps repeated refreshes from stacking several
                    // grids.
                    linearLayout.removeAllViews();
                    View v = getLayoutInflater().inflate(R.layout.menu_linearlayout, null);
                    RecyclerView myNotificationListRecycler = (RecyclerView) v.findViewById(R.id.recycler_view);
                    linearLayout.addView(v);
                    // Two columns per row; for example, 5 menu entries fill 3 rows.
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                    myNotificationListRecycler.setLayoutManager(layoutManager);
                    myNotificationListRecycler.setItemAnimator(new DefaultItemAnimator());
                    // Starts the database task only after a successful parse and grid rebuild.
                    new AsyncInsertData("fast").execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout or a server error status, shows the
                // offline warning dialog.
                Informating();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields; with the defaults they are service_name=Info and
                // location=Dododoma.
                final Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("service_name", CAFE);
                MyData.put("location", LOCATION);
                return MyData;
            }
        };

        MySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    public void doSomething(String keyword) {

    }

    /**
     * Shows a warning dialog with a red title. The span runs from 0 to 8, the full length of
     * "WARNING!". Both buttons only close the dialog, since an AlertDialog button dismisses it
     * after its listener runs.
     */
    public void Informating() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder("WARNING!");
        ssbuilder.setSpan(fgcspan, 0, "WARNING!".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssbuilder);
        builder.setMessage("Dear customer, Sorry it seems you don't have data connection currently, Please check your connections and re-try to connect your mobile phone to LAN or INTERNET to get the latest Cafeteria updates with their respective latest menu updates. You can continue with this operation but you will not be able to see the latest menu updates, for better performance we recommend you to enable your data plan first. Please check the following probably might be the reasons for failed. \n 1. Your not connected to internet. \n 2. Extremely slow internet connection. \n 3. No data connection.\n  \nBut you can those the following  options.");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    public void updateWithInternet() {
        // Posts to UPDATE_MENU and expects a JSON object whose DATA array holds objects with NAME
        // and LOCATION keys.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.UPDATE_MENU, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DBManager dbManager = new DBManager(getContext());
                try {
                    jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray(velrivexStrings.DATA);
                    Cafelist = new ArrayList<>();
                    Locations = new ArrayList<>();
                    availableservices = new ArrayList<>();
                    availableservices.clear();
                    // The stored cafe table is replaced only after every item has parsed.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String cafename = object.getString(velrivexStrings.NAME);
                        String location = object.getString(velrivexStrings.LOCATION);
                        Cafelist.add(cafename);
                        Locations.add(location);
                        Availableservices myServices = new Availableservices(cafename, location);
                        availableservices.add(myServices);
                    }
                    // The old rows are deleted only here, after the loop above has parsed every
                    // item, and are then rewritten pair by pair from the parallel lists.
                    dbManager.deleteAllCafelist();
                    for (int i = 0; i < Cafelist.size(); i++) {
                        dbManager.insertCafe(Cafelist.get(i), Locations.get(i));
                    }
                    AlertDialog.Builder b = new AlertDialog.Builder(getContext());
                    View v = getLayoutInflater().inflate(R.layout.service_list_layout, null);
                    final ListView listviewCafelist = (ListView) v.findViewById(R.id.serviceListView);
                    final List<String> counts = new ArrayList<String>();
                    counts.clear();
                    // The adapter shares the availableservices list built just above.
                    final serviceslistAdapter adapter = new serviceslistAdapter(getContext(), availableservices);
                    listviewCafelist.setAdapter(adapter);
                    final Button buttonClose = (Button) v.findViewById(R.id.closePop);
                    Button buttonMore = (Button) v.findViewById(R.id.morePop);
                    popingDialog = new AlertDialog.Builder(getContext());
                    popingDialog.setView(v);
                    alertBuil = popingDialog.create();
                    popingDialog.setView(v);
                    alertBuil = popingDialog.create();

                    // Copies the dialog window's attributes and widens them to fill the screen.
                    // They are applied after show() so they replace the size the window takes when
                    // shown.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(alertBuil.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    alertBuil.show();
                    alertBuil.getWindow().setAttributes(layoutParams);

                    // After 700 ms, dismisses the static progress dialog alertBuilProgress.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alertBuilProgress.dismiss();
                        }
                    }, 700);

                    // Closes the cafe list dialog.
                    buttonClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertBuil.dismiss();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in this handler, from JSON parsing, database writes or dialog
                    // setup, falls back to showing the stored cafes.
                    updateWithoutInternet();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures also fall back to the stored cafe table.
                updateWithoutInternet();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // The posted field uses the PHONE_NAME constant as both its key and its value.
                params.put(velrivexStrings.PHONE_NAME, velrivexStrings.PHONE_NAME);
                return params;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the cafes stored by updateWithInternet in the same full-screen dialog. With a null
     * cursor it shows an empty-state layout instead. An empty but non-null cursor makes moveToLast
     * leave the position before the first row, so the loop never runs and the list dialog opens
     * with zero rows.
     */
    public void updateWithoutInternet() {
        final View v = getLayoutInflater().inflate(R.layout.service_list_layout, null);
        final ListView listviewCafelist = (ListView) v.findViewById(R.id.serviceListView);
        final List<String> counts = new ArrayList<String>();
        DBManager dbManager = new DBManager(getActivity());
        Cursor cursor = dbManager.fetchCafe();
        counts.clear();
        availableservices = new ArrayList<>();
        availableservices.clear();

        if (cursor != null) {
            // Walk the stored cafes from last to first
            for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
                // The name column is looked up with Ayoconstants.CAFE_NAME, but the location
                // column with velrivexStrings.LOCATION.
                String cafename = cursor.getString(cursor.getColumnIndex(Ayoconstants.CAFE_NAME));
                String location = cursor.getString(cursor.getColumnIndex(velrivexStrings.LOCATION));
                Availableservices myServices = new Availableservices(cafename, location);
                // With stored rows A, B and C inserted in that order, the dialog lists C, B, A.
                availableservices.add(myServices);
            }
            // The cursor can be closed here because every row has already been copied into
            // Availableservices objects.
            cursor.close();
            final serviceslistAdapter adapter = new serviceslistAdapter(getContext(), availableservices);
            listviewCafelist.setAdapter(adapter);
            final Button buttonClose = (Button) v.findViewById(R.id.closePop);
            popingDialog = new AlertDialog.Builder(getContext());
            popingDialog.setView(v);
            alertBuil = popingDialog.create();
            popingDialog.setView(v);
            alertBuil = popingDialog.create();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertBuil.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            alertBuil.show();
            alertBuil.getWindow().setAttributes(layoutParams);

            // The same 700 ms delay as the online path dismisses the progress dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertBuilProgress.dismiss();
                }
            }, 700);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertBuil.dismiss();
                }
            });
        } else {
            // The empty-state layout has only a close button, which is wired to the same static
            // dialog.
            final View mode_empty = getLayoutInflater().inflate(R.layout.serviceslist_mode_empty, null);
            final Button buttonClose = (Button) mode_empty.findViewById(R.id.closePop);
            popingDialog = new AlertDialog.Builder(getContext());
            popingDialog.setView(mode_empty);
            alertBuil = popingDialog.create();
            popingDialog.setView(mode_empty);
            alertBuil = popingDialog.create();

            // Same full-screen sizing as the list dialog, applied after show().
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertBuil.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            alertBuil.show();
            alertBuil.getWindow().setAttributes(layoutParams);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertBuilProgress.dismiss();
                }
            }, 700);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertBuil.dismiss();
                }
            });
        }
    }

    /**
     * Rows bind to the list passed in. Tapping a row closes the static alertBuil and sets the
     * toolbar title to the cafe name when a toolbar has been assigned.
     */
    class serviceslistAdapter extends BaseAdapter {
        /**
         * The adapter keeps a reference to the caller's list, so later changes to that list show
         * up on the next redraw.
         */
        Context context;
        List<Availableservices> availableservices;

        public serviceslistAdapter(Context context, List<Availableservices> availableservices) {
            this.context = context;
            this.availableservices = availableservices;
        }

        @Override
        public int getCount() {
            // One row per cafe; an empty list gives an empty dialog.
            return availableservices.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row view and fills it from the cafe at this position.
            final View v = getLayoutInflater().inflate(R.layout.serviceslist_mode, null);
            final LinearLayout linearOption = (LinearLayout) v.findViewById(R.id.linearOption);
            final TextView servicename = (TextView) v.findViewById(R.id.servicename);
            final TextView servicelocation = (TextView) v.findViewById(R.id.location);
            final ImageView icon = (ImageView) v.findViewById(R.id.more);
            final Availableservices avalableSericeObj = availableservices.get(position);

            servicename.setText(avalableSericeObj.getService_name());
            servicelocation.setText(avalableSericeObj.getService_location());

            linearOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the dialog currently held in the static alertBuil field before
                    // updating the title.
                    alertBuil.dismiss();
                    if (toolbar != null) {
                        toolbar.setTitle(avalableSericeObj.getService_name());
                    }
                }
            });
            return v;
        }
    }

    /**
     * A background task that reads the record count into the static info field and then deletes
     * the records.
     */
    class AsyncInsertData extends AsyncTask<String, String, String> {

        long timeElapsed;
        String type;
        DatabaseHandler databaseHandler;

        protected AsyncInsertData(String type) {
            this.type = type;
            // The handler is built on the calling thread using getContext(), so the task must be
            // created while the fragment is attached.
            databaseHandler = new DatabaseHandler(getContext());
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // The count is read before deleteRecords, so info holds the number of records that
                // existed before the deletion.
                info = databaseHandler.countRecords();
                databaseHandler.deleteRecords();
                long startTime = System.nanoTime();
                long endTime   = System.nanoTime();
                timeElapsed = endTime - startTime;
            }catch (Exception exception){
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Starts a 3000 ms countdown that ticks every 1000 ms; both callbacks are empty.
            long time = 3000;
            long sec = 1 * 1000;
            new CountDownTimer(time, sec) {
                public void onTick(long timerWork) {
                }
                public void onFinish() {
                }
            }.start();
        }
    }
    public void toast(){

    }

    /**
     * The host activity must implement this; onAttach enforces it and onButtonPressed calls it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
