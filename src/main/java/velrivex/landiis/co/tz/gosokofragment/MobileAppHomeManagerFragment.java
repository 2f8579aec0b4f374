package velrivex.landiis.co.tz.gosokofragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.otherfragments.MobileServiceFragment;

/**
 * Seller home inside Mobilecontrollermain: one tab per seller screen. The first four tabs follow
 * the host's "personBdl" TYPE numbers (1 services, 2 add product, 3 messages), the seller's own
 * products taking the home place 0.
 */
public class MobileAppHomeManagerFragment extends MobileAppHomeTabsFragment {

    /**
     * The tab on screen, kept across hosts, so a fresh Mobilecontrollermain opens the tab last
     * shown: 0 my products, 1 services, 2 add product, 3 messages, 4 offered products,
     * 5 threads, 6 notifications.
     */
    public static int SEARCH_TYPE = 0;

    public static final String[] TABS = {"Bidhaa zangu", "Huduma", "Ongeza bidhaa", "Ujumbe",
            "Nilizotoa", "Mazungumzo", "Taarifa"};

    @Override
    String[] tabs() {
        return TABS;
    }

    @Override
    Fragment newPage(int position) {
        switch (position) {
            case 1:
                return new MobileServiceFragment();
            case 2:
                return new MobileAppHomeAddProductFragment();
            case 3:
                return new MobileAppHomeWebmessagesFragment();
            case 4:
                return new MobileAppHomeMyOfferedmyFragment();
            case 5:
                return new MobileAppHomeWebThreadsFragment();
            case 6:
                return new MobileAppHomeSellerNotificationsFragment();
            default:
                return new MobileAppHomeMyServicesFragment();
        }
    }

    @Override
    void onTabShown(int position) {
        SEARCH_TYPE = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (SEARCH_TYPE > 0 && SEARCH_TYPE < TABS.length) {
            tabLayout.getTabAt(SEARCH_TYPE).select();
        }
        return view;
    }
}
