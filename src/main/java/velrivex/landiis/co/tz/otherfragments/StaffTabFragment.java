package velrivex.landiis.co.tz.otherfragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the operator's and manager's tab fragments share: each shows its layout, and the activity
 * that contains it must implement that fragment's own OnFragmentInteractionListener.
 */
public abstract class StaffTabFragment extends Fragment {

    /** The listener that each tab's own OnFragmentInteractionListener extends. */
    public interface InteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private final int layout;
    private final Class<? extends InteractionListener> listenerType;
    private InteractionListener mListener;

    StaffTabFragment(int layout, Class<? extends InteractionListener> listenerType) {
        this.layout = layout;
        this.listenerType = listenerType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(layout, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listenerType.isInstance(context)) {
            mListener = (InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
