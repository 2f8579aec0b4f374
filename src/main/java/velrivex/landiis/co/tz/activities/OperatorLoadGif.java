/*
 * Splash screen that waits three seconds and then routes the user: when an "ID" is saved in the
 * loginPreference store it opens password authentication, otherwise the full authentication
 * screen. The timer is cancelled in onDestroy, so leaving early stops onFinish from firing.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import velrivex.landiis.co.tz.R;

import spencerstudios.com.bungeelib.Bungee;

public class OperatorLoadGif extends AppCompatActivity {

    private String LOGIN_PREF="loginPreference";
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_activity_load_gif);
        Bungee.split(this);

        // Runs 3000 ms in total with a tick every 1000 ms; the ticks do nothing, so only onFinish
        // matters.
        timer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Finishing first takes the splash off the back stack, so Back from the next
                // screen does not return here.
                finish();

                SharedPreferences sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
                String ID = sharedPreferences.getString("ID", null);

                if (ID != null){
                    // if login data exist
                    startActivity(new Intent(OperatorLoadGif.this, OperatorPasswordAuthentication.class));
                }else {
                    //if login data not available
                    startActivity(new Intent(OperatorLoadGif.this, OperatorAuthentications.class));
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
