/*
 * Shows the user's budget report. onCreate puts up a progress dialog, sets up the collapsing title
 * and reads the stored phone number; with none it opens Choose, otherwise returnbalance posts the
 * number to the budget endpoint. The reply picks one of three paths: Register for an unknown
 * account, a replacement layout with a start button when no budget exists, or a JSON report whose
 * first entry fills the text views and the static DaysLeft and amountRemained. The update button
 * reads amountRemained to decide whether Budgetting may open, and findBalance keeps the latest
 * plain balance in the static amountBalance.
 */
package velrivex.landiis.co.tz.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class Viewbudgeting extends AppCompatActivity {

    public Button updateButton;
    public ProgressDialog progressDialog;
    private Context mContext =this;
    /**
     * Static, so the last balance text survives across instances; it starts as the failure text
     * and findBalance's listeners overwrite it.
     */
    public static String amountBalance="COULD NOT GET BALANCE";
    public JSONObject jsonObject;
    public JSONArray jsonArray;
    public TextView budgetType,daysLeft,amountPerday,budgetDeviation,budgetBalance,myBalance,accountBalance;
    public LinearLayout LinearAll;
    public Button startButton;
    /**
     * Set from the parsed report; being static, amountRemained is 0 until a report is parsed or
     * still holds a value from an earlier instance, and the update button compares it with 5000.
     */
    public static int DaysLeft,amountRemained;
    /**
     * Set only when a phone number is stored.
     */
    private String PHONE_NUMBER;

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewbudgeting);
        Bungee.split(Viewbudgeting.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog= new ProgressDialog(this);
        budgetType=(TextView)findViewById(R.id.budgetType);
        amountPerday=(TextView)findViewById(R.id.amountPeday);
        daysLeft=(TextView)findViewById(R.id.daysLeft);
        budgetBalance=(TextView)findViewById(R.id.selectedBudget);
        budgetDeviation=(TextView)findViewById(R.id.budgetDeviation);
        updateButton=(Button)findViewById(R.id.updateButton);
        myBalance=(TextView)findViewById(R.id.myBalance);
 progressDialog.setMessage("Please wait...");
        // The dialog stays up until a response path, the error listener or the Choose redirect
        // dismisses it.
        progressDialog.show();

        LinearAll=(LinearLayout)findViewById(R.id.LinearAll);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.toolbar_layout);
        final AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.app_bar) ;
        // Same collapse rule as the balance screen: with a total range of 250, an offset of -250
        // makes the sum 0 and the title shows; isShow limits the blanking to once per departure
        // from that state.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + i == 0) {
                    collapsingToolbarLayout.setTitle("AI Budgeting Details");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });


        //grabbing the phone stored in the preference
        SharedPreferences sharedPreferences =getSharedPreferences(ControllerMain.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        // A missing phone means no login; after starting Choose the method does not return, so the
        // update button is still bound below.
        if(sharedPreferences.getString("phone", null)== null){
            progressDialog.dismiss();
            startActivity(new Intent(Viewbudgeting.this,Choose.class));
        }else {
            PHONE_NUMBER=sharedPreferences.getString("phone", null);
    returnbalance(PHONE_NUMBER);
        }


        //lets bind the update button actions
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               updateButton.setEnabled(false);
               // Example: a budget balance of 4999 opens Budgetting, while 5000 or more shakes the
               // layout and button and shows the toast; with no report parsed yet the value is 0,
               // so the tap opens Budgetting.
               if(amountRemained<5000) {
                  startActivity(new Intent(Viewbudgeting.this,Budgetting.class));
               }else {
                   Animation shake = AnimationUtils.loadAnimation(Viewbudgeting.this, R.anim.shake);
                   LinearAll.startAnimation(shake); // starts animation
                   Toast.makeText(getApplicationContext(),"Sorry we recommend you to update only when the balance left is bellow 5000.00TZS",Toast.LENGTH_LONG).show();
                   updateButton.startAnimation(shake);
                       // One second after the shake, the button's hint is replaced with a red
                       // notice that fades in.
                       Handler handler =new Handler();
                       handler.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               Animation fadeIn = AnimationUtils.loadAnimation(Viewbudgeting.this, R.anim.fade_in);
                               updateButton.setHint("Sorry your budget is still valid cant updated now");
                               updateButton.setHintTextColor(Color.RED);
                               updateButton.startAnimation(fadeIn);
                           }
                       }, 1000);


               }


            }
        });

    }


    public void returnbalance(final String Phone) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                velrivexStrings.REQUEST_BUDGET,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The endpoint answers with fixed markers for the two non-report cases;
                        // any other body is treated as report JSON.
                        if (response.equals("NO_ACCOUNT")) {

                            progressDialog.dismiss();
                            startActivity(new Intent(Viewbudgeting.this,Register.class));

                        }else if (response.equals("NO_BUGETING")) {
                            progressDialog.dismiss();
                            //no budgeting yet, lets change layout.
                            View layoutView = getLayoutInflater().inflate(R.layout.design_nobudgeting,null);
                            startButton=(Button)layoutView.findViewById(R.id.startButton);
                            // The inflated no-budget layout, inflated without a parent, replaces
                            // everything inside LinearAll, so the report views no longer show.
                            LinearAll.removeAllViews();
                            LinearAll.addView(layoutView);
                            // Volley delivers responses asynchronously, so this sets whatever
                            // amountBalance held before the new request; on success findBalance's
                            // listener then writes the fetched balance into myBalance directly.
                            myBalance.setText(findBalance()+"");
                            progressDialog.dismiss();
                            //lets bind that button


                            startButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Disables updateButton and opens Budgetting after a
                                    // one-second delay.
                                    updateButton.setEnabled(false);
                                    //start the budgeting activity
                                    Handler handler =new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(Viewbudgeting.this, Budgetting.class));
                                        }
                                    }, 1000);

                                }
                            });

                        }
                        else {
                         try {
                             jsonObject=new JSONObject(response);
                        // Expected shape: an object with a "report" array whose first element
                        // holds days, balance, deviation, type, perday and amount; only element 0
                        // is read.
                        jsonArray = jsonObject.getJSONArray("report") ;
                        // get the first object of the report
                        JSONObject firstObject = jsonArray.getJSONObject(0);
                        // days and balance arrive as strings and must parse as integers; a missing
                        // key, an empty array or a non-numeric value throws, ending in the catch
                        // below, which logs it and dismisses the dialog.
                        DaysLeft=Integer.parseInt(firstObject.getString("days"));
                        amountRemained=Integer.parseInt( firstObject.getString("balance"));

                        //setting the texts data to displays
                         budgetDeviation.setText(firstObject.getString("deviation")+".00TZS");
                         // These fields are shown as received, with ".00TZS" or " DAYS" appended
                         // and no grouping separators.
                         budgetBalance.setText(firstObject.getString("balance")+".00TZS");
                         budgetType.setText(firstObject.getString("type"));
                         daysLeft.setText(firstObject.getString("days")+" DAYS");
                        amountPerday.setText(firstObject.getString("perday")+".00TZS");
                        myBalance.setText(firstObject.getString("amount")+".00TZS");
    // Keeps the progress dialog up for about three more seconds after the data is filled in,
    // ticking each second; the second tick changes the message and onFinish dismisses it.
    new CountDownTimer(3000,1000){
        int count=0;
        @Override
        public void onTick(long millisUntilFinished) {
            count++;
            if(count==2){
    progressDialog.setMessage("Almost done..."+"\n"+"Please wait");
            }
        }

        @Override
        public void onFinish() {
            progressDialog.dismiss();
        }
    }.start();

                         }catch (Exception e){
                             Log.e("exception",e.toString());
                             progressDialog.dismiss();
                         }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only removes the dialog; the screen keeps the values
                        // from its layout.
                        progressDialog.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Phone is the number read in onCreate; "ai" selects the budget report.
                params.put("phone", Phone);
                params.put("type", "ai");
                return params;
            }
        };
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    //lets get the date
    public String getFormattedDate(Context context, long smsTimeInMilis) {
        // Builds a label relative to now: the same day gives "Today 3:15 PM", the previous day
        // "Yesterday 3:15 PM", an earlier day this year the weekday, month and day, and older
        // dates add the year.
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();

        final String timeFormatString = "h:mm aa";
        final String dateTimeFormatString = "EEEE, MMMM d, h:mm aa";
        // Comparing against a cloned calendar moved back one day handles the year boundary: for a
        // timestamp on December 31 checked on January 1, yesterday's year and day of year both
        // match it.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            // DateFormat.format returns a CharSequence; the string concatenation converts it here,
            // while the later branches call toString.
            return "Today " + DateFormat.format(timeFormatString, smsTime);
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)){
            return "Yesterday " + DateFormat.format(timeFormatString, smsTime);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy, h:mm aa", smsTime).toString();
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through the default back handling.
        onBackPressed();
        return true;
    }
    /**
     * Returns amountBalance as it stands when called; the request's result arrives later through
     * the listener, which updates both amountBalance and myBalance.
     */
    public  String findBalance(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/balance",
                new Response.Listener<String>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onResponse(String response) {

                        try {
                        // A non-integer reply resets amountBalance to the failure text but leaves
                        // myBalance unchanged.
                        int actualBalance=Integer.parseInt(response);
                        String balance=String.format("%,d", actualBalance)+".00TZS";
                      amountBalance=balance;
                      myBalance.setText(balance);
                        } catch (NumberFormatException e) {
                            amountBalance="COULD NOT GET BALANCE";
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the static text is reset; no view is updated.
                        amountBalance="COULD NOT GET BALANCE";

                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> Data= new HashMap<String,String>();
                SharedPreferences preferences =getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);
                // Falls back to the literal "PHONE" when no number is stored; the type sent is
                // "ai", the same as in the budget request.
                Data.put("phone",preferences.getString("phone","PHONE"));// then we use them in HttpRequest
                Data.put("type","ai");// then we use them in HttpRequest
                return Data;
            }
        };

        // mContext is this activity, passed to get the shared request queue.
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
        return amountBalance;
    }


}
