/*
 * Shows a remote login page in a WebView inside an orange action-bar activity, or a blocking
 * no-network dialog when no connection is active. onCreate checks connectivity through
 * isNetworkAvailable and then calls either renderWebPage or nonetwork, with no later retry.
 * renderWebPage installs two callbacks that share COUNT, alertDialogLoading and mProgressBar: page
 * starts open the loading dialog and show the bar, page finishes close the dialog, and progress
 * updates move and hide the bar. Back, up navigation and the floating button all lead to the
 * exitMe dialog. The "Go home" choice and the no-network OK button both clear the remembered type
 * preference and open Choose.
 */
package velrivex.landiis.co.tz.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import velrivex.landiis.co.tz.R;

import spencerstudios.com.bungeelib.Bungee;

/**
 * <h1>Administration WebView Activity!</h1>
 * Welcome to the WebView Activity for Administration, it extends AppCompatActivity
 *
 *
 * @see android.support.v7.app.AppCompatActivity
 */
public class Administration extends AppCompatActivity {


    //Variable Declaration
    private RelativeLayout mRelativeLayout;


    private WebView mWebView;
    private AlertDialog alertDialogLoading;
    private AlertDialog alertDialogLoadingNetwork;
    private ProgressBar mProgressBar;
    private Context mContext;
    private Activity mActivity;
    private Button mButton;
    /**
     * Counts finished page loads; while it is zero, a page start opens the blocking loading
     * dialog unless one is already showing.
     */
    private int COUNT = 0;


    private FloatingActionButton floatingActionButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Requesting the action bar window feature
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        // requestWindowFeature has to run before super.onCreate and setContentView, because window
        // features cannot be requested once content has been added.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manager);

        Bungee.split(this);


