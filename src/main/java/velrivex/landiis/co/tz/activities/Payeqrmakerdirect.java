package velrivex.landiis.co.tz.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Shows the agent payment as a QR code for the agent's operator to scan, after the PIN check in
 * Payments (or Paymentdirect). The agent is the one Numberloadpay scanned (prefs "AGENT_ID"); the
 * amount is the one confirmed on the calling screen. The text has the "A#B" form that
 * OperatorMainActivity and ManagerMainActivity accept: A = "MULTIPLE SERVICES" (not a menu list) and
 * B = "MULTIPLE SERVICES=amount=agentId=agentName=phone=name=yyyy:MM:dd:HH:mm:ss", the agent id
 * standing where a bill has the owner (Payments sends it as emailinfo too).
 */
public class Payeqrmakerdirect extends AppCompatActivity {

    public String PAYMENT_TEXT;

    private String shownAmount;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("shown_amount", shownAmount);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payeqrmakerdirect);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView paymentQr = (ImageView) findViewById(R.id.paymentQr);
        TextView agentDetails = (TextView) findViewById(R.id.agentDetails);
        TextView paymentAmount = (TextView) findViewById(R.id.paymentAmount);
        TextView paymentHint = (TextView) findViewById(R.id.paymentHint);

        SharedPreferences agent = getSharedPreferences("AGENT_ID", MODE_PRIVATE);
        String agentId = agent.getString("agent_id", null);
        String operator = agent.getString("operator_number", "");
        String agentName = agent.getString("registered_name", "");

        // Both callers finish in onStop, so the amount is read from their statics. Paymentdirect's
        // is cleared once used, so a later Payments confirmation is not hidden by it.
        String amount = savedInstanceState != null
                ? savedInstanceState.getString("shown_amount") : Paymentdirect.SERVICE_AMOUNT;
        Paymentdirect.SERVICE_AMOUNT = null;
        if (amount == null) {
            amount = Payments.SERVICE_AMOUNT;
        }
        if (amount == null) {
            amount = getSharedPreferences("amount", MODE_PRIVATE).getString("storedAmount", "");
        }
        amount = amount.trim();
        shownAmount = amount;

        agentDetails.setText("AGENT NAME: " + agentName + "\nAGENT ID: " + agentId + "\nOP ID: " + operator);

        if (agentId == null || !amount.matches("[0-9]+") || new BigInteger(amount).compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0 || Integer.parseInt(amount) <= 0) {
            paymentQr.setVisibility(View.GONE);
            paymentAmount.setText("INVALID PAYMENT DETAILS");
            paymentHint.setText("Scan the agent's code again and enter a valid amount.");
            return;
        }

        SharedPreferences user = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);
        String phone = user.getString("phone", null);
        String name = user.getString("name", null);
        String time_now = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").format(new Date());

        String service = "MULTIPLE SERVICES";
        PAYMENT_TEXT = service + "#" + service + "=" + amount + "=" + agentId + "=" + agentName
                + "=" + phone + "=" + name + "=" + time_now;

        paymentAmount.setText("DUE AMOUNT: " + amount + ".00TZS");
        paymentHint.setText("Show this code to the agent's operator to scan and complete the payment.");

        try {
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(PAYMENT_TEXT, BarcodeFormat.QR_CODE, 600, 600);
            paymentQr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e("Payeqrmakerdirect", e.toString());
            paymentQr.setVisibility(View.GONE);
            paymentHint.setText("COULD NOT MAKE THE PAYMENT CODE, PLEASE TRY AGAIN");
        }
    }
}
