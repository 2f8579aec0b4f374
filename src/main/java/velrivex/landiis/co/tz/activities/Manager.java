/*
 * Shows a remote page in a WebView, with a loading dialog for the first load and a progress bar
 * for every load. Before loading it checks connectivity; with no connection it shows a blocking
 * dialog whose only button clears the remembered type in Choose's preferences and opens Choose.
 * Back and up open an exit dialog with three choices: end the process, return to Choose with the
 * remembered type cleared, or stay. COUNT links the two WebView callbacks: it counts finished page
 * loads so that only the first load gets the dialog.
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
 * Shows one page in a WebView. Back and up open the exit dialog instead of leaving directly; the
 * floating button opens the manager's own sign-in (ManagerLoadGif).
 */
public class Manager extends AppCompatActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Set to the application context in onCreate. Dialogs are built with the activity itself,
     * since an application context cannot show them.
     */
    private Context mContext;
    private Activity mActivity;
    private RelativeLayout mRelativeLayout;
    private Button mButton;
    private AlertDialog alertDialogLoading, alertDialogLoadingNetwork;
    /**
     * Number of finished page loads; while it is 0, onPageStarted may show the loading dialog.
     */
    private int COUNT = 0;
    private FloatingActionButton floatingActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content view is set, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        Bungee.split(this);

        mContext = getApplicationContext();
        mActivity = this;

        // Colours the action bar from a hex colour string parsed by Color.parseColor.
        getSupportActionBar().setBackgroundDrawable(  new ColorDrawable( Color.parseColor( "#FF8000" ) ) );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("VelriVex Application Manager Activity Page");

        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl);

        mWebView = (WebView) findViewById(R.id.web_view);

        mProgressBar = (ProgressBar) findViewById(R.id.pb);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.floating);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Manager.this, ManagerLoadGif.class));
            }
        });

        // The page is loaded only when a network is connected; otherwise the blocking no-network
        // dialog is the only way forward.
        if ( isNetworkAvailable()){
            renderWebPage("https://app-manager.example");
        }else {
            nonetwork();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always goes through the exit dialog, and the dialog's
        // buttons decide what happens.
        exitMe();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void renderWebPage(String urlToRender)
    {
        // Force links and redirects to open in the WebView instead of in a browser
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only page starts before the first finish show the dialog, unless one is already
                // showing. Later navigations inside the WebView show just the progress bar.
                if ( COUNT == 0 && (alertDialogLoading == null || !alertDialogLoading.isShowing()) ){
                    loading();
                }
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the first-load dialog. Raising COUNT above 0 makes every later page start
                // skip the dialog and show only the progress bar.
                alertDialogLoading.dismiss();
                COUNT++;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports progress from 0 to 100, which maps straight onto the bar; at 100
                // the bar is hidden until the next page starts.
                mProgressBar.setProgress(progress);
                if(progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // Enable Javascript
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Load the URL
        mWebView.loadUrl(urlToRender);
    }


    public void loading() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.loading_ussd_web, null));

        // The dialog is kept in a field so that onPageStarted can check whether it is showing and
        // onPageFinished can dismiss it.
        alertDialogLoading = builder.create();
        // Cancelable, so the user can close the loading dialog before the page finishes.
        alertDialogLoading.setCancelable(true);
        alertDialogLoading.show();
    }

    public void exitMe(){
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(Html.fromHtml("<h2 style='color: red;'>\u24d8 Exit App !</h2>"));
        builder.setMessage(Html.fromHtml("<p style='text-align:center;'>" + "Are you sure that you want to exit? " +"</p>"+
                "<h3 style='text-align:center; color: orange;'>Choose Exit Type!</h3>"));
        // Not cancelable, so back or a touch outside cannot close it; one of the three buttons
        // must be chosen.
        builder.setCancelable(false);

        builder.setPositiveButton(
                Html.fromHtml("<h4 style='color: red;'>Stop Application<h3>"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog, finishes the activity, sends the task to the
                        // background, and then kills this process and exits the VM, so the app is
                        // fully stopped.
                        dialog.cancel();
                        Manager.this.finish();
                        Manager.this.moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });

        builder.setNeutralButton(
                Html.fromHtml("<h4 style='color: green;'>Go home</h4>"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Writing null removes the remembered type in Choose's preferences, so
                        // Choose asks for the type again. Choose is started on top of this
                        // activity, which is not finished.
                        SharedPreferences.Editor editor = Manager.this.getSharedPreferences(Choose.SHAREDPREFNAME, Context.MODE_PRIVATE).edit();
                        editor.putString(Choose.REMEMBERED_TYPE, null);
                        editor.apply();
                        editor.commit();
                        Manager.this.startActivity(new Intent(Manager.this, Choose.class));
                    }
                });

        builder.setNegativeButton(
                Html.fromHtml("<h4 style='color: pink;'>Mistakenly Clicked<h3>"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only closes the dialog; the WebView page stays as it was.
                        dialog.cancel();
                    }
                });
        android.support.v7.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    public void nonetwork() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view =  getLayoutInflater().inflate(R.layout.no_internet, null);
        builder.setView(view);
        Button button = (Button) view.findViewById(R.id.ok);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same step as the exit dialog's Go home button: removes the remembered type and
                // starts Choose.
                SharedPreferences.Editor editor = Manager.this.getSharedPreferences(Choose.SHAREDPREFNAME, Context.MODE_PRIVATE).edit();
                editor.putString(Choose.REMEMBERED_TYPE, null);
                editor.apply();
                editor.commit();
                Manager.this.startActivity(new Intent(Manager.this, Choose.class));
            }
        });

        alertDialogLoadingNetwork = builder.create();
        // Not cancelable, so with no network the OK button is the only way out of the dialog.
        alertDialogLoadingNetwork.setCancelable(false);
        alertDialogLoadingNetwork.show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come before isConnected.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
