/*
 * Screen where the user turns an entered amount and a chosen number of days into a daily spending
 * budget with a control level, and posts it to a server. On start it asks the server for the
 * account balance and shows it. Each change to the amount field or the day picker runs doJob,
 * which also requests the current budget so that its remaining balance can be added to the new
 * amount. doJob leaves its results in INVESTED_AMOUNT, AMOUNT_PERDAY and NUMBER_DAYS, and the save
 * button checks these with CONTROL_TYPE from the radio group before processBudget sends them.
 * Replies arrive on Volley callbacks on the main thread, so the static amountRemained and DaysLeft
 * that doJob reads always come from an earlier reply, never from the request it has just queued.
 */
package velrivex.landiis.co.tz.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class Budgetting extends AppCompatActivity {
    /**
     * The activity itself, passed to MySingleton.getInstance when requests are queued.
     */
    public Context mContext = this;

    public ProgressDialog progressDialog;
    public LinearLayout linearLayoutHolder, LinearAll;
    public TextView allBalance, amountPerDay, exploreMore, amountPerday;
    public TextView commetTitle, commentInfo;
    public RadioGroup radioGroup;
    public Button startButton, saveButton, updateButton;
    public EditText amountEntered;

    /**
     * Entered amount plus the remaining budget balance. doJob sets it on every successful parse,
     * even when the total is too small to budget.
     */
    public int INVESTED_AMOUNT = 0;
    public int NUMBER_DAYS = 0;
    /**
     * doJob resets this to 0 on each run and sets it only when the total is over 5000 and days are
     * positive, so a nonzero value means the last computation succeeded; the save button needs it
     * nonzero.
     */
    public int AMOUNT_PERDAY = 0;


    public NumberPicker numberPicker;

    /**
     * These three strings are what processBudget sends as control_type.
     */
    public String HIGH = "HIGH";
    public String LOW = "LOW";
    public String MEDIAM = "MEDIAM";

    /**
     * Null until the user picks a radio button; the save button refuses to submit while it is
     * null.
     */
    public String CONTROL_TYPE = null;



    public TextView myBalance, accountBalance, daysLeft, budgetBalance, budgetType, budgetDeviation;
    private static final String TAG = "MainActivity";


    public Context context = this;

    ProgressBar progressBar;

    /*to get number of days left from server**/
    public static int DaysLeft;
    /**
     * Per-day figure from the last budget reply, used as the divisor when DaysLeft is recomputed.
     */
    private int amountPerdaySize = 0;
    Calendar firingCal;

    /**
     * Static, so it keeps the last parsed budget balance across instances of this screen; it is 0
     * until a reply has been parsed.
     */
    public static int amountRemained;
    /**
     * Static text of the last balance reply, returned by findBalance before its own request
     * answers.
     */
    public static String amountBalance = "COULD NOT GET BALANCE";
    public JSONObject jsonObject;
    public JSONArray jsonArray;

    AlarmManager alarmManager;
    BroadcastReceiver myBroadcastReceiver;
    PendingIntent myPendingIntent;


    private String PHONE_NUMBER;

    /**
     * Android calls this for each touch, key or trackball event sent to the activity, so the
     * "lastUSE" key in the LOCK_PHONE preferences always holds the date, in DATE_FORMAT, of the
     * latest interaction.
     */
    public void onUserInteraction() {
        String dateNow = new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(new Date());
        SharedPreferences sharedLastUse = this.getApplicationContext().getSharedPreferences(velrivexStrings.LOCK_PHONE, MODE_PRIVATE);
        SharedPreferences.Editor editorLast = sharedLastUse.edit();
        editorLast.putString("lastUSE", dateNow);
        editorLast.apply();
        editorLast.commit();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budgetting);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(Budgetting.this);


        amountEntered = (EditText) findViewById(R.id.amountEntered);
        allBalance = (TextView) findViewById(R.id.balance);
        amountPerDay = (TextView) findViewById(R.id.amount);
        commentInfo = (TextView) findViewById(R.id.commentInfo);
        linearLayoutHolder = (LinearLayout) findViewById(R.id.commentLinear);
        commetTitle = (TextView) findViewById(R.id.commentTitle);

        commentInfo = (TextView) findViewById(R.id.commentInfo);
        exploreMore = (TextView) findViewById(R.id.exploreMore);
        saveButton = (Button) findViewById(R.id.saveButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        progressDialog.setMessage("Please wait...");
        // Both findBalance listeners dismiss this dialog, so either a balance reply or a network
        // error ends it.
        progressDialog.show();

        // On a first launch in the process this returns the failure placeholder, which stays until
        // the balance reply overwrites the view.
        String myBalanced = findBalance();
        allBalance.setText(myBalanced);


        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);


        // Tapping the label shows the category_info text as a tooltip above it.
        exploreMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String exploraDetails = getString(R.string.category_info);

                clearMessage(exploreMore, exploraDetails);
            }
        });


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Map the checked button to its control type
                switch (checkedId) {
                    case R.id.low:
                        CONTROL_TYPE = LOW;

                        break;
                    case R.id.medium:
                        CONTROL_TYPE = MEDIAM;

                        break;
                    case R.id.high:
                        CONTROL_TYPE = HIGH;
                        break;
                    default:
                        // Clearing the group calls this listener with id -1, which lands here, so
                        // the type falls back to LOW rather than to null.
                        CONTROL_TYPE = LOW;
                        break;

                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The numbers come from doJob's last run, not from a fresh read of the field, so
                // the save sends whatever the last keystroke or picker change produced.
                if (AMOUNT_PERDAY != 0 && INVESTED_AMOUNT != 0 && NUMBER_DAYS != 0 && CONTROL_TYPE != null) {

                    // Disabled while the request is pending. Any reply other than success, a
                    // network error, or a redirect to registration enables it again.
                    saveButton.setBackgroundResource(R.drawable.bg_button_disable);
                    saveButton.setEnabled(false);
                    SharedPreferences sharedLayout = getSharedPreferences(ControllerMain.LOGIN_PREFFERENCE, MODE_PRIVATE);
                    //Without a stored phone number the user is sent to registration
                    if (sharedLayout.getString("phone", null) == null) {
                        startActivity(new Intent(Budgetting.this, Register.class));
                        saveButton.setBackgroundResource(R.drawable.button);
                        saveButton.setEnabled(true);
                        return;
                    }

                    // The phone number keyed "phone" in ControllerMain.LOGIN_PREFFERENCE
                    // identifies the user to the budgeting endpoint.
                    String phone = sharedLayout.getString("phone", null);
                    progressBar.setVisibility(View.VISIBLE);
                    // The button stays disabled until one of processBudget's callbacks decides
                    // whether to enable it again.
                    processBudget(phone, INVESTED_AMOUNT, AMOUNT_PERDAY, NUMBER_DAYS, CONTROL_TYPE);
                } else {

                    // Only the first unmet condition gets a tooltip, anchored at the widget that
                    // sets that value.
                    if (AMOUNT_PERDAY == 0) {
                        clearMessage(amountEntered, "Please enter a valid amount of money.");
                    } else if (NUMBER_DAYS == 0) {
                        clearMessage(numberPicker, "Please choose valid number of days to spend your balance.");
                    } else if (CONTROL_TYPE == null) {
                        clearMessage(radioGroup, "Please choose a control type.");
                    }
                }
            }
        });


