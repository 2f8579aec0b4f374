/*
 * Checks a typed password against the md5 hash stored under "password". While the user types, a
 * text watcher restores the prompt and shows how many characters are in the field. The confirm
 * button hashes the input with makehashMd5 and compares the result. On a match it saves the
 * session mark and the length, then replaces itself with ControllerMain. Otherwise it clears the
 * field, shakes it and shows the failure prompt in red.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Gate after sign-in: the account password typed here must hash (md5, as ChangePin checks it) to
 * the stored "password"; then the session is marked under LOGIN_SECURITY/"passwordlogin", its
 * length kept as "password_size" (as Simplelogin does, for the PIN dialogs) and the customer home opens.
 */
public class Login extends AppCompatActivity {
    private TextView label;
    private TextView length;
    private EditText typedPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Bungee.fade(this);

        label = (TextView) findViewById(R.id.pin);
        length = (TextView) findViewById(R.id.datainput);
        typedPassword = (EditText) findViewById(R.id.passwordConfirm);
        Button confirm = (Button) findViewById(R.id.verifyButton);

        label.setText(velrivexStrings.SECURITY_PIN);
        typedPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing again clears a red failure message left by a wrong attempt and restores
                // the white prompt.
                label.setText(velrivexStrings.SECURITY_PIN);
                label.setTextColor(Color.WHITE);
                // s is the whole field text, so this shows its current length; after four
                // characters it reads "Length 4".
                length.setText("Length " + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String storedPassword = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE).getString("password", null);
                String hash = makehashMd5(typedPassword.getText().toString());
                // When no hash is stored the check never passes, so every attempt goes to the
                // failure branch.
                if (storedPassword != null && storedPassword.equals(hash)) {
                    SharedPreferences.Editor editor = getSharedPreferences(velrivexStrings.LOGIN_SECURITY, MODE_PRIVATE).edit();
                    editor.putString("passwordlogin", hash);
                    // commit rather than apply, so the session mark is written before
                    // ControllerMain starts.
                    editor.commit();
                    getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE).edit()
                            .putInt("password_size", typedPassword.getText().length()).apply();
                    startActivity(new Intent(Login.this, ControllerMain.class));
                    // finish removes this gate from the back stack, so back from the home does not
                    // land here.
                    finish();
                } else {
                    typedPassword.setText("");
                    label.setText(velrivexStrings.SECURITY_PIN_FAILED);
                    label.setTextColor(Color.RED);
                    typedPassword.startAnimation(AnimationUtils.loadAnimation(Login.this, R.anim.shake));
                }
            }
        });
    }

    // Back leaves the app: the screens below would only send the user here again.
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    public String makehashMd5(String text) {
        String hash = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // BigInteger with signum 1 reads the 16 digest bytes as a positive number.
            // toString(16) drops leading zeros, so the loop pads the result to 32 hex digits. For
            // example, a digest whose first byte is 0x0a gives 31 digits and gets one "0" in
            // front.
            hash = new BigInteger(1, digest.digest(text.getBytes())).toString(16);
            while (hash.length() < 32)
                hash = "0" + hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
}
