/*
 * onCreateView adds three tabs, builds the pager adapter from the tab count and links the tabs and
 * the pager in both directions. The pages live in the child fragment manager, so they belong to
 * this fragment rather than to its host activity. The adapter creates a new picker for each
 * position it is asked for.
 */
package velrivex.landiis.co.tz.otherfragments;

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
 * Services hub shown by ControllerMain for TYPE 1: tabs for the cafe, fuel station and bus
 * company pickers (FragCafe, FragFuel, FragTransport). Each picker needs its host activity to
 * implement its OnFragmentInteractionListener.
 */
public class ServicesFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View fragmentView;

    public ServicesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_services, container, false);
        // Runs each time the view is created, which sets the host activity's title again.
        getActivity().setTitle("Services");
        tabLayout = (TabLayout) fragmentView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) fragmentView.findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("Cafe"));
        tabLayout.addTab(tabLayout.newTab().setText("Fuel"));
        tabLayout.addTab(tabLayout.newTab().setText("Transport"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The child manager keeps the nested pages tied to this fragment's lifecycle; the count
        // passed in is 3.
        ServicesPagerAdapter adapter = new ServicesPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Both listeners are needed: this one moves the tab indicator on a swipe, and the next one
        // moves the pager on a tab tap.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return fragmentView;
    }

    /**
     * Page 0 cafes, 1 fuel stations, 2 bus companies.
     */
    public static class ServicesPagerAdapter extends SmartFragmentStatePagerAdapter {
        private int numberOfTabs;

        public ServicesPagerAdapter(FragmentManager fragmentManager, int numberOfTabs) {
            super(fragmentManager);
            this.numberOfTabs = numberOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0, and any position outside 1 and 2, gives FragCafe.
            switch (position) {
                case 1:
                    return new FragFuel();
                case 2:
                    return new FragTransport();
                default:
                    return new FragCafe();
            }
        }

        @Override
        public int getCount() {
            // Equals the tab count given at construction, so a fourth tab added without its own
            // case would show another cafe page.
            return numberOfTabs;
        }
    }
}
