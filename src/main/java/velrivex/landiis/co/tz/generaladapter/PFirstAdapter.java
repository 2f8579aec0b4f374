/*
 * Maps pager positions to new password-recovery fragments: 0 to 2 give PFirstFragment,
 * PSecondFragment and PThirdFragment, and any other position gives PFourthFragment. The page count
 * is the tab count passed in, so it must match the tabs.
 */
package velrivex.landiis.co.tz.generaladapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import velrivex.landiis.co.tz.otherfragments.PFirstFragment;
import velrivex.landiis.co.tz.otherfragments.PFourthFragment;
import velrivex.landiis.co.tz.otherfragments.PSecondFragment;
import velrivex.landiis.co.tz.otherfragments.PThirdFragment;

/**
 * Steps of the password recovery in PasswordMainActivity, one per tab.
 */
public class PFirstAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of pages reported to the ViewPager, set at construction.
     */
    private int mNumOfTabs;

    public PFirstAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built per request. Example: with NumOfTabs 4, position 3 falls to
        // default and gets PFourthFragment, as would any higher position.
        switch (position) {
            case 0:
                return new PFirstFragment();
            case 1:
                return new PSecondFragment();
            case 2:
                return new PThirdFragment();
            default:
                return new PFourthFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
