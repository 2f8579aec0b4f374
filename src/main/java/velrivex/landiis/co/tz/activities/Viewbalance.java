/*
 * Shows the logged-in user's account balance on a collapsing-toolbar screen. onCreate wires the
 * views and the toolbar title behaviour, then checks connectivity: with a network it calls
 * findBalance, and without one it shows the noConnection dialog. findBalance posts the stored
 * phone number to the balance endpoint through the shared Volley queue. Its response listener
 * either formats the numeric reply into the balance text or switches the screen to a failure
 * state, and the error listener does the same and also raises the dialog. The activity finishes
 * itself on stop and on back, so it is not kept on the back stack.
 */
package velrivex.landiis.co.tz.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import spencerstudios.com.bungeelib.Bungee;

public class Viewbalance extends AppCompatActivity {
    TextView loadingText,vewBalance;
    private ImageView backButton,doneImage;
    private GifImageView iconDisplay;
    /**
     * Name of the SharedPreferences file that holds the login data; getParams reads the phone
     * number from it.
     */
    public  String LOGIN_PREFFERENCE = velrivexStrings.LOGIN_PREFFERENCE ;


    @Override
    protected void onStop() {
        // Finishing in onStop means that leaving the screen, for example to the main screen from
        // the dialog, destroys it rather than leaving it to be resumed.
        finish();
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow through onBackPressed so both paths finish the activity
        // the same way.
        onBackPressed();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewbalance);
        Bungee.split(Viewbalance.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //finding variables
        vewBalance=(TextView)findViewById(R.id.displayBalance);
        loadingText=(TextView)findViewById(R.id.sayBalance);
        iconDisplay=(GifImageView)findViewById(R.id.benaBalance);
        doneImage=(ImageView)findViewById(R.id.doneImage);

        final  CollapsingToolbarLayout collapsingToolbarLayout= (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        final  AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.app_bar);

        // Shows the title only when the app bar is fully collapsed and blanks it otherwise, so the
        // text does not overlap the expanded header.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow=true;
            int scrollRange=-1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The total scroll range is read once, on the first callback, when the layout has
                // been measured; -1 marks it as not read yet.
                if (scrollRange==-1)
                {
                    scrollRange=appBarLayout.getTotalScrollRange();
                }
                // The offset i runs from 0 when expanded down to minus the scroll range when
                // collapsed; with a range of 300, i = -300 gives 0 here and the title appears.
                if (scrollRange+i==0)
                {
                    collapsingToolbarLayout.setTitle("Current balance");
                    isShow=true;
                }else if (isShow){
                    collapsingToolbarLayout.setTitle(" ");
                    isShow=false;
                }
            }
        });
        //check if there is internet
        if (isNetworkAvailable()){
            // The request runs asynchronously; until a reply arrives the loading GIF stays
            // visible.
            findBalance();
        }else {
            noConnection();
        }


    }

    @Override
    public void onBackPressed() {
      finish();
        super.onBackPressed();
    }

    public  void findBalance(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/balance",
                new Response.Listener<String>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onResponse(String response) {

                        int actualBalance;
                        try {
                            // The reply must be a bare integer; anything else, including an empty
                            // body or a value beyond int range, lands in the catch and shows the
                            // failure state.
                            actualBalance=Integer.parseInt(response);
                        }catch (NumberFormatException e){
                            iconDisplay.setVisibility(View.GONE);
                            //switch the icon to show that it didnt work
                            doneImage.setBackgroundResource(R.mipmap.x);
                            //display couldnt find the balance
                            vewBalance.setText("COULD'NT LOAD BALANCE");
                            vewBalance.setTextColor(Color.RED);
                            // Returning here keeps the success-path formatting below from running
                            // on an unparsed value.
                            return;
                        }
                        // %,d adds grouping separators for the default locale, so 1500000 becomes
                        // "1,500,000.00TZS" under comma grouping; the suffix is a fixed string.
                        String balance=String.format("%,d", actualBalance)+".00TZS";
                        vewBalance.setText(balance);
                        loadingText.setText("BALANCE");
                        iconDisplay.setVisibility(View.GONE);
                        // doneImage is made visible only on success; the failure paths change its
                        // background without touching its visibility.
                        doneImage.setVisibility(View.VISIBLE);
                        
                    }
                },
                new Response.ErrorListener() {
                    // Any Volley failure, such as a timeout or an error status, is treated as a
                    // connection problem: the dialog is shown and the screen switches to the
                    // failure state.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //display an alert dialog
                        noConnection();
                        iconDisplay.setVisibility(View.GONE);
                        //switch the icon to show that it didnt work
                        doneImage.setBackgroundResource(R.mipmap.x);
                        //display couldnt find the balance 
                        vewBalance.setText("COULD'NT LOAD BALANCE");
                        vewBalance.setTextColor(Color.RED);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> Data= new HashMap<String,String>();
                SharedPreferences preferences =getSharedPreferences(LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                // If no phone is stored, the literal default "PHONE" is sent; "type" tells the
                // endpoint which lookup to perform.
                Data.put("phone",preferences.getString("phone","PHONE"));// then we use them in HttpRequest
                Data.put("type","balance");// then we use them in HttpRequest
                return Data;
            }
        };

        // MySingleton supplies the app-wide request queue; the listeners run later, when the reply
        // is delivered.
        MySingleton.getInstance(Viewbalance.this).addToRequestQueue(stringRequest);
    }

    public void noConnection(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Viewbalance.this);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder("WARNING!");
        // The span covers characters 0 to 8, the whole eight-character "WARNING!", so the entire
        // title is red.
        ssbuilder.setSpan(fgcspan, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssbuilder);
        builder.setMessage("Dear customer, Sorry it seems you don't have data connection currently, Please check your connections and re-try to connect." +
                " \n You need an active internet to view balance.");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                // "Continue" opens ControllerMain; because this activity finishes in onStop, it
                // closes once the new screen covers it.
                startActivity(new Intent(Viewbalance.this,ControllerMain.class));
            }
        });
        builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {
                dialog.dismiss();
            }
        });

        // Showing a dialog can throw, for instance if the activity is already finishing; the
        // exception is only logged and no dialog appears.
        try {
            builder.create();
            builder.show();
        }catch (Exception e){
            Log.e("Eror lauch",e.toString());
        }

    }

    public  boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo =connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first; true needs a connected network.
        return  networkInfo !=null && networkInfo.isConnected();
    }

}
