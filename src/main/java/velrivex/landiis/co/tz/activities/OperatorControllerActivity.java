package velrivex.landiis.co.tz.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Operator home screen. Cards open the other operator screens, and a badge shows the unread count,
 * polled from the "readNotification" preferences.
 */
public class OperatorControllerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public TextView tv;
    public CardView cardViewScan,cardViewSales,cardViewDuties,cardViewlogout;
    public CardView cardViewMessage,cardViewReport;
    /**
     * SCAN_TYPE names the preference file and ACTION the key. PAY or SCAN is stored under it to
     * tell the next screen which mode to use.
     */
    public static String SCAN_TYPE="scanTypePref",ACTION="ACTION",PAY="pay",SCAN="scan";
private String LOGIN_PREF= "loginPreference";

    private String SALES_URL = "https://sales-api.example/mysales";

    public TextView profileName, notificationText;
    public ImageView notificationIconView;
    public TextView notificationTextView;
    private View headerView;
    private String MY_EMAIL = "";
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private Activity mCActivity = this;

    /**
     * Delay in milliseconds between badge refreshes.
     */
    private int mInterval = 5000; // 5 seconds
    private Handler mHandler;
    private List<String> salesList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_activity_controller);
        Bungee.split(this);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        notificationTextView=(TextView)findViewById(R.id.notificationText);
        notificationIconView=(ImageView)findViewById(R.id.notificationIcon);

        cardViewScan =(CardView)findViewById(R.id.scan);
        cardViewSales=(CardView)findViewById(R.id.sales);

        cardViewDuties=(CardView)findViewById(R.id.duties);
        cardViewlogout=(CardView)findViewById(R.id.logout);

