/*
 * Shows the operator's sales list. loadExpenses posts the worker ID, email and an auth field
 * through the OperatorMySingleton request queue; a reply containing "sales" is parsed into four
 * parallel lists, written to the DBSales cache and shown in a ListView through the inner adapter.
 * Replies without it show an empty-data layout, and network errors rebuild the lists from the
 * cached rows instead. The four lists are shared fields replaced on each load, and
 * transactionAdapter reads them by the same index, so they must stay equal in length. Up and Back
 * both start OperatorControllerActivity.
 */
package velrivex.landiis.co.tz.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBSales;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class OperatorTransactions extends AppCompatActivity {
    /**
     * Hold the parsed reply from the most recent successful load.
     */
    private JSONObject jsonObject,jsonObject2;
    private JSONArray jsonArray,jsonArray2;
    /**
     * Parallel lists: index i across PriceList, LocationList, ServiceList and DateList describes
     * one sale.
     */
    public List<String> PriceList;
    public List<String> LocationList;
    public List<String> ServiceList;
    public List<String> DateList;
    public ProgressDialog progressDialog;
    public ListView listView;
    public LinearLayout linearLayout;
    public ImageView backButton;

    //shared preferences
    private String LOGIN_PREFFERENCE=velrivexStrings.LOGIN_PREFFERENCE;
    private String LOGIN_PREF="loginPreference";

    private String URL_TRANSACTIONS="https://sales-api.example/mysales";
    //models
    private String WORKER_ID,EMAIL;
    /**
     * The activity itself, passed to the singleton that owns the request queue.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_activity_transactions);
        Bungee.split(this);

         Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setting up the toolbar
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getting worker id
        SharedPreferences sharedPreferences=getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
        // Missing keys default to empty strings, so the request sends "" rather than null for id
        // and email.
        WORKER_ID=sharedPreferences.getString("ID","");
        EMAIL=sharedPreferences.getString("email","");

        // The worker ID is placed in the title, e.g. ID "17" gives "ACCOUNT 17 SALES".
        toolbar.setTitle("ACCOUNT "+WORKER_ID+" SALES");

        linearLayout = (LinearLayout) findViewById(R.id.layoutData);
        loadExpenses();
    }

    /*loading sales; falls back to the local database on error*/
    public void loadExpenses(){
        // Volley delivers both the response and the error callbacks on the main thread, so they
        // can change views directly.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, URL_TRANSACTIONS, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // The 1000 ms total is shorter than the 5000 ms tick interval, so onFinish runs
                // about one second after the reply and the result is shown after that delay.
                CountDownTimer countDownTimer=new CountDownTimer(1000,5000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        // A plain substring test: a body with "sales" anywhere takes this branch,
                        // and if it then fails to parse, the catch below leaves the screen
                        // unchanged.
                        if (response.contains("sales")) {

                            /*instanitating arrays*/
                            PriceList = new ArrayList<>();
                            ServiceList = new ArrayList<>();
                            LocationList = new ArrayList<>();
                            DateList = new ArrayList<>();
                            PriceList.clear();
                            ServiceList.clear();
                            LocationList.clear();
                            DateList.clear();
                            /*adding data to local database*/
                            DBSales dbSales = new DBSales(OperatorTransactions.this);
                            try {
                                jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("sales");

                                // processing json data
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonO = jsonArray.getJSONObject(i);
                                    // Each element needs price, location and service. A missing
                                    // key throws and stops the loop before the cache is touched.
                                    // Each load replaces the cache with
                                    // the returned rows, with a fixed year string as the date.
                                    String gss_price = jsonO.getString("price");
                                    String location = jsonO.getString("location");
                                    String service = jsonO.getString("service");

                                    PriceList.add(gss_price);
                                    LocationList.add(location);
                                    ServiceList.add(service);
                                    DateList.add("2018");
                                }
// write to databases
                                dbSales.clearSaleslist();
                                // Only service, price and date are cached, and location is
                                // dropped; two returned sales clear the table and then store two
                                // rows.
                                for (int i = 0; i < PriceList.size(); i++) {
                                    dbSales.storeSales(ServiceList.get(i), PriceList.get(i), DateList.get(i));
                                }
                                // Replaces whatever the container held, such as the empty-data
                                // view or an earlier list, and points listView at the newly
                                // inflated list, which the error path later reuses.
                                linearLayout.removeAllViews();
                                View v = getLayoutInflater().inflate(R.layout.hold_transactions, null);
                                listView=(ListView)v.findViewById(R.id.transactionList);
                                linearLayout.addView(v);

                                final transactionAdapter addAdapter = new transactionAdapter(OperatorTransactions.this, PriceList, ServiceList, LocationList, DateList);
                                listView.setAdapter(addAdapter);
                            } catch (JSONException ignored) {}
                        }else{
                            // A reply without "sales" swaps in the empty-data layout and leaves
                            // the cache as it is.
                            linearLayout.removeAllViews();
                            View v = getLayoutInflater().inflate(R.layout.empty_data, null);
                            linearLayout.addView(v);
                        }
                    }
                };countDownTimer.start();
            }
        }, new Response.ErrorListener() {
            // Rebuilds all four lists from the cached rows so the screen still shows the last
            // saved sales when the request fails.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                /*instanitating arrays*/
                PriceList = new ArrayList<>();
                ServiceList = new ArrayList<>();
                LocationList = new ArrayList<>();
                DateList = new ArrayList<>();
                PriceList.clear();
                ServiceList.clear();
                LocationList.clear();
                DateList.clear();

                DBSales dbSales = new DBSales(OperatorTransactions.this);
                // Cached rows are read newest first, the same way the notifications list does it.
                Cursor cursor=dbSales.fetchSales();
                try{if (cursor!=null){

                    /* stored data, newest first */
                    cursor.moveToLast();while(!cursor.isBeforeFirst()){
                        // The cache has no location column, so LocationList receives the date
                        // value; the adapter never shows location, so the display is the same.
                        String sales_service=cursor.getString(cursor.getColumnIndex("service"));
                        String sales_price=cursor.getString(cursor.getColumnIndex("price"));
                        String sales_year=cursor.getString(cursor.getColumnIndex("date"));

                        PriceList.add(sales_price);
                        LocationList.add(sales_year);
                        ServiceList.add(sales_service);
                        DateList.add(sales_year);
                        cursor.moveToPrevious();
                    }
                    /* endloop*/
                }
                // listView is still null only when no reply has inflated the list holder yet in
                // this activity, so the holder is inflated here once and reused afterwards.
                if (listView == null) {
                    linearLayout.removeAllViews();
                    View v = getLayoutInflater().inflate(R.layout.hold_transactions, null);
                    listView=(ListView)v.findViewById(R.id.transactionList);
                    linearLayout.addView(v);
                }
                transactionAdapter addAdapter = new transactionAdapter(OperatorTransactions.this, PriceList, ServiceList, LocationList, DateList);
                listView.setAdapter(addAdapter);
                }catch (Exception ignored){}
                finally { if (cursor!=null) cursor.close(); }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("id", WORKER_ID);
                params.put("email",EMAIL);
                params.put("auth","AUTH_TOKEN_PLACEHOLDER");
                return  params;
            }
        };
        // The request runs asynchronously and only one of the two listeners above receives its
        // outcome.
        OperatorMySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }
    /*array adapter*/
    class transactionAdapter extends BaseAdapter {
        /**
         * Raw lists that share the names of the outer fields; the constructor stores the exact
         * list objects it is given.
         */
        List PriceList;
        List ServiceList;
        List LocationList;
        List DateList;
        Context context;

        public transactionAdapter(Context context, List PriceList, List ServiceList, List LocationList,List DateList) {
            this.context = context;
            this.PriceList = PriceList;
            this.ServiceList = ServiceList;
            this.LocationList = LocationList;
            this.DateList = DateList;
        }

        @Override
        public int getCount() {
            // The row count comes from PriceList, so ServiceList and DateList must hold at least
            // as many entries for getView to index them.
            return PriceList.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows carry no item objects or stable IDs; every row is drawn straight from the
            // lists.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row layout is inflated for every position; the recycled view argument is not
            // used.
            View v = getLayoutInflater().inflate(R.layout.operator_transaction_view, null);
            TextView Done = (TextView) v.findViewById(R.id.serviceName);
            TextView Service = (TextView) v.findViewById(R.id.priceData);
            TextView Mudawa = (TextView) v.findViewById(R.id.mudawa);
            // The view names do not match what they show: serviceName shows the service and
            // priceData the price, e.g. service "X", price "5000" and date "2018" render as
            // "Service: X", "Price: 5000.00TZS" and "Date: 2018".
            Done.setText("Service: " + ServiceList.get(i).toString());
            Service.setText("Price: " + PriceList.get(i).toString() + ".00TZS");
            Mudawa.setText("Date: " + DateList.get(i).toString());

            return v;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Starts the controller screen and returns true to mark Up as handled, without finishing
        // this activity.
        startActivity(new Intent(this,OperatorControllerActivity.class));
        return true;
    }

    @Override
    public void onBackPressed() {
        // The controller is started first, and then super.onBackPressed finishes this screen.
        startActivity(new Intent(this,OperatorControllerActivity.class));
        super.onBackPressed();
    }
}
