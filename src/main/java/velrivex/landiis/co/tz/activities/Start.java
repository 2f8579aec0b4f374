/*
 * Splash screen that animates two views and, after a fixed delay, reads shared preferences to
 * decide which screen opens next. A first-load flag chooses between MainActivity and routing by
 * the remembered user type. The user type selects the customer, operator, manager, management or
 * mobile screens, and Choose is the fallback. The delayed routing runnable is posted on
 * splashHandler so that onDestroy can cancel it. Static helpers find this package's launcher
 * activity and broadcast a badge-count update naming it.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.mobileselleractivities.Mobilecontrollermain;
import velrivex.landiis.co.tz.mobileselleractivities.Mobileregistration;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class Start extends AppCompatActivity {
    public String LOADED = null;
    /**
     * Key under which the user type is stored in the SHAREDPREFNAME preferences; the stored value
     * is compared against the five role strings below.
     */
    public static String REMEMBERED_TYPE = "remberedPairValue";
    public static String SHAREDPREFNAME = "rememberoption";
    /**
     * Static, so the last routed type stays readable from other classes after this activity
     * finishes; it is set only inside the splash runnable.
     */
    public static String USER_TYPE;
    public static String CUSTOMER = "customer";
    public static String OPERATOR = "operator";
    public static String MANAGER = "manager";
    public static String MANAGEMENT = "management";
    public static String MOBILE = "mobile";
    /**
     * Delay in milliseconds (six seconds) before the routing runnable runs.
     */
    private static int SPLASH_TIME = 6000;
    public View statement;
    public View linearView;
    /**
     * Kept as a field so onDestroy can remove the pending routing runnable from this same handler.
     */
    private Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bungee.fade(this);
        setContentView(R.layout.activity_start);
        linearView = findViewById(R.id.animateLinear);
        statement = findViewById(R.id.linearAnimator);
        slideUp();

        controllSplash();

    }

    // after the splash delay, opens the screen matching the first-load state and remembered user type
    public void controllSplash() {
        splashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Mode 0 is MODE_PRIVATE; if no LOAD_FIRST string is stored yet, LOADED stays null
                // and the user is sent to MainActivity.
                SharedPreferences sharedPreferences = getSharedPreferences(velrivexStrings.FIRSTLOADERD, 0);
                LOADED = sharedPreferences.getString(velrivexStrings.LOAD_FIRST, null);
                if (LOADED == null) {
                    Intent intent = new Intent(Start.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(intent);
                    finish();
                } else {

                    SharedPreferences sharedpreferences = getSharedPreferences(SHAREDPREFNAME, 0);
                    USER_TYPE = sharedpreferences.getString(REMEMBERED_TYPE, null);
                    if (USER_TYPE != null) {
                        if (USER_TYPE.equals(CUSTOMER)) {
                            Intent intent = new Intent(Start.this, Updating.class);
                            startActivity(intent);

                        } else if (USER_TYPE.equals(OPERATOR)) {
                            Intent intent = new Intent(Start.this, OperatorLoadGif.class);
                            startActivity(intent);

                        } else if (USER_TYPE.equals(MANAGER)) {
                            Intent intent = new Intent(Start.this, Manager.class);
                            startActivity(intent);

                        } else if (USER_TYPE.equals(MANAGEMENT)) {
                            Intent intent = new Intent(Start.this, Administration.class);
                            startActivity(intent);

                        } else if (USER_TYPE.equals(MOBILE)) {
                            // Mobile users reach the controller only when both username and bname
                            // exist in the login preferences; if either is missing they go to
                            // registration.
                            SharedPreferences loginSharedPreference = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
                            String username = loginSharedPreference.getString("username", null);
                            String bname = loginSharedPreference.getString("bname", null);

                            if (username != null && bname != null) {
                                Intent intentt = new Intent(Start.this, Mobilecontrollermain.class);
                                startActivity(intentt);
                            } else {
                                Intent intent = new Intent(Start.this, Mobileregistration.class);
                                startActivity(intent);
                            }

                        } else {

                            // Any stored value that matches none of the five roles falls back to
                            // Choose, the same as when nothing is stored.
                            Intent intent = new Intent(Start.this, Choose.class);
                            startActivity(intent);

                        }

                    } else {
                        Intent intent = new Intent(Start.this, Choose.class);
                        startActivity(intent);

                    }
                    // Finishing here, like finish() in the first branch, removes the splash from
                    // the back stack so Back does not return to it.
                    finish();
                }
            }
        }, SPLASH_TIME);

    }

    /**
     * Starts slide_me_up on linearView at once, then starts bounce_long on statement 2200 ms
     * later, so the two animations run in sequence.
     */
    public void slideUp() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_me_up);
        linearView.startAnimation(animation);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anime = AnimationUtils.loadAnimation(Start.this, R.anim.bounce_long);
                statement.startAnimation(anime);

            }
        }, 2200);
    }

    /**
     * Back sends the task to the background and then kills this process and exits the VM, so it
     * closes the whole app instead of returning to a previous screen.
     */
    public void onBackPressed() {
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so a destroyed splash cannot fire the
        // routing runnable and start another screen.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    /**
     * Returns silently when no launcher activity is found for this package; otherwise it
     * broadcasts BADGE_COUNT_UPDATE carrying the count, the package name and the launcher class
     * name.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Queries every activity that resolves MAIN with the LAUNCHER category and returns the class
     * name of the first one whose package matches this context's package, ignoring case, or null
     * if none matches.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                String className = resolveInfo.activityInfo.name;
                return className;
            }
        }
        return null;
    }


}
