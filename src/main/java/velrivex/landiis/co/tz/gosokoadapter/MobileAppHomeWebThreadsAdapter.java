/*
 * Shows message threads as list rows and sends each row's taps to a conversation screen, a popup
 * menu or a PIN-guarded delete. Every tap handler first copies the row's sender, message and date
 * into the "readNotificationMe" preferences and into static fields here and on
 * Messagesconversation, so that screen and the later dialogs can read them. The delete path reads
 * TIME_POST and POSITION, so a row tap must set them before showAlert runs. The dialogs are
 * inflated against viewGroup, which is only set once onCreateViewHolder has run. The thread list
 * is held in a static field, so all instances share one list.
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
import velrivex.landiis.co.tz.activities.Messagesconversation;
import velrivex.landiis.co.tz.activities.Usernotifications;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.goperalist.MessageThreadsList;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MobileAppHomeWebThreadsAdapter extends RecyclerView.Adapter<MobileAppHomeWebThreadsAdapter.MyViewHolder> {
    public static String NOTIFICATION;
    public static String TITLE;
    public static String TIME;
    private Context mContext;
    /**
     * Static and reassigned by every constructor call, so the newest adapter's list is the one
     * that getItemCount, onBindViewHolder and removeAt all use.
     */
    public static List<MessageThreadsList> messageThreadsLists;
    /**
     * Row index that removeAt uses after a confirmed delete; it is set by the row tap, long-press
     * and menu-icon handlers.
     */
    public static int POSITION;
    /**
     * Date of the last tapped row; DBLogs.deleteLogsWhere uses it to find the log entries to
     * delete.
     */
    public static String TIME_POST="";
    public String myphone;
    public static String servicesStringDisplay = "";
    public static String messageSender_ID;
    /**
     * Last parent passed to onCreateViewHolder; popMe and showAlert inflate their dialog layouts
     * against it, so it must not be null when they run.
     */
    public ViewGroup viewGroup;

    /**
     * Assigning through this to the static field replaces the list for every instance, not just
     * this one.
     */
    public MobileAppHomeWebThreadsAdapter(Context mContext, List<MessageThreadsList> messageThreadsListss) {
        this.mContext = mContext;
        this.messageThreadsLists = messageThreadsListss;
    }

    /**
     * Holds the row's views once, so binding does not look them up again for each row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView notification, notificationTitle, notificationTime;
        public ImageView notificationIcon, menuIcon;
        public LinearLayout linearNotificationHolder;

        public MyViewHolder(View view) {
            super(view);
            notificationTitle = (TextView) view.findViewById(R.id.notificationTitle);
            notification = (TextView) view.findViewById(R.id.notification);
            notificationTime = (TextView) view.findViewById(R.id.notificationTime);
            notificationIcon = (ImageView) view.findViewById(R.id.notificationIcon);
            menuIcon = (ImageView) view.findViewById(R.id.moreActions);
            linearNotificationHolder = (LinearLayout) view.findViewById(R.id.linearNotificationHolder);
        }
    }

    @Override
    public MobileAppHomeWebThreadsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_mobile_home_threads_layout, parent, false);

        // Kept so the long-press and menu paths have a parent for inflating dialogs without a view
        // being passed in.
        viewGroup = parent;

        return new MobileAppHomeWebThreadsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final MessageThreadsList messageThreadsListObject = messageThreadsLists.get(position);

        // Sets the "clicked" flag in "pleaseChoose" back to "notcliked" each time any row is
        // bound. apply queues the write and commit then writes it synchronously.
        SharedPreferences clickedStatus = mContext.getSharedPreferences("pleaseChoose", 0);
        SharedPreferences.Editor clickingStatus = clickedStatus.edit();
        clickingStatus.putString("clicked", "notcliked");
        clickingStatus.apply();
        clickingStatus.commit();

        // The current user's id is the stored "phone" value, or "username" if no phone is stored;
        // it decides which side of a thread is the other party.
        final SharedPreferences subscriptions = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        if (subscriptions.getString("phone", null) != null) {
            myphone = subscriptions.getString("phone", null);
        } else {
            myphone = subscriptions.getString("username", null);
        }

        if (myphone.equals(messageThreadsListObject.getSender_id())){
            holder.notificationTitle.setText(messageThreadsListObject.getSender_name());
        }else{
            holder.notificationTitle.setText(messageThreadsListObject.getSender_name());
        }

        holder.notification.setText(messageThreadsListObject.getMessage());
        holder.notificationTime.setText(messageThreadsListObject.getDate());

        // Tapping the icon records the row and opens the popup menu; unlike the row tap, it does
        // not set Messagesconversation.receiver_ID.
        holder.notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences read_notification = mContext.getSharedPreferences("readNotificationMe", 0);
                SharedPreferences.Editor readNotification = read_notification.edit();
                readNotification.putString("title", messageThreadsListObject.getSender_id());
                readNotification.putString("action", messageThreadsListObject.getMessage());
                readNotification.putString("time", messageThreadsListObject.getDate());

                readNotification.apply();
                readNotification.commit();
                TIME_POST = messageThreadsListObject.getDate();
                // getAdapterPosition gives the holder's current place in the list, which can
                // differ from the bound position after earlier removals.
                POSITION = holder.getAdapterPosition();

                showPopupMenu(view);

                Messagesconversation.targetNumber = messageThreadsListObject.getSender_id();
                Messagesconversation.receivername = messageThreadsListObject.getSender_name();

            }
        });

        holder.linearNotificationHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences read_notification = mContext.getSharedPreferences("readNotificationMe", 0);
                SharedPreferences.Editor readNotification = read_notification.edit();
                readNotification.putString("title", messageThreadsListObject.getSender_id());
                readNotification.putString("action", messageThreadsListObject.getMessage());
                readNotification.putString("time", messageThreadsListObject.getDate());
                readNotification.apply();
                readNotification.commit();
                TIME_POST = messageThreadsListObject.getDate();
                POSITION = position;

                Messagesconversation.targetNumber = messageThreadsListObject.getSender_id();
                Messagesconversation.receivername = messageThreadsListObject.getSender_name();

                // The other party is whichever id is not the current user. For example, if myphone
                // is "A", receiver is "A" and sender is "B", receiver_ID becomes "B"; if the
                // sender is "A" and the receiver is "B", it becomes "B" as well.
                if (messageThreadsListObject.getReceiver_id().equals(myphone)){
                    messageSender_ID = messageThreadsListObject.getSender_id();
                    Messagesconversation.receiver_ID = messageSender_ID = messageThreadsListObject.getSender_id();

                }else{
                    messageSender_ID = messageThreadsListObject.getReceiver_id();
                    Messagesconversation.receiver_ID = messageSender_ID = messageThreadsListObject.getReceiver_id();

                }

                // Messagesconversation gets its target only through the static fields set above,
                // so they must be assigned before this start.
                mContext.startActivity(new Intent(mContext, Messagesconversation.class));


            }
        });

        // A long-press sets the same state as a tap but opens the read/delete dialog instead of
        // the conversation.
        holder.linearNotificationHolder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                SharedPreferences read_notification = mContext.getSharedPreferences("readNotificationMe", 0);
                SharedPreferences.Editor readNotification = read_notification.edit();
                readNotification.putString("title", messageThreadsListObject.getSender_id());
                readNotification.putString("action", messageThreadsListObject.getMessage());
                readNotification.putString("time", messageThreadsListObject.getDate());
                readNotification.apply();
                readNotification.commit();
                TIME_POST = messageThreadsListObject.getDate();
                POSITION = position;

                Messagesconversation.targetNumber = messageThreadsListObject.getSender_id();
                Messagesconversation.receivername = messageThreadsListObject.getSender_name();

                if (messageThreadsListObject.getReceiver_id().equals(myphone)){
                    messageSender_ID = messageThreadsListObject.getSender_id();
                    Messagesconversation.receiver_ID = messageSender_ID = messageThreadsListObject.getSender_id();

                }else{
                    messageSender_ID = messageThreadsListObject.getReceiver_id();
                    Messagesconversation.receiver_ID = messageSender_ID = messageThreadsListObject.getReceiver_id();

                }

                // Overwrites the bound position set above with the current adapter position; this
                // later value is the one the delete uses.
                POSITION = holder.getAdapterPosition();
                // Passes the stored parent rather than the pressed view, because popMe only needs
                // a parent for inflating its layout.
                popMe(viewGroup);

                return true;
            }
        });

        holder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences read_notification = mContext.getSharedPreferences("readNotificationMe", 0);
                SharedPreferences.Editor readNotification = read_notification.edit();
                readNotification.putString("title", messageThreadsListObject.getSender_id());
                readNotification.putString("action", messageThreadsListObject.getMessage());
                readNotification.putString("time", messageThreadsListObject.getDate());
                readNotification.apply();
                readNotification.commit();
                TIME_POST = messageThreadsListObject.getDate();
                POSITION = position;

                Messagesconversation.targetNumber = messageThreadsListObject.getSender_id();
                Messagesconversation.receivername = messageThreadsListObject.getSender_name();

                if (messageThreadsListObject.getReceiver_id().equals(myphone)){
                    messageSender_ID = messageThreadsListObject.getSender_id();
                    Messagesconversation.receiver_ID = messageSender_ID = messageThreadsListObject.getSender_id();

                }else{
                    messageSender_ID = messageThreadsListObject.getReceiver_id();
                    Messagesconversation.receiver_ID = messageSender_ID = messageThreadsListObject.getReceiver_id();

                }

                // The menu-icon path also ends with the current adapter position, so a delete
                // chosen from the menu removes the row that is shown now.
                POSITION = holder.getAdapterPosition();
                showPopupMenu(view);

            }
        });



    }

    /**
     * Removes from the shared list and then tells the RecyclerView which index went away, so it
     * animates just that row; the index must still match the list.
     */
    public void removeAt(int position) {
        messageThreadsLists.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Builds the popup from logs_menu and anchors it to the tapped view; MyMenuItemClickListener
     * then handles the choice using the state the tap just stored.
     */
    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.logs_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MobileAppHomeWebThreadsAdapter.MyMenuItemClickListener());
        popup.show();
    }

    @Override
    public int getItemCount() {
        return messageThreadsLists.size();
    }

    /**
     * Returns the MD5 digest of the text as 32 lowercase hex characters, or "" if MD5 is not
     * available. Text is turned into bytes with the platform default charset.
     */
    public String makehashMd5(String inputText) {
        String hashtext = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(inputText.getBytes());

            // Convert message digest into hex value
            BigInteger no = new BigInteger(1, messageDigest);
            hashtext = no.toString(16);
            // toString(16) drops leading zeros: a digest starting with byte 0x0a gives 31 hex
            // digits, and one "0" is added to make 32.
            while (hashtext.length() < 32)
                hashtext = "0" + hashtext;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashtext;
    }

    /**
     * Asks for the PIN and deletes the row recorded by the last tap once the entered text has the
     * stored length and its MD5 hex matches the stored "password".
     */
    public void showAlert(ViewGroup viewGroup) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
        View alertView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.askpassword, viewGroup, false);

        final android.app.AlertDialog alertDialog = builderSingle.create();
        alertDialog.setView(alertView);

        final EditText ask = (EditText) alertView.findViewById(R.id.passwordConfirm);
        final TextView count = (TextView) alertView.findViewById(R.id.totalInput);

        final SharedPreferences subscriptionstwo = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        // Read once when the dialog opens; the comparison below is against this stored hash.
        final String storedpassword = subscriptionstwo.getString("password", null);

        ask.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int total = charSequence.length();

                count.setText("Length " + total);

                // The check runs only when the typed length equals "password_size". With a size of
                // 4, typing "12" just shows "Length 2", and the fourth character triggers the
                // comparison.
                if (total == mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE).getInt("password_size", 0)) {
                    if (storedpassword.equals(makehashMd5(ask.getText().toString()))) {
                        DBLogs dbLogs = new DBLogs(mContext);
                        // Database entries are removed by date, then the list row by POSITION;
                        // both come from the row tapped before the dialog opened.
                        dbLogs.deleteLogsWhere(TIME_POST);
                        removeAt(POSITION);
                        alertDialog.dismiss();
                        Toast.makeText(mContext, "Deleted successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        // A wrong PIN closes the dialog without deleting, so retrying means
                        // opening the delete path again.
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
     * Read/delete chooser shown on long-press; "read" opens Usernotifications and "delete" moves
     * on to the PIN dialog.
     */
    public void popMe(ViewGroup viewGroup) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
        View alertView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pop_logs, viewGroup, false);

        final android.app.AlertDialog alertDialog = builderSingle.create();
        alertDialog.setView(alertView);

        LinearLayout read = (LinearLayout) alertView.findViewById(R.id.linearRead);
        LinearLayout delete = (LinearLayout) alertView.findViewById(R.id.linearDelete);

        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mContext.startActivity(new Intent(mContext, Usernotifications.class));
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The dialog is dismissed before the PIN dialog opens, so only one dialog shows at
                // a time.
                showAlert(MobileAppHomeWebThreadsAdapter.this.viewGroup);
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

        @Override
        public boolean onMenuItemClick(final MenuItem menuItem) {
            // "read" opens the conversation using the static targets the tap stored; "delete"
            // opens the PIN dialog; other ids do nothing.
            switch (menuItem.getItemId()) {
                case R.id.action_read:

                    mContext.startActivity(new Intent(mContext, Messagesconversation.class));

                    break;
                case R.id.action_delete:

                    showAlert(viewGroup);

                    break;
                default:
            }
            // Returns false for every item, including the two it handles.
            return false;
        }
    }

}
