/*
 * Runs a four-page password flow in a ViewPager whose fragments come from PFirstAdapter, with
 * next/prev buttons and four ImageView step indicators. A hidden TabLayout links the parts
 * together: the pager's page-change listener selects the matching tab, and onTabSelected then
 * stores the position in TAB, sets button visibility and marks the current step's indicator unread
 * while the others show read. Button clicks and local broadcasts only move the pager, so each page
 * change they cause ends in onTabSelected.
 */
package velrivex.landiis.co.tz.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.generaladapter.PFirstAdapter;
import velrivex.landiis.co.tz.otherfragments.PFirstFragment;
import velrivex.landiis.co.tz.otherfragments.PFourthFragment;
import velrivex.landiis.co.tz.otherfragments.PSecondFragment;
import velrivex.landiis.co.tz.otherfragments.PThirdFragment;

import spencerstudios.com.bungeelib.Bungee;

public class PasswordMainActivity extends AppCompatActivity implements PFirstFragment.OnFragmentInteractionListener,
        PSecondFragment.OnFragmentInteractionListener,
        PThirdFragment.OnFragmentInteractionListener,
        PFourthFragment.OnFragmentInteractionListener{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button next,prev;
    /**
     * Index of the current page, shared by both button listeners and onTabSelected; the buttons
     * step it by one before moving the pager, and onTabSelected overwrites it with the real tab
     * position, so swipes and broadcasts keep it in step.
     */
    private int TAB=0;
    /**
     * Step indicators for pages 0 to 3; every switch case sets exactly one of them to the unread
     * image and the other three to read.
     */
    private ImageView load1,load2,load3,load4;

    @Override
    public void onBackPressed() {
        // finish() runs before the default back handling, so the activity is closed outright
        // rather than left to that handling alone.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like back and closes the activity; returning true
        // reports the navigation as handled.
        onBackPressed();
        return true;
    }
    // Handler for received broadcasts; moves the pager to the page number
    // carried in the "pageNumber" extra.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra is read as a String and parsed, so a value of "2" moves to the third
                // page; a missing extras bundle, a missing key or non-numeric text throws, and the
                // catch logs it and leaves the page unchanged.
                viewPager.setCurrentItem(Integer.parseInt(intent.getExtras().getString("pageNumber")));

            }catch (Exception e){
                Log.e("Notification error",e.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_main);

        Bungee.split(this);

        //Adding the tabs using addTab() method
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutMain);
        // Four tabs, one per page; their count is handed to PFirstAdapter below, and the
        // indicators and switch cases also assume four pages.
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));

        // The tabs are never shown; they exist only to receive selections from the pager and so
        // drive onTabSelected.
        tabLayout.setVisibility(View.GONE);

        load1=(ImageView)findViewById(R.id.image1);
        load2=(ImageView)findViewById(R.id.image2);
        load3=(ImageView)findViewById(R.id.image3);
        load4=(ImageView)findViewById(R.id.image4);

        next=(Button)findViewById(R.id.confirmFirst);
        prev=(Button)findViewById(R.id.confirmBack);
        // The first page shows no prev button, as in MainActivity.
        prev.setVisibility(View.GONE);

        //onClick button to change view
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // TAB is incremented before the switch, so a click on page 0 goes to page 1; this
                // listener leaves button visibility alone, and onTabSelected updates it once the
                // pager reports the new page.
                TAB = TAB + 1;

                switch (TAB) {
                    case 0:
                        viewPager.setCurrentItem(TAB);
                        load1.setImageResource(R.mipmap.unread);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.read);


                        break;
                    case 1:
                        viewPager.setCurrentItem(TAB);

                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.unread);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.read);

                        break;
                    case 2:
                        viewPager.setCurrentItem(TAB);

                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.unread);
                        load4.setImageResource(R.mipmap.read);
                        break;
                    case 3:

                        viewPager.setCurrentItem(TAB);

                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.unread);

                        break;
                    // Index 4 lights the fourth indicator, the same as index 3, because there are
                    // only four indicators.
                    case 4:
                        viewPager.setCurrentItem(TAB);

                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.unread);

                        break;
                }

            }
        });

        //Add events notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event-main"));

        prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stepping back from page 1 gives 0, which hides prev; any other result shows both
                // buttons here, though onTabSelected applies its own visibility rule once the
                // pager changes page.
                TAB = TAB - 1;
                if(TAB ==0){
                    prev.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }else {

                    next.setVisibility(View.VISIBLE);
                    prev.setVisibility(View.VISIBLE);
                }
                switch (TAB) {
                    case 0:
                        viewPager.setCurrentItem(TAB);
                        load1.setImageResource(R.mipmap.unread);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.read);


                        break;
                    case 1:
                        viewPager.setCurrentItem(TAB);

                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.unread);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.read);

                        break;
                    case 2:
                        viewPager.setCurrentItem(TAB);

                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.unread);
                        load4.setImageResource(R.mipmap.read);
                        break;
                    case 3:

                        viewPager.setCurrentItem(TAB);

                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.unread);

                        break;
                    case 4:
                        viewPager.setCurrentItem(TAB);

                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.unread);

                        break;
                }

            }
        });

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The pager is looked up only after both click listeners are attached; this works because
        // the listeners read viewPager only when clicked, and no click can arrive before onCreate
        // returns.
        viewPager = (ViewPager) findViewById(R.id.pageViewer);
        PFirstAdapter adapter = new PFirstAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Links pager and tabs; without it, swipes would not update TAB, the buttons or the
        // indicators.
        processPage();


    }
    /**
     * Wires the pager and hidden tabs together: a page change selects the tab at the same
     * position, and the tab listener then syncs TAB, both buttons and the indicators to that
     * position.
     */
    public void processPage() {

        // TabLayoutOnPageChangeListener selects the tab that matches each new page;
        // setOnPageChangeListener replaces any earlier listener instead of adding another.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                TAB = tab.getPosition();

                // Next is hidden from index 2 on (the last page follows only an accepted new
                // password) and prev on index 0; page 1 shows both buttons.
                if (TAB >=2){
                    next.setVisibility(View.GONE);
                    prev.setVisibility(View.VISIBLE);
                }else if(TAB == 0){
                    prev.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }else{
                    next.setVisibility(View.VISIBLE);
                    prev.setVisibility(View.VISIBLE);
                }
                // When the selection came from a page change, the pager is already on this
                // position; the call moves the pager only when a tab is selected directly.
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        load1.setImageResource(R.mipmap.unread);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.read);

                        break;
                    case 1:
                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.unread);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.read);

                        break;
                    case 2:
                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.unread);
                        load4.setImageResource(R.mipmap.read);

                        break;
                    case 3:
                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.unread);

                        break;
                    case 4:
                        load1.setImageResource(R.mipmap.read);
                        load2.setImageResource(R.mipmap.read);
                        load3.setImageResource(R.mipmap.read);
                        load4.setImageResource(R.mipmap.unread);

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unregistering first drops every filter this receiver held, including the one added in
        // onCreate, so afterwards it holds exactly the two filters below and repeated onStart
        // calls do not stack duplicate registrations.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event-main"));
        // The same receiver handles "resetPassword", so that broadcast must also carry a numeric
        // "pageNumber" extra to move the pager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("resetPassword"));

    }

    @Override
    protected void onDestroy() {
        // The receiver is removed only here, not in onStop, so broadcasts still move the pager
        // while the activity is stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Required by the four fragment listener interfaces; no fragment message is acted on.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
