/*
 * Fills the profile screen from the login prefs. Wallet keys are tried first and market-user keys
 * are the fallback. Every text field passes through show, so a missing value appears as "-". The
 * change-PIN button opens ChangePin.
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
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import spencerstudios.com.bungeelib.Bungee;

/**
 * The signed-in user's details as stored at login. Wallet customers have name, phone, email,
 * country and region; market users (Mobilecontrollermain, Mobileseller) have username, fname,
 * sname, bname and location instead.
 */
public class Profile extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences user = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);
        String name = user.getString("name", null);
        // Market users have no "name" key, so the full name is joined from fname and sname; for
        // example, fname "X" and sname "Y" give "X Y". A stored wallet name always wins.
        if (name == null && user.getString("fname", null) != null) {
            name = user.getString("fname", "") + " " + user.getString("sname", "");
        }
        // The fallback value is read eagerly but used only when the wallet key is absent. A wallet
        // phone 255712345678 shows as +255712345678, and a market username gets the same "+"
        // prefix.
        String phone = user.getString("phone", user.getString("username", null));
        String region = user.getString("region", user.getString("location", null));

        ((TextView) findViewById(R.id.profileName)).setText(show(name));
        ((TextView) findViewById(R.id.profilePhone)).setText(phone == null ? "-" : "+" + phone);
        ((TextView) findViewById(R.id.profileEmail)).setText(show(user.getString("email", null)));
        ((TextView) findViewById(R.id.profileCountry)).setText(show(user.getString("country", null)));
        ((TextView) findViewById(R.id.profileRegion)).setText(show(region));
        ((TextView) findViewById(R.id.profileBusiness)).setText(show(user.getString("bname", null)));

        Button changePin = (Button) findViewById(R.id.changePin);
        changePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Profile.this, ChangePin.class));
            }
        });
    }

    /**
     * Maps null, empty or whitespace-only values to "-". So "  " shows "-", while a real value is
     * shown untrimmed.
     */
    private String show(String value) {
        return value == null || value.trim().isEmpty() ? "-" : value;
    }
}
