package velrivex.landiis.co.tz.gosokofragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.goperadapter.SmartFragmentStatePagerAdapter;

/**
 * Market home tabs: one scrollable tab per title, each paging to the screen newPage gives for it.
 * The seller and buyer homes differ only in their titles, their pages and what a selected tab does
 * besides paging.
 */
abstract class MobileAppHomeTabsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    /** The tab titles, one page each. */
    abstract String[] tabs();

    /** A new page for the tab at position. */
    abstract Fragment newPage(int position);

    /** Called as the tab at position is selected, before its page is shown. */
    void onTabShown(int position) { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_apphome_manager_fragment, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.managerTabs);
        viewPager = (ViewPager) view.findViewById(R.id.managerPager);

        for (String tab : tabs()) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Child manager, so the pages live and die with this fragment.
        viewPager.setAdapter(new SmartFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return newPage(position);
            }

            @Override
            public int getCount() {
                return tabs().length;
            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabShown(tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
        return view;
    }
}
