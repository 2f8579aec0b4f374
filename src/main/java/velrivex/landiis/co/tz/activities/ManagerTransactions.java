/*
 * Sales list for the logged-in worker. It reads the worker ID and email from the login
 * preferences, posts them through Volley and shows the returned sales in a custom list. A response
 * containing sales replaces the rows cached in DBSales before it is displayed; on a network error
 * the screen falls back to reading those cached rows. Four parallel lists (price, service,
 * location, date) share indexes and feed transactionAdapter. Back and up navigation both start
 * ManagerControllerActivity, which finishes itself on stop and so must be relaunched.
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
import velrivex.landiis.co.tz.httprequest.ManagerMySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class ManagerTransactions extends AppCompatActivity {
    public ListView listView;
    /**
     * Parallel lists in which index i in each list describes the same sale. Both load paths fill
     * them together so their lengths match, and getCount reads PriceList alone.
     */
    public List<String> PriceList, ServiceList, DateList, LocationList;
    public LinearLayout linearLayout;
    public ProgressDialog progressDialog;
    private JSONObject jsonObject, jsonObject2;
    private JSONArray jsonArray, jsonArray2;
    public ImageView backButton;
    private String LOGIN_PREF = "loginPreference";
    private String LOGIN_PREFFERENCE = velrivexStrings.LOGIN_PREFFERENCE;
    private String URL_TRANSACTIONS = "https://sales-api.example/mysales";
    private String EMAIL, WORKER_ID;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_activity_transactions);
        Bungee.split(this);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //get worker id and email
        SharedPreferences prefs = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        // These default to empty strings, so with no stored login the request still goes out with
        // an empty id and email, and the title reads "ACCOUNT  SALES".
        WORKER_ID = prefs.getString("ID", "");
        EMAIL = prefs.getString("email", "");


        toolbar.setTitle("ACCOUNT " + WORKER_ID + " SALES");


        linearLayout = findViewById(R.id.layoutData);

        loadExpenses();
    }


    /**
     * Loads the sales list with one POST. Its outcome decides between fresh server data and the
     * DBSales cache.
     */
    public void loadExpenses() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_TRANSACTIONS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        CountDownTimer countDownTimer;

                        // Delays handling the response by one second. The interval is longer than
                        // the total, so onTick is never reached and only onFinish runs.
                        countDownTimer = new CountDownTimer(1000, 5000) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // A plain substring test: any response text containing "sales" is
                                // parsed as JSON, and anything else shows the empty_data layout.
                                if (response.contains("sales")) {
                                    PriceList = new ArrayList<>();
                                    ServiceList = new ArrayList<>();
                                    LocationList = new ArrayList<>();
                                    DateList = new ArrayList<>();
                                    PriceList.clear();
                                    ServiceList.clear();
                                    LocationList.clear();
                                    DateList.clear();

                                    DBSales dbSales = new DBSales(ManagerTransactions.this);
                                    try {
                                        jsonObject = new JSONObject(response);
                                        jsonArray = jsonObject.getJSONArray("sales");

                                        for (int index = 0; index < jsonArray.length(); index++) {
                                            // Each element needs price, location and service. A
                                            // missing key throws JSONException and ends the loop
                                            // before DBSales is touched, and the list is not
                                            // shown.
                                            JSONObject JO = jsonArray.getJSONObject(index);
                                            String price = JO.getString("price");
                                            String Location = JO.getString("location");
                                            String Service = JO.getString("service");
                                            // Every server row gets the same fixed date string,
                                            // and that string is both cached and shown.
                                            String Date = "2018";

                                            // display on list
                                            PriceList.add(price);
                                            LocationList.add(Location);
                                            ServiceList.add(Service);
                                            DateList.add(Date);
                                        }

                                        //store sales local
                                        dbSales.clearSaleslist();
                                        for (int index = 0; index < PriceList.size(); index++) {
                                            dbSales.storeSales(ServiceList.get(index), PriceList.get(index), DateList.get(index));
                                        }

                                        //add content to layout
                                        linearLayout.removeAllViews();
                                        // Rebuilt on each success: hold_transactions is inflated
                                        // fresh and listView is pointed at its list.
                                        View view = getLayoutInflater().inflate(R.layout.hold_transactions, null);
                                        listView = view.findViewById(R.id.transactionList);
                                        linearLayout.addView(view);

                                        //call tranction adapter
                                        transactionAdapter adapter = new transactionAdapter(ManagerTransactions.this, PriceList, ServiceList, LocationList, DateList);
                                        listView.setAdapter(adapter);

                                    } catch (
                                            JSONException e) {
                                    }
                                } else {
                                    // Reached when the response lacks "sales"; it replaces any
                                    // list currently displayed with the empty-data view.
                                    linearLayout.removeAllViews();
                                    View view = getLayoutInflater().inflate(R.layout.empty_data, null);
                                    linearLayout.addView(view);
                                }
                            }
                        };

                        countDownTimer.start();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Offline fallback that rebuilds the four lists from DBSales instead of
                        // from the server.
                        PriceList = new ArrayList<>();
                        ServiceList = new ArrayList<>();
                        LocationList = new ArrayList<>();
                        DateList = new ArrayList<>();

                        PriceList.clear();
                        ServiceList.clear();
                        LocationList.clear();
                        DateList.clear();

                        DBSales dbSales = new DBSales(ManagerTransactions.this);
                        Cursor cur = dbSales.fetchSales();
                        try {
                            if (cur != null) {
                                // Walks from the last row back to the first, so the list shows
                                // rows in reverse cursor order. With no rows, moveToLast leaves
                                // the cursor before the first row and the loop does not run.
                                cur.moveToLast();
                                while (!cur.isBeforeFirst()) {
                                    String Service = cur.getString(cur.getColumnIndex("service"));
                                    String price = cur.getString(cur.getColumnIndex("price"));
                                    String Date = cur.getString(cur.getColumnIndex("date"));
                                    //store items
                                    PriceList.add(price);
                                    // The location slot receives the date; transactionAdapter
                                    // never displays location, so only service, price and date
                                    // appear.
                                    LocationList.add(Date);
                                    ServiceList.add(Service);
                                    DateList.add(Date);
                                    cur.moveToPrevious();
                                }
                            }
                            // The list container is inflated only if no earlier success has
                            // created it; otherwise the existing ListView is reused.
                            if (listView == null) {
                                linearLayout.removeAllViews();
                                View view = getLayoutInflater().inflate(R.layout.hold_transactions, null);
                                listView = view.findViewById(R.id.transactionList);
                                linearLayout.addView(view);
                            }
                            transactionAdapter adapter = new transactionAdapter(ManagerTransactions.this, PriceList, ServiceList, LocationList, DateList);
                            listView.setAdapter(adapter);
                        } catch (Exception e) {
                            // if it fails
                        } finally {
                            // Closed in finally so the cursor is released even when reading a
                            // column throws.
                            if (cur != null) cur.close();
                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<String, String>();
                params.put("id", WORKER_ID);
                params.put("email", EMAIL);
                params.put("auth", "AUTH_TOKEN_PLACEHOLDER");
                return params;
            }
        };

        // Queued on ManagerMySingleton's queue, using the activity as context.
        ManagerMySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Up starts a new controller because that screen finished itself when this one opened; this
     * activity is not finished here.
     */
    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(ManagerTransactions.this, ManagerControllerActivity.class));
        return true;
    }

    /**
     * Starts the controller first, then super.onBackPressed finishes this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ManagerTransactions.this, ManagerControllerActivity.class));
        super.onBackPressed();
    }

    /**
     * Adapter over the parallel lists it is given. getItem returns null and getItemId returns 0,
     * so rows come only through getView.
     */
    class transactionAdapter extends BaseAdapter {
        List PriceList, ServiceList, DateList, LocationList;
        Context context;

        public transactionAdapter(Context applicationContext, List PriceList, List ServiceList, List LocationList, List DateList) {
            this.context = applicationContext;
            this.PriceList = PriceList;
            this.ServiceList = ServiceList;
            this.LocationList = LocationList;
            this.DateList = DateList;
        }

        @Override
        public int getCount() {
            return PriceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row on every call without reusing the recycled view. It then fills in the
         * service name, a price such as "PRICE: 500TZS" and "Date: " followed by the date for that
         * position.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.operator_transaction_view, null);
            TextView _ServiceName = row.findViewById(R.id.serviceName);
            TextView _Price = row.findViewById(R.id.priceData);
            TextView _date = row.findViewById(R.id.mudawa);

            String ServiceName = ServiceList.get(position).toString();

            _ServiceName.setText(ServiceName);
            _Price.setText("PRICE: " + PriceList.get(position).toString() + "TZS");
            _date.setText("Date: "+DateList.get(position).toString());

            return row;
        }

    }

}