//start collapsing toolbar
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first callback, and reused for every later
                // offset.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }


                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed, so with a range of 300 the title appears only at offset -300.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("AI Budgeting Operation");

                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        //end collapsing toolbar


        //START NUMBER PICKER LOGIC
        numberPicker = findViewById(R.id.numberpicker);

        // The picker allows 1 to 60 days and starts at 10, which NUMBER_DAYS takes too.
        numberPicker.setMaxValue(60);
        numberPicker.setMinValue(1);
        numberPicker.setEnabled(true);
        numberPicker.setValue(10);
        // Seeding NUMBER_DAYS lets text changes compute a per-day amount over 10 days before the
        // picker is ever touched.
        NUMBER_DAYS = numberPicker.getValue();
        numberPicker.setSelected(true);
        /**
         * Add a listener that will be called when the number picker changes.
         */
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.i("Ayo: ", Integer.toString(newVal));
                // doJob gets newVal as its argument because NUMBER_DAYS is only updated on the
                // next line.
                doJob(newVal);
                NUMBER_DAYS = newVal;
            }
        });

        // END NUMBER PICKER LOGIC


//start logic to hadnle the money entered
        amountEntered.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every keystroke recomputes with the current day count, and each one also sends a
                // budget request through doJob.
                doJob(NUMBER_DAYS);
            }
        });
