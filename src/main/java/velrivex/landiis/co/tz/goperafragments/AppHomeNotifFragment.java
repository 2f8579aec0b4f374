/*
 * Shows the notifications stored in the local database as a list that can be pulled to refresh.
 * onCreateView wires the views, checks connectivity once to show or recolour the offline banner
 * and show a red Snackbar, then loads data; onResume and each swipe load again. Every load goes
 * through getTestData, which reads rows newest first, drops those with status "hide", and hands
 * the list to setView, which stops the spinner and sets either the list adapter or the empty-state
 * adapter. Both load methods use views assigned in onCreateView, so they must not run before it.
 */
package velrivex.landiis.co.tz.goperafragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.goperadapter.AppHomeEmptyNotificationAdapter;
import velrivex.landiis.co.tz.goperadapter.AppHomeNotifAdapter;
import velrivex.landiis.co.tz.goperalist.NotificationList;
import velrivex.landiis.co.tz.services.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class AppHomeNotifFragment extends Fragment {

    /**
     * The list view; setView gives it a fresh adapter on every load instead of updating the old
     * one.
     */
    public RecyclerView notificationsRecyclerView;
    View view;
    /**
     * getTestData turns its spinner on and setView turns it off, so every finished load leaves the
     * spinner hidden.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public Snackbar snackbar;
    LinearLayout hideLinear,showLinear;

    /**
     * Rebuilt on each load from the database, newest row first and without hidden rows; setView
     * reads it to choose an adapter.
     */
    List<NotificationList> allNotifications;

    AppHomeNotifAdapter myAdaper;
    /**
     * Reloads each time the fragment returns to the foreground, so rows written while it was
     * paused appear; onCreateView has run by then, so the views exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTestData();
    }

    List<NotificationList> searchedNotifications;
    AppHomeNotifAdapter mAdapter;

    /**
     * Banner made visible when offline at view creation, otherwise only recoloured blue.
     */
    public LinearLayout internetStatus;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.apphome_notif_fragment,container,false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        getActivity().setTitle("Notifications");

        notificationsRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_notif_list);
        internetStatus=(LinearLayout)view.findViewById(R.id.noInternet);

        // A span count of 1 puts one item per row, giving a plain vertical list.
        GridLayoutManager manager=new GridLayoutManager(getContext(),1);
        notificationsRecyclerView.setLayoutManager(manager);
        notificationsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        notificationsRecyclerView.setHasFixedSize(true);

        // Connectivity is checked only here, so a swipe refresh neither updates the banner nor
        // shows the Snackbar again.
        if (!isNetworkAvailable()){

            internetStatus.setVisibility(View.VISIBLE);
            snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),"No internet, But you can continue", Snackbar.LENGTH_LONG)
                    .setActionTextColor(getResources().getColor(R.color.textColor))
                    .setAction(Html.fromHtml("Go to settings"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the device's main settings screen, with request code 0.
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS),0);

                        }
                    });

            // The Snackbar is restyled after creation: its text view, found by the snackbar_text
            // id, gets white 12sp text and the bar gets a red background.
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));

            snackbar.show();

        }

        else{
            internetStatus.setBackgroundColor(getResources().getColor(R.color.blue));
        }

        // LOLLIPOP_MR1 is API 22, so the divider is added only on API 23 and later; older devices
        // show items without it.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){

            notificationsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        }
        // Both branches run the same load, so the Name extra does not change what is shown.
        if(getActivity().getIntent().getStringExtra("Name")!=null){


            getTestData();
        }
        else {
            getTestData();
        }

        Bungee.fade(getContext());

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Runs the same load as onResume; setView turns the spinner off when it
                        // finishes.
                        mSwipeRefreshLayout.setRefreshing(true);
                        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,
                                android.R.color.holo_orange_dark,
                                android.R.color.holo_blue_dark);
                        getTestData();

                    }
                }
        );

        return view;
    }

    /**
     * Reads every row synchronously on the calling thread, builds allNotifications and always ends
     * by calling setView; if fetch returns null the list stays empty and the empty-state adapter
     * is shown.
     */
    public void getTestData() {

        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        allNotifications = new ArrayList<>();
        DBManager dbManager=new DBManager(getActivity());
        Cursor cursor=dbManager.fetch();
        if(cursor!=null){

            allNotifications = new ArrayList<>();
            allNotifications.clear();
            // Walk the rows from newest to oldest
            cursor.moveToLast();

            // moveToLast on a cursor with zero rows leaves it before the first row, so the body
            // never runs; with three rows it visits positions 2, 1, 0 and stops once
            // moveToPrevious reaches -1.
            while (!cursor.isBeforeFirst()){

                String title=cursor.getString(cursor.getColumnIndex("title"));
                String actions=cursor.getString(cursor.getColumnIndex("actions"));
                String time=cursor.getString(cursor.getColumnIndex("time"));
                // A null status is listed, because the literal sits on the left of equals and null
                // does not match hide.
                String status=cursor.getString(cursor.getColumnIndex("status"));

                NotificationList myNotification = new NotificationList(title, actions, time,status);
                // a hidden notification stays in the table but is not listed
                if(!"hide".equals(status)) allNotifications.add(myNotification);

                cursor.moveToPrevious();


            }
            // All values were already copied into list objects as plain strings, so nothing reads
            // the cursor after this close.
            cursor.close();


        }

        setView();


    }

    /**
     * Stops the spinner, then picks the adapter by list size: 4 visible rows give the notification
     * adapter those 4, while a table holding only hidden rows gives size 0 and the empty-state
     * adapter.
     */
    public void setView() {
        mSwipeRefreshLayout.setRefreshing(false);


        if (allNotifications!=null){
            if (allNotifications.size()>0){
                AppHomeNotifAdapter mAdapter = new AppHomeNotifAdapter(getContext(),allNotifications);
                notificationsRecyclerView.setAdapter(mAdapter);
            }
            else{
                AppHomeEmptyNotificationAdapter mAdapter = new AppHomeEmptyNotificationAdapter(getContext());
                notificationsRecyclerView.setAdapter(mAdapter);
            }


        }
        else{
            AppHomeEmptyNotificationAdapter mAdapter = new AppHomeEmptyNotificationAdapter(getContext());
            notificationsRecyclerView.setAdapter(mAdapter);
        }



    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * gives null when there is no default network. It calls getActivity, so the fragment must be
     * attached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
