/*
 * Runs a four-page intro pager whose tab strip is hidden, so paging is done with next and previous
 * image buttons and by swiping, while four indicator images mark the current page. The field TAB
 * holds the current page index and is shared by the two button listeners and the tab listener. A
 * button click changes TAB, moves the ViewPager, and repaints the indicators. The ViewPager then
 * selects the matching tab, and the tab listener sets TAB again from the tab position. On creation
 * the saved "passwordlogin" entry in the login preferences is cleared.
 */
package velrivex.landiis.co.tz.activities;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.generaladapter.FirstAdapter;
import velrivex.landiis.co.tz.otherfragments.FirstFragement;
import velrivex.landiis.co.tz.otherfragments.FourthFragement;
import velrivex.landiis.co.tz.otherfragments.SecondFragement;
import velrivex.landiis.co.tz.otherfragments.ThirdFragment;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import spencerstudios.com.bungeelib.Bungee;

public class MainActivity extends AppCompatActivity implements
        FirstFragement.OnFragmentInteractionListener,
        SecondFragement.OnFragmentInteractionListener,
        ThirdFragment.OnFragmentInteractionListener,
        FourthFragement.OnFragmentInteractionListener {

    /**
     * Never shown, but it still holds the page index: its four tabs set the adapter's page count,
     * and the pager-to-tab link makes onTabSelected run on every page change.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the current page, from 0 to 3. The next and prev listeners change it, and
     * onTabSelected overwrites it with the tab position.
     */
    private int TAB = 0;

    /**
     * The load images are page indicators: the current page gets the unread image and the other
     * three get the read image.
     */
    private ImageView load1, load2, load3, load4, next, prev;
    @Override
    public void onBackPressed() {
        // Finishing first and then calling the superclass closes this screen on back, with no
        // page-by-page stepping back through the pager.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the action bar up arrow as a back press, so it also closes the screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro);
        Bungee.split(this);
        // Writing null for the key removes "passwordlogin", so each time this screen is created
        // the stored login password is gone.
        SharedPreferences.Editor editor = getSharedPreferences(velrivexStrings.LOGIN_SECURITY, MODE_PRIVATE).edit();
        editor.putString("passwordlogin", null);
        editor.apply();
        editor.commit();

        tabLayout = (TabLayout) findViewById(R.id.tabLayoutMain);

        // Four tabs are added because the adapter gets its page count from getTabCount(), so this
        // count decides how many intro pages exist.
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));

        // The tabs only track the page index for the listeners; the user sees the indicator images
        // instead.
        tabLayout.setVisibility(View.GONE);

        load1 = (ImageView) findViewById(R.id.image1);
        load2 = (ImageView) findViewById(R.id.image2);
        load3 = (ImageView) findViewById(R.id.image3);
        load4 = (ImageView) findViewById(R.id.image4);

        next = (ImageView) findViewById(R.id.nextButton);
        prev = (ImageView) findViewById(R.id.prevButton);

        // TAB is always 0 here, so the first page opens with prev hidden and next shown.
        if ( TAB == 0){
            prev.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads viewPager only when clicked, after onCreate has assigned it
                // further down. Example: on page 2, a click makes TAB 3, hides next, shows prev,
                // shows page 3, and marks the fourth indicator unread.
                TAB += 1;
                // Page 3 is the last, so next is hidden there and TAB cannot be pushed past the
                // last page.
                if ( TAB == 3 ){
                    next.setVisibility(View.GONE);
                    prev.setVisibility(View.VISIBLE);
                } else {
                    next.setVisibility(View.VISIBLE);
                    prev.setVisibility(View.VISIBLE);
                }
                switch ( TAB ) {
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

                    // Index 4 is handled like index 3: same page request and the fourth indicator
                    // marked.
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

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the next listener. Reaching 0 hides prev, so TAB cannot go below the
                // first page.
                TAB -= 1;
                if ( TAB == 0 ){
                    prev.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                } else {
                    next.setVisibility(View.VISIBLE);
                    prev.setVisibility(View.VISIBLE);
                }
                switch ( TAB ) {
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
        viewPager = (ViewPager) findViewById(R.id.pageViewer);

        // FirstAdapter gets the tab count, which is 4 from the addTab calls above, as its number
        // of pages.
        final FirstAdapter adapter = new FirstAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Called last because the listeners it installs need both viewPager and tabLayout to be
        // assigned.
        processPage();
    }

    /**
     * Links both ways: page swipes select the matching tab through TabLayoutOnPageChangeListener,
     * and a selected tab moves the pager. This keeps TAB, the buttons and the indicators correct
     * for swipes as well as button clicks.
     */
    public void processPage() {
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Setting TAB from the tab position keeps the button listeners' counter in step
                // after a swipe. Example: swiping from page 1 to page 0 makes TAB 0, hides prev
                // and marks the first indicator.
                TAB = tab.getPosition();
                if ( TAB == 3 ){
                    next.setVisibility(View.GONE);
                    prev.setVisibility(View.VISIBLE);
                }else if ( TAB == 0 ){
                    prev.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                } else {
                    next.setVisibility(View.VISIBLE);
                    prev.setVisibility(View.VISIBLE);
                }
                // On button clicks the pager is already on this item, so moving it here changes
                // nothing; on a direct tab selection it moves the pager.
                viewPager.setCurrentItem(tab.getPosition());
                switch ( tab.getPosition() ) {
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

    /**
     * Required by the four fragment listener interfaces; interactions from the fragments are
     * ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
