/*
 * Reads the entry the opener last wrote to prefs and shows its title, action and time. It then
 * offers to share title and action as plain text. Because the prefs hold a single entry, each
 * opening shows whatever was written most recently.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Detail of one notification or log entry. Every opener (the push service and the notification,
 * log and message adapters) first writes the entry to prefs "readNotificationMe" under title,
 * action and time, then starts this screen with no extras.
 */
public class Usernotifications extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usernotifications);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences preferences = getSharedPreferences("readNotificationMe", MODE_PRIVATE);
        // The defaults cover opening the screen before any entry was written: title "No
        // notification" with an empty action and time.
        final String title = preferences.getString("title", "No notification");
        // Declared final so the click listener can use the values read here.
        final String action = preferences.getString("action", "");
        String time = preferences.getString("time", "");

        ((TextView) findViewById(R.id.notificationTitle)).setText(title);
        ((TextView) findViewById(R.id.notificationAction)).setText(action);
        ((TextView) findViewById(R.id.notificationTime)).setText(time);

        Button share = (Button) findViewById(R.id.shareNotification);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND through a chooser lets the user pick any app that accepts
                // text/plain. The subject is the title, and the body is title and action on two
                // lines.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                send.putExtra(Intent.EXTRA_TEXT, title + "\n" + action);
                startActivity(Intent.createChooser(send, "Share via"));
            }
        });
    }
}
