package velrivex.landiis.co.tz.otherfragments;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Settings tab of the operator screens; OperatorMainActivity implements its listener.
 */
public class OperatorSettingsFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
