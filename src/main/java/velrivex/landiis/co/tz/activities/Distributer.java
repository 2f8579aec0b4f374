/*
 * Shows the services hub fragment in distributerContainer under a toolbar. It also acts as the
 * interaction listener that the cafe, fuel and transport fragments require their host to be.
 */
package velrivex.landiis.co.tz.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.otherfragments.FragCafe;
import velrivex.landiis.co.tz.otherfragments.FragFuel;
import velrivex.landiis.co.tz.otherfragments.FragTransport;
import velrivex.landiis.co.tz.otherfragments.ServicesFragment;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Services screen opened after HomeActivity's menu load: hosts the services hub (cafe, fuel and
 * bus company pickers), whose pickers need their host activity as listener.
 */
public class Distributer extends AppCompatActivity implements
        FragCafe.OnFragmentInteractionListener,
        FragFuel.OnFragmentInteractionListener,
        FragTransport.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributer);
        Bungee.fade(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.distributerContainer, new ServicesFragment())
                    .commit();
        }
    }

    /**
     * Interactions from the three fragments are accepted and ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
