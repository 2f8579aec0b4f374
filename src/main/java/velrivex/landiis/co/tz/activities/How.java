/*
 * Shows the help layout under a toolbar with an up arrow that behaves like back.
 */
package velrivex.landiis.co.tz.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import velrivex.landiis.co.tz.R;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Help page: how to register, log in and use the services.
 */
public class How extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how);
        Bungee.split(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The up arrow enabled here is handled by onSupportNavigateUp below, which goes back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
