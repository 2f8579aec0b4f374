package velrivex.landiis.co.tz.otherfragments;

import velrivex.landiis.co.tz.R;

/**
 * Sales tab of the operator screens. Activities that contain this fragment must implement the
 * {@link OperatorTransactionsFragment.OnFragmentInteractionListener} interface to handle interaction events.
 */
public class OperatorTransactionsFragment extends StaffTabFragment {

    public OperatorTransactionsFragment() {
        super(R.layout.fragment_operator_transactions, OnFragmentInteractionListener.class);
    }

    public interface OnFragmentInteractionListener extends InteractionListener {
    }
}
