/*
 * Receives push messages for the app, counts them, and passes each one on to local broadcasts, a
 * DBManager row, a launcher badge and a system notification. onMessageReceived first raises the
 * "notify" and "menu" counters in the "readNotification" preferences and pushes the new menu count
 * as a badge. It then routes by payload: data messages go to handleMessageMain, and
 * notification-only messages go to handleMessage. A notification whose title contains "SESSION
 * EXPIRED" or whose body contains "GP_XT_RMV" also triggers clearApp. MESSAGE_BODY and stringDate
 * are instance state set per message and read later by shareNotif and by the stored rows.
 */
package velrivex.landiis.co.tz.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.activities.MainActivity;
import velrivex.landiis.co.tz.activities.Usernotifications;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.goperalist.Allmenu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Body of the most recently handled message; shareNotif sends it as the shared text, so it
     * stays null until a message has been handled by this instance.
     */
    public String MESSAGE_BODY;

    public ProgressDialog progressDialog;
    /**
     * Timestamp text for the current message; it starts as "now" and is replaced on every
     * onMessageReceived, then goes into preferences, the broadcast and the database row.
     */
    public String stringDate = "now";
    /**
     * Field initializers run during construction, so this holds the service itself; it is the
     * Context used for broadcasts, the badge and the timer's activity start.
     */
    Context context = this;
    public List<Allmenu> allMenu;

    public JSONObject jsonObject;
    public JSONArray jsonArray;
    /** The push service hands over a new token here; logins and registrations send it as "token". */
    @Override
    public void onNewToken(String token) {
        // apply() writes asynchronously, and each new token overwrites the previous one under the
        // same key in "tokenPref".
        getSharedPreferences("tokenPref", MODE_PRIVATE).edit().putString("token", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.e("received", remoteMessage.getData().toString());
            // The quoted 'EET' is a literal, so every stamp carries that label whatever the
            // device's real time zone; day and month names follow the default locale.
            String pattern = "EEE MMM dd HH:mm:ss 'EET' yyyy";
            Date date = new Date();
            stringDate = new SimpleDateFormat(pattern).format(date);

            SharedPreferences prefs = getSharedPreferences("readNotification", MODE_PRIVATE);
            // Counters are stored as strings; a missing key gives 0, so the first message stores
            // "1". A stored value that is not an integer makes parseInt throw, and the outer catch
            // then logs it and nothing else is done with the message.
            int notify = Integer.parseInt(prefs.getString("notify", "0"));
            int menu = Integer.parseInt(prefs.getString("menu", "0"));
            int countplus = notify + 1;
            String countNoti = Integer.toString(countplus);
            int menuplus = menu + 1;
            String menuNoti = Integer.toString(menuplus);

            // Both counters advance together on every incoming message, data or notification,
            // before the payload is examined.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("notify", countNoti);
            editor.putString("menu", menuNoti);
            editor.apply();
            editor.commit();

            // The badge shows the menu counter after the increment, e.g. a stored "4" becomes
            // badge 5.
            setBadge(context, menuplus);
            // Data payloads take priority: when a message has both data and a notification, only
            // this branch runs, so the session checks below are skipped.
            if (remoteMessage.getData().size() > 0) {
                Log.e("ContentValues", "FIREBASE EX: " + remoteMessage.getData());
                try {
                    if (remoteMessage.getData().size() > 0) {
                        // Here the main broadcast goes out before the insert and notification in
                        // handleMessageMain, so listeners hear of the message even if those later
                        // steps fail.
                        sendMessageMain("New message#" + remoteMessage.getData().get("message"));
                        handleMessageMain(remoteMessage);
                    }
                } catch (Exception e) {
                    // Failures here are logged with the message text only, unlike the outer catch,
                    // which also prints the stack trace.
                    Log.e("ContentValues", "FIREBASE EX: " + e.getMessage());
                }
            } else if (remoteMessage.getNotification() != null) {
                // A notification may lack a title or a body, so each is checked before it is read.
                if (remoteMessage.getNotification().getTitle() != null
                        && remoteMessage.getNotification().getTitle().contains("SESSION EXPIRED")) {
                    // clearApp only broadcasts a reset and sets a flag; processing continues, so
                    // the expiry message is still stored and shown below.
                    clearApp();
                }
                else if (remoteMessage.getNotification().getBody() != null
                        && remoteMessage.getNotification().getBody().contains("GP_XT_RMV")) {
                    clearApp();
                }
                Log.e("ContentValues", "NORMAL MESSAGE: " + remoteMessage.getNotification().getBody());
                // In this branch the order is reversed: the message is stored and notified before
                // the main broadcast goes out.
                handleMessage(remoteMessage);
                sendMessageMain("New message#" + remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Ayo", e.toString());
        }

    }

    /**
     * Handles a notification message. messageTitle holds the notification title and messageText
     * its body. That order is kept in the preferences, the broadcast, the database row and the
     * system notification.
     */
    public void handleMessage(RemoteMessage remoteMessage) {
        String messageTitle = remoteMessage.getNotification().getTitle();
        String messageText = remoteMessage.getNotification().getBody();
        // Overwritten with the body, so a later share uses the latest notification.
        MESSAGE_BODY = messageText;

        // "readNotificationMe" keeps only the last notification: each call overwrites title,
        // action (the body) and time.
        SharedPreferences prefs1 = getSharedPreferences("readNotificationMe", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putString("title", messageTitle);
        editor1.putString("action", messageText);
        editor1.putString("time", stringDate);
        editor1.apply();
        editor1.commit();
        // Payload is title, body and stringDate joined by '#', e.g. "Alert#Balance low#" followed
        // by the stamp set in onMessageReceived just before this call.
        sendMessage(messageTitle + "#" + messageText + "#" + stringDate);

        try {
            // The insert and the notification share the outer try, so a failed insert skips the
            // notification; a failure inside successNotification alone is caught separately and
            // leaves the stored row in place.
            DBManager db = new DBManager(MyFirebaseMessagingService.this);
            db.insert(messageTitle, messageText, "On " + stringDate);
            try {
                successNotification(messageTitle, messageText);
            } catch (Exception e) {
                Log.e("strig error", e.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a data message by reading its "title" and "message" keys, either of which is null
     * when absent. It recomputes stringDate with the same pattern, broadcasts "received_message",
     * stores a row and posts a notification through bestNotification.
     */
    public void handleMessageMain(RemoteMessage remoteMessage) {

        Log.e("Ayo", "Kila kitu poaaa");

        String messageTitle = remoteMessage.getData().get("title");
        String messageText = remoteMessage.getData().get("message");
        MESSAGE_BODY = messageText;
        Date date = new Date();

        String pattern = "EEE MMM dd HH:mm:ss 'EET' yyyy";
        stringDate = new SimpleDateFormat(pattern).format(date);

        // The title goes out as the "sender" extra and the text as "message".
        Intent intent = new Intent("received_message");
        intent.putExtra("message", messageText);
        intent.putExtra("sender", messageTitle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Any failure in the insert or the notification is caught and printed; the broadcast above
        // has already been sent.
        try {
            DBManager db = new DBManager(MyFirebaseMessagingService.this);
            db.insert(messageTitle, messageText, "On " + stringDate);
            bestNotification(messageTitle, messageText);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the "notification" local broadcast, then builds and posts the expanded-text system
     * notification for a notification-type message. Tapping it opens MainActivity through a back
     * stack built from Usernotifications' declared parents; both action buttons open
     * Usernotifications.
     */
    private void successNotification(String messageTitle, String messageText){
        speedExceedMessageToActivity(context, messageTitle, messageText);

        // These PendingIntents all use request code 0, the same target and FLAG_UPDATE_CURRENT, so
        // they resolve to one shared PendingIntent whose extras are refreshed on each call.
        PendingIntent readPendingIntent = PendingIntent
                .getActivity(MyFirebaseMessagingService.this, 0, new Intent(MyFirebaseMessagingService.this, Usernotifications.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent sharePendingIntent = PendingIntent
                .getActivity(MyFirebaseMessagingService.this, 0, new Intent(MyFirebaseMessagingService.this, Usernotifications.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_white_plane);
        // The collapsed view shows fixed texts; the message title and body appear only through the
        // BigTextStyle set below.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setAutoCancel(true)
                .setContentTitle("Notification")
                .setSmallIcon(R.mipmap.logo_white)
                .addAction(R.mipmap.icons_message_read, "Achieve", readPendingIntent)
                .addAction(R.mipmap.icons_share , "Share", sharePendingIntent)
                .setLargeIcon(icon)
                .setContentText("VELRIVEX Application");



        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(messageText);
        bigText.setBigContentTitle(messageTitle);
        bigText.setSummaryText("Received Notification");
        mBuilder.setStyle(bigText);

        // PRIORITY_MAX affects display on Android versions that use per-notification priority.
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        PendingIntent onPendingIntent = PendingIntent
                .getActivity(MyFirebaseMessagingService.this, 0, new Intent(MyFirebaseMessagingService.this, Usernotifications.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action actionOn = new NotificationCompat.Action(R.mipmap.icon_notification, "Welcome", onPendingIntent);

        Notification noti = new NotificationCompat.Builder(context).addAction(actionOn).build();

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);

        // addParentStack adds the parents declared for Usernotifications in the manifest, then
        // MainActivity is placed on top, so Back from the opened screen walks through those
        // parents.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

        stackBuilder.addParentStack(Usernotifications.class);

        stackBuilder.addNextIntent(notificationIntent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        try{
            // The custom sound is named by a numeric resource id inside an android.resource URI;
            // the default notification tone is used only if this step throws.
            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/2131558400");
            mBuilder.setSound(notification);
        }catch (Exception e){
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(notification);
        }

        // A fixed id of 100 makes each new notification replace the previous one instead of
        // stacking.
        mNotificationManager.notify(100, mBuilder.build());

    }

    /**
     * Built the same way as successNotification but for data messages; only the collapsed content
     * text differs. Both post under id 100, so a data message replaces a notification message's
     * entry and vice versa.
     */
    private void bestNotification(String messageTitle, String messageText){
        speedExceedMessageToActivity(context, messageTitle, messageText);

        PendingIntent readPendingIntent = PendingIntent
                .getActivity(MyFirebaseMessagingService.this, 0, new Intent(MyFirebaseMessagingService.this, Usernotifications.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent sharePendingIntent = PendingIntent
                .getActivity(MyFirebaseMessagingService.this, 0, new Intent(MyFirebaseMessagingService.this, Usernotifications.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_white_plane);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setAutoCancel(true)
                .setContentTitle("Notification")
                .setSmallIcon(R.mipmap.logo_white)
                .addAction(R.mipmap.icons_message_read, "Achieve", readPendingIntent)
                .addAction(R.mipmap.icons_share , "Share", sharePendingIntent)
                .setLargeIcon(icon)
                .setContentText("VELRIVEX App");

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(messageText);
        bigText.setBigContentTitle(messageTitle);
        bigText.setSummaryText("Received Notification");
        mBuilder.setStyle(bigText);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        PendingIntent onPendingIntent = PendingIntent
                .getActivity(MyFirebaseMessagingService.this, 0, new Intent(MyFirebaseMessagingService.this, Usernotifications.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action actionOn = new NotificationCompat.Action(R.mipmap.icon_notification, "Welcome", onPendingIntent);
        Notification noti = new NotificationCompat.Builder(context).addAction(actionOn).build();
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(Usernotifications.class);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try{
            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/2131558400");
            mBuilder.setSound(notification);
        }catch (Exception e){
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(notification);
        }

        mNotificationManager.notify(100, mBuilder.build());

    }

    /**
     * Sends "custom-event-name" within this process only, carrying the '#'-joined string built in
     * handleMessage.
     */
    private void sendMessage(String message) {
        Intent intent = new Intent("custom-event-name");
        //put the message(String) you want to pass as extra in intent
        intent.putExtra("message", message);
        //send local broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Works like sendMessage but on "custom-event-main", and is used for both message kinds with
     * the "New message#" prefix.
     */
    private void sendMessageMain(String message) {
        Intent intent = new Intent("custom-event-main");
        //put the message(String) you want to pass as extra in intent
        intent.putExtra("message", message);
        //send local broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Expects a wrapper object whose "data" child holds title, message, is_background, image,
     * timestamp and payload. A missing key throws JSONException at that point, which is logged,
     * and fields after it are not read.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e("ContentValues", "push json: " + json.toString());
        try {
            JSONObject data = json.getJSONObject("data");
            Log.e("data", data.toString());
            String title = data.getString("title");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");
            Log.e("ContentValues", "title: " + title);
            Log.e("ContentValues", "message: " + message);
            Log.e("ContentValues", "isBackground: " + isBackground);
            Log.e("ContentValues", "payload: " + payload.toString());
            Log.e("ContentValues", "imageUrl: " + imageUrl);
            Log.e("ContentValues", "timestamp: " + timestamp);
        } catch (JSONException e) {
            Log.e("ContentValues", "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e("ContentValues", "Exception: " + e.getMessage());
        }
    }

    /**
     * Opens a system chooser to share MESSAGE_BODY as plain text under a fixed subject; before any
     * message is handled, the text extra is null.
     */
    public void shareNotif() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String shareBody=MESSAGE_BODY;
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "VelriVex App");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Inner receiver that routes an "action" extra of "share" or "achieve"; any other value does
     * nothing but still closes system dialogs.
     */
    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if(action.equals("share")){
                share();
            } else if(action.equals("achieve")){
                achieve();
            }
            // Sent after either branch to collapse open system dialogs such as the notification
            // shade.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

        public void share() {
            shareNotif();
        }
        public void achieve() {
            // Uses the outer service's context field, not the Context passed to onReceive.
            Toast.makeText(context, "Achieved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * doInBackground returns null at once, so onPostExecute runs almost immediately; it then steps
     * progressDialog messages over four seconds and opens Choose. progressDialog must be set
     * before this task runs.
     */
    class logotUser extends AsyncTask<String, String, String> {

        protected logotUser() {}

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A 4000 ms timer ticking every 1000 ms: the first tick shows the clearing message,
            // the third shows the finalizing message, and onFinish starts Choose and dismisses the
            // dialog.
            new CountDownTimer(4000, 1000) {

                int count = 0;

                public void onTick(long millisUntilFinished) {
                    count++;
                    if (count == 1) {
                        progressDialog.setMessage("Clearing your data..");
                    }
                    if (count == 3) {
                        progressDialog.setMessage("Finalizing...");
                    }
                }

                public void onFinish() {
                    startActivity(new Intent
                            (context, Choose.class));
                    progressDialog.dismiss();
                }
            }.start();

        }

        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }

    /**
     * Signals an account reset in two ways: a local "accountReset" broadcast for components
     * running now, and an "expired" flag in the "GP_XT_RMV" preferences that remains stored after
     * the broadcast is gone.
     */
    public void clearApp(){
        Intent resetIntent = new Intent("accountReset");
        resetIntent.putExtra("resetApp", "resetApp");
        LocalBroadcastManager.getInstance(context).sendBroadcast(resetIntent);

        SharedPreferences prefs = getSharedPreferences("GP_XT_RMV", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("expired", "expired");
        editor.apply();
        editor.commit();

        Log.e("App reseted", "I have reset the app");
    }

    /**
     * Sends "notification" with extras "title" (messageTitle) and "body" (messageText).
     */
    private void speedExceedMessageToActivity(Context c, String messageTitle, String messageText) {
        Intent intent = new Intent("notification");
        sendLocationBroadcast(c, intent, messageTitle, messageText);
    }

    /**
     * Fills the given intent's extras in place and broadcasts it within the process on c.
     */
    private void sendLocationBroadcast(Context c, Intent intent, String messageTitle, String messageText) {
        intent.putExtra("title", messageTitle);
        intent.putExtra("body", messageText);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    /**
     * Sends the badge-count broadcast that some launchers listen for, naming this app's package
     * and launcher activity; it returns without sending when no launcher activity of this package
     * is found.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Queries every activity answering MAIN/LAUNCHER and returns the class name of the first one
     * whose package matches this app's, compared ignoring case; returns null if none match.
     */
    public static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }
}