        //initializations
        mContext = getApplicationContext();
        mActivity = this;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8000")));
        getSupportActionBar().setTitle("VelriVex Application Administration Management Page");


        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl);
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);



        // When offline, the WebView never receives a URL and only the no-network dialog appears.
        if(isNetworkAvailable())
        {
            renderWebPage("https://admin-portal.example/login");
        }
        else
        {
            nonetwork();
        }


        // Tapping the up arrow goes through onSupportNavigateUp and onBackPressed to exitMe, so it
        // never leaves the screen directly.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.floating);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                exitMe();

            }

        });


    }


    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks up navigation as handled. The real outcome depends on which exitMe
        // button the user picks.
        onBackPressed();
        return true;
    }

    /**
     * Both clients are attached before loadUrl so that the first page's start, finish and progress
     * callbacks reach them. JavaScript is enabled so the page's scripts run.
     */
    protected void renderWebPage(String urlToRender) {



        mWebView.setWebViewClient(new WebViewClient() {


            //Show loader on url load
            public void onPageStarted(WebView view, String url, Bitmap favicon) {


                // On the first load, COUNT is 0 and alertDialogLoading is null, so loading()
                // builds and shows the dialog. A redirect that starts before any finish sees the
                // dialog showing and adds no second one.
                if (COUNT == 0 && (alertDialogLoading == null || !alertDialogLoading.isShowing())) {
                    // Show the loading dialog only before the first page has finished
                    loading();
                }

                //Show loader on url load
                {
                    // The bar reappears on every navigation, independent of COUNT.
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            // This assumes onPageStarted already ran loading(), since the dismiss below
            // dereferences alertDialogLoading.
            public void onPageFinished(WebView view, String url) {


                //    Get rid of the dialog
                alertDialogLoading.dismiss();

                // Incremented on every finish; for example, a redirect that finishes twice leaves
                // COUNT at 2. Once COUNT is above 0, later page starts show only the progress bar.
                COUNT++;
            }


        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // progress runs from 0 to 100. At 100 the bar hides until the next onPageStarted makes
            // it visible again.
            public void onProgressChanged(WebView view, int progress) {

                // Progress Indicator
                mProgressBar.setProgress(progress);

                if (progress == 100)
                {
                    mProgressBar.setVisibility(View.GONE);
                }

            }
        });
        WebSettings mWebBrowserSettings = mWebView.getSettings();
        mWebBrowserSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(urlToRender);


    }


    //Shows a non-cancelable loading dialog while the page loads
    public void loading() {

        // The builder takes the activity rather than mContext because a dialog needs an activity
        // window. Each call creates a new dialog and overwrites alertDialogLoading.
        AlertDialog.Builder mDialogLoadingBuilder = new AlertDialog.Builder(Administration.this);
        View businesspayView = getLayoutInflater().inflate(R.layout.loading_ussd_web, null);

        mDialogLoadingBuilder.setView(businesspayView);

        alertDialogLoading = mDialogLoadingBuilder.create();
        // As a non-cancelable dialog, neither back nor an outside tap closes it. Only
        // onPageFinished dismisses it.
        alertDialogLoading.setCancelable(false);
        alertDialogLoading.show();
    }

    public void exitMe() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Administration.this);

        builder.setTitle(Html.fromHtml("<h2 style='color: red;'>ⓘ Exit App !</h2>"));
        builder.setMessage(Html.fromHtml("<p style='text-align:center;'>Are you sure that you want to exit? </p><h3 style='text-align:center; color: orange;'>Choose Exit Type!</h3>"))
                .setCancelable(false)
                .setPositiveButton(Html.fromHtml("<h4 style='color: red;'>Stop Application<h3>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Closes the dialog and finishes the activity, then sends the task to the
                        // background and kills this app's own process so nothing remains running.
                        dialog.cancel();
                        finish();

                        //Move to background and kill the process to exit the app completely
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }).setNeutralButton(Html.fromHtml("<h4 style='color: green;'>Go home</h4>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Mode 0 is MODE_PRIVATE. This activity is not finished, so it stays beneath
                // Choose on the back stack.
                SharedPreferences sharedPref = getSharedPreferences(Choose.SHAREDPREFNAME, 0);
                SharedPreferences.Editor editor = sharedPref.edit();

                // Putting null for a SharedPreferences value removes the key, so Choose starts
                // with no remembered type.
                editor.putString(Choose.REMEMBERED_TYPE, null);


                editor.apply();
                // apply queues an asynchronous write, and commit then writes synchronously, so the
                // cleared value is saved before Choose starts.
                editor.commit();
                startActivity(new Intent(Administration.this, Choose.class));
            }
        })
                .setNegativeButton(Html.fromHtml("<h4 style='color: pink;'>Mistakenly Clicked<h3>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Only closes the dialog; the WebView and this activity stay as they were.
                        dialog.cancel();

                    }
                });
        android.support.v7.app.AlertDialog alert = builder.create();

        alert.show();

    }

    @Override
    public void onBackPressed() {
        // Back never pops this activity itself; it always opens the three-way exit dialog.
        exitMe();
    }

    /**
     * The dialog cannot be cancelled, and its OK button does not dismiss it. The button only
     * clears the remembered type and opens Choose, like "Go home" in exitMe.
     */
    public void nonetwork() {

        AlertDialog.Builder mDialogNetErrorBuilder = new AlertDialog.Builder(Administration.this);
        View businesspayView = getLayoutInflater().inflate(R.layout.no_internet, null);


        mDialogNetErrorBuilder.setView(businesspayView);

        // The button is looked up on the inflated view because the dialog has not been created or
        // shown yet.
        Button okButton = (Button) businesspayView.findViewById(R.id.ok);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SharedPreferences sharedPref = getSharedPreferences(Choose.SHAREDPREFNAME, 0);
                SharedPreferences.Editor editor = sharedPref.edit();

                editor.putString(Choose.REMEMBERED_TYPE, null);


                editor.apply();
                editor.commit();
                startActivity(new Intent(Administration.this, Choose.class));


            }
        });
        alertDialogLoadingNetwork = mDialogNetErrorBuilder.create();
        alertDialogLoadingNetwork.setCancelable(false);
        alertDialogLoadingNetwork.show();
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, so this returns true only when an active
        // network exists and reports connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



}
