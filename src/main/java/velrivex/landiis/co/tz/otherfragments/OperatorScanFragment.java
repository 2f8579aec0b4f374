package velrivex.landiis.co.tz.otherfragments;

import velrivex.landiis.co.tz.R;

/**
 * Scan tab of the operator screens. Activities that contain this fragment must implement the
 * {@link OperatorScanFragment.OnFragmentInteractionListener} interface to handle interaction events.
 */
public class OperatorScanFragment extends StaffTabFragment {

    public OperatorScanFragment() {
        super(R.layout.fragment_operator_scan, OnFragmentInteractionListener.class);
    }

    public interface OnFragmentInteractionListener extends InteractionListener {
    }
}
