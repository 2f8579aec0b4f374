package velrivex.landiis.co.tz.gosokofragment;

import android.support.v4.app.Fragment;

/**
 * Buyer home inside Mobilebuyercontrollermain: one tab per buyer screen. The first four tabs
 * follow the host's "personBdl" TYPE numbers (0 all, 1 near, 2 new, 3 messages).
 */
public class MobilebuyerAppHomeManagerFragment extends MobileAppHomeTabsFragment {

    public static final String[] TABS = {"Zote", "Karibu", "Mpya", "Ujumbe", "Maombi",
            "Mazungumzo", "Ramani"};

    @Override
    String[] tabs() {
        return TABS;
    }

    /** The map is the last tab, so its MapView is built only when the user goes near it. */
    @Override
    Fragment newPage(int position) {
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
}
