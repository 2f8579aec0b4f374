/*
 * Binds a list of notification records to rows of a RecyclerView and routes taps on each row to
 * reading or deleting that record. Each row handler first stores the tapped record's time in
 * TIME_POST and its current adapter position in POSITION, since those static fields are what the
 * menu, the chooser dialog and the PIN dialog act on later. Opening a record writes its title,
 * action and time to the "readNotificationMe" preferences before Usernotifications is started.
 * Deletion always passes through showAlert, which hashes the typed PIN with MD5 and compares it
 * with the stored login password. On a match it deletes database rows by time and removes the row
 * from the shared list.
 */
package velrivex.landiis.co.tz.gosokoadapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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

public class MobileAppHomeNotificationsAdapter extends RecyclerView.Adapter<MobileAppHomeNotificationsAdapter.MyViewHolder> {

    public static String servicesStringDisplay="";
    /**
     * Static, so the list passed to the most recent constructor is the one every instance counts,
     * binds and removes from.
     */
    public static List<NotificationList> allNotificationList;
    private Context mContext;
    public static String NOTIFICATION;
    public static String TITLE;
    public static String TIME;
    /**
     * Time of the last tapped record, used by showAlert as the key for deleting database rows.
     */
    public static String TIME_POST="";
    /**
     * Parent from onCreateViewHolder, reused as the inflation parent for both dialogs, so it is
     * set only once a row has been created.
     */
    public ViewGroup viewGroup;
    /**
     * Adapter position of the last tapped record, which showAlert removes from the list after a
     * successful PIN check.
     */
    public static int POSITION;


    public MobileAppHomeNotificationsAdapter(Context mContext, List<NotificationList> allNotificationList) {
        this.mContext = mContext;
        MobileAppHomeNotificationsAdapter.allNotificationList = allNotificationList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_home_logs_layout, parent, false);
        viewGroup = parent;

        return new MobileAppHomeNotificationsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MobileAppHomeNotificationsAdapter.MyViewHolder holder, final int position) {


        // The record is captured as final so each listener below acts on the record of this bind.
        final NotificationList notificationObject = allNotificationList.get(position);

        // Each bind resets the "clicked" flag in the "pleaseChoose" preferences to "notcliked".
        SharedPreferences preferences = mContext.getSharedPreferences("pleaseChoose", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("clicked", "notcliked");
        editor.apply();
        editor.commit();

        holder.notificationTitle.setText(notificationObject.getNotification_title());
        holder.notification.setText(notificationObject.getNotification_action());
        holder.notificationTime.setText(notificationObject.getNotification_time());


        holder.notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The record is written to preferences before the menu opens, so the "read" choice
                // has this record available.
                SharedPreferences preferences = mContext.getSharedPreferences("readNotificationMe", 0);
                SharedPreferences.Editor editor = preferences.edit();


                editor.putString("title", notificationObject.getNotification_title());
                editor.putString("action", notificationObject.getNotification_action());
                editor.putString("time", notificationObject.getNotification_time());
                editor.apply();
                editor.commit();



                TIME_POST=notificationObject.getNotification_time();

                // getAdapterPosition is read at tap time rather than using the bound position, so
                // it reflects rows removed since this bind.
                POSITION=holder.getAdapterPosition();

                showPopupMenu(v);

            }
        });

        holder.linearNotificationHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = mContext.getSharedPreferences("readNotificationMe", 0);
                SharedPreferences.Editor editor = preferences.edit();


                editor.putString("title", notificationObject.getNotification_title());
                editor.putString("action", notificationObject.getNotification_action());
                editor.putString("time", notificationObject.getNotification_time());
                editor.apply();
                editor.commit();

                TIME_POST=notificationObject.getNotification_time();

                // Usernotifications is started only after the preferences have been written and
                // applied.
                Intent intent = new Intent(mContext, Usernotifications.class);
                mContext.startActivity(intent);

                POSITION=holder.getAdapterPosition();

            }
        });


        holder.linearNotificationHolder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String time =notificationObject.getNotification_time();

                TIME_POST=time;

                POSITION=holder.getAdapterPosition();
                popMe(viewGroup);
                // Returning true consumes the long press, so the plain click listener on the same
                // row does not also fire.
                return true;
            }
        });

        holder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the icon handler, this one does not write the record to preferences
                // before opening the same menu.
                TIME_POST=notificationObject.getNotification_time();

                POSITION=holder.getAdapterPosition();
                showPopupMenu(v);
            }
        });

    }


    /**
     * The position must lie inside the shared list, because List.remove throws otherwise.
     * notifyItemRemoved then animates only that row away.
     */
    public void removeAt(int position) {

        allNotificationList.remove(position);
        notifyItemRemoved(position);

    }


    /**
     * Shows the logs_menu options anchored to the tapped view, with choices handled by
     * MyMenuItemClickListener.
     */
    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.logs_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MobileAppHomeNotificationsAdapter.MyMenuItemClickListener());
        popup.show();
    }


    /**
     * Maps menu choices to actions: read starts Usernotifications, and delete opens the PIN dialog
     * for the record in TIME_POST and POSITION.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_read:

                    Intent intent= new Intent(mContext, Usernotifications.class);
                    mContext.startActivity(intent);

                    // Every branch returns false, so the click is never reported as consumed.
                    return false;
                case R.id.action_delete:

                    showAlert(viewGroup);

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
     * Returns the MD5 of the text as 32 lowercase hex digits. For example, a digest starting with
     * byte 0x0a gives 31 hex digits from BigInteger, and the loop adds one leading "0". If MD5 is
     * unavailable, the empty string is returned.
     */
    public String makehashMd5(String text) {

        String hash = "";
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
            m.update(text.getBytes());
            // The signum 1 makes the digest read as a positive number, so no minus sign appears
            // for high first bytes.
            hash = new BigInteger(1, m.digest()).toString(16);
            while (hash.length() < 32) {
                hash = "0" + hash;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }



    /**
     * Looks up each row's views once when the row is inflated, so binding only sets text and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView notificationTitle,notification,notificationTime;
        public ImageView notificationIcon,menuIcon;
        public LinearLayout linearNotificationHolder;

        public MyViewHolder(View view) {
            super(view);
            notificationTitle = (TextView) view.findViewById(R.id.notificationTitle);
            notification = view.findViewById(R.id.notification);
            notificationTime = (TextView) view.findViewById(R.id.notificationTime);
            notificationIcon = view.findViewById(R.id.notificationIcon);

            menuIcon=view.findViewById(R.id.moreActions);

            linearNotificationHolder = (LinearLayout) view.findViewById(R.id.linearNotificationHolder);
        }
    }


    // Asks for the PIN and deletes the selected log once it matches
    public void showAlert(ViewGroup parent) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.askpassword, parent, false);
        final AlertDialog alertDialog = alert.create();
        alertDialog.setView(view);
        final EditText passwordConfirm = (EditText) view.findViewById(R.id.passwordConfirm);
        final TextView countTextView = (TextView) view.findViewById(R.id.totalInput);

        SharedPreferences session = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
        // A null value here never equals a computed hash, so without a stored password every
        // complete PIN leads to the wrong-PIN branch.
        final String storedpassword = session.getString("password", null);


        passwordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int size = s.length();
                countTextView.setText("Length " +  size);
                SharedPreferences session = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
                // The stored length decides when to check. With "password_size" set to 4, typing
                // "12" only updates the counter, and the fourth character triggers the comparison.
                int theStoredSize = session.getInt("password_size", 0);
                // Once the length matches, the dialog is dismissed whether the PIN is right or
                // wrong, so a wrong attempt needs the dialog opened again.
                if (size == theStoredSize) {
                    String pin = passwordConfirm.getText().toString();
                    String hashedPin = makehashMd5(pin);
                    if (hashedPin.equals(storedpassword)) {
                        //delete
                        DBLogs dbLogs=new DBLogs(mContext);
                        // Every log row whose time equals TIME_POST is deleted, and POSITION is
                        // then removed from the list. Both refer to the same record only because
                        // each tap handler sets them together.
                        dbLogs.deleteLogsWhere(TIME_POST);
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
            public void afterTextChanged(Editable s) {

            }
        });


        alertDialog.show();

    }


    /**
     * Offers read and delete for a long-pressed row in a small dialog inflated from pop_logs.
     */
    public void popMe(ViewGroup parent) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_logs, parent, false);
        final AlertDialog alertDialog = alert.create();
        alertDialog.setView(view);

        LinearLayout linearRead=(LinearLayout)view.findViewById(R.id.linearRead);
        LinearLayout linearDelete=(LinearLayout)view.findViewById(R.id.linearDelete);


        linearRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser is dismissed before acting, so it does not stay on screen behind the
                // activity or the PIN dialog.
                alertDialog.dismiss();

                Intent intent=new Intent(mContext,Usernotifications.class);
                mContext.startActivity(intent);

            }
        });

        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

                // Delete goes through the PIN dialog, using the TIME_POST and POSITION that the
                // long-press handler set.
                showAlert(viewGroup);
            }
        });



        alertDialog.show();
    }


}
