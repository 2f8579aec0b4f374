/*
 * Lets the user buy fuel by entering either a money amount or a number of litres, converting
 * between the two with a per-litre price read from the "FUEL" shared preferences. onCreate wires
 * the views and three input paths (the two radio buttons and the text field's watcher), which all
 * run the same conversion and write the shared TOTAL and VOLUME fields. The pay button reads only
 * TOTAL. A nonzero value is copied with the station and fuel type into static fields of
 * AppHomeMenuAdapter before Scanpay is started, while zero shows a red prompt instead.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter;

import java.text.DecimalFormat;

import spencerstudios.com.bungeelib.Bungee;

public class FuelPaymements extends AppCompatActivity {
     private TextView totalAmount, selectedService,stationName;
    private RadioButton radioButtonVolume,radioButtonAmount;
     /**
      * Amount to pay in TZS; 0 means nothing is payable, and the pay button checks only this
      * field.
      */
     private int TOTAL = 0;
    /**
     * Litres bought, computed only in amount mode as TOTAL divided by PRICE.
     */
    private  double  VOLUME;
    /**
     * Per-litre price, set only in onCreate, so a price stored later is not seen until the
     * activity is created again.
     */
    private  int  PRICE;
    private  TextView fuelVolume;
    private  TextView fuelPrice, optionLabel;
    private EditText enterValue;
    private  SharedPreferences sharedPreferences;
    private Button payButton;
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_paymements);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        stationName =(TextView)  findViewById(R.id.station);
        optionLabel = (TextView) findViewById(R.id.label);
        radioButtonVolume = (RadioButton)findViewById(R.id.vol);
        radioButtonAmount = (RadioButton)findViewById(R.id.tzs);
        selectedService =(TextView)findViewById(R.id.selected);
        enterValue = (EditText) findViewById(R.id.inputData);
        totalAmount =(TextView)  findViewById(R.id.total);
        fuelVolume = (TextView)  findViewById(R.id.volume);
        fuelPrice = (TextView)  findViewById(R.id.price);
        payButton = (Button)  findViewById(R.id.payButton);
        final TextView infoText = (TextView)  findViewById(R.id.payInfo);
        // Pattern ".##" keeps at most two decimals and requires no integer digit, so 5000 / 2200 =
        // 2.2727… shows as 2.27.
        final  DecimalFormat df = new DecimalFormat(".##");
        sharedPreferences =getSharedPreferences("FUEL", Context.MODE_PRIVATE);
        // The stored price must be a whole-number string because it goes through Integer.parseInt;
        // with nothing stored it is 2200.
        PRICE =Integer.parseInt(sharedPreferences.getString("priceSelected","2200"));
        selectedService.setText(sharedPreferences.getString("SelectedType","Supper"));
        fuelPrice.setText(PRICE+"");
        // Label and hint follow whichever radio button the layout checks at start; with neither
        // checked the label falls back to TZS and no hint is set.
        if (this.radioButtonAmount.isChecked()) {
            optionLabel.setText("TZS");
            enterValue.setHint("AMOUNT");
        } else if(radioButtonVolume.isChecked()) {
            optionLabel.setText("LITRES");
            enterValue.setHint("VOLUME");
        }else {
            optionLabel.setText("TZS");
        }
        // A RadioButton is checked before its click listener runs, so clicking Volume recomputes
        // the current text in litres mode, e.g. 3 litres at 2200 gives TOTAL 6600.
        radioButtonVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionLabel.setText("LITRES");
                enterValue.setHint("VOLUME");
                if (isNumeric(enterValue.getText().toString())){
                    int input = Integer.parseInt(enterValue.getText().toString().trim());
                    if (radioButtonAmount.isChecked()) {
                        TOTAL=input;
                        totalAmount.setText(TOTAL+"TZS");
                        VOLUME =(double) TOTAL/PRICE;
                        fuelVolume.setText(df.format(VOLUME)+"");
                    } else if(radioButtonVolume.isChecked()) {
                        long product = (long) PRICE*input;
                        TOTAL = product > Integer.MAX_VALUE ? 0 : (int) product;
                        totalAmount.setText(TOTAL+"");
                        fuelVolume.setText(input+"");
                    }else {
                        radioButtonVolume.setError("Make choice first");
                    }
                }
            }
        });
        // Same recomputation as the volume listener, but here the amount branch runs, so the typed
        // number becomes TOTAL directly and the litres are derived from it, e.g. 5000 TZS at 2200
        // gives about 2.27 litres.
        radioButtonAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionLabel.setText("TZS");
                enterValue.setHint("AMOUNT");
                if (isNumeric(enterValue.getText().toString())){
                    int input = Integer.parseInt(enterValue.getText().toString().trim());
                    if (radioButtonAmount.isChecked()) {
                        TOTAL=input;
                        totalAmount.setText(TOTAL+"TZS");
                        VOLUME =(double) TOTAL/PRICE;
                        fuelVolume.setText(df.format(VOLUME)+"");
                    } else if(radioButtonVolume.isChecked()) {
                        long product = (long) PRICE*input;
                        TOTAL = product > Integer.MAX_VALUE ? 0 : (int) product;
                        totalAmount.setText(TOTAL+"");
                        fuelVolume.setText(input+"");
                    }else {
                        radioButtonVolume.setError("Make choice first");
                    }
                }
            }
        });
        stationName.setText("Welcome to  "+sharedPreferences.getString("petrol","VelriVex")+ " Petrol Services");
        // Only onTextChanged does work, recomputing TOTAL from the new text on each edit under
        // whichever unit is checked.
        enterValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isNumeric(enterValue.getText().toString())){
                    int input = Integer.parseInt(enterValue.getText().toString().trim());
                    if (radioButtonAmount.isChecked()) {
                        TOTAL=input;
                        totalAmount.setText(TOTAL+"TZS");
                        VOLUME =(double) TOTAL/PRICE;
                        fuelVolume.setText(df.format(VOLUME)+"");
                    } else if(radioButtonVolume.isChecked()) {
                        // The product is taken as long, and a total beyond the int range is set
                        // to 0 so it cannot be paid.
                        long product = (long) PRICE*input;
                        // For example 1,000,000 litres at 2200 is 2,200,000,000, above
                        // 2,147,483,647, so TOTAL becomes 0.
                        TOTAL = product > Integer.MAX_VALUE ? 0 : (int) product;
                        totalAmount.setText(TOTAL+"");
                        fuelVolume.setText(input+"");
                    }else {
                        // Reached only when neither radio button is checked; the error is shown on
                        // the volume button and TOTAL keeps its previous value.
                        radioButtonVolume.setError("Make choice first");
                    }
                }else {
                    // TOTAL is cleared, so paying is blocked while the field is invalid.
                    TOTAL = 0;
                    enterValue.setError("Invalid Input");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TOTAL is 0 at start, after invalid text and after an overflowing volume, so each
                // of these cases leads to the prompt below.
                if (TOTAL!=0) {
                    // Both preference keys are read again here, and the "petrol" station name
                    // fills both the owner and cafe fields; the defaults differ from those used on
                    // screen.
                    AppHomeMenuAdapter.servicesString = sharedPreferences.getString("SelectedType", "Diesel");
                    AppHomeMenuAdapter.servicePrice = TOTAL;
                    AppHomeMenuAdapter.SELECTED_OWNER = sharedPreferences.getString("petrol", "Baraka");
                    AppHomeMenuAdapter.SELECTED_CAFE = sharedPreferences.getString("petrol", "Northfuel");
                    AppHomeMenuAdapter.servicesStringDisplay = sharedPreferences.getString("SelectedType", "Diesel");
                    // The Intent carries no extras; the payment data sits only in the static
                    // fields set above.
                    startActivity(new Intent(FuelPaymements.this,Scanpay.class));
                }else {
                    infoText.setText("PLEASE MAKE  VALID CHOICE");
                    infoText.setTextColor(Color.RED);
                }
            }
        });
    }
    /**
     * Only one or more ASCII digits pass, so empty text, signs, spaces and decimals are rejected.
     * A digit string above 2,147,483,647 is rejected as well.
     */
    public boolean isNumeric(String str) {
        // The regex runs first so parseInt never receives a leading + or -, which it would
        // otherwise accept.
        if (!str.matches("\\d+")) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