// The handler must exist before startRepeatingTask. The first run happens at once on the main
// thread and reschedules itself through mHandler. It also needs notificationTextView, which is
// found above.
mHandler = new Handler();
        startRepeatingTask();

        cardViewScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(OperatorControllerActivity.this, OperatorMainActivity.class));
            }
        });

        cardViewSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(OperatorControllerActivity.this,OperatorTransactions.class));
            }
        });

        cardViewDuties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OperatorControllerActivity.this, OperatorDuties.class));

            }
        });

        cardViewlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areyouSure();
            }
        });

        notificationIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening duties from the icon resets the count to "0", so the next poll hides the
                // badge.
                SharedPreferences  sharedPreference = getSharedPreferences("readNotification", MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreference.edit();
                editor.putString("notify","0");
                editor.apply();
                editor.commit();
                startActivity(new Intent(OperatorControllerActivity.this, OperatorDuties.class));
            }
        });

        /**
         * Navigation drawer menu
         */
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.silver));
        toggle.getDrawerArrowDrawable().setSpinEnabled(true);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.operator_controller, menu);
        return true;
    }

    @Override
    protected void onStop() {
        // Leaving this screen finishes it, so returning always creates a new instance and runs
        // onCreate again.
        finish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        stopRepeatingTask();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // ID, email and password must all be present in loginPreference, or the activity finishes.
        // MY_EMAIL is kept for the sales request parameters.
        final SharedPreferences  sharedPreference = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        final String ID= sharedPreference.getString("ID", null);
        MY_EMAIL= sharedPreference.getString("email", null);
        String pass= sharedPreference.getString("password", null);
        if(MY_EMAIL==null||ID==null||pass==null){
            finish();
        }
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false lets the framework continue its default handling of the item.
        item.getItemId();

        return false;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // ACTION=SCAN is stored before OperatorMainActivity starts so that screen can read the
        // mode.
        if (id == R.id.nav_scan) {
            SharedPreferences  SharedPref = getSharedPreferences(SCAN_TYPE, MODE_PRIVATE);
            SharedPreferences.Editor editor=SharedPref.edit();
            editor.putString(ACTION,SCAN);
            editor.apply();
            editor.commit();
            startActivity(new Intent(this, OperatorMainActivity.class));
        } else if (id == R.id.nav_transaction) {
            startActivity(new Intent(this,OperatorTransactions.class));


        } else if (id == R.id.nav_paid) {
            // ACTION=PAY is stored before OperatorMainActivity starts, as for nav_scan.
            SharedPreferences  SharedPref = getSharedPreferences(SCAN_TYPE, MODE_PRIVATE);
            SharedPreferences.Editor editor=SharedPref.edit();

            editor.putString(ACTION,PAY);
            editor.apply();
            editor.commit();
            startActivity(new Intent(this, OperatorMainActivity.class));
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * On Android, putString with null removes the key. After this, onStart's check fails and the
     * screen finishes. The remembered type in Choose's preferences is cleared too, so Choose asks
     * again.
     */
    public void emaAnalogout(){
        SharedPreferences  sharedPreferenceees = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        SharedPreferences.Editor clearEditorPref=sharedPreferenceees.edit();
        clearEditorPref.putString("email",null);
        clearEditorPref.putString("password",null);
        clearEditorPref.putString("location",null);
        clearEditorPref.putString("cafe",null);
        clearEditorPref.putString("ID",null);
        clearEditorPref.apply();
        clearEditorPref.commit();
        SharedPreferences  sharedPref = getSharedPreferences(Choose.SHAREDPREFNAME, MODE_PRIVATE);
        SharedPreferences.Editor editorIntentPref=sharedPref.edit();
        editorIntentPref.putString(Choose.REMEMBERED_TYPE, null);
        editorIntentPref.apply();
        editorIntentPref.commit();
        Intent intent= new Intent(OperatorControllerActivity.this, Choose.class);
        startActivity(intent);

    }

    public void areyouSure() {
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Warning!");
        ssbuilder.setSpan(fgcspan, 0, "Warning!".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(this)

                .setTitle(ssbuilder)
                .setMessage("Are you sure you want to logout?")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setNegativeButton(android.R.string.no, null) // Do nothing on no
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        emaAnalogout();
                    }
                }).create().show();
    }

    public void areyouSureExit() {
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Warning!");
        ssbuilder.setSpan(fgcspan, 0, "Warning!".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(this)

                .setTitle(ssbuilder)
                .setMessage("Are you sure you want to exit?")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }) // Do nothing on no
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // finishAffinity closes every activity in this task, then System.exit(0)
                        // ends the process.
                        finish();
                        finishAffinity();
                        System.exit(0);
                    }
                }).create().show();
    }


    /*
*get sales data from the server
* */

    public void fetchOperatorSales(final String ID){
        // The dialog is dismissed on success, on a JSON error and on a network error.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\tLoading...");
        progressDialog.show();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, SALES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        salesList=new ArrayList<>();
                        salesList.clear();
                        try {
                            jsonObject=new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray("data");
                            // totalMoney adds each "price" parsed as an int, so prices "500" and
                            // "1500" give 2000 with sales 2. A price that is not an integer throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            int totalMoney=0,sales=0;
                            for (int i=0;i<jsonArray.length();i++) {
                                totalMoney+=Integer.parseInt(jsonArray.getJSONObject(i).getString("price"));
                                sales++;

                            }
                            for (int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String phone=jsonObject.getString("phone");
                               // The phone is shown with a "+" prefix added here. Example:
                               // "Service: X\nPrice: 500TZS\nPhone: +255…".
                               String  displayInformation="Service: "+jsonObject.getString("service")+
                                                        "\nPrice: "+jsonObject.getString("price")+"TZS"+
                                                        "\nPhone: +"+phone;

                                salesList.add(displayInformation);
                            }

                            /**
                             * USer interface design inside the method
                             */

                            final LinearLayout ld = new LinearLayout(OperatorControllerActivity.this);
                            ld.setOrientation(LinearLayout.VERTICAL);

                            final ListView salesListView = new ListView(OperatorControllerActivity.this);
                            final TextView salesCount = new TextView(OperatorControllerActivity.this);
                            final TextView totalmoneyWorkFor = new TextView(OperatorControllerActivity.this);
                            salesCount.setTextSize(30);
                            salesCount.setGravity(Gravity.CENTER);
                            salesCount.setText("Total Sales: " + sales);
                            totalmoneyWorkFor.setText("Money: " + totalMoney);

                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, salesList) {

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);
                                    // Change the text color of ListView
                                    TextView textView = (TextView) view.findViewById(android.R.id.text1);
                                    textView.setTextColor(Color.DKGRAY);
                                    textView.setSelected(true);
                                    textView.setTextSize(20);
                                    // Return the View
                                    return view;
                                }
                            };
                            salesListView.setAdapter(arrayAdapter);

                            ld.addView(salesCount);
                            ld.addView(totalmoneyWorkFor);
                            ld.addView(salesListView);

                            // Each successful fetch replaces everything inside displayLayout.
                            final LinearLayout displayControll = (LinearLayout) findViewById(R.id.displayLayout);
                            displayControll.removeAllViews();
                            displayControll.addView(ld);

                            salesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                }
                            });
                        }
                        catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), ""+error.toString(), Toast.LENGTH_LONG).show();

                    }

                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These are sent as POST form fields. MY_EMAIL is read when the request is built,
                // so its value comes from the latest onStart.
                params.put("id", ID);
                params.put("email", MY_EMAIL);
                params.put("auth", "YOUR_AUTH_TOKEN");

                //returning parameters
                return params;
            }
        };

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Background task to set notifications
     */

    Runnable mStatusChecker = new Runnable() {
        // Runs on the main thread through mHandler. The finally block re-posts it even when
        // displayNotification throws.
        @Override
        public void run() {
            try {

                displayNotification();
            } finally {
                // Always reschedule, even if the update throws an exception
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    void startRepeatingTask() {
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        // Removes any pending post, which ends the polling loop.
        mHandler.removeCallbacks(mStatusChecker);
    }

    public void displayNotification(){
        SharedPreferences  sharedPreference = getSharedPreferences("readNotification", MODE_PRIVATE);

        if (sharedPreference.getString("notify", "0")!=null){
        String   valuedata=sharedPreference.getString("notify", "0");
            // A stored value that is not numeric throws NumberFormatException here, on the main
            // thread. A count above 0 is shown. Otherwise the badge is set INVISIBLE, so it keeps
            // its layout space.
            int mesg=Integer.parseInt(valuedata);

            String   valuedataMenu=sharedPreference.getString("menu", "0");
            int menus=Integer.parseInt(valuedataMenu);

            if(mesg>0){
                notificationTextView.setVisibility(View.VISIBLE);
                notificationTextView.setText(""+mesg);
            }else{

                notificationTextView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Posts to ALL_MENU with velrivexStrings.PHONE_NAME as both key and value. Both the response and
     * any error are ignored.
     */
    public void UpdateAllMenu(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.ALL_MENU,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                })

        {
            @Override
            protected Map<String, String> getParams()

            {

                Map<String, String> param = new HashMap<>();
                param.put(velrivexStrings.PHONE_NAME, velrivexStrings.PHONE_NAME);


                return param;

            }

        };


        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }
}
