/*
 * Shows a fixed, in-code list of station fuel prices in a one-column RecyclerView, below a
 * collapsing toolbar. The toolbar title appears only when the app bar is fully collapsed and is
 * blanked once the bar starts to expand.
 */
package velrivex.landiis.co.tz.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.generaladapter.petrolPriceAdapter;
import velrivex.landiis.co.tz.goperalist.PetrolPriceList;

import java.util.ArrayList;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class PetrolJob extends AppCompatActivity {
    private RecyclerView recyclerView;
    private List<PetrolPriceList> petrolPrices;
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petrol_job);
        // Plays the bungee library's split transition when the screen opens.
        Bungee.split(PetrolJob.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback rather than in onCreate, because
                // the bar has its measured height by then.
                if (scrollRange == -1)
                    scrollRange = appBarLayout.getTotalScrollRange();
                // The bar is fully collapsed when the offset equals minus the range; with a range
                // of 300, an offset of -300 sums to 0 and the title is set.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Petrol Station Services");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
        recyclerView = findViewById(R.id.petrolPrice);
        petrolPrices = new ArrayList<>();
        petrolPrices.clear();
        // Each entry holds a station, a product and a price as text. Three stations with four
        // products each give twelve rows, added in this order.
        PetrolPriceList petrolPriceList = new PetrolPriceList("Shabiby",
                "Disel", "2200");
        petrolPrices.add(petrolPriceList);
        PetrolPriceList petrolPriceList1  = new PetrolPriceList("Shabiby",
                "Petrol", "2300");
        petrolPrices.add(petrolPriceList1);
        PetrolPriceList petrolPriceList3 = new PetrolPriceList("Shabiby",
                "Kerosene", "2600");
        petrolPrices.add(petrolPriceList3);
        PetrolPriceList petrolPriceList4 = new PetrolPriceList("Shabiby",
                "Lubricant", "2000");
        petrolPrices.add(petrolPriceList4);
        PetrolPriceList petrolPriceList5 = new PetrolPriceList("Njake",
                "Disel", "2200");
        petrolPrices.add(petrolPriceList5);
        PetrolPriceList petrolPriceList6  = new PetrolPriceList("Njake",
                "Petrol", "2300");
        petrolPrices.add(petrolPriceList6);
        PetrolPriceList petrolPriceList7 = new PetrolPriceList("Njake",
                "Kerosene", "2600");
        petrolPrices.add(petrolPriceList7);
        PetrolPriceList petrolPriceList8 = new PetrolPriceList("Njake",
                "Lubricant", "2000");
        petrolPrices.add(petrolPriceList8);
        PetrolPriceList petrolPriceList9 = new PetrolPriceList("Lake",
                "Disel", "2200");
        petrolPrices.add(petrolPriceList9);
        PetrolPriceList petrolPriceList10  = new PetrolPriceList("Lake",
                "Petrol", "2300");
        petrolPrices.add(petrolPriceList10);
        PetrolPriceList petrolPriceList11 = new PetrolPriceList("Lake",
                "Kerosene", "2600");
        petrolPrices.add(petrolPriceList11);
        PetrolPriceList petrolPriceList12 = new PetrolPriceList("Lake",
                "Lubricant", "2000");
        petrolPrices.add(petrolPriceList12);
        // A grid with a span count of 1 lays the rows out as a single vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives this activity as its context together with the filled list.
        petrolPriceAdapter petrolPriceAdapter = new petrolPriceAdapter(PetrolJob.this, petrolPrices);
        recyclerView.setAdapter(petrolPriceAdapter);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
