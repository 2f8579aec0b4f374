package velrivex.landiis.co.tz.otherfragments;

import velrivex.landiis.co.tz.R;

/**
 * Settings tab of the manager screens. Activities that contain this fragment must implement the
 * {@link ManagerSettingsFragment.OnFragmentInteractionListener} interface to handle interaction events.
 */
public class ManagerSettingsFragment extends StaffTabFragment {

    public ManagerSettingsFragment() {
        super(R.layout.fragment_manager_settings, OnFragmentInteractionListener.class);
    }

    public interface OnFragmentInteractionListener extends InteractionListener {
    }
}
