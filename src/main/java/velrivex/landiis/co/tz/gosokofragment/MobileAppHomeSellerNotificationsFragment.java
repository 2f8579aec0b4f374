/*
 * Lists the notifications stored in the local database through DBManager in a single-column
 * RecyclerView, newest first. getTestData reads the table, then setView installs either the
 * notification adapter or an empty-message adapter. This runs when the view is created, on each
 * resume and on every swipe-to-refresh. Each run rebuilds both the list and the adapter from
 * scratch.
 */
package velrivex.landiis.co.tz.gosokofragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.emptyadapters.EmptyMessageAdapter;
import velrivex.landiis.co.tz.goperadapter.AppHomeNotifAdapter;
import velrivex.landiis.co.tz.goperalist.NotificationList;
import velrivex.landiis.co.tz.services.SimpleDividerItemDecoration;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileAppHomeSellerNotificationsFragment extends Fragment{

    JSONObject jsonObject;
    JSONArray jsonArray;

    private RecyclerView notificationsRecyclerView;

    /**
     * Replaced on every getTestData call; setView reads it right after it has been filled.
     */
    List<NotificationList> allNotifications;

    private SwipeRefreshLayout mSwipeRefreshLayout;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mobile_apphome_notifications_display,container,false);


        notificationsRecyclerView = view.findViewById(R.id.notificationsRecyclerView);
        // A grid with one column lays the items out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        notificationsRecyclerView.setLayoutManager(gridLayoutManager);
        notificationsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        notificationsRecyclerView.setHasFixedSize(true);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        sharedPreferences.getString("phone","");

        // The first load runs here and onResume loads again, so a newly created view reads the
        // table twice.
        getTestData();

        // Dividers are added only above API level 22. They are added once per created view, not on
        // each load, so refreshing does not stack them.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            notificationsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTestData();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getTestData();
    }

    /**
     * Reads every row but the hidden ones on the calling thread, walking the cursor from the last row back to the
     * first. It then stops the refresh spinner and rebuilds the adapter.
     */
    public void getTestData(){
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        allNotifications = new ArrayList<>();


        DBManager dbManager = new DBManager(getActivity());
        // With a null cursor, the list stays empty and setView shows the empty-message adapter.
        Cursor cursor = dbManager.fetch();

        if (cursor != null) {
            allNotifications = new ArrayList<>();
            allNotifications.clear();
            // newest notifications first
            cursor.moveToLast();
            // On an empty cursor, moveToLast fails and leaves the position before the first row,
            // so the loop body never runs.
            while (!cursor.isBeforeFirst()){
                // getColumnIndex returns -1 for a missing column and getString then throws, so the
                // table must have all four columns.
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String actions  = cursor.getString(cursor.getColumnIndex("actions"));
                String time  = cursor.getString(cursor.getColumnIndex("time"));
                String status  = cursor.getString(cursor.getColumnIndex("status"));

                NotificationList list = new NotificationList(title,actions,time,status);
                // a hidden notification stays in the table but is not listed
                if(!"hide".equals(status)) allNotifications.add(list);

                cursor.moveToPrevious();
            }
            cursor.close();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        setView();
    }

    public void setView() {
        if(allNotifications !=null){
            // A new adapter is built on every load rather than updating the old one.
            if(allNotifications.size()>0){
                AppHomeNotifAdapter adapter = new AppHomeNotifAdapter(getContext(),allNotifications);
                notificationsRecyclerView.setAdapter(adapter);
            }else {
                // An empty list, whether from no rows or from only hidden rows, shows the
                // placeholder adapter instead.
                EmptyMessageAdapter emptyMessageAdapter = new EmptyMessageAdapter(getContext());
                notificationsRecyclerView.setAdapter(emptyMessageAdapter);
            }

        }
    }


}
