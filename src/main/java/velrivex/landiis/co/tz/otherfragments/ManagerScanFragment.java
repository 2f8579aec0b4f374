package velrivex.landiis.co.tz.otherfragments;

import velrivex.landiis.co.tz.R;

/**
 * Scan tab of the manager screens. Activities that contain this fragment must implement the
 * {@link ManagerScanFragment.OnFragmentInteractionListener} interface to handle interaction events.
 */
public class ManagerScanFragment extends StaffTabFragment {

    public ManagerScanFragment() {
        super(R.layout.fragment_manager_scan, OnFragmentInteractionListener.class);
    }

    public interface OnFragmentInteractionListener extends InteractionListener {
    }
}
