/*
 * Starts a fingerprint authentication on API 23 and above and turns its outcome into local
 * broadcasts with the action "unlockScreen", whose "type" extra is "succeeded", "failed" or
 * "autherror"; help hints are shown as a toast instead. startAuth must be called to begin, and it
 * returns without starting anything, so no callback ever fires, when the fingerprint permission is
 * not granted. All callbacks use the context passed to the constructor.
 */
package velrivex.landiis.co.tz.perfomance;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

@TargetApi(Build.VERSION_CODES.M)
@RequiresApi(api = Build.VERSION_CODES.M)
public class HandlingFingerprint extends FingerprintManager.AuthenticationCallback {

    /**
     * Holds the signal for the most recent authenticate request; startAuth replaces it on every
     * call.
     */
    private CancellationSignal cancellationSignal;
    private Context context;

    public HandlingFingerprint(Context context) {

        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // The signal is created before the permission check, so it is replaced even when the
        // method returns early.
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags are 0 and no handler is passed; this object receives the callbacks below.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);

    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Receivers of "unlockScreen" tell the outcomes apart only by the "type" extra.
        Intent intent = new Intent("unlockScreen");
        intent.putExtra("type", "autherror");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    @Override
    public void onAuthenticationFailed() {
        // A fingerprint that is read but not recognised lands here, and the sensor keeps
        // listening, so this can fire several times per attempt.
        Intent intent = new Intent("unlockScreen");
        intent.putExtra("type", "failed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Toast.makeText(context, "Authentication help\n" + helpString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Intent intent = new Intent("unlockScreen");
        intent.putExtra("type", "succeeded");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
