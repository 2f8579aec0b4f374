/*
 * Binds a list of NotificationList entries to rows showing title, action and time, and lets the
 * user read or delete each entry. Every tap handler records the entry's time in the static
 * TIME_POST and its row in POSITION. Read paths start Usernotifications. Delete paths open a PIN
 * dialog that, on a matching hash, deletes DBLogs rows by TIME_POST and removes the row at
 * POSITION. Because the dialog reads those statics later, a delete acts on the most recently
 * tapped row. The viewGroup captured in onCreateViewHolder is the parent for inflating both
 * dialogs.
 */
package velrivex.landiis.co.tz.goperadapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.Usernotifications;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.goperalist.NotificationList;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppHomeLogsAdapter extends RecyclerView.Adapter<AppHomeLogsAdapter.MyViewHolder> {

    /**
     * Used for preferences, starting activities, building dialogs and toasts, and opening DBLogs.
     */
    private Context mContext;
    /**
     * Static, so every instance shares one list; each constructor call replaces it, and removeAt
     * and getItemCount act on whichever list was passed last.
     */
    public static List<NotificationList> allNotificationList;
    public static String servicesStringDisplay = "";
    /**
     * Time of the last tapped entry; showAlert passes it to DBLogs.deleteLogsWhere to pick the
     * rows to delete.
     */
    public static String TIME_POST = "";
    public static String TITLE, NOTIFICATION,TIME;
    /**
     * Adapter position of the last tapped row, which showAlert removes after a matching PIN.
     */
    public static int POSITION;

    public AppHomeLogsAdapter(Context mContext, List<NotificationList> allNotificationList) {

        this.mContext = mContext;
        this.allNotificationList = allNotificationList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView notificationTitle, notification, notificationTime;
        public ImageView notificationIcon, menuIcon;
        public LinearLayout linearNotificationHolder;

        public MyViewHolder(View view) {
            super(view);

            notificationTitle = view.findViewById(R.id.notificationTitle);
            notification = view.findViewById(R.id.notification);
            notificationTime = view.findViewById(R.id.notificationTime);
            notificationIcon = view.findViewById(R.id.notificationIcon);
            menuIcon = view.findViewById(R.id.moreActions);
            linearNotificationHolder = view.findViewById(R.id.linearNotificationHolder);
        }
    }

    /**
     * Parent captured in onCreateViewHolder and later used by popMe, showAlert and the menu
     * listener to inflate dialog layouts; it is set before any row exists to be tapped.
     */
    public ViewGroup viewGroup;

    @NonNull
    @Override
    public AppHomeLogsAdapter.MyViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.app_home_logs_layout, viewGroup, false);
        this.viewGroup = viewGroup;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AppHomeLogsAdapter.MyViewHolder myViewHolder, final int i) {

        // The listeners below capture this entry object, so their title, action and time are those
        // of the entry at bind time.
        final NotificationList notificationObject = allNotificationList.get(i);

        // Each bind resets the clicked value in the pleaseChoose preferences to notcliked.
        SharedPreferences clickPReferences = mContext.getSharedPreferences("pleaseChoose", Context.MODE_PRIVATE);
        SharedPreferences.Editor clickEditor = clickPReferences.edit();
        clickEditor.putString("clicked", "notcliked");
        clickEditor.apply();
        clickEditor.commit();

        myViewHolder.notificationTitle.setText(notificationObject.getNotification_title());
        myViewHolder.notification.setText(notificationObject.getNotification_action());
        myViewHolder.notificationTime.setText(notificationObject.getNotification_time());

        myViewHolder.notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The entry is saved before the menu opens because the menu's Read item starts
                // Usernotifications without putting any entry data in the Intent.
                SharedPreferences readingNotification = mContext.getSharedPreferences("readNotificationMe", Context.MODE_PRIVATE);
                SharedPreferences.Editor readingEditor = readingNotification.edit();
                readingEditor.putString("title", notificationObject.getNotification_title());
                readingEditor.putString("action", notificationObject.getNotification_action());
                readingEditor.putString("time", notificationObject.getNotification_time());

                readingEditor.apply();
                readingEditor.commit();

                TIME_POST = notificationObject.getNotification_time();
                // getAdapterPosition is read at tap time rather than using i, so it reflects rows
                // removed since binding; it can be RecyclerView.NO_POSITION (-1) while an update
                // is pending, and removeAt then catches the resulting exception.
                POSITION = myViewHolder.getAdapterPosition();

                showPopupMenu(view);
            }
        });

        myViewHolder.linearNotificationHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same save as the icon path, done before startActivity so the preferences hold
                // this entry when the new screen opens.
                SharedPreferences readingNotification = mContext.getSharedPreferences("readNotificationMe", Context.MODE_PRIVATE);
                SharedPreferences.Editor readingEditor = readingNotification.edit();
                readingEditor.putString("title", notificationObject.getNotification_title());
                readingEditor.putString("action", notificationObject.getNotification_action());
                readingEditor.putString("time", notificationObject.getNotification_time());

                readingEditor.apply();
                readingEditor.commit();

                TIME_POST = notificationObject.getNotification_time();
                mContext.startActivity(new Intent(mContext, Usernotifications.class));
                POSITION = myViewHolder.getAdapterPosition();
            }
        });
        myViewHolder.linearNotificationHolder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Only the delete target is recorded here; returning true consumes the long press
                // so the row's plain click listener does not also fire.
                TIME_POST = notificationObject.getNotification_time();
                POSITION = myViewHolder.getAdapterPosition();
                popMe(viewGroup);
                return true;
            }
        });

        myViewHolder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TIME_POST = notificationObject.getNotification_time();
                POSITION = myViewHolder.getAdapterPosition();
                showPopupMenu(view);
            }
        });
    }

    /**
     * Removes the entry from the shared list and notifies just that position, so RecyclerView
     * animates one removal without rebinding the other rows. Any exception, such as an
     * out-of-range pos, is logged under the tag data, and the list stays as it was.
     */
    public void removeAt(int pos) {
        try {
            allNotificationList.remove(pos);
            notifyItemRemoved(pos);

        } catch (Exception o) {
            Log.e("data", o.toString());
        }

    }

    /**
     * Showing popup menu anchored at the tapped view
     */
    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.logs_menu, popup.getMenu());
        // A new listener is attached per popup; it holds no entry itself and relies on TIME_POST
        // and POSITION set by the tap that opened the menu.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    @Override
    public int getItemCount() {
        return allNotificationList.size();
    }

    /**
     * Returns the MD5 of text as 32 lowercase hex characters, or an empty string if MD5 is
     * unavailable; the bytes come from getBytes, so the platform default charset.
     */
    public String makehashMd5(String text) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(text.getBytes());
            BigInteger no = new BigInteger(1, messageDigest);
            md5 = no.toString(16);
            // BigInteger drops leading zeros. A digest starting with byte 0x0a prints as 31
            // characters beginning with a, so one 0 is prepended; a leading 0x00 byte loses two
            // characters and gets two back.
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Shows a PIN dialog with no confirm button; the check runs from the text watcher as soon as
     * the typed length equals the saved password_size.
     */
    public void showAlert(ViewGroup viewGroup) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.askpassword, viewGroup, false);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);

        final EditText typedPassword = view.findViewById(R.id.passwordConfirm);
        final TextView countTextView = view.findViewById(R.id.totalInput);
        SharedPreferences retrieve = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        // The stored hash is read once when the dialog opens, while password_size is re-read on
        // every keystroke.
        final String storedpassword = retrieve.getString("password", null);

        typedPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int length = charSequence.length();
                countTextView.setText("Length " + length);
                SharedPreferences passwordToCheck = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                int password_size = passwordToCheck.getInt("password_size", 0);

                // Example: with password_size 4, typing three digits only updates the counter, and
                // the fourth triggers the hash comparison. Either outcome dismisses the dialog, so
                // another try means reopening it.
                if (length == password_size) {
                    if (storedpassword.equals(makehashMd5(typedPassword.getText().toString()))) {
                        DBLogs logsDB = new DBLogs(mContext);
                        // Stored logs are deleted by the tapped entry's time, then the on-screen
                        // row by its position; both values come from the statics set by the last
                        // tap.
                        logsDB.deleteLogsWhere(TIME_POST);
                        removeAt(POSITION);
                        alertDialog.dismiss();
                        Toast.makeText(mContext, "Deleted successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        alertDialog.dismiss();
                        Toast.makeText(mContext, "Wrong PIN, Unable to delete", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        alertDialog.show();

    }

    /**
     * Long-press dialog offering Read and Delete; each choice dismisses it first, and Delete leads
     * into the PIN dialog.
     */
    public void popMe(final ViewGroup viewGroup) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.pop_logs, viewGroup, false);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);

        LinearLayout linearRead = view.findViewById(R.id.linearRead);
        LinearLayout linearDelete = view.findViewById(R.id.linearDelete);

        linearRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mContext.startActivity(new Intent(mContext, Usernotifications.class));
            }
        });

        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                showAlert(AppHomeLogsAdapter.this.viewGroup);
            }
        });

        alertDialog.show();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        /**
         * Every branch returns false, reporting the click as not consumed; Read starts
         * Usernotifications without extras and Delete reuses showAlert with the captured
         * viewGroup.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_read:

                    mContext.startActivity(new Intent(mContext, Usernotifications.class));

                    return false;
                case R.id.action_delete:
                    showAlert(viewGroup);

                    return false;
                default:
            }
            return false;
        }
    }
}
