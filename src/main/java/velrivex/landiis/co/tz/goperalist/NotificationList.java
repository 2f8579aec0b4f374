/*
 * Value holder of four strings fixed at construction, with one getter each.
 * OperatorNotificationAdapter shows the title, action and time, compares the status to "unread",
 * and uses the time as the key when marking a row read.
 */
package velrivex.landiis.co.tz.goperalist;

/**
 * One notification or log row: title, action text, time stamp and status (read state, as in
 * the NOTIFICATIONS table).
 */
public class NotificationList {

    private String notification_title;
    private String notification_action;
    private String notification_time;
    private String notification_status;

    /**
     * All four parameters are Strings, so the order title, action, time, status is not checked by
     * the compiler; swapping time and status would break read tracking.
     */
    public NotificationList(String notification_title, String notification_action, String notification_time, String notification_status) {
        this.notification_title = notification_title;
        this.notification_action = notification_action;
        this.notification_time = notification_time;
        this.notification_status = notification_status;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public String getNotification_action() {
        return notification_action;
    }

    public String getNotification_time() {
        return notification_time;
    }

    public String getNotification_status() {
        return notification_status;
    }
}
