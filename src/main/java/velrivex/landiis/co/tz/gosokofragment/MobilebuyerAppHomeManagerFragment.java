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
 * Buyer home inside Mobilebuyercontrollermain: one tab per buyer screen. The first four tabs
 * follow the host's "personBdl" TYPE numbers (0 all, 1 near, 2 new, 3 messages).
 */
public class MobilebuyerAppHomeManagerFragment extends Fragment {

    public static final String[] TABS = {"Zote", "Karibu", "Mpya", "Ujumbe", "Maombi",
            "Mazungumzo", "Ramani"};

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_apphome_manager_fragment, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.managerTabs);
        viewPager = (ViewPager) view.findViewById(R.id.managerPager);

        for (String tab : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Child manager, so the pages live and die with this fragment. The map is the last tab,
        // so its MapView is built only when the user goes near it.
        viewPager.setAdapter(new SmartFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new MobileAppHomeNearServicesFragment();
                    case 2:
                        return new MobileAppHomeNewServicesFragment();
                    case 3:
                        return new MobileAppHomeWebmessagesFragment();
                    case 4:
                        return new MobileAppHomeRequestFragment();
                    case 5:
                        return new MobileAppHomeWebThreadsFragment();
                    case 6:
                        return new MobileAppHomeBuyerMapsFragment();
                    default:
                        return new MobileAppHomeAllServicesFragment();
                }
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
