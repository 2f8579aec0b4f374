/*
 * Shows notification rows in a RecyclerView and lets the user open, share, hide or delete a
 * notification. onBindViewHolder fills each row and wires three listeners: a tap marks the
 * notification read and opens the notifications screen, a long press opens a dialog through popMe,
 * and the menu icon opens a popup menu handled by MyMenuItemClickListener. The dialog and the
 * popup find the chosen row only through static fields (POS, DELETE_TIME, MESSAGE_BODY), so a
 * listener must set those fields before it shows either one. Hide and delete pass the row's time
 * string to DBManager, add a DBLogs entry, and then remove the row from the list.
 */
package velrivex.landiis.co.tz.gosokoadapter;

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

public class MobileAppHomeAddProductAdapter extends RecyclerView.Adapter<MobileAppHomeAddProductAdapter.MyViewHolder> {

    /**
     * Because this list is static, every adapter instance reads whichever list the most recent
     * constructor stored.
     */
    public static List<NotificationList> allNotificationList;
    /**
     * Position of the selected row, set by the long-press, tap and menu-icon listeners and later
     * passed to removeItem by the dialog and popup handlers.
     */
    public static int POS;
    /**
     * Time string of the selected row, which serves as the key passed to the DBManager hideAt and
     * deleteAt calls.
     */
    public static String DELETE_TIME = "";
    /**
     * Text sent by shareApp. A long press stores the bare action text, while the menu icon appends
     * an invitation line, so the dialog and the popup share different text for the same row.
     */
    public static String MESSAGE_BODY = "";
    public static String TIME;
    public static String TITLE;
    public static String NOTIFICATION;
    List<NotificationList> allNotifications;
    /**
     * Position last chosen by a long press or the menu icon, and onBindViewHolder shows the read
     * icon for it. Zero is treated as unset.
     */
    int toreadPost = 0;
    /**
     * Parent saved when a holder is created, so that popMe can inflate its dialog layout against
     * it.
     */
    public ViewGroup viewGroup;
    private Context mContext;

    public MobileAppHomeAddProductAdapter(Context mContext, List<NotificationList> allNotificationList) {
        this.mContext = mContext;
        this.allNotificationList = allNotificationList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_home_notification_layout, parent, false);
        viewGroup = parent;
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Listeners below capture this row object until the row is bound again. The position
        // they store is read from the holder when they fire.
        final NotificationList notificationObject = allNotificationList.get(position);
        // Every bind resets the clicked flag in these preferences to notcliked, so the flag is
        // cleared whenever any row is bound.
        SharedPreferences saveID = mContext.getSharedPreferences("pleaseChoose", 0);
        SharedPreferences.Editor editor = saveID.edit();
        editor.putString("clicked", "notcliked");
        editor.apply();
        editor.commit();

        holder.notificationTitle.setText(notificationObject.getNotification_title());
        holder.notification.setText(notificationObject.getNotification_action());
        holder.notificationTime.setText(notificationObject.getNotification_time());

        // Only the exact status unread shows the unread icon, and any other value shows the read
        // icon. The status must not be null, because equals is called on it.
        if (notificationObject.getNotification_status().equals("unread")) {
            holder.notificationIcon.setImageResource(R.mipmap.icons_message_unread);
        } else {
            holder.notificationIcon.setImageResource(R.mipmap.icons_message_read);
        }

        // This overrides the stored status for the last chosen row. For example, after a long
        // press on position 3, row 3 shows the read icon on its next bind even if its status is
        // still unread. Position 0 never gets this override because zero counts as unset.
        if (toreadPost != 0) {
            if (toreadPost == position) {
                holder.notificationIcon.setImageResource(R.mipmap.icons_message_read);
            }
        }
        holder.linearNotificationHolder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Writes the row's title, action and time under the same keys that the tap
                // listener writes, so either gesture leaves the same record behind.
                SharedPreferences.Editor editor = mContext.getSharedPreferences("readNotificationMe", 0).edit();
                editor.putString("title", notificationObject.getNotification_title());
                editor.putString("action", notificationObject.getNotification_action());
                editor.putString("time", notificationObject.getNotification_time());
                editor.apply();
                editor.commit();

