package velrivex.landiis.co.tz.otherfragments;

import velrivex.landiis.co.tz.R;

/**
 * Settings tab of the operator screens. Activities that contain this fragment must implement the
 * {@link OperatorSettingsFragment.OnFragmentInteractionListener} interface to handle interaction events.
 */
public class OperatorSettingsFragment extends StaffTabFragment {

    public OperatorSettingsFragment() {
        super(R.layout.fragment_operator_settings, OnFragmentInteractionListener.class);
    }

    public interface OnFragmentInteractionListener extends InteractionListener {
    }
}
