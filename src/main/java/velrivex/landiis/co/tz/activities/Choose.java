/*
 * Lets the user pick one of five account types. Each button stores its type under REMEMBERED_TYPE
 * in the SHAREDPREFNAME preferences and then opens that type's first screen. onCreate wires every
 * button through pick, which binds the type into a click listener. screenFor maps the type to an
 * activity class. For the mobile type it also checks LOGIN_PREFFERENCE for a stored username and
 * bname.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.mobileselleractivities.Mobilecontrollermain;
import velrivex.landiis.co.tz.mobileselleractivities.Mobileregistration;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Account-type chooser. A pick is remembered under REMEMBERED_TYPE in the SHAREDPREFNAME file,
 * the same file and key Start reads, and opens the screen Start opens for that type.
 */
public class Choose extends AppCompatActivity {
    /**
     * Taken from Start, so both screens read and write the same preference file and key.
     */
    public static String SHAREDPREFNAME = Start.SHAREDPREFNAME;
    public static String REMEMBERED_TYPE = Start.REMEMBERED_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        Bungee.fade(this);

        pick((Button) findViewById(R.id.chooseCustomer), Start.CUSTOMER);
        pick((Button) findViewById(R.id.chooseOperator), Start.OPERATOR);
        pick((Button) findViewById(R.id.chooseManager), Start.MANAGER);
        pick((Button) findViewById(R.id.chooseManagement), Start.MANAGEMENT);
        pick((Button) findViewById(R.id.chooseMobile), Start.MOBILE);
    }

    private void pick(Button button, final String type) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences(SHAREDPREFNAME, MODE_PRIVATE).edit();
                editor.putString(REMEMBERED_TYPE, type);
                // commit writes before returning, so the chosen type is stored before the next
                // activity starts.
                editor.commit();
                startActivity(new Intent(Choose.this, screenFor(type)));
            }
        });
    }

    // the first screen of each account type, as Start routes a remembered type
    private Class<?> screenFor(String type) {
        // Any type other than the four named here, Start.MOBILE included, falls through to the
        // mobile check below.
        if (type.equals(Start.CUSTOMER)) {
            return Updating.class;
        } else if (type.equals(Start.OPERATOR)) {
            return OperatorLoadGif.class;
        } else if (type.equals(Start.MANAGER)) {
            return Manager.class;
        } else if (type.equals(Start.MANAGEMENT)) {
            return Administration.class;
        }
        SharedPreferences login = getApplicationContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
        // The mobile seller home opens only when both username and bname are stored. If either is
        // missing, the mobile registration screen opens instead.
        if (login.getString("username", null) != null && login.getString("bname", null) != null) {
            return Mobilecontrollermain.class;
        }
        return Mobileregistration.class;
    }
}
