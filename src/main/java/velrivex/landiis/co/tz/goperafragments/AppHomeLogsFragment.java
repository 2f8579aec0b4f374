/*
 * Shows the app's stored log entries as a newest-first list on a notifications screen. Each load,
 * whether from view creation, resume or pull-to-refresh, reads every row through DBLogs into
 * allNotifications. setView then stops the refresh spinner and installs either the logs adapter or
 * an empty-state adapter. On view creation the fragment also checks connectivity and, when
 * offline, reveals a banner and a snackbar that opens system settings. searchedData fills a
 * separate title-filtered list that setView does not read.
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
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.goperadapter.AppHomeLogsAdapter;
import velrivex.landiis.co.tz.goperadapter.AppHomeLogsEmptyAdapter;
import velrivex.landiis.co.tz.goperalist.NotificationList;
import velrivex.landiis.co.tz.services.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AppHomeLogsFragment extends Fragment {
    public View fragmentView;
    public RecyclerView notificationsRecyclerView;
    public Snackbar snackbar;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public LinearLayout internetStatus;
    /**
     * The list setView displays; it is rebuilt from the database on every load.
     */
    List<NotificationList> allNotifications;
    /**
     * Filled only by searchedData and not read by the display path.
     */
    List<NotificationList> searchedNotifications;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.fragmentView = inflater.inflate(R.layout.apphome_logs_fragment, container, false);

        getActivity().setTitle("Notifications");
        notificationsRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.recycler_notif_list);
        internetStatus = (LinearLayout)fragmentView.findViewById(R.id.internetStatus);
        mSwipeRefreshLayout = (SwipeRefreshLayout)fragmentView.findViewById(R.id.swipe_container);
        // A grid with a single span lays the logs out as one column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),1);
        notificationsRecyclerView.setLayoutManager(layoutManager);
        notificationsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        notificationsRecyclerView.setHasFixedSize(true);
        // Pull-to-refresh runs the same reload as resume, so a refresh picks up rows written since
        // the last load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,android.R.color.holo_orange_dark,android.R.color.holo_blue_dark);
                initializatio();
            }
        });

        // Offline, the banner is made visible and a red snackbar is shown. Online, only the
        // banner's background colour changes, and its visibility stays as the layout defines it.
        if(!isNetworkAvailable()) {
            internetStatus.setVisibility(View.VISIBLE);

            snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "No internet, But you can continue", Snackbar.LENGTH_LONG)
                    .setActionTextColor(getResources().getColor(R.color.textColor))
                    .setAction(Html.fromHtml("Go to settings"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            // When the user comes back from Settings, onResume runs again and
                            // reloads the logs.
                            startActivityForResult(intent, 0);
                        }
                    });

            TextView t = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            t.setTextColor(Color.WHITE);
            t.setTextSize(12);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
            snackbar.show();

        } else {
            internetStatus.setBackgroundColor(getResources().getColor(R.color.blue));
        }

        // The divider decoration is added only on API levels above 22, so older devices show the
        // list without dividers.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            notificationsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        }

        initializatio();

        return  this.fragmentView;
    }

    public void initializatio(){
        // The spinner is turned on before the database read, which runs on the calling thread, and
        // setView switches it off afterwards.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,android.R.color.holo_orange_dark,android.R.color.holo_blue_dark);

        // Both branches do the same thing, reloading from the database and then redrawing, so the
        // "Name" extra does not change the result.
        if (getActivity().getIntent().getStringExtra("Name") != null) {
            getTestData();
            setView();

        } else {
            getTestData();
            setView();

        }
    }

    public void getTestData(){
        // The list is reset before the query, so if fetchLogs returns null, setView sees an empty
        // list and shows the empty-state adapter.
        allNotifications = new ArrayList<>();

        DBLogs db = new DBLogs(getActivity());
        Cursor cursor = db.fetchLogs();
        if(cursor!=null){
            allNotifications = new ArrayList<>();
            allNotifications.clear();

            // Walk the cursor backwards so the newest logs come first
            cursor.moveToLast();
            // On an empty cursor, moveToLast leaves the position before the first row, so the loop
            // body never runs and the list stays empty. For stored rows r0, r1 and r2, the loop
            // adds r2, then r1, then r0.
            while(!cursor.isBeforeFirst()){
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String action = cursor.getString(cursor.getColumnIndex("actions"));
                String createdAt = cursor.getString(cursor.getColumnIndex("time"));

                NotificationList dto = new NotificationList(title, action, createdAt, "");
                allNotifications.add(dto);

                cursor.moveToPrevious();
            }
            cursor.close();
        }
    }

    public void searchedData(String searchedWord){
        searchedNotifications = new ArrayList<>();

        searchedNotifications.clear();
        DBLogs db = new DBLogs(getActivity());
        Cursor cursor = db.fetchLogs();
        cursor.moveToLast();
        while(!cursor.isBeforeFirst()){
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String action = cursor.getString(cursor.getColumnIndex("actions"));
            String createdAt = cursor.getString(cursor.getColumnIndex("time"));

            // Matching ignores case, so searching "sync" keeps a row titled "Data Sync done" and
            // skips "Login failed". Only the title is tested, and the results come out newest
            // first like getTestData.
            if(title.toLowerCase().contains(searchedWord.toLowerCase())||title.toLowerCase().contains(searchedWord.toLowerCase())||title.toLowerCase().contains(searchedWord.toLowerCase())){
                NotificationList dto = new NotificationList(title, action, createdAt, "");
                searchedNotifications.add(dto);
            }

            cursor.moveToPrevious();
        }
        cursor.close();
    }
    
    /**
     * A new adapter is built on every call, so the list is replaced rather than updated in place.
     * Both a null list and a zero-size list fall through to the empty-state adapter.
     */
    public void setView(){
        mSwipeRefreshLayout.setRefreshing(false);
        if(allNotifications !=null) {
            if (allNotifications.size() > 0) {
                AppHomeLogsAdapter adapter = new AppHomeLogsAdapter(getContext(), allNotifications);
                notificationsRecyclerView.setAdapter(adapter);
            } else {
                AppHomeLogsEmptyAdapter adapter = new AppHomeLogsEmptyAdapter(getContext());
                notificationsRecyclerView.setAdapter(adapter);
            }
        } else {
            AppHomeLogsEmptyAdapter adapter = new AppHomeLogsEmptyAdapter(getContext());
            notificationsRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Having no
     * active network counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes the list reflect logs written while the fragment was not in the
        // foreground.
        initializatio();
    }
}
