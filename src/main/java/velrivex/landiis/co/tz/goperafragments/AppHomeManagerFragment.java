package velrivex.landiis.co.tz.goperafragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.goperadapter.SmartFragmentStatePagerAdapter;

/**
 * Customer home shown in ControllerMain: four tabs (menu, services, notifications, activity).
 * SEARCH_TYPE holds the tab on screen, so SearchActivity searches what the user is looking at,
 * and the home opens on that tab again (a service pick sets it to 0 to show that cafe's menu).
 */
public class AppHomeManagerFragment extends Fragment {
    /**
     * 0 menu, 1 services, 2 notifications, 3 activity logs.
     */
    public static int SEARCH_TYPE = 0;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View fragmentView;

    public AppHomeManagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.apphome_manager_fragment, container, false);
        tabLayout = (TabLayout) fragmentView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) fragmentView.findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("Menu"));
        tabLayout.addTab(tabLayout.newTab().setText("Services"));
        tabLayout.addTab(tabLayout.newTab().setText("Notifications"));
        tabLayout.addTab(tabLayout.newTab().setText("Activity"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The pages are children of this fragment, so they go away with it when ControllerMain
        // replaces the container.
        final HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SEARCH_TYPE = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        if (SEARCH_TYPE >= 0 && SEARCH_TYPE < tabLayout.getTabCount()) {
            viewPager.setCurrentItem(SEARCH_TYPE);
            tabLayout.getTabAt(SEARCH_TYPE).select();
        }
        return fragmentView;
    }

    /**
     * One page per tab, in SEARCH_TYPE order.
     */
    public static class HomePagerAdapter extends SmartFragmentStatePagerAdapter {
        private int numberOfTabs;

        public HomePagerAdapter(FragmentManager fragmentManager, int numberOfTabs) {
            super(fragmentManager);
            this.numberOfTabs = numberOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new AppHomeServicesFragment();
                case 2:
                    return new AppHomeNotifFragment();
                case 3:
                    return new AppHomeLogsFragment();
                default:
                    return new AppHomeMenuFragment();
            }
        }

        @Override
        public int getCount() {
            return numberOfTabs;
        }
    }
}
