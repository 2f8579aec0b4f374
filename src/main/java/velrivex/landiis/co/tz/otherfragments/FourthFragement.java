package velrivex.landiis.co.tz.otherfragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

/**
 * Last first-launch intro page: the way out. It records that the intro was seen (the flag Start
 * reads) and opens the account-type chooser.
 */
public class FourthFragement extends Fragment {

    public FourthFragement() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth_fragement, container, false);
        Button getStarted = (Button) view.findViewById(R.id.getStarted);
        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(velrivexStrings.FIRSTLOADERD, 0).edit();
                editor.putString(velrivexStrings.LOAD_FIRST, "loaded");
                editor.commit();
                startActivity(new Intent(getActivity(), Choose.class));
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * Implemented by the activity that hosts the intro pages.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