                // The position is read from the holder when the press happens, not taken from the
                // bind position. This keeps it correct after earlier removals have shifted the
                // rows.
                POS = holder.getAdapterPosition();
                DELETE_TIME = notificationObject.getNotification_time();
                MESSAGE_BODY = notificationObject.getNotification_action();
                toreadPost = holder.getAdapterPosition();
                // popMe and its options read POS, DELETE_TIME and MESSAGE_BODY, so these are set
                // above before it runs.
                popMe(viewGroup);
                // Returning true consumes the long press, so releasing the finger does not
                // also fire the click listener set below.
                return true;
            }
        });
        holder.linearNotificationHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                POS = holder.getAdapterPosition();
                DELETE_TIME = notificationObject.getNotification_time();

                SharedPreferences.Editor editor = mContext.getSharedPreferences("readNotificationMe", 0).edit();
                editor.putString("title", notificationObject.getNotification_title());
                editor.putString("action", notificationObject.getNotification_action());
                editor.putString("time", notificationObject.getNotification_time());
                editor.apply();
                editor.commit();

                // Marks the row read in the database by its time string before opening the
                // notifications screen. The tap does not change MESSAGE_BODY or toreadPost.
                readNotification(notificationObject.getNotification_time());
                mContext.startActivity(new Intent(mContext, Usernotifications.class));
            }
        });
        holder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the same shared selection as the long press, which the popup menu handlers
                // rely on.
                toreadPost = holder.getAdapterPosition();
                POS = holder.getAdapterPosition();
                DELETE_TIME = notificationObject.getNotification_time();
                MESSAGE_BODY = notificationObject.getNotification_action()+".\nCheck out VelriVex App, I use to pay and budget my daily expenses. Get it for free at https://downloads.example/dl.gp/.\nThank you for starting with us, 'Let's go smart'";
                showPopupMenu(v);
            }
        });

    }

    /**
     * Removes the entry from the shared list and animates only that slot, and later rows shift
     * down by one. For example, removing position 2 from five rows leaves four, with the old row 3
     * now at 2. An index outside the list makes List.remove throw.
     */
    public void removeItem(int position) {
        allNotificationList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Creates a new DBManager on each call and hands it the time string as the row key.
     */
    public void readNotification(String time) {
        new DBManager(mContext).readAt(time);
    }

    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.notification_menu, popup.getMenu());
        // The handler finds its row through the static selection, not through the anchor view
        // passed in here.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so the count matches whatever list the latest constructor
        // stored.
        return allNotificationList.size();
    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Every branch returns false, which reports the click as not consumed.
            switch (menuItem.getItemId()) {
                case R.id.action_read:
                    mContext.startActivity(new Intent(mContext, Usernotifications.class));
                    return false;
                case R.id.action_hide:
                    Toast.makeText(mContext, "Hidden successfully", Toast.LENGTH_SHORT).show();
                    // Hide runs in this order: the database update, then a log entry stamped with
                    // the formatted time, then removal of the row at POS from the list.
                    new DBManager(mContext).hideAt(DELETE_TIME);

                    Date now = new Date();
                    // The zone label is the quoted literal EET and not the device's zone, so every
                    // log time carries that label whatever the clock's real zone is. Day and month
                    // names follow the default locale.
                    SimpleDateFormat update = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy");
                    String markTime = update.format(now);

                    new DBLogs(mContext).insertLogs("INFO HIDE", "You successfully hidden an account notification", markTime);


                    removeItem(POS);
                    return false;
                case R.id.action_delete:
                    // Delete follows the same order as hide. The only difference is that its toast
                    // appears after the row is removed.
                    new DBManager(mContext).deleteAt(DELETE_TIME);

                    Date dnow = new Date();
                    SimpleDateFormat dsdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy");
                    String dTime = dsdf.format(dnow);

                    new DBLogs(mContext).insertLogs("INFO DELETED", "You successfully deleted an account notification", dTime);

                    removeItem(POS);
                    Toast.makeText(mContext, "Deleted successfully", Toast.LENGTH_SHORT).show();
                    return false;
                // Sharing only writes a log entry and leaves the database and the list unchanged.
                case R.id.action_share:

                    // tis here creates in app logs

                    Date snow = new Date();
                    SimpleDateFormat ssdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy");
                    String sTime = ssdf.format(snow);

                    new DBLogs(mContext).insertLogs("INFO SHARE", "You successfully shared an account notification", sTime);

                    shareApp();
                    return false;
                default:
            }
            return false;
        }
    }

    /**
     * Sends MESSAGE_BODY as plain text through the system chooser. The text is whatever the last
     * long press or menu-icon tap stored.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBodyText = MESSAGE_BODY;
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "VelriVex Notification");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Builds a custom dialog with four options that mirror the popup menu. Each option dismisses
     * the dialog first and then runs the same steps as the matching menu case. The read option
     * only opens the notifications screen and does not mark anything read in the database.
     */
    public void popMe(final ViewGroup parent) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pop_option, parent, false);
        final AlertDialog alertDialog2 = alert.create();
        alertDialog2.setView(v);

        LinearLayout linearRead = v.findViewById(R.id.linearRead);
        LinearLayout linearDelete = v.findViewById(R.id.linearDelete);
        LinearLayout linearShare = v.findViewById(R.id.linearShare);
        LinearLayout linearHide = v.findViewById(R.id.linearHide);

        linearRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                mContext.startActivity(new Intent(mContext, Usernotifications.class));
            }
        });

        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();

                // tis here creates in app logs

                Date snow = new Date();
                SimpleDateFormat ssdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy");
                String sTime = ssdf.format(snow);

                new DBLogs(mContext).insertLogs("INFO SHARE", "You successfully shared an account notification", sTime);
                shareApp();
            }
        });

        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                // Keyed by the DELETE_TIME that the long press stored just before opening this
                // dialog.
                new DBManager(mContext).deleteAt(DELETE_TIME);

                // tis here creates in app logs

                Date dnow = new Date();
                SimpleDateFormat dsdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy");
                String dTime = dsdf.format(dnow);

                new DBLogs(mContext).insertLogs("INFO DELETED", "You successfully deleted an account notification", dTime);

                removeItem(POS);
                Toast.makeText(mContext, "Deleted successfully", Toast.LENGTH_SHORT).show();
            }
        });
        linearHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                Toast.makeText(mContext, "Hidden successfully", Toast.LENGTH_SHORT).show();
                new DBManager(mContext).hideAt(DELETE_TIME);

                // tis here creates in app logs

                Date now = new Date();
                SimpleDateFormat update = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'EET' yyyy");
                String markTime = update.format(now);

                new DBLogs(mContext).insertLogs("INFO HIDE", "You successfully hidden an account notification", markTime);


                removeItem(POS);
            }
        });
        alertDialog2.show();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so that binding only sets their
     * contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView notificationTitle, notification, notificationTime;
        public ImageView notificationIcon;
        public ImageView menuIcon;
        public LinearLayout linearNotificationHolder;

        public MyViewHolder(View view) {
            super(view);
            notificationTitle = view.findViewById(R.id.notificationTitle);
            notification = view.findViewById(R.id.notification);
            notificationTime = view.findViewById(R.id.notificationTime);
            notificationIcon = view.findViewById(R.id.notificationIcon);
            // The menu icon is the view with id moreActions.
            menuIcon = view.findViewById(R.id.moreActions);
            linearNotificationHolder = view.findViewById(R.id.linearNotificationHolder);


        }
    }
}
