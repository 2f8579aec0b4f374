package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

/**
 * Idle lock: opened by the homes once the app has been left alone too long. It stays until the
 * user types the account password, whose md5 is kept under "password" in LOGIN_PREFFERENCE.
 * Showing, touching and unlocking it stamp "lastUSE" in LOCK_PHONE, so the idle count starts
 * again; unlocking returns to the screen that locked.
 */
public class LockScreen extends AppCompatActivity {

    private EditText lockPassword;
    private TextView lockMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);

        lockPassword = (EditText) findViewById(R.id.lockPassword);
        lockMessage = (TextView) findViewById(R.id.lockMessage);
        Button unlockButton = (Button) findViewById(R.id.unlockButton);
        lockMessage.setText(velrivexStrings.SECURITY_PIN);
        // The idle count restarts while the lock shows, so the home's idle check does not open
        // another lock on top of this one every time it runs.
        stampLastUse();

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences shared = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                String storedPassword = shared.getString("password", null);
                if (storedPassword != null && storedPassword.equals(makehashMd5(lockPassword.getText().toString()))) {
                    unlock();
                } else {
                    Animation shake = AnimationUtils.loadAnimation(LockScreen.this, R.anim.shake);
                    lockPassword.setText("");
                    lockPassword.startAnimation(shake);
                    lockMessage.setText(velrivexStrings.SECURITY_PIN_FAILED);
                    lockMessage.setTextColor(Color.RED);
                }
            }
        });
    }

    private void unlock() {
        stampLastUse();
        finish();
    }

    @Override
    public void onUserInteraction() {
        stampLastUse();
    }

    private void stampLastUse() {
        String dateNow = new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(new Date());
        SharedPreferences.Editor editor = getSharedPreferences(velrivexStrings.LOCK_PHONE, MODE_PRIVATE).edit();
        editor.putString("lastUSE", dateNow);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // Back must not uncover the locked screen: the app goes to the background instead.
        moveTaskToBack(true);
    }

    public String makehashMd5(String password) {
        String sendmd5 = "";
        try {
            java.security.MessageDigest d = java.security.MessageDigest.getInstance("MD5");
            d.reset();
            d.update(password.getBytes());
            sendmd5 = new BigInteger(1, d.digest()).toString(16);
            while (sendmd5.length() < 32)
                sendmd5 = "0" + sendmd5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sendmd5;
    }
}
