/*
 * Maps pager positions to new home fragments: 0 gives AppHomeFragment, 1 AppHomeServicesFragment,
 * 2 AppHomeLogsFragment, and any other position AppHomeMenuFragment. The number of pages is
 * whatever tab count the caller supplies, so it must equal the tabs shown.
 */
package velrivex.landiis.co.tz.generaladapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import velrivex.landiis.co.tz.goperafragments.AppHomeFragment;
import velrivex.landiis.co.tz.goperafragments.AppHomeLogsFragment;
import velrivex.landiis.co.tz.goperafragments.AppHomeMenuFragment;
import velrivex.landiis.co.tz.goperafragments.AppHomeServicesFragment;

/**
 * Pages of HomeActivity's tabs: Home, App Services, App Settings (the account's activity log) and
 * Service Menu.
 */
public class HomeActivityAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count handed to the ViewPager; set once in the constructor.
     */
    private int mNumOfTabs;

    public HomeActivityAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment. Example: with NumOfTabs 4, position 3 reaches default
        // and gets AppHomeMenuFragment, as would any position above 3.
        switch (position) {
            case 0:
                return new AppHomeFragment();
            case 1:
                return new AppHomeServicesFragment();
            case 2:
                return new AppHomeLogsFragment();
            default:
                return new AppHomeMenuFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
