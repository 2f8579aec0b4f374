/*
 * Collects SMS and USSD texts that arrive as local broadcasts, shows the latest one, and saves
 * those that parse as M-Pesa confirmations. onCreate sets up the list and registers one receiver
 * for both actions. The receiver joins SMS parts or passes USSD text to capture. capture extracts
 * code, amount, party and date with four patterns and inserts a row only for a new code. It then
 * calls loadStored, which rebuilds the adapter's rows from the table.
 */
package velrivex.landiis.co.tz.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.MpesaDatabaseHelpers;
import velrivex.landiis.co.tz.services.MpesaExecution;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import spencerstudios.com.bungeelib.Bungee;

/**
 * M-Pesa screen (drawer nav_refund). It listens for what the SMS receiver and the USSD
 * accessibility service capture: the re-sent "android.provider.Telephony.SMS_RECEIVED" (pdus, every
 * part of a long SMS) from MpesaSMSBroadcastReceiver, not its "speedExceeded", and "USSDATA"
 * (extra USSDATA) from USSDService. An M-Pesa confirmation (code, amount, other
 * party, date) is stored once per code through MpesaExecution into mpesa.db, and the stored
 * confirmations are listed newest first.
 */
public class MpesaMainActivity extends AppCompatActivity {

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private TextView lastCaptured;
    private ArrayAdapter<String> mpesaAdapter;
    /**
     * Backing list of the adapter; loadStored refills it in place so the adapter keeps the same
     * list object.
     */
    private final List<String> mpesaRows = new ArrayList<>();

