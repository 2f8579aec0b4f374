/*
 * Fragment that shows a fixed list of fuel station names in a two-column grid and filters it with
 * a search box. onCreateView builds fuelList in a set order and hands it to fuelAdapter, reusing
 * the fragment_frag_cafe layout for the search view and the cafeList RecyclerView. Each change or
 * submit of the search text filters fuelList by case-insensitive substring and installs a new
 * fuelAdapter. When no name matches, it shows an emptyAdapter in a single column instead. The host
 * activity must implement OnFragmentInteractionListener or attaching fails.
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
import velrivex.landiis.co.tz.emptyadapters.emptyAdapter;
import velrivex.landiis.co.tz.generaladapter.fuelAdapter;
import velrivex.landiis.co.tz.goperalist.FuelLists;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragFuel.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link FragFuel#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragFuel extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Rebuilt on every onCreateView and used as the unfiltered source by processQuery.
     */
    public List<FuelLists> fuelList;
    View view;
    RecyclerView recyclerView;
    /**
     * mParam1 and mParam2 are filled from arguments in onCreate; they stay null without
     * newInstance.
     */
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public FragFuel() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragFuel.
     */
    public static FragFuel newInstance(String param1, String param2) {
        FragFuel fragment = new FragFuel();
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
        // Shares the cafe screen's layout, so the ids search_view and cafeList must exist in it
        // for this fragment too.
        view = inflater.inflate(R.layout.fragment_frag_cafe, container, false);
        // A fresh list is made each time the view is created, so recreating the view does not add
        // the entries twice.
        fuelList = new ArrayList<>();
        fuelList.clear();
        // Fourteen names are added in this order, and the grid shows them in the same order
        // because nothing sorts them.
        FuelLists lists = new FuelLists("Shabiby Petrol");
        fuelList.add(lists);
        FuelLists lists1 = new FuelLists("Njake Petrol");
        fuelList.add(lists1);

        FuelLists lists2 = new FuelLists("Lake Petrol");
        fuelList.add(lists2);
        FuelLists lists3 = new FuelLists("VelriVex Petrol");
        fuelList.add(lists3);
        FuelLists lists4 = new FuelLists("Meru Petrol");
        fuelList.add(lists4);
        FuelLists lists5 = new FuelLists("Total Petrol");
        fuelList.add(lists5);
        FuelLists lists6 = new FuelLists("Gapco Petrol");
        fuelList.add(lists6);
        FuelLists lists7 = new FuelLists("Puma Petrol");
        fuelList.add(lists7);
        FuelLists lists8 = new FuelLists("Camel Petrol");
        fuelList.add(lists8);
        FuelLists lists9 = new FuelLists("TSN Petrol");
        fuelList.add(lists9);
        FuelLists lists10 = new FuelLists("Kobil Petrol");
        fuelList.add(lists10);
        FuelLists lists11 = new FuelLists("Victoria Petrol");
        fuelList.add(lists11);
        FuelLists lists12 = new FuelLists("Caltex Petrol");
        fuelList.add(lists12);
        FuelLists lists13 = new FuelLists("PB Filling");
        fuelList.add(lists13);

        // Kept in a field because processQuery swaps its adapter and layout manager later.
        recyclerView = (RecyclerView) view.findViewById(R.id.cafeList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        fuelAdapter adapter = new fuelAdapter(getContext(), fuelList);
        recyclerView.setAdapter(adapter);
        // setupSearch reads the view field, so it must run after the inflate above.
        setupSearch();
        return view;
    }

    /**
     * Reaches the host only while attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails here, at attach time, with a RuntimeException.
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
        // Typing and submitting both run processQuery and return true to mark the event as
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
        // Example: the query "PET" lowercases to "pet" and keeps every name containing "Petrol" in
        // any case. An empty query keeps all fourteen names.
        ArrayList<FuelLists> arrayList = new ArrayList<>();
        for (FuelLists fuel:fuelList){
            if (fuel.getStationName().toLowerCase().contains(s.toLowerCase())){
                arrayList.add(fuel);
            }
        }
// Matches restore the two-column grid with a new fuelAdapter. No match switches to one column so
// the single emptyAdapter row spans the full width.
if (arrayList.size()!=0){
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
    fuelAdapter adaptere = new fuelAdapter(getContext(), arrayList);
        recyclerView.setAdapter(adaptere);
}else {
    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
    recyclerView.setLayoutManager(mLayoutManager);
    emptyAdapter adapter2 = new emptyAdapter(getContext());
    recyclerView.setAdapter(adapter2);
}
    }
}
