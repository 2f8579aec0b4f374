/*
 * Fragment that lists the cafes stored in the local database in a two-column grid and filters them
 * with a search box. onCreateView reads the DBManager.fetchCafe cursor from its last row to its
 * first into cafelists, installs a cafeAdapter over that list and wires the SearchView. Each
 * change or submit of the query rebuilds the grid from a case-insensitive substring filter of
 * cafelists. When nothing matches, the grid switches to one column and shows emptyAdapter. The
 * hosting activity must implement OnFragmentInteractionListener or onAttach throws.
 */
package velrivex.landiis.co.tz.otherfragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.emptyadapters.emptyAdapter;
import velrivex.landiis.co.tz.goperalist.Cafelists;
import velrivex.landiis.co.tz.otheradapters.cafeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragCafe.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link FragCafe#newInstance} factory method to
 * create an instance of this fragment.
 */

public class FragCafe extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled from the arguments bundle in onCreate; stays null when the fragment was built without
     * newInstance.
     */
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    Context mContext = getContext();
    /**
     * Full unfiltered list. processQuery always filters this list rather than the rows on screen,
     * so clearing the query brings every cafe back.
     */
    List<Cafelists> cafelists;
    View view;
    RecyclerView recyclerView;
    private List<String> countries;
    public cafeAdapter adapter;
    SearchView searchView;

    public FragCafe() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragCafe.
     */
    public static FragCafe newInstance(String param1, String param2) {
        FragCafe fragment = new FragCafe();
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

        view = inflater.inflate(R.layout.fragment_frag_cafe, container, false);
        searchView = (SearchView) view.findViewById(R.id.search_view);
        cafelists = new ArrayList<>();
        cafelists.clear();
        // load the stored cafes, newest first
        DBManager dbManager = new DBManager(getActivity());
        Cursor cursor = dbManager.fetchCafe();
        if (cursor != null) {
            // Walking from the last row back past the first reverses the cursor's order. On an
            // empty cursor, moveToLast fails and isBeforeFirst is already true, so the loop adds
            // nothing and the grid is empty.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                // The query must return a column named "cafename", because the index is looked up
                // by that name on each row.
                String cafename = cursor.getString(cursor.getColumnIndex("cafename"));
                Cafelists cafelists1 = new Cafelists(cafename);
                cafelists.add(cafelists1);
                cursor.moveToPrevious();
            }
        } else {
            // When there is no cursor at all, the grid shows a single placeholder entry named
            // "Data".
            String cafename = "Data";
            Cafelists cafelists1 = new Cafelists(cafename);
            cafelists.add(cafelists1);
        }

        // recyclerView is kept in a field because processQuery later replaces its layout manager
        // and adapter.
        recyclerView = (RecyclerView) view.findViewById(R.id.cafeList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        cafeAdapter adapter = new cafeAdapter(getContext(), cafelists);
        recyclerView.setAdapter(adapter);
        // This has to run after view and recyclerView are set, since the listener reads both.
        setupSearch();
        return view;
    }

    /**
     * Forwards the URI only while a host is attached; after onDetach clears mListener, the call
     * does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here makes a host that lacks the interface fail at attach time with a
        // RuntimeException.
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Adds menu_main's items to the menu passed in, using the activity's inflater.
        MenuInflater searchInflater = getActivity().getMenuInflater();
        searchInflater.inflate(R.menu.menu_main,menu);
        menu.findItem(R.id.action_search);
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
        // Looks the SearchView up again from view. Typing and submitting both run the same filter
        // and return true to mark the event as handled.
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
        // Example: for cafes "Alpha" and "Beta", the query "AL" lowercases to "al" and keeps only
        // "Alpha". An empty query keeps every name, because every string contains "".
        ArrayList<Cafelists> arrayList = new ArrayList<>();
        for (Cafelists cafelists_tt:cafelists){
            if (cafelists_tt.getCafeName().toLowerCase().contains(s.toLowerCase())){
                arrayList.add(cafelists_tt);
            }
        }
// Every keystroke installs a new layout manager and adapter. Matches use a two-column grid with a
// new cafeAdapter, while zero matches use one column so the emptyAdapter row spans the full width.
if (arrayList.size()!=0){
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        cafeAdapter adapter = new cafeAdapter(getContext(), arrayList);
        recyclerView.setAdapter(adapter);
}else {
    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
    recyclerView.setLayoutManager(mLayoutManager);
    emptyAdapter adapter2 = new emptyAdapter(getContext());
    recyclerView.setAdapter(adapter2);
}



    }
}
