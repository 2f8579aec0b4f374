/*
 * Shows the activity_terms layout, with a Bungee split transition applied before the content view
 * is set, and holds no state or logic.
 */
package velrivex.landiis.co.tz.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import velrivex.landiis.co.tz.R;

import spencerstudios.com.bungeelib.Bungee;

public class Condition extends AppCompatActivity {
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bungee.split(this);
        setContentView(R.layout.activity_terms);
    }
}
