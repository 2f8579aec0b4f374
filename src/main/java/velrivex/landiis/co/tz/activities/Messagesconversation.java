/*
 * Shows one chat thread between the signed-in user and a peer whose id and name sit in static
 * fields that must be set before this screen opens. onCreate reads the user's id and display name
 * from the login preferences, and getTestData posts both ids to the messages endpoint. Each reply
 * rebuilds messageThreadsLists from the JSON "data" array, and setView then shows either the
 * message adapter or an empty placeholder. Sending adds the message to the screen first and then
 * posts it. Broadcasts named "received_message", listened for between onStart and onStop, either
 * append the message or reload the thread.
 */
package velrivex.landiis.co.tz.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.emptyadapters.EmptyThreadsAdapter;
import velrivex.landiis.co.tz.goperalist.MessageThreadsList;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.messages.MessagesAdapter;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class Messagesconversation extends AppCompatActivity {

    private RecyclerView webMessagesRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Button sendButton;
    private EditText typedMessage;
    /**
     * phone is the signed-in user's id, taken from "username" or else "phone"; name is the display
     * name; datenow is formatted once in onCreate and reused as the date of every message sent
     * while this screen lives.
     */
    private String message,name,datenow,phone;
    JSONObject jsonObject;
    /**
     * Static and set by the caller; read by both request bodies, the toolbar title and the
     * broadcast check. If it is null, receiver_ID.equals in onReceive throws, and the catch there
     * logs it.
     */
    public static String receiver_ID;
    public static String targetNumber,receivername;
    private MessagesAdapter messagesAdapter;
    /**
     * Replaced by a fresh list on every server reply or error. An adapter built earlier keeps the
     * old list, so setView must run after each replacement.
     */
    List<MessageThreadsList>  messageThreadsLists;
    /**
     * Holds the last parsed "data" array; it is overwritten on each successful load.
     */
    public JSONArray jsonArray;
    // Appends incoming messages from the open conversation, otherwise reloads the thread
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // getExtras() returns null for an intent without extras; the resulting exception
                // lands in the catch below and is only logged.
                String message = intent.getExtras().getString("message");
                String sender=intent.getExtras().getString("sender");
                MessageThreadsList messagelist;
                // Only a message from the open peer is appended locally, as received, dated "now".
                // Any other sender makes the whole thread reload from the server.
                if(receiver_ID.equals(sender)){
                    // Argument order matches the parser's constructor call (sender name, receiver
                    // name, sender id, receiver id, text, date), so the peer is recorded as sender
                    // and the local user as receiver. If no load has finished yet the list is
                    // null, add throws, and the catch logs it.
                    messagelist = new MessageThreadsList(receivername,name,receiver_ID,phone,message,"now");
                    if(messagelist != null){
                        messageThreadsLists.add(messagelist);
                        // If the empty placeholder is showing, setView swaps in a real adapter
                        // over the now non-empty list; otherwise the existing adapter already
                        // wraps this list and only needs a refresh.
                        if(messagesAdapter == null || webMessagesRecyclerView.getAdapter() != messagesAdapter){
                            setView();
                        }else{
                            messagesAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    getTestData(phone);
                }
            }catch(Exception e){
                Log.e("Notification error", e.toString());
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagesconversation);
        Bungee.fade(this);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myToolbar.setTitle(receiver_ID+" "+receivername);
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(velrivexStrings.DATE_FORMAT);
        // Formatted with the app's DATE_FORMAT at creation time; messages sent later on this
        // screen all carry this same timestamp.
        datenow=simpleDateFormat.format(new Date());
        webMessagesRecyclerView = (RecyclerView) findViewById(R.id.messageRecyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        GridLayoutManager layoutmanager = new GridLayoutManager(getApplicationContext(), 1);
        webMessagesRecyclerView.setLayoutManager(layoutmanager);
        webMessagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        webMessagesRecyclerView.setHasFixedSize(true);
        sendButton=(Button)findViewById(R.id.sendButton);
        typedMessage=(EditText)findViewById(R.id.typedMessage);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        final  SharedPreferences spref = getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        // A stored username takes precedence; phone is used only when no username exists, and both
        // missing leaves phone null.
        String user=spref.getString("username", null);
        if(user==null){
            phone=spref.getString("phone", null);
        }else{
            phone=spref.getString("username", null);
        }
        // Without "name", the display name is built from "fname" and "sname"; if those are missing
        // too, string concatenation yields "null null".
        String realname=spref.getString("name", null);
        if(realname!=null){
            name=spref.getString("name", "");
        }else{
            String fname=spref.getString("fname", null);
            String sname=spref.getString("sname", null);
            name=fname+" "+sname;
        }
        // First load; the swipe gesture below repeats the same request for the same user id.
        getTestData(phone);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTestData(phone);
            }
        });

        // The field is empty at creation, so the button starts with the textColor background until
        // the first edit replaces it.
        message=typedMessage.getText().toString().trim();
        if(message.length()==0){
            sendButton.setBackgroundColor(getResources().getColor(R.color.textColor));
        }
        typedMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Jumps to the newest item when the input is touched; returning false lets the
                // EditText still take focus and open the keyboard.
                RecyclerView.Adapter adapter = webMessagesRecyclerView.getAdapter();
                if(adapter != null && adapter.getItemCount() > 0){
                    webMessagesRecyclerView.scrollToPosition(adapter.getItemCount()-1);
                }
                return false;
            }
        });
        typedMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // beforeTextChanged sees the text before the edit, and both branches re-enable the
                // button with the send drawable, undoing the disabled state set after an empty
                // send.
                if (charSequence.length() > 0){
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(R.drawable.send_message);
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(R.drawable.send_message);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text only decides whether to send; the raw text is what gets passed
                // on, so "  hi " is sent with its spaces.
                message=typedMessage.getText().toString().trim();
                if(!message.equals("")){
                    if(message.length()>0){
                        sendButton.setBackgroundResource(R.drawable.send_message);
                        sendnotification(phone,targetNumber,name,receivername,typedMessage.getText().toString());
                        // Cleared right after queuing, before the server answers.
                        typedMessage.setText("");
                    }else{
                        sendButton.setEnabled(false);
                        sendButton.setBackgroundResource(R.drawable.send_message);
                    }
                }else{
                    // An empty or all-space entry disables the button and shows a hint; typing
                    // again re-enables it through the text watcher.
                    sendButton.setEnabled(false);
                    typedMessage.setHint("Andika ujumbe kwanza mwehu nini");
                }
            }
        });
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Posts sender_id and the static receiver_ID. A body of exactly "no_products" means an empty
     * thread; any other body must be a JSON object whose "data" array holds sender_name,
     * receiver_name, receiver_id, sender_id, message and date strings.
     */
    public void getTestData(final String sender_id) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,velrivexStrings.MESSAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A new list per reply discards anything appended locally or by broadcast,
                        // so the server's copy replaces the screen's contents.
                        messageThreadsLists = new ArrayList<>();
                        messageThreadsLists.clear();
                        if(response.equals("no_products")) {
                            setView();
                        }else{
                            try {
                                jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i <jsonArray.length(); i++) {
                                    JSONObject messageData = jsonArray.getJSONObject(i);
                                    String sendername=messageData.getString("sender_name");
                                    String receivername=messageData.getString("receiver_name");
                                    String receiverID=messageData.getString("receiver_id");
                                    String senderId=messageData.getString("sender_id");
                                    String sentMessage=messageData.getString("message");
                                    String date=messageData.getString("date");
                                    MessageThreadsList messagethreadlist = new MessageThreadsList(sendername,receivername,senderId,receiverID,sentMessage,date);
                                    messageThreadsLists.add(messagethreadlist);
                                }
                                setView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Waits 2000 ms (the 1000 ms ticks do nothing), then shows the empty placeholder,
                // replacing any messages already on screen.
                new CountDownTimer(2000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        messageThreadsLists = new ArrayList<>();
                        messageThreadsLists.clear();
                        setView();
                    }
                }.start();
            }
        }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sender_id",sender_id);
                params.put("receiver_id",receiver_ID);
                return  params;
            }
        };
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
    /**
     * Does nothing while the list is null. Otherwise it stops the refresh indicator and builds a
     * new adapter each call: MessagesAdapter for a non-empty list, EmptyThreadsAdapter for an
     * empty one.
     */
    public void setView(){
        if(messageThreadsLists != null){
            if(messageThreadsLists.size() > 0){
                mSwipeRefreshLayout.setRefreshing(false);
                messagesAdapter = new MessagesAdapter(getApplicationContext() , messageThreadsLists);
                webMessagesRecyclerView.setAdapter(messagesAdapter);
            }else{
                mSwipeRefreshLayout.setRefreshing(false);
                EmptyThreadsAdapter emptynotification = new EmptyThreadsAdapter(getApplicationContext());
                webMessagesRecyclerView.setAdapter(emptynotification);
            }
        }
    }
    /**
     * Adds the message to the screen before posting it, so it appears at once whatever the server
     * later answers; the target argument is not read.
     */
    public void sendnotification(final String sender_id,final String target, final String sender, final String receiver, final String message){
        // Local entry uses the user's phone as sender id and the static receiver_ID, dated with
        // datenow.
        MessageThreadsList messagelist = new MessageThreadsList(sender,receiver,phone,receiver_ID,message,datenow);
        if(messagelist != null){
            // The list is still null if no load has completed, for example when the user sends
            // before the first reply arrives.
            if(messageThreadsLists == null){
                messageThreadsLists = new ArrayList<>();
            }
            messageThreadsLists.add(messagelist);
            // An empty thread shows the placeholder adapter, so the message list adapter has to be set first
            if(messagesAdapter == null || webMessagesRecyclerView.getAdapter() != messagesAdapter){
                setView();
            }else{
                messagesAdapter.notifyDataSetChanged();
            }
            // Scrolls to the last item so the newest message is visible.
            webMessagesRecyclerView.scrollToPosition(messageThreadsLists.size()-1);
        }else{
            messageThreadsLists = new ArrayList<>();
            messageThreadsLists.clear();
            messageThreadsLists.add(messagelist);
            messagesAdapter.notifyDataSetChanged();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,velrivexStrings.SENDMESSAGE,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The raw server body is shown first; only an exact "success" counts as delivered.
                Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
                if(s.equals("success")){
                    // The field was already cleared when sending, so this normally disables the
                    // button until the next keystroke re-enables it.
                    if(typedMessage.getText().length() == 0){
                        typedMessage.setText("");
                        sendButton.setEnabled(false);
                    }
                    Toast.makeText(getApplicationContext(),"Ujumbe umekwenda kwa "+receiver_ID,Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Ujumbe hajaenda", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "Mtandao uko taratibu, Ujumbe haujaenda"+volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // This is the method's message parameter, which shadows the field, so the
                // untrimmed text is posted.
                params.put("message",message);
                params.put("sender_id",sender_id);
                params.put("receiver_id",receiver_ID);
                params.put("receiver_name",receiver);
                params.put("sender_name",sender);
                return params;
            }
        };

        // 20-second socket timeout with zero retries, so Volley never posts the same message a
        // second time after a slow reply.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening only while started means broadcasts sent while this screen is stopped are not
        // seen, and onStart does not reload to make up for them.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("received_message"));
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop so it pairs with the onStart registration and is never
        // registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }
}
