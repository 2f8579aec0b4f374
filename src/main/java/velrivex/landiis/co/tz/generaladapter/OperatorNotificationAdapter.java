/*
 * Binds each NotificationList in the given list to an operator_notification_view row, showing the
 * unread icon only when the status is "unread" and the row's time is not in readTimes. A tap calls
 * DBManager.readAt with the row's time, adds that time to readTimes and swaps the icon. Later
 * binds of that row then keep the read icon, even though the list object still holds "unread". The
 * notification time is the key that links a row to its stored record.
 */
package velrivex.landiis.co.tz.generaladapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.goperalist.NotificationList;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the operator duties inbox: title, message and time of each stored notification, with
 * a read or unread icon. Tapping a row marks it read in the notifications table.
 */
public class OperatorNotificationAdapter extends RecyclerView.Adapter
        <OperatorNotificationAdapter.MyViewHolder> {

    /**
     * Used to open a DBManager on each tap.
     */
    private Context mContext;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read this list directly, so
     * caller changes need a notify call to show.
     */
    private List<NotificationList> allNotifications;
    /**
     * Times of rows tapped while this adapter lives; kept only in memory. Two notifications with
     * the same time string share one entry, so tapping one shows both as read.
     */
    private Set<String> readTimes = new HashSet<>();

    public OperatorNotificationAdapter(Context context, List<NotificationList> notificationList) {
        mContext = context;
        allNotifications = notificationList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.operator_notification_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final NotificationList notificationObject = allNotifications.get(position);

        holder.notificationTitle.setText(notificationObject.getNotification_title());
        holder.notification.setText(notificationObject.getNotification_action());
        holder.notificationTime.setText(notificationObject.getNotification_time());

        // Both branches set the icon because holders are reused; without the else, a recycled
        // holder would keep the previous row's icon. Example: status "unread" with the time not
        // yet tapped gives the unread icon, and after a tap adds the time, the next bind gives the
        // read icon.
        if ("unread".equals(notificationObject.getNotification_status())
                && !readTimes.contains(notificationObject.getNotification_time())) {
            holder.notificationIcon.setImageResource(R.mipmap.icons_message_unread);
        } else {
            holder.notificationIcon.setImageResource(R.mipmap.icons_message_read);
        }

        // A new listener on every bind replaces the one from the holder's previous row, so a click
        // acts on the notification now shown.
        holder.linearNotificationHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DBManager is built on every tap from the adapter's context.
                DBManager mHelper = new DBManager(mContext);
                // Only the time string is passed, so it alone identifies which stored notification
                // is marked.
                mHelper.readAt(notificationObject.getNotification_time());
                readTimes.add(notificationObject.getNotification_time());
                // Updates the visible icon at once instead of rebinding the row.
                holder.notificationIcon.setImageResource(R.mipmap.icons_message_read);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return allNotifications.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView notificationTitle, notification, notificationTime;
        public ImageView notificationIcon;
        public LinearLayout linearNotificationHolder;

        /**
         * Views are looked up once per holder; each id must exist in operator_notification_view,
         * or the field is left null and binding fails.
         */
        public MyViewHolder(View view) {
            super(view);
            notificationTitle = (TextView) view.findViewById(R.id.notificationTitle);
            notification = (TextView) view.findViewById(R.id.notification);
            notificationTime = (TextView) view.findViewById(R.id.notificationTime);
            notificationIcon = (ImageView) view.findViewById(R.id.notificationIcon);
            linearNotificationHolder = (LinearLayout) view.findViewById(R.id.linearNotificationHolder);
        }
    }
}
