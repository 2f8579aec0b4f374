package velrivex.landiis.co.tz.otherfragments;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Sales tab of the manager screens; ManagerMainActivity implements its listener.
 */
public class ManagerTransactionsFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
