/*
 * Shows the FAQ layout under a toolbar whose up arrow acts like back.
 */
package velrivex.landiis.co.tz.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import velrivex.landiis.co.tz.R;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Frequently asked questions (drawer item "asked"). The questions and answers are in the layout.
 */
public class Faq extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // Up returns to whichever screen opened this one rather than to a fixed parent. Returning
        // true marks the event as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
