/*
 * Shows a list of bus trips for the company saved in the private preference file "optionCompany"
 * under the key "company". The list is single-column and sits below a collapsing app bar. onCreate
 * sets up the toolbar, plays a Bungee split transition and calls DBManager.fetchCafe. It then
 * reads the company name and registers an app-bar offset listener that sets the title from that
 * name. Next it fills busList with ten BusList entries carrying that name and hands the list to a
 * BusAdapter on the RecyclerView. The toolbar's up arrow and the system back key both end in
 * onBackPressed.
 */
package velrivex.landiis.co.tz.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.goperalist.BusList;
import velrivex.landiis.co.tz.otheradapters.BusAdapter;

import java.util.ArrayList;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class Masterjoin extends AppCompatActivity {



    ImageView backButton;

    /**
     * Holds the ten trips built in onCreate. A new ArrayList is assigned on every onCreate, so
     * recreating the activity builds the list again rather than adding a second set of ten.
     */
    List<BusList> busList;

    /**
     * Sends the toolbar's up arrow through onBackPressed so up and back behave the same way.
     * Returning true tells AppCompat the up navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Silences the lint check that flags casts of findViewById results to view types it cannot
     * match against the layout.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masterjoin);
        // Plays the Bungee library's split transition for this activity. It runs after
        // setContentView so the animation applies to the inflated layout.
        Bungee.split(this);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        // The toolbar must be installed as the support action bar first, so that
        // getSupportActionBar returns a bar backed by this toolbar. Enabling home-as-up then shows
        // the arrow that triggers onSupportNavigateUp.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        busList = new ArrayList<>();
        busList.clear();

        // Runs fetchCafe on a DBManager built with this activity as its context. The trips shown
        // below come from the entries written out in this method, not from anything this call
        // returns.
        DBManager dbManager = new DBManager(Masterjoin.this);
        dbManager.fetchCafe();

        // MODE_PRIVATE keeps the preference file readable only by this app. If no company has been
        // saved, the default "Kilimanjaro Inv" is used; it matches none of the named branches
        // below, so it falls through to the final else.
        SharedPreferences myCompanyPref = getSharedPreferences("optionCompany",
                MODE_PRIVATE);
        // Declared final because the anonymous offset listener below captures it, and Java only
        // lets anonymous classes read final or effectively final locals.
        final String busCompany = myCompanyPref.getString(
                "company", "Kilimanjaro Inv");

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.app_bar);
        // Show the company name only while the toolbar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Records whether the title currently shows the company name. Starting at true makes
            // the first callback with the bar not fully collapsed blank the title. The guard then
            // stops setTitle(" ") from running again on every later scroll frame until the bar has
            // collapsed once more.
            boolean isShow = true;
            // -1 marks the scroll range as not yet measured. It is read on the first callback
            // instead of here, because the total range is only known once the app bar has been
            // laid out.
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Caches the range once. Later callbacks reuse this first measured value even if
                // the app bar's height changes afterwards.
                if (scrollRange == -1){
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when the bar is fully expanded down to minus the
                // total range when it is fully collapsed. With a range of 300, an offset of -300
                // gives 0 and the company name is shown. An offset of -120 gives 180, so the else
                // branch clears the title if it was showing.
                if (scrollRange +verticalOffset == 0){
                    collapsingToolbarLayout.setTitle(busCompany);
                    isShow = true;
                }
                else if (isShow){
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        // The comparison is exact and case-sensitive, so "shabiby" would not match here and would
        // go to the final else. Every branch adds the same ten entries in the same order, with the
        // same routes, numbers, times, prices and plates. The first constructor argument in each
        // branch is a literal equal to busCompany, so the resulting list is identical to the one
        // the else branch would build for that name.
        if (busCompany.equals("Shabiby")){
            BusList bus1 = new BusList("Shabiby","Dodoma-Dar",45,"08:00am","09:00pm","20000.00TZS","569 AYZ");
            busList.add(bus1);

            BusList bus2 = new BusList("Shabiby","Dodoma-Dar",54,"07:00am","09:00pm","60000.00TZS","720 ADB");
            busList.add(bus2);

            BusList bus3 = new BusList("Shabiby","Arusha-Mwanza",50,"08:00am","09:00pm","50000.00TZS","340 AFG");
            busList.add(bus3);

            BusList bus4 = new BusList("Shabiby","Dar-Arusha",45,"10:00am","09:00pm","20000.00TZS","122 DFE");
            busList.add(bus4);

            BusList bus5 = new BusList("Shabiby","Dar-Kilimanjaro",45,"08:00am","09:00pm","50000.00TZS","256 BGF");
            busList.add(bus5);

            BusList bus6 = new BusList("Shabiby","Arusha-Morogoro",30,"08:00am","09:00pm","30000.00TZS","188 BFC");
            busList.add(bus6);

            BusList bus7 = new BusList("Shabiby","Dodoma-Mwanza",60,"08:00am","09:00pm","10000.00TZS","529 CDF");
            busList.add(bus7);

            BusList bus8 = new BusList("Shabiby","Dodoma-Kigoma",52,"06:00am","09:00pm","50000.00TZS","900 DAF");
            busList.add(bus8);

            BusList bus9 = new BusList("Shabiby","Dodoma-Mbeya",50,"12:00pm","09:00pm","30000.00TZS","733 BQR");
            busList.add(bus9);

            BusList bus10 = new BusList("Shabiby","Dodoma-Tanga",45,"08:00am","09:00pm","50000.00TZS","300 DCJ");
            busList.add(bus10);

        }else if (busCompany.equals("New Force")){
            // Same ten entries as the Shabiby branch, with "New Force" as the first argument.
            BusList bus1 = new BusList("New Force","Dodoma-Dar",45,"08:00am","09:00pm","20000.00TZS","569 AYZ");
            busList.add(bus1);

            BusList bus2 = new BusList("New Force","Dodoma-Dar",54,"07:00am","09:00pm","60000.00TZS","720 ADB");
            busList.add(bus2);

            BusList bus3 = new BusList("New Force","Arusha-Mwanza",50,"08:00am","09:00pm","50000.00TZS","340 AFG");
            busList.add(bus3);

            BusList bus4 = new BusList("New Force","Dar-Arusha",45,"10:00am","09:00pm","20000.00TZS","122 DFE");
            busList.add(bus4);

            BusList bus5 = new BusList("New Force","Dar-Kilimanjaro",45,"08:00am","09:00pm","50000.00TZS","256 BGF");
            busList.add(bus5);

            BusList bus6 = new BusList("New Force","Arusha-Morogoro",30,"08:00am","09:00pm","30000.00TZS","188 BFC");
            busList.add(bus6);

            BusList bus7 = new BusList("New Force","Dodoma-Mwanza",60,"08:00am","09:00pm","10000.00TZS","529 CDF");
            busList.add(bus7);

            BusList bus8 = new BusList("New Force","Dodoma-Kigoma",52,"06:00am","09:00pm","50000.00TZS","900 DAF");
            busList.add(bus8);

            BusList bus9 = new BusList("New Force","Dodoma-Mbeya",50,"12:00pm","09:00pm","30000.00TZS","733 BQR");
            busList.add(bus9);

            BusList bus10 = new BusList("New Force","Dodoma-Tanga",45,"08:00am","09:00pm","50000.00TZS","300 DCJ");
            busList.add(bus10);

        }else if (busCompany.equals("Macheme Inv")){
            // Same ten entries again, with "Macheme Inv" as the first argument.
            BusList bus1 = new BusList("Macheme Inv","Dodoma-Dar",45,"08:00am","09:00pm","20000.00TZS","569 AYZ");
            busList.add(bus1);

            BusList bus2 = new BusList("Macheme Inv","Dodoma-Dar",54,"07:00am","09:00pm","60000.00TZS","720 ADB");
            busList.add(bus2);

            BusList bus3 = new BusList("Macheme Inv","Arusha-Mwanza",50,"08:00am","09:00pm","50000.00TZS","340 AFG");
            busList.add(bus3);

            BusList bus4 = new BusList("Macheme Inv","Dar-Arusha",45,"10:00am","09:00pm","20000.00TZS","122 DFE");
            busList.add(bus4);

            BusList bus5 = new BusList("Macheme Inv","Dar-Kilimanjaro",45,"08:00am","09:00pm","50000.00TZS","256 BGF");
            busList.add(bus5);

            BusList bus6 = new BusList("Macheme Inv","Arusha-Morogoro",30,"08:00am","09:00pm","30000.00TZS","188 BFC");
            busList.add(bus6);

            BusList bus7 = new BusList("Macheme Inv","Dodoma-Mwanza",60,"08:00am","09:00pm","10000.00TZS","529 CDF");
            busList.add(bus7);

            BusList bus8 = new BusList("Macheme Inv","Dodoma-Kigoma",52,"06:00am","09:00pm","50000.00TZS","900 DAF");
            busList.add(bus8);

            BusList bus9 = new BusList("Macheme Inv","Dodoma-Mbeya",50,"12:00pm","09:00pm","30000.00TZS","733 BQR");
            busList.add(bus9);

            BusList bus10 = new BusList("Macheme Inv","Dodoma-Tanga",45,"08:00am","09:00pm","50000.00TZS","300 DCJ");
            busList.add(bus10);


        }else if (busCompany.equals("Arusha Express")){
            // Same ten entries, with "Arusha Express" as the first argument.
            BusList bus1 = new BusList("Arusha Express","Dodoma-Dar",45,"08:00am","09:00pm","20000.00TZS","569 AYZ");
            busList.add(bus1);

            BusList bus2 = new BusList("Arusha Express","Dodoma-Dar",54,"07:00am","09:00pm","60000.00TZS","720 ADB");
            busList.add(bus2);

            BusList bus3 = new BusList("Arusha Express","Arusha-Mwanza",50,"08:00am","09:00pm","50000.00TZS","340 AFG");
            busList.add(bus3);

            BusList bus4 = new BusList("Arusha Express","Dar-Arusha",45,"10:00am","09:00pm","20000.00TZS","122 DFE");
            busList.add(bus4);

            BusList bus5 = new BusList("Arusha Express","Dar-Kilimanjaro",45,"08:00am","09:00pm","50000.00TZS","256 BGF");
            busList.add(bus5);

            BusList bus6 = new BusList("Arusha Express","Arusha-Morogoro",30,"08:00am","09:00pm","30000.00TZS","188 BFC");
            busList.add(bus6);

            BusList bus7 = new BusList("Arusha Express","Dodoma-Mwanza",60,"08:00am","09:00pm","10000.00TZS","529 CDF");
            busList.add(bus7);

            BusList bus8 = new BusList("Arusha Express","Dodoma-Kigoma",52,"06:00am","09:00pm","50000.00TZS","900 DAF");
            busList.add(bus8);

            BusList bus9 = new BusList("Arusha Express","Dodoma-Mbeya",50,"12:00pm","09:00pm","30000.00TZS","733 BQR");
            busList.add(bus9);

            BusList bus10 = new BusList("Arusha Express","Dodoma-Tanga",45,"08:00am","09:00pm","50000.00TZS","300 DCJ");
            busList.add(bus10);

        }else if (busCompany.equals("Kidia One")){
            // Same ten entries, with "Kidia One" as the first argument.
            BusList bus1 = new BusList("Kidia One","Dodoma-Dar",45,"08:00am","09:00pm","20000.00TZS","569 AYZ");
            busList.add(bus1);

            BusList bus2 = new BusList("Kidia One","Dodoma-Dar",54,"07:00am","09:00pm","60000.00TZS","720 ADB");
            busList.add(bus2);

            BusList bus3 = new BusList("Kidia One","Arusha-Mwanza",50,"08:00am","09:00pm","50000.00TZS","340 AFG");
            busList.add(bus3);

            BusList bus4 = new BusList("Kidia One","Dar-Arusha",45,"10:00am","09:00pm","20000.00TZS","122 DFE");
            busList.add(bus4);

            BusList bus5 = new BusList("Kidia One","Dar-Kilimanjaro",45,"08:00am","09:00pm","50000.00TZS","256 BGF");
            busList.add(bus5);

            BusList bus6 = new BusList("Kidia One","Arusha-Morogoro",30,"08:00am","09:00pm","30000.00TZS","188 BFC");
            busList.add(bus6);

            BusList bus7 = new BusList("Kidia One","Dodoma-Mwanza",60,"08:00am","09:00pm","10000.00TZS","529 CDF");
            busList.add(bus7);

            BusList bus8 = new BusList("Kidia One","Dodoma-Kigoma",52,"06:00am","09:00pm","50000.00TZS","900 DAF");
            busList.add(bus8);

            BusList bus9 = new BusList("Kidia One","Dodoma-Mbeya",50,"12:00pm","09:00pm","30000.00TZS","733 BQR");
            busList.add(bus9);

            BusList bus10 = new BusList("Kidia One","Dodoma-Tanga",45,"08:00am","09:00pm","50000.00TZS","300 DCJ");
            busList.add(bus10);

        }else {
            // Catch-all for any other stored name, including the default "Kilimanjaro Inv". It
            // passes busCompany itself as the first argument, so any saved name, even one with
            // unexpected spelling, still produces ten entries under that exact name.
            BusList bus1 = new BusList(busCompany,"Dodoma-Dar",45,"08:00am","09:00pm","20000.00TZS","569 AYZ");
            busList.add(bus1);

            BusList bus2 = new BusList(busCompany,"Dodoma-Dar",54,"07:00am","09:00pm","60000.00TZS","720 ADB");
            busList.add(bus2);

            BusList bus3 = new BusList(busCompany,"Arusha-Mwanza",50,"08:00am","09:00pm","50000.00TZS","340 AFG");
            busList.add(bus3);

            BusList bus4 = new BusList(busCompany,"Dar-Arusha",45,"10:00am","09:00pm","20000.00TZS","122 DFE");
            busList.add(bus4);

            BusList bus5 = new BusList(busCompany,"Dar-Kilimanjaro",45,"08:00am","09:00pm","50000.00TZS","256 BGF");
            busList.add(bus5);

            BusList bus6 = new BusList(busCompany,"Arusha-Morogoro",30,"08:00am","09:00pm","30000.00TZS","188 BFC");
            busList.add(bus6);

            BusList bus7 = new BusList(busCompany,"Dodoma-Mwanza",60,"08:00am","09:00pm","10000.00TZS","529 CDF");
            busList.add(bus7);

            BusList bus8 = new BusList(busCompany,"Dodoma-Kigoma",52,"06:00am","09:00pm","50000.00TZS","900 DAF");
            busList.add(bus8);

            BusList bus9 = new BusList(busCompany,"Dodoma-Mbeya",50,"12:00pm","09:00pm","30000.00TZS","733 BQR");
            busList.add(bus9);

            BusList bus10 = new BusList(busCompany,"Dodoma-Tanga",45,"08:00am","09:00pm","50000.00TZS","300 DCJ");
            busList.add(bus10);

        }


        // A GridLayoutManager with a span count of 1 lays the items out in a single column, like a
        // vertical list.
        RecyclerView rvContacts = (RecyclerView) findViewById(R.id.masterlist);
        rvContacts.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter receives busList only after all ten entries have been added, so the first
        // layout already shows the complete list. Any later change to busList would also need one
        // of RecyclerView.Adapter's notify calls before it appears on screen.
        BusAdapter adapter = new BusAdapter(this,busList);
        rvContacts.setAdapter(adapter);
    }

    /**
     * Only defers to the default AppCompatActivity behaviour, which finishes this activity and
     * returns to the previous screen. onSupportNavigateUp also routes here, so up-arrow navigation
     * ends the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