//end logic to hadnle the money entered


    }//END ALL CREATE METHODS

    /**
     * Recomputes the total and daily amount shown on screen. Example: entering 50000 with a
     * remaining balance of 10000 over 10 days gives INVESTED_AMOUNT 60000 and AMOUNT_PERDAY 6000,
     * which falls in the middle band and shows comment_best.
     */
    public void doJob(int daysNumer) {
        Animation a = AnimationUtils.loadAnimation(Budgetting.this, R.anim.fade_in);

        try {

            if (amountEntered.getText() != null) {
                String enteredAmount = amountEntered.getText().toString().trim();
                // Without a stored phone number the method opens registration and returns before
                // touching any budget value.
                SharedPreferences sharedLayout = getSharedPreferences(ControllerMain.LOGIN_PREFFERENCE, MODE_PRIVATE);
                //Without a stored phone number the user is sent to registration
                if (sharedLayout.getString("phone", null) == null) {
                    startActivity(new Intent(Budgetting.this, Register.class));
                    return;
                }

                //call the service
                String phone = sharedLayout.getString("phone", null);
                // The reply to this request arrives after doJob returns, so the reaminedAmount
                // call below still reads the balance from an earlier reply.
                returnbalance(phone);
                reaminedDays();
                int amountRemainedNow = reaminedAmount();


                // The reset comes before parsing, so every failure path below, including the
                // exception, leaves the daily amount at 0 and blocks saving.
                AMOUNT_PERDAY = 0;
                // Empty text, non-digits or a number too large for int throws
                // NumberFormatException, which the catch turns into "INVALID ENTRY".
                int totalCurrentAmount = Integer.parseInt(enteredAmount);
                int finalTotalAmount = totalCurrentAmount + amountRemainedNow;
                INVESTED_AMOUNT = finalTotalAmount;
                // The limit is strict: a total of exactly 5000 shows "LESS AMOUNT" and leaves
                // AMOUNT_PERDAY at 0.
                if (finalTotalAmount > 5000) {
                    if (daysNumer > 0) {
                        // The division is integer division, so the remainder is dropped before
                        // Math.round sees it: 25000 over 3 days gives 8333.
                        int amountPerDayNow = Math.round(INVESTED_AMOUNT / daysNumer);

                        amountPerDay.setText(amountPerDayNow + ".00TZS");
                        amountPerDay.setTextColor(getResources().getColor(R.color.silver));
                        AMOUNT_PERDAY = amountPerDayNow;
                        // Bands: above 10000 a day is high, below 2000 is low, and 2000 to 10000
                        // inclusive is best; for example 150000 over 10 days gives 15000, which is
                        // high.
                        if (AMOUNT_PERDAY > 10000) {
                            commetTitle.setText(R.string.comment_title);
                            commetTitle.setTextColor(getResources().getColor(R.color.silver));
                            linearLayoutHolder.startAnimation(a);
                            commentInfo.setText(getString(R.string.comment_high));
                            commentInfo.setTextColor(getResources().getColor(R.color.red));
                        } else if (AMOUNT_PERDAY < 2000) {
                            commetTitle.setText(R.string.comment_title);
                            commetTitle.setTextColor(getResources().getColor(R.color.silver));
                            linearLayoutHolder.startAnimation(a);
                            commentInfo.setText(getString(R.string.comment_low));
                            commentInfo.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            commetTitle.setText(R.string.comment_title);
                            commetTitle.setTextColor(getResources().getColor(R.color.silver));
                            linearLayoutHolder.startAnimation(a);
                            commentInfo.setText(getString(R.string.comment_best));
                            commentInfo.setTextColor(getResources().getColor(R.color.silver));
                        }

                    } else {
                        // A non-positive day count shows "CHOOSE DAYS" and leaves AMOUNT_PERDAY at
                        // 0.
                        amountPerDay.setText("CHOOSE DAYS");
                        amountPerDay.setTextColor(Color.RED);
                    }
                } else {
                    amountPerDay.setText("LESS AMOUNT");
                    amountPerDay.setTextColor(Color.RED);
                }
            } else {
                amountPerDay.setText("PLEASE ENTER AMOUNT");
                amountPerDay.setTextColor(Color.RED);
            }

        } catch (Exception ex) {
            // After a parse failure AMOUNT_PERDAY is already 0, while INVESTED_AMOUNT keeps its
            // value from the previous run.
            amountPerDay.setText("INVALID ENTRY");
            amountPerDay.setTextColor(Color.RED);
        }

    }


    /**
     * Up navigation starts ControllerMain as a new activity instead of finishing this one;
     * returning true marks the event as handled.
     */
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(Budgetting.this, ControllerMain.class));
        return true;
    }

    /**
     * Builds a tooltip below the anchor using the message_info layout. The builder's yesdo text
     * goes into the closeDialog view, and msg goes into systemMessage.
     */
    public void message(View v, String msg) {
        //Build the tooltip
        final SimpleTooltip tooltip = new SimpleTooltip.Builder(Budgetting.this)
                .anchorView(v)
                .text(R.string.yesdo)
                .gravity(Gravity.BOTTOM)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(true)
                .modal(false)
                .animated(true)
                .animationDuration(1000)
                .transparentOverlay(false)
                .backgroundColor(getResources().getColor(R.color.silver))
                .animationPadding(SimpleTooltipUtils.pxFromDp(10))
                .contentView(R.layout.message_info, R.id.closeDialog)
                .focusable(true)
                .build();
        TextView closebtn = (TextView) tooltip.findViewById(R.id.closeDialog);
        TextView okFine = (TextView) tooltip.findViewById(R.id.okFine);
        TextView systemmassage = (TextView) tooltip.findViewById(R.id.systemMessage);
        systemmassage.setText(msg);
        // One listener shared by the close and OK views, so tapping either dismisses the tooltip.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss();
            }
        };
        closebtn.setOnClickListener(dismissListener);
        okFine.setOnClickListener(dismissListener);
        tooltip.show();


    }

    //message error
    public void clearMessage(View v, String msg) {
        //Build the tooltip
        final SimpleTooltip tooltip = new SimpleTooltip.Builder(Budgetting.this)
                .anchorView(v)
                .text(msg)
                .gravity(Gravity.TOP)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(true)
                .transparentOverlay(false)
                .textColor(getResources().getColor(R.color.PrimaryWhite))
                .backgroundColor(getResources().getColor(R.color.silver))
                .modal(false)
                .animated(true)
                .animationDuration(1000)
                .animationPadding(SimpleTooltipUtils.pxFromDp(10))
                .build();

        // Shown above the anchor with msg as plain text; any touch inside or outside dismisses it,
        // and each call builds a new tooltip.
        tooltip.show();


    }

    //the method for making budget and post it to server
    public void processBudget(final String phoneNumber, final int amount, final int amountperday, final int days, final String controltype) {
        // Posts the budget as form fields to BUDGETING_URL and handles three outcomes by exact
        // reply text: "SUCCESSFULLY", "AMOUNT_NOT_ENOUGHT", or anything else as a generic failure.
        String requestUrl = velrivexStrings.BUDGETING_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // equals needs an exact match, so a reply with extra whitespace or other text
                // falls through to the generic failure branch.
                if (response.equals("SUCCESSFULLY")) {
                    final Animation a = AnimationUtils.loadAnimation(Budgetting.this, R.anim.fade_in);
                    commetTitle.setText("Successful");
                    commetTitle.setTextColor(getResources().getColor(R.color.silver));
                    commetTitle.setTextColor(getResources().getColor(R.color.silver));
                    linearLayoutHolder.startAnimation(a);
                    commentInfo.setText("Congratulation you have successfully enrolled yourself fin the AI budgeting system keep enjoying our services, VelriVex Lets go smart together.");
                    commentInfo.setTextColor(getResources().getColor(R.color.colorFullOrange));

                    // The stored values are the activity fields at reply time, not the parameters
                    // that were sent, so edits made while the request was pending end up in the
                    // "BUDGETING" preferences.
                    SharedPreferences budgeting = getSharedPreferences("BUDGETING", MODE_PRIVATE);
                    SharedPreferences.Editor editorLayout = budgeting.edit();
                    editorLayout.putInt("amountPerday", AMOUNT_PERDAY);
                    editorLayout.putInt("days", NUMBER_DAYS);
                    editorLayout.putInt("amountInvested", INVESTED_AMOUNT);
                    editorLayout.apply();
                    editorLayout.commit();//commit the last changes
                    // After 2000 ms onFinish opens Viewbudgeting, which leaves the success message
                    // on screen for two seconds; on success the save button stays disabled.
                    new CountDownTimer(2000, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            startActivity(new Intent(Budgetting.this, Viewbudgeting.class));
                        }
                    }.start();

                } else if (response.equals("AMOUNT_NOT_ENOUGHT")) {
                    // The server refused for lack of balance, so the button is enabled again so
                    // the user can retry with a lower amount.
                    final Animation a = AnimationUtils.loadAnimation(Budgetting.this, R.anim.fade_in);
                    commetTitle.setText("Failed");
                    commetTitle.setTextColor(getResources().getColor(R.color.red));
                    commetTitle.setTextColor(getResources().getColor(R.color.red));
                    linearLayoutHolder.startAnimation(a);
                    commentInfo.setText("Sorry you have an insufficiency balance to fulfill your budgeting amount, Please choose low amount that corresponds to your balance.");
                    commentInfo.setTextColor(getResources().getColor(R.color.red));

                    saveButton.setBackgroundResource(R.drawable.button);
                    saveButton.setEnabled(true);
                } else {
                    // Any other reply text counts as failure and enables the button again.
                    final Animation a = AnimationUtils.loadAnimation(Budgetting.this, R.anim.fade_in);
                    commetTitle.setText("Failed");
                    commetTitle.setTextColor(getResources().getColor(R.color.red));
                    commetTitle.setTextColor(getResources().getColor(R.color.red));
                    linearLayoutHolder.startAnimation(a);
                    commentInfo.setText("Something went wrong please try some moment later, If the problems still persists contact the customer care for more help");
                    commentInfo.setTextColor(getResources().getColor(R.color.red));
                    saveButton.setBackgroundResource(R.drawable.button);
                    saveButton.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error shows the connection message, and the save button is
                // enabled again.
                progressBar.setVisibility(View.GONE);
                final Animation a = AnimationUtils.loadAnimation(Budgetting.this, R.anim.fade_in);
                commetTitle.setText("Failed");
                commetTitle.setTextColor(getResources().getColor(R.color.red));
                commetTitle.setTextColor(getResources().getColor(R.color.red));
                linearLayoutHolder.startAnimation(a);
                commentInfo.setText("You have poor network connections,  Please connet to strong network, If the problems still persists contact the customer care for more help");
                commentInfo.setTextColor(getResources().getColor(R.color.red));
                saveButton.setBackgroundResource(R.drawable.button);
                saveButton.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating Map to store parameters
                Map<String, String> params = new HashMap<>();

                //Adding All values to params
                params.put("phone", phoneNumber);
                // Integers are sent as decimal strings, and CONTROL_TYPE has already been checked
                // for null by the save handler.
                params.put("amount", amount + "");
                params.put("days", days + "");
                params.put("control_type", controltype + "");
                params.put("amountperday", amountperday + "");
                return params;
            }
        };
        // The request goes onto the queue that MySingleton keeps for this context.
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    //request to return user amount
    public void returnbalance(final String phoneNumber) {
        // Fetches the user's current budget. A parsed reply updates the static amountRemained and
        // DaysLeft that doJob reads on its next run.
        String URL = velrivexStrings.REQUEST_BUDGET;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // "NO_ACCOUNT" opens registration; "NO_BUGETING" does nothing, so the static
                // values keep whatever they held before.
                if (response.equals("NO_ACCOUNT")) {
                    startActivity(new Intent(Budgetting.this, Register.class));

                } else if (response.equals("NO_BUGETING")) {

                } else {
                    // Any other reply is read as JSON whose "report" array holds, in its first
                    // object, string fields days, perday, balance, deviation, type and amount.
                    try {

                        jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.getJSONArray("report");
                        JSONObject jObject = jsonArray.getJSONObject(0);
                        DaysLeft = Integer.parseInt(jObject.getString("days"));
                        amountPerdaySize = Integer.parseInt(jObject.getString("perday"));
                        amountRemained = Integer.parseInt(jObject.getString("balance"));
                        // The server's days value is replaced by balance divided by perday in
                        // integer division, so 9000 over 2000 gives 4. A perday of 0 throws
                        // ArithmeticException, which is caught, and DaysLeft keeps the server's
                        // value.
                        DaysLeft = Math.round(amountRemained / amountPerdaySize);


                        // The view updates come after the static fields, so an exception from here
                        // on is only logged and the stored numbers stay updated.
                        budgetDeviation.setText(jObject.getString("deviation") + ".00TZS");
                        budgetBalance.setText(jObject.getString("balance") + ".00TZS");
                        budgetType.setText(jObject.getString("type"));
                        daysLeft.setText(DaysLeft + " DAYS");
                        amountPerday.setText(jObject.getString("perday") + ".00TZS");
                        myBalance.setText(jObject.getString("amount") + ".00TZS");


                    } catch (Exception ex) {
                        Log.e("exception", ex.toString());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the static balance and days keep their previous
            // values.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating Map to store parameters
                Map<String, String> params = new HashMap<>();

                //Adding All values to params
                params.put("phone", phoneNumber);

                return params;
            }
        };

        //Adding the string request to the queue
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Returns the balance from the latest parsed budget reply, or 0 if no reply has been parsed in
     * this process.
     */
    public int reaminedAmount() {
        int myAmount = 0;
        try {
            myAmount = amountRemained;
        } catch (Exception ex) {
            myAmount = 0;
            Log.e("EROOR", ex.toString());
        }
        return myAmount;
    }

    /**
     * Returns the days left from the latest parsed budget reply, or 0 if none has been parsed.
     */
    public int reaminedDays() {
        int dayLeft = 0;
        try {
            dayLeft = DaysLeft;
        } catch (Exception ex) {
            dayLeft = 0;
            Log.e("EROOR", ex.toString());
        }
        return dayLeft;
    }

    //request user balance
    public String findBalance() {

        // Asks the server for the account balance and returns the static text at once; the reply
        // updates both that text and the balance view.
        String requestUrl = "https://api.example/balance";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // The reply must be a bare integer: 1234567 becomes "1,234,567.00TZS", with
                    // the grouping mark taken from the default locale. Any other text is logged
                    // and the view is left as it was.
                    int newAmount = Integer.parseInt(response);
                    amountBalance = String.format("%,d", newAmount) + ".00TZS";
                    allBalance.setText(amountBalance);
                } catch (NumberFormatException ex) {
                    Log.e("exception", ex.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the static text is reset, so the next call returns the
                // placeholder; the visible balance is left unchanged.
                progressDialog.dismiss();
                amountBalance = "COULD NOT GET BALANCE";
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating Map to store parameters
                Map<String, String> params = new HashMap<>();

                // When no phone number is stored under velrivexStrings.LOGIN_PREFFERENCE, the
                // literal "PHONE" is sent, and unlike doJob and the save button there is no
                // redirect to registration here.
                SharedPreferences sharedLayout = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);

                String phone = sharedLayout.getString("phone", "PHONE");
                //Adding All values to params
                params.put("phone", phone);

                return params;
            }
        };

        //Adding the string request to the queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
        // Returned before this request's listener runs (the text left by the previous request);
        // the listener then shows this one's.
        return amountBalance;
    }


}//END ALL CLASS
