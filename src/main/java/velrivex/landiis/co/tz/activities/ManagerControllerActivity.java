/*
 * Manager home screen. It shows tiles and a navigation drawer that open the scan/payment screen
 * (ManagerMainActivity) or the sales list (ManagerTransactions), and it places a notification icon
 * in the toolbar through an inflated header view. onStart checks the login preference file, closes
 * the screen if the stored ID, email or password is absent, and caches the email for the sales
 * request. Logout clears those login keys and the remembered login type in Choose's preferences,
 * then opens Choose. fetchOperatorSales posts the account id and email through Volley and replaces
 * the display area with a sales total, a money sum and a list of sales.
 */
package velrivex.landiis.co.tz.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Drawer-based activity that is its own NavigationView listener, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class ManagerControllerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * ACTION is the preference key, and PAY or SCAN is the value written under it in the SCAN_TYPE
     * preference file when a drawer item picks the mode.
     */
    public static String ACTION = "ACTION";
    public static String PAY = "pay";
    public static String SCAN = "scan";
    public static String SCAN_TYPE = "scanTypePref";

    public TextView tv;
    public CardView cardViewSales, cardViewScan, cardViewReport, cardViewMessage;
    public ImageView notificationIcon, homeIcon;
    public TextView profileName;
    public TextView notificationText;
    private View headerView;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private List<String> salesList;
    /**
     * Name of the preference file holding the login ID, email and password that onStart checks and
     * emaAnalogout clears.
     */
    private String LOGIN_PREF = "loginPreference";
    private String SALES_URL = "https://sales-api.example/mysales";
    /**
     * Refreshed from preferences in onStart and sent as the email field by fetchOperatorSales; it
     * becomes null when no email is stored.
     */
    private String MY_EMAIL = "";

    private Activity mCActivity = this;

    /**
     * Builds the UI: the header view is inflated on its own and then added into the toolbar, so
     * its notification icon appears in the app bar, and the drawer toggle is bound to that same
     * toolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_activity_controller);


        Bungee.split(this);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        // Inflated with a null root, so the header's root layout attributes are dropped and the
        // toolbar supplies default layout params when it is added below.
        headerView = this.getLayoutInflater().inflate(R.layout.header, null);

        notificationIcon = (ImageView) headerView.findViewById(R.id.holdNotificationPic);
        notificationText = (TextView) headerView.findViewById(R.id.holdNotification);

        //set icons
        notificationIcon.setBackgroundResource(R.mipmap.icon_notification);


        //inicialize an onclicklistener
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewNotification();
            }
        });

        setSupportActionBar(toolbar);


        cardViewScan = (CardView) findViewById(R.id.scan);
        cardViewSales = (CardView) findViewById(R.id.sales);

        // Both tiles start their screen directly without writing a SCAN_TYPE mode, unlike the
        // drawer's scan and pay items.
        cardViewScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ManagerControllerActivity.this, ManagerMainActivity.class));
            }
        });
        cardViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ManagerControllerActivity.this, ManagerTransactions.class));
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar.addView(headerView);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the drawer icon to match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);


        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does it ask for
     * confirmation to leave the app.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            areyouSureExit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.operator_controller, menu);
        return true;
    }

    /**
     * The activity finishes itself whenever it stops, including when it opens another screen, so
     * screens that come back here, such as ManagerTransactions, start a fresh instance instead of
     * returning to this one.
     */
    @Override
    protected void onStop() {
        finish();
        super.onStop();
    }

    /**
     * If any of ID, email or password is missing from the login preferences, finish() is
     * requested, but the super.onStart call still runs afterwards. MY_EMAIL is overwritten on
     * every start.
     */
    @Override
    protected void onStart() {
        SharedPreferences prefs = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        String restoredid = prefs.getString("ID", null);
        String email = prefs.getString("email", null);
        String restoredpass = prefs.getString("password", null);
        MY_EMAIL = email;

        if (restoredid == null || email == null || restoredpass == null) {
            finish();
        }
        super.onStart();
    }

    /**
     * Only the logout item has behaviour; every other item is consumed by returning true and does
     * nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_logout) {
            areyouSure();
            return true;
        }

        return true;
    }

    /**
     * Scan and pay both open ManagerMainActivity and differ only in the ACTION value saved
     * beforehand. The transactions item opens the sales list, and the drawer is closed for every
     * item, including unmatched ones.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_scan) {
            SharedPreferences preferencesScanType = this.getSharedPreferences(SCAN_TYPE,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editorScanType = preferencesScanType.edit();
            // Saved before startActivity so the chosen mode is already in the preferences when
            // ManagerMainActivity starts.
            editorScanType.putString(ACTION, SCAN);
            editorScanType.apply();
            editorScanType.commit();
            startActivity(new Intent(ManagerControllerActivity.this, ManagerMainActivity.class));
        } else if (id == R.id.nav_transaction) {
            startActivity(new Intent(ManagerControllerActivity.this, ManagerTransactions.class));
        } else if (id == R.id.nav_paid) {
            SharedPreferences preferencesScanType = this.getSharedPreferences(SCAN_TYPE,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editorScanType = preferencesScanType.edit();
            editorScanType.putString(ACTION, PAY);
            editorScanType.apply();
            editorScanType.commit();
            startActivity(new Intent(ManagerControllerActivity.this, ManagerMainActivity.class));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Writing null for a key through SharedPreferences.Editor removes that key, so after this
     * onStart's null checks fail and the controller closes. REMEMBERED_TYPE in Choose's preference
     * file is cleared the same way before Choose is opened.
     */
    public void emaAnalogout() {
        //clean preferences
        SharedPreferences preferencesLogin = this.getSharedPreferences(LOGIN_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorLogin = preferencesLogin.edit();
        editorLogin.putString("email", null);
        editorLogin.putString("password", null);
        editorLogin.putString("location", null);
        editorLogin.putString("cafe", null);
        editorLogin.putString("ID", null);
        editorLogin.apply();
        editorLogin.commit();


        //clear type of remembering preference
        SharedPreferences preferencesLoginType = this.getSharedPreferences(
                Choose.SHAREDPREFNAME,
                Context.MODE_PRIVATE
        );

        SharedPreferences.Editor editorLoginType = preferencesLoginType.edit();
        editorLoginType.putString(Choose.REMEMBERED_TYPE, null);
        editorLoginType.apply();
        editorLoginType.commit();


        // There is no finish() here; onStop finishes this activity once Choose covers it.
        startActivity(new Intent(ManagerControllerActivity.this, Choose.class));
    }

    /**
     * Logout confirmation: 'No' has no listener and only dismisses the dialog, while 'Yes' runs
     * emaAnalogout.
     */
    public void areyouSure() {
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);

        Spannable spannable = new SpannableStringBuilder("Warning!");
        // The span runs from index 0 to 8, the length of "Warning!", so the whole title is red.
        spannable.setSpan(fcs, 0, "Warning!".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AlertDialog dialog = new AlertDialog.Builder(ManagerControllerActivity.this)
                .setTitle(spannable)
                .setMessage("Are you sure you want to logout?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        emaAnalogout();

                    }
                }).create();
        dialog.show();
    }

    /**
     * Exit confirmation used by the back button. 'Yes' finishes this activity, finishAffinity
     * closes the task's activities below it, and System.exit(0) ends the process.
     */
    public void areyouSureExit() {
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);

        Spannable spannable = new SpannableStringBuilder("Warning!");
        spannable.setSpan(fcs, 0, "Warning!".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AlertDialog dialog = new AlertDialog.Builder(ManagerControllerActivity.this)
                .setTitle(spannable)
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        finish();
                        finishAffinity();
                        System.exit(0);

                    }
                }).create();
        dialog.show();
    }

    /**
     * Loads one operator's sales. It shows a progress dialog and posts the id, email and auth form
     * fields on the shared Volley queue, then on success rebuilds the displayLayout area. The
     * dialog is dismissed on success, on network error and in the JSON catch.
     */
    public void fetchOperatorSales(final String ID) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\tLoading...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SALES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // A new list on each call, so a repeated fetch replaces earlier results
                        // instead of appending to them.
                        salesList = new ArrayList<>();
                        salesList.clear();
                        try {
                            jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray("data");
                            int count = 0;
                            int money = 0;


                            //get money from sales
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject JO = jsonArray.getJSONObject(index);
                                String price = JO.getString("price");

                                money+=Integer.parseInt(price);
                                count++;
                            }


                            // The second pass builds one three-line label per sale: "Service: ",
                            // then "Price: " with the price and "TZS", then "Phone: +" followed by
                            // the stored number.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject JO = jsonArray.getJSONObject(i);
                                String phone = JO.getString("phone");
                                String data = "Service: " + JO.getString("service") +
                                        "\nPrice: " + JO.getString("price")+"TZS" +
                                        "\nPhone: +" + phone;


                                salesList.add(data);
                            }


                            LinearLayout layout = new LinearLayout(ManagerControllerActivity.this);
                            layout.setOrientation(LinearLayout.VERTICAL);

                            ListView salesListView = new ListView(ManagerControllerActivity.this);
                            TextView textView = new TextView(ManagerControllerActivity.this);
                            TextView salesTextView = new TextView(ManagerControllerActivity.this);

                            textView.setTextSize(30);
                            textView.setGravity(Gravity.CENTER);
                            textView.setText("Total Sales: " + count);
                            salesTextView.setText("Money: "+ money);

                            // Built on the application context. getView is overridden only to
                            // restyle the built-in text1 row as dark grey, 20sp and selected.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, salesList) {

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {

                                    View view = super.getView(position, convertView, parent);
                                    TextView tv = (TextView) view.findViewById(android.R.id.text1);

                                    tv.setTextColor(Color.DKGRAY);
                                    tv.setSelected(true);
                                    tv.setTextSize(20);
                                    return view;
                                }

                            };

                            salesListView.setAdapter(adapter);
                            layout.addView(textView);
                            layout.addView(salesTextView);
                            layout.addView(salesListView);


                            // Add the built layout to the display area
                            LinearLayout linearLayout =
                                    (LinearLayout) findViewById(R.id.displayLayout);
                            // The display area is cleared first, so each successful fetch replaces
                            // whatever was shown before.
                            linearLayout.removeAllViews();
                            linearLayout.addView(layout);
                            salesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                }
                            });
                        } catch (JSONException e) {
                            // A missing "data" array or a missing field in any element lands here,
                            // and the display area is left as it was.
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {

            // Volley sends these as form-encoded POST body fields. ID comes from the caller, and
            // email comes from MY_EMAIL as set in onStart.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", ID);
                params.put("email", MY_EMAIL);
                params.put("auth", "AUTH_TOKEN_PLACEHOLDER");
                return params;
            }
        };

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the notification layout in a dialog stretched to fill the screen. The window
     * attributes are copied first, so only width and height change from the dialog's defaults.
     */
    public void ViewNotification() {
        //Instantiate builder variable
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();

        View v = inflater.inflate(R.layout.operator_notification_layout, null);

        builder.setView(v);

        AlertDialog dialog = builder.create();

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.show();
        //after show to retain our height and width
        dialog.getWindow().setAttributes(layoutParams);
    }
}
