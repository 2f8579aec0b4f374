/*
 * Splash screen that waits three seconds, finishes itself, and then opens
 * ManagerPasswordAuthentication when a login ID is stored in the login preferences, or
 * ManagerAuthentications when none is.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import velrivex.landiis.co.tz.R;

import spencerstudios.com.bungeelib.Bungee;

public class ManagerLoadGif extends AppCompatActivity {
    private String LOGIN_PREF = "loginPreference";
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_activity_load_gif);

        Bungee.split(this);

        // Three-second countdown with one-second ticks. The ticks do nothing, and only onFinish
        // acts.
        timer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // finish current activity
                finish();

                //get stored id
                SharedPreferences prefsLogin = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
                String restoredId = prefsLogin.getString("ID", null);

                if (restoredId != null) {
                    startActivity(new Intent(ManagerLoadGif.this, ManagerPasswordAuthentication.class));
                } else {
                    startActivity(new Intent(ManagerLoadGif.this, ManagerAuthentications.class));
                }

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from launching the next screen after this activity has
        // been destroyed, for example when the user leaves during the splash.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
