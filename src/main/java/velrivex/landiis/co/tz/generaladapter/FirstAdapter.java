/*
 * Maps pager positions to new intro fragments: 0, 1 and 2 give FirstFragement, SecondFragement and
 * ThirdFragment, and any other position gives FourthFragement. The page count is the tab count the
 * caller passes, so it must match the tabs for each page to have a fragment.
 */
package velrivex.landiis.co.tz.generaladapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import velrivex.landiis.co.tz.otherfragments.FirstFragement;
import velrivex.landiis.co.tz.otherfragments.FourthFragement;
import velrivex.landiis.co.tz.otherfragments.SecondFragement;
import velrivex.landiis.co.tz.otherfragments.ThirdFragment;

/**
 * Pages of the first-launch intro in MainActivity, one per tab.
 */
public class FirstAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count reported to the ViewPager, fixed at construction.
     */
    private int mNumOfTabs;

    public FirstAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for a page. Example: with NumOfTabs 4,
        // positions 0 to 3 map one to one; with 5, position 4 would also fall to default and give
        // a FourthFragement.
        switch (position) {
            case 0:
                return new FirstFragement();
            case 1:
                return new SecondFragement();
            case 2:
                return new ThirdFragment();
            default:
                return new FourthFragement();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
