/*
 * Binds one switch and two buttons to shared prefs. The location switch reads and writes the
 * "isgiven" key. The tips button clears the keys the home screen checks before showing its
 * dialogs. The PIN button opens ChangePin.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import velrivex.landiis.co.tz.R;

import spencerstudios.com.bungeelib.Bungee;

/**
 * App settings kept in the prefs the home screens read: whether to ask for location when GPS is
 * off ("updatelocation"/isgiven, null = ask), showing the welcome tips again ("InfodialogPref"),
 * and the way to change the PIN.
 */
public class Settings extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final SharedPreferences location = getSharedPreferences("updatelocation", 0);
        SwitchCompat askLocation = (SwitchCompat) findViewById(R.id.askLocation);
        // Checked means the key is absent, so the app will ask. The listener is attached after
        // this call, so setting the initial state writes nothing.
        askLocation.setChecked(location.getString("isgiven", null) == null);
        askLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Putting null through the editor removes the key, which turns asking back on.
                // commit writes synchronously, so the next read on the home screen sees the new
                // value.
                location.edit().putString("isgiven", isChecked ? null : "given").commit();
            }
        });

        Button resetTips = (Button) findViewById(R.id.resetTips);
        resetTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing dialog1 and dialog2 returns both tips to their never-shown state in
                // ControllerMain's prefs.
                getSharedPreferences(ControllerMain.INFODIALOGPREF, MODE_PRIVATE).edit()
                        .putString("dialog1", null).putString("dialog2", null).commit();
                Toast.makeText(Settings.this, "Tips will show again on the home screen", Toast.LENGTH_SHORT).show();
            }
        });

        Button changePin = (Button) findViewById(R.id.changePin);
        changePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same PIN screen that Profile's button opens.
                startActivity(new Intent(Settings.this, ChangePin.class));
            }
        });
    }
}
