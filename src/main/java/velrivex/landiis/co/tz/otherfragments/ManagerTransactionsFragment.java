package velrivex.landiis.co.tz.otherfragments;

import velrivex.landiis.co.tz.R;

/**
 * Sales tab of the manager screens. Activities that contain this fragment must implement the
 * {@link ManagerTransactionsFragment.OnFragmentInteractionListener} interface to handle interaction events.
 */
public class ManagerTransactionsFragment extends StaffTabFragment {

    public ManagerTransactionsFragment() {
        super(R.layout.fragment_manager_transactions, OnFragmentInteractionListener.class);
    }

    public interface OnFragmentInteractionListener extends InteractionListener {
    }
}