    // "ABC1DE2FG3 Confirmed." / "ABC1DE2FG3 Imethibitishwa."
    private static final Pattern CODE = Pattern.compile("^\\s*([A-Z0-9]{8,12})\\s+(Confirmed|Imethibitishwa)", Pattern.CASE_INSENSITIVE);
    /**
     * Amount following a currency tag, commas still included: "Tsh1,500.00" gives group 1
     * "1,500.00".
     */
    private static final Pattern AMOUNT = Pattern.compile("(?:Tsh|TZS|Ksh)\\s?([0-9][0-9,]*(?:\\.[0-9]{1,2})?)", Pattern.CASE_INSENSITIVE);
    // "from 255712345678 - JOHN DOE on" / "to JOHN DOE 255712345678 on"
    private static final Pattern PARTY = Pattern.compile("\\b(?:from|to|kutoka kwa|kwa)\\s+(\\+?[0-9]{9,12})?\\s*-?\\s*([A-Za-z][A-Za-z .'&]*?)\\s*(\\+?[0-9]{9,12})?\\s+(?:on|tarehe)\\s", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the date and group 2 the optional time: "on 5/3/24 at 2:15 PM" gives "5/3/24" and
     * "2:15 PM".
     */
    private static final Pattern DATE = Pattern.compile("\\b(?:on|tarehe)\\s+([0-9]{1,2}/[0-9]{1,2}/[0-9]{2,4})(?:\\s+(?:at|saa)\\s+([0-9]{1,2}:[0-9]{2}(?:\\s?[AP]M)?))?", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpesa_main);
        Bungee.split(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lastCaptured = (TextView) findViewById(R.id.lastCaptured);
        ListView mpesaList = (ListView) findViewById(R.id.mpesaList);
        // The mpesaEmpty view is shown in place of the list while no rows are stored.
        mpesaList.setEmptyView(findViewById(R.id.mpesaEmpty));
        mpesaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mpesaRows);
        mpesaList.setAdapter(mpesaAdapter);

        // USSD replies reach the app only once the user turns the accessibility service on.
        Button enableUssd = (Button) findViewById(R.id.enableUssd);
        enableUssd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system accessibility settings by action string, where the user turns
                // the service on.
                startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
            }
        });

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // One receiver takes both actions. Because registration is local, only broadcasts sent
        // within this app arrive. onDestroy removes both registrations with a single call.
        manager.registerReceiver(mpesaReceiver, new IntentFilter(SMS_RECEIVED));
        manager.registerReceiver(mpesaReceiver, new IntentFilter("USSDATA"));

        // Shows rows saved earlier, before anything is captured on this visit.
        loadStored();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mpesaReceiver);
    }

    private final BroadcastReceiver mpesaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("USSDATA".equals(action)) {
                capture("USSD", intent.getStringExtra("USSDATA"));
            } else if (SMS_RECEIVED.equals(action) && intent.getExtras() != null) {
                // Every part of a long SMS is joined here.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                if (pdus == null || pdus.length == 0) {
                    return;
                }
                StringBuilder body = new StringBuilder();
                String from = null;
                for (Object pdu : pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                    body.append(sms.getMessageBody());
                    // The sender is read from each part in turn, so the address of the last part
                    // is the one used.
                    from = sms.getOriginatingAddress();
                }
                capture(from, body.toString());
            }
        }
    };

    /**
     * Shows the captured text and stores it when it is an M-Pesa confirmation whose code is not
     * stored yet.
     */
    public void capture(String from, String text) {
        // Blank or missing text is ignored and leaves the last-captured view as it was.
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        lastCaptured.setText((from == null ? "" : from + ": ") + text);

        Matcher code = CODE.matcher(text);
        Matcher amount = AMOUNT.matcher(text);
        // Both a code and an amount are required. Text lacking either is shown above but not
        // saved.
        if (!code.find() || !amount.find()) {
            return;
        }
        String mpesaCode = code.group(1).toUpperCase();
        // Commas are stripped, so "1,500.00" is stored as "1500.00".
        String value = amount.group(1).replace(",", "");
        String phone = null;
        // The default name is the sender: the SMS address, or "USSD" for USSD text. A name found
        // in the text replaces it below.
        String name = from == null ? "M-PESA" : from;
        Matcher party = PARTY.matcher(text);
        if (party.find()) {
            // The number may sit before the name (group 1) or after it (group 3). Whichever
            // matched is used, and phone stays null when neither did.
            phone = party.group(1) != null ? party.group(1) : party.group(3);
            if (party.group(2) != null && !party.group(2).trim().isEmpty()) {
                name = party.group(2).trim();
            }
        }
        String date;
        Matcher when = DATE.matcher(text);
        if (when.find()) {
            date = when.group(1) + (when.group(2) == null ? "" : " " + when.group(2));
        } else {
            // With no date in the text, the capture time is stored instead, in day/month/year
            // hour:minute form.
            date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        }

        MpesaExecution mpesaExecution = new MpesaExecution(this);
        try {
            // A row is inserted only when isAvailable returns false for this code, so a
            // confirmation that arrives twice is stored once.
            if (!mpesaExecution.isAvailable(mpesaCode)) {
                mpesaExecution.insertMpesaInfo(mpesaCode, phone, value, name, date);
            }
        } catch (java.sql.SQLException e) {
            Log.e("MpesaMainActivity", e.toString());
        } finally {
            // Closed in finally, so the helper is released even when the check or the insert
            // throws.
            mpesaExecution.close();
        }
        // Relists after every parsed confirmation, duplicates included, so the list matches the
        // table.
        loadStored();
    }

    private void loadStored() {
        mpesaRows.clear();
        MpesaDatabaseHelpers helper = new MpesaDatabaseHelpers(this);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query(MpesaDatabaseHelpers.TABLE_NAME_MONEY, null, null, null, null, null,
                MpesaDatabaseHelpers._ID + " DESC");
        while (cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex(MpesaDatabaseHelpers.PHONE));
            mpesaRows.add(cursor.getString(cursor.getColumnIndex(MpesaDatabaseHelpers.CODE))
                    + "  TZS " + cursor.getString(cursor.getColumnIndex(MpesaDatabaseHelpers.AMOUNT))
                    + "\n" + cursor.getString(cursor.getColumnIndex(MpesaDatabaseHelpers.NAME))
                    + (phone == null ? "" : " (" + phone + ")")
                    + "\n" + cursor.getString(cursor.getColumnIndex(MpesaDatabaseHelpers.DATE)));
        }
        cursor.close();
        helper.close();
        // Needed because the rows were rebuilt in the same list object the adapter already holds.
        mpesaAdapter.notifyDataSetChanged();
    }
}
