/*
 * Shows the notifications stored in the local database as a one-column list, newest first, or an
 * empty-state holder when there are none. onCreate binds the views, registers a local broadcast
 * receiver, loads rows through allNotifications() and picks which view is visible; each later
 * broadcast calls findAdded(), which rereads the database, installs a new adapter and sets
 * visibility again. Both loaders replace the shared allNotifications field rather than appending
 * to it. The receiver is registered only after the views are bound, because findAdded writes to
 * recyclerView and notificationsHolder, and onDestroy unregisters it.
 */
package velrivex.landiis.co.tz.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.generaladapter.OperatorNotificationAdapter;
import velrivex.landiis.co.tz.goperalist.NotificationList;
import velrivex.landiis.co.tz.services.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class OperatorDuties extends AppCompatActivity {
//recycler view elements
    public RecyclerView recyclerView;
    /**
     * Set in onCreate only when there are rows, and recreated on every findAdded call, so it can
     * stay null until the first broadcast arrives.
     */
    public OperatorNotificationAdapter mAdapter;
    //all notifications
    LinearLayout notificationsHolder;
    /**
     * Rebuilt from the database on each load; the adapter keeps whichever list object it was built
     * with.
     */
    List<NotificationList> allNotifications;

    // handler for the repeating status check
    private Handler mHandler;
    private int mInterval = 5000;

    //broadcast receiver: reloads the notifications list
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any Exception from the reload is swallowed so a broadcast cannot crash the activity;
            // the adapter already attached keeps showing its own list.
            try{findAdded();}catch (Exception e){}
        }
    };
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_activity_duties);

        //apllying animation
        Bungee.split(this);

        // handling recycler view
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        // layout manager
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,1);
        // attachig layoutmanager to recycler view
        recyclerView.setLayoutManager(gridLayoutManager);
        // handling animations
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip re-measuring on updates.
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        notificationsHolder = (LinearLayout) findViewById(R.id.linearHolder);


        // Any local broadcast with this action triggers findAdded(); onDestroy
        // unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));
        // Fills allNotifications before the visibility choice below reads it.
        allNotifications();

        if (allNotifications!=null) {
            // With zero rows the empty holder shows and no adapter is attached, e.g. an empty
            // table leaves mAdapter null until findAdded runs.
            if (allNotifications.size() > 0) {
                notificationsHolder.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                mAdapter = new OperatorNotificationAdapter(this, allNotifications);
                recyclerView.setAdapter(mAdapter);
            } else {
                notificationsHolder.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }else {
            notificationsHolder.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


        mHandler=new Handler();
        startRepeatingTask();
    }

    void startRepeatingTask() {
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * Reads every row from DBManager.fetch() and walks the cursor from last to first, so rows
     * stored later come first; stored rows A, B, C give the list C, B, A. A null cursor leaves an
     * empty list, and no view is touched here.
     */
    public void allNotifications(){
        allNotifications = new ArrayList<>();
        DBManager dbManager=new DBManager(this);
Cursor cursor=dbManager.fetch();
        if (cursor!=null){
            allNotifications = new ArrayList<>();

            allNotifications.clear();
            /* incoming data, newest first */
            cursor.moveToLast();while(!cursor.isBeforeFirst()){
                // On an empty cursor moveToLast fails and the cursor counts as before the first
                // row, so the body never runs; otherwise the loop ends once moveToPrevious steps
                // past row 0. The columns title, actions, time and status are read by name.
                String title=cursor.getString(cursor.getColumnIndex("title"));
                String actions=cursor.getString(cursor.getColumnIndex("actions"));
                String time=cursor.getString(cursor.getColumnIndex("time"));
                String status=cursor.getString(cursor.getColumnIndex("status"));
                NotificationList  n1 = new NotificationList(title,actions,time,status);
                allNotifications.add(n1);
                cursor.moveToPrevious();
            }
            /* endloop*/
            cursor.close();
        }
    }
    /**
     * Repeats the same newest-first load as allNotifications() and then redisplays it, so it must
     * run only after onCreate has bound recyclerView and notificationsHolder.
     */
    public  void findAdded(){
        allNotifications = new ArrayList<>();
        DBManager dbManager=new DBManager(this);
        Cursor cursor=dbManager.fetch();
        if (cursor!=null){
            allNotifications = new ArrayList<>();

            allNotifications.clear();
            /* incoming data, newest first */
            cursor.moveToLast();while(!cursor.isBeforeFirst()){
                String title=cursor.getString(cursor.getColumnIndex("title"));
                String actions=cursor.getString(cursor.getColumnIndex("actions"));
                String time=cursor.getString(cursor.getColumnIndex("time"));
                String status=cursor.getString(cursor.getColumnIndex("status"));
                NotificationList  n1 = new NotificationList(title,actions,time,status);
                allNotifications.add(n1);
                cursor.moveToPrevious();
            }
            /* endloop*/
            cursor.close();
        }
        // A new adapter replaces the old one on every call, and the list shows once it has rows.
        mAdapter=new OperatorNotificationAdapter(this,allNotifications);
            recyclerView.setAdapter(mAdapter);
        // Both views are toggled from the same count: zero rows shows the holder and hides the
        // list, while three rows hides the holder and shows the list.
        notificationsHolder.setVisibility(allNotifications.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(allNotifications.size() > 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so no broadcast reaches this activity after it
        // is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first, then the controller screen is started as
        // a new activity.
        startActivity(new Intent(this,OperatorControllerActivity.class));
    }
}
