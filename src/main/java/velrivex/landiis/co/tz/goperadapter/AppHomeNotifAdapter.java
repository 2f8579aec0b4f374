/*
 * RecyclerView adapter for notification rows, each showing a title, action text, time and a read
 * or unread icon, with read, delete, hide and share actions. A plain tap saves the row to the
 * "readNotificationMe" preferences, marks it read through DBManager by its time and opens
 * Usernotifications. A long press opens the custom dialog from popMe, and the three-dots icon
 * opens a PopupMenu. Both menus act on the row picked last, which is held in the static POS,
 * DELETE_TIME and MESSAGE_BODY fields, so a row listener must set these before either menu acts.
 * Delete and hide update DBManager by the saved time, write a DBLogs entry and then drop the row
 * with removeItem.
 */
package velrivex.landiis.co.tz.goperadapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.Usernotifications;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.goperalist.NotificationList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppHomeNotifAdapter extends RecyclerView.Adapter
        <AppHomeNotifAdapter.MyViewHolder> {

    private Context mContext;
    List<NotificationList> allNotifications;
    /**
     * This field is static, so every instance binds and counts the list from the most recently
     * built adapter. The constructor keeps the caller's list reference, so removeItem also removes
     * from that list.
     */
    public static List<NotificationList> allNotificationList;
    /**
     * Holds the adapter position of the row last long-pressed or opened through its menu icon.
     * While it is 0, every row's icon follows its stored status.
     */
    int toreadPost = 0;
    /**
     * POS, DELETE_TIME and MESSAGE_BODY carry the chosen row from the tap listeners to the popup
     * menu, the dialog and shareApp. Because they are static, all adapter instances share them.
     */
    public static int POS;
    public static String DELETE_TIME = "";
    public static String TITLE;
    public static String TIME;
    public static String NOTIFICATION;
    public static String MESSAGE_BODY = "";
    /**
     * Holds the parent from the latest onCreateViewHolder. popMe uses it to inflate the dialog
     * layout, and it stays null until at least one holder has been created.
     */
    public ViewGroup viewGroup;


    public AppHomeNotifAdapter(Context context, List<NotificationList> notificationList) {
        mContext = context;
        allNotificationList = notificationList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

         // attachToRoot is false because RecyclerView adds the row view itself. The parent is
         // still passed so the row's layout params are resolved against it.
         View view = LayoutInflater.from(parent.getContext()).inflate
                 (R.layout.app_home_notification_layout, parent, false);
        viewGroup = parent;

        return new MyViewHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Each listener below captures this row object; POS is the holder's position at the tap.
        final NotificationList notificationObject = allNotificationList.get(position);

        // Every bind resets the "clicked" flag in the "pleaseChoose" preferences to "notcliked".
        SharedPreferences preferences_placeChooser =
                mContext.getSharedPreferences("pleaseChoose", mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences_placeChooser.edit();
        edit.putString("clicked", "notcliked");
        edit.apply();
        edit.commit();

        holder.notificationTitle.setText(notificationObject.getNotification_title());
        holder.notification.setText(notificationObject.getNotification_action());
        holder.notificationTime.setText(notificationObject.getNotification_time());

        // The status must be non-null because equals is called on it. Any value other than exactly
        // "unread" shows the read icon.
        if (notificationObject.getNotification_status().equals("unread")){

            holder.notificationIcon.setImageResource(R.mipmap.icons_message_unread);

        } else {
            holder.notificationIcon.setImageResource(R.mipmap.icons_message_read);
        }


        // Forces the read icon on the position stored in toreadPost, whatever its stored status.
        // For example, after a long press on position 3, binding position 3 again shows the read
        // icon.
        if (toreadPost != 0){

            if (toreadPost == position){

                holder.notificationIcon.setImageResource(R.mipmap.icons_message_read);

            }
        }


        // The long press saves the row to "readNotificationMe", records it as the chosen row and
        // opens the option dialog. It does not call readNotification, so the database status stays
        // unchanged.
        holder.linearNotificationHolder.setOnLongClickListener(
                new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                SharedPreferences preferenceReadNotification = mContext
                        .getSharedPreferences("readNotificationMe", mContext.MODE_PRIVATE);
                SharedPreferences.Editor editor_notify = preferenceReadNotification.edit();
                editor_notify.putString("title",notificationObject.getNotification_title());
                editor_notify.putString("action",notificationObject.getNotification_action());
                editor_notify.putString("time",notificationObject.getNotification_time());
                editor_notify.apply();
                editor_notify.commit();

                // The position is read at tap time instead of using the bound one, because
                // removeItem shifts later rows. It is RecyclerView.NO_POSITION (-1) while the
                // holder has no adapter position.
                POS = holder.getAdapterPosition();
                DELETE_TIME = notificationObject.getNotification_time();
                MESSAGE_BODY = notificationObject.getNotification_action();

                // Setting this does not redraw the row; the icon changes only when this position
                // is bound again.
                toreadPost = holder.getAdapterPosition();

                popMe(viewGroup);

                // Returning true consumes the long press, so no click is delivered when the
                // finger lifts.
                return true;
            }
        });


        holder.linearNotificationHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                POS = holder.getAdapterPosition();
                DELETE_TIME = notificationObject.getNotification_time();

                SharedPreferences preferenceReadNotification = mContext
                        .getSharedPreferences("readNotificationMe", mContext.MODE_PRIVATE);
                SharedPreferences.Editor editor_notify = preferenceReadNotification.edit();
                editor_notify.putString("title",notificationObject.getNotification_title());
                editor_notify.putString("action",notificationObject.getNotification_action());
                editor_notify.putString("time",notificationObject.getNotification_time());
                editor_notify.apply();
                editor_notify.commit();

                // The time string is the only identifier this adapter passes to DBManager, here
                // and in the delete and hide actions.
                readNotification(notificationObject.getNotification_time());

                mContext.startActivity(new Intent(mContext, Usernotifications.class));

            }
        });


        // The menu icon differs from the long press: MESSAGE_BODY gets the action text followed by
        // an app invitation, and shareApp sends that if Share is picked.
        holder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toreadPost = holder.getAdapterPosition();
                POS = holder.getAdapterPosition();
                DELETE_TIME = notificationObject.getNotification_time();
                MESSAGE_BODY = notificationObject.getNotification_action() +
                        ".\nCheck out VelriVex App, I use to pay and budget my daily expenses. Get it for free at https://app-download.example/dl.gp/.\nThank you for starting with us, 'Let's go smart'";

                showPopupMenu(v);

            }
        });

    }




    /**
     * Only the removed position is notified, so later rows shift up by one; removing position 2
     * from five rows leaves positions 0 to 3. An out-of-range position, including -1, makes
     * List.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position){
        allNotificationList.remove(position);
        notifyItemRemoved(position);
    }



    /**
     * Passes the time to a newly built DBManager's readAt. The in-memory row and its icon are not
     * updated here.
     */
    public void readNotification(String time){

        DBManager mHelper = new DBManager(mContext);
        mHelper.readAt(time);

    }

    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        // The menu is anchored to the tapped icon. Its listener reads the static chosen-row fields
        // only when an item is picked.
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.notification_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Every branch returns false, so the item click is reported as not consumed.
            switch (menuItem.getItemId()) {
                // Delete runs in this order: the database entry by DELETE_TIME, then the log
                // entry, then the list row at POS.
                case R.id.action_delete:

                    DBManager mHelper = new DBManager(mContext);
                    mHelper.deleteAt(DELETE_TIME);


                    Date currentTimeDelete = new Date();
                    // 'EET' is quoted, so it is literal text. The time itself is formatted in the
                    // device's default time zone and locale.
                    final String logTime_delete = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy")
                            .format(currentTimeDelete);

                    DBLogs logs = new DBLogs(mContext);
                    logs.insertLogs("INFO DELETED", "You successfully deleted an account notification", logTime_delete);

                    removeItem(POS);
                    Toast.makeText(mContext, "Deleted successfully", Toast.LENGTH_SHORT).show();

                    return false;
                // Hide follows the same steps as delete but calls hideAt, shows its toast first
                // and shows nothing after the row is removed.
                case R.id.action_hide:

                    Toast.makeText(mContext, "Hidden successfully", Toast.LENGTH_SHORT).show();

                    DBManager hideME = new DBManager(mContext);
                    hideME.hideAt(DELETE_TIME);


                    Date currentTimeHide = new Date();
                    final String logTimeHide = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy")
                            .format(currentTimeHide);

                    DBLogs hideLogs = new DBLogs(mContext);
                    hideLogs.insertLogs("INFO HIDE", "You successfully hidden an account notification", logTimeHide);


                    removeItem(POS);
                    return false;
                // Read only opens Usernotifications; it writes no preferences and changes nothing
                // in the database.
                case R.id.action_read:

                    mContext.startActivity(new Intent(mContext, Usernotifications.class));
                    return false;

                // The share log entry is written before the chooser opens, so it is recorded even
                // if the user then cancels.
                case R.id.action_share:

                    Date currentTimeShare = new Date();
                    String logTime_share = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy")
                            .format(currentTimeShare);

                    DBLogs dbLogs_share =
                            new DBLogs(mContext);
                    dbLogs_share.insertLogs("INFO SHARE", "You successfully shared an account notification", logTime_share);

                    shareApp();
                    return false;
                default:
            }
            return false;
        }
    }



    @Override
    public int getItemCount() {
        return allNotificationList.size();
    }


    

    /**
     * View Holder stores the views of a notification row.
     */

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView notificationTitle, notification, notificationTime;
        public ImageView notificationIcon, menuIcon;
        public LinearLayout linearNotificationHolder;

        /**
         * Each view is looked up once per holder, so binding only sets values and listeners.
         */
        public MyViewHolder(View view) {
            super(view);

            // Assign proper viewholder items:
            notificationTitle = view.findViewById(R.id.notificationTitle);
            notification = view.findViewById(R.id.notification);
            notificationTime = view.findViewById(R.id.notificationTime);
            notificationIcon = view.findViewById(R.id.notificationIcon);
            menuIcon = view.findViewById(R.id.moreActions);

            linearNotificationHolder = view.findViewById(R.id.linearNotificationHolder);

        }
    }


    /**
     * Sends a plain-text ACTION_SEND through a chooser. The body is the static MESSAGE_BODY, so it
     * carries the bare action text from a long press or the text with the invitation from the menu
     * icon.
     */
    public void shareApp() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String bodyText = AppHomeNotifAdapter.MESSAGE_BODY;
        String subjectText = "VelriVex Notification";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
        sendIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));

    }


    /**
     * Builds a dialog from pop_option with four option rows. Each handler dismisses the dialog
     * first, then runs the matching popup-menu action using the static chosen-row fields.
     */
    public void popMe(ViewGroup viewGroup) {

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(viewGroup.getContext()).inflate
                (R.layout.pop_option, viewGroup, false);
        // The dialog is created before its view is set, so the custom layout is attached with
        // AlertDialog.setView.
        final AlertDialog alertDialog = alert.create();
        alertDialog.setView(view);

        LinearLayout linearRead = view.findViewById(R.id.linearRead);
        LinearLayout linearDelete = view.findViewById(R.id.linearDelete);
        LinearLayout linearShare = view.findViewById(R.id.linearShare);
        LinearLayout linearHide = view.findViewById(R.id.linearHide);

        linearRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                // Unlike the plain row tap, this does not mark the notification read in the
                // database.
                mContext.startActivity(new Intent(mContext, Usernotifications.class));

            }
        });


        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

                Date currentTime = new Date();
                String logTime = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy")
                        .format(currentTime);

                DBLogs logs = new DBLogs(mContext);
                logs.insertLogs("INFO SHARE", "You successfully shared an account notification", logTime);

                shareApp();
            }
        });

        // Uses the same steps as the popup-menu delete: the DBManager delete by DELETE_TIME, a log
        // entry, removal at POS and a toast.
        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                DBManager mHelper = new DBManager(mContext);
                mHelper.deleteAt(DELETE_TIME);


                Date currentTimeDelete = new Date();
                final String logTime_delete = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy")
                        .format(currentTimeDelete);

                DBLogs logs = new DBLogs(mContext);
                logs.insertLogs("INFO DELETED", "You successfully deleted an account notification", logTime_delete);

                removeItem(POS);
                Toast.makeText(mContext, "Deleted successfully", Toast.LENGTH_SHORT).show();
            }
        });

        linearHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Toast.makeText(mContext, "Hidden successfully", Toast.LENGTH_SHORT).show();

                DBManager hideME = new DBManager(mContext);
                hideME.hideAt(DELETE_TIME);


                Date currentTimeHide = new Date();
                final String logTimeHide = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy")
                        .format(currentTimeHide);

                DBLogs hideLogs = new DBLogs(mContext);
                hideLogs.insertLogs("INFO HIDE", "You successfully hidden an account notification", logTimeHide);


                // The list row is removed only after the database hide and the log entry.
                removeItem(POS);
            }
        });

        alertDialog.show();


    }


}
