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
import velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Shows the cart's bill as a QR code for the cafe operator to scan (cart button "process", after
 * the PIN or fingerprint check in AppHomeMenuAdapter). The bill comes from the same
 * AppHomeMenuAdapter statics that Scanpay reads. Its text is "A#B", the form that
 * OperatorMainActivity and ManagerMainActivity accept: A is the cart list (servicesString,
 * "name=price,name=price and name=price") and B is the bill built like Scanpay's etContents,
 * "display=price=owner=cafe=phone=name=yyyy:MM:dd:HH:mm:ss". The owner is the cafe owner's
 * e-mail, which the operator's scanner looks for in the text.
 */
public class processBill extends AppCompatActivity {

    public String BILL_TEXT;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_bill);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView billQr = (ImageView) findViewById(R.id.billQr);
        TextView billCafe = (TextView) findViewById(R.id.billCafe);
        TextView billItems = (TextView) findViewById(R.id.billItems);
        TextView billTotal = (TextView) findViewById(R.id.billTotal);
        TextView billTime = (TextView) findViewById(R.id.billTime);
        TextView billHint = (TextView) findViewById(R.id.billHint);

        String services = AppHomeMenuAdapter.servicesString;
        String display = AppHomeMenuAdapter.servicesStringDisplay;
        int price = AppHomeMenuAdapter.servicePrice;
        String owner = AppHomeMenuAdapter.SELECTED_OWNER;
        String cafe = AppHomeMenuAdapter.SELECTED_CAFE;

        if (services == null || services.isEmpty() || price <= 0) {
            billQr.setVisibility(View.GONE);
            billHint.setText("NO BILL TO PROCESS\nAdd items to your cart and choose process bill.");
            return;
        }

        SharedPreferences user = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, MODE_PRIVATE);
        String phone = user.getString("phone", null);
        String name = user.getString("name", null);
        String time_now = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").format(new Date());

        BILL_TEXT = services + "#" + display + "=" + price + "=" + owner + "=" + cafe + "=" + phone
                + "=" + name + "=" + time_now;

        billCafe.setText(cafe == null ? "" : cafe.toUpperCase());
        billItems.setText(display.replace(",", "\n").replace(" and ", "\n"));
        billTotal.setText("TOTAL: " + NumberFormat.getNumberInstance(Locale.US).format(price) + ".00TZS");
        billTime.setText("DATE: " + new SimpleDateFormat(velrivexStrings.DATE_FORMAT).format(new Date()));
        billHint.setText("Show this code to the cafe operator to scan and charge your bill.");

        try {
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(BILL_TEXT, BarcodeFormat.QR_CODE, 600, 600);
            billQr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e("processBill", e.toString());
            billQr.setVisibility(View.GONE);
            billHint.setText("COULD NOT MAKE THE BILL CODE, PLEASE TRY AGAIN");
        }
    }
}
