package velrivex.landiis.co.tz.otherfragments;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Settings tab of the manager screens; ManagerMainActivity implements its listener.
 */
public class ManagerSettingsFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
