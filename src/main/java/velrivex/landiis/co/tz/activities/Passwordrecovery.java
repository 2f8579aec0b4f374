/*
 * Shows the password recovery layout with the Bungee split entry animation and has no behaviour of
 * its own.
 */
package velrivex.landiis.co.tz.activities;

import android.app.Activity;
import android.os.Bundle;

import velrivex.landiis.co.tz.R;

import spencerstudios.com.bungeelib.Bungee;

public class Passwordrecovery extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordrecovery);
        Bungee.split(this);



    }
}
