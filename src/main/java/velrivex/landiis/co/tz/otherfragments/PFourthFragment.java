package velrivex.landiis.co.tz.otherfragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import velrivex.landiis.co.tz.R;

/**
 * Password recovery step 4: the end. Its button closes the recovery and returns to the login
 * screen that opened it.
 */
public class PFourthFragment extends Fragment {

    public PFourthFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pfourth, container, false);
        Button backToLogin = (Button) view.findViewById(R.id.resetLogin);
        backToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PFirstFragment.PHONE = null;
                PSecondFragment.VERIFIED_PHONE = null;
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * Implemented by the activity that hosts the recovery steps.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
