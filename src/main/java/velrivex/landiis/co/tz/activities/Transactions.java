/*
 * Fetches the logged-in customer's expense records and shows them in a one-column RecyclerView.
 * onCreate reads the phone number from login preferences and sets up a collapsing toolbar whose
 * title shows that phone only when fully collapsed, then calls loadExpenses. loadExpenses posts
 * the phone number to the expenses endpoint through the shared Volley queue. A successful response
 * is handled after a one-second timer, parsed into TransactionsList items and bound through
 * transactionAdapter. Network errors and responses without "expenses" show a toast instead. The
 * activity finishes itself in onStop.
 */
package velrivex.landiis.co.tz.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.generaladapter.transactionAdapter;
import velrivex.landiis.co.tz.goperalist.TransactionsList;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class Transactions extends AppCompatActivity {
    /**
     * Read from the login preferences key "phone"; it is used both in the collapsed toolbar title
     * and as the POST parameter.
     */
    private String CUSTOMER_PHONE;
    private String LOGIN_PREFFERENCE = velrivexStrings.LOGIN_PREFFERENCE;
    private String URL_TRANSACTIONS = "https://backend.example/expenses";
    private LinearLayout linearLayout;
    private RecyclerView recyclerView;
    private JSONObject jsonObject;
    private Context mContext = this;
    private JSONArray jsonArray;
    public List<String> PriceList, ServiceList, LocationList, DateList;
    /**
     * Rebuilt from scratch on each successful response and handed to a new adapter, so the list
     * never accumulates old rows.
     */
    public List<TransactionsList> transactionsLists;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        Bungee.split(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        SharedPreferences sharedPreferences = getSharedPreferences(LOGIN_PREFFERENCE, 0);
        // Defaults to an empty string, so when no phone is stored the request sends an empty phone
        // instead of null.
        CUSTOMER_PHONE = sharedPreferences.getString("phone", "");

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // A value of -1 means not yet measured; the total scroll range is read once on the
            // first callback and cached.
            int scrollRange = -1;
            boolean isShow = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed; for example, a range of 300 and an offset of -300 sum to 0, so the
                // phone title is shown. The isShow flag makes the blank title get set only once
                // when leaving the collapsed state.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(CUSTOMER_PHONE + " Expenses");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
        loadExpenses();
    }

    @Override
    protected void onStop() {
        // Finishing on stop means that leaving this screen destroys it, so coming back needs a
        // fresh launch and a fresh load.
        finish();
        super.onStop();
    }

    @Override
    public void onUserInteraction() {

    }

    public void loadExpenses() {
        // show loading bar
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please wait...");
        loading.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_TRANSACTIONS, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // A total of 1000 ms with a 5000 ms interval makes this act as a one-second delay
                // before the response is handled; onTick does nothing.
                new CountDownTimer(1000, 5000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        // Skips the dialog dismissal and all UI work once the activity is
                        // finishing, for example after onStop has called finish.
                        if (isFinishing()) {
                            return;
                        }
                        loading.dismiss();
                        // Any body containing the text "expenses" counts as success, but it must
                        // still parse as a JSON object with an "expenses" array, or the catch
                        // below shows the exception.
                        if (response.contains("expenses")) {
                            PriceList = new ArrayList<>();
                            ServiceList = new ArrayList<>();
                            LocationList = new ArrayList<>();
                            DateList = new ArrayList<>();

                            PriceList.clear();
                            ServiceList.clear();
                            LocationList.clear();
                            DateList.clear();

                            try {
                                jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("expenses");
                                transactionsLists = new ArrayList<>();
                                transactionsLists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject o = jsonArray.getJSONObject(i);

                                    String price = o.getString("price");
                                    String property_id = o.getString("price");
                                    String services = o.getString("service");
                                    String date = o.getString("time");

                                    // Arguments go in the order service, price, date; the server's
                                    // "time" field supplies the date.
                                    TransactionsList transactions = new TransactionsList(services, price, date);

                                    transactionsLists.add(transactions);
                                }

                                transactionAdapter adapter = new transactionAdapter(Transactions.this, transactionsLists);
                                // A span count of 1 makes the grid a single-column list.
                                GridLayoutManager layoutManager = new GridLayoutManager(Transactions.this, 1);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);

                            } catch (JSONException e) {
                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Transactions.this, "WRONG DETAILS", Toast.LENGTH_LONG).show();
                        }
                    }
                }.start();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same finishing guard as the success path, so no dialog or toast is touched on a
                // closing activity.
                if (isFinishing()) {
                    return;
                }
                loading.dismiss();
                Toast.makeText(Transactions.this, "Network Problems", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> datahere = new HashMap<String, String>();
                datahere.put("phone", CUSTOMER_PHONE);
                return datahere;
            }
        };

        // Queued on the app-wide singleton queue; the response and error callbacks run later,
        // after onCreate has returned.
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);

    }
}
