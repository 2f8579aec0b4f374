/*
 * Fragment that lists a fixed set of transport operator names in a two-column grid and filters
 * them with a search box. It reuses the Cafelists item type and the cafe layout, but the names are
 * hard-coded in onCreateView and bound through transportAdapter. Each change or submit of the
 * search text filters cafelists case-insensitively by substring and installs a new
 * transportAdapter. When no name matches, it shows a single-column emptyAdapter instead. The
 * hosting activity must implement OnFragmentInteractionListener or onAttach throws.
 */
package velrivex.landiis.co.tz.otherfragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.emptyadapters.emptyAdapter;
import velrivex.landiis.co.tz.generaladapter.transportAdapter;
import velrivex.landiis.co.tz.goperalist.Cafelists;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragTransport.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link FragTransport#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragTransport extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Unfiltered source list, rebuilt on each onCreateView and read by processQuery.
     */
    public List<Cafelists> cafelists;
    View view;
    RecyclerView recyclerView;
    /**
     * mParam1 and mParam2 are filled from arguments in onCreate; they stay null without
     * newInstance.
     */
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public FragTransport() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragTransport.
     */
    public static FragTransport newInstance(String param1, String param2) {
        FragTransport fragment = new FragTransport();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the cafe screen's layout, so the ids search_view and cafeList must be present in
        // it.
        view = inflater.inflate(R.layout.fragment_frag_cafe, container, false);

        // A new list on each view creation keeps the names from being added twice when the view is
        // recreated.
        cafelists = new ArrayList<>();
        cafelists.clear();
        DBManager dbManager = new DBManager(getActivity());
        dbManager.fetchCafe();

        //newforce, arusha express, kilimanjaro express, kimbinyiko, macheme Inv, kidia one, shabiby, abood, ABC
        Cafelists cafelists33 = new Cafelists("Shabiby");
        // The grid shows these nine entries in the order they are added here, since nothing sorts
        // them.
        cafelists.add(cafelists33);
        Cafelists cafelists34 = new Cafelists("New Force");
        cafelists.add(cafelists34);
        Cafelists cafelists35 = new Cafelists("Macheme Inv");
        cafelists.add(cafelists35);
        Cafelists cafelists36 = new Cafelists("Arusha Express");
        cafelists.add(cafelists36);
        Cafelists cafelists37 = new Cafelists("Kidia One");
        cafelists.add(cafelists37);
        Cafelists cafelists38 = new Cafelists("Kilimanjaro Express");
        cafelists.add(cafelists38);
        Cafelists cafelists31 = new Cafelists("Kimbinyiko");
        cafelists.add(cafelists31);
        Cafelists cafelists32 = new Cafelists("Abood");
        cafelists.add(cafelists32);
        Cafelists cafelists39 = new Cafelists("ABC");
        cafelists.add(cafelists39);

        // Stored in a field because processQuery later replaces this view's adapter and layout
        // manager.
        recyclerView = (RecyclerView) view.findViewById(R.id.cafeList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        transportAdapter adapter = new transportAdapter(getContext(), cafelists);
        recyclerView.setAdapter(adapter);
        // Must run after view is assigned, because setupSearch finds the SearchView through it.
        setupSearch();

        return view;
    }

    /**
     * Reaches the host only between onAttach and onDetach; otherwise mListener is null and the
     * call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host lacking the interface fails here with a RuntimeException, at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void setupSearch(){
        // Typing and submitting both run the same filter and return true to mark the event as
        // handled.
        SearchView searchView = (SearchView) view.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                processQuery(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                processQuery(s);
                return true;
            }
        });
    }

    private void processQuery(String s) {
        // Example: the query "express" keeps each name containing "Express" in any case. An empty
        // query keeps all nine names, because every string contains "".
        ArrayList<Cafelists> arrayList = new ArrayList<>();
        for (Cafelists cafelists_tt:cafelists){
            if (cafelists_tt.getCafeName().toLowerCase().contains(s.toLowerCase())){
                arrayList.add(cafelists_tt);
            }
        }
        // A non-empty result returns to two columns with a new transportAdapter. An empty result
        // uses one column so the emptyAdapter row fills the width.
        if (arrayList.size()!=0){
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            transportAdapter adapterd = new transportAdapter(getContext(), arrayList);
            recyclerView.setAdapter(adapterd);
        }else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(mLayoutManager);
            emptyAdapter adapter2 = new emptyAdapter(getContext());
            recyclerView.setAdapter(adapter2);
        }
    }
}
