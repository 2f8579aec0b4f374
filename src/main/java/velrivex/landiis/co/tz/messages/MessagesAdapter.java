/*
 * Binds a shared, static list of message threads into chat-bubble rows. For each row it shows
 * either the sent or the received bubble by comparing the thread's receiver id with the user's
 * phone or username from the login preferences. Deletion goes from a popup menu or the popMe
 * dialog into showAlert, which asks for a PIN, hashes it with MD5 and compares it with the stored
 * hash. On a match it deletes the logs matching the static TIME_POST and removes the row at the
 * static POSITION. Those statics, and the viewGroup captured when rows are created, must be set
 * before a delete is triggered.
 */
package velrivex.landiis.co.tz.messages;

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

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MyViewHolder> {

    private Context mContext;
    public ViewGroup viewGroup;

    /**
     * Static, so every adapter instance and any class reading MessagesAdapter.messageThreadsLists
     * share one list; each constructor call replaces it.
     */
    public static List<MessageThreadsList> messageThreadsLists;


    private String myphone;

    /**
     * Index of the row removed after a correct PIN; showAlert reads it but this class never
     * assigns it, so it stays 0 unless set from outside.
     */
    public static int POSITION = 0;
    public static String servicesStringDisplay = "";
    public static String TITLE;
    public static String NOTIFICATION;
    public static String TIME;
    /**
     * Key passed to DBLogs.deleteLogsWhere when a delete is confirmed; it is empty until assigned
     * from outside this class.
     */
    public static String TIME_POST = "";
    public static String messageSenderID;


    /**
     * Each row holds both a sent and a received bubble; binding hides one so that only the
     * matching side is visible.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView sentMessage,receivedMessage,sentDate,receivedDate;
        public LinearLayout sentLinear,receivedLinear,linearNotificationHolder;



        public MyViewHolder(View view){
            super(view);
            sentLinear = view.findViewById(R.id.linearSent);
            receivedLinear = view.findViewById(R.id.linearReceived);


            sentMessage = view.findViewById(R.id.sentMessage);
            receivedMessage = view.findViewById(R.id.receivedMessage);

            sentDate = view.findViewById(R.id.sentDate);
            receivedDate = view.findViewById(R.id.receivedDate);
        }
    }
    /**
     * Stores the caller's list by reference, so removals made through removeAt also change the
     * caller's list.
     */
    public MessagesAdapter(Context mContext, List<MessageThreadsList> messageThreadsListz){
        this.mContext = mContext;
        MessagesAdapter.messageThreadsLists = messageThreadsListz;
    }


    @Override
    public MessagesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_layout, parent,false);

        // Kept so that showAlert and popMe can inflate their dialog layouts against it; it is null
        // until the first row has been created.
        this.viewGroup = parent;

        return new MessagesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final MessageThreadsList oneMessageThread = messageThreadsLists.get(position);

        // Mode 0 is MODE_PRIVATE. A saved phone number wins, and username is the fallback when no
        // phone was stored.
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,0);
        if(sharedPreferences.getString("phone",null) == null){
            myphone = sharedPreferences.getString("username",null);
        }else {
            myphone = sharedPreferences.getString("phone", null);
        }
        // A thread whose receiver is this user shows as received; every other thread shows as
        // sent. Both texts are set in both branches, so the message is in whichever bubble is
        // visible.
        if(myphone.equals(oneMessageThread.getReceiver_id())){
            holder.sentMessage.setText(oneMessageThread.getMessage());
            holder.sentLinear.setVisibility(View.GONE);
            holder.receivedMessage.setText(oneMessageThread.getMessage());
            holder.receivedLinear.setVisibility(View.VISIBLE);
        }else{
            holder.sentLinear.setVisibility(View.VISIBLE);
            holder.receivedMessage.setText(oneMessageThread.getMessage());
            holder.sentMessage.setText(oneMessageThread.getMessage());
            holder.receivedLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messageThreadsLists.size();
    }

    /**
     * Removes the item from the shared static list and tells the RecyclerView that only this row
     * left, so later rows shift up without a full rebind.
     */
    public void removeAt(int position) {
        messageThreadsLists.remove(position);
        notifyItemRemoved(position);
    }

    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.logs_menu, popup.getMenu());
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
            switch (menuItem.getItemId()) {
                case R.id.action_read:
                    mContext.startActivity(new Intent(mContext,Messagesconversation.class));
                    break;
                case R.id.action_delete:
                    showAlert(viewGroup);
                    break;
                default:
            }
            // Returning false tells PopupMenu that the click was not consumed.
            return false;
        }
    }


    /**
     * BigInteger with signum 1 reads the 16 digest bytes as a positive number. toString(16) drops
     * leading zeros, so a digest starting with 0x0a gives 31 hex digits and the loop pads it back
     * to 32. The input is encoded with the platform default charset. If MD5 is unavailable, the
     * stack trace is printed and an empty string is returned.
     */
    public String makehashMd5(String password){
        String encrypted = "";
        MessageDigest digest1 = null;
        try {
            digest1 = MessageDigest.getInstance("MD5");
            byte[] digest = digest1.digest(password.getBytes());
            encrypted = new BigInteger(1, digest).toString(16);
            while (encrypted.length() < 32) {
                encrypted = "0" + encrypted;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public void showAlert(ViewGroup parent) {
        AlertDialog.Builder baseDialogBox = new AlertDialog.Builder(mContext);
        final View dialogLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.askpassword, parent, false);
        final AlertDialog askVerifyDialog = baseDialogBox.create();
        askVerifyDialog.setView(dialogLayout);
        final EditText passwordConfirm = (EditText) dialogLayout.findViewById(R.id.passwordConfirm);
        final TextView countTextView = (TextView) dialogLayout.findViewById(R.id.totalInput);
        SharedPreferences preff_for_passwords;
        final String storedpassword;
        preff_for_passwords = this.mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
        // Read once when the dialog opens; the watcher compares each full-length entry against
        // this stored hash.
        storedpassword = preff_for_passwords.getString("password",null);

        passwordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                countTextView.setText("Length "+length);
                // The check runs only when the typed length equals the saved password_size
                // (default 0). With size 4, typing 1, 12 and 123 does nothing, and the fourth
                // character triggers one comparison. A wrong PIN closes the dialog at once, so
                // each opening allows a single attempt.
                int password_length = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0).getInt("password_size", 0);
                if (length == password_length) {
                    if(storedpassword.equals(makehashMd5(passwordConfirm.getText().toString()))){
                        DBLogs dbLogs = new DBLogs(mContext);
                        // Deletes the matching log rows first and then removes the visible row at
                        // POSITION, so the database and the list change together.
                        dbLogs.deleteLogsWhere(TIME_POST);
                        removeAt(POSITION);
                        askVerifyDialog.dismiss();
                        Toast.makeText(mContext,"Deleted successfully",Toast.LENGTH_SHORT).show();
                    }else {
                        askVerifyDialog.dismiss();
                        Toast.makeText(mContext,"Wrong PIN, Unable to delete",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        askVerifyDialog.show();
    }

    /**
     * Offers read or delete in a custom dialog, and each choice dismisses it first. Delete runs
     * the same PIN check, inflated against the saved viewGroup rather than the parent passed here.
     */
    public void popMe(ViewGroup parent){
        AlertDialog.Builder baseDialogBox = new AlertDialog.Builder(mContext);
        final View dialogLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pop_logs, parent, false);
        final AlertDialog poppeMe = baseDialogBox.create();
        poppeMe.setView(dialogLayout);
        LinearLayout readMessages,deleteLogs;
        readMessages = dialogLayout.findViewById(R.id.linearRead);
        deleteLogs = dialogLayout.findViewById(R.id.linearDelete);

        readMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                poppeMe.dismiss();
                mContext.startActivity(new Intent(mContext,Usernotifications.class));
            }
        });

        deleteLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                poppeMe.dismiss();
                showAlert(viewGroup);
            }
        });


        poppeMe.show();
    }
}
