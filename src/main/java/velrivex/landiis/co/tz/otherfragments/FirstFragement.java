package velrivex.landiis.co.tz.otherfragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;

/**
 * First-launch intro page 1 of 4: welcome.
 */
public class FirstFragement extends Fragment {

    public FirstFragement() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_fragement, container, false);
    }

    /**
     * Implemented by the activity that hosts the intro pages.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
