/*
 * Reads the cafe table into servicesList through loadServices, and setView then picks the grid
 * adapter from that list. updateServices posts the stored region to the server, rewrites the table
 * from the reply and calls loadServices again, so the grid is always rebuilt from the table and
 * never straight from the network reply. onCreateView shows the stored list first and fetches only
 * when the list is empty. servicesList is shared by all three methods and is replaced as a whole
 * on each load, so loadServices must run before setView or any size check.
 */
package velrivex.landiis.co.tz.otherfragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.goperadapter.AppHomeServicesEmptyAdapter;
import velrivex.landiis.co.tz.goperalist.MobileAppHomeServicesList;
import velrivex.landiis.co.tz.gosokoadapter.MobileAppHomeMyServicesAdapter;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static velrivex.landiis.co.tz.stringconstants.Ayoconstants.CAFE_NAME;

/**
 * The seller's services (cafes) in a grid, read from the local cafe table. A swipe, or an empty
 * table, fetches the list from UPDATE_MENU and rewrites the table. Tapping a service opens it in
 * ControllerMain (MobileAppHomeMyServicesAdapter).
 */
public class MobileServiceFragment extends Fragment {

    public RecyclerView servicesRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Null until the first loadServices call, then a new list on each load; adapters get the list
     * that was current when setView ran.
     */
    public List<MobileAppHomeServicesList> servicesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_service_fragment, container, false);
        servicesRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_service_list_list);
        servicesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateServices();
            }
        });

        // Must come before the isEmpty check, because servicesList is still null until
        // loadServices assigns it.
        loadServices();
        // An empty table, such as on first launch, shows the empty row while the fetch runs.
        if (servicesList.isEmpty()) {
            updateServices();
        }
        return view;
    }

    /**
     * Reads the cafe table in stored order and shows it.
     */
    public void loadServices() {
        servicesList = new ArrayList<>();
        Cursor cursor = new DBManager(getActivity()).fetchCafe();
        // A null cursor leaves the list empty, so setView shows the empty row.
        if (cursor != null) {
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                servicesList.add(new MobileAppHomeServicesList(
                        cursor.getString(cursor.getColumnIndex(CAFE_NAME)),
                        cursor.getString(cursor.getColumnIndex(velrivexStrings.LOCATION))));
                cursor.moveToNext();
            }
            cursor.close();
        }
        setView();
    }

    /**
     * Asks UPDATE_MENU for the cafes of the seller's region (all cafes when the region is
     * unknown), replaces the cafe table with them and shows them. On an error the stored list
     * stays.
     */
    public void updateServices() {
        // Shows the spinner even when called from onCreateView rather than from a swipe.
        mSwipeRefreshLayout.setRefreshing(true);
        // Read once per call; an unset preference sends the empty string.
        final String myLocation = getActivity().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE)
                .getString("location", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.UPDATE_MENU,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // here avoids a DBManager built on a null context.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray(velrivexStrings.DATA);
                            DBManager dbManager = new DBManager(getActivity());
                            // A reply without DATA fails before this delete and leaves the table
                            // as it was; a bad item later in the array leaves only the rows
                            // inserted before it.
                            dbManager.deleteAllCafelist();
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject item = jsonArray.getJSONObject(x);
                                dbManager.insertCafe(item.getString(velrivexStrings.NAME), item.getString(velrivexStrings.LOCATION));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both a clean parse and a caught failure, so the grid always
                        // shows what the table now holds.
                        mSwipeRefreshLayout.setRefreshing(false);
                        loadServices();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No reload here, so the grid keeps whatever it showed before the request.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Uses the location captured when the request was built, not the value read at
                // send time.
                params.put("myLocation", myLocation);
                return params;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Two columns of service cards, or the one-column "please select a service" row when empty.
     */
    public void setView() {
        // For example, three cafes give a two-column grid of two rows, and zero cafes give the
        // single empty row.
        if (servicesList.size() > 0) {
            servicesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            servicesRecyclerView.setAdapter(new MobileAppHomeMyServicesAdapter(getActivity(), servicesList));
        } else {
            servicesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            servicesRecyclerView.setAdapter(new AppHomeServicesEmptyAdapter(getContext()));
        }
    }
}
